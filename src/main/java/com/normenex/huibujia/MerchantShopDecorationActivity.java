/*
 * Shop centre: shop name, logo and status, the open/closed switch, and links to the shop info,
 * delivery settings, pickup points, receipts and attestation screens. Declared with the members
 * other files use. Its layout is built in code; the shop is read from /api/merchant/shop/info
 * (ApiResponseDispatcher kind 2) on every resume.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import unnamed.ApiResponseDispatcher;
import unnamed.BaseActivity;
import unnamed.CheckedChangeListener;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.ShopDecorationClickListener;
import unnamed.ViewUtils2;

/**
 * Builds the shop centre screen entirely in code. Below a top bar and a header with logo, name and
 * status text come white rows made by row(), each holding a label, a value text and, for a link,
 * an arrow. onCreate keeps the header views and the value texts of the business, delivery and
 * attestation rows in fields so the shop-info reply can fill them. The business switch starts
 * disabled and reports changes to CheckedChangeListener kind 2. The five link rows pass taps to
 * ShopDecorationClickListener kinds 0 to 4.
 */
public class MerchantShopDecorationActivity extends BaseActivity {

    public TextView shopNameView;
    public TextView shopStatusView;
    public TextView businessStatusView;
    public TextView deliveryTypeView;
    public TextView attestationView;
    public ImageView logoView;
    public CompoundButton businessSwitch;

    /** Whether the shop is open for business, as last confirmed by the server. */
    public boolean businessOpen;
    public CharSequence shopName;
    public String shopStatusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed login returns before any view is built, which leaves shopNameView null;
        // onResume checks for that.
        if (!LoginChecker.requireLogin(this)) return;
        // The scroll view holds one vertical column, and every section is added to content.
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(0xFFF5F5F5);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content);
        TopBar topBar = new TopBar(this);
        topBar.setTitle(R.string.md_decorate);
        content.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Header: logo, name and the shop's status text.
        LinearLayout header = new LinearLayout(this);
        // The header keeps LinearLayout's default horizontal orientation: the logo sits on the
        // left and the names column takes the rest of the width through weight 1.
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(0xFFFFFFFF);
        int pad = ViewUtils2.dpToPx(this, 16f);
        header.setPadding(pad, pad, pad, pad);
        logoView = new ImageView(this);
        // The logo is a fixed 52dp square.
        int logoSize = ViewUtils2.dpToPx(this, 52f);
        header.addView(logoView, new LinearLayout.LayoutParams(logoSize, logoSize));
        LinearLayout names = new LinearLayout(this);
        names.setOrientation(LinearLayout.VERTICAL);
        names.setPadding(pad, 0, 0, 0);
        shopNameView = new TextView(this);
        shopNameView.setTextSize(17f);
        shopNameView.setTextColor(0xFF333333);
        shopNameView.getPaint().setFakeBoldText(true);
        names.addView(shopNameView);
        shopStatusView = new TextView(this);
        shopStatusView.setTextSize(13f);
        shopStatusView.setTextColor(0xFF999999);
        names.addView(shopStatusView);
        header.addView(names, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The switch stays disabled until the shop's state has been shown (kind 2 enables it).
        LinearLayout business = row(content, R.string.sd_row_business, null);
        businessStatusView = (TextView) business.getChildAt(1);
        businessSwitch = new Switch(this);
        businessSwitch.setEnabled(false);
        // Added after the label and value, the switch sits at the row's right end; with a null
        // listener the row itself gets no arrow and no click handling.
        businessSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, (byte) 2));
        business.addView(businessSwitch);

        // The info row's value text is not kept, while the delivery and attestation rows keep
        // theirs to show the current setting.
        row(content, R.string.sd_row_info, new ShopDecorationClickListener(this, (byte) 0));
        deliveryTypeView = (TextView) row(content, R.string.sd_row_delivery, new ShopDecorationClickListener(this, (byte) 1)).getChildAt(1);
        row(content, R.string.bar_title_pickup_point_list, new ShopDecorationClickListener(this, (byte) 2));
        row(content, R.string.rc_title, new ShopDecorationClickListener(this, (byte) 3));
        attestationView = (TextView) row(content, R.string.sd_row_attestation, new ShopDecorationClickListener(this, (byte) 4)).getChildAt(1);
        // The scroll view becomes the content view only once it is fully built, and the
        // edge-to-edge padding is applied after that.
        setContentView(scroll);
        ViewUtils2.applyEdgeToEdgePadding(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shopNameView != null) {
            HttpApi.submitForm("/api/merchant/shop/info", null, new ApiResponseDispatcher(this, (byte) 2));
        }
    }

    /** Adds a white row: label, value text and, for a link, an arrow; returns the row. */
    public final LinearLayout row(LinearLayout parent, int labelRes, View.OnClickListener listener) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0xFFFFFFFF);
        int pad = ViewUtils2.dpToPx(this, 16f);
        row.setPadding(pad, pad, pad, pad);
        // Each row spans the parent's width and sits 10dp below the previous one through its top
        // margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ViewUtils2.dpToPx(this, 10f);
        TextView label = new TextView(this);
        label.setText(labelRes);
        label.setTextSize(15f);
        label.setTextColor(0xFF333333);
        // The label takes the free width and pushes the value and arrow to the right. Children are
        // therefore label at index 0, value at 1, and the arrow at 2 when present.
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView value = new TextView(this);
        value.setTextSize(14f);
        value.setTextColor(0xFF999999);
        row.addView(value);
        // A null listener gives a plain display row with no arrow and no click handling.
        if (listener != null) {
            TextView arrow = new TextView(this);
            arrow.setText(" >");
            arrow.setTextColor(0xFFCCCCCC);
            row.addView(arrow);
            row.setOnClickListener(listener);
        }
        parent.addView(row, lp);
        return row;
    }
}
