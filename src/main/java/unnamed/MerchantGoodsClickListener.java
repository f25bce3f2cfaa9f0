/*
 * Handles clicks in MerchantGoodsListActivity. The type byte picks the action, and goodsId holds
 * an id whose meaning depends on that action: a goods id for delete, selection and edit, and a tab
 * index for tab clicks. Each view and action gets its own listener instance. Every branch reads or
 * changes state kept on the activity, such as the current tab, the batch-mode flag and the set of
 * selected ids.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.normenex.huibujia.MerchantGoodsListActivity;
import com.normenex.huibujia.MerchantGoodsPublishActivity;
import com.normenex.huibujia.R;

import java.util.HashSet;

public final class MerchantGoodsClickListener implements View.OnClickListener {
    public final byte type;
    public final MerchantGoodsListActivity activity;
    /**
     * A goods id for type 0, type 2 and the default case, and a tab index for type 1.
     */
    public final int goodsId;

    public MerchantGoodsClickListener(MerchantGoodsListActivity merchantGoodsListActivity,
                                      int i, byte b) {
        this.type = b;
        this.activity = merchantGoodsListActivity;
        this.goodsId = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.type;
        final int i = this.goodsId;
        final MerchantGoodsListActivity merchantGoodsListActivity = activity;
        switch (b) {
            case 0:
                // Delete confirmation: the goods id is carried inside a DialogActionListener of
                // type 3, passed along with the confirm label, so this click itself removes
                // nothing.
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(merchantGoodsListActivity);
                dialogBuilder.setTitle(R.string.mg_action_delete);
                dialogBuilder.setMessage(R.string.mg_delete_confirm);
                dialogBuilder.setNegativeButton(R.string.mine_cancel, null);
                dialogBuilder.setPositiveButton(R.string.mine_confirm, new DialogActionListener(merchantGoodsListActivity, i, (byte) 3));
                dialogBuilder.show();
                return;

            case 1:
                // Clicking the tab that is already shown does nothing.
                if (i != merchantGoodsListActivity.currentTab) {
                    // Leaving a tab ends batch mode first and drops all selections, so ids from
                    // the old tab cannot stay selected. It also shows the batch button (VISIBLE)
                    // and hides the batch actions (GONE).
                    if (merchantGoodsListActivity.batchMode) {
                        merchantGoodsListActivity.batchMode = false;
                        merchantGoodsListActivity.selectedIds.clear();
                        merchantGoodsListActivity.batchModeButton.setVisibility(View.VISIBLE);
                        merchantGoodsListActivity.batchActionsLayout.setVisibility(View.GONE);
                        merchantGoodsListActivity.renderGoodsList();
                    }
                    merchantGoodsListActivity.currentTab = i;
                    merchantGoodsListActivity.updateTabStyles();
                    // The no-more-data flag is reset before reloading so that paging can start
                    // again for the new tab.
                    merchantGoodsListActivity.refreshLayout.resetNoMoreData();
                    merchantGoodsListActivity.reloadGoods();
                    return;
                }
                return;

            case 2:
                HashSet arrayList = merchantGoodsListActivity.selectedIds;
                // Toggles the goods id in the selection set. The checkbox is then set from the set
                // rather than flipped, so the two cannot drift apart.
                if (arrayList.contains(i)) {
                    arrayList.remove(i);
                } else {
                    arrayList.add(i);
                }
                CheckBox checkBox = merchantGoodsListActivity.checkBoxes.get(i);
                // A goods id with no registered checkbox still changes the selection and the batch
                // buttons.
                if (checkBox != null) {
                    checkBox.setChecked(arrayList.contains(i));
                }
                merchantGoodsListActivity.updateBatchButtons();
                return;

            default:
                // Any other type opens the publish screen for editing and passes the goods id as
                // the goodsId extra.
                Intent intent = new Intent(merchantGoodsListActivity, (Class<?>) MerchantGoodsPublishActivity.class);
                intent.putExtra("goodsId", i);
                merchantGoodsListActivity.startActivity(intent);
        }
    }
}
