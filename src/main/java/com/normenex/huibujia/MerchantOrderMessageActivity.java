/*
 * Merchant order messages of one kind (extra "type": pending_shipment, completed or after_sale).
 * Declared with the members other files use; the merchant area's later issue loads its data.
 */
package com.normenex.huibujia;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;

public class MerchantOrderMessageActivity extends BaseActivity {

    public static int DEFAULT_CODE;
    public static int pageIndex;

    /** Holds one row per order message; null until the screen is built. */
    public LinearLayout listLayout;

    /** Requests the order messages of this screen's type. */
    public void loadOrders() {
    }

    /** Shows one row per order message; null clears the list. */
    public void showOrders(JSONArray orders) {
        if (listLayout == null) {
            return;
        }
        listLayout.removeAllViews();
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
            listLayout.addView(row);
        }
    }
}
