/*
 * Joins a prefix, a number and a suffix, e.g. ("balanceList[", 2, "][type]").
 */
package unnamed;

public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(String prefix, int value, String suffix) {
        return ViewUtils.concatWithInt(prefix, value, suffix);
    }
}
