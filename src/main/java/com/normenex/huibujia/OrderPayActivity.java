/*
 * Lets the user pay an order by splitting the amount between stored balances and one external
 * payment channel. onCreate reads the order number, binds the views and sends the pay-init
 * request. Shared state is kept in index-aligned lists: balanceItems with balanceViews, and
 * channelItems with channelViews. In each ItemRecord2, marketPrice holds the amount chosen from
 * that balance. getRemainingAmount and getMaxUsable derive the amounts from that state,
 * updateViews redraws everything from it, and submitPayment sends the final split. onResume checks
 * a pending-payment marker kept in shared preferences.
 */
package com.normenex.huibujia;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.WeakHashMap;

import unnamed.ActionRunnable2;
import unnamed.BalanceViewHolder;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.InsetsHelper;
import unnamed.InsetsPaddingListener;
import unnamed.ItemRecord2;
import unnamed.LoginChecker;
import unnamed.MultiActionClickListener;
import unnamed.MultiTask;
import unnamed.InputRefreshTask;
import unnamed.OrderPayCallback;
import unnamed.OrderPayChannel;
import unnamed.Record;
import unnamed.StringConcat;
import unnamed.TaskRunnable;
import unnamed.ToastUtils;
import unnamed.ViewInsetsRequester;
import unnamed.ViewRegistry;

public class OrderPayActivity extends BaseActivity {
    public static final int DEFAULT_FLAG;

    /**
     * Groups thousands and always shows two decimals, so 12345.6 is shown as "12,345.60".
     */
    public final DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");
    /**
     * balanceItems and balanceViews are read at the same index in updateViews, so balanceViews
     * must never be longer than balanceItems. The same holds for channelViews against
     * channelItems.
     */
    public final ArrayList<ItemRecord2> balanceItems = new ArrayList<>();
    public final ArrayList<BalanceViewHolder> balanceViews = new ArrayList<>();
    public final ArrayList<OrderPayChannel> channelItems = new ArrayList<>();
    public final ArrayList<View> channelViews = new ArrayList<>();
    public final ArrayList<Record> extraItems = new ArrayList<>();
    /**
     * Runs on the main looper. onDestroy removes countdownTask from this handler, and onResume
     * posts its delayed action here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public String orderNo = "";
    public double payAmount;
    public String lastPayType = "";
    /**
     * Empty means no channel has been chosen. selectDefaultChannel only fills it while it is
     * empty.
     */
    public String selectedChannel = "";
    public boolean loading;
    public boolean canSubmit = true;
    public TaskRunnable countdownTask;
    public StringBuilder textBuffer;
    public long lastUpdateTime;

    public LinearLayout errorLayout;
    public LinearLayout contentLayout;
    public LinearLayout balanceLayout;
    public LinearLayout channelsLayout;
    public LinearLayout submitLayout;
    public TextView payAmountText;
    public TextView countdownText;
    public TextView noPayTipText;
    public TextView confirmButton;

    public MultiTask loadingDialog;
    /** The pay-password digits typed so far and the task that redraws the boxes from them. */
    public StringBuilder passwordInput;
    public InputRefreshTask refreshTask;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Locale.CHINA keeps a dot as the decimal separator, so the string can be sent as a parameter.
     * For example, 7.5 becomes "7.50".
     */
    public static String formatAmount(double v) {
        return String.format(Locale.CHINA, "%.2f", v);
    }

    /**
     * Rounds to whole cents through Math.round. For example, 2.678 becomes 267.8 cents, then 268,
     * then 2.68.
     */
    public static double roundAmount(double v) {
        return (Math.round(v * 100.0d)) / 100.0d;
    }

    /**
     * Subtracts the rounded sum of every chosen balance amount from payAmount and clamps the
     * result at zero. With payAmount 100 and balances using 30 and 25.5, it returns 44.50. If the
     * balances sum to 120, it returns 0.
     */
    public final double getRemainingAmount() {
        double total = payAmount;
        double paid = 0.0d;
        int idx = 0;
        for (int cnt = balanceItems.size(); idx < cnt; idx++) {
            paid += balanceItems.get(idx).marketPrice;
        }
        return roundAmount(Math.max(0.0d, total - roundAmount(paid)));
    }

    /**
     * Picks a channel in priority order, matching case-insensitively. First choice is any type
     * containing "alipay", then one containing "wechat", "wxpay" or "weixin". Next is the first
     * available item, and last the first item's type. It returns null only when channelItems is
     * empty; the last two passes can still return a null type.
     */
    public final String pickDefaultChannel() {
        for (int i = 0; i < channelItems.size(); i++) {
            OrderPayChannel item = channelItems.get(i);
            String type = item.type != null ? item.type.toLowerCase(Locale.ROOT) : "";
            if (type.contains("alipay")) return item.type;
        }
        for (int i = 0; i < channelItems.size(); i++) {
            OrderPayChannel item = channelItems.get(i);
            String type = item.type != null ? item.type.toLowerCase(Locale.ROOT) : "";
            if (type.contains("wechat") || type.contains("wxpay") || type.contains("weixin")) return item.type;
        }
        for (int i = 0; i < channelItems.size(); i++) {
            OrderPayChannel item = channelItems.get(i);
            if (item.selected) return item.type;
        }
        return channelItems.isEmpty() ? null : channelItems.get(0).type;
    }

    public final void selectDefaultChannel() {
        // Does nothing once nothing remains to pay, or when a channel is already set, so a user's
        // choice is never overwritten.
        if (getRemainingAmount() <= 0.0d || !selectedChannel.isEmpty()) return;
        String def = pickDefaultChannel();
        if (def != null) {
            selectedChannel = def;
            updateViews();
        }
    }

    /**
     * Recomputes actualPayAmount at send time. Only balances with a positive amount are sent, and
     * their indexes stay contiguous. With uses of 0, 10 and 5, balanceList[0] is the second record
     * and balanceList[1] the third. LinkedHashMap keeps the insertion order.
     */
    public final void submitPayment(String payType) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("orderNo", orderNo);
        params.put("payType", payType);
        params.put("actualPayAmount", formatAmount(getRemainingAmount()));
        int idx = 0;
        for (int i = 0; i < balanceItems.size(); i++) {
            ItemRecord2 rec = balanceItems.get(i);
            if (!(rec.marketPrice <= 0.0d)) {
                params.put(StringConcat.concat("balanceList[", idx, "][type]"), rec.title);
                params.put("balanceList[" + idx + "][use]", formatAmount(rec.marketPrice));
                idx++;
            }
        }
        // Uses callback tag 1; the pay-init request in onCreate uses tag 0.
        HttpApi.submitParams("/api/order/submit-payment", params, new OrderPayCallback(this, (byte) 1));
    }

    /**
     * The cap starts from payAmount minus the other balances' chosen amounts, so this record's own
     * current share is not deducted. With payAmount 100, others using 70 and rec.price 50, the cap
     * is 30. For "monthCoupon" with costPrice 20, it drops to 20. A disabled record always gets 0.
     */
    public final double getMaxUsable(int index) {
        ItemRecord2 rec = balanceItems.get(index);
        if (!rec.enabled) return 0.0d;
        double otherSum = 0.0d;
        for (int i = 0; i < balanceItems.size(); i++) {
            if (i != index) otherSum += balanceItems.get(i).marketPrice;
        }
        double max = Math.min(rec.price, Math.max(0.0d, payAmount - otherSum));
        if ("monthCoupon".equals(rec.title) && rec.costPrice > 0.0d) {
            max = Math.min(max, rec.costPrice);
        }
        return roundAmount(Math.max(0.0d, max));
    }

    public final String formatMoney(double v) {
        // Rounds to two decimals before the BigDecimal is built, so binary noise in the double
        // cannot add extra digits to the output.
        return moneyFormat.format(new BigDecimal(formatAmount(v)));
    }

    /**
     * Redraws the whole screen from the current state and can be called again at any time.
     */
    public final void updateViews() {
        boolean hasRemaining = getRemainingAmount() > 0.0d;
        payAmountText.setText(getString(R.string.order_pay_amount_value, formatMoney(payAmount)));
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        submitLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < balanceViews.size(); i++) {
            ItemRecord2 rec = balanceItems.get(i);
            BalanceViewHolder h = balanceViews.get(i);
            double usable = getMaxUsable(i);
            // A record also counts as disabled when its cap is zero, for example when the other
            // balances already cover the order.
            boolean disabled = !rec.enabled || rec.price <= 0.0d || usable <= 0.0d;

            h.view.setAlpha(rec.enabled ? 1.0f : 0.55f);
            h.disabledTip.setVisibility(rec.enabled ? View.GONE : View.VISIBLE);
            // Shows the default disabled string when rec.imageUrl is empty, and otherwise shows
            // that field's text.
            h.disabledTip.setText(rec.imageUrl.isEmpty() ? getString(R.string.order_pay_method_disabled) : rec.imageUrl);

            // The progress bar works in integer cents, so a cap of 12.34 gives max 1234. The max
            // is set before the progress because ProgressBar clamps progress to the current max.
            h.seekBar.setMax((int) Math.round(usable * 100.0d));
            h.seekBar.setEnabled(rec.enabled);
            h.seekBar.setProgress((int) Math.round(rec.marketPrice * 100.0d));
            h.use.setText(formatMoney(rec.marketPrice));

            h.manualButton.setEnabled(!disabled);
            h.manualButton.setTextColor(getColor(disabled ? R.color.meta_gray : R.color.white));

            // The half-cent tolerance keeps float error from showing the hint when the cap equals
            // the price. With price 50 and a cap of 49.99, the hint is shown.
            boolean showMax = usable < rec.price - 0.005d;
            h.maxTip.setVisibility(showMax ? View.VISIBLE : View.GONE);
            if (showMax) {
                h.maxTip.setText(getString(R.string.order_pay_max_for_order, formatMoney(usable)));
            }

            boolean showCoupon = "monthCoupon".equals(rec.title) && rec.enabled && rec.stock > 0;
            h.couponRule.setVisibility(showCoupon ? View.VISIBLE : View.GONE);
            if (showCoupon) {
                h.couponRule.setText(getString(R.string.order_pay_coupon_rule, rec.stock));
            }
        }

        // The channel list shows only while money remains. The no-pay tip shows only when balances
        // exist and cover everything.
        channelsLayout.setVisibility(hasRemaining && !channelItems.isEmpty() ? View.VISIBLE : View.GONE);
        noPayTipText.setVisibility(!hasRemaining && !balanceItems.isEmpty() ? View.VISIBLE : View.GONE);

        for (int i = 0; i < channelViews.size(); i++) {
            View row = channelViews.get(i);
            OrderPayChannel opt = channelItems.get(i);
            // The selected row also shows the remaining amount, that is, what the channel will
            // charge.
            boolean selected = opt.type.equals(selectedChannel);
            View radio = row.findViewById(R.id.viewRadio);
            radio.setBackgroundResource(selected ? R.drawable.bg_radio_on : R.drawable.bg_radio_off);
            TextView amt = (TextView) row.findViewById(R.id.tvChannelAmount);
            amt.setVisibility(selected ? View.VISIBLE : View.GONE);
            if (selected) {
                amt.setText(getString(R.string.order_pay_amount_value, formatMoney(getRemainingAmount())));
            }
        }
    }

    public final void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        submitLayout.setVisibility(View.GONE);
    }

    public final void showFailureDialog(String msg) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(R.string.order_pay_failed_title);
        dlg.setMessage(msg);
        dlg.setPositiveButton(R.string.order_pay_ok, null);
        dlg.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check fails, the method returns before the layout is set, so every view field
        // stays null.
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_order_pay);
        orderNo = getIntent().getStringExtra("order_no");
        if (orderNo == null || orderNo.isEmpty()) {
            ToastUtils.show(this, R.string.order_pay_no_order_no);
            finish();
            return;
        }
        // The value is trimmed only after the null and empty check.
        orderNo = orderNo.trim();
        errorLayout = (LinearLayout) findViewById(R.id.llError);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        balanceLayout = (LinearLayout) findViewById(R.id.llBalance);
        channelsLayout = (LinearLayout) findViewById(R.id.llChannels);
        submitLayout = (LinearLayout) findViewById(R.id.llSubmit);
        payAmountText = (TextView) findViewById(R.id.tvPayAmount);
        countdownText = (TextView) findViewById(R.id.tvCountdown);
        noPayTipText = (TextView) findViewById(R.id.tvNoPayTip);
        confirmButton = (TextView) findViewById(R.id.btnConfirm);
        // The XML bottom padding is read before the listener is attached, so the listener receives
        // the original value.
        if (Build.VERSION.SDK_INT >= 35) {
            int padding = submitLayout.getPaddingBottom();
            WeakHashMap registry = ViewRegistry.views;
            InsetsHelper.setListener(submitLayout, new InsetsPaddingListener(padding, (byte) 1));
            ViewInsetsRequester.request(submitLayout);
        }
        confirmButton.setOnClickListener(new MultiActionClickListener(this, (byte) 13));
        // Reopens submission before the pay-init request is sent.
        canSubmit = true;
        HttpApi.submitParams("/api/order/pay-init", HttpApi.mapOf("orderNo", orderNo), new OrderPayCallback(this, (byte) 0));
    }

    @Override
    public final void onDestroy() {
        // Removes the pending countdown so it cannot run against a destroyed activity.
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
            countdownTask = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("order_pay_prefs", 0);
        String pending = prefs.getString("pending_order_pay", "");
        if (pending != null && !pending.isEmpty()) {
            long time = prefs.getLong("pending_order_pay_time", 0L);
            // The marker is removed before its age is checked, so it is handled at most once, even
            // when stale.
            prefs.edit().remove("pending_order_pay").remove("pending_order_pay_time").apply();
            // Acts only if the marker was written within 300000 ms, then shows a toast and runs
            // action 17 after 1200 ms.
            if (System.currentTimeMillis() - time <= 300000L) {
                ToastUtils.show(this, R.string.order_pay_processing);
                handler.postDelayed(new ActionRunnable2(this, (byte) 17), 1200L);
            }
        }
    }
}
