/*
 * The fragments kept across configuration changes (setRetainInstance), by who.
 */
package unnamed;

import java.util.HashMap;

// Retained fragments of one fragment manager
public class RetainedFragmentState {
    public final HashMap<String, BaseFragment> retained = new HashMap<>();

    public void addRetainedFragment(BaseFragment fragment) {
        retained.put(fragment.who, fragment);
    }

    public void removeRetainedFragment(BaseFragment fragment) {
        retained.remove(fragment.who);
    }
}
