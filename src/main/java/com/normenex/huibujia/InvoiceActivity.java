/*
 * Shows the invoice center. It fetches paid records (order_status 1), optionally limited on the
 * server to one business category, and lists each record as a card marked either invoiced or
 * pending. onCreate reads an optional category from the intent, binds the views and registers
 * click handlers, and onResume reloads the records. renderInvoices draws the summary counts and
 * the cards from invoices. filterType is applied on the client only, while categoryCode is sent to
 * the server and also picks the empty-state hint.
 */
package com.normenex.huibujia;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiCallbackHandler;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.InvoiceClickListener;
import unnamed.InvoiceItemClickListener;
import unnamed.LoginChecker;
import unnamed.ViewUtils2;

/**
 * 发票中心
 *
 * 基于 /api/property-pay/records 的 order_status=1 列表，
 * 卡片状态判定：invoice_status=1 且 invoice_file 非空 → 已开票；
 *               否则 → 待开票。
 */
public class InvoiceActivity extends BaseActivity {

    /** 业务类型筛选枚举 */
    public static final String[][] CATEGORY_NAMES = {
            {"", "全部板块"},
            {"property", "物业费"},
            {"heating", "取暖费"},
            {"water", "水费"},
            {"electric", "电费"},
            {"gas", "燃气费"},
            {"rent", "代缴房租"},
    };

    /**
     * Maps a category code to a pair of hex colors: index 0 is the icon background and index 1 the
     * icon text color; renderInvoices gives unlisted codes the property pair.
     */
    public static final HashMap CATEGORY_COLORS = new HashMap<>();

    static {
        CATEGORY_COLORS.put("property", new String[]{"#EEF2FF", "#5B6BF5"});
        CATEGORY_COLORS.put("heating",  new String[]{"#FFF1E6", "#F08C46"});
        CATEGORY_COLORS.put("water",    new String[]{"#E6F8F0", "#3EB983"});
        CATEGORY_COLORS.put("electric", new String[]{"#FFF6E0", "#E8A33B"});
        CATEGORY_COLORS.put("gas",      new String[]{"#FCE6F0", "#E55A8A"});
        CATEGORY_COLORS.put("rent",     new String[]{"#F1ECFF", "#8B6BF5"});
    }

    public TextView totalOrdersView;
    public TextView invoicedAmountView;
    public TextView countAllView;
    public TextView countDoneView;
    public TextView countPendingView;
    public TextView tabAllView;
    public TextView tabDoneView;
    public TextView tabPendingView;
    public TextView filterCategoryView;
    public LinearLayout invoiceList;
    public LinearLayout emptyLayout;

    /** 全量订单列表(未过滤) */
    public JSONArray invoices = new JSONArray();
    /**
     * Applied only while rendering and never sent to the server, so switching status tabs needs no
     * new request.
     */
    public byte filterType = 0; // 0全部 1已开票 2待开票
    /** 当前业务类型过滤 code，""=全部 */
    public String categoryCode = "";

    /**
     * Its text is chosen by filterType first, then by categoryCode.
     */
    public TextView emptyHintView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_invoice);
        ViewUtils2.applyEdgeToEdgePadding(this);

        invoiceList = findViewById(R.id.llInvoices);
        emptyLayout = findViewById(R.id.llEmpty);
        totalOrdersView = findViewById(R.id.tvTotalOrders);
        invoicedAmountView = findViewById(R.id.tvInvoicedAmount);
        countAllView = findViewById(R.id.tvCountAll);
        countDoneView = findViewById(R.id.tvCountDone);
        countPendingView = findViewById(R.id.tvCountPending);
        tabAllView = findViewById(R.id.tvTabAll);
        tabDoneView = findViewById(R.id.tvTabDone);
        tabPendingView = findViewById(R.id.tvTabPending);
        filterCategoryView = findViewById(R.id.tvFilterCategory);
        emptyHintView = findViewById(R.id.tvEmptyHint);

        // 可选的分类筛选参数，只接受已知的分类
        String categoryCode = getIntent().getStringExtra("category_code");
        // An unknown code, or the empty code for all categories, leaves the filter at its default,
        // because getCategoryName returns null for both; e.g. "water" is accepted and "foo" is
        // ignored.
        if (categoryCode != null && getCategoryName(categoryCode) != null) {
            this.categoryCode = categoryCode;
        }
        // Runs after categoryCode is set, so the label names the accepted filter.
        updateFilterLabel();

        // filterType starts at 0, so the All tab is styled as selected.
        updateTabs();

        // 标签、提示、筛选和跳转按钮的点击动作
        tabAllView.setOnClickListener(new InvoiceClickListener(this, (byte) 0));
        tabDoneView.setOnClickListener(new InvoiceClickListener(this, (byte) 1));
        tabPendingView.setOnClickListener(new InvoiceClickListener(this, (byte) 2));
        findViewById(R.id.llInvoiceTip).setOnClickListener(new InvoiceClickListener(this, (byte) 3));
        filterCategoryView.setOnClickListener(new InvoiceClickListener(this, (byte) 4));
        findViewById(R.id.btnGoRecords).setOnClickListener(new InvoiceClickListener(this, (byte) 5));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user comes back from another
        // screen.
        loadRecords();
    }

    public final void styleTab(TextView tabView, boolean selected) {
        // Resource 0 removes the background from tabs that are not selected.
        tabView.setBackgroundResource(selected ? R.drawable.bg_invoice_tab_selected : 0);
        tabView.setTextColor(getColor(selected ? R.color.white : R.color.msg_tab_inactive));
        tabView.setTypeface(null, selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
    }

    public final void loadRecords() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("order_status", "1");
        // The category is added only when a filter is set, so an empty code fetches every
        // category.
        if (!categoryCode.isEmpty()) params.put("category_code", categoryCode);
        HttpApi.submitForm("/api/property-pay/records", params, new ApiCallbackHandler(this, (byte) 14));
    }

    /** 判定账单是否已开票 */
    public static boolean isInvoiced(JSONObject order) {
        // Needs both invoice_status 1 and a usable file: status 1 with an empty or literal "null"
        // file still counts as pending.
        if (order.optInt("invoice_status", 0) == 1) {
            // invoice_file 字段不为空、也不是 "null" 字符串
            String file = order.optString("invoice_file", "");
            return !file.isEmpty() && !"null".equals(file);
        }
        return false;
    }

    public final void renderInvoices() {
        // The summary uses all invoices whatever filterType is, so switching tabs changes the cards
        // but not the totals.
        int total = invoices.length(), done = 0, pending = 0;
        double mount = 0;
        for (int j = 0; j < invoices.length(); j++) {
            JSONObject order = invoices.optJSONObject(j);
            if (order == null) continue;
            if (isInvoiced(order)) {
                done++;
                String amount = order.optString("pay_amount", "0.00");
                double value = 0.0;
                try {
                    // Commas and surrounding spaces are stripped before parsing, so "1,234.50"
                    // adds 1234.5; a value that cannot be parsed adds 0 instead of stopping the
                    // render.
                    value = Double.parseDouble(amount.replace(",", "").trim());
                } catch (Exception e) {
                    // 金额格式异常时按 0 计
                }
                mount += value;
                continue;
            }
            pending++;
        }
        totalOrdersView.setText(getString(R.string.invoice_center_total_orders, total));
        // The sum is shown with two decimals, so 1234.5 becomes "1234.50".
        invoicedAmountView.setText(getString(R.string.living_fee_summary_amount, String.format(Locale.CHINA, "%.2f", mount)));
        countAllView.setText(getString(R.string.invoice_center_count_unit, total));
        countDoneView.setText(getString(R.string.invoice_center_count_unit, done));
        countPendingView.setText(getString(R.string.invoice_center_count_unit, pending));

        //[清空已添加列表]
        invoiceList.removeAllViews();
        for (int j = 0; j < invoices.length(); j++) {
            JSONObject order = invoices.optJSONObject(j);
            if (order == null) continue;
            boolean invoiced = isInvoiced(order);
            // filterType 1 keeps only invoiced cards, 2 keeps only pending ones, and 0 keeps every
            // card.
            if (filterType == 1 && !invoiced) continue;
            if (filterType == 2 && invoiced) continue;
            // The card is inflated without being attached; addView attaches it below once it is
            // filled in.
            View card = getLayoutInflater().inflate(R.layout.item_invoice, invoiceList, false);
            TextView iconView = card.findViewById(R.id.tvInvoiceIcon);
            TextView titleView = card.findViewById(R.id.tvInvoiceTitle);
            TextView roomView = card.findViewById(R.id.tvInvoiceRoom);
            TextView amountView = card.findViewById(R.id.tvInvoiceAmount);
            TextView dateView = card.findViewById(R.id.tvInvoiceDate);
            TextView statusView = card.findViewById(R.id.tvInvoiceStatus);
            TextView noView = card.findViewById(R.id.tvInvoiceNo);
            TextView actionView = card.findViewById(R.id.tvInvoiceAction);
            // 业务板块：图标配色 + 标题(年份+类型名)+ 房间
            String feeType = order.optString("fee_type", "物业费");
            // This local hides the field of the same name: each card's own category picks its
            // colors, while the empty hint below reads the field.
            String categoryCode = order.optString("category_code", "");

            String[] colors = (String[]) CATEGORY_COLORS.get(categoryCode);
            // A missing or unlisted category falls back to the same pair as property.
            if (colors == null) colors = new String[]{"#EEF2FF", "#5B6BF5"};

            GradientDrawable iconBg = new GradientDrawable();
            iconBg.setShape(GradientDrawable.OVAL);
            iconBg.setColor(parseColorSafe(colors[0]));
            iconView.setBackground(iconBg);
            iconView.setTextColor(parseColorSafe(colors[1]));
            StringBuilder b=new StringBuilder();
            b.append(order.optString("pay_year", ""));
            b.append("年");
            b.append(feeType);
            titleView.setText(b.toString());
            roomView.setText(order.optString("room_label", ""));
            // Shows the raw amount string from the record, not the parsed value summed above.
            amountView.setText(getString(R.string.living_fee_summary_amount, order.optString("pay_amount", "0.00")));
            // 缴费日期：优先 pay_date，否则取 pay_time 的日期部分
            String payDate = order.optString("pay_date", "");
            if (payDate.isEmpty()) {
                payDate = order.optString("pay_time", "");
                // Keeps the first 10 characters of pay_time, the date part of a "YYYY-MM-DD
                // hh:mm:ss" style timestamp; shorter values are shown whole.
                if (payDate.length() >= 10) payDate = payDate.substring(0, 10);
            }
            dateView.setText(payDate);

            // 状态徽章：已开票 / 待开票
            if (invoiced) {
                String doneText = getString(R.string.payment_records_invoice_done);
                ViewUtils2.applyTagStyle(4.0F, parseColorSafe("#1ABC9C"), parseColorSafe("#E6F7ED"), statusView, doneText);
                actionView.setText(R.string.invoice_center_action_view);
                // Invoiced cards get a view action with code 0 bound to this order; pending cards
                // get the shared tip action, code 6.
                actionView.setOnClickListener(new InvoiceItemClickListener(this, order, (byte) 0));
            } else {
                String pendingText = getString(R.string.payment_records_invoice_pending);
                ViewUtils2.applyTagStyle(4.0F, parseColorSafe("#FF9F43"), parseColorSafe("#FFF5E6"), statusView, pendingText);
                actionView.setText(R.string.invoice_center_action_tip);
                actionView.setOnClickListener(new InvoiceClickListener(this, (byte) 6));
            }

            noView.setText(getString(R.string.invoice_center_order_no, order.optString("order_no", "")));

            // Tapping the card body uses code 1 with the same order.
            card.setOnClickListener(new InvoiceItemClickListener(this, order, (byte) 1));
            invoiceList.addView(card);
        }
        // Emptiness is judged after filtering, so records that all fail the current tab still show
        // the empty state.
        boolean empty = invoiceList.getChildCount() == 0;
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            // The status tab message takes priority over the category message; the generic message
            // appears only when neither filter is set.
            emptyHintView.setText(filterType == 1 ? getString(R.string.invoice_center_empty_done)
                    : filterType == 2 ? getString(R.string.invoice_center_empty_pending)
                    : !categoryCode.isEmpty() ? getString(R.string.invoice_center_empty_category)
                    : getString(R.string.invoice_center_empty_all));
        }
    }

    public final void updateFilterLabel() {
        String name = getCategoryName(categoryCode);
        // The empty code gives null, so the "all" text is shown; the arrow marks the label as a
        // dropdown.
        filterCategoryView.setText((name != null ? name : getString(R.string.invoice_center_filter_all)) + " ▾");
    }

    public final void updateTabs() {
        styleTab(tabAllView, filterType == 0);
        styleTab(tabDoneView, filterType == 1);
        styleTab(tabPendingView, filterType == 2);
    }

    public static String getCategoryName(String code) {
        for (String[] item : CATEGORY_NAMES) {
            // Matches entries by code; the "all" entry matches "" but returns null, so callers
            // treat the empty code like an unknown one.
            if (item[0].equals(code)) return item[0].isEmpty() ? null : item[1];
        }
        return null;
    }

    public static int parseColorSafe(String hex) {
        try {
            return Color.parseColor(hex);
        } catch (Exception e) {
            // Returns a fixed opaque color instead of throwing when the hex string is invalid.
            return 0xFFEEF2FF;
        }
    }
}
