/*
 * "Max" button of the manual-amount dialog on the order-pay screen: fills the input with the
 * largest amount this balance may cover, cursor at the end.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.normenex.huibujia.OrderPayActivity;

public final class QuickMaxListener implements View.OnClickListener {
    public final OrderPayActivity activity;
    public final EditText input;
    public final double maxUsable;

    public QuickMaxListener(OrderPayActivity activity, EditText input, double maxUsable) {
        this.activity = activity;
        this.input = input;
        this.maxUsable = maxUsable;
    }

    @Override
    public final void onClick(View v) {
        input.setText(OrderPayActivity.formatAmount(maxUsable));
        input.setSelection(input.getText().length());
    }
}
