/*
 * Confirm button of the manual-amount dialog on the order-pay screen: parses the typed amount
 * (empty or bad text counts as 0), clamps it to 0..maxUsable, stores it as the balance's chosen
 * amount, closes the dialog and redraws the screen.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.normenex.huibujia.OrderPayActivity;

public final class OrderPayConfirmListener implements View.OnClickListener {
    public final OrderPayActivity activity;
    public final EditText input;
    public final double maxUsable;
    public final int index;
    public final Dialog dialog;

    public OrderPayConfirmListener(OrderPayActivity activity, EditText input, double maxUsable, int index, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.maxUsable = maxUsable;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        double value;
        try {
            value = Double.parseDouble(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            value = 0.0d;
        }
        ItemRecord2 rec = activity.balanceItems.get(index);
        rec.marketPrice = OrderPayActivity.roundAmount(Math.max(0.0d, Math.min(maxUsable, value)));
        dialog.dismiss();
        activity.updateViews();
        activity.selectDefaultChannel();
    }
}
