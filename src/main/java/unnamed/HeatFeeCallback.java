/*
 * Handles the server replies and errors for the heating fee screen, with mode choosing which
 * request a callback belongs to. In mode 0 it handles the agreement check: if agreed, it starts a
 * rooms request whose callback is in mode 1; if not, it opens the proxy agreement screen and
 * closes this one. Any other mode reads the rooms list, fills in the activity's heat amount and
 * paid heating years for the current room, and refreshes the fee form. Errors and completion
 * toggle the submit button, and every reply handler except onComplete does nothing once the
 * activity is finishing or destroyed.
 */
package unnamed;

import android.content.Intent;

import com.normenex.huibujia.HeatFeeActivity;
import com.normenex.huibujia.ProxyAgreementActivity;
import com.normenex.huibujia.R;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HeatFeeCallback implements ResponseCallback, ErrorCallback {
    public HeatFeeCallback(HeatFeeActivity heatFeeActivity, byte mode) {
        this.mode = mode;
        this.activity = heatFeeActivity;
    }

    @Override
    public final void onLoginExpired() {
        LoginChecker.onLoginExpired(this.activity, R.string.fee_login_expired);
    }

    @Override
    public final void onResponse(int i, String s, JSONObject response) {
        switch (this.mode) {
            case 0: {
                HeatFeeActivity heatFeeActivity = this.activity;
                // The guard avoids UI work and navigation on an activity that is going away.
                if (heatFeeActivity.isFinishing() || heatFeeActivity.isDestroyed()) {
                    return;
                }
                // 401 and 403 are checked before anything else and are always handled as an
                // expired login.
                if (i == 401 || i == 403) {
                    LoginChecker.onLoginExpired(heatFeeActivity, R.string.fee_login_expired);
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                // A missing data object or a missing "agreed" field counts as not agreed and falls
                // through to the agreement screen.
                if ((i == 200) && ((data != null) && data.optBoolean("agreed", false))) {
                    HeatFeeActivity activity = this.activity;
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    params.put("community_id", String.valueOf(activity.room.communityId));
                    // The rooms reply comes back to the default branch of a new callback in mode
                    // 1.
                    HttpApi.submitForm("/api/community/rooms", params, new HeatFeeCallback(activity, (byte)1));
                    return;
                }
                // The extras tell the agreement screen which fee category applies and where to go
                // next, and finish() removes this screen from the back stack.
                Intent intent = new Intent(heatFeeActivity, ProxyAgreementActivity.class);
                intent.putExtra("category", "heating");
                intent.putExtra("next", "fee_form");
                intent.putExtras(RoomExtras.toBundle(heatFeeActivity.room));
                heatFeeActivity.startActivity(intent);
                heatFeeActivity.finish();
                return;
            }
            default: {
                HeatFeeActivity heatFeeActivity = this.activity;
                if (heatFeeActivity.isFinishing() || heatFeeActivity.isDestroyed()) {
                    break;
                }
                // The order is auth codes first, then any other non-200 code (which disables
                // submit), then parsing.
                if (i != 401 && i != 403) {
                    if (i != 200) {
                        heatFeeActivity.payButton.setEnabled(false);
                        // An empty or null server message is replaced by the local load-failed
                        // text.
                        ToastUtils.show(heatFeeActivity, (s == null || s.isEmpty()) ? heatFeeActivity.getString(R.string.heat_fee_load_failed) : s);
                        return;
                    }

                    // If the list is missing or has no matching room, heatAmount and
                    // paidHeatingYears keep their previous values and updateFeeForm still runs.
                    JSONArray rooms = HttpApi.getDataArray(response);
                    if (rooms != null) {
                        for (int j = 0; j < rooms.length(); ++j) {
                            JSONObject item = rooms.optJSONObject(j);
                            // optLong defaults to 0, so an item without an id matches only when
                            // room.id is 0.
                            if (item != null && item.optLong("id", 0L) == heatFeeActivity.room.roomId) {
                                heatFeeActivity.amountDue = item.optDouble("heat_amount", 0.0D);
                                JSONObject paidYears = item.optJSONObject("paid_years");
                                JSONArray heatingYears = (paidYears == null) ? null : paidYears.optJSONArray("heating");
                                // The array length follows the "heating" array and is 0 when
                                // either level is absent; optInt stores 0 for non-numeric entries,
                                // so [5, "x"] becomes {5, 0}.
                                heatFeeActivity.paidYears = new int[(heatingYears == null) ? 0 : heatingYears.length()];
                                for (int k = 0; k < heatFeeActivity.paidYears.length; ++k) {
                                    heatFeeActivity.paidYears[k] = heatingYears.optInt(k, 0);
                                }
                                // Only the first matching room is used.
                                break;
                            }
                        }
                    }
                    heatFeeActivity.refreshBill();
                    return;
                }
                LoginChecker.onLoginExpired(heatFeeActivity, R.string.fee_login_expired);
            }
        }
    }

    @Override
    public final void onError(String s) {
        switch (this.mode) {
            // A failed agreement check still goes on to load the rooms with a mode 1 callback,
            // just like the agreed path.
            case 0: {
                HeatFeeActivity heatFeeActivity = this.activity;
                if (heatFeeActivity.isFinishing() || heatFeeActivity.isDestroyed()) {
                    return;
                }
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("community_id", String.valueOf(heatFeeActivity.room.communityId));
                HttpApi.submitForm("/api/community/rooms", params, new HeatFeeCallback(heatFeeActivity, (byte)1));
                return;
            }
            case 1: {
                HeatFeeActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Mode 1 errors disable submit, but errors in any other mode re-enable it.
                activity.payButton.setEnabled(false);
                ToastUtils.show(activity, s);
                return;
            }
            default: {
                HeatFeeActivity heatFeeActivity2 = this.activity;
                if (!heatFeeActivity2.isFinishing() && !heatFeeActivity2.isDestroyed()) {
                    heatFeeActivity2.payButton.setEnabled(true);
                    ToastUtils.show(heatFeeActivity2, s);
                }
            }
        }
    }

    @Override
    public final void enableSubmit() {
        // The submit button is re-enabled here without the finishing check used by the other
        // handlers.
        this.activity.payButton.setEnabled(true);
    }

    public final byte mode;
    public final HeatFeeActivity activity;
}
