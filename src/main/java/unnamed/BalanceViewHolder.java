/*
 * Holds the views of one balance row (item_order_pay_balance) on the order-pay screen, kept in
 * OrderPayActivity.balanceViews at the same index as the balance record it shows.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public final class BalanceViewHolder {
    public View view;
    public TextView disabledTip;
    public TextView icon;
    public TextView name;
    public TextView available;
    public TextView manualButton;
    public TextView use;
    public TextView maxTip;
    public TextView couponRule;
    public SeekBar seekBar;
}
