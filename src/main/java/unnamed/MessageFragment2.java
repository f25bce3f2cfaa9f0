/*
 * Property-staff messages: a paged list of payment notices (ResponseHandler kind 5 builds one card
 * per message into messageList and reads pagination.totalPages); tapping a card marks it read and
 * opens the payment detail (ClickHandler kind 9). Pull to refresh and load more go through
 * RefreshLoadMoreListener. Declared for the account area; its view is built in code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MessageFragment2 extends BaseFragment {

    public static final int PAGE_SIZE = 10;

    public SmartRefreshLayout refreshLayout;
    /** The card list; contentView is the same view. */
    public LinearLayout messageList;
    public ViewGroup contentView;
    public TextView emptyView;
    public TextView footerView;
    public int currentPage = 1;
    public int totalPages;
    /** loading is cleared by the list reply; isLoading is cleared with it in finishLoading. */
    public boolean loading;
    public boolean isLoading;
    public boolean pendingLoadMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        refreshLayout = new SmartRefreshLayout(context);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setBackgroundColor(0xFFF5F5F5);
        ScrollView scroll = new ScrollView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12f);
        column.setPadding(pad, pad, pad, pad);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        contentView = messageList;
        column.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView = new TextView(context);
        emptyView.setText(R.string.pmsg_empty);
        emptyView.setTextColor(0xFF999999);
        emptyView.setTextSize(14f);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, dp(80f), 0, 0);
        emptyView.setVisibility(View.GONE);
        column.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView = new TextView(context);
        footerView.setText(R.string.pmsg_no_more);
        footerView.setTextColor(0xFF999999);
        footerView.setTextSize(12f);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, pad, 0, pad);
        footerView.setVisibility(View.GONE);
        column.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshLayout.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RefreshLoadMoreListener listener = new RefreshLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(listener);
        refreshLayout.setOnLoadMoreListener(listener);
        return refreshLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentPage = 1;
        loadPage(false);
    }

    /** Requests currentPage; append keeps the cards already shown. */
    public final void loadPage(boolean append) {
        loading = true;
        isLoading = true;
        HttpApi.submitForm("/api/property/message-list", HttpApi.mapOf(
                "page", String.valueOf(currentPage),
                "pageSize", String.valueOf(PAGE_SIZE)
        ), new ResponseHandler(this, append, (byte) 5));
    }

    /** Ends the refresh (refresh true) or the load-more indicator. */
    public final void finishLoading(boolean refresh, boolean success) {
        isLoading = false;
        if (refreshLayout == null) return;
        if (refresh) {
            refreshLayout.finishRefresh(0, success, null);
        } else {
            refreshLayout.finishLoadMore(0, success, currentPage >= totalPages);
        }
    }

    /** Ends a load-more that arrived while another request was running. */
    public final void finishPendingLoadMore() {
        if (!pendingLoadMore || refreshLayout == null) return;
        pendingLoadMore = false;
        refreshLayout.finishLoadMore(0, true, currentPage >= totalPages);
    }

    /** Shows "no more" under a non-empty list once the last page is in. */
    public final void updateFooter() {
        if (footerView == null) return;
        boolean end = messageList.getChildCount() > 0 && currentPage >= totalPages;
        footerView.setVisibility(end ? View.VISIBLE : View.GONE);
    }

    /** True while the fragment is attached to a live activity. */
    public final boolean isHostAlive() {
        Activity host = getActivity();
        return isAdded() && host != null && !host.isFinishing() && !host.isDestroyed();
    }

    public final int dp(float value) {
        return ViewUtils2.dpToPx(requireContext(), value);
    }
}
