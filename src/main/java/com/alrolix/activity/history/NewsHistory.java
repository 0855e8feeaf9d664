/*
 * Shows the user's news reading history as a paged, pull-to-refresh list fetched from
 * NewApi.historyList. Page 0 replaces the list, higher pages append, and a failed load-more steps
 * page back so the same page is retried. setListeners builds the adapter around the shared list,
 * and the network callbacks fill that list, so the adapter must exist before any response arrives.
 * Tapped advertisement entries always open through AdIntentUtils; ordinary articles open
 * NewsDetails unless imCallback is set.
 */
package com.alrolix.activity.history;

import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.news.NewsDetails;
import com.alrolix.adapter.NewsListAdapter;
import com.alrolix.baseutils.api.NewApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.HistoryBean;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.alrolix.utils.AdIntentUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class NewsHistory extends BaseFragment implements SwipeRefreshLayout
        .OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * When true, tapping a regular article does nothing; ad entries still open.
     */
    private boolean imCallback = false;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_pulltorefresh_recycler;
    }

    public static NewsHistory newInstance() {
        NewsHistory fragment = new NewsHistory();
        return fragment;
    }

    public void setImCallback(boolean imCallback) {
        this.imCallback = imCallback;
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R
                .id.pullToRefresh_swipeLayout);
    }


    @Override
    protected void loadData() {
        // Asks the swipe layout to refresh; the page reset is in onRefresh, which setListeners
        // registers on the layout.
        refreshLayout.autoRefresh();

    }

    private NewsListAdapter adapter;
    /**
     * Zero-based page index; 0 means a load that replaces the list.
     */
    private int page = 0;
    private List<NewsListBean> list = new ArrayList<>();

    /**
     * The callback reads page when the response arrives, not when the request was sent, to choose
     * between replacing and appending.
     */
    private void getData() {
        NewApi.getInstance().historyList(0, page, HistoryBean[].class,
                new HttpListener() {
                    @Override
                    public <T> void HttpSucceed(int tag, String msg, Headers
                            headers, T object) {
                        HistoryBean[] data = (HistoryBean[]) object;
                        if (page == 0) {
                            list.clear();
                            // Turned on only after the first response, so the no-data view stays
                            // hidden until there is a real result.
                            adapter.isUseEmpty(true);
                            refreshLayout.setRefreshing(false);
                            for (HistoryBean bean : data) {
                                // Each record's news item is tagged with the record's id before it
                                // is listed.
                                bean.getNews_search().setHistoryId(bean.getId());
                                list.add(bean.getNews_search());
                            }
                            // Receives this page's record count, for example 0 when the page came
                            // back empty.
                            LoadMoreUtils.FinishLoading(data.length, adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            for (HistoryBean bean : data) {
                                bean.getNews_search().setHistoryId(bean.getId());
                                list.add(bean.getNews_search());
                            }
                            LoadMoreUtils.FinishLoading(data.length, adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void HttpFail(int error) {
                        // On a failed first page only the spinner stops; on a later page the
                        // increment is undone, so a failure on page 2 leaves page at 1 and the
                        // next load-more retries page 2.
                        if (page == 0) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }


    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        // The adapter wraps the same list instance that getData fills.
        adapter = new NewsListAdapter(null, list);
        recyclerView.setAdapter(adapter);
        View mLoadView = LayoutInflater.from(getActivity()).inflate(R
                .layout.include_no_data, null, false);
        adapter.setEmptyView(mLoadView);
        // The empty view starts disabled; getData enables it after the first page arrives.
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View
                    view, int position) {
                // Skips positions past the data and taps that arrive after the fragment has
                // detached.
                if (position >= list.size() || getContext() ==
                        null || getActivity() == null) {
                    return;
                }
                // Ad entries carry their own ADBean and are routed by its type, id, url, title and
                // ad id, whatever imCallback says.
                if (list.get(position).is_ad()) {
                    ADBean bean = list.get(position).getAd();
                    AdIntentUtils.adIntent(getActivity(), bean.getType(), bean.getId(),
                            bean.getUrl(), bean.getTitle(), bean.getAd_id());
                } else if (!imCallback) {
                    // Opens the article by its id; in callback mode this branch is skipped, so a
                    // tap on an article has no effect.
                    NewsDetails.start(getActivity(), list.get
                            (position).getId());
                }
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page; HttpFail decrements it again on error.
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        // A pull-down restarts at page 0, which clears the list on success.
        page = 0;
        getData();
    }
}
