/*
 * Handles three click actions of RechargeActivity, chosen by the action byte: opening recharge
 * records, opening consume records, or checking the typed amount and showing a confirmation
 * dialog. The dialog path reads the amount field and rejects zero, negative or unparsable input
 * with a toast. It then formats the amount to two decimals and builds a dimmed, centred dialog
 * sized to 80% of the screen width. Its cancel and confirm buttons get shared listener classes,
 * and the confirm listener receives the formatted amount text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.normenex.huibujia.ConsumeRecordsActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.RechargeActivity;
import com.normenex.huibujia.RechargeRecordsActivity;

import java.util.Locale;

public final class RechargeClickListener implements View.OnClickListener {
    public final byte action;
    public final RechargeActivity activity;

    public RechargeClickListener(RechargeActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.startActivity(new Intent(activity, RechargeRecordsActivity.class));
                return;
            case 1:
                Intent consumeIntent = new Intent(activity, ConsumeRecordsActivity.class);
                activity.startActivity(consumeIntent);
                return;
            // Any action value other than 0 or 1 takes the confirm path.
            default:
                String rawAmount = InputUtils.textOf(activity.amountInput);
                double amount = 0.0;
                try {
                    amount = Double.parseDouble(rawAmount);
                } catch (NumberFormatException e) {
                    // unparsable input counts as zero
                }
                // Parse failures leave amount at 0.0, so empty or garbled input is rejected here
                // along with negative amounts.
                if (amount <= 0) {
                    ToastUtils.show(activity, R.string.recharge_amount_required);
                    return;
                }
                // Locale.CHINA fixes a dot as the decimal separator. For input 12.5 this yields
                // "12.50", which is both shown in the dialog and passed to the confirm handler.
                String amountText = String.format(Locale.CHINA, "%.2f", amount);
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_recharge_confirm, null);
                ((TextView) dialogView.findViewById(R.id.tvPayAmount)).setText(activity.getString(R.string.recharge_yuan) + amountText);

                FrameLayout container = new FrameLayout(activity);
                // The inflated view fills the container's width and keeps its own height.
                container.addView(dialogView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(container);
                android.view.Window window = dialog.getWindow();
                // On a screen 1080 px wide this gives 864 px, which is also handed to the show
                // listener.
                int dialogWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.80f);
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.setDimAmount(0.6f);
                    window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER);
                }

                dialogView.findViewById(R.id.btnCancel).setOnClickListener(new DismissClickListener(dialog, (byte) 8));
                dialogView.findViewById(R.id.btnConfirm).setOnClickListener(new ClickHandler(activity, dialog, amountText, (byte) 10));

                dialog.setOnShowListener(new WidthOnShowListener(dialog, dialogWidth));
                dialog.show();
                return;
        }
    }
}
