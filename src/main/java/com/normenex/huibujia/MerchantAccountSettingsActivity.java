/*
 * Merchant account settings: the shop name (/api/merchant/shop/info) and the signed-in phone
 * (/api/mine/init), and log out: after confirming, DialogClickListener2 mode 9 clears the session
 * and opens the login screen. Its layout is built in code.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.widget.TopBar;

import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.DialogClickListener2;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.ResponseCallback;
import unnamed.ViewUtils2;

/**
 * onCreate builds a grey page: a top bar, two label/value rows from row(), and a red log-out
 * button. It then sends two requests whose Fill callbacks each write one data field into one row's
 * value view. The replies may arrive in either order, because each callback touches only its own
 * view.
 */
public class MerchantAccountSettingsActivity extends BaseActivity {

    public TextView shopView;
    public TextView phoneView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When requireLogin returns false, onCreate stops before any view or request is made.
        if (!LoginChecker.requireLogin(this)) return;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFF5F5F5);
        TopBar topBar = new TopBar(this);
        topBar.setTitle(R.string.mas_title);
        content.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // row() returns the empty value view of the new row. It is kept so the Fill callback can
        // write the reply into it later.
        shopView = row(content, R.string.mas_shop);
        phoneView = row(content, R.string.mas_phone);
        TextView logout = new TextView(this);
        logout.setText(R.string.mine_logout);
        logout.setTextSize(16f);
        logout.setTextColor(0xFFE34D59);
        logout.setGravity(Gravity.CENTER);
        logout.setBackgroundColor(0xFFFFFFFF);
        int pad = ViewUtils2.dpToPx(this, 14f);
        logout.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 24 dp top margin separates the log-out button from the rows above it.
        lp.topMargin = ViewUtils2.dpToPx(this, 24f);
        content.addView(logout, lp);
        // The tap only opens a confirmation. The negative button has a null listener, so it just
        // dismisses the dialog, and the positive button runs DialogClickListener2 in mode 9.
        logout.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.mine_logout_title)
                .setMessage(R.string.mine_logout_confirm)
                .setNegativeButton(R.string.mine_cancel, null)
                .setPositiveButton(R.string.mine_confirm, new DialogClickListener2(this, (byte) 9))
                .show());
        setContentView(content);
        ViewUtils2.applyEdgeToEdgePadding(this);
        // Each request gets its own Fill naming the view and the data field to show: "name" for
        // the shop row and "phone" for the phone row.
        HttpApi.submitForm("/api/merchant/shop/info", null, new Fill(shopView, "name"));
        HttpApi.submitForm("/api/mine/init", null, new Fill(phoneView, "phone"));
    }

    /**
     * Builds one white row with 16 dp padding. The label gets width 0 and weight 1, so it takes
     * the free space and pushes the value view to the right edge. The row is added to parent with
     * a 10 dp top gap, and the still-empty value view is returned.
     */
    public final TextView row(LinearLayout parent, int labelRes) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0xFFFFFFFF);
        int pad = ViewUtils2.dpToPx(this, 16f);
        row.setPadding(pad, pad, pad, pad);
        TextView label = new TextView(this);
        label.setText(labelRes);
        label.setTextSize(15f);
        label.setTextColor(0xFF333333);
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView value = new TextView(this);
        value.setTextSize(14f);
        value.setTextColor(0xFF999999);
        row.addView(value);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ViewUtils2.dpToPx(this, 10f);
        parent.addView(row, lp);
        return value;
    }

    /** Shows one field of a reply's data in a view; failures leave it empty. */
    private final class Fill implements ResponseCallback {
        /**
         * The row view this callback writes into; it is set once in the constructor.
         */
        final TextView view;
        /**
         * Key looked up in the reply's data object.
         */
        final String field;

        Fill(TextView view, String field) {
            this.view = view;
            this.field = field;
        }

        @Override
        public void onResponse(int code, String message, JSONObject body) {
            JSONObject data = HttpApi.getDataObject(body);
            // The view is written only when the code is 200, a data object is present and the
            // activity is not finishing, so a reply arriving while the screen closes is ignored. A
            // missing key shows "".
            if (code == 200 && data != null && !isFinishing()) view.setText(data.optString(field, ""));
        }

        /**
         * Errors do nothing, so the row's value stays blank.
         */
        @Override
        public void onError(String message) {
        }
    }
}
