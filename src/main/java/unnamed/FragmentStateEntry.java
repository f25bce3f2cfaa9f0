/*
 * One fragment's entry in the active set of CallbackHolder's fragment bookkeeping (the fragment
 * library's per-fragment state manager role, which is not public): fragment is the fragment.
 */
package unnamed;

// Active-set entry for one fragment
public final class FragmentStateEntry {
    public final BaseFragment fragment;

    public FragmentStateEntry(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
