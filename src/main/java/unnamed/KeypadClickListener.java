/*
 * Click listener shared by two screens: each constructor stores its arguments in the same
 * generically typed fields, and onClick casts them back according to kind. The withdraw path seeds
 * a region picker and passes everything on to a WithdrawCallback. The keypad path edits a
 * StringBuilder kept across clicks, runs the supplied task, and posts the buffer for verification
 * when it holds six characters.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.normenex.huibujia.MerchantWithdrawActivity;
import com.normenex.huibujia.OrderPayActivity;

import java.io.Serializable;

/**
 * 两种点击处理，构造时捕获所需的值：
 * {@code kind=0}：{@code MerchantWithdrawActivity} 中以当前选中值弹出选择器，结果交给 WithdrawCallback；
 * {@code kind=1}：{@code OrderPayActivity} 支付密码键盘的按键：清空展示框，"delete" 退格，
 * 否则在不足 6 位时追加；刷新后若满 6 位则提交校验支付密码。
 */
public final class KeypadClickListener implements View.OnClickListener {

    public final BaseActivity host;
    public final Serializable primaryValues;
    public final Serializable buffer;
    /**
     * Field names fit the keypad mode; the withdraw constructor puts String[] arrays into buffer,
     * callback, dialog and secondaryValues too, so a field's name does not tell its stored type.
     */
    public final Object callback;
    public final Object dialog;
    public final Serializable secondaryValues;
    public final TextView display;
    public final byte kind;  // 0: withdraw picker, 1: password keypad

    public KeypadClickListener(MerchantWithdrawActivity activity, String[] nums, String[] states, String[] titles,
                               String[] keys, String[] keys2, TextView textView) {
        this.kind = 0;
        this.host = activity;
        this.primaryValues = nums;
        this.buffer = states;
        this.callback = titles;
        this.dialog = keys;
        this.secondaryValues = keys2;
        this.display = textView;
    }

    public KeypadClickListener(OrderPayActivity activity, TextView textView, String key,
                               StringBuilder sb, MultiTask fetch, Dialog dialog, String finalKey) {
        this.kind = 1;
        this.host = activity;
        this.display = textView;
        this.primaryValues = key;
        this.buffer = sb;
        this.callback = fetch;
        this.dialog = dialog;
        this.secondaryValues = finalKey;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                MerchantWithdrawActivity activity = (MerchantWithdrawActivity) this.host;
                String[] nums = (String[]) this.primaryValues;
                String[] states = (String[]) this.buffer;
                String[] titles = (String[]) this.callback;
                String[] keys = (String[]) this.dialog;
                String[] keys2 = (String[]) this.secondaryValues;
                // Element 0 of nums and states is the current selection; the arrays themselves,
                // not copies, go to WithdrawCallback along with the display.
                ViewUtils2.showRegionPicker(activity, nums[0], states[0], "", new WithdrawCallback(activity, nums, states, titles, keys, keys2, display));
                break;
            }
            case 1: {
                OrderPayActivity activity = (OrderPayActivity) this.host;
                String key = (String) this.primaryValues;
                StringBuilder sb = (StringBuilder) this.buffer;
                MultiTask fetch = (MultiTask) this.callback;
                Dialog dialog = (Dialog) this.dialog;
                String finalKey = (String) this.secondaryValues;
                // The display is cleared on every press, before the buffer changes.
                display.setText("");
                boolean appended = false;
                if ("delete".equals(key)) {
                    // Delete on an empty buffer does nothing and keys past six characters are
                    // ignored, so with one-character keys the buffer stays between 0 and 6.
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                } else {
                    if (sb.length() < 6) {
                        sb.append(key);
                        appended = true;
                    }
                }
                // fetch runs after every press, including ignored ones, and before the length
                // check.
                fetch.run();
                // Checked after each press, so a request goes out when a digit fills the sixth
                // place; e.g. five digits then "7" sends the six-digit string, with the reply
                // handled by CallbackHolder action 9.
                if (appended && sb.length() == 6) {
                    HttpApi.submitParams("/api/order/verify-pay-password",
                            HttpApi.mapOf("payPassword", sb.toString()),
                            new CallbackHolder(activity, dialog, finalKey, (byte) 9));
                }
                break;
            }
        }
    }
}
