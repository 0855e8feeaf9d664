/*
 * Shows the user's house browsing history as a paged, pull-to-refresh list fetched from
 * UserApi.historyHouseList. A refresh resets page to 0 and replaces the list; each load-more
 * request increments page and appends, and a failed load-more steps page back so the same page is
 * asked for again. The network callbacks read both the shared list and the adapter, so
 * setListeners must have built the adapter before getData runs. When imCallback is set, tapping an
 * entry hands its id, picture, type and title back to the host activity as a result and closes it.
 */
package com.alrolix.activity.history;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.HouseListAdapter;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.HistoryBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class HouseHistory extends BaseFragment implements SwipeRefreshLayout
        .OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * When true, a tapped entry is returned to the calling activity as a result; when false, taps
     * do nothing in this fragment.
     */
    private boolean imCallback = false;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_pulltorefresh_recycler;
    }

    public static HouseHistory newInstance() {
        HouseHistory fragment = new HouseHistory();
        return fragment;
    }

    public void setImCallback(boolean imCallback) {
        this.imCallback = imCallback;
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R
                .id.pullToRefresh_swipeLayout);
    }


    @Override
    protected void loadData() {
        // Asks the swipe layout to refresh instead of calling getData directly; the page reset to
        // 0 lives in onRefresh, the listener registered on that layout in setListeners.
        refreshLayout.autoRefresh();
    }

    private HouseListAdapter adapter;
    /**
     * Zero-based page index sent to the server: 0 means a fresh load that replaces the list,
     * anything higher appends.
     */
    private int page = 0;
    /**
     * Backing list handed to HouseListAdapter in setListeners; the callbacks change it in place
     * and then notify the adapter, so it must never be reassigned.
     */
    private List<HouseListBean> list = new ArrayList<>();

    /**
     * Requests the page currently stored in page; the callback reads page again when the response
     * arrives, so a refresh or load-more that changes page in the meantime changes how that
     * response is applied.
     */
    private void getData() {
        UserApi.getInstance().historyHouseList(0, page, HistoryBean[].class, new
                HttpListener() {
                    @Override
                    public <T> void HttpSucceed(int tag, String msg, Headers
                            headers, T object) {
                        HistoryBean[] data = (HistoryBean[]) object;
                        if (page == 0) {
                            list.clear();
                            // Enabled only after the first real response, so the no-data view
                            // cannot show before any data has loaded.
                            adapter.isUseEmpty(true);
                            refreshLayout.setRefreshing(false);
                            for (HistoryBean bean : data) {
                                // Each history record wraps a house; the house is tagged with the
                                // record's id, and the project and recommended flags are forced
                                // off before it is listed.
                                bean.getHouse_search().setHistoryId(bean.getId());
                                bean.getHouse_search().setIs_project(false);
                                bean.getHouse_search().setIs_recommended(false);
                                list.add(bean.getHouse_search());
                            }
                            // Given this page's item count, for example 0 when the page came back
                            // empty; both branches end with the same call.
                            LoadMoreUtils.FinishLoading(data.length, adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            for (HistoryBean bean : data) {
                                bean.getHouse_search().setHistoryId(bean.getId());
                                bean.getHouse_search().setIs_project(false);
                                bean.getHouse_search().setIs_recommended(false);
                                list.add(bean.getHouse_search());
                            }
                            LoadMoreUtils.FinishLoading(data.length, adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void HttpFail(int error) {
                        // A failed first page just stops the spinner and keeps whatever the list
                        // already held.
                        if (page == 0) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            // Rolls back the increment from onLoadMoreRequested: a failed request
                            // for page 3 leaves page at 2, so the next load-more asks for 3 again.
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }


    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        // The adapter wraps the same list instance that getData fills.
        adapter = new HouseListAdapter(list);
        recyclerView.setAdapter(adapter);
        View mLoadView = LayoutInflater.from(getActivity()).inflate(R
                .layout.include_no_data, null, false);
        adapter.setEmptyView(mLoadView);
        // Starts with the empty view off; the page 0 branch in getData turns it on.
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View
                    view, int position) {
                // Ignores positions past the data, such as a footer row, and taps that arrive
                // after the fragment has detached.
                if (position >= list.size() || getContext() == null || getActivity() == null) {
                    return;
                }
                HouseListBean houseListBean = list.get(position);
                if (houseListBean == null) {
                    return;
                }
                if (imCallback) {
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent();

                    intent.putExtra("houseId", String.valueOf(houseListBean.getId()));
                    // Picture and type are added only when present, so the receiver must treat
                    // housePic and houseType as optional; houseId and houseTitle are always put.
                    if (!TextUtils.isEmpty(houseListBean.getPic())) {
                        intent.putExtra("housePic", houseListBean.getPic());
                    }
                    if (houseListBean.getType() != null) {
                        intent.putExtra("houseType", String.valueOf(houseListBean.getType().getCh()));
                    }
                    intent.putExtra("houseTitle", houseListBean.getTeaser());
                    // Returns RESULT_OK with the chosen house and finishes the host activity, then
                    // plays its close animation when it is a BaseActivity.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).closeActivityAnim();
                    }
                }
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // Advances to the next page; HttpFail undoes this on error.
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        // A pull-down always restarts from the first page, which clears and refills the list on
        // success.
        page = 0;
        getData();
    }
}
