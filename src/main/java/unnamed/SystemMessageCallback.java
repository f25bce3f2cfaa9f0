/*
 * Handles server replies for the merchant system message screen. Mode 0 delivers a fetched list to
 * showMessages, and any other mode reloads with loadMessages after a successful action. Both
 * success paths check the activity's lifecycle first, while on error only mode 0 reacts.
 */
package unnamed;

import com.normenex.huibujia.MerchantSystemMessageActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SystemMessageCallback implements ResponseCallback {
    public final byte mode;
    public final MerchantSystemMessageActivity activity;

    public SystemMessageCallback(MerchantSystemMessageActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(int i, String str, JSONObject jSONObject) {
        byte b = this.mode;
        MerchantSystemMessageActivity merchantSystemMessageActivity = this.activity;
        switch (b) {
            case 0:
                // Skipped once the activity is finishing or destroyed, so a late reply never
                // updates a screen that is going away.
                if (!merchantSystemMessageActivity.isFinishing() && !merchantSystemMessageActivity.isDestroyed()) {
                    JSONObject dataObject = HttpApi.getDataObject(jSONObject);
                    // A missing data object or a missing "list" key both yield null, which
                    // showMessages receives as is.
                    JSONArray optJSONArray = dataObject == null ? null : dataObject.optJSONArray("list");
                    merchantSystemMessageActivity.showMessages(optJSONArray);
                    return;
                }
                return;
            default:
                if (!merchantSystemMessageActivity.isFinishing() && !merchantSystemMessageActivity.isDestroyed()) {
                    merchantSystemMessageActivity.loadMessages();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onError(String str) {
        byte b = this.mode;
        MerchantSystemMessageActivity merchantSystemMessageActivity = this.activity;
        switch (b) {
            case 0:
                // The error path skips the lifecycle check and passes null, the same value a reply
                // without a list produces; other modes ignore errors entirely.
                merchantSystemMessageActivity.showMessages((JSONArray) null);
                return;
            default:
                return;
        }
    }
}
