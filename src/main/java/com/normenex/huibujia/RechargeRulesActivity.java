/*
 * Wallet recharge rules page, opened from the wallet screen: the rules come from
 * /api/wallet/recharge-rules (a path the code does not name) as data.list[]{title, content}, one
 * title and text per rule.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.ResponseCallback;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

public class RechargeRulesActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_rules);
        ViewUtils2.applyEdgeToEdgePadding(this);
        LinearLayout rules = (LinearLayout) findViewById(R.id.llRules);
        HttpApi.submitForm("/api/wallet/recharge-rules", null, new ResponseCallback() {
            @Override
            public void onResponse(int code, String message, JSONObject body) {
                // The response can arrive after the screen has closed; it is dropped then, so no
                // views are added and no toast is shown.
                if (isFinishing() || isDestroyed()) return;
                JSONObject data = HttpApi.getDataObject(body);
                // The list is null both when there is no data object and when data has no "list"
                // array.
                JSONArray list = data == null ? null : data.optJSONArray("list");
                // A 200 without a list counts as a failure. A 200 with an empty list adds nothing
                // and shows no toast.
                if (code != 200 || list == null) {
                    // An empty server message falls back to the local load-failed text.
                    ToastUtils.show(RechargeRulesActivity.this, message.isEmpty() ? getString(R.string.rules_load_failed) : message);
                    return;
                }
                for (int i = 0; i < list.length(); i++) {
                    JSONObject rule = list.optJSONObject(i);
                    // Entries that are not objects are skipped, so [1, {title, content}] shows one
                    // rule.
                    if (rule == null) continue;
                    TextView title = new TextView(RechargeRulesActivity.this);
                    title.setText(rule.optString("title", ""));
                    title.setTextColor(0xFF333333);
                    title.setTextSize(15);
                    // The 12 dp top padding separates each title from the previous rule's text.
                    title.setPadding(0, ViewUtils2.dpToPx(RechargeRulesActivity.this, 12f), 0, 0);
                    TextView content = new TextView(RechargeRulesActivity.this);
                    content.setText(rule.optString("content", ""));
                    content.setTextColor(0xFF666666);
                    // Each rule adds two views, title then content. Nothing is removed first, so a
                    // second response would append after the first.
                    rules.addView(title);
                    rules.addView(content);
                }
            }

            @Override
            public void onError(String message) {
                // The error message is shown only while the screen is still alive.
                if (!isFinishing() && !isDestroyed()) ToastUtils.show(RechargeRulesActivity.this, message);
            }
        });
    }
}
