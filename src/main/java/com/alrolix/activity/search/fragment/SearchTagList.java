/*
 * Shows a paginated, two-column staggered list of mixed search results for a tag and type id, with
 * pull-to-refresh and load-more. notifyData stores a new tag and typeId and starts a refresh.
 * onRefresh reloads page 0 into the shared list, and onLoadMoreRequested appends the next page;
 * both go through SearchApi.tagList. The two share the page counter and a request generation, so a
 * refresh voids any load-more still in flight. Row taps open a screen chosen by item type, and
 * child buttons handle favourites for houses and chat for flatmates.
 */
package com.alrolix.activity.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.AgentChat;
import com.alrolix.activity.collect.DialogCollect;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.house.DialogCollectHouse;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.search.adapter.SearchListAdapter;
import com.alrolix.baseutils.api.SearchApi;
import com.alrolix.baseutils.bean.ChatAgentBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.RentSchoolAroundBean;
import com.alrolix.baseutils.bean.RoomieListBean;
import com.alrolix.baseutils.bean.SearchTagListBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.GridDecoration;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.alrolix.utils.AdIntentUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class SearchTagList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    public static final String TAG = "SearchTagList";

    @Override
    protected int getContentViewId() {
        return R.layout.layout_pulltorefresh_recycler;
    }


    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;

    private SearchListAdapter adapter;

    /**
     * Zero-based index of the last page requested. onRefresh resets it, and a failed load-more
     * steps it back.
     */
    private int page = 0;
    /**
     * Bumped on every refresh. Load-more callbacks compare it with the value they captured and
     * drop their result if it has changed.
     */
    private int requestGen = 0;
    /**
     * Backing list shared with SearchListAdapter. It is changed only inside callbacks, and each
     * change is followed by a notify call.
     */
    private List<SearchTagListBean> list = new ArrayList<>();

    /**
     * The current query. Every request uses it, and notifyData compares against it to skip a
     * repeat of the same query.
     */
    private String tag;
    private String typeId;

    @Override
    protected void setListeners() {
        int padding = ScreenUtil.getPxByDp(5);
        recyclerView.setPadding(padding, padding, padding, padding);
        // Two columns. The same 5 dp value goes to the list padding and to GridDecoration.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addItemDecoration(new GridDecoration(padding));
        adapter = new SearchListAdapter(list);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(emptyView);
        // The empty view stays off until the first successful refresh turns it on, so the no-data
        // layout does not show before any result arrives.
        adapter.isUseEmpty(false);
        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions past the end of list are ignored so that list.get cannot throw.
                if (position >= list.size()) {
                    return;
                }
                SearchTagListBean data = list.get(position);
                if (getActivity() == null || getView() == null || data == null) {
                    return;
                }
                switch (view.getId()) {
                    case com.alrolix.house.R.id.house_item_btn_collect:
                        // Needs a signed-in user and a house. The dialog's callback stores the new
                        // favourite flag on the item and redraws only that row.
                        if (!UserConfig.isLogin(getActivity(), LoginActivity.class) || data.getHouse() == null) {
                            return;
                        }
                        Bundle params = new Bundle();
                        params.putString("houseId", data.getHouse().getId());
                        params.putString("houseType", data.getHouse().getType_id());
                        DialogCollect collect = DialogCollect.Companion.newInstance(false, params);
                        collect.setCollectListener(isFavourite -> {
                            data.getHouse().setIs_favourite(isFavourite);
                            adapter.notifyItemChanged(position);
                            return null;
                        });
                        collect.show(getChildFragmentManager(), "dialog_collect");
                        return;
                    case com.alrolix.house.R.id.rent_roomie_recommend_item_btn_chat:
                        // Chat needs a signed-in user and a flatmate; the flatmate's nickname,
                        // avatar and id open AgentChat.
                        if (!UserConfig.isLogin(getActivity(), LoginActivity.class) || data.getFlatmate() == null) {
                            return;
                        }
                        ChatAgentBean chatAgentBean = new ChatAgentBean(data.getFlatmate().getNickname(),
                                data.getFlatmate().getAvatar(),
                                data.getFlatmate().getNetease_id());
                        AgentChat.start(getActivity(), "flatmate", null, chatAgentBean);
                        return;
                }
            }
        });
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position >= list.size() || getActivity() == null || getView() == null) {
                    return;
                }
                SearchTagListBean data = list.get(position);
                if (data == null) {
                    return;
                }
                // Item types 1 to 5 are house, ad, flatmate, university and car, going by the
                // getter each branch uses. Any other type does nothing.
                switch (data.getItemType()) {
                    case 1:
                        HouseDetails.start(getActivity(), data.getHouse().getId(), null, null, null
                                , null, data.getHouse().getImages());
                        break;
                    case 2:
                        AdIntentUtils.adIntent(
                                getActivity(),
                                data.getAd().getType(),
                                data.getAd().getId(),
                                data.getAd().getUrl(),
                                data.getAd().getTitle(),
                                data.getAd().getAd_id());
                        break;
                    case 3:
                        RoomieListBean bean = data.getFlatmate();
                        // A flatmate linked to a house that has an id and status "1" opens that
                        // house. Otherwise the flatmate's user page opens.
                        if (bean.getHouse() != null && !TextUtils.isEmpty(bean.getHouse().getHouse_id())
                                && TextUtils.equals(bean.getHouse().getStatus(), "1")) {
                            HouseDetails.start(getActivity(), bean.getHouse().getHouse_id());
                            return;
                        }
                        FeedUserDetails.start(getActivity(), bean.getUser_id());
                        break;
                    case 4:
                        RentSchoolAroundBean school = data.getUniversity();
                        // Builds a search centred on the school and opens it in HouseListActivity.
                        // The bean holds one SearchAreaDb of level "school" with the school's id,
                        // name and coordinates. It also carries the school's name as title, the
                        // same coordinates and zoom "14".
                        MainSearchBean searchBean = new MainSearchBean();
                        searchBean.setTypeId("5");
                        List<SearchAreaDb> areaList = new ArrayList<>();
                        SearchAreaDb areaDb = new SearchAreaDb();
                        areaDb.setAreaId(school.getId());
                        areaDb.setLabel(school.getName());
                        areaDb.setLevel("school");
                        areaDb.setSchoolTypeId("6");
                        areaDb.setLat(school.getLat());
                        areaDb.setLng(school.getLng());
                        areaList.add(areaDb);
                        searchBean.setList(areaList);
                        searchBean.setTitle(school.getName());
                        searchBean.setLat(school.getLat());
                        searchBean.setLng(school.getLng());
                        searchBean.setZoom("14");
                        HouseListActivity.start(getActivity(), searchBean);
                        break;
                    case 5:
                        // The car id goes in the "arg" extra.
                        startActivity(new Intent(getContext(), BuyCarCarDetailActivity.class).putExtra("arg", data.getCar().getId()));
                        openActivityAnim();
                        break;
                }
            }
        });
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            notifyData(getArguments().getString("tag"), getArguments().getString("typeId"));
        }
    }

    public void notifyData(String tag, String typeId) {
        // Calls before the view exists (refreshLayout still null) or with an empty tag are
        // ignored.
        if (refreshLayout == null || TextUtils.isEmpty(tag)) {
            return;
        }
        // The same tag and typeId as the current query skip the refresh. TextUtils.equals treats
        // two nulls as equal, so a missing typeId also counts as a repeat.
        if (TextUtils.equals(tag, this.tag) && TextUtils.equals(typeId, this.typeId)) {
            return;
        }
        this.tag = tag;
        this.typeId = typeId;
        if (adapter != null) {
            // A typeId of "home" switches the adapter to its home style before the reload.
            adapter.notifyStyle(TextUtils.equals(typeId, "home"));
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before the request. Example: after a refresh page is 0, so the first
        // load-more asks for page 1. If that fails, page steps back to 0 and the next attempt asks
        // for 1 again.
        ++page;
        final int gen = requestGen;
        SearchApi.tagList(0, typeId, tag, page, SearchTagListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int errorCode) {
                // A refresh started after this request went out makes the result stale. Dropping
                // it keeps page and list as the refresh left them.
                if (gen != requestGen) {
                    return;
                }
                page--;
                adapter.loadMoreFail();
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T> void HttpSucceed(int requestCode, String resultJson, Headers headers, T resultBeans) {
                if (gen != requestGen) {
                    return;
                }
                SearchTagListBean[] beans = (SearchTagListBean[]) resultBeans;
                // A null result returns before FinishLoading and appends nothing.
                if (beans == null) {
                    return;
                }
                for (SearchTagListBean bean : beans) {
                    if (bean != null) {
                        list.add(bean);
                    }
                }
                // FinishLoading receives the array length, which also counts null entries that
                // were not added.
                LoadMoreUtils.FinishLoading(beans.length, adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 0. A load-more still in flight is ignored when it
        // returns.
        requestGen++;
        page = 0;
        SearchApi.tagList(0, typeId, tag, page, SearchTagListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int errorCode) {
                refreshLayout.setRefreshing(false);
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T> void HttpSucceed(int requestCode, String resultJson, Headers headers, T resultBeans) {
                refreshLayout.setRefreshing(false);
                // From the first successful refresh on, an empty list shows the no-data view.
                adapter.isUseEmpty(true);
                SearchTagListBean[] beans = (SearchTagListBean[]) resultBeans;
                // A null result keeps the previous rows instead of clearing them.
                if (beans == null) {
                    return;
                }
                list.clear();
                for (SearchTagListBean bean : beans) {
                    if (bean != null) {
                        list.add(bean);
                    }
                }
                LoadMoreUtils.FinishLoading(beans.length, adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Scrolls back to the first row, but only while the fragment has both a view and an activity.
     */
    public void smoothScrollToPosition() {
        if (getView() == null || getActivity() == null) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * typeId is stored only when it is non-empty, so an empty one reaches notifyData as null.
     */
    public static SearchTagList newInstance(String tag, String typeId) {
        SearchTagList fragment = new SearchTagList();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        if (!TextUtils.isEmpty(typeId)) {
            bundle.putString("typeId", typeId);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows DialogCollectHouse for houseId in the child fragment manager, but only while the
     * fragment is attached and has a view.
     */
    private void showCollectHouseDialog(String houseId) {
        if (getActivity() == null || getView() == null) {
            return;
        }
        DialogCollectHouse dialog = DialogCollectHouse.newInstance(houseId);
        dialog.show(getChildFragmentManager(), "collectHouse");
    }
}
