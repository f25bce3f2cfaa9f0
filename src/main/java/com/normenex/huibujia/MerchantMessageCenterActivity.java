/*
 * Merchant message centre: order-message shortcuts, system messages and the customer sessions
 * list with an unread badge. Reached from the merchant dashboard's message tool; the sessions
 * (MerchantMessageCallback 0) and the unread count (1) load on each resume; a session row opens
 * MerchantChatActivity with that buyer.
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.MerchantMessageCallback;
import unnamed.MessageCenterClickListener;
import unnamed.ViewUtils2;

public class MerchantMessageCenterActivity extends BaseActivity {

    /** Unread count badge of the sessions entry; null until the screen is built. */
    public TextView unreadBadge;
    /** Holds the menu cards and the session rows; null until the screen is built. */
    public LinearLayout menuLayout;
    public LinearLayout sessionsLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this))
            return;
        setContentView(R.layout.activity_merchant_message_center);
        ViewUtils2.applyEdgeToEdgePadding(this);
        menuLayout = findViewById(R.id.llMmcMenu);
        sessionsLayout = findViewById(R.id.llMmcSessions);
        buildMenuCards();
    }

    @Override
    public final void onResume() {
        super.onResume();
        HttpApi.submitForm("/api/merchant/message/session-list", null, new MerchantMessageCallback(this, (byte) 0));
        HttpApi.submitForm("/api/merchant/message/unread-count", null, new MerchantMessageCallback(this, (byte) 1));
    }

    /** Rebuilds the menu cards (order messages, system messages, sessions). */
    public void buildMenuCards() {
        if (menuLayout == null) {
            return;
        }
        menuLayout.removeAllViews();
        int[] labels = {R.string.mmc_pending_shipment, R.string.mmc_completed, R.string.mmc_after_sale, R.string.mmc_system, R.string.mmc_sessions};
        int pad = ViewUtils2.dpToPx(this, 14.0F);
        for (int i = 0; i < labels.length; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setBackgroundColor(0xFFFFFFFF);
            TextView label = new TextView(this);
            label.setText(labels[i]);
            label.setTextColor(0xFF333333);
            label.setTextSize(15F);
            row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
            if (i == labels.length - 1) {
                unreadBadge = new TextView(this);
                unreadBadge.setTextColor(0xFFFFFFFF);
                unreadBadge.setTextSize(11F);
                unreadBadge.setBackgroundResource(R.drawable.bg_badge_red);
                unreadBadge.setPadding(pad / 2, 0, pad / 2, 0);
                unreadBadge.setVisibility(View.GONE);
                row.addView(unreadBadge);
            }
            row.setOnClickListener(new MessageCenterClickListener(this, (byte) i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 1;
            menuLayout.addView(row, params);
        }
    }

    /** Shows one row per session: the customer's name and the last message; null clears the list. */
    public void renderSessions(JSONArray sessions) {
        if (sessionsLayout == null) {
            return;
        }
        sessionsLayout.removeAllViews();
        if (sessions == null) {
            return;
        }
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
            final Intent chat = new Intent(this, MerchantChatActivity.class);
            chat.putExtra("userId", item.optInt("userId"));
            chat.putExtra("userName", item.optString("userName", ""));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(chat);
                }
            });
            sessionsLayout.addView(row);
        }
    }
}
