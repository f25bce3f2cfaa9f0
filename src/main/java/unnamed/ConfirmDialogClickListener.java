/*
 * Handles the positive button of two confirmation dialogs, chosen by mode. With mode 0, it
 * confirms receipt of an after-sale request. With any other mode, it adds a typed specification
 * value to a goods-publish form.
 */
package unnamed;

import android.content.DialogInterface;

import com.normenex.huibujia.AfterSaleDetailActivity;
import com.normenex.huibujia.MerchantGoodsPublishActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.widget.AppEditText;

import java.util.HashMap;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    /**
     * Holds imagesJson in mode 0, or an AddressFormHolder otherwise; first holds the reason String
     * or an AppEditText.
     */
    public final Object second;
    public final BaseActivity target;
    public final Object first;

    public ConfirmDialogClickListener(BaseActivity target, Object context, Object pendingValue, byte mode) {
        this.mode = mode;
        this.target = target;
        this.first = context;
        this.second = pendingValue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity target = this.target;
        Object first = this.first;
        Object second = this.second;

        switch (mode) {
            case 0: {
                AfterSaleDetailActivity activity = (AfterSaleDetailActivity) target;
                String reason = (String) first;
                String imagesJson = (String) second;

                HashMap<String, String> params = new HashMap<>();
                // Only the after-sale ID is sent; the reason and images JSON are handed to the
                // callback instead.
                params.put("afterSaleId", String.valueOf(activity.afterSaleId));

                HttpApi.submitParams(
                        "/api/after-sale/confirm-receipt",
                        params,
                        new CallbackHolder(activity, reason, imagesJson, (byte) 1));
                break;
            }
            default: {
                MerchantGoodsPublishActivity activity = (MerchantGoodsPublishActivity) target;
                AppEditText input = (AppEditText) first;
                AddressFormHolder holder = (AddressFormHolder) second;

                String value = ViewUtils.getTrimmedText(input);
                // A blank or all-whitespace entry is rejected with a toast and nothing is added.
                if (value.isEmpty()) {
                    ToastUtils.show(activity, R.string.mgp_required_spec_value);
                    return;
                }
                // The value is stored first, then the value list is redrawn, and only then is the
                // SKU table rebuilt, so the table includes the new value.
                holder.items.add(value);
                activity.refreshSpecValues(holder);
                activity.rebuildSkuTable();
                break;
            }
        }
    }
}
