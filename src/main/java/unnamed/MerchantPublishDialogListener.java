/*
 * Dialog click listener for the goods-publish screen that serves two dialogs, chosen by the mode
 * byte. Mode 0 sets the listing status and updates the status view and the submit label. Any other
 * mode picks a photo source, camera or gallery, for a new image appended after the current list.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.normenex.huibujia.MerchantGoodsPublishActivity;
import com.normenex.huibujia.R;

public final class MerchantPublishDialogListener implements DialogInterface.OnClickListener {
   public final byte mode;
   public final MerchantGoodsPublishActivity activity;

   public MerchantPublishDialogListener(MerchantGoodsPublishActivity activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      byte mode = this.mode;
      MerchantGoodsPublishActivity activity = this.activity;
      switch(mode) {
      case 0:
         // first option publishes online, anything else keeps the goods offline
         activity.status = which == 0 ? 1 : 0;
         activity.refreshStatusView();
         // The submit label follows the new status: 1 shows the publish text, and 0 shows the
         // offline submit text.
         activity.submitButton.setText(activity.status == 1 ? R.string.mgp_submit : R.string.mgp_submit_offline);
         dialog.dismiss();
         break;
      default:
         // The new photo goes to the slot after the last image. For example, with 3 images it goes
         // to index 3.
         int imageCount = activity.imageList.size();
         if(which != 0) {
            // The index is stored before the gallery is opened, so the result handler can tell
            // which slot to fill. The camera path passes the index directly.
            activity.pendingPhotoIndex = imageCount;
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            activity.startActivityForResult(intent, 1001);
         } else {
            activity.launchCamera(imageCount);
         }
      }

   }
}
