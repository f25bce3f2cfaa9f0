/*
 * Text actions on the order detail screen, bound to one string. Kind 0 copies the order number,
 * kind 1 copies the pickup verify code, and kind 2 opens the refund form for the given (sub-)order
 * number; that form's OK result (request 3101) reloads the detail.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.OrderDetailActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.RefundApplyActivity;

public final class OrderTextClickListener implements View.OnClickListener {
    public final OrderDetailActivity activity;
    public final String text;
    public final byte kind;

    public OrderTextClickListener(OrderDetailActivity activity, String text, byte kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        OrderDetailActivity act = activity;
        switch (kind) {
            case 0:
                if (ViewUtils2.copyToClipboard(act, "orderNo", text)) {
                    ToastUtils.show(act, R.string.order_detail_copied);
                }
                return;
            case 1:
                if (ViewUtils2.copyToClipboard(act, "verifyCode", text)) {
                    ToastUtils.show(act, R.string.order_verify_code_copied);
                }
                return;
            default: {
                Intent intent = new Intent(act, RefundApplyActivity.class);
                intent.putExtra("orderNo", text);
                act.startActivityForResult(intent, 3101);
                return;
            }
        }
    }
}
