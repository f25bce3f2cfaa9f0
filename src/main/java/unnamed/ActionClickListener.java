/*
 * Routes one click handler to thirteen different screen actions. The constructor stores a target
 * object, an integer and an action code, and onClick switches on the code, casts the target to the
 * screen type that code expects, and reads the integer as a tab position, menu slot, list index,
 * string resource id or record id. Each branch works only on the target's own fields and methods,
 * so the code and the target type must match when the listener is built, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.AfterSaleApplyActivity;
import com.normenex.huibujia.GoodsDetailActivity;
import com.normenex.huibujia.HomeActivity;
import com.normenex.huibujia.InvoiceActivity;
import com.normenex.huibujia.LivingFeeActivity;
import com.normenex.huibujia.MerchantAfterSaleDetailActivity;
import com.normenex.huibujia.MerchantAfterSaleListActivity;
import com.normenex.huibujia.MerchantDataActivity;
import com.normenex.huibujia.MerchantOrderListActivity;
import com.normenex.huibujia.MerchantReceiptActivity;
import com.normenex.huibujia.OrderDetailActivity;
import com.normenex.huibujia.OrderListActivity;
import com.normenex.huibujia.PaymentRecordsActivity;
import com.normenex.huibujia.PromoterWithdrawsActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.RechargeActivity;
import com.normenex.huibujia.UserChatActivity;
import com.normenex.huibujia.WalletActivity;
import com.normenex.huibujia.widget.BottomNav;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActionClickListener implements View.OnClickListener
{
	public final Object target;
	/**
	 * Its meaning depends on action: a tab or child position, a menu slot, an array index, a
	 * string resource id for the merchant after-sale buttons, or a database id for the last three
	 * record-opening branches.
	 */
	public final int index;
	/**
	 * Values 0 to 11 have their own case; every other byte, negative ones included, reaches the
	 * default branch.
	 */
	public final byte action;


	@Override
	public final void onClick(View view)
	{
		byte kind = action;
		Object obj = target;
		int idx = index;

		switch (kind) {
			case 0: { // BottomNav -> tab selected
				BottomNav nav = (BottomNav)obj;
				BottomNavListener l = nav.onItemClickListener;
				if (l != null) l.onTabSelected(idx);
				return;
			}
			case 1: { // GoodsDetailActivity -> image preview dialog
				GoodsDetailActivity act = (GoodsDetailActivity)obj;
				JSONArray arr = act.images;
				// A missing or empty image array, an index out of range (optJSONObject then
				// returns null) or a blank url each ends the click without showing anything.
				if (arr == null || arr.length() == 0) return;
				JSONObject img = arr.optJSONObject(idx);
				if (img == null) return;
				String url = img.optString("url", "");
				if (TextUtils.isEmpty(url)) return;
				ScrollView sv = new ScrollView(act);
				ImageView iv = new ImageView(act);
				iv.setAdjustViewBounds(true);
				int pad = DisplayUtils.dp2px(act, 16.0F);
				sv.setPadding(pad, pad, pad, pad);
				sv.addView(iv);
				ImageLoader.load(DisplayUtils.dp2px(act, 320.0F), 6, iv, url);
				androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(act);
				String title = act.goodsDetail.optString("title", "");
				b.setTitle(title);
				b.setView(sv);
				b.setPositiveButton(R.string.mine_confirm, null);
				b.show();
				return;
			}
			case 2: { // BaseActivity2 -> menu entries
				BaseActivity2 bact = (BaseActivity2)obj;
				// Slots 0, 3, 4, 5 and 6 open screens, while slots 1, 2 and 7 switch the host to
				// tabs 1, 2 and 3. For example, index 7 calls switchTab(3), and index 8 or above
				// shows the coming-soon toast.
				if (idx == 0) {
					bact.openActivity(LivingFeeActivity.class);
				} else if (idx == 1) {
					MainActivityCallback cb = bact.callback;
					// With no callback set, the tab slots do nothing; the callback is cast to
					// HomeActivity, so any other implementation would throw.
					if (cb != null) ((HomeActivity)cb).switchTab(1);
				} else if (idx == 2) {
					MainActivityCallback cb = bact.callback;
					if (cb != null) ((HomeActivity)cb).switchTab(2);
				} else if (idx == 3) {
					bact.openActivity(WalletActivity.class);
				} else if (idx == 4) {
					bact.openActivity(RechargeActivity.class);
				} else if (idx == 5) {
					bact.openActivity(PaymentRecordsActivity.class);
				} else if (idx == 6) {
					bact.openActivity(InvoiceActivity.class);
				} else if (idx == 7) {
					MainActivityCallback cb = bact.callback;
					if (cb != null) ((HomeActivity)cb).switchTab(3);
				} else {
					ToastUtils.show(bact.getHostContext(), R.string.tip_coming_soon);
				}
				return;
			}
			case 3: { // MerchantAfterSaleDetailActivity -> action buttons
				MerchantAfterSaleDetailActivity act = (MerchantAfterSaleDetailActivity)obj;
				// The index carries the tapped button's label resource id, so the label chooses
				// the action; an id that matches none of these does nothing.
				if (idx == R.string.ma_action_agree) {
					act.submitAction("agree");
				} else if (idx == R.string.ma_action_reject) {
					act.submitAction("reject");
				} else if (idx == R.string.ma_action_confirm_receipt) {
					androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(act);
					b.setTitle(R.string.ma_action_confirm_receipt);
					b.setMessage(R.string.ma_receipt_confirm);
					b.setNegativeButton(R.string.mine_cancel, null);
					// Receipt confirmation runs only after the user confirms, through
					// AfterSaleActionListener with code 1; the refund branch below uses code 0 in
					// the same way.
					b.setPositiveButton(R.string.mine_confirm, new AfterSaleActionListener(act, (byte)1));
					b.show();
				} else if (idx == R.string.mad_action_refund) {
					androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(act);
					b.setTitle(R.string.mad_action_refund);
					b.setMessage(R.string.mad_refund_confirm);
					b.setNegativeButton(R.string.mine_cancel, null);
					b.setPositiveButton(R.string.mine_confirm, new AfterSaleActionListener(act, (byte)0));
					b.show();
				} else if (idx == R.string.mad_action_pickup) {
					// Pickup and ship share one logistics dialog, told apart only by this flag.
					act.showLogisticsDialog(true);
				} else if (idx == R.string.mad_action_ship) {
					act.showLogisticsDialog(false);
				}
				return;
			}
			case 4: { // MerchantAfterSaleListActivity -> tab selector
				MerchantAfterSaleListActivity act = (MerchantAfterSaleListActivity)obj;
				// Tapping the tab that is already selected is a no-op. Otherwise the tab is stored
				// before updateTabs, so the tabs draw the new state, and the no-more-data flag is
				// reset so paging can resume on the reloaded list.
				if (idx != act.currentTab) {
					act.currentTab = idx;
					act.updateTabStyles();
					act.refreshLayout.resetNoMoreData();
					act.reloadList();
				}
				return;
			}
			case 5: { // MerchantDataActivity -> tab selector
				MerchantDataActivity act = (MerchantDataActivity)obj;
				// Non-TextView children are skipped but still count as positions, so idx is a
				// child position rather than a text-view position. The matching child gets the
				// blue colour and bold type; all the others get grey and the default face.
				for (int i = 0; i < act.tabContainer.getChildCount(); i++) {
					View child = act.tabContainer.getChildAt(i);
					if (child instanceof TextView) {
						TextView tv = (TextView)child;
						int color = (i == idx) ? 0xff169dff : 0xff999999;
						tv.setTextColor(color);
						Typeface tf = (i == idx) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
						tv.setTypeface(tf);
					}
				}
				act.selectTab(idx);
				return;
			}
			case 6: { // MerchantOrderListActivity -> tab selector
				MerchantOrderListActivity act = (MerchantOrderListActivity)obj;
				if (idx != act.selectedTab) {
					act.selectedTab = idx;
					act.updateTabs();
					act.refreshLayout.resetNoMoreData();
					act.loadOrders();
				}
				return;
			}
			case 7: { // MerchantReceiptActivity -> delete receipt confirm
				MerchantReceiptActivity act = (MerchantReceiptActivity)obj;
				androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(act);
				b.setTitle(R.string.rc_delete);
				b.setMessage(R.string.rc_delete_confirm);
				b.setNegativeButton(R.string.mine_cancel, null);
				// The index travels on to ActionClickListener3 (code 5), so the delete for that
				// entry runs only from the confirm button.
				b.setPositiveButton(R.string.mine_confirm, new ActionClickListener3(act, idx, (byte)5));
				b.show();
				return;
			}
			case 8: { // OrderDetailActivity -> apply after-sale on item
				OrderDetailActivity act = (OrderDetailActivity)obj;
				Intent it = new Intent(act, AfterSaleApplyActivity.class);
				// Here the index is the order-goods id, sent as an int extra.
				it.putExtra("orderGoodsId", idx);
				act.startActivity(it);
				return;
			}
			case 9: { // OrderListActivity -> status tab selector
				OrderListActivity act = (OrderListActivity)obj;
				// Unlike the merchant lists, no paging flag is reset here; loadOrders(true) is
				// called instead.
				if (idx != act.currentTab) {
					act.currentTab = idx;
					act.refreshTabStyles();
					act.loadOrders(true);
				}
				return;
			}
			case 10: { // PromoterWithdrawsActivity -> item view detail
				PromoterWithdrawsActivity act = (PromoterWithdrawsActivity)obj;
				// An id of zero or below sends no request; the reply is handled by
				// ApiResponseDispatcher with code 17.
				if (idx > 0) {
					HttpApi.submitForm("/api/promoter/withdraw-detail", HttpApi.mapOf("id", String.valueOf(idx)),
						new ApiResponseDispatcher(act, (byte)17));
				}
				return;
			}
			case 11: { // RechargeActivity -> amount chip select
				RechargeActivity act = (RechargeActivity)obj;
				int[] opts = RechargeActivity.AMOUNTS;
				// The index must lie within AMOUNTS, or the array read below throws. For example,
				// index 2 writes AMOUNTS[2] into the input.
				act.selectedIndex = idx;
				// suppresses the input's text watcher while the text is set here
				act.updatingAmount = true;
				act.amountInput.setText(String.valueOf(opts[idx]));
				// Places the cursor after the inserted digits.
				act.amountInput.setSelection(act.amountInput.getText().length());
				// The flag is cleared before updateAmount, so the amount is recomputed here
				// explicitly instead of by the watcher.
				act.updatingAmount = false;
				act.updateAmount();
				return;
			}
			default: { // 12, UserChatActivity -> open product detail
				UserChatActivity act = (UserChatActivity)obj;
				// Only positive goods ids open the detail screen; anything else is ignored.
				if (idx > 0) {
					Intent it = new Intent(act, GoodsDetailActivity.class);
					it.putExtra("goodsId", idx);
					act.startActivity(it);
				}
				return;
			}
		}
	}


	public ActionClickListener(Object target, int index, byte action)
	{
		this.action = action;
		this.target = target;
		this.index = index;
	}
}
