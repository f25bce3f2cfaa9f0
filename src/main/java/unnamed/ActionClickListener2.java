/*
 * One click listener shared by two screens, where the constructor picks the action. On the address
 * list it asks the server to set an address as default. On the merchant goods list it asks the
 * server to toggle a product online or offline, using the id and flag it captured.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.AddressListActivity;
import com.normenex.huibujia.MerchantGoodsListActivity;

import java.util.HashMap;

public final class ActionClickListener2 implements View.OnClickListener {
    public final byte action;
    public final BaseActivity activity;
    /**
     * Its meaning depends on the action: it gates the address request or picks the goods endpoint.
     */
    public final boolean flag;
    public final int id;

    public ActionClickListener2(AddressListActivity addressListActivity, boolean z, int i) {
        this.action = (byte) 0;
        this.activity = addressListActivity;
        this.flag = z;
        this.id = i;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        boolean z = this.flag;
        int i = this.id;
        BaseActivity baseActivity = this.activity;
        switch (b) {
            case 0:
                AddressListActivity addressListActivity = (AddressListActivity) baseActivity;
                // The address request is sent only when the flag is false, and a true flag makes
                // the tap do nothing. The address id goes as the "id" form value, and the reply is
                // handled by AddressListCallback with code 1.
                if (!z) {
                    HttpApi.submitParams("/api/address/set-default", HttpApi.mapOf("id", String.valueOf(i)), new AddressListCallback(addressListActivity, (byte) 1));
                    return;
                }
                return;
            default:
                MerchantGoodsListActivity merchantGoodsListActivity = (MerchantGoodsListActivity) baseActivity;
                boolean z2 = !z;
                // A false flag posts to the online endpoint and a true flag to the offline one.
                // ResponseHandler receives the inverted flag, so a product at flag false gets
                // true.
                String str = !z ? "/api/merchant/goods/online" : "/api/merchant/goods/offline";
                HashMap params = new HashMap<>();
                params.put("goodsId", String.valueOf(i));
                HttpApi.submitParams(str, params, new ResponseHandler(merchantGoodsListActivity, z2, (byte) 2));
                return;
        }
    }

    /**
     * Note the (activity, id, flag) argument order, which differs from the address constructor's
     * (activity, flag, id).
     */
    public ActionClickListener2(MerchantGoodsListActivity merchantGoodsListActivity, int i, boolean z) {
        this.action = (byte) 1;
        this.activity = merchantGoodsListActivity;
        this.id = i;
        this.flag = z;
    }
}
