/*
 * A name for a picker wheel: null becomes "", others are trimmed.
 */
package unnamed;

public final class LabelFormatter {

    private LabelFormatter() {
    }

    public static String format(String label) {
        return label == null ? "" : label.trim();
    }
}
