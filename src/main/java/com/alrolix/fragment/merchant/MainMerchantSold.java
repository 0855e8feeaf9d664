/*
 * Pages through the agent's sold claims with pull-to-refresh and load-more. loadData starts a
 * refresh; onRefresh reloads page 0 and replaces the list, while onLoadMoreRequested asks for the
 * next page and appends. Both callbacks change the same list the adapter shows. A tap on a row
 * opens SoldAddMerchant with that claim, and the toolbar button opens it with null to add one.
 */
package com.alrolix.fragment.merchant;

import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.merchant.SoldAddMerchant;
import com.alrolix.adapter.MainMerchantSoldAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.bean.SoldListMerchantBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

/**
 * 已售 tab of the agent portal: the sales the agent claimed (claims, 10 a page); a tap edits the
 * claim, the title bar button adds one.
 */
public class MainMerchantSold extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private final List<SoldListMerchantBean> list = new ArrayList<>();
    private MainMerchantSoldAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    /**
     * Zero-based page of the last request.
     */
    private int page = 0;

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_main_merchant_sold;
    }

    @Override
    protected void initView() {
        refreshLayout = getView().findViewById(R.id.pullToRefresh_swipeLayout);
        recyclerView = getView().findViewById(R.id.pullToRefresh_recyclerView);
    }

    @Override
    protected void setListeners() {
        // Two R classes meet here: the layout and title come from the app package's R, the view
        // ids from the uikit R.
        setToolTitle(BaseApplication.getResString(com.alrolix.house.R.string.main_merchant_sold));
        getView().findViewById(R.id.toolbar_common_right_img).setOnClickListener(v -> SoldAddMerchant.start(getActivity(), null));
        recyclerView.setVertical();
        recyclerView.setAdapter(adapter = new MainMerchantSoldAdapter(list));
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false));
        // The empty view is held back until a first refresh answers.
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions beyond the list, such as the footer, are ignored.
                if (position < list.size()) SoldAddMerchant.start(getActivity(), list.get(position));
            }
        });
    }

    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 0, whatever was loaded before.
        page = 0;
        MerchantApi.soldList(0, page, SoldListMerchantBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int callbackId) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int callbackId, String msg, Headers headers, Object result) {
                refreshLayout.setRefreshing(false);
                // Turned on even when the result is null, in which case the old list stays.
                adapter.isUseEmpty(true);
                if (result == null) return;
                list.clear();
                // Rows replace the old ones only after a non-null result.
                Collections.addAll(list, (SoldListMerchantBean[]) result);
                LoadMoreUtils.FinishLoading(headers, adapter, list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        MerchantApi.soldList(0, page, SoldListMerchantBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int callbackId) {
                // Going back one page lets the next load-more request the same page again; for
                // example, failing page 3 resets page to 2.
                page--;
                adapter.loadMoreFail();
            }

            @Override
            public void HttpSucceed(int callbackId, String msg, Headers headers, Object result) {
                if (result == null) return;
                Collections.addAll(list, (SoldListMerchantBean[]) result);
                // Appends to the same list that a refresh replaces.
                LoadMoreUtils.FinishLoading(headers, adapter, list);
            }
        });
    }
}
