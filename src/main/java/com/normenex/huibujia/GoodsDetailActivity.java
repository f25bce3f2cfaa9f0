/*
 * Shows one product and lets the user pick a SKU, collect it, buy it now or add it to the cart.
 * onCreate reads goodsId from the intent, wires eight controls to one click listener class told
 * apart by a byte code, and sends a detail request and a cart-count request. The other methods
 * read goodsDetail, images, skus, skuAttrs, shopId, sales, collected and cartCount, none of which
 * this class assigns, so those fields must be set before the methods run. The SKU choice lives in
 * selectedAttrValues and is resolved into selectedSku by findMatchingSku. showSkuPicker builds a
 * dialog around that state, and buyOrAddToCart ends the flow.
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.widget.TopBar;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.GoodsDetailCallback;
import unnamed.GoodsDetailClickListener;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.QuantityClickListener;
import unnamed.SkuValueClickListener;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;
import unnamed.WindowInsetsWrapper;

/**
 * 商品详情页，请求 /api/goods/detail。
 * 含 SKU 选择、收藏、加入购物车、立即购买、购物车角标
 */
public class GoodsDetailActivity extends BaseActivity {

    /**
     * Matches a whole img tag in any letter case. The word boundary after "img" stops it from
     * matching longer tag names that only start with those letters.
     */
    public static final Pattern IMG_TAG_PATTERN = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 is the src value without its quotes, so src = 'a.jpg' yields a.jpg. Single and
     * double quotes are both accepted, and the value cannot itself contain either quote character.
     */
    public static final Pattern IMG_SRC_PATTERN = Pattern.compile("src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    public TopBar topBar;
    public LinearLayout imageContainer;
    public TextView priceView, collectIcon, collectText, agriTag, titleView, salesView;
    public ImageView shopAvatar;
    public TextView shopNameView, shopTypeView, shopAddressView;
    public TextView basicTab, detailTab;
    public View basicTabLine, detailTabLine;
    public LinearLayout basicCard, detailCard, paramsContainer, descriptionContainer, afterSaleContainer;
    public TextView paramsEmptyView, detailEmptyView;
    public TextView cartBadge, addCartButton, buyNowButton;

    /**
     * A missing extra reads as 0, and onCreate finishes the activity for any value of 0 or less.
     */
    public int goodsId;
    public JSONObject goodsDetail;
    public JSONArray images;
    public JSONArray skus;
    public JSONArray skuAttrs;
    /**
     * Maps an attrId to the attrValueId chosen for it. Because keys overwrite, each attribute
     * holds at most one chosen value.
     */
    public final HashMap<Integer, Integer> selectedAttrValues = new HashMap<>();
    /**
     * Null when there are no skus or when no SKU contains every chosen value.
     */
    public JSONObject selectedSku;
    public boolean collected;
    public int sales;
    public int cartCount;
    /**
     * Reset to 1 each time the picker opens, and sent with both buy-now and add-to-cart.
     */
    public int quantity = 1;
    public int shopId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a failed check the method returns before the layout is set, so every view field stays
        // null.
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_goods_detail);

        topBar = findViewById(R.id.topBar);
        imageContainer = findViewById(R.id.llImages);
        priceView = findViewById(R.id.tvPrice);
        collectIcon = findViewById(R.id.tvCollectIcon);
        collectText = findViewById(R.id.tvCollectText);
        agriTag = findViewById(R.id.tvAgriTag);
        titleView = findViewById(R.id.tvTitle);
        salesView = findViewById(R.id.tvSales);
        shopAvatar = findViewById(R.id.ivShopAvatar);
        shopNameView = findViewById(R.id.tvShopName);
        shopTypeView = findViewById(R.id.tvShopType);
        shopAddressView = findViewById(R.id.tvShopAddress);
        basicTab = findViewById(R.id.tabBasic);
        detailTab = findViewById(R.id.tabDetail);
        basicTabLine = findViewById(R.id.vTabBasicLine);
        detailTabLine = findViewById(R.id.vTabDetailLine);
        basicCard = findViewById(R.id.llBasicCard);
        detailCard = findViewById(R.id.llDetailCard);
        paramsContainer = findViewById(R.id.llParams);
        paramsEmptyView = findViewById(R.id.tvParamsEmpty);
        descriptionContainer = findViewById(R.id.llDescription);
        detailEmptyView = findViewById(R.id.tvDetailEmpty);
        afterSaleContainer = findViewById(R.id.llAfterSale);
        cartBadge = findViewById(R.id.tvCartBadge);
        addCartButton = findViewById(R.id.btnAddCart);
        buyNowButton = findViewById(R.id.btnBuyNow);
        ViewUtils2.applyBottomInset(findViewById(R.id.llBottomBar));

        goodsId = getIntent().getIntExtra("goodsId", 0);
        if (goodsId <= 0) {
            ToastUtils.show(this, R.string.gd_invalid_goods);
            finish();
            return;
        }

        // All eight controls share one listener class. The byte passed with this activity selects
        // the action, from 0 to 7.
        findViewById(R.id.llCollect).setOnClickListener(new GoodsDetailClickListener(this, (byte) 0));
        findViewById(R.id.llShopCard).setOnClickListener(new GoodsDetailClickListener(this, (byte) 1));
        findViewById(R.id.btnHome).setOnClickListener(new GoodsDetailClickListener(this, (byte) 2));
        findViewById(R.id.btnCart).setOnClickListener(new GoodsDetailClickListener(this, (byte) 3));
        basicTab.setOnClickListener(new GoodsDetailClickListener(this, (byte) 4));
        detailTab.setOnClickListener(new GoodsDetailClickListener(this, (byte) 5));
        addCartButton.setOnClickListener(new GoodsDetailClickListener(this, (byte) 6));
        buyNowButton.setOnClickListener(new GoodsDetailClickListener(this, (byte) 7));

        // The id is sent as a string form field. The callback uses code 0 here, code 3 for the
        // cart count and code 4 for adding to the cart.
        HashMap params = new HashMap();
        params.put("id", String.valueOf(goodsId));
        HttpApi.submitForm("/api/goods/detail", params, new GoodsDetailCallback(this, (byte) 0));

        // The cart count request takes no parameters and does not depend on the detail request.
        HttpApi.submitForm("/api/cart/count", null, new GoodsDetailCallback(this, (byte) 3));
    }

    /**
     * Each line has a mirrored partner, so exactly one tab is highlighted, bolded, underlined and
     * has its card shown. The inactive underline is set to INVISIBLE, so it keeps its space, while
     * the inactive card is set to GONE.
     */
    public final void switchTab(boolean basicTabActive) {
        basicTab.setTextColor(basicTabActive ? 0xFF169DFF : 0xFF999999);
        detailTab.setTextColor(basicTabActive ? 0xFF999999 : 0xFF169DFF);
        basicTab.getPaint().setFakeBoldText(basicTabActive);
        detailTab.getPaint().setFakeBoldText(!basicTabActive);
        basicTabLine.setVisibility(basicTabActive ? View.VISIBLE : View.INVISIBLE);
        detailTabLine.setVisibility(basicTabActive ? View.INVISIBLE : View.VISIBLE);
        basicCard.setVisibility(basicTabActive ? View.VISIBLE : View.GONE);
        detailCard.setVisibility(basicTabActive ? View.GONE : View.VISIBLE);
    }

    public final void bindGoodsInfo() {
        // Requires goodsDetail to be non-null. A missing price is shown as "0.00".
        String priceStr = getString(R.string.gd_price_format, goodsDetail.optString("price", "0.00"));
        String originalPriceStr = goodsDetail.optString("originalPrice", "0");
        double originalPrice = 0;
        // Commas are stripped, so "1,299.00" parses as 1299.0. A parse failure leaves 0, which
        // hides the struck-through original price.
        try { originalPrice = Double.parseDouble(originalPriceStr.replace(",", "")); } catch (Exception ignored) {}
        if (originalPrice > 0) {
            // For example, 1299.0 becomes "  ¥1299.00". Locale.CHINA keeps '.' as the decimal
            // separator.
            String original = "  ¥" + String.format(Locale.CHINA, "%.2f", originalPrice);
            SpannableString ss = new SpannableString(priceStr + original);
            // The strike covers only the appended original price, from the end of priceStr to the
            // end of the text, including the two spaces before it.
            ss.setSpan(new StrikethroughSpan(), priceStr.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(ss);
        } else {
            priceView.setText(priceStr);
        }

        // Either a JSON boolean true or the number 1 shows the tag.
        boolean isAgricultural = goodsDetail.optBoolean("isAgricultural", false)
                || goodsDetail.optInt("isAgricultural", 0) == 1;
        agriTag.setVisibility(isAgricultural ? View.VISIBLE : View.GONE);
        titleView.setText(goodsDetail.optString("title", ""));
        // The format receives two values: the sales string from the detail and the int field
        // sales.
        salesView.setText(getString(R.string.gd_sales_format,
                goodsDetail.optString("sales", "0"), sales));
    }

    /**
     * Resets the choice to the first value of every attribute, then resolves selectedSku. An
     * attribute with no list, or an empty list, gets no entry and so places no limit on matching.
     * A missing attrId becomes key 0. When skuAttrs is empty, the old selections are not cleared.
     */
    public final void refreshSelectedSku() {
        if (skuAttrs != null && skuAttrs.length() > 0) {
            selectedAttrValues.clear();
            for (int i = 0; i < skuAttrs.length(); i++) {
                JSONObject attr = skuAttrs.optJSONObject(i);
                if (attr == null) continue;
                JSONArray list = attr.optJSONArray("list");
                if (list == null || list.length() == 0) continue;
                JSONObject first = list.optJSONObject(0);
                if (first != null) {
                    selectedAttrValues.put(attr.optInt("attrId", 0), first.optInt("attrValueId", 0));
                }
            }
        }
        selectedSku = findMatchingSku();
    }

    /**
     * Returns the first SKU, in array order, whose attrValueIds include every selected value;
     * extra ids in a SKU do not block a match. For example, with selections {1:11, 2:21}, the list
     * [11,21,30] matches but [11,22] does not. With no selection it returns the first SKU, and it
     * returns null when nothing matches.
     */
    public final JSONObject findMatchingSku() {
        if (skus == null || skus.length() == 0) return null;
        if (selectedAttrValues.isEmpty()) return skus.optJSONObject(0);
        for (int i = 0; i < skus.length(); i++) {
            JSONObject sku = skus.optJSONObject(i);
            if (sku == null) continue;
            JSONArray ids = sku.optJSONArray("attrValueIds");
            if (ids == null) continue;
            boolean allMatch = true;
            for (Integer selectedId : selectedAttrValues.values()) {
                boolean found = false;
                for (int j = 0; j < ids.length(); j++) {
                    // selectedId is unboxed, so ids are compared by value. A non-numeric entry
                    // reads as -1.
                    if (ids.optInt(j, -1) == selectedId) { found = true; break; }
                }
                if (!found) { allMatch = false; break; }
            }
            if (allMatch) return sku;
        }
        return null;
    }

    /**
     * The container's tag must already hold the summary TextView, which showSkuPicker sets before
     * its first call. The price is parsed with commas removed, falls back to 0 on failure, and is
     * passed with the spec text and stock to the summary format.
     */
    public final void updateSkuSummary(LinearLayout container) {
        TextView summaryView = (TextView) container.getTag();
        if (selectedSku != null) {
            String specText = selectedSku.optString("specText", "");
            String priceStr = selectedSku.optString("price", "0");
            double priceValue = 0;
            try { priceValue = Double.parseDouble(priceStr.replace(",", "")); } catch (Exception ignored) {}
            summaryView.setText(getString(R.string.gd_sku_summary,
                    specText, priceValue, selectedSku.optInt("stock", 0)));
        } else {
            summaryView.setText(R.string.gd_no_sku);
        }
    }

    /**
     * With no attributes the dialog is skipped and the action runs directly. Otherwise every
     * opening resets the selection to first values and the quantity to 1, so earlier choices do
     * not carry over. The dialog shows each attribute's bold label and value chips, then a
     * quantity row with a minus button, the value, a plus button and the SKU summary.
     */
    public final void showSkuPicker(final boolean buyNow) {
        if (skuAttrs == null || skuAttrs.length() == 0) {
            buyOrAddToCart(buyNow);
            return;
        }
        refreshSelectedSku();
        quantity = 1;

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        int pad = ViewUtils2.dpToPx(this, 20);
        container.setPadding(pad, pad, pad, 0);

        for (int i = 0; i < skuAttrs.length(); i++) {
            JSONObject attr = skuAttrs.optJSONObject(i);
            if (attr == null) continue;
            int attrId = attr.optInt("attrId", 0);
            String attrLabel = attr.optString("label", "");

            TextView labelView = new TextView(this);
            labelView.setText(attrLabel);
            labelView.setTextColor(0xFF333333);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            labelView.setTypeface(Typeface.DEFAULT_BOLD);
            LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelLp.bottomMargin = ViewUtils2.dpToPx(this, 8);
            labelView.setLayoutParams(labelLp);
            container.addView(labelView);

            LinearLayout valuesWrap = new LinearLayout(this);
            valuesWrap.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams wrapLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wrapLp.bottomMargin = ViewUtils2.dpToPx(this, 8);
            valuesWrap.setLayoutParams(wrapLp);

            JSONArray list = attr.optJSONArray("list");
            if (list != null) {
                LinearLayout row = null;
                for (int j = 0; j < list.length(); j++) {
                    JSONObject option = list.optJSONObject(j);
                    if (option == null) continue;
                    // Chips are grouped by index into rows of four: j from 0 to 3 fill the first
                    // row, and j = 4 starts the second.
                    if (j % 4 == 0) {
                        row = new LinearLayout(this);
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        valuesWrap.addView(row);
                    }
                    final int valueId = option.optInt("attrValueId", 0);
                    TextView chip = new TextView(this);
                    chip.setText(option.optString("label", ""));
                    chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    int px = ViewUtils2.dpToPx(this, 12);
                    int py = ViewUtils2.dpToPx(this, 6);
                    chip.setPadding(px, py, px, py);
                    LinearLayout.LayoutParams chipLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    chipLp.rightMargin = ViewUtils2.dpToPx(this, 8);
                    chipLp.bottomMargin = ViewUtils2.dpToPx(this, 6);
                    chip.setLayoutParams(chipLp);

                    // A chip is highlighted when its value equals this attribute's current
                    // selection, which is the first value right after refreshSelectedSku.
                    Integer sel = selectedAttrValues.get(attrId);
                    if (sel != null && sel.intValue() == valueId) {
                        chip.setTextColor(0xFFFFFFFF);
                        chip.setBackgroundColor(0xFF169DFF);
                    } else {
                        chip.setTextColor(0xFF333333);
                        chip.setBackgroundColor(0xFFF5F7FA);
                    }
                    final LinearLayout containerRef = container;
                    // The listener gets the attribute, the value, the chip itself and the
                    // container. Through the container it can reach the summary view stored in the
                    // tag.
                    chip.setOnClickListener(new SkuValueClickListener(this, attrId, valueId, chip, containerRef));
                    if (row != null) row.addView(chip);
                }
                // An attribute with no list adds only its label, with no value rows.
                container.addView(valuesWrap);
            }
        }

        // 数量行
        LinearLayout qtyRow = new LinearLayout(this);
        qtyRow.setOrientation(LinearLayout.HORIZONTAL);
        qtyRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams qtyRowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        qtyRowLp.topMargin = ViewUtils2.dpToPx(this, 8);
        qtyRow.setLayoutParams(qtyRowLp);

        TextView qtyLabel = new TextView(this);
        qtyLabel.setText(R.string.gd_quantity);
        qtyLabel.setTextColor(0xFF333333);
        qtyLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        qtyLabel.setTypeface(Typeface.DEFAULT_BOLD);
        qtyRow.addView(qtyLabel);

        final TextView qtyValueView = new TextView(this);
        qtyValueView.setText(String.valueOf(quantity));
        qtyValueView.setTextColor(0xFF333333);
        qtyValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        qtyValueView.setGravity(Gravity.CENTER);
        qtyValueView.setMinimumWidth(ViewUtils2.dpToPx(this, 40));

        TextView minusBtn = new TextView(this);
        minusBtn.setText("−");
        minusBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        minusBtn.setGravity(Gravity.CENTER);
        minusBtn.setBackgroundResource(R.drawable.bg_input);
        LinearLayout.LayoutParams minusLp = new LinearLayout.LayoutParams(
                ViewUtils2.dpToPx(this, 32), ViewUtils2.dpToPx(this, 32));
        minusLp.leftMargin = ViewUtils2.dpToPx(this, 12);
        minusBtn.setLayoutParams(minusLp);
        // Minus uses code 1 and plus uses code 0. Both get the value view so they can show the new
        // quantity.
        minusBtn.setOnClickListener(new QuantityClickListener(this, qtyValueView, (byte) 1));
        qtyRow.addView(minusBtn);

        LinearLayout.LayoutParams qtyValueLp = new LinearLayout.LayoutParams(
                ViewUtils2.dpToPx(this, 44), ViewUtils2.dpToPx(this, 32));
        qtyValueView.setLayoutParams(qtyValueLp);
        qtyRow.addView(qtyValueView);

        TextView plusBtn = new TextView(this);
        plusBtn.setText("＋");
        plusBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        plusBtn.setGravity(Gravity.CENTER);
        plusBtn.setBackgroundResource(R.drawable.bg_input);
        LinearLayout.LayoutParams plusLp = new LinearLayout.LayoutParams(
                ViewUtils2.dpToPx(this, 32), ViewUtils2.dpToPx(this, 32));
        plusLp.leftMargin = ViewUtils2.dpToPx(this, 8);
        plusBtn.setLayoutParams(plusLp);
        plusBtn.setOnClickListener(new QuantityClickListener(this, qtyValueView, (byte) 0));
        qtyRow.addView(plusBtn);

        TextView skuSummary = new TextView(this);
        skuSummary.setTextColor(0xFF999999);
        skuSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams skuSummaryLp = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        skuSummaryLp.leftMargin = ViewUtils2.dpToPx(this, 8);
        skuSummary.setLayoutParams(skuSummaryLp);
        qtyRow.addView(skuSummary);

        // The tag must be set before updateSkuSummary, which reads it back, and later chip clicks
        // reach the summary the same way.
        container.setTag(skuSummary);
        updateSkuSummary(container);

        // The quantity row is added after every attribute block, so it always sits at the bottom.
        container.addView(qtyRow);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(buyNow ? R.string.gd_buy_now : R.string.gd_add_cart);
        builder.setView(container);
        // The positive handler gets the buyNow flag and the container. The negative button has no
        // listener and only closes the dialog.
        builder.setPositiveButton(buyNow ? R.string.gd_buy_now : R.string.gd_add_cart,
                new WindowInsetsWrapper(this, buyNow, container));
        builder.setNegativeButton(R.string.mine_cancel, null);
        builder.show();
    }

    /**
     * Blocks the action only when attributes exist but no SKU matches the choice. For a product
     * without attributes, selectedSku may be null, and skuId 0 is sent.
     */
    public final void buyOrAddToCart(boolean buyNow) {
        if (skuAttrs != null && skuAttrs.length() > 0 && selectedSku == null) {
            ToastUtils.show(this, R.string.gd_no_sku);
            return;
        }

        if (buyNow) {
            // Buy-now passes everything through extras. The price comes from the SKU if one is
            // chosen, otherwise from the goods, and the image is the first image's url, or "" when
            // there is none.
            Intent intent = new Intent(this, BuyNowActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("skuId", selectedSku == null ? 0 : selectedSku.optInt("skuId", 0));
            intent.putExtra("quantity", quantity);
            intent.putExtra("goodsName", goodsDetail.optString("title", ""));
            intent.putExtra("goodsPrice", selectedSku == null
                    ? goodsDetail.optString("price", "0")
                    : selectedSku.optString("price", "0"));
            intent.putExtra("specText", selectedSku == null ? "" : selectedSku.optString("specText", ""));
            String imgUrl = "";
            if (images != null && images.length() > 0) {
                JSONObject image = images.optJSONObject(0);
                if (image != null) imgUrl = image.optString("url", "");
            }
            intent.putExtra("goodsImage", imgUrl);
            startActivity(intent);
            return;
        }

        int skuId = selectedSku == null ? 0 : selectedSku.optInt("skuId", 0);
        LinkedHashMap<String, String> params = HttpApi.mapOf(
                "shopId", String.valueOf(shopId),
                "goodsId", String.valueOf(goodsId),
                "skuId", String.valueOf(skuId),
                "quantity", String.valueOf(quantity));
        // The button is disabled before the request so repeated taps do not send it twice; this
        // method never enables it again.
        addCartButton.setEnabled(false);
        HttpApi.submitParams("/api/cart/add", params, new GoodsDetailCallback(this, (byte) 4));
    }

    /**
     * Null or empty html is ignored. Output that is only whitespace after conversion, such as from
     * "<p></p>", adds no view. Each call appends one TextView, so the display order follows the
     * call order.
     */
    public final void appendDescription(String html) {
        if (TextUtils.isEmpty(html)) return;
        CharSequence text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        if (text.toString().trim().isEmpty()) return;
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Adds 4dp of extra spacing between lines with a multiplier of 1.
        tv.setLineSpacing(ViewUtils2.dpToPx(this, 4), 1f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionContainer.addView(tv, lp);
    }

    /**
     * A filled star in highlight color when collected, a hollow grey star otherwise, with the
     * label text changed to match.
     */
    public final void updateCollectState() {
        if (collected) {
            collectIcon.setText("★");
            collectIcon.setTextColor(0xFFFFB800);
            collectText.setText(R.string.gd_collected);
            collectText.setTextColor(0xFFFFB800);
        } else {
            collectIcon.setText("☆");
            collectIcon.setTextColor(0xFF999999);
            collectText.setText(R.string.gd_collect);
            collectText.setTextColor(0xFF999999);
        }
    }

    /**
     * Hides the badge for zero or negative counts. Counts over 99 show "99+": 150 shows "99+", and
     * 99 shows "99".
     */
    public final void updateCartBadge() {
        if (cartCount > 0) {
            cartBadge.setVisibility(View.VISIBLE);
            cartBadge.setText(cartCount > 99 ? "99+" : String.valueOf(cartCount));
        } else {
            cartBadge.setVisibility(View.GONE);
        }
    }
}
