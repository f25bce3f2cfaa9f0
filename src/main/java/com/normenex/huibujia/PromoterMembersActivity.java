/*
 * Lists the members under a promoter, one page at a time. After a login check, onCreate binds the
 * views and registers PromoterMembersRefreshListener objects for pull-to-refresh and load-more on
 * a SmartRefreshLayout. Every onResume resets paging, clears the list and hides the stats, footer
 * and empty text, then requests page 1 through loadPage. loadPage posts page and pageSize to
 * /api/promoter/members with an ApiResponseHandler that carries the page number. The paging fields
 * and flags are public, and the listeners and handler receive this activity. finishLoading closes
 * whichever refresh or load-more animation the flags mark as running.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

import unnamed.ApiResponseHandler;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.PromoterMembersRefreshListener;
import unnamed.ViewUtils2;

/**
 * 名下人员页。
 *
 * <p>Service URL: /api/promoter/members
 */
public class PromoterMembersActivity extends BaseActivity {

    // Status counters (top card stats)
    /** View references. */
    public LinearLayout llStats;
    public TextView tvTotalCount, tvMonthNew, tvTotalRecharge;

    // List
    public LinearLayout llList, llFooter;
    public TextView tvFooterText, tvEmpty;

    public SmartRefreshLayout refreshLayout;

    // Paging
    /** Paging state. */
    public int currentPage = 1;
    public int totalPages = 0;
    /**
     * requesting keeps loadPage from starting a second request while one is marked in flight; in
     * this class only onResume sets it back to false.
     */
    public boolean requesting = false;
    public boolean noMoreData = false;

    // 下拉刷新 / 上拉加载进行中的标志
    public boolean refreshing = false;
    public boolean loadingMore = false;

    // 已发起加载更多的标志，在 finishLoading 中清除
    public boolean loadMoreRequested = false;

    /** Page size. */
    private static final int PAGE_SIZE = 20;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 未登录则不执行后续页面初始化逻辑
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        setContentView(R.layout.activity_promoter_members);
        ViewUtils2.applyEdgeToEdgePadding(this);

        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle(R.string.pm_title);

        ScrollView svRoot          = findViewById(R.id.svRoot);
        LinearLayout llContainer   = findViewById(R.id.llContainer);
        llStats                    = findViewById(R.id.llStats);
        tvTotalCount               = findViewById(R.id.tvTotalCount);
        tvMonthNew                 = findViewById(R.id.tvMonthNew);
        tvTotalRecharge            = findViewById(R.id.tvTotalRecharge);
        llList                     = findViewById(R.id.llList);
        llFooter                   = findViewById(R.id.llFooter);
        tvFooterText               = findViewById(R.id.tvFooterText);
        tvEmpty                    = findViewById(R.id.tvEmpty);

        // 在 SmartRefreshLayout 上注册下拉刷新/上拉加载
        refreshLayout = findViewById(R.id.refreshLayout);
        // 设置经典 Header/Footer
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // 启用加载更多，允许内容不满一屏时也回调加载更多
        refreshLayout.setEnableLoadMore(true);
        // Load-more fires even when the list is shorter than the screen, so a short first page can
        // still lead to a request for page 2.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);

        // Two separate instances of the same listener class are created, one registered for
        // refresh and one for load-more.
        com.scwang.smart.refresh.layout.listener.OnRefreshListener onRefreshListener =
                new PromoterMembersRefreshListener(this);
        com.scwang.smart.refresh.layout.listener.OnLoadMoreListener onLoadMoreListener =
                new PromoterMembersRefreshListener(this);
        refreshLayout.setOnRefreshListener(onRefreshListener);
        refreshLayout.setOnLoadMoreListener(onLoadMoreListener);

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reset state
        currentPage   = 1;
        noMoreData    = false;
        requesting    = false;
        llList.removeAllViews();
        llStats.setVisibility(View.GONE);
        llFooter.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        // 重置 SmartRefreshLayout 的“没有更多数据”状态，避免旧的 noMoreData 信息影响本次加载流程
        refreshLayout.resetNoMoreData();
        loadPage(1);
    }

    /**
     * 加载指定页的会员数据，通过 HttpApi 提交请求并在回调中处理结果。
     *
     * @param page 页码
     */
    public final void loadPage(int page) {
        if (requesting) return;
        requesting = true;
        llFooter.setVisibility(View.GONE);

        HashMap<String, Object> params = new HashMap<>();
        // Both values are sent as strings; page 3, for example, sends "3" and "20".
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));

        HttpApi.submitForm("/api/promoter/members",
                params, new ApiResponseHandler(this, page, (byte) 4));
    }

    /*
     * 完成本次下拉刷新/上拉加载后的清理逻辑。
     */
    // isRefresh 作为下拉刷新结束时的 success 参数。
    public final void finishLoading(boolean isRefresh) {
        // 在每次完成加载后，根据数据加载状态调整 loadMore 可用性：
        // - 如果已到最后一页（noMoreData==true），禁用加载更多以避免继续上拉
        // - 否则启用加载更多，允许用户继续分页加载
        refreshLayout.setEnableLoadMore(!noMoreData);
        // 只有在对应刷新标志为 true 时，才调用对应的 finish 方法并重置标志
        if (refreshing) {
            refreshing = false;
            // 传入 isRefresh 参数作为 success，表示刷新成功或失败
            refreshLayout.finishRefresh(0, isRefresh, null);
        }
        // Either flag ends the load-more animation. finishLoadMore(0, true, false) ends it with no
        // delay, reports success and does not mark the end of the data. The end of the data is
        // handled instead by setEnableLoadMore(!noMoreData) at the top of this method.
        if (loadingMore || loadMoreRequested) {
            loadingMore = false;
            loadMoreRequested = false;
            // finishLoadMore 的第二个参数 success 表示加载是否成功，这里传 true
            refreshLayout.finishLoadMore(0, true, false);
        }
    }
}
