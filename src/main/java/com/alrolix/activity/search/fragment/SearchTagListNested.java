/*
 * Shows a two-column staggered grid of search results for one tag and optional type id, fetched
 * from SearchApi.tagList and opened per item type when tapped. newInstance stores the tag and type
 * id as arguments, and loadData hands them to notifyData, which stores them, switches the adapter
 * style and calls onRefresh. onRefresh swaps the contents of the shared list that the adapter was
 * built on in setListeners, so the click listeners read the same rows the grid shows. notifyData
 * checks that the adapter exists before styling it, so it can run before setListeners has built
 * the adapter.
 */
package com.alrolix.activity.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.alrolix.recyclerview.GridDecoration;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.alrolix.utils.AdIntentUtils;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class SearchTagListNested extends BaseFragment {

    private String tag;
    private String typeId;
    private MyRecyclerView recyclerView;
    private List<SearchTagListBean> list = new ArrayList<>();
    private SearchListAdapter adapter;

    /**
     * A type id that is null or empty is left out of the arguments, so getString("typeId") in
     * loadData returns null for it.
     */
    public static SearchTagListNested newInstance(String tag, String typeId) {
        Fragment fragment = new SearchTagListNested();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        if (!TextUtils.isEmpty(typeId)) {
            args.putString("typeId", typeId);
        }
        fragment.setArguments(args);
        return (SearchTagListNested) fragment;
    }

    /**
     * Always asks for page 0, so each call replaces the whole list rather than appending to it.
     * Failures are ignored and the current rows stay on screen.
     */
    private void onRefresh() {
        SearchApi.tagList(0, typeId, tag, 0, SearchTagListBean[].class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int requestCode, String resultJson, Headers headers, T t) {
                // The empty view is shown only from the first response on, so "no data" does not
                // flash before any load has finished.
                adapter.isUseEmpty(true);
                SearchTagListBean[] tagListBeans = (SearchTagListBean[]) t;
                // A null result keeps the old rows, though the empty view has already been
                // switched on.
                if (tagListBeans == null) {
                    return;
                }
                list.clear();
                // Null entries are dropped, so list.size() can be smaller than the response length
                // given to FinishLoading.
                for (SearchTagListBean bean : tagListBeans) {
                    if (bean != null) {
                        list.add(bean);
                    }
                }
                LoadMoreUtils.FinishLoading(tagListBeans.length, adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int requestCode) {
            }
        });
    }

    private void showCollectHouseDialog(String id) {
        if (getActivity() == null || getView() == null) {
            return;
        }
        DialogCollectHouse
                .newInstance(id)
                .show(getChildFragmentManager(), "collectHouse");
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_search_tag_list_nested;
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.list);
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            notifyData(getArguments().getString("tag"), getArguments().getString("typeId"));
        }
    }

    @Override
    protected void setListeners() {
        // 5dp of padding on every side plus a 5dp GridDecoration space the cards apart in the
        // two-column grid.
        int pxByDp = ScreenUtil.getPxByDp(5);
        recyclerView.setPadding(pxByDp, pxByDp, pxByDp, pxByDp);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(5)));
        adapter = new SearchListAdapter(list);
        recyclerView.setAdapter(adapter);
        // The view is inflated with no parent because the adapter places it itself.
        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(empty);
        // Kept off until onRefresh succeeds; see HttpSucceed.
        adapter.isUseEmpty(false);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Ignores positions past the end of the list, so list.get cannot throw.
                if (position >= list.size()) {
                    return;
                }
                SearchTagListBean feedBean = list.get(position);
                // The collect button gives up unless the item carries a house. The chat button
                // only uses the flatmate.
                if (getActivity() == null || getView() == null || feedBean == null) {
                    return;
                }
                switch (view.getId()) {
                    case com.alrolix.house.R.id.house_item_btn_collect:
                        if (feedBean.getHouse() == null) {
                            return;
                        }
                        if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                            return;
                        }
                        Bundle args = new Bundle();
                        args.putString("houseId", feedBean.getHouse().getId());
                        args.putString("houseType", feedBean.getHouse().getType_id());
                        DialogCollect dialogCollect = DialogCollect.Companion.newInstance(false, args);
                        // Writes the new favourite state into the shared bean and redraws only
                        // this row, so the button updates without a reload.
                        dialogCollect.setCollectListener(isFavourite -> {
                            feedBean.getHouse().setIs_favourite(isFavourite);
                            baseQuickAdapter.notifyItemChanged(position);
                            return null;
                        });
                        dialogCollect.show(getChildFragmentManager(), "dialog_collect");
                        break;
                    case com.alrolix.house.R.id.rent_roomie_recommend_item_btn_chat:
                        if (!UserConfig.isLogin(getActivity(), LoginActivity.class)
                                || feedBean.getFlatmate() == null) {
                            return;
                        }
                        // The chat is opened with the flatmate's nickname, avatar and Netease id.
                        ChatAgentBean chatAgentBean = new ChatAgentBean(feedBean.getFlatmate().getNickname(),
                                feedBean.getFlatmate().getAvatar(), feedBean.getFlatmate().getNetease_id());
                        AgentChat.start(getActivity(), "flatmate", null, chatAgentBean);
                        break;
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The same checks as the child-click listener: in range, and the fragment is still
                // attached with a view.
                if (position >= list.size() || getActivity() == null || getView() == null) {
                    return;
                }
                SearchTagListBean bean = list.get(position);
                if (bean == null) {
                    return;
                }
                // Item types: 1 house, 2 ad, 3 flatmate, 4 university, 5 car. Any other type does
                // nothing.
                switch (bean.getItemType()) {
                    case 1:
                        HouseDetails.start(getActivity(), bean.getHouse().getId());
                        break;
                    case 2:
                        AdIntentUtils.adIntent(getActivity(),
                                bean.getAd().getType(),
                                bean.getAd().getId(),
                                bean.getAd().getUrl(),
                                bean.getAd().getTitle(),
                                bean.getAd().getAd_id());
                        break;
                    case 3:
                        RoomieListBean flatmate = bean.getFlatmate();
                        // A flatmate goes to their house only when the house exists, has a
                        // non-empty house_id and has status "1". Otherwise it goes to the user's
                        // profile, e.g. status "0" opens FeedUserDetails.
                        if (flatmate.getHouse() != null
                                && !TextUtils.isEmpty(flatmate.getHouse().getHouse_id())
                                && TextUtils.equals(flatmate.getHouse().getStatus(), "1")) {
                            HouseDetails.start(getActivity(), flatmate.getHouse().getHouse_id());
                        } else {
                            FeedUserDetails.start(getActivity(), flatmate.getUser_id());
                        }
                        break;
                    case 4:
                        RentSchoolAroundBean university = bean.getUniversity();
                        // Builds a one-area house search centred on the university, with the area
                        // level "school" and fixed type id, school type and zoom values, and opens
                        // it in HouseListActivity.
                        MainSearchBean searchBean = new MainSearchBean();
                        searchBean.setTypeId("5");
                        List<SearchAreaDb> values = new ArrayList<>();
                        SearchAreaDb areaDb = new SearchAreaDb();
                        areaDb.setAreaId(university.getId());
                        areaDb.setLabel(university.getName());
                        areaDb.setLevel("school");
                        areaDb.setSchoolTypeId("6");
                        areaDb.setLat(university.getLat());
                        areaDb.setLng(university.getLng());
                        values.add(areaDb);
                        searchBean.setList(values);
                        searchBean.setTitle(university.getName());
                        searchBean.setLat(university.getLat());
                        searchBean.setLng(university.getLng());
                        searchBean.setZoom("14");
                        HouseListActivity.start(getActivity(), searchBean);
                        break;
                    case 5:
                        // The car id goes through String.valueOf because the "arg" extra is read
                        // as a string.
                        startActivity(new Intent(getContext(), BuyCarCarDetailActivity.class)
                                .putExtra("arg", String.valueOf(bean.getCar().getId())));
                        openActivityAnim();
                        break;
                }
            }
        });
    }

    /**
     * An empty tag is ignored. A repeat of the current tag and type id is skipped, so calling
     * notifyData("a", "home") twice fetches only once. The "home" type id switches the adapter to
     * its other style.
     */
    public void notifyData(String tag, String typeId) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (TextUtils.equals(tag, this.tag)
                && TextUtils.equals(typeId, this.typeId)) {
            return;
        }
        this.tag = tag;
        this.typeId = typeId;
        if (adapter != null) {
            adapter.notifyStyle(TextUtils.equals(typeId, "home"));
        }
        onRefresh();
    }
}
