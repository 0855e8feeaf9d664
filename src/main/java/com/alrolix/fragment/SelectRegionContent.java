/*
 * Pull-to-refresh list of regions; tapping one opens SelectSuburb with that region, the type id,
 * the isMore flag and any preselected areas from the arguments. loadData reads the arguments,
 * defaults typeId to "1" and starts a refresh; onRefresh calls loadRegion, which uses the cached
 * "JSON_REGION" text shared with SelectDistrictContent or fetches and caches it for seven days,
 * and setData fills the list. The empty view stays off until the first setData, so it does not
 * appear before any data has arrived.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.location.SelectSuburb;
import com.alrolix.adapter.SelectRegionAdapter;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.RegionBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.view.EmptyView;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class SelectRegionContent extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private List<RegionBean> list = new ArrayList<>();
    private SelectRegionAdapter adapter;
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private String typeId;
    private boolean isMore = true;
    /**
     * Areas already chosen, passed unchanged to SelectSuburb; null when the caller gave none.
     */
    private List<SearchAreaDb> list_select;

    private void loadRegion() {
        String jsonRegion = ACache.get("JSON").getAsString("JSON_REGION");
        if (TextUtils.isEmpty(jsonRegion)) {
            // On failure only the refresh spinner stops; the list and the empty view setting are
            // left as they were.
            HouseApi.getInstance().locationList(0, RegionBean[].class, new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                    if (getView() == null) return;
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public <T> void HttpSucceed(int requestCode, String successJson, Headers headers, T successList) {
                    if (getView() == null) return;
                    RegionBean[] regionBeans = (RegionBean[]) successList;
                    setData(regionBeans);
                    ACache.get("JSON").put("JSON_REGION", successJson, 604800);
                }
            });
        } else {
            RegionBean[] regionBeans = AlroLixHttpUtils.getBean(jsonRegion
                    , RegionBean[].class);
            setData(regionBeans);
        }
    }

    /**
     * isMore is true for every typeId except "-99999": newInstance("1") passes true,
     * newInstance("-99999") passes false.
     */
    public static SelectRegionContent newInstance(String typeId) {
        return newInstance(typeId, !TextUtils.equals(typeId, "-99999"));
    }

    public static SelectRegionContent newInstance(String typeId, boolean isMore) {
        return newInstance(typeId, isMore, null);
    }

    /**
     * An empty typeId or null list is left out of the arguments, while isMore is always stored.
     * The list is cast to Serializable, so a list type that is not Serializable throws
     * ClassCastException here.
     */
    public static SelectRegionContent newInstance(String typeId, boolean isMore, List<SearchAreaDb> list) {
        SelectRegionContent fragment = new SelectRegionContent();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(typeId)) {
            bundle.putString("typeId", typeId);
        }
        if (list != null) {
            bundle.putSerializable("list", (Serializable) list);
        }
        bundle.putBoolean("isMore", isMore);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stops the spinner and enables the empty view before checking the array, so even a null
     * response ends the refresh; a null array keeps the old list, and null entries are dropped.
     */
    private void setData(RegionBean[] regionBeans) {
        if (getView() == null) return;
        refreshLayout.setRefreshing(false);
        adapter.isUseEmpty(true);
        if (regionBeans == null) return;
        list.clear();
        for (RegionBean regionBean : regionBeans) {
            if (regionBean != null) {
                list.add(regionBean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new SelectRegionAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(EmptyView.inflater(getActivity()));
        // Off until setData runs, so the empty view does not show over the list before the first
        // response.
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (getView() == null) return;
                if (list == null || position >= list.size()) return;
                RegionBean regionBean = list.get(position);
                SelectSuburb.start(getActivity(), regionBean.getId(), regionBean.getName(), typeId, isMore, list_select);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_pulltorefresh_recycler;
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) getView().findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) getView().findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            typeId = getArguments().getString("typeId");
            // isMore falls back to true when the argument is missing.
            isMore = getArguments().getBoolean("isMore", true);
            list_select = (List<SearchAreaDb>) getArguments().getSerializable("list");
        }
        if (TextUtils.isEmpty(typeId)) {
            typeId = "1";
        }
        // Starts a refresh rather than calling loadRegion directly; setData and the failure path
        // both end it with setRefreshing(false).
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadRegion();
    }
}
