/*
 * Lists roomie posts for the listing's suburb in a paged list without pull-to-refresh. loadData
 * observes the house from the activity's shared HouseDetailsViewModel; on every house it takes the
 * suburb and reloads from page 0. The adapter's load-more callback raises page and calls load.
 * load sends the request, and its callbacks either replace the list (page 0) or append to it. A
 * tap opens the linked house when it has an id and status "1", otherwise the poster's profile.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.adapter.RoomieListAdapter;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.RoomieListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.viewmodel.HouseDetailsViewModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * The roomie tab of HouseDetailsNew: people looking for flatmates in the listing's suburb
 * (flatmates/list), paged by ten. Written by h8b for HouseDetailsNew.
 */
public class HouseRoomieFragment extends BaseFragment {
    private final List<RoomieListBean> list = new ArrayList<>();
    private RoomieListAdapter adapter;
    private MyRecyclerView recyclerView;
    /**
     * Zero-based page of the last request; raised before a load-more request and lowered again
     * when a later page fails.
     */
    private int page = 0;
    /**
     * Zero or less sends the request without a suburb filter.
     */
    private int suburbId;

    public static HouseRoomieFragment newInstance(String houseId, String houseType) {
        HouseRoomieFragment fragment = new HouseRoomieFragment();
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        bundle.putString("houseType", houseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_pulltorefresh_recycler;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        // Swipe refresh is disabled; new data comes only from house updates and load-more.
        findViewById(R.id.pullToRefresh_swipeLayout).setEnabled(false);
    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        adapter = new RoomieListAdapter(list);
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false));
        // The empty view stays off until the first page has answered, so no "no data" shows while
        // loading.
        adapter.isUseEmpty(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> {
            page++;
            load();
        }, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps on positions beyond the list, such as the load-more footer.
                if (getActivity() == null || position >= list.size() || list.get(position) == null) return;
                RoomieListBean bean = list.get(position);
                // A house needs an id and status "1" to be opened; anything else goes to the
                // user's page.
                if (bean.getHouse() != null && !TextUtils.isEmpty(bean.getHouse().getHouse_id())
                        && TextUtils.equals(bean.getHouse().getStatus(), "1")) {
                    HouseDetails.start(getActivity(), bean.getHouse().getHouse_id());
                } else {
                    FeedUserDetails.start(getActivity(), bean.getUser_id());
                }
            }
        });
    }

    @Override
    protected void loadData() {
        new ViewModelProvider(requireActivity()).get(HouseDetailsViewModel.class).getHouseDetails()
                .observe(getViewLifecycleOwner(), (HouseDetailsBean bean) -> {
                    if (bean == null) return;
                    suburbId = bean.getSuburb_id();
                    // A new house restarts from the first page.
                    page = 0;
                    load();
                });
    }

    private void load() {
        Map<String, String> map = new HashMap<>();
        if (suburbId > 0) map.put("suburbId", String.valueOf(suburbId));
        // The page is captured at send time, so the response knows whether it answers the first
        // page even if page has moved meanwhile.
        final int requested = page;
        RoomieApi.roomieList(0, map, requested, RoomieListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int tag) {
                // A failed first page leaves page at 0; a failed later page goes back one, so
                // failing page 2 sets page to 1 and the next load-more asks for 2 again.
                if (requested > 0) page--;
                adapter.loadMoreFail();
            }

            @Override
            public <T> void HttpSucceed(int tag, String msg, Headers headers, T data) {
                // Responses that arrive after the view is gone are dropped.
                if (getView() == null || getActivity() == null) return;
                RoomieListBean[] beans = (RoomieListBean[]) data;
                // The first page replaces the list and turns on the empty view; later pages
                // append.
                if (requested == 0) {
                    list.clear();
                    adapter.isUseEmpty(true);
                }
                if (beans != null) {
                    for (RoomieListBean bean : beans) {
                        if (bean != null) list.add(bean);
                    }
                }
                // The count includes null entries, and is 0 when the array is null.
                LoadMoreUtils.FinishLoading(beans == null ? 0 : beans.length, adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
