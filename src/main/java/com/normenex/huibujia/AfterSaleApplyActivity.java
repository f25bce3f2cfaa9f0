/*
 * After-sale application for one order item (extra "orderGoodsId"). The item info is loaded by
 * AfterSaleCallback (code 0) into the goods views, the purchase count, unit price, refund limit and
 * the offered after-sale types; the form state (type, reason, quantity, photos) is what
 * DialogClickListener (code 0) posts to /api/after-sale/apply. Declared here with the members the
 * callbacks and listeners use; the full form belongs to the after-sale issue.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AfterSaleCallback;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.ImageLoader;
import unnamed.LoginChecker;
import unnamed.ViewUtils2;

public class AfterSaleApplyActivity extends BaseActivity {
    public static final int DEFAULT_TYPE = 0;
    public static int initMarker;

    public int orderGoodsId;
    /** 1 refund, 2 return / exchange, as offered in typeList. */
    public int selectedType;
    public String selectedReason = "";
    public String selectedSolution = "";
    public int purchaseCount = 1;
    public int initialQuantity = 1;
    public double unitPrice;
    public double refundLimit;
    public JSONArray typeList;
    /** Names of the offered types, in typeList order. */
    public final ArrayList<String> pendingUploads = new ArrayList<>();
    /** Uploaded photos: file_key, viewpath, name, size, uploadTime. */
    public final ArrayList<JSONObject> images = new ArrayList<>();
    public File cameraFile;

    public ImageView goodsImage;
    public TextView goodsName;
    public TextView spec;
    public TextView priceCount;
    public TextView maxQuantity;
    public LinearLayout typesLayout;
    public LinearLayout solutionsLayout;
    public LinearLayout imagesLayout;
    public EditText descInput;
    public TextView descCount;
    public TextView summaryView;
    public TextView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        orderGoodsId = getIntent().getIntExtra("orderGoodsId", 0);
        int pad = ViewUtils2.dpToPx(this, 12);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        LinearLayout goodsRow = new LinearLayout(this);
        goodsRow.setGravity(Gravity.CENTER_VERTICAL);
        goodsImage = new ImageView(this);
        int size = ViewUtils2.dpToPx(this, 64);
        goodsRow.addView(goodsImage, new LinearLayout.LayoutParams(size, size));
        LinearLayout info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(pad, 0, 0, 0);
        goodsName = text(14, 0xFF333333);
        spec = text(12, 0xFF999999);
        spec.setVisibility(View.GONE);
        priceCount = text(13, 0xFF333333);
        maxQuantity = text(12, 0xFF999999);
        info.addView(goodsName);
        info.addView(spec);
        info.addView(priceCount);
        info.addView(maxQuantity);
        goodsRow.addView(info, new LinearLayout.LayoutParams(0, -2, 1f));
        content.addView(goodsRow);
        typesLayout = new LinearLayout(this);
        typesLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(typesLayout);
        solutionsLayout = new LinearLayout(this);
        solutionsLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(solutionsLayout);
        descInput = new EditText(this);
        descInput.setMinLines(3);
        descInput.setGravity(Gravity.TOP);
        content.addView(descInput);
        descCount = text(12, 0xFF999999);
        descCount.setGravity(Gravity.END);
        content.addView(descCount);
        imagesLayout = new LinearLayout(this);
        content.addView(imagesLayout);
        summaryView = text(14, 0xFFFA5151);
        content.addView(summaryView);
        scroll.addView(content);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        submitButton = text(15, 0xFFFFFFFF);
        submitButton.setText(R.string.asa_submit);
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setBackgroundColor(0xFF169DFF);
        submitButton.setPadding(pad, pad, pad, pad);
        root.addView(submitButton);
        setContentView(root);
        updateDescCount();
        HttpApi.submitForm("/api/after-sale/apply-info",
                HttpApi.mapOf("orderGoodsId", String.valueOf(orderGoodsId)), new AfterSaleCallback(this, (byte) 0));
    }

    public final TextView text(float sizeSp, int color) {
        TextView tv = new TextView(this);
        tv.setTextSize(sizeSp);
        tv.setTextColor(color);
        return tv;
    }

    /** Lists the offered after-sale types, the selected one highlighted. */
    public final void refreshTypes() {
        typesLayout.removeAllViews();
        for (int i = 0; i < pendingUploads.size(); i++) {
            JSONObject item = typeList == null ? null : typeList.optJSONObject(i);
            TextView tv = text(14, item != null && item.optInt("type", 0) == selectedType ? 0xFF169DFF : 0xFF333333);
            tv.setText(pendingUploads.get(i));
            tv.setPadding(0, ViewUtils2.dpToPx(this, 6), 0, ViewUtils2.dpToPx(this, 6));
            typesLayout.addView(tv);
        }
    }

    /** Refund amount: unit price times quantity, capped by the refund limit when it is positive. */
    public final void updatePriceSummary() {
        double refund = unitPrice * purchaseCount;
        if (refundLimit > 0 && refund > refundLimit) refund = refundLimit;
        summaryView.setText(getString(R.string.gd_price_format, String.format(Locale.CHINA, "%.2f", refund)));
    }

    public final void updateDescCount() {
        descCount.setText(descInput.length() + "/200");
    }

    /** Shows one thumbnail row entry per uploaded photo. */
    public final void refreshImages() {
        imagesLayout.removeAllViews();
        int size = ViewUtils2.dpToPx(this, 64);
        for (JSONObject image : images) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.load(size, 6, iv, image.optString("viewpath", ""));
            imagesLayout.addView(iv, new LinearLayout.LayoutParams(size, size));
        }
    }

    /** Shows the current reason under the types. */
    public final void refreshReasons() {
        solutionsLayout.removeAllViews();
        if (!selectedReason.isEmpty()) {
            TextView tv = text(13, 0xFF333333);
            tv.setText(selectedReason);
            solutionsLayout.addView(tv);
        }
    }

    /** Adds one solution choice (a label for a type / value pair) to the solutions list. */
    public final void addSolutionOption(int type, int value, String label) {
        TextView tv = text(13, type == selectedType ? 0xFF169DFF : 0xFF333333);
        tv.setText(label);
        tv.setTag(value);
        solutionsLayout.addView(tv);
    }
}
