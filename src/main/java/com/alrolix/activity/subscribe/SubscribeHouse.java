/*
 * Lists the user's saved house searches in a pull-to-refresh list that pages through
 * FindHouseViewModel. Refresh and load-more both set the shared page field and subscribe one
 * AlrolixPageObserver to that page's LiveData. The observer's load callbacks replace the list, and
 * its load-more callbacks append to it. Each card offers cancelling the subscription, which asks
 * for confirmation, calls the delete API and then refreshes. Tapping a card's count opens the
 * search results for that subscription.
 */
package com.alrolix.activity.subscribe;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.house.FindHouseSearchList;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.FindHouseListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.viewmodel.FindHouseViewModel;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class SubscribeHouse extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Zero-based page index. It is advanced before a load-more request and moved back when that
     * request fails.
     */
    private int page = 0;
    private SubscribeHouseAdapter adapter;
    /**
     * Backing list of the adapter. The observer and both click handlers read and write it.
     */
    private List<FindHouseListBean> list = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.layout_pulltorefresh_recycler;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        recyclerView.setShowFirstDivider(true);
        // A transparent 10 dp divider that works as spacing between cards. A first divider is
        // shown above the first card as well.
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent)
                , ScreenUtil.getPxByDp(10));

        adapter = new SubscribeHouseAdapter(list);
        recyclerView.setAdapter(adapter);
        View view = LayoutInflater.from(getActivity()).inflate
                (R.layout.include_no_data, null);
        adapter.setEmptyView(view);
        // The "no data" view stays hidden until the first load finishes, whether it succeeds or
        // fails.
        adapter.isUseEmpty(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The click is ignored once the fragment is no longer attached or has no view.
                if (getActivity() == null || getView() == null) return;
                // Protects against positions the list no longer covers and against null entries.
                if (position >= list.size() || list.get(position) == null) return;
                FindHouseListBean bean = list.get(position);
                switch (view.getId()) {
                    // Only the positive button cancels the subscription. The negative button has
                    // no listener and just closes the dialog.
                    case com.alrolix.house.R.id.subscribe_house_item_btn_cancel: {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("确定取消订阅？")
                                .setPositiveButton(BaseApplication.getResString(R.string.Confirm)
                                        , new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                cancelSubscribe(bean.getId());
                                            }
                                        }).setNegativeButton(BaseApplication.getResString(R.string.Cancel)
                                , null).show();
                    }
                    break;
                    // Opens the search results for this subscription, passing its name and id.
                    case com.alrolix.house.R.id.subscribe_house_item_tv_number: {
                        FindHouseSearchList.start(getActivity(), bean.getName(),bean.getId());
                    }
                    break;
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    protected void loadData() {
        // Loading starts through the refresh layout, and the refresh callback requests page 0.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // Gets the view model scoped to this fragment and observes that page's LiveData with the
        // shared observer, tied to this fragment's lifecycle.
        page++;
        ViewModelProviders.of(this).get(FindHouseViewModel.class).getFindHouseList
                (page).observe(this, observer);
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 0, so its reply goes through onLoadSucceed and replaces
        // the list.
        page = 0;
        ViewModelProviders.of(this).get(FindHouseViewModel.class).getFindHouseList
                (page).observe(this, observer);
    }

    private AlrolixPageObserver observer = new AlrolixPageObserver<FindHouseListBean[]>() {
        @Override
        protected void onLoadMoreStart() {
        }

        @Override
        protected void onLoadMoreSucceed(String list_status, FindHouseListBean[] list_data) {
            // Null entries are skipped, but FinishLoading gets the full array length.
            for (FindHouseListBean item : list_data) {
                if (item != null) {
                    list.add(item);
                }
            }
            LoadMoreUtils.FinishLoading(list_data.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadMoreFail(String error_msg) {
            // Moving the page back lets the next load-more retry the page that failed.
            page--;
            adapter.loadMoreFail();
        }

        @Override
        protected void onLoadStart() {
        }

        @Override
        protected void onLoadSucceed(String status, String list_status, FindHouseListBean[] list_data) {
            // A first-page reply replaces everything shown. It also enables the empty view and
            // stops the refresh spinner.
            list.clear();
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
            for (FindHouseListBean item : list_data) {
                if (item != null) {
                    list.add(item);
                }
            }
            LoadMoreUtils.FinishLoading(list_data.length, adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onLoadFail(String error_msg) {
            // A failed first load enables the empty view and stops the spinner but leaves the
            // current rows as they are.
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
        }
    };

    public static SubscribeHouse newInstance() {
        return new SubscribeHouse();
    }

    /**
     * A loading indicator covers the delete call. On success the list is refreshed from page 0 so
     * the removed subscription disappears. On failure only the indicator is dismissed and the list
     * is unchanged.
     */
    private void cancelSubscribe(String id) {
        showLoading();
        HouseApi.getInstance().findHouseDel(1, id, new HttpListener() {

            @Override
            public <T> void HttpSucceed(int url, String results, Headers headers, T datas) {
                dismissLoading2();
                refreshLayout.autoRefresh();
            }

            @Override
            public void HttpFail(int url) {
                dismissLoading2();
            }
        });
    }
}
