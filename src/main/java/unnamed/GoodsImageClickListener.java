/*
 * Handles taps on one image slot of the goods publishing screen. Mode 0 removes the image at the
 * stored position and redraws the list. Any other mode offers three choices and hands the same
 * position to ActionClickListener3 in mode 4, which handles the pick.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.MerchantGoodsPublishActivity;
import com.normenex.huibujia.R;

public final class GoodsImageClickListener implements View.OnClickListener {
    public final byte mode;
    /**
     * Fixed when the listener is created, so it indexes whatever image holds that slot in
     * imageList at click time.
     */
    public final int position;
    public final MerchantGoodsPublishActivity activity;

    public GoodsImageClickListener(MerchantGoodsPublishActivity activity, int position, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.mode;
        int i = this.position;
        MerchantGoodsPublishActivity merchantGoodsPublishActivity = this.activity;
        // mode 0 removes the image directly, other modes offer camera, album or delete
        switch (b) {
            case 0:
                // refreshImages runs after the removal so the shown images follow the shortened
                // list.
                merchantGoodsPublishActivity.imageList.remove(i);
                merchantGoodsPublishActivity.refreshImages();
                return;
            default:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(merchantGoodsPublishActivity);
                builder.setTitle(R.string.mgp_choose_image_title);
                // The first two labels come from resources and the third is a literal; their order
                // fixes the index each choice reports to the listener.
                builder.setItems(new CharSequence[]{merchantGoodsPublishActivity.getString(R.string.mgp_choose_camera), merchantGoodsPublishActivity.getString(R.string.mgp_choose_album), "删除"}, new ActionClickListener3(merchantGoodsPublishActivity, i, (byte) 4));
                builder.show();
                return;
        }
    }
}
