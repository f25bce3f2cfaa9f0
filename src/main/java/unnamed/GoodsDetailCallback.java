/*
 * Handles the goods detail screen's network replies, with behavior chosen by the mode byte given
 * at construction. Mode 0 fills the activity's fields and views from the detail payload, then
 * issues a favorite check whose reply comes back here as mode 2. Mode 1 applies a favorite toggle
 * result, mode 3 sets the cart count, and every other mode finishes an add-to-cart request. Each
 * branch reads and writes public state on the shared GoodsDetailActivity, and most return early
 * once that activity is finishing or destroyed.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.GoodsDetailActivity;
import com.normenex.huibujia.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;

/** 商品详情页异步回调。 */
public final class GoodsDetailCallback implements ResponseCallback {

    /**
     * Selects the branch in both onResponse and onError; any value other than 0, 1, 2 and 3 takes
     * the add-to-cart path.
     */
    public final byte mMode;
    /**
     * The activity whose public fields and views every branch updates.
     */
    public final GoodsDetailActivity mActivity;

    public GoodsDetailCallback(GoodsDetailActivity activity, byte mode) {
        mActivity = activity;
        mMode = mode;
    }

    private final void ignoreResponse(String message) {}

    private final void ignoreError(String message) {}

    @Override
    public final void onResponse(int code, String message, JSONObject root) {
        switch (mMode) {
            case 0: {
                GoodsDetailActivity activity = mActivity;
                // The reply may arrive after the user has left the screen, so views are touched
                // only while the activity is alive.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Any non-200 code closes the page. It shows the server message, or the generic
                // load-failed string when that message is empty or null.
                if (code != 200) {
                    String errorMessage = TextUtils.isEmpty(message) ? activity.getString(R.string.gd_load_failed) : message;
                    ToastUtils.show(activity, errorMessage);
                    activity.finish();
                    return;
                }

                JSONObject data = HttpApi.getDataObject(root);
                // A 200 reply that carries no data object is also treated as a load failure.
                if (data == null) {
                    ToastUtils.show(activity, R.string.gd_load_failed);
                    activity.finish();
                    return;
                }

                activity.goodsDetail = data.optJSONObject("goodsInfo");
                activity.images = data.optJSONArray("goodsImages");
                activity.skuAttrs = data.optJSONArray("specList");
                activity.skus = data.optJSONArray("skuList");
                // Replaced with an empty object so the opt lookups below never run on null and
                // simply yield their defaults.
                if (activity.goodsDetail == null) {
                    activity.goodsDetail = new JSONObject();
                }
                // merchant_id wins. Otherwise the id inside shopInfo is used, and 0 when shopInfo
                // is absent. For example, no merchant_id with shopInfo {id: 7} gives 7.
                activity.shopId = activity.goodsDetail.optInt("merchant_id",
                        data.optJSONObject("shopInfo") == null ? 0 : data.optJSONObject("shopInfo").optInt("id", 0));
                activity.collected = activity.goodsDetail.optBoolean("isCollected", false);
                activity.sales = activity.goodsDetail.optInt("collectCount", 0);
                activity.topBar.setTitle(activity.goodsDetail.optString("title", activity.getString(R.string.gd_title)));

                // Cleared first so a repeated mode 0 reply does not stack the old gallery images.
                activity.imageContainer.removeAllViews();
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                JSONArray imageList = activity.images;
                // A missing or empty image list still yields one square placeholder, so the
                // gallery keeps its height.
                if (imageList == null || imageList.length() == 0) {
                    ImageView placeholder = new ImageView(activity);
                    placeholder.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
                    placeholder.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    placeholder.setBackgroundResource(R.color.shop_placeholder);
                    activity.imageContainer.addView(placeholder);
                } else {
                    for (int index = 0; index < imageList.length(); index++) {
                        JSONObject imageItem = imageList.optJSONObject(index);
                        if (imageItem == null) {
                            continue;
                        }
                        String imageUrl = imageItem.optString("url", "");
                        ImageView imageView = new ImageView(activity);
                        // Every gallery image is a square whose side is the screen width in
                        // pixels.
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.load(screenWidth, 0, imageView, imageUrl);
                        // The raw array index is passed, not the number of views added so far.
                        // After a skipped null entry, a click still points at the matching
                        // position in activity.images.
                        final int clickIndex = index;
                        imageView.setOnClickListener(new ActionClickListener(activity, clickIndex, (byte) 1));
                        activity.imageContainer.addView(imageView);
                    }
                }

                // Called only after goodsDetail, collected, sales and the gallery have been
                // assigned above.
                activity.bindGoodsInfo();

                JSONObject shopInfo = data.optJSONObject("shopInfo");
                // Without shopInfo the whole shop card is hidden, and the shop views keep whatever
                // content they had before.
                if (shopInfo == null) {
                    activity.findViewById(R.id.llShopCard).setVisibility(View.GONE);
                } else {
                    ImageLoader.loadRounded(ViewUtils2.dpToPx(activity, 48), 8, activity.shopAvatar,
                            shopInfo.optString("avatar", ""));
                    activity.shopNameView.setText(shopInfo.optString("name", ""));
                    String type = shopInfo.optString("type", "");
                    String time = shopInfo.optString("time", "");
                    // Type and hours are joined by two spaces only when both exist. Type "Cafe"
                    // with time "9-18" gives "Cafe  营业时间 9-18", and when both are empty the line
                    // is hidden.
                    StringBuilder shopInfoText = new StringBuilder();
                    if (!TextUtils.isEmpty(type)) {
                        shopInfoText.append(type);
                    }
                    if (!TextUtils.isEmpty(time)) {
                        if (shopInfoText.length() > 0) {
                            shopInfoText.append("  ");
                        }
                        shopInfoText.append("营业时间 ").append(time);
                    }
                    activity.shopTypeView.setText(shopInfoText.toString());
                    activity.shopTypeView.setVisibility(shopInfoText.length() == 0 ? View.GONE : View.VISIBLE);
                    activity.shopAddressView.setText(shopInfo.optString("address", ""));
                    activity.shopAddressView.setVisibility(
                            TextUtils.isEmpty(shopInfo.optString("address", "")) ? View.GONE : View.VISIBLE);
                }

                JSONArray basicInfo = data.optJSONArray("basicInfo");
                activity.paramsContainer.removeAllViews();
                // A missing or empty basicInfo shows the empty placeholder instead of rows.
                boolean empty = basicInfo == null || basicInfo.length() == 0;
                activity.paramsEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (!empty) {
                    for (int index = 0; index < basicInfo.length(); index++) {
                        JSONObject item = basicInfo.optJSONObject(index);
                        if (item == null) {
                            continue;
                        }
                        LinearLayout row = new LinearLayout(activity);
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        rowParams.topMargin = ViewUtils2.dpToPx(activity, 8);
                        row.setLayoutParams(rowParams);

                        TextView labelView = new TextView(activity);
                        ViewUtils.setJsonTextColor(item, "label", "", labelView, 0xFF999999);
                        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        // The label column is a fixed 100dp wide. The value gets the remaining
                        // width through weight 1 with a zero base width.
                        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                                ViewUtils2.dpToPx(activity, 100),
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        labelView.setLayoutParams(labelParams);
                        row.addView(labelView);

                        TextView valueView = new TextView(activity);
                        ViewUtils.setJsonTextColor(item, "value", "", valueView, 0xFF333333);
                        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                1);
                        row.addView(valueView, valueParams);
                        activity.paramsContainer.addView(row);
                    }
                }

                String description = data.optString("description", "");
                activity.descriptionContainer.removeAllViews();
                boolean descriptionEmpty = TextUtils.isEmpty(description);
                // Text and placeholder exclude each other: an empty description shows only the
                // placeholder.
                activity.detailEmptyView.setVisibility(descriptionEmpty ? View.VISIBLE : View.GONE);
                activity.descriptionContainer.setVisibility(descriptionEmpty ? View.GONE : View.VISIBLE);
                if (!descriptionEmpty) {
                    // Description images are limited to the screen width minus 44dp. If that is
                    // not positive, every image tag is dropped.
                    int imageMaxWidth = activity.getResources().getDisplayMetrics().widthPixels
                            - ViewUtils2.dpToPx(activity, 44);
                    int cursor = 0;
                    Matcher matcher = GoodsDetailActivity.IMG_TAG_PATTERN.matcher(description);
                    while (matcher.find()) {
                        activity.appendDescription(description.substring(cursor, matcher.start()));
                        String imgTag = matcher.group();
                        Matcher srcMatcher = GoodsDetailActivity.IMG_SRC_PATTERN.matcher(imgTag);
                        // A tag with no matching src gives an empty string, which fails the scheme
                        // test below, so no image is created for it.
                        String srcValue = srcMatcher.find() ? srcMatcher.group(1).trim() : "";
                        // Only absolute http or https sources are loaded. Because cursor still
                        // moves past the tag, skipped tags never reach appendDescription as text.
                        if (imageMaxWidth > 0 && (srcValue.startsWith("http://") || srcValue.startsWith("https://"))) {
                            ImageView descImage = new ImageView(activity);
                            descImage.setAdjustViewBounds(true);
                            descImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            LinearLayout.LayoutParams descImageParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            descImageParams.topMargin = ViewUtils2.dpToPx(activity, 4);
                            descImageParams.bottomMargin = ViewUtils2.dpToPx(activity, 4);
                            descImage.setLayoutParams(descImageParams);
                            activity.descriptionContainer.addView(descImage);
                            ImageLoader.load(imageMaxWidth, 0, descImage, srcValue);
                        }
                        cursor = matcher.end();
                    }
                    activity.appendDescription(description.substring(cursor));
                }

                JSONArray afterSaleList = data.optJSONArray("afterSaleList");
                activity.afterSaleContainer.removeAllViews();
                // With no after-sale entries the whole section is hidden; its container has
                // already been emptied.
                if (afterSaleList == null || afterSaleList.length() == 0) {
                    activity.findViewById(R.id.llAfterSale).setVisibility(View.GONE);
                } else {
                    for (int index = 0; index < afterSaleList.length(); index++) {
                        JSONObject item = afterSaleList.optJSONObject(index);
                        if (item == null) {
                            continue;
                        }
                        LinearLayout row = new LinearLayout(activity);
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        rowParams.topMargin = ViewUtils2.dpToPx(activity, 10);
                        row.setLayoutParams(rowParams);

                        TextView markView = new TextView(activity);
                        // Each row is a bold check mark followed by a weighted column holding a
                        // bold title and a smaller description.
                        markView.setText("✓");
                        markView.setTextColor(0xFF169DFF);
                        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        markView.setTypeface(Typeface.DEFAULT_BOLD);
                        row.addView(markView);

                        LinearLayout textColumn = new LinearLayout(activity);
                        textColumn.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams textColumnParams = new LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                1);
                        textColumnParams.leftMargin = ViewUtils2.dpToPx(activity, 8);
                        textColumn.setLayoutParams(textColumnParams);

                        TextView titleView = new TextView(activity);
                        ViewUtils.setJsonTextColor(item, "title", "", titleView, 0xFF333333);
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        titleView.setTypeface(Typeface.DEFAULT_BOLD);
                        textColumn.addView(titleView);

                        TextView descView = new TextView(activity);
                        ViewUtils.setJsonTextColor(item, "desc", "", descView, 0xFF999999);
                        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        descView.setLineSpacing(ViewUtils2.dpToPx(activity, 2), 1f);
                        textColumn.addView(descView);
                        row.addView(textColumn);
                        activity.afterSaleContainer.addView(row);
                    }
                }

                // The selected SKU is refreshed before the favorite check so that its skuId goes
                // into the request. With no selection, skuId is sent as an empty string.
                activity.refreshSelectedSku();
                activity.updateCollectState();
                Map<String, String> params = new HashMap<>();
                params.put("id", String.valueOf(activity.goodsId));
                params.put("skuId", activity.selectedSku == null ? "" : String.valueOf(activity.selectedSku.optInt("skuId", 0)));
                // The reply to this check comes back through a new callback in mode 2.
                HttpApi.submitForm("/api/favorite/check", params, new GoodsDetailCallback(activity, (byte) 2));
                break;
            }
            case 2: {
                GoodsDetailActivity activity = mActivity;
                // The favorite check is silent: failures and closed screens are ignored without a
                // toast.
                if (activity.isFinishing() || activity.isDestroyed() || code != 200) {
                    return;
                }
                JSONObject data = HttpApi.getDataObject(root);
                if (data != null) {
                    // The current values serve as defaults, so keys missing from the reply leave
                    // collected and sales unchanged.
                    activity.collected = data.optBoolean("isCollected", activity.collected);
                    activity.sales = data.optInt("collectCount", activity.sales);
                    activity.updateCollectState();
                    activity.bindGoodsInfo();
                }
                break;
            }
            case 1: {
                GoodsDetailActivity activity = mActivity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (code == 200) {
                    JSONObject data = HttpApi.getDataObject(root);
                    // The expected state after a successful toggle. It is used when the reply
                    // omits isCollected or carries no data at all.
                    boolean newState = !activity.collected;
                    if (data != null) {
                        activity.collected = data.optBoolean("isCollected", newState);
                        // sales changes only when collectCount is actually present.
                        if (data.has("collectCount")) {
                            activity.sales = data.optInt("collectCount", activity.sales);
                        }
                    } else {
                        activity.collected = newState;
                    }
                    activity.updateCollectState();
                    activity.bindGoodsInfo();
                    // The toast reflects the final collected value taken from the reply, not the
                    // request that was sent.
                    ToastUtils.show(activity, activity.collected ? R.string.gd_collect_success : R.string.gd_collect_cancel);
                } else {
                    String errorMessage = TextUtils.isEmpty(message) ? activity.getString(R.string.gd_action_failed) : message;
                    ToastUtils.show(activity, errorMessage);
                }
                break;
            }
            case 3: {
                GoodsDetailActivity activity = mActivity;
                if (activity.isFinishing() || activity.isDestroyed() || code != 200) {
                    return;
                }
                JSONObject data = HttpApi.getDataObject(root);
                if (data != null) {
                    // A reply without totalCount resets the badge count to 0.
                    activity.cartCount = data.optInt("totalCount", 0);
                    activity.updateCartBadge();
                }
                break;
            }
            default: {
                GoodsDetailActivity activity = mActivity;
                // Re-enabled before the lifecycle check, so the button is never left disabled,
                // even while the screen is closing.
                activity.addCartButton.setEnabled(true);
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (code == 200) {
                    ToastUtils.show(activity, R.string.gd_add_cart_success);
                    // The badge is updated locally by adding the chosen quantity rather than by
                    // refetching the total.
                    activity.cartCount += activity.quantity;
                    activity.updateCartBadge();
                } else {
                    String errorMessage = TextUtils.isEmpty(message) ? activity.getString(R.string.gd_add_cart_failed) : message;
                    ToastUtils.show(activity, errorMessage);
                }
                break;
            }
        }
    }

    @Override
    public final void onError(String error) {
        switch (mMode) {
            case 0: {
                GoodsDetailActivity activity = mActivity;
                // A transport error on the initial load closes the page, just like a non-200
                // reply.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, error);
                    activity.finish();
                }
                break;
            }
            // Errors from the background favorite check and the cart count are ignored.
            case 2:
            case 3:
                break;
            case 1: {
                GoodsDetailActivity activity = mActivity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, error);
                }
                break;
            }
            default: {
                GoodsDetailActivity activity = mActivity;
                // As in onResponse, the add-cart button is restored whatever the activity's
                // lifecycle state.
                activity.addCartButton.setEnabled(true);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, error);
                }
                break;
            }
        }
    }
}
