/*
 * Fills the promoter center screen from two replies. Kind 0 shows the three balance parts and
 * their computed total; any other kind shows the recharge count and total recharge. Both paths
 * drop replies that arrive while the activity is finishing or destroyed. Both also leave the
 * screen unchanged when the status is not 200 or the payload has no data object.
 */
package unnamed;

import android.widget.TextView;

import com.normenex.huibujia.PromoterCenterActivity;

import java.util.Locale;

import org.json.JSONObject;

public final class PromoterCenterCallback implements ResponseCallback {
    /** 0 handles the balance summary, any other value the recharge statistics. */
    public final byte callbackType;
    public final PromoterCenterActivity activity;

    public PromoterCenterCallback(PromoterCenterActivity activity, byte callbackType) {
        this.callbackType = callbackType;
        this.activity = activity;
    }

    @Override // unnamed.ResponseCallback
    public final void onResponse(int statusCode, String errorMsg, JSONObject response) {
        switch (this.callbackType) {
            case 0:
                PromoterCenterActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                if (statusCode != 200 || data == null) {
                    return;
                }
                // Each part defaults to "0.00" when absent. The text shown is the server's own
                // string, while the total is computed from the parsed values.
                final String available = data.optString("available", "0.00");
                final String withdrawing = data.optString("withdrawing", "0.00");
                final String unsettled = data.optString("unsettled", "0.00");
                final double availableAmount = PromoterCenterActivity.parseAmount(available);
                final double subtotal = PromoterCenterActivity.parseAmount(withdrawing) + availableAmount;
                // The total balance is available plus withdrawing plus unsettled, formatted to two
                // decimals. For example, "12.50", "3.00" and "0.25" give 15.75, shown as "15.75".
                final double total = PromoterCenterActivity.parseAmount(unsettled) + subtotal;
                activity.tvAvailable.setText(available);
                activity.tvWithdrawing.setText(withdrawing);
                activity.tvUnsettled.setText(unsettled);
                TextView balanceView = activity.tvBalance;
                // The fixed locale keeps a dot as the decimal separator whatever the device
                // language.
                balanceView.setText(String.format(Locale.CHINA, "%.2f", Double.valueOf(total)));
                return;
            default:
                PromoterCenterActivity centerActivity = this.activity;
                if (centerActivity.isFinishing() || centerActivity.isDestroyed()) {
                    return;
                }
                JSONObject stats = HttpApi.getDataObject(response);
                if (statusCode != 200 || stats == null) {
                    return;
                }
                // Missing fields default to a count of 0 and a recharge total of "0.00". The
                // recharge text is prefixed with the yuan sign and is not reformatted.
                final int totalCount = stats.optInt("total_count", 0);
                final String totalRecharge = stats.optString("total_recharge", "0.00");
                centerActivity.tvTotalCount.setText(String.valueOf(totalCount));
                centerActivity.tvTotalRecharge.setText("¥" + totalRecharge);
                return;
        }
    }

    @Override // unnamed.ResponseCallback
    public final void onError(String errorMsg) {
        // Errors are ignored; only the activity state is queried.
        switch (this.callbackType) {
            case 0:
                PromoterCenterActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                return;
            default:
                PromoterCenterActivity centerActivity = this.activity;
                if (centerActivity.isFinishing() || centerActivity.isDestroyed()) {
                    return;
                }
                return;
        }
    }
}
