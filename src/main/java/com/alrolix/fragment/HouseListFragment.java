/*
 * Shows a paged, pull-to-refresh list of house listings for the search held by the hosting
 * HouseListActivity, reading that activity's request map and search bean on every load. A refresh
 * resets paging and reloads the list through HouseViewModel, along with the new-listing counter,
 * the recommendation pager and the other header views. Load-more advances the page, and LiveData
 * observers write each result into HouseListAdapter. For the type ids "-99994" and "-99996", the
 * fragment walks a chain of real type ids, paging through each one in turn and appending the
 * results; page and realTypeId act as the shared cursor. After each page, label rows are inserted
 * where the listing type changes.
 */
package com.alrolix.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.house.viewmodel.HouseViewModel;
import com.alrolix.activity.property.claim.ClaimHome;
import com.alrolix.adapter.HouseListAdapter;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.RecyclerScrolledListener;
import com.alrolix.baseutils.model.HouseFilterFlowType;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.HouseListUtils;
import com.alrolix.baseutils.view.EmptyView;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.view.HouseListAgentView;
import com.alrolix.view.HouseListAroundView;
import com.alrolix.view.HouseListSavedView;
import com.alrolix.view.HouseListSuburbView;
import com.alrolix.view.HouseViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class HouseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    public static HouseListFragment newInstance() {
        return new HouseListFragment();
    }

    /**
     * Zero-based page within the current realTypeId. The request offset is page * pageSize, and
     * page goes back to 0 on refresh and whenever a chained search moves to its next type id.
     */
    private int page = 0;
    /**
     * When true, requests carry the search bean's listTime, so only listings newer than it are
     * loaded. The new-count button sets it; the back button or a scroll-to-top refresh clears it.
     */
    private boolean isLoadListTime = false;
    /**
     * Type id actually sent for the chained searches "-99994" and "-99996". It is reset to "1" on
     * every refresh and advanced by loadMoreTask.
     */
    private String realTypeId = "1";
    /**
     * A page shorter than this is treated as the last page of the current type.
     */
    private int pageSize = 20;

    /**
     * Optional; scroll callbacks are dropped while it is null.
     */
    private RecyclerScrolledListener scrolledListener;
    private HouseViewModel viewModel;
    private HouseListAdapter adapter;
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;

    private View headerView, claimView, btn_new_count, btn_back_new_count;
    private HouseViewPager viewPager;

    private TextView tv_new_count, tv_back_new_count;
    private TextView tv_count;

    private HouseListAgentView agentView;
    private HouseListAroundView aroundView;
    private HouseListSuburbView suburbView;
    private HouseListSavedView savedView;

    /**
     * Releases the adapter's banner and native ad views, and does nothing if the adapter was never
     * created.
     */
    private void destroyGoogleAd() {
        if (adapter == null) {
            return;
        }
        adapter.destroyAdView();
        adapter.destroyNativeAdView();
    }

    /**
     * Builds the list request from the activity's map, or returns null when the host is not a
     * HouseListActivity. Paging is added as offset and limit; for example, page 2 gives offset 40
     * and limit 20. Keys are put straight into the map the activity returns.
     */
    private Map<String, String> getRequestMap() {
        if (getActivity() == null) {
            return null;
        }
        if (getActivity() instanceof HouseListActivity) {
            Map<String, String> map = ((HouseListActivity) getActivity()).getRequestMap();
            if (isLoadListTime && getSearchBean() != null && !TextUtils.isEmpty(getSearchBean().getListTime())) {
                map.put("listTime", getSearchBean().getListTime());
            }
            map.put("offset", String.valueOf(page * pageSize));
            map.put("limit", String.valueOf(pageSize));

            // Chained searches never send their own id; the current realTypeId goes out in its
            // place.
            if (TextUtils.equals(map.get("typeId"), "-99994")
                    || TextUtils.equals(map.get("typeId"), "-99996")) {
                map.put("typeId", realTypeId);
            }
            return map;
        }
        return null;
    }

    /**
     * Search bean of the hosting HouseListActivity, or null for any other host.
     */
    private MainSearchBean getSearchBean() {
        if (getActivity() == null) {
            return null;
        }
        if (getActivity() instanceof HouseListActivity) {
            return ((HouseListActivity) getActivity()).getSearchBean();
        }
        return null;
    }

    /**
     * Stops the spinner only if one is showing, and only then allows the empty view. onRefresh
     * turns the empty view off so it does not appear while the first page is still loading.
     */
    private void inspectRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);

            adapter.isUseEmpty(true);
        }
    }

    /**
     * True when the chain is still on its first type id, which means page 0 should replace the
     * list rather than append to it. Non-chained types always count as first. Expects a non-null
     * search bean.
     */
    private boolean isFirstMoreTask() {
        if (TextUtils.equals(getSearchBean().getTypeId(), "-99996")) {
            return HouseListUtils.INSTANCE.getTaskHouseDevelopment().indexOf(realTypeId) == 0;
        } else if (TextUtils.equals(getSearchBean().getTypeId(), "-99994")) {
            return HouseListUtils.INSTANCE.getTaskHouseAll().indexOf(realTypeId) == 0;
        }
        return true;
    }

    private void loadHouseRecommendList() {
        // Fills the recommendation pager header; an error or an empty array hides that header.
        HouseApi.getInstance().houseRecommendList(0, getRequestMap(), HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int errorNo) {
                notifyHeaderViewVisibility(View.GONE);
            }

            @Override
            public void HttpSucceed(int resultCode, String resultString, Headers headers, Object resultData) {
                // The response can arrive after the fragment's view is gone, in which case nothing
                // is touched.
                if (getActivity() == null || getView() == null || headerView == null) {
                    return;
                }
                HouseListBean[] jsonObject = (HouseListBean[]) resultData;
                if (jsonObject == null || jsonObject.length == 0) {
                    notifyHeaderViewVisibility(View.GONE);
                    return;
                }
                notifyHeaderViewVisibility(View.VISIBLE);
                // Null entries are dropped before the pager gets the list, and the auto-advance
                // timer starts once the data is set.
                List<HouseListBean> data = new ArrayList<>();
                for (HouseListBean i : jsonObject) {
                    if (i != null) {
                        data.add(i);
                    }
                }
                viewPager.setData(data, getSearchBean());
                viewPager.startImageTimerTask();
            }
        });
    }

    /**
     * Advances a chained search after its current type returned a short page. For example, with a
     * chain of three ids and realTypeId at index 1, it moves to index 2 and requests page 0 of
     * that type. At index 2, the last one, it stops the spinner and ends load-more instead.
     */
    private void loadMoreTask(List<String> list, int size) {
        int index = list.indexOf(realTypeId);
        if (index == list.size() - 1) {
            inspectRefreshing();
            adapter.loadMoreEnd(false);
        } else {
            page = 0;
            realTypeId = list.get(index + 1);
            viewModel.getHouseList(getRequestMap(), getSearchBean() != null
                    && TextUtils.equals(getSearchBean().getTypeId(), "-99994"), true);
        }
    }

    /**
     * Writes the total-count sentence into the count header, taking the type label from the search
     * type id; in the default case, project searches get a different label. The location text is
     * the single label, or the first label plus the count, so two locations give the first label
     * followed by 等2个位置.
     */
    private void notifyCount(String count) {
        MainSearchBean searchBean = getSearchBean();
        if (tv_count != null && searchBean != null) {
            String type = "";
            switch (searchBean.getTypeId()) {
                default:
                    type = "房屋买卖信息";
                    if (searchBean.isProject()) {
                        type = "全新房信息";
                    }
                    break;
                case "-99991":
                    type = "全新房信息";
                    break;
                case "5":
                case "-1":
                    type = "租房信息";
                    break;
                case "3":
                    type = "农场买卖信息";
                    break;
                case "2":
                    type = "商业买卖信息";
                    break;
                case "6":
                    type = "商业租赁信息";
                    break;
                case "4":
                    type = "生意买卖";
                    break;
                case "-99996":
                    type = "房产开发信息";
                    break;
                case "-100":
                    type = "房屋估价信息";
                    break;
                case "-99994":
                    type = "房屋信息";
                    break;
            }

            if (searchBean.getList().isEmpty()) {
                tv_count.setText(Html.fromHtml(String.format("共找到<b>%s</b>套%s。", count, type)));
            } else {
                String location;
                if (searchBean.getList().size() == 1) {
                    location = searchBean.getList().get(0).getLabel();
                } else {
                    location = String.format("%s等%s个位置", searchBean.getList().get(0).getLabel(), searchBean.getList().size());
                }
                String am = searchBean.isAround() ? "周边" : "";
                tv_count.setText(Html.fromHtml(String.format("共找到<b>%s</b>套%s%s的%s。", count, location, am, type)));
            }

            // While the back-to-all button is showing, the count line stays hidden as onClick left
            // it. Otherwise it is hidden only for around searches.
            if (btn_back_new_count.getVisibility() != View.VISIBLE) {
                tv_count.setVisibility(searchBean.isAround() ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void notifyHeaderViewVisibility(int visibility) {
        notifyHeaderViewVisibility(headerView, visibility);
    }

    /**
     * Asks the server how many listings are newer than the saved listTime and shows the new-count
     * button when that number is above 0. It is skipped while only new listings are already being
     * viewed, and the button is hidden when no listTime is stored.
     */
    private void notifyNewCount() {
        MainSearchBean searchBean = getSearchBean();
        if (searchBean != null && !isLoadListTime) {
            String last_listTime = searchBean.getListTime();
            if (TextUtils.isEmpty(last_listTime)) {
                btn_new_count.setVisibility(View.GONE);
            } else {
                Map<String, String> map = getRequestMap();
                if (map == null) {
                    return;
                }
                // This request adds dataType "2" and the saved listTime, and only the count field
                // of its JSON response is read.
                map.put("dataType", "2");
                map.put("listTime", last_listTime);

                HouseApi.getInstance().houseList(0, map, new HttpListener() {
                    @Override
                    public void HttpFail(int errorNo) {
                        btn_new_count.setVisibility(View.GONE);
                    }

                    @Override
                    public <T> void HttpSucceed(int resultCode, String resultString, Headers headers, T resultData) {
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(resultString);
                            int count = jsonObject.getInt("count");
                            tv_new_count.setText(String.valueOf(count));
                            btn_new_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

                            // Once the count is shown, the stored new-listing number for this
                            // search history entry is reset to "0".
                            SearchHistoryDbUtils.updateSearchHistoryListTimeNewNum(searchBean.getDbId(), "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                            btn_new_count.setVisibility(View.GONE);
                        }
                    }
                });

                // Sets the back button's text now, so it is ready if the user taps the new-count
                // button.
                if (searchBean.getList().isEmpty()) {
                    tv_back_new_count.setText("查看所有的搜索结果");
                } else {
                    tv_back_new_count.setText(String.format("查看所有%s等的搜索结果", searchBean.getList().get(0).getLabel()));
                }
            }
        }
    }

    private void refreshParentData() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof HouseListActivity) {
            ((HouseListActivity) getActivity()).refreshData(false);
        }
    }

    private void removeFilter(HouseFilterFlowType flowType) {
        if (getActivity() == null || getView() == null) {
            return;
        }
        if (flowType == null) {
            return;
        }
        if (getSearchBean() == null) {
            return;
        }
        MainSearchBean bean = getSearchBean();
        if (flowType == HouseFilterFlowType.LOCATION) {
            bean.getList().clear();
        }
        if (flowType == HouseFilterFlowType.CATEGORY) {
            bean.setFilter(HouseListUtils.INSTANCE.removeFilter(bean.getFilter(), "ptn", "ptrn"));
            bean.setFilterCategoryLabel("");
        }
        if (flowType == HouseFilterFlowType.DOOR) {
            bean.setFilter(HouseListUtils.INSTANCE.removeFilter(bean.getFilter(), "bern", "barn", "pkn"));
        }
        if (flowType == HouseFilterFlowType.PRICE) {
            bean.setFilter(HouseListUtils.INSTANCE.removeFilter(bean.getFilter(), "prn", "prrn", "prcsn", "prcln", "prbn"));
            bean.setFilterPriceLabel("");
        }
    }

    private void savedSearch() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof HouseListActivity) {
            ((HouseListActivity) getActivity()).savedSearch();
        }
    }

    private void showSortWindow() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof HouseListActivity) {
            ((HouseListActivity) getActivity()).showSortWindow();
        }
    }

    /**
     * Builds the adapter and its headers, wires up the refresh, load-more and scroll callbacks,
     * and subscribes to the view model. It does nothing without an activity.
     */
    @Override
    protected void setListeners() {
        if (getActivity() == null) {
            return;
        }
        recyclerView.setVertical();
        List<HouseListBean> data = new ArrayList<>();
        adapter = new HouseListAdapter(data);
        recyclerView.setAdapter(adapter);
        View headerView_count = LayoutInflater.from(getActivity()).inflate(R.layout.header_house_list_count, null, false);
        adapter.addHeaderView(headerView_count);
        // Headers stay visible while the empty view shows.
        adapter.setHeaderAndEmpty(true);

        tv_count = headerView_count.findViewById(R.id.tv_count);
        tv_new_count = headerView_count.findViewById(R.id.tv_new_count);
        btn_new_count = headerView_count.findViewById(R.id.btn_new_count);
        tv_back_new_count = headerView_count.findViewById(R.id.tv_back_new_count);
        btn_back_new_count = headerView_count.findViewById(R.id.btn_back_new_count);

        // The header views are registered as lifecycle observers of this fragment.
        suburbView = new HouseListSuburbView(getActivity());
        getLifecycle().addObserver(suburbView);
        adapter.addHeaderView(suburbView);
        agentView = new HouseListAgentView(getActivity());
        getLifecycle().addObserver(agentView);
        aroundView = new HouseListAroundView(getActivity());
        getLifecycle().addObserver(aroundView);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_house_list, null, false);
        adapter.addHeaderView(headerView);
        claimView = LayoutInflater.from(getActivity()).inflate(R.layout.header_house_list_claim, null, false);
        claimView.findViewById(R.id.layout_claim).setOnClickListener(v -> {
            ClaimHome.Companion.start(getActivity());
        });
        // Each index-0 insert goes above the headers added before it, so the final order from the
        // top is placeholder, claim, agent, around, count, suburb, then the recommendation pager.
        adapter.addHeaderView(aroundView, 0);
        adapter.addHeaderView(agentView, 0);
        adapter.addHeaderView(claimView, 0);
        adapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.header_placeholder, null, false), 0);
        adapter.setEmptyView(EmptyView.inflater(getActivity()));
        // The empty view stays off until inspectRefreshing ends a refresh, so an empty list does
        // not flash it during the first load.
        adapter.isUseEmpty(false);
        // Load-more is requested when 10 items remain below the visible ones.
        adapter.setPreLoadNumber(10);

        viewPager = headerView.findViewById(R.id.houseList_header_viewPager);
        viewPager.setIndicatorLayout(headerView.findViewById(R.id.houseList_layout_indicator));

        btn_new_count.setOnClickListener(this);
        btn_back_new_count.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);

        // Forwards the scroll state and the first visible position to the listener set through
        // setRecyclerScrolledListener, and does nothing when none is set.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrolledListener == null) {
                    return;
                }
                scrolledListener.onRecyclerViewScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrolledListener == null) {
                    return;
                }
                // The first visible position is reported only when the layout manager is a
                // LinearLayoutManager.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    scrolledListener.onRecyclerViewScrolled(pos);
                }
            }
        });

        viewModel = new ViewModelProvider(this).get(HouseViewModel.class);
        viewModel.getHousesCount().observe(this, this::notifyCount);
        // Page 0 replaces the list, except in a chained search past its first type id, where each
        // new type's first page is appended after the earlier types.
        viewModel.getHousesData().observe(this, list -> {
            if (page == 0) {
                if (TextUtils.equals(getSearchBean().getTypeId(), "-99996")
                        || TextUtils.equals(getSearchBean().getTypeId(), "-99994")) {
                    // The spinner is not stopped here. For chained searches it stops when a full
                    // page arrives or when the chain ends.
                    if (isFirstMoreTask()) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }
                } else {
                    inspectRefreshing();
                    adapter.setNewData(list);
                }
            } else {
                adapter.addData(list);
            }
            // Labels are rebuilt over the whole list after each page.
            setListLabel();
            // A short page, such as 7 of 20, means the current type is exhausted: chained searches
            // move to their next type id, and all others end load-more.
            if (list.size() < pageSize) {
                if (TextUtils.equals(getSearchBean().getTypeId(), "-99996")) {
                    loadMoreTask(HouseListUtils.INSTANCE.getTaskHouseDevelopment(), list.size());
                } else if (TextUtils.equals(getSearchBean().getTypeId(), "-99994")) {
                    loadMoreTask(HouseListUtils.INSTANCE.getTaskHouseAll(), list.size());
                } else {
                    adapter.loadMoreEnd(false);
                }
            } else {
                // A full page means more may follow, so load-more is re-armed.
                inspectRefreshing();
                adapter.loadMoreComplete();
            }

        }, throwable -> {
            // If page 0 fails, the spinner is stopped. If page 0 of a later type in a chain or a
            // later page fails, the page number is rolled back so the next load-more retries the
            // same offset.
            if (page == 0) {
                // In a chained search past its first type, page drops from 0 to -1 here. The next
                // onLoadMoreRequested raises it back to 0 and asks for offset 0 of the same
                // realTypeId.
                inspectRefreshing();
                if (getSearchBean() != null && !isFirstMoreTask()) {
                    page--;
                    adapter.loadMoreFail();
                }
            } else {
                page--;
                adapter.loadMoreFail();
            }
        }, () -> {

        });
    }

    @Override
    protected int getContentViewId() {
        return com.nzme.uikit.R.layout.layout_pulltorefresh_recycler;
    }

    @Override
    protected void initView() {
        recyclerView =  findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
        refreshLayout =  findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
    }

    public void notifySearchView(int visibility) {
        if (savedView == null || getView() == null || getActivity() == null) {
            return;
        }
        savedView.setSavedVisibility(visibility);
    }

    /**
     * The new-count button switches to new-listings mode: the count line and the button itself are
     * hidden, the back button is shown, and the list reloads with listTime in the request.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_new_count) {
            tv_count.setVisibility(View.GONE);
            btn_new_count.setVisibility(View.GONE);
            btn_back_new_count.setVisibility(View.VISIBLE);
            isLoadListTime = true;
            refreshData(false);
        } else if (id == R.id.btn_back_new_count) {
            // Leaving new-listings mode stamps the current time as listTime in both the bean and
            // the search history, so later new counts start from now.
            MainSearchBean searchBean = getSearchBean();
            if (searchBean != null) {
                String date = DateUtils.getNowDate();
                searchBean.setListTime(date);
                SearchHistoryDbUtils.updateSearchHistoryListTime(searchBean.getDbId(), date);
            }
            tv_count.setVisibility(View.VISIBLE);
            btn_back_new_count.setVisibility(View.GONE);
            isLoadListTime = false;
            refreshData(false);
        }
    }

    /**
     * Stops the pager timer, detaches the pager header and releases the adapter's ad views before
     * the base teardown.
     */
    @Override
    public void onDestroy() {
        if (viewPager != null) {
            viewPager.clearImageTimerTask();
        }
        if (adapter != null && headerView != null) {
            adapter.removeHeaderView(headerView);
        }
        destroyGoogleAd();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The pager timer is paused while hidden and resumed when shown, but only when the pager
        // has items.
        if (viewPager != null && viewPager.getList() != null
                && !viewPager.getList().isEmpty()) {
            if (hidden) {
                viewPager.stopImageTimerTask();
            } else {
                viewPager.startImageTimerTask();
            }
        }
    }

    /**
     * Advances one page of the current realTypeId. The second argument tells the view model
     * whether the search type is "-99994".
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        viewModel.getHouseList(getRequestMap(), getSearchBean() != null && TextUtils.equals(getSearchBean().getTypeId(), "-99994"), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewPager != null) {
            viewPager.stopImageTimerTask();
        }
    }

    /**
     * Cancels requests still pending in this fragment and in the view model, resets paging and the
     * chain cursor, then reloads the list, the new count and every header for the current search.
     */
    @Override
    public void onRefresh() {
        cancelHttpRequest();
        viewModel.cancelHttpRequest();
        // The empty view is kept off until the first page ends the refresh.
        adapter.isUseEmpty(false);

        page = 0;
        realTypeId = "1";
        notifyNewCount();
        // The adapter is given the search type id, or null when there is no search bean.
        adapter.setLocalTypeId(getSearchBean() == null ? null : getSearchBean().getTypeId());
        viewModel.getHouseList(getRequestMap(), getSearchBean() != null
                && TextUtils.equals(getSearchBean().getTypeId(), "-99994"), false);

        if (savedView != null) {
            savedView.loadData(getSearchBean());
        }
        if (agentView != null) {
            agentView.loadData(getSearchBean());
        }
        if (aroundView != null) {
            aroundView.loadData(getSearchBean());
        }
        if (suburbView != null) {
            suburbView.loadData(getSearchBean());
        }
        if (claimView != null && getSearchBean() != null) {
            // The claim header shows only for type id "-100".
            claimView.setVisibility(TextUtils.equals(getSearchBean().getTypeId(), "-100") ? View.VISIBLE : View.GONE);
        }

        if (headerView == null) {
            return;
        }
        // Recommendations load only for unsorted searches whose type id is not "-99", "-100" or
        // "-99994"; otherwise the pager header is hidden.
        if (getSearchBean() != null && TextUtils.isEmpty(getSearchBean().getSort())
                && !TextUtils.equals(getSearchBean().getTypeId(), "-99")
                && !TextUtils.equals(getSearchBean().getTypeId(), "-100")
                && !TextUtils.equals(getSearchBean().getTypeId(), "-99994")) {
            loadHouseRecommendList();
        } else {
            notifyHeaderViewVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewPager != null) {
            viewPager.startImageTimerTask();
        }
    }

    /**
     * Scrolling to the top also leaves new-listings mode. Returns early if the view has not been
     * created yet.
     */
    public void refreshData(boolean scrollToTop) {
        if (refreshLayout == null) {
            return;
        }
        if (scrollToTop) {
            isLoadListTime = false;
            recyclerView.scrollToTop();
        }
        refreshLayout.autoRefresh();
    }

    /**
     * For "-99994" and around searches, inserts a label row (item type 13) before each listing
     * whose type id differs from the listing before it. Agent, ad and native-ad items are skipped
     * and do not break a run, and around searches get the around prefix on the label. Expects a
     * non-null search bean.
     */
    public void setListLabel() {
        boolean isHouseAll = TextUtils.equals(getSearchBean().getTypeId(), "-99994");
        boolean isAround = getSearchBean().isAround();
        if (!isHouseAll && !isAround)
            return;
        Map<Integer, HouseListBean> map = new TreeMap<>();
        List<HouseListBean> data = adapter.getData();
        HouseListBean lastBean = null;
        for (HouseListBean item : data) {
            if (!item.isIs_agent() && !item.is_ad() && item.getAdNative() == null) {
                String label;
                if (isAround) {
                    label = String.format("周边%s", item.getTypeLabel());
                } else {
                    label = item.getTypeLabel();
                }
                // Existing label rows are not labelled again, but they still become lastBean. That
                // way, when this runs after each page, the listing that follows a label with the
                // same type id gets no second label.
                if (item.getItemType() != 13) {
                    // No label is added when the item has no type or its teaser already equals the
                    // label.
                    if (item.getType() != null && !TextUtils.equals(item.getTeaser(), label)) {
                        if (lastBean == null || !TextUtils.equals(lastBean.getType_id(), item.getType_id())) {
                            map.put(data.indexOf(item), new HouseListBean(label, item.getType_id(), 13));
                        }

                    }
                }
                lastBean = item;
            }
        }
        // Insert labels walking backwards over the collected entries
        List<Map.Entry<Integer, HouseListBean>> list = new ArrayList<>(map.entrySet());
        // Inserting from the highest position down keeps the stored positions valid. With labels
        // due at 0 and 5, adding at 5 first leaves index 0 unchanged, whereas adding at 0 first
        // would shift the second target to 6.
        ListIterator<Map.Entry<Integer, HouseListBean>> i = list.listIterator(map.size());
        while (i.hasPrevious()) {
            Map.Entry<Integer, HouseListBean> entry = i.previous();
            adapter.addData(entry.getKey(), entry.getValue());
        }
    }

    public void setRecyclerScrolledListener(RecyclerScrolledListener scrolledListener) {
        this.scrolledListener = scrolledListener;
    }

    /**
     * Hides or shows the given header only while the fragment still has a view.
     */
    private void notifyHeaderViewVisibility(View headerView, int visibility) {
        if (getView() == null || headerView == null) {
            return;
        }
        headerView.setVisibility(visibility);
    }
}
