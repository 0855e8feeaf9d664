/*
 * Hosts a map of listings in an activity started either with a label and a locate-me flag or with
 * a full set of area parameters, all passed as intent extras. loadData reads the extras, rejects a
 * start that has no usable coordinates unless locating was requested, builds the MainSearchBean
 * that holds coordinates, zoom and the chosen area, and adds or shows the HouseListMap fragment.
 * When locating, it asks for location permission. Once permission is granted, the Baidu
 * LocationClient takes one fix, rewrites the search bean and has the fragment refresh. The search
 * bean, its update method and the query map built from it are public.
 */
package com.alrolix.activity.property;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.permission.MPermission;
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.LoadingDialog;
import com.alrolix.fragment.HouseListMap;
import com.nzme.uikit.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图页，参数：
 * id：区域 id
 * lat 经纬度：纬度
 * lng 经纬度：经度
 * type：地址类型
 * label：地址信息
 * level：地址级别
 * isLocation：是否定位当前位置
 */

public class HouseInfoMap extends BaseActivity {
    /**
     * Looked up by the tag "fragment_map" in initView, so a fragment that the fragment manager has
     * restored is reused rather than added a second time.
     */
    private HouseListMap mapFragment;
    private String houseId, lat, lng, roomIds, type, label, level;
    /**
     * Must equal the 100 in the MPermission annotations below, which route the grant and denial
     * results by this code.
     */
    private final int requestCode = 100;
    private LocationClient locationClient;
    private LoadingDialog loadingDialog;
    /**
     * Used only when the type is "location" and the level is neither "region" nor "street".
     */
    private final float zoomDefault = 14f;
    private MainSearchBean searchBean;

    public static void startWithLabel(Context context, String label, boolean isLocation) {
        if (context == null) return;
        Intent intent = new Intent(context, HouseInfoMap.class);
        // Only non-empty values become extras, so absent keys read back as null in loadData.
        if (!TextUtils.isEmpty(label)) {
            intent.putExtra("label", label);
        }
        intent.putExtra("isLocation", isLocation);
        context.startActivity(intent);
        // The opening animation is applied after startActivity and only when the caller is one of
        // the two base activity types; other contexts start without it.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    public static void startWithParams(Context context, String houseId, String lat, String lon
            , String label, String mapLevel, String type) {
        if (context == null) return;
        Intent intent = new Intent(context, HouseInfoMap.class);
        if (!TextUtils.isEmpty(houseId)) {
            intent.putExtra("id", houseId);
        }
        if (!TextUtils.isEmpty(lat)) {
            intent.putExtra("lat", lat);
        }
        if (!TextUtils.isEmpty(lon)) {
            intent.putExtra("lng", lon);
        }
        if (!TextUtils.isEmpty(label)) {
            intent.putExtra("label", label);
        }
        if (!TextUtils.isEmpty(mapLevel)) {
            intent.putExtra("level", mapLevel);
        }
        if (!TextUtils.isEmpty(type)) {
            intent.putExtra("type", type);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = com.alrolix.house.R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.statusBarBackgroundColorRes = com.alrolix.house.R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void viewLoaded() {

    }

    @Override
    protected void initView() {
        mapFragment = (HouseListMap) getSupportFragmentManager().findFragmentByTag("fragment_map");
        findViewById(com.alrolix.house.R.id.toolbar_common_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the title replaces this map with the search screen instead of stacking
                // the two.
                HouseInfoSearch.start(getContext());
                closeActivity();
            }
        });
    }

    @Override
    protected void loadData() {
        houseId = getIntent().getStringExtra("id");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        type = getIntent().getStringExtra("type");
        label = getIntent().getStringExtra("label");
        level = getIntent().getStringExtra("level");
        boolean isLocation = getIntent().getBooleanExtra("isLocation", false);
        // A "0" string counts as missing. For example, lat "0", lng "174.7" and isLocation false
        // show the error toast and close the screen; with isLocation true the same input goes on
        // and waits for a location fix.
        if ((TextUtils.isEmpty(lat)
                || TextUtils.isEmpty(lng)
                || TextUtils.equals(lat, "0")
                || TextUtils.equals(lng, "0"))
                && !isLocation) {
            ToastUtil.show(com.alrolix.house.R.string.tips_Error);
            closeActivity();
            closeActivityAnim();
            return;
        }
        // The search bean has to exist before the permission request, because the location
        // callback writes into it without a null check.
        initSearchBean();
        initMapFragment();
        if (!TextUtils.isEmpty(houseId)) {
            // In this class, roomIds is set only from the id extra, and it becomes the rIds query
            // parameter.
            roomIds = houseId;
        }
        if (!TextUtils.isEmpty(label)) {
            setToolTitle(label);
        }
        if (isLocation) {
            requestLocationPermission();
        }
    }

    private void initMapFragment() {
        // commitAllowingStateLoss keeps the commit from throwing if the activity state has already
        // been saved, at the cost of the change possibly being lost on restore.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mapFragment == null) {
            mapFragment = HouseListMap.newInstance();
            transaction.add(com.alrolix.house.R.id.house_info_map_fragment, mapFragment, "fragment_map").commitAllowingStateLoss();
        } else {
            transaction.show(mapFragment).commitAllowingStateLoss();
        }
    }

    public void updateSearch(String lat, String lng, String zoom, String rect) {
        // Ignored until loadData has built the search bean; the values replace coordinates, zoom
        // and rect without validation.
        if (searchBean == null) return;
        searchBean.setLat(lat);
        searchBean.setLng(lng);
        searchBean.setZoom(zoom);
        searchBean.setRect(rect);
    }

    private void initSearchBean() {
        // Builds the bean only once. Zoom depends on type and level: type "location" with level
        // "region" gives "12.0", "street" gives "16.0" and any other level gives "14.0", while any
        // other type gives "18.0". The starting area is also stored as a SearchAreaDb entry in the
        // bean's list, and its lat and lng may be null when locating.
        if (searchBean == null) {
            searchBean = new MainSearchBean();
            searchBean.setLat(lat);
            searchBean.setLng(lng);
            if (TextUtils.equals(type, "location")) {
                if (TextUtils.equals(level, "region")) {
                    searchBean.setZoom(String.valueOf(12f));
                } else if (TextUtils.equals(level, "street")) {
                    searchBean.setZoom(String.valueOf(16f));
                } else {
                    searchBean.setZoom(String.valueOf(zoomDefault));
                }
            } else {
                searchBean.setZoom(String.valueOf(18f));
            }
            SearchAreaDb searchAreaDb = new SearchAreaDb();
            searchAreaDb.setLat(lat);
            searchAreaDb.setLng(lng);
            searchAreaDb.setLevel(level);
            searchAreaDb.setLabel(label);
            searchAreaDb.setAreaId(houseId);
            searchBean.getList().add(searchAreaDb);
        }
    }

    public MainSearchBean getSearchBean() {
        return searchBean;
    }

    /**
     * Returns an empty map before the bean exists. Otherwise it adds rIds, rect and zoom only for
     * non-empty values; in this class rect is set only by updateSearch.
     */
    public Map<String, String> getQueryParams() {
        Map<String, String> params = new HashMap<>();
        if (searchBean == null) return params;
        if (!TextUtils.isEmpty(roomIds)) {
            params.put("rIds", roomIds);
        }
        if (!TextUtils.isEmpty(searchBean.getRect())) {
            params.put("rect", searchBean.getRect());
        }
        if (!TextUtils.isEmpty(searchBean.getZoom())) {
            params.put("zoom", searchBean.getZoom());
        }
        return params;
    }

    private void initLocation() {
        // Created on the first permission grant; the listener registered here is unregistered in
        // onDestroy.
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");//设置返回经纬度坐标类型
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
    }

    @Override
    public void onDestroy() {
        // Stopping the client here ends any fix still pending when the screen closes.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // These four location types count as a usable fix; every other type shows the location
            // error.
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeCacheLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // runOnUiThread runs the block on the main thread whichever thread the SDK calls
                // back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the map fragment is missing or hidden, the fix is dropped.
                        if (mapFragment == null || !mapFragment.isVisible()) return;
                        if (loadingDialog != null) {
                            loadingDialog.dismissLoading();
                        }
                        // The chosen areas are cleared so the map centres on the device position.
                        // The zoom here is the string "14", not the "14.0" form that
                        // initSearchBean writes.
                        searchBean.getList().clear();
                        searchBean.setZoom("14");
                        searchBean.setLat(String.valueOf(location.getLatitude()));
                        searchBean.setLng(String.valueOf(location.getLongitude()));
                        searchBean.setAddNewDb(false);
                        searchBean.setCurrentLocation("0");
                        refreshMap();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLocationError();
                    }
                });
            }
            // The client is stopped after every callback, successful or not, so each start()
            // produces one result.
            if (locationClient != null) {
                locationClient.stop();
            }
        }
    };

    public void requestLocationPermission() {
        MPermission.with(HouseInfoMap.this).setRequestCode(requestCode)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION).request();
    }

    /**
     * 有权限
     */
    @OnMPermissionGranted(100)
    public void onBasicPermissionSuccess() {
        // The dialog and client are created on the first grant and then reused; start() runs on
        // every grant, so each repeated permission request asks for a new fix.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showLoading();
        if (locationClient == null) {
            initLocation();
        }
        locationClient.start();
    }

    /**
     * 没权限
     */
    @OnMPermissionDenied(100)
    @OnMPermissionNeverAskAgain(100)
    public void onBasicPermissionFailed() {
        // Denial and never-ask-again both end in the same toast.
        showLocationError();
    }

    private void showLocationError() {
        ToastUtil.show(R.string.tips_location_error);
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    private void refreshMap() {
        // Called only from the location callback, after it has checked that mapFragment is
        // non-null and visible.
        mapFragment.refreshLocation();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_info_map;
    }
}
