/*
 * Receives the results of requests made from the merchant message center and applies them to that
 * activity; clickType 0 handles the session list and any other value handles the unread
 * statistics. A response is ignored once the activity is finishing or destroyed, so views are not
 * touched after teardown. On error only type 0 reacts, by calling renderSessions with null.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.MerchantMessageCenterActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MerchantMessageCallback implements ResponseCallback {
    public final MerchantMessageCenterActivity activity;
    public final byte clickType;

    public MerchantMessageCallback(MerchantMessageCenterActivity activity, byte clickType) {
        this.clickType = clickType;
        this.activity = activity;
    }

    // Intentionally empty.
    private final void ignoreMessage(String message) {}

    @Override
    public final void onError(String error) {
        switch (clickType) {
            case 0:
                activity.renderSessions(null);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onResponse(int code, String message, JSONObject response) {
        final byte type = clickType;
        final JSONArray sessions;
        final MerchantMessageCenterActivity activity = this.activity;
        switch (type) {
            case 0:
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                JSONObject data = HttpApi.getDataObject(response);
                // A missing data object and a missing list both yield null, which renderSessions
                // receives the same way as on error.
                sessions = data != null ? data.optJSONArray("list") : null;
                activity.renderSessions(sessions);
                break;
            default:
                sessions = null;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                JSONObject statsData = HttpApi.getDataObject(response);
                int recounted = 0;
                if (statsData != null) {
                    // The default of -1 marks a missing unreadCount, so the count is rebuilt from
                    // the list below; an explicit negative value takes the same path.
                    recounted = statsData.optInt("unreadCount", -1);
                }
                if (recounted < 0) {
                    JSONArray list = statsData != null ? statsData.optJSONArray("list") : null;
                    recounted = 0;
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);
                            // An item without isRead defaults to 1 and is not counted; only an
                            // explicit 0 adds one, so a list with isRead values 0, 1, 0 gives 2.
                            if (item != null && item.optInt("isRead", 1) == 0) {
                                recounted++;
                            }
                        }
                    }
                }
                if (activity.unreadBadge != null) {
                    if (recounted > 0) {
                        // Counts above 99 are capped in the text: 150 shows 99+ and 7 shows 7,
                        // while zero hides the badge instead.
                        String text = recounted > 99 ? "99+" : String.valueOf(recounted);
                        activity.unreadBadge.setText(text);
                        activity.unreadBadge.setVisibility(View.VISIBLE);
                    } else {
                        activity.unreadBadge.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
