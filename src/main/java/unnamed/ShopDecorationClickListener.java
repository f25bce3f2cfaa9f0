/*
 * Click listener for the shop decoration screen. One class serves several buttons, and the mode
 * byte fixed at construction picks which screen to open from the activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.MerchantReceiptActivity;
import com.normenex.huibujia.MerchantShopDecorationActivity;
import com.normenex.huibujia.PickupPointListActivity;
import com.normenex.huibujia.ShopAttestationActivity;
import com.normenex.huibujia.ShopDeliverySettingActivity;
import com.normenex.huibujia.ShopInfoEditActivity;

public final class ShopDecorationClickListener implements View.OnClickListener {
   public final byte mode;
   public final MerchantShopDecorationActivity activity;

   public ShopDecorationClickListener(MerchantShopDecorationActivity activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      byte mode = this.mode;
      Context context = this.activity;
      switch(mode) {
      case 0:
         // Mode 0 opens shop info editing, 1 delivery settings, 2 pickup points and 3 receipt
         // settings.
         context.startActivity(new Intent(context, ShopInfoEditActivity.class));
         break;
      case 1:
         context.startActivity(new Intent(context, ShopDeliverySettingActivity.class));
         break;
      case 2:
         context.startActivity(new Intent(context, PickupPointListActivity.class));
         break;
      case 3:
         context.startActivity(new Intent(context, MerchantReceiptActivity.class));
         break;
      default:
         // Any mode other than 0 to 3 opens shop attestation, so an unexpected mode still opens a
         // screen.
         context.startActivity(new Intent(context, ShopAttestationActivity.class));
      }

   }
}
