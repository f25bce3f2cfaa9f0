/*
 * Handles the response for one page of one message tab. It merges the page's items into the
 * activity's list for that tab and updates the activity's per-tab arrays (loading, reachedEnd,
 * hasMore, hasLoaded, loadFailed, pageNumbers), all indexed by type. Every outcome first clears
 * the in-flight flags; unless the activity is going away, it then calls finishLoading and
 * finishPendingLoadMore. A failed first or refresh load marks the tab as failed. A successful load
 * records the page number and whether more pages exist, then redraws only if that tab is the one
 * showing.
 */
package unnamed;

import android.text.TextUtils;

import com.normenex.huibujia.MessageActivity;
import com.normenex.huibujia.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 消息列表加载回调 */
public final class MessageListCallback implements ResponseCallback {
    public final MessageActivity activity;
    public final byte type;
    public final boolean gradientDrawable;
    public final boolean loadMore;
    public final int page;

    /**
     * type is narrowed to a byte and used as an array index, so it must be a valid tab index for
     * the activity's per-tab arrays; the refresh flag is kept in gradientDrawable.
     */
    public MessageListCallback(MessageActivity activity, int type, boolean refresh, boolean loadMore, int page) {
        this.activity = activity; this.type = (byte) type; this.gradientDrawable = refresh; this.loadMore = loadMore; this.page = page;
    }

    @Override
    public final void onResponse(int httpCode, String errorMsg, JSONObject root) {
        final byte tab = type;
        // The in-flight flags are cleared before the lifecycle check, so a response arriving after
        // the screen closes still leaves the tab not marked as loading.
        activity.loading[tab] = false;
        activity.reachedEnd[tab] = false;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        final boolean hadMore = activity.hasMore[tab];
        final boolean r = gradientDrawable;
        final boolean l = loadMore;
        // A 401 only closes the loading indicators and shows the login-expired prompt; the stored
        // list and failure flags are left as they were.
        if (httpCode == 401) {
            activity.finishLoading(r, l, false);
            activity.finishPendingLoadMore(tab);
            AppUtils.showLoginExpired(activity, R.string.msg_login_expired);
            return;
        }
        if (httpCode != 200) {
            activity.finishLoading(r, l, false);
            activity.finishPendingLoadMore(tab);
            // A failed load-more keeps the items already shown and stays silent; only a first or
            // refresh load marks the tab failed and toasts the server message or the fallback
            // string.
            if (!l) {
                activity.loadFailed[tab] = true;
                activity.hasLoaded[tab] = true;
                activity.renderList();
                ToastUtils.show(activity, TextUtils.isEmpty(errorMsg) ? activity.getString(R.string.msg_load_failed) : errorMsg);
            }
            return;
        }
        final JSONObject data = HttpApi.getDataObject(root);
        final JSONArray list = data == null ? null : data.optJSONArray("list");
        final List<JSONObject> currentList = (List<JSONObject>) activity.messageLists.get(tab);
        // The list is cleared only on refresh, so a load-more appends to the existing items; null
        // entries in the array are skipped.
        if (r) currentList.clear();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                final JSONObject item = list.optJSONObject(i);
                if (item != null) currentList.add(item);
            }
        }
        final boolean nextHasMore;
        // Tab 0 never pages. Other tabs trust an explicit hasMore field; without it, a full page
        // is assumed when at least 10 items came back (10 items gives true, 9 gives false).
        if (tab == 0) {
            nextHasMore = false;
        } else if (data != null && data.has("hasMore")) {
            nextHasMore = data.optBoolean("hasMore", false);
        } else {
            nextHasMore = list != null && list.length() >= 10;
        }
        activity.pageNumbers[tab] = page;
        activity.hasMore[tab] = nextHasMore;
        activity.hasLoaded[tab] = true;
        activity.loadFailed[tab] = false;
        activity.finishLoading(r, l, true);
        activity.finishPendingLoadMore(tab);
        if (tab == 2 && data != null && data.has("unreadCount")) {
            activity.updateTabBadge(2, data.optInt("unreadCount", 0));
        }
        // Rendering is skipped when another tab is showing, but the merged data and flags are
        // still stored.
        if (tab == activity.currentTab) activity.renderList();
    }

    @Override
    public final void onError(String errMsg) {
        final byte tab = type;
        activity.loading[tab] = false;
        activity.reachedEnd[tab] = false;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        final boolean hadMore = activity.hasMore[tab];
        final boolean r = gradientDrawable;
        final boolean l = loadMore;
        activity.finishLoading(r, l, false);
        activity.finishPendingLoadMore(tab);
        // Transport errors follow the same rules as a non-200 response: a load-more failure is
        // silent, and a first or refresh failure marks the tab failed and toasts errMsg.
        if (!l) {
            activity.loadFailed[tab] = true;
            activity.hasLoaded[tab] = true;
            activity.renderList();
            ToastUtils.show(activity, errMsg);
        }
    }
}
