/*
 * Orders ParcelableStateHolder children of a ToggleGroupLayout by checked state, then by pressed
 * state, then by their position in the group.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.Comparator;

public final class ViewOrderComparator implements Comparator {
    public final com.google.android.material.button.MaterialButtonToggleGroup group;

    public ViewOrderComparator(com.google.android.material.button.MaterialButtonToggleGroup toggleGroupLayout) {
        this.group = toggleGroupLayout;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        com.google.android.material.button.MaterialButton materialCardView = (com.google.android.material.button.MaterialButton) obj;
        com.google.android.material.button.MaterialButton materialCardView2 = (com.google.android.material.button.MaterialButton) obj2;
        // Boolean.compareTo puts false before true, so unchecked items sort ahead of checked ones.
        int i3 = Boolean.valueOf(materialCardView.isChecked()).compareTo(Boolean.valueOf(materialCardView2.isChecked()));
        if (i3 != 0) {
            return i3;
        }
        // Pressed state is compared only when both items share the same checked state, and
        // unpressed items sort first.
        int i2 = Boolean.valueOf(materialCardView.isPressed()).compareTo(Boolean.valueOf(materialCardView2.isPressed()));
        if (i2 != 0) {
            return i2;
        }
        // Fall back to the order of the children in the group.
        ViewGroup viewGroup = this.group;
        return Integer.valueOf(viewGroup.indexOfChild(materialCardView)).compareTo(Integer.valueOf(viewGroup.indexOfChild(materialCardView2)));
    }
}
