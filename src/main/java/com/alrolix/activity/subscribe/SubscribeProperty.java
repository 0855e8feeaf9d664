/*
 * Shows the user's subscribed (tracked) properties in a pull-to-refresh list that loads more pages
 * as the user scrolls, with a cancel button on each row. A refresh sets page to 0 and a load-more
 * increments it, and both ask FindHouseViewModel for that page and feed the one shared observer.
 * The observer's load callbacks replace the contents of the shared list, its load-more callbacks
 * append to it, and both then notify the adapter, which holds the same list object. Cancelling a
 * row asks for confirmation, calls HouseApi and, on success, triggers an auto-refresh so the list
 * is reloaded from page 0. setListeners depends on initView having already assigned recyclerView
 * and refreshLayout.
 */
package com.alrolix.activity.subscribe;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseTrackListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.viewmodel.FindHouseViewModel;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class SubscribeProperty extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;

    private SubscribePropertyAdapter adapter;

    /**
     * Zero-based page index for the next request: onRefresh sets it to 0, onLoadMoreRequested
     * increments it before asking, and onLoadMoreFail decrements it back.
     */
    private int page = 0;
    /**
     * The adapter is given this same list object, so the observer edits it in place and then calls
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<HouseTrackListBean> list = new ArrayList<>();

    private AlrolixPageObserver observer = new AlrolixPageObserver<HouseTrackListBean[]>() {
        @Override
        protected void onLoadFail(String msg) {
            // The empty view stays disabled until the first response arrives, failed or not, so
            // the no-data layout is not shown before anything has loaded.
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
        }

        @Override
        protected void onLoadMoreFail(String msg) {
            // Undoes the increment made in onLoadMoreRequested so a retry asks for the same page;
            // for example, if page 2 fails, page goes back to 1 and the next scroll requests 2
            // again.
            page--;
            adapter.loadMoreFail();
        }

        @Override
        protected void onLoadMoreStart() {
        }

        @Override
        protected void onLoadSucceed(String code, String showMsg, HouseTrackListBean[] beans) {
            // A first-page result replaces the whole list rather than adding to the rows already
            // there.
            list.clear();
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
            // Null entries are dropped, so the list can end up shorter than beans.length.
            for (HouseTrackListBean bean : beans) {
                if (bean != null)
                    list.add(bean);
            }
            // The raw response length, nulls included, is what LoadMoreUtils uses to set the
            // adapter's load-more state.
            LoadMoreUtils.FinishLoading(beans.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadStart() {
        }

        @Override
        protected void onLoadMoreSucceed(String code, HouseTrackListBean[] beans) {
            // Later pages are appended after the existing rows, with nulls skipped as on the first
            // page.
            for (HouseTrackListBean bean : beans) {
                if (bean != null) {
                    list.add(bean);
                }
            }
            LoadMoreUtils.FinishLoading(beans.length, adapter);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Both callbacks dismiss the loading indicator. Only a success reloads the list, from page 0,
     * so the cancelled row disappears; a failure leaves the list as it was.
     */
    private void cancelSubscribe(final String id) {
        showLoading();
        HouseApi.getInstance().findPropertyDel(0, id, new HttpListener() {
            @Override
            public void HttpFail(int errorNo) {
                dismissLoading2();
            }

            @Override
            public <T> void HttpSucceed(int whereFrom, String json, Headers headers, T data) {
                dismissLoading2();
                refreshLayout.autoRefresh();
            }
        });
    }

    public static SubscribeProperty newInstance() {
        return new SubscribeProperty();
    }

    @Override
    protected void setListeners() {
        getView().setBackgroundResource(R.color.colorWhite);
        recyclerView.setVertical();

        // Builds the adapter on the shared list, so rows added by the observer show up after a
        // notify without setting new data.
        adapter = new SubscribePropertyAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null));
        // Hidden until the first response; the observer turns it on.
        adapter.isUseEmpty(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the shared list directly, which is the adapter's own data.
                PropertyDetails.start(getActivity(), list.get(position).getId(),
                        list.get(position).getAddress(), true);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The confirmation dialog needs an activity, so a click that arrives after the
                // fragment has lost its activity or view is ignored.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                // Ignores stale positions that no longer fall inside the list.
                if (position >= list.size() || list.get(position) == null) {
                    return;
                }
                // Captured now so that confirming cancels the row that was tapped, even if the
                // list is reloaded while the dialog is open.
                final HouseTrackListBean bean = list.get(position);
                switch (view.getId()) {
                    // Only the cancel button is handled here; the adapter registers that button
                    // for child clicks.
                    case com.alrolix.house.R.id.item_btn_cancel:
                        new AlertDialog.Builder(getActivity())
                                .setMessage("确定取消订阅？")
                                .setPositiveButton(BaseApplication.getResString(R.string.Confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelSubscribe(bean.getId());
                                    }
                                })
                                .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                                .show();
                        break;
                }
            }
        });

        refreshLayout.setOnRefreshListener(this);
        // Load-more is attached to this recyclerView and calls back into onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        // The first load goes through the refresh layout's auto-refresh, the same call
        // cancelSubscribe uses to reload.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; onLoadMoreFail rolls it back.
        page++;
        // ViewModelProviders.of(this) returns the fragment-scoped ViewModel, and the LiveData for
        // this page reports to the shared observer until the fragment's lifecycle ends.
        ViewModelProviders.of(this)
                .get(FindHouseViewModel.class)
                .getFindPropertyList(page)
                .observe(this, observer);
    }

    @Override
    public void onRefresh() {
        // Resets to the first page so that the observer's load callbacks replace the list.
        page = 0;
        ViewModelProviders.of(this)
                .get(FindHouseViewModel.class)
                .getFindPropertyList(page)
                .observe(this, observer);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_pulltorefresh_recycler;
    }
}
