/*
 * Shows the signed-in user's shopping cart as shop cards built in code, each holding item rows,
 * with a delivery address card and a bottom bar showing the selection total. loadCart runs on
 * every resume and sends two form requests whose results go to CartCallback instances. renderCart
 * redraws the whole list from shopList, and renderAddress draws from address. Click listeners get
 * this activity plus an action code and the JSON object involved, so they work on the same
 * shopList objects the screen was drawn from. checkout turns the current selection into a JSON
 * payload, shows a loading dialog, and posts it.
 */
package com.normenex.huibujia;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.widget.TopBar;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.CartCallback;
import unnamed.CartClickListener;
import unnamed.DeleteConfirmListener;
import unnamed.ImageLoader;
import unnamed.ItemActionListener;
import unnamed.ItemCheckListener;
import unnamed.LoginChecker;
import unnamed.ToastUtils;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;
import unnamed.HttpApi;

public class CartActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Starts empty rather than null, so renderCart is safe to call before any data is set and then
     * shows the empty state. Each element is a shop object holding an "items" array, and
     * renderCart writes a "shopAllChecked" flag back into each shop.
     */
    public JSONArray shopList = new JSONArray();
    /**
     * When null, renderAddress shows the no-address hint instead of name, phone and full address.
     */
    public JSONObject address;

    public TextView tvManage;
    public LinearLayout llAddressCard;
    public TextView tvAddressUser;
    public TextView tvAddressDetail;
    public LinearLayout llCartList;
    public LinearLayout llEmpty;
    public TextView btnGoNearby;
    public LinearLayout llCheckoutBar;
    public View viewAllCheck;
    public TextView tvTotal;
    public TextView btnAction;
    public TextView tvTotalCount;

    /**
     * Recomputed by each non-empty renderCart. It is true only when every shop has at least one
     * online item and all of its online items are checked.
     */
    public boolean isAllChecked;
    /**
     * When set, renderCart gives online items a delete button instead of the minus/quantity/plus
     * controls, and the action button shows the delete wording.
     */
    public boolean isManageMode;

    /**
     * Holds at most one dialog at a time, because checkout calls dismissLoading before it creates
     * a new one and onDestroy dismisses it.
     */
    public AlertDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the check fails, onCreate returns before the layout is set, so none of the view
        // fields below are assigned.
        if (!LoginChecker.requireLogin(this)) return;

        setContentView(R.layout.activity_cart);
        // llCheckoutBar is passed to ViewUtils2.applyBottomInset before it is stored in its field
        // further down.
        ViewUtils2.applyBottomInset(findViewById(R.id.llCheckoutBar));
        TopBar topBar = findViewById(R.id.topBar);
        tvTotalCount = findViewById(R.id.tvTotalCount);
        tvManage = findViewById(R.id.tvManage);
        llAddressCard = findViewById(R.id.llAddressCard);
        tvAddressUser = findViewById(R.id.tvAddressUser);
        tvAddressDetail = findViewById(R.id.tvAddressDetail);
        llCartList = findViewById(R.id.llCartList);
        llEmpty = findViewById(R.id.llEmpty);
        btnGoNearby = findViewById(R.id.btnGoNearby);
        llCheckoutBar = findViewById(R.id.llCheckoutBar);
        viewAllCheck = findViewById(R.id.viewAllCheck);
        tvTotal = findViewById(R.id.tvTotal);
        btnAction = findViewById(R.id.btnAction);

        // The action code picks which click handler runs.
        tvManage.setOnClickListener(new CartClickListener(this, (byte) 0));
        // Each control gets its own CartClickListener. Only the action code differs.
        btnGoNearby.setOnClickListener(new CartClickListener(this, (byte) 1));
        llAddressCard.setOnClickListener(new CartClickListener(this, (byte) 2));
        findViewById(R.id.btnSelectAll).setOnClickListener(new CartClickListener(this, (byte) 3));
        btnAction.setOnClickListener(new CartClickListener(this, (byte) 4));

        // Starts the select-all circle in the unchecked look until the first non-empty render sets
        // the real state.
        setCheckCircle(viewAllCheck, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The cart is reloaded on every resume, not just once in onCreate, so changes made on
        // other screens appear when the user comes back.
        loadCart();
    }

    /**
     * A new drawable is built on each call, so no two views share one, and changing one circle
     * never repaints another. Checked draws a solid filled oval. Unchecked draws a transparent
     * oval with a 1dp light grey outline.
     */
    public final void setCheckCircle(View view, boolean checked) {
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        if (checked) {
            shape.setColor(0xFF169DFF);
        } else {
            shape.setColor(Color.TRANSPARENT);
            shape.setStroke(ViewUtils2.dpToPx(this, 1), 0xFFDDDDDD);
        }
        view.setBackground(shape);
    }

    public static boolean isOffline(JSONObject item) {
        // A missing goods_status counts as 1, which means online. For example, goods_status 0 or 2
        // marks the item offline, and an item with no goods_status field stays online.
        return item.optInt("goods_status", 1) != 1;
    }

    /**
     * Builds the per-item entry for the save-selection payload: the numeric id (0 if missing), the
     * given checked value, and quantity (1 if missing). put with a literal key and an int value
     * does not throw in practice, so the catch is only there for the checked exception.
     */
    public static JSONObject buildItemJson(JSONObject item, int checkValue) {
        JSONObject skuData = new JSONObject();
        try {
            skuData.put("itemId", item.optInt("id", 0));
            skuData.put("checked", checkValue);
            skuData.put("quantity", item.optInt("quantity", 1));
        } catch (JSONException ignored) {}
        return skuData;
    }

    /**
     * Offline and null entries are ignored. A shop with no online item returns false, not a
     * vacuous true. For example, items [offline, online checked] gives true, [offline only] gives
     * false, and [online checked, online unchecked] gives false at the second item.
     */
    public static boolean isShopAllChecked(JSONObject shop) {
        JSONArray items = shop.optJSONArray("items");
        if (items == null) return false;
        boolean allChecked = true;
        boolean hasItem = false;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) continue;
            if (isOffline(item)) continue;
            hasItem = true;
            if (item.optInt("checked", 0) != 1) {
                allChecked = false;
                break;
            }
        }
        return allChecked && hasItem;
    }

    public final void loadCart() {
        // Both requests are sent at once with no ordering between them, so the two callbacks may
        // arrive in either order.
        HttpApi.submitForm("/api/cart/list", null, new CartCallback(this, (byte) 0));
        HttpApi.submitForm("/api/cart/checkout", null, new CartCallback(this, (byte) 1));
    }

    /**
     * Total quantity of checked online items from the last non-empty render, or 0 after an empty
     * render. showDeleteConfirm reads it for the batch message, so it counts units, not rows. For
     * example, two checked items with quantity 3 and 1 give 4.
     */
    public int selectedCount;

    public final void renderCart() {
        // All cards are removed first, so each call rebuilds the list from shopList instead of
        // adding to it.
        llCartList.removeAllViews();
        boolean empty = shopList.length() == 0;
        llEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        llCartList.setVisibility(empty ? View.GONE : View.VISIBLE);
        llAddressCard.setVisibility(empty ? View.GONE : View.VISIBLE);
        llCheckoutBar.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The count shows the number of shops, not items, and reads 0 in manage mode.
        tvTotalCount.setText(getString(R.string.cart_count_format, isManageMode ? 0 : shopList.length()));
        selectedCount = 0;
        // On an empty cart the method returns here. The select-all circle, total and action button
        // keep their old values, but their bar is hidden just above.
        if (empty) return;

        isAllChecked = true;
        // This local shadows the field. The field gets its value only after the loop finishes.
        int selectedCount = 0;
        double totalPrice = 0;

        for (int i = 0; i < shopList.length(); i++) {
            JSONObject shop = shopList.optJSONObject(i);
            if (shop == null) continue;
            JSONArray items = shop.optJSONArray("items");
            boolean shopChecked = true;
            boolean hasItem = false;

            if (items != null) {
                for (int j = 0; j < items.length(); j++) {
                    JSONObject item = items.optJSONObject(j);
                    if (item == null) continue;
                    if (isOffline(item)) continue;
                    hasItem = true;
                    if (item.optInt("checked", 0) == 1) {
                        // Only checked online items count toward the totals. Quantity defaults to
                        // 1 when missing.
                        selectedCount += item.optInt("quantity", 1);
                        String priceStr = item.optString("price", "0");
                        double price = 0;
                        // Thousands separators are removed before parsing, and text that still
                        // fails to parse counts as price 0. For example, "1,299.50" becomes
                        // 1299.5, and "12.50" with quantity 2 adds 25.0 to the total.
                        try { price = Double.parseDouble(priceStr.replace(",", "")); } catch (Exception ignored) {}
                        totalPrice = totalPrice + price * item.optInt("quantity", 1);
                    } else {
                        shopChecked = false;
                    }
                }
            }
            // A shop with no online items is treated as not fully checked, which also clears
            // isAllChecked below. This matches isShopAllChecked.
            if (!hasItem) shopChecked = false;
            // Writes the result into the shop JSON itself, so it stays on the shared shopList
            // object after rendering.
            try { shop.put("shopAllChecked", shopChecked); } catch (Exception ignored) {}
            if (!shopChecked) isAllChecked = false;

            LinearLayout card = new LinearLayout(this);
            card.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardLp.bottomMargin = ViewUtils2.dpToPx(this, 10);
            card.setLayoutParams(cardLp);
            card.setBackgroundResource(R.drawable.bg_card_white);
            int p = ViewUtils2.dpToPx(this, 12);
            card.setPadding(p, p, p, p);

            LinearLayout shopRow = new LinearLayout(this);
            shopRow.setOrientation(LinearLayout.HORIZONTAL);
            shopRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
            shopRow.setPadding(0, 0, 0, ViewUtils2.dpToPx(this, 10));

            // Gets the same answer as shopChecked above by a second scan through isShopAllChecked.
            boolean isShopChecked = isShopAllChecked(shop);
            View shopCheckView = new View(this);
            int checkSize = ViewUtils2.dpToPx(this, 18);
            shopCheckView.setLayoutParams(new LinearLayout.LayoutParams(checkSize, checkSize));
            setCheckCircle(shopCheckView, isShopChecked);
            // The shop circle's listener gets the shop object, not an item, with action code 1.
            shopCheckView.setOnClickListener(new ItemActionListener(CartActivity.this, shop, (byte) 1));
            shopRow.addView(shopCheckView);

            ImageView shopImg = new ImageView(this);
            int shopImgSize = ViewUtils2.dpToPx(this, 28);
            LinearLayout.LayoutParams shopImgLp = new LinearLayout.LayoutParams(shopImgSize, shopImgSize);
            shopImgLp.leftMargin = ViewUtils2.dpToPx(this, 8);
            shopImg.setLayoutParams(shopImgLp);
            shopImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.load(shopImgSize, 6, shopImg, shop.optString("shop_logo", ""));
            shopRow.addView(shopImg);

            TextView shopName = new TextView(this);
            ViewUtils.setJsonTextColor(shop, "shop_name", "", shopName, 0xFF333333);
            shopName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            shopName.setTypeface(Typeface.DEFAULT_BOLD);
            LinearLayout.LayoutParams shopNameLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            shopNameLp.leftMargin = ViewUtils2.dpToPx(this, 8);
            shopName.setLayoutParams(shopNameLp);
            shopRow.addView(shopName);

            card.addView(shopRow);

            JSONArray itemArr = shop.optJSONArray("items");
            if (itemArr != null) {
                for (int k = 0; k < itemArr.length(); k++) {
                    JSONObject item = itemArr.optJSONObject(k);
                    if (item == null) continue;
                    boolean offline = isOffline(item);
                    // An offline item always draws unchecked, even if the server sent checked as
                    // 1. The same rule keeps it out of totals, checked ids and the checkout
                    // selection.
                    boolean itemChecked = !offline && item.optInt("checked", 0) == 1;

                    LinearLayout itemRow = new LinearLayout(this);
                    itemRow.setOrientation(LinearLayout.HORIZONTAL);
                    itemRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
                    itemRow.setPadding(0, ViewUtils2.dpToPx(this, 8), 0, ViewUtils2.dpToPx(this, 4));

                    View checkView = new View(this);
                    int itemCheckSize = ViewUtils2.dpToPx(this, 18);
                    checkView.setLayoutParams(new LinearLayout.LayoutParams(itemCheckSize, itemCheckSize));
                    setCheckCircle(checkView, itemChecked);
                    // The listener gets the checked state the row was drawn with, not a value read
                    // again at click time.
                    checkView.setOnClickListener(new ItemCheckListener(this, item, itemChecked));
                    // Offline rows drop the listener, so tapping their circle does nothing.
                    if (offline) checkView.setOnClickListener(null);
                    itemRow.addView(checkView);

                    FrameLayout imgWrap = new FrameLayout(this);
                    int itemImgSize = ViewUtils2.dpToPx(this, 60);
                    LinearLayout.LayoutParams imgWrapLp = new LinearLayout.LayoutParams(itemImgSize, itemImgSize);
                    imgWrapLp.leftMargin = ViewUtils2.dpToPx(this, 8);
                    imgWrap.setLayoutParams(imgWrapLp);

                    ImageView img = new ImageView(this);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.load(itemImgSize, 8, img, item.optString("image", ""));
                    imgWrap.addView(img, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    // Offline items get a semi-transparent dark label over the whole image. The
                    // image loads as normal underneath.
                    if (offline) {
                        TextView offLabel = new TextView(this);
                        offLabel.setText(R.string.cart_offline);
                        offLabel.setTextColor(0xFFFFFFFF);
                        offLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        offLabel.setGravity(android.view.Gravity.CENTER);
                        offLabel.setBackgroundColor(0x99000000);
                        imgWrap.addView(offLabel, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    itemRow.addView(imgWrap);

                    LinearLayout info = new LinearLayout(this);
                    info.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams infoLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    infoLp.leftMargin = ViewUtils2.dpToPx(this, 10);
                    info.setLayoutParams(infoLp);

                    TextView goodsName = new TextView(this);
                    goodsName.setText(item.optString("goods_name", ""));
                    goodsName.setTextColor(offline ? 0xFF999999 : 0xFF333333);
                    goodsName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    goodsName.setMaxLines(2);
                    goodsName.setEllipsize(TextUtils.TruncateAt.END);
                    info.addView(goodsName);

                    String spec = item.optString("sku_spec", "");
                    if (!TextUtils.isEmpty(spec)) {
                        TextView specTv = new TextView(this);
                        // The spec text view is only created when sku_spec is non-empty, so items
                        // without a spec take no extra vertical space.
                        ViewUtils.setJsonTextColor(item, "sku_spec", "", specTv, 0xFF999999);
                        specTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        specTv.setBackgroundResource(R.drawable.bg_input);
                        int sp = ViewUtils2.dpToPx(this, 6);
                        int spv = ViewUtils2.dpToPx(this, 2);
                        specTv.setPadding(sp, spv, sp, spv);
                        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        slp.topMargin = ViewUtils2.dpToPx(this, 4);
                        specTv.setLayoutParams(slp);
                        info.addView(specTv);
                    }

                    LinearLayout priceRow = new LinearLayout(this);
                    priceRow.setOrientation(LinearLayout.HORIZONTAL);
                    priceRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams priceRowLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    priceRowLp.topMargin = ViewUtils2.dpToPx(this, 6);
                    priceRow.setLayoutParams(priceRowLp);

                    // Offline items always show the hint and a grey delete button, whatever the
                    // manage mode, because a quantity cannot be changed for them.
                    if (offline) {
                        TextView offHint = new TextView(this);
                        offHint.setText(R.string.cart_offline_hint);
                        offHint.setTextColor(0xFF999999);
                        offHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        offHint.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                        priceRow.addView(offHint);
                        TextView delBtn = createDeleteButton(item, true);
                        priceRow.addView(delBtn);
                    } else {
                        TextView priceTv = new TextView(this);
                        // The price is shown as the raw server string, without the parsing used
                        // for totals. For example, "1,299" appears with its comma.
                        priceTv.setText(getString(R.string.gd_price_format, item.optString("price", "0")));
                        priceTv.setTextColor(0xFFFA5151);
                        priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        priceTv.setTypeface(Typeface.DEFAULT_BOLD);
                        priceTv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                        priceRow.addView(priceTv);

                        LinearLayout qtyWrap = new LinearLayout(this);
                        qtyWrap.setOrientation(LinearLayout.HORIZONTAL);

                        // In manage mode each online row swaps its quantity controls for a red
                        // delete button. Offline rows get the same listener code either way.
                        if (isManageMode) {
                            TextView delBtn = createDeleteButton(item, false);
                            qtyWrap.addView(delBtn);
                        } else {
                            TextView minusBtn = createQtyButton("−");
                            // Minus and plus pass the item with codes 2 and 3. The quantity text
                            // between them is only a display and has no listener.
                            minusBtn.setOnClickListener(new ItemActionListener(this, item, (byte) 2));
                            qtyWrap.addView(minusBtn);

                            TextView qtyTv = new TextView(this);
                            qtyTv.setText(String.valueOf(item.optInt("quantity", 1)));
                            qtyTv.setTextColor(0xFF333333);
                            qtyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            qtyTv.setGravity(android.view.Gravity.CENTER);
                            int qtyW = ViewUtils2.dpToPx(this, 34);
                            int qtyH = ViewUtils2.dpToPx(this, 26);
                            qtyTv.setLayoutParams(new LinearLayout.LayoutParams(qtyW, qtyH));
                            qtyWrap.addView(qtyTv);

                            TextView plusBtn = createQtyButton("＋");
                            plusBtn.setOnClickListener(new ItemActionListener(this, item, (byte) 3));
                            qtyWrap.addView(plusBtn);
                        }
                        priceRow.addView(qtyWrap);
                    }
                    info.addView(priceRow);
                    itemRow.addView(info);
                    card.addView(itemRow);
                }
            }
            llCartList.addView(card);
        }

        setCheckCircle(viewAllCheck, isAllChecked);
        // The total is always shown with two decimals, using Locale.CHINA so the decimal point
        // does not depend on the device locale. For example, 28.0 becomes "28.00".
        tvTotal.setText(getString(R.string.gd_price_format, String.format(Locale.CHINA, "%.2f", totalPrice)));
        // The field is updated only here, after the full scan, so it always matches the totals on
        // screen.
        this.selectedCount = selectedCount;
        btnAction.setText(isManageMode
                ? getString(R.string.cart_delete_n, selectedCount)
                : getString(R.string.cart_checkout_n, selectedCount));
    }

    /**
     * isOffline only changes the colours: grey text, fill and outline for offline rows, red text
     * and outline with a transparent fill otherwise. Every delete button passes its item with
     * action code 0.
     */
    public final TextView createDeleteButton(final JSONObject item, boolean isOffline) {
        TextView tv = new TextView(this);
        tv.setText(R.string.cart_delete);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(isOffline ? 0xFF999999 : 0xFFFA5151);
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setCornerRadius(ViewUtils2.dpToPx(this, 4));
        bg.setColor(isOffline ? 0xFFF7F7F7 : Color.TRANSPARENT);
        bg.setStroke(ViewUtils2.dpToPx(this, 1), isOffline ? 0xFFD0D0D0 : 0xFFFA5151);
        tv.setBackground(bg);
        int p = ViewUtils2.dpToPx(this, 12);
        int pv = ViewUtils2.dpToPx(this, 4);
        tv.setPadding(p, pv, p, pv);
        tv.setOnClickListener(new ItemActionListener(this, item, (byte) 0));
        return tv;
    }

    /**
     * Only builds the 26dp square look. The caller attaches the listener.
     */
    public final TextView createQtyButton(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(android.view.Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.bg_input);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils2.dpToPx(this, 26), ViewUtils2.dpToPx(this, 26)));
        return tv;
    }

    /**
     * Ids are read with optString, so a numeric id 42 becomes "42" and a missing id becomes "".
     * Checked offline items are left out, which matches what the screen shows as selected.
     */
    public final ArrayList<String> collectCheckedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < shopList.length(); i++) {
            JSONObject shop = shopList.optJSONObject(i);
            if (shop == null) continue;
            JSONArray items = shop.optJSONArray("items");
            if (items == null) continue;
            for (int j = 0; j < items.length(); j++) {
                JSONObject item = items.optJSONObject(j);
                if (item == null || isOffline(item)) continue;
                if (item.optInt("checked", 0) == 1) {
                    ids.add(item.optString("id", ""));
                }
            }
        }
        return ids;
    }

    /**
     * With isBatch, the message uses the selectedCount from the last render. Otherwise it uses the
     * single-item message. DeleteConfirmListener gets isBatch and itemId, so the same dialog code
     * serves both row deletion and batch deletion.
     */
    public final void showDeleteConfirm(String itemId, boolean isBatch) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.cart_delete_confirm_title);
        String msg = isBatch
                ? getString(R.string.cart_delete_n_confirm, selectedCount)
                : getString(R.string.cart_delete_confirm_message);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.mine_cancel, null);
        builder.setPositiveButton(R.string.mine_confirm, new DeleteConfirmListener(this, isBatch, itemId));
        builder.show();
    }

    /**
     * The first pass collects checked online items with checked set to 1 and adds up quantity and
     * price the same way renderCart does. It also records which delivery_type values appear among
     * shops that have a selected item.
     */
    public final void checkout() {
        JSONArray items = new JSONArray();
        int selectedCount = 0;
        double totalPrice = 0;
        boolean hasDelivery = false;
        boolean hasGetMode = false;

        for (int i = 0; i < shopList.length(); i++) {
            JSONObject shop = shopList.optJSONObject(i);
            if (shop == null) continue;
            JSONArray shopItems = shop.optJSONArray("items");
            if (shopItems == null) continue;
            boolean shopHasSelected = false;
            for (int j = 0; j < shopItems.length(); j++) {
                JSONObject item = shopItems.optJSONObject(j);
                if (item == null) continue;
                if (isOffline(item)) continue;
                if (item.optInt("checked", 0) != 1) continue;
                shopHasSelected = true;
                int quantity = item.optInt("quantity", 1);
                selectedCount = selectedCount + quantity;
                String priceStr = item.optString("price", "0");
                double price = 0;
                try { price = Double.parseDouble(priceStr.replace(",", "")); } catch (Exception ignored) {}
                totalPrice = totalPrice + price * quantity;
                items.put(buildItemJson(item, 1));
            }
            if (shopHasSelected) {
                // Only shops with at least one selected item add a delivery type. A shop whose
                // items are all unchecked does not cause a conflict.
                int deliveryType = shop.optInt("delivery_type", 0);
                if (deliveryType == 1) hasDelivery = true;
                if (deliveryType == 2) hasGetMode = true;
            }
        }

        // Both a positive quantity and a positive total are required. A selection made only of
        // items priced 0, or with prices that fail to parse, gets the same no-selection toast as
        // an empty selection.
        if (selectedCount <= 0 || totalPrice <= 0) {
            ToastUtils.show(this, R.string.cart_no_selected);
            return;
        }

        // Selected shops with delivery_type 1 and delivery_type 2 together stop checkout with a
        // notice. Shops with other values, including a missing delivery_type read as 0, never
        // conflict.
        if (hasDelivery && hasGetMode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.cart_delete_confirm_title);
            builder.setMessage(R.string.cart_delivery_conflict);
            builder.setPositiveButton(R.string.mine_confirm, null);
            builder.show();
            return;
        }

        // Offline items are sent along as unchecked.
        for (int i = 0; i < shopList.length(); i++) {
            JSONObject shop = shopList.optJSONObject(i);
            if (shop == null) continue;
            JSONArray shopItems = shop.optJSONArray("items");
            if (shopItems == null) continue;
            for (int j = 0; j < shopItems.length(); j++) {
                JSONObject item = shopItems.optJSONObject(j);
                if (item == null) continue;
                if (isOffline(item)) {
                    items.put(buildItemJson(item, 0));
                }
            }
        }

        // The payload ends up holding checked online items marked 1, followed by all offline items
        // marked 0. Unchecked online items are not sent. For example, cart [A checked, B
        // unchecked, C offline] sends A with 1 and C with 0.
        JSONObject payload = new JSONObject();
        try {
            payload.put("items", items);
        } catch (JSONException e) {
            return;
        }

        // Any earlier loading dialog is closed before a new one is stored, so the field never
        // loses a dialog that is still showing.
        dismissLoading();
        AlertDialog.Builder saveDlg = new AlertDialog.Builder(this);
        saveDlg.setMessage(R.string.cart_saving);
        saveDlg.setCancelable(false);
        loadingDialog = saveDlg.create();
        loadingDialog.show();

        HttpApi.submitJson("/api/cart/save-selection", payload,
                new CartCallback(this, (byte) 5));
    }

    public final void dismissLoading() {
        // The isShowing check lets this be called at any time, including when no dialog was ever
        // created. The field is cleared either way.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public final void onDestroy() {
        // Runs before super.onDestroy so no dialog stays attached to the activity's window after
        // it is gone.
        dismissLoading();
        super.onDestroy();
    }

    /**
     * A null address clears the user text and shows the hint in its place. It also hides the
     * detail line, so the card still has something to show.
     */
    public final void renderAddress() {
        if (address == null) {
            tvAddressUser.setText("");
            tvAddressUser.setHint(R.string.cart_no_address);
            tvAddressDetail.setVisibility(View.GONE);
        } else {
            StringBuilder sb = new StringBuilder();
            // The user line is the name, added through ViewUtils.appendJsonOptString with a
            // two-space separator, followed by the phone. A missing phone adds nothing.
            ViewUtils.appendJsonOptString(address, "name", "", sb, "  ");
            sb.append(address.optString("phone", ""));
            tvAddressUser.setText(sb.toString());
            tvAddressDetail.setText(address.optString("fullAddress", ""));
            // The detail line is hidden when fullAddress is empty or missing, so the card does not
            // keep an empty row.
            tvAddressDetail.setVisibility(TextUtils.isEmpty(address.optString("fullAddress", "")) ? View.GONE : View.VISIBLE);
        }
    }
}
