/*
 * Click handler for the property-payment order detail screen. Modes 0 and 1 both run the
 * activity's action-button handler, and every other mode asks for confirmation before an invoice
 * is deleted.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.PropertyPayOrderDetailActivity;
import com.normenex.huibujia.R;

public final class PropertyPayOrderClickListener implements View.OnClickListener {
    public final PropertyPayOrderDetailActivity activity;
    public final byte mode;


    public PropertyPayOrderClickListener(PropertyPayOrderDetailActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PropertyPayOrderDetailActivity activity = this.activity;
        switch (mode) {
            case 0: {
                activity.onActionButtonClick();
                break;
            }
            case 1: {
                activity.onActionButtonClick();
                break;
            }
            default: {
                // The dialog is built with androidx.appcompat.app.c from the tip title,
                // delete-confirm, cancel and delete strings. The InvoiceDeleteListener with code 0
                // is passed together with the delete string.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(R.string.prop_tip_title);
                builder.setMessage(R.string.prop_invoice_delete_confirm);
                builder.setNegativeButton(R.string.mine_cancel, null);
                builder.setPositiveButton(R.string.prop_invoice_delete, new InvoiceDeleteListener(activity, (byte) 0));
                builder.show();
                break;
            }
        }
    }
}
