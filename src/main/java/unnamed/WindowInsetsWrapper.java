/*
 * Dialog button listener shared by screens, told apart by mode. Mode 0 is the confirm button of
 * the goods detail SKU picker: it buys now or adds to the cart with the chosen SKU and quantity.
 * Mode 1 is the image source chooser of the promoter application (camera, album, cancel) for the
 * ID side in extra: it starts the camera (result 2003/2004) or the album (2001/2002).
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.normenex.huibujia.GoodsDetailActivity;
import com.normenex.huibujia.PromoterApplyActivity;

public final class WindowInsetsWrapper implements DialogInterface.OnClickListener {
    public final byte mode;
    public final Object owner;
    public final boolean flag;
    public final Object extra;

    public WindowInsetsWrapper(GoodsDetailActivity activity, boolean buyNow, LinearLayout container) {
        this.mode = 0;
        this.owner = activity;
        this.flag = buyNow;
        this.extra = container;
    }

    public WindowInsetsWrapper(PromoterApplyActivity activity, int side) {
        this.mode = 1;
        this.owner = activity;
        this.flag = side == 0;
        this.extra = null;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 1: {
                PromoterApplyActivity activity = (PromoterApplyActivity) owner;
                // flag marks the front side: album 2001 / camera 2003, back side 2002 / 2004.
                if (which == 0) {
                    if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2005);
                        return;
                    }
                    try {
                        activity.cameraFile = BitmapUtil.createImageFile(activity);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                                activity.getPackageName() + ".fileprovider", activity.cameraFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        activity.startActivityForResult(intent, flag ? 2003 : 2004);
                    } catch (Exception e) {
                        ToastUtils.show(activity, com.normenex.huibujia.R.string.pp_pick_failed);
                    }
                } else if (which == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, flag ? 2001 : 2002);
                }
                return;
            }
            default:
                ((GoodsDetailActivity) owner).buyOrAddToCart(flag);
                return;
        }
    }
}
