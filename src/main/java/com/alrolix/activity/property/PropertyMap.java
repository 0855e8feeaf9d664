/*
 * Opens a house map either for one searched area or property, or around the device's current
 * location, and holds the search state the HouseListMap fragment works with. start packs the
 * non-empty arguments into extras. loadData checks the coordinates, builds a single MainSearchBean
 * with a zoom chosen from type and level, adds the map fragment and, in location mode, asks for
 * location permission. Granting permission starts the LocationHelper, whose success callback
 * resets the bean around the new coordinates and tells the fragment to refresh. updateMapData,
 * getSearchBean and getRequestMap are public entry points that write the current viewport into the
 * bean, expose it, and turn it into request parameters.
 */
package com.alrolix.activity.property;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.listener.AlrolixLocationListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.permission.MPermission;
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.fragment.HouseListMap;
import com.alrolix.view.LocationHelper;
import com.nzme.uikit.R;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PropertyMap extends BaseActivity {

    /**
     * Overload without a suburb id. It forwards null, which the full overload leaves out of the
     * intent.
     */
    public static void start(Context context,
                             String id,
                             String lat,
                             String lng,
                             String label,
                             String level,
                             String type) {
        start(context, id, lat, lng, label, level, type, null);
    }

    /**
     * Each string argument becomes an extra only when non-empty, so loadData reads null for
     * anything empty. A null context does nothing.
     */
    public static void start(Context context,
                             String id,
                             String lat,
                             String lng,
                             String label,
                             String level,
                             String type,
                             String propertySuburbId) {
        if (context == null) return;
        Intent intent = new Intent(context, PropertyMap.class);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("id", id);
        }
        if (!TextUtils.isEmpty(lat)) {
            intent.putExtra("lat", lat);
        }
        if (!TextUtils.isEmpty(lng)) {
            intent.putExtra("lng", lng);
        }
        if (!TextUtils.isEmpty(label)) {
            intent.putExtra("label", label);
        }
        if (!TextUtils.isEmpty(level)) {
            intent.putExtra("level", level);
        }
        if (!TextUtils.isEmpty(type)) {
            intent.putExtra("type", type);
        }
        if (!TextUtils.isEmpty(propertySuburbId)) {
            intent.putExtra("propertySuburbId", propertySuburbId);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    /**
     * Location mode: logs a search event and passes only the optional label and the isLocation
     * flag, with no coordinates. loadData therefore skips its coordinate check and requests the
     * current position instead.
     */
    public static void start(Context context, String label, boolean isLocation) {
        if (context == null) return;
        GoogleAnalyticsUtils.logSearch("estimate_map");

        Intent intent = new Intent(context, PropertyMap.class);
        if (!TextUtils.isEmpty(label)) {
            intent.putExtra("label", label);
        }
        intent.putExtra("isLocation", isLocation);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_property_map;
    }

    private String lat;
    private String lng;
    private String label;
    private String type;
    private String id;
    private String level;
    /**
     * Area id sent as the "rIds" request parameter. It stays null unless a non-empty id extra was
     * given.
     */
    private String lastIds = null;


    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {

    }

    /**
     * Zoom levels chosen in createSearchBean and stored as strings through String.valueOf, so 12
     * becomes "12.0".
     */
    private final float regionZoom = 12;
    private final float suburbZoom = 14;
    private final float streetZoom = 16;
    private final float propertyZoom = 18;

    /**
     * Builds the bean only once; a later call leaves the existing bean untouched. For type
     * "location", a level of "region" gives 12, "street" gives 16, and anything else, including
     * null, gives 14. Any other type, including a missing one, gets 18. The single SearchAreaDb
     * entry records the area, and it stores the suburb id only when type is "property".
     */
    private void createSearchBean(String propertySuburbId) {
        if (searchBean == null) {
            searchBean = new MainSearchBean();
            searchBean.setLat(lat);
            searchBean.setLng(lng);
            if (TextUtils.equals(type, "location")) {
                if (TextUtils.equals(level, "region")) {
                    searchBean.setZoom(String.valueOf(regionZoom));
                } else if (TextUtils.equals(level, "street")) {
                    searchBean.setZoom(String.valueOf(streetZoom));
                } else {
                    searchBean.setZoom(String.valueOf(suburbZoom));
                }
            } else {
                searchBean.setZoom(String.valueOf(propertyZoom));
            }
            SearchAreaDb db = new SearchAreaDb();
            db.setLat(lat);
            db.setLng(lng);
            db.setLevel(level);
            db.setLabel(label);
            db.setAreaId(id);
            if (TextUtils.equals(type, "property")) {
                db.setSchoolTypeId(propertySuburbId);
            }
            searchBean.getList().add(db);
        }
    }

    private MainSearchBean searchBean;

    public MainSearchBean getSearchBean() {
        return searchBean;
    }

    private HouseListMap fragment_map;

    /**
     * Adds the fragment on first use, or shows the one recovered in initParams.
     * commitAllowingStateLoss lets this run even after state has been saved, and in that case the
     * transaction may be lost on restore.
     */
    private void showMap() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment_map == null) {
            fragment_map = HouseListMap.newInstance();
            transaction.add(com.alrolix.house.R.id.house_info_map_fragment, fragment_map, "fragment_map")
                    .commitAllowingStateLoss();
        } else {
            transaction.show(fragment_map)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initParams() {

        // Reuses a fragment the manager restored under this tag, so showMap does not add a second
        // map.
        fragment_map = (HouseListMap) getSupportFragmentManager().findFragmentByTag("fragment_map");

        // Tapping the title replaces this screen with the search screen: it starts the search and
        // then finishes.
        findViewById(R.id.toolbar_common_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PropertySearch.start(getContext());
                baseFinish();
            }
        });
        // Registered as a lifecycle observer of the activity; it is started only from the
        // permission-granted callback.
        getLifecycle().addObserver(helper);
        helper.setLocationListener(new AlrolixLocationListener() {
            @Override
            public void fail() {
                locationError();
            }

            @Override
            public void succeed(@NotNull Double lat, @NotNull Double lng) {
                // Location results are applied only while the map fragment exists and is visible.
                // Otherwise the callback does nothing.
                if (fragment_map != null && fragment_map.isVisible()) {
                    dismissLoading();
                    // Replaces the searched area with the device position: the area list is
                    // emptied and the zoom is set to "14". After that, the new coordinates and
                    // both flags are written before the fragment is asked to reload.
                    searchBean.getList().clear();
                    searchBean.setZoom("14");
                    searchBean.setLat(String.valueOf(lat));
                    searchBean.setLng(String.valueOf(lng));
                    searchBean.setAddNewDb(false);
                    searchBean.setCurrentLocation("0");
                    refreshData();
                }
            }
        });
    }

    private LocationHelper helper = new LocationHelper();

    private void locationError() {
        ToastUtil.show(R.string.tips_location_error);
        dismissLoading();
    }

    @Override
    protected void loadData() {
        id = getIntent().getStringExtra("id");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        type = getIntent().getStringExtra("type");
        label = getIntent().getStringExtra("label");
        level = getIntent().getStringExtra("level");
        String propertySuburbId = getIntent().getStringExtra("propertySuburbId");
        boolean isLocation = getIntent().getBooleanExtra("isLocation", false);
        // Missing or "0" coordinates close the screen with an error unless it is in location mode,
        // where the device supplies them. For example, lat "0" with isLocation false shows the
        // error toast and finishes.
        if ((TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)
                || TextUtils.equals(lat, "0") || TextUtils.equals(lng, "0"))
                && !isLocation) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // In location mode lat and lng may be null here, so the bean starts without coordinates
        // until the location callback fills them in.
        createSearchBean(propertySuburbId);
        showMap();
        if (!TextUtils.isEmpty(id)) {
            this.lastIds = id;
        }
        if (!TextUtils.isEmpty(label)) {
            setToolTitle(label);
        }
        // Permission is requested only after showMap has added the fragment. The success callback
        // applies results only while that fragment is visible.
        if (isLocation) {
            currentLocation();
        }
    }

    private void refreshData() {
        fragment_map.refreshLocation();
    }

    /**
     * Overwrites the viewport held in the bean, and does nothing if no bean has been built yet.
     */
    public void updateMapData(String lat, String lng, String zoom, String rect) {
        if (searchBean == null) return;
        searchBean.setLat(lat);
        searchBean.setLng(lng);
        searchBean.setZoom(zoom);
        searchBean.setRect(rect);
    }

    /**
     * Builds request parameters from the current state and leaves out empty values; with no bean
     * it returns an empty map. For example, with id "5", zoom "14.0" and no rect, the map holds
     * only rIds and zoom.
     */
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        if (searchBean == null) return map;
        if (!TextUtils.isEmpty(lastIds)) {
            map.put("rIds", lastIds);
        }

        if (!TextUtils.isEmpty(searchBean.getRect())) {
            map.put("rect", searchBean.getRect());
        }
        if (!TextUtils.isEmpty(searchBean.getZoom())) {
            map.put("zoom", searchBean.getZoom());
        }

        return map;
    }

    /**
     * Shared by the request and both annotated callbacks, which MPermission matches to the request
     * through this code.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;

    public void currentLocation() {
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .request();
    }

    /**
     * Runs once location permission is granted. It shows the loading view, which locationError or
     * a success while the map is visible later dismisses.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        showLoading();
        helper.start();
    }

    /**
     * Both a denial and a permanent refusal lead to the same error toast and dismissal of the
     * loading view.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        locationError();
    }

}
