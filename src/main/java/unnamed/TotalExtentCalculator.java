/*
 * Computes an extent from Metrics: size plus leading offset in mode 0, size plus trailing offset
 * in mode 1, and size alone otherwise. Example: size 10 with leading offset 4 gives 14.
 */
package unnamed;

public final class TotalExtentCalculator extends ExtentCalculator {
	public final byte mode;
	public final Metrics metrics;

	public TotalExtentCalculator(Metrics metrics, byte mode) {
		super(metrics);
		this.mode = mode;
		this.metrics = metrics;
	}

	@Override
	public float computeExtent() {
		return switch (mode) {
			case 0 -> metrics.size + metrics.leadingOffset;
			case 1 -> metrics.size + metrics.trailingOffset;
			default -> metrics.size;
		};
	}
}
