/*
 * Groups static helpers that each build a message by plain string concatenation and throw it,
 * alongside two callbacks. applyAnimatedValue copies the animator's current Float value onto a
 * view property chosen by the mode byte. applyWindowInsets keeps a view's bottom padding equal to
 * the bottom inset it receives. None of the throw helpers returns normally, so code after a call
 * to one never runs.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import java.io.IOException;

public final class AnimatorInsetsListener implements InsetsListener, InsetsListener4 {
    /**
     * Read only by applyAnimatedValue: 19, 20 and 21 select translation X, translation Y and
     * uniform scale, and any other value selects alpha.
     */
    public final byte mode;

    public AnimatorInsetsListener(byte b) {
        mode = b;
    }

    public static void throwIllegalState(Object obj, String str) {
        throw new IllegalStateException(str + obj);
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    /**
     * b is appended as a character, not a number; e.g. a 3 with b 'x' appends "3x".
     */
    public static void throwIllegalArgumentChars(int a, int b, String str) {
        throw new IllegalArgumentException(str + a + (char) b);
    }

    public static void throwIllegalArgumentInt(int value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void throwIllegalArgumentObject(Object obj) {
        throw new IllegalArgumentException(obj.toString());
    }

    public static void throwFragmentException(Object obj1, Object obj2) {
        throw new android.util.AndroidRuntimeException("Fragment " + obj1 + obj2);
    }

    /**
     * The empty string makes the first + a string concatenation, since two Object operands cannot
     * be added on their own.
     */
    public static void throwIllegalStateWithCause(Object a, Object b, Object c, Throwable cause) {
        String message = a + "" + b + c;
        throw new IllegalStateException(message, cause);
    }

    /**
     * The IOException goes through sneakyThrow so it escapes as a checked exception with no throws
     * clause, unlike throwIoExceptionDetailed, which declares it.
     */
    public static void throwIoException(Object obj, String msg) {
        throw sneakyThrow(new IOException(msg + obj));
    }

    public static void throwIllegalArgumentFormatted(Object obj, String str, Object obj2) {
        throw new IllegalArgumentException(str + obj + obj2);
    }

    public static void throwIllegalArgumentMessage(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentMixed(String str, int i, Object obj, int i2) {
        String message = str + i + obj + i2;
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentLong(String str, long value) {
        throw new IllegalArgumentException(str + value);
    }

    public static void throwAlreadyAttached(String prefix, BaseFragment fragment) {
        throw new IllegalStateException(prefix + fragment.toString() + " is already attached to a FragmentManager.");
    }

    public static void throwIllegalArgumentThree(String str, Object a, Object b, Object c) {
        throw new IllegalArgumentException(str + a + b + c);
    }

    public static void throwRuntime(String str, Object value, Throwable cause) {
        throw new RuntimeException(str + value, cause);
    }

    /**
     * e.g. width 640 and height 480 append "640x480".
     */
    public static void throwIndexSize(int width, int height, String str) {
        throw new IllegalArgumentException(str + width + 'x' + height);
    }

    public static void throwIllegalStateInt(int value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }

    public static void throwIoExceptionDetailed(Object obj, String str) throws IOException {
        throw new IOException(str + obj);
    }

    public static void throwIllegalStateFormatted(Object obj, String str, Object obj2) {
        throw new IllegalStateException(str + obj + obj2);
    }

    public static void throwIllegalStateMessage(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIndexOutOfBounds(String str, int position, Object length, int suffix) {
        throw new IndexOutOfBoundsException(str + position + length + suffix);
    }

    public static void throwIllegalStateObject(Object obj, String str) {
        throw new IllegalStateException(str + obj);
    }

    public static void throwIllegalStatePair(Object a, String str, Object b) {
        throw new IllegalStateException(str + a + b);
    }

    public static void throwIoExceptionMessage(String message) {
        throw sneakyThrow(new IOException(message));
    }

    /**
     * A closing double quote is appended after obj.
     */
    public static void throwIllegalArgumentQuoted(Object obj, String str) {
        throw new IllegalArgumentException(str + obj + '\"');
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased at run time, so the throwable leaves with its real type; the
        // declared RuntimeException return is never produced and only lets callers write throw in
        // front of the call.
        throw (T)t;
    }

    @Override
    public final void applyAnimatedValue(ValueAnimator animator, View view) {
        switch (mode) {
            case 19:
                // The animated value must be a Float; any other type fails this cast with
                // ClassCastException.
                view.setTranslationX((Float) animator.getAnimatedValue());
                return;
            case 20:
                view.setTranslationY((Float) animator.getAnimatedValue());
                return;
            case 21:
                Float scale = (Float) animator.getAnimatedValue();
                view.setScaleX(scale);
                // One value drives both axes, so the scale stays uniform.
                view.setScaleY(scale);
                return;
            default:
                view.setAlpha((Float) animator.getAnimatedValue());
                return;
        }
    }

    @Override
    public final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        // setPadding is skipped when the bottom padding already matches, and the left, top and
        // right padding are kept as they are.
        if (view.getPaddingBottom() != insets.bottom) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insets.bottom);
        }
        // The same insets object is returned unconsumed, so it passes on unchanged.
        return windowInsetsCompat;
    }
}
