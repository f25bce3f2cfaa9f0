/*
 * Routes the network results of the merchant goods publish screen back into its activity, choosing
 * the work by the mode byte fixed at construction. Mode 0 fills the whole form from a goods
 * record: text fields, category, status, images, parameter rows, spec groups and prices. Mode 1
 * stores a fetched list on the activity and sets its categoriesLoaded flag. Any other mode handles a submit
 * result by restoring the submit button and then either finishing with RESULT_OK or showing an
 * error. Only the submit path touches the activity before checking whether it is finishing or
 * destroyed.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.normenex.huibujia.MerchantGoodsPublishActivity;
import com.normenex.huibujia.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MerchantGoodsPublishActivity 的请求回调:
 * mode 0 加载商品详情, mode 1 加载分类, 其余为提交结果.
 */
public final class MerchantGoodsPublishCallback implements ResponseCallback {

    /**
     * The screen whose fields and lists this callback writes into; every branch reads or changes
     * its public state directly.
     */
    public final MerchantGoodsPublishActivity activity;

    /**
     * The mode cannot change after construction, so one instance serves exactly one request kind.
     */
    public MerchantGoodsPublishCallback(MerchantGoodsPublishActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final byte mode;

    @Override
    public final void onResponse(int statusCode, String message, JSONObject body) {
        switch (mode) {
            case 0: { // 商品详情
            // Stops here when the screen is going away, so no view is written after it is
            // finishing or destroyed.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            JSONObject info = HttpApi.getDataObject(body);
            // A 200 status alone is not enough: the body must also have a data object, or the
            // error toast path runs.
            if (statusCode == 200 && info != null) {
                ArrayList<JSONObject> images = activity.imageList;
                activity.nameInput.setText(HttpApi.optStringOrEmpty(info, "goods_name"));
                activity.unitInput.setText(HttpApi.optStringOrEmpty(info, "unit"));
                String weightVal = HttpApi.optStringOrEmpty(info, "weight");
                activity.weightInput.setText(weightVal);
                activity.descriptionInput.setText(HttpApi.optStringOrEmpty(info, "description"));
                // The category id is kept in categoryId and defaults to 0 when absent.
                activity.categoryId = info.optInt("category_id", 0);
                activity.categoryName = HttpApi.optStringOrEmpty(info, "category_name");
                // The category label is set only when a name came back; otherwise the view keeps
                // its placeholder text and color.
                if (!TextUtils.isEmpty(activity.categoryName)) {
                    activity.categoryView.setText(activity.categoryName);
                    activity.categoryView.setTextColor(0xFF333333);
                }
                activity.status = info.optInt("status", 0);
                // The status is stored before the refresh so that refreshStatusView reads the new
                // value.
                activity.refreshStatusView();
                // Prefers a non-empty main_image array and falls back to images. An empty
                // main_image array with no images key leaves imagesArr null.
                JSONArray imagesArr = info.optJSONArray("main_image");
                if (imagesArr == null || imagesArr.length() == 0) {
                    imagesArr = info.optJSONArray("images");
                }

                // Clears first, so a reload replaces the old images instead of adding to them.
                images.clear();
                if (imagesArr != null) {
                    for (int j = 0; j < imagesArr.length(); j++) {
                        JSONObject imgObj = imagesArr.optJSONObject(j);
                        if (imgObj != null) {
                            JSONObject ref = new JSONObject();
                            try {
                                ref.put("file_key", HttpApi.optStringOrEmpty(imgObj, "file_key"));
                                // viewpath falls back to url, and url in turn falls back to an
                                // empty string.
                                ref.put("viewpath", imgObj.optString("viewpath", HttpApi.optStringOrEmpty(imgObj, "url")));
                                // Reads file_key back from ref, so it must run after the file_key
                                // put above. With no name and file_key "k1", name becomes "k1".
                                ref.put("name", imgObj.optString("name", HttpApi.optStringOrEmpty(ref, "file_key")));
                                ref.put("size", imgObj.optInt("size", 0));
                                ref.put("uploadTime", imgObj.optLong("uploadTime", 0L));
                            } catch (JSONException ignored) {}
                            images.add(ref);
                        }
                    }
                }

                // 没有图片数组时退回到单个 main_image 字符串
                if (images.isEmpty()) {
                    // Reached when no array gave any image object, for example when main_image is
                    // a plain string rather than an array.
                    String mainImage = HttpApi.optStringOrEmpty(info, "main_image");
                    if (!TextUtils.isEmpty(mainImage)) {
                        try {
                            JSONObject ref = new JSONObject();
                            ref.put("viewpath", mainImage);
                            images.add(ref);
                        } catch (Exception ignored) {}
                    }
                }

                // Runs after every image source was tried, so it always sees the final list, which
                // may be empty.
                activity.refreshImages();

                JSONArray params = info.optJSONArray("params");
                // Both the row list and the views are cleared so they stay in step before
                // addParamRow adds each pair.
                activity.paramRows.clear();
                activity.paramsContainer.removeAllViews();
                if (params != null) {
                    for (int j = 0; j < params.length(); j++) {
                        JSONObject param = params.optJSONObject(j);
                        if (param != null) {
                            String parametreAdi = HttpApi.optStringOrEmpty(param, "param_name");
                            String parametreDeger = HttpApi.optStringOrEmpty(param, "param_value");
                            activity.addParamRow(parametreAdi, parametreDeger);
                        }
                    }
                }

                // Only the exact value 1 selects multi-spec; a missing key or any other number
                // means single spec.
                activity.isMultiSpec = info.optInt("is_multi_spec", 0) == 1;
                if (activity.isMultiSpec) {
                    JSONArray specData = info.optJSONArray("spec_data");
                    // Each of the two data sets accepts an old and a new key, and the first key
                    // found wins.
                    if (specData == null) specData = info.optJSONArray("spec_names");
                    JSONArray skus = info.optJSONArray("sku_data");
                    if (skus == null) skus = info.optJSONArray("skus");
                    // Existing spec groups are cleared only when new groups arrive, so an empty
                    // spec_data keeps the groups already shown.
                    if (specData != null && specData.length() > 0) {
                        activity.specGroups.clear();
                        activity.specNamesContainer.removeAllViews();
                        for (int si = 0; si < specData.length(); si++) {
                            JSONObject group = specData.optJSONObject(si);
                            if (group != null) {
                                AddressFormHolder holder = activity.addSpecGroup();
                                ArrayList<String> vals = holder.items;
                                // A group may name itself with name or spec_name; name is used
                                // whenever it is present.
                                String nameKey = group.has("name") ? "name" : "spec_name";
                                holder.input.setText(group.optString(nameKey, ""));
                                JSONArray values = group.optJSONArray("values");
                                if (values != null) {
                                    // The holder's value list is replaced only when a values array
                                    // exists; without one, refreshSpecValues is not called.
                                    vals.clear();
                                    for (int vi = 0; vi < values.length(); vi++) {
                                        vals.add(values.optString(vi, ""));
                                    }
                                    activity.refreshSpecValues(holder);
                                }
                            }
                        }
                        // existingSkus is set only inside the spec-group branch and only for a
                        // non-empty array; otherwise it keeps its previous value.
                        if (skus != null && skus.length() > 0) {
                            activity.existingSkus = skus;
                        }
                    }
                } else {
                    // In single-spec mode only the first SKU fills the price and stock fields, and
                    // any others are ignored.
                    JSONArray skuData = info.optJSONArray("sku_data");
                    if (skuData == null) skuData = info.optJSONArray("skus");
                    if (skuData != null && skuData.length() > 0) {
                        JSONObject sku0 = skuData.optJSONObject(0);
                        if (sku0 != null) {
                            activity.priceInput.setText(HttpApi.optStringOrEmpty(sku0, "price"));
                            activity.marketPriceInput.setText(HttpApi.optStringOrEmpty(sku0, "market_price"));
                            activity.costPriceInput.setText(HttpApi.optStringOrEmpty(sku0, "cost_price"));
                            activity.stockInput.setText(HttpApi.optStringOrEmpty(sku0, "stock"));
                            activity.warningStockInput.setText(HttpApi.optStringOrEmpty(sku0, "warning_stock"));
                            // The SKU weight is used only when the record's own weight was empty,
                            // so a top-level weight of "2" is kept.
                            if (TextUtils.isEmpty(weightVal)) {
                                activity.weightInput.setText(HttpApi.optStringOrEmpty(sku0, "weight"));
                            }
                        }
                    } else {
                        // Without any SKU data, the prices and stocks are read from the record
                        // itself.
                        activity.priceInput.setText(HttpApi.optStringOrEmpty(info, "price"));
                        activity.marketPriceInput.setText(HttpApi.optStringOrEmpty(info, "market_price"));
                        activity.costPriceInput.setText(HttpApi.optStringOrEmpty(info, "cost_price"));
                        activity.stockInput.setText(HttpApi.optStringOrEmpty(info, "stock"));
                        activity.warningStockInput.setText(HttpApi.optStringOrEmpty(info, "warning_stock"));
                    }
                }

                // Called after isMultiSpec is final so the visibility matches the chosen mode.
                // Both labels use the same color, and only the text differs.
                activity.refreshSpecVisibility();
                if (activity.isMultiSpec) {
                    activity.specToggleView.setText(R.string.mgp_spec_multi);
                    activity.specToggleView.setTextColor(0xFF169DFF);
                } else {
                    activity.specToggleView.setText(R.string.mgp_spec_single);
                    activity.specToggleView.setTextColor(0xFF169DFF);
                }
            } else {
                // The server message is preferred, and the generic load-failed text is used only
                // when it is empty.
                ToastUtils.show(activity, TextUtils.isEmpty(message)
                        ? activity.getString(R.string.mgp_load_failed) : message);
            }
                return;
            }

            case 1: { // 分类列表
            if (activity.isFinishing() || activity.isDestroyed()) return;
            // Failures other than 200 are ignored here without any toast.
            if (statusCode == 200) {
                JSONObject dataObj = HttpApi.getDataObject(body);
                if (dataObj != null && dataObj.has("list")) {
                    // Uses data.list when the data object has it; otherwise it takes the data
                    // array straight from the body.
                    activity.categoryList = dataObj.optJSONArray("list");
                } else {
                    activity.categoryList = HttpApi.getDataArray(body);
                }
                activity.categoriesLoaded = true;
            }
                return;
            }

            default: { // 提交结果
            // The button is restored before the lifecycle check, so it is re-enabled even when the
            // screen is closing. A status of 1 shows mgp_submit, and any other value shows
            // mgp_submit_offline.
            activity.submitButton.setEnabled(true);
            activity.submitButton.setText(activity.status == 1
                    ? R.string.mgp_submit : R.string.mgp_submit_offline);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if (statusCode == 200) {
                    ToastUtils.show(activity, R.string.mgp_submit_success);
                    // The result is set before finish so that the calling screen receives
                    // RESULT_OK.
                    activity.setResult(android.app.Activity.RESULT_OK);
                    activity.finish();
                } else {
                    ToastUtils.show(activity, TextUtils.isEmpty(message)
                            ? activity.getString(R.string.mgp_load_failed) : message);
                }
            }
                return;
            }
    }
}

    @Override
    public final void onError(String error) {
        // Each mode's error path follows its success path, but the error string is shown without
        // any fallback text.
        switch (mode) {
            case 0: {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, error);
                }
                return;
            }
            case 1: {
                // Mode 1 failures are only logged, so the user sees nothing and the lifecycle is
                // not checked.
                Log.w("MGP", "分类加载失败: ".concat(error));
                return;
            }
            default: {
                // The button is restored just as in the submit success path, so it never stays
                // disabled after a failure.
                activity.submitButton.setEnabled(true);
                activity.submitButton.setText(activity.status == 1
                        ? R.string.mgp_submit : R.string.mgp_submit_offline);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, error);
                }
                return;
            }
        }
    }
}
