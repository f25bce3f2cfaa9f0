/*
 * Wraps a framework menu item for a listener (appcompat's menu-wrapper role, which is not public).
 */
package unnamed;

import android.view.MenuItem;

public interface ItemWrapper {
    MenuItem wrap(MenuItem item);
}
