/*
 * Shows the results of a saved or fresh property search as a paged list or as a map, built from
 * the MainSearchBean passed in through the intent. Every server request, filter popup and map
 * reload reads that one mutable search bean, and getRequestMap turns it into query parameters.
 * Pull-to-refresh, load-more, the filter and sort screens, the side drawer and device location all
 * change the bean, then call refreshData or refreshListData to reload. Native ads are fetched in
 * the background and inserted into the same list the adapter shows. A recommended-houses carousel
 * sits in a list header.
 */
package com.alrolix.activity.house;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.adapter.HouseListAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.ADNativeBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.baseutils.bean.LocationBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.db.SearchHistoryDb;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;
import com.alrolix.baseutils.listener.AlrolixLocationListener;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.permission.MPermission;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.DialogSave;
import com.alrolix.dialog.PopHouseListFilter;
import com.alrolix.fragment.HouseListDrawer;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.alrolix.view.HouseFilterHeaderView;
import com.alrolix.view.HouseViewPager;
import com.alrolix.view.LocationHelper;
import com.alrolix.view.MapLayout;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

@Deprecated
public class HouseListNew extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Builds the intent and starts the screen; a null context does nothing. A null bean still
     * starts the activity, but loadData then finds no "bean" extra, shows an error toast and
     * closes the screen. Either base activity type gets its opening animation; the two instanceof
     * checks are independent.
     */
    public static void start(Context context, MainSearchBean bean) {
        if (context == null) return;

        Intent intent = new Intent(context, HouseListNew.class);
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    /**
     * The single source of every query parameter, title and saved-search state. It is read from
     * the intent in loadData, may be replaced wholesale by a map-area result, and is sent to the
     * drawer as JSON.
     */
    private MainSearchBean searchBean;
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private FrameLayout layout_search;
    private MapLayout mapLayout;
    private HouseFilterHeaderView filterHeaderView;
    private DrawerLayout drawerLayout;
    private HouseListDrawer fragment_drawer;
    private View headerView;
    private HouseViewPager viewPager;
    /**
     * Zero-based index of the last page loaded into the list. The request offset is page * 10, and
     * loadNativeAd uses it to work out where ads go.
     */
    private int page = 0;
    /**
     * Registered as a lifecycle observer in initLocation; start() triggers the location callbacks
     * set there.
     */
    private LocationHelper helper = new LocationHelper();
    /**
     * Backing list shared with the adapter. House rows from the server and ad rows from
     * setNativeAd are mixed in it, so its positions do not match server offsets once ads are
     * inserted.
     */
    private List<HouseListBean> list = new ArrayList<>();
    private HouseListAdapter adapter;
    /**
     * Filter definitions from the last filterHeaderView load, passed to the popup on every open so
     * it can build its choices.
     */
    private List<HouseListFilterBean> list_filter = new ArrayList<>();
    private PopHouseListFilter popHouseListFilter;

    @Override
    protected void initParams() {
        // Registers the location observer first, so location callbacks are in place before any
        // refresh can ask for a position.
        initLocation();
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));
        adapter = new HouseListAdapter(list);
        recyclerView.setAdapter(adapter);
        // Two headers are added: the recommended carousel header first, then the saved-search
        // prompt at index 0, so the prompt sits above the carousel.
        headerView = (LayoutInflater.from(this)).inflate(com.alrolix.house.R.layout.header_house_list, null, false);
        adapter.addHeaderView(headerView);
        View headerSaveView = (LayoutInflater.from(this)).inflate(com.alrolix.house.R.layout.header_house_list_saved, null, false);
        adapter.addHeaderView(headerSaveView, 0);

        View emptyViewLayout = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(emptyViewLayout);
        // The empty view stays off until the first successful list response turns it on, so "no
        // data" is not shown while the first request is still running.
        adapter.isUseEmpty(false);
        layout_search = headerSaveView.findViewById(com.alrolix.house.R.id.houseList_header_saved_layout);
        viewPager = headerView.findViewById(com.alrolix.house.R.id.houseList_header_viewPager);
        viewPager.setIndicatorLayout(headerView.findViewById(com.alrolix.house.R.id.houseList_layout_indicator));
        layout_search.setOnClickListener(this);

        adapter.setOnLoadMoreListener(this, recyclerView);
        // Locked closed, the drawer cannot be swiped open; it opens only through openDrawer when
        // the filter header asks for it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull @NotNull View drawerView) {
                super.onDrawerOpened(drawerView);
                // The drawer is handed a fresh JSON copy of the current search each time it opens,
                // so it reflects changes made since the last opening.
                fragment_drawer.drawerOpen(BaseApplication.getGson().toJson(searchBean));
            }
        });
        showDrawer();
        filterHeaderView.setListener(new HouseFilterHeaderView.OnHouseFilterHeaderListener() {
            @Override
            public void loadSucceed(HouseListFilterBean[] beans) {
                // The list is cleared before the null check, so a null result leaves no filter
                // definitions; null entries inside the array are skipped.
                list_filter.clear();
                if (beans == null) return;
                for (HouseListFilterBean bean : beans) {
                    if (bean == null) continue;
                    list_filter.add(bean);
                }
            }

            @Override
            public void onListener(boolean drawer, HouseListFilterBean bean) {
                // The drawer branch closes the dropdown popup first, so the two filter surfaces
                // are never open together.
                if (drawer) {
                    if (popHouseListFilter != null && popHouseListFilter.isShowing()) {
                        popHouseListFilter.baseDismiss();
                    }
                    drawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    // The popup is created once and reused. Its listeners are attached only at
                    // creation, and they always act on the current searchBean field.
                    if (popHouseListFilter == null) {
                        popHouseListFilter = new PopHouseListFilter(HouseListNew.this);
                        popHouseListFilter.setListener(new OnStringBackListener() {
                            @Override
                            public void onStringBack(String back) {
                                searchBean.setFilter(back);
                                refreshData();
                            }
                        });
                        popHouseListFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                filterHeaderView.clearAllCheck();
                            }
                        });
                    }
                    // setData runs even when the popup is already showing, so tapping another
                    // header item replaces the popup's contents in place with the current request
                    // map.
                    if (!popHouseListFilter.isShowing()) {
                        popHouseListFilter.showAsDropDown(filterHeaderView);
                    }
                    popHouseListFilter.setData(bean, getRequestMap(false), list_filter);
                }
            }
        });
    }

    private void initLocation() {
        getLifecycle().addObserver(helper);
        helper.setLocationListener(new AlrolixLocationListener() {
            @Override
            public void fail() {
                dismissLoading();
                locationError();
            }

            @Override
            public void succeed(@NotNull Double lat, @NotNull Double lng) {
                dismissLoading();
                // In map mode, a located position clears the chosen areas, saves that to history
                // and recentres the map. In list mode, the coordinates are first turned into a
                // suburb by locationToSuburb, which then reloads the list.
                if (mapLayout != null && mapLayout.getVisibility() == View.VISIBLE) {
                    searchBean.getList().clear();
                    SearchHistoryDbUtils.updateSearchHistory(searchBean);
                    mapLayout.setCurrentLocation(lat, lng);
                } else {
                    locationToSuburb(String.valueOf(lat), String.valueOf(lng));
                }
            }
        });
    }

    private void showDrawer() {
        // The first call adds the drawer fragment under the tag "fragment_drawer"; later calls
        // only show the one already added. State loss is allowed, so a commit after the state is
        // saved does not throw.
        if (fragment_drawer == null) {
            fragment_drawer = HouseListDrawer.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(com.alrolix.house.R.id.house_list_fragment_drawer, fragment_drawer, "fragment_drawer")
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(fragment_drawer).commitAllowingStateLoss();
        }
    }

    /**
     * Does nothing if called before initView has found the drawer.
     */
    public void closeDrawer() {
        if (drawerLayout == null) return;
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    public MapLayout getMapLayout() {
        return mapLayout;
    }

    public String getTypeId() {
        return searchBean.getTypeId();
    }

    @Override
    protected void initView() {
        // Finds the views and wires their click handlers. initParams uses these fields, so this
        // must run before it.
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout);
        drawerLayout = findViewById(com.alrolix.house.R.id.houseList_drawerLayout);
        filterHeaderView = findViewById(com.alrolix.house.R.id.houseList_filter_header);
        mapLayout = findViewById(com.alrolix.house.R.id.houseList_layout_map);
        refreshLayout.setOnRefreshListener(this);
        findViewById(com.alrolix.house.R.id.houseList_btn_map).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseList_btn_sort).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseMap_btn_myLocation).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseList_btn_filters).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseList_btn_back).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseList_btn_collect).setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_list_new;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void loadData() {
        // A missing bean closes the screen at once, with a toast. All later code reads searchBean
        // without a null check, so this early exit is what keeps them from failing.
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        if (searchBean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            closeActivityAnim();
            return;
        }
        notifyToolBar();
        refreshData();
    }

    private void notifyToolBar() {
        // An empty title falls back to the generic map-area string, so a map-drawn search still
        // shows a heading.
        if (TextUtils.isEmpty(searchBean.getTitle())) {
            setText(com.alrolix.house.R.id.houseList_tv_title,
                    BaseApplication.getResString(R.string.houseList_map_area));
        } else {
            setText(com.alrolix.house.R.id.houseList_tv_title, searchBean.getTitle());
        }
        setText(com.alrolix.house.R.id.houseList_tv_subtitle, SuburbUtils.getContent(searchBean));
        // Only a type of exactly "saved" marks the search as already saved; null, empty and any
        // other value count as not saved.
        if (!TextUtils.isEmpty(searchBean.getType()) && searchBean.getType().equals("saved")) {
            notifyCollectState(true);
        } else {
            notifyCollectState(false);
        }
    }

    /**
     * Fills the {value_1} and {value_2} placeholders in an HTML template string and shows the
     * result as styled text.
     */
    private void updateFilterNum(String value1, String value2) {
        setText(com.alrolix.house.R.id.houseList_filter_tv_num,
                Html.fromHtml(BaseApplication.getResString(R.string.houseList_filter_title)
                        .replace("{value_1}", value1)
                        .replace("{value_2}", value2)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-cancelled result with no data intent is treated as an error. A cancelled result
        // passes this check, but RESULT_CANCELED matches none of the cases below, so nothing
        // changes.
        if (resultCode != RESULT_CANCELED
                && data == null) {
            ToastUtil.show(R.string.tips_Error);
            return;
        }
        // Filter, sort and map-area screens are all started with request code 0, so the screen
        // that answered is told apart by resultCode: 11 for filter, 3 for map area, 1 for sort.
        switch (resultCode) {
            case 11://筛选
                searchBean.setFilter(data.getStringExtra("filter"));

                // Before a reload, any open map house list or details panel is closed and the
                // remembered house ids are cleared, so stale map markers are not reused.
                mapLayout.closeHouseList();
                mapLayout.closeHouseDetails();
                mapLayout.setLastHouseIds(null);
                refreshData();
                break;
            case 3://地图地区选择
                // The returned bean replaces the whole search, not just its area. updateMapArea
                // then saves it as a new history entry, because isFirst is true.
                MainSearchBean temp = (MainSearchBean) data.getSerializableExtra("bean");
                if (temp == null) {
                    ToastUtil.show(R.string.tips_Error);
                    return;
                }
                searchBean = temp;

                mapLayout.closeHouseList();
                mapLayout.closeHouseDetails();
                mapLayout.setLastHouseIds(null);
                updateMapArea(searchBean.getLat(),
                        searchBean.getLng(),
                        searchBean.getZoom(),
                        searchBean.getRect(), true);
                refreshData();
                break;
            case 1:
                searchBean.setSort(data.getStringExtra("sort"));

                mapLayout.closeHouseList();
                mapLayout.closeHouseDetails();
                mapLayout.setLastHouseIds(null);
                refreshData();
                break;
        }
    }

    private void refreshData() {
        // Reloads whichever view is visible. The filter header is reloaded in both cases with the
        // list-mode parameters, so its counts follow the current search.
        if (mapLayout.getVisibility() == View.VISIBLE) {
            mapLayout.loadData();
        } else {
            refreshLayout.autoRefresh();
        }
        filterHeaderView.loadData(getRequestMap(false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.houseList_btn_back:
                if (popHouseListFilter != null && popHouseListFilter.isShowing()) {
                    popHouseListFilter.baseDismiss();
                }
                baseFinish();
                closeActivityAnim();
                break;
            case com.alrolix.house.R.id.houseList_header_saved_layout:
            case com.alrolix.house.R.id.houseList_btn_collect:
                if (popHouseListFilter != null && popHouseListFilter.isShowing()) {
                    popHouseListFilter.baseDismiss();
                }
                // A location search whose area has not yet been resolved has no area to save, so
                // the tap is ignored.
                if (TextUtils.equals(searchBean.getSearchType(), "location")
                        && searchBean.getList().isEmpty()) return;
                // isLogin takes the login activity class as well as the context; when it returns
                // false, the tap ends here.
                if (!UserConfig.isLogin(this, LoginActivity.class)) break;
                // Acts as a toggle. An already saved search is unsaved at once and marked
                // "history". Otherwise DialogSave gets the parameters for the visible mode (map
                // bounds or list paging) and marks the search saved only when its callback fires.
                if (!TextUtils.isEmpty(searchBean.getType()) && searchBean.getType().equals("saved")) {
                    SearchHistoryDbUtils.cancelCollectSearchHistory(searchBean.getDbId(), searchBean.getServerId());
                    searchBean.setType("history");
                    notifyCollectState(false);
                } else {
                    Map<String, String> map = null;
                    if (mapLayout.getVisibility() == View.VISIBLE) {
                        map = getRequestMap(true);
                    } else {
                        map = getRequestMap(false);
                    }
                    new DialogSave(this, searchBean, map, new OnStringBackListener() {
                        @Override
                        public void onStringBack(String back) {
                            searchBean.setType("saved");
                            notifyCollectState(true);
                        }
                    }).show();
                }
                break;
            case com.alrolix.house.R.id.houseList_btn_map://地图
                if (popHouseListFilter != null && popHouseListFilter.isShowing()) {
                    popHouseListFilter.baseDismiss();
                }
                // Leaving map mode clears the map, restores the list button text and icon, shows
                // the sort button again and refreshes the list.
                if (mapLayout.getVisibility() == View.VISIBLE) {
                    mapLayout.closeHouseList();
                    mapLayout.closeHouseDetails();
                    mapLayout.clearMap();
                    mapLayout.setVisibility(View.INVISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    setText(com.alrolix.house.R.id.houseList_btn_map,
                            BaseApplication.getResString(R.string.houseList_map));
                    setTextDrawableLeft(com.alrolix.house.R.id.houseList_btn_map, R.mipmap.icon_house_map);
                    findViewById(com.alrolix.house.R.id.houseList_btn_sort).setVisibility(View.VISIBLE);
                    refreshLayout.autoRefresh();
                } else {
                    setText(com.alrolix.house.R.id.houseList_btn_map,
                            BaseApplication.getResString(R.string.houseList_list));
                    setTextDrawableLeft(com.alrolix.house.R.id.houseList_btn_map, R.mipmap.icon_house_list);
                    mapLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.INVISIBLE);
                    // All three of lat, lng and zoom must be present to centre on a stored
                    // viewport. Otherwise the map centres on the selected areas in the search's
                    // area list.
                    if (!TextUtils.isEmpty(searchBean.getLng())
                            && !TextUtils.isEmpty(searchBean.getLat())
                            && !TextUtils.isEmpty(searchBean.getZoom())) {
                        mapLayout.setCenter(Double.valueOf(searchBean.getLat()),
                                Double.valueOf(searchBean.getLng()),
                                Float.valueOf(searchBean.getZoom()));
                    } else {
                        mapLayout.setCenter(searchBean.getList());
                    }
                    // The sort button is hidden and the sort cleared on entering map mode, so the
                    // "order" parameter is dropped from later requests. It is not restored when
                    // returning to the list.
                    findViewById(com.alrolix.house.R.id.houseList_btn_sort).setVisibility(View.GONE);
                    searchBean.setSort(null);
                }
                break;
            case com.alrolix.house.R.id.houseList_btn_sort:
                if (searchBean == null) return;
                if (popHouseListFilter != null && popHouseListFilter.isShowing()) {
                    popHouseListFilter.baseDismiss();
                }
                HouseListSort.start(this, searchBean.getSort(), searchBean.getTypeId());
                break;
            case com.alrolix.house.R.id.houseList_btn_filters://筛选
                if (popHouseListFilter != null && popHouseListFilter.isShowing()) {
                    popHouseListFilter.baseDismiss();
                }
                goToFilters();
                break;
            case com.alrolix.house.R.id.houseMap_btn_myLocation:
                // Asks for coarse and fine location together. A grant reaches
                // onBasicPermissionSuccess through the request code; a denial shows the settings
                // dialog in onRequestPermissionsResult.
                MPermission.with(this).setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                        .permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION).request();
                break;
        }
    }

    private void notifyCollectState(boolean b) {
        // For type id "-99", both the header save prompt and the toolbar save button are hidden
        // whatever b is. Otherwise a saved search hides the prompt and shows the filled icon, and
        // an unsaved one shows the prompt and the empty icon.
        if (searchBean != null && TextUtils.equals(searchBean.getTypeId(), "-99")) {
            layout_search.setVisibility(View.GONE);
            findViewById(com.alrolix.house.R.id.houseList_btn_collect).setVisibility(View.GONE);
        } else {
            if (b) {
                layout_search.setVisibility(View.GONE);
                setImageResource(com.alrolix.house.R.id.houseList_btn_collect,
                        R.mipmap.icon_search_collect_yes);
            } else {
                layout_search.setVisibility(View.VISIBLE);
                setImageResource(com.alrolix.house.R.id.houseList_btn_collect,
                        R.mipmap.icon_search_collect_no);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A "location" search has no fixed area yet, so a refresh first finds the device.
        // refreshListData runs later from locationToSuburb on success; locationError only stops
        // the spinner.
        if (TextUtils.equals(searchBean.getSearchType(), "location")) {
            startLocation();
            return;
        }
        refreshListData();
    }

    private void goToFilters() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", searchBean);
        bundle.putString("typeId", searchBean.getTypeId());
        // Started with request code 0; the result comes back in onActivityResult with resultCode
        // 11.
        startActivityForResult(new Intent(this, FiltersActivity.class)
                .putExtras(bundle), 0);
        openActivityAnimVertical();
    }

    /**
     * Clears the selected areas without reloading, so the wider search takes effect only on the
     * next refresh or map load.
     */
    public void loadAll() {
        if (searchBean == null) return;
        searchBean.getList().clear();
    }

    /**
     * Stores a new filter string and reloads the visible view, the same way a popup filter choice
     * does.
     */
    public void updateFilter(String filter) {
        if (searchBean == null) return;
        searchBean.setFilter(filter);
        refreshData();
    }

    /**
     * Records a new map viewport on the search, adjusts its title and search type, and saves it to
     * history. With isFirst true a new history record is added; otherwise the existing record is
     * updated.
     */
    public void updateMapArea(String lat, String lng, String zoom, String rect, boolean isFirst) {
        if (searchBean == null) return;
        searchBean.setLat(lat);
        searchBean.setLng(lng);
        searchBean.setZoom(zoom);
        searchBean.setRect(rect);
        // Once no suburbs are selected, the title changes to the generic map-area string, even if
        // an area title was set before.
        if (TextUtils.isEmpty(SuburbUtils.getSuburbs(searchBean.getList()))) {
            searchBean.setTitle(BaseApplication.getResString(R.string.houseList_map_area));
        }
        if (TextUtils.isEmpty(searchBean.getTitle())) {
            searchBean.setTitle(BaseApplication.getResString(R.string.houseList_map_area));
        }
        // Moving the map turns a location search into a map search, so onRefresh stops asking for
        // the device position and uses the stored viewport.
        if (TextUtils.equals(searchBean.getSearchType(), "location")) {
            searchBean.setSearchType("map");
        }
        if (!isFirst) {
            if (TextUtils.isEmpty(SuburbUtils.getSuburbs(searchBean.getList()))) {
                SearchHistoryDbUtils.updateSearchHistory(searchBean);
            } else {
                SearchHistoryDbUtils.updateSearchHistory(searchBean);
            }
        } else {
            // Copies every search field into a new history row with historyType "0". The row's id
            // is written back as the bean's dbId only when the insert reports success, so later
            // updates can target it.
            SearchHistoryDb bean = new SearchHistoryDb();
            bean.setTitle(searchBean.getTitle());
            bean.setTypeId(searchBean.getTypeId());
            bean.setBathrooms(searchBean.getBathrooms());
            bean.setBedrooms(searchBean.getBedrooms());
            bean.setCarspaces(searchBean.getCarspaces());
            bean.setPrice(searchBean.getPrice());
            bean.setCategoryId(searchBean.getCategoryId());
            bean.setCategoryName(searchBean.getCategoryName());
            bean.setMarketTime(searchBean.getMarketTime());
            bean.setNewHouse(searchBean.getNewHouse());
            bean.setOpenDay(searchBean.getOpenDay());
            bean.setSurrounding(searchBean.getSurrounding());
            bean.setSold(searchBean.getSold());
            bean.setLat(searchBean.getLat());
            bean.setLng(searchBean.getLng());
            bean.setZoom(searchBean.getZoom());
            bean.setRect(searchBean.getRect());
            bean.setHistoryType("0");
            bean.setSearchType(searchBean.getSearchType());
            if (SearchHistoryDbUtils.addSearchHistory(bean, searchBean.getList())) {
                searchBean.setDbId(bean.getId());
            }
        }
        // Runs last, so the title, subtitle and save state shown reflect the values just changed.
        notifyToolBar();
    }

    private void refreshListData() {
        refreshLayout.setRefreshing(true);
        // Resets paging and ad placement, and destroys previously loaded ads, before the first
        // page is requested. Otherwise ads from the old results would remain held and placed by
        // the old index.
        page = 0;
        ad_index = 0;
        destroyNativeAd();
        // getRequestMap runs after page is reset, so the request always asks for offset 0.
        HouseApi.getInstance().houseList(0, getRequestMap(false), new HttpListener() {
            @Override
            public void HttpFail(int flag) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int flag, String result, Headers headers, Object extraData) {
                refreshLayout.setRefreshing(false);
                // A successful response turns the empty view on. With zero houses the list is
                // cleared and the empty view appears. If beans is null, the method returns early
                // and the old rows stay.
                adapter.isUseEmpty(true);
                try {
                    JSONObject object = new JSONObject(result);
                    HouseListBean[] beans =
                            (HouseListBean[]) AlroLixHttpUtils.getBean(object.getString("houses"), HouseListBean[].class);
                    if (beans == null) return;
                    list.clear();
                    for (HouseListBean bean : beans) {
                        list.add(bean);
                    }
                    // The page size is passed so the adapter can decide whether more pages follow.
                    LoadMoreUtils.FinishLoading(beans.length, adapter);
                    adapter.notifyDataSetChanged();
                    loadNativeAd(beans);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The recommended carousel is fetched only for type ids other than "-99"; for "-99" it is
        // hidden at once. An empty result hides it, and a failed request leaves it as it was.
        if (!TextUtils.equals(searchBean.getTypeId(), "-99")) {
            HouseApi.getInstance().houseRecommendList(0, getRequestMap(false),
                    HouseListBean[].class, new HttpListener() {
                        @Override
                        public void HttpSucceed(int flag, String result, Headers headers, Object extraData) {
                            HouseListBean[] beans = (HouseListBean[]) extraData;
                            if (beans == null || beans.length == 0) {
                                setRecommendVisibility(View.GONE);
                                return;
                            }
                            // The local list shadows the field, so the carousel gets its own copy
                            // and never shares rows with the main list.
                            List<HouseListBean> list = new ArrayList<>();
                            for (HouseListBean bean : beans) {
                                list.add(bean);
                            }
                            setRecommendVisibility(View.VISIBLE);
                            viewPager.setData(list, searchBean);
                            viewPager.startImageTimerTask();
                        }

                        @Override
                        public void HttpFail(int flag) {

                        }
                    });
        } else {
            setRecommendVisibility(View.GONE);
        }
    }

    /** The recommended carousel's parts (indicator, house view, pager) show or hide together. */
    private void setRecommendVisibility(int visibility) {
        headerView.findViewById(com.alrolix.house.R.id.houseList_layout_indicator).setVisibility(visibility);
        headerView.findViewById(com.alrolix.house.R.id.houseList_header_houseView).setVisibility(visibility);
        headerView.findViewById(com.alrolix.house.R.id.houseList_header_viewPager).setVisibility(visibility);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is increased before the request so getRequestMap sends the next offset. For
        // example, with page at 1 it becomes 2 and the request asks for offset 20, limit 10. A
        // failure rolls page back so a retry asks for the same offset.
        page++;
        HouseApi.getInstance().houseList(0, getRequestMap(false), new HttpListener() {
            @Override
            public void HttpFail(int flag) {
                page--;
                adapter.loadMoreFail();
            }

            @Override
            public void HttpSucceed(int flag, String result, Headers headers, Object extraData) {
                try {
                    JSONObject object = new JSONObject(result);
                    HouseListBean[] beans =
                            (HouseListBean[]) AlroLixHttpUtils.getBean(object.getString("houses"), HouseListBean[].class);
                    // A null result counts as a failed load: the page is rolled back and the
                    // load-more footer shows the failure.
                    if (beans == null) {
                        HttpFail(flag);
                        return;
                    }

                    // New houses are appended after any ad rows already in the list, so
                    // list.size() can exceed page * 10 + 10.
                    for (HouseListBean bean : beans) {
                        list.add(bean);
                    }
                    LoadMoreUtils.FinishLoading(beans.length, adapter);
                    adapter.notifyDataSetChanged();
                    loadNativeAd(beans);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error is reported through the same failure path as a network error,
                    // which also undoes the page increment.
                    HttpFail(flag);
                }
            }
        });
    }

    /**
     * Besides building the parameters, this shows the map's load-all button only while suburbs are
     * selected, so every caller also refreshes that button.
     */
    public Map<String, String> getRequestMap(boolean isMap) {
        if (!TextUtils.isEmpty(SuburbUtils.getSuburbs(searchBean.getList()))) {
            findViewById(com.alrolix.house.R.id.houseMap_btn_loadAll).setVisibility(View.VISIBLE);
        } else {
            findViewById(com.alrolix.house.R.id.houseMap_btn_loadAll).setVisibility(View.INVISIBLE);
        }
        Map<String, String> map = new HashMap<>();
        // Type id "5" is widened to the pair "5,-1" in the request; other ids are sent unchanged,
        // including null.
        if (TextUtils.equals(searchBean.getTypeId(), "5")) {
            map.put("typeId", "5,-1");
        } else {
            map.put("typeId", searchBean.getTypeId());
        }

        // Map requests always send the viewport rect and zoom, even if empty. List requests send
        // offset and limit with a page size of 10, and add the viewport only when both rect and
        // zoom are present. For example, page 3 gives offset 30, limit 10.
        if (isMap) {
            map.put("rect", searchBean.getRect());
            map.put("zoom", searchBean.getZoom());
        } else {
            map.put("offset", String.valueOf(page * 10));
            map.put("limit", String.valueOf(10));
            if (!TextUtils.isEmpty(searchBean.getZoom())
                    && !TextUtils.isEmpty(searchBean.getRect())) {
                map.put("rect", searchBean.getRect());
                map.put("zoom", searchBean.getZoom());
            }
        }
        if (!TextUtils.isEmpty(searchBean.getFilter())) {
            map.put("filter", searchBean.getFilter());
        }
        if (!TextUtils.isEmpty(searchBean.getSort())) {
            map.put("order", searchBean.getSort());
        }
        if (!TextUtils.isEmpty(searchBean.getOpenDay())) {
            map.put("openDay", searchBean.getOpenDay());
        }
        if (!TextUtils.isEmpty(searchBean.getNewHouse())) {
            map.put("newHouse", searchBean.getNewHouse());
        }
        if (!TextUtils.isEmpty(searchBean.getSurrounding())) {
            map.put("surrounding", searchBean.getSurrounding());
        }
        if (!TextUtils.isEmpty(searchBean.getSold())) {
            map.put("sold", searchBean.getSold());
        }
        if (!TextUtils.isEmpty(searchBean.getMarketTime())) {
            // The same market-time value goes out as "tradingTime" for type "-99" and as
            // "marketTime" for all other types.
            if (TextUtils.equals(searchBean.getTypeId(), "-99")) {
                map.put("tradingTime", searchBean.getMarketTime());
            } else {
                map.put("marketTime", searchBean.getMarketTime());
            }
        }
        if (!TextUtils.isEmpty(searchBean.getCategoryId())) {
            map.put("categoryId", searchBean.getCategoryId());
        }
        if (!TextUtils.isEmpty(searchBean.getBedrooms())) {
            map.put("bedrooms", searchBean.getBedrooms());
        }
        if (!TextUtils.isEmpty(searchBean.getBathrooms())) {
            map.put("bathrooms", searchBean.getBathrooms());
        }
        if (!TextUtils.isEmpty(searchBean.getCarspaces())) {
            map.put("carspaces", searchBean.getCarspaces());
        }
        if (!TextUtils.isEmpty(searchBean.getPrice())) {
            String price = searchBean.getPrice();
            // A literal plus is sent as "%2b", so "500000+" becomes "500000%2b". A raw "+" in a
            // query string can be read as a space.
            if (price.contains("+")) {
                map.put("price", price.replace("+", "%2b"));
            } else {
                map.put("price", price);
            }
        }
        /**
         * areaId
         * districtId
         * suburbId
         */
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(searchBean.getList(), "suburb"))) {
            // Area ids are grouped by level, and the "region" level is sent under the key
            // "areaId". Each key is added only when its level has ids.
            map.put("suburbId",
                    SuburbUtils.getSearchIds(searchBean.getList(), "suburb"));
        }
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(searchBean.getList(), "district"))) {
            map.put("districtId",
                    SuburbUtils.getSearchIds(searchBean.getList(), "district"));
        }
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(searchBean.getList(), "region"))) {
            map.put("areaId",
                    SuburbUtils.getSearchIds(searchBean.getList(), "region"));
        }
        LogUtils.logChat("map:" + map);
        return map;
    }

    /**
     * Shows the loading indicator first. The location callbacks in initLocation dismiss it on
     * success and on failure.
     */
    private void startLocation() {
        showLoading();
        helper.start();
    }

    /**
     * Turns coordinates into a suburb through the server. The search's area list is replaced by
     * that single suburb, the history record is updated, and the list is reloaded from page 0.
     */
    private void locationToSuburb(String latitude, String longitude) {
        showLoading();
        HouseApi.getInstance().locationToAddress(0, latitude, longitude,
                "suburb", LocationBean.class, new HttpListener() {
                    @Override
                    public void HttpFail(int flag) {
                        dismissLoading();
                        locationError();
                    }

                    @Override
                    public void HttpSucceed(int flag, String result, Headers headers, Object extraData) {
                        dismissLoading();
                        LocationBean bean = (LocationBean) extraData;
                        // A response without a bean or without coordinates is treated like a
                        // failed location.
                        if (bean == null
                                || TextUtils.isEmpty(bean.getLat())
                                || TextUtils.isEmpty(bean.getLng())) {
                            locationError();
                            return;
                        }
                        SearchAreaDb searchDb = new SearchAreaDb();
                        searchDb.setAreaId(bean.getId());
                        searchDb.setLat(bean.getLat());
                        searchDb.setLng(bean.getLng());
                        searchDb.setLabel(bean.getLabel());
                        searchDb.setLevel(bean.getLevel());
                        searchBean.getList().clear();
                        searchBean.getList().add(searchDb);
                        SearchHistoryDbUtils.updateSearchHistory(searchBean);
                        refreshListData();
                    }
                });
    }

    private void locationError() {
        ToastUtil.show(R.string.tips_location_error);
        // Stops whichever progress indicator the visible view is showing: the map's progress bar
        // or the list's refresh spinner.
        if (mapLayout != null && mapLayout.getVisibility() == View.VISIBLE) {
            findViewById(com.alrolix.house.R.id.houseMap_layout_progressBar).setVisibility(View.INVISIBLE);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermission handles the result first, calling the granted method when it applies. Only
        // the first result is then checked. If it is denied, a dialog offers to open this app's
        // system settings page.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        if (grantResults != null && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.tips_location_permissions))
                        .setPositiveButton(BaseApplication.getResString(R.string.location_permissions_setting_go),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri packageURI = Uri.parse("package:" + getPackageName());
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                        startActivity(intent);
                                    }
                                })
                        .setNegativeButton(BaseApplication.getResString(com.lxj.xpopup.R.string.cancel), null)
                        .show();
            }
        }
    }

    /**
     * Runs through MPermission once the request with code 100 is granted, and starts a device
     * location.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        startLocation();
    }

    /**
     * Keeps the ad in map_native_ad so it can be destroyed later. Headline, body and first image
     * URI are copied only when present. The ad is wrapped in a HouseListBean and inserted at
     * position, so the adapter shows it as a row and the rows after it move down one place.
     */
    private void setNativeAd(int position, NativeContentAd nativeContentAd) {
        map_native_ad.put(position, nativeContentAd);

        ADNativeBean nativeBean = new ADNativeBean();
        if (nativeContentAd.getHeadline() != null) {
            nativeBean.setTitle(nativeContentAd.getHeadline().toString());
        }
        if (nativeContentAd.getBody() != null) {
            nativeBean.setContent(nativeContentAd.getBody().toString());
        }
        if (nativeContentAd.getImages() != null
                && !nativeContentAd.getImages().isEmpty()
                && nativeContentAd.getImages().get(0).getUri() != null) {
            nativeBean.setImage(nativeContentAd.getImages().get(0).getUri().toString());
        }
        nativeBean.setAd(nativeContentAd);
        nativeBean.setPosition(position);

        HouseListBean listBean = new HouseListBean();
        listBean.setAdNative(nativeBean);
        list.add(position, listBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The carousel timer runs only while the screen is in the foreground; it is started here
        // and stopped in onPause.
        if (viewPager != null) viewPager.startImageTimerTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewPager != null) viewPager.stopImageTimerTask();
    }

    /**
     * Built on the first ad load and reused for every later AdLoader request.
     */
    private PublisherAdRequest adRequest;
    /**
     * List position of the last ad requested, or 0 when none has been requested. refreshListData
     * resets it; loadNativeAd raises it in steps of 10.
     */
    private int ad_index = 0;
    /**
     * The entries are strongly held. destroyNativeAd calls destroy() on the ads held here, and
     * then clears the map.
     */
    private Map<Integer, NativeContentAd> map_native_ad = new HashMap<>();

    /**
     * Requests an ad every 10 positions up to the number of houses loaded so far. On page 0 with
     * 10 houses: ad_index goes from 0 to 10, one ad is requested for position 10, and the loop
     * stops since 10 < 10 fails. Next, on page 1 with 10 houses, the bound is 20, so ad_index goes
     * to 20 and one more ad is requested.
     */
    private void loadNativeAd(HouseListBean[] beans) {
        if (beans == null || beans.length == 0) return;
        for (; ad_index < beans.length + (page * 10); ) {
            if (ad_index == 0) {
                ad_index = 10;
            } else {
                ad_index += 10;
            }
            loadNativeAd(ad_index);
        }
    }

    /**
     * Each position gets its own AdLoader. Its callback runs after the load finishes and can come
     * back after the list has changed.
     */
    private void loadNativeAd(final int position) {
        if (adRequest == null) {
            adRequest = (new PublisherAdRequest.Builder()).build();
        }
        new AdLoader.Builder(this, "/00000000/YOUR_AD_UNIT_ID")
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        // List.add throws when the index is past the end, so an ad whose position
                        // is beyond the current list is dropped. For example, with only 5 houses
                        // on page 0, the ad for position 10 is never inserted.
                        if (nativeContentAd != null && position <= list.size()) {
                            setNativeAd(position, nativeContentAd);
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build()
                .loadAd(adRequest);
    }

    /**
     * Releases every stored native ad, then empties the map. The ad rows already in the list are
     * left in place; refreshListData removes them when a successful response clears the list.
     */
    private void destroyNativeAd() {
        if (map_native_ad == null) return;
        for (Map.Entry<Integer, NativeContentAd> entry : map_native_ad.entrySet()) {
            if (entry == null) continue;
            if (entry.getValue() != null) entry.getValue().destroy();
        }
        map_native_ad.clear();
    }

    /**
     * Releases the ad views held by the adapter; does nothing if initParams never created it.
     */
    private void destroyGoogleAd() {
        if (adapter == null) return;

        adapter.destroyAdView();
        adapter.destroyNativeAdView();
    }

    @Override
    protected void onDestroy() {
        // Stops the carousel timer for good and detaches the carousel header before the ads are
        // released and the base class tears down.
        if (viewPager != null) viewPager.clearImageTimerTask();
        if (adapter != null && headerView != null) {
            adapter.removeHeaderView(headerView);
        }

        destroyGoogleAd();
        destroyNativeAd();
        super.onDestroy();
    }

}
