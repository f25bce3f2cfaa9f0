/*
 * The shared weak map of views to their attached helpers (ViewCompat's view-property map), read by
 * the widgets and library copies before they install listeners. viewMap is the same map.
 */
package unnamed;

import java.util.WeakHashMap;

public final class ViewRegistry {

    public static final WeakHashMap views = new WeakHashMap();

    public static final WeakHashMap viewMap = views;

    private ViewRegistry() {
    }
}
