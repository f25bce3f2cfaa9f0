/*
 * Handles the confirm button of a shipping dialog on the merchant after-sale screen. It reads the
 * courier company and tracking number, and requires both to be non-empty after trimming. It then
 * posts them with the after-sale id to one of two merchant endpoints. The isReturn flag picks the
 * endpoint, the logistics type and the success message.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.normenex.huibujia.MerchantAfterSaleDetailActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.widget.AppEditText;

import java.util.HashMap;

public final class ShipmentConfirmListener implements DialogInterface.OnClickListener {
   public final MerchantAfterSaleDetailActivity activity;
   public final AppEditText companyField;
   public final AppEditText trackingField;
   public final boolean isReturn;

   public ShipmentConfirmListener(MerchantAfterSaleDetailActivity activity, AppEditText companyField, AppEditText trackingField, boolean isReturn) {
      this.activity = activity;
      this.companyField = companyField;
      this.trackingField = trackingField;
      this.isReturn = isReturn;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      String company = ViewUtils.getTrimmedText(this.companyField);
      String tracking = ViewUtils.getTrimmedText(this.trackingField);
      boolean companyEmpty = TextUtils.isEmpty(company);
      MerchantAfterSaleDetailActivity activity = this.activity;
      // Both fields must be non-empty after trimming. If either is blank, a toast is shown and no
      // request is sent.
      if(!companyEmpty && !TextUtils.isEmpty(tracking)) {
         HashMap params = new HashMap<>();
         params.put("id", String.valueOf(activity.afterSaleId));
         params.put("logisticsCompany", company);
         params.put("trackingNo", tracking);
         boolean isReturn = this.isReturn;
         params.put("logisticsType", isReturn ? "return" : "shipping");
         String path;
         int successMessage;
         // For example, a return posts to the pickup endpoint with logisticsType "return" and the
         // pickup success message. Otherwise the exchange-shipping endpoint is used with
         // "shipping".
         if(isReturn) {
            path = "/api/merchant/after-sale/arrange-pickup";
            successMessage = R.string.mad_pickup_success;
         } else {
            path = "/api/merchant/after-sale/ship-exchange";
            successMessage = R.string.mad_ship_success;
         }

         HttpApi.submitParams(path, params, new ApiResponseHandler(activity, successMessage, (byte)0));
      } else {
         ToastUtils.show(activity, R.string.mo_ship_required);
      }
   }
}
