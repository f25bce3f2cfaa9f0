/*
 * A tap on one of the shop attestation frames opens its image fullscreen: mode 0 the ID card
 * front, 1 the back, 2 the business licence. A frame without an image does nothing.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.ShopAttestationActivity;

public final class ImageClickListener implements View.OnClickListener {
    public final ShopAttestationActivity activity;
    public final byte mode;

    public ImageClickListener(ShopAttestationActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        ShopAttestationActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.showFullscreenImage(activity.idFrontUrl);
                return;
            case 1:
                activity.showFullscreenImage(activity.idBackUrl);
                return;
            default:
                activity.showFullscreenImage(activity.licenseUrl);
        }
    }
}
