/*
 * One key of the order-pay password keypad. A digit is appended while fewer than six are typed,
 * "delete" removes the last one; the error line is cleared and the boxes redrawn on every press.
 * At six digits the password is sent to /api/order/verify-pay-password; CallbackHolder kind 9
 * then closes the keypad and submits the payment with the chosen channel, or resets the entry.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.normenex.huibujia.OrderPayActivity;

public final class PayKeyClickListener implements View.OnClickListener {
    public final OrderPayActivity activity;
    public final TextView errorView;
    public final String key;
    public final StringBuilder buffer;
    public final Runnable refresher;
    public final Dialog dialog;
    public final String channel;

    public PayKeyClickListener(OrderPayActivity activity, TextView errorView, String key, StringBuilder buffer,
                               Runnable refresher, Dialog dialog, String channel) {
        this.activity = activity;
        this.errorView = errorView;
        this.key = key;
        this.buffer = buffer;
        this.refresher = refresher;
        this.dialog = dialog;
        this.channel = channel;
    }

    @Override
    public final void onClick(View v) {
        errorView.setText("");
        boolean appended = false;
        if ("delete".equals(key)) {
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
        } else if (buffer.length() < 6) {
            buffer.append(key);
            appended = true;
        }
        refresher.run();
        if (appended && buffer.length() == 6) {
            HttpApi.submitParams("/api/order/verify-pay-password",
                    HttpApi.mapOf("payPassword", buffer.toString()),
                    new CallbackHolder(activity, dialog, channel, (byte) 9));
        }
    }
}
