/*
 * Answers of the main screen's two checks. Mode 0, /api/lottery/pending: when the data says a
 * lottery is pending (has_pending, lottery_id) and no other dialog is up, the lottery dialog opens
 * with the data's config as its board; then the month-coupon notice is checked. Mode 1,
 * /api/coupon-month/notice: when the data has a notice and no dialog is up, the notice dialog
 * opens with it. Both clear their
 * in-flight flag first; a 401/403 means the session has expired and returns to the login screen.
 * Answers arriving after the screen went to the background show nothing.
 */
package unnamed;

import com.normenex.huibujia.HomeActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

public final class HomeResponseCallback implements ResponseCallback {

    public final HomeActivity activity;
    public final byte mode;

    public HomeResponseCallback(HomeActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        HomeActivity a = this.activity;
        if (mode == 0) {
            a.lotteryPendingChecking = false;
        } else {
            a.couponMonthNoticeChecking = false;
        }
        if (a.isFinishing() || a.isDestroyed()) return;
        if (code == 401 || code == 403) {
            LoginChecker.onLoginExpired(a, R.string.home_login_expired);
            return;
        }
        if (!a.fragmentVisible) return;
        JSONObject data = code == 200 ? HttpApi.getDataObject(body) : null;
        if (mode == 0) {
            int lotteryId = data == null ? 0 : data.optInt("lottery_id", 0);
            if (data != null && data.optBoolean("has_pending", false) && lotteryId > 0 && !a.hasBlockingGlobalDialog()) {
                // The dialog's listener is only for screens that reload after a draw; home has none.
                a.lotteryDialog = new LotteryDialog(a, lotteryId, data.optJSONObject("config"), null);
                a.lotteryDialog.show();
            }
            a.checkCouponMonthNotice();
            return;
        }
        if (data != null && data.optBoolean("has_notice", false) && !a.hasBlockingGlobalDialog()) {
            a.couponMonthNoticeDialog = new CouponNoticeDialog(a, data);
            a.couponMonthNoticeDialog.show();
        }
    }

    @Override
    public final void onError(String message) {
        HomeActivity a = this.activity;
        if (mode == 0) {
            a.lotteryPendingChecking = false;
            if (!a.isFinishing() && !a.isDestroyed()) a.checkCouponMonthNotice();
        } else {
            a.couponMonthNoticeChecking = false;
        }
    }
}
