/*
 * The merchant's system messages (marked read through /api/message/mark-read). Declared with the
 * members other files use; the merchant area's later issue loads its data.
 */
package com.normenex.huibujia;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;

public class MerchantSystemMessageActivity extends BaseActivity {

    /** Holds one row per message; null until the screen is built. */
    public LinearLayout listLayout;

    /** Requests the system messages. */
    public void loadMessages() {
    }

    /** Shows one row per message; null clears the list. */
    public void showMessages(JSONArray messages) {
        if (listLayout == null) {
            return;
        }
        listLayout.removeAllViews();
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
            listLayout.addView(row);
        }
    }
}
