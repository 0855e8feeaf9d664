/*
 * Shows a map centred on one property, with tabs that switch between neighbourhood views: nearby
 * listings, valuations and zoned schools, heat-map layers, nearby businesses, bus info, school
 * zone and a commute route search. start() packs the property's coordinates, tab labels and data
 * into the Intent, and initView reads them back and hooks up the map fragment. onMapReady then
 * wires the marker, info-window and camera-idle listeners, draws boundaries, loads layer options
 * and, after 500 ms, selects the requested tab. changeView resets the map, the check boxes and the
 * load flags on every tab change, and those flags decide whether a camera-idle refresh fetches
 * house and valuation data. Child fragments report back through EventBus messages, handled in
 * onMessageEvent only between onStart and onStop. Each marker group is mirrored in its own list so
 * it can be removed without touching the others.
 */
package com.alrolix.activity.property;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.percentlayout.widget.PercentFrameLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.alrolix.MyApplication;
import com.alrolix.adapter.CommuteAddressAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.GooglePlacesApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.PlaceApi;
import com.alrolix.baseutils.bean.BusInfoBean;
import com.alrolix.baseutils.bean.CommuteAddressBean;
import com.alrolix.baseutils.bean.GoogleNearbyListBean;
import com.alrolix.baseutils.bean.GooglePlacesRouteBean;
import com.alrolix.baseutils.bean.HouseMapBean;
import com.alrolix.baseutils.bean.MapLayerOptionBean;
import com.alrolix.baseutils.bean.MessageEvent;
import com.alrolix.baseutils.bean.PropertyDetailsSchoolBean;
import com.alrolix.baseutils.bean.PropertyListBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.bean.ValuationBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.HouseTypeTag;
import com.alrolix.baseutils.model.MarkerType;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.baseutils.view.CheckImageView;
import com.alrolix.fragment.BaseFragment;
import com.alrolix.fragment.HouseMapBoxFragment;
import com.alrolix.fragment.NeighborhoodInfoBus;
import com.alrolix.fragment.NeighborhoodInfoBusinesses;
import com.alrolix.fragment.NeighborhoodInfoSchool;
import com.alrolix.house.R;
import com.alrolix.http.exception.ApiException;
import com.alrolix.utils.HouseInfoMapUtils;
import com.alrolix.utils.MapBoxNewUtils;
import com.alrolix.utils.MapBoxUtils;
import com.alrolix.utils.OnMapBoxAndViewReadyListener;
import com.alrolix.view.AutoCompleteSearchTextView;
import com.alrolix.view.NeighborhoodInfoLayout;
import com.alrolix.view.SbTabLayout;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapFragment;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.FillManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.TileSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/*
 * 周边
 * */
@Deprecated
public class NeighborhoodInfo extends BaseActivity implements OnMapBoxAndViewReadyListener.OnGlobalLayoutAndMapReadyListener, View.OnClickListener, MapFragment.OnMapViewReadyCallback {

    /**
     * Info-window views are inflated once, on first use, and then reused; only their text and
     * images change from marker to marker.
     */
    private View infoWindow;
    private View infoWindow_school;
    private View infoWindow_Businesses;
    /**
     * Buffer handed to MapBoxUtils.getRect together with the map every time the visible rectangle
     * is needed for a request.
     */
    private StringBuilder rect = new StringBuilder();
    /**
     * Tab labels from the Intent. initParams inserts "位置" at index 0, so the location tab is
     * always first. initView aborts when this is null.
     */
    private List<String> tags;
    private PropertyDetailsSchoolBean schools;
    private List<BusInfoBean> list_bus = new ArrayList<>();
    /**
     * Outlines drawn once as fills by drawBoundaries after the style loads; the distances list
     * feeds its text symbols.
     */
    private List<List<PropertyListBean.Boundary>> list_boundaries;
    private List<PropertyListBean.BoundaryDistance> list_boundaries_distances;
    /**
     * Shown instead of the normal property info window, but only while the selected tab is "城市规划".
     */
    private String unitaryPlanZone = null;

    /**
     * Layer toggles. changeView unchecks all four on every tab switch, and that fires their
     * listeners as well.
     */
    private CheckBox btn_check_avm;
    private CheckBox btn_check_sold;
    private CheckBox btn_check_house;
    private CheckBox btn_check_school;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_neighborhood_info;
    }

    private NeighborhoodInfoLayout neighborhoodInfoLayout;
    private SbTabLayout sbTabLayout;
    /**
     * Runs 500 ms after the map is ready. If the "tag" extra was absent the label is null:
     * changeView then falls to its default case and the tab index lookup gives -1.
     */
    private void initSelectTab() {
        setTabSelection(getIntent().getStringExtra("tag"));
    }

    //查找附近商超时获取列表
    private List<GoogleNearbyListBean> list_businesses = new ArrayList<>();
    /**
     * Filled in step with list_businesses by message code 8, so the marker and bean at the same
     * index describe the same place.
     */
    private List<Marker> list_businesses_marker = new ArrayList<>();

    /**
     * Set from schools.getZoned() when the location tab opens, or replaced wholesale by message
     * code 31.
     */
    private List<SchoolBean> list_school;
    private List<Marker> list_school_marker = new ArrayList<>();

    /**
     * Removes the old school markers, then adds one per school whose lat and lng are both
     * non-empty and not the exact string "0". With isTop false it stops there; with isTop true it
     * also moves the camera. With one marker it zooms to level 16; with several it fits all the
     * positions.
     */
    private void addSchoolToMap(final boolean isTop) {
        if (list_school != null && !list_school.isEmpty() && mMap != null) {
            clearSchoolMarker();

            List<LatLng> list = new ArrayList<>();
            for (SchoolBean bean : list_school) {
                if (!TextUtils.isEmpty(bean.getLat())
                        && !TextUtils.isEmpty(bean.getLng())
                        && !TextUtils.equals(bean.getLat(), "0")
                        && !TextUtils.equals(bean.getLng(), "0")) {
                    MarkerOptions options = MapBoxUtils.createSchoolMarkerOptions(bean);
                    if (options == null) {
                        continue;
                    }
                    // The position is recorded before addMarker, so the bounds used for the camera
                    // fit can include a school whose marker came back null.
                    list.add(options.getPosition());
                    Marker marker = (Marker) mMap.addMarker(options);
                    if (marker == null) {
                        continue;
                    }
                    list_school_marker.add(marker);
                }
            }

            if (!isTop) {
                return;
            }

            // When the map view is not found, the camera just pans to the first marker. Otherwise
            // the move is posted 500 ms later, and mMap is checked again because the activity may
            // have moved on by then.
            if (findViewById(R.id.neighborhoodInfo_map) == null) {
                if (list_school_marker != null && list_school_marker.size() > 0) {
                    Marker marker = list_school_marker.get(0);
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                }
            } else {
                findViewById(R.id.neighborhoodInfo_map).postDelayed(() -> {
                    if (mMap == null) {
                        return;
                    }
                    if (list_school_marker != null && list_school_marker.size() == 1) {
                        Marker marker = list_school_marker.get(0);
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 16));

                    } else {

                        // MapBoxUtils gives the smallest and largest corners of the positions.
                        // LatLngBounds.from takes north, east, south and west, so the max corner
                        // supplies the first two values and the min corner the last two. The
                        // animation uses 15 dp of padding and runs for 800 ms.
                        LatLng minlatlng = MapBoxUtils.getMixLatlng(list);
                        LatLng maxlatlng = MapBoxUtils.getMaxLatlng(list);
                        if (minlatlng != null && maxlatlng != null) {
                            LatLngBounds bounds = LatLngBounds.from(maxlatlng.getLatitude(), maxlatlng.getLongitude(),
                                    minlatlng.getLatitude(), minlatlng.getLongitude());
                            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, ScreenUtil.getPxByDp(15)), 800,null);
                        }
                    }
                }, 500);
            }
        }
    }
    /**
     * Does nothing while list_school is still null, so markers are only removed once school data
     * has been loaded.
     */
    private void clearSchoolMarker() {
        if (list_school_marker != null && list_school != null && mMap != null) {
            for (Marker marker : list_school_marker) {
                if (marker == null) {
                    continue;
                }
                mMap.removeMarker(marker);
            }
            list_school_marker.clear();
        }
    }
    /**
     * Each school marker's snippet carries the school id. Every school icon is reset to its
     * unselected form, then the tapped one is redrawn selected. The camera pans to it and the
     * marker is selected, which makes getSchoolContents supply its info window.
     */
    private void onSchoolMarkerClick(Marker marker) {
        if (mMap != null
                && list_school != null
                && TextUtils.equals(marker.getTitle(), "school")
                && !TextUtils.isEmpty(marker.getSnippet())) {
            SchoolBean bean = getSchoolBean(marker.getSnippet());
            if (bean == null) {
                return;
            }
            for (Marker schoolMarker : list_school_marker) {
                if (schoolMarker == null) {
                    continue;
                }
                SchoolBean school = getSchoolBean(schoolMarker.getSnippet());
                if (school == null) {
                    continue;
                }
                schoolMarker.setIcon(MapBoxUtils.createSchoolIcon(school, false));
            }

            marker.setIcon(MapBoxUtils.createSchoolIcon(bean, true));
            mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            mMap.selectMarker(marker);
        }
    }
    /**
     * Returns null for anything that is not a school marker with a known id. A matching marker
     * gets the shared view with the school name filled in.
     */
    private View getSchoolContents(Marker marker) {
        if (mMap != null
                && list_school != null
                && TextUtils.equals(marker.getTitle(), "school")
                && !TextUtils.isEmpty(marker.getSnippet())) {

            SchoolBean bean = getSchoolBean(marker.getSnippet());
            if (bean == null) {
                return null;
            }

            if (infoWindow_school == null) {
                infoWindow_school = getLayoutInflater().inflate(R.layout.item_mapdetails_infowindow_school_mapbox, null);
            }
            TextView textView = (TextView) infoWindow_school.findViewById(R.id.mapdetails_infowindow_school_tv);
            textView.setText(bean.getName());

            return infoWindow_school;
        }
        return null;
    }
    /**
     * Linear search by id that returns the first match, or null when the list is unset or has no
     * such id.
     */
    private SchoolBean getSchoolBean(String id) {
        if (list_school != null) {
            for (SchoolBean bean : list_school) {
                if (TextUtils.equals(bean.getId(), id)) {
                    return bean;
                }
            }
        }
        return null;
    }

    //周边房价评估
    private List<Marker> list_marker_estimate = new ArrayList<>();
    private List<HouseMapBean> list_estimate = new ArrayList<>();

    private CommuteAddressAdapter adapter_commute;
    private CommuteAddressBean currentAddressBean;
    private AutoCompleteSearchTextView et_commute;
    private RadioButton btn_commute_car, btn_commute_bus, btn_commute_bicycle, btn_commute_foot;
    /**
     * Kept as strings. Double.valueOf parses them wherever a LatLng is built, so a non-numeric
     * extra fails at that point.
     */
    private String lat;
    private String lng;
    private List<CommuteAddressBean> list_commute = new ArrayList<>();
    /**
     * A single route line is reused: routeSearch either creates it or replaces its points, and
     * clearCommute removes it and sets it back to null.
     */
    private Polyline polyline;
    private List<GooglePlacesRouteBean> list_commute_route = new ArrayList<>();
    /**
     * One-shot skip. Picking a suggestion sets this false, so the next call to commuteSearch
     * resets it to true and returns without querying.
     */
    private boolean isCommuteSearch = true;

    private CheckImageView btn_mapType;

    private String propertyId;

    private HouseMapBoxFragment mapFragment;

    /**
     * Each extra is added only when it is non-empty or non-null, so a missing value comes back as
     * null on the other side. The lists are cast to Serializable and must therefore be
     * serializable at runtime. A null context does nothing, and the vertical open animation runs
     * only for BaseActivity callers.
     */
    public static void start(Context context, String tag, String propertyId, String lat, String lng, List<String> tags,
                             String unitaryPlanZone, PropertyDetailsSchoolBean schools, List<BusInfoBean> list_bus,
                             List<List<PropertyListBean.Boundary>> list_boundaries,
                             List<PropertyListBean.BoundaryDistance> list_boundaries_distances) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, NeighborhoodInfo.class);
        if (!TextUtils.isEmpty(tag)) {
            intent.putExtra("tag", tag);
        }
        if (!TextUtils.isEmpty(propertyId)) {
            intent.putExtra("propertyId", propertyId);
        }
        if (!TextUtils.isEmpty(lat)) {
            intent.putExtra("lat", lat);
        }
        if (!TextUtils.isEmpty(lng)) {
            intent.putExtra("lng", lng);
        }
        if (tags != null) {
            intent.putExtra("tags", (Serializable) tags);
        }
        if (!TextUtils.isEmpty(unitaryPlanZone)) {
            intent.putExtra("unitaryPlanZone", unitaryPlanZone);
        }
        if (schools != null) {
            intent.putExtra("schools", schools);
        }
        if (list_bus != null) {
            intent.putExtra("list_bus", (Serializable) list_bus);
        }
        if (list_boundaries != null) {
            intent.putExtra("list_boundaries", (Serializable) list_boundaries);
        }
        if (list_boundaries_distances != null) {
            intent.putExtra("list_boundaries_distances", (Serializable) list_boundaries_distances);
        }

        context.startActivity(intent);

        if(context instanceof BaseActivity) {
            ((BaseActivity)context).openActivityAnimVertical();
        }
    }

    @Override
    protected void initParams() {

        // Binds the views and listeners. It relies on tags having already been read from the
        // Intent, because tags is used further down.
        btn_mapType = (CheckImageView) findViewById(R.id.neighborhoodInfo_btn_mapType);
        btn_commute_car = (RadioButton) findViewById(R.id.neighborhoodInfo_btn_commute_car);
        btn_commute_bus = (RadioButton) findViewById(R.id.neighborhoodInfo_btn_commute_bus);
        btn_commute_bicycle = (RadioButton) findViewById(R.id.neighborhoodInfo_btn_commute_bicycle);
        btn_commute_foot = (RadioButton) findViewById(R.id.neighborhoodInfo_btn_commute_foot);
        et_commute = (AutoCompleteSearchTextView) findViewById(R.id.neighborhoodInfo_et_commute);
        sbTabLayout = (SbTabLayout) findViewById(R.id.neighborhoodInfo_SbTabLayout);
        neighborhoodInfoLayout = (NeighborhoodInfoLayout) findViewById(R.id.neighborhoodInfo_layout);


        btn_check_avm = (CheckBox) findViewById(R.id.btn_check_avm);
        btn_check_sold = (CheckBox) findViewById(R.id.btn_check_sold);
        btn_check_house = (CheckBox) findViewById(R.id.btn_check_house);
        btn_check_school = (CheckBox) findViewById(R.id.btn_check_school);

        btn_mapType.setOnClickListener(this);
        btn_commute_car.setOnClickListener(this);
        btn_commute_bus.setOnClickListener(this);
        btn_commute_bicycle.setOnClickListener(this);
        btn_commute_foot.setOnClickListener(this);
        et_commute.setOnClickListener(this);
        findViewById(R.id.houseMap_layout_locations_tips).setOnClickListener(this);
        findViewById(R.id.neighborhoodInfo_btn_commute_close).setOnClickListener(this);

        adapter_commute = new CommuteAddressAdapter(this, list_commute);
        et_commute.setAdapter(adapter_commute);
        et_commute.setOnSearchListener(() -> commuteSearch());
        // Hides the keyboard and arms the one-shot skip, so putting the description into the field
        // does not start a new autocomplete. It then routes to the place and remembers the
        // address, which the mode buttons reuse. The route reply reads currentAddressBean later,
        // after this assignment has run.
        et_commute.setOnItemClickListener((parent, view, position, id) -> {
            hideSoftInput();
            isCommuteSearch = false;
            et_commute.setText(list_commute.get(position).getDescription());
            routeSearch(list_commute.get(position).getPlace_id());
            currentAddressBean = list_commute.get(position);
        });

        // Changes the list from the Intent in place, so the location tab sits at index 0 ahead of
        // the passed labels.
        tags.add(0, "位置");
        sbTabLayout.setTabs(tags.toArray(new String[tags.size()]));
        sbTabLayout.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeView(tab.getText().toString());
            }
        });

        // Checking only redraws the already loaded schools with no camera move. Unchecking removes
        // them.
        btn_check_school.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                addSchoolToMap(false);
            } else {
                clearSchoolMarker();
            }
        });
        // getHouseData returns early unless isLoadHouse is set and the zoom is at least 9, so
        // checking this box on other tabs only clears the map.
        btn_check_house.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                getHouseData();
            } else {
                clearHouseMarker();
            }
        });
        // The avm and sold boxes share one path: clear, then refetch. Unchecking both just clears,
        // because getValuationData needs at least one box checked, and addAvmMarker filters each
        // result by which box is checked.
        btn_check_avm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            clearAvmMarker();
            getValuationData();
        });
        btn_check_sold.setOnCheckedChangeListener((buttonView, isChecked) -> {
            clearAvmMarker();
            getValuationData();
        });
    }


    @Override
    protected void initView() {
        // If lat, lng or tags is missing, error() is called and the map is never hooked up, so the
        // map callbacks below never run.
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        propertyId = getIntent().getStringExtra("propertyId");
        tags = (List<String>) getIntent().getSerializableExtra("tags");
        unitaryPlanZone = getIntent().getStringExtra("unitaryPlanZone");
        schools = (PropertyDetailsSchoolBean) getIntent().getSerializableExtra("schools");
        list_bus = (List<BusInfoBean>) getIntent().getSerializableExtra("list_bus");
        list_boundaries = (List<List<PropertyListBean.Boundary>>) getIntent().getSerializableExtra("list_boundaries");
        list_boundaries_distances = (List<PropertyListBean.BoundaryDistance>) getIntent().getSerializableExtra("list_boundaries_distances");
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || tags == null) {
            error();
            return;
        }

        // The fragment is given a context, and the readiness listener is created with this
        // activity as its callback. Its result is not stored.
        mapFragment = (HouseMapBoxFragment)
                getSupportFragmentManager().findFragmentById(R.id.neighborhoodInfo_map);
        if (mapFragment != null) {
            mapFragment.onAttach(getContext());
            new OnMapBoxAndViewReadyListener(mapFragment, this);
        }

    }

    @Override
    protected void loadData() {
    }

    /**
     * isLoad is set to false before a tap on an estimate marker moves the camera, so the idle
     * refresh that follows skips one fetch and keeps the tapped markers. refreshData sets it back
     * to true. The other two flags are set only by the valuation and location tabs.
     */
    private boolean isLoad = true;
    private boolean isLoadValuation = false;
    private boolean isLoadHouse = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips the check image by hand and shows or hides only the satellite layer. Until
            // loadMapOption succeeds, satelliteLayerId is empty and no layer is found.
            case R.id.neighborhoodInfo_btn_mapType:
                if (mMap == null) {
                    return;
                }
                btn_mapType.setChecked(!btn_mapType.isChecked());
                List<String> list = new ArrayList<>();
                list.add(satelliteLayerId);
                setCoverageVisibility(list, btn_mapType.isChecked());
                break;
            case R.id.neighborhoodInfo_et_commute:
                et_commute.setText(null);
                break;
            // Each mode button checks itself and, if a destination was already picked, repeats the
            // route search with the new mode.
            case R.id.neighborhoodInfo_btn_commute_car:
                btn_commute_car.setChecked(true);
                if (currentAddressBean != null) {
                    routeSearch(currentAddressBean.getPlace_id());
                }
                break;
            case R.id.neighborhoodInfo_btn_commute_bus:
                btn_commute_bus.setChecked(true);
                if (currentAddressBean != null) {
                    routeSearch(currentAddressBean.getPlace_id());
                }
                break;
            case R.id.neighborhoodInfo_btn_commute_bicycle:
                btn_commute_bicycle.setChecked(true);
                if (currentAddressBean != null) {
                    routeSearch(currentAddressBean.getPlace_id());
                }
                break;
            case R.id.neighborhoodInfo_btn_commute_foot:
                btn_commute_foot.setChecked(true);
                if (currentAddressBean != null) {
                    routeSearch(currentAddressBean.getPlace_id());
                }
                break;
            // clearMap wipes every annotation and puts back only the property marker, then
            // clearCommute resets the commute panel.
            case R.id.neighborhoodInfo_btn_commute_close:
                clearMap();
                clearCommute();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending autocomplete and route replies are cancelled so their callbacks do not touch the
        // views after destroy.
        cancelHttpRequest("commuteSearchHttpTag");
        cancelHttpRequest("routeSearchHttpTag");
        super.onDestroy();
    }

    /**
     * Removes every marker and line, recentres on the property at zoom 14 and re-adds its marker
     * with no title. An untitled marker is how the info-window adapter recognises the property.
     */
    private void clearMap() {
        mMap.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(Double.valueOf(lat), Double.valueOf(lng)), 14));
        mMap.addMarker(new MarkerOptions().position(
                new LatLng(Double.valueOf(lat), Double.valueOf(lng)))
                .icon(IconFactory.getInstance(BaseApplication.getInstance())
                        .fromResource(com.nzme.uikit.R.mipmap.icon_current_location_marker)));
    }

    /**
     * Cancels the previous autocomplete first, so only the reply for the latest text fills the
     * list, and queries only once the text has at least 2 characters. A reply with a status other
     * than "OK" still empties the list. A failure leaves the old suggestions in place.
     */
    private void commuteSearch() {
        if (!isCommuteSearch) {
            isCommuteSearch = true;
            return;
        }
        cancelHttpRequest("commuteSearchHttpTag");
        if (et_commute.getText().length() >= 2)
            GooglePlacesApi.getInstance().autoComplete(
                    et_commute.getText().toString(),
                    "commuteSearchHttpTag",
                    new HttpNewListener() {
                        @Override
                        public void HttpFail(ApiException exception) {

                        }

                        @Override
                        public void HttpSucceed(@NotNull String result, Headers headers, Object data) {
                            list_commute.clear();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getString("status").equals("OK")) {
                                    CommuteAddressBean[] beans =
                                            AlroLixNewHttpUtils.getBean(jsonObject.getString("predictions"), CommuteAddressBean[].class);
                                    if (beans != null) {
                                        for (CommuteAddressBean bean : beans) {
                                            list_commute.add(bean);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            adapter_commute.notifyDataSetChanged();
                        }
                    });
    }

    private void routeSearch(String place_id) {
        // Driving is the default. If more than one button reads as checked, foot wins over bicycle
        // and bicycle wins over bus.
        String mode = "driving";
        if (btn_commute_foot.isChecked()) {
            mode = "walking";
        } else if (btn_commute_bicycle.isChecked()) {
            mode = "bicycling";
        } else if (btn_commute_bus.isChecked()) {
            mode = "transit";
        }

        cancelHttpRequest("routeSearchHttpTag");
        // The first argument names the chosen place in the "place_id:" form. The second is the
        // property as "lat,lng", for example "-36.85,174.76".
        GooglePlacesApi.getInstance().routeSearch(
                "place_id:" + place_id,
                lat + "," + lng,
                mode,
                "routeSearchHttpTag",
                new HttpNewListener() {
                    @Override
                    public void HttpFail(ApiException exception) {
                        ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                    }

                    @Override
                    public void HttpSucceed(@NotNull String result, Headers headers, Object data) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("status").equals("OK")) {
                                GooglePlacesRouteBean[] beans =
                                        AlroLixNewHttpUtils.getBean(jsonObject.getString("routes"),
                                                GooglePlacesRouteBean[].class);
                                // The old routes are dropped before the result is checked, so an
                                // empty reply leaves no stale route data. The drawn line is not
                                // touched by this step.
                                list_commute_route.clear();

                                if (beans == null || beans.length == 0) {
                                    return;
                                }
                                for (GooglePlacesRouteBean bean : beans) {
                                    list_commute_route.add(bean);
                                }
                                if (list_commute_route.size() == 0
                                        || list_commute_route.get(0) == null
                                        || list_commute_route.get(0).getOverview_polyline() == null) {
                                    return;
                                }
                                // The first leg's duration text is shown only when legs exist,
                                // with an icon that matches the selected mode in the same priority
                                // order as the mode choice.
                                if (list_commute_route.get(0).getLegs() != null && list_commute_route.get(0).getLegs().size() != 0 && list_commute_route.get(0).getLegs().get(0).getDuration() != null) {
                                    setText(R.id.neighborhoodInfo_tv_commute_time,
                                            list_commute_route.get(0).getLegs().get(0).getDuration().getText());

                                    if (btn_commute_foot.isChecked()) {
                                        setTextDrawableLeft(R.id.neighborhoodInfo_tv_commute_time,
                                                com.nzme.uikit.R.mipmap.icon_map_commute_foot_yes);
                                    } else if (btn_commute_bicycle.isChecked()) {
                                        setTextDrawableLeft(R.id.neighborhoodInfo_tv_commute_time,
                                                com.nzme.uikit.R.mipmap.icon_map_commute_bicycle_yes);
                                    } else if (btn_commute_bus.isChecked()) {
                                        setTextDrawableLeft(R.id.neighborhoodInfo_tv_commute_time,
                                                com.nzme.uikit.R.mipmap.icon_map_commute_bus_yes);
                                    } else {
                                        setTextDrawableLeft(R.id.neighborhoodInfo_tv_commute_time,
                                                com.nzme.uikit.R.mipmap.icon_map_commute_car_yes);
                                    }
                                }

                                // The camera fits the route's reported southwest and northeast
                                // corners, passed north, east, south, west to LatLngBounds.from,
                                // with 20 px of padding over 800 ms.
                                List<LatLng> list = createPlacesRoute();
                                LatLng minlatlng = new LatLng(
                                        Double.valueOf(list_commute_route.get(0).getBounds().getSouthwest().getLat()),
                                        Double.valueOf(list_commute_route.get(0).getBounds().getSouthwest().getLng()));
                                LatLng maxlatlng = new LatLng(
                                        Double.valueOf(list_commute_route.get(0).getBounds().getNortheast().getLat()),
                                        Double.valueOf(list_commute_route.get(0).getBounds().getNortheast().getLng()));
                                LatLngBounds bounds = LatLngBounds.from(maxlatlng.getLatitude(), maxlatlng.getLongitude(),
                                        minlatlng.getLatitude(), minlatlng.getLongitude());

                                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20), 800, null);
                                // The first route creates the red line at 2 dp wide, skipping null
                                // points. Later routes only replace its points.
                                if (polyline == null) {
                                    PolylineOptions options = new PolylineOptions();
                                    options.color(BaseApplication.getResColor(com.nzme.uikit.R.color.colorRed));
                                    options.width(ScreenUtil.getPxByDp(2));
                                    for (LatLng latLng : list) {
                                        if (latLng != null) {
                                            options.add(latLng);
                                        }
                                    }
                                    polyline = mMap.addPolyline(options);
                                } else {
                                    polyline.setPoints(list);
                                }
                                // A blue marker is placed at the first decoded point, which is
                                // where the drawn route begins.
                                if (list.size() != 0 && list.get(0) != null) {
                                    mMap.addMarker(new MarkerOptions()
                                            .position(list.get(0))
                                            .icon(IconFactory.getInstance(BaseApplication.getInstance()).fromResource(com.nzme.uikit.R.mipmap.icon_map_house_oval_blue)));
                                }
                                // Depends on currentAddressBean being set, which the suggestion
                                // click does after it starts this search.
                                setText(R.id.neighborhoodInfo_tv_commute_address, currentAddressBean.getDescription());
                                findViewById(R.id.neighborhoodInfo_layout_commute_address).setVisibility(View.VISIBLE);
                            } else {
                                // The raw status string from the reply is shown to the user.
                                ToastUtil.show(jsonObject.getString("status"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Decodes the first route's overview polyline and falls back to an empty list when decoding
     * yields null.
     */
    private List<LatLng> createPlacesRoute() {
        List<LatLng> latLngs = new ArrayList<>();
        List<LatLng> list = MapBoxUtils.decodePoly(list_commute_route.get(0).getOverview_polyline().getPoints());
        if (list != null) {
            latLngs = list;
        }
        return latLngs;
    }

    /**
     * Cancels the request under every HouseTypeTag http tag, including any pending house or
     * valuation fetch.
     */
    private void cancelHouseRequest() {
        HouseTypeTag[] houseTypeTags = HouseTypeTag.values();
        for (HouseTypeTag houseTypeTag : houseTypeTags) {
            cancelHttpRequest(houseTypeTag.getHttpTag());
        }
    }

    /**
     * Maps a type id such as "1" to its enum's http tag. An unknown id falls back to a tag built
     * from this class name, so all unknown ids share one tag.
     */
    private String getHttpTag(String typeId) {
        for (HouseTypeTag tag : HouseTypeTag.values()) {
            if (TextUtils.equals(tag.getTypeId(), typeId)) {
                return tag.getHttpTag();
            }
        }

        return AlroLixNewHttpUtils.getClassName(getClass().getName());
    }

    /**
     * A null array leaves the current markers as they are. Otherwise the old house markers go, the
     * beans are merged by MapBoxUtils.listMerge, and every merged entry is drawn.
     */
    public void addHouseMarker(HouseMapBean[] beans) {
        if (beans == null) {
            return;
        }
        clearHouseMarker();

        LogUtils.logChat("数据量:" + beans.length);
        List<HouseMapBean> newBeans = MapBoxUtils.listMerge(beans);
        list_house.addAll(newBeans);

        long startTime = System.currentTimeMillis();//开始运行时间
        LogUtils.logChat("添加Marker前:" + startTime);

        for (HouseMapBean bean : list_house) {
            if (bean == null) {
                continue;
            }
            // Entries with no property id are always drawn; entries with an id are drawn unless it
            // is the property this screen is about.
            if (TextUtils.isEmpty(bean.getProperty_id())) {
                addMarker(MapBoxUtils.createMarkerOptions(bean), bean);
            } else if (!TextUtils.equals(bean.getProperty_id(), propertyId)) {
                addMarker(MapBoxUtils.createMarkerOptions(bean), bean);
            }
        }

        long endTime = System.currentTimeMillis();
        LogUtils.logChat("添加Marker后:" + endTime);
        LogUtils.logChat("用时:" + (endTime - startTime));
    }

    /**
     * Clears both the marker list and the bean list, so the house markers and their data always
     * stay in step.
     */
    private void clearHouseMarker() {
        if (list_marker == null || mMap == null) {
            return;
        }
        for (Marker marker : list_marker) {
            if (marker == null) {
                continue;
            }
            mMap.removeMarker(marker);
        }
        list_marker.clear();
        list_house.clear();
    }

    private void clearAvmMarker() {
        if (list_marker_estimate == null || list_estimate == null || mMap == null) {
            return;
        }

        for (Marker marker : list_marker_estimate) {
            if (marker == null) {
                continue;
            }
            mMap.removeMarker(marker);
        }
        list_marker_estimate.clear();
        list_estimate.clear();
    }

    private void clearCommute() {
        // A route reply still pending would draw the cleared route again.
        cancelHttpRequest("routeSearchHttpTag");
        et_commute.setText(null);

        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }

        currentAddressBean = null;
        setText(R.id.neighborhoodInfo_tv_commute_time, null);
        setTextDrawableLeft(R.id.neighborhoodInfo_tv_commute_time, 0);
        findViewById(R.id.neighborhoodInfo_layout_commute_address).setVisibility(View.INVISIBLE);
    }

    /**
     * Source and layer ids come from the same name: "raster-17" gives "raster-17-source" and
     * "raster-17-layer", which is how removeAllCoverage finds both.
     */
    private String createSourceId(String name) {
        return String.format("%s-source", name);
    }

    private String createLayerId(String name) {
        return String.format("%s-layer", name);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = com.nzme.uikit.R.string.house_info_location;
        config.navigateId = com.nzme.uikit.R.mipmap.icon_close_gray;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    private MapboxMap mMap;
    private MapView mapView;
    /**
     * Below zoom 9 only the valuation markers are cleared and nothing is fetched; at 8.5, for
     * example, the map is left without estimates. At zoom 9 or more it either fetches, or spends
     * the one skip that isLoad holds.
     */
    private void refreshData() {
        if (mMap == null || mapFragment == null) {
            return;
        }
        if (mMap.getCameraPosition().zoom < 9.0f) {
            clearAvmMarker();
            return;
        }

        if (isLoad) {
            hideHouseView();

            getHouseData();
            getValuationData();
        } else {
            isLoad = true;
        }
    }
    /**
     * Fetches listings (typeId "1") for the visible rectangle only when the map exists, the zoom
     * is 9 or more, the current tab enabled houses and the box is checked. The previous request
     * with the same tag is cancelled first, and the spinner is hidden on both outcomes.
     */
    private void getHouseData() {
        if (mapFragment == null
                || mMap == null
                || mMap.getCameraPosition().zoom < 9.0f
                || !isLoadHouse
                || !btn_check_house.isChecked()) {
            return;
        }
        mapFragment.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("rect", MapBoxUtils.getRect(rect, mMap));
        params.put("typeId", "1");
        String httpTag = getHttpTag("1");
        cancelHttpRequest(httpTag);
        HouseApi.getInstance().houseOnMap(params, httpTag, new HttpNewListener<HouseMapBean[]>() {
            @Override
            public void HttpFail(ApiException exception) {
                if (mapFragment == null) {
                    return;
                }
                mapFragment.hideLoading();
            }

            @Override
            public void HttpSucceed(@NotNull String result, Headers headers, HouseMapBean[] beans) {
                if (mapFragment == null) {
                    return;
                }
                mapFragment.hideLoading();
                addHouseMarker(beans);
            }
        });
    }
    /**
     * Needs the zoom to be 9 or more, valuation loading enabled and at least one of the sold and
     * avm boxes checked.
     */
    private void getValuationData() {
        if (mapFragment == null
                || mMap == null
                || mMap.getCameraPosition().zoom < 9.0f
                || !isLoadValuation
                || (!btn_check_sold.isChecked() && !btn_check_avm.isChecked())) {
            return;
        }
        mapFragment.showLoading();
        Map<String, String> params = new HashMap<>();
        // Below zoom 18 two extra parameters are sent; from 18 up they are left out.
        if (mMap != null
                && mMap.getCameraPosition().zoom < 18) {
            params.put("dimension", "6");
            params.put("density", "1");
        }
        params.put("sold", "1");
        String rect = getMapRect();
        if (!TextUtils.isEmpty(rect)) {
            params.put("rect", rect);
        }
        // The zoom is rounded before sending, so 14.6 is sent as "15" and 14.4 as "14".
        params.put("zoom", String.valueOf(Math.round(mMap.getCameraPosition().zoom)));
        String httpTag = getHttpTag("-100");
        cancelHttpRequest(httpTag);
        HouseApi.getInstance().valuationMap(params, httpTag, new HttpNewListener<ValuationBean[]>() {
            @Override
            public void HttpFail(ApiException exception) {
                if (mapFragment == null) {
                    return;
                }
                mapFragment.hideLoading();
            }

            @Override
            public void HttpSucceed(@NotNull String result, Headers headers, ValuationBean[] beans) {
                if (mapFragment == null) {
                    return;
                }
                mapFragment.hideLoading();
                addAvmMarker(beans);
            }
        });
    }

    public String getMapRect() {
        if (mMap == null) {
            return null;
        }
        return MapBoxUtils.getRect(rect, mMap);
    }

    /**
     * A null array keeps the current estimates. Otherwise the old ones are cleared, and each
     * merged valuation becomes a HouseMapBean whose type decides its label and title.
     */
    public void addAvmMarker(ValuationBean[] beans) {
        if (beans == null) {
            return;
        }
        clearAvmMarker();
        LogUtils.logChat("数据量:" + beans.length);
        long startTime = System.currentTimeMillis();//开始运行时间
        LogUtils.logChat("添加Marker前:" + startTime);

        // HouseInfoMapUtils.listMerge is given the map and the property id. Any entry whose id
        // equals the property's own is skipped.
        for (ValuationBean bean : HouseInfoMapUtils.listMerge(beans, mMap, propertyId)) {
            if (bean == null || TextUtils.equals(bean.getId(), propertyId)) {
                continue;
            }
            HouseMapBean mapBean = new HouseMapBean();
            mapBean.setId(bean.getId());
            mapBean.setLat(Double.valueOf(bean.getLat()));
            mapBean.setLng(Double.valueOf(bean.getLng()));

            // A "sold" entry needs the sold box checked and uses the sold price. "rv" and every
            // other type need the avm box, using the rv value or the avm value respectively.
            if (TextUtils.equals(bean.getType(), "sold")) {
                if (!btn_check_sold.isChecked()) {
                    continue;
                }
                mapBean.setLabel(bean.getSoldPrice());
                mapBean.setType("estimate_sold");
            } else if (TextUtils.equals(bean.getType(), "rv")) {
                if (!btn_check_avm.isChecked()) {
                    continue;
                }
                mapBean.setLabel(bean.getRv());
                mapBean.setType("estimate_rv");
            } else {
                if (!btn_check_avm.isChecked()) {
                    continue;
                }
                mapBean.setLabel(bean.getAvm());
                mapBean.setType("estimate_avm");
            }

            list_estimate.add(mapBean);

            addMarker(MapBoxUtils.createMarkerOptions(mapBean, mMap), mapBean);
        }

        long endTime = System.currentTimeMillis();
        LogUtils.logChat("添加Marker后:" + endTime);
        LogUtils.logChat("用时:" + (endTime - startTime));
    }
    /**
     * Matches either the whole id or one part of a comma-joined id: a bean with id "12,34" is
     * found for "34".
     */
    private HouseMapBean getEstimateBean(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (HouseMapBean bean : list_estimate) {
            if (bean == null || TextUtils.isEmpty(bean.getId())) {
                continue;
            }
            if (TextUtils.equals(bean.getId(), id)) {
                return bean;
            }
            List<String> list = Arrays.asList(bean.getId().split(","));
            if (list.contains(id)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Only markers inside the visible region are redrawn in their unselected form; off-screen
     * markers keep whatever icon they had.
     */
    private void notifyValuationMarkerIcon() {
        if (list_marker_estimate == null || mMap == null) {
            return;
        }

        LatLngBounds visibleBounds = mMap.getProjection().getVisibleRegion().latLngBounds;
        if (visibleBounds == null) {
            return;
        }

        for (Marker marker : list_marker_estimate) {
            if (marker == null) {
                continue;
            }
            if (!visibleBounds.contains(marker.getPosition())) {
                continue;
            }
            HouseMapBean bean = getEstimateBean(marker.getSnippet());
            if (bean == null) {
                continue;
            }
            Icon icon = MapBoxUtils.createIcon(bean, false, mMap);
            if (icon == null) {
                continue;
            }
            marker.setIcon(icon);
        }
    }

    /**
     * Applies the view first, then selects the tab whose text equals the label. A label that is
     * not present gives index -1.
     */
    public void setTabSelection(final String label) {
        changeView(label);
        String[] str = sbTabLayout.getTabs();
        if (str != null) {
            sbTabLayout.setSelectTab(Arrays.asList(str).indexOf(label));
        }
    }

    /**
     * commitAllowingStateLoss lets the swap go through even after the activity's state has been
     * saved.
     */
    public void showChildFragment(BaseFragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.neighborhoodInfo_layout_fragment, fragment, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Each call starts from a clean map: the camera moves to the property at zoom 18 and the
     * property marker is re-added with the title "navigation". Both load flags are reset and all
     * four boxes are unchecked; with the flags false, the listeners that this fires fetch nothing.
     * Every marker group and coverage layer is removed before the chosen tab's own setup runs.
     */
    private void changeView(String str) {
        if (findViewById(R.id.neighborhoodInfo_map) == null) {
            return;
        }

        Marker centerMarker = null;
        if (mMap != null) {
            mMap.clear();
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Double.valueOf(lat), Double.valueOf(lng)), 18));
            centerMarker = mMap.addMarker(new MarkerOptions().position(
                    new LatLng(Double.valueOf(lat), Double.valueOf(lng)))
                    .icon(IconFactory.getInstance(BaseApplication.getInstance())
                            .fromResource(com.nzme.uikit.R.mipmap.icon_current_location_marker)));
            centerMarker.setTitle("navigation");
        }

        isLoadHouse = false;
        isLoadValuation = false;
        btn_check_avm.setChecked(false);
        btn_check_sold.setChecked(false);
        btn_check_house.setChecked(false);
        btn_check_school.setChecked(false);
        clearAvmMarker();
        clearHouseMarker();
        clearSchoolMarker();

        hideAllCoverage();
        removeAllCoverage();
        hideHouseView();
        setVisibility(R.id.houseMap_tips_avm, View.GONE);
        setVisibility(R.id.houseMap_tips_growth, View.GONE);
        setVisibility(R.id.houseMap_layout_estimate_tips, View.GONE);
        setVisibility(R.id.houseMap_layout_locations_tips, View.GONE);

        // A fresh full-size layout is made for each call. Tabs that show a list below the map set
        // heightPercent to 0.5, so the map takes half the height.
        PercentFrameLayout.LayoutParams lp
                = new PercentFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The fragment's list margin is 70 dp on the location tabs and 10 dp on every other tab.
        int value = 10;
        if (TextUtils.equals(str, "位置")
                || TextUtils.equals(str, "位置信息")) {
            value = 70;
        }
        mapFragment.setRecyclerViewBottomMargin(ScreenUtil.getPxByDp(value));
        // A null label is turned into "" and reaches the default case, which leaves the reset map
        // as it is.
        switch (str == null ? "" : str) {
            // Uses the first avm option. Its layer names are joined with "_" and split again in
            // showCoverage, so ["a","b"] travels as "a_b".
            case "房价热力图":
                if (layerOptionBean != null && layerOptionBean.getAvm().size() > 0) {
                    MapLayerOptionBean.Avm avm = layerOptionBean.getAvm().get(0);
                    showCoverage(avm.getType(), TextUtils.join("_", avm.getLayers()));
                }
                hideSoftInput();
                clearCommute();
                setVisibility(R.id.neighborhoodInfo_layout_drag, View.INVISIBLE);
                setVisibility(R.id.neighborhoodInfo_layout_commute, View.INVISIBLE);
                findViewById(R.id.neighborhoodInfo_map).setLayoutParams(lp);
                setVisibility(R.id.houseMap_tips_avm, View.VISIBLE);
                break;
            case "增长热力图":
                if (layerOptionBean != null && layerOptionBean.getCp().size() > 0) {
                    MapLayerOptionBean.Cp cp = layerOptionBean.getCp().get(0);
                    showCoverage(cp.getType(), TextUtils.join("_", cp.getLayers()));
                }
                hideSoftInput();
                clearCommute();
                setVisibility(R.id.neighborhoodInfo_layout_drag, View.INVISIBLE);
                setVisibility(R.id.neighborhoodInfo_layout_commute, View.INVISIBLE);
                findViewById(R.id.neighborhoodInfo_map).setLayoutParams(lp);
                setVisibility(R.id.houseMap_tips_growth, View.VISIBLE);
                break;
            case "周边设施":
                hideSoftInput();
                clearCommute();
                showChildFragment(NeighborhoodInfoBusinesses.newInstance(lat, lng), "neighborhoodInfoBusinesses");
                findViewById(R.id.neighborhoodInfo_layout_drag).setVisibility(View.VISIBLE);
                findViewById(R.id.neighborhoodInfo_layout_commute).setVisibility(View.INVISIBLE);
                lp.getPercentLayoutInfo().heightPercent = 0.5f;
                findViewById(R.id.neighborhoodInfo_map).setLayoutParams(lp);
                neighborhoodInfoLayout.expand(false);
                break;
            case "巴士信息":
                hideSoftInput();
                clearCommute();
                showChildFragment(NeighborhoodInfoBus.newInstance(list_bus), "neighborhoodInfoBus");
                setVisibility(R.id.neighborhoodInfo_layout_drag, View.VISIBLE);
                setVisibility(R.id.neighborhoodInfo_layout_commute, View.INVISIBLE);
                lp.getPercentLayoutInfo().heightPercent = 0.5f;
                findViewById(R.id.neighborhoodInfo_map).setLayoutParams(lp);
                neighborhoodInfoLayout.expand(true);
                break;
            // The boxes are checked while isLoadValuation is still false, so their listeners clear
            // the map but fetch nothing. Setting the flag and then calling refreshData makes a
            // single fetch.
            case "周边估价":
                btn_check_avm.setChecked(true);
                btn_check_sold.setChecked(true);
                isLoadValuation = true;
                refreshData();

                hideSoftInput();
                clearCommute();
                setVisibility(R.id.neighborhoodInfo_layout_drag, View.INVISIBLE);
                setVisibility(R.id.neighborhoodInfo_layout_commute, View.INVISIBLE);
                setVisibility(R.id.houseMap_layout_estimate_tips, View.VISIBLE);
                findViewById(R.id.neighborhoodInfo_map).setLayoutParams(lp);
                break;
            case "所属学区":
                hideSoftInput();
                clearCommute();
                showChildFragment(NeighborhoodInfoSchool.newInstance(lat, lng, schools), "neighborhoodInfoSchool");
                findViewById(R.id.neighborhoodInfo_layout_drag).setVisibility(View.VISIBLE);
                findViewById(R.id.neighborhoodInfo_layout_commute).setVisibility(View.INVISIBLE);
                lp.getPercentLayoutInfo().heightPercent = 0.5f;
                findViewById(R.id.neighborhoodInfo_map).setLayoutParams(lp);
                neighborhoodInfoLayout.expand(false);
                break;
            case "位置":
            case "位置信息":
                // Both loads are enabled, but the house box was unchecked above, so listings
                // appear only after the user checks it. Zoned schools are drawn whatever the
                // school box shows.
                isLoadHouse = true;
                isLoadValuation = true;
                if (schools != null) {
                    list_school = schools.getZoned();
                }
                addSchoolToMap(false);
                setVisibility(R.id.houseMap_layout_locations_tips, View.VISIBLE);
                refreshData();

                hideSoftInput();
                clearCommute();
                findViewById(R.id.neighborhoodInfo_layout_drag).setVisibility(View.INVISIBLE);
                findViewById(R.id.neighborhoodInfo_layout_commute).setVisibility(View.INVISIBLE);
                // Selecting the property marker opens its info window; any exception it throws is
                // only logged.
                if (centerMarker != null) {
                    try {
                        mMap.selectMarker(centerMarker);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                findViewById(R.id.neighborhoodInfo_map).setLayoutParams(lp);
                break;
            // The commute panel is not cleared here, so an earlier route's text stays. The
            // keyboard is shown after 500 ms.
            case "上班通勤":
                findViewById(R.id.neighborhoodInfo_layout_drag).setVisibility(View.INVISIBLE);
                findViewById(R.id.neighborhoodInfo_layout_commute).setVisibility(View.VISIBLE);
                findViewById(R.id.neighborhoodInfo_map).setLayoutParams(lp);
                et_commute.postDelayed(() -> showSoftInput(et_commute), 500);
                break;
            default:
                break;
        }
    }

    /*图层分割*/
    private List<Pair<String, String>> coverages = new ArrayList<>();
    /**
     * Runs in the style callback. If a layer with this name already exists, nothing is added.
     * Otherwise a raster source with 256-pixel tiles is created and its layer is placed above
     * aboveNextLayerId when one is given, or on top when it is empty.
     */
    private void addCoverage(String tile, final String name, final Boolean visible, String aboveNextLayerId) {
        if (mMap == null) {
            return;
        }

        mMap.getStyle(style -> {
            Layer layer = style.getLayer(createLayerId(name));
            if (layer != null) {
                return;
            }

            //Tiles URL
            String tileUrl = tile;
            //Layer Source
            TileSet tileSet = createTileSet(tileUrl);
            RasterSource rasterSource = new RasterSource(createSourceId(name), tileSet, 256);
            style.addSource(rasterSource);

            //Layer ID
            String layerId = createLayerId(name);
            RasterLayer rasterLayer = new RasterLayer(layerId, createSourceId(name));
            if (!TextUtils.isEmpty(aboveNextLayerId)) {
                style.addLayerAbove(rasterLayer, aboveNextLayerId);
            } else {
                style.addLayer(rasterLayer);
            }

            if (visible) {
                coverages.add(new Pair(name, tile));
            }
            LogUtils.logChat(String.format("mMap--> addCoverage-->alias:%s,coverages:%s", name, coverages.size()));
        });
    }
    /**
     * The first argument is the TileJSON spec version that the TileSet declares.
     */
    private TileSet createTileSet(String tileUrl) {
        return new TileSet("2.2.0", tileUrl);
    }
    /**
     * Removes the layer and source of each listed coverage inside the style callback, then empties
     * the list.
     */
    private void removeAllCoverage() {
        if (mMap == null) {
            return;
        }
        mMap.getStyle(style -> {
            for (Pair<String, String> coverage : coverages) {
                String name = coverage.first;
                String layerId = createLayerId(name);
                style.removeLayer(layerId);
                style.removeSource(createSourceId(name));
            }
        });
        coverages.clear();
    }
    /*加载图层类型列表*/
    private MapLayerOptionBean layerOptionBean = null;
    /**
     * Stores the options for the heat-map tabs. The satellite layer gets a timestamped alias, so
     * each load makes a unique id. It is added hidden and explicitly hidden again, then
     * performClick flips the map-type button, which turns it on from the unchecked state.
     */
    private void loadMapOption() {
        PlaceApi.mapLayerOptions(new HttpNewListener<MapLayerOptionBean>() {
            @Override
            public void HttpFail(ApiException exception) {

            }

            @Override
            public void HttpSucceed(@NotNull String result, Headers headers, MapLayerOptionBean s) {
                layerOptionBean = s;

                if (!s.getSatellite().isEmpty()) {
                    MapLayerOptionBean.Satellite satellite = s.getSatellite().get(0);
                    String alias = String.format("%s-%s", satellite.getType(), System.currentTimeMillis());
                    satelliteLayerId = createLayerId(alias);
                    if (!satellite.getLayers().isEmpty()) {
                        addCoverage(satellite.getLayers().get(0), alias, false, satellite.getNextLayerId());
                    }
                }

                List<String> layerIds = new ArrayList<>();
                layerIds.add(satelliteLayerId);
                setCoverageVisibility(layerIds, false);

                btn_mapType.performClick();
            }
        });
    }
    /*显示图层*/
    private List<String> showLayerIds = new ArrayList<>(); // 显示的图层id
    /**
     * Sets visibility in the style callback on every named layer that exists. The satellite layer
     * is left out of the bookkeeping, so tab switches never hide it.
     */
    private void setCoverageVisibility(final List<String> layerIds, final Boolean visible) {
        if (mMap == null) {
            return;
        }

        mMap.getStyle(style -> {
            for (String layerId : layerIds) {
                Layer layer = style.getLayer(layerId);
                if (layer != null) {
                    layer.setProperties(PropertyFactory.visibility(visible ? Property.VISIBLE : Property.NONE));
                }
            }
        });

        // 卫星单独显示
        if (layerIds.contains(satelliteLayerId)) {
            return;
        }

        if (visible) {
            showLayerIds.addAll(layerIds);
        } else {
            showLayerIds.removeAll(layerIds);
        }
    }
    /**
     * Passes showLayerIds itself, so the removeAll inside setCoverageVisibility leaves it empty.
     */
    private void hideAllCoverage() {
        setCoverageVisibility(showLayerIds, false);
    }
    /*显示二级列表的图层*/
    private void showCoverage(String type, String coverageUri) {
        switch (type) {
            case "mapbox":
                List<String> layerIds = Arrays.asList(coverageUri.split("_"));
                setCoverageVisibility(layerIds, true);
                break;
            case "raster":
                String alias = String.format("%s-%s", type, System.currentTimeMillis());
                addCoverage(coverageUri, alias, true, null);
                break;
        }
    }

    private String satelliteLayerId = "";

    private void hideHouseView() {
        mapFragment.hideLoading();
        mapFragment.hideHouseView();
    }
    
    /**
     * Outlines become fill annotations and distances become text symbols. Overlap and placement
     * checks are turned off, so every distance label is drawn even when the labels collide.
     */
    private void drawBoundaries(@NonNull Style style) {
        if (mMap == null) {
            return;
        }
        if (list_boundaries != null && !list_boundaries.isEmpty()) {
            FillManager fillManager = new FillManager(mapView, mMap, style);
            fillManager.create(MapBoxNewUtils.INSTANCE.createPropertyAnnotations(list_boundaries));
        }
        if (list_boundaries_distances != null && !list_boundaries_distances.isEmpty()) {
            SymbolManager symbolManager = new SymbolManager(mapView, mMap, style);
            symbolManager.setTextAllowOverlap(true);
            symbolManager.setTextIgnorePlacement(true);
            symbolManager.create(MapBoxNewUtils.INSTANCE.createPropertyDistancesAnnotations(list_boundaries_distances));
        }
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    /**
     * Rotation, tilt, the logo and the attribution are turned off before the listeners are set.
     */
    @Override
    public void onMapReady(final MapboxMap mapboxMap) {
        mMap = mapboxMap;

        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setLogoEnabled(false);
        mMap.getUiSettings().setAttributionEnabled(false);
        mMap.setStyle(new Style.Builder().fromUri("mapbox://styles/example-account/style-id-placeholder"));

        // 点击
        mMap.setOnMarkerClickListener(marker -> {
            if (TextUtils.equals(marker.getTitle(), "school")) {
                onSchoolMarkerClick(marker);
                return true;
            }
            if (TextUtils.equals(marker.getTitle(), "estimate_sold")
                    || TextUtils.equals(marker.getTitle(), "estimate_rv")
                    || TextUtils.equals(marker.getTitle(), "estimate_avm")) {
                // Pending house and valuation fetches are cancelled so they cannot redraw the
                // markers while the camera moves to the tapped estimate.
                cancelHouseRequest();
                mapFragment.hideLoading();
                MapboxMap.CancelableCallback callback = new MapboxMap.CancelableCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFinish() {
                        mMap.selectMarker(marker);
                        mapFragment.loadEstimateData(marker.getSnippet(), true);
                        notifyValuationMarkerIcon();
                    }
                };
                // Spends the skip, so the camera-idle refresh after this animation keeps the
                // current markers. The camera zooms in to at least 18 and keeps a deeper zoom.
                // Once it finishes, the marker is selected, its estimate loaded and the visible
                // icons reset.
                isLoad = false;
                if (mMap.getCameraPosition().zoom < propertyZoom) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            marker.getPosition(), propertyZoom), callback);
                } else {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            marker.getPosition(), mMap.getCameraPosition().zoom), callback);
                }
            }
            if (TextUtils.equals(marker.getTitle(), MarkerType.HOUSE)
                    || TextUtils.equals(marker.getTitle(), MarkerType.HOUSE_LIST)) {
                mMap.selectMarker(marker);
                mapFragment.loadHouseData(marker.getSnippet(), "1");
            }
            if (TextUtils.equals(marker.getTitle(), MarkerType.SOLD)
                    || TextUtils.equals(marker.getTitle(), MarkerType.SOLD_LIST)) {
                mMap.selectMarker(marker);
                mapFragment.loadHouseData(marker.getSnippet(), "-99");
            }
            return false;
        });
        // Picks the content view by marker title. Untitled markers and "navigation" get the
        // property window, or the zone text on the city-plan tab. Unknown titles return null.
        mMap.setInfoWindowAdapter(marker -> {
            if (TextUtils.isEmpty(marker.getTitle())
                    || TextUtils.equals(marker.getTitle(), "navigation")) {
                if (TextUtils.equals(sbTabLayout.getSelectTag(), "城市规划") && !TextUtils.isEmpty(unitaryPlanZone)) {
                    TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_mapdetails_infowindow_unitary_plan_mapbox, null);
                    textView.setText(unitaryPlanZone);
                    return textView;
                }
                return getInfoWindowContents();
            }
            if (TextUtils.equals(marker.getTitle(), "businesses")) {
                return getBusinessesContents(marker);
            }
            if (TextUtils.equals(marker.getTitle(), "estimate_sold")
                    || TextUtils.equals(marker.getTitle(), "estimate_rv")
                    || TextUtils.equals(marker.getTitle(), "estimate_avm")
                    || TextUtils.equals(marker.getTitle(), MarkerType.HOUSE)
                    || TextUtils.equals(marker.getTitle(), MarkerType.HOUSE_LIST)) {
                // A new view is inflated on every call for these titles instead of a cached one.
                return LayoutInflater.from(getContext()).inflate(R.layout.view_info_window_house_map, null);
            }
            if (TextUtils.equals(marker.getTitle(), "school")) {
                return getSchoolContents(marker);
            }
            return null;
        });
        mMap.setOnInfoWindowClickListener(marker -> {
            // Only the property marker, untitled or titled "navigation", opens the external map at
            // the property's coordinates. In the city-plan view that click does nothing.
            if (marker != null && (marker.getTitle() == null
                    || TextUtils.equals(marker.getTitle(), "navigation"))) {
                try {
                    if (TextUtils.equals(sbTabLayout.getSelectTag(), "城市规划") && !TextUtils.isEmpty(unitaryPlanZone)) {
                        return true;
                    }
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://ditu.google.com/maps?hl=zh&mrt=loc&q=" + lat + "," + lng)));
                    openActivityAnim();
                } catch (Exception e) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                }
            }
            return true;
        });
        mMap.setOnInfoWindowCloseListener(marker -> {
            mapFragment.hideHouseView();
        });
        // Camera-idle refreshes happen only on tabs that enabled valuation loading, which are the
        // location and valuation tabs.
        mMap.addOnCameraIdleListener(() -> {
            if (!isLoadValuation) {
                return;
            }
            refreshData();
        });
        // The initial tab is picked 500 ms later, after the listeners above are in place.
        sbTabLayout.postDelayed(() -> initSelectTab(), 500);

        // Boundaries are drawn only once the style has loaded.
        mMap.getStyle(style -> {
            drawBoundaries(style);
        });

        loadMapOption();
    }

    @Override
    public void onMapViewReady(MapView mapView) {
        this.mapView = mapView;
    }

    private List<HouseMapBean> list_house = new ArrayList<>();
    private List<Marker> list_marker = new ArrayList<>();
    /**
     * Minimum zoom used when the camera moves to a tapped estimate marker.
     */
    private final float propertyZoom = 18.0f;
    /**
     * The latitude is moved north by 0.00003 degrees, about 3.3 m, unless that would leave the
     * open range between -90 and 90. This changes the options' own position. The marker is then
     * tracked by bean type: "house" and "houseList" go to list_marker, the three estimate types to
     * list_marker_estimate, and any other type is drawn but untracked.
     */
    private void addMarker(MarkerOptions options, HouseMapBean bean) {
        if (options == null) {
            return;
        }
        if (mMap == null) {
            return;
        }
        // 标记纬度略微上移
        double value = options.getPosition().getLatitude() + 0.00003;
        if (value < 90 && value > -90) {
            options.getPosition().setLatitude(value);
        }
        Marker marker = mMap.addMarker(options);
        if (marker == null || bean == null || TextUtils.isEmpty(bean.getType())) {
            return;
        }
        switch (bean.getType()) {
            case "house":
            case "houseList":
                list_marker.add(marker);
                break;
            case "estimate_sold":
            case "estimate_rv":
            case "estimate_avm":
                list_marker_estimate.add(marker);
                break;
        }
    }
    private View getInfoWindowContents() {
        if (infoWindow == null) {
            infoWindow = getLayoutInflater().inflate(R.layout.item_mapdetails_infowindow_mapbox, null);
        }
        return infoWindow;
    }
    /**
     * Finds the business whose place id equals the marker snippet and returns null if there is
     * none. Name, vicinity and open state are filled into the shared view.
     */
    private View getBusinessesContents(Marker marker) {
        if (marker == null || !TextUtils.equals(marker.getTitle(), "businesses")) {
            return null;
        }
        GoogleNearbyListBean bean = null;
        if (list_businesses != null) {
            for (GoogleNearbyListBean business : list_businesses) {
                if (TextUtils.equals(marker.getSnippet(), business.getPlace_id())) {
                    bean = business;
                    break;
                }
            }
        }
        if (bean == null) {
            return null;
        }
        if (infoWindow_Businesses == null) {
            infoWindow_Businesses = getLayoutInflater().inflate(R.layout.item_mapdetails_infowindow_businesses_mapbox, null);
        }
        ((TextView) infoWindow_Businesses.findViewById(R.id.neighborhood_info_businesses_right_tv_title)).setText(bean.getName());
        ((TextView) infoWindow_Businesses.findViewById(R.id.neighborhood_info_businesses_right_tv_address)).setText(bean.getVicinity());

        if (bean.getOpening_hours() != null && bean.getOpening_hours().isOpen_now()) {
            ((TextView) infoWindow_Businesses.findViewById(R.id.neighborhood_info_businesses_right_tv_open)).setText(BaseApplication.getResString(com.nzme.uikit.R.string.neighborhood_info_businesses_open));
        } else {
            ((TextView) infoWindow_Businesses.findViewById(R.id.neighborhood_info_businesses_right_tv_open)).setText(BaseApplication.getResString(com.nzme.uikit.R.string.neighborhood_info_businesses_close));
        }

        ImageView imageView = (ImageView) infoWindow_Businesses.findViewById(R.id.neighborhood_info_businesses_right_img);
        // With no photos a placeholder image is loaded. Otherwise the first photo reference is
        // requested at up to 480 by 320.
        if (bean.getPhotos() == null || bean.getPhotos().size() == 0) {
            Glide.with(MyApplication.getInstance())
                    .load(com.nzme.uikit.R.mipmap.ic_picture_nodata)
                    .into(imageView);
        } else {
            Map<String, String> maps = new HashMap<>();
            maps.put("photoreference", bean.getPhotos().get(0).getPhoto_reference());
            maps.put("maxwidth", "480");
            maps.put("maxheight", "320");
            Glide.with(MyApplication.getInstance())
                    .load(UrlsConfig.URL_GET_Google_Photo("place/photo", maps))
                    .into(imageView);
        }

        RatingBar ratingBar = (RatingBar) infoWindow_Businesses.findViewById(R.id.neighborhood_info_businesses_right_ratingBar);
        // Ratings are out of 5. A rating that cannot be parsed shows as the full 5.
        try {
            ratingBar.setMax(5);
            ratingBar.setRating(Float.valueOf(bean.getRating()));
        } catch (Exception e) {
            e.printStackTrace();
            ratingBar.setMax(5);
            ratingBar.setRating(Float.valueOf(5));
        }
        return infoWindow_Businesses;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from start to stop, so fragment messages are only handled while the
        // screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //查找附近商超时获取列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        switch (messageEvent.getCode()) {
            case 8:
                if (TextUtils.equals(sbTabLayout.getSelectTag(), "周边设施")) {
                    return;
                }

                List<GoogleNearbyListBean> list = (List<GoogleNearbyListBean>) messageEvent.getData();
                if (list == null) {
                    return;
                }
                // Wipes the map, then draws one titled marker per business with a category icon,
                // keyed by place id in the snippet, and collects every position.
                clearMap();
                list_businesses.clear();
                list_businesses_marker.clear();
                // 目标区域包含所有marker
                List<LatLng> tempList = new ArrayList<>();
                for (GoogleNearbyListBean bean : list) {
                    MarkerOptions options = new MarkerOptions();
                    options.title("businesses");
                    options.snippet(bean.getPlace_id());
                    options.position(new LatLng(bean.getGeometry().getLocation().getLat(),
                            bean.getGeometry().getLocation().getLng()));
                    if (TextUtils.equals(bean.getType(), "restaurant")) {
                        options.icon(IconFactory.getInstance(BaseApplication.getInstance())
                                .fromResource(com.nzme.uikit.R.mipmap.icon_map_oval_restaurant));
                    } else if (TextUtils.equals(bean.getType(), "shopping_mall")) {
                        options.icon(IconFactory.getInstance(BaseApplication.getInstance())
                                .fromResource(com.nzme.uikit.R.mipmap.icon_map_oval_shopping));
                    } else if (TextUtils.equals(bean.getType(), "cafe")) {
                        options.icon(IconFactory.getInstance(BaseApplication.getInstance())
                                .fromResource(com.nzme.uikit.R.mipmap.icon_map_oval_cafe));
                    } else if (TextUtils.equals(bean.getType(), "night_club")) {
                        options.icon(IconFactory.getInstance(BaseApplication.getInstance())
                                .fromResource(com.nzme.uikit.R.mipmap.icon_map_oval_nightlife));
                    } else if (TextUtils.equals(bean.getType(), "hospital")) {
                        options.icon(IconFactory.getInstance(BaseApplication.getInstance())
                                .fromResource(com.nzme.uikit.R.mipmap.icon_map_oval_hospital));
                    } else if (TextUtils.equals(bean.getType(), "bank")) {
                        options.icon(IconFactory.getInstance(BaseApplication.getInstance())
                                .fromResource(com.nzme.uikit.R.mipmap.icon_map_oval_bank));
                    } else if (TextUtils.equals(bean.getType(), "gym")) {
                        options.icon(IconFactory.getInstance(BaseApplication.getInstance())
                                .fromResource(com.nzme.uikit.R.mipmap.icon_map_oval_gym));
                    } else if (TextUtils.equals(bean.getType(), "local_government_office")) {
                        options.icon(IconFactory.getInstance(BaseApplication.getInstance())
                                .fromResource(com.nzme.uikit.R.mipmap.icon_map_oval_government));
                    } else if (TextUtils.equals(bean.getType(), "bus_station")) {
                        options.icon(IconFactory.getInstance(BaseApplication.getInstance())
                                .fromResource(com.nzme.uikit.R.mipmap.icon_map_oval_bus));
                    } else {
                        options.icon(IconFactory.getInstance(BaseApplication.getInstance())
                                .fromResource(com.nzme.uikit.R.mipmap.icon_map_house_oval_blue));
                    }
                    tempList.add(options.getPosition());
                    Marker marker = mMap.addMarker(options);
                    // Raises each business marker by 2 dp.
                    marker.setTopOffsetPixels(-ScreenUtil.getPxByDp(2));
                    list_businesses_marker.add(marker);
                    list_businesses.add(bean);
                }

                if (findViewById(R.id.neighborhoodInfo_map) == null) {
                    return;
                }
                // Waits 500 ms, then fits the camera to all the business positions, passed north,
                // east, south, west, with 15 dp of padding.
                findViewById(R.id.neighborhoodInfo_map).postDelayed(() -> {
                    if (mMap == null) {
                        return;
                    }
                    LatLng minlatlng = MapBoxUtils.getMixLatlng(tempList);
                    LatLng maxlatlng = MapBoxUtils.getMaxLatlng(tempList);
                    if (maxlatlng != null && minlatlng != null) {
                        LatLngBounds bounds = LatLngBounds.from(maxlatlng.getLatitude(), maxlatlng.getLongitude(),
                                minlatlng.getLatitude(), minlatlng.getLongitude());
                        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, ScreenUtil.getPxByDp(15)), 800,null);
                    }
                }, 500);
                break;
            // Pans to the business and selects the first marker whose snippet equals its place id,
            // which opens that business's info window.
            case 9:
                GoogleNearbyListBean googleNearbyListBean = (GoogleNearbyListBean) messageEvent.getData();
                if (googleNearbyListBean == null
                        || googleNearbyListBean.getGeometry() == null
                        || googleNearbyListBean.getGeometry().getLocation() == null) {
                    return;
                }
                mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(
                        Double.valueOf(googleNearbyListBean.getGeometry().getLocation().getLat()),
                        googleNearbyListBean.getGeometry().getLocation().getLng()
                )));
                for (Marker marker : list_businesses_marker) {
                    if (!TextUtils.isEmpty(marker.getSnippet())
                            && marker.getSnippet().equals(googleNearbyListBean.getPlace_id())) {
                        mMap.selectMarker(marker);
                        break;
                    }
                }
                break;
            // The payload is a school id, compared with each school marker's snippet.
            case 10:
                String json = (String) messageEvent.getData();
                if (TextUtils.isEmpty(json)) {
                    return;
                }

                if (list_school_marker == null || list_school_marker.isEmpty() || mMap == null) {
                    return;
                }

                for (Marker marker : list_school_marker) {
                    if (marker == null) {
                        continue;
                    }
                    onSchoolMarkerClick(marker);
                    if (TextUtils.equals(json, marker.getSnippet())) {
                        if (mMap != null) {
                            mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                        }
                        break;
                    }
                }
                break;
            // Replaces the school list and redraws it with a camera move, because isTop is true.
            case 31:
                list_school = (List<SchoolBean>) messageEvent.getData();
                addSchoolToMap(true);
                break;
        }
    }

}
