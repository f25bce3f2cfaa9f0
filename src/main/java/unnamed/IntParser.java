/*
 * Converts a decimal string to an Integer and returns null, rather than throwing, for empty,
 * malformed or out-of-range input. It reads an optional leading sign, builds the value as a
 * negative number against a lower limit chosen by the sign, and negates the result at the end for
 * positive input.
 */
package unnamed;

public class IntParser extends ck0
{
    /**
     * Parses a base-10 int; returns null for empty, malformed or out-of-range input.
     */
    public static Integer parseInt(String input)
    {
        qd.a(10);
        int len = input.length();
        if (len != 0) {
            int num = 0;
            char c = input.charAt(0);
            // Compare the first char with '0': anything below it may only be a sign
            int compared = kw.r(c, 48);
            // The lower bound for unsigned or '+' input is -MAX_VALUE. A '-' widens it to
            // MIN_VALUE, so "-2147483648" parses but "2147483648" does not.
            int limit = Integer.MIN_VALUE + 1;
            int offset;
            int neg;
            if (compared < 0) {
                offset = 1;
                // A lone sign such as "+" has no digits after it, so it gives null.
                if (len == 1) {
                    return null;
                }
                if (c != '+') {
                    if (c != '-') {
                        return null;
                    }
                    limit = Integer.MIN_VALUE;
                    neg = 1;
                } else {
                    neg = 0;
                }
            } else {
                neg = 0;
                offset = 0;
            }
            // First-pass bound. When num first drops below it, the bound is replaced by limit / 10
            // and the check is repeated. Falling below that second bound returns null.
            int limitBeforeMul = -59652323;
            // Digits are accumulated as a negative number so that MIN_VALUE fits
            for (; offset < len; offset++) {
                int digit = Character.digit((int) input.charAt(offset), 10);
                if (digit < 0) {
                    return null;
                }
                if (num < limitBeforeMul) {
                    if (limitBeforeMul != -59652323) {
                        return null;
                    }
                    limitBeforeMul = limit / 10;
                    if (num < limitBeforeMul) {
                        return null;
                    }
                }
                int mul = num * 10;
                // Catches overflow on the last digit. For "2147483648", mul is -2147483640 and
                // limit + digit is -2147483639, so null is returned.
                if (mul < limit + digit) {
                    return null;
                }
                num = mul - digit;
            }
            if (neg != 0) {
                return num;
            }
            // For example, "12" builds -1 and then -12 and returns 12, while "-12" returns its -12
            // directly from the branch above.
            return -num;
        }
        return null;
    }
}
