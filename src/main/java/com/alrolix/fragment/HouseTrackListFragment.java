/*
 * Lists the tracked houses of one type in a pull-to-refresh vertical list, and lets the user open
 * a house or stop tracking it. initView must find the recycler and the refresh layout before
 * setListeners configures them and before loadData reads the type argument and starts a refresh.
 * Each refresh asks MainHomeViewModel for that type's list and replaces the list contents in
 * place. The delete button calls the cancel API, and the row is removed only after that call
 * succeeds. The list is shared by the adapter, the click handlers and both network callbacks.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.adapter.HouseTrackListVerticalAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseTrackListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.viewmodel.MainHomeViewModel;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class HouseTrackListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private List<HouseTrackListBean> list = new ArrayList<>();
    private MyRecyclerView recyclerView;
    private HouseTrackListVerticalAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Tracking type taken from the "type" argument and passed unchanged to the view model. It
     * stays null when the argument was null or empty.
     */
    private String type;

    /**
     * The bean is captured when the tap happens; on success it is removed from where it now sits,
     * and nothing is removed when a refresh has replaced it before the response arrives.
     */
    private void cancelHouseTrack(final HouseTrackListBean bean) {
        showLoading();
        HouseApi.getInstance().houseTrackCancel(0, bean.getProperty_id(), new HttpListener() {
            @Override
            public <T> void HttpSucceed(int requestCode, String resultStr, Headers headers, T result) {
                dismissLoading2();
                if (bean == null) {
                    return;
                }
                // Removed and notified at the bean's current index; the two must agree
                // or the rows go out of step.
                int index = list.indexOf(bean);
                if (index < 0) {
                    return;
                }
                list.remove(index);
                adapter.notifyItemRemoved(index);
            }

            @Override
            public void HttpFail(int requestCode) {
                dismissLoading2();
            }
        });
    }

    public static HouseTrackListFragment newInstance(String type) {
        HouseTrackListFragment fragment = new HouseTrackListFragment();
        Bundle bundle = new Bundle();
        // A null or empty type is left out of the bundle, so loadData then reads null.
        if (!TextUtils.isEmpty(type)) {
            bundle.putString("type", type);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        recyclerView.setShowFirstDivider(true);
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));
        adapter = new HouseTrackListVerticalAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(getActivity())
                .inflate(R.layout.include_no_data, null));
        // The empty view is held back until the first successful load, so a blank list during the
        // initial refresh does not show the no-data layout. loadSucceed turns it on.
        adapter.isUseEmpty(false);
        adapter.setHeaderAndEmpty(true);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap can report a position that is no longer in the list after a refresh has
                // shrunk it. Out-of-range positions and null entries are ignored.
                if (null == list
                        || position >= list.size()
                        || null == list.get(position)) {
                    return;
                }
                HouseTrackListBean bean = list.get(position);
                PropertyDetails.start(getContext(), bean.getId(), null);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (null == list
                        || position >= list.size()
                        || null == list.get(position)) {
                    return;
                }
                // Only the delete button inside a row triggers untracking; taps on other child
                // views are ignored. The id comes from a different R class than the layout's.
                if (view.getId() == com.alrolix.house.R.id.house_track_list_item_pic_btn_delete) {
                    cancelHouseTrack(list.get(position));
                }
            }
        });
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) getView().findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) getView().findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // The view model is scoped to this fragment, so repeated refreshes reuse one instance.
        // Each refresh registers a new observer with this fragment as the lifecycle owner.
        MainHomeViewModel viewModel = ViewModelProviders.of(this).get(MainHomeViewModel.class);
        viewModel.getUserEstimateList(type).observe(this, new AlrolixObserver<HouseTrackListBean[]>() {
            @Override
            protected void onFail(String errMsg) {
                // On failure only the spinner stops, and the current rows stay.
                refreshLayout.setRefreshing(false);
            }

            @Override
            protected void onStart() {

            }

            @Override
            protected void loadSucceed(String tag, HouseTrackListBean[] result) {
                // A successful load replaces all rows with the result in order, so a locally
                // deleted row reappears only if the server still returns it.
                adapter.isUseEmpty(true);
                refreshLayout.setRefreshing(false);
                list.clear();
                for (HouseTrackListBean bean : result) {
                    list.add(bean);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected int getContentViewId() {
        return R.layout.layout_pulltorefresh_recycler;
    }
}
