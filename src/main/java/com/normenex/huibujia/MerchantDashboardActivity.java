/*
 * Builds a merchant home screen from four regions: a shop header and a stats row found in the
 * layout, plus an order-status card and an 11-entry tool grid created in code and appended to the
 * content container. onCreate first renders placeholder values (empty shop name, zero stats and
 * counts) so the screen is complete before any data arrives. onResume then sends three requests,
 * each with a MerchantDashboardCallback that is given this activity and a distinct byte code.
 * bindShopHeader, bindStats and showOrderStatus each clear their container before rebuilding it,
 * so they can be called again with fresh values. All of them need onCreate to have got past the
 * login check, because that is where the view fields are assigned.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.DashboardMenuClickListener;
import unnamed.ImageLoader;
import unnamed.LoginChecker;
import unnamed.MerchantDashboardCallback;
import unnamed.MultiActionClickListener;
import unnamed.HttpApi;
import unnamed.ViewUtils2;

public class MerchantDashboardActivity extends BaseActivity {

    public static final int ZERO = 0;
    /**
     * Parent of both cards built in code; the order-status card is added first, so it sits above
     * the tools card.
     */
    public LinearLayout contentContainer;
    public LinearLayout shopHeader;
    public LinearLayout statsRow;
    /**
     * Created in onCreate; showOrderStatus replaces its contents with a single row of cells.
     */
    public LinearLayout orderStatusCard;
    public LinearLayout toolsGrid;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the login check fails, this returns before setContentView, and every view field
        // stays null.
        if (!LoginChecker.requireLogin(this))
            return;
        setContentView(R.layout.activity_merchant_dashboard);
        ViewUtils2.applyEdgeToEdgePadding(this);

        contentContainer = findViewById(R.id.llContent);
        shopHeader = findViewById(R.id.llShop);
        statsRow = findViewById(R.id.llStats);

        // Placeholder header: an empty title makes bindShopHeader show the md_no_shop string
        // instead.
        bindShopHeader("", "");
        // Placeholder stats; the amount gets the ¥ prefix in bindStats and reads ¥0.00.
        bindStats("0.00", "0", "0");

        orderStatusCard = new LinearLayout(this);
        orderStatusCard.setOrientation(LinearLayout.VERTICAL);
        int cardPad = ViewUtils2.dpToPx(this, 14.0F);
        orderStatusCard.setPadding(cardPad, cardPad, cardPad, cardPad);
        orderStatusCard.setBackgroundResource(R.drawable.bg_card_white);
        LinearLayout.LayoutParams orderCardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        orderCardParams.topMargin = ViewUtils2.dpToPx(this, 12.0F);
        contentContainer.addView(orderStatusCard, orderCardParams);
        // LinkedHashMap keeps insertion order, which becomes the left-to-right cell order. Each
        // key is a string resource id, used both as the cell label and as the identifier given to
        // the click listener.
        LinkedHashMap<Integer, String> orderStatus = new LinkedHashMap<>();
        orderStatus.put(R.string.md_pending_payment, "0");
        orderStatus.put(R.string.md_pending_shipment, "0");
        orderStatus.put(R.string.md_after_sale, "0");
        orderStatus.put(R.string.md_pending_review, "0");
        showOrderStatus(orderStatus);

        LinearLayout toolsCard = new LinearLayout(this);
        toolsCard.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtils2.dpToPx(this, 14.0F);
        toolsCard.setPadding(padding, padding, padding, padding);
        toolsCard.setBackgroundResource(R.drawable.bg_card_white);
        TextView title = new TextView(this);
        title.setText(R.string.md_service_tools);
        title.setTextColor(0xFF333333);
        title.setTextSize(15);
        title.getPaint().setFakeBoldText(true);
        toolsCard.addView(title);

        toolsGrid = new LinearLayout(this);
        toolsGrid.setOrientation(LinearLayout.VERTICAL);
        toolsGrid.setPadding(0, ViewUtils2.dpToPx(this, 6.0F), 0, 0);
        toolsCard.addView(toolsGrid);
        LinearLayout.LayoutParams toolsCardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        toolsCardParams.topMargin = ViewUtils2.dpToPx(this, 12.0F);
        contentContainer.addView(toolsCard, toolsCardParams);
        toolsGrid.removeAllViews();
        int[] toolLabels = new int[] {
            R.string.md_publish_goods,
            R.string.md_goods_manage,
            R.string.md_order_manage,
            R.string.md_after_sale_manage,
            R.string.md_wallet,
            R.string.md_data,
            R.string.md_decorate,
            R.string.md_account,
            R.string.md_qrcode,
            R.string.md_message,
            R.string.md_back_mall
        };
        // Index-aligned with toolLabels: the loop is bounded by toolLabels.length and reads
        // toolIcons[i], so both arrays must keep the same length and order.
        String[] toolIcons = new String[] {
            "https://assets.example/static/merchant/fbsp.png",
            "https://assets.example/static/merchant/spgl.png",
            "https://assets.example/static/merchant/ddgl.png",
            "https://assets.example/static/merchant/shgl.png",
            "https://assets.example/static/merchant/wdqb.png",
            "https://assets.example/static/merchant/sjzx.png",
            "https://assets.example/static/merchant/dpzx.png",
            "https://assets.example/static/merchant/zhsz.png",
            "https://assets.example/appimage/images/fhsc.png",
            "https://assets.example/static/merchant/xxzx.png",
            "https://assets.example/static/merchant/fhsc.png"
        };
        // With 4 per row and 11 tools, new rows start at i = 0, 4 and 8. The last row holds 3
        // weighted items, so each takes a third of its width rather than a quarter.
        int perRow = 4;
        LinearLayout row = null;
        for (int i = ZERO; i < toolLabels.length; i++) {
            // i starts at 0, so a row exists before the first row.addView(item) call.
            if (i % perRow == ZERO) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(0, ViewUtils2.dpToPx(this, 10.0F), 0, 0);
                toolsGrid.addView(row);
            }
            LinearLayout item = new LinearLayout(this);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            // Zero width with weight 1 splits the row width evenly among its items.
            item.setLayoutParams(new LinearLayout.LayoutParams(ZERO, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
            final int label = toolLabels[i];
            // The label resource id doubles as the tool's identifier for the click listener.
            item.setOnClickListener(new DashboardMenuClickListener(this, label, (byte) 1));
            ImageView toolIcon = new ImageView(this);
            int iconSize = ViewUtils2.dpToPx(this, 42.0F);
            item.addView(toolIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
            // The message tool uses a local drawable, so its entry in toolIcons is never loaded.
            if (label == R.string.md_message) {
                toolIcon.setImageResource(R.drawable.ic_message);
            } else {
                ImageLoader.load(iconSize, ZERO, toolIcon, toolIcons[i]);
            }
            TextView text = new TextView(this);
            text.setText(label);
            text.setTextColor(0xFF333333);
            text.setTextSize(12);
            text.setGravity(Gravity.CENTER);
            text.setPadding(ZERO, ViewUtils2.dpToPx(this, 8.0F), ZERO, ViewUtils2.dpToPx(this, 10.0F));
            item.addView(text);
            row.addView(item);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // These requests run on every resume, not just on creation, so returning to the screen
        // re-fetches shop info, stats and order counts. Byte codes 0, 1 and 2 tell the three
        // callbacks apart, and none of the requests sends parameters.
        HttpApi.submitForm("/api/merchant/shop/info", null, new MerchantDashboardCallback(this, (byte) 0));
        HttpApi.submitForm("/api/merchant/dashboard/stats", null, new MerchantDashboardCallback(this, (byte) 1));
        HttpApi.submitForm("/api/merchant/dashboard/order-count", null,
            new MerchantDashboardCallback(this, (byte) 2));
    }

    /**
     * Appends one equal-width column to the given row: a title and, below it, a bold value. A
     * non-empty prefix is prepended, so prefix "¥" and value "12.50" show ¥12.50. An empty or null
     * prefix shows the value unchanged.
     */
    public final void addStatCell(LinearLayout row, String title, String value, String prefix) {
        LinearLayout cell = new LinearLayout(this);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new LinearLayout.LayoutParams(ZERO, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        TextView titleText = new TextView(this);
        titleText.setText(title);
        titleText.setTextColor(0xFFFFFFFF);
        titleText.setTextSize(13);
        cell.addView(titleText);
        TextView valueText = new TextView(this);
        valueText.setText(TextUtils.isEmpty(prefix) ? value : prefix + value);
        valueText.setTextColor(0xFFFFFFFF);
        valueText.setTextSize(20);
        valueText.setPadding(ZERO, ViewUtils2.dpToPx(this, 4.0F), ZERO, ZERO);
        valueText.getPaint().setFakeBoldText(true);
        cell.addView(valueText);
        row.addView(cell);
    }

    /**
     * Rebuilds the card as one horizontal row with one equal-width cell per map entry, in map
     * order. The value is shown as the large number and the key resource as the label beneath it.
     * An empty map leaves an empty row in the card.
     */
    public final void showOrderStatus(LinkedHashMap<Integer, String> orderStatus) {
        orderStatusCard.removeAllViews();
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (Map.Entry<Integer, String> entry : orderStatus.entrySet()) {
            int entryKey = entry.getKey();
            LinearLayout cell = new LinearLayout(this);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(ZERO, ViewUtils2.dpToPx(this, 4.0F), ZERO, ViewUtils2.dpToPx(this, 4.0F));
            cell.setLayoutParams(new LinearLayout.LayoutParams(ZERO, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
            cell.setOnClickListener(new DashboardMenuClickListener(this, entryKey, (byte) 0));
            TextView number = new TextView(this);
            number.setText(entry.getValue());
            number.setTextColor(0xFF333333);
            number.setTextSize(22);
            number.getPaint().setFakeBoldText(true);
            cell.addView(number);
            TextView label = new TextView(this);
            // The key is an int, so this resolves it as a string resource rather than showing the
            // number.
            label.setText(entryKey);
            label.setTextColor(0xFF666666);
            label.setTextSize(13);
            label.setPadding(ZERO, ViewUtils2.dpToPx(this, 4.0F), ZERO, ZERO);
            cell.addView(label);
            row.addView(cell);
        }
        orderStatusCard.addView(row);
    }

    /**
     * Clears the header and rebuilds it with a 46dp logo, the shop name and a 44dp QR button.
     * TextUtils.isEmpty treats null like the empty string, so either falls back to md_no_shop.
     */
    public final void bindShopHeader(String title, String imageUrl) {
        shopHeader.removeAllViews();
        ImageView logo = new ImageView(this);
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        logo.setBackgroundColor(0xFFFFFFFF);
        int logoSize = ViewUtils2.dpToPx(this, 46.0F);
        shopHeader.addView(logo, new LinearLayout.LayoutParams(logoSize, logoSize));
        ImageLoader.load(logoSize, 23, logo, imageUrl);
        TextView nameText = new TextView(this);
        nameText.setText(TextUtils.isEmpty(title) ? getString(R.string.md_no_shop) : title);
        nameText.setTextColor(0xFFFFFFFF);
        nameText.setTextSize(16);
        nameText.setSingleLine(true);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.getPaint().setFakeBoldText(true);
        // Weight 1 with zero width lets the name fill the space between the fixed-size logo and QR
        // button; single-line END ellipsizing cuts off long names.
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                ZERO,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0F);
        nameParams.leftMargin = ViewUtils2.dpToPx(this, 12.0F);
        shopHeader.addView(nameText, nameParams);
        ImageView qr = new ImageView(this);
        qr.setImageResource(R.drawable.ic_qrcode);
        qr.setContentDescription(getString(R.string.md_qrcode));
        qr.setPadding(ViewUtils2.dpToPx(this, 10.0F), ViewUtils2.dpToPx(this, 10.0F), ZERO, ViewUtils2.dpToPx(this, 10.0F));
        qr.setOnClickListener(new MultiActionClickListener(this, (byte) 6));
        shopHeader.addView(qr, new LinearLayout.LayoutParams(
                ViewUtils2.dpToPx(this, 44.0F),
                ViewUtils2.dpToPx(this, 44.0F)));
    }

    /**
     * Clears the row and adds three cells in a fixed order: amount, order count, customer count.
     * Only the amount gets the ¥ prefix.
     */
    public final void bindStats(String transactionAmount, String orderCount, String customerCount) {
        statsRow.removeAllViews();
        addStatCell(statsRow, getString(R.string.md_transaction), transactionAmount, "¥");
        addStatCell(statsRow, getString(R.string.md_order_count), orderCount, "");
        addStatCell(statsRow, getString(R.string.md_customer_count), customerCount, "");
    }
}
