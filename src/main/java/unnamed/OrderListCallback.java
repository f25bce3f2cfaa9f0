/*
 * Handles the response to one page request for an order tab. It appends the parsed orders to the
 * shared OrderTabState, updates the paging flags, then asks the activity to end its refresh and
 * load-more indicators and to redraw when that tab is on screen. A response is dropped when the
 * activity is going away or when requestId no longer equals the activity's searchRevision.
 */
package unnamed;

import android.text.TextUtils;

import com.normenex.huibujia.OrderListActivity;
import com.normenex.huibujia.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrderListCallback implements ResponseCallback {

    public final OrderListActivity activity;
    public final int requestId;

    /**
     * Per-tab state shared with the activity; this callback writes loading, failed, orders, page,
     * hasMore and loaded.
     */
    public final OrderTabState state;
    public final boolean append;
    /**
     * Also serves as the tab index passed to stopLoadMore and compared with currentTab.
     */
    public final int page;
    /**
     * Default for both the stored page and totalPages when pageInfo is missing; since the two are
     * then equal, hasMore becomes false.
     */
    public final int pageSize;

    public OrderListCallback(OrderListActivity activity, int requestId,
                             OrderTabState state, boolean append,
                             int page, int pageSize) {
        this.activity = activity;
        this.requestId = requestId;
        this.state = state;
        this.append = append;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public final void onResponse(int statusCode, String message, JSONObject json) {
        OrderListActivity act = activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        // ignore responses of superseded requests
        if (requestId != act.searchRevision) return;

        // Cleared before any branch so the tab can issue another request whatever the outcome.
        state.loading = false;
        boolean isAppend = append;
        int tab = page;

        // On session expiry it stops the indicators, clears the stored session and opens login,
        // leaving state.failed untouched.
        if (statusCode == 401 || statusCode == 403) {
            act.finishRefresh(isAppend, false);
            act.stopLoadMore(tab);
            ViewUtils2.clearSession(act);
            AppUtils.startLogin(act);
            return;
        }

        if (statusCode != 200) {
            act.finishRefresh(isAppend, false);
            act.stopLoadMore(tab);
            state.error = true;
            if (tab == act.currentTab) act.renderOrders();
            String err = TextUtils.isEmpty(message)
                    ? act.getString(R.string.order_list_load_failed) : message;
            ToastUtils.show(act, err);
            return;
        }

        // Looks for data.list, then data.orderList, then top-level list and orderList; the first
        // non-null array wins. Non-object items are skipped, and orders are appended, never
        // replaced.
        JSONObject data = HttpApi.getDataObject(json);
        JSONArray arr =
                data == null ? null : data.optJSONArray("list");
        if (arr == null && data != null)
            arr = data.optJSONArray("orderList");
        if (arr == null) arr = json.optJSONArray("list");
        if (arr == null) arr = json.optJSONArray("orderList");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.optJSONObject(i);
                if (item != null)
                    state.orders.add(item);
            }
        }

        // Example: pageInfo with page 2 and totalPages 5 stores page 2 with hasMore true; page 5
        // of 5 gives false.
        int currentPage = pageSize;
        int totalPages = pageSize;
        if (data != null) {
            JSONObject pageInfo = data.optJSONObject("pageInfo");
            if (pageInfo != null) {
                currentPage = pageInfo.optInt("page", currentPage);
                totalPages = pageInfo.optInt("totalPages", totalPages);
            }
        }
        state.page = currentPage;
        state.hasMore = currentPage < totalPages;
        state.loaded = true;
        state.error = false;

        act.finishRefresh(isAppend, true);
        act.stopLoadMore(tab);
        if (tab == act.currentTab) act.renderOrders();
    }

    /**
     * After the same staleness checks, marks the tab failed, stops the indicators and toasts
     * message.
     */
    @Override
    public final void onError(String message) {
        OrderListActivity act = activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        if (requestId != act.searchRevision) return;

        state.loading = false;
        act.finishRefresh(append, false);
        act.stopLoadMore(page);
        state.error = true;
        if (page == act.currentTab) act.renderOrders();
        ToastUtils.show(act, message);
    }
}
