/*
 * Holds a width and a height as public int fields that callers set and read directly.
 */
package unnamed;

import android.view.ViewGroup;

public class ViewExtent {
    public int mWidth;
    public int mHeight;

    public ViewExtent(ViewGroup view) {}
}
