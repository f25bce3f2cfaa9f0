/*
 * The sizes an extended floating action button starts from (material keeps them in non-public
 * fields): the width and height its layout params asked for, and its start and end padding.
 */
package unnamed;

import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

// Original size and padding of an extended floating action button
public final class FabSize {
    private FabSize() {
    }

    public static int originalWidth(ExtendedFloatingActionButton button) {
        ViewGroup.LayoutParams params = button.getLayoutParams();
        return params == null ? 0 : params.width;
    }

    public static int originalHeight(ExtendedFloatingActionButton button) {
        ViewGroup.LayoutParams params = button.getLayoutParams();
        return params == null ? 0 : params.height;
    }

    public static int paddingStart(ExtendedFloatingActionButton button) {
        return button.getPaddingStart();
    }

    public static int paddingEnd(ExtendedFloatingActionButton button) {
        return button.getPaddingEnd();
    }
}
