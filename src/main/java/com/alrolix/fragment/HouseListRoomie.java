/*
 * Shows a two-column, pull-to-refresh, paged list of roomie entries whose query is built from the
 * search settings held by the hosting HouseListActivity. On first load, if no area is chosen and
 * the user is logged in, it fetches the user's profile, turns the profile's listed places into
 * suburb and school search entries, updates the toolbar and then refreshes. onRefresh and
 * onLoadMoreRequested both build their request with getRequestMap and write into one list shared
 * with the adapter. A generation counter, bumped by each refresh, lets stale load-more replies be
 * dropped. A header row offers a saved-search action and a close button, and item taps open house
 * or user details or toggle the user link.
 */
package com.alrolix.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.roomie.RoomieRegisterOne;
import com.alrolix.adapter.RoomieListAdapter;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.RoomieListBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.GridDecoration;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class HouseListRoomie extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,View.OnClickListener {

    /**
     * Created in setListeners over the same list instance as the field below, so in-place edits to
     * that list followed by notifyDataSetChanged are what the adapter shows.
     */
    private RoomieListAdapter adapter;
    /**
     * Header container from the inflated header view; stays null until setListeners runs, which is
     * why notifySearchView checks it.
     */
    private FrameLayout layout_search;
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Zero-based index of the last page requested; refresh resets it to 0 and each load-more
     * increments it before sending.
     */
    private int page = 0;
    /**
     * Captured by each load-more request and compared on reply, so a reply started before a later
     * refresh is ignored.
     */
    private int loadGeneration = 0;
    private List<RoomieListBean> list = new ArrayList<>();
    
    /**
     * Builds the query from the activity's search bean, or returns an empty map when there is no
     * bean. Suburb, district, region and school ids are added only when non-empty, and any of them
     * turns off location search. For example, a bean with ip location on and one suburb selected
     * sends suburbId but no islbs, while the same bean with no places sends islbs=1.
     */
    private Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        MainSearchBean bean = getSearchBean();
        if (bean == null) {
            return map;
        }
        boolean isLBS= true;
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(bean.getList(), "suburb"))) {
            map.put("suburbId", SuburbUtils.getSearchIds(bean.getList(), "suburb"));
            isLBS = false;
        }
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(bean.getList(), "district"))) {
            map.put("districtId", SuburbUtils.getSearchIds(bean.getList(), "district"));
            isLBS = false;
        }
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(bean.getList(), "region"))) {
            map.put("areaId", SuburbUtils.getSearchIds(bean.getList(), "region"));
            isLBS = false;
        }
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(bean.getList(), "school"))) {
            map.put("schoolId", SuburbUtils.getSearchIds(bean.getList(), "school"));
            isLBS = false;
        }
        if (!TextUtils.isEmpty(bean.getFilter())) {
            map.put("filter", bean.getFilter());
        }
        // Location-based search is requested only when the bean allows ip location and no explicit
        // place id was added above.
        if (bean.isIpLocation() && isLBS) {
            map.put("islbs", "1");
        }
        if (!TextUtils.isEmpty(bean.getRoomieSex())) {
            map.put("userGender", bean.getRoomieSex());
        }
        if (!TextUtils.isEmpty(bean.getRoomieAge())) {
            map.put("userAge", bean.getRoomieAge());
        }
        if (!TextUtils.isEmpty(bean.getRoomieHouse())) {
            map.put("hasHouse", bean.getRoomieHouse());
        }
        return map;
    }

    /**
     * Returns null when detached or hosted by any activity other than HouseListActivity; every
     * caller must handle that null.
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
     * Used only from loadData when the search has no places and the user is logged in. Each path,
     * whether failure, missing data or success, ends in autoRefresh, so the list still loads even
     * if the profile can't fill the search.
     */
    private void getUserInfo() {
        showLoading();
        UserApi.getInstance().getUserInfo(0, UserInfoBean.class, new HttpListener() {
            @Override
            public void HttpFail(int tag) {
                dismissLoading2();
                refreshLayout.autoRefresh();
            }

            @Override
            public <T> void HttpSucceed(int tag, String msg, Headers headers, T data) {
                // The reply can arrive after the fragment's view is gone; touching views then
                // would fail, so the callback stops here.
                if (getView() == null || getActivity() == null) {
                    return;
                }
                dismissLoading2();
                UserInfoBean bean = (UserInfoBean) data;
                MainSearchBean searchBean = getSearchBean();
                if (searchBean == null
                        || bean == null
                        || bean.getFlatmate_info() == null
                        || bean.getFlatmate_info().getLive_at() == null
                        || bean.getFlatmate_info().getLive_at().isEmpty()) {
                    refreshLayout.autoRefresh();
                    return;
                }
                // Users whose roomie info is already set up don't need the saved-search prompt, so
                // the header is hidden for them.
                if (bean.getFlatmate_info().isIs_setup_mate_info()) {
                    notifySearchView(View.GONE);
                } else {
                    notifySearchView(View.VISIBLE);
                }
                // Rebuilds the search places from the profile: type "1" becomes a suburb entry and
                // type "2" a school entry with school type id "6". Entries of any other type, or
                // null entries, are skipped.
                List<SearchAreaDb> searchList = new ArrayList<>();
                for (RoomieBusinessBean businessBean : bean.getFlatmate_info().getLive_at()) {
                    if (businessBean == null) {
                        continue;
                    }
                    if (TextUtils.equals(businessBean.getType(), "1")) {
                        SearchAreaDb areaDb = new SearchAreaDb();
                        areaDb.setAreaId(businessBean.getId());
                        areaDb.setLabel(businessBean.getName());
                        areaDb.setLevel("suburb");
                        searchList.add(areaDb);
                    }
                    if (TextUtils.equals(businessBean.getType(), "2")) {
                        SearchAreaDb areaDb = new SearchAreaDb();
                        areaDb.setSchoolTypeId("6");
                        areaDb.setAreaId(businessBean.getId());
                        areaDb.setLabel(businessBean.getName());
                        areaDb.setLevel("school");
                        searchList.add(areaDb);
                    }
                }
                // Replaces the search list and title in the shared bean before refreshing, so the
                // next getRequestMap call and the toolbar both read the profile-derived places.
                searchBean.setList(searchList);
                searchBean.setTitle(SuburbUtils.getTitle(searchList));
                notifyToolBar();
                refreshLayout.autoRefresh();
            }
        });
    }

    public static HouseListRoomie newInstance() {
        return new HouseListRoomie();
    }

    private void notifyToolBar() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof HouseListActivity) {
            ((HouseListActivity) getActivity()).notifyToolBar();
        }
    }

    /**
     * Runs only when attached and when the login check passes. On success it opens the roomie
     * registration screen filled from the fetched profile, and on a null profile it shows an error
     * toast instead.
     */
    private void savedSearch() {
        if (getActivity() == null) {
            return;
        }
        if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
            return;
        }
        showLoading();
        UserApi.getInstance().getUserInfo(0, UserInfoBean.class, new HttpListener() {
            @Override
            public void HttpFail(int tag) {
                dismissLoading2();
            }

            @Override
            public <T> void HttpSucceed(int tag, String msg, Headers headers, T data) {
                if (getView() == null || getActivity() == null) {
                    return;
                }
                dismissLoading2();
                UserInfoBean bean = (UserInfoBean) data;
                if (bean == null) {
                  ToastUtil.show(R.string.tips_Error);
                    return;
                }
                RoomieRegisterOne.start(getActivity(), ServiceDataUtils.getRoomieBean(bean));
            }
        });
    }

    /**
     * Toggles the link to the item's user after the login check. Relation "both" or "f" means a
     * link exists, so it is cancelled and the relation cleared. Otherwise a link is made and the
     * relation set to "f". In both cases only that row is redrawn, using the position passed from
     * the click.
     */
    private void userLink(final RoomieListBean listBean, final int position) {
        if(!UserConfig.isLogin(getActivity(), LoginActivity.class)){
            return ;
        }
        if (listBean == null) {
            return ;
        }
        showLoading();
        if (TextUtils.equals(listBean.getRelation(),"both") || TextUtils.equals(listBean.getRelation(),"f")) {
            FeedApi.userLinkCancel(0, listBean.getUser_id(), new HttpListener() {
                @Override
                public void HttpFail(int tag) {
                    dismissLoading2();
                }

                @Override
                public <T> void HttpSucceed(int tag, String msg, Headers headers, T data) {
                    if (adapter == null || listBean == null || getView() == null) {
                       return;
                    }
                    dismissLoading2();
                    listBean.setRelation(null);
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        } else {
            FeedApi.userLink(0, listBean.getUser_id(), new HttpListener() {
                @Override
                public void HttpFail(int tag) {
                    dismissLoading2();
                }

                @Override
                public <T> void HttpSucceed(int tag, String msg, Headers headers, T data) {
                    if (adapter == null || listBean == null || getView() == null) {
                        return;
                    }
                    dismissLoading2();
                    listBean.setRelation("f");
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Relies on initView having already set recyclerView and refreshLayout, since both are used
     * here without null checks.
     */
    @Override
    protected void setListeners() {
        recyclerView.setGridLayout(2);
        recyclerView.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(5)));
        adapter = new RoomieListAdapter(list);
        recyclerView.setAdapter(adapter);
        // The header is inflated without a parent and added at index 0; its saved-search layout
        // becomes layout_search for later show and hide calls.
        View header = LayoutInflater.from(getActivity()).inflate(com.alrolix.house.R.layout.header_roomie_list_saved, null, false);
        adapter.addHeaderView(header, 0);
        layout_search = header.findViewById(com.alrolix.house.R.id.roomieList_header_saved_layout);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // items of type 2 span the full row
                if (list.get(position).getItemType() == 2) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                if (list == null) {
                    return;
                }
                // Guards against a click position outside the current list, for example a tap
                // landing while a refresh is replacing the data.
                if (position >= list.size()) {
                    return;
                }
                if (list.get(position) == null) {
                    return;
                }
                if (view.getId() == com.alrolix.house.R.id.feed_item_btn_link) {
                    userLink(list.get(position),position);
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                if (list == null) {
                    return;
                }
                if (position >= list.size()) {
                    return;
                }
                if (list.get(position) == null) {
                    return;
                }
                RoomieListBean bean = list.get(position);
                // A house with a non-empty id and status "1" opens house details; any other entry
                // falls back to the user's details page.
                if (bean.getHouse() != null
                        && !TextUtils.isEmpty(bean.getHouse().getHouse_id())
                        && TextUtils.equals(bean.getHouse().getStatus(), "1")) {
                    HouseDetails.start(getActivity(), bean.getHouse().getHouse_id());
                } else {
                    FeedUserDetails.start(getActivity(), bean.getUser_id());
                }
            }
        });
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(view);
        // The no-data view stays off until the first successful refresh turns it on, so it isn't
        // shown while the first page is still loading.
        adapter.isUseEmpty(false);

        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setOnRefreshListener(this);
        header.findViewById(com.alrolix.house.R.id.roomieList_header_saved_btn).setOnClickListener(this);
        header.findViewById(com.alrolix.house.R.id.roomieList_header_saved_btn_close).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        recyclerView = getView().findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = getView().findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_house_roomie;
    }

    /**
     * Chooses the first-load path: places already in the search mean a direct refresh with the
     * header shown, while a logged-in user with no places gets them from the profile first.
     */
    @Override
    protected void loadData() {
        MainSearchBean bean = getSearchBean();
        if (bean != null && bean.getList() != null && !bean.getList().isEmpty()) {
            notifySearchView(View.VISIBLE);
            refreshLayout.autoRefresh();
        } else {
            if (UserConfig.isLogin()) {
                getUserInfo();
            } else {
                notifySearchView(View.VISIBLE);
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Despite the parameter name, any visibility constant is applied; the call does nothing before
     * setListeners or once the fragment is detached.
     */
    public void notifySearchView(int gone) {
        if (layout_search != null && getView() != null && getActivity() != null) {
            layout_search.setVisibility(gone);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.alrolix.house.R.id.roomieList_header_saved_btn:
                savedSearch();
                break;
            case com.alrolix.house.R.id.roomieList_header_saved_btn_close:
                notifySearchView(View.GONE);
                break;
        }
    }

    /**
     * Requests page+1 with the current filters. On failure, page is decremented again, so a retry
     * asks for the same page: after a refresh page is 0, the request asks for 1, and a failure
     * resets page to 0. Replies whose generation no longer matches are dropped without touching
     * page.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        final int generation = loadGeneration;
        RoomieApi.roomieList(0, getRequestMap(), page, RoomieListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int tag) {
                if (generation != loadGeneration) {
                    return;
                }
                page--;
                adapter.loadMoreFail();
            }

            @Override
            public <T> void HttpSucceed(int tag, String msg, Headers headers, T data) {
                if (getView() == null || getActivity() == null) {
                    return;
                }
                if (generation != loadGeneration) {
                    return;
                }
                RoomieListBean[] beans = (RoomieListBean[]) data;
                // A null body leaves the adapter's load-more state as it is and returns early.
                if (beans == null) {
                    return;
                }
                for (RoomieListBean bean : beans) {
                    if (bean == null) {
                        continue;
                    }
                    list.add(bean);
                }
                // Receives the raw array length, which includes any null entries skipped above.
                LoadMoreUtils.FinishLoading(beans.length,adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 0; a load-more answer that arrives after this reset is
        // ignored.
        page = 0;
        // Invalidates every load-more request already in flight, since each one compares its
        // captured generation against this counter.
        loadGeneration++;
        RoomieApi.roomieList(0, getRequestMap(), page, RoomieListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int tag) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public <T> void HttpSucceed(int tag, String msg, Headers headers, T data) {
                if (getView() == null || getActivity() == null) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                // From the first successful reply on, an empty result shows the no-data view.
                adapter.isUseEmpty(true);

                RoomieListBean[] beans = (RoomieListBean[]) data;
                if (beans == null) {
                    return;
                }
                // The list is cleared only when a reply body exists, so a null reply keeps the old
                // rows on screen.
                list.clear();
                for (RoomieListBean bean : beans) {
                    if (bean == null) {
                        continue;
                    }
                    list.add(bean);
                }
                LoadMoreUtils.FinishLoading(beans.length,adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Public hook to reload with the current search; refreshLayout is null until initView has run,
     * hence the check.
     */
    public void refreshData() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

}
