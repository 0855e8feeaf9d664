/*
 * Shows a paged, pull-to-refresh list of notices that the user's feed posts were liked, and opens
 * the post or the liker's profile on tap. onRefresh resets page to 0 and onLoadMoreRequested
 * raises it. Both call loadThumbList, which observes the ViewModel's data for that page with the
 * single pageObserver. That observer replaces the shared list for page 0 and appends for later
 * pages, then notifies the adapter built over the same list. initParams uses the views found in
 * initView, and the adapter must exist before results come in.
 */
package com.alrolix.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.adapter.FeedNoticeThumbAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.FeedNoticeThumbBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.viewmodel.FeedNoticeThumbListViewModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class FeedNoticeThumbList extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private FeedNoticeThumbAdapter adapter;
    private FeedNoticeThumbListViewModel viewModel;
    /**
     * Zero-based page index requested from the ViewModel; refresh zeroes it, load-more raises it,
     * and a failed load-more takes it back one.
     */
    private int page = 0;
    /**
     * Wrapped by the adapter as the same instance, so it is only cleared and appended to, never
     * replaced.
     */
    private List<FeedNoticeThumbBean> list = new ArrayList<>();
    AlrolixPageObserver<FeedNoticeThumbBean[]> pageObserver
            = new AlrolixPageObserver<FeedNoticeThumbBean[]>() {
        @Override
        protected void onLoadStart() {

        }

        @Override
        protected void onLoadSucceed(String desc, String msg, FeedNoticeThumbBean[] data) {
            // The first page replaces whatever was shown, so older appended pages are discarded
            // here.
            list.clear();
            // Turning the empty view on only after a response keeps the no-data layout from
            // showing before the first load ends.
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
            // Null entries are dropped, so fewer rows may be added than the array holds.
            for (FeedNoticeThumbBean bean : data) {
                if (bean != null) {
                    list.add(bean);
                }
            }
            // Receives the array length counting nulls: 10 entries with 3 nulls add 7 rows but
            // report 10.
            LoadMoreUtils.FinishLoading(data.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadFail(String desc) {
            // On a failed refresh the existing rows remain; the spinner is stopped and the empty
            // view enabled.
            refreshLayout.setRefreshing(false);
            adapter.isUseEmpty(true);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreStart() {

        }

        @Override
        protected void onLoadMoreSucceed(String desc, FeedNoticeThumbBean[] data) {
            for (FeedNoticeThumbBean bean : data) {
                if (bean != null) {
                    list.add(bean);
                }
            }
            LoadMoreUtils.FinishLoading(data.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreFail(String desc) {
            // Steps page back so the next load-more retries the failed page: page 2 fails, returns
            // to 1, and the retry raises it to 2.
            page--;
            adapter.loadMoreFail();
        }

    };

    /**
     * The ViewModel is looked up only on the first call and then reused; each call observes the
     * data for the current page with the same observer and this activity's lifecycle.
     */
    private void loadThumbList() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(FeedNoticeThumbListViewModel.class);
        }
        viewModel.getData(page).observe(this, pageObserver);
    }

    /**
     * Returns at once for a null context; the open animation runs when the caller is one of the
     * two base activity types.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent i = new Intent(context, FeedNoticeThumbList.class);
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
        config.titleResId = R.string.main_chat_feed_thumb;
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
        // No request is issued here; the first load is left to the refresh layout's auto refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initParams() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent)
                , ScreenUtil.getPxByDp(10));
        adapter = new FeedNoticeThumbAdapter(list);
        recyclerView.setAdapter(adapter);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_no_data, null);
        adapter.setEmptyView(emptyView);
        // Off until a response arrives, so the no-data layout does not show during the first load.
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);

        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Clicks at positions at or past the end of list, or after the context is gone, are
            // ignored, keeping list.get in range.
            if (position >= list.size() || getContext() == null) return;
            FeedNoticeThumbBean noticeAtBean = list.get(position);
            switch (view.getId()) {
                case com.alrolix.house.R.id.feed_repost_layout_content:
                    // Each case returns quietly when the feed or sender it needs is missing.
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

        // A tap on the row itself opens the liked feed post, the same as its content area.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            if (position >= list.size() || getContext() == null) return;
            FeedNoticeThumbBean noticeAtBean = list.get(position);
            if (noticeAtBean.getFeed() == null) return;
            FeedDetails.start(null, getContext(), noticeAtBean.getFeed().getId()
                    , noticeAtBean.getFeed());
        });
    }

    @Override
    public void onRefresh() {
        // Refresh always starts over at page 0, and its success handler clears the old rows.
        page = 0;
        loadThumbList();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadThumbList();
    }
}
