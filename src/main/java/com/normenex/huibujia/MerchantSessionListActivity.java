/*
 * The merchant's customer chat sessions (/api/merchant/message/session-list, on each resume and
 * on pull-to-refresh through ActionDispatcher 10); a row opens MerchantChatActivity.
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionDispatcher;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.ResponseCallback;
import unnamed.ViewUtils2;

/**
 * Lists the merchant's chat sessions as plain text rows built in code, and reads them again each
 * time the screen resumes. onCreate sets up the refresh layout and stops early if the login check
 * fails. loadSessions' callback ends the refresh animation and passes the list array to
 * showSessions, or null when the code isn't 200 or data is missing. showSessions rebuilds
 * listLayout from scratch, so repeated loads replace the rows rather than adding to them.
 */
public class MerchantSessionListActivity extends BaseActivity {

    /** Holds one row per session; null until the screen is built. */
    public LinearLayout listLayout;
    public SmartRefreshLayout refreshLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the login check fails the layout is never set, so refreshLayout and listLayout stay
        // null.
        if (!LoginChecker.requireLogin(this))
            return;
        setContentView(R.layout.activity_merchant_session_list);
        ViewUtils2.applyEdgeToEdgePadding(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        listLayout = findViewById(R.id.llMslSessions);
        // Only pull-to-refresh is used; the whole list comes in one request without paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new ActionDispatcher(this, (byte) 10));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume runs after onCreate as well as on every return, so this one call covers the
        // first load and also re-reads the sessions after a chat is closed.
        loadSessions();
    }

    /** Requests the session list. */
    public void loadSessions() {
        HttpApi.submitForm("/api/merchant/message/session-list", null, new ResponseCallback() {
            @Override
            public void onResponse(int code, String message, JSONObject body) {
                // Replies that arrive while the activity is finishing or already destroyed are
                // dropped, so the views of a closed screen are not touched.
                if (isFinishing() || isDestroyed()) return;
                refreshLayout.finishRefresh();
                JSONObject data = HttpApi.getDataObject(body);
                // A non-200 code or missing data passes null, which empties the list instead of
                // keeping stale rows.
                showSessions(code == 200 && data != null ? data.optJSONArray("list") : null);
            }

            @Override
            public void onError(String message) {
                if (isFinishing() || isDestroyed()) return;
                // finishRefresh(false) ends the animation as a failure and leaves the rows already
                // shown in place.
                refreshLayout.finishRefresh(false);
            }
        });
    }

    /** Shows one row per session; null clears the list. */
    public void showSessions(JSONArray sessions) {
        if (listLayout == null) {
            return;
        }
        listLayout.removeAllViews();
        if (sessions == null) {
            return;
        }
        // Entries that aren't JSON objects are skipped. Each row joins userName and lastMessage
        // with two spaces, e.g. "buyer" and "hi" give "buyer  hi".
        for (int i = 0; i < sessions.length(); i++) {
            JSONObject item = sessions.optJSONObject(i);
            if (item == null) {
                continue;
            }
            TextView row = new TextView(this);
            row.setText(item.optString("userName", "") + "  " + item.optString("lastMessage", ""));
            row.setTextSize(14F);
            int pad = ViewUtils2.dpToPx(this, 12.0F);
            row.setPadding(pad, pad, pad, pad);
            // A new intent is built for every row and captured by that row's listener, so each row
            // opens the chat for its own userId (0 when the field is missing) and name.
            final Intent chat = new Intent(this, MerchantChatActivity.class);
            chat.putExtra("userId", item.optInt("userId"));
            chat.putExtra("userName", item.optString("userName", ""));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(chat);
                }
            });
            listLayout.addView(row);
        }
    }
}
