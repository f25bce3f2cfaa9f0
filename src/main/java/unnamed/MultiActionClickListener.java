/*
 * One click handler serves many screens. The mode byte picks a branch in onClick, and target holds
 * the object that branch casts to and acts on. The constructor pair must match, or the cast throws
 * ClassCastException only when the view is clicked. Each branch does one of four things: starts
 * another activity, runs checks that end in a toast, sends a request through HttpApi with a
 * response dispatcher, or builds a dialog whose buttons get further listeners. Mode 14 has its own
 * constructor, every other mode uses the generic one, and any mode without its own case reaches
 * the TopBar branch.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.normenex.huibujia.AddHouseActivity;
import com.normenex.huibujia.AddressEditActivity;
import com.normenex.huibujia.AddressListActivity;
import com.normenex.huibujia.AfterSaleDetailActivity;
import com.normenex.huibujia.InvoiceViewActivity;
import com.normenex.huibujia.MerchantChatActivity;
import com.normenex.huibujia.MerchantDashboardActivity;
import com.normenex.huibujia.MerchantQrCodeActivity;
import com.normenex.huibujia.MerchantWithdrawActivity;
import com.normenex.huibujia.MonthCouponSendActivity;
import com.normenex.huibujia.NearbyActivity;
import com.normenex.huibujia.OrderDetailActivity;
import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.PickupPointEditActivity;
import com.normenex.huibujia.PickupPointListActivity;
import com.normenex.huibujia.PromoterApplyActivity;
import com.normenex.huibujia.PromoterIntroActivity;
import com.normenex.huibujia.PropertyQrCodeActivity;
import com.normenex.huibujia.QuickPayActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.RechargeRecordDetailActivity;
import com.normenex.huibujia.RefundApplyActivity;
import com.normenex.huibujia.SelectHouseActivity;
import com.normenex.huibujia.widget.TopBar;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Values 0 to 22 have their own cases in onClick; every other value, including negative bytes,
     * treats the target as a TopBar.
     */
    public final byte mode;
    /**
     * Kept as Object so one field can hold any screen or helper; each branch casts it to the one
     * type it expects.
     */
    public final Object target;

    // Resets the given amount field to zero (mode 14)
    public MultiActionClickListener(OrderPayActivity activity, EditText target) {
        // The activity argument is not stored; only the EditText is kept, and mode 14 writes into
        // it.
        this.mode = 14;
        this.target = target;
    }

    /**
     * Generic constructor: the caller must pair the mode with a target of the exact type that
     * branch casts to.
     */
    public MultiActionClickListener(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        // Used only by mode 15, where 1 records that the field was showing masked text before the
        // click.
        int i = 0;
        Object target = this.target;
        switch (mode) {
            case 0:
                AddressListActivity addressListActivity = (AddressListActivity) target;
                // Opens the address editor with a bare intent that carries no extras.
                addressListActivity.startActivity(new Intent((Context) addressListActivity, AddressEditActivity.class));
                return;
            case 1:
                AfterSaleDetailActivity afterSaleDetailActivity = (AfterSaleDetailActivity) target;
                // All four strings are resolved before anything is shown. The success and failure
                // texts go to the ConfirmDialogClickListener, which is passed alongside the
                // mine_confirm label.
                String string = afterSaleDetailActivity.getString(R.string.aad_confirm_title);
                String string2 = afterSaleDetailActivity.getString(R.string.aad_confirm_message);
                String string3 = afterSaleDetailActivity.getString(R.string.aad_confirm_success);
                String string4 = afterSaleDetailActivity.getString(R.string.aad_confirm_failed);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(afterSaleDetailActivity);
                builder.setTitle(string);
                builder.setMessage(string2);
                builder.setNegativeButton(R.string.mine_cancel, null);
                builder.setPositiveButton(R.string.mine_confirm, new ConfirmDialogClickListener(afterSaleDetailActivity, string3, string4, (byte) 0));
                builder.show();
                return;
            case 2:
                InputHolder inputHolder = (InputHolder) target;
                EditText editText = inputHolder.editText;
                // Nothing happens when the holder has no EditText. Otherwise the text is cleared
                // in place first and the icon state is refreshed afterwards, so the icon matches
                // the now-empty field.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    inputHolder.refreshIconState();
                    return;
                }
                return;
            case 3:
                ((Refreshable) target).refresh();
                return;
            case 4:
                InvoiceViewActivity invoiceViewActivity = (InvoiceViewActivity) target;
                String str = invoiceViewActivity.invoiceFile;
                try {
                    // invoiceFile is parsed as a URI and handed to whichever app handles
                    // ACTION_VIEW. Any exception from parsing or from startActivity, such as no
                    // app able to open it, is caught and turned into a toast instead of a crash.
                    invoiceViewActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                    return;
                } catch (Exception unused) {
                    ToastUtils.show(invoiceViewActivity, R.string.invoice_open_failed);
                    return;
                }
            case 5:
                MerchantChatActivity merchantChatActivity = (MerchantChatActivity) target;
                merchantChatActivity.sendMessage();
                return;
            case 6:
                MerchantDashboardActivity merchantDashboardActivity = (MerchantDashboardActivity) target;
                merchantDashboardActivity.startActivity(new Intent((Context) merchantDashboardActivity, MerchantQrCodeActivity.class));
                return;
            case 7:
                MerchantQrCodeActivity merchantQrCodeActivity = (MerchantQrCodeActivity) target;
                // A generated bitmap is required; without one only a toast appears. From API 29
                // on, the save runs without checking the storage permission. Below that, it runs
                // only if WRITE_EXTERNAL_STORAGE is already granted (result 0); otherwise the
                // permission is requested, and 3101 identifies this request when the result comes
                // back.
                if (merchantQrCodeActivity.qrBitmap == null) {
                    ToastUtils.show(merchantQrCodeActivity, R.string.mq_generate_failed);
                    return;
                } else if (Build.VERSION.SDK_INT >= 29 || LoginChecker.checkSelfPermission(merchantQrCodeActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    merchantQrCodeActivity.saveQrToGallery();
                    return;
                } else {
                    LoginChecker.requestPermissions(merchantQrCodeActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 3101);
                    return;
                }
            case 8:
                // Only dismisses the dialog given as target; nothing else is touched.
                Dialog dialog = (AlertDialog) target;
                Pattern pattern = MerchantWithdrawActivity.PHONE_PATTERN;
                dialog.dismiss();
                return;
            case 9:
                MonthCouponSendActivity monthCouponSendActivity = (MonthCouponSendActivity) target;
                monthCouponSendActivity.loadDetail();
                return;
            case 10:
                NearbyActivity nearbyActivity = (NearbyActivity) target;
                // Passes true, the same argument the NearbyFragment branch below uses.
                nearbyActivity.requestLocation(true);
                return;
            case 11:
                ((NearbyFragment) target).requestLocation(true);
                return;
            case 12:
                QrCodeHelper qrCodeHelper = (QrCodeHelper) target;
                // qrSize serves as the code id and pendingFlag as the wait left before another
                // refresh. A positive wait blocks the refresh with a toast showing that number. A
                // non-positive id is rejected before any request. For example, pendingFlag 3 shows
                // 3 and sends nothing, while pendingFlag 0 with qrSize 42 sends a refresh for id
                // 42.
                int codeId = qrCodeHelper.qrSize;
                OrderDetailActivity orderDetailActivity = qrCodeHelper.activity;
                int waitSeconds = qrCodeHelper.pendingFlag;
                if (waitSeconds > 0) {
                    ToastUtils.show(orderDetailActivity, orderDetailActivity.getString(R.string.order_detail_verify_refresh_wait, new Object[]{Integer.valueOf(waitSeconds)}));
                    return;
                } else if (codeId <= 0) {
                    ToastUtils.show(orderDetailActivity, R.string.order_detail_verify_refresh_failed);
                    return;
                } else {
                    // The wait is set to 5 before the request goes out, so another tap hits the
                    // wait toast instead of sending a second refresh. The label shows the same 5,
                    // and qrRefreshListener is scheduled on the activity's handler 1000 ms later.
                    qrCodeHelper.pendingFlag = 5;
                    TextView textView = qrCodeHelper.actionText;
                    textView.setText(orderDetailActivity.getString(R.string.order_detail_verify_refreshing, new Object[]{5}));
                    orderDetailActivity.handler.postDelayed(qrCodeHelper.qrRefreshListener, 1000);
                    // The id is sent as a form field, and the reply is routed through
                    // ApiResponseDispatcher in mode 11 with the helper as its target.
                    HttpApi.submitForm("/api/order/refresh-code", HttpApi.mapOf("id", String.valueOf(codeId)), new ApiResponseDispatcher(qrCodeHelper, (byte) 11));
                    return;
                }
            case 13:
                OrderPayActivity orderPayActivity = (OrderPayActivity) target;
                // The confirmation sheet is built only while canSubmit is false; when it is true
                // the click does nothing. selectDefaultChannel runs first, before the pay-method
                // label below reads selectedChannel.
                if (!orderPayActivity.canSubmit) {
                    orderPayActivity.selectDefaultChannel();
                    View inflate = LayoutInflater.from(orderPayActivity).inflate(R.layout.dialog_order_pay_confirm, (ViewGroup) null);
                    ((TextView) inflate.findViewById(R.id.tvShopName)).setText(orderPayActivity.lastPayType);
                    ((TextView) inflate.findViewById(R.id.tvOrderAmount)).setText(orderPayActivity.getString(R.string.order_pay_amount_value, new Object[]{orderPayActivity.formatMoney(orderPayActivity.payAmount)}));
                    TextView textView2 = (TextView) inflate.findViewById(R.id.tvPayMethod);
                    // When nothing remains to pay after deductions (getRemainingAmount() at or
                    // below zero), the balance label is used. Otherwise the first channel item
                    // whose code equals selectedChannel supplies its label, and if none matches,
                    // the pending label is shown.
                    if (orderPayActivity.getRemainingAmount() <= 0.0d) {
                        string = orderPayActivity.getString(R.string.order_pay_method_balance);
                    } else {
                        Iterator it = orderPayActivity.channelItems.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                OrderPayChannel orderItemWrapper = (OrderPayChannel) it.next();
                                if (orderItemWrapper.type.equals(orderPayActivity.selectedChannel)) {
                                    string = orderItemWrapper.name;
                                    break;
                                }
                            } else {
                                string = orderPayActivity.getString(R.string.order_pay_method_pending);
                                break;
                            }
                        }
                    }
                    textView2.setText(string);
                    LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.llSubOrders);
                    LayoutInflater from = LayoutInflater.from(orderPayActivity);
                    // Builds one sub-order view per extraItems record, each with one goods row per
                    // entry in its goods list. Rows are inflated with attachToRoot false so they
                    // get the parent's layout params, then added explicitly.
                    Iterator it2 = orderPayActivity.extraItems.iterator();
                    while (it2.hasNext()) {
                        Record record = (Record) it2.next();
                        View inflate2 = from.inflate(R.layout.item_order_pay_sub_order, linearLayout, false);
                        ((TextView) inflate2.findViewById(R.id.tvSubMerchant)).setText(record.title);
                        ((TextView) inflate2.findViewById(R.id.tvSubDelivery)).setText(record.subtitle);
                        ((TextView) inflate2.findViewById(R.id.tvSubTotal)).setText(orderPayActivity.getString(R.string.order_pay_sub_total, new Object[]{orderPayActivity.formatMoney(record.price)}));
                        LinearLayout linearLayout2 = (LinearLayout) inflate2.findViewById(R.id.llGoods);
                        Iterator it3 = record.tags.iterator();
                        while (it3.hasNext()) {
                            OrderPayGoods goodsItem = (OrderPayGoods) it3.next();
                            View inflate3 = from.inflate(R.layout.item_order_pay_goods, linearLayout2, false);
                            ImageView imageView = (ImageView) inflate3.findViewById(R.id.ivGoods);
                            // The image is loaded only for a non-empty URL, at a size of 50 dp
                            // converted to pixels for this screen; an empty URL leaves the
                            // ImageView as inflated.
                            if (!goodsItem.image.isEmpty()) {
                                String imageUrl = goodsItem.image;
                                int dpToPx = ViewUtils2.dpToPx(orderPayActivity, 50.0f);
                                ImageLoader.loadRounded(dpToPx, 6, imageView, imageUrl);
                            }
                            ((TextView) inflate3.findViewById(R.id.tvGoodsName)).setText(goodsItem.name);
                            ((TextView) inflate3.findViewById(R.id.tvGoodsPrice)).setText(orderPayActivity.getString(R.string.order_pay_amount_value, new Object[]{orderPayActivity.formatMoney(goodsItem.price)}));
                            ((TextView) inflate3.findViewById(R.id.tvGoodsQuantity)).setText(orderPayActivity.getString(R.string.order_pay_goods_quantity, new Object[]{Integer.valueOf(goodsItem.quantity)}));
                            linearLayout2.addView(inflate3);
                        }
                        linearLayout.addView(inflate2);
                    }
                    LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(R.id.llDetails);
                    // Each balanceItems entry becomes a deduction row. One more row is then
                    // appended for the actual amount to pay, getRemainingAmount(), in larger bold
                    // text with a fixed colour, so it always comes last.
                    Iterator it4 = orderPayActivity.balanceItems.iterator();
                    while (it4.hasNext()) {
                        ItemRecord2 itemRecord2 = (ItemRecord2) it4.next();
                        View inflate4 = from.inflate(R.layout.item_order_pay_detail, linearLayout3, false);
                        ((TextView) inflate4.findViewById(R.id.tvDetailLabel)).setText(itemRecord2.subtitle);
                        ((TextView) inflate4.findViewById(R.id.tvDetailValue)).setText(orderPayActivity.getString(R.string.order_pay_deduct_value, new Object[]{orderPayActivity.formatMoney(itemRecord2.marketPrice)}));
                        linearLayout3.addView(inflate4);
                    }
                    View inflate5 = from.inflate(R.layout.item_order_pay_detail, linearLayout3, false);
                    TextView textView3 = (TextView) inflate5.findViewById(R.id.tvDetailLabel);
                    TextView textView4 = (TextView) inflate5.findViewById(R.id.tvDetailValue);
                    textView3.setText(R.string.order_pay_actual_pay);
                    textView3.setTextSize(16.0f);
                    textView3.setTextColor(orderPayActivity.getColor(R.color.text_primary));
                    textView4.setText(orderPayActivity.getString(R.string.order_pay_amount_value, new Object[]{orderPayActivity.formatMoney(orderPayActivity.getRemainingAmount())}));
                    textView4.setTextSize(16.0f);
                    textView4.setTextColor(-45745);
                    textView4.setTypeface(null, Typeface.BOLD);
                    linearLayout3.addView(inflate5);
                    Dialog dialog2 = new Dialog(orderPayActivity);
                    // Feature 1 (Window.FEATURE_NO_TITLE) must be requested before setContentView,
                    // as Android requires for window features.
                    dialog2.requestWindowFeature(1);
                    dialog2.setContentView(inflate);
                    Window window = dialog2.getWindow();
                    // The window gets a transparent background, a 0.6 dim behind, full width, 85%
                    // of screen height and bottom gravity, so it sits along the bottom edge. For example, on a 2000 px tall screen the dialog
                    // is 1700 px high.
                    if (window != null) {
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        window.setDimAmount(0.6f);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((float) orderPayActivity.getResources().getDisplayMetrics().heightPixels) * 0.85f));
                        window.setGravity(Gravity.BOTTOM);
                    }
                    // Close uses DismissClickListener in mode 6. The final pay button gets a
                    // ClickHandler in mode 6 that holds the activity, the button and this dialog.
                    inflate.findViewById(R.id.btnClose).setOnClickListener(new DismissClickListener(dialog2, (byte) 6));
                    View finalPayButton = (TextView) inflate.findViewById(R.id.btnFinalPay);
                    finalPayButton.setOnClickListener(new ClickHandler(orderPayActivity, finalPayButton, dialog2, (byte) 6));
                    dialog2.show();
                    return;
                }
                return;
            case 14:
                ((EditText) target).setText(OrderPayActivity.formatAmount(0.0d));
                return;
            case 15:
                PasswordToggleEndIcon passwordToggleEndIcon = (PasswordToggleEndIcon) target;
                TextView textView5 = passwordToggleEndIcon.editText;
                if (textView5 != null) {
                    // The caret position is saved before the transformation is swapped and
                    // restored afterwards if it was not negative, so the cursor stays where the
                    // user left it.
                    int selectionEnd = textView5.getSelectionEnd();
                    TextView textView6 = passwordToggleEndIcon.editText;
                    // Masked means the current method is a PasswordTransformationMethod. Any other
                    // method, including none, counts as visible and gets masked on this click.
                    if (textView6 != null && (textView6.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        i = 1;
                    }
                    if (i != 0) {
                        passwordToggleEndIcon.editText.setTransformationMethod(null);
                    } else {
                        passwordToggleEndIcon.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordToggleEndIcon.editText.setSelection(selectionEnd);
                    }
                    passwordToggleEndIcon.refreshIconState();
                    return;
                }
                return;
            case 16:
                PickupPointListActivity pickupPointListActivity = (PickupPointListActivity) target;
                pickupPointListActivity.startActivity(new Intent((Context) pickupPointListActivity, PickupPointEditActivity.class));
                return;
            case 17:
                PromoterIntroActivity promoterIntroActivity = (PromoterIntroActivity) target;
                promoterIntroActivity.startActivity(new Intent((Context) promoterIntroActivity, PromoterApplyActivity.class));
                return;
            case 18:
                PropertyQrCodeActivity propertyQrCodeActivity = (PropertyQrCodeActivity) target;
                if (propertyQrCodeActivity.qrBitmap == null) {
                    ToastUtils.show(propertyQrCodeActivity, R.string.prop_qr_generate_failed);
                    return;
                } else if (Build.VERSION.SDK_INT >= 29 || LoginChecker.checkSelfPermission(propertyQrCodeActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    propertyQrCodeActivity.saveQrCode();
                    return;
                } else {
                    LoginChecker.requestPermissions(propertyQrCodeActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 3201);
                    return;
                }
            case 19:
                QuickPayActivity quickPayActivity = (QuickPayActivity) target;
                // Acts only while the pay button is enabled. The button is disabled below before
                // the request, so repeated taps send nothing while it stays disabled.
                if (quickPayActivity.payButton.isEnabled()) {
                    String amountText = quickPayActivity.amountInput.getText().toString();
                    // Normalises the typed amount: a leading dot gets a 0 prefix and trailing dots
                    // are stripped, so ".5" becomes "0.5" and "12." becomes "12". Empty or
                    // unparsable text counts as 0.
                    if (amountText.startsWith(".")) {
                        amountText = "0".concat(amountText);
                    }
                    while (amountText.endsWith(".")) {
                        amountText = amountText.substring(0, amountText.length() - 1);
                    }
                    double amount;
                    if (amountText.isEmpty() || ".".equals(amountText)) {
                        amount = 0.0d;
                    } else {
                        try {
                            amount = Double.parseDouble(amountText);
                        } catch (NumberFormatException unused2) {
                            amount = 0.0d;
                        }
                    }
                    // A zero or negative amount stops here with a toast, before the button is
                    // disabled, so the user can correct it and retry.
                    if (amount <= 0.0d) {
                        ToastUtils.show(quickPayActivity, R.string.quick_pay_amount_required);
                        return;
                    }
                    quickPayActivity.payButton.setEnabled(false);
                    quickPayActivity.payButton.setText(R.string.quick_pay_creating);
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    linkedHashMap.put("merchant_id", String.valueOf(quickPayActivity.merchantId));
                    // The cleaned text, not the parsed double, is sent as amount, so "0.5" goes
                    // out exactly as normalised. The LinkedHashMap keeps the parameters in
                    // insertion order.
                    linkedHashMap.put("amount", amountText);
                    linkedHashMap.put("remark", quickPayActivity.remarkInput.getText().toString());
                    HttpApi.submitParams("/api/order/quick-pay-create", linkedHashMap, new ApiResponseDispatcher(quickPayActivity, (byte) 20));
                    return;
                }
                return;
            case 20:
                RechargeRecordDetailActivity rechargeRecordDetailActivity = (RechargeRecordDetailActivity) target;
                // The refund confirmation is set up only while refundInProgress is true; otherwise
                // the click does nothing. DialogClickListener2 in mode 19 is attached with the
                // apply-refund label.
                if (rechargeRecordDetailActivity.refundInProgress) {
                    androidx.appcompat.app.AlertDialog.Builder refundDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(rechargeRecordDetailActivity);
                    refundDialogBuilder.setTitle(R.string.detail_refund_confirm_title);
                    refundDialogBuilder.setMessage(R.string.detail_refund_confirm_message);
                    refundDialogBuilder.setNegativeButton(R.string.recharge_cancel, null);
                    refundDialogBuilder.setPositiveButton(R.string.detail_apply_refund, new DialogClickListener2(rechargeRecordDetailActivity, (byte) 19));
                    refundDialogBuilder.show();
                    return;
                }
                return;
            case 21:
                RefundApplyActivity refundApplyActivity = (RefundApplyActivity) target;
                // Checks run in order, first for missing order items and then for a missing reason
                // code. The first failure shows its toast and stops. Only when both pass is
                // DialogClickListener2 in mode 20 attached with the confirm label.
                if (refundApplyActivity.orderItems.isEmpty()) {
                    ToastUtils.show(refundApplyActivity, R.string.rfa_empty_goods);
                    return;
                } else if (refundApplyActivity.selectedReasonCode.isEmpty()) {
                    ToastUtils.show(refundApplyActivity, R.string.rfa_required_reason);
                    return;
                } else {
                    androidx.appcompat.app.AlertDialog.Builder confirmDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(refundApplyActivity);
                    confirmDialogBuilder.setTitle(R.string.asa_confirm_title);
                    confirmDialogBuilder.setMessage(R.string.rfa_confirm_message);
                    confirmDialogBuilder.setNegativeButton(R.string.mine_cancel, null);
                    confirmDialogBuilder.setPositiveButton(R.string.mine_confirm, new DialogClickListener2(refundApplyActivity, (byte) 20));
                    confirmDialogBuilder.show();
                    return;
                }
            case 22:
                SelectHouseActivity selectHouseActivity = (SelectHouseActivity) target;
                Intent intent = new Intent((Context) selectHouseActivity, AddHouseActivity.class);
                // Sends the current category to AddHouseActivity and starts it for a result under
                // request code 201.
                intent.putExtra("category", selectHouseActivity.category);
                selectHouseActivity.startActivityForResult(intent, 201);
                return;
            default:
                // Any mode without its own case treats the target as a TopBar and finishes its
                // host activity, doing nothing when getActivity returns null.
                TopBar topBar = (TopBar) target;
                Activity activity = topBar.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
        }
    }
}
