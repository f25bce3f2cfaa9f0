/*
 * Routes clicks from several merchant and fee screens through one listener. The kind byte picks a
 * branch, owner is cast to that branch's screen or dialog, extra carries the row data, and value
 * carries an id, an index or a string resource. Each branch does one of three things: it updates
 * state on the owner and re-renders, it opens a dialog whose confirm listener receives the same
 * input views the user types into, or it starts another activity with extras. The casts assume the
 * constructor caller paired kind with matching owner and extra types; a mismatch throws
 * ClassCastException only when the view is clicked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.HeatFeeActivity;
import com.normenex.huibujia.LogisticsActivity;
import com.normenex.huibujia.MerchantAfterSaleListActivity;
import com.normenex.huibujia.MerchantApplyActivity;
import com.normenex.huibujia.MerchantChatActivity;
import com.normenex.huibujia.MerchantGoodsPublishActivity;
import com.normenex.huibujia.MerchantMessageCenterActivity;
import com.normenex.huibujia.MerchantOrderListActivity;
import com.normenex.huibujia.MerchantSessionListActivity;
import com.normenex.huibujia.MerchantSettlementDetailActivity;
import com.normenex.huibujia.MerchantSettlementListActivity;
import com.normenex.huibujia.MerchantWithdrawDetailActivity;
import com.normenex.huibujia.PropertyFeeActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.ShopInfoEditActivity;
import com.normenex.huibujia.widget.AppEditText;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared click listener; {@code kind} selects which screen's action runs.
 */
public final class ActionClickListener4 implements View.OnClickListener {

    /**
     * Branch selector. The values 0 to 9 pick explicit cases, and any other value, including
     * negatives, falls into the PropertyFeeActivity branch.
     */
    public final byte kind;

    /**
     * Screen or dialog the branch acts on. Its required type depends on kind: for example,
     * CategoryPickerDialog for 0, MerchantOrderListActivity for 5, and CategoryPickerDialog2 for
     * both 8 and 9.
     */
    public final Object owner;

    /**
     * Per-row payload whose type also depends on kind: a String name for 0, 4, 6, 7 and 8, a
     * JSONObject for 2, 5 and 9, a TextView for 1 and the default branch, and an AddressFormHolder
     * for 3.
     */
    public final Object extra;

    /**
     * Integer whose meaning depends on kind: a category, child or user id, a fee option, a list
     * index for 3, a record id for 7, or the string resource id of the chosen action for 2 and 5.
     */
    public final int value;

    /**
     * Always builds kind 3, so a click removes the entry at index from addressFormHolder.items on
     * the goods-publish screen.
     */
    public ActionClickListener4(MerchantGoodsPublishActivity merchantGoodsPublishActivity, AddressFormHolder addressFormHolder, int index) {
        this.kind = (byte) 3;
        this.owner = merchantGoodsPublishActivity;
        this.extra = addressFormHolder;
        this.value = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Copies the fields into locals once; each branch then casts owner and extra to the types
        // its kind expects.
        byte kind = this.kind;
        Object extra = this.extra;
        int value = this.value;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                CategoryPickerDialog categoryPickerDialog = (CategoryPickerDialog) owner;
                String categoryName = (String) extra;
                // The dialog forwards the choice through its listener; value is the category id
                // and categoryName is the label to show.
                AppEventListener listener = categoryPickerDialog.listener;
                // With no listener the choice is stored nowhere, but the dialog is still dismissed
                // below. The listener (ActionDispatcher) stores the id and label on its screen.
                if (listener != null) {
                    listener.onCategorySelected(value, categoryName);
                }
                // Runs on every path, so the picker closes whether or not a listener received the
                // choice.
                categoryPickerDialog.dismiss();
                break;
            case 1:
                HeatFeeActivity heatFeeActivity = (HeatFeeActivity) owner;
                TextView heatOptionView = (TextView) extra;
                // Stores the option before refreshBill so the recalculated bill uses the new
                // choice.
                heatFeeActivity.selectedYear = value;
                // Only the clicked view ends up selected. Each child is compared by reference with
                // heatOptionView, so exactly one child is selected if that view belongs to
                // optionContainer, and none otherwise.
                for (int heatIndex = 0; heatIndex < heatFeeActivity.yearContainer.getChildCount(); heatIndex++) {
                    heatFeeActivity.yearContainer.getChildAt(heatIndex).setSelected(heatFeeActivity.yearContainer.getChildAt(heatIndex) == heatOptionView);
                }
                heatFeeActivity.refreshBill();
                break;
            case 2:
                MerchantAfterSaleListActivity merchantAfterSaleListActivity = (MerchantAfterSaleListActivity) owner;
                JSONObject afterSale = (JSONObject) extra;
                // The id falls back to 0 when the row has none; only the confirm-receipt branch
                // uses it.
                int afterSaleId = afterSale.optInt("id", 0);
                // The value is a string resource id naming the action. Agree and reject share
                // showAuditDialog and differ only in the mode string passed to it.
                if (value == R.string.ma_action_agree) {
                    merchantAfterSaleListActivity.showAuditDialog(afterSale, "agree");
                    break;
                } else if (value == R.string.ma_action_reject) {
                    merchantAfterSaleListActivity.showAuditDialog(afterSale, "reject");
                    break;
                } else if (value == R.string.ma_action_confirm_receipt) {
                    // Confirm receipt asks before acting: the after-sale id is handed to an
                    // ActionClickListener3 built with kind 2, which is attached next to the
                    // mine_confirm label.
                    AlertDialog.Builder receiptBuilder = new AlertDialog.Builder(merchantAfterSaleListActivity);
                    receiptBuilder.setTitle(R.string.ma_action_confirm_receipt);
                    receiptBuilder.setMessage(R.string.ma_receipt_confirm);
                    receiptBuilder.setNegativeButton(R.string.mine_cancel, null);
                    receiptBuilder.setPositiveButton(R.string.mine_confirm, new ActionClickListener3(merchantAfterSaleListActivity, afterSaleId, (byte) 2));
                    receiptBuilder.show();
                    break;
                } else if (value == R.string.ma_action_contact) {
                    // Looks up the receiver phone first and falls back to the pickup contact
                    // phone. The row's own value is used only when it is non-empty.
                    String phone = afterSale.optString("receiver_phone", "");
                    if (TextUtils.isEmpty(phone)) {
                        phone = afterSale.optString("pickupContactPhone", "");
                    }
                    // When both phones are missing or empty, a toast is shown instead of opening
                    // the dialer.
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.show(merchantAfterSaleListActivity, R.string.ma_no_phone);
                        break;
                    } else {
                        // ACTION_DIAL with a tel: URI, for example "tel:" + "123", opens the
                        // dialer with the number filled in and does not place the call.
                        merchantAfterSaleListActivity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone)));
                        break;
                    }
                } else {
                    // A resource id that matches none of the handled actions does nothing.
                    break;
                }
            case 3:
                MerchantGoodsPublishActivity merchantGoodsPublishActivity = (MerchantGoodsPublishActivity) owner;
                AddressFormHolder addressFormHolder = (AddressFormHolder) extra;
                // Removes the entry at value, then refreshes the spec values and rebuilds the SKU
                // table in that order, so both run against the shortened items.
                addressFormHolder.items.remove(value);
                merchantGoodsPublishActivity.refreshSpecValues(addressFormHolder);
                merchantGoodsPublishActivity.rebuildSkuTable();
                break;
            case 4:
                MerchantMessageCenterActivity merchantMessageCenterActivity = (MerchantMessageCenterActivity) owner;
                String messageUserName = (String) extra;
                // Opens a chat with the clicked user, passing value as the user id and the name as
                // a display label.
                Intent messageChatIntent = new Intent(merchantMessageCenterActivity, MerchantChatActivity.class);
                messageChatIntent.putExtra("userId", value);
                messageChatIntent.putExtra("userName", messageUserName);
                merchantMessageCenterActivity.startActivity(messageChatIntent);
                break;
            case 5:
                MerchantOrderListActivity merchantOrderListActivity = (MerchantOrderListActivity) owner;
                JSONObject order = (JSONObject) extra;
                // Read once for the ship and verify branches; other branches re-read the same key
                // and get the same number.
                int orderId = order.optInt("id", 0);
                if (value == R.string.mo_action_remark) {
                    int remarkOrderId = order.optInt("id", 0);
                    // The remark editor is prefilled with the current remark, and
                    // setSelection(length) puts the cursor at the end of that text.
                    AppEditText remarkInput = new AppEditText(merchantOrderListActivity);
                    remarkInput.setHint(R.string.mo_remark_hint);
                    remarkInput.setText(order.optString("remark", ""));
                    remarkInput.setSelection(remarkInput.length());
                    remarkInput.setSingleLine(true);
                    int remarkPadding = ViewUtils2.dpToPx(merchantOrderListActivity, 16.0f);
                    remarkInput.setPadding(remarkPadding, remarkPadding, remarkPadding, remarkPadding);
                    remarkInput.setBackgroundResource(R.drawable.bg_input);
                    AlertDialog.Builder remarkBuilder = new AlertDialog.Builder(merchantOrderListActivity);
                    remarkBuilder.setTitle(R.string.mo_action_remark);
                    remarkBuilder.setView(remarkInput);
                    remarkBuilder.setNegativeButton(R.string.mine_cancel, null);
                    // The confirm listener gets the same remarkInput instance shown in the dialog,
                    // so it reads the edited text; kind 2 selects its remark action.
                    remarkBuilder.setPositiveButton(R.string.mine_confirm, new OrderActionClickListener(merchantOrderListActivity, remarkInput, remarkOrderId, (byte) 2));
                    remarkBuilder.show();
                    break;
                } else if (value == R.string.mo_action_edit_price) {
                    int priceOrderId = order.optInt("id", 0);
                    AppEditText priceInput = new AppEditText(merchantOrderListActivity);
                    priceInput.setHint(R.string.mo_price_hint);
                    // Prefills the price with payAmount; when that key is absent it falls back to
                    // totalPrice, and then to an empty string.
                    priceInput.setText(order.optString("payAmount", order.optString("totalPrice", "")));
                    priceInput.setSelection(priceInput.length());
                    priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    int pricePadding = ViewUtils2.dpToPx(merchantOrderListActivity, 16.0f);
                    priceInput.setPadding(pricePadding, pricePadding, pricePadding, pricePadding);
                    priceInput.setBackgroundResource(R.drawable.bg_input);
                    AlertDialog.Builder priceBuilder = new AlertDialog.Builder(merchantOrderListActivity);
                    priceBuilder.setTitle(R.string.mo_action_edit_price);
                    priceBuilder.setMessage(R.string.mo_edit_price_tip);
                    priceBuilder.setView(priceInput);
                    priceBuilder.setNegativeButton(R.string.mine_cancel, null);
                    // The confirm listener receives this same price input, built with kind 0, so
                    // it reads the amount the user typed.
                    priceBuilder.setPositiveButton(R.string.mine_confirm, new OrderActionClickListener(merchantOrderListActivity, priceInput, priceOrderId, (byte) 0));
                    priceBuilder.show();
                    break;
                } else if (value == R.string.mo_action_edit_address) {
                    int addressOrderId = order.optInt("id", 0);
                    // Builds a vertical form of receiver, phone and address fields, each prefilled
                    // from the order. The second and third fields get a 10dp top margin to space
                    // them.
                    LinearLayout addressLayout = new LinearLayout(merchantOrderListActivity);
                    addressLayout.setOrientation(LinearLayout.VERTICAL);
                    int addressPadding = ViewUtils2.dpToPx(merchantOrderListActivity, 16.0f);
                    addressLayout.setPadding(addressPadding, addressPadding, addressPadding, addressPadding);
                    AppEditText receiverInput = new AppEditText(merchantOrderListActivity);
                    receiverInput.setHint(R.string.mo_edit_address_name);
                    receiverInput.setText(order.optString("shouhuoren", ""));
                    receiverInput.setSingleLine(true);
                    receiverInput.setBackgroundResource(R.drawable.bg_input);
                    addressLayout.addView(receiverInput);
                    AppEditText phoneInput = new AppEditText(merchantOrderListActivity);
                    phoneInput.setHint(R.string.mo_edit_address_phone);
                    phoneInput.setText(order.optString("dianhua", ""));
                    phoneInput.setSingleLine(true);
                    phoneInput.setBackgroundResource(R.drawable.bg_input);
                    LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    phoneParams.topMargin = ViewUtils2.dpToPx(merchantOrderListActivity, 10.0f);
                    phoneInput.setLayoutParams(phoneParams);
                    addressLayout.addView(phoneInput);
                    AppEditText addressInput = new AppEditText(merchantOrderListActivity);
                    addressInput.setHint(R.string.mo_edit_address_address);
                    addressInput.setText(order.optString("address", ""));
                    addressInput.setBackgroundResource(R.drawable.bg_input);
                    // The address field is the only one here not set to a single line, and it
                    // shows at least three lines for longer text.
                    addressInput.setMinLines(3);
                    LinearLayout.LayoutParams addressParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    addressParams.topMargin = ViewUtils2.dpToPx(merchantOrderListActivity, 10.0f);
                    addressInput.setLayoutParams(addressParams);
                    addressLayout.addView(addressInput);
                    AlertDialog.Builder addressBuilder = new AlertDialog.Builder(merchantOrderListActivity);
                    addressBuilder.setTitle(R.string.mo_action_edit_address);
                    addressBuilder.setView(addressLayout);
                    addressBuilder.setNegativeButton(R.string.mine_cancel, null);
                    // This overload takes the three inputs followed by the order id. The ship
                    // branch uses a different argument order, with the id before the remark input.
                    addressBuilder.setPositiveButton(R.string.mine_confirm, new OrderActionClickListener2(merchantOrderListActivity, receiverInput, phoneInput, addressInput, addressOrderId));
                    addressBuilder.show();
                    break;
                } else if (value == R.string.mo_action_ship) {
                    // Shipping fields start empty, unlike the edit-logistics form, which is
                    // prefilled from the order's logisticsCompany and trackingNo.
                    LinearLayout shipLayout = new LinearLayout(merchantOrderListActivity);
                    shipLayout.setOrientation(LinearLayout.VERTICAL);
                    int shipPadding = ViewUtils2.dpToPx(merchantOrderListActivity, 16.0f);
                    shipLayout.setPadding(shipPadding, shipPadding, shipPadding, shipPadding);
                    AppEditText shipCompanyInput = new AppEditText(merchantOrderListActivity);
                    shipCompanyInput.setHint(R.string.mo_ship_company_hint);
                    shipCompanyInput.setSingleLine(true);
                    shipCompanyInput.setBackgroundResource(R.drawable.bg_input);
                    shipLayout.addView(shipCompanyInput);
                    AppEditText shipNoInput = new AppEditText(merchantOrderListActivity);
                    shipNoInput.setHint(R.string.mo_ship_no_hint);
                    shipNoInput.setSingleLine(true);
                    shipNoInput.setBackgroundResource(R.drawable.bg_input);
                    LinearLayout.LayoutParams shipNoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    shipNoParams.topMargin = ViewUtils2.dpToPx(merchantOrderListActivity, 10.0f);
                    shipNoInput.setLayoutParams(shipNoParams);
                    shipLayout.addView(shipNoInput);
                    AppEditText shipRemarkInput = new AppEditText(merchantOrderListActivity);
                    shipRemarkInput.setHint(R.string.mo_ship_remark_hint);
                    shipRemarkInput.setSingleLine(true);
                    shipRemarkInput.setBackgroundResource(R.drawable.bg_input);
                    LinearLayout.LayoutParams shipRemarkParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    shipRemarkParams.topMargin = ViewUtils2.dpToPx(merchantOrderListActivity, 10.0f);
                    shipRemarkInput.setLayoutParams(shipRemarkParams);
                    shipLayout.addView(shipRemarkInput);
                    AlertDialog.Builder shipBuilder = new AlertDialog.Builder(merchantOrderListActivity);
                    shipBuilder.setTitle(R.string.mo_action_ship);
                    shipBuilder.setView(shipLayout);
                    shipBuilder.setNegativeButton(R.string.mine_cancel, null);
                    // The shared orderId sits before the remark input here; this order must match
                    // the listener overload that handles shipping.
                    shipBuilder.setPositiveButton(R.string.mine_confirm, new OrderActionClickListener2(merchantOrderListActivity, shipCompanyInput, shipNoInput, orderId, shipRemarkInput));
                    shipBuilder.show();
                    break;
                } else if (value == R.string.mo_action_edit_logistics) {
                    // Same two-field layout as shipping, but prefilled, and handled by
                    // LogisticsEditClickListener instead of OrderActionClickListener2.
                    int logisticsOrderId = order.optInt("id", 0);
                    LinearLayout logisticsLayout = new LinearLayout(merchantOrderListActivity);
                    logisticsLayout.setOrientation(LinearLayout.VERTICAL);
                    int logisticsPadding = ViewUtils2.dpToPx(merchantOrderListActivity, 16.0f);
                    logisticsLayout.setPadding(logisticsPadding, logisticsPadding, logisticsPadding, logisticsPadding);
                    AppEditText logisticsCompanyInput = new AppEditText(merchantOrderListActivity);
                    logisticsCompanyInput.setHint(R.string.mo_ship_company_hint);
                    logisticsCompanyInput.setText(order.optString("logisticsCompany", ""));
                    logisticsCompanyInput.setSingleLine(true);
                    logisticsCompanyInput.setBackgroundResource(R.drawable.bg_input);
                    logisticsLayout.addView(logisticsCompanyInput);
                    AppEditText trackingNoInput = new AppEditText(merchantOrderListActivity);
                    trackingNoInput.setHint(R.string.mo_ship_no_hint);
                    trackingNoInput.setText(order.optString("trackingNo", ""));
                    trackingNoInput.setSingleLine(true);
                    trackingNoInput.setBackgroundResource(R.drawable.bg_input);
                    LinearLayout.LayoutParams trackingNoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    trackingNoParams.topMargin = ViewUtils2.dpToPx(merchantOrderListActivity, 10.0f);
                    trackingNoInput.setLayoutParams(trackingNoParams);
                    logisticsLayout.addView(trackingNoInput);
                    AlertDialog.Builder logisticsBuilder = new AlertDialog.Builder(merchantOrderListActivity);
                    logisticsBuilder.setTitle(R.string.mo_action_edit_logistics);
                    logisticsBuilder.setView(logisticsLayout);
                    logisticsBuilder.setNegativeButton(R.string.mine_cancel, null);
                    logisticsBuilder.setPositiveButton(R.string.mine_confirm, new LogisticsEditClickListener(merchantOrderListActivity, logisticsCompanyInput, trackingNoInput, logisticsOrderId));
                    logisticsBuilder.show();
                    break;
                } else if (value == R.string.mo_action_logistics) {
                    // Opens tracking by order number rather than id, defaulting to an empty
                    // string. merchantMode is always true from this screen.
                    String orderNo = order.optString("orderNo", "");
                    Intent logisticsIntent = new Intent(merchantOrderListActivity, LogisticsActivity.class);
                    logisticsIntent.putExtra("orderNo", orderNo);
                    logisticsIntent.putExtra("merchantMode", true);
                    merchantOrderListActivity.startActivity(logisticsIntent);
                    break;
                } else if (value == R.string.mo_action_verify) {
                    // The verification code starts empty; the confirm listener is built with kind
                    // 1 and holds the same input to read the code.
                    AppEditText verifyInput = new AppEditText(merchantOrderListActivity);
                    verifyInput.setHint(R.string.mo_verify_code_hint);
                    verifyInput.setSingleLine(true);
                    int verifyPadding = ViewUtils2.dpToPx(merchantOrderListActivity, 16.0f);
                    verifyInput.setPadding(verifyPadding, verifyPadding, verifyPadding, verifyPadding);
                    verifyInput.setBackgroundResource(R.drawable.bg_input);
                    AlertDialog.Builder verifyBuilder = new AlertDialog.Builder(merchantOrderListActivity);
                    verifyBuilder.setTitle(R.string.mo_action_verify);
                    verifyBuilder.setMessage(R.string.mo_verify_tip);
                    verifyBuilder.setView(verifyInput);
                    verifyBuilder.setNegativeButton(R.string.mine_cancel, null);
                    verifyBuilder.setPositiveButton(R.string.mine_confirm, new OrderActionClickListener(merchantOrderListActivity, verifyInput, orderId, (byte) 1));
                    verifyBuilder.show();
                    break;
                } else {
                    // Action ids that match no branch leave the screen unchanged.
                    break;
                }
            case 6:
                MerchantSessionListActivity merchantSessionListActivity = (MerchantSessionListActivity) owner;
                String sessionUserName = (String) extra;
                // Same chat launch as kind 4, but from the session list.
                Intent sessionChatIntent = new Intent(merchantSessionListActivity, MerchantChatActivity.class);
                sessionChatIntent.putExtra("userId", value);
                sessionChatIntent.putExtra("userName", sessionUserName);
                merchantSessionListActivity.startActivity(sessionChatIntent);
                break;
            case 7:
                MerchantSettlementListActivity merchantSettlementListActivity = (MerchantSettlementListActivity) owner;
                String recordType = (String) extra;
                // Record ids of zero or below are ignored, so rows without a usable id do not open
                // a detail screen.
                if (value > 0) {
                    // Only the exact string "withdraw" opens withdraw details. Any other type,
                    // including a null recordType, which equals() handles, opens settlement
                    // details.
                    if ("withdraw".equals(recordType)) {
                        Intent withdrawIntent = new Intent(merchantSettlementListActivity, MerchantWithdrawDetailActivity.class);
                        withdrawIntent.putExtra("id", value);
                        merchantSettlementListActivity.startActivity(withdrawIntent);
                        break;
                    } else {
                        Intent settlementIntent = new Intent(merchantSettlementListActivity, MerchantSettlementDetailActivity.class);
                        settlementIntent.putExtra("id", value);
                        merchantSettlementListActivity.startActivity(settlementIntent);
                        break;
                    }
                }
                break;
            case 8:
                CategoryPickerDialog2 childPickerDialog = (CategoryPickerDialog2) owner;
                String childName = (String) extra;
                // Choosing a child stores both its id and its label before renderLists, so the
                // redraw shows the new selection.
                childPickerDialog.selectedChildId = value;
                childPickerDialog.selectedName = childName;
                childPickerDialog.renderLists();
                break;
            case 9:
                CategoryPickerDialog2 parentPickerDialog = (CategoryPickerDialog2) owner;
                JSONObject category = (JSONObject) extra;
                // Clicking the category that is already selected does nothing, not even a redraw.
                if (parentPickerDialog.selectedCategoryId != value) {
                    parentPickerDialog.selectedCategoryId = value;
                    // Children are read from "children", falling back to "child". If neither key
                    // is an array, no child can match and the selection is cleared.
                    JSONArray children = category.optJSONArray("children");
                    if (children == null) {
                        children = category.optJSONArray("child");
                    }
                    // Keep the selected child only if it belongs to the newly selected category.
                    boolean childFound = false;
                    if (children != null) {
                        int childIndex = 0;
                        while (true) {
                            if (childIndex >= children.length()) {
                                break;
                            }
                            JSONObject child = children.optJSONObject(childIndex);
                            // A child's id comes from "id", else "category_id", else 0. For
                            // example, with selectedChildId 12, a category whose children have ids
                            // 10 and 12 keeps the child, while one with ids 10 and 11 clears it.
                            if (child != null && child.optInt("id", child.optInt("category_id", 0)) == parentPickerDialog.selectedChildId) {
                                childFound = true;
                                break;
                            }
                            childIndex++;
                        }
                    }
                    if (!childFound) {
                        // The reset happens before renderLists, so the redrawn lists show no stale
                        // child from the previous category.
                        parentPickerDialog.selectedChildId = 0;
                        parentPickerDialog.selectedName = "";
                    }
                    parentPickerDialog.renderLists();
                    break;
                }
                break;
            default:
                // Reached for every kind not handled above. Like kind 1, it stores the option,
                // marks only the clicked TextView as selected, then refreshes the bill.
                PropertyFeeActivity propertyFeeActivity = (PropertyFeeActivity) owner;
                TextView propertyOptionView = (TextView) extra;
                propertyFeeActivity.selectedOption = value;
                for (int propertyIndex = 0; propertyIndex < propertyFeeActivity.optionContainer.getChildCount(); propertyIndex++) {
                    propertyFeeActivity.optionContainer.getChildAt(propertyIndex).setSelected(propertyFeeActivity.optionContainer.getChildAt(propertyIndex) == propertyOptionView);
                }
                propertyFeeActivity.refreshBill();
                break;
        }
    }

    /**
     * General constructor for all kinds. The parameter order is owner, value, extra, kind, which
     * differs from the field order, so callers must pass a matching kind and types.
     */
    public ActionClickListener4(Object owner, int value, Object extra, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
        this.extra = extra;
    }
}
