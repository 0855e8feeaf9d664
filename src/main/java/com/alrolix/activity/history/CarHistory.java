/*
 * Fragment listing the user's car browsing history, with pull-to-refresh and paged load-more. Both
 * gestures funnel into getData, which requests the page held in the page field and either replaces
 * the list (page 0) or appends to it. The list is handed to the adapter once in setListeners and
 * changed in place afterwards, so each change ends with notifyDataSetChanged. Tapping a row opens
 * the car detail screen for that listing.
 */
package com.alrolix.activity.history;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.baseutils.api.CarApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.R;
import com.alrolix.house.buycar.api.BuyCarCarListAdapter;
import com.alrolix.house.buycar.api.BuyCarHistoryBean;
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class CarHistory extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener {
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private BuyCarCarListAdapter adapter;
    private boolean imCallback = false;
    /**
     * Zero-based page index. onRefresh resets it, onLoadMoreRequested increments it before
     * requesting, and a failed load-more rolls it back.
     */
    private int page = 0;
    /**
     * This is the same instance the adapter holds, so it is cleared and refilled rather than
     * reassigned.
     */
    private List<BuyCarMotorsBriefBean> list = new ArrayList<>();

    private void getData() {
        // The callback reads page when the reply arrives, so the branch taken follows page's value
        // at that moment.
        CarApi.historyList(0, page, BuyCarHistoryBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                if (page == 0) {
                    refreshLayout.setRefreshing(false);
                } else {
                    // Undoes the increment from onLoadMoreRequested, so the next load-more asks
                    // for the same page again. For example, failing on page 2 leaves page at 1.
                    page--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String response, Headers headers, T t) {
                // The cast matches the BuyCarHistoryBean[].class passed to historyList.
                BuyCarHistoryBean[] beans = (BuyCarHistoryBean[]) t;

                if (page == 0) {
                    list.clear();
                    // The empty view is enabled only after the first page arrives, so it cannot
                    // show during the initial load.
                    adapter.isUseEmpty(true);
                    refreshLayout.setRefreshing(false);
                    for (BuyCarHistoryBean car : beans) {
                        // Only the listing inside each history entry is kept, because the adapter
                        // works on BuyCarMotorsBriefBean.
                        list.add(car.getListing());
                    }
                    // Passes the number of items returned, so the load-more state can be settled
                    // from the page size.
                    LoadMoreUtils.FinishLoading(beans.length, adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    for (BuyCarHistoryBean car : beans) {
                        list.add(car.getListing());
                    }
                    LoadMoreUtils.FinishLoading(beans.length, adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public CarHistory() {
    }

    public static CarHistory newInstance() {
        return new CarHistory();
    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new BuyCarCarListAdapter(R.layout.buycar_car_list_item, list);
        recyclerView.setAdapter(adapter);
        adapter.setShowButton(false);

        View view = LayoutInflater.from(getActivity()).inflate(com.nzme.uikit.R.layout.include_no_data, null, false);
        adapter.setEmptyView(view);
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int postion) {
                // Positions past the end of list are ignored, and nothing starts once the fragment
                // has lost its context or activity.
                if (postion < list.size()) {
                    if (getContext() == null || getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), BuyCarCarDetailActivity.class).
                            putExtra("arg", String.valueOf(list.get(postion).getId()));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected int getContentViewId() {
        return com.nzme.uikit.R.layout.layout_pulltorefresh_recycler;
    }

    @Override
    protected void loadData() {
        // The initial load goes through the refresh layout's autoRefresh rather than calling
        // getData directly. HistoryActivity also calls this to reload after deleting all history.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        page = 0;
        getData();
    }

    public void setImCallback(boolean imCallback) {
        this.imCallback = imCallback;
    }
}
