/*
 * Keeps a ChipGroup's checkable group in step with its direct children. An added CheckableChip
 * gets an id if it has none, is registered, and is checked through the group if it is already
 * checked. A removed chip is unregistered and dropped from the checked ids. Every add or remove is
 * then passed to delegateListener when one is set, so an outside listener still sees all hierarchy
 * changes.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.ChipGroup;

import java.util.WeakHashMap;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
  public final ChipGroup chipGroup;
  public ViewGroup.OnHierarchyChangeListener delegateListener;

  public ChipGroupHierarchyListener(ChipGroup chipGroup) {
    this.chipGroup = chipGroup;
  }

  @Override
  public final void onChildViewAdded(View parent, View child) {
    if (parent == this.chipGroup && child instanceof CheckableChip) {
      // -1 is View.NO_ID; the chip needs a real id because the group keys it by id.
      if (child.getId() == -1) {
        WeakHashMap views = ViewRegistry.views;
        child.setId(ViewLayoutCompat.generateViewId());
      }

      ChipCheckGroup group = this.chipGroup.checkableGroup;
      CheckableChip chip = (CheckableChip) child;
      group.checkables.put(chip.getId(), chip);
      if (chip.isChecked()) {
        group.checkInternal(chip);
      }
      chip.setInternalOnCheckedChangeListener(new CheckedChangeRelay(group, (byte) 7));
    }

    if (this.delegateListener != null) {
      this.delegateListener.onChildViewAdded(parent, child);
    }

  }

  @Override
  public final void onChildViewRemoved(View parent, View child) {
    if (parent == this.chipGroup && child instanceof CheckableChip) {
      ChipCheckGroup group = this.chipGroup.checkableGroup;
      CheckableChip chip = (CheckableChip) child;
      // The internal listener is cleared first, so the removed chip no longer reports check
      // changes to the group.
      chip.setInternalOnCheckedChangeListener(null);
      group.checkables.remove(Integer.valueOf(chip.getId()));
      group.checkedIds.remove(chip.getId());
    }

    if (this.delegateListener != null) {
      this.delegateListener.onChildViewRemoved(parent, child);
    }

  }
}
