/*
 * Applies the bottom inset to a view as extra bottom space: bottom padding for most types, a
 * bottom margin for type 8. The space is always recomputed from the fixed bottomOffset plus the
 * current inset rather than added to the view's existing value, so repeated inset dispatches do
 * not stack. The insets are returned unchanged, so nothing is consumed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsPaddingListener implements InsetsListener {
    /**
     * Only 8 behaves differently; every other value, including ones outside 0 to 8, sets bottom
     * padding.
     */
    public final byte type;

    /**
     * Base space in pixels kept under the inset; with bottomOffset 16 and an inset bottom of 48,
     * the view gets 64.
     */
    public final int bottomOffset;

    public InsetsPaddingListener(int bottomOffset, byte type) {
        this.type = type;
        this.bottomOffset = bottomOffset;
    }

    @Override
    public final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        final byte type = this.type;
        final int bottomOffset = this.bottomOffset;
        switch (type) {
            case 0: {
                // Left, top and right padding are read back and kept, so only the bottom edge
                // changes.
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomOffset + systemBars.bottom);
                return insets;
            }
            case 1: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomOffset + systemBars.bottom);
                return insets;
            }
            case 2: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomOffset + systemBars.bottom);
                return insets;
            }
            case 3: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomOffset + systemBars.bottom);
                return insets;
            }
            case 4: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomOffset + systemBars.bottom);
                return insets;
            }
            case 5: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomOffset + systemBars.bottom);
                return insets;
            }
            case 6: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomOffset + systemBars.bottom);
                return insets;
            }
            case 7: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomOffset + systemBars.bottom);
                return insets;
            }
            case 8: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // The view's layout params must be MarginLayoutParams. setLayoutParams is called
                // again so the changed margin triggers a new layout.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.bottomMargin = bottomOffset + systemBars.bottom;
                view.setLayoutParams(layoutParams);
                return insets;
            }
            default: {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomOffset + systemBars.bottom);
                return insets;
            }
        }
    }
}
