/*
 * Handles the reply to one page request of the after-sale list and writes the result back into the
 * activity's paging and list fields. Each callback remembers whether it was a refresh, which tab
 * issued it and which page was asked for. Replies that arrive after the activity starts finishing
 * are dropped. Auth failures clear the session and redirect to login, and other failures stop the
 * loader and show a toast. Success appends items, updates paging and the tab counters, and
 * re-renders only if the issuing tab is still selected.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normenex.huibujia.AfterSaleListActivity;
import com.normenex.huibujia.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AfterSaleListCallback implements ResponseCallback {

    public final AfterSaleListActivity activity;
    public final boolean refresh;
    /**
     * Tab index the request was made for. It is compared with selectedTab so that a late reply for
     * another tab never re-renders the visible list.
     */
    public final int requestPage;
    /**
     * Page number requested. It serves as both the current page and the page count when the reply
     * has no pagination, which makes hasMore false.
     */
    public final int page;

    public AfterSaleListCallback(AfterSaleListActivity afterSaleListActivity, boolean z, int i, int i2) {
        this.activity = afterSaleListActivity;
        this.refresh = z;
        this.requestPage = i;
        this.page = i2;
    }

    @Override
    public final void onResponse(int i, String str, JSONObject responseObject) {
        AfterSaleListActivity afterSaleListActivity = this.activity;
        if (afterSaleListActivity.isFinishing() || afterSaleListActivity.isDestroyed()) {
            return;
        }
        afterSaleListActivity.loading = false;
        boolean z = this.refresh;
        // 401 and 403 are handled alike: the refresh or load indicator is stopped first, then the
        // stored session is cleared before the redirect to login.
        if (i == 401 || i == 403) {
            afterSaleListActivity.finishRefreshOrLoadMore(z, false);
            afterSaleListActivity.finishLoadMore();
            ViewUtils2.clearSession(afterSaleListActivity);
            LoginChecker.toLogin(afterSaleListActivity);
            return;
        }
        int i2 = this.requestPage;
        if (i != 200) {
            afterSaleListActivity.finishRefreshOrLoadMore(z, false);
            afterSaleListActivity.finishLoadMore();
            afterSaleListActivity.endReached = true;
            if (i2 == afterSaleListActivity.selectedTab) {
                afterSaleListActivity.renderList();
            }
            // The server message is shown when there is one; the generic load-failed string is
            // used only when the message is null or empty.
            if (TextUtils.isEmpty(str)) {
                str = afterSaleListActivity.getString(R.string.after_sale_load_failed);
            }
            ToastUtils.show(afterSaleListActivity, str);
            return;
        }
        JSONObject replyValue = HttpApi.getDataObject(responseObject);
        JSONObject statistics = null;
        JSONArray replyValue2 = replyValue == null ? null : replyValue.optJSONArray("items");
        if (replyValue2 != null) {
            for (int i3 = 0; i3 < replyValue2.length(); i3++) {
                JSONObject replyValue3 = replyValue2.optJSONObject(i3);
                if (replyValue3 != null) {
                    // Items are appended to afterSaleItems. Nothing in this callback clears the
                    // list, and null array entries are skipped.
                    afterSaleListActivity.afterSaleItems.add(replyValue3);
                }
            }
        }
        JSONObject replyValue4 = replyValue == null ? null : replyValue.optJSONObject("pagination");
        int i4 = this.page;
        int pageCount = i4;
        if (replyValue4 != null) {
            i4 = replyValue4.optInt("currentPage", i4);
            pageCount = replyValue4.optInt("pageCount", pageCount);
        }
        afterSaleListActivity.page = i4;
        // For example, currentPage 2 with pageCount 5 leaves more pages to load, while 5 of 5 ends
        // paging.
        afterSaleListActivity.hasMore = i4 < pageCount;
        afterSaleListActivity.loadFailed = true;
        afterSaleListActivity.endReached = false;
        afterSaleListActivity.finishRefreshOrLoadMore(z, true);
        afterSaleListActivity.finishLoadMore();
        if (replyValue != null) {
            statistics = replyValue.optJSONObject("statistics");
        }
        if (statistics != null) {
            // The three counts are read by position, so tabSubtitles must hold at most three
            // views, in the order total, in progress, finished. A missing count reads as 0.
            int[] iArr = {statistics.optInt("total", 0), statistics.optInt("progress", 0), statistics.optInt("finished", 0)};
            for (int i5 = 0; i5 < afterSaleListActivity.tabSubtitles.size(); i5++) {
                TextView textView = afterSaleListActivity.tabSubtitles.get(i5);
                int i6 = iArr[i5];
                // A count of zero or less hides the badge; a positive count shows it.
                if (i6 > 0) {
                    textView.setText(String.valueOf(i6));
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
        if (i2 == afterSaleListActivity.selectedTab) {
            afterSaleListActivity.renderList();
        }
    }

    @Override
    public final void onError(String message) {
        AfterSaleListActivity afterSaleListActivity = this.activity;
        if (afterSaleListActivity.isFinishing() || afterSaleListActivity.isDestroyed()) {
            return;
        }
        afterSaleListActivity.loading = false;
        afterSaleListActivity.finishRefreshOrLoadMore(this.refresh, false);
        afterSaleListActivity.finishLoadMore();
        // A transport error takes the same path as a non-200 reply, except that the toast text
        // comes straight from the error message with no fallback.
        afterSaleListActivity.endReached = true;
        if (this.requestPage == afterSaleListActivity.selectedTab) {
            afterSaleListActivity.renderList();
        }
        ToastUtils.show(afterSaleListActivity, message);
    }
}
