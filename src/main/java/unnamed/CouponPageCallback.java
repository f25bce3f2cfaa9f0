/*
 * Takes the reply to one coupon-list page request and writes it into that tab's paging state and
 * into the host screen. The mode byte picks the host: 0 means a CouponListFragment with a
 * FragmentListState, and any other value means a MonthCouponActivity with a ListState2. Both branches
 * follow the same steps. Each reply first returns early if the host is gone, then clears the
 * loading flag. It then ends the refresh or load-more indicators, updates the state and re-renders
 * only when the reply's tab is the one on screen.
 */
package unnamed;

import android.text.TextUtils;

import com.normenex.huibujia.MonthCouponActivity;
import com.normenex.huibujia.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** Pager page response callback. */
public final class CouponPageCallback implements ResponseCallback {
    /**
     * Picks the branch in both callbacks, and with it the casts of host and state; the pair passed
     * in must match the mode or the first reply throws ClassCastException.
     */
    public final byte mode;
    public final Object host;
    public final Object state;
    /**
     * Passed unchanged to the host's finishRefreshOrLoad, together with a flag saying whether the
     * load succeeded.
     */
    public final boolean reset;
    public final int tab;
    /**
     * The requested page number; it becomes the current page when the reply has no pageInfo or no
     * page key.
     */
    public final int page;

    public CouponPageCallback(Object host, Object state, boolean reset, int tab, int page, byte mode) {
        this.mode = mode;
        this.host = host;
        this.state = state;
        this.reset = reset;
        this.tab = tab;
        this.page = page;
    }

    @Override
    public void onResponse(int code, String message, JSONObject body) {
        switch (mode) {
            case 0: {
                FragmentListState state = (FragmentListState) this.state;
                CouponListFragment fragment = (CouponListFragment) host;
                // A reply can arrive after the fragment is detached, and requireContext would then
                // throw, so nothing is touched in that case.
                if (!fragment.isAdded()) {
                    return;
                }
                // Cleared before any outcome branch, so every path below, including 401 and
                // errors, leaves the tab marked as not loading.
                state.loading = false;
                // A 401 ends the indicators as failed but leaves the failed flag and the list as
                // they are, and shows the login-expired prompt instead of a toast.
                if (code == 401) {
                    fragment.finishRefreshOrLoad(reset, false);
                    fragment.finishPendingLoadMore(tab);
                    LoginChecker.onLoginExpired(fragment.requireContext(), R.string.coupon_login_expired);
                    return;
                }
                if (code != 200) {
                    fragment.finishRefreshOrLoad(reset, false);
                    fragment.finishPendingLoadMore(tab);
                    state.loadFailed = true;
                    if (tab == fragment.currentTab) {
                        fragment.renderList();
                    }
                    // A null or empty server message falls back to the generic load-failed string.
                    ToastUtils.show(fragment.getContext(), TextUtils.isEmpty(message) ? fragment.getString(R.string.coupon_load_failed) : message);
                    return;
                }
                JSONObject data = body.optJSONObject("data");
                JSONArray list = data == null ? null : data.optJSONArray("list");
                // Items are only appended here, never cleared; null or non-object entries are
                // skipped because optJSONObject returns null for them.
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        if (item != null) {
                            state.items.add(item);
                        }
                    }
                }
                JSONObject pageInfo = data == null ? null : data.optJSONObject("pageInfo");
                int currentPage = page;
                int totalPages = 0;
                // Without pageInfo, totalPages stays 0 and hasMore becomes false. Example: page 2
                // of 5 gives hasMore true, and page 5 of 5 gives false.
                if (pageInfo != null) {
                    currentPage = pageInfo.optInt("page", page);
                    totalPages = pageInfo.optInt("totalPages", 0);
                }
                state.page = currentPage;
                state.hasMore = currentPage < totalPages;
                state.loaded = true;
                state.loadFailed = false;
                fragment.finishRefreshOrLoad(reset, true);
                fragment.finishPendingLoadMore(tab);
                // Only replies for tab 0 update the balance and total-quota texts; a missing
                // amount is formatted from "0.00".
                if (tab == 0) {
                    JSONObject stats = data == null ? null : data.optJSONObject("stats");
                    if (stats != null) {
                        fragment.balanceView.setText(fragment.formatAmount(stats.optString("totalRemaining", "0.00")));
                        fragment.totalQuotaView.setText(fragment.getString(R.string.coupon_balance_total, fragment.formatAmount(stats.optString("totalCouponAmount", "0.00"))));
                    }
                }
                // A reply for a tab that is not on screen only updates that tab's state and draws
                // nothing.
                if (tab == fragment.currentTab) {
                    fragment.renderList();
                }
                return;
            }
            default: {
                ListState2 state = (ListState2) this.state;
                // Same flow as the fragment branch, but liveness is checked with isFinishing or
                // isDestroyed, and the failure flag is called dirty.
                MonthCouponActivity activity = (MonthCouponActivity) host;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                state.checked = false;
                if (code == 401) {
                    activity.finishRefreshOrLoad(reset, false);
                    activity.finishTabLoadMore(tab);
                    LoginChecker.onLoginExpired(activity, R.string.coupon_login_expired);
                    return;
                }
                if (code != 200) {
                    activity.finishRefreshOrLoad(reset, false);
                    activity.finishTabLoadMore(tab);
                    state.dirty = true;
                    if (tab == activity.selectedTab) {
                        activity.renderList();
                    }
                    ToastUtils.show(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.coupon_load_failed) : message);
                    return;
                }
                JSONObject data = body.optJSONObject("data");
                JSONArray list = data == null ? null : data.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        if (item != null) {
                            state.items.add(item);
                        }
                    }
                }
                JSONObject pageInfo = data == null ? null : data.optJSONObject("pageInfo");
                int currentPage = page;
                int totalPages = 0;
                if (pageInfo != null) {
                    currentPage = pageInfo.optInt("page", page);
                    totalPages = pageInfo.optInt("totalPages", 0);
                }
                // In PageState, selectedIndex holds the current page and enabled holds whether
                // more pages remain (currentPage < totalPages).
                state.selectedIndex = currentPage;
                state.enabled = currentPage < totalPages;
                state.loading = true;
                state.dirty = false;
                activity.finishRefreshOrLoad(reset, true);
                activity.finishTabLoadMore(tab);
                if (tab == 0) {
                    JSONObject stats = data == null ? null : data.optJSONObject("stats");
                    if (stats != null) {
                        activity.balanceText.setText(activity.formatAmount(stats.optString("totalRemaining", "0.00")));
                        activity.totalQuotaText.setText(activity.getString(R.string.coupon_balance_total, activity.formatAmount(stats.optString("totalCouponAmount", "0.00"))));
                    }
                }
                if (tab == activity.selectedTab) {
                    activity.renderList();
                }
                return;
            }
        }
    }

    /**
     * Handles a failed request the same way as a non-200 reply, but toasts the given message as it
     * is, with no fallback text and no 401 handling.
     */
    @Override
    public void onError(String message) {
        switch (mode) {
            case 0: {
                FragmentListState state = (FragmentListState) this.state;
                CouponListFragment fragment = (CouponListFragment) host;
                if (!fragment.isAdded()) {
                    return;
                }
                state.loading = false;
                fragment.finishRefreshOrLoad(reset, false);
                fragment.finishPendingLoadMore(tab);
                state.loadFailed = true;
                if (tab == fragment.currentTab) {
                    fragment.renderList();
                }
                ToastUtils.show(fragment.getContext(), message);
                return;
            }
            default: {
                ListState2 state = (ListState2) this.state;
                MonthCouponActivity activity = (MonthCouponActivity) host;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                state.checked = false;
                activity.finishRefreshOrLoad(reset, false);
                activity.finishTabLoadMore(tab);
                state.dirty = true;
                if (tab == activity.selectedTab) {
                    activity.renderList();
                }
                ToastUtils.show(activity, message);
                return;
            }
        }
    }
}
