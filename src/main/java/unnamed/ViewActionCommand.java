/*
 * An accessibility action performed on a view (the dismiss action of a swipe-dismissable view):
 * returns whether it was performed.
 */
package unnamed;

import android.view.View;

// Accessibility dismiss action
public interface ViewActionCommand {
    boolean onDismissStart(View view);
}
