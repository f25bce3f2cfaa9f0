/*
 * The parent and child edges a view-bounds check compares (recyclerview's bounds-check callback
 * role, which is not public).
 */
package unnamed;

import android.view.View;

// Edges of a parent and its children along one axis
public interface BoundsCallback {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);
}
