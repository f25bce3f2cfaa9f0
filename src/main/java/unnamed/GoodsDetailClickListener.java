/*
 * Turns a tap on the goods detail screen into one of several actions chosen by a byte code fixed
 * at construction. The codes either send a favorite request built from the activity's current
 * goods, shop and SKU, open another activity, or call the activity's own tab and SKU-picker
 * methods.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.CartActivity;
import com.normenex.huibujia.GoodsDetailActivity;
import com.normenex.huibujia.HomeActivity;
import com.normenex.huibujia.ShopDetailActivity;

import org.json.JSONObject;

// Handles the clicks of the goods detail screen; action selects which one.
public final class GoodsDetailClickListener implements View.OnClickListener {
  public final GoodsDetailActivity activity;

  /**
   * Codes 0 to 6 each have their own case, and any other value, negative ones included, falls to
   * the default case.
   */
  public final byte action;

  public GoodsDetailClickListener(GoodsDetailActivity activity, byte action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    GoodsDetailActivity goodsActivity = this.activity;
    switch (action) {
    case 0:
      String id = String.valueOf(goodsActivity.goodsId);
      String shopId = String.valueOf(goodsActivity.shopId);

      JSONObject sku = goodsActivity.selectedSku;
      // When no SKU is selected the skuId parameter is sent as an empty string; a selected SKU
      // without that key sends "0".
      String skuId = sku == null ? "" : String.valueOf(sku.optInt("skuId", 0));

      String path = "/api/favorite/collect";

      // The reply goes to a GoodsDetailCallback bound to the same activity with code 1.
      ResponseCallback callback = new GoodsDetailCallback(goodsActivity, (byte)1);

      HttpApi.submitParams(path, HttpApi.mapOf("id", id, "shopId", shopId, "skuId", skuId), callback);
      return;

    case 1:
      // A shop id of zero or below means there is no shop to open, so the tap does nothing.
      if (goodsActivity.shopId > 0) {
        Intent intent = new Intent(goodsActivity, ShopDetailActivity.class);
        intent.putExtra("shopId", goodsActivity.shopId);
        goodsActivity.startActivity(intent);
      }
      return;

    case 2:
      Intent intent = new Intent(goodsActivity, HomeActivity.class);
      // An existing home activity is brought forward with the activities above it cleared.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      goodsActivity.startActivity(intent);
      return;

    case 3:
      goodsActivity.startActivity(new Intent(goodsActivity, CartActivity.class));
      return;

    case 4:
      goodsActivity.switchTab(true);
      return;

    case 5:
      goodsActivity.switchTab(false);
      return;

    case 6:
      goodsActivity.showSkuPicker(false);
      return;

    default:
      goodsActivity.showSkuPicker(true);
      return;
    }
  }
}
