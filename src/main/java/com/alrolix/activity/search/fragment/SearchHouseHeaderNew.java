/*
 * Drives a house-search header screen made of a grid of category buttons, an ad pager, and a
 * horizontal list of recent or saved searches. Each onResume runs convertSearchView, which creates
 * the list adapter once and then hands off to notifySearchData. A switch flips that list between
 * history and saved searches, and both modes reuse the single list_search object shared by the
 * adapter, the view model requests and the count updater. Button taps build a MainSearchBean with
 * a type id and open the matching screen. loadData requests ads for one position id and shows the
 * pager only when ads arrive.
 */
package com.alrolix.activity.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.AgentList;
import com.alrolix.activity.agent.AgentMain;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.house.HouseMapActivity;
import com.alrolix.activity.location.SearchSuburb;
import com.alrolix.activity.location.SelectLocation;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.activity.property.PropertyHome;
import com.alrolix.activity.property.PropertyMap;
import com.alrolix.activity.school.SchoolHouse;
import com.alrolix.activity.suburb_analyze.SuburbMain;
import com.alrolix.adapter.MainHomeSearchAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.SearchHistoryCountUpdate;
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

import org.jetbrains.annotations.NotNull;

public class SearchHouseHeaderNew extends BaseFragment implements View.OnClickListener {

    /**
     * One list instance for the whole fragment: the adapter is built from it, notifySearchData
     * passes it to the view model, and the count updater patches its items, so it must be cleared
     * or changed in place and never replaced.
     */
    private List<MainSearchBean> list_search = new ArrayList<>();
    private MyRecyclerView recyclerView_search;
    private ShSwitchView btn_search;
    private LinearLayout layout_search;
    private TextView tv_search;
    private SearchAdPager adPager;

    /**
     * Runs on every onResume with the root view; returns early if the view or host activity is
     * gone so no lookups run on a detached fragment.
     */
    private void convertSearchView(View view) {
        if (view == null || getActivity() == null) {
            return;
        }
        // RecyclerView setup runs only once, so decorations do not pile up on later resumes; the
        // 10dp spacing is added a single time.
        if (recyclerView_search == null) {
            recyclerView_search = view.findViewById(R.id.main_home_item_search_recyclerView);
            recyclerView_search.setHorizontal();
            recyclerView_search.setNestedScrollingEnabled(false);
            recyclerView_search.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
        }
        // The first pass builds the adapter, empty view and click handling; later passes only
        // refresh the existing adapter.
        if (recyclerView_search.getAdapter() == null) {
            BaseQuickAdapter<MainSearchBean, BaseViewHolder> adapter;
            recyclerView_search.setAdapter(adapter = new MainHomeSearchAdapter(list_search));
            adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_home_search_empty, null));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clicks are ignored unless the position is inside the list and the item type
                    // is 1, so empty views or other row kinds do nothing.
                    if (list_search == null || position >= list_search.size() ||
                            list_search.get(position).getItemType() != 1) {
                        return;
                    }
                    GoogleAnalyticsUtils.logSearch("residential_history");
                    MainSearchBean bean = list_search.get(position);
                    // areaDb is the first area of the bean, or null when it has none; types "1"
                    // and "3" need it and return early without it.
                    SearchAreaDb areaDb = bean.getList() == null || bean.getList().isEmpty() ?
                            null : bean.getList().get(0);
                    // The history-type checks are separate ifs, but each compares against a
                    // different string, so at most one branch runs per click.
                    if (TextUtils.equals(bean.getHistoryType(), "1")) {
                        if (areaDb == null) {
                            return;
                        }
                        startActivity(new Intent(getActivity(),
                                AgentList.class)
                                .putExtra("searchId", areaDb.getAreaId()));
                        openActivityAnim();
                    }
                    if (TextUtils.equals(bean.getHistoryType(), "2")) {
                        FeedUserDetails.start(getActivity(), null, bean.getServerId());
                    }
                    if (TextUtils.equals(bean.getHistoryType(), "3")) {
                        if (areaDb == null) {
                            return;
                        }
                        String lat = areaDb.getLat();
                        String lng = areaDb.getLng();
                        // A missing or "0" latitude or longitude means no usable position, so the
                        // details screen opens instead of the map; for example lat "0" with lng
                        // "174.7" still falls back to details.
                        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)
                                || TextUtils.equals(lat, "0") || TextUtils.equals(lng, "0")) {
                            PropertyDetails.start(getActivity(), areaDb.getAreaId(), areaDb.getLabel());
                        } else {
                            PropertyMap.start(getActivity(), areaDb.getAreaId(), lat, lng, bean.getTitle(), areaDb.getLevel(), "property");
                        }
                    }
                    if (TextUtils.equals(bean.getHistoryType(), "4")) {
                        SchoolHouse.start(getActivity(), bean);
                    }
                    if (TextUtils.equals(bean.getHistoryType(), "0")) {
                        HouseListActivity.start(getActivity(), bean);
                    }
                }
            });
        } else {
            recyclerView_search.getAdapter().notifyDataSetChanged();
        }
        // These lookups and the switch listener are redone on every resume, so the fields always
        // point at the current view tree.
        tv_search = view.findViewById(R.id.main_home_item_search_tv_title);
        btn_search = view.findViewById(R.id.main_home_item_search_btn_switch);
        layout_search = view.findViewById(R.id.main_home_item_search_layout);
        btn_search.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                notifySearchData();
            }
        });
        // Refreshes the list for the current switch state right away, not only after the switch is
        // toggled.
        notifySearchData();
    }

    private MainHomeViewModel viewModel;
    /**
     * Creates the MainHomeViewModel lazily and caches it, so every call in this fragment shares
     * one instance scoped to this fragment.
     */
    private MainHomeViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(MainHomeViewModel.class);
        }
        return viewModel;
    }

    /**
     * Loads the list for the current mode, refreshes the adapter and empty view, sets section
     * visibility, and re-arms the count updater; returns early before convertSearchView has bound
     * the switch.
     */
    private void notifySearchData() {
        if (btn_search == null) {
            return;
        }
        // Switch on means saved searches; with no token the list is just cleared, so a logged-out
        // user sees the empty view with its login prompt.
        if (btn_search.isOn()) {
            tv_search.setText(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_saved));
            if (TextUtils.isEmpty(UserConfig.getToken())) {
                list_search.clear();
            } else getViewModel().getSaveHistorySearchNew(list_search, getSearchTag());
        } else {
            tv_search.setText(BaseApplication.getResString(com.nzme.uikit.R.string.main_search_history));
            // Switch off means browsing history; both modes pass the same tag from getSearchTag.
            getViewModel().getHistorySearchNew(list_search, getSearchTag());
        }
        if (recyclerView_search != null && recyclerView_search.getAdapter() != null) {
            recyclerView_search.getAdapter().notifyDataSetChanged();
            if (recyclerView_search.getAdapter() instanceof BaseQuickAdapter) {
                // Syncs the empty view with the current mode and login state each time the data
                // changes.
                notifySearchEmptyView(((BaseQuickAdapter) recyclerView_search.getAdapter())
                        .getEmptyView());
            }
        }
        if (layout_search != null && btn_search != null) {
            // The section is hidden only when history mode has nothing to show; saved mode stays
            // visible even when empty so the login prompt or empty message can be seen.
            if ((list_search == null || list_search.isEmpty()) && !btn_search.isOn()) {
                layout_search.setVisibility(View.GONE);
            } else {
                layout_search.setVisibility(View.VISIBLE);
            }
        }

        // The updater is created and attached to the lifecycle once; later calls only hand it the
        // current list and a fresh listener.
        if (countUpdate == null) {
            countUpdate = new SearchHistoryCountUpdate();
            getLifecycle().addObserver(countUpdate);
        }
        countUpdate.update(list_search, new SearchHistoryCountUpdate.UpdateListener() {
            @Override
            public void onCountChange(long dbId, @NotNull String countText) {
                // Matches the item by database id, writes the new count text, and redraws only
                // that row through its index in list_search.
                for (MainSearchBean bean : list_search) {
                    if (bean.getDbId()== dbId) {
                        if (recyclerView_search.getAdapter() != null) {
                            bean.setListTimeNewNum(countText);
                            recyclerView_search.getAdapter().
                                    notifyItemChanged(list_search.indexOf(bean));
                        }
                    }
                }
            }
        });
    }
    /**
     * Holds the single SearchHistoryCountUpdate for this fragment; null until the first
     * notifySearchData.
     */
    private SearchHistoryCountUpdate countUpdate;

    /**
     * Switches the empty view between its data message and login prompt; the login button is wired
     * here because the empty view is inflated separately from the fragment layout.
     */
    private void notifySearchEmptyView(View emptyView) {
        if (emptyView == null || btn_search == null) {
            return;
        }
        // The login prompt shows only in saved mode while logged out; otherwise the plain empty
        // message shows. INVISIBLE keeps both layouts' space reserved, so the empty view keeps its
        // height.
        if (btn_search.isOn() && !UserConfig.isLogin()) {
            emptyView.findViewById(R.id.main_home_item_search_empty_layout_data)
                    .setVisibility(View.INVISIBLE);
            emptyView.findViewById(R.id.main_home_item_search_empty_layout_login)
                    .setVisibility(View.VISIBLE);
        } else {
            emptyView.findViewById(R.id.main_home_item_search_empty_layout_data)
                    .setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.main_home_item_search_empty_layout_login)
                    .setVisibility(View.INVISIBLE);
        }
        emptyView.findViewById(R.id.main_home_item_search_empty_btn_login)
                .setOnClickListener(this);
    }


    /**
     * Uses adPager, so initView must already have assigned it or this call throws a
     * NullPointerException.
     */
    @Override
    protected void setListeners() {
        adPager.setIndicatorLayout(findViewById(R.id.search_header_ad_indicator));
        // Registers the pager as a lifecycle observer so it gets this fragment's lifecycle events.
        getLifecycle().addObserver(adPager);
        findViewById(R.id.btn_searchSuburb).setOnClickListener(this);
        findViewById(R.id.btn_selectSuburbs).setOnClickListener(this);

        findViewById(R.id.search_house_btn_map).setOnClickListener(this);
        findViewById(R.id.search_house_btn_project).setOnClickListener(this);
        findViewById(R.id.search_house_btn_estimate).setOnClickListener(this);
        findViewById(R.id.search_house_btn_agent).setOnClickListener(this);
        findViewById(R.id.search_house_btn_sold).setOnClickListener(this);
        findViewById(R.id.search_house_btn_buy).setOnClickListener(this);
        findViewById(R.id.search_house_btn_farm).setOnClickListener(this);
        findViewById(R.id.search_house_btn_roomie).setOnClickListener(this);
        findViewById(R.id.search_house_btn_commercial_buy).setOnClickListener(this);
        findViewById(R.id.search_house_btn_commercial_rent).setOnClickListener(this);
        findViewById(R.id.search_house_btn_suburb).setOnClickListener(this);
        findViewById(R.id.search_house_btn_rent_whole).setOnClickListener(this);
        findViewById(R.id.search_house_btn_rent_single).setOnClickListener(this);
        findViewById(R.id.search_house_btn_rent).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Assigns adPager, which setListeners and getTopAd rely on.
        adPager = findViewById(R.id.search_header_ad_pager);
    }

    @Override
    protected void loadData() {
        // Passes "1", which falls in the second branch of getTopAd and so requests position
        // "1014".
        getTopAd("1");
    }

    /**
     * Handles results from the suburb search started in onClick; returns with no data or once the
     * fragment has lost its activity or view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || getActivity() == null || getView() == null) {
            return;
        }
        // Only result codes 3 and 4 carry a "bean" extra to act on; any other code, or a missing
        // bean, is ignored.
        if (resultCode == 3 || resultCode == 4) {
            MainSearchBean searchBean = (MainSearchBean) data.getSerializableExtra("bean");
            if (searchBean == null) {
                return;
            }
            HouseListActivity.start(getActivity(), searchBean);
        }
    }

    /**
     * Builds the default bean with typeId "1" that both suburb pickers start from.
     */
    private MainSearchBean getMainSearchBeanFromBuy(){
        MainSearchBean searchBean = new MainSearchBean();
        searchBean.setTypeId("1");
        return searchBean;
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks once the fragment is detached or its view is gone, since every branch
        // needs a context.
        if (getActivity() == null || getView() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_searchSuburb: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", getMainSearchBeanFromBuy());
                // Starting through the activity with this fragment and request code 0 routes the
                // result back to this fragment's onActivityResult.
                getActivity().startActivityFromFragment(this,
                        new Intent(getContext(), SearchSuburb.class).putExtras(bundle), 0);
                openActivityAnimVertical();
                break;
            }
            case R.id.btn_selectSuburbs: {
                SelectLocation.start(getContext(), getMainSearchBeanFromBuy(), this);
                break;
            }
            case R.id.search_house_btn_map: {
                // The map bean combines typeId "1" with search type "map" and current location "1"
                // before opening HouseMapActivity.
                MainSearchBean searchBean = new MainSearchBean();
                searchBean.setTypeId("1");
                searchBean.setSearchType("map");
                searchBean.setCurrentLocation("1");
                HouseMapActivity.start(getContext(), searchBean);
                break;
            }
            case R.id.search_house_btn_project: {
                MainSearchBean searchBean = new MainSearchBean();
                searchBean.setTypeId("1");
                searchBean.setProject(true);
                HouseListActivity.start(getContext(), searchBean);
                break;
            }
            case R.id.search_house_btn_estimate: {
                PropertyHome.Companion.start(getContext());
                break;
            }
            case R.id.search_house_btn_agent: {
                AgentMain.Companion.start(getActivity());
                break;
            }
            case R.id.search_house_btn_sold: {
                MainSearchBean searchBean = new MainSearchBean();
                // The same list screen is reused for each category; only the typeId and optional
                // fields on the bean differ, here "-99".
                searchBean.setTypeId("-99");
                HouseListActivity.start(getActivity(), searchBean);
                break;
            }
            case R.id.search_house_btn_buy: {
                MainSearchBean searchBean = new MainSearchBean();
                searchBean.setTypeId("1");
                HouseListActivity.start(getContext(), searchBean);
                break;
            }
            case R.id.search_house_btn_farm: {
                MainSearchBean searchBean = new MainSearchBean();
                searchBean.setTypeId("3");
                HouseListActivity.start(getContext(), searchBean);
                break;
            }
            case R.id.search_house_btn_roomie: {
                MainSearchBean searchBean = new MainSearchBean();
                // The roomie entry shares typeId "5" with the rent buttons and is set apart only
                // by its "list_roomie" search type.
                searchBean.setTypeId("5");
                searchBean.setSearchType("list_roomie");
                HouseListActivity.start(getContext(), searchBean);
                break;
            }
            case R.id.search_house_btn_commercial_buy: {
                MainSearchBean searchBean = new MainSearchBean();
                searchBean.setTypeId("2");
                HouseListActivity.start(getContext(), searchBean);
                break;
            }
            case R.id.search_house_btn_commercial_rent: {
                MainSearchBean searchBean = new MainSearchBean();
                searchBean.setTypeId("6");
                HouseListActivity.start(getContext(), searchBean);
                break;
            }
            case R.id.search_house_btn_suburb: {
                SuburbMain.Companion.start(getContext());
                break;
            }
            case R.id.search_house_btn_rent_whole: {
                MainSearchBean searchBean = new MainSearchBean();
                searchBean.setTypeId("5");
                HouseListActivity.start(getContext(), searchBean);
                break;
            }
            case R.id.search_house_btn_rent: {
                MainSearchBean searchBean = new MainSearchBean();
                searchBean.setTypeId("5");
                HouseListActivity.start(getContext(), searchBean);
                break;
            }
            case R.id.search_house_btn_rent_single: {
                MainSearchBean searchBean = new MainSearchBean();
                searchBean.setTypeId("-1");
                HouseListActivity.start(getContext(), searchBean);
                break;
            }
            // This id belongs to the empty view's login button, wired in notifySearchEmptyView.
            case R.id.main_home_item_search_empty_btn_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
    }

    /**
     * Stores the given type string in the arguments bundle under "type".
     */
    public static SearchHouseHeaderNew newInstance(String type) {
        SearchHouseHeaderNew fragment = new SearchHouseHeaderNew();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView may be null here, in which case convertSearchView returns without doing
        // anything.
        convertSearchView(getView());
    }

    /**
     * Maps a type id to an ad position id; with an unlisted type positionId stays null and nothing
     * is requested.
     */
    private void getTopAd(String type) {
        String positionId = null;
        if (TextUtils.equals(type, "5") || TextUtils.equals(type, "-1")
                || TextUtils.equals(type, "-667")) {
            //rent
            positionId = "1017";
        } else if (TextUtils.equals(type, "-99") || TextUtils.equals(type, "1")
                || TextUtils.equals(type, "-99998")) {
            //buy and sold
            positionId = "1014";
        } else if (TextUtils.equals(type, "2") || TextUtils.equals(type, "6")) {
            //commercial
            positionId = "1020";
        }
        // Also skips the request if adPager has not been bound yet, since every callback below
        // uses it.
        if (TextUtils.isEmpty(positionId) || adPager == null) {
            return;
        }
        // The SearchViewModel comes from this fragment's ViewModelProviders, and observing with
        // this fragment as owner ties the callbacks to its lifecycle.
        ViewModelProviders.of(this)
                .get(SearchViewModel.class)
                .ad(positionId)
                .observe(this, new AlrolixObserver<ADBean[]>() {
                    @Override
                    protected void onFail(String e) {
                        adPager.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onStart() {
                        // The pager is hidden while a load is running and on failure, so stale or
                        // missing ads are never shown.
                        adPager.setVisibility(View.GONE);
                    }

                    @Override
                    protected void loadSucceed(String result, ADBean[] value) {
                        // A null or empty result also hides the pager; otherwise the array is
                        // copied into a list, the pager is made visible and given the data.
                        if (value == null || value.length == 0) {
                            adPager.setVisibility(View.GONE);
                            return;
                        }
                        List<ADBean> list = new ArrayList<>();
                        for (ADBean bean : value) {
                            list.add(bean);
                        }
                        adPager.setVisibility(View.VISIBLE);
                        adPager.setData(list);
                    }
                });
    }

    /**
     * Always returns "buy", so both history and saved-search requests use the same tag.
     */
    private String getSearchTag() {
        String TAG = "buy";
        return TAG;
    }

    @Override
    protected int getContentViewId() {
        // Layout inflated for this fragment; the button, pager and search section ids used above
        // come from it.
        return R.layout.fragment_search_house_header_new;
    }
}
