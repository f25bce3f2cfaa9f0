/*
 * The merchant's customer chat sessions; a row opens MerchantChatActivity. Declared with the
 * members other files use; the merchant area's later issue loads its data.
 */
package com.normenex.huibujia;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;

public class MerchantSessionListActivity extends BaseActivity {

    /** Holds one row per session; null until the screen is built. */
    public LinearLayout listLayout;

    /** Requests the session list. */
    public void loadSessions() {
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
        for (int i = 0; i < sessions.length(); i++) {
            JSONObject item = sessions.optJSONObject(i);
            if (item == null) {
                continue;
            }
            TextView row = new TextView(this);
            row.setText(item.optString("userName", "") + "  " + item.optString("lastMessage", ""));
            row.setTextSize(14F);
            listLayout.addView(row);
        }
    }
}
