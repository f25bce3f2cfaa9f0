/*
 * Handles two kinds of tap in the after-sale form, both indexed by position. Kind 0 removes the
 * image at that position and redraws the image list. Any other kind makes position the selected
 * after-sale type, then refreshes the type list, price summary and description count.
 */
package unnamed;

import com.normenex.huibujia.AfterSaleApplyActivity;

public final class AfterSaleClickListener2 implements android.view.View.OnClickListener {
    public final byte kind;
    public final AfterSaleApplyActivity activity;
    public final int position;

    public AfterSaleClickListener2(AfterSaleApplyActivity activity, int position, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        byte kind = this.kind;
        int position = this.position;
        AfterSaleApplyActivity activity = this.activity;
        switch (kind) {
            case 0: {
                activity.images.remove(position);
                activity.refreshImages();
                break;
            }
            default: {
                // The index is stored before the refresh calls so that each of them reads the new
                // selection.
                activity.selectedType = position;
                activity.refreshTypes();
                activity.updatePriceSummary();
                activity.updateDescCount();
            }
        }
    }
}
