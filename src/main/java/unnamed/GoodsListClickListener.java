/*
 * Handles seven click actions on the merchant goods list, chosen by mode: entering and leaving
 * batch mode, toggling selection of the current tab's page, confirming a batch take-down or
 * delete, searching, and opening the publish screen. The batch actions share state on the
 * activity: batchMode, the selectedIds set of goods ids, the checkBoxes map from id to box, and
 * the per-tab pageStates.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.normenex.huibujia.MerchantGoodsListActivity;
import com.normenex.huibujia.MerchantGoodsPublishActivity;
import com.normenex.huibujia.R;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

public final class GoodsListClickListener implements View.OnClickListener {
    public final byte mode;
    public final MerchantGoodsListActivity activity;

    public GoodsListClickListener(MerchantGoodsListActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        byte action = mode;
        MerchantGoodsListActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.batchMode = true;
                // Selection is emptied on entry and on exit, so each batch session starts with
                // nothing selected. The two action bars swap before renderGoods redraws.
                activity.selectedIds.clear();
                activity.batchModeButton.setVisibility(View.GONE);
                activity.batchActionsLayout.setVisibility(View.VISIBLE);
                activity.renderGoodsList();
                return;
            case 1:
                activity.batchMode = false;
                activity.selectedIds.clear();
                activity.batchModeButton.setVisibility(View.VISIBLE);
                activity.batchActionsLayout.setVisibility(View.GONE);
                activity.renderGoodsList();
                return;
            case 2:
                HashSet hashSet = activity.selectedIds;
                PageState page = activity.pageStates.get(activity.currentTab);
                // 当前页全部已选中时取消全选，否则全选
                boolean allSelected = !page.items.isEmpty();
                ArrayList<JSONObject> arrayList = page.items;
                for (JSONObject jSONObject : arrayList) {
                    // Items without an "id" count as id 0. Only ids on the current page change, so
                    // selections made on other tabs are kept.
                    if (!hashSet.contains(jSONObject.optInt("id", 0))) {
                        allSelected = false;
                        break;
                    }
                }
                for (JSONObject jSONObject2 : arrayList) {
                    int optInt = jSONObject2.optInt("id", 0);
                    if (allSelected) {
                        hashSet.remove(optInt);
                    } else {
                        hashSet.add(optInt);
                    }
                    // Boxes are looked up by id and skipped when none is shown for that id.
                    CheckBox checkBox = activity.checkBoxes.get(optInt);
                    if (checkBox != null) {
                        checkBox.setChecked(hashSet.contains(optInt));
                    }
                }
                activity.updateBatchButtons();
                return;
            case 3:
                int countSelected = activity.countSelected();
                // With nothing selected no dialog is built. Otherwise the count fills the confirm
                // message, and BatchDialogListener mode 0 is passed along with the confirm label.
                if (countSelected == 0) {
                    return;
                }
                androidx.appcompat.app.AlertDialog.Builder offlineBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                offlineBuilder.setTitle(R.string.mg_batch_offline_title);
                String string = activity.getString(R.string.mg_batch_offline_confirm, Integer.valueOf(countSelected));
                offlineBuilder.setMessage(string);
                offlineBuilder.setNegativeButton(R.string.mine_cancel, null);
                offlineBuilder.setPositiveButton(R.string.mine_confirm, new BatchDialogListener(activity, (byte) 0));
                offlineBuilder.show();
                return;
            case 4:
                int countSelected2 = activity.countSelected();
                // Same as the take-down case, but with the delete texts and BatchDialogListener
                // mode 1.
                if (countSelected2 == 0) {
                    return;
                }
                androidx.appcompat.app.AlertDialog.Builder deleteBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                deleteBuilder.setTitle(R.string.mg_batch_delete_title);
                String string2 = activity.getString(R.string.mg_batch_delete_confirm, Integer.valueOf(countSelected2));
                deleteBuilder.setMessage(string2);
                deleteBuilder.setNegativeButton(R.string.mine_cancel, null);
                deleteBuilder.setPositiveButton(R.string.mg_action_delete, new BatchDialogListener(activity, (byte) 1));
                deleteBuilder.show();
                return;
            case 5:
                // The trimmed input becomes the search keyword before reloadGoods runs.
                activity.keyword = ViewUtils.getTrimmedText(activity.keywordInput);
                activity.reloadGoods();
                return;
            default:
                activity.startActivity(new Intent(activity, MerchantGoodsPublishActivity.class));
                return;
        }
    }
}
