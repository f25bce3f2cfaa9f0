/*
 * Handles the property-finance fragment's two request replies. Tag 0 is the community list, and
 * any other tag is the overview with its paid and unpaid lists. The community handlers chain into
 * requestOverview unless the server rejects the session with 401 or 403. So the overview loads
 * after the community list whether that list succeeded or failed. Every path does nothing once
 * isFragmentActive is false.
 */
package unnamed;

import com.normenex.huibujia.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PropertyResponseCallback implements ResponseCallback {

    public final PropertyFinanceFragment fragment;

    public PropertyResponseCallback(PropertyFinanceFragment fragment, byte tag) {
        this.tag = tag;
        this.fragment = fragment;
    }

    @Override
    public final void onError(String msg) {
        final byte tag = this.tag;
        PropertyFinanceFragment fragment = this.fragment;
        // A failed community request still moves on to the overview request.
        if (tag == 0) {
            {
                if (fragment.isFragmentActive()) {
                    fragment.requestOverview();
                    return;
                } else {
                    return;
                }
            }
        }
        if (!fragment.isFragmentActive()) {
            return;
        }
        // Cleared on every overview reply or failure handled while the fragment is active.
        fragment.overviewRequested = false;
        ToastUtils.show(fragment.getToastContext(), R.string.tip_network_error);
    }

    @Override
    public final void onResponse(int code, String message, JSONObject json) {
        switch (this.tag) {
            default:
                if (!this.fragment.isFragmentActive()) {
                    return;
                }
                this.fragment.overviewRequested = false;
                // 401 and 403 go to LoginChecker instead of a toast, and the stored data is left
                // untouched.
                if (code == 401 || code == 403) {
                    LoginChecker.onLoginExpired(this.fragment.getHostContext(), R.string.prop_load_failed);
                    return;
                }
                JSONObject data = HttpApi.getDataObject(json);
                if (code == 200 && data != null) {
                    JSONObject overviewObject = data.optJSONObject("overview");
                    // Missing sections become empty containers, so updateOverview and updateList
                    // never see null fields after a successful reply. paid_list feeds residentList
                    // and unpaid_list feeds billList.
                    this.fragment.overview = overviewObject == null ? new JSONObject() : overviewObject;
                    JSONArray residentArray = data.optJSONArray("paid_list");
                    this.fragment.residentList = residentArray == null ? new JSONArray() : residentArray;
                    JSONArray billArray = data.optJSONArray("unpaid_list");
                    this.fragment.billList = billArray == null ? new JSONArray() : billArray;
                    this.fragment.updateOverview();
                    this.fragment.updateList();
                    return;
                }
                String errorMessage;
                if (message != null && !message.isEmpty()) {
                    errorMessage = message;
                } else {
                    errorMessage = this.fragment.getStringSafe(R.string.prop_load_failed);
                }
                ToastUtils.show(this.fragment.getToastContext(), errorMessage);
                return;
            case 0:
                if (!this.fragment.isFragmentActive()) {
                    return;
                }
                if (code == 401 || code == 403) {
                    LoginChecker.onLoginExpired(this.fragment.getHostContext(), R.string.prop_load_failed);
                    return;
                }
                JSONObject listData = HttpApi.getDataObject(json);
                if (code == 200 && listData != null) {
                    // Cleared before refilling so a repeated load doesn't duplicate entries. Null
                    // items are skipped, and the selection resets to the first community.
                    this.fragment.communities.clear();
                    JSONArray array = listData.optJSONArray("list");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject community = array.optJSONObject(i);
                            if (community != null) {
                                this.fragment.communities.add(community);
                            }
                        }
                    }
                    this.fragment.communityIndex = 0;
                    this.fragment.communitiesLoaded = true;
                    this.fragment.updateFilterLabels();
                }
                // Reached both on success and on failures other than 401/403.
                this.fragment.requestOverview();
        }
    }

    public final byte tag;
}
