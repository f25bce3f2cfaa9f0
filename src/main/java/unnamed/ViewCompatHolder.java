/*
 * The shared weak view map under the name LoginActivity reads (see ViewRegistry).
 */
package unnamed;

import java.util.WeakHashMap;

public final class ViewCompatHolder {

    public static final WeakHashMap viewMap = ViewRegistry.views;

    private ViewCompatHolder() {
    }
}
