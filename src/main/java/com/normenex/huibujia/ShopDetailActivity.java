/*
 * Shop page with shop details, category tabs, keyword search, a paged goods list, the state behind
 * a SKU/attribute picker, and a checkout bar. onCreate exits if there is no valid shopId.
 * Otherwise it binds views, wires the listeners, seeds the categories with an "all" entry (id 0)
 * and requests the category tree. onResume reloads the shop detail, restarts the goods list at
 * page 1 and fetches the cart each time the page returns to the foreground. ShopDetailCallback
 * handles the responses, tagged 0 for the category tree, 1 for the detail, 2 for the goods list, 3
 * for the cart list and 4 for the cart add. Paging, search and category fields are shared between
 * the loaders and those callbacks. The sku and attribute fields feed findMatchingSku,
 * showSkuSummary and addSelectedSkuToCart.
 */
package com.normenex.huibujia;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.ShopActionListener;
import unnamed.ToastUtils;
import unnamed.ViewUtils;
import unnamed.GoodsClickListener;
import unnamed.ShopRefreshListener;
import unnamed.ShopDetailCallback;
import unnamed.EditorActionListener;
import unnamed.ApiRequest;
import unnamed.ViewUtils2;
import unnamed.HttpApi;

// 店铺详情 + 商品列表
public class ShopDetailActivity extends BaseActivity
{
    public static final int DEFAULT_FLAG = 0;

    /**
     * Read from the intent; a missing extra gives 0, which makes onCreate finish the activity.
     */
    public int shopId;
    /**
     * Coordinates default to 0 when the extras are absent; they are sent to shop/detail as
     * strings.
     */
    public double latitude;
    public double longitude;
    public JSONObject shopDetail = new JSONObject();

    public LinearLayout llTop;
    public ScrollView svTop;
    public LinearLayout llGoods;
    public LinearLayout goodsListLayout;
    public LinearLayout llTabs;
    public EditText etSearch;
    public TextView tvSearch;
    public TextView loadMoreText;

    // 底部结算栏
    public LinearLayout llCheckoutBar;
    public TextView tvCartBadge;
    public TextView tvCartTotal;
    public TextView btnCheckout;
    /**
     * cartCount and cartTotal are the only inputs to updateCheckoutBar: the badge text, the total
     * label and the checkout button's opacity.
     */
    public int cartCount;
    public double cartTotal;

    public SmartRefreshLayout refreshLayout;
    
    // 加载状态标记
    public boolean goodsLoading;
    /**
     * Cleared only by finishLoadingMore, which does nothing while this flag is false.
     */
    public boolean loadingMore;

    /**
     * Page numbers are 1-based; resetGoodsList returns this to 1 and sets hasMorePages back to
     * true.
     */
    public int currentPage = 1;
    public boolean hasMorePages = true;
    public String searchKeyword = "";
    /**
     * The default 0 matches the "all" tab seeded in onCreate and is sent as category_id.
     */
    public int selectedCategoryId;

    // 分类 tabs
    public final JSONArray categories = new JSONArray();
    /**
     * Badge counts and tab views are looked up by the same key; counts are Integer values.
     * resetGoodsList clears the tab view map.
     */
    public final HashMap categoryBadgeCounts = new HashMap();
    public final HashMap categoryTabViews = new HashMap();

    // 规格/属性弹窗的状态数据
    public JSONArray specList;
    public JSONArray skuList;
    public JSONObject selectedSku;
    /**
     * The matching in findMatchingSku uses only the values, which must be Integer attribute value
     * ids; the keys are never read there.
     */
    public final HashMap selectedAttributes = new HashMap();
    public int goodsId;
    public int quantity = 1;
    /**
     * Set before the cart POST; while it is true, further add attempts send nothing.
     */
    public boolean addingToCart;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        shopId = getIntent().getIntExtra("shopId", 0);

        // A missing or non-positive shopId finishes the activity before any layout is set; Android
        // then skips onResume, so the view fields there are never null.
        if (shopId <= 0)
        {
            finish();
        }
        else
        {
            latitude = getIntent().getDoubleExtra("latitude", 0);
            longitude = getIntent().getDoubleExtra("longitude", 0);

            setContentView(R.layout.activity_shop_detail);
            ViewUtils2.applyBottomInset(findViewById(R.id.llCheckoutBar));

            llTop = (LinearLayout) findViewById(R.id.llTop);
            svTop = (ScrollView) findViewById(R.id.svTop);
            llGoods = (LinearLayout) findViewById(R.id.llGoods);
            goodsListLayout = (LinearLayout) findViewById(R.id.llGoodsList);
            llTabs = (LinearLayout) findViewById(R.id.llTabs);
            etSearch = (EditText) findViewById(R.id.etSearch);
            tvSearch = (TextView) findViewById(R.id.tvSearch);
            loadMoreText = (TextView) findViewById(R.id.tvLoadMore);
            tvLoading = (TextView) findViewById(R.id.tvLoading);

            llCheckoutBar = (LinearLayout) findViewById(R.id.llCheckoutBar);
            tvCartBadge = (TextView) findViewById(R.id.tvCartBadge);
            tvCartTotal = (TextView) findViewById(R.id.tvCartTotal);
            btnCheckout = (TextView) findViewById(R.id.btnCheckout);

            refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

            // The search button and the keyboard action both go to listeners that receive this
            // activity, with selectors 0 and 7.
            tvSearch.setOnClickListener(new ShopActionListener(this, (byte) 0));
            etSearch.setOnEditorActionListener(new EditorActionListener(this, (byte) 7));

            findViewById(R.id.btnCart).setOnClickListener(new ShopActionListener(this, (byte) 3));
            btnCheckout.setOnClickListener(new ShopActionListener(this, (byte) 4));

            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
            refreshLayout.setRefreshFooter(new ClassicsFooter(this));
            // Load-more can fire even when the list is shorter than the screen, so a short first
            // page still lets the next page be requested.
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            refreshLayout.setOnRefreshListener(new ShopRefreshListener(this));
            refreshLayout.setOnLoadMoreListener(new ShopRefreshListener(this));

            String allGoods = getString(R.string.shd_tab_all);
            JSONObject allCategory = new JSONObject();

            // JSONException is checked; an int and a string give these puts nothing to reject, so
            // the catch stays empty.
            try
            {
                allCategory.put("id", 0);
                allCategory.put("name", allGoods);
            }
            catch (JSONException err)
            {
            }

            // The "all" entry sits first and its id 0 equals the default selectedCategoryId, so it
            // is drawn selected before the category tree arrives.
            categories.put(allCategory);
            renderCategoryTabs();

            ShopDetailCallback callback = new ShopDetailCallback(this, (byte) 0);
            // The category tree is sent through HttpApi.executor with an ApiRequest, not through
            // HttpApi.get like the other calls.
            HttpApi.executor.execute(new ApiRequest("/api/category/tree", callback));
            // With count 0 and total 0 the bar starts with the badge hidden, the total at 0.00 and
            // checkout at half opacity.
            updateCheckoutBar();
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // onResume also runs right after onCreate, so the first detail, goods and cart loads all
        // come from here.
        loadShopInfo();
        resetGoodsList();
        HttpApi.submitForm("/api/cart/list", null, new ShopDetailCallback(this, (byte) 3));
    }

    // 搜索提交：关键字未变且在第一页时不重新加载
    public final void onSearchSubmitted()
    {
        String keyword = ViewUtils.getTrimmedText(etSearch);

        // Example: the same keyword "tea" while on page 3 reloads from page 1; the same keyword on
        // page 1 does nothing.
        if (!keyword.equals(searchKeyword) || currentPage != 1)
        {
            searchKeyword = keyword;
            resetGoodsList();
        }
    }

    public final void addSelectedSkuToCart()
    {
        // Goods that have SKUs but none selected get the no-SKU toast. Goods with no SKU list
        // reach the skuId check with skuId 0 and get the data-error toast.
        if (specList != null && specList.length() > 0 && selectedSku == null)
        {
            ToastUtils.show(this, R.string.gd_no_sku);
        }
        else
        {
            final int skuId = selectedSku == null ? 0 : selectedSku.optInt("skuId", 0);

            if (skuId <= 0)
            {
                ToastUtils.show(this, R.string.shd_goods_data_error);
            }
            else if (!addingToCart)
            {
                addingToCart = true;
                // All four values are sent as strings; quantity starts at 1.
                HashMap params = HttpApi.mapOf("shopId", String.valueOf(shopId), "goodsId", String.valueOf(goodsId), "skuId", String.valueOf(skuId), "quantity", String.valueOf(quantity));
                HttpApi.submitParams("/api/cart/add", params, new ShopDetailCallback(this, (byte) 4));
            }
        }
    }

    // 从 skuList 中根据已选属性找到匹配的 SKU
    public final JSONObject findMatchingSku()
    {
        // A null or empty skuList returns null. With no selections, the first entry is
        // returned as the default.
        if (skuList != null && skuList.length() != 0)
        {
            if (selectedAttributes.isEmpty())
            {
                return skuList.optJSONObject(0);
            }
            else
            {
                for (int i = 0; i < skuList.length(); ++i)
                {
                    JSONObject sku = skuList.optJSONObject(i);
                    
                    if (sku != null)
                    {
                        // Entries without an attrValueIds array are skipped. A match needs every
                        // selected id in the array; order does not matter, extra ids are allowed
                        // and the first match wins. Example: selections {5, 9} match [5, 9, 12]
                        // but fail on [5, 7].
                        JSONArray ids = sku.optJSONArray("attrValueIds");
                        
                        if (ids != null)
                        {
                            boolean allMatch = true;
                            Iterator iter = selectedAttributes.values().iterator();

                            while (iter.hasNext())
                            {
                                Integer id = (Integer) iter.next();
                                boolean found = false;

                                for (int j = 0; j < ids.length(); ++j)
                                {
                                    // A non-numeric element reads as -1, so it matches only a
                                    // selected id of -1.
                                    if (ids.optInt(j, -1) == id.intValue())
                                    {
                                        found = true;
                                        break;
                                    }
                                }

                                if (!found)
                                {
                                    allMatch = false;
                                    break;
                                }
                            }

                            if (allMatch)
                            {
                                return sku;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    public final void updateCategoryBadges()
    {
        Iterator entries = categoryTabViews.entrySet().iterator();
        while (entries.hasNext())
        {
            Map.Entry entry = (Map.Entry) entries.next();
        
            // A tab with no stored count reads as 0 and its badge is hidden; for example, 150
            // shows as "99+".
            Integer defaultCount = (Integer) categoryBadgeCounts.get(entry.getKey());
            int count = defaultCount == null ? 0 : defaultCount.intValue();
            TextView tv = (TextView) entry.getValue();

            if (count > 0)
            {
                tv.setVisibility(View.VISIBLE);
                tv.setText(count > 99 ? "99+" : String.valueOf(count));
            }
            else
            {
                tv.setVisibility(View.GONE);
            }
        }
    }

    // 规格摘要：规格名、价格、库存
    public final void showSkuSummary(TextView view)
    {
        if (selectedSku != null)
        {
            view.setText(getString(R.string.gd_sku_summary,
                selectedSku.optString("specText", ""),
                parsePrice(selectedSku.optString("price", "0")),
                selectedSku.optInt("stock", 0)));
        }
        else
        {
            view.setText(R.string.gd_no_sku);
        }
    }

    public final void resetGoodsList()
    {
        // The page is reset before loadGoodsList runs, because loadGoodsList reads currentPage for
        // its request.
        currentPage = 1;
        hasMorePages = true;
        goodsListLayout.removeAllViews();
        categoryTabViews.clear();
        loadMoreText.setVisibility(View.GONE);
        loadGoodsList();
    }

    public final void renderCategoryTabs()
    {
        // All tabs are rebuilt from categories on every call; null entries are skipped and each
        // tab's listener gets that category's id.
        llTabs.removeAllViews();

        for (int i = 0; i < categories.length(); ++i)
        {
            JSONObject category = categories.optJSONObject(i);
            if (category == null)
            {
                continue;
            }

            int id = category.optInt("id", 0);
            boolean selected = id == selectedCategoryId;
            LinearLayout tab = new LinearLayout(this);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER_HORIZONTAL);

            int horizontalPadding = ViewUtils2.dpToPx(this, 8f);

            tab.setPadding(horizontalPadding, ViewUtils2.dpToPx(this, 10f), horizontalPadding, 0);
            tab.setOnClickListener(new GoodsClickListener(this, id, (byte) 0));

            TextView name = createText(category.optString("name", ""), selected ? 0xFF169DFF : 0xFF333333, 13f);
            name.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            name.setSingleLine(true);
            name.setIncludeFontPadding(false);

            tab.addView(name, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

            View indicator = new View(this);
            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                ViewUtils2.dpToPx(this, 20f),
                ViewUtils2.dpToPx(this, 2f));

            indicatorParams.topMargin = ViewUtils2.dpToPx(this, 6f);
            indicator.setLayoutParams(indicatorParams);
            // The unselected indicator is transparent instead of removed, so every tab keeps the
            // same height.
            indicator.setBackgroundColor(selected ? 0xFF169DFF : 0x00000000);
            tab.addView(indicator);

            llTabs.addView(tab);
        }
    }

    // 加载店铺详情
    public final void loadShopInfo()
    {
        // Shows the loading text and hides the top section, the goods area and the checkout bar
        // before the detail request goes out.
        tvLoading.setVisibility(View.VISIBLE);
        svTop.setVisibility(View.GONE);
        llGoods.setVisibility(View.GONE);
        llCheckoutBar.setVisibility(View.GONE);

        HashMap params = new HashMap();
        params.put("id", String.valueOf(shopId));
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        HttpApi.submitForm("/api/shop/detail", params, new ShopDetailCallback(this, (byte) 1));
    }

    public final void loadGoodsList()
    {
        HashMap params = new HashMap();
        params.put("merchant_id", String.valueOf(shopId));
        params.put("category_id", String.valueOf(selectedCategoryId));
        params.put("page", String.valueOf(currentPage));
        // The page size is fixed at 10, and the keyword is sent only when it is non-empty.
        params.put("pageSize", String.valueOf(10));

        if (!TextUtils.isEmpty(searchKeyword))
        {
            params.put("keyword", searchKeyword);
        }

        // Set before the request so the busy state is already visible while it is in flight.
        goodsLoading = true;
        HttpApi.submitForm("/api/shop/goods-list", params, new ShopDetailCallback(this, (byte) 2));
    }

    public final void updateCheckoutBar()
    {
        if (cartCount > 0)
        {
            tvCartBadge.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the text, for example 120 shows as "99+".
            tvCartBadge.setText(cartCount > 99 ? "99+" : String.valueOf(cartCount));
        }
        else
        {
            tvCartBadge.setVisibility(View.GONE);
        }

        // Locale.CHINA fixes a dot as the decimal separator, so 12.5 formats as "12.50".
        tvCartTotal.setText(getString(R.string.gd_price_format, String.format(Locale.CHINA, "%.2f", 
            Double.valueOf(cartTotal))));
        // Only the opacity changes at zero total; the checkout listener stays attached.
        btnCheckout.setAlpha(cartTotal > 0 ? 1f : 0.5f);
    }

    public static double parsePrice(String string)
    {
        try
        {
            // Commas are stripped before parsing, so "1,299.50" gives 1299.5. Null input throws
            // inside the try, and both that and unparsable text return 0.
            return Double.parseDouble(string.replace(",", ""));
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public final void finishRefreshing(boolean isRefresh, boolean success)
    {
        if (refreshLayout != null)
        {
            if (isRefresh)
            {
                // The 0 delay finishes the animation at once. A finished load-more is not marked
                // as "no more data"; instead, hasMorePages turns load-more off below.
                refreshLayout.finishRefresh(0, success, null);
            }
            else
            {
                refreshLayout.finishLoadMore(0, success, false);
            }

            refreshLayout.setEnableLoadMore(hasMorePages);
        }
    }

    public final void finishLoadingMore()
    {
        if (loadingMore && refreshLayout != null)
        {
            // The flag is cleared before finishing the footer, so a repeated call does nothing.
            loadingMore = false;
            refreshLayout.finishLoadMore(0, true, false);
        }
    }

    public final TextView createPillButton(String text, boolean selected, View.OnClickListener listener)
    {
        TextView button = createText(text, selected ? 0xFFFFFFFF : 0xFF169DFF, 13f);
        button.setGravity(Gravity.CENTER);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ViewUtils2.dpToPx(this, 16f));
        background.setColor(selected ? 0xFF169DFF : 0xFFEAF5FF);
        button.setBackground(background);

        int padding = ViewUtils2.dpToPx(this, 10f);
        int verticalPadding = ViewUtils2.dpToPx(this, 7f);
        button.setPadding(padding, verticalPadding, padding, verticalPadding);

        // Width 0 with weight 1 gives each pill an equal share of its row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        params.rightMargin = ViewUtils2.dpToPx(this, 8f);
        button.setLayoutParams(params);
        button.setOnClickListener(listener);

        return button;
    }

    public final TextView createDescriptionText(int topMargin, String text)
    {
        TextView tv = createText(text, 0xFF999999, 12f);
        tv.setMaxLines(2);
        tv.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // topMargin is given in dp and converted to pixels here; -1 makes the text span the
        // parent's width.
        params.topMargin = ViewUtils2.dpToPx(this, topMargin);
        tv.setLayoutParams(params);

        return tv;
    }

    public final TextView createText(String text, int color, float sizeSp)
    {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return tv;
    }

    public final LinearLayout createIconRow(int iconRes, String text)
    {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.topMargin = ViewUtils2.dpToPx(this, 5f);
        container.setLayoutParams(containerParams);

        ImageView icon = new ImageView(this);
        int iconSize = ViewUtils2.dpToPx(this, 13f);
        icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        icon.setImageResource(iconRes);
        container.addView(icon);

        TextView tv = createText(text, 0xFF999999, 12f);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);

        // The text takes the width left after the 13dp icon and its 4dp gap, ellipsized to one
        // line.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        tvParams.leftMargin = ViewUtils2.dpToPx(this, 4f);
        tv.setLayoutParams(tvParams);
        container.addView(tv);

        return container;
    }

    /**
     * Bound in onCreate with the other views and used by loadShopInfo.
     */
    public TextView tvLoading;
}
