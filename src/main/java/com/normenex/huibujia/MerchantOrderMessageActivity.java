/*
 * Merchant order messages of one kind (extra "type": pending_shipment, completed or after_sale),
 * opened from the message centre: /api/merchant/message/order-list on create and on
 * pull-to-refresh (ActionDispatcher 8), answered to ApiCallbackHandler's default branch (kind 22);
 * a row opens the order's MerchantOrderDetailActivity (OrderDetailClickListener 0).
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionDispatcher;
import unnamed.ApiCallbackHandler;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.OrderDetailClickListener;
import unnamed.ViewUtils2;

public class MerchantOrderMessageActivity extends BaseActivity {

    public static int DEFAULT_CODE;
    public static int pageIndex;

    /** Holds one row per order message; null until the screen is built. */
    public LinearLayout listLayout;
    public SmartRefreshLayout refreshLayout;
    public String type;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this))
            return;
        setContentView(R.layout.activity_merchant_order_message);
        ViewUtils2.applyEdgeToEdgePadding(this);
        type = getIntent().getStringExtra("type");
        ((TopBar) findViewById(R.id.topBar)).setTitle("completed".equals(type) ? R.string.mmc_completed
                : "after_sale".equals(type) ? R.string.mmc_after_sale : R.string.mmc_pending_shipment);
        refreshLayout = findViewById(R.id.refreshLayout);
        listLayout = findViewById(R.id.llList);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new ActionDispatcher(this, (byte) 8));
        loadOrders();
    }

    /** Requests the order messages of this screen's type. */
    public void loadOrders() {
        HttpApi.submitForm("/api/merchant/message/order-list", HttpApi.mapOf("type", type, "page", "1", "pageSize", "20"),
                new ApiCallbackHandler(this, (byte) 22));
    }

    /** Shows one row per order message; null clears the list. */
    public void showOrders(JSONArray orders) {
        if (listLayout == null) {
            return;
        }
        listLayout.removeAllViews();
        refreshLayout.finishRefresh();
        if (orders == null) {
            return;
        }
        for (int i = 0; i < orders.length(); i++) {
            JSONObject item = orders.optJSONObject(i);
            if (item == null) {
                continue;
            }
            TextView row = new TextView(this);
            row.setText(item.optString("title", item.optString("orderNo", "")));
            row.setTextSize(14F);
            int pad = ViewUtils2.dpToPx(this, 12.0F);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new OrderDetailClickListener(this, item, (byte) 0));
            listLayout.addView(row);
        }
    }
}
