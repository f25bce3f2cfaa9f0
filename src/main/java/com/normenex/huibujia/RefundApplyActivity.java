/*
 * Refund application for the goods of one (sub-)order (extra "orderNo"). The order is loaded from
 * /api/order/detail by RefundApplyCallback (code 0), which fills orderItems and goodsLayout; the
 * chosen reason, the description and computeRefundAmount are what DialogClickListener2 (code 20)
 * posts to /api/after-sale/apply. A reason is picked through ClickActionListener (code 27), submit
 * asks MultiActionClickListener (code 21) to confirm.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

import com.normenex.huibujia.widget.TopBar;

import unnamed.BaseActivity;
import unnamed.ClickActionListener;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.MultiActionClickListener;
import unnamed.RefundApplyCallback;
import unnamed.TextChangeWatcher;
import unnamed.ViewUtils2;

public class RefundApplyActivity extends BaseActivity {
    /** Reason texts, by reason index; indexes 0 and 5 cancel the order (type 4), the rest refund. */
    public static final int[] reasonTextIds = {
            R.string.rfa_reason_0, R.string.rfa_reason_1, R.string.rfa_reason_2,
            R.string.rfa_reason_3, R.string.rfa_reason_4, R.string.rfa_reason_5
    };
    /** The reason codes sent, by reason index (the after-sale list shows them by these names). */
    public static final String[] REASON_CODES = {
            "not_wanted", "quality_issue", "does_not_match", "wrong_or_missing", "damaged", "others"
    };

    public String orderNo = "";
    /** Refundable goods of the order (entries of merchantOrders[].goodsList). */
    public final ArrayList<JSONObject> orderItems = new ArrayList<>();
    public int selectedReasonIndex = -1;
    public String selectedReasonCode = "";

    public LinearLayout goodsLayout;
    public LinearLayout reasonsLayout;
    public TextView refundAmountView;
    public EditText descInput;
    public TextView descCountView;
    public TextView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        orderNo = getIntent().getStringExtra("orderNo");
        if (orderNo == null) orderNo = "";
        int pad = ViewUtils2.dpToPx(this, 12);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TopBar bar = new TopBar(this);
        bar.setTitle(R.string.order_action_refund);
        root.addView(bar);
        ScrollView scroll = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        goodsLayout = new LinearLayout(this);
        goodsLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(goodsLayout);
        reasonsLayout = new LinearLayout(this);
        reasonsLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(reasonsLayout);
        descInput = new EditText(this);
        descInput.setMinLines(3);
        descInput.setGravity(Gravity.TOP);
        descInput.setId(R.id.rfaDesc);
        descInput.addTextChangedListener(new TextChangeWatcher(this, (byte) 12));
        content.addView(descInput);
        descCountView = new TextView(this);
        descCountView.setGravity(Gravity.END);
        descCountView.setText("0/200");
        content.addView(descCountView);
        refundAmountView = new TextView(this);
        refundAmountView.setTextSize(16);
        refundAmountView.setTextColor(0xFFFA5151);
        content.addView(refundAmountView);
        scroll.addView(content);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        submitButton = new TextView(this);
        submitButton.setId(R.id.rfaSubmit);
        submitButton.setOnClickListener(new MultiActionClickListener(this, (byte) 21));
        submitButton.setText(R.string.asa_submit);
        submitButton.setTextSize(15);
        submitButton.setTextColor(0xFFFFFFFF);
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setBackgroundColor(0xFF169DFF);
        submitButton.setPadding(pad, pad, pad, pad);
        root.addView(submitButton);
        setContentView(root);
        buildReasonViews();
        updateSubmitState();
        HttpApi.submitForm("/api/order/detail", HttpApi.mapOf("orderNo", orderNo), new RefundApplyCallback(this, (byte) 0));
    }

    /** Lists the reasons, the selected one highlighted. */
    public final void buildReasonViews() {
        reasonsLayout.removeAllViews();
        for (int i = 0; i < reasonTextIds.length; i++) {
            TextView tv = new TextView(this);
            tv.setText(reasonTextIds[i]);
            tv.setTextSize(14);
            tv.setTextColor(REASON_CODES[i].equals(selectedReasonCode) ? 0xFF169DFF : 0xFF333333);
            tv.setOnClickListener(new ClickActionListener(this, REASON_CODES[i], (byte) 27));
            tv.setPadding(0, ViewUtils2.dpToPx(this, 8), 0, ViewUtils2.dpToPx(this, 8));
            reasonsLayout.addView(tv);
        }
    }

    /** Sum of currentPrice x count over the refundable goods; unparsable prices count as 0. */
    public final BigDecimal computeRefundAmount() {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject item : orderItems) {
            BigDecimal price;
            try {
                price = new BigDecimal(item.optString("currentPrice", "0").replace(",", ""));
            } catch (NumberFormatException e) {
                price = BigDecimal.ZERO;
            }
            total = total.add(price.multiply(BigDecimal.valueOf(Math.max(1, item.optInt("count", 1)))));
        }
        return total.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** Submit is possible once there are goods and a reason is chosen. */
    public final void updateSubmitState() {
        boolean ready = !orderItems.isEmpty() && !selectedReasonCode.isEmpty();
        submitButton.setEnabled(ready);
        submitButton.setAlpha(ready ? 1f : 0.5f);
    }
}
