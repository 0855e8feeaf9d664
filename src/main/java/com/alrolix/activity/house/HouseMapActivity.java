/*
 * Runs a full-screen property map from a MainSearchBean passed in the intent. That bean is shared,
 * mutable search state: the map and drawer fragments read and change it through the public methods
 * here, and getRequestMap turns it into query parameters. When the bean's location flag is "1",
 * loadData asks for location permission. A fix either recentres the search on the coordinates or,
 * while the map fragment is not visible, resolves them to one area through HouseApi. Every path
 * then ends in refreshData, which asks the map fragment to reload. Each call to getRequestMap also
 * writes the search to history.
 */
package com.alrolix.activity.house;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseMapBean;
import com.alrolix.baseutils.bean.LocationBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.db.SearchHistoryDb;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;
import com.alrolix.baseutils.listener.AlrolixLocationListener;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.permission.MPermission;
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.fragment.HouseListDrawer;
import com.alrolix.fragment.HouseListMap;
import com.alrolix.utils.SystemBarTintManager;
import com.alrolix.view.LocationHelper;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

/**
 * 地图页面
 */
@Deprecated
public class HouseMapActivity extends BaseActivity
implements View.OnClickListener{
    /**
     * The bean is stored under "bean". If it is null, loadData finds no bean and calls error()
     * instead of loading.
     */
    public static void start(Context context, MainSearchBean bean){
        if (context == null)return;

        Intent intent = new Intent(context,HouseMapActivity.class);
        if (bean != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean",bean);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity){
            ((BaseActivity)context).openActivityAnim();
        }
        if (context instanceof BaseAactivity){
            ((BaseAactivity)context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_map;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        // The status bar is hidden, so initButtonLocation moves the buttons down by the status bar
        // height to keep them clear of it.
        config.isHiddenStatusBar = true;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    private ImageView btn_back,btn_filter;
    private HouseListMap fragment_map;
    private HouseListDrawer fragment_drawer;
    private DrawerLayout drawerLayout;
    @Override
    protected void initParams() {
        // Each time the drawer opens, it is sent the current searchBean as JSON, so it shows any
        // changes made since it last opened. fragment_drawer is created by showDrawer just below,
        // before this listener can fire.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener(){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                fragment_drawer.drawerOpen(BaseApplication.getGson().toJson(searchBean));
            }
        });
        showDrawer();
        btn_back.setOnClickListener(this);
        btn_filter.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        btn_back = findViewById(com.alrolix.house.R.id.house_map_btn_back);
        btn_filter = findViewById(com.alrolix.house.R.id.house_map_btn_filter);
        drawerLayout = findViewById(com.alrolix.house.R.id.houseList_drawerLayout);
        // The map fragment is declared in the layout and is used at once, so the layout must
        // contain house_map_fragment.
        fragment_map = (HouseListMap) getSupportFragmentManager()
                .findFragmentById(com.alrolix.house.R.id.house_map_fragment);
        initButtonLocation();
        fragment_map.notifyFullState();
        fragment_map.showChangeButton();

        // The helper is tied to this activity's lifecycle here. Its listener decides what to do
        // with a location fix.
        getLifecycle().addObserver(helper);
        helper.setLocationListener(new AlrolixLocationListener() {
            @Override
            public void succeed(@NotNull Double lat, @NotNull Double lng) {
                // If the map fragment is hidden or absent, the coordinates are turned into an area
                // by locationToSuburb. Otherwise the area list is cleared and the search is
                // centred on the fix at zoom "14".
                if (fragment_map == null || !fragment_map.isVisible()){
                    locationToSuburb(String.valueOf(lat),String.valueOf(lng));
                }else{
                    dismissLoading();
                    searchBean.getList().clear();

                    searchBean.setZoom("14");
                    searchBean.setLat(String.valueOf(lat));
                    searchBean.setLng(String.valueOf(lng));
                    // addNewDb set to false makes updateSavedSearch update the existing history
                    // entry instead of inserting a new one. A currentLocation of "0" clears the
                    // flag that loadData checks.
                    searchBean.setAddNewDb(false);
                    searchBean.setCurrentLocation("0");
                    refreshData();
                }
            }

            @Override
            public void fail() {
                locationError();
            }
        });
    }

    private void initButtonLocation() {
        // Below API 19 the margins are left as they are.
        if (Build.VERSION.SDK_INT<19)return;

        int height = new SystemBarTintManager(this).getConfig().getStatusBarHeight();
        ((FrameLayout.LayoutParams)btn_back.getLayoutParams()).topMargin = height;
        ((FrameLayout.LayoutParams)btn_filter.getLayoutParams()).topMargin = height;
    }

    private MainSearchBean searchBean;
    @Override
    protected void loadData() {
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        if (searchBean == null){
            error();
            return;
        }
        // A flag of "1" starts the permission flow; refreshData then runs from the location
        // callbacks or from locationError. School markers are added on either path.
        if (TextUtils.equals(searchBean.getCurrentLocation(),"1")) {
            currentLocation();
        }else{
            refreshData();
        }
        addSchoolMarker();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.alrolix.house.R.id.house_map_btn_back:
                baseFinish();
                playCloseAnimation();
                break;
            case com.alrolix.house.R.id.house_map_btn_filter:
                // Opening the drawer fires the listener set in initParams, which pushes the
                // current search to the drawer.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * 请求List拼接数据
     */
    public Map<String, String> getRequestMap() {
        // With no bean the map comes back empty. Each optional field is added only when it is
        // non-empty.
        Map<String, String> map = new HashMap<>();
        if (searchBean == null)return map;
        // A typeId of "5" is widened to "5,-1"; any other value is sent as it is, including null.
        if (TextUtils.equals(searchBean.getTypeId(),"5")) {
            map.put("typeId", "5,-1");
        } else {
            map.put("typeId", searchBean.getTypeId());
        }

        if (searchBean.isProject())map.put("isProject","1");
        if (!TextUtils.isEmpty(searchBean.getZoom()))map.put("zoom", searchBean.getZoom());
        if (!TextUtils.isEmpty(searchBean.getRect()))map.put("rect", searchBean.getRect());
        if (!TextUtils.isEmpty(searchBean.getFilter()))map.put("filter", searchBean.getFilter());

        // The same sort value is sent under both "fi" and "order".
        if (!TextUtils.isEmpty(searchBean.getSort()))map.put("fi", searchBean.getSort());
        if (!TextUtils.isEmpty(searchBean.getSort()))map.put("order", searchBean.getSort());
        if (!TextUtils.isEmpty(searchBean.getOpenDay()))map.put("openDay", searchBean.getOpenDay());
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
            // For the sold type "-99", the market time is sent as "tradingTime" instead of
            // "marketTime".
            if (TextUtils.equals(searchBean.getTypeId(), "-99")) {
                map.put("tradingTime", searchBean.getMarketTime());
            } else {
                map.put("marketTime", searchBean.getMarketTime());
            }
        }

        if (!TextUtils.isEmpty(searchBean.getCategoryId()))map.put("categoryId", searchBean.getCategoryId());
        if (!TextUtils.isEmpty(searchBean.getBedrooms()))map.put("bedrooms", searchBean.getBedrooms());
        if (!TextUtils.isEmpty(searchBean.getBathrooms()))map.put("bathrooms", searchBean.getBathrooms());
        if (!TextUtils.isEmpty(searchBean.getCarspaces()))map.put("carspaces", searchBean.getCarspaces());
        if (!TextUtils.isEmpty(searchBean.getPrice())) {
            String price = searchBean.getPrice();
            // Example: "500000+" is sent as "500000%2b", the percent-encoded plus sign.
            if (price.contains("+")) {
                map.put("price", price.replace("+", "%2b"));
            } else {
                map.put("price", price);
            }
        }

        // The id strings are built from the area list, grouped by level. Each helper is called
        // twice: once to test for emptiness and once to store the value.
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(searchBean.getList(),"suburb")))
            map.put("suburbId", SuburbUtils.getSearchIds(searchBean.getList(),"suburb"));
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(searchBean.getList(),"district")))
            map.put("districtId", SuburbUtils.getSearchIds(searchBean.getList(),"district"));
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(searchBean.getList(),"region")))
            map.put("areaId", SuburbUtils.getSearchIds(searchBean.getList(),"region"));
        // false gives the ids sent as "schoolId", and true gives the ids sent as "nearSchoolIds".
        if (!TextUtils.isEmpty(SuburbUtils.getSchoolIds(searchBean.getList(),false)))
            map.put("schoolId", SuburbUtils.getSchoolIds(searchBean.getList(),false));
        if (!TextUtils.isEmpty(SuburbUtils.getSchoolIds(searchBean.getList(),true)))
            map.put("nearSchoolIds", SuburbUtils.getSchoolIds(searchBean.getList(),true));

        LogUtils.logChat("map:"+map);

        // Every request build also saves the search history and may change the bean's title.
        updateSavedSearch();
        return map;
    }

    /**
     * 定位失败
     */
    private void locationError() {
        // The map still refreshes with the current bean, and the loading indicator that
        // onBasicPermissionSuccess showed is dismissed.
        ToastUtil.show(R.string.tips_location_error);
        refreshData();
        dismissLoading();
    }

    /**
     * 根据经纬度，获得所在区域信息
     */
    private void locationToSuburb(String lat,String lng){
        // The request is sent with code 0 at "suburb" level. A reply counts only if it has both
        // lat and lng. The resolved area then replaces the whole area list.
        HouseApi.getInstance().locationToAddress(0, lat, lng, "suburb",LocationBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String response, Headers headers,Object baseBean) {
                dismissLoading();
                LocationBean bean = (LocationBean) baseBean;
                if (bean == null || TextUtils.isEmpty(bean.getLat()) || TextUtils.isEmpty(bean.getLng())){
                    locationError();
                    return;
                }else{
                    SearchAreaDb db = new SearchAreaDb();
                    db.setAreaId(bean.getId());
                    db.setLat(bean.getLat());
                    db.setLng(bean.getLng());
                    db.setLabel(bean.getLabel());
                    db.setLevel(bean.getLevel());
                    searchBean.getList().clear();
                    searchBean.getList().add(db);
                    searchBean.setAddNewDb(false);
                    searchBean.setCurrentLocation("0");
                    refreshData();
                }
            }

            @Override
            public void HttpFail(int requestCode) {
                locationError();
            }
        });
    }

    public void changeToList() {
        if (searchBean == null)return;
        // The list screen receives this same searchBean, including all current filters and areas.
        HouseListActivity.start(getContext(),searchBean);
    }

    public void updateFilter(String filter) {
        if (searchBean == null)return;
        // The filter is stored first so that the map reload that follows can pick it up.
        searchBean.setFilter(filter);
        fragment_map.refreshData();
    }

    /**
     * Only records the viewport. Nothing is reloaded here.
     */
    public void updateMapData(String lat, String lng, String zoom, String rect) {
        if (searchBean == null)return;
        searchBean.setLat(lat);
        searchBean.setLng(lng);
        searchBean.setZoom(zoom);
        searchBean.setRect(rect);
    }

    public void loadAllData() {
        if (searchBean == null)return;
        // Empties the area list, so later requests carry no suburb, district, region or school
        // ids.
        searchBean.getList().clear();
    }

    private void refreshData() {
        fragment_map.refreshLocation();
    }

    /**
     * Falls back to the map-area string as the title when the area list yields no suburbs, or when
     * the title is empty.
     */
    public void updateSavedSearch() {
        if (searchBean == null)return;
        if (TextUtils.isEmpty(SuburbUtils.getSuburbs(searchBean.getList())))
            searchBean.setTitle(BaseApplication.getResString(R.string.houseList_map_area));
        if (TextUtils.isEmpty(searchBean.getTitle()))
            searchBean.setTitle(BaseApplication.getResString(R.string.houseList_map_area));

        // A new history row is inserted only while addNewDb is true. It copies the bean's fields
        // with historyType "0", and the bean keeps the row id only if the insert reports success.
        // The flag is then cleared either way, so later calls take the update path.
        if (!searchBean.isAddNewDb()){
            SearchHistoryDbUtils.updateSearchHistory(searchBean);
        }else{
            SearchHistoryDb db = new SearchHistoryDb();
            db.setTitle(searchBean.getTitle());
            db.setTypeId(searchBean.getTypeId());
            db.setBathrooms(searchBean.getBathrooms());
            db.setBedrooms(searchBean.getBedrooms());
            db.setCarspaces(searchBean.getCarspaces());
            db.setPrice(searchBean.getPrice());
            db.setCategoryId(searchBean.getCategoryId());
            db.setCategoryName(searchBean.getCategoryName());
            db.setMarketTime(searchBean.getMarketTime());
            db.setNewHouse(searchBean.getNewHouse());
            db.setOpenDay(searchBean.getOpenDay());
            db.setSurrounding(searchBean.getSurrounding());
            db.setSold(searchBean.getSold());
            db.setLat(searchBean.getLat());
            db.setLng(searchBean.getLng());
            db.setZoom(searchBean.getZoom());
            db.setRect(searchBean.getRect());
            db.setProject(searchBean.isProject());
            db.setFilter(searchBean.getFilter());
            db.setFilterPriceLabel(searchBean.getFilterPriceLabel());
            db.setFilterCategoryLabel(searchBean.getFilterCategoryLabel());
            db.setHistoryType("0");
            db.setSearchType(searchBean.getSearchType());
            if (SearchHistoryDbUtils.addSearchHistory(db,searchBean.getList()))
                searchBean.setDbId(db.getId());
            searchBean.setAddNewDb(false);
        }
    }

    public MainSearchBean getSearchBean() {
        return searchBean;
    }

    public void closeDrawer(){
        if (drawerLayout == null)return;
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    private void showDrawer(){
        // The first call adds the drawer fragment under the tag "fragment_drawer"; later calls
        // only show it. commitAllowingStateLoss lets the commit go through even after state is
        // saved, at the cost of losing it on restore.
        if (fragment_drawer == null){
            fragment_drawer = HouseListDrawer.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(com.alrolix.house.R.id.house_list_fragment_drawer,fragment_drawer,"fragment_drawer")
                    .commitAllowingStateLoss();
        }else{
            getSupportFragmentManager()
                    .beginTransaction()
                    .show(fragment_drawer)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Has to match the 100 used in the permission annotations below, or the results won't reach
     * those handlers.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;

    public void currentLocation(){
        // Asks for coarse and fine location. The outcome arrives through
        // onRequestPermissionsResult.
        MPermission.with(this).setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION
                        ,Manifest.permission.ACCESS_FINE_LOCATION).request();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // MPermission sends the result to the methods annotated with request code 100.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(100)
    public void onBasicPermissionSuccess(){
        // The loading indicator stays on until a location callback or locationError dismisses it.
        showLoading();
        helper.start();
    }

    /**
     * A denied request and a "never ask again" both fall back to refreshing the map without a
     * location.
     */
    @OnMPermissionDenied(100)
    @OnMPermissionNeverAskAgain(100)
    public void onBasicPermissionFailed(){
        locationError();
    }

    /**
     * Created when the field is declared, so it already exists when initView registers it.
     */
    private LocationHelper helper = new LocationHelper();

    private void addSchoolMarker(){
        if (fragment_map == null)return;
        // Does nothing when there are no areas to scan.
        if (searchBean == null || searchBean.getList() == null || searchBean.getList().isEmpty())return;

        final List<HouseMapBean> schoolMarkers = new ArrayList<>();
        for (SearchAreaDb bean : searchBean.getList()){
            // Only "school" entries with non-empty coordinates other than "0" become markers. A
            // non-numeric coordinate would make Double.valueOf throw.
            if (bean == null || !TextUtils.equals(bean.getLevel(),"school")
                    || TextUtils.isEmpty(bean.getLat())
                    || TextUtils.isEmpty(bean.getLng())
                    || TextUtils.equals(bean.getLat(),"0")
                    || TextUtils.equals(bean.getLng(),"0"))continue;

            HouseMapBean mapBean = new HouseMapBean();
            mapBean.setType("school");
            mapBean.setLat(Double.valueOf(bean.getLat()));
            mapBean.setLng(Double.valueOf(bean.getLng()));
            mapBean.setId(bean.getAreaId());
            mapBean.setSchoolTypeId(bean.getSchoolTypeId());
            mapBean.setLabel(bean.getLabel());
            schoolMarkers.add(mapBean);
        }
        if (schoolMarkers.isEmpty())return;

        // The markers are added after 500 ms, posted on btn_filter's view queue, so the call runs
        // on the main thread.
        btn_filter.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment_map.addSearchMarker(schoolMarkers);
            }
        },500);
    }
}
