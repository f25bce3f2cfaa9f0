/*
 * Runs the action a user confirmed in a dialog for one item, with actionType choosing which screen
 * target is and what follows. Most branches cast target to a specific activity and send itemId as
 * a string to a delete, cancel or receipt endpoint through HttpApi.submitParams. Each reply goes
 * to a callback built from that activity and its own selector byte. Case 4 instead reads which
 * tapped entry to take, pick or drop a photo. All three fields are set once in the constructor.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.normenex.huibujia.AddressListActivity;
import com.normenex.huibujia.AfterSaleListActivity;
import com.normenex.huibujia.CartActivity;
import com.normenex.huibujia.MerchantAfterSaleListActivity;
import com.normenex.huibujia.MerchantGoodsListActivity;
import com.normenex.huibujia.MerchantGoodsPublishActivity;
import com.normenex.huibujia.MerchantReceiptActivity;
import com.normenex.huibujia.PickupPointListActivity;
import com.normenex.huibujia.R;

import java.util.HashMap;

/** Dialog button handler; actionType selects which confirmed action runs on itemId. */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick; every value outside 0 to 6, including negatives since byte is
     * signed, falls to the pickup-point deletion.
     */
    public final byte actionType;
    /**
     * Each branch casts this to the activity type it expects, so actionType and the activity
     * passed in must always be chosen as a matching pair.
     */
    public final BaseActivity target;
    public final int itemId;
    /** Cart deletion (actionType 6): the whole checked selection, or the single cart item. */
    public final boolean cartBatch;
    public final String cartItemId;

    public DeleteConfirmListener(BaseActivity activity, int id, byte b) {
        this.actionType = b;
        this.target = activity;
        this.itemId = id;
        this.cartBatch = false;
        this.cartItemId = null;
    }

    /** Confirms removing cart items: every checked item when isBatch, otherwise the one itemId. */
    public DeleteConfirmListener(CartActivity activity, boolean isBatch, String itemId) {
        this.actionType = 6;
        this.target = activity;
        this.itemId = 0;
        this.cartBatch = isBatch;
        this.cartItemId = itemId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
            case 0: {
                AddressListActivity activity = (AddressListActivity) target;
                int id = itemId;
                // The id becomes a string by concatenation, e.g. 42 becomes "42", as in every
                // branch, since the parameter maps carry string values.
                HashMap mapOf = HttpApi.mapOf("id", "" + id);
                HttpApi.submitParams("/api/address/delete", mapOf, new AddressListCallback(activity, (byte) 2));
                break;
            }
            case 1: {
                AfterSaleListActivity activity = (AfterSaleListActivity) target;
                activity.getClass();
                HashMap mapOf = HttpApi.mapOf("afterSaleId", "" + itemId);
                HttpApi.submitParams("/api/after-sale/cancel", mapOf, new ApiCallbackHandler(activity, (byte) 3));
                break;
            }
            case 2: {
                MerchantAfterSaleListActivity activity = (MerchantAfterSaleListActivity) target;
                HashMap map = new HashMap();
                map.put("id", "" + itemId);
                int[] iArr = {R.string.ma_action_confirm_receipt};
                // PageFill receives the success message and a one-entry array holding the
                // confirm-receipt label, along with its own selector.
                HttpApi.submitParams("/api/merchant/after-sale/receipt", map, new PageFill(activity, R.string.ma_receipt_success, iArr, (byte) 1));
                break;
            }
            case 3: {
                MerchantGoodsListActivity activity = (MerchantGoodsListActivity) target;
                HashMap map = new HashMap();
                map.put("goodsId", "" + itemId);
                HttpApi.submitParams("/api/merchant/goods/delete", map, new ApiCallbackHandler(activity, (byte) 26));
                break;
            }
            case 4: {
                MerchantGoodsPublishActivity activity = (MerchantGoodsPublishActivity) target;
                // Here which is the index of the tapped entry: 0 opens the camera for slot itemId,
                // 1 opens the gallery, and any other index drops the image for itemId.
                if (which == 0) {
                    activity.launchCamera(itemId);
                } else if (which == 1) {
                    // Recorded before the picker starts, because the chosen image comes back later
                    // through the activity's result for request code 1001.
                    activity.pendingPhotoIndex = itemId;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, 1001);
                } else {
                    activity.imageList.remove(itemId);
                    // Redraws right after the removal so the images on screen match imageList.
                    activity.refreshImages();
                }
                break;
            }
            case 5: {
                MerchantReceiptActivity activity = (MerchantReceiptActivity) target;
                HashMap map = new HashMap();
                map.put("id", "" + itemId);
                HttpApi.submitParams("/api/merchant/receipt/delete", map, new ReceiptListCallback(activity, (byte) 1));
                break;
            }
            case 6: {
                CartActivity activity = (CartActivity) target;
                String itemIds = cartBatch ? TextUtils.join(",", activity.collectCheckedIds()) : cartItemId;
                HttpApi.submitParams("/api/cart/delete", HttpApi.mapOf("itemIds", itemIds), new CartCallback(activity, (byte) 3));
                break;
            }
            default: {
                // Reached for any actionType other than 0 to 6, so target must be a
                // PickupPointListActivity in every such case.
                PickupPointListActivity activity = (PickupPointListActivity) target;
                HashMap map = new HashMap();
                map.put("id", "" + itemId);
                HttpApi.submitParams("/api/merchant/pickup-point/delete", map,
                        new ApiResponseHandler(activity, R.string.pk_delete_success, (byte) 3));
                break;
            }
        }
    }
}
