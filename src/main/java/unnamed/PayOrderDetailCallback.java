/*
 * Handles three server responses for a payment detail screen, selected by action: 0 fills the
 * page, 1 handles a payment request, and any other value handles a cancel. Every branch skips work
 * once the activity is finishing or destroyed. Every branch also clears the session and opens
 * login on a 401 or 403. Branch 0 copies fields from the data object into the activity and then
 * builds, in order, the status badge, info rows, lottery or coupon card, refund card and footer
 * buttons; the footer comes last because its flags depend on both status and refund_info. Branch 1
 * opens PayWebActivity with jump_url, and the cancel branch finishes the activity on a 200.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.normenex.huibujia.PayOrderDetailActivity;
import com.normenex.huibujia.PayWebActivity;
import com.normenex.huibujia.R;

import java.util.Locale;

import org.json.JSONObject;

/** 支付订单详情回调 */
public final class PayOrderDetailCallback implements ResponseCallback {
    public final byte action;
    public final PayOrderDetailActivity activity;

    /**
     * action is not range-checked; any value other than 0 or 1 runs the cancel branch in both
     * callbacks.
     */
    public PayOrderDetailCallback(PayOrderDetailActivity activity, byte action) {
        this.action = action; this.activity = activity;
    }

    @Override
    public final void onResponse(int httpCode, String errorMsg, JSONObject root) {
        final byte act = action;
        final PayOrderDetailActivity a = activity;
        switch (act) {
            case 0:
                if (!a.isFinishing() && !a.isDestroyed()) {
                    if (httpCode == 401 || httpCode == 403) {
                        // 401 and 403 are treated alike: the stored session is cleared before the
                        // login screen opens.
                        ViewUtils2.clearSession(a);
                        AppUtils.toLogin(a);
                    } else {
                        final JSONObject data = HttpApi.getDataObject(root);
                        // A 200 alone is not enough; a 200 without a data object falls through to
                        // the error toast.
                        if (httpCode == 200 && data != null) {
                            a.infoJson = data;
                            // payStatus receives order_no here and is later shown as the
                            // order-number row.
                            a.payStatus = data.optString("order_no", "");
                            a.amountValue = data.optString("pay_amount", "0.00");
                            a.couponValue = data.optString("category_code", "");
                            a.invoiceValue = data.optString("invoice_file", "");
                            // The invoice layout shows only when invoice_status is positive and
                            // invoice_file is neither empty nor the literal text "null", which
                            // Android's optString returns for a JSON null.
                            a.invoiceLayout.setVisibility(data.optInt("invoice_status", 0) > 0 && !a.invoiceValue.isEmpty() && !"null".equals(a.invoiceValue) ? View.VISIBLE : View.GONE);
                            // A missing status reads as "success". An absent field therefore draws
                            // the default badge and can enable the paid and refund buttons below.
                            final String status = data.optString("status", "success");
                            final String statusText = data.optString("status_text", "");
                            int color;
                            String symbol;
                            // "failed", "pending" and "cancelled" each get their own colour and
                            // symbol; any other text, including "paid", takes the default pair.
                            switch (status) {
                                case "failed":
                                    color = -1880743;
                                    symbol = "!";
                                    break;
                                case "pending":
                                    color = -24765;
                                    symbol = "\u2026";
                                    break;
                                case "cancelled":
                                    color = -6710887;
                                    symbol = "\u2014";
                                    break;
                                default:
                                    color = -15024996;
                                    symbol = "\u2713";
                                    break;
                            }
                            // A new oval drawable is built on each load and set as the badge
                            // background, so no drawable is shared between loads.
                            final GradientDrawable shape = new GradientDrawable();
                            shape.setShape(GradientDrawable.OVAL);
                            shape.setColor(color);
                            a.statusIconText.setBackground(shape);
                            a.statusIconText.setText(symbol);
                            a.statusText.setText(statusText);
                            a.amountText.setText(a.getString(R.string.living_fee_summary_amount, a.amountValue));
                            // infoLayout is emptied first, so a repeated load does not append a
                            // second set of rows.
                            a.infoLayout.removeAllViews();
                            a.addInfoRow(a.getString(R.string.pay_detail_payee), data.optString("payee_name", ""));
                            a.addInfoRow(a.getString(R.string.pay_detail_room), data.optString("room_label", ""));
                            a.addInfoRow(a.getString(R.string.pay_detail_fee_type), data.optString("fee_type", ""));
                            a.addInfoRow(a.getString(R.string.pay_detail_payment_method), data.optString("payment_method_text", ""));
                            a.addInfoRow(a.getString(R.string.pay_detail_order_no), a.payStatus);
                            a.addInfoRow(a.getString(R.string.pay_detail_pay_time), a.textOrDash(data.optString("pay_time", "")));
                            a.addInfoRow(a.getString(R.string.pay_detail_pay_year), a.textOrDash(data.optString("pay_year_text", "")));
                            final JSONObject lottery = data.optJSONObject("lottery");
                            a.refundJson = lottery;
                            final JSONObject coupon = data.optJSONObject("monthly_coupon");
                            // feeName falls back to a fixed default name when fee_type is absent;
                            // the fee-type info row above falls back to "" instead.
                            final String feeName = data.optString("fee_type", "物业费");
                            // can_draw marks a lottery still to be drawn, status 1 marks a drawn
                            // lottery, and a win also needs is_win 1 and a positive prize_amount.
                            final boolean hasLottery = lottery != null && lottery.optBoolean("can_draw", false);
                            final boolean lotteryExists = lottery != null && lottery.optInt("status", 0) == 1;
                            final boolean lotteryWon = lotteryExists && lottery.optInt("is_win", 0) == 1 && lottery.optDouble("prize_amount", 0.0) > 0.0;
                            // A monthly coupon counts only if its source is neither "lottery" nor
                            // "none" (a missing source reads as "system") and its amount parses
                            // above zero. For example, "1,200.00" parses as 1200.0 and qualifies,
                            // while "abc" parses as 0 and does not.
                            final boolean hasMonthlyCoupon = coupon != null && !"lottery".equals(coupon.optString("source", "system")) && !"none".equals(coupon.optString("source", "system")) && parseAmount(coupon.optString("coupon_total_amount", "0")) > 0.0;
                            a.findViewById(R.id.btnLottery).setVisibility(hasLottery ? View.VISIBLE : View.GONE);
                            // The card shows one state at most, in priority order: lottery still
                            // to be drawn, drawn lottery (won or missed), then monthly coupon.
                            // With none of these, the card is hidden.
                            if (hasLottery) {
                                a.couponLayout.setVisibility(View.VISIBLE);
                                a.couponTitleText.setText(R.string.pay_detail_lottery_can_draw);
                                a.couponDescText.setText(a.getString(R.string.pay_detail_lottery_desc, feeName));
                            } else if (lotteryExists) {
                                a.couponLayout.setVisibility(View.VISIBLE);
                                if (lotteryWon) {
                                    a.couponTitleText.setText(a.getString(R.string.pay_detail_lottery_win, lottery.optString("prize_name", "月购券")));
                                    // The win text shows the coupon's coupon_total_amount, not
                                    // prize_amount; with no coupon object it shows 0.
                                    String couponAmount = coupon != null ? coupon.optString("coupon_total_amount", "0") : "0";
                                    try {
                                        // Formats to two decimals with Locale.CHINA, so "1,200"
                                        // becomes "1200.00". parseAmount already maps bad text to
                                        // 0, so the catch only guards String.format.
                                        couponAmount = String.format(Locale.CHINA, "%.2f", parseAmount(couponAmount));
                                    } catch (Exception e) {
                                        // 格式化失败时保留原始金额文本
                                    }
                                    a.couponDescText.setText(a.getString(R.string.pay_detail_lottery_win_desc, couponAmount, lottery.optString("draw_time", "")));
                                } else {
                                    a.couponTitleText.setText(R.string.pay_detail_lottery_miss);
                                    a.couponDescText.setText(R.string.pay_detail_lottery_miss_desc);
                                }
                            } else if (hasMonthlyCoupon) {
                                a.couponLayout.setVisibility(View.VISIBLE);
                                a.couponTitleText.setText(a.getString(R.string.pay_detail_coupon_title, feeName, coupon.optString("coupon_total_amount", "0.00")));
                                a.couponDescText.setText(a.getString(R.string.pay_detail_coupon_desc, coupon.optString("release_ratio", "0"), coupon.optString("installment_count", "1")));
                            } else a.couponLayout.setVisibility(View.GONE);
                            final JSONObject refund = data.optJSONObject("refund_info");
                            if (refund == null) a.refundLayout.setVisibility(View.GONE);
                            else {
                                a.refundLayout.setVisibility(View.VISIBLE);
                                // Refund status 2 uses the success colours, 3 and 4 the cancelled
                                // colours, and any other value (including a missing status, read
                                // as 0) the pending colours.
                                switch (refund.optInt("status", 0)) {
                                    case 2:
                                        ViewUtils2.applyTagStyle(4.0f, a.getColor(R.color.wallet_tag_success_text), a.getColor(R.color.wallet_tag_success_bg), a.refundStatusText, refund.optString("status_text", ""));
                                        break;
                                    case 3:
                                    case 4:
                                        ViewUtils2.applyTagStyle(4.0f, a.getColor(R.color.wallet_tag_cancelled_text), a.getColor(R.color.wallet_tag_cancelled_bg), a.refundStatusText, refund.optString("status_text", ""));
                                        break;
                                    default:
                                        ViewUtils2.applyTagStyle(4.0f, a.getColor(R.color.wallet_tag_pending_text), a.getColor(R.color.wallet_tag_pending_bg), a.refundStatusText, refund.optString("status_text", ""));
                                        break;
                                }
                                // Cleared before adding rows for the same reason as infoLayout: a
                                // reload must not duplicate them.
                                a.refundInfoLayout.removeAllViews();
                                a.addRefundRow(a.getString(R.string.pay_detail_refund_no), refund.optString("refund_no", ""));
                                a.addRefundRow(a.getString(R.string.pay_detail_refund_amount), a.getString(R.string.living_fee_summary_amount, refund.optString("refund_amount", "0.00")));
                                // The coupon-deducted row appears only when coupon_amount is above
                                // zero; optDouble yields 0.0 when the field is missing or not
                                // numeric.
                                if (refund.optDouble("coupon_amount", 0.0) > 0.0) {
                                    a.addRefundRow(a.getString(R.string.pay_detail_coupon_deducted), a.getString(R.string.living_fee_summary_amount, refund.optString("coupon_amount", "0.00")));
                                }

                                // The reason and audit-opinion rows are skipped when empty, while
                                // the created row is always added; refund_time is also skipped
                                // when it is the literal "null".
                                final String reason = refund.optString("reason", "");
                                if (!reason.isEmpty()) {
                                    a.addRefundRow(a.getString(R.string.pay_detail_refund_reason), reason);
                                }

                                a.addRefundRow(a.getString(R.string.pay_detail_refund_created), a.textOrDash(refund.optString("created_at", "")));
                                final String auditOpinion = refund.optString("audit_opinion", "");
                                if (!auditOpinion.isEmpty()) {
                                    a.addRefundRow(a.getString(R.string.pay_detail_refund_opinion), auditOpinion);
                                }
                                final String refundTime = refund.optString("refund_time", "");
                                if (!refundTime.isEmpty() && !"null".equals(refundTime)) {
                                    a.addRefundRow(a.getString(R.string.pay_detail_refund_time), refundTime);
                                }
                            }
                            // Example: status "success", refund_status 0, pay_status 0 and no
                            // refund_info make paid and refundable both true. The footer then
                            // shows the pay-again and refund buttons but hides the pay row. Any
                            // refund_info object turns refundable off.
                            a.pendingPay = "pending".equals(status);
                            a.paid = "success".equals(status) || "paid".equals(status);
                            a.refundable = "success".equals(status) && data.optInt("refund_status", 0) == 0 && data.optInt("pay_status", 0) == 0 && refund == null;
                            a.footerLayout.setVisibility(a.pendingPay || a.paid || a.refundable ? View.VISIBLE : View.GONE);
                            a.payRowLayout.setVisibility(a.pendingPay ? View.VISIBLE : View.GONE);
                            a.payAgainButton.setVisibility(a.paid ? View.VISIBLE : View.GONE);
                            a.refundButton.setVisibility(a.refundable ? View.VISIBLE : View.GONE);
                        } else {
                            // The generic load-failed string is used when the server message is
                            // empty.
                            ToastUtils.show(a, errorMsg.isEmpty() ? a.getString(R.string.detail_load_failed) : errorMsg);
                        }
                    }
                }
                break;
            case 1:
                if (!a.isFinishing() && !a.isDestroyed()) {
                    // paying is cleared on every response that reaches a live activity, before the
                    // auth check, so a login redirect also resets it.
                    a.paying = false;
                    if (httpCode == 401 || httpCode == 403) {
                        ViewUtils2.clearSession(a);
                        AppUtils.toLogin(a);
                    } else {
                        final JSONObject data = HttpApi.getDataObject(root);
                        // Without a data object jumpUrl is "", so even a 200 ends in the
                        // pay-failed toast.
                        final String jumpUrl = data != null ? data.optString("jump_url", "") : "";
                        if (httpCode == 200 && !jumpUrl.isEmpty()) {
                            final Intent intent = new Intent(a, PayWebActivity.class);
                            intent.putExtra("url", jumpUrl);
                            a.startActivity(intent);
                        } else {
                            ToastUtils.show(a, errorMsg.isEmpty() ? a.getString(R.string.pay_detail_pay_failed) : errorMsg);
                        }
                    }
                }
                break;
                default:
                    if (!a.isFinishing() && !a.isDestroyed()) {
                        if (httpCode == 401 || httpCode == 403) {
                            ViewUtils2.clearSession(a);
                            AppUtils.toLogin(a);
                        } else if (httpCode != 200) {
                            // Any failure other than 401 or 403 shows the server message, or
                            // detail_load_failed when that is empty.
                            ToastUtils.show(a, errorMsg.isEmpty() ? a.getString(R.string.detail_load_failed) : errorMsg);
                        } else {
                            ToastUtils.show(a, R.string.pay_detail_cancelled);
                            // On success, the cancel branch shows its confirmation toast and then
                            // closes the detail screen.
                            a.finish();
                        }
                    }
                    break;
            }
    }

    @Override
    public final void onError(String errMsg) {
        // Of the transport-error branches, only the payment branch also clears paying; every
        // branch toasts errMsg unchanged.
        final byte act = action;
        final PayOrderDetailActivity a = activity;
        switch (act) {
            case 0:
                if (!a.isFinishing() && !a.isDestroyed()) {
                    ToastUtils.show(a, errMsg);
                }
                break;
            case 1:
                if (!a.isFinishing() && !a.isDestroyed()) {
                    a.paying = false;
                    ToastUtils.show(a, errMsg);
                }
                break;
                default:
                    if (!a.isFinishing() && !a.isDestroyed()) {
                        ToastUtils.show(a, errMsg);
                    }
                    break;
            }
    }

    /** 解析金额文本（去掉千分位逗号），为空或无法解析时返回 0 */
    private static double parseAmount(String text) {
        // Null input returns 0, just like unparsable text.
        if (text == null) {
            return 0.0;
        }
        try {
            // Commas are removed before parsing, so "2,500.50" gives 2500.5; an empty string makes
            // parseDouble throw and yields 0.
            return Double.parseDouble(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
