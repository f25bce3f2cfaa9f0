/*
 * Handles server replies for a shop detail screen by writing into fields of ShopDetailActivity and
 * building its views in code. The type byte picks the branch: 1 builds the shop header card, 2
 * appends a page of goods rows, 3 recomputes cart totals and per-goods counts, and any other value
 * finishes an add-to-cart request. onFailure reads a JSON array of id/name pairs into the
 * activity's categories and renders the tabs. A successful add-to-cart starts a new request with
 * type 3, so counts refresh after every add. Every branch that touches views first checks that the
 * activity is neither finishing nor destroyed.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.R;
import com.normenex.huibujia.ShopDetailActivity;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopDetailCallback implements LoadListener2, ResponseCallback {
    /**
     * Branch selector read by onResponse and onError: 1, 2 and 3 each have a case, and every other
     * value falls to the default.
     */
    public final byte type;
    /**
     * Screen whose fields and helper methods every branch reads and writes. It is held for the
     * whole life of this callback.
     */
    public final ShopDetailActivity activity;

    public ShopDetailCallback(ShopDetailActivity shopDetailActivity, byte type) {
        this.type = type;
        this.activity = shopDetailActivity;
    }

    private final void logMessage(String message) {}

    @Override
    public final void onStart() {}

    /**
     * Treats data as a JSON array of category objects. Text that does not parse returns at once,
     * without rendering tabs.
     */
    @Override
    public final void onFailure(String data) {
        ShopDetailActivity shopDetailActivity = this.activity;
        if (!shopDetailActivity.isFinishing() && !shopDetailActivity.isDestroyed()) {
            JSONArray categoryArray;
            try {
                categoryArray = new JSONArray(data);
            } catch (Exception ignored) {
                return;
            }
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject item = categoryArray.optJSONObject(i);
                if (item != null) {
                    // Entries with an id of zero or less, a missing id, or an empty name are
                    // skipped. For example, {"id":0,"name":"Food"} adds nothing.
                    int id = item.optInt("id", 0);
                    String name = item.optString("name", "");
                    if (id > 0 && !name.isEmpty()) {
                        // Valid entries are appended to whatever categories already holds. Nothing
                        // removes duplicates, so the same id sent twice appears twice.
                        JSONArray categories = shopDetailActivity.categories;
                        JSONObject category = new JSONObject();
                        try {
                            category.put("id", id);
                            category.put("name", name);
                        } catch (JSONException ignored) {
                        }
                        categories.put(category);
                    }
                }
            }
            // Runs once after the loop, even when no entry was valid.
            shopDetailActivity.renderCategoryTabs();
        }
    }

    @Override
    public final void onResponse(int code, String message, JSONObject response) {
        byte requestType = this.type;
        ShopDetailActivity shopDetailActivity = this.activity;
        switch (requestType) {
            case 1:
                // Leaves without touching views once the screen is closing.
                if (shopDetailActivity.isFinishing() || shopDetailActivity.isDestroyed()) {
                    return;
                }
                JSONObject dataObject = HttpApi.getDataObject(response);
                // A non-200 code or a missing data object shows the server message on loadingText,
                // or the stock failure string when the message is empty. The header, goods list
                // and checkout bar keep their earlier visibility.
                if (code != 200 || dataObject == null) {
                    shopDetailActivity.tvLoading.setText(TextUtils.isEmpty(message) ? shopDetailActivity.getString(R.string.shd_load_failed) : message);
                    return;
                }
                // Stored before building because every later read in this branch goes through
                // shopDetail.
                shopDetailActivity.shopDetail = dataObject;
                // Clears the old card so a repeated load replaces the header instead of stacking a
                // second one.
                shopDetailActivity.llTop.removeAllViews();
                LinearLayout cardLayout = new LinearLayout(shopDetailActivity);
                // The card is vertical, so the header row, action row and the optional tel,
                // intro and service rows stack top to bottom.
                cardLayout.setOrientation(LinearLayout.VERTICAL);
                cardLayout.setBackgroundResource(R.drawable.bg_card_white);
                cardLayout.setPadding(ViewUtils2.dpToPx(shopDetailActivity, 16.0f), ViewUtils2.dpToPx(shopDetailActivity, 16.0f), ViewUtils2.dpToPx(shopDetailActivity, 16.0f), ViewUtils2.dpToPx(shopDetailActivity, 16.0f));
                // Full width, height fitted to content. Margins are in pixels converted from dp.
                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cardParams.leftMargin = ViewUtils2.dpToPx(shopDetailActivity, 12.0f);
                cardParams.rightMargin = ViewUtils2.dpToPx(shopDetailActivity, 12.0f);
                cardParams.topMargin = ViewUtils2.dpToPx(shopDetailActivity, 12.0f);
                cardParams.bottomMargin = ViewUtils2.dpToPx(shopDetailActivity, 10.0f);
                cardLayout.setLayoutParams(cardParams);
                LinearLayout headerRow = new LinearLayout(shopDetailActivity);


                // The header row is horizontal: avatar on the left, info column on the right.
                headerRow.setOrientation(LinearLayout.HORIZONTAL);

                ImageView avatarView = new ImageView(shopDetailActivity);
                avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int avatarSize = ViewUtils2.dpToPx(shopDetailActivity, 56.0f);
                avatarView.setLayoutParams(new LinearLayout.LayoutParams(avatarSize, avatarSize));
                // Loads the avatar URL into a square of avatarSize pixels with rounding 8. An
                // empty URL is passed through as-is.
                ImageLoader.loadRounded(avatarSize, 8, avatarView, shopDetailActivity.shopDetail.optString("avatar", ""));
                headerRow.addView(avatarView);

                LinearLayout infoColumn = new LinearLayout(shopDetailActivity);
                infoColumn.setOrientation(LinearLayout.VERTICAL);
                // Zero width with weight 1 gives the info column all the space left after the
                // avatar and its 12dp margin.
                LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                infoParams.leftMargin = ViewUtils2.dpToPx(shopDetailActivity, 12.0f);
                infoColumn.setLayoutParams(infoParams);
                LinearLayout titleRow = new LinearLayout(shopDetailActivity);
                titleRow.setOrientation(LinearLayout.HORIZONTAL);
                // The gravity centers the name, score and distance vertically on one line.
                titleRow.setGravity(Gravity.CENTER_VERTICAL);
                TextView shopName = shopDetailActivity.createText(shopDetailActivity.shopDetail.optString("name", ""), -13421773, 16.0f);
                shopName.setTypeface(Typeface.DEFAULT_BOLD);
                shopName.setMaxLines(1);
                shopName.setEllipsize(TextUtils.TruncateAt.END);
                // Weight 1 lets the name take the free width and ellipsize on one line, while
                // score and distance stay at their natural size to its right.
                shopName.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                titleRow.addView(shopName);
                String score = shopDetailActivity.shopDetail.optString("score", "");
                // The score is hidden when it is empty or exactly "0". A value of "4.5" shows as
                // "★ 4.5".
                if (!score.isEmpty() && !"0".equals(score)) {
                    TextView scoreText = shopDetailActivity.createText("★ " + score, -1012666, 11.0f);
                    LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    scoreParams.leftMargin = ViewUtils2.dpToPx(shopDetailActivity, 6.0f);
                    scoreText.setLayoutParams(scoreParams);
                    titleRow.addView(scoreText);
                }
                String distance = shopDetailActivity.shopDetail.optString("distance", "");
                // The distance is hidden for "", "0" and "0.0". A value of "1.2" shows the
                // distance label followed by "1.2km".
                if (!distance.isEmpty() && !"0".equals(distance) && !"0.0".equals(distance)) {
                    TextView distanceText = shopDetailActivity.createText(shopDetailActivity.getString(R.string.shd_label_distance) + distance + "km", -6710887, 11.0f);
                    LinearLayout.LayoutParams distanceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    distanceParams.leftMargin = ViewUtils2.dpToPx(shopDetailActivity, 6.0f);
                    distanceText.setLayoutParams(distanceParams);
                    titleRow.addView(distanceText);
                }
                infoColumn.addView(titleRow);
                // Reads "type" first and falls back to "business_scope" when "type" is absent. If
                // neither is present, no tag is added.
                String shopType = shopDetailActivity.shopDetail.optString("type", shopDetailActivity.shopDetail.optString("business_scope", ""));
                if (!shopType.isEmpty()) {
                    TextView typeTag = shopDetailActivity.createText(shopType, -15294977, 11.0f);
                    GradientDrawable tagBackground = new GradientDrawable();
                    tagBackground.setColor(-1378817);
                    // The corner radius is the dp conversion result in pixels.
                    tagBackground.setCornerRadius(ViewUtils2.dpToPx(shopDetailActivity, 3.0f));
                    typeTag.setBackground(tagBackground);
                    typeTag.setPadding(ViewUtils2.dpToPx(shopDetailActivity, 6.0f), ViewUtils2.dpToPx(shopDetailActivity, 2.0f), ViewUtils2.dpToPx(shopDetailActivity, 6.0f), ViewUtils2.dpToPx(shopDetailActivity, 2.0f));
                    LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tagParams.topMargin = ViewUtils2.dpToPx(shopDetailActivity, 5.0f);
                    typeTag.setLayoutParams(tagParams);
                    infoColumn.addView(typeTag);
                }
                String businessHours = shopDetailActivity.shopDetail.optString("businessHours", "");
                if (!businessHours.isEmpty()) {
                    // The clock and location rows are each added only when their text is
                    // non-empty, so a shop with neither shows only the title row and tag.
                    infoColumn.addView(shopDetailActivity.createIconRow(R.drawable.ic_clock, businessHours));
                }
                String address = shopDetailActivity.shopDetail.optString("address", "");
                if (!address.isEmpty()) {
                    infoColumn.addView(shopDetailActivity.createIconRow(R.drawable.ic_location, address));
                }
                headerRow.addView(infoColumn);
                cardLayout.addView(headerRow);
                LinearLayout actionRow = new LinearLayout(shopDetailActivity);
                actionRow.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                actionParams.topMargin = ViewUtils2.dpToPx(shopDetailActivity, 14.0f);
                actionRow.setLayoutParams(actionParams);
                // The contact and navigate buttons are always added. Each ShopActionListener gets
                // the activity and a byte code that selects its action.
                actionRow.addView(shopDetailActivity.createPillButton(shopDetailActivity.getString(R.string.uc_contact_service), false, new ShopActionListener(shopDetailActivity, (byte) 5)));
                actionRow.addView(shopDetailActivity.createPillButton(shopDetailActivity.getString(R.string.shd_navigate), false, new ShopActionListener(shopDetailActivity, (byte) 1)));
                // Quick pay shows when oneKeyPay is missing, JSON null, or 1. A value of 0 hides
                // it.
                if ((shopDetailActivity.shopDetail == null || shopDetailActivity.shopDetail.isNull("oneKeyPay") ? 1 : shopDetailActivity.shopDetail.optInt("oneKeyPay", 1)) == 1) {
                    actionRow.addView(shopDetailActivity.createPillButton(shopDetailActivity.getString(R.string.shd_quick_pay), true, new ShopActionListener(shopDetailActivity, (byte) 2)));
                }
                cardLayout.addView(actionRow);
                // The whole phone row is left out when tel is empty.
                String tel = shopDetailActivity.shopDetail.optString("tel", "");
                if (!tel.isEmpty()) {
                    LinearLayout telRow = new LinearLayout(shopDetailActivity);
                    telRow.setOrientation(LinearLayout.HORIZONTAL);
                    telRow.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams telParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    telParams.topMargin = ViewUtils2.dpToPx(shopDetailActivity, 12.0f);
                    telRow.setLayoutParams(telParams);
                    telRow.addView(shopDetailActivity.createText(shopDetailActivity.getString(R.string.shd_label_tel), -6710887, 12.0f));
                    TextView telText = shopDetailActivity.createText(tel, -13421773, 13.0f);
                    LinearLayout.LayoutParams telTextParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    telTextParams.leftMargin = ViewUtils2.dpToPx(shopDetailActivity, 6.0f);
                    telText.setLayoutParams(telTextParams);
                    telRow.addView(telText);
                    TextView callButton = shopDetailActivity.createText(shopDetailActivity.getString(R.string.shd_call), -15294977, 12.0f);
                    callButton.setPadding(ViewUtils2.dpToPx(shopDetailActivity, 10.0f), ViewUtils2.dpToPx(shopDetailActivity, 4.0f), ViewUtils2.dpToPx(shopDetailActivity, 10.0f), ViewUtils2.dpToPx(shopDetailActivity, 4.0f));
                    callButton.setBackgroundResource(R.drawable.bg_input);
                    // The call button hands the raw tel string to ClickActionListener.
                    callButton.setOnClickListener(new ClickActionListener(shopDetailActivity, tel, (byte) 28));
                    telRow.addView(callButton);
                    cardLayout.addView(telRow);
                }
                String intro = shopDetailActivity.shopDetail.optString("intro", "");
                if (!intro.isEmpty()) {
                    // Intro text gets its label and a full-width colon. The first argument, 10,
                    // goes to createDescriptionText with the text.
                    cardLayout.addView(shopDetailActivity.createDescriptionText(10, shopDetailActivity.getString(R.string.shd_label_intro) + "：" + intro));
                }
                // Guarantees are read only when the value is a JSON array. Their non-empty titles
                // are joined with " · ", so [{title:"A"},{title:""},{title:"B"}] gives "A · B". No
                // usable title means no row.
                Object guarantees = shopDetailActivity.shopDetail.opt("serviceGuarantee");
                if (guarantees instanceof JSONArray) {
                    JSONArray guaranteeArray = (JSONArray) guarantees;
                    StringBuilder sb = new StringBuilder();
                    for (int g = 0; g < guaranteeArray.length(); g++) {
                        JSONObject guarantee = guaranteeArray.optJSONObject(g);
                        if (guarantee != null) {
                            String title = guarantee.optString("title", "");
                            if (!title.isEmpty()) {
                                if (sb.length() > 0) {
                                    sb.append(" · ");
                                }
                                sb.append(title);
                            }
                        }
                    }
                    if (sb.length() > 0) {
                        cardLayout.addView(shopDetailActivity.createDescriptionText(6, shopDetailActivity.getString(R.string.shd_label_service) + "：" + sb));
                    }
                }
                // The card is added last, after all its children exist. Then the loading text is
                // hidden, the content views are shown, and the checkout
                // bar is refreshed.
                shopDetailActivity.llTop.addView(cardLayout);
                shopDetailActivity.tvLoading.setVisibility(View.GONE);
                shopDetailActivity.svTop.setVisibility(View.VISIBLE);
                shopDetailActivity.llGoods.setVisibility(View.VISIBLE);
                shopDetailActivity.llCheckoutBar.setVisibility(View.VISIBLE);
                shopDetailActivity.updateCheckoutBar();
                return;
            case 2:
                // Maps each goods id to the quantity badge drawn on its plus button.
                HashMap<Integer, TextView> badgeViews = shopDetailActivity.categoryTabViews;
                // Cleared before the closing check, so the loading flag resets even when no views
                // are touched.
                shopDetailActivity.goodsLoading = false;
                if (shopDetailActivity.isFinishing() || shopDetailActivity.isDestroyed()) {
                    return;
                }
                JSONObject goodsData = HttpApi.getDataObject(response);
                if (code == 200 && goodsData != null) {
                    JSONArray goodsArray = goodsData.optJSONArray("list");
                    // An empty page stops paging. Only on page 1 is the list cleared and replaced
                    // with the empty-goods text. The badge map is cleared too, because its views
                    // were just removed.
                    if (goodsArray == null || goodsArray.length() == 0) {
                        if (shopDetailActivity.currentPage == 1) {
                            shopDetailActivity.goodsListLayout.removeAllViews();
                            badgeViews.clear();
                            ViewGroup emptyContainer = shopDetailActivity.goodsListLayout;
                            TextView emptyText = shopDetailActivity.createText(shopDetailActivity.getString(R.string.shd_goods_empty), -6710887, 13.0f);
                            emptyText.setGravity(Gravity.CENTER);
                            LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            emptyParams.topMargin = ViewUtils2.dpToPx(shopDetailActivity, 60.0f);
                            emptyText.setLayoutParams(emptyParams);
                            emptyContainer.addView(emptyText);
                        }
                        shopDetailActivity.hasMorePages = false;
                        // The second argument true reports success. The first says whether this
                        // was a refresh of page 1.
                        shopDetailActivity.finishRefreshing(shopDetailActivity.currentPage == 1, true);
                        shopDetailActivity.finishLoadingMore();
                        shopDetailActivity.loadMoreText.setVisibility(View.GONE);
                        return;
                    }
                    // Appends one card per goods object, in server order. Non-object entries are
                    // skipped.
                    for (int index = 0; index < goodsArray.length(); index++) {
                        JSONObject goods = goodsArray.optJSONObject(index);
                        if (goods != null) {
                            ViewGroup goodsList = shopDetailActivity.goodsListLayout;

                            // A missing id becomes 0, and two rows with the same id share one map
                            // key, so the later row's badge replaces the earlier one in
                            // badgeViews.
                            int goodsId = goods.optInt("id", 0);
                            LinearLayout itemLayout = new LinearLayout(shopDetailActivity);
                            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                            itemLayout.setBackgroundResource(R.drawable.bg_card_white);
                            int itemPadding = ViewUtils2.dpToPx(shopDetailActivity, 10.0f);
                            itemLayout.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            itemParams.bottomMargin = ViewUtils2.dpToPx(shopDetailActivity, 10.0f);
                            itemLayout.setLayoutParams(itemParams);
                            // Tapping anywhere on the row goes to GoodsClickListener with this
                            // goods id.
                            itemLayout.setOnClickListener(new GoodsClickListener(shopDetailActivity, goodsId, (byte) 1));
                            ImageView goodsImage = new ImageView(shopDetailActivity);
                            goodsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            int imageSize = ViewUtils2.dpToPx(shopDetailActivity, 90.0f);
                            goodsImage.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
                            goodsImage.setBackgroundResource(R.drawable.bg_input);
                            ImageLoader.loadRounded(imageSize, 6, goodsImage, goods.optString("image", ""));
                            itemLayout.addView(goodsImage);
                            LinearLayout detailColumn = new LinearLayout(shopDetailActivity);
                            detailColumn.setOrientation(LinearLayout.VERTICAL);
                            // Zero width with weight 1 fills the space beside the 90dp image.
                            LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                            detailParams.leftMargin = ViewUtils2.dpToPx(shopDetailActivity, 10.0f);
                            detailColumn.setLayoutParams(detailParams);
                            TextView goodsName = shopDetailActivity.createText(goods.optString("name", ""), -13421773, 14.0f);
                            goodsName.setMaxLines(2);
                            goodsName.setEllipsize(TextUtils.TruncateAt.END);
                            detailColumn.addView(goodsName);
                            LinearLayout bottomRow = new LinearLayout(shopDetailActivity);
                            bottomRow.setOrientation(LinearLayout.HORIZONTAL);
                            // Bottom gravity aligns the price column and the plus
                            // button along their lower edges.
                            bottomRow.setGravity(Gravity.BOTTOM);
                            LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            bottomParams.topMargin = ViewUtils2.dpToPx(shopDetailActivity, 8.0f);
                            bottomRow.setLayoutParams(bottomParams);
                            LinearLayout priceColumn = new LinearLayout(shopDetailActivity);
                            priceColumn.setOrientation(LinearLayout.VERTICAL);
                            priceColumn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                            // Prices arrive as strings and are parsed by parsePrice. A missing
                            // price is read as "0".
                            double price = ShopDetailActivity.parsePrice(goods.optString("price", "0"));
                            double originalPrice = ShopDetailActivity.parsePrice(goods.optString("originalPrice", "0"));
                            // Prices are formatted to two decimals with a dot, so 9.9 becomes
                            // "9.90", then placed into the price format string.
                            TextView priceText = shopDetailActivity.createText(shopDetailActivity.getString(R.string.gd_price_format, String.format(Locale.CHINA, "%.2f", price)), -769226, 16.0f);
                            priceText.setTypeface(Typeface.DEFAULT_BOLD);
                            priceColumn.addView(priceText);
                            // The original price is shown struck through only when it is strictly
                            // higher. Price 9.90 with original 12.00 shows both, while equal
                            // values show only the price.
                            if (originalPrice > price) {
                                TextView originalPriceText = shopDetailActivity.createText(shopDetailActivity.getString(R.string.gd_price_format, String.format(Locale.CHINA, "%.2f", originalPrice)), -6710887, 12.0f);
                                originalPriceText.getPaint().setStrikeThruText(true);
                                priceColumn.addView(originalPriceText);
                            }
                            priceColumn.addView(shopDetailActivity.createText(shopDetailActivity.getString(R.string.shd_sales_format, goods.optInt("sales", 0)), -6710887, 11.0f));
                            bottomRow.addView(priceColumn);

                            FrameLayout cartButtonFrame = new FrameLayout(shopDetailActivity);
                            cartButtonFrame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            TextView plusText = shopDetailActivity.createText("＋", -1, 15.0f);
                            plusText.setGravity(Gravity.CENTER);
                            GradientDrawable plusBackground = new GradientDrawable();
                            plusBackground.setShape(GradientDrawable.OVAL);
                            plusBackground.setColor(-15294977);
                            plusText.setBackground(plusBackground);
                            int plusSize = ViewUtils2.dpToPx(shopDetailActivity, 24.0f);
                            plusText.setLayoutParams(new FrameLayout.LayoutParams(plusSize, plusSize));
                            // The plus button passes the whole goods object to
                            // ClickActionListener.
                            plusText.setOnClickListener(new ClickActionListener(shopDetailActivity, goods, (byte) 29));
                            cartButtonFrame.addView(plusText);
                            TextView qtyBadge = shopDetailActivity.createText("", -1, 9.0f);
                            qtyBadge.setGravity(Gravity.CENTER);
                            qtyBadge.setBackgroundResource(R.drawable.bg_badge_red);
                            qtyBadge.setPadding(ViewUtils2.dpToPx(shopDetailActivity, 4.0f), ViewUtils2.dpToPx(shopDetailActivity, 1.0f), ViewUtils2.dpToPx(shopDetailActivity, 4.0f), ViewUtils2.dpToPx(shopDetailActivity, 1.0f));
                            qtyBadge.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                            // The badge starts hidden with empty text. It is stored in badgeViews
                            // under goodsId so later code can find it by id.
                            qtyBadge.setVisibility(View.GONE);
                            cartButtonFrame.addView(qtyBadge);
                            badgeViews.put(goodsId, qtyBadge);

                            bottomRow.addView(cartButtonFrame);
                            detailColumn.addView(bottomRow);

                            itemLayout.addView(detailColumn);
                            goodsList.addView(itemLayout);
                        }
                    }
                    // When totalPages is positive, more pages exist while currentPage is below it:
                    // page 2 of 3 gives true, page 3 of 3 gives false. Without page info, a page
                    // of fewer than 10 items ends paging. Exactly 10 items keeps it on, so the
                    // next request may come back empty and take the empty-page path.
                    JSONObject pageInfo = goodsData.optJSONObject("pageInfo");
                    int totalPages = pageInfo == null ? 0 : pageInfo.optInt("totalPages", 0);
                    boolean hasMore = true;
                    if (totalPages > 0) {
                        hasMore = shopDetailActivity.currentPage < totalPages;
                    } else if (goodsArray.length() < 10) {
                        hasMore = false;
                    }
                    shopDetailActivity.hasMorePages = hasMore;
                    shopDetailActivity.finishRefreshing(shopDetailActivity.currentPage == 1, true);
                    shopDetailActivity.finishLoadingMore();
                    // Once paging ends, the no-more text is shown under the list. Otherwise it is
                    // hidden.
                    if (!shopDetailActivity.hasMorePages) {
                        shopDetailActivity.loadMoreText.setVisibility(View.VISIBLE);
                        shopDetailActivity.loadMoreText.setText(shopDetailActivity.getString(R.string.consume_no_more));
                    } else {
                        shopDetailActivity.loadMoreText.setVisibility(View.GONE);
                    }
                    shopDetailActivity.updateCategoryBadges();
                    return;
                }
                // A non-200 reply or a missing data object ends paging. Only on page 1 does it
                // clear the list, and it reports a failed refresh.
                if (shopDetailActivity.currentPage == 1) {
                    shopDetailActivity.goodsListLayout.removeAllViews();
                }
                shopDetailActivity.hasMorePages = false;
                shopDetailActivity.finishRefreshing(shopDetailActivity.currentPage == 1, false);
                shopDetailActivity.finishLoadingMore();
                shopDetailActivity.loadMoreText.setVisibility(View.GONE);
                return;
            case 3:
                // Maps each goods id to its total quantity in the cart. It is rebuilt from every
                // successful reply.
                HashMap<Integer, Integer> badgeCounts = shopDetailActivity.categoryBadgeCounts;
                if (shopDetailActivity.isFinishing() || shopDetailActivity.isDestroyed()) {
                    return;
                }
                JSONObject cartData = HttpApi.getDataObject(response);
                // A failed reply leaves the previous counts and totals untouched.
                if (code != 200 || cartData == null) {
                    return;
                }
                JSONArray shops = cartData.optJSONArray("shops");
                // Cleared before summing so removed items lose their counts. The totals restart
                // from zero for the same reason.
                badgeCounts.clear();
                double totalPrice = 0.0d;
                int totalQuantity = 0;
                if (shops != null) {
                    for (int s = 0; s < shops.length(); s++) {
                        JSONObject shop = shops.optJSONObject(s);
                        if (shop != null) {
                            JSONArray items = shop.optJSONArray("items");
                            if (items != null) {
                                for (int k = 0; k < items.length(); k++) {
                                    JSONObject cartItem = items.optJSONObject(k);
                                    if (cartItem != null) {
                                        // A missing quantity counts as 1. totalQuantity adds every
                                        // item, checked or not.
                                        int quantity = cartItem.optInt("quantity", 1);
                                        totalQuantity += quantity;
                                        int itemGoodsId = cartItem.optInt("goods_id", 0);
                                        int currentCount = 0;
                                        // Quantities add up per goods_id across all shops. Goods 7
                                        // with quantity 2 in one shop and 3 in another gives 5.
                                        Integer existing = badgeCounts.get(Integer.valueOf(itemGoodsId));
                                        if (existing != null) {
                                            currentCount = existing;
                                        }
                                        badgeCounts.put(itemGoodsId, currentCount + quantity);
                                        // Only items with checked equal to 1 and goods_status
                                        // equal to 1 add to the price, and a missing status counts
                                        // as 1. A price of "12.5" with quantity 2 adds 25.0.
                                        if (cartItem.optInt("checked", 0) == 1 && cartItem.optInt("goods_status", 1) == 1) {
                                            double lineTotal = ShopDetailActivity.parsePrice(cartItem.optString("price", "0")) * quantity;
                                            totalPrice += lineTotal;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Totals are written back before the checkout bar and badges are refreshed, so
                // both read the new values.
                shopDetailActivity.cartCount = totalQuantity;
                shopDetailActivity.cartTotal = totalPrice;
                shopDetailActivity.updateCheckoutBar();
                shopDetailActivity.updateCategoryBadges();
                return;
            default:
                // The in-progress flag is cleared first, so another add is allowed even when the
                // screen is closing.
                shopDetailActivity.addingToCart = false;
                if (shopDetailActivity.isFinishing() || shopDetailActivity.isDestroyed()) {
                    return;
                }
                if (code == 200) {
                    ToastUtils.show(shopDetailActivity, R.string.gd_add_cart_success);
                    // On success it refetches the cart list with a type-3 callback, which
                    // recomputes counts and totals. No form data is sent.
                    HttpApi.submitForm("/api/cart/list", null, new ShopDetailCallback(shopDetailActivity, (byte) 3));
                } else {
                    // Falls back to the stock failure string when the server message is empty.
                    ToastUtils.show(shopDetailActivity, TextUtils.isEmpty(message) ? shopDetailActivity.getString(R.string.gd_add_cart_failed) : message);
                }
        }
    }

    @Override
    public final void onError(String message) {
        byte requestType = this.type;
        ShopDetailActivity shopDetailActivity = this.activity;
        switch (requestType) {
            case 1:
                if (shopDetailActivity.isFinishing() || shopDetailActivity.isDestroyed()) {
                    return;
                }
                // Same display as a failed header reply: the error message, or the stock failure
                // string when it is empty.
                shopDetailActivity.tvLoading.setText(TextUtils.isEmpty(message) ? shopDetailActivity.getString(R.string.shd_load_failed) : message);
                return;
            case 2:
                // Same cleanup as a failed goods reply. The loading flag clears before the closing
                // check.
                shopDetailActivity.goodsLoading = false;
                if (shopDetailActivity.isFinishing() || shopDetailActivity.isDestroyed()) {
                    return;
                }
                boolean firstPage = true;
                if (shopDetailActivity.currentPage == 1) {
                    shopDetailActivity.goodsListLayout.removeAllViews();
                }
                shopDetailActivity.hasMorePages = false;
                if (shopDetailActivity.currentPage != 1) {
                    firstPage = false;
                }
                shopDetailActivity.finishRefreshing(firstPage, false);
                shopDetailActivity.finishLoadingMore();
                shopDetailActivity.loadMoreText.setVisibility(View.GONE);
                return;
            case 3:
                // Cart-list errors are ignored, and the last counts and totals stay on screen.
                return;
            default:
                shopDetailActivity.addingToCart = false;
                if (shopDetailActivity.isFinishing() || shopDetailActivity.isDestroyed()) {
                    return;
                }
                // Shows the error message as-is, after clearing addingToCart.
                ToastUtils.show(shopDetailActivity, message);
        }
    }
}
