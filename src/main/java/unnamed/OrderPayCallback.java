/*
 * Turns the server's replies for an order payment screen into state and views on the
 * OrderPayActivity it holds, with the mode byte choosing which reply is expected. Mode 0 handles
 * loading the order details: it fills the activity's sub-order, balance and channel lists from the
 * response, rebuilds the balance and channel rows, then restarts the per-second countdown task.
 * Any other mode handles the result of a payment submission, which opens a web page from a
 * returned URL, reports success, or shows a failure message. Both paths skip all work once the
 * activity is finishing or destroyed, and both treat HTTP 401 and 403 as an expired login.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.PayWebActivity;
import com.normenex.huibujia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves one request; the activity and mode are fixed at construction and read again
 * on every callback.
 */
public final class OrderPayCallback implements ResponseCallback {
    public final OrderPayActivity activity;
    /**
     * 0 selects the order details handler; every other value, in both onResponse and onError,
     * selects the payment result handler.
     */
    public final byte mode;

    public OrderPayCallback(OrderPayActivity orderPayActivity, byte b) {
        mode = b;
        activity = orderPayActivity;
    }

    /**
     * Dispatches on mode, and each branch returns early, so nothing after an error or an expired
     * login runs.
     */
    @Override
    public final void onResponse(int code, String message, JSONObject response) {
        byte b = mode;
        OrderPayActivity activity = this.activity;
        switch (b) {
            case 0:
                // Cleared before the lifecycle check, so it is false even when the reply is
                // dropped because the activity is going away.
                activity.canSubmit = false;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // 401 and 403 skip all parsing and go straight to the login-expired message
                    // further down.
                    if (code != 401 && code != 403) {
                        if (code != 200) {
                            activity.showError();
                            return;
                        }
                        // A null data object gives a null orderInfo and the same error path, so
                        // dataObject is known to be non-null from here on.
                        JSONObject dataObject = HttpApi.getDataObject(response);
                        JSONObject orderInfo = dataObject == null ? null : dataObject.optJSONObject("orderInfo");
                        if (orderInfo == null) {
                            activity.showError();
                            return;
                        }
                        ArrayList<OrderPayChannel> channels = activity.channelItems;
                        ArrayList<ItemRecord2> balances = activity.balanceItems;
                        // payAmount falls back to totalAmount when it is missing, zero or
                        // negative; e.g. payAmount 0 with totalAmount 25.5 gives 25.5.
                        activity.payAmount = orderInfo.optDouble("payAmount", 0.0d);
                        if (activity.payAmount <= 0.0d) {
                            activity.payAmount = orderInfo.optDouble("totalAmount", 0.0d);
                        }
                        String expireText = orderInfo.optString("payExpireTime", "");
                        long expireTime = 0;
                        // The absolute deadline is parsed in the default time zone; a parse
                        // failure is swallowed and leaves expireTime at 0, which sends control to
                        // the countdown fallback.
                        if (expireText != null && !expireText.isEmpty()) {
                            try {
                                Date parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(expireText);
                                if (parse != null) {
                                    expireTime = parse.getTime();
                                }
                            } catch (Exception unused) {
                            }
                        }
                        activity.lastUpdateTime = expireTime;
                        if (activity.lastUpdateTime <= 0) {
                            // Fall back to a "mm:ss" countdown counted from now
                            String countdown = orderInfo.optString("countdown", "");
                            // Reset so that a countdown that is empty, malformed or not positive
                            // leaves no deadline at all; with 0, the countdown text below is never
                            // set.
                            activity.lastUpdateTime = 0;
                            if (!(countdown == null || countdown.isEmpty())) {
                                // Only exactly two parts count: "05:30" gives 5 * 60 + 30 = 330
                                // seconds, so the deadline is now plus 330000 ms, while "1:05:30"
                                // splits into three parts and is ignored, and "00:00" gives 0 and
                                // is ignored.
                                String[] split = countdown.split(":");
                                if (split.length == 2) {
                                    try {
                                        int minutes = Integer.parseInt(split[0]) * 60;
                                        int totalSeconds = Integer.parseInt(split[1]) + minutes;
                                        if (totalSeconds > 0) {
                                            activity.lastUpdateTime = System.currentTimeMillis() + (((long) totalSeconds) * 1000);
                                        }
                                    } catch (NumberFormatException unused2) {
                                    }
                                }
                            }
                        }
                        // subOrders is cleared even when the array is absent, but lastPayType is
                        // rewritten only when the array is present.
                        JSONArray subOrderArray = dataObject.optJSONArray("subOrders");
                        ArrayList<Record> subOrders = activity.extraItems;
                        subOrders.clear();
                        if (subOrderArray != null) {
                            for (int i2 = 0; i2 < subOrderArray.length(); i2++) {
                                JSONObject subOrderJson = subOrderArray.optJSONObject(i2);
                                if (subOrderJson != null) {
                                    Record subOrder = new Record();
                                    // Each sub-order keeps the merchant name, delivery type name
                                    // and pay amount, and its goods are collected into its tags
                                    // list.
                                    subOrder.title = subOrderJson.optString("merchantName", "");
                                    subOrder.subtitle = subOrderJson.optString("deliveryTypeName", "");
                                    subOrder.price = subOrderJson.optDouble("payAmount", 0.0d);
                                    JSONArray goodsArray = subOrderJson.optJSONArray("goodsList");
                                    if (goodsArray != null) {
                                        for (int i3 = 0; i3 < goodsArray.length(); i3++) {
                                            JSONObject goodsJson = goodsArray.optJSONObject(i3);
                                            if (goodsJson != null) {
                                                OrderPayGoods goods = new OrderPayGoods();
                                                goods.name = goodsJson.optString("name", "");
                                                goods.image = goodsJson.optString("image", "");
                                                goods.price = goodsJson.optDouble("price", 0.0d);
                                                // quantity defaults to 1, not 0, when a goods entry
                                                // omits it; price defaults to 0.0 and the text
                                                // fields to "".
                                                goods.quantity = goodsJson.optInt("quantity", 1);
                                                subOrder.tags.add(goods);
                                            }
                                        }
                                    }
                                    subOrders.add(subOrder);
                                }
                            }
                            // lastPayType becomes the first merchant name, followed by a count
                            // suffix from the string resource when there are several; e.g. three
                            // sub-orders give the first name plus the suffix formatted with 3.
                            if (subOrders.isEmpty()) {
                                activity.lastPayType = "";
                            } else {
                                String shopTitle = subOrders.get(0).title;
                                if (subOrders.size() > 1) {
                                    shopTitle = shopTitle + activity.getString(R.string.order_pay_shop_suffix, Integer.valueOf(subOrders.size()));
                                }
                                activity.lastPayType = shopTitle;
                            }
                        }
                        JSONArray balanceArray = dataObject.optJSONArray("balanceList");
                        balances.clear();
                        if (balanceArray != null) {
                            for (int i4 = 0; i4 < balanceArray.length(); i4++) {
                                JSONObject balanceJson = balanceArray.optJSONObject(i4);
                                if (balanceJson != null) {
                                    ItemRecord2 balance = new ItemRecord2();
                                    balance.enabled = true;
                                    balance.title = balanceJson.optString("type", "");
                                    balance.subtitle = balanceJson.optString("name", "");
                                    balance.price = balanceJson.optDouble("available", 0.0d);
                                    balance.stock = balanceJson.optInt("max_ratio", 0);
                                    balance.costPrice = balanceJson.optDouble("max_use_by_ratio", 0.0d);
                                    // Overwrites the true set above, so only an explicit false in
                                    // the JSON disables an entry.
                                    balance.enabled = balanceJson.optBoolean("enabled", true);
                                    balance.imageUrl = balanceJson.optString("disabled_reason", "");
                                    // Zeroed here and filled only after sorting, because
                                    // getMaxUsable is called with each entry's final position in
                                    // the sorted list.
                                    balance.marketPrice = 0.0d;
                                    balances.add(balance);
                                }
                            }
                            // Sorting must come before the loop below, so that the index passed to
                            // getMaxUsable is the sorted index, which is also the index later
                            // given to that row's listeners.
                            Collections.sort(balances, new SortKeyComparator((byte) 4));
                            for (int i5 = 0; i5 < balances.size(); i5++) {
                                ItemRecord2 sortedBalance = balances.get(i5);
                                sortedBalance.marketPrice = activity.getMaxUsable(i5);
                            }
                        }
                        JSONArray channelArray = dataObject.optJSONArray("payChannels");
                        channels.clear();
                        if (channelArray != null) {
                            for (int i6 = 0; i6 < channelArray.length(); i6++) {
                                JSONObject channelJson = channelArray.optJSONObject(i6);
                                if (channelJson != null) {
                                    OrderPayChannel channel = new OrderPayChannel();
                                    channel.type = channelJson.optString("type", "");
                                    channel.name = channelJson.optString("name", "");
                                    channel.tip = channelJson.optString("tip", "");
                                    channel.selected = channelJson.optBoolean("selected", false);
                                    channels.add(channel);
                                }
                            }
                            // Type matching ignores case and works on substrings, so "ALIPAY_APP"
                            // counts as Alipay.
                            boolean hasAlipay = false;
                            for (OrderPayChannel listedChannel : channels) {
                                String listedType = listedChannel.type;
                                if ((listedType == null ? "" : listedType.toLowerCase(Locale.ROOT)).contains("alipay")) {
                                    hasAlipay = true;
                                    break;
                                }
                            }
                            // Without an Alipay channel, the list is replaced by Alipay alone
                            if (!hasAlipay && !channels.isEmpty()) {
                                // The replacement is preselected, and its name and tip come from
                                // string resources; an empty server list is left empty instead.
                                OrderPayChannel alipayChannel = new OrderPayChannel();
                                alipayChannel.type = "alipay";
                                alipayChannel.name = activity.getString(R.string.order_pay_channel_alipay_name);
                                alipayChannel.tip = activity.getString(R.string.order_pay_channel_alipay_tip);
                                alipayChannel.selected = true;
                                channels.clear();
                                channels.add(alipayChannel);
                            }
                            // The selection is reset on every load that has a channel array, and a
                            // default is picked only while something remains to pay; with nothing
                            // left, or a null pick, it stays "".
                            activity.selectedChannel = "";
                            if (activity.getRemainingAmount() > 0.0d) {
                                String defaultChannel = activity.pickDefaultChannel();
                                if (defaultChannel != null) {
                                    activity.selectedChannel = defaultChannel;
                                }
                            }
                        }
                        LayoutInflater from = LayoutInflater.from(activity);
                        // The container and the holder list are cleared together, so balanceViews
                        // index i stays aligned with balances index i and with the index that each
                        // row's seek bar and manual button listeners capture.
                        activity.balanceLayout.removeAllViews();
                        ArrayList<BalanceViewHolder> balanceViews = activity.balanceViews;
                        balanceViews.clear();
                        for (int i7 = 0; i7 < balances.size(); i7++) {
                            ItemRecord2 balanceItem = balances.get(i7);
                            View inflate = from.inflate(R.layout.item_order_pay_balance, activity.balanceLayout, false);
                            BalanceViewHolder balanceViewHolder = new BalanceViewHolder();
                            balanceViewHolder.view = inflate;
                            balanceViewHolder.disabledTip = inflate.findViewById(R.id.tvDisabledTip);
                            balanceViewHolder.icon = inflate.findViewById(R.id.tvIcon);
                            balanceViewHolder.name = inflate.findViewById(R.id.tvName);
                            balanceViewHolder.available = inflate.findViewById(R.id.tvAvailable);
                            balanceViewHolder.manualButton = inflate.findViewById(R.id.btnManual);
                            balanceViewHolder.use = inflate.findViewById(R.id.tvUse);
                            balanceViewHolder.maxTip = inflate.findViewById(R.id.tvMaxTip);
                            balanceViewHolder.couponRule = inflate.findViewById(R.id.tvCouponRule);
                            balanceViewHolder.seekBar = (SeekBar) inflate.findViewById(R.id.skUse);
                            // Entries whose type is "monthCoupon" get the coupon icon and
                            // background; every other type gets the balance ones.
                            balanceViewHolder.icon.setText("monthCoupon".equals(balanceItem.title) ? activity.getString(R.string.order_pay_icon_coupon) : activity.getString(R.string.order_pay_icon_balance));
                            balanceViewHolder.icon.setBackgroundResource("monthCoupon".equals(balanceItem.title) ? R.drawable.bg_pay_icon_coupon : R.drawable.bg_pay_icon_balance);
                            balanceViewHolder.name.setText(balanceItem.subtitle);
                            balanceViewHolder.available.setText(activity.getString(R.string.order_pay_available_total, activity.formatMoney(balanceItem.price)));
                            balanceViewHolder.seekBar.setOnSeekBarChangeListener(new AmountSeekListener(activity, i7));
                            balanceViewHolder.manualButton.setOnClickListener(new OrderPayClickListener(activity, i7, (byte) 0));
                            balanceViews.add(balanceViewHolder);
                            activity.balanceLayout.addView(inflate);
                        }
                        LayoutInflater from2 = LayoutInflater.from(activity);
                        activity.channelsLayout.removeAllViews();
                        ArrayList<View> channelViews = activity.channelViews;
                        channelViews.clear();
                        for (int i8 = 0; i8 < channels.size(); i8++) {
                            OrderPayChannel channelItem = channels.get(i8);
                            View inflate2 = from2.inflate(R.layout.item_order_pay_channel, activity.channelsLayout, false);
                            // Only the first channel row hides its divider (GONE), so dividers
                            // appear only between rows.
                            inflate2.findViewById(R.id.viewDivider).setVisibility(i8 == 0 ? View.GONE : View.VISIBLE);
                            TextView iconView = inflate2.findViewById(R.id.tvIcon);
                            String type = channelItem.type;
                            if (type == null) {
                                type = "";
                            }
                            String lowerCase = type.toLowerCase(Locale.ROOT);
                            // WeChat is tested first, so a type naming both WeChat and Alipay gets
                            // the WeChat icon; a type that matches neither shows the balance icon.
                            boolean isWechat = lowerCase.contains("wechat") || lowerCase.contains("wxpay") || lowerCase.contains("weixin");
                            boolean contains = lowerCase.contains("alipay");
                            if (isWechat) {
                                iconView.setText(activity.getString(R.string.order_pay_icon_wechat));
                                iconView.setBackgroundResource(R.drawable.bg_pay_icon_wechat);
                            } else if (!contains) {
                                iconView.setText(activity.getString(R.string.order_pay_icon_balance));
                                iconView.setBackgroundResource(R.drawable.bg_pay_icon_balance);
                            } else {
                                iconView.setText(activity.getString(R.string.order_pay_icon_alipay));
                                iconView.setBackgroundResource(R.drawable.bg_pay_icon_alipay);
                            }
                            ((TextView) inflate2.findViewById(R.id.tvChannelName)).setText(channelItem.name);
                            ((TextView) inflate2.findViewById(R.id.tvChannelTip)).setText(channelItem.tip);
                            // The row index is captured so the click can be matched to the same
                            // entry in channelItems.
                            inflate2.setOnClickListener(new OrderPayClickListener(activity, i8, (byte) 1));
                            channelViews.add(inflate2);
                            activity.channelsLayout.addView(inflate2);
                        }
                        // Runs after both lists and all row views have been rebuilt, so it sees
                        // the new data.
                        activity.updateViews();
                        Handler handler = activity.handler;
                        TaskRunnable taskRunnable = activity.countdownTask;
                        // Any earlier countdown task is removed before a new one is posted, so a
                        // reload never leaves two tasks ticking on the same handler.
                        if (taskRunnable != null) {
                            handler.removeCallbacks(taskRunnable);
                        }
                        TaskRunnable countdownRunnable = new TaskRunnable(activity, (byte) 14);
                        activity.countdownTask = countdownRunnable;
                        // The first tick runs after one second; the text is also set right away
                        // below, so it does not have to wait for that tick.
                        handler.postDelayed(countdownRunnable, 1000);
                        if (activity.lastUpdateTime > 0) {
                            TextView textView = activity.countdownText;
                            Object[] formatArgs = new Object[1];
                            Object[] timeParts = new Object[2];
                            // Remaining whole seconds, clamped at 0 for a past deadline; e.g. 330
                            // s formats as "05:30", and 3725 s as "62:05", since minutes are not
                            // capped at 59.
                            long max = Math.max(0, (activity.lastUpdateTime - System.currentTimeMillis()) / 1000);
                            timeParts[0] = Long.valueOf(max / 60);
                            timeParts[1] = Long.valueOf(max % 60);
                            formatArgs[0] = String.format(Locale.CHINA, "%02d:%02d", timeParts);
                            textView.setText(activity.getString(R.string.order_pay_countdown, formatArgs));
                            return;
                        }
                        return;
                    }
                    // Reached only for 401 and 403; unlike the other failures, showError is not
                    // called here.
                    LoginChecker.onLoginExpired(activity, R.string.order_pay_login_expired);
                }
                return;
            default:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (code != 401 && code != 403) {
                        JSONObject payResult = HttpApi.getDataObject(response);
                        // A 200 reply without a data object is treated as a failure too.
                        if (code != 200 || payResult == null) {
                            // Message precedence: payMessage from the data object first, then the
                            // server's message, then the generic retry string.
                            String payMessage = payResult == null ? "" : payResult.optString("payMessage", "");
                            if (payMessage.isEmpty()) {
                                if (message.isEmpty()) {
                                    message = activity.getString(R.string.order_pay_failed_retry);
                                }
                            } else {
                                message = payMessage;
                            }
                            activity.showFailureDialog(message);
                            return;
                        }
                        String jumpUrl = payResult.optString("jump_url", "");
                        if (!jumpUrl.isEmpty()) {
                            // The order number and current time go into the order_pay_prefs
                            // preferences before the web page starts; apply() writes them
                            // asynchronously.
                            activity.getSharedPreferences("order_pay_prefs", 0).edit()
                                    .putString("pending_order_pay", activity.orderNo)
                                    .putLong("pending_order_pay_time", System.currentTimeMillis())
                                    .apply();
                            Intent intent = new Intent(activity, PayWebActivity.class);
                            intent.putExtra("url", jumpUrl);
                            activity.startActivity(intent);
                        } else if ("SUCCESS".equals(payResult.optString("payStatus", ""))) {
                            ToastUtils.show(activity, R.string.order_pay_success);
                            // The follow-up action runs on the activity's handler 1200 ms after
                            // the success toast.
                            activity.handler.postDelayed(new ActionRunnable2(this, (byte) 18), 1200);
                        } else {
                            // A 200 reply with no jump URL and a status other than "SUCCESS" still
                            // counts as a failure.
                            String failMessage = payResult.optString("payMessage", "");
                            activity.showFailureDialog(failMessage.isEmpty() ? activity.getString(R.string.order_pay_failed_retry) : failMessage);
                        }
                    } else {
                        LoginChecker.onLoginExpired(activity, R.string.order_pay_login_expired);
                    }
                }
                return;
        }
    }

    /**
     * Called when no HTTP reply arrives: mode 0 shows a load-failed toast plus the error view, and
     * every other mode shows the network failure message.
     */
    @Override
    public final void onError(String message) {
        byte b = mode;
        OrderPayActivity activity = this.activity;
        switch (b) {
            case 0:
                // As in onResponse, cleared before the lifecycle check.
                activity.canSubmit = false;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, R.string.order_pay_load_failed);
                    activity.showError();
                }
                return;
            default:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.showFailureDialog(activity.getString(R.string.order_pay_network_failed));
                }
                return;
        }
    }
}
