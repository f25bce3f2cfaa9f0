/*
 * Reads theme attributes from a Context and returns the caller's default when an attribute is
 * unresolved or has an unexpected type.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

public class ThemeAttrUtils {
    public static TypedValue resolveTypedValue(Context ctx, int attr) {
        TypedValue tv = new TypedValue();

        // Passing true follows references through to the final value. A false result means the
        // theme lacks the attribute, which is reported as null.
        boolean ok = ctx.getTheme().resolveAttribute(attr, tv, true);
        return ok ? tv : null;

    }

    public static boolean getBooleanAttr(Context ctx, int attr, boolean defaultValue) {
        TypedValue tv = resolveTypedValue(ctx, attr);

        // Only a true boolean type counts; an integer attribute returns the default rather than
        // being tested for nonzero.
        if (tv == null || tv.type != TypedValue.TYPE_INT_BOOLEAN) {
            return defaultValue;
        }

        return tv.data != 0;
    }
    public static int getIntAttr(Context ctx, int attr, int defaultValue) {
        TypedValue tv = resolveTypedValue(ctx, attr);

        // Only decimal integers are accepted, so hex-typed integers return the default.
        if (tv == null || tv.type != TypedValue.TYPE_INT_DEC) {
            return defaultValue;
        }

        return tv.data;
    }

}
