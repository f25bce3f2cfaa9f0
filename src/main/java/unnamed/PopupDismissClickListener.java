/*
 * Click handler for the category picker dialog, selected by action. Actions 0, 1 and 2 only
 * dismiss it. Any other action confirms a choice: when selectedChildId is positive, it copies that
 * id and selectedName into the activity held by the dialog's listener. It then shows the name in
 * categoryView with a fixed text colour and dismisses.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.MerchantGoodsPublishActivity;

public final class PopupDismissClickListener implements View.OnClickListener {

    public final byte action;
    public final CategoryPickerDialog2 dialog;

    public PopupDismissClickListener(CategoryPickerDialog2 dlg, byte a) {
        action = a;
        dialog = dlg;
    }

    @Override
    public final void onClick(View v) {
        final byte a = action;
        final CategoryPickerDialog2 dlg = dialog;
        switch (a) {
            case 0:
                dlg.dismiss();
                break;
            case 1:
                dlg.dismiss();
                break;
            case 2:
                dlg.dismiss();
                break;
                default:
                    final int childId = dlg.selectedChildId;
                    // With no positive child id the click does nothing, and the dialog stays open
                    // until a child is chosen.
                    if (childId > 0) {
                        final ActionDispatcher cb = dlg.listener;
                        if (cb != null) {
                            final String name = dlg.selectedName;
                            // listener.target must be a MerchantGoodsPublishActivity or this cast
                            // throws. A null listener skips the update, but the dialog is still
                            // dismissed.
                            final MerchantGoodsPublishActivity act = (MerchantGoodsPublishActivity) cb.target;
                            act.categoryId = childId;
                            act.categoryName = name;
                            act.categoryView.setText(name);
                            act.categoryView.setTextColor(-13421773);
                        }
                        dlg.dismiss();
                    }
                    break;
            }
    }
}
