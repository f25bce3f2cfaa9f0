/*
 * Hosts the main tabbed screen. After a login check it builds five tab fragments and adds them all
 * to one container, with every tab hidden except the first. It then wires the bottom navigation
 * and the top bar to those fragments. Every tab change goes through switchTab, which swaps which
 * fragment is visible, moves the nav highlight and title, and refreshes the message or mine tab on
 * arrival. Each resume checks for a pending lottery, and the coupon month notice check is gated so
 * it never overlaps that request or a dialog already on screen.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normenex.huibujia.widget.BottomNav;
import com.normenex.huibujia.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionDispatcher;
import unnamed.BaseActivity;
import unnamed.BaseActivity2;
import unnamed.BaseFragment;
import unnamed.CouponListFragment;
import unnamed.CouponNoticeDialog;
import unnamed.HomeResponseCallback;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.LotteryDialog;
import unnamed.MainActivityCallback;
import unnamed.MessageFragment;
import unnamed.MineFragment;
import unnamed.MineResponseCallback;
import unnamed.NearbyFragment;
import unnamed.TopBarActionListener;
import unnamed.ViewUtils2;

/**
 * 主框架 Activity
 * 包含 5 个 Tab Fragment（首页/优惠券/附近/消息/我的）
 * 使用 BottomNav + 手动 show/hide Fragment 管理
 */
public class HomeActivity extends BaseActivity implements MainActivityCallback {

    /** 各 Tab 对应的顶部标题 */
    public static final int[] TAB_TITLES = {R.string.app_name, R.string.nav_coupon, R.string.nav_nearby, R.string.nav_message, R.string.nav_mine};

    /**
     * Item order must match the fragments array, because a clicked index is used to select the
     * fragment at the same position.
     */
    public BottomNav bottomNav;
    /** 顶部标题栏 */
    public TopBar topBar;

    /**
     * One fragment per tab, indexed 0 to 4 in the same order as TAB_TITLES and the nav items;
     * switchTab uses one number to index all three.
     */
    public final BaseFragment[] fragments = new BaseFragment[5];
    /**
     * Stays -1 until onCreate commits the first tab; after that it is always a valid index into
     * fragments.
     */
    public int currentTabIndex = -1;
    /**
     * True between onResume and onPause; both remote checks return early while it is false, so no
     * check starts while the screen is in the background.
     */
    public boolean fragmentVisible;
    /**
     * Set before the lottery request is sent; while it is true, both checks return early, so the
     * coupon notice waits for the lottery request.
     */
    public boolean lotteryPendingChecking;
    /**
     * Set before the notice request, so a repeated call returns early while this flag is still
     * set.
     */
    public boolean couponMonthNoticeChecking;
    public LotteryDialog lotteryDialog;
    public CouponNoticeDialog couponMonthNoticeDialog;

    /**
     * Bound to the main looper; its queued callbacks are dropped on pause and on destroy.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the login check fails the method returns before any layout is set, so none of the
        // fields below is initialized.
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_home);
        ViewUtils2.setupPage(this);

        topBar = findViewById(R.id.mainHeader);
        topBar.setOnActionClickListener(new TopBarActionListener(this, (byte) 0));
        topBar.setOnAction2ClickListener(new TopBarActionListener(this, (byte) 1));

        // 创建 5 个 Tab Fragment
        fragments[0] = new BaseActivity2();
        fragments[1] = new CouponListFragment();
        fragments[2] = new NearbyFragment();
        fragments[3] = new MessageFragment();
        fragments[4] = new MineFragment();

        // 添加所有 Fragment 到容器并先隐藏，只显示第一个
        FragmentManager fm = getSupportFragmentManager();
        // All five fragments are added and hidden in one transaction, then the first is shown, so
        // a later tab switch only toggles visibility and each fragment keeps its state.
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After a recreation (a rotation) the manager has restored the old tabs; they go, so
            // the new ones stand alone and tab 0 is the one shown.
            Fragment restored = fm.findFragmentByTag("tab_" + i);
            if (restored != null) ft.remove(restored);
            ft.add(R.id.fragmentContainer, fragments[i], "tab_" + i);
            ft.hide(fragments[i]);
        }
        ft.show(fragments[0]);
        ft.commit();
        // Must name the fragment shown above, since switchTab hides fragments[currentTabIndex]
        // first.
        currentTabIndex = 0;

        // 初始化底部导航
        bottomNav = findViewById(R.id.bottomNav);
        List<BottomNav.NavItem> navItems = new ArrayList<>();
        navItems.add(new BottomNav.NavItem(R.drawable.nav_1, R.drawable.nav_1_active, getString(R.string.nav_home)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_2, R.drawable.nav_2_active, getString(R.string.nav_coupon)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_3, R.drawable.nav_3_active, getString(R.string.nav_nearby)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_4, R.drawable.nav_4_active, getString(R.string.nav_message)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_5, R.drawable.nav_5_active, getString(R.string.nav_mine)));
        bottomNav.setItems(navItems);
        // Highlights the same index as the visible fragment.
        bottomNav.setSelectedIndex(currentTabIndex);

        bottomNav.setOnItemClickListener(new ActionDispatcher(this, (byte) 2));
    }

    @Override
    public final void onDestroy() {
        // Drops pending callbacks so none runs after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Cleared before the callbacks are removed, so any check called from here on returns
        // early.
        fragmentVisible = false;
        mainHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set before the check, because checkPendingLottery returns at once while it is false.
        fragmentVisible = true;
        checkPendingLottery();
    }

    public final void checkCouponMonthNotice() {
        // Skips the check while the screen is hidden or no token is stored.
        if (!fragmentVisible || ViewUtils2.getToken(this).isEmpty()) return;
        // Yields to an in-flight lottery request or to any dialog already showing, so the notice
        // never overlaps the lottery flow.
        if (couponMonthNoticeChecking || lotteryPendingChecking || hasBlockingGlobalDialog()) return;
        couponMonthNoticeChecking = true;
        HttpApi.submitForm("/api/coupon-month/notice", null, new HomeResponseCallback(this, (byte) 1));
    }

    public final void checkPendingLottery() {
        if (!fragmentVisible || ViewUtils2.getToken(this).isEmpty()) return;
        // Unlike the notice check, this ignores couponMonthNoticeChecking, so the lottery check is
        // never held back by a pending notice request.
        if (lotteryPendingChecking || hasBlockingGlobalDialog()) return;
        lotteryPendingChecking = true;
        HttpApi.submitForm("/api/lottery/pending", null, new HomeResponseCallback(this, (byte) 0));
    }

    /**
     * A null dialog counts as not showing.
     */
    public final boolean hasBlockingGlobalDialog() {
        if (lotteryDialog != null && lotteryDialog.isShowing()) return true;
        return couponMonthNoticeDialog != null && couponMonthNoticeDialog.isShowing();
    }

    public final void switchTab(int newIndex) {
        // Ignores a tap on the current tab and any index outside 0 to 4, so a repeated tap neither
        // commits a transaction nor triggers the refreshes below.
        if (newIndex == currentTabIndex || newIndex < 0 || newIndex >= fragments.length) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The old tab is hidden before currentTabIndex changes; doing these steps in the other
        // order would hide the new tab instead.
        ft.hide(fragments[currentTabIndex]);
        ft.show(fragments[newIndex]);
        ft.commit();
        currentTabIndex = newIndex;
        bottomNav.setSelectedIndex(newIndex);

        // 同步更新顶部标题栏
        topBar.setTitle(HomeActivity.TAB_TITLES[newIndex]);
        // Both top bar actions are hidden only on the message tab (index 3) and shown on every
        // other tab.
        topBar.setActionVisible(newIndex != 3);
        topBar.setAction2Visible(newIndex != 3);
        findViewById(R.id.llHomeBarLabels).setVisibility(newIndex != 3 ? View.VISIBLE : View.GONE);

        // 切换到消息Tab时刷新
        if (newIndex == 3 && fragments[3] instanceof MessageFragment) {
            MessageFragment mf = (MessageFragment) fragments[3];
            // Refreshes only once the fragment reports ready: the list is cleared first, then
            // reloaded for the fragment's current sub-tab.
            if (mf.isReady()) {
                mf.resetList();
                mf.loadMessages(mf.currentTab, true, true);
            }
        }

        // 切换到"我的"Tab时刷新页面数据
        if (newIndex == 4 && fragments[4] instanceof MineFragment) {
            MineFragment mf = (MineFragment) fragments[4];
            // Every arrival on the mine tab requests fresh page data, handled by callback code 1
            // bound to that fragment.
            HttpApi.submitForm("/api/mine/init", null, new MineResponseCallback(mf, (byte) 1));
        }
    }
}
