/*
 * After-sale application for one order item (extra "orderGoodsId"). The item info is loaded by
 * AfterSaleCallback (code 0) into the goods views, the purchase count, unit price, refund limit and
 * the offered after-sale types; the form state (type, reason, quantity, photos) is what
 * DialogClickListener (code 0) posts to /api/after-sale/apply. Types, reasons, exchange solutions,
 * quantity, photos and submit are handled by AfterSaleClickListener2, AfterSaleApplyClickListener
 * and AfterSaleClickListener; picked photos go to the object store (TaggedHandler code 1).
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import com.normenex.huibujia.widget.TopBar;

import unnamed.AfterSaleApplyClickListener;
import unnamed.AfterSaleCallback;
import unnamed.AfterSaleClickListener;
import unnamed.AfterSaleClickListener2;
import unnamed.BaseActivity;
import unnamed.BitmapUtil;
import unnamed.FileUploader;
import unnamed.HttpApi;
import unnamed.ImageLoader;
import unnamed.LoginChecker;
import unnamed.TaggedHandler;
import unnamed.TextChangeWatcher;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

public class AfterSaleApplyActivity extends BaseActivity {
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
    public LinearLayout reasonsLayout;
    public TextView quantityView;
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
        TopBar bar = new TopBar(this);
        bar.setTitle(R.string.asa_apply_entry);
        root.addView(bar);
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
        goodsRow.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(goodsRow);
        typesLayout = new LinearLayout(this);
        typesLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(typesLayout);
        solutionsLayout = new LinearLayout(this);
        solutionsLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(solutionsLayout);
        reasonsLayout = new LinearLayout(this);
        reasonsLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(reasonsLayout);
        LinearLayout qtyRow = new LinearLayout(this);
        qtyRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView minus = text(18, 0xFF333333);
        minus.setId(R.id.asaMinus);
        minus.setText("－");
        minus.setPadding(pad, 0, pad, 0);
        minus.setOnClickListener(new AfterSaleClickListener(this, (byte) 0));
        quantityView = text(15, 0xFF333333);
        TextView plus = text(18, 0xFF333333);
        plus.setId(R.id.asaPlus);
        plus.setText("＋");
        plus.setPadding(pad, 0, pad, 0);
        plus.setOnClickListener(new AfterSaleClickListener(this, (byte) 1));
        qtyRow.addView(minus);
        qtyRow.addView(quantityView);
        qtyRow.addView(plus);
        content.addView(qtyRow);
        descInput = new EditText(this);
        descInput.setId(R.id.asaDesc);
        descInput.setHint(R.string.asa_desc_hint);
        descInput.addTextChangedListener(new TextChangeWatcher(this, (byte) 0));
        descInput.setMinLines(3);
        descInput.setGravity(Gravity.TOP);
        content.addView(descInput);
        descCount = text(12, 0xFF999999);
        descCount.setGravity(Gravity.END);
        content.addView(descCount);
        imagesLayout = new LinearLayout(this);
        content.addView(imagesLayout);
        TextView addImage = text(14, 0xFF169DFF);
        addImage.setId(R.id.asaAddImage);
        addImage.setText(R.string.asa_add_image);
        addImage.setPadding(0, pad, 0, pad);
        addImage.setOnClickListener(new AfterSaleClickListener(this, (byte) 3));
        content.addView(addImage);
        summaryView = text(14, 0xFFFA5151);
        content.addView(summaryView);
        scroll.addView(content);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        submitButton = text(15, 0xFFFFFFFF);
        submitButton.setId(R.id.asaSubmit);
        submitButton.setOnClickListener(new AfterSaleClickListener(this, (byte) 2));
        submitButton.setText(R.string.asa_submit);
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setBackgroundColor(0xFF169DFF);
        submitButton.setPadding(pad, pad, pad, pad);
        root.addView(submitButton);
        setContentView(root);
        updateDescCount();
        refreshReasons();
        HttpApi.submitForm("/api/after-sale/apply-info",
                HttpApi.mapOf("orderGoodsId", String.valueOf(orderGoodsId)), new AfterSaleCallback(this, (byte) 0));
    }

    public final TextView text(float sizeSp, int color) {
        TextView tv = new TextView(this);
        tv.setTextSize(sizeSp);
        tv.setTextColor(color);
        return tv;
    }

    /** Lists the offered after-sale types, the selected one highlighted; an exchange offers its solutions. */
    public final void refreshTypes() {
        typesLayout.removeAllViews();
        for (int i = 0; i < pendingUploads.size(); i++) {
            JSONObject item = typeList == null ? null : typeList.optJSONObject(i);
            TextView tv = text(14, item != null && item.optInt("type", 0) == selectedType ? 0xFF169DFF : 0xFF333333);
            tv.setText(pendingUploads.get(i));
            tv.setPadding(0, ViewUtils2.dpToPx(this, 6), 0, ViewUtils2.dpToPx(this, 6));
            if (item != null) tv.setOnClickListener(new AfterSaleClickListener2(this, item.optInt("type", 0), (byte) 1));
            typesLayout.addView(tv);
        }
        solutionsLayout.removeAllViews();
        if (selectedType == 2) {
            addSolutionOption(R.string.asa_solution_same, 0, "same");
            addSolutionOption(R.string.asa_solution_other, ViewUtils2.dpToPx(this, 8), "other");
        }
    }

    /** Refund amount: unit price times quantity, capped by the refund limit when it is positive. */
    public final void updatePriceSummary() {
        double refund = unitPrice * purchaseCount;
        if (refundLimit > 0 && refund > refundLimit) refund = refundLimit;
        quantityView.setText(String.valueOf(purchaseCount));
        summaryView.setText(getString(R.string.gd_price_format, String.format(Locale.CHINA, "%.2f", refund)));
    }

    public final void updateDescCount() {
        descCount.setText(descInput.length() + "/200");
    }

    /** Shows one thumbnail row entry per uploaded photo. */
    public final void refreshImages() {
        imagesLayout.removeAllViews();
        int size = ViewUtils2.dpToPx(this, 64);
        for (int i = 0; i < images.size(); i++) {
            JSONObject image = images.get(i);
            ImageView iv = new ImageView(this);
            iv.setOnClickListener(new AfterSaleClickListener2(this, i, (byte) 0));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.load(size, 6, iv, image.optString("viewpath", ""));
            imagesLayout.addView(iv, new LinearLayout.LayoutParams(size, size));
        }
    }

    /** Lists the reasons (the codes of RefundApplyActivity), the selected one highlighted. */
    public final void refreshReasons() {
        reasonsLayout.removeAllViews();
        for (int i = 0; i < RefundApplyActivity.REASON_CODES.length; i++) {
            String code = RefundApplyActivity.REASON_CODES[i];
            TextView tv = text(14, code.equals(selectedReason) ? 0xFF169DFF : 0xFF333333);
            tv.setText(RefundApplyActivity.reasonTextIds[i]);
            tv.setPadding(0, ViewUtils2.dpToPx(this, 6), 0, ViewUtils2.dpToPx(this, 6));
            tv.setOnClickListener(new AfterSaleApplyClickListener(this, code, (byte) 1));
            reasonsLayout.addView(tv);
        }
    }

    /** Adds one exchange solution (label, top margin, key) to the solutions list, the chosen one blue. */
    public final void addSolutionOption(int labelRes, int topMargin, String key) {
        TextView tv = text(13, key.equals(selectedSolution) ? 0xFF169DFF : 0xFF333333);
        tv.setText(labelRes);
        tv.setOnClickListener(new AfterSaleApplyClickListener(this, key, (byte) 0));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        solutionsLayout.addView(tv, lp);
    }

    /** Album (2101) or camera (2102) result: the photo goes to the object store, then into images. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || (requestCode != 2101 && requestCode != 2102)) return;
        byte[] bytes = null;
        if (requestCode == 2101 && data != null && data.getData() != null) {
            bytes = BitmapUtil.readUriBytes(this, data.getData());
        } else if (requestCode == 2102 && cameraFile != null && cameraFile.exists()) {
            bytes = BitmapUtil.readFileBytes(cameraFile);
        }
        if (bytes == null || bytes.length == 0) {
            ToastUtils.show(this, R.string.asa_pick_failed);
            return;
        }
        FileUploader.upload(this, bytes, new TaggedHandler(this, bytes, (byte) 1));
    }
}
