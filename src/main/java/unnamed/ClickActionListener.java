/*
 * Routes clicks from many screens through one View.OnClickListener. The creator stores a target
 * screen, a payload and a kind byte, and onClick switches on kind to cast both objects and run
 * that screen's action. The actions follow a few patterns: copy text to the clipboard and show a
 * toast, open a detail screen with an id taken from a JSON row, show an image or form dialog,
 * update a selection and redraw, or post a request whose reply goes to a handler object. Instances
 * share no state; each listener only reads its three final fields.
 */
package unnamed;

import android.view.Gravity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.normenex.huibujia.AddHouseActivity;
import com.normenex.huibujia.AfterSaleDetailActivity;
import com.normenex.huibujia.ChangePayPasswordActivity;
import com.normenex.huibujia.ConsumeRecordsActivity;
import com.normenex.huibujia.LivingFeeActivity;
import com.normenex.huibujia.LivingFeeCategoryActivity;
import com.normenex.huibujia.LivingFeeSummaryActivity;
import com.normenex.huibujia.LogisticsActivity;
import com.normenex.huibujia.MerchantAfterSaleDetailActivity;
import com.normenex.huibujia.MerchantAfterSaleListActivity;
import com.normenex.huibujia.MerchantGoodsPublishActivity;
import com.normenex.huibujia.MerchantOrderDetailActivity;
import com.normenex.huibujia.MerchantOrderListActivity;
import com.normenex.huibujia.MerchantReceiptActivity;
import com.normenex.huibujia.MerchantSettlementListActivity;
import com.normenex.huibujia.MerchantSystemMessageActivity;
import com.normenex.huibujia.MerchantWalletActivity;
import com.normenex.huibujia.MerchantWithdrawDetailActivity;
import com.normenex.huibujia.MessageActivity;
import com.normenex.huibujia.NearbyActivity;
import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.PayOrderDetailActivity;
import com.normenex.huibujia.PropertyPayOrderDetailActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.RechargeRecordDetailActivity;
import com.normenex.huibujia.RechargeRecordsActivity;
import com.normenex.huibujia.RefundApplyActivity;
import com.normenex.huibujia.ShopDetailActivity;
import com.normenex.huibujia.widget.AppEditText;

import java.util.WeakHashMap;

import org.json.JSONObject;

public final class ClickActionListener implements android.view.View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 28 have their own case, and every other byte
     * falls to the default branch. The kind must match the types that branch casts target and
     * payload to, or onClick throws ClassCastException.
     */
    public final byte kind;
    /**
     * The screen or fragment the action runs on; its concrete type is fixed by kind.
     */
    public final Object target;
    /**
     * Per-kind argument, such as a row JSONObject, a String to copy, a TextView or a Dialog. It is
     * cast without checks.
     */
    public final Object payload;

    public ClickActionListener(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(android.view.View v) {
        byte kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        // Each case first copies the fields to locals and casts them. For example, kind 3 expects
        // a ConsumeRecordsActivity and a String order number.
        switch (kind) {
            // Picks a signed house record. Mode becomes "signed", and the community, room and unit
            // selections come from the record's timestamp, key and value. Manual input and the
            // room choice are then reset, so only the picked record stays selected.
            case 0: {
                AddHouseActivity activity = (AddHouseActivity) target;
                RecordEntry item = (RecordEntry) payload;
                activity.mode = "signed";
                activity.selectedCommunityId = item.timestamp;
                activity.selectedRoomKey = item.key;
                activity.selectedUnitKey = item.value;
                activity.resetManualInput();
                activity.resetRoomChoice();
                // Puts the unsigned row back to its pick prompt text and color before the signed
                // check marks are synced.
                activity.unsignedText.setText(R.string.add_house_unsigned_pick);
                activity.unsignedText.setTextColor(0xFF999999);
                activity.syncSignedChecks();
                break;
            }
            // Shows the image at url in a dialog. A ScrollView padded by 16 units (passed through
            // dpToPx) holds an ImageView whose adjustViewBounds keeps the aspect ratio as it
            // scales, so tall images can be scrolled.
            case 1: {
                AfterSaleDetailActivity activity = (AfterSaleDetailActivity) target;
                String url = (String) payload;
                android.widget.ScrollView scroll = new android.widget.ScrollView(activity);
                android.widget.ImageView image = new android.widget.ImageView(activity);
                image.setAdjustViewBounds(true);
                int pad = ViewUtils2.dpToPx(activity, 16.0f);
                scroll.setPadding(pad, pad, pad, pad);
                scroll.addView(image);
                ImageLoader.load(ViewUtils2.dpToPx(activity, 320.0f), 6, image, url);
                androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(activity);
                b.setView(scroll);
                b.setPositiveButton(R.string.mine_confirm, null);
                b.show();
                break;
            }
            // Builds an order detail dialog from a JSON order record. It adds one row per field to
            // the llOrderInfo container, in display order.
            case 2: {
                ConsumeRecordsActivity activity = (ConsumeRecordsActivity) target;
                JSONObject obj = (JSONObject) payload;
                android.view.LayoutInflater inf = activity.getLayoutInflater();
                android.view.View root = inf.inflate(R.layout.dialog_order_detail, null);
                android.widget.LinearLayout box = (android.widget.LinearLayout) root.findViewById(R.id.llOrderInfo);
                // orderStatus is 0 when missing, and 0 later selects the pending color.
                int status = obj.optInt("orderStatus", 0);
                activity.addRecordRow(box, activity.getString(R.string.order_detail_no), obj.optString("orderNo", ""), 0, true);
                String shop = activity.getString(R.string.order_detail_shop);
                String shopName = obj.optString("shopName", "");
                // An empty shop name becomes the dash placeholder, so the row never shows blank.
                if (shopName == null || shopName.isEmpty()) {
                    shopName = activity.getString(R.string.detail_placeholder_dash);
                }
                activity.addRecordRow(box, shop, shopName, 0, false);
                android.content.Context statusCtx = activity;
                // Status color: 10 gives shipping, 20 completed and -12 cancelled. Anything else,
                // including the missing-value 0, gives pending. For example, orderStatus 20 draws
                // the status text in wallet_tag_completed_text.
                int color = status == 10 ? R.color.wallet_tag_shipping_text : status == 20 ? R.color.wallet_tag_completed_text : status == -12 ? R.color.wallet_tag_cancelled_text : R.color.wallet_tag_pending_text;
                activity.addRecordRow(box, statusCtx.getString(R.string.order_detail_status), obj.optString("orderStatusText", ""), color, false);
                // Amounts are read as strings that default to "0", passed through formatAmount and
                // prefixed with the yuan sign. The paid row uses points_amount in the brand color;
                // the total row uses totalAmount.
                activity.addRecordRow(box, activity.getString(R.string.order_detail_paid), "¥" + activity.formatAmount(obj.optString("points_amount", "0")), R.color.brand, false);
                activity.addRecordRow(box, activity.getString(R.string.order_detail_total), "¥" + activity.formatAmount(obj.optString("totalAmount", "0")), 0, false);
                String payType = activity.getString(R.string.order_detail_pay_type);
                String payTypeText = obj.optString("payTypeText", "");
                if (payTypeText == null || payTypeText.isEmpty()) {
                    payTypeText = activity.getString(R.string.detail_placeholder_dash);
                }
                activity.addRecordRow(box, payType, payTypeText, 0, false);
                activity.addRecordRow(box, activity.getString(R.string.order_detail_time), obj.optString("payTime", ""), 0, false);
                // On API 35 and above, an insets listener is attached and insets are requested.
                // The listener gets the layout's own bottom padding as its base value, captured
                // before any inset is applied.
                if (android.os.Build.VERSION.SDK_INT >= 35) {
                    int base = root.getPaddingBottom();
                    InsetsPaddingListener lis = new InsetsPaddingListener(base, (byte) 0);
                    WeakHashMap viewMap = ViewRegistry.views;
                    InsetsHelper.applyInsetsListener(root, lis);
                    ViewInsetsRequester.requestApplyInsets(root);
                }
                android.app.Dialog dlg = new android.app.Dialog(activity);
                // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before
                // setContentView.
                dlg.requestWindowFeature(1);
                dlg.setContentView(root);
                android.view.Window wnd = dlg.getWindow();
                if (wnd != null) {
                    // The transparent background lets the layout's own background show, dimmed
                    // behind by 0.5, at full width and content height, pinned to the screen
                    // bottom.
                    wnd.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
                    wnd.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    wnd.setDimAmount(0.5f);
                    wnd.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    wnd.setGravity(Gravity.BOTTOM);
                }
                android.view.View btn = root.findViewById(R.id.tvOrderClose);
                // The close view dismisses the dialog through DismissClickListener kind 1.
                btn.setOnClickListener(new DismissClickListener(dlg, (byte) 1));
                root.findViewById(R.id.tvOrderCopy).setOnClickListener(new ClickActionListener(activity, obj.optString("orderNo", ""), (byte) 3));
                dlg.show();
                // The layout is set again after show() so the full width and content height hold
                // for the window as displayed.
                android.view.Window shown = dlg.getWindow();
                if (shown != null) {
                    shown.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                break;
            }
            // Copies the order number and always shows the copied toast, without checking
            // copyToClipboard's result.
            case 3: {
                ConsumeRecordsActivity activity = (ConsumeRecordsActivity) target;
                String no = (String) payload;
                ViewUtils2.copyToClipboard(activity, "orderNo", no);
                ToastUtils.show(activity, R.string.order_detail_copied);
                break;
            }
            // Three outcomes. A category code outside FEE_CATEGORY_CODES gets a not-supported
            // toast naming item.name. A listed code that FeeType maps to no activity class gets a
            // coming-soon toast. Only a code with both sends a status request for that category,
            // and the reply goes to TaggedHandler kind 14 along with the item.
            case 4: {
                LivingFeeActivity activity = (LivingFeeActivity) target;
                FeeCategory item = (FeeCategory) payload;
                if (!LivingFeeActivity.FEE_CATEGORY_CODES.contains(item.code)) {
                    ToastUtils.show(activity, activity.getString(R.string.living_fee_not_supported, item.name));
                } else if (FeeType.getActivityClass(item.code) == null) {
                    ToastUtils.show(activity, activity.getString(R.string.living_fee_category_coming, item.name));
                } else {
                    HttpApi.submitForm("/api/proxy-agreement/status", HttpApi.mapOf("category", item.code), new TaggedHandler(activity, item, (byte) 14));
                }
                break;
            }
            // Opens PayOrderDetailActivity with the row's id as order_id; a row without an id
            // sends 0.
            case 5: {
                LivingFeeCategoryActivity activity = (LivingFeeCategoryActivity) target;
                JSONObject item = (JSONObject) payload;
                LivingFeeCategory[] f = LivingFeeCategoryActivity.CATEGORIES;
                Intent intent = new Intent(activity, PayOrderDetailActivity.class);
                intent.putExtra("order_id", item.optInt("id", 0));
                activity.startActivity(intent);
                break;
            }
            // Opens the category screen for the clicked category code string.
            case 6: {
                LivingFeeSummaryActivity activity = (LivingFeeSummaryActivity) target;
                String item = (String) payload;
                java.util.HashMap f = LivingFeeSummaryActivity.CATEGORY_COLORS;
                Intent intent = new Intent(activity, LivingFeeCategoryActivity.class);
                intent.putExtra("category_code", item);
                activity.startActivity(intent);
                break;
            }
            // Unlike kinds 3 and 19, an empty number is ignored, and the toast only appears when
            // copyToClipboard reports success.
            case 7: {
                LogisticsActivity activity = (LogisticsActivity) target;
                String number = (String) payload;
                if (!TextUtils.isEmpty(number)) {
                    if (ViewUtils2.copyToClipboard(activity, activity.getString(R.string.order_logistics_no), number)) {
                        ToastUtils.show(activity, R.string.order_logistics_copied);
                    }
                }
                break;
            }
            // The text changes to the refreshing message before loadLogistics(true) starts, so the
            // user sees feedback while the load runs.
            case 8: {
                LogisticsActivity activity = (LogisticsActivity) target;
                android.widget.TextView view = (android.widget.TextView) payload;
                view.setText(R.string.order_logistics_refreshing);
                activity.loadLogistics(true);
                break;
            }
            // Copies through the system ClipboardManager directly. If the service lookup returns
            // null, nothing is copied and no toast shows. Kinds 12 and 18 follow the same steps,
            // each with its own clip label.
            case 9: {
                MerchantAfterSaleDetailActivity activity = (MerchantAfterSaleDetailActivity) target;
                String value = (String) payload;
                android.content.ClipboardManager manager = (android.content.ClipboardManager) activity.getSystemService("clipboard");
                if (manager != null) {
                    manager.setPrimaryClip(android.content.ClipData.newPlainText(activity.getString(R.string.mad_title), value));
                    ToastUtils.show(activity, R.string.mod_copied);
                }
                break;
            }
            // Opens the after-sale detail with the row id under "id", or 0 when the row has none.
            case 10: {
                MerchantAfterSaleListActivity activity = (MerchantAfterSaleListActivity) target;
                JSONObject item = (JSONObject) payload;
                Intent intent = new Intent(activity, MerchantAfterSaleDetailActivity.class);
                intent.putExtra("id", item.optInt("id", 0));
                activity.startActivity(intent);
                break;
            }
            // Prompts for one spec value. A single-line input with 8-unit inner padding sits in a
            // vertical LinearLayout padded 16 units left and right, both passed through dpToPx.
            // ConfirmDialogClickListener kind 1 receives the input and the holder for the confirm
            // step.
            case 11: {
                MerchantGoodsPublishActivity activity = (MerchantGoodsPublishActivity) target;
                AddressFormHolder holder = (AddressFormHolder) payload;
                AppEditText input = new AppEditText(activity);
                input.setSingleLine(true);
                input.setBackgroundResource(R.drawable.bg_input);
                int p = ViewUtils2.dpToPx(activity, 8.0f);
                input.setPadding(p, p, p, p);
                int dp = ViewUtils2.dpToPx(activity, 16.0f);
                input.setHint(R.string.mgp_required_spec_value);
                android.widget.LinearLayout root = new android.widget.LinearLayout(activity);
                root.setOrientation(LinearLayout.VERTICAL);
                root.setPadding(dp, 0, dp, 0);
                root.addView(input);

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(R.string.mgp_spec_multi);
                builder.setView(root);
                ConfirmDialogClickListener positive = new ConfirmDialogClickListener(activity, input, holder, (byte) 1);
                builder.setPositiveButton(R.string.mine_confirm, positive);
                builder.setNegativeButton(R.string.mine_cancel, null);
                builder.show();
                break;
            }
            case 12: {
                MerchantOrderDetailActivity activity = (MerchantOrderDetailActivity) target;
                String value = (String) payload;
                android.content.ClipboardManager manager = (android.content.ClipboardManager) activity.getSystemService("clipboard");
                if (manager != null) {
                    manager.setPrimaryClip(android.content.ClipData.newPlainText(activity.getString(R.string.mod_title), value));
                    ToastUtils.show(activity, R.string.mod_copied);
                }
                break;
            }
            // Opens the merchant order detail with the row id under the extra key orderId.
            case 13: {
                MerchantOrderListActivity activity = (MerchantOrderListActivity) target;
                JSONObject item = (JSONObject) payload;
                Intent intent = new Intent(activity, MerchantOrderDetailActivity.class);
                intent.putExtra("orderId", item.optInt("id", 0));
                activity.startActivity(intent);
                break;
            }
            // The same image preview as kind 1, shown from the receipt screen.
            case 14: {
                MerchantReceiptActivity activity = (MerchantReceiptActivity) target;
                String url = (String) payload;
                android.widget.ScrollView scroll = new android.widget.ScrollView(activity);
                android.widget.ImageView image = new android.widget.ImageView(activity);
                image.setAdjustViewBounds(true);
                int pad = ViewUtils2.dpToPx(activity, 16.0f);
                scroll.setPadding(pad, pad, pad, pad);
                scroll.addView(image);
                ImageLoader.load(ViewUtils2.dpToPx(activity, 320.0f), 6, image, url);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setView(scroll);
                builder.setPositiveButton(R.string.mine_confirm, null);
                builder.show();
                break;
            }
            // Switches only when the tapped type differs from settlementType, so tapping the
            // current tab neither restyles nor reloads. The field is set first, so updateTabStyles
            // and loadRecords(true) see the new type.
            case 15: {
                MerchantSettlementListActivity activity = (MerchantSettlementListActivity) target;
                String type = (String) payload;
                if (!type.equals(activity.settlementType)) {
                    activity.settlementType = type;
                    activity.updateTabStyles();
                    activity.loadRecords(true);
                }
                break;
            }
            // Marks a message read only for a positive id; a missing id reads as 0 and sends
            // nothing. The reply goes to SystemMessageCallback kind 1.
            case 16: {
                MerchantSystemMessageActivity activity = (MerchantSystemMessageActivity) target;
                JSONObject item = (JSONObject) payload;
                int id = item.optInt("id", 0);
                if (id > 0) {
                    HttpApi.submitParams("/api/message/mark-read", HttpApi.mapOf("messageId", String.valueOf(id)), new SystemMessageCallback(activity, (byte) 1));
                }
                break;
            }
            // Opens the withdraw detail for the wallet row's id.
            case 17: {
                MerchantWalletActivity activity = (MerchantWalletActivity) target;
                JSONObject item = (JSONObject) payload;
                Intent intent = new Intent(activity, MerchantWithdrawDetailActivity.class);
                intent.putExtra("id", item.optInt("id", 0));
                activity.startActivity(intent);
                break;
            }
            case 18: {
                MerchantWithdrawDetailActivity activity = (MerchantWithdrawDetailActivity) target;
                String item = (String) payload;
                android.content.ClipboardManager manager = (android.content.ClipboardManager) activity.getSystemService("clipboard");
                if (manager != null) {
                    manager.setPrimaryClip(android.content.ClipData.newPlainText(activity.getString(R.string.mwd_title), item));
                    ToastUtils.show(activity, R.string.mod_copied);
                }
                break;
            }
            // Copies a tracking number with the label tracking_no. Kind 20 does the same from a
            // fragment through requireContext, which throws if the fragment is not attached.
            case 19: {
                MessageActivity activity = (MessageActivity) target;
                String number = (String) payload;
                ViewUtils2.copyToClipboard(activity, "tracking_no", number);
                ToastUtils.show(activity, R.string.msg_copied);
                break;
            }
            case 20: {
                MessageFragment fragment = (MessageFragment) target;
                String number = (String) payload;
                ViewUtils2.copyToClipboard(fragment.requireContext(), "tracking_no", number);
                ToastUtils.show(fragment.requireContext(), R.string.msg_copied);
                break;
            }
            // A missing or non-positive id shows the invalid-merchant toast. Otherwise the shop
            // detail opens with shopId and the row's latitude and longitude, each 0.0 when absent.
            // Kind 22 repeats this from a fragment.
            case 21: {
                NearbyActivity activity = (NearbyActivity) target;
                JSONObject item = (JSONObject) payload;
                int id = item.optInt("id", 0);
                if (id <= 0) {
                    ToastUtils.show(activity, activity.getString(R.string.nearby_merchant_invalid));
                } else {
                    android.content.Intent intent = new android.content.Intent(activity, ShopDetailActivity.class);
                    intent.putExtra("shopId", id);
                    intent.putExtra("latitude", item.optDouble("latitude", 0.0D));
                    intent.putExtra("longitude", item.optDouble("longitude", 0.0D));
                    activity.startActivity(intent);
                }
                break;
            }
            case 22: {
                NearbyFragment fragment = (NearbyFragment) target;
                JSONObject item = (JSONObject) payload;
                int id = item.optInt("id", 0);
                if (id <= 0) {
                    ToastUtils.show(fragment.requireContext(), fragment.getString(R.string.nearby_merchant_invalid));
                } else {
                    android.content.Intent intent = new android.content.Intent(fragment.requireContext(), ShopDetailActivity.class);
                    intent.putExtra("shopId", id);
                    intent.putExtra("latitude", item.optDouble("latitude", 0.0D));
                    intent.putExtra("longitude", item.optDouble("longitude", 0.0D));
                    fragment.startActivity(intent);
                }
                break;
            }
            // The dialog is dismissed before the change-pay-password screen starts, so it is not
            // left open behind it.
            case 23: {
                OrderPayActivity activity = (OrderPayActivity) target;
                android.app.Dialog dialog = (android.app.Dialog) payload;
                dialog.dismiss();
                Intent intent = new Intent(activity, ChangePayPasswordActivity.class);
                activity.startActivity(intent);
                break;
            }
            // Opens the property pay order detail, keyed by the order_sn string.
            case 24: {
                PropertyFinanceFragment fragment = (PropertyFinanceFragment) target;
                String orderSn = (String) payload;
                Intent intent = new Intent(fragment.requireContext(), PropertyPayOrderDetailActivity.class);
                intent.putExtra("order_sn", orderSn);
                fragment.startActivity(intent);
                break;
            }
            // Selects a community. It stores the JSON, turns search off, rotates the arrow to 90
            // degrees and hides the dropdown. It then refreshes the shown name
            // and reloads the community tree for the new selection.
            case 25: {
                PropertyHouseFragment fragment = (PropertyHouseFragment) target;
                JSONObject community = (JSONObject) payload;
                fragment.selectedCommunity = community;
                fragment.searchVisible = false;
                fragment.pickerArrowView.setRotation(90F);
                fragment.dropdownScroll.setVisibility(View.GONE);
                fragment.refreshCommunityName();
                fragment.loadCommunityTree();
                break;
            }
            // Opens the recharge detail with the row id as record_id.
            case 26: {
                RechargeRecordsActivity activity = (RechargeRecordsActivity) target;
                JSONObject item = (JSONObject) payload;
                Intent intent = new Intent(activity, RechargeRecordDetailActivity.class);
                intent.putExtra("record_id", item.optInt("id", 0));
                activity.startActivity(intent);
                break;
            }
            // The reason code is stored before buildReasonViews and updateSubmitState run, so both
            // see the new selection.
            case 27: {
                RefundApplyActivity activity = (RefundApplyActivity) target;
                String code = (String) payload;
                activity.selectedReasonCode = code;
                activity.buildReasonViews();
                activity.updateSubmitState();
                break;
            }
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it does not
            // place the call.
            case 28: {
                Context context = (ShopDetailActivity) target;
                String phone = (String) payload;
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:".concat(phone)));
                context.startActivity(intent);
                break;
            }
            // Reached by every kind not listed above. For a positive id, addingToCart blocks a new
            // request while it is set. The flag is set before the goods detail request goes out,
            // so rapid taps send only one request, and ApiResponseHandler kind 6 receives the id.
            default: {
                ShopDetailActivity activity = (ShopDetailActivity) target;
                JSONObject item = (JSONObject) payload;
                int id = item.optInt("id", 0);
                if (id > 0) {
                    if (activity.addingToCart) {
                        break;
                    }
                    activity.addingToCart = true;
                    HttpApi.submitForm("/api/goods/detail", HttpApi.mapOf("id", String.valueOf(id)), new ApiResponseHandler(activity, id, (byte) 6));
                }
                break;
            }
        }
    }
}
