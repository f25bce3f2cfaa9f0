/*
 * Peer of the fragment library's end-of-animation record: the container whose view transition is
 * pending, the animated view, and the helper told when the transition has ended.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class ViewTransitionTask {
    public interface Helper {
        void finish();
    }

    public final ViewGroup parent;
    public final View view;
    public final Helper helper;

    public ViewTransitionTask(ViewGroup parent, View view, Helper helper) {
        this.parent = parent;
        this.view = view;
        this.helper = helper;
    }
}
