/*
 * The merchant's system messages (/api/message/system-list on create and on pull-to-refresh,
 * ActionDispatcher 11, answered to SystemMessageCallback 0); tapping an unread one marks it read
 * through /api/message/mark-read (ClickActionListener 16), which reloads the list.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionDispatcher;
import unnamed.BaseActivity;
import unnamed.ClickActionListener;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.SystemMessageCallback;
import unnamed.ViewUtils2;

public class MerchantSystemMessageActivity extends BaseActivity {

    /** Holds one row per message; null until the screen is built. */
    public LinearLayout listLayout;
    public SmartRefreshLayout refreshLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this))
            return;
        setContentView(R.layout.activity_merchant_system_message);
        ViewUtils2.applyEdgeToEdgePadding(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        listLayout = findViewById(R.id.llList);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new ActionDispatcher(this, (byte) 11));
        loadMessages();
    }

    /** Requests the system messages. */
    public void loadMessages() {
        HttpApi.submitForm("/api/message/system-list", HttpApi.mapOf("page", "1", "pageSize", "20"), new SystemMessageCallback(this, (byte) 0));
    }

    /** Shows one row per message; null clears the list. */
    public void showMessages(JSONArray messages) {
        if (listLayout == null) {
            return;
        }
        listLayout.removeAllViews();
        refreshLayout.finishRefresh();
        if (messages == null) {
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject item = messages.optJSONObject(i);
            if (item == null) {
                continue;
            }
            TextView row = new TextView(this);
            row.setText(item.optString("title", "") + "\n" + item.optString("content", ""));
            row.setTextSize(14F);
            row.setTextColor(item.optInt("isRead", 1) == 0 ? 0xFF333333 : 0xFF999999);
            int pad = ViewUtils2.dpToPx(this, 12.0F);
            row.setPadding(pad, pad, pad, pad);
            if (item.optInt("isRead", 1) == 0) {
                row.setOnClickListener(new ClickActionListener(this, item, (byte) 16));
            }
            listLayout.addView(row);
        }
    }
}
