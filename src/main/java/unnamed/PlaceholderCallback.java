/*
 * Base with empty placeholder hooks for subclasses to override; view holds the linked
 * ImageRequest.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class PlaceholderCallback {
    public ImageRequest view;
    public void showPlaceholder(Drawable drawable) {
    }
    public void clearPlaceholder(Drawable drawable) {
    }
}
