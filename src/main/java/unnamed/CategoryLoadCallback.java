/*
 * Handles the results of two list requests for PropertyHouseFragment, chosen by the action byte.
 * Action 0 fills the community list and selects a default community when none is chosen. Any other
 * action rebuilds the tree nodes, then applies the search and renders the tree. Both paths stop
 * early unless the owner's isHostAlive() returns true, and both show a load-failed message on 401 or 403.
 * Other failures are ignored without a message.
 */
package unnamed;

import com.normenex.huibujia.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryLoadCallback implements ResponseCallback {

    public final byte action;
    public final PropertyHouseFragment owner;

    public CategoryLoadCallback(final PropertyHouseFragment owner, final byte action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onResponse(final int statusCode, final String err, final JSONObject data) {
        final PropertyHouseFragment owner = this.owner;
        switch (action) {
            case 0:
                final ArrayList<JSONObject> cache = owner.communityList;
                if (!owner.isHostAlive()) {
                    return;
                }
                // Only 401 and 403 produce a message; any other non-200 status, or a response
                // without a data object, leaves the current state unchanged.
                if (statusCode != 401 && statusCode != 403) {
                    final JSONObject dataObject = HttpApi.getDataObject(data);
                    if (statusCode == 200 && dataObject != null) {
                        // The list is cleared only after a usable response, so a failed reload
                        // keeps the previous entries; null array items are skipped.
                        cache.clear();
                        final JSONArray optJSONArray = dataObject.optJSONArray("list");
                        if (optJSONArray != null) {
                            for (int i = 0; i < optJSONArray.length(); ++i) {
                                final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                                if (optJSONObject != null) {
                                    cache.add(optJSONObject);
                                }
                            }
                        }
                        // An id that is missing or 0 means no community is selected, so the first
                        // entry is taken and its tree is loaded; otherwise only the displayed name
                        // is refreshed.
                        if (!cache.isEmpty() && owner.selectedCommunity.optInt("id", 0) == 0) {
                            owner.selectedCommunity = cache.get(0);
                            owner.refreshCommunityName();
                            owner.loadCommunityTree();
                        } else {
                            owner.refreshCommunityName();
                        }
                        if (owner.dropdownOpen) {
                            owner.renderDropdown();
                        }
                    }
                } else {
                    LoginChecker.onLoginExpired(owner.requireActivity(), R.string.prop_load_failed);
                }
                return;
            default:
                if (!owner.isHostAlive()) {
                    break;
                }
                if (statusCode != 401 && statusCode != 403) {
                    final JSONObject dataObject2 = HttpApi.getDataObject(data);
                    if (statusCode == 200 && dataObject2 != null) {
                        // The node list is replaced as a whole, and every node is marked done
                        // before the search filter is applied and the tree is drawn.
                        owner.treeNodes = PropertyHouseFragment.buildTree(dataObject2.optJSONArray("tree"));
                        for (final Object holder : owner.treeNodes) {
                            ((JsonResponseHolder) holder).done = true;
                        }
                        owner.applySearch();
                        owner.renderTree();
                    }
                } else {
                    LoginChecker.onLoginExpired(owner.requireActivity(), R.string.prop_load_failed);
                }
        }
    }

    @Override
    public void onError(final String err) {
        switch (action) {
            default: {}
        }
    }

    private void logMessage(String msg) {
    }

    private void logDetail(String detail) {
    }
}
