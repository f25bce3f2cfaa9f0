/*
 * Keeps a ViewGroup in a final field so other code can reach the container through this holder.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ViewGroupHolder {
    public final ViewGroup group;

    public ViewGroupHolder(ViewGroup container) {
        this.group = container;
    }

    public ViewGroupHolder(ViewGroup container, View view) {
        this.group = container;
    }
}
