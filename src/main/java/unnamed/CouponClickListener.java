/*
 * One listener class serves two roles, chosen by type. Type 0 treats value as a tab index and
 * switches the fragment to that tab. Any other type opens MonthCouponSendActivity with value
 * passed as the "orderId" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.MonthCouponSendActivity;

/**
 * 优惠券页的点击监听：切换标签，或跳转到赠送页面
 */
public final class CouponClickListener implements View.OnClickListener {
	public final byte type;
	public final CouponListFragment owner;
	public final int value;

	public CouponClickListener(CouponListFragment owner, int value, byte type) {

		this.type = type;
		this.owner = owner;

		this.value = value;
	}

	@Override
	public final void onClick(View v) {
		byte type = this.type;
		int value = this.value;
		CouponListFragment owner = this.owner;
		switch (type){
			case 0:
				// Tapping the tab that is already current does nothing. Otherwise the tab styles
				// and the list are redrawn first from cached state, and a network reload follows
				// only if the page never loaded or is flagged for refresh.
				if (value != owner.currentTab) {
					owner.currentTab = value;
					owner.updateTabStyles();
					owner.renderList();
					FragmentListState pageState = owner.pageStates.get(value);
					if (!pageState.loaded || pageState.needsRefresh) {
						owner.loadCoupons(true);
					}
				}
				break;
			default:
				Intent intent = new Intent(owner.requireContext(), MonthCouponSendActivity.class);
				intent.putExtra("orderId", value);
				owner.startActivity(intent);
				break;
		}
	}
}
