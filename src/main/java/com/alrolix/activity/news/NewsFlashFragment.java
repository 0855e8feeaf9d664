/*
 * Shows a pull-to-refresh list of news flash items, with a horizontal strip of finance items in
 * its header. loadData starts the refresh layout's auto refresh. Each onRefresh then observes the
 * news flash list and the finance data from one lazily created NewsViewModel, and each result
 * refills its own list in place. The header is added once, after setListeners builds the adapter,
 * and onResume only redraws rows without fetching.
 */
package com.alrolix.activity.news;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrolix.adapter.FinanceAdapter;
import com.alrolix.adapter.NewsFlashAdapter;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.bean.FinanceBean;
import com.alrolix.baseutils.bean.NewsFlashBean;
import com.alrolix.baseutils.bean.NewsListBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.viewmodel.NewsViewModel;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.HorizontalDecoration;

import java.util.ArrayList;
import java.util.List;

public class NewsFlashFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private List<NewsFlashBean> list = new ArrayList<>();
    private NewsFlashAdapter adapter;
    /**
     * Cached by getViewModel; null until its first call.
     */
    private NewsViewModel viewModel;
    /**
     * Null until addFinanceHeader runs, and also serves as that method's added-once guard.
     */
    private MyRecyclerView recyclerView_finance;
    private FinanceAdapter adapter_finance;
    private List<NewsListBean> list_banner = new ArrayList<>();
    /**
     * Backing list of adapter_finance, refilled in place by notifyFinance.
     */
    private List<FinanceBean> list_finance = new ArrayList<>();

    public static Fragment newInstance() {
        NewsFlashFragment newsFlashFragment = new NewsFlashFragment();
        return newsFlashFragment;
    }

    @Override
    protected int getContentViewId() {
        return com.nzme.uikit.R.layout.layout_pulltorefresh_recycler;
    }


    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecorationMargin();
        adapter = new NewsFlashAdapter(list);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Runs after the adapter is set, since addFinanceHeader does nothing while adapter is
        // null.
        addFinanceHeader();
    }

    @Override
    protected void initView() {
        // setListeners uses these views, so this lookup must run before it.
        recyclerView = (MyRecyclerView) findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        // Starts the refresh layout's auto refresh when data is first loaded.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only redraws existing rows on resume; the null check covers a resume before setListeners
        // has built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Each refresh observes the LiveData from getNewsFlashList with the fragment as lifecycle
        // owner.
        getViewModel().getNewsFlashList()
                .observe(this, new AlrolixObserver<NewsFlashBean[]>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void loadSucceed(String msg, NewsFlashBean[] data) {
                        // The spinner stops before the null check, so a null payload still ends
                        // the refresh and leaves the old rows.
                        refreshLayout.setRefreshing(false);
                        if (data == null) return;
                        // Replaced in place, skipping null entries.
                        list.clear();
                        for (NewsFlashBean bean : data) {
                            if (bean != null) {
                                list.add(bean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(String msg) {
                        // On failure the previous rows stay, and only the spinner is stopped.
                        refreshLayout.setRefreshing(false);
                    }
                });
        // Finance data is fetched in the same refresh but separately, and its result never touches
        // the spinner.
        notifyFinance();
    }

    private NewsViewModel getViewModel() {
        // Created on first use and scoped to this fragment, so later calls reuse it.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(NewsViewModel.class);
        }
        return viewModel;
    }


    private void addFinanceHeader() {
        // Builds the header once; with no adapter or activity, or once recyclerView_finance is
        // set, it does nothing.
        if (adapter != null &&
                getActivity() != null &&
                recyclerView_finance == null) {
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_news_list_finance, null, false);
            adapter.addHeaderView(header);
            recyclerView_finance = header.findViewById(R.id.news_list_header_finance_recyclerView);
            // Horizontal strip with 10dp gaps and nested scrolling off, so vertical scrolling goes
            // to the outer list.
            recyclerView_finance.setHorizontal();
            recyclerView_finance.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
            recyclerView_finance.setNestedScrollingEnabled(false);
            adapter_finance = new FinanceAdapter(list_finance);
            recyclerView_finance.setAdapter(adapter_finance);
        }
    }

    private void notifyFinance() {
        getViewModel().getFinance().observe(this, new AlrolixObserver<FinanceBean[]>() {
            @Override
            protected void onStart() {

            }

            @Override
            protected void loadSucceed(String msg, FinanceBean[] data) {
                // The result is dropped when the header has not been built or data is null;
                // otherwise the strip is refilled with the non-null items.
                if (list_finance != null && adapter_finance != null && data != null) {
                    list_finance.clear();
                    for (FinanceBean bean : data) {
                        if (bean != null) {
                            list_finance.add(bean);
                        }
                    }
                    adapter_finance.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFail(String msg) {

            }
        });
    }
}
