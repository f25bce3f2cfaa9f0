/*
 * One merchant after-sale case (extra "id"): status, progress, order, user, goods and after-sale
 * cards, and the actions (audit, refund, confirm receipt, arrange return pickup, ship exchange),
 * drawn from /api/merchant/after-sale/detail {id}.
 */
package com.normenex.huibujia;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.widget.AppEditText;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ApiCallbackHandler;
import unnamed.ApiResponseHandler;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.ShipmentConfirmListener;
import unnamed.ToastUtils;

/**
 * onCreate reads the "id" extra and looks up the loading view, the content and bottom containers.
 * loadDetail then sends the id with ApiCallbackHandler kind 24 as the reply handler. The public
 * helpers build white cards, titled sections, info rows and goods lines for contentLayout.
 * submitAction and showLogisticsDialog send the merchant's choices. The fields are public so the
 * handlers given this activity can reach them.
 */
public class MerchantAfterSaleDetailActivity extends BaseActivity {

    public static int INIT_FLAG;

    public int afterSaleId;
    public JSONObject detail;
    public TextView loadingView;
    public View contentScroll;
    public LinearLayout contentLayout;
    public View bottomScroll;
    public LinearLayout bottomLayout;

    /** The reason code in words; unknown codes are shown as received. */
    public static String translateReason(String reason) {
        // TextUtils.isEmpty covers both null and "". Handling them first also keeps null out of
        // the string switch, which would otherwise throw.
        if (TextUtils.isEmpty(reason)) {
            return "未知原因";
        }
        // Known codes map to fixed text, for example "damaged" gives "商品破损". Any other code, such
        // as "late_delivery", is returned unchanged.
        switch (reason) {
            case "quality_issue": return "质量问题";
            case "wrong_or_missing": return "商品错漏/发错";
            case "damaged": return "商品破损";
            case "not_wanted": return "不想要了";
            case "does_not_match": return "与描述不符";
            case "others": return "其他原因";
            default: return reason;
        }
    }

    /**
     * Rounds to the nearest pixel. At density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which becomes
     * 28, and 15 dp gives 41.25 + 0.5 = 41.75, which truncates to 41.
     */
    private int dp(float value) {
        return (int) (getResources().getDisplayMetrics().density * value + 0.5f);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkLogin returns false, nothing is inflated and no request is sent.
        if (!AppUtils.checkLogin(this)) return;
        setContentView(R.layout.activity_merchant_after_sale_detail);
        // A missing extra gives 0, and loadDetail then sends "0" as the id.
        afterSaleId = getIntent().getIntExtra("id", 0);
        loadingView = (TextView) findViewById(R.id.tvLoading);
        contentScroll = findViewById(R.id.svContent);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        bottomScroll = findViewById(R.id.hsvBottom);
        bottomLayout = (LinearLayout) findViewById(R.id.llBottomBar);
        loadDetail();
    }

    /** Requests the case again and redraws it. */
    public void loadDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(afterSaleId));
        HttpApi.submitForm("/api/merchant/after-sale/detail", params, new ApiCallbackHandler(this, (byte) 24));
    }

    /** A white card. */
    public LinearLayout createCardLayout() {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(0xFFFFFFFF);
        card.setPadding(dp(15), dp(12), dp(15), dp(12));
        return card;
    }

    /** Full width with a bottom gap, for cards added to contentLayout. */
    public LinearLayout.LayoutParams createBottomMarginParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10 dp bottom margin puts a visible gap between consecutive cards.
        params.bottomMargin = dp(10);
        return params;
    }

    /** A bold card title. */
    public View createSectionTitle(int titleRes) {
        TextView title = new TextView(this);
        title.setText(titleRes);
        title.setTextColor(0xFF333333);
        title.setTextSize(15F);
        // Bolds the drawn text without needing a bold typeface.
        title.getPaint().setFakeBoldText(true);
        title.setPadding(0, 0, 0, dp(6));
        return title;
    }

    /** A label/value row; a copyable value is copied by a tap. */
    public void addInfoRow(LinearLayout card, int labelRes, final String value, boolean copyable) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, dp(5), 0, 0);
        TextView label = new TextView(this);
        label.setText(labelRes);
        label.setTextColor(0xFF999999);
        label.setTextSize(13F);
        // A fixed 90 dp label width lines up the values of all rows. The value view takes the
        // remaining width through weight 1.
        row.addView(label, new LinearLayout.LayoutParams(dp(90), LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(this);
        text.setText(value);
        text.setTextColor(0xFF333333);
        text.setTextSize(13F);
        row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
        // A listener is attached only when copying is asked for and there is something to copy.
        // The final value captured here is the text put on the clipboard.
        if (copyable && !TextUtils.isEmpty(value)) {
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // If the clipboard service is unavailable, neither the copy nor the "copied"
                    // toast happens.
                    if (cm != null) {
                        cm.setPrimaryClip(ClipData.newPlainText("text", value));
                        ToastUtils.show(MerchantAfterSaleDetailActivity.this, R.string.mod_copied);
                    }
                }
            });
        }
        card.addView(row);
    }

    /** One goods line: name, spec, price and count. */
    public void addGoodsItem(LinearLayout card, JSONObject goods) {
        TextView name = new TextView(this);
        // Tries goodsName, then name, then "". The inner optString is evaluated first and serves
        // as the fallback.
        name.setText(goods.optString("goodsName", goods.optString("name", "")));
        name.setTextColor(0xFF333333);
        name.setTextSize(14F);
        name.setPadding(0, dp(6), 0, 0);
        card.addView(name);
        String spec = goods.optString("specName", goods.optString("spec", ""));
        TextView info = new TextView(this);
        // Spec "Red L", price "59.00" and count 2 give "Red L  ¥59.00 x2". An empty spec drops the
        // prefix, giving "¥59.00 x2". The count falls back to quantity and then to 1.
        info.setText((TextUtils.isEmpty(spec) ? "" : spec + "  ") + "\u00a5" + goods.optString("price", "0.00")
                + " x" + goods.optInt("count", goods.optInt("quantity", 1)));
        info.setTextColor(0xFF999999);
        info.setTextSize(12F);
        card.addView(info);
    }

    /** Agrees to or rejects the case through /api/merchant/after-sale/audit. */
    public void submitAction(String auditResult) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(afterSaleId));
        // auditResult is sent as given. "agree" selects the agree success text, and any other
        // value selects the reject text.
        params.put("auditResult", auditResult);
        // The refund remark is always sent as an empty string.
        params.put("refundRemark", "");
        HttpApi.submitParams("/api/merchant/after-sale/audit", params, new ApiResponseHandler(this,
                "agree".equals(auditResult) ? R.string.ma_agree_success : R.string.ma_reject_success, (byte) 0));
    }

    /** Asks for company and tracking number of the return pickup (isReturn) or the exchange shipment. */
    public void showLogisticsDialog(boolean isReturn) {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(dp(16), dp(16), dp(16), dp(16));
        AppEditText companyInput = new AppEditText(this);
        companyInput.setHint(R.string.mo_ship_company_hint);
        AppEditText trackingInput = new AppEditText(this);
        trackingInput.setHint(R.string.mo_ship_no_hint);
        form.addView(companyInput);
        form.addView(trackingInput);
        // The title follows isReturn. The confirm button passes both inputs and the flag to
        // ShipmentConfirmListener, which reads them when tapped. Cancel has a null listener and
        // only dismisses.
        new AlertDialog.Builder(this)
                .setTitle(isReturn ? R.string.mad_action_pickup : R.string.mad_action_ship)
                .setView(form)
                .setNegativeButton(R.string.mine_cancel, null)
                .setPositiveButton(R.string.mine_confirm, new ShipmentConfirmListener(this, companyInput, trackingInput, isReturn))
                .show();
    }
}
