/*
 * Merchant message centre: order-message shortcuts, system messages and the customer sessions
 * list with an unread badge. Declared with the members other files use; the merchant area's later
 * issue loads its data.
 */
package com.normenex.huibujia;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;

public class MerchantMessageCenterActivity extends BaseActivity {

    public static int DEFAULT_FILTER;

    /** Unread count badge of the sessions entry; null until the screen is built. */
    public TextView unreadBadge;
    /** Holds the menu cards and the session rows; null until the screen is built. */
    public LinearLayout menuLayout;
    public LinearLayout sessionsLayout;

    /** Rebuilds the menu cards (order messages, system messages, sessions). */
    public void buildMenuCards() {
        if (menuLayout == null) {
            return;
        }
        menuLayout.removeAllViews();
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
            sessionsLayout.addView(row);
        }
    }
}
