package com.normenex.huibujia;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.widget.BottomNav;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.MessageTabClickListener;
import unnamed.TaskRunnable;
import unnamed.BaseActivity;
import unnamed.MessageActionListener;
import unnamed.MessageListCallback;
import unnamed.ApiResponseDispatcher;
import unnamed.ViewUtils;
import unnamed.ImageLoader;
import unnamed.ClickActionListener;
import unnamed.MessageClickListener;
import unnamed.ViewUtils2;
import unnamed.HttpApi;
import unnamed.LoginChecker;

public class MessageActivity extends BaseActivity {

    private static final int TAB_SERVICE = 0;
    private static final int TAB_LOGISTICS = 1;
    private static final int TAB_SYSTEM = 2;
    public static final int DEFAULT_TAB = TAB_SERVICE;

    public LinearLayout messageList;
    public TextView emptyView;
    public TextView footerView;
    public SmartRefreshLayout refreshLayout;

    public final ImageView[] tabIcons = new ImageView[3];
    public final TextView[] tabLabels = new TextView[3];
    public final TextView[] tabBadges = new TextView[3];

    public byte currentTab = TAB_SERVICE;

    public final ArrayList messageLists = new ArrayList(3);
    public final int[] pageNumbers = new int[3];
    public final boolean[] hasMore = new boolean[]{false, true, true};
    public final boolean[] hasLoaded = new boolean[3];
    public final boolean[] loadFailed = new boolean[3];
    public final boolean[] loading = new boolean[3];
    public final boolean[] reachedEnd = new boolean[3];
    public final boolean[] loadMorePending = new boolean[3];

    public boolean firstResume = true;

    public Dialog dialog;
    public BottomNav bottomNav;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TaskRunnable unreadPoller = new TaskRunnable(this, (byte) 11);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) {
            return;
        }

        for (int index = 0; index < 3; index++) {
            messageLists.add(new ArrayList());
        }

        setContentView(R.layout.activity_message);
        ViewUtils2.applyEdgeToEdgePadding(this);

        LinearLayout tabsLayout = (LinearLayout) findViewById(R.id.llTabs);
        messageList = (LinearLayout) findViewById(R.id.llMessageList);
        emptyView = (TextView) findViewById(R.id.tvEmpty);
        footerView = (TextView) findViewById(R.id.tvFooter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        tabIcons[0] = (ImageView) findViewById(R.id.ivTabService);
        tabIcons[1] = (ImageView) findViewById(R.id.ivTabLogistics);
        tabIcons[2] = (ImageView) findViewById(R.id.ivTabSystem);
        tabLabels[0] = (TextView) findViewById(R.id.tvTabService);
        tabLabels[1] = (TextView) findViewById(R.id.tvTabLogistics);
        tabLabels[2] = (TextView) findViewById(R.id.tvTabSystem);
        tabBadges[0] = (TextView) findViewById(R.id.tvBadgeService);
        tabBadges[1] = (TextView) findViewById(R.id.tvBadgeLogistics);
        tabBadges[2] = (TextView) findViewById(R.id.tvBadgeSystem);

        findViewById(R.id.llTabService).setOnClickListener(new MessageTabClickListener(this, (byte) 0));
        findViewById(R.id.llTabLogistics).setOnClickListener(new MessageTabClickListener(this, (byte) 1));
        findViewById(R.id.llTabSystem).setOnClickListener(new MessageTabClickListener(this, (byte) 2));

        bottomNav = (BottomNav) findViewById(R.id.bottomNav);
        ArrayList navItems = new ArrayList();
        navItems.add(new BottomNav.NavItem(R.drawable.nav_1, R.drawable.nav_1_active, getString(R.string.nav_home)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_2, R.drawable.nav_2_active, getString(R.string.nav_coupon)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_3, R.drawable.nav_3_active, getString(R.string.nav_nearby)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_4, R.drawable.nav_4_active, getString(R.string.nav_message)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_5, R.drawable.nav_5_active, getString(R.string.nav_mine)));
        bottomNav.setItems(navItems);
        bottomNav.setSelectedIndex(3);
        bottomNav.setOnItemClickListener(new MessageActionListener(this));

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(currentTab != 0);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnRefreshListener(new MessageActionListener(this));
        refreshLayout.setOnLoadMoreListener(new MessageActionListener(this));

        updateTabStyles();
        renderList();
        loadUnreadCount();
        loadMessages(currentTab, true, false);
    }

    public final void switchTab(int tab) {
        if (currentTab == tab) {
            return;
        }
        currentTab = (byte) tab;
        updateTabStyles();
        refreshLayout.setEnableLoadMore(currentTab != 0);
        if (((List) messageLists.get(tab)).isEmpty()) {
            loadMessages(tab, true, false);
            return;
        }
        renderList();
        loadMessages(tab, true, true);
    }

    public final void updateTabStyles() {
        int[] iconRes = new int[]{R.drawable.ic_msg_service, R.drawable.ic_msg_logistics, R.drawable.ic_msg_system};
        int[] activeIconRes = new int[]{R.drawable.ic_msg_service_active, R.drawable.ic_msg_logistics_active, R.drawable.ic_msg_system_active};

        for (int index = 0; index < 3; index++) {
            boolean isActive = index == currentTab;
            tabIcons[index].setImageResource(isActive ? activeIconRes[index] : iconRes[index]);
            tabLabels[index].setTextColor(isActive ? -15294977 : -10066330);
            tabLabels[index].setTypeface(isActive ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    public final void loadMessages(int tab, boolean refresh, boolean keepData) {
        if (loading[tab]) {
            return;
        }

        int nextPage = 1;
        if (!refresh) {
            if (!hasMore[tab]) {
                return;
            }
            nextPage = pageNumbers[tab] + 1;
        }

        loading[tab] = true;
        if (!refresh) {
            reachedEnd[tab] = true;
        } else if (!keepData) {
            // A full refresh drops the cached items and paging state of this tab
            reachedEnd[tab] = true;
            ((List) messageLists.get(tab)).clear();
            hasMore[tab] = tab != 0;
            pageNumbers[tab] = 0;
            hasLoaded[tab] = false;
            loadFailed[tab] = false;
        }

        if (tab == currentTab) {
            renderList();
        }

        String endpoint;
        if (tab == 0) {
            endpoint = "/api/message/session-list";
        } else if (tab == 1) {
            endpoint = "/api/message/logistics-list";
        } else {
            endpoint = "/api/message/system-list";
        }

        // Sessions are fetched in one large page; the other tabs are paged
        HttpApi.submitForm(endpoint, HttpApi.mapOf(
                "page", String.valueOf(nextPage),
                "pageSize", String.valueOf(tab == 0 ? 100 : 10)
        ), new MessageListCallback(this, tab, refresh, keepData, nextPage));
    }

    public final void renderList() {
        messageList.removeAllViews();
        if (currentTab == TAB_LOGISTICS) {
            messageList.setPadding(ViewUtils2.dpToPx(this, 12.0F), ViewUtils2.dpToPx(this, 8.0F), ViewUtils2.dpToPx(this, 12.0F), 0);
        } else if (currentTab == TAB_SYSTEM) {
            messageList.setPadding(ViewUtils2.dpToPx(this, 12.0F), 0, ViewUtils2.dpToPx(this, 12.0F), 0);
        } else {
            messageList.setPadding(0, 0, 0, 0);
        }

        List currentList = (List) messageLists.get(currentTab);
        for (Object rawItem : currentList) {
            JSONObject item = (JSONObject) rawItem;
            LinearLayout itemView;

            if (currentTab == TAB_SERVICE) {
                itemView = new LinearLayout(this);
                itemView.setOrientation(LinearLayout.HORIZONTAL);
                itemView.setGravity(Gravity.CENTER_VERTICAL);
                itemView.setBackgroundColor(-1);
                itemView.setPadding(ViewUtils2.dpToPx(this, 15.0F), ViewUtils2.dpToPx(this, 10.0F), ViewUtils2.dpToPx(this, 15.0F), ViewUtils2.dpToPx(this, 10.0F));
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.topMargin = ViewUtils2.dpToPx(this, 10.0F);
                itemView.setLayoutParams(itemParams);

                ImageView avatarView = new ImageView(this);
                LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(ViewUtils2.dpToPx(this, 40.0F), ViewUtils2.dpToPx(this, 40.0F));
                avatarParams.rightMargin = ViewUtils2.dpToPx(this, 10.0F);
                avatarView.setLayoutParams(avatarParams);
                avatarView.setBackgroundResource(R.drawable.bg_avatar_placeholder);
                avatarView.setScaleType(ScaleType.CENTER_CROP);
                String avatarUrl = item.optString("merchantLogo");
                if (TextUtils.isEmpty(avatarUrl)) {
                    avatarUrl = "https://assets.example/static/defaults/tx.png";
                }
                ImageLoader.loadRounded(ViewUtils2.dpToPx(this, 40.0F), 20, avatarView, avatarUrl);
                itemView.addView(avatarView);

                LinearLayout textColumn = new LinearLayout(this);
                textColumn.setOrientation(LinearLayout.VERTICAL);
                textColumn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));

                TextView nameView = new TextView(this);
                nameView.setText(item.optString("merchantName", getString(R.string.msg_unknown_merchant)));
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                nameView.setTextColor(-13421773);
                nameView.setSingleLine(true);
                nameView.setEllipsize(TruncateAt.END);
                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                nameParams.bottomMargin = ViewUtils2.dpToPx(this, 4.0F);
                nameView.setLayoutParams(nameParams);
                textColumn.addView(nameView);

                TextView contentView = new TextView(this);
                String content = TextUtils.isEmpty(item.optString("lastContent")) ? getString(R.string.msg_no_message) : item.optString("lastContent");
                ViewUtils.setStyledText(13.0F, 2, -10066330, contentView, content);
                contentView.setSingleLine(true);
                contentView.setEllipsize(TruncateAt.END);
                textColumn.addView(contentView);
                itemView.addView(textColumn);

                LinearLayout rightColumn = new LinearLayout(this);
                rightColumn.setOrientation(LinearLayout.VERTICAL);
                rightColumn.setGravity(Gravity.END);
                LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rightParams.leftMargin = ViewUtils2.dpToPx(this, 10.0F);
                rightColumn.setLayoutParams(rightParams);

                TextView timeView = new TextView(this);
                String timeText = item.optString("updateTime");
                Date parsedDate = parseDate(timeText);
                if (parsedDate == null) {
                    if (timeText == null) {
                        timeText = "";
                    }
                } else {
                    // Within a day: time only; within two days: "yesterday"; otherwise month and day
                    long diff = System.currentTimeMillis() - parsedDate.getTime();
                    Locale chinaLocale = Locale.CHINA;
                    timeText = new SimpleDateFormat("HH:mm", chinaLocale).format(parsedDate);
                    if (diff >= 86400000L) {
                        if (diff < 172800000L) {
                            timeText = getString(R.string.msg_time_yesterday, timeText);
                        } else {
                            timeText = new SimpleDateFormat("MM-dd HH:mm", chinaLocale).format(parsedDate);
                        }
                    }
                }
                timeView.setText(timeText);
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                timeView.setTextColor(-6710887);
                LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                timeParams.bottomMargin = ViewUtils2.dpToPx(this, 4.0F);
                timeView.setLayoutParams(timeParams);
                rightColumn.addView(timeView);

                int unreadCount = item.optInt("unreadCount", 0);
                if (unreadCount > 0) {
                    TextView badgeView = new TextView(this);
                    String badgeText = unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
                    ViewUtils.setStyledText(10.0F, 2, -1, badgeView, badgeText);
                    badgeView.setGravity(Gravity.CENTER);
                    badgeView.setBackgroundResource(R.drawable.bg_badge_red);
                    badgeView.setMinWidth(ViewUtils2.dpToPx(this, 15.0F));
                    badgeView.setPadding(ViewUtils2.dpToPx(this, 3.0F), 0, ViewUtils2.dpToPx(this, 3.0F), 0);
                    badgeView.setSingleLine(true);
                    badgeView.setLayoutParams(new LinearLayout.LayoutParams(-2, ViewUtils2.dpToPx(this, 15.0F)));
                    rightColumn.addView(badgeView);
                }
                itemView.addView(rightColumn);
                itemView.setOnClickListener(new MessageClickListener(this, item, (byte) 0));
            } else if (currentTab == TAB_LOGISTICS) {
                itemView = new LinearLayout(this);
                itemView.setOrientation(LinearLayout.VERTICAL);
                itemView.setBackgroundResource(R.drawable.bg_card_white);
                itemView.setPadding(ViewUtils2.dpToPx(this, 12.0F), ViewUtils2.dpToPx(this, 12.0F), ViewUtils2.dpToPx(this, 12.0F), ViewUtils2.dpToPx(this, 12.0F));
                itemView.setElevation(ViewUtils2.dpToPx(this, 1.0F));
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.bottomMargin = ViewUtils2.dpToPx(this, 10.0F);
                itemView.setLayoutParams(itemParams);

                LinearLayout headerRow = new LinearLayout(this);
                headerRow.setOrientation(LinearLayout.HORIZONTAL);
                headerRow.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headerParams.bottomMargin = ViewUtils2.dpToPx(this, 9.0F);
                headerRow.setLayoutParams(headerParams);

                String status = item.optString("logisticsStatus");
                TextView statusView = new TextView(this);
                statusView.setText(status);
                statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                statusView.setTypeface(Typeface.DEFAULT_BOLD);
                statusView.setPadding(ViewUtils2.dpToPx(this, 9.0F), ViewUtils2.dpToPx(this, 2.0F), ViewUtils2.dpToPx(this, 9.0F), ViewUtils2.dpToPx(this, 2.0F));
                if ("已完成".equals(status) || "已签收".equals(status) || "订单已完成".equals(status)) {
                    statusView.setTextColor(-16268960);
                    statusView.setBackgroundResource(R.drawable.bg_status_done);
                } else if ("运输中".equals(status)) {
                    statusView.setTextColor(-15294977);
                    statusView.setBackgroundResource(R.drawable.bg_status_transit);
                }
                headerRow.addView(statusView);

                View spacer = new View(this);
                spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1.0F));
                headerRow.addView(spacer);

                TextView timeView = new TextView(this);
                timeView.setText((item.optString("date") + " " + item.optString("time")).trim());
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                timeView.setTextColor(-4473925);
                headerRow.addView(timeView);

                TextView arrowView = new TextView(this);
                ViewUtils.setStyledText(11.0F, 2, -3355444, arrowView, ">");
                arrowView.setPadding(ViewUtils2.dpToPx(this, 4.0F), 0, 0, 0);
                headerRow.addView(arrowView);
                itemView.addView(headerRow);

                View divider = new View(this);
                divider.setLayoutParams(new LinearLayout.LayoutParams(-1, ViewUtils2.dpToPx(this, 1.0F)));
                divider.setBackgroundColor(-657931);
                itemView.addView(divider);

                LinearLayout contentRow = new LinearLayout(this);
                contentRow.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentParams.topMargin = ViewUtils2.dpToPx(this, 10.0F);
                contentRow.setLayoutParams(contentParams);

                String goodsImage = item.optString("goodsImage");
                if (!TextUtils.isEmpty(goodsImage)) {
                    ImageView goodsImageView = new ImageView(this);
                    LinearLayout.LayoutParams goodsImageParams = new LinearLayout.LayoutParams(ViewUtils2.dpToPx(this, 70.0F), ViewUtils2.dpToPx(this, 70.0F));
                    goodsImageParams.rightMargin = ViewUtils2.dpToPx(this, 10.0F);
                    goodsImageView.setLayoutParams(goodsImageParams);
                    goodsImageView.setBackgroundResource(R.drawable.bg_shop_placeholder);
                    goodsImageView.setScaleType(ScaleType.CENTER_CROP);
                    ImageLoader.loadRounded(ViewUtils2.dpToPx(this, 70.0F), 6, goodsImageView, goodsImage);
                    contentRow.addView(goodsImageView);
                }

                LinearLayout infoColumn = new LinearLayout(this);
                infoColumn.setOrientation(LinearLayout.VERTICAL);
                infoColumn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));

                String orderNoTitle = getString(R.string.msg_order_no);
                String orderNoValue = item.optString("orderNo");
                if (TextUtils.isEmpty(orderNoValue)) {
                    orderNoValue = "-";
                }
                infoColumn.addView(createDetailRow(orderNoTitle, orderNoValue, -13421773, true, 1));

                String deliveryTitle = getString(R.string.msg_delivery_type);
                String deliveryValue = item.optString("deliveryTypeText");
                if (TextUtils.isEmpty(deliveryValue)) {
                    deliveryValue = "-";
                }
                infoColumn.addView(createDetailRow(deliveryTitle, deliveryValue, -13421773, false, 1));

                String trackingNo = item.optString("trackingNo");
                String receiveTime = item.optString("receiveTime");
                // The tracking row with its copy action is shown only while the parcel is still on its way
                if (!TextUtils.isEmpty(trackingNo) && TextUtils.isEmpty(receiveTime) && !"已完成".equals(status) && !"已签收".equals(status) && !"订单已完成".equals(status)) {
                    LinearLayout trackingRow = new LinearLayout(this);
                    trackingRow.setOrientation(LinearLayout.HORIZONTAL);
                    trackingRow.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams trackingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    trackingParams.bottomMargin = ViewUtils2.dpToPx(this, 3.0F);
                    trackingRow.setLayoutParams(trackingParams);

                    TextView trackingTitle = new TextView(this);
                    trackingTitle.setText(R.string.msg_tracking_no);
                    trackingTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                    trackingTitle.setTextColor(-6710887);
                    trackingTitle.setIncludeFontPadding(false);
                    trackingTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils2.dpToPx(this, 60.0F), -2));
                    trackingRow.addView(trackingTitle);

                    TextView trackingValueView = new TextView(this);
                    ViewUtils.setStyledText(12.5F, 2, -13421773, trackingValueView, trackingNo);
                    trackingValueView.setIncludeFontPadding(false);
                    trackingValueView.setTypeface(Typeface.MONOSPACE);
                    trackingValueView.setSingleLine(true);
                    trackingValueView.setEllipsize(TruncateAt.END);
                    trackingValueView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
                    trackingRow.addView(trackingValueView);

                    TextView copyButton = new TextView(this);
                    copyButton.setText(R.string.msg_copy);
                    copyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5F);
                    copyButton.setTextColor(-15294977);
                    copyButton.setPadding(ViewUtils2.dpToPx(this, 6.0F), 0, 0, 0);
                    copyButton.setOnClickListener(new ClickActionListener(this, trackingNo, (byte) 19));
                    trackingRow.addView(copyButton);
                    infoColumn.addView(trackingRow);
                }

                if (!TextUtils.isEmpty(receiveTime)) {
                    String receiveTitle = getString(R.string.msg_receive_time);
                    Date parsedReceiveTime = parseDate(receiveTime);
                    String receiveValue;
                    if (parsedReceiveTime == null) {
                        receiveValue = receiveTime == null ? "" : receiveTime;
                    } else {
                        receiveValue = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(parsedReceiveTime);
                    }
                    infoColumn.addView(createDetailRow(receiveTitle, receiveValue, -38144, false, 1));
                }

                String pickupAddress = item.optString("pickupAddress");
                if (!TextUtils.isEmpty(pickupAddress)) {
                    String addressTitle = getString(R.string.msg_pickup_address);
                    infoColumn.addView(createDetailRow(addressTitle, pickupAddress, -13421773, false, 2));
                }

                contentRow.addView(infoColumn);
                itemView.addView(contentRow);
                itemView.setOnClickListener(new MessageClickListener(this, item, (byte) 1));
            } else {
                itemView = new LinearLayout(this);
                itemView.setOrientation(LinearLayout.VERTICAL);
                itemView.setBackgroundResource(R.drawable.bg_card_white);
                itemView.setPadding(ViewUtils2.dpToPx(this, 15.0F), ViewUtils2.dpToPx(this, 14.0F), ViewUtils2.dpToPx(this, 15.0F), ViewUtils2.dpToPx(this, 14.0F));
                itemView.setElevation(ViewUtils2.dpToPx(this, 1.0F));
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.topMargin = ViewUtils2.dpToPx(this, 10.0F);
                itemView.setLayoutParams(itemParams);

                boolean isRead = item.optInt("isRead", 0) == 1;
                LinearLayout headerRow = new LinearLayout(this);
                headerRow.setOrientation(LinearLayout.HORIZONTAL);
                headerRow.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headerParams.bottomMargin = ViewUtils2.dpToPx(this, 7.0F);
                headerRow.setLayoutParams(headerParams);

                View dotView = new View(this);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(ViewUtils2.dpToPx(this, 6.0F), ViewUtils2.dpToPx(this, 6.0F));
                dotParams.rightMargin = ViewUtils2.dpToPx(this, 7.0F);
                dotView.setLayoutParams(dotParams);
                if (!isRead) {
                    dotView.setBackgroundResource(R.drawable.bg_dot_red);
                }
                headerRow.addView(dotView);

                TextView titleView = new TextView(this);
                ViewUtils.setJsonText(item, "title", titleView, 2, 15.0F);
                titleView.setTextColor(isRead ? -6710887 : -13421773);
                if (!isRead) {
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                titleView.setSingleLine(true);
                titleView.setEllipsize(TruncateAt.END);
                titleView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
                headerRow.addView(titleView);

                TextView timeView = new TextView(this);
                timeView.setText(formatDisplayTime(item.optString("createTime")));
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                timeView.setTextColor(-6710887);
                LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                timeParams.leftMargin = ViewUtils2.dpToPx(this, 10.0F);
                timeView.setLayoutParams(timeParams);
                headerRow.addView(timeView);

                TextView arrowView = new TextView(this);
                ViewUtils.setStyledText(12.0F, 2, -3355444, arrowView, ">");
                arrowView.setPadding(ViewUtils2.dpToPx(this, 4.0F), 0, 0, 0);
                headerRow.addView(arrowView);
                itemView.addView(headerRow);

                TextView contentView = new TextView(this);
                ViewUtils.setJsonText(item, "content", contentView, 2, 13.0F);
                contentView.setTextColor(-10066330);
                contentView.setLineSpacing(ViewUtils2.dpToPx(this, 2.0F), 1.0F);
                contentView.setMaxLines(2);
                contentView.setEllipsize(TruncateAt.END);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentParams.leftMargin = ViewUtils2.dpToPx(this, 13.0F);
                contentView.setLayoutParams(contentParams);
                itemView.addView(contentView);
                itemView.setOnClickListener(new MessageClickListener(this, item, (byte) 2));
            }

            messageList.addView(itemView);
        }

        boolean shouldShowEmpty = currentList.isEmpty() && !reachedEnd[currentTab] && (hasLoaded[currentTab] || loadFailed[currentTab]);
        emptyView.setVisibility(shouldShowEmpty ? View.VISIBLE : View.GONE);

        if (((List) messageLists.get(currentTab)).isEmpty()) {
            footerView.setVisibility(View.GONE);
            return;
        }

        // The "no more" footer only applies to the paged tabs once nothing is left to load
        if (reachedEnd[currentTab] || loadFailed[currentTab] || hasMore[currentTab] || currentTab == 0) {
            footerView.setVisibility(View.GONE);
            return;
        }

        String footerText = getString(R.string.coupon_no_more);
        footerView.setText(footerText);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setOnClickListener(null);
    }

    public final LinearLayout createDetailRow(String title, String value, int valueColor, boolean bold, int maxLines) {
        LinearLayout rowLayout = new LinearLayout(this);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.bottomMargin = ViewUtils2.dpToPx(this, 3.0F);
        rowLayout.setLayoutParams(rowParams);

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        titleView.setTextColor(-6710887);
        titleView.setIncludeFontPadding(false);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils2.dpToPx(this, 60.0F), -2));
        rowLayout.addView(titleView);

        TextView valueView = new TextView(this);
        ViewUtils.setStyledText(12.5F, 2, valueColor, valueView, value);
        valueView.setIncludeFontPadding(false);
        valueView.setMaxLines(maxLines);
        valueView.setEllipsize(TruncateAt.END);
        if (bold) {
            valueView.setTypeface(Typeface.MONOSPACE);
        }
        valueView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        rowLayout.addView(valueView);
        return rowLayout;
    }

    public final void finishLoading(boolean isRefresh, boolean hasData, boolean success) {
        if (refreshLayout == null) {
            return;
        }

        if (isRefresh && !hasData) {
            refreshLayout.finishRefresh(0, success, null);
        } else {
            refreshLayout.finishLoadMore(0, success, false);
        }

        refreshLayout.setEnableLoadMore(currentTab != 0 && hasMore[currentTab]);
    }

    public final void loadUnreadCount() {
        HttpApi.submitForm("/api/message/unread-count", null, new ApiResponseDispatcher(this, (byte) 4));
    }

    public final void finishPendingLoadMore(int tab) {
        if (!loadMorePending[tab] || refreshLayout == null) {
            return;
        }
        loadMorePending[tab] = false;
        refreshLayout.finishLoadMore(0, true, false);
    }

    public final void updateTabBadge(int tab, int unreadCount) {
        TextView badgeView = tabBadges[tab];
        if (unreadCount <= 0) {
            badgeView.setVisibility(View.GONE);
            return;
        }
        badgeView.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        badgeView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public static Date parseDate(String value) {
        if (!TextUtils.isEmpty(value)) {
            String[] patterns = new String[]{
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd HH:mm",
                    "yyyy/MM/dd HH:mm"
            };
            for (int index = 0; index < patterns.length; index++) {
                String pattern = patterns[index];
                try {
                    return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    public static String formatDisplayTime(String createTime) {
        Date parsedDate = parseDate(createTime);
        if (parsedDate != null) {
            Calendar target = Calendar.getInstance();
            target.setTime(parsedDate);
            Calendar now = Calendar.getInstance();
            String pattern = target.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    ? "MM-dd HH:mm"
                    : "yyyy-MM-dd HH:mm";
            return new SimpleDateFormat(pattern, Locale.CHINA).format(parsedDate);
        }
        return createTime == null ? "" : createTime;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages((Object) null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        handler.removeCallbacks(unreadPoller);
    }

    @Override
    public final void onResume() {
        super.onResume();
        handler.removeCallbacks(unreadPoller);
        handler.postDelayed(unreadPoller, 10000L);
        if (firstResume) {
            firstResume = false;
            return;
        }

        loadUnreadCount();
        loadMessages(currentTab, true, true);
    }

    public static void setReadTag(TextView agreementView, boolean isRead) {
        agreementView.setText(isRead ? R.string.msg_detail_read : R.string.msg_detail_unread);
        agreementView.setTextColor(isRead ? -6710887 : -26624);
        agreementView.setBackgroundResource(isRead ? R.drawable.bg_tag_read : R.drawable.bg_tag_unread);
    }
}
