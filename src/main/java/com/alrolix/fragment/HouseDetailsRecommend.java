/*
 * Shows a paged list of houses recommended for one house, with pull-to-refresh and load-more.
 * setListeners builds the adapter over the shared list and installs the click and refresh
 * listeners, and loadData reads the house id and type from the arguments and triggers the first
 * refresh; initView must run before both since they use its views. The refresh and load-more
 * callbacks fill list and keep the page counter in step, and onHiddenChanged logs an analytics
 * event when the fragment becomes visible.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.adapter.HouseListAdapter;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class HouseDetailsRecommend extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    /**
     * Zero-based page index: refresh sets it to 0, load-more raises it before the request, and a
     * failure lowers it again.
     */
    private int page;
    private HouseListAdapter adapter;
    private List<HouseListBean> list = new ArrayList<>();
    private String houseId;
    /**
     * Used only to pick the analytics house type when the fragment is shown.
     */
    private String houseType;

    /**
     * Empty values are left out of the bundle, so loadData reads them back as null.
     */
    public static HouseDetailsRecommend newInstance(String houseId, String houseType) {
        HouseDetailsRecommend instance = new HouseDetailsRecommend();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(houseId)) bundle.putString("houseId", houseId);
        if (!TextUtils.isEmpty(houseType)) bundle.putString("houseType", houseType);
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.layout_pulltorefresh_recycler;
    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new HouseListAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false));
        // The no-data view stays off until a response arrives, so it does not show during the
        // first load.
        adapter.isUseEmpty(false);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (getActivity() == null) return;
                if (getView() == null) return;
                if (list == null) return;
                // Positions past the end of list are ignored; with 5 rows loaded, only positions 0
                // to 4 open a house.
                if (position < list.size()) {
                    HouseDetails.start(getActivity(), String.valueOf(list.get(position).getId()),
                            list.get(position).getType_id());

                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from page 0 and replaces the list; a null body stops the spinner and
                // keeps the old rows.
                page = 0;
                HouseApi.getInstance()
                        .houseDetailsRecommend(0, houseId, page, HouseListBean[].class, new HttpListener() {
                            @Override
                            public void HttpFail(int what) {
                                if (getView() == null) return;
                                refreshLayout.setRefreshing(false);
                                adapter.isUseEmpty(true);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public <T> void HttpSucceed(int what, String url, Headers headers, T bean) {
                                if (getView() == null) return;
                                refreshLayout.setRefreshing(false);
                                HouseListBean[] array = (HouseListBean[]) bean;
                                if (array == null) return;
                                list.clear();
                                adapter.isUseEmpty(true);
                                for (HouseListBean obj : array) {
                                    // Every loaded house has is_project and is_recommended forced
                                    // to false before it is added, on refresh and on load-more
                                    // alike.
                                    obj.setIs_project(false);
                                    obj.setIs_recommended(false);
                                    list.add(obj);
                                }
                                LoadMoreUtils.FinishLoading(array.length, adapter);
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        });
    }

    @Override
    protected void initView() {
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
        recyclerView = (MyRecyclerView) findViewById(R.id.pullToRefresh_recyclerView);
    }

    @Override
    protected void loadData() {
        if (getArguments() == null) return;
        houseId = getArguments().getString("houseId");
        houseType = getArguments().getString("houseType");
        // With no houseId the first refresh is never triggered and the list stays empty.
        if (TextUtils.isEmpty(houseId)) return;
        refreshLayout.autoRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Logs "view_recommend" with the house type and id each time the fragment is shown again;
        // hiding logs nothing.
        if (hidden) return;
        GoogleAnalyticsUtils.logHouseEvent("view_recommend",
                GoogleAnalyticsUtils.getHouseType(houseType), houseId);
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before requesting and rolled back on failure, so if page 3 fails page
        // returns to 2 and the next load asks for 3 again.
        page++;
        HouseApi.getInstance()
                .houseDetailsRecommend(0, houseId, page, HouseListBean[].class, new HttpListener() {
                    @Override
                    public void HttpFail(int what) {
                        if (getView() == null) return;
                        page--;
                        adapter.loadMoreFail();
                    }

                    @Override
                    public <T> void HttpSucceed(int what, String url, Headers headers, T bean) {
                        if (getView() == null) return;
                        HouseListBean[] array = (HouseListBean[]) bean;
                        // A null body is treated like a failed load: the page is rolled back and
                        // the load-more footer shows its failed state.
                        if (array == null) {
                            HttpFail(what);
                            return;
                        }
                        for (HouseListBean obj : array) {
                            obj.setIs_project(false);
                            obj.setIs_recommended(false);
                            list.add(obj);
                        }
                        LoadMoreUtils.FinishLoading(array.length, adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
