/*
 * The keyboard action (search / send / enter) of a screen's input: it runs what the matching
 * button of that screen runs. Mode 0 searches the merchant after-sale list, 1 sends the merchant
 * chat message, 2 searches the merchant goods list, 6 searches the user's orders, 7 searches a
 * shop's goods and 8 sends the user chat message. It always consumes the action.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.normenex.huibujia.MerchantAfterSaleListActivity;
import com.normenex.huibujia.MerchantChatActivity;
import com.normenex.huibujia.MerchantGoodsListActivity;
import com.normenex.huibujia.OrderListActivity;
import com.normenex.huibujia.ShopDetailActivity;
import com.normenex.huibujia.UserChatActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final BaseActivity activity;
    public final byte mode;

    public EditorActionListener(BaseActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware enter sends a down and an up event; only the down one acts.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        switch (this.mode) {
            case 0:
                new MerchantAfterSaleClickListener((MerchantAfterSaleListActivity) activity, (byte) 0).onClick(v);
                break;
            case 1:
                new MultiActionClickListener((MerchantChatActivity) activity, (byte) 5).onClick(v);
                break;
            case 2:
                new GoodsListClickListener((MerchantGoodsListActivity) activity, (byte) 5).onClick(v);
                break;
            case 6:
                ((OrderListActivity) activity).onSearch(v.getText().toString());
                break;
            case 7:
                new ShopActionListener((ShopDetailActivity) activity, (byte) 0).onClick(v);
                break;
            default:
                new ChatClickListener((UserChatActivity) activity, (byte) 0).onClick(v);
                break;
        }
        return true;
    }
}
