/*
 * Dispatches clicks on the merchant goods publishing screen, with the type fixed at construction
 * choosing the action. The actions are loading or showing the category picker, choosing an image
 * source, choosing listing status, toggling single or multiple specifications, adding spec groups
 * or parameter rows, and, by default, validating and posting the form. Every branch reads or
 * changes fields on the shared activity, which holds the form state, and server replies go back to
 * it through MerchantGoodsPublishCallback. The submit branch stops at the first missing required
 * field with a toast and sends the request only after every check passes.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.MerchantGoodsPublishActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.widget.AppEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品发布页的点击分发，type：
 *   0 → 选择商品分类（未加载时先请求分类列表）
 *   1 → 选择图片来源（拍照 / 相册）
 *   2 → 选择上下架状态
 *   3 → 切换单规格 / 多规格
 *   4 → 添加规格组
 *   5 → 添加参数行
 *   其他 → 校验表单并提交商品
 */
public final class GoodsPublishClickListener implements View.OnClickListener {

    public final byte type;
    public final MerchantGoodsPublishActivity activity;

    public GoodsPublishClickListener(MerchantGoodsPublishActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                // While categories are not loaded, a click only starts the list request and
                // returns, so the picker is not opened on this click.
                if (!activity.categoriesLoaded) {
                    ToastUtils.show(activity, R.string.mgp_category_loading);
                    HttpApi.submitForm(
                            "/api/merchant/category/list",
                            null,
                            new MerchantGoodsPublishCallback(activity, (byte) 1));
                    return;
                }
                JSONArray categories = activity.categoryList;
                // Data that is loaded but null or empty counts as a failed load, so the picker
                // never opens with nothing to show.
                if (categories == null || categories.length() == 0) {
                    ToastUtils.show(activity, R.string.mgp_category_load_failed);
                    return;
                }
                JSONArray flatList = activity.categoryList;
                // categoryId serves as the picker's current selection and is later sent as
                // category_id, so the same value plays both roles.
                int currentSelection = activity.categoryId;
                ActionDispatcher callback = new ActionDispatcher(activity, (byte) 6);
                Dialog dialog = new CategoryPickerDialog2(activity, flatList, currentSelection, callback);
                dialog.show();
                // The window exists only after show, and the layout is set to match parent in
                // both directions so the dialog fills the screen. Without a window the default
                // size stays.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    return;
                }
                return;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.mgp_choose_image_title);
                builder.setItems(
                        new CharSequence[]{
                                activity.getString(R.string.mgp_choose_camera),
                                activity.getString(R.string.mgp_choose_album)
                        },
                        new MerchantPublishDialogListener(activity, (byte) 1));
                builder.show();
                return;
            case 2:
                // Status 1 preselects the first item, online, and any other value preselects
                // offline; for example, status 0 checks item 1.
                int checkedItem = activity.status == 1 ? 0 : 1;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                builder2.setTitle(R.string.mgp_status);
                builder2.setSingleChoiceItems(
                        new CharSequence[]{
                                activity.getString(R.string.mgp_status_online),
                                activity.getString(R.string.mgp_status_offline)
                        },
                        checkedItem,
                        new MerchantPublishDialogListener(activity, (byte) 0));
                builder2.setNegativeButton(R.string.mine_cancel, null);
                builder2.show();
                return;
            case 3:
                if (!activity.isMultiSpec) {
                    activity.isMultiSpec = true;
                    // Switching multi-spec on with no groups adds one, so the spec area is never
                    // empty. Existing groups are kept when switching off and on again.
                    if (activity.specGroups.isEmpty()) {
                        activity.addSpecGroup();
                    }
                } else {
                    activity.isMultiSpec = false;
                }
                activity.refreshSpecVisibility();
                if (activity.isMultiSpec) {
                    activity.specToggleView.setText(R.string.mgp_spec_multi);
                    // Both modes use the same text colour; only the label differs.
                    activity.specToggleView.setTextColor(-15294977);
                    return;
                } else {
                    activity.specToggleView.setText(R.string.mgp_spec_single);
                    activity.specToggleView.setTextColor(-15294977);
                    return;
                }
            case 4:
                activity.addSpecGroup();
                return;
            case 5:
                activity.addParamRow("", "");
                return;
            default:
                // Checks run in this order: name, category, main image, description, then the spec
                // fields or the price and stock fields. Each failure shows its own toast and
                // stops.
                ArrayList cartForOrderPlace = activity.skuRows;
                ArrayList frequentMembers = activity.specGroups;
                ArrayList imageList = activity.imageList;
                String name = ViewUtils.getTrimmedText(activity.nameInput);
                if (name.isEmpty()) {
                    ToastUtils.show(activity, R.string.mgp_required_name);
                    return;
                }
                // A categoryId of 0 is treated as no category chosen.
                if (activity.categoryId == 0) {
                    ToastUtils.show(activity, R.string.mgp_required_category);
                    return;
                }
                if (imageList.isEmpty()) {
                    ToastUtils.show(activity, R.string.mgp_required_main_image);
                    return;
                }
                String description = ViewUtils.getTrimmedText(activity.descriptionInput);
                if (description.isEmpty()) {
                    ToastUtils.show(activity, R.string.mgp_required_desc);
                    return;
                }
                // LinkedHashMap keeps insertion order, so fields are posted in the order they are
                // added. Unit and weight are sent only when filled in.
                LinkedHashMap orderParams = new LinkedHashMap();
                orderParams.put("goods_name", name);
                orderParams.put("category_id", String.valueOf(activity.categoryId));
                orderParams.put("description", description);
                orderParams.put("status", String.valueOf(activity.status));
                orderParams.put("is_multi_spec", activity.isMultiSpec ? "1" : "0");
                String unit = ViewUtils.getTrimmedText(activity.unitInput);
                if (!unit.isEmpty()) {
                    orderParams.put("unit", unit);
                }
                String weight = ViewUtils.getTrimmedText(activity.weightInput);
                if (!weight.isEmpty()) {
                    orderParams.put("weight", weight);
                }
                // Every uploaded image is sent as a main_image entry with full metadata and again
                // below as a shorter images entry; for example, two images give main_image[0],
                // main_image[1], images[0] and images[1]. viewpath falls back to url when absent.
                for (int i5 = 0; i5 < imageList.size(); i5++) {
                    JSONObject jsonObject = (JSONObject) imageList.get(i5);
                    orderParams.put(ViewUtils.concatWithInt("main_image[", i5, "][file_key]"), HttpApi.optStringOrEmpty(jsonObject, "file_key"));
                    orderParams.put("main_image[" + i5 + "][viewpath]", jsonObject.optString("viewpath", HttpApi.optStringOrEmpty(jsonObject, "url")));
                    orderParams.put(ViewUtils.concatWithInt("main_image[", i5, "][name]"), HttpApi.optStringOrEmpty(jsonObject, "name"));
                    orderParams.put("main_image[" + i5 + "][size]", String.valueOf(jsonObject.optInt("size", 0)));
                    orderParams.put(ViewUtils.concatWithInt("main_image[", i5, "][uploadTime]"), String.valueOf(jsonObject.optLong("uploadTime", 0L)));
                }
                for (int i6 = 0; i6 < imageList.size(); i6++) {
                    JSONObject jsonObject2 = (JSONObject) imageList.get(i6);
                    orderParams.put(ViewUtils.concatWithInt("images[", i6, "][file_key]"), HttpApi.optStringOrEmpty(jsonObject2, "file_key"));
                    orderParams.put("images[" + i6 + "][viewpath]", jsonObject2.optString("viewpath", HttpApi.optStringOrEmpty(jsonObject2, "url")));
                }
                // 只提交名称和值都已填写的参数行，序号连续
                int index = 0;
                // A row with only one side filled is dropped without a message; for example, rows
                // (A,1), (B,empty) and (C,3) give params[0]=A and params[1]=C, with sort_order 0
                // and 1.
                for (Object row : activity.paramRows) {
                    FormFields fieldPair = (FormFields) row;
                    String key = ViewUtils.getTrimmedAppText(fieldPair.first);
                    String value = ViewUtils.getTrimmedAppText(fieldPair.second);
                    if (!key.isEmpty() && !value.isEmpty()) {
                        orderParams.put("params[" + index + "][param_name]", key);
                        orderParams.put("params[" + index + "][param_value]", value);
                        orderParams.put(ViewUtils.concatWithInt("params[", index, "][sort_order]"), String.valueOf(index));
                        index++;
                    }
                }
                // With no complete rows, one empty parameter pair is still sent, so params[0] is
                // always present in the request.
                if (index == 0) {
                    orderParams.put("params[0][param_name]", "");
                    orderParams.put("params[0][param_value]", "");
                }
                if (activity.isMultiSpec) {
                    // Multi-spec needs at least one group, and every group needs a name. A group's
                    // options are sent as spec_names[g][values][v] in list order, and a group with
                    // no options sends only its name.
                    if (frequentMembers.isEmpty()) {
                        ToastUtils.show(activity, R.string.mgp_spec_at_least_one);
                        return;
                    }
                    for (int i8 = 0; i8 < frequentMembers.size(); i8++) {
                        AddressFormHolder cartItem = (AddressFormHolder) frequentMembers.get(i8);
                        AppEditText nameEdit = cartItem.input;
                        ArrayList options = cartItem.items;
                        String specName = ViewUtils.getTrimmedAppText(nameEdit);
                        if (specName.isEmpty()) {
                            ToastUtils.show(activity, R.string.mgp_required_spec_name);
                            return;
                        }
                        orderParams.put("spec_names[" + i8 + "][name]", specName);
                        for (int i9 = 0; i9 < options.size(); i9++) {
                            orderParams.put("spec_names[" + i8 + "][values][" + i9 + "]", (String) options.get(i9));
                        }
                    }
                    // At least one SKU row is also required, and it uses the same message as a
                    // missing group.
                    if (cartForOrderPlace.isEmpty()) {
                        ToastUtils.show(activity, R.string.mgp_spec_at_least_one);
                        return;
                    }
                    for (int i10 = 0; i10 < cartForOrderPlace.size(); i10++) {
                        FormFieldsHolder sku = (FormFieldsHolder) cartForOrderPlace.get(i10);
                        // 规格路径形如 "颜色:红 尺码:L"
                        StringBuilder specPath = new StringBuilder();
                        // Each SKU value is paired with the group name at the same position; for
                        // example, groups Color and Size with values Red and L give "Color:Red
                        // Size:L". Values beyond the number of groups get an empty name, such as
                        // ":L".
                        for (int j = 0; j < sku.specValues.size(); j++) {
                            if (j > 0) {
                                specPath.append(" ");
                            }
                            specPath.append(j < frequentMembers.size() ? ViewUtils.getTrimmedAppText(((AddressFormHolder) frequentMembers.get(j)).input) : "");
                            specPath.append(":");
                            specPath.append((String) sku.specValues.get(j));
                        }
                        orderParams.put(ViewUtils.concatWithInt("skus[", i10, "][spec_path]"), specPath.toString());
                        // spec_ids carries the same raw option strings used in the path, not
                        // separate ids.
                        for (int j = 0; j < sku.specValues.size(); j++) {
                            orderParams.put("skus[" + i10 + "][spec_ids][" + j + "]", (String) sku.specValues.get(j));
                        }
                        // The SKU numeric fields are sent as typed, only trimmed; none of them is
                        // checked here.
                        orderParams.put(ViewUtils.concatWithInt("skus[", i10, "][price]"), sku.priceInput.getText().toString().trim());
                        orderParams.put("skus[" + i10 + "][market_price]", sku.marketPriceInput.getText().toString().trim());
                        orderParams.put("skus[" + i10 + "][cost_price]", sku.costPriceInput.getText().toString().trim());
                        orderParams.put("skus[" + i10 + "][stock]", sku.stockInput.getText().toString().trim());
                        orderParams.put("skus[" + i10 + "][warning_stock]", sku.warningStockInput.getText().toString().trim());
                        orderParams.put("skus[" + i10 + "][weight]", sku.weightInput.getText().toString().trim());
                    }
                } else {
                    // Single-spec mode requires price and stock. Market price, cost price and
                    // warning stock are sent even when empty.
                    String price = ViewUtils.getTrimmedText(activity.priceInput);
                    if (price.isEmpty()) {
                        ToastUtils.show(activity, R.string.mgp_required_price);
                        return;
                    }
                    String stock = ViewUtils.getTrimmedText(activity.stockInput);
                    if (stock.isEmpty()) {
                        ToastUtils.show(activity, R.string.mgp_required_stock);
                        return;
                    }
                    orderParams.put("price", price);
                    orderParams.put("market_price", activity.marketPriceInput.getText().toString().trim());
                    orderParams.put("cost_price", activity.costPriceInput.getText().toString().trim());
                    orderParams.put("stock", stock);
                    orderParams.put("warning_stock", activity.warningStockInput.getText().toString().trim());
                }
                // Edit mode posts to the update path with the goods id in the query string;
                // otherwise the add path is used.
                String url = activity.editMode ? "/api/merchant/goods/update?id=" + activity.goodsId : "/api/merchant/goods/add";
                // The button is disabled and relabelled before the request, so further clicks
                // cannot post again meanwhile. Nothing in this class enables it again.
                activity.submitButton.setEnabled(false);
                activity.submitButton.setText(R.string.md_loading);
                HttpApi.submitParams(url, orderParams, new MerchantGoodsPublishCallback(activity, (byte) 2));
                return;
        }
    }

}
