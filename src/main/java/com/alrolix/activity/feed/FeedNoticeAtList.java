/*
 * Shows a paged, pull-to-refresh list of notices in which the user was mentioned, and opens the
 * feed post or the sender's profile on tap. A refresh sets page to 0 and reaching the list end
 * raises it. Both then call loadThumbList, which observes the ViewModel's data for that page with
 * the single pageObserver. That observer replaces the shared list on a page-0 result and appends
 * on later pages, then notifies the adapter built over that same list. initParams relies on the
 * views looked up in initView, and the adapter must exist before any result arrives.
 */
package com.alrolix.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.adapter.FeedNoticeAtAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.FeedNoticeAtBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.viewmodel.FeedNoticeAtListViewModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class FeedNoticeAtList extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private FeedNoticeAtAdapter adapter;
    private FeedNoticeAtListViewModel viewModel;
    /**
     * Zero-based page index passed to the ViewModel; reset by refresh, raised by load-more, and
     * stepped back when a load-more fails.
     */
    private int page = 0;
    /**
     * Shared by reference with the adapter, so it is changed in place and never reassigned; the
     * adapter only reflects changes after notifyDataSetChanged.
     */
    private List<FeedNoticeAtBean> list = new ArrayList<>();
    AlrolixPageObserver<FeedNoticeAtBean[]> pageObserver
            = new AlrolixPageObserver<FeedNoticeAtBean[]>() {
        @Override
        protected void onLoadStart() {

        }

        @Override
        protected void onLoadSucceed(String desc, String msg, FeedNoticeAtBean[] data) {
            // A page-0 result replaces everything shown, so items from earlier pages are dropped
            // before the new ones are added.
            list.clear();
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
            // Null entries are skipped, so list can end up shorter than data.
            for (FeedNoticeAtBean bean : data) {
                if (bean != null) {
                    list.add(bean);
                }
            }
            // The helper gets the raw array length, nulls included: 10 entries with 2 nulls add 8
            // rows but report 10.
            LoadMoreUtils.FinishLoading(data.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadFail(String desc) {
            // On failure the items already shown stay; only the spinner stops and the empty view
            // is allowed.
            refreshLayout.setRefreshing(false);
            adapter.isUseEmpty(true);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreStart() {

        }

        @Override
        protected void onLoadMoreSucceed(String desc, FeedNoticeAtBean[] data) {
            for (FeedNoticeAtBean bean : data) {
                if (bean != null) {
                    list.add(bean);
                }
            }
            LoadMoreUtils.FinishLoading(data.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreFail(String desc) {
            // Undoes the increment from onLoadMoreRequested so the next attempt asks for the same
            // page: page 3 fails, drops back to 2, and the retry raises it to 3 again.
            page--;
            adapter.loadMoreFail();
        }

    };

    /**
     * The ViewModel is fetched on the first load and cached; each call observes the data returned
     * for the current page with the same observer, bound to this activity's lifecycle.
     */
    private void loadThumbList() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(FeedNoticeAtListViewModel.class);
        }
        viewModel.getData(page).observe(this, pageObserver);
    }

    /**
     * A null context is ignored; the open animation runs when the caller is either of the two base
     * activity types.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent i = new Intent(context, FeedNoticeAtList.class);
        context.startActivity(i);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_feed_notice;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_chat_feed_at;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        // No request is made here directly; the first load is left to the refresh layout's auto
        // refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();

        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent)
                , ScreenUtil.getPxByDp(10));
        adapter = new FeedNoticeAtAdapter(list);
        recyclerView.setAdapter(adapter);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_no_data, null);
        adapter.setEmptyView(emptyView);
        // Kept off until a response arrives, so the no-data layout does not appear while page 0 is
        // still loading.
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);

        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Positions at or past the end of list are ignored, as are clicks once the context is
            // gone, so list.get stays in range.
            if (position >= list.size() || getContext() == null) return;
            FeedNoticeAtBean noticeAtBean = list.get(position);
            switch (view.getId()) {
                case com.alrolix.house.R.id.feed_repost_layout_content:
                    // Each branch returns quietly when the notice lacks the feed or sender it
                    // needs.
                    if (noticeAtBean.getFeed() == null) return;
                    FeedDetails.start(null, getContext(), noticeAtBean.getFeed().getId()
                            , noticeAtBean.getFeed());
                    break;
                case com.alrolix.house.R.id.feed_item_pic_user:
                    if (noticeAtBean.getFrom() == null) return;
                    FeedUserDetails.start(getContext(), noticeAtBean.getFrom().getId());
                    break;
            }
        });

        // Tapping the row itself opens the feed post, the same as tapping its content area.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            if (position >= list.size() || getContext() == null) return;
            FeedNoticeAtBean noticeAtBean = list.get(position);
            if (noticeAtBean.getFeed() == null) return;
            FeedDetails.start(null, getContext(), noticeAtBean.getFeed().getId()
                    , noticeAtBean.getFeed());
        });
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 0; the success handler then clears the old items.
        page = 0;
        loadThumbList();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadThumbList();
    }
}
