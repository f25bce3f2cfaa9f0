/*
 * Window insets listener of the merchant chat root: keeps the root's own left, top and right
 * padding and sets the bottom padding to the keyboard height, or to the navigation bar height
 * while the keyboard is hidden, so the input row stays above both.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public final class ViewPadding implements InsetsListener {
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;

    public ViewPadding(int paddingLeft, int paddingTop, int paddingRight) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
    }

    @Override
    public final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, Math.max(ime.bottom, bars.bottom));
        return insets;
    }
}
