/*
 * Abstracts a popup list so that callers can size it, position it, style it and fill it from a
 * ListAdapter without depending on how the popup is displayed. It also exposes whether the popup
 * is showing, its title and its prompt text.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface ListPopup {
    public abstract void dismiss();

    public abstract Drawable getBackground();

    public abstract int getHeight();

    public abstract CharSequence getTitle();

    public abstract int getWidth();

    public abstract boolean isShowing();

    public abstract void setAdapter(ListAdapter listAdapter);

    public abstract void setAnimationStyle(int i);

    public abstract void setBackground(Drawable drawable);

    public abstract void setContentSize(int i, int i2);

    public abstract void setHorizontalOffset(int i);

    public abstract void setPromptText(CharSequence charSequence);

    public abstract void setVerticalOffset(int i);
}
