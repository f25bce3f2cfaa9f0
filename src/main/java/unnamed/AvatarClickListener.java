/*
 * Click handler of the avatar screen. Mode 0 is the avatar card and mode 1 the change button;
 * both open the dialog that chooses between the camera and the album.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.AvatarActivity;

public final class AvatarClickListener implements View.OnClickListener {
    public final byte mode;
    public final AvatarActivity activity;

    public AvatarClickListener(AvatarActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.showChooseDialog();
                break;
            default:
                activity.showChooseDialog();
                break;
        }
    }
}
