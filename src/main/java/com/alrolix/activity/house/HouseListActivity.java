/*
 * Shows a property search result list driven by one MainSearchBean, which arrives as a serialized
 * intent extra and is then changed by module tabs, filters, location lookups and results returned
 * from other screens. Nearly every change ends in refreshData, which hides all child list
 * fragments, shows the one picked by the bean's type id or the roomie radio button, reloads the
 * keyword filter bar and writes the search to local history. initParams and loadData dereference
 * the views that initView binds. While a top ad is shown (immersive mode), the toolbar fades from
 * transparent to white as the app bar collapses.
 */
package com.alrolix.activity.house;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.location.SearchSuburb;
import com.alrolix.activity.location.SelectSuburbAndSchool;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.AgentApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.HouseListKeywordsFilterBean;
import com.alrolix.baseutils.bean.HouseListShareBean;
import com.alrolix.baseutils.bean.LocationBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.db.SearchHistoryDb;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;
import com.alrolix.baseutils.db.SearchHistoryNewUtils;
import com.alrolix.baseutils.listener.AlrolixLocationListener;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.listener.RecyclerScrolledListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.permission.MPermission;
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.HouseListUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CheckImageView;
import com.alrolix.dialog.DialogFunction;
import com.alrolix.dialog.DialogSave;
import com.alrolix.dialog.DialogShare;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.fragment.HouseListAgent;
import com.alrolix.fragment.HouseListFragment;
import com.alrolix.fragment.HouseListRoomie;
import com.alrolix.house.R;
import com.alrolix.http.exception.ApiException;
import com.alrolix.utils.HelpTipsUtils;
import com.alrolix.view.FloatingLayout;
import com.alrolix.view.HouseFilterKeywordsView;
import com.alrolix.view.HouseModuleView;
import com.alrolix.view.LocationHelper;
import com.alrolix.view.OnHouseFilterKeywordsListener;
import com.alrolix.view.SearchAdPager;
import com.alrolix.view.StatusBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class HouseListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Must match the value 100 used in the permission-result annotations on
     * onBasicPermissionSuccess and onBasicPermissionFailed, or the results are not routed back to
     * those methods.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    private LocationHelper helper = new LocationHelper();
    /**
     * Shared search state read by the child fragments through getSearchBean and getRequestMap; it
     * is replaced wholesale by onActivityResult and by the module view's filter listener, so
     * holders of an old reference do not see later changes.
     */
    private MainSearchBean searchBean;
    private StatusBar statusBar;
    private CheckImageView btn_share, btn_function;
    private RadioButton btn_house, btn_roomie;
    private RadioGroup layout_roomie;
    private ImageView btn_right;
    private TextView tv_saved;
    private View layout_toolBar, btn_saved;
    private ImageView btn_close;
    private HouseFilterKeywordsView filterKeywordsView;
    private FloatingLayout floatingView;
    private HouseModuleView houseModuleView;
    private ImageView btn_sort;
    /**
     * The three list fragments are created lazily on first use, and at most one is visible after
     * refreshData.
     */
    private HouseListFragment fragment_list;
    private HouseListRoomie fragment_roomie;
    private HouseListAgent fragment_agent;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_house_list;
    }

    /**
     * Does nothing for a null context; a null bean starts the screen without an extra, and
     * loadData then shows an error and finishes.
     */
    public static void start(Context context, MainSearchBean bean) {
        if (context == null) return;
        Intent intent = new Intent(context, HouseListActivity.class);
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        // When the list is opened from a map screen, FLAG_ACTIVITY_CLEAR_TOP removes the
        // activities above an existing list instance in the task instead of stacking another copy
        // on top.
        if (context instanceof HouseMapActivity || context instanceof HouseMapNew) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
        // These are two separate checks, so a context of either base type gets its opening
        // transition.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    public MainSearchBean getSearchBean() {
        return searchBean;
    }

    /**
     * Type id "-99995" routes refreshData to the agent fragment and the share button to the agent
     * share request; it is checked before the roomie state.
     */
    public boolean isAgentList() {
        return TextUtils.equals(getSearchBean().getTypeId(), "-99995");
    }

    public boolean isRoomie() {
        return btn_roomie != null && btn_roomie.isChecked();
    }

    /**
     * Only empties the selected area list; it neither reloads nor refreshes the screen.
     */
    public void loadAllData() {
        if (searchBean == null) return;
        searchBean.getList().clear();
    }

    /**
     * Builds the query parameters from the current bean, and the roomie flag is passed along so
     * the same bean yields a different map when the roomie tab is checked.
     */
    public Map<String, String> getRequestMap() {
        return HouseListUtils.INSTANCE.getRequestMap(searchBean, isRoomie());
    }

    /**
     * Stores the map viewport on the bean without refreshing, so the new values take effect on the
     * next refreshData.
     */
    public void updateMapData(String lat, String lng, String zoom, String rect) {
        if (searchBean == null) return;
        searchBean.setLat(lat);
        searchBean.setLng(lng);
        searchBean.setZoom(zoom);
        searchBean.setRect(rect);
    }

    /**
     * Unlike updateMapData, this refreshes at once; false keeps the current list rather than
     * starting a new search.
     */
    public void updateFilter(String filter) {
        if (searchBean == null) return;
        searchBean.setFilter(filter);
        refreshData(false);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isHiddenStatusBar = true;
        config.isChangeStatusBarTextColor = true;
        config.navigateId = R.mipmap.icon_back_gray;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        return config;
    }

    @Override
    protected void initParams() {
        // Registering these views as lifecycle observers lets the location helper, ad pager,
        // module view and keyword view react to the activity's start, stop and destroy events
        // without explicit calls here.
        statusBar.notifyHeight();
        getLifecycle().addObserver(helper);
        getLifecycle().addObserver(adPager);
        getLifecycle().addObserver(houseModuleView);
        getLifecycle().addObserver(filterKeywordsView);

        adPager.setIndicatorLayout(findViewById(R.id.house_list_line_indicator));
        // After the activity is recreated, the FragmentManager re-attaches fragments under the
        // tags used in showList, showRoomie and showAgent; looking them up here stops the show
        // methods from adding a second copy.
        fragment_list = (HouseListFragment) getSupportFragmentManager().findFragmentByTag("fragment_list");
        fragment_roomie = (HouseListRoomie) getSupportFragmentManager().findFragmentByTag("fragment_roomie");
        fragment_agent = (HouseListAgent) getSupportFragmentManager().findFragmentByTag("fragment_agent");
        if (fragment_list != null) fragments.add(fragment_list);
        if (fragment_roomie != null) fragments.add(fragment_roomie);
        if (fragment_agent != null) fragments.add(fragment_agent);

        btn_house.setOnClickListener(this);
        btn_roomie.setOnClickListener(this);

        //地图
        btn_right.setOnClickListener(this);

        //分享
        btn_share.setOnClickListener(this);

        //功能
        btn_function.setOnClickListener(this);

        //排序
        btn_sort.setOnClickListener(this);

        //关注
        btn_saved.setOnClickListener(this);

        findViewById(R.id.houseList_btn_map_change).setOnClickListener(this);
        findViewById(R.id.houseList_btn_title).setOnClickListener(this);
        findViewById(R.id.toolbar_common_btn_left).setOnClickListener(this);
        findViewById(R.id.btn_selectSuburbs).setOnClickListener(this);
        findViewById(R.id.toolbar_common_btn_left_two).setOnClickListener(this);
        findViewById(R.id.btn_houseExpect).setOnClickListener(this);

        // Choosing a keyword refreshes without resetting the list; once the keywords load, the
        // collapsing header is measured again because the filter bar height may have changed.
        filterKeywordsView.setListener(new OnHouseFilterKeywordsListener() {
            @Override
            public void onSelect(@NotNull String keywords) {
                searchBean.setFilterKeywords(keywords);
                refreshData(false);
            }

            @Override
            public void loadSucceed(@Nullable HouseListKeywordsFilterBean[] beans) {
                notifyUntilCollapsed();
            }
        });


        //透明度变化
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // The header fades across its first 80dp of scroll: with height_header equal to 80dp
            // in pixels, an offset of -40dp gives alpha 0.5, and any offset past 80dp gives a
            // value above 1, which notifyToolBarBg treats as fully white.
            float alpha = (float) Math.abs(verticalOffset) / height_header;
            notifyToolBarBg(alpha);
        });

        // Both outcomes end in refreshData: a fix is resolved to a suburb by locationToSuburb, and
        // a failure falls back to the fixed region in locationError.
        helper.setLocationListener(new AlrolixLocationListener() {
            @Override
            public void succeed(@NotNull Double lat, @NotNull Double lng) {
                locationToSuburb(String.valueOf(lat), String.valueOf(lng));
            }

            @Override
            public void fail() {
                locationError();
            }

        });

        // Switching module clears sort, filter, project flag, price and category labels and agent
        // filters, because those settings belong to the previous module; true makes the list start
        // a new search.
        houseModuleView.setOnModuleChangeListener(typeId -> {
            searchBean.setTypeId(typeId);
            searchBean.setSort(null);
            searchBean.setFilter(null);
            searchBean.setProject(false);
            searchBean.setFilterPriceLabel(null);
            searchBean.setFilterCategoryLabel(null);
            searchBean.getAgentFilter().clear();
            refreshData(true);
            return null;
        });

        // The module view hands back a whole bean, which replaces the activity's reference before
        // refreshing.
        houseModuleView.setOnFilterChangeListener(bean -> {
            HouseListActivity.this.searchBean = bean;
            refreshData(false);
            return null;
        });
    }

    @Override
    protected void initView() {
        statusBar = findViewById(R.id.statusBar);
        btn_share = findViewById(R.id.act_houseDetail_btn_share);
        btn_function = findViewById(R.id.act_houseDetail_btn_function);
        btn_house = findViewById(R.id.houseList_btn_house);
        btn_roomie = findViewById(R.id.houseList_btn_roomie);
        layout_roomie = findViewById(R.id.houseList_layout_roomie);
        btn_right = findViewById(R.id.toolbar_common_img_right);
        appBarLayout = findViewById(R.id.app_bar);
        view_placeholder = findViewById(R.id.houseList_AlrolixMapView_ceshi);
        adPager = findViewById(R.id.houseList_adPager);

        layout_toolBar = findViewById(R.id.toolbar_common_layout);
        btn_close = findViewById(R.id.toolbar_common_btn_left);
        filterKeywordsView = findViewById(R.id.houseList_filter_keywords);
        floatingView = findViewById(R.id.houseList_layout_bottom);
        houseModuleView = findViewById(R.id.houseModuleView);
        btn_sort = findViewById(R.id.houseList_btn_sort);
        tv_saved = findViewById(R.id.houseList_tv_saved);
        btn_saved = findViewById(R.id.houseList_btn_saved);
    }

    @Override
    protected void loadData() {
        // The bean comes only from the intent extra written by start; without it the screen cannot
        // build a query, so it closes straight away.
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        if (searchBean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }

        // The roomie radio is preselected only for type ids "5" or "-1" when the search type is
        // "list_roomie"; every other case checks the house radio, which refreshData then reads
        // through isRoomie.
        if (TextUtils.equals(searchBean.getTypeId(), "5") || TextUtils.equals(searchBean.getTypeId(), "-1")) {
            if (TextUtils.equals(searchBean.getSearchType(), "list_roomie")) {
                btn_roomie.setChecked(true);
            } else {
                btn_house.setChecked(true);
            }
        } else {
            btn_house.setChecked(true);
        }

        setVisibility(R.id.layout_project_toolbar, searchBean.isProject() ? View.VISIBLE : View.GONE);
        setVisibility(R.id.layout_house_toolbar, searchBean.isProject() ? View.GONE : View.VISIBLE);
        notifyToolBar();
        // isImmersion is still false here, so the placeholder shows until the ad request answers
        // and loadTopAds switches the mode.
        notifyImmersion(isImmersion);
        loadTopAds();
        isShowHouseExpect();

        // A current-location search ("1") waits for the permission and location lookup before its
        // first refresh; any other value refreshes immediately with the bean as received.
        if (TextUtils.equals(searchBean.getCurrentLocation(), "1")) {
            currentLocation();
        } else {
            refreshData(false);
        }

        HelpTipsUtils.isFirst(getContext(), "help_tips_house_list_2");
    }

    private void isShowHouseExpect() {
        // The server is asked only for type ids "1" and "3"; for other types the house-expect
        // layout keeps whatever visibility the layout file gives it.
        String typeId = searchBean != null ? searchBean.getTypeId() : null;
        if (TextUtils.equals(typeId, "1") || TextUtils.equals(typeId, "3")) {
            HouseApi.getInstance().houseExpectDisplay(new HttpNewListener() {
                @Override
                public void HttpSucceed(@NotNull String result, Headers headers, Object tag) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A missing or non-boolean "is_display" throws and is handled like a
                        // failed request, hiding the layout.
                        boolean is_display = json.getBoolean("is_display");
                        setVisibility(R.id.layout_houseExpect, is_display ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        setVisibility(R.id.layout_houseExpect, View.GONE);
                    }
                }

                @Override
                public void HttpFail(ApiException e) {
                    setVisibility(R.id.layout_houseExpect, View.GONE);
                }
            });
        }
    }

    private void loadTopAds() {
        HouseApi.getInstance().adDetails("1034", new HttpNewListener<List<ADBean>>() {
            @Override
            public void HttpSucceed(String result, Headers headers, List<ADBean> response) {
                // An empty or failed ad response turns immersive mode off so the toolbar stays
                // opaque with the placeholder shown above the list.
                if (response == null || response.isEmpty()) {
                    notifyImmersion(false);
                } else {
                    adPager.setData(response);
                    adPager.startImageTimerTask();
                    notifyImmersion(true);
                }
            }

            @Override
            public void HttpFail(ApiException ex) {
                notifyImmersion(false);
            }
        });
    }

    public void notifyToolBar() {
        if (searchBean == null) return;
        // A title is built from the bean only when none is set; the literal string "null" is shown
        // as the undefined label.
        if (TextUtils.isEmpty(searchBean.getTitle())) {
            searchBean.refreshTitle();
        }
        setText(R.id.houseList_tv_title, TextUtils.equals(searchBean.getTitle(), "null") ? BaseApplication.getResString(R.string.undefined) : searchBean.getTitle());
    }

    public void notifyRoomieLayout(String typId) {
        if (layout_roomie == null) return;
        // The house and roomie radio group applies only to type ids "5" and "-1", the same ids
        // loadData checks before preselecting the roomie radio.
        if (TextUtils.equals(typId, "5")
                || TextUtils.equals(typId, "-1")) {
            layout_roomie.setVisibility(View.VISIBLE);
        } else {
            layout_roomie.setVisibility(View.GONE);
        }
    }

    public void closeDrawer() {
    }

    public void currentLocation() {
        // The outcome comes back through the annotated methods below, keyed by the request code.
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                ).request();
    }

    @OnMPermissionGranted(100)
    public void onBasicPermissionSuccess() {
        // The loading indicator stays up until locationToSuburb answers or locationError dismisses
        // it.
        showLoading();
        helper.start();
    }

    @OnMPermissionDenied(100)
    @OnMPermissionNeverAskAgain(100)
    public void onBasicPermissionFailed() {
        locationError();
    }

    private void locationError() {
        dismissLoading();
        ToastUtil.show(R.string.tips_location_error);

        // Whatever areas were selected are replaced by one fixed region record, which is saved
        // against the bean's history id so the history entry keeps an area.
        searchBean.getList().clear();

        SearchAreaDb db = new SearchAreaDb();
        db.setAreaId(String.valueOf(35));
        db.setLat(String.valueOf(-36.86960775825418));
        db.setLng(String.valueOf(174.76167841880215));
        db.setLabel("奥克兰");
        db.setLevel("region");
        db.setSearchHistoryId(searchBean.getDbId());
        db.save();
        searchBean.getList().add(db);
        // Setting current location to "0" stops a later refresh or saved search from treating this
        // bean as still waiting for a location.
        searchBean.setAddNewDb(false);
        searchBean.setCurrentLocation("0");
        searchBean.setTitle("奥克兰");

        refreshData(true);
    }

    private void locationToSuburb(String lat, String lng) {
        String type = "suburb";
        HouseApi.getInstance().locationToAddress(0, lat, lng, type, LocationBean.class, new HttpListener() {


            @Override
            public void HttpSucceed(int tag, String result, Headers headers, Object response) {
                dismissLoading();
                LocationBean bean = (LocationBean) response;
                // A response without coordinates cannot place the search, so it takes the same
                // fallback as a failed lookup.
                if (bean == null
                        || TextUtils.isEmpty(bean.getLat())
                        || TextUtils.isEmpty(bean.getLng())) {
                    locationError();
                    return;
                }

                // The resolved suburb replaces all selected areas and is saved under the bean's
                // history id before refreshing with a new search.
                searchBean.getList().clear();
                SearchAreaDb db = new SearchAreaDb();
                db.setAreaId(bean.getId());
                db.setLat(bean.getLat());
                db.setLng(bean.getLng());
                db.setLabel(bean.getLabel());
                db.setLevel(bean.getLevel());
                db.setSearchHistoryId(searchBean.getDbId());
                db.save();

                searchBean.getList().add(db);
                searchBean.setAddNewDb(false);
                searchBean.setCurrentLocation("0");
                refreshData(true);
            }

            @Override
            public void HttpFail(int tag) {
                locationError();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-cancelled result without data cannot carry a bean; a cancelled result matches none
        // of the codes below, so nothing changes.
        if (resultCode != Activity.RESULT_CANCELED && data == null) {
            ToastUtil.show(R.string.tips_Error);
            return;
        }
        // Result codes 14 and 3 carry a new search: the list timestamp and its new-item counter
        // are reset to now and keyword filters are dropped so they do not carry into the new area.
        if (resultCode == 14
                || resultCode == 3) {
            MainSearchBean bean = (MainSearchBean) data.getSerializableExtra("bean");
            if (bean == null) {
                ToastUtil.show(R.string.tips_Error);
                return;
            }
            this.searchBean = bean;
            searchBean.setListTime(DateUtils.getNowDate());
            searchBean.setListTimeNewNum("0");
            searchBean.setListTimeNewNumDate(DateUtils.getNowDateLong());
            searchBean.setFilterKeywords(null);
            refreshData(true);
        } else if (resultCode == 4) {
            MainSearchBean bean = (MainSearchBean) data.getSerializableExtra("bean");
            if (bean == null) return;
            // With code 4, a bean with selected areas has its map viewport cleared so the query is
            // built from the areas rather than an old map rectangle.
            if (bean.getList() != null && bean.getList().size() > 0) {
                bean.setLat(null);
                bean.setLng(null);
                bean.setRect(null);
                bean.setZoom(null);
            }
            this.searchBean = bean;
            refreshData(true);
        }
    }

    /**
     * isNew true asks the house list fragment to start a fresh search; false keeps its current
     * state. The roomie and agent fragments reload either way.
     */
    public void refreshData(boolean isNew) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments created in this instance and those restored by tag in initParams are both in
        // the list, so all of them are hidden by this loop.
        for (BaseFragment fragment : fragments) {
            transaction.hide(fragment);
        }
        // Agent type takes priority over the roomie radio, so an agent search shows the agent
        // fragment even if the roomie radio is checked.
        if (isAgentList()) {
            showAgent(transaction);
        } else if (isRoomie()) {
            showRoomie(transaction);
        } else {
            // Only the plain house list resets the search type to "list"; the roomie and agent
            // paths leave it untouched.
            searchBean.setSearchType("list");
            showList(transaction, isNew);
        }

        notifyRoomieLayout(searchBean.getTypeId());
        // The map entry is greyed and the map-change button hidden for agent and roomie lists,
        // matching the map click handler, which ignores roomie lists.
        btn_right.setImageResource(isAgentList() || isRoomie() ? R.mipmap.icon_house_list_map_gray_small : R.mipmap.icon_house_list_map_small);
        houseModuleView.setVisibility(isRoomie() ? View.GONE : View.VISIBLE);
        setVisibility(R.id.houseList_btn_map_change, isAgentList() || isRoomie() ? View.GONE : View.VISIBLE);
        // The keyword bar reloads for every refresh from the same request map the list uses, and
        // its loadSucceed callback measures the header again once results arrive.
        filterKeywordsView.loadData(getRequestMap(), isRoomie());
        notifyUntilCollapsed();
        houseModuleView.setData(searchBean);
        // Running last, this also writes the refreshed bean to search history and updates the
        // title.
        updateSavedSearch();
    }

    /**
     * Holds each fragment created or restored in this instance, so refreshData can hide all of
     * them before showing one.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private void showList(FragmentTransaction transaction, boolean isNew) {
        if (fragment_list == null) {
            fragment_list = HouseListFragment.newInstance();
            fragments.add(fragment_list);
            fragment_list.setRecyclerScrolledListener(new RecyclerScrolledListener() {
                @Override
                public void onRecyclerViewScrolled(int dy) {

                }

                @Override
                public void onRecyclerViewScrollStateChanged(int newState) {
                    // While the list scrolls (any state other than 0), the sort button dims to 0.6
                    // and the floating bottom layout is hidden; both return to full opacity when
                    // scrolling stops.
                    btn_sort.setAlpha(newState == 0 ? 1 : 0.6f);
                    floatingView.setAlpha(newState == 0 ? 1 : 0);
                }
            });
            // On first creation the fragment is only added; the refresh call in the other branch
            // runs only once it already exists. commitAllowingStateLoss lets this run from network
            // callbacks after the state has been saved.
            transaction.add(R.id.house_list_fragment, fragment_list, "fragment_list").commitAllowingStateLoss();
        } else {
            transaction.show(fragment_list).commitAllowingStateLoss();
            fragment_list.refreshData(isNew);
        }
    }

    private void showRoomie(FragmentTransaction transaction) {
        if (fragment_roomie == null) {
            fragment_roomie = HouseListRoomie.newInstance();
            fragments.add(fragment_roomie);
            transaction.add(R.id.house_list_fragment, fragment_roomie, "fragment_roomie").commitAllowingStateLoss();
        } else {
            transaction.show(fragment_roomie).commitAllowingStateLoss();
            fragment_roomie.refreshData();
        }
    }

    private void showAgent(FragmentTransaction transaction) {
        if (fragment_agent == null) {
            fragment_agent = HouseListAgent.Companion.newInstance();
            fragments.add(fragment_agent);
            transaction.add(R.id.house_list_fragment, fragment_agent, "fragment_agent").commitAllowingStateLoss();
        } else {
            transaction.show(fragment_agent).commitAllowingStateLoss();
            fragment_agent.refreshData();
        }
    }

    /**
     * True only while a top ad is shown; notifyToolBarBg does nothing unless it is set.
     */
    private boolean isImmersion = false;

    public void notifyImmersion(boolean isImmersion) {
        this.isImmersion = isImmersion;
        if (isImmersion) {
            // In immersive mode the ad sits behind the toolbar, so the placeholder that would
            // reserve toolbar space is hidden.
            setVisibility(R.id.view_immersive, View.VISIBLE);
            setVisibility(R.id.houseList_AlrolixMapView_ceshi, View.GONE);
            layout_toolBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite));
        } else {
            notifyToolBarBg(0.01f);
            setVisibility(R.id.view_immersive, View.GONE);
            setVisibility(R.id.houseList_AlrolixMapView_ceshi, View.VISIBLE);
        }
    }

    public void savedSearch() {
        // A user who is not logged in is handled by the login check and nothing is saved.
        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) return;
        // A current-location search with no area yet has nothing to save, so the click is ignored
        // until the location resolves.
        if (TextUtils.equals(searchBean.getCurrentLocation(), "1")) {
            if (searchBean.getList().isEmpty()) {
                return;
            }
        }
        // The button toggles: a saved search is unsubscribed and demoted to "history", otherwise
        // the save dialog runs and marks it "saved" only when it confirms.
        if (!TextUtils.isEmpty(searchBean.getType())
                && searchBean.getType().equals("saved")) {
            SearchHistoryDbUtils.cancelCollectSearchHistory(searchBean.getDbId(), searchBean.getServerId());
            searchBean.setType("history");
            notifyCollectState(false);
        } else {
            new DialogSave(getContext(), searchBean, getRequestMap(), typeName -> {
                searchBean.setType("saved");
                notifyCollectState(true);
            }).show();
        }
    }

    private void notifyCollectState(boolean isCollect) {
        if (fragment_list != null) {
            // The list's search view shows only when the search is not saved and its type id is
            // not "-99".
            fragment_list.notifySearchView(searchBean != null && !TextUtils.equals(searchBean.getTypeId(), "-99") && !isCollect ? View.VISIBLE : View.GONE);
        }
        updateSavedSearch();
    }

    public void updateSavedSearch() {
        if (searchBean == null) return;
        // The title is rebuilt every time, so notifyToolBar below always shows the current area
        // selection.
        searchBean.refreshTitle();
        // The first call for a bean flagged as new inserts a history record and copies its
        // generated id back to the bean when the insert succeeds; the flag is cleared either way,
        // so later calls update instead of inserting again.
        if (!searchBean.isAddNewDb()) {
            SearchHistoryDbUtils.updateSearchHistory(searchBean);
        } else {
            SearchHistoryDb searchHistoryDb = SearchHistoryNewUtils.INSTANCE.createSavedDb(searchBean);
            if (SearchHistoryDbUtils.addSearchHistory(searchHistoryDb, searchBean.getList())) {
                searchBean.setDbId(searchHistoryDb.getId());
            }
            searchBean.setAddNewDb(false);
        }
        notifyToolBar();
        String typeId = searchBean.getTypeId();
        boolean saved = TextUtils.equals(searchBean.getType(), "saved");
        // Subscribing is offered only for type ids 1 through 6 and "-1"; sorting is also offered
        // for "-99" and "-100".
        boolean isVisibility = TextUtils.equals(typeId, "1") || TextUtils.equals(typeId, "5") || TextUtils.equals(typeId, "-1")
                || TextUtils.equals(typeId, "2") || TextUtils.equals(typeId, "6") || TextUtils.equals(typeId, "4") || TextUtils.equals(typeId, "3");
        tv_saved.setText(saved ? "已订阅" : "订阅搜索条件");
        tv_saved.setCompoundDrawablesWithIntrinsicBounds(saved ? R.mipmap.icon_house_filter_saved_succeed : R.mipmap.icon_house_filter_saved, 0, 0, 0);
        btn_saved.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        btn_sort.setVisibility(isVisibility || TextUtils.equals(typeId, "-99") || TextUtils.equals(typeId, "-100") ? View.VISIBLE : View.GONE);
        // The sort icon shows a filled state whenever a sort is set on the bean.
        btn_sort.setImageResource(TextUtils.isEmpty(searchBean.getSort()) ? R.mipmap.icon_house_sort_no : R.mipmap.icon_house_sort_yes);
    }

    @Override
    public void onClick(View v) {
        // Clicks before the bean is loaded are ignored, since every branch reads it.
        if (searchBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.houseList_btn_saved:
                savedSearch();
                break;
            case R.id.act_houseDetail_btn_share:
                showLoading();
                HttpNewListener<HouseListShareBean> listener = new HttpNewListener<HouseListShareBean>() {

                    @Override
                    public void HttpSucceed(String result, Headers headers, HouseListShareBean response) {
                        dismissLoading();
                        // The response title is used both as title and description of the share
                        // dialog.
                        new DialogShare(getContext(), response.getTitle(), response.getTitle(), response.getCover(), response.getLink(), null).show();
                    }

                    @Override
                    public void HttpFail(ApiException e) {
                        dismissLoading();
                    }
                };
                // Agent lists use a share request without parameters; every other type shares the
                // current request map.
                if (TextUtils.equals(getSearchBean().getTypeId(), "-99995")) {
                    AgentApi.getInstance().agentListShare(listener);
                } else {
                    HouseApi.getInstance().houseListShare(getRequestMap(), listener);
                }
                break;
            case R.id.act_houseDetail_btn_function:
                new DialogFunction(getContext()).show();
                break;
            case R.id.btn_houseExpect:
                HouseExpect1.Companion.start(getContext());
                break;
            case R.id.houseList_btn_house:
                // Switching between house and roomie drops the filter, since filters from one tab
                // do not fit the other, and starts a new search.
                btn_house.setChecked(true);
                searchBean.setFilter(null);
                refreshData(true);
                break;
            case R.id.houseList_btn_roomie:
                btn_roomie.setChecked(true);
                searchBean.setFilter(null);
                refreshData(true);
                break;
            case R.id.toolbar_common_img_right://地图
            case R.id.houseList_btn_map_change://地图
                // Roomie lists have no map view, so map clicks are ignored there.
                if (isRoomie()) {
                    return;
                }
                HouseMapNew.Companion.start(getContext(), searchBean);
                break;
            case R.id.houseList_btn_sort:
                showSortWindow();
                break;
            case R.id.houseList_btn_title:
                GoogleAnalyticsUtils.logSearch("house_search_list");
                SearchSuburb.start(getContext(), searchBean, null, true);
                break;
            case R.id.toolbar_common_btn_left:
            case R.id.toolbar_common_btn_left_two:
                baseFinish();
                playCloseAnimation();
                break;
            case R.id.btn_selectSuburbs:
                GoogleAnalyticsUtils.logSearch("house_search_suburb_school_btn_list");
                SelectSuburbAndSchool.start(getContext(), searchBean, true);
                break;
            default:
                break;
        }
    }

    public void showSortWindow() {
        houseModuleView.showSortWindow();
    }

    /**
     * Builds an #AARRGGBB white with the alpha byte in hex: 0.5 gives 127 and "#7fFFFFFF", while
     * 0.05 gives 12, whose single digit "c" needs the leading 0 to make "#0cFFFFFF"; parseColor
     * would otherwise read a seven-digit string as a different value.
     */
    private String getColor(float alpha) {
        float a = alpha * 255;
        if (a < 16) {
            return String.format("#0%sFFFFFF", Integer.toHexString((int) a));
        } else {
            return String.format("#%sFFFFFF", Integer.toHexString((int) a));
        }
    }

    public void notifyToolBarBg(float alpha) {
        if (layout_toolBar == null || !isImmersion) return;
        // Negative values are clamped to 0, and values above 1 take the solid-white branch below.
        alpha = alpha > 0 ? alpha : 0f;
        // At or below 0.2 the toolbar is mostly transparent over the ad, so light icons are used;
        // above it the grey icons are restored. The map icon is left alone for roomie lists
        // because refreshData gives it a grey icon.
        if (alpha <= 0.2f) {
            if (!btn_roomie.isChecked()) {
                btn_right.setImageResource(R.mipmap.icon_house_list_map_white_small);
            }
            btn_close.setImageResource(R.mipmap.icon_back_white);
        } else {
            if (!btn_roomie.isChecked()) {
                btn_right.setImageResource(R.mipmap.icon_house_list_map_small);
            }
            btn_close.setImageResource(R.mipmap.icon_back_gray);
        }

        // The share and function buttons switch their checked look at the same 0.2 threshold as
        // the other icons.
        btn_share.setChecked(alpha <= 0.2f);
        btn_function.setChecked(alpha <= 0.2f);
        if (alpha >= 1) {
            layout_toolBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite));
        } else {
            int colorBg = Color.parseColor(getColor(alpha));
            layout_toolBar.setBackgroundColor(colorBg);
        }
    }


    private SearchAdPager adPager;
    private AppBarLayout appBarLayout;
    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to white.
     */
    private int height_header = ScreenUtil.getPxByDp(80);
    private View view_placeholder;//只有没有顶部ad时才会显示

    /**
     * Called after refreshes and keyword loads, because the height of the header area depends on
     * its current content.
     */
    private void notifyUntilCollapsed() {
        View layout_headerTitle = findViewById(R.id.toolbar_common_layout);
        View view = findViewById(R.id.houseList_until_collapsed);
        if (view == null) return;
        // Height and minimum height are reset first so the view can be measured at its natural
        // content size.
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setMinimumHeight(0);
        // Posted so the values are read after the next layout pass, when measured heights reflect
        // the reset.
        view.post(() -> {
            int headerTitleHeight = layout_headerTitle.getMeasuredHeight();
            int height = view.getMeasuredHeight();
            // The minimum height becomes content height plus toolbar height, for example 120 + 56
            // = 176 px, while the height stays fixed at the measured 120.
            view.setMinimumHeight(height + headerTitleHeight);
            view.getLayoutParams().height = height;
            // The placeholder reserves exactly the toolbar's height so content starts below the
            // toolbar when no ad is shown.
            view_placeholder.setMinimumHeight(headerTitleHeight);
        });
    }

}
