/*
 * Window-insets listener for the chat screen's root: keeps the root's own left, top and right
 * padding and adds the system bar insets to them, and pads the bottom by the larger of the
 * navigation bar and the keyboard, so the input row stays above the keyboard.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsPadding implements OnApplyWindowInsetsListener {
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;

    public InsetsPadding(int paddingLeft, int paddingTop, int paddingRight) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
        view.setPadding(paddingLeft + bars.left, paddingTop + bars.top, paddingRight + bars.right,
                Math.max(bars.bottom, ime.bottom));
        return insets;
    }
}
