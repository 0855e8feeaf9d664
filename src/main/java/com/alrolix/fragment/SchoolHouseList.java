/*
 * Shows a paged, pull-to-refresh list of houses beneath a header carousel of recommended houses,
 * optionally keeping only houses whose coordinates fall inside a polygon. A caller passes request
 * parameters and an optional scope to loadSchoolHouse, which copies them into the fragment's own
 * map and starts a refresh. onRefresh resets paging and sends two requests with that map, one
 * filling the list and one filling the header pager, while onLoadMoreRequested fetches the next
 * page of 20 and appends it. The page counter, the shared map, the list behind the adapter and the
 * scope polygon are the state these callbacks share.
 */
package com.alrolix.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.maps.model.LatLng;
import com.alrolix.adapter.HouseListAdapter;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.alrolix.utils.PointUtils;
import com.alrolix.view.HouseViewPager;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class SchoolHouseList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private View headerView;
    private MyRecyclerView recyclerView;
    private HouseViewPager viewPager;
    private MySwipeRefreshLayout refreshLayout;
    private HouseListAdapter adapter;
    /**
     * Zero-based page index; the request offset is page times 20, so page 2 asks for offset 40.
     */
    private int page = 0;
    private List<HouseListBean> list = new ArrayList<>();
    /**
     * Polygon used for filtering; null or empty means every returned house is kept.
     */
    private List<LatLng> list_scope;
    private Map<String, String> map = new HashMap<>();

    private void setEmptyView() {
        // Keeps an empty view that is already set instead of inflating another one.
        if (adapter.getEmptyView() != null) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(view);
    }

    @Override
    protected void setListeners() {
        // Uses recyclerView and refreshLayout looked up in initView, so it depends on initView
        // having run first.
        recyclerView.setVertical();
        adapter = new HouseListAdapter(list);
        recyclerView.setAdapter(adapter);
        setEmptyView();
        // The empty view stays off until the first refresh response, so it is not shown before any
        // data has arrived.
        adapter.isUseEmpty(false);
        headerView = LayoutInflater.from(getActivity())
                .inflate(com.alrolix.house.R.layout.header_house_list, null, false);
        adapter.addHeaderView(headerView);

        viewPager = headerView.findViewById(com.alrolix.house.R.id.houseList_header_viewPager);
        viewPager.setIndicatorLayout((LinearLayout) headerView.findViewById(com.alrolix.house.R.id.houseList_layout_indicator));

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    /**
     * Returns the fragment's own map, not a copy, so changes made through it go into the next
     * request.
     */
    public Map<String, String> getRequestMap() {
        return map;
    }

    @Override
    protected void initView() {
        recyclerView = getView().findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = getView().findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Loads with no scope, so every returned house is kept.
     */
    public void loadSchoolHouse(Map<String, String> map) {
        loadSchoolHouse(map, null);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before sending; both failure paths below step it back so a retry asks
        // for the same offset.
        page++;
        map.put("offset", String.valueOf(page * 20));
        map.put("limit", String.valueOf(20));
        HouseApi.getInstance().houseList(0, map, new HttpListener() {
            @Override
            public void HttpFail(int id) {
                if (getView() == null) {
                    return;
                }
                page--;
                adapter.loadMoreFail();
            }

            @Override
            public void HttpSucceed(int id, String response, Headers headers, Object tag) {
                if (getView() == null) {
                    return;
                }
                HouseListBean[] beans = null;
                try {
                    JSONObject object = new JSONObject(response);
                    String temData = object.getString("houses");
                    beans = (HouseListBean[]) AlroLixHttpUtils.getBean(temData, HouseListBean[].class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An unparseable response rolls the page back and marks the load as failed.
                if (beans == null) {
                    page--;
                    adapter.loadMoreFail();
                    return;
                }
                // An empty batch ends load-more without touching the list.
                if (beans.length == 0) {
                    adapter.loadMoreEnd();
                    return;
                }
                for (HouseListBean houseListBean : beans) {
                    // With a scope, houses missing latitude or longitude are dropped and the rest
                    // are kept only if PointUtils.isPointInPolygon accepts their parsed
                    // coordinates; without a scope every house is added. onRefresh and the
                    // recommended request apply the same rule.
                    if (list_scope != null && !list_scope.isEmpty()) {
                        if (TextUtils.isEmpty(houseListBean.getLatitude())
                                || TextUtils.isEmpty(houseListBean.getLongitude())) {

                        } else {
                            if (PointUtils.isPointInPolygon(Double.valueOf(houseListBean.getLatitude()),
                                    Double.valueOf(houseListBean.getLongitude()), list_scope)) {
                                list.add(houseListBean);
                            }
                        }
                    } else {
                        list.add(houseListBean);
                    }
                }
                // The unfiltered batch is passed here together with the filtered list.
                LoadMoreUtils.FinishLoading(headers, adapter, beans, list);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes the offset 0, so a refresh always asks for the first 20 houses
        // again.
        page = 0;
        map.put("offset", String.valueOf(page * 20));
        map.put("limit", String.valueOf(20));
        HouseApi.getInstance().houseList(0, map, new HttpListener() {
            @Override
            public void HttpFail(int id) {
                if (getView() == null) {
                    return;
                }
                // On failure only the spinner stops; the current rows are left as they were.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int id, String response, Headers headers, Object tag) {
                if (getView() == null) {
                    return;
                }
                HouseListBean[] beans = null;
                try {
                    JSONObject object = new JSONObject(response);
                    String temData = object.getString("houses");
                    beans = (HouseListBean[]) AlroLixHttpUtils.getBean(temData, HouseListBean[].class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The empty view is enabled and the spinner stopped on every success callback,
                // whether or not the body parsed.
                adapter.isUseEmpty(true);
                refreshLayout.setRefreshing(false);
                // An unparseable response returns before list.clear(), so the previous rows stay
                // on screen.
                if (beans == null) {
                    return;
                }
                list.clear();

                for (HouseListBean houseListBean : beans) {
                    if (list_scope != null && !list_scope.isEmpty()) {
                        if (TextUtils.isEmpty(houseListBean.getLatitude())
                                || TextUtils.isEmpty(houseListBean.getLongitude())) {

                        } else {
                            if (PointUtils.isPointInPolygon(Double.valueOf(houseListBean.getLatitude()),
                                    Double.valueOf(houseListBean.getLongitude()), list_scope)) {
                                list.add(houseListBean);
                            }
                        }
                    } else {
                        list.add(houseListBean);
                    }
                }
                LoadMoreUtils.FinishLoading(headers, adapter, beans, list);
                // The list was cleared and refilled in place, so the adapter is told to redraw
                // everything.
                adapter.notifyDataSetChanged();
            }
        });
        // Runs alongside the list request with the same map, including its offset of 0 and limit
        // of 20.
        HouseApi.getInstance().houseRecommendList(0, map, HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int id) {
                // A failure hides the indicator, the header house view and the pager, leaving the
                // header empty.
                if (getView() == null || headerView == null) {
                    return;
                }
                headerView.findViewById(com.alrolix.house.R.id.houseList_layout_indicator).setVisibility(View.GONE);
                headerView.findViewById(com.alrolix.house.R.id.houseList_header_houseView).setVisibility(View.GONE);
                headerView.findViewById(com.alrolix.house.R.id.houseList_header_viewPager).setVisibility(View.GONE);
            }

            @Override
            public void HttpSucceed(int id, String response, Headers headers, Object tag) {
                if (getView() == null || headerView == null) {
                    return;
                }
                // The code expects tag to carry the array parsed for the HouseListBean[].class
                // passed to houseRecommendList.
                HouseListBean[] beans = (HouseListBean[]) tag;
                if (beans != null && beans.length != 0) {
                    List<HouseListBean> list_houseList = new ArrayList<>();

                    for (HouseListBean houseListBean : beans) {
                        if (list_scope != null && !list_scope.isEmpty()) {
                            if (TextUtils.isEmpty(houseListBean.getLatitude())
                                    || TextUtils.isEmpty(houseListBean.getLongitude())) {

                            } else {
                                if (PointUtils.isPointInPolygon(Double.valueOf(houseListBean.getLatitude()),
                                        Double.valueOf(houseListBean.getLongitude()), list_scope)) {
                                    list_houseList.add(houseListBean);
                                }
                            }
                        } else {
                            list_houseList.add(houseListBean);
                        }
                    }
                    // If the scope filters out every recommended house, the pager still receives
                    // an empty list and the header stays visible.
                    viewPager.setData(list_houseList, null);
                } else {
                    headerView.findViewById(com.alrolix.house.R.id.houseList_layout_indicator).setVisibility(View.GONE);
                    headerView.findViewById(com.alrolix.house.R.id.houseList_header_houseView).setVisibility(View.GONE);
                    headerView.findViewById(com.alrolix.house.R.id.houseList_header_viewPager).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_school_house_list;
    }

    public void loadSchoolHouse(Map<String, String> map, List<LatLng> scope) {
        // A null map returns at once, leaving the previous scope and parameters in place.
        if (map == null) {
            return;
        }
        this.list_scope = scope;
        // Clearing first drops keys from an earlier call, and copying the entries means later
        // offset and limit writes never reach the caller's map.
        this.map.clear();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            this.map.put(entry.getKey(), entry.getValue());
        }
        // The requests themselves are left to refreshLayout.autoRefresh(); setListeners registers
        // this fragment as its refresh listener.
        refreshLayout.autoRefresh();
    }
}
