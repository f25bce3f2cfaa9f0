/*
 * Handles clicks on the order payment screen: kind 0 opens a manual-amount dialog for one balance
 * item, and any other kind selects a payment channel. The same index points into balanceItems for
 * kind 0 and into channelItems otherwise, so it must be valid for the list its kind uses. The
 * dialog's buttons get separate listeners that share the EditText and the maximum usable amount
 * captured when it opens.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.R;

/**
 * 合并的匿名 {@link View.OnClickListener}，按 kind 分派到对应逻辑。
 */
public final class OrderPayClickListener implements View.OnClickListener {
    public final byte kind;
    public final OrderPayActivity activity;
    public final int index;

    public OrderPayClickListener(OrderPayActivity activity, int index, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ItemRecord2 item = activity.balanceItems.get(index);
                // maxUsable is computed once when the dialog opens. The quick-max and confirm
                // listeners both receive this fixed value, even if other deductions change while
                // the dialog is showing.
                final double maxUsable = activity.getMaxUsable(index);

                // 手动输入抵扣金额的对话框
                View content = LayoutInflater.from(activity).inflate(R.layout.dialog_order_pay_manual, null);
                ((TextView) content.findViewById(R.id.tvItemName)).setText(item.subtitle);
                ((TextView) content.findViewById(R.id.tvItemAvailable))
                        .setText(activity.getString(R.string.order_pay_available_balance, activity.formatMoney(item.price)));
                ((TextView) content.findViewById(R.id.tvItemMax))
                        .setText(activity.getString(R.string.order_pay_max_input, activity.formatMoney(maxUsable)));
                final EditText etValue = content.findViewById(R.id.etValue);
                etValue.setText(OrderPayActivity.formatAmount(item.marketPrice));
                // The field starts with the item's marketPrice formatted as an amount, and the
                // cursor is placed after the last character so typing appends.
                etValue.setSelection(etValue.getText().length());
                etValue.addTextChangedListener(new AmountInputWatcher());

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(content);
                Window w = dialog.getWindow();
                if (w != null) {
                    // The transparent background lets the inflated layout draw its own shape. The
                    // screen behind is dimmed to 0.6, and the dialog is centered at its content
                    // size.
                    w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    w.setDimAmount(0.6f);
                    w.setGravity(Gravity.CENTER);
                    w.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                content.findViewById(R.id.btnQuickZero).setOnClickListener(
                        new MultiActionClickListener(activity, etValue));
                content.findViewById(R.id.btnQuickMax).setOnClickListener(
                        new QuickMaxListener(activity, etValue, maxUsable));
                content.findViewById(R.id.btnClose).setOnClickListener(
                        new DismissClickListener(dialog, (byte) 4));
                content.findViewById(R.id.btnCancel).setOnClickListener(
                        new DismissClickListener(dialog, (byte) 5));
                content.findViewById(R.id.btnConfirm).setOnClickListener(
                        new OrderPayConfirmListener(activity, etValue, maxUsable, index, dialog));

                dialog.show();
                break;
            }
            default: {
                // Choosing a channel only changes state; updateViews then redraws the screen from
                // it.
                activity.selectedChannel = activity.channelItems.get(index).type;
                activity.updateViews();
                break;
            }
        }
    }
}
