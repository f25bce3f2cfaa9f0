/*
 * Paging state of one tab of the coupon home tab (CouponListFragment): the loaded items, the last
 * loaded page, whether more pages remain and the loading / failure flags.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

public final class FragmentListState {
    public final ArrayList<JSONObject> items = new ArrayList<>();
    public int page;
    public boolean hasMore = true;
    public boolean loading;
    public boolean loaded;
    public boolean hasError;
    public boolean loadFailed;
    public boolean needsRefresh;
}
