/*
 * One fragment's entry in the active set of CallbackHolder's fragment bookkeeping (the fragment
 * library's per-fragment state manager role, which is not public): c is the fragment.
 */
package unnamed;

// Active-set entry for one fragment
public final class FragmentStateEntry {
    public final BaseFragment c;

    public FragmentStateEntry(BaseFragment fragment) {
        this.c = fragment;
    }
}
