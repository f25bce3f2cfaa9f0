/*
 * Routes taps from many screens through one listener class. Each instance carries a byte kind and
 * three untyped slots (target, view, data), and onClick casts those slots to the types the chosen
 * branch expects before acting. A branch either updates the host's state and views directly,
 * starts another screen with extras, or sends a form request through ApiClient with a callback
 * object that is itself picked by a byte tag. The payment branch builds a whole password keypad
 * dialog and shares one StringBuilder between the keys, the box refresher and the activity. A slot
 * filled with the wrong type for its kind fails with ClassCastException only when the tap happens.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.AgreementDetailActivity;
import com.normenex.huibujia.CartCheckoutActivity;
import com.normenex.huibujia.MerchantGoodsPublishActivity;
import com.normenex.huibujia.MineActivity;
import com.normenex.huibujia.MyAgreementActivity;
import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.PayOrderDetailActivity;
import com.normenex.huibujia.PropertyPayOrderDetailActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.RechargeActivity;
import com.normenex.huibujia.SelectHouseActivity;
import com.normenex.huibujia.widget.AppEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Kinds 0 through 10 have their own branches; every other value, negative ones included, falls
     * to the default branch, which treats target as a SelectHouseActivity.
     */
    public final byte kind;
    public final Object target;
    /**
     * Despite its name, this slot is not always a View: kind 5 stores a String, kind 8 a
     * JsonResponseHolder, kinds 3, 4 and 10 a dialog, kind 7 an EditText and the default branch
     * the house row.
     */
    public final Object view;
    public final Object data;

    /**
     * Takes view before data, while the other constructor takes data before view; using one
     * constructor with the other's argument order swaps the two slots and breaks the casts in
     * onClick.
     */
    public ClickHandler(BaseActivity target, KeyEvent.Callback view, Object data, byte kind) {
        this.kind   = kind;
        this.target = target;
        this.view   = view;
        this.data   = data;
    }

    @Override
    public final void onClick(View v) {
        // Per-instance type selector (byte slot)
        switch (kind) {

            // Kind 0 passes the tapped TextView and the date type string to showDatePicker
            // unchanged.
            case 0: {
                CartCheckoutActivity cartCheckoutActivity = (CartCheckoutActivity) target;
                String dateType = (String) data;
                TextView dateTextView = (TextView) view;
                cartCheckoutActivity.showDatePicker(dateTextView, dateType);
                return;
            }

            case 1: {
                MerchantGoodsPublishActivity merchantGoodsPublishActivity =
                    (MerchantGoodsPublishActivity) target;
                FormFields fieldData = (FormFields) data;
                LinearLayout paramRow = (LinearLayout) view;
                // The field entry leaves the list and then its row leaves the container, so the
                // stored fields and the visible rows stay matched; removing only one would leave a
                // stale row or a stale entry.
                merchantGoodsPublishActivity.paramRows.remove(fieldData);
                merchantGoodsPublishActivity.paramsContainer.removeView(paramRow);
                return;
            }

            case 2: {
                MerchantGoodsPublishActivity merchantGoodsPublishActivity =
                    (MerchantGoodsPublishActivity) target;
                AddressFormHolder specRow = (AddressFormHolder) data;
                LinearLayout specRowView = (LinearLayout) view;
                merchantGoodsPublishActivity.specGroups.remove(specRow);
                merchantGoodsPublishActivity.specNamesContainer.removeView(specRowView);
                // The SKU table is rebuilt only after specGroups has lost the entry, so the
                // rebuild works from the shortened list.
                merchantGoodsPublishActivity.rebuildSkuTable();
                return;
            }

            case 3: {
                MineActivity mineActivity = (MineActivity) target;
                AppEditText nickInput = (AppEditText) data;
                // In the nickname branches the dialog comes from the view slot and the input from
                // the data slot.
                AlertDialog loadingDialog = (AlertDialog) view;
                String newNick = InputUtils.getTrimmedText(nickInput);
                // An empty trimmed nickname keeps the dialog open and shows a toast; for example,
                // input of three spaces trims to empty.
                if (newNick.isEmpty()) {
                    ToastUtils.show(mineActivity, R.string.mine_nickname_empty);
                    return;
                }
                // A nickname equal to the stored statusText closes the dialog without sending any
                // request.
                if (newNick.equals(mineActivity.statusText)) {
                    loadingDialog.dismiss();
                    return;
                }
                // This branch does not dismiss the dialog itself; the dialog is handed to
                // CallbackHolder kind 7 along with the new nickname.
                HttpApi.submitParams("/api/mine/change-nickname", HttpApi.mapOf("nickname", newNick), new CallbackHolder(mineActivity, newNick, loadingDialog, (byte) 7));
                return;
            }

            case 4: {
                // Same flow as kind 3 but for the fragment: the unchanged check compares against
                // statusText and the callback uses kind 8.
                MineFragment mineFragment = (MineFragment) target;
                AppEditText nickInput2 = (AppEditText) data;
                AlertDialog loadingDialog2 = (AlertDialog) view;
                String newNick2 = InputUtils.getTrimmedText(nickInput2);
                if (newNick2.isEmpty()) {
                    ToastUtils.show(mineFragment.getContext(), R.string.mine_nickname_empty);
                    return;
                }
                if (newNick2.equals(mineFragment.statusText)) {
                    loadingDialog2.dismiss();
                    return;
                }
                HttpApi.submitParams("/api/mine/change-nickname", HttpApi.mapOf("nickname", newNick2), new CallbackHolder(mineFragment, newNick2, loadingDialog2, (byte) 8));
                return;
            }

            case 5: {
                MyAgreementActivity myAgreementActivity = (MyAgreementActivity) target;
                String category = (String) data;
                String agreedAt = (String) view;
                Intent intent = new Intent(myAgreementActivity, AgreementDetailActivity.class);
                // A null category is sent as an empty string, while agreedAt is passed through as
                // it is, null included.
                intent.putExtra("category",  category != null ? category : "");
                intent.putExtra("agreed_at", agreedAt);
                myAgreementActivity.startActivity(intent);
                return;
            }

            case 6: {
                OrderPayActivity orderPayActivity = (OrderPayActivity) target;
                TextView submitBtn = (TextView) view;
                Dialog channelDialog = (Dialog) data;
                // A disabled submit button makes the tap a no-op and leaves the channel dialog
                // showing.
                if (!submitBtn.isEnabled()) return;
                // The channel dialog closes before validation, so a missing channel below ends
                // with a toast and no dialog open.
                channelDialog.dismiss();
                String channel = "";
                // A payment channel is needed only while some amount remains; when
                // getRemainingAmount is 0 or less, channel stays an empty string and is still
                // passed on.
                if (orderPayActivity.getRemainingAmount() > 0) {
                    orderPayActivity.selectDefaultChannel();
                    channel = orderPayActivity.selectedChannel;
                    if (channel.isEmpty()) {
                        ToastUtils.show(orderPayActivity, R.string.order_pay_channel_required);
                        return;
                    }
                }
                boolean hasPasswordItem = false;
                // Any balance item with marketPrice above 0 means a password is needed; with no
                // such item the payment is submitted at once and the keypad is never built.
                for (ItemRecord2 item : orderPayActivity.balanceItems) {
                    if (item.marketPrice > 0) {
                        hasPasswordItem = true;
                        break;
                    }
                }
                if (!hasPasswordItem) {
                    orderPayActivity.submitPayment(channel);
                    return;
                }
                // A balance item is used: ask for the pay password on a custom keypad
                View dialogView = LayoutInflater.from(orderPayActivity).inflate(R.layout.dialog_pay_password, null);
                LinearLayout boxContainer = (LinearLayout) dialogView.findViewById(R.id.llPasswordBoxes);
                LinearLayout keyboard = (LinearLayout) dialogView.findViewById(R.id.llKeyboard);
                TextView passwordError = (TextView) dialogView.findViewById(R.id.tvPasswordError);
                ArrayList<TextView> passwordBoxes = new ArrayList<>();
                LayoutInflater.from(orderPayActivity);
                // Builds six 40dp square boxes with 5dp start and end margins, one per password
                // digit.
                for (int i = 0; i < 6; i++) {
                    TextView box = new TextView(orderPayActivity);
                    LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(
                            DisplayUtils.dpToPx(orderPayActivity, 40.0f),
                            DisplayUtils.dpToPx(orderPayActivity, 40.0f));
                    boxParams.setMarginStart(DisplayUtils.dpToPx(orderPayActivity, 5.0f));
                    boxParams.setMarginEnd(DisplayUtils.dpToPx(orderPayActivity, 5.0f));
                    box.setLayoutParams(boxParams);
                    box.setGravity(Gravity.CENTER);
                    box.setBackgroundResource(R.drawable.bg_pay_password_box);
                    box.setTextColor(0xFF333333);
                    box.setTextSize(16.0f);
                    boxContainer.addView(box);
                    passwordBoxes.add(box);
                }
                // One buffer is shared by every key listener, the box refresher and the activity,
                // so a digit typed on any key is seen by all of them.
                StringBuilder passwordBuffer = new StringBuilder();
                Dialog keypadDialog = new Dialog(orderPayActivity);
                keypadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                keypadDialog.setContentView(dialogView);
                // getWindow can return null, so the styling runs only when a window exists: it
                // makes the background transparent, dims what is behind to 0.6 and docks a
                // full-width dialog at the bottom.
                Window window = keypadDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.setDimAmount(0.6f);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                }
                // The refresher gets the same box list and buffer, and it is stored on the
                // activity together with the buffer so code outside this dialog can redraw the
                // boxes.
                InputRefreshTask boxRefresher = new InputRefreshTask(orderPayActivity, passwordBoxes, passwordBuffer);
                orderPayActivity.passwordInput = passwordBuffer;
                orderPayActivity.refreshTask = boxRefresher;
                // An empty key becomes a blank spacer, and delete reaches the listener as the
                // literal word even though its label comes from a string resource.
                String[][] keyRows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "delete"}};
                for (int row = 0; row < 4; row++) {
                    String[] keys = keyRows[row];
                    LinearLayout rowLayout = new LinearLayout(orderPayActivity);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowParams.setMargins(0, DisplayUtils.dpToPx(orderPayActivity, 3.0f), 0,
                            DisplayUtils.dpToPx(orderPayActivity, 3.0f));
                    rowLayout.setLayoutParams(rowParams);
                    for (String key : keys) {
                        if (key.isEmpty()) {
                            View spacer = new View(orderPayActivity);
                            // Every cell has width 0 and weight 1, so each of the three cells
                            // takes a third of the row, and the spacer keeps 0 in the middle
                            // column.
                            spacer.setLayoutParams(new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(orderPayActivity, 46.0f), 1.0f));
                            rowLayout.addView(spacer);
                        } else {
                            TextView keyView = new TextView(orderPayActivity);
                            keyView.setLayoutParams(new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(orderPayActivity, 46.0f), 1.0f));
                            keyView.setGravity(Gravity.CENTER);
                            keyView.setBackgroundResource(R.drawable.bg_pay_key);
                            keyView.setTextColor(0xFF333333);
                            keyView.setTextSize(18.0f);
                            keyView.setText("delete".equals(key) ? orderPayActivity.getString(R.string.pay_password_delete)
                                    : key);
                            LinearLayout.LayoutParams keyParams = (LinearLayout.LayoutParams) keyView.getLayoutParams();
                            keyParams.setMargins(DisplayUtils.dpToPx(orderPayActivity, 3.0f), 0,
                                    DisplayUtils.dpToPx(orderPayActivity, 3.0f), 0);
                            keyView.setLayoutParams(keyParams);
                            // Each key listener receives the error view, its own key, the shared
                            // buffer, the refresher, the keypad dialog and the channel chosen
                            // above.
                            keyView.setOnClickListener(new PayKeyClickListener(orderPayActivity, passwordError, key,
                                    passwordBuffer, boxRefresher, keypadDialog, channel));
                            rowLayout.addView(keyView);
                        }
                    }
                    keyboard.addView(rowLayout);
                }
                dialogView.findViewById(R.id.btnClose).setOnClickListener(new DialogActionListener(keypadDialog, (byte) 7));
                dialogView.findViewById(R.id.tvForgotPassword)
                        .setOnClickListener(new ContextDialogListener(orderPayActivity, keypadDialog, (byte) 23));
                // Running the refresher once before show draws the boxes for the current, still
                // empty buffer.
                boxRefresher.run();
                keypadDialog.show();
                return;
            }

            case 7: {
                PayOrderDetailActivity payOrderDetailActivity = (PayOrderDetailActivity) target;
                // Built as (activity, reasonInput, dialog): the BaseActivity constructor puts the
                // input in view and the dialog in data.
                EditText reasonInput = (EditText) view;
                AlertDialog submitDialog = (AlertDialog) data;
                // The reason is read without the trimming used for nicknames; only an empty result
                // is rejected.
                String reason = InputUtils.getInputText(reasonInput);
                if (reason.isEmpty()) {
                    ToastUtils.show(payOrderDetailActivity, R.string.pay_detail_refund_hint);
                    return;
                }
                // orderId is sent as its decimal string, and the submit dialog is handed to
                // TaggedHandler kind 20 instead of being closed here.
                HttpApi.submitParams("/api/property-pay/apply-refund", HttpApi.mapOf("id", String.valueOf(payOrderDetailActivity.orderId), "reason", reason), new TaggedHandler(payOrderDetailActivity, submitDialog, (byte) 20));
                return;
            }

            case 8: {
                PropertyHouseFragment fragment = (PropertyHouseFragment) target;
                JsonResponseHolder topCategory = (JsonResponseHolder) data;
                JsonResponseHolder holder = (JsonResponseHolder) view;
                // When no community id is selected (missing or 0), the tap does nothing.
                if (fragment.selectedCommunity.optInt("id", 0) == 0) return;
                CompoundDrawableHelper dlg = new CompoundDrawableHelper();
                // Both names fall back to empty strings when missing.
                dlg.startName = topCategory.json.optString("name", "");
                dlg.endName = holder.json.optString("name", "");
                fragment.showRoomEditor(dlg);
                return;
            }

            case 9: {
                MessageFragment2 messageFragment = (MessageFragment2) target;
                JSONObject message = (JSONObject) data;
                View unreadDot = (View) view;
                String orderSn = message.optString("order_sn", "");
                // A message without order_sn shows a toast and is neither marked read nor opened.
                if (orderSn.isEmpty()) {
                    ToastUtils.show(messageFragment.getContext(), R.string.prop_msg_no_order);
                    return;
                }
                // A missing is_read counts as read, so only an explicit 0 triggers the read
                // request.
                if (message.optInt("is_read", 1) == 0) {
                    unreadDot.setVisibility(View.GONE);
                    try {
                        // Updating the local object means a second tap will not repeat the read
                        // request; a failed put is ignored and the server call still goes out.
                        message.put("is_read", 1);
                    } catch (Exception ignored) {}
                    // A missing message id is sent as 0.
                    HttpApi.submitParams("/api/property/read-message", HttpApi.mapOf("id", String.valueOf(message.optInt("id", 0))), new Host((byte) 19));
                }
                Intent orderIntent = new Intent(messageFragment.getContext(), PropertyPayOrderDetailActivity.class);
                orderIntent.putExtra("order_sn", orderSn);
                messageFragment.startActivity(orderIntent);
                return;
            }

            case 10: {
                RechargeActivity rechargeActivity = (RechargeActivity) target;
                Dialog dialog = (Dialog) view;
                String amountStr = (String) data;
                // The dialog closes before parsing, so invalid input ends with a toast and no
                // dialog.
                dialog.dismiss();
                double amount;
                try {
                    amount = Double.parseDouble(amountStr);
                } catch (NumberFormatException e) {
                    ToastUtils.show(rechargeActivity, R.string.recharge_amount_invalid);
                    return;
                }
                // Zero and negative amounts, such as 0 or -5, are rejected the same way as
                // unparseable text.
                if (amount <= 0) {
                    ToastUtils.show(rechargeActivity, R.string.recharge_amount_invalid);
                    return;
                }
                // Disabling the pay button and showing the creating text before the request stops
                // a second tap from sending another order.
                rechargeActivity.payButton.setEnabled(false);
                rechargeActivity.payButton.setText(R.string.recharge_creating);
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                // The original string is sent, not the parsed number, so 50.00 goes out as 50.00;
                // LinkedHashMap keeps the two parameters in insertion order.
                params.put("recharge_amount", amountStr);
                params.put("payment_method", "2");
                HttpApi.submitParams("/api/recharge/create-hosting-order", params, new RechargeResponseHandler(rechargeActivity, amountStr, (byte) 0));
                return;
            }

            default: {
                SelectHouseActivity selectHouseActivity = (SelectHouseActivity) target;
                // The row is built as (activity, row, house), which takes the BaseActivity
                // constructor: the row sits in view and the house in data.
                LinearLayout communityRow = (LinearLayout) this.view;
                HouseItem selectedCommunity = (HouseItem) this.data;

                // Only one row stays selected: the previous row is cleared unless it is the row
                // just tapped, in which case it simply stays selected.
                View previousRow = selectHouseActivity.addHouseRow;
                if (previousRow != null && previousRow != communityRow) {
                    previousRow.setSelected(false);
                    // The radio indicator is found by its tag, and a row without one is still
                    // marked selected.
                    View oldRadio = selectHouseActivity.addHouseRow.findViewWithTag("radio");
                    if (oldRadio != null) {
                        oldRadio.setBackgroundResource(R.drawable.bg_radio_off);
                    }
                }
                selectHouseActivity.addHouseRow = communityRow;
                communityRow.setSelected(true);
                View radio = communityRow.findViewWithTag("radio");
                if (radio != null) {
                    radio.setBackgroundResource(R.drawable.bg_radio_on);
                }
                // Pass a copy of the selected item rather than the item itself
                BundleUtil snapshot = new BundleUtil();
                snapshot.id = selectedCommunity.id;
                snapshot.name = selectedCommunity.name;
                snapshot.code = selectedCommunity.code;
                snapshot.parentId = selectedCommunity.parentId;
                snapshot.level = selectedCommunity.level;
                snapshot.path = selectedCommunity.path;
                snapshot.sort = selectedCommunity.sort;
                snapshot.status = selectedCommunity.status;
                selectHouseActivity.launchCategory(snapshot);
                return;
            }
        }
    }

    /**
     * Holds the same slots as the first constructor but takes data before view and accepts an
     * untyped target.
     */
    public ClickHandler(Object target, Object data, Object view, byte kind) {
        this.kind   = kind;
        this.target = target;
        this.data   = data;
        this.view   = view;
    }
}
