/*
 * The sizes an ExtentCalculator adds up (unidentified library holder).
 */
package unnamed;

public final class Metrics {
    public float size;
    public float leadingOffset;
    public float trailingOffset;
}
