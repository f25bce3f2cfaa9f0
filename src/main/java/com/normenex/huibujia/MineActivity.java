/*
 * Runs the logged-in user's "mine" tab. onCreate binds the profile and asset views and builds two
 * menu lists through addMenuItem. It also sets up the five-item bottom navigation with this tab
 * selected. Every click is routed to MineMenuClickListener or ActionDispatcher with a distinct
 * byte tag. Profile data is reloaded from the server on every onResume, not only once in onCreate.
 * When this screen is the only activity in its task, Back goes to HomeActivity instead of closing
 * the app.
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.widget.BottomNav;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.ActionDispatcher;
import unnamed.ApiResponseDispatcher;
import unnamed.BaseActivity;
import unnamed.ContextColorUtils;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.MineMenuClickListener;
import unnamed.ViewUtils2;

/** “我的”页面，菜单点击用 MineMenuClickListener 分发。*/
public class MineActivity extends BaseActivity {
    /**
     * Money pattern with grouping and exactly two decimals; for example, 1234.5 formats as
     * "1,234.50" and 0 as "0.00".
     */
    public final DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");
    public ImageView avatarImage;
    public TextView nicknameView;
    public TextView phoneView;
    public TextView walletAmountView;
    public TextView couponAmountView;
    public TextView merchantApplyView;
    public TextView promoterApplyView;
    public boolean loading;
    public String statusText = "";
    public int pendingIndex = -1;
    public int pageIndex = 0;

    @Override
    public final void onBackPressed() {
        // At the task root a normal Back would finish the last activity. HomeActivity is started
        // instead, with CLEAR_TOP and SINGLE_TOP, so an existing instance is reused rather than
        // stacked, and then this page finishes.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If login is not confirmed, the page returns before inflating its layout, leaving all
        // view fields null.
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_mine);
        ViewUtils2.applyEdgeToEdgePadding(this);

        findViewById(R.id.llMineHeader);
        ScrollView scrollView = findViewById(R.id.svMine);

        avatarImage = findViewById(R.id.imgAvatar);
        nicknameView = findViewById(R.id.tvNickname);
        phoneView = findViewById(R.id.tvPhone);
        walletAmountView = findViewById(R.id.tvWalletAmount);
        couponAmountView = findViewById(R.id.tvCouponAmount);

        // Tags 0 to 10 are each used once across the header, asset, logout and menu listeners, so
        // each tag picks one action.
        findViewById(R.id.cardAvatar).setOnClickListener(new MineMenuClickListener(this, (byte) 8));
        findViewById(R.id.llNickname).setOnClickListener(new MineMenuClickListener(this, (byte) 9));
        findViewById(R.id.llAssetWallet).setOnClickListener(new MineMenuClickListener(this, (byte) 10));
        findViewById(R.id.llAssetCoupon).setOnClickListener(new MineMenuClickListener(this, (byte) 0));
        findViewById(R.id.tvLogout).setOnClickListener(new MineMenuClickListener(this, (byte) 1));

        LinearLayout menuMain = findViewById(R.id.llMenuMain);
        LinearLayout menuOther = findViewById(R.id.llMenuOther);
        // A gradient end colour of 0 asks addMenuItem for a solid icon background in the first
        // colour.
        addMenuItem(menuMain, R.drawable.ic_mine_wallet, R.string.mine_menu_records, 0xFFFF9F43, 0, new MineMenuClickListener(this, (byte) 2));
        addMenuItem(menuMain, R.drawable.ic_mine_order, R.string.mine_menu_orders, 0xFF9B59B6, 0, new MineMenuClickListener(this, (byte) 3));
        addMenuItem(menuMain, R.drawable.ic_mine_after_sale, R.string.mine_menu_after_sale, 0xFFFF4D4F, 0, new MineMenuClickListener(this, (byte) 4));
        // Only the merchant and promoter rows keep their returned label, so their text can be
        // changed after creation.
        merchantApplyView = addMenuItem(menuMain, R.drawable.ic_mine_shop, R.string.mine_menu_merchant_apply, 0xFF169DFF, 0, new MineMenuClickListener(this, (byte) 5));
        // The only row with a gradient: it goes diagonally from the first colour to the second.
        promoterApplyView = addMenuItem(menuMain, R.drawable.ic_mine_vip, R.string.mine_menu_promoter_apply, 0xFFFFB067, 0xFFFF8A3C, new MineMenuClickListener(this, (byte) 6));
        addMenuItem(menuOther, R.drawable.ic_mine_settings, R.string.mine_menu_settings, 0xFF95A5A6, 0, new MineMenuClickListener(this, (byte) 7));

        BottomNav bottomNav = findViewById(R.id.bottomNav);
        ArrayList<BottomNav.NavItem> navItems = new ArrayList<>();
        navItems.add(new BottomNav.NavItem(R.drawable.nav_1, R.drawable.nav_1_active, getString(R.string.nav_home)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_2, R.drawable.nav_2_active, getString(R.string.nav_coupon)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_3, R.drawable.nav_3_active, getString(R.string.nav_nearby)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_4, R.drawable.nav_4_active, getString(R.string.nav_message)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_5, R.drawable.nav_5_active, getString(R.string.nav_mine)));
        bottomNav.setItems(navItems);
        // Index 4 is the fifth item added above, the "mine" tab.
        bottomNav.setSelectedIndex(4);
        bottomNav.setOnItemClickListener(new ActionDispatcher(this, (byte) 14));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on each resume, including the first after onCreate, so data changed on other
        // screens shows up on return; the request sends no form fields.
        HttpApi.submitForm("/api/mine/init", null, new ApiResponseDispatcher(this, (byte) 6));
    }

    /**
     * Returns the row's label rather than the row, so callers can update its text.
     */
    public final TextView addMenuItem(LinearLayout parent, int iconRes, int titleRes, int solidColor, int gradientEndColor, View.OnClickListener listener) {
        // A divider goes in only when the parent already has children, so n items get n-1 dividers
        // and none before the first item.
        if (parent.getChildCount() > 0) {
            View line = new View(this);
            // The height is 1 raw pixel, not 1 dp, so the line keeps a single pixel on every
            // screen density.
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            line.setBackgroundColor(ContextColorUtils.getColor(this, R.color.mine_menu_divider));
            parent.addView(line);
        }
        // Inflating with the parent but attachToRoot false makes the row take LinearLayout layout
        // params; it is added to the parent at the end of the method.
        View item = getLayoutInflater().inflate(R.layout.view_mine_menu_item, parent, false);
        ImageView icon = item.findViewById(R.id.imgMenuIcon);
        icon.setImageResource(iconRes);
        GradientDrawable iconBg = new GradientDrawable();
        iconBg.setShape(GradientDrawable.RECTANGLE);
        iconBg.setCornerRadius(ViewUtils2.dpToPx(this, 6));
        // Zero is the "no gradient" value, so a fully transparent colour cannot serve as a
        // gradient end.
        if (gradientEndColor == 0) {
            iconBg.setColor(solidColor);
        } else {
            iconBg.setOrientation(GradientDrawable.Orientation.TL_BR);
            iconBg.setColors(new int[]{solidColor, gradientEndColor});
        }
        icon.setBackground(iconBg);
        TextView label = item.findViewById(R.id.tvMenuLabel);
        label.setText(titleRes);
        item.setOnClickListener(listener);
        parent.addView(item);
        return label;
    }

}
