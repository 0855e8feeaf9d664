/*
 * Shows property listings as markers on a Mapbox map, filtered by house type, category, price and
 * extra options, and optionally by a suburb or district, a hand-drawn outline or a selected
 * school's zone. Filters come from the intent's "bean" extra or from the condition record saved
 * under key "7". Every time the camera settles, loadMapData sends the visible rectangle and the
 * filters to the server. Replies come back through HttpSucceed, keyed by request code: 0 houses, 2
 * categories, 3 suburb or district position, 4 schools, 5 school details. The shared isLoad flag
 * lets a caller skip exactly one reload when it moves the camera itself. Marker taps open detail
 * or list popups, zoom in one level of the hierarchy, or select a school and draw its zone.
 */
package com.alrolix.activity.house;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.location.SearchActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.CategoryListBean;
import com.alrolix.baseutils.bean.HouseIntentStringBean;
import com.alrolix.baseutils.bean.HouseMapBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.bean.SchoolCoordinateBean;
import com.alrolix.baseutils.db.HouseConditionDb;
import com.alrolix.baseutils.db.HouseConditionDbUtils;
import com.alrolix.baseutils.listener.AlrolixLocationListener;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnMapBackListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.baseutils.permission.MPermission;
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.PopHouseListMore;
import com.alrolix.dialog.PopHouseListPrice;
import com.alrolix.dialog.PopHouseListType;
import com.alrolix.dialog.PopMapHouseDetails;
import com.alrolix.dialog.PopMapHouseList;
import com.alrolix.dialog.PopMapHouseTypeList;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.MapBoxPointUtils;
import com.alrolix.utils.MapBoxTouchView;
import com.alrolix.utils.MapBoxUtils;
import com.alrolix.utils.MapUtils;
import com.alrolix.utils.ShareUtils;
import com.alrolix.view.LocationHelper;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.nzme.uikit.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * The activity is its own HTTP listener and map listener, so every request passes `this` and every
 * reply is told apart by its integer request code.
 */
@Deprecated
public class HouseMap extends BaseActivity implements HttpListener, OnMapReadyCallback,
    MapboxMap.OnCameraIdleListener, MapboxMap.OnMapClickListener, MapboxMap.OnMarkerClickListener,
        View.OnClickListener{
    /**
     * The layout comes from the house module's resources, while toolbar ids and strings come from
     * the uikit R.
     */
    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_map;
    }

    /**
     * No toolbar config is supplied here; the toolbar's back button is set up directly in
     * initBckTitle.
     */
    @Override
    protected ToolBarConfig getToolBarConfig() {
        return null;
    }

    private TextView tag_load;
    private RelativeLayout layout_map;
    private MapboxMap mMap;
    /**
     * A reusable buffer passed to MapBoxUtils.getRect each time the viewport rectangle is built
     * for a request or for the list screen.
     */
    private StringBuilder rect = new StringBuilder();
    /**
     * The house-type code sent as typeId: one of "1", "2", "3", "4", "5", "6" or "-1". It defaults
     * to "1", is normalised to "1" in initView when empty, and is only sent when no categoryId is
     * set.
     */
    private String type = "1";
    private PopMapHouseTypeList popMapHouseType;
    private PopHouseListType popHouseListType;
    private PopHouseListMore popHouseListMore;
    private PopHouseListPrice popHouseListPrice;
    private TextView btn_houseType;
    private TextView btn_category;
    private TextView btn_sorting;
    private TextView btn_more;
    /**
     * Categories for the current type, each time prefixed with an "All" entry with subtype id 0;
     * it stays null while the cache has nothing for the type.
     */
    private List<CategoryListBean> list_category;
    /**
     * A null value means no category filter; upDataConditionTips checks null rather than
     * emptiness, so the popup callbacks turn blank answers into null.
     */
    private String categoryId = null;
    /**
     * The price filter string, passed through unchanged as "price"; null means no price filter.
     */
    private String allPrice = null;
    /**
     * Extra filters keyed exactly as the server expects (bedrooms, bathrooms, carspaces,
     * marketTime, newHouse, openDay, surrounding, moveIn, identity). getData copies every entry
     * into the request, and moreShow's callback replaces the whole map.
     */
    private Map<String, String> map_more = new HashMap<>();
    /**
     * House markers now on the map; each house response removes and clears them all before adding
     * new ones.
     */
    private List<Marker> list_marker = new ArrayList<>();

    /**
     * A suburb or district restriction taken from the intent bean; it is cleared by the all-houses
     * bar or button.
     */
    private String suburbId = null;
    private String districtId = null;

    /**
     * One-shot suppression: when false, the next loadMapData skips fetching and sets it back to
     * true. Code that moves the camera for its own reasons sets it false first.
     */
    private boolean isLoad = true;
    /**
     * True when the "location" extra is "1". It starts location lookup once the map is ready and
     * stops getData from saving conditions.
     */
    private boolean isLocation = false;

    /**
     * Sets up the back arrow and sets the filter buttons' tip icons from the current filter
     * fields.
     */
    @Override
    protected void initParams() {
        initBckTitle();
        upDataConditionTips();
    }

    @Override
    protected void loadData() {

    }

    /**
     * Screen size and the map's top offset, used in onMarkerClick to find the screen row just
     * above a bottom popup.
     */
    private int screenHeight, screenWidth;
    private int bannerHeight = 0;

    /**
     * The back arrow finishes with the exit animation and cancels pending requests tagged with
     * this class's name, so late replies do not reach a finished activity.
     */
    public void initBckTitle() {
        ((Toolbar) findViewById(R.id.toolbar_common_layout))
                .setNavigationIcon(R.mipmap.icon_back_white);
        ((Toolbar) findViewById(R.id.toolbar_common_layout)).
                setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseFinish();
                        closeActivityAnim();
                        OkHttpUtils.getInstance().cancelTag(AlroLixHttpUtils
                                .getClassName(getClass().getName()));
                    }
                });
    }

    /**
     * The initial camera taken from the intent or from the saved record; onMapReady uses them only
     * when all three are non-null.
     */
    private String searchLat, searchLng, searchZoom;
    /**
     * Search filters sent as "code" and "agentName" when non-empty.
     */
    private String houseCode = null, houseAgent = null;

    /**
     * Reads the launch extras, picks where the filters come from, labels the type button, starts
     * the async map and wires every click, draw and location listener.
     */
    @Override
    protected void initView() {
        tag_load = findViewById(com.alrolix.house.R.id.houseMap_tag_load);
        layout_map = findViewById(com.alrolix.house.R.id.houseMap_map_layout);
        btn_houseType = findViewById(com.alrolix.house.R.id.houseList_btn_condition_area);
        btn_category = findViewById(com.alrolix.house.R.id.houseList_btn_condition_type);
        btn_sorting = findViewById(com.alrolix.house.R.id.houseList_btn_condition_rank);
        btn_more = findViewById(com.alrolix.house.R.id.houseList_btn_condition_more);
        btn_mapDraw = findViewById(com.alrolix.house.R.id.houseMap_btn_mapDraw);
        mapTouchView = findViewById(com.alrolix.house.R.id.houseMap_mapTouchView);
        btn_school = findViewById(com.alrolix.house.R.id.houseMap_btn_school);

        searchLat = getIntent().getStringExtra("lat");
        searchLng = getIntent().getStringExtra("lng");
        searchZoom = getIntent().getStringExtra("zoom");
        houseCode = getIntent().getStringExtra("houseCode");
        houseAgent = getIntent().getStringExtra("houseAgent");

        // This may be null or empty, from the extra or later from initCondition; the type label
        // block below turns that into "1".
        type = getIntent().getStringExtra("type");

        if (!TextUtils.isEmpty(getIntent().getStringExtra("location"))) {
            if (getIntent().getStringExtra("location").equals("1")) {
                isLocation = true;
            }
        }
        // Opening with from="1" hides the right toolbar image. initCondition and getData later
        // treat that image's visibility as the switch for restoring and saving the camera and
        // filters.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            if (getIntent().getStringExtra("from").equals("1")) {
                findViewById(R.id.toolbar_common_right_img).setVisibility(View.INVISIBLE);
            }
        }

        screenHeight = ScreenUtil.getScreenHeight();
        screenWidth = ScreenUtil.getScreenWidth();

        btn_sorting.setText(BaseApplication.getResString(R.string.houseList_price));

        // Filters are restored only for a plain launch. Any of location mode, coordinates, zoom,
        // house code or agent name means the map starts without the bean or the saved record.
        if (!isLocation && TextUtils.isEmpty(searchLat)
                && TextUtils.isEmpty(searchLng)
                && TextUtils.isEmpty(searchZoom)
                && TextUtils.isEmpty(houseCode)
                && TextUtils.isEmpty(houseAgent)) {
            HouseIntentStringBean stringBean = (HouseIntentStringBean) getIntent().getSerializableExtra("bean");
            // Without a bean, the record saved by an earlier visit supplies the filters and
            // possibly the camera.
            if (stringBean == null) {
                initCondition();
            } else {
                // A bean whose every field is empty counts as no bean and also falls back to the
                // saved record.
                if (TextUtils.isEmpty(stringBean.getPrice())
                        && TextUtils.isEmpty(stringBean.getBedrooms())
                        && TextUtils.isEmpty(stringBean.getCarspaces())
                        && TextUtils.isEmpty(stringBean.getBathrooms())
                        && TextUtils.isEmpty(stringBean.getCategoryId())
                        && TextUtils.isEmpty(stringBean.getMarketTime())
                        && TextUtils.isEmpty(stringBean.getNewHouse())
                        && TextUtils.isEmpty(stringBean.getOpenDay())
                        && TextUtils.isEmpty(stringBean.getSuburbId())
                        && TextUtils.isEmpty(stringBean.getDistrictId())
                        && TextUtils.isEmpty(stringBean.getSurrounding())
                        && TextUtils.isEmpty(stringBean.getIdentity())
                        && TextUtils.isEmpty(stringBean.getMoveIn())) {
                    initCondition();
                } else {
                    // Only non-empty fields are copied, using the same keys getData sends and the
                    // toolbar's list button writes back into a bean.
                    if (!TextUtils.isEmpty(stringBean.getCategoryId())) {
                        categoryId = stringBean.getCategoryId();
                    }
                    if (!TextUtils.isEmpty(stringBean.getPrice())) {
                        allPrice = stringBean.getPrice();
                    }

                    if (!TextUtils.isEmpty(stringBean.getBedrooms())) {
                        map_more.put("bedrooms", stringBean.getBedrooms());
                    }
                    if (!TextUtils.isEmpty(stringBean.getCarspaces())) {
                        map_more.put("carspaces", stringBean.getCarspaces());
                    }

                    if (!TextUtils.isEmpty(stringBean.getBathrooms())) {
                        map_more.put("bathrooms", stringBean.getBathrooms());
                    }
                    if (!TextUtils.isEmpty(stringBean.getMarketTime())) {
                        map_more.put("marketTime", stringBean.getMarketTime());
                    }
                    if (!TextUtils.isEmpty(stringBean.getNewHouse())) {
                        map_more.put("newHouse", stringBean.getNewHouse());
                    }
                    if (!TextUtils.isEmpty(stringBean.getOpenDay())) {
                        map_more.put("openDay", stringBean.getOpenDay());
                    }
                    if (!TextUtils.isEmpty(stringBean.getSurrounding())) {
                        map_more.put("surrounding", stringBean.getSurrounding());
                    }
                    if (!TextUtils.isEmpty(stringBean.getMoveIn())) {
                        map_more.put("moveIn", stringBean.getMoveIn());
                    }
                    if (!TextUtils.isEmpty(stringBean.getIdentity())) {
                        map_more.put("identity", stringBean.getIdentity());
                    }

                    // A suburb or district launch shows the all-houses bar, hides the my-location
                    // button, and asks for the area's centre and zoom with code 3. isLoad is set
                    // false so the camera idle after the first camera move does not fetch before
                    // case 3 moves the camera to the area.
                    if (!TextUtils.isEmpty(stringBean.getSuburbId())
                            || !TextUtils.isEmpty(stringBean.getDistrictId())) {
                        findViewById(com.alrolix.house.R.id.houseList_layout_allHouse).setVisibility(View.VISIBLE);
                        findViewById(com.alrolix.house.R.id.houseMap_btn_myLocation).setVisibility(View.INVISIBLE);

                        showLoading();
                        suburbId = stringBean.getSuburbId();
                        districtId = stringBean.getDistrictId();
                        isLoad = false;
                        HouseApi.getInstance().listToMap(3, stringBean.getDistrictId()
                                , stringBean.getSuburbId(), null, HouseMap.this);
                    }
                }
            }
        }


        // Maps the type code to the button label, using houseTypeList entries: "1"→0, "5"→1,
        // "3"→2, "2"→3, "6"→4, "-1"→5. Code "4" uses a fixed literal, and any other code leaves
        // the label unchanged. areaShow's callback does the reverse mapping.
        if (TextUtils.isEmpty(type) || type.equals("1")) {
            type = "1";
            btn_houseType.setText(BaseApplication.getResArrayString(R.array.houseTypeList)[0]);
        } else if (type.equals("2")) {
            btn_houseType.setText(BaseApplication.getResArrayString(R.array.houseTypeList)[3]);
        } else if (type.equals("3")) {
            btn_houseType.setText(BaseApplication.getResArrayString(R.array.houseTypeList)[2]);
        } else if (type.equals("4")) {
            btn_houseType.setText("生意买卖");
        } else if (type.equals("5")) {
            btn_houseType.setText(BaseApplication.getResArrayString(R.array.houseTypeList)[1]);
        } else if (type.equals("6")) {
            btn_houseType.setText(BaseApplication.getResArrayString(R.array.houseTypeList)[4]);
        } else if (type.equals("-1")) {
            btn_houseType.setText(BaseApplication.getResArrayString(R.array.houseTypeList)[5]);
        }

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById
                (com.alrolix.house.R.id.house_map_box)).getMapAsync(this);

        btn_mapDraw.setOnClickListener(this);
        btn_houseType.setOnClickListener(this);
        btn_category.setOnClickListener(this);
        btn_sorting.setOnClickListener(this);
        btn_more.setOnClickListener(this);
        btn_school.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseList_btn_allHouse).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseList_layout_allHouse).setOnClickListener(this);
        findViewById(R.id.toolbar_common_right_img).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseMap_btn_myLocation).setOnClickListener(this);
        findViewById(R.id.toolbar_common_btn_search).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseMap_btn_school_close).setOnClickListener(this);

        // Categories for the chosen type come from the cache or from a code 2 request.
        initCategoryList();

        // Posting waits for layout, so getTop returns the measured offset of the map below the
        // toolbar and filter bar; before that it would read 0.
        layout_map.post(new Runnable() {
            @Override
            public void run() {
                bannerHeight = layout_map.getTop();
            }
        });

        // When a freehand stroke ends, any school selection is dropped and the outline is kept for
        // filtering school markers. The green polygon is drawn or updated, and the camera fits the
        // stroke's bounding box with 20 px padding over 800 ms. The camera idle that follows
        // reloads houses with isLoad true.
        mapTouchView.setOnMapTouchListener(new MapBoxTouchView.OnMapTouchListener() {
            @Override
            public void onTouchUp(List<LatLng> list) {
                if (mMap != null && list != null && !list.isEmpty()) {
                    closeSchool();
                    isLoad = true;
                    latLngs_mapTouch = list;
                    drawOval(list, false);
                    if (mapTouchView.getMixLatlng() != null
                            && mapTouchView.getMaxLatlng() != null) {
                        // LatLngBounds.from takes north, east, south, west, so the max corner
                        // gives north-east and the min corner gives south-west.
                        LatLngBounds latLngBounds =
                                LatLngBounds.from(
                                        mapTouchView.getMaxLatlng().getLatitude(),
                                        mapTouchView.getMaxLatlng().getLongitude(),
                                        mapTouchView.getMixLatlng().getLatitude(),
                                        mapTouchView.getMixLatlng().getLongitude());
                        mMap.animateCamera(
                                CameraUpdateFactory.newLatLngBounds(latLngBounds, 20), 800, null);
                    }
                }
            }
        });

        getLifecycle().addObserver(helper);
        // Both callbacks close the loading dialog opened in onBasicPermissionSuccess.
        helper.setLocationListener(new AlrolixLocationListener() {

            @Override
            public void succeed(@NotNull Double latitude, @NotNull Double longitude) {
                dismissLoading();
                // The camera moves to the device position at zoom 14 only when
                // MapUtils.inNewZealand accepts it; otherwise only a toast is shown.
                if (MapUtils.inNewZealand(latitude, longitude)){
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(latitude, longitude), 14));
                }else{
                    ToastUtil.show(R.string.tips_newZealand_Error);
                }

            }

            @Override
            public void fail() {
                dismissLoading();
                new AlertDialog.Builder(getContext())
                        .setTitle(BaseApplication.getResString(R.string.tips_location_Error))
                        .setMessage(BaseApplication.getResString(R.string.tips_locationContent_Error))
                        .setPositiveButton(BaseApplication.getResString(R.string.Confirm), null)
                        .show();
            }
        });
    }

    /**
     * Loads the filter record stored under key "7", the same key getData saves to. Its "live"
     * field fills the "moveIn" filter, and only non-empty extras go into map_more, so an empty
     * record leaves the "More" button without its tip icon.
     */
    private void initCondition() {
        HouseConditionDb db = HouseConditionDbUtils.getDb("7");
        if (db != null) {
            allPrice = db.getPrice();
            categoryId = db.getCategoryId();
            if (!TextUtils.isEmpty(db.getBathrooms())) {
                map_more.put("bathrooms", db.getBathrooms());
            }
            if (!TextUtils.isEmpty(db.getBedrooms())) {
                map_more.put("bedrooms", db.getBedrooms());
            }
            if (!TextUtils.isEmpty(db.getCarspaces())) {
                map_more.put("carspaces", db.getCarspaces());
            }
            if (!TextUtils.isEmpty(db.getMarketTime())) {
                map_more.put("marketTime", db.getMarketTime());
            }
            if (!TextUtils.isEmpty(db.getOpenDay())) {
                map_more.put("openDay", db.getOpenDay());
            }

            if (!TextUtils.isEmpty(db.getNewHouse())) {
                map_more.put("newHouse", db.getNewHouse());
            }
            if (!TextUtils.isEmpty(db.getSurrounding())) {
                map_more.put("surrounding", db.getSurrounding());
            }
            if (!TextUtils.isEmpty(db.getLive())) {
                map_more.put("moveIn", db.getLive());
            }
            if (!TextUtils.isEmpty(db.getIdentity())) {
                map_more.put("identity", db.getIdentity());
            }

            // The camera is restored only when all three values are present and the right toolbar
            // image is visible, that is, when the map was not opened from the list screen with
            // from="1".
            if (!TextUtils.isEmpty(db.getLat())
                    && !TextUtils.isEmpty(db.getLng())
                    && !TextUtils.isEmpty(db.getZoom())
                    && findViewById(R.id.toolbar_common_right_img).getVisibility() == View.VISIBLE) {
                searchZoom = db.getZoom();
                searchLat = db.getLat();
                searchLng = db.getLng();
            }

            // The saved type may be null; initView then normalises it to "1".
            type = db.getHouseType();
        }
    }

    /**
     * Whether the school layer is on; the school button and the zoom check in loadMapData both
     * change it.
     */
    private boolean isLoadSchool = false;
    private ImageView btn_school;
    /**
     * Snippet of the selected school. When non-empty, school markers are not refetched and house
     * markers are limited to the school's zone polygons.
     */
    private String clickSchoolId = null;
    private List<Marker> list_marker_school = new ArrayList<>();
    /**
     * The single info-window view, inflated once and reused for every house marker.
     */
    private View infoWindow;
    /**
     * School beans from the last school response, tagged "school"; cleared whenever school markers
     * are removed.
     */
    private List<HouseMapBean> list_school = new ArrayList<>();
    /**
     * The single green freehand polygon, separate from list_polyline, which holds one blue polygon
     * per ring of the selected school's zone.
     */
    private Polygon polyline;
    private List<Polygon> list_polyline = new ArrayList<>();

    /**
     * Registered as a lifecycle observer in initView; it reports through the listener set there.
     */
    private LocationHelper helper = new LocationHelper();

    /**
     * Asks for coarse and fine location together. MPermission sends the outcome to
     * onBasicPermissionSuccess or onBasicPermissionFailed through the matching request code 100.
     */
    private void startLocation() {
        MPermission.with(HouseMap.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .request();
    }

    /**
     * Updates the school button, then fetches if isLoad allows it, or uses up one suppression.
     */
    public void loadMapData() {
        // This reads as (mMap non-null and zoom ≥ 12) or a school is selected, so a selected
        // school keeps the school layer active at any zoom.
        if (mMap != null && mMap.getCameraPosition().zoom >= 12 || !TextUtils.isEmpty(clickSchoolId)) {
            if (isLoadSchool) {
                btn_school.setImageResource(R.mipmap.icon_map_school_yes);
            } else {
                btn_school.setImageResource(R.mipmap.icon_map_school_no);
            }
        } else {
            // Setting the flag true before notifySchoolButton makes the toggle turn the layer off
            // and remove school markers. At zoom 11 with no selection, schools are always hidden
            // and the hint icon is shown.
            isLoadSchool = true;
            notifySchoolButton();
            btn_school.setImageResource(R.mipmap.icon_map_school_hint);
        }

        if (isLoad) {
            getData();
            getSchoolData();
            closeHouseList();
            closeHouseDetails();
        } else {
            isLoad = true;
        }
    }

    /**
     * Builds the house query and sends it with code 0; the reply is handled in HttpSucceed case 0.
     */
    private void getData() {
        tag_load.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("rect", MapBoxUtils.getRect(rect, mMap));
        if (mMap != null) {
            // The zoom is rounded to an integer string, for example 12.6 becomes "13". The rect
            // above is built before this null check.
            map.put("zoom", String.valueOf(Math.round(mMap.getCameraPosition().zoom)));
        }
        // categoryId and typeId are exclusive: a chosen category replaces the type in the query.
        if (!TextUtils.isEmpty(categoryId)) {
            map.put("categoryId", categoryId);
        } else {
            map.put("typeId", type);
        }
        if (!TextUtils.isEmpty(allPrice)) {
            map.put("price", allPrice);
        }
        for (Map.Entry<String, String> entry : map_more.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }

        if (!TextUtils.isEmpty(suburbId)) {
            map.put("suburbId", suburbId);
        }
        if (!TextUtils.isEmpty(districtId)) {
            map.put("districtId", districtId);
        }

        if (!TextUtils.isEmpty(houseCode)) {
            map.put("code", houseCode);
        }
        if (!TextUtils.isEmpty(houseAgent)) {
            map.put("agentName", houseAgent);
        }

        // The current filters and camera are saved under key "7" for initCondition, except in
        // location mode or when opened from the list screen. The zoom is saved unrounded, for
        // example "12.6".
        if (!isLocation && findViewById(R.id.toolbar_common_right_img).getVisibility() == View.VISIBLE) {
            HouseConditionDb db = new HouseConditionDb();
            db.setType("7");
            db.setHouseType(type);
            db.setCategoryId(categoryId);
            db.setBathrooms(map_more.get("bathrooms"));
            db.setBedrooms(map_more.get("bedrooms"));
            db.setCarspaces(map_more.get("carspaces"));
            db.setMarketTime(map_more.get("marketTime"));
            db.setPrice(allPrice);
            db.setNewHouse(map_more.get("newHouse"));
            db.setOpenDay(map_more.get("openDay"));
            db.setSurrounding(map_more.get("surrounding"));
            db.setIdentity(map_more.get("identity"));
            db.setLive(map_more.get("moveIn"));
            db.setZoom(String.valueOf(mMap.getCameraPosition().zoom));
            db.setLat(String.valueOf(mMap.getCameraPosition().target.getLatitude()));
            db.setLng(String.valueOf(mMap.getCameraPosition().target.getLongitude()));
            HouseConditionDbUtils.saveDb("7", db);
        }

        HouseApi.getInstance().houseOnMap(0, map, HouseMapBean[].class, this);
    }

    /**
     * Schools are fetched with code 4 only while the layer is on and no school is selected, so a
     * selected school's markers are not replaced.
     */
    private void getSchoolData() {
        if (isLoadSchool && TextUtils.isEmpty(clickSchoolId)) {
            if (tag_load.getVisibility() == View.INVISIBLE) {
                tag_load.setVisibility(View.VISIBLE);
            }
            HouseApi.getInstance().schoolMap(4, MapBoxUtils.getRect(rect, mMap), HouseMapBean[].class, this);
        }
    }

    /**
     * Each filter button always shows the dropdown triangle on the right, and shows the tip icon
     * on the left only while its filter is set: category non-null, price non-null, or map_more
     * non-empty.
     */
    private void upDataConditionTips() {
        if (categoryId == null) {
            btn_category.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.mipmap.icon_triangle_bottom), null);
        } else {
            btn_category.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.mipmap.icon_condition_tips), null,
                    getResources().getDrawable(R.mipmap.icon_triangle_bottom), null);
        }

        if (allPrice == null) {
            btn_sorting.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.mipmap.icon_triangle_bottom), null);
        } else {
            btn_sorting.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.mipmap.icon_condition_tips), null,
                    getResources().getDrawable(R.mipmap.icon_triangle_bottom), null);
        }

        if (map_more.size() == 0) {
            btn_more.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.mipmap.icon_triangle_bottom), null);
        } else {
            btn_more.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.mipmap.icon_condition_tips), null,
                    getResources().getDrawable(R.mipmap.icon_triangle_bottom), null);
        }
    }

    @Override
    public void HttpFail(int requestCode) {
        // Only the house request (0), the school request (4) and the school details request (5)
        // show the loading tag, so only those hide it.
        if (requestCode == 0 || requestCode == 4 || requestCode == 5) {
            tag_load.setVisibility(View.INVISIBLE);
        }
        // Any failure closes the loading dialog, including category and area requests.
        dismissLoading();
    }

    /**
     * Handles every request by code. The house and school codes replace their marker sets, 5 shows
     * a school's details and zone, 2 caches categories, and 3 moves the camera to a suburb or
     * district.
     */
    @Override
    public <T> void HttpSucceed(int requestCode, String ret, Headers headers, T data) {
        switch (requestCode) {
            case 0:
            case 4: {
                if (requestCode == 0) {
                    // Every old house marker is removed before adding new ones, so the map shows
                    // only the last reply.
                    HouseMapBean[] beans = (HouseMapBean[]) data;

                    Iterator<Marker> iterator = list_marker.iterator();
                    while (iterator.hasNext()) {
                        Marker next = iterator.next();
                        if (next != null) {
                            next.remove();
                        }
                    }
                    list_marker.clear();

                    // MapBoxUtils.listMerge turns the reply into the items to plot, and items it
                    // cannot turn into options are skipped.
                    for (HouseMapBean item : MapBoxUtils.listMerge(beans)) {
                        MarkerOptions markerOptions = MapBoxUtils.createMarkerOptions(item);
                        if (markerOptions == null) {
                            continue;
                        }
                        Marker marker = null;
                        if (mMap != null) {
                            // Filters by precedence. With drawing on and an outline present, a
                            // house must lie inside the outline. Otherwise, with a selected school
                            // and zone polygons, it must lie inside any ring, and the break keeps
                            // it to one marker. Otherwise every house is added.
                            if (mapTouchView != null && mapTouchView.getIsDraw()
                                    && mapTouchView.getLatLngs() != null
                                    && !mapTouchView.getLatLngs().isEmpty()) {
                                if (markerOptions.getPosition() != null
                                        && MapBoxPointUtils.isPointInPolygon(
                                        markerOptions.getPosition().getLatitude(),
                                        markerOptions.getPosition().getLongitude(),
                                        mapTouchView.getLatLngs())) {
                                    marker = mMap.addMarker(markerOptions);
                                }
                            } else if (!TextUtils.isEmpty(clickSchoolId) && !list_polyline.isEmpty()) {
                                for (Polygon polygon : list_polyline) {
                                    if (polygon == null) {
                                        continue;
                                    }
                                    if (markerOptions.getPosition() != null
                                            && MapBoxPointUtils.isPointInPolygon(
                                            markerOptions.getPosition().getLatitude(),
                                            markerOptions.getPosition().getLongitude(),
                                            polygon.getPoints())) {
                                        marker = mMap.addMarker(markerOptions);
                                        break;
                                    }
                                }
                            } else {
                                marker = mMap.addMarker(markerOptions);
                            }
                        }
                        // Houses outside the active area get no marker and are not tracked.
                        if (marker == null) {
                            continue;
                        }
                        list_marker.add(marker);
                    }
                    // Open popups are closed because the markers they were opened from have been
                    // replaced.
                    closeHouseList();
                    closeHouseDetails();
                    tag_load.setVisibility(View.INVISIBLE);
                } else {
                    // The school reply replaces both the school markers and list_school.
                    HouseMapBean[] beans = (HouseMapBean[]) data;

                    Iterator<Marker> iterator = list_marker_school.iterator();
                    while (iterator.hasNext()) {
                        Marker next = iterator.next();
                        if (next != null) {
                            next.remove();
                        }
                    }
                    list_marker_school.clear();
                    list_school.clear();

                    for (HouseMapBean bean : beans) {
                        // Each bean is tagged "school" before MapBoxUtils.createMarkerList builds
                        // its options.
                        bean.setType("school");
                        list_school.add(bean);
                    }

                    List<MarkerOptions> options = MapBoxUtils.createMarkerList(mMap, list_school);
                    for (MarkerOptions item : options) {
                        if (item == null) {
                            continue;
                        }
                        // In draw mode or with a selected school, a stored freehand outline limits
                        // which schools are added. latLngs_mapTouch is not reset by
                        // notifyDrawButton, so the last outline can still apply. With no outline
                        // stored, all schools are added.
                        if ((mapTouchView != null && mapTouchView.getIsDraw())
                                || !TextUtils.isEmpty(clickSchoolId)) {
                            if (latLngs_mapTouch != null && latLngs_mapTouch.size() != 0) {
                                if (item.getPosition() != null
                                        && MapBoxPointUtils.isPointInPolygon(
                                        item.getPosition().getLatitude(),
                                        item.getPosition().getLongitude(),
                                        latLngs_mapTouch)) {
                                    list_marker_school.add(mMap.addMarker(item));
                                }
                                continue;
                            }
                        }
                        list_marker_school.add(mMap.addMarker(item));
                    }
                    tag_load.setVisibility(View.INVISIBLE);
                }
                break;
            }
            // Fills the school panel, draws every ring of the school's zone, and fits the camera
            // to all of the zone's points.
            case 5: {
                SchoolBean bean = (SchoolBean) data;
                // A null body returns before the trailing dismissLoading and leaves the loading
                // tag visible.
                if (bean == null) {
                    return;
                }

                ((TextView)
                        findViewById(com.alrolix.house.R.id.houseMap_tv_school_title)).setText(bean.getName());
                ((TextView)
                        findViewById(com.alrolix.house.R.id.houseMap_tv_school_level)).setText(
                        new StringBuilder().append(BaseApplication.getResString(R.string.houseList_level))
                                .append(":")
                                .append(bean.getLevel()));
                ((TextView)
                        findViewById(com.alrolix.house.R.id.houseMap_tv_school_gender)).setText(
                        new StringBuilder().append(BaseApplication.getResString(R.string.Gender))
                                .append(":")
                                .append(bean.getGender()));
                ((TextView)
                        findViewById(com.alrolix.house.R.id.houseMap_tv_school_deciles)).setText(
                        new StringBuilder().append(BaseApplication.getResString(R.string.houseList_deciles))
                                .append(":")
                                .append(bean.getScore()));
                // Schools with no icon URL show the bundled logo; otherwise Glide loads the URL
                // formatted by ImageUrlUtils with 320.
                if (TextUtils.isEmpty(bean.getIcon())) {
                    ((ImageView)
                            findViewById(com.alrolix.house.R.id.houseMap_pic_school))
                            .setImageResource(R.mipmap.icon_school_logo);
                } else {
                    Glide.with(MyApplication.getInstance())
                            .load(ImageUrlUtils.ImageUrlFormat(bean.getIcon(), 320))
                            .into((ImageView) findViewById(com.alrolix.house.R.id.houseMap_pic_school));
                }
                findViewById(com.alrolix.house.R.id.houseMap_layout_school).setVisibility(View.VISIBLE);

                // A school with no zone points shows a toast, hides the loading tag and returns
                // before the trailing dismissLoading. The panel stays visible and the school stays
                // selected.
                if (bean.getCoordinates() == null
                        || bean.getCoordinates().isEmpty()
                        || bean.getCoordinates().get(0) == null
                        || bean.getCoordinates().get(0).isEmpty()) {
                    ToastUtil.show(R.string.houseList_school_coordinates_null);
                    tag_load.setVisibility(View.INVISIBLE);
                    return;
                }

                // latLngs collects the points of every ring for one bounding box, while each ring
                // is drawn as its own blue polygon. The previous school's rings are removed first.
                List<LatLng> latLngs = new ArrayList<>();
                clearSchoolScope();

                for (List<SchoolCoordinateBean> schoolCoordinateBeans : bean.getCoordinates()) {
                    if (schoolCoordinateBeans == null) {
                        continue;
                    }
                    List<LatLng> latLngs_old = new ArrayList<>();
                    for (SchoolCoordinateBean school : schoolCoordinateBeans) {
                        LatLng latLng = new LatLng(school.getLat(), school.getLng());
                        latLngs_old.add(latLng);
                        latLngs.add(latLng);
                    }
                    drawOval(latLngs_old, true);
                }

                LatLng mixLatlng = MapBoxUtils.getMixLatlng(latLngs);
                LatLng maxLatlng = MapBoxUtils.getMaxLatlng(latLngs);

                // Set true so the camera idle after the fit reloads houses, which case 0 then
                // limits to these rings.
                isLoad = true;

                if (mixLatlng != null && maxLatlng != null) {
                    LatLngBounds latLngBounds =
                            LatLngBounds.from(
                                    maxLatlng.getLatitude(),
                                    maxLatlng.getLongitude(),
                                    mixLatlng.getLatitude(),
                                    mixLatlng.getLongitude());
                    mMap.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(latLngBounds, 20), 800, null);
                }

                break;
            }
            // The raw reply is cached as "categoryList" plus the current type and then parsed back
            // through getCategoryList, so the cache and the list always match.
            case 2: {
                ACache.get("Category").put("categoryList" + type, ret);
                list_category = getCategoryList();
                if (list_category != null && list_category.size() != 0) {
                    CategoryListBean categoryListBean = new CategoryListBean();
                    categoryListBean.setChName(getResources().getString(R.string.All));
                    categoryListBean.setEngName("All");
                    categoryListBean.setSubtypeId(0);
                    list_category.add(0, categoryListBean);
                }
                break;
            }
            // Expects the reply to have a "coor" field holding an object with lat and lng strings,
            // and a "zoom" integer string. isLoad is set true before the move, so the resulting
            // idle fetches houses for the area. Any parse error shows a toast.
            case 3: {
                try {
                    isLoad = true;
                    JSONObject jsonObject = new JSONObject(ret);
                    JSONObject coor = new JSONObject(jsonObject.getString("coor"));
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(Double.valueOf(coor.getString("lat")),
                                    Double.valueOf(coor.getString("lng"))),
                            Integer.valueOf(jsonObject.getString("zoom"))));
                } catch (Exception e) {
                    ToastUtil.show(R.string.tips_json_Error);
                }
                break;
            }
        }
        // Reached by every code that does not return early, including codes with no case.
        dismissLoading();
    }

    /**
     * Drops the selection, removes the zone rings and hides the panel; callers decide whether to
     * reload.
     */
    private void closeSchool() {
        clickSchoolId = null;
        clearSchoolScope();
        findViewById(com.alrolix.house.R.id.houseMap_layout_school).setVisibility(View.INVISIBLE);
    }

    /**
     * The last freehand outline, kept after the stroke to filter school markers in case 4.
     */
    private List<LatLng> latLngs_mapTouch;

    /**
     * With isLoadMark true, a new blue polygon is added to list_polyline for each school ring.
     * Otherwise a single green polygon is created once and afterwards only has its points
     * replaced. Null points are skipped when building, but setPoints receives the list as given.
     */
    private void drawOval(List<LatLng> latLngs, boolean isLoadMark) {
        if (isLoadMark) {
            PolygonOptions polyline = new PolygonOptions();
            polyline.strokeColor(BaseApplication.getResColor(R.color.colorBlue));
            polyline.alpha(0.25f);
            polyline.fillColor(BaseApplication.getResColor(R.color.colorBlue));
            for (LatLng item : latLngs) {
                if (item == null) {
                    continue;
                }
                polyline.add(item);
            }
            Polygon polygon = mMap.addPolygon(polyline);
            list_polyline.add(polygon);
        } else {
            if (this.polyline == null) {
                PolygonOptions polyline = new PolygonOptions();
                polyline.strokeColor(BaseApplication.getResColor(R.color.colorGreen));
                polyline.alpha(0.25f);
                polyline.fillColor(BaseApplication.getResColor(R.color.colorGreen));
                for (LatLng item : latLngs) {
                    if (item == null) {
                        continue;
                    }
                    polyline.add(item);
                }
                this.polyline = mMap.addPolygon(polyline);
            } else {
                this.polyline.setPoints(latLngs);
            }
        }
    }

    /**
     * After removal, the next freehand stroke creates a fresh green polygon in drawOval.
     */
    public void clearPolyline() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /**
     * Removes every blue zone polygon and empties the list, so case 0 stops limiting houses to a
     * zone.
     */
    private void clearSchoolScope() {
        Iterator<Polygon> iterator = list_polyline.iterator();
        while (iterator.hasNext()) {
            Polygon next = iterator.next();
            if (next == null) continue;
            next.remove();
        }
        list_polyline.clear();
    }

    /**
     * Every camera settle, from gestures or from code animations, goes through loadMapData, which
     * is why camera moves made in code set isLoad first.
     */
    @Override
    public void onCameraIdle() {
        loadMapData();
    }

    private ImageView btn_mapDraw;
    private MapBoxTouchView mapTouchView;


    /**
     * The filter buttons open their popups under the top filter bar; the map buttons toggle modes
     * and reload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.houseList_btn_condition_area:
                areaShow(findViewById(com.alrolix.house.R.id.houseList_layout_top));
                break;
            case com.alrolix.house.R.id.houseList_btn_condition_type:
                categoryShow(findViewById(com.alrolix.house.R.id.houseList_layout_top));
                break;
            case com.alrolix.house.R.id.houseList_btn_condition_rank:
                rankShow(findViewById(com.alrolix.house.R.id.houseList_layout_top));
                break;
            case com.alrolix.house.R.id.houseList_btn_condition_more:
                moreShow(findViewById(com.alrolix.house.R.id.houseList_layout_top));
                break;
            case com.alrolix.house.R.id.houseMap_btn_mapDraw:
                notifyDrawButton();
                break;
            case com.alrolix.house.R.id.houseMap_btn_school_close:
                closeSchool();
                isLoad = true;
                loadMapData();
                break;
            // Below zoom 12 with nothing selected, school markers cannot be loaded, so only a
            // toast is shown. Otherwise the layer is toggled, any selection and popups are
            // cleared, and the map reloads.
            case com.alrolix.house.R.id.houseMap_btn_school:
                if (mMap != null && mMap.getCameraPosition().zoom < 12
                        && TextUtils.isEmpty(clickSchoolId)) {
                    ToastUtil.show(R.string.houseList_map_school_zoom_load);
                } else {
                    notifySchoolButton();
                    closeSchool();
                    closeHouseList();
                    closeHouseDetails();
                    isLoad = true;
                    loadMapData();
                }
                break;
            case com.alrolix.house.R.id.houseList_btn_allHouse:
            // Dropping the suburb and district returns to whole-viewport results and restores the
            // my-location button.
            case com.alrolix.house.R.id.houseList_layout_allHouse: {
                suburbId = null;
                districtId = null;
                findViewById(com.alrolix.house.R.id.houseList_layout_allHouse).setVisibility(View.GONE);
                findViewById(com.alrolix.house.R.id.houseMap_btn_myLocation).setVisibility(View.VISIBLE);
                isLoad = true;
                loadMapData();
                break;
            }
            // Opens the list screen for the same viewport and filters. from="1" lets the list
            // screen know the map launched it. The bean fields mirror what initView reads, and
            // CLEAR_TOP reuses an existing list activity in the task.
            case R.id.toolbar_common_right_img:
                Intent intent = new Intent(HouseMap.this, HouseList.class);
                intent.putExtra("type", type);
                intent.putExtra("from", "1");
                intent.putExtra("rect", MapBoxUtils.getRect(rect, mMap));

                Bundle bundle = new Bundle();
                HouseIntentStringBean bean = new HouseIntentStringBean();
                bean.setNewHouse(map_more.get("newHouse"));
                bean.setOpenDay(map_more.get("openDay"));
                bean.setPrice(allPrice);
                bean.setCarspaces(map_more.get("carspaces"));
                bean.setBedrooms(map_more.get("bedrooms"));
                bean.setBathrooms(map_more.get("bathrooms"));
                bean.setCategoryId(categoryId);
                bean.setMarketTime(map_more.get("marketTime"));
                bean.setSurrounding(map_more.get("surrounding"));
                bean.setMoveIn(map_more.get("moveIn"));
                bean.setIdentity(map_more.get("identity"));
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                openActivityAnim();
                break;
            case com.alrolix.house.R.id.houseMap_btn_myLocation:
                startLocation();
                break;
            case R.id.toolbar_common_btn_search:
                startActivity(new Intent(HouseMap.this, SearchActivity.class)
                        .putExtra("pageType", "1").putExtra("type", type));
                openActivityAnim();
                break;
        }
    }

    /**
     * Toggles the school layer. Turning it off removes every school marker and clears the school
     * data; turning it on waits for the next load to fetch.
     */
    private void notifySchoolButton() {
        if (isLoadSchool) {
            isLoadSchool = false;
            btn_school.setImageResource(R.mipmap.icon_map_school_no);
            Iterator<Marker> iterator = list_marker_school.iterator();
            while (iterator.hasNext()) {
                Marker next = iterator.next();
                if (next != null) {
                    next.remove();
                }
            }
            list_marker_school.clear();
            list_school.clear();
        } else {
            isLoadSchool = true;
            btn_school.setImageResource(R.mipmap.icon_map_school_yes);
        }
    }

    /**
     * Leaving draw mode removes the outline and any zone polygons, then reloads unfiltered.
     * Entering it only enables drawing until the stroke ends. Both paths close the house popups.
     */
    private void notifyDrawButton() {
        if (mapTouchView.getIsDraw()) {
            mapTouchView.setIsDraw(false);
            mapTouchView.setDrawFinish(false);
            clearPolyline();
            clearSchoolScope();
            btn_mapDraw.setImageResource(R.mipmap.icon_mapdraw_no);
            isLoad = true;
            loadMapData();
        } else {
            mapTouchView.setIsDraw(true);
            btn_mapDraw.setImageResource(R.mipmap.icon_mapdraw_yes);
        }
        closeHouseList();
        closeHouseDetails();
    }

    /**
     * A null context does nothing; the entry animation is played for either base activity type the
     * caller may be.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HouseMap.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }


    /**
     * Closes the other filter popups and shows the type popup, which is built only once with the
     * label current at that time.
     */
    private void areaShow(View view) {
        if (popHouseListType != null && popHouseListType.isShowing()) {
            popHouseListType.dismiss();
        }
        if (popHouseListMore != null && popHouseListMore.isShowing()) {
            popHouseListMore.dismiss();
        }
        if (popHouseListPrice != null && popHouseListPrice.isShowing()) {
            popHouseListPrice.dismiss();
        }
        if (popMapHouseType == null) {
            popMapHouseType = new PopMapHouseTypeList(this, btn_houseType.getText().toString(),
                    new OnStringBackListener() {
                        @Override
                        public void onStringBack(String back) {
                            // Choosing the current label does nothing. Otherwise the label is
                            // mapped back to a code, the inverse of initView, and the price button
                            // shows the sale or rent wording for that code. Any label other than
                            // entries 1 to 5 becomes "1".
                            if (back.equals(btn_houseType.getText().toString())) {
                                return;
                            }
                            btn_houseType.setText(back);
                            if (back.equals(BaseApplication.getResArrayString(R.array.houseTypeList)[3])) {
                                type = "2";
                                btn_sorting.setText(BaseApplication.getResString(R.string.houseList_price));
                            } else if (back.equals(BaseApplication.getResArrayString(R.array.houseTypeList)[4])) {
                                type = "6";
                                btn_sorting.setText(BaseApplication.getResString(R.string.houseList_rent));
                            } else if (back.equals(BaseApplication.getResArrayString(R.array.houseTypeList)[2])) {
                                type = "3";
                                btn_sorting.setText(BaseApplication.getResString(R.string.houseList_price));
                            } else if (back.equals(BaseApplication.getResArrayString(R.array.houseTypeList)[1])) {
                                type = "5";
                                btn_sorting.setText(BaseApplication.getResString(R.string.houseList_rent));
                            } else if (back.equals(BaseApplication.getResArrayString(R.array.houseTypeList)[5])) {
                                type = "-1";
                                btn_sorting.setText(BaseApplication.getResString(R.string.houseList_rent));
                            } else {
                                type = "1";
                                btn_sorting.setText(BaseApplication.getResString(R.string.houseList_price));
                            }

                            // A new type invalidates every other filter. The other popups are
                            // dropped so they are rebuilt with the new type and empty values, the
                            // categories are reloaded for the type, and the map refetches.
                            popHouseListMore = null;
                            popHouseListPrice = null;
                            popHouseListType = null;
                            allPrice = null;
                            categoryId = null;
                            map_more.clear();
                            upDataConditionTips();
                            initCategoryList();
                            showLoading();
                            isLoad = true;
                            loadMapData();
                        }
                    });
        }
        popMapHouseType.showPopupWindow(view);
    }

    /**
     * On a cache miss, categories are requested with code 2 while loading is shown. On a hit,
     * "All" is put in front. The prefix is added again on every call, but getCategoryList rebuilds
     * the list first, so there is only one.
     */
    private void initCategoryList() {
        list_category = getCategoryList();
        if (list_category == null) {
            showLoading();
            HouseApi.getInstance().categoryList(2, type, CategoryListBean[].class, this);
        } else if (list_category.size() != 0) {
            CategoryListBean categoryListBean = new CategoryListBean();
            categoryListBean.setChName(getResources().getString(R.string.All));
            categoryListBean.setEngName("All");
            categoryListBean.setSubtypeId(0);
            list_category.add(0, categoryListBean);
        }
    }

    /**
     * The price popup is built once with the type and price at that time. A null or empty answer
     * clears the price filter before reloading.
     */
    private void rankShow(View view) {
        if (popMapHouseType != null && popMapHouseType.isShowing()) {
            popMapHouseType.dismiss();
        }
        if (popHouseListType != null && popHouseListType.isShowing()) {
            popHouseListType.dismiss();
        }
        if (popHouseListMore != null && popHouseListMore.isShowing()) {
            popHouseListMore.dismiss();
        }
        if (popHouseListPrice == null) {
            popHouseListPrice = new PopHouseListPrice(this, type, allPrice,
                    new OnStringBackListener() {
                        @Override
                        public void onStringBack(String back) {
                            if (back == null || back.equals("")) {
                                allPrice = null;
                            } else {
                                allPrice = back;
                            }
                            upDataConditionTips();
                            showLoading();
                            isLoad = true;
                            loadMapData();
                        }
                    });
        }
        popHouseListPrice.showPopupWindow(view);
    }

    /**
     * The popup gets map_more and its callback's map becomes the new map_more, replacing the whole
     * set of extra filters.
     */
    private void moreShow(View view) {
        if (popMapHouseType != null && popMapHouseType.isShowing()) {
            popMapHouseType.dismiss();
        }
        if (popHouseListType != null && popHouseListType.isShowing()) {
            popHouseListType.dismiss();
        }
        if (popHouseListPrice != null && popHouseListPrice.isShowing()) {
            popHouseListPrice.dismiss();
        }
        if (popHouseListMore == null) {
            popHouseListMore = new PopHouseListMore(this, type, map_more, true, new
                    OnMapBackListener() {
                        @Override
                        public void onMapBack(Map<String, String> map) {
                            map_more = map;
                            upDataConditionTips();
                            showLoading();
                            isLoad = true;
                            loadMapData();
                        }
                    });
        }
        popHouseListMore.showPopupWindow(view);
    }


    /**
     * The category popup keeps the list_category it was built with. A null, empty or "," answer
     * means no category; any other string is sent as categoryId.
     */
    private void categoryShow(View view) {
        if (popMapHouseType != null && popMapHouseType.isShowing()) {
            popMapHouseType.dismiss();
        }
        if (popHouseListMore != null && popHouseListMore.isShowing()) {
            popHouseListMore.dismiss();
        }
        if (popHouseListPrice != null && popHouseListPrice.isShowing()) {
            popHouseListPrice.dismiss();
        }
        if (popHouseListType == null) {
            popHouseListType = new PopHouseListType(this, list_category, categoryId,
                    new OnStringBackListener() {
                        @Override
                        public void onStringBack(String back) {
                            if (back == null || back.equals("") || back.equals(",")) {
                                categoryId = null;
                            } else {
                                categoryId = back;
                            }
                            upDataConditionTips();
                            showLoading();
                            isLoad = true;
                            loadMapData();
                        }
                    });
        }
        popHouseListType.showPopupWindow(view);
    }

    /**
     * A tap on empty map closes both house popups; returning true consumes the click.
     */
    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        closeHouseDetails();
        closeHouseList();
        return true;
    }

    /**
     * Cancels requests tagged with this class and clears the map so no late reply or callback
     * draws on it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(AlroLixHttpUtils.getClassName(HouseMap.class.getName()));
        if (mMap != null) {
            mMap.clear();
            mMap = null;
        }
        infoWindow = null;
    }

    /**
     * Links the freehand view to the map, turns off rotate and tilt, sets the style, and places
     * the camera. The camera uses the intent or saved position when all three values exist,
     * otherwise the region centre at zoom 10. Listeners and the info-window adapter are registered
     * after that.
     */
    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        if (mapTouchView != null) {
            mapTouchView.setMap(mapboxMap);
        }

        mMap = mapboxMap;
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setLogoEnabled(false);
        mMap.setStyle(new Style.Builder().fromUri("mapbox://styles/example-account/STYLE_ID_PLACEHOLDER"));
        if (searchLat == null || searchLng == null || searchZoom == null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    BaseApplication.getRegionLat(), BaseApplication.getRegionLng()), 10));
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    Double.valueOf(searchLat), Double.valueOf(searchLng)),
                    Float.valueOf(searchZoom)));
        }
        mMap.addOnCameraIdleListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.addOnMapClickListener(this);

        // Automatic location runs only in location mode and only when the Google Play services
        // package is installed.
        if (isLocation && ShareUtils.isPkgInstalled("com.google.android.gms")) {
            startLocation();
        }

        // Only "house" and "houseList" markers get the shared custom window; others return null.
        mMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(final Marker marker) {
                if (marker != null
                        && (marker.getTitle().equals("house")
                            || marker.getTitle().equals("houseList"))) {
                    return getInfoWindowContents();
                }
                return null;
            }
        });
    }

    private void closeHouseList() {
        if (popMapHouseList != null && popMapHouseList.isShowing()) {
            popMapHouseList.dismiss();
        }
    }

    private void closeHouseDetails() {
        if (popHouseDetails != null && popHouseDetails.isShowing()) {
            popHouseDetails.dismiss();
        }
    }

    private PopMapHouseList popMapHouseList;

    /**
     * isLoad is set false because the camera may be panned to make room for the popup, and that
     * pan must not refetch and close it. The popup is anchored to the my-location button.
     */
    private void showHouseList(String suburbId) {
        isLoad = false;
        closeHouseDetails();
        if (popMapHouseList == null) {
            popMapHouseList = new PopMapHouseList(this);
        }
        popMapHouseList.showPopupWindow(findViewById(com.alrolix.house.R.id.houseMap_btn_myLocation), suburbId);
    }

    private PopMapHouseDetails popHouseDetails;

    /**
     * Same anchoring and reload suppression as showHouseList, for a single house's details popup.
     */
    private void showHouseDetails(String houseId) {
        isLoad = false;
        closeHouseList();
        if (popHouseDetails == null) {
            popHouseDetails = new PopMapHouseDetails(this);
        }
        popHouseDetails.showPopupWindow(findViewById(com.alrolix.house.R.id.houseMap_btn_myLocation), houseId);
    }

    /**
     * Cancels pending requests so a late reply cannot replace markers or close the popup being
     * opened. At zoom 14 or more, the idle after this tap is also kept from reloading. Every tap
     * is consumed by returning true.
     */
    @Override
    public boolean onMarkerClick(@NonNull final Marker marker) {
        tag_load.setVisibility(View.INVISIBLE);
        cancelHttpRequest();
        if (mMap.getCameraPosition().zoom >= 14) {
            isLoad = false;
        }
        if (marker.getTitle().equals("house")) {
            // The screen row just above the details popup: screen height minus the popup height
            // (width×23/36), the banner offset and a margin of width/15, all in integer division.
            // For width 1080, height 2160 and banner 200, the row is 2160−690−200−72 = 1198.
            PointF pointF = new PointF(0, screenHeight - (screenWidth * 23 / 36) - bannerHeight - (screenWidth / 15));
            LatLng latLng = mMap.getProjection().fromScreenLocation(pointF);
            // abs is the latitude gap between that row and the marker. Moving the camera centre
            // south by abs brings the marker up onto the row, just above the popup.
            double abs = latLng.getLatitude() - marker.getPosition().getLatitude();
            LatLng target = new LatLng(Double.valueOf(mMap.getCameraPosition().target.getLatitude() - abs)
                    , mMap.getCameraPosition().target.getLongitude());

            BigDecimal MarkFromTopY = new BigDecimal(marker.getPosition().getLatitude());
            BigDecimal ViewFromTopY = new BigDecimal(latLng.getLatitude());

            // The camera is moved only when the marker lies south of the row, that is, hidden
            // behind the popup. The popup opens when the animation finishes, and otherwise opens
            // at once.
            if (MarkFromTopY.compareTo(ViewFromTopY) < 0) {
                mMap.animateCamera(CameraUpdateFactory.newLatLng(target), 300, new MapboxMap.CancelableCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        showHouseDetails(marker.getSnippet());
                    }
                });
            } else {
                showHouseDetails(marker.getSnippet());
                // With no camera move, the flag is reset right after showHouseDetails cleared it.
                isLoad = true;
            }

            // Lifting the marker by 2 dp and selecting it shows the shared info window above it.
            marker.setTopOffsetPixels(-ScreenUtil.getPxByDp(2));
            mMap.selectMarker(marker);
        } else if (marker.getTitle().equals("houseList")) {
            // The list popup is screen-width tall, so its top row is height − banner − width −
            // width/15. With the sample numbers, 2160−200−1080−72 = 808.
            PointF pointF = new PointF(0, screenHeight - bannerHeight - (screenWidth) - (screenWidth / 15));
            LatLng latLng = mMap.getProjection().fromScreenLocation(pointF);
            double abs = latLng.getLatitude() - marker.getPosition().getLatitude();
            LatLng target = new LatLng(Double.valueOf(mMap.getCameraPosition().target.getLatitude() - abs)
                    , mMap.getCameraPosition().target.getLongitude());

            BigDecimal MarkFromTopY = new BigDecimal(marker.getPosition().getLatitude());
            BigDecimal ViewFromTopY = new BigDecimal(latLng.getLatitude());

            if (MarkFromTopY.compareTo(ViewFromTopY) < 0) {
                mMap.animateCamera(CameraUpdateFactory.newLatLng(target), 500, new MapboxMap.CancelableCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        showHouseList(marker.getSnippet());
                    }
                });
            } else {
                showHouseList(marker.getSnippet());
                isLoad = true;
            }
            marker.setTopOffsetPixels(-ScreenUtil.getPxByDp(2));
            mMap.selectMarker(marker);
        } else if (marker.getTitle().equals("region")) {
            // Region markers zoom to 10, district markers to 12, suburb-list markers to 13, and
            // untitled or unknown markers to 14, each a step down the hierarchy.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 10), 500, null);
        } else if (marker.getTitle().equals("district")) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 12), 500, null);
        } else if (marker.getTitle().equals("suburbList")) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 13), 500, null);
        } else if (marker.getTitle().equals("school")
                || marker.getTitle().equals("school_primary")
                || marker.getTitle().equals("school_private")) {
            // Tapping the selected school again deselects it and reloads. Tapping another school
            // selects it, hides the other school markers, highlights its icon by school kind,
            // leaves draw mode and requests its details with code 5.
            if (!TextUtils.isEmpty(clickSchoolId) && clickSchoolId.equals(marker.getSnippet())) {
                closeSchool();
                isLoad = true;
                loadMapData();
            } else {
                clickSchoolId = marker.getSnippet();
                closeHouseList();
                closeHouseDetails();
                for (Marker item : list_marker_school) {
                    // The other markers are taken off the map but stay in list_marker_school, so a
                    // later reply or toggle still removes them through the list.
                    if (item != null && !item.getSnippet().equals(clickSchoolId)) {
                        item.remove();
                    }
                }
                if (marker.getTitle().equals("school_primary")) {
                    marker.setIcon(IconFactory.getInstance(BaseApplication.getInstance())
                            .fromResource(R.mipmap.icon_map_school_oval_primary_yes));
                } else if (marker.getTitle().equals("school_private")) {
                    marker.setIcon(IconFactory.getInstance(BaseApplication.getInstance())
                            .fromResource(R.mipmap.icon_map_school_oval_private_yes));
                } else {
                    marker.setIcon(IconFactory.getInstance(BaseApplication.getInstance())
                            .fromResource(R.mipmap.icon_map_school_oval_yes));
                }
                // Leaving draw mode through notifyDrawButton also reloads houses; with
                // clickSchoolId already set, that reload skips the school fetch.
                if (mapTouchView.getIsDraw()) {
                    notifyDrawButton();
                }
                tag_load.setVisibility(View.VISIBLE);
                HouseApi.getInstance().schoolDetails(5, clickSchoolId, SchoolBean.class, this);
            }
        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 14), 500, null);
        }
        return true;
    }

    /**
     * Inflated on first use and reused, so every house marker shows the same view.
     */
    private View getInfoWindowContents() {
        if(infoWindow == null) {
            infoWindow = getLayoutInflater().inflate(com.alrolix.house.R.layout.item_map_infowindow_house, null);
        }
        return infoWindow;
    }

    /**
     * Request code 100 ties startLocation to the two annotated callbacks below.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;

    /**
     * Shows loading until the location helper's succeed or fail callback closes it.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        showLoading();
        helper.start();
    }

    /**
     * A refusal leaves the map as it is, with no message.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {

    }

    /**
     * MPermission sends the result to the method annotated with the matching code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Always empties the current list and parses it again from the cache entry for the current
     * type. It returns null when there is no entry, when parsing fails or when the parsed list is
     * empty, and otherwise returns the same list_category instance.
     */
    public List<CategoryListBean> getCategoryList() {
        if (list_category == null) {
            list_category = new ArrayList<>();
        }
        list_category.clear();
        if (list_category.size() == 0) {
            String listSN = ACache.get("Category").getAsString("categoryList" + type);
            if (listSN == null) {
                return null;
            }

            try {
                CategoryListBean[] list = AlroLixHttpUtils
                        .getBean(listSN, CategoryListBean[].class);
                for (CategoryListBean item : list) {
                    list_category.add(item);
                }
                if (list_category.size() == 0) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        return list_category;
    }

}
