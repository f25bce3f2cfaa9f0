/*
 * Computes an extent from a set of metrics (unidentified library helper; TotalExtentCalculator
 * extends it).
 */
package unnamed;

public abstract class ExtentCalculator {
    public final Metrics source;

    public ExtentCalculator(Metrics source) {
        this.source = source;
    }

    public abstract float computeExtent();
}
