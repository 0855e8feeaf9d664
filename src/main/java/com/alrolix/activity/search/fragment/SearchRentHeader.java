/*
 * Builds the rental search header with three tabs (whole, share, roomie), each backed by a child
 * fragment in one container. Switching tabs hides the other fragments and shows or lazily adds the
 * chosen one. loadData picks the first tab from the "type" argument by simulating a click, then
 * requests a top ad strip whose slot depends on that type. Each onResume rebuilds a horizontal
 * list of recent or saved searches. A switch chooses between the two, and all parts share
 * list_search with the adapter.
 */
package com.alrolix.activity.search.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.AgentList;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.house.HouseMapActivity;
import com.alrolix.activity.me.MyRelease;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.activity.property.PropertyMap;
import com.alrolix.activity.school.SchoolHouse;
import com.alrolix.adapter.MainHomeSearchAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.viewmodel.MainHomeViewModel;
import com.alrolix.baseutils.viewmodel.SearchViewModel;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.HorizontalDecoration;
import com.alrolix.utils.ShSwitchView;
import com.alrolix.view.SearchAdPager;

import java.util.ArrayList;
import java.util.List;

public class SearchRentHeader extends BaseFragment implements View.OnClickListener {

    private RadioButton btn_whole;
    private RadioButton btn_share;
    private RadioButton btn_roomie;
    /**
     * These stay null until their tab is first shown, or until setListeners finds them restored by
     * tag.
     */
    private SearchRentHeaderContent fragment_whole;
    private SearchRentHeaderContent fragment_share;
    private SearchRentHeaderRoomie fragment_roomie;
    private SearchAdPager adPager;

    private MainHomeViewModel viewModel;
    private MyRecyclerView recyclerView_search;
    /**
     * The same list instance backs the adapter, is passed to the view model's search calls and is
     * read by the item click handler, so it must never be replaced, only changed in place.
     */
    private List<MainSearchBean> list_search = new ArrayList<>();
    private TextView tv_search;
    private ShSwitchView btn_search;
    private LinearLayout layout_search;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_search_rent_header;
    }

    @Override
    protected void initView() {
        btn_whole = findViewById(R.id.search_header_btn_whole);
        btn_share = findViewById(R.id.search_header_btn_share);
        btn_roomie = findViewById(R.id.search_header_btn_roomie);
        adPager = findViewById(R.id.search_header_ad_pager);
    }

    @Override
    protected void setListeners() {
        // Adding the pager as a lifecycle observer forwards this fragment's lifecycle events to
        // it.
        adPager.setIndicatorLayout(findViewById(R.id.search_header_ad_indicator));
        getLifecycle().addObserver(adPager);
        // After the fragment is recreated, the child fragment manager restores children under
        // their tags. Looking them up here stops setTabSelection from adding duplicates over them.
        fragment_whole = (SearchRentHeaderContent) getChildFragmentManager().findFragmentByTag("fragment_whole");
        fragment_share = (SearchRentHeaderContent) getChildFragmentManager().findFragmentByTag("fragment_share");
        fragment_roomie = (SearchRentHeaderRoomie) getChildFragmentManager().findFragmentByTag("fragment_roomie");
        btn_whole.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_roomie.setOnClickListener(this);
        findViewById(R.id.search_header_btn_map).setOnClickListener(this);
        findViewById(R.id.search_header_btn_publishRent).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        String type = null;
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // "-667" opens the roomie tab and "-1" the share tab. Anything else, including a missing
        // argument, opens the whole tab. performClick goes through onClick, so the tab styling and
        // the child fragment update together.
        if (TextUtils.equals(type, "-667")) {
            btn_roomie.performClick();
        } else if (TextUtils.equals(type, "-1")) {
            btn_share.performClick();
        } else {
            btn_whole.performClick();
        }
        getTopAd(type);
    }

    private void getTopAd(String typeId) {
        String position;
        // Maps the type to an ad slot. For example, "-1" gives "1017" and "2" gives "1020". A null
        // or unlisted type requests no ads and leaves the pager as it is.
        if (TextUtils.equals(typeId, "5") ||
                TextUtils.equals(typeId, "-1") ||
                TextUtils.equals(typeId, "-667")) {
            position = "1017";
        } else if (TextUtils.equals(typeId, "-99") ||
                TextUtils.equals(typeId, "1") ||
                TextUtils.equals(typeId, "-99998")) {
            position = "1014";
        } else if (TextUtils.equals(typeId, "2") ||
                TextUtils.equals(typeId, "6")) {
            position = "1020";
        } else {
            position = null;
        }
        if (!TextUtils.isEmpty(position) && adPager != null) {
            ViewModelProviders.of(this).get(SearchViewModel.class).ad(position)
                    .observe(this, new AlrolixObserver<ADBean[]>() {
                        // The pager is hidden while loading, on failure and on an empty result. It
                        // is shown only once there is at least one ad.
                        @Override
                        protected void loadSucceed(String message, ADBean[] adBeans) {
                            if (adBeans == null || adBeans.length == 0) {
                                adPager.setVisibility(View.GONE);
                                return;
                            }
                            List<ADBean> adBeanList = new ArrayList<>();
                            for (ADBean bean : adBeans) {
                                adBeanList.add(bean);
                            }
                            adPager.setVisibility(View.VISIBLE);
                            adPager.setData(adBeanList);
                        }

                        @Override
                        protected void onFail(String msg) {
                            adPager.setVisibility(View.GONE);
                        }

                        @Override
                        protected void onStart() {
                            adPager.setVisibility(View.GONE);
                        }
                    });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the history or saved list reloads after returning from another
        // screen.
        convertSearchView(getView());
    }

    private void convertSearchView(View view) {
        if (view == null || getActivity() == null) return;
        // The recycler is looked up and decorated only once, since a second decoration would add
        // spacing again.
        if (recyclerView_search == null) {
            recyclerView_search = view.findViewById(R.id.main_home_item_search_recyclerView);
            recyclerView_search.setHorizontal();
            recyclerView_search.setNestedScrollingEnabled(false);
            recyclerView_search.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
        }
        // The adapter and its click handler are created on the first pass. Later passes only
        // notify it.
        if (recyclerView_search.getAdapter() == null) {
            BaseQuickAdapter adapter = new MainHomeSearchAdapter(list_search);
            recyclerView_search.setAdapter(adapter);
            adapter.setEmptyView(LayoutInflater
                    .from(getActivity())
                    .inflate(R.layout.item_home_search_empty, null));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Ignores stale positions and any item whose type is not 1, such as headers or
                    // placeholders.
                    if (list_search == null || position >= list_search.size()) return;
                    if (list_search.get(position).getItemType() != 1) return;
                    GoogleAnalyticsUtils.logSearch("rental_history");
                    MainSearchBean bean = list_search.get(position);
                    SearchAreaDb areaDb = null;
                    // Takes the first saved area, if any. Types "1" and "3" need it and do nothing
                    // without it.
                    if (bean.getList() != null && !bean.getList().isEmpty()) {
                        areaDb = bean.getList().get(0);
                    }
                    if (TextUtils.equals(bean.getHistoryType(), "1")) {
                        if (areaDb == null) return;
                        startActivity(new Intent(getActivity(), AgentList.class)
                                .putExtra("searchId", areaDb.getAreaId()));
                        openActivityAnim();
                    }
                    // Each historyType value matches at most one of these independent checks: "1"
                    // opens the agent list, "2" a user page, "3" a property, "4" a school search
                    // and "0" the house list.
                    if (TextUtils.equals(bean.getHistoryType(), "2")) {//用户
                        FeedUserDetails.start(getActivity(), null, bean.getServerId());
                    }
                    if (TextUtils.equals(bean.getHistoryType(), "3")) {//Property
                        if (areaDb == null) return;
                        String lat = areaDb.getLat();
                        String lng = areaDb.getLng();
                        // Empty or "0" coordinates open the property details. Real coordinates
                        // open the map centred on them.
                        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || TextUtils.equals(lat, "0") || TextUtils.equals(lng, "0")) {
                            PropertyDetails.start(getActivity()
                                    , areaDb.getAreaId()
                                    , areaDb.getLabel());
                        } else {
                            PropertyMap.start(getActivity()
                                    , areaDb.getAreaId()
                                    , lat
                                    , lng
                                    , bean.getTitle()
                                    , areaDb.getLevel()
                                    , "property");
                        }
                    }
                    if (TextUtils.equals(bean.getHistoryType(), "4")) {//School
                        SchoolHouse.start(getActivity(), bean);
                    }
                    if (TextUtils.equals(bean.getHistoryType(), "0")) {//搜索筛选
                        HouseListActivity.start(getActivity(), bean);
                    }
                }
            });
        } else {
            recyclerView_search.getAdapter().notifyDataSetChanged();
        }

        // These views are looked up and the switch listener is set again on each resume, replacing
        // the earlier listener, before the list is refreshed.
        tv_search = view.findViewById(R.id.main_home_item_search_tv_title);
        btn_search = view.findViewById(R.id.main_home_item_search_btn_switch);
        layout_search = view.findViewById(R.id.main_home_item_search_layout);
        btn_search.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                notifySearchData();
            }
        });
        notifySearchData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_header_btn_whole:
                // Each tab case checks its button, bolds its label, sets the other two labels to
                // normal and then swaps the child fragment.
                btn_whole.setChecked(true);
                btn_whole.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                btn_share.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btn_roomie.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                setTabSelection("fragment_whole");
                break;
            case R.id.search_header_btn_share:
                btn_share.setChecked(true);
                btn_whole.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btn_share.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                btn_roomie.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                setTabSelection("fragment_share");
                break;
            case R.id.search_header_btn_roomie:
                btn_roomie.setChecked(true);
                btn_whole.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btn_share.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btn_roomie.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                setTabSelection("fragment_roomie");
                break;
            case R.id.search_header_btn_map:
                // The map opens with a fresh bean, not the tab's criteria: type "5", search type
                // "map" and current location "1".
                MainSearchBean bean = new MainSearchBean();
                bean.setTypeId("5");
                bean.setSearchType("map");
                bean.setCurrentLocation("1");
                HouseMapActivity.start(getActivity(), bean);
                break;
            case R.id.search_header_btn_publishRent:
                // Goes on to the publish screen only when isLogin returns true.
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) return;
                MyRelease.start(getActivity());
                break;
            // Reached from the login button inside the empty view, which notifySearchEmptyView
            // wires to this listener.
            case R.id.main_home_item_search_empty_btn_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
    }

    private void notifySearchData() {
        // Nothing is set up before convertSearchView has found the switch.
        if (btn_search == null) return;
        if (btn_search.isOn()) {
            tv_search.setText(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_saved));
            // With no token the saved list is simply cleared. Otherwise the view model gets
            // list_search and the "rent" tag for the saved or history query.
            if (TextUtils.isEmpty(UserConfig.getToken())) {
                list_search.clear();
            } else {
                getViewModel().getSaveHistorySearchNew(list_search, getSearchTag());
            }
        } else {
            tv_search.setText(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_history));
            getViewModel().getHistorySearchNew(list_search, getSearchTag());
        }
        if (recyclerView_search != null &&
                recyclerView_search.getAdapter() != null) {
            recyclerView_search.getAdapter().notifyDataSetChanged();
            // The empty view is updated every time, because its login prompt depends on both the
            // switch and the login state.
            if (recyclerView_search.getAdapter() instanceof BaseQuickAdapter) {
                notifySearchEmptyView(((BaseQuickAdapter) recyclerView_search.getAdapter()).getEmptyView());
            }
        }
        if (layout_search != null && btn_search != null) {
            // Saved mode always shows the section, so a logged-out user can see the login prompt.
            // History mode hides the section when it has no entries.
            if ((list_search != null && !list_search.isEmpty()) ||
                    btn_search.isOn()) {
                layout_search.setVisibility(View.VISIBLE);
            } else {
                layout_search.setVisibility(View.GONE);
            }
        }
    }

    private void notifySearchEmptyView(View emptyView) {
        if (emptyView == null || btn_search == null) return;
        // INVISIBLE, not GONE, keeps both layouts taking space, so the empty view keeps the same
        // size when they swap.
        if (btn_search.isOn() && !UserConfig.isLogin()) {
            emptyView.findViewById(R.id.main_home_item_search_empty_layout_data).setVisibility(View.INVISIBLE);
            emptyView.findViewById(R.id.main_home_item_search_empty_layout_login).setVisibility(View.VISIBLE);
        } else {
            emptyView.findViewById(R.id.main_home_item_search_empty_layout_data).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.main_home_item_search_empty_layout_login).setVisibility(View.INVISIBLE);
        }
        // The login button routes to this fragment's onClick, which opens the login screen.
        emptyView.findViewById(R.id.main_home_item_search_empty_btn_login).setOnClickListener(this);
    }

    private String getSearchTag() {
        // This tag is passed to both the history and the saved-search calls, so they query rental
        // entries.
        return "rent";
    }

    /**
     * 设置选中状态
     */
    private void setTabSelection(String index) {
        // Hiding every existing child first means only the chosen tab is visible once the
        // transaction commits.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case "fragment_whole":
                if (fragment_whole == null) {
                    fragment_whole = SearchRentHeaderContent
                            .newInstance("5");
                    // The tag given here must match the one setListeners looks up after the
                    // fragment is recreated.
                    transaction.add(R.id.search_header_fragment, fragment_whole, "fragment_whole");
                } else {
                    transaction.show(fragment_whole);
                }
                break;
            case "fragment_share":
                if (fragment_share == null) {
                    fragment_share = SearchRentHeaderContent
                            .newInstance("-1");
                    transaction.add(R.id.search_header_fragment, fragment_share, "fragment_share");
                } else {
                    transaction.show(fragment_share);
                }
                break;
            case "fragment_roomie":
                if (fragment_roomie == null) {
                    fragment_roomie = SearchRentHeaderRoomie
                            .newInstance();
                    transaction.add(R.id.search_header_fragment, fragment_roomie, "fragment_roomie");
                } else {
                    transaction.show(fragment_roomie);
                }
                break;
        }
        // Allowing state loss keeps a tab change after the state is saved from throwing. The
        // change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments that already exist are hidden. Tabs never opened have nothing to hide.
        if (fragment_whole != null) {
            transaction.hide(fragment_whole);
        }
        if (fragment_share != null) {
            transaction.hide(fragment_share);
        }
        if (fragment_roomie != null) {
            transaction.hide(fragment_roomie);
        }
    }

    public static SearchRentHeader newInstance(String typeId) {
        SearchRentHeader searchRentHeader = new SearchRentHeader();
        Bundle bundle = new Bundle();
        // Read back as "type" in loadData to choose the first tab and the ad slot.
        bundle.putString("type", typeId);
        searchRentHeader.setArguments(bundle);
        return searchRentHeader;
    }

    private MainHomeViewModel getViewModel() {
        if (viewModel == null) {
            // Scoped to this fragment and created once, so later calls share one view model.
            viewModel = ViewModelProviders.of(SearchRentHeader.this).get(MainHomeViewModel.class);
        }
        return viewModel;
    }

}
