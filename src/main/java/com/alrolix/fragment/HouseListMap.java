/*
 * Shows a Mapbox map of listings, sold records, valuation estimates and schools, with switchable
 * raster overlays and freehand area drawing, and talks to its host through instanceof casts to
 * HouseListActivity, HouseMapActivity or PropertyMap. Setup runs through initView, setListeners
 * and then onMapReady, the callback registered through OnMapBoxAndViewReadyListener, which styles
 * the map and centers it from the host's search bean; until then mMap is null and most methods
 * return early. Camera idle events that move past a small threshold call refreshData, which
 * reports the camera to the host and fetches each marker category whose flag is on. Each category
 * keeps a marker list and a bean list that the add and clear methods fill and empty together. The
 * one-shot isLoad flag lets a camera move made by the code skip its next refresh.
 */
package com.alrolix.fragment;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.house.HouseMapActivity;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.activity.property.PropertyMap;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.PlaceApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.HouseMapBean;
import com.alrolix.baseutils.bean.LatLngBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.MapLayersBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.bean.SchoolCoordinateBean;
import com.alrolix.baseutils.bean.StreetBean;
import com.alrolix.baseutils.bean.SuburbIdToLatLngBean;
import com.alrolix.baseutils.bean.UnitaryPlanBean;
import com.alrolix.baseutils.bean.ValuationBean;
import com.alrolix.baseutils.cache.AlrolixCache;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.listener.HouseMapFragmentListener;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.MarkerType;
import com.alrolix.baseutils.model.PropertyAssetConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;
import com.alrolix.utils.HouseInfoMapUtils;
import com.alrolix.utils.MapBoxPointUtils;
import com.alrolix.utils.MapBoxTouchView;
import com.alrolix.utils.MapBoxUtils;
import com.alrolix.utils.OnMapBoxAndViewReadyListener;
import com.alrolix.view.ADPipeLineView;
import com.alrolix.view.HouseMapButton;
import com.alrolix.view.MapUnitaryPlanView;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.LatLngQuad;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.ImageSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.nzme.uikit.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * Implements the camera-idle, marker-click and map-click callbacks and the button click handler
 * itself, so every map and control event ends in members of this class; the readiness callback
 * delivers the map through onMapReady.
 */
public class HouseListMap extends BaseFragment implements
        OnMapBoxAndViewReadyListener.OnGlobalLayoutAndMapReadyListener, View.OnClickListener,
        MapboxMap.OnCameraIdleListener, MapboxMap.OnMarkerClickListener, MapboxMap.OnMapClickListener {
    /**
     * Toggle controls whose checked state, read through isCheck, decides which overlays and marker
     * categories are active. initButtonEnabled resets every other visible control when one is
     * pressed, and the map-type handler reads their checked state to rebuild overlays after a
     * style switch.
     */
    private HouseMapButton btn_school, btn_mapDraw, btn_crime, btn_estimate, btn_avm, btn_growth,
            btn_sold, btn_sale, btn_rent, btn_menu, btn_unitaryPlan, btn_pipeline;
    private ImageView btn_mapType;
    private MapUnitaryPlanView unitaryPlanView;
    private ADPipeLineView adPipeLineView;
    private MapboxMap mMap;
    private MapBoxTouchView mapTouchView;
    private HouseMapBoxFragment mapFragment;
    /**
     * Reusable buffer handed to MapBoxUtils.getRect by both getMapRect and getSchoolData, so both
     * build the visible-area string in the same builder instance.
     */
    private StringBuilder rect = new StringBuilder();
    /**
     * Trimmed labels of the unitary plan layers currently added to the style; each label yields
     * the ids unitary-plan-<label>-tile-source and unitary-plan-layer-<label>.
     * addUnitaryPlanLayers uses it to avoid adding a label twice, and addSatelliteStreetMap uses
     * its size to insert the imagery layer beneath them.
     */
    private List<String> list_unitaryPlanLayers = new ArrayList<>();

    public static HouseListMap newInstance() {
        HouseListMap fragment = new HouseListMap();
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_house_list_map;
    }

    /**
     * Wires callbacks onto the views found by initView, so it needs initView to have run first,
     * since every button field is dereferenced here. The child map fragment is looked up and given
     * its listeners only while mapFragment is still null, so a repeat call does not register a
     * second readiness listener; the touch and click listeners are simply reassigned.
     */
    @Override
    protected void setListeners() {
        // Any change of selection inside the unitary plan panel re-syncs the style layers;
        // addUnitaryPlanLayers removes them all instead when the unitary plan button is unchecked.
        unitaryPlanView.setListener(this::addUnitaryPlanLayers);
        if (mapFragment == null) {
            mapFragment = (HouseMapBoxFragment) getChildFragmentManager()
                    .findFragmentById(com.alrolix.house.R.id.house_list_map);
            // Created only for its registration side effect: it later calls onMapReady on this
            // fragment, which is where mMap is first set.
            new OnMapBoxAndViewReadyListener(mapFragment, this);

            // The child fragment reports list switching, school panel closing, load-all and paging
            // through this listener.
            mapFragment.setListener(new HouseMapFragmentListener() {
                @Override
                public void onChangeToList() {
                    if (getActivity() == null) return;
                    if (getActivity() instanceof HouseMapActivity) {
                        ((HouseMapActivity) getActivity()).changeToList();
                    }

                }

                @Override
                public void onCloseSchoolDetails() {
                    closeSchoolDetails();
                }

                @Override
                public void onLoadAllData() {
                    // Asks the host to load everything and then refreshes the map at once;
                    // loadAllData does nothing for a PropertyMap host.
                    loadAllData();
                    refreshData();
                }

                @Override
                public void onPageChange(HouseListBean bean) {
                    // Each page change in the child fragment redraws that property's boundary and
                    // re-renders its estimate marker.
                    changeHouse(bean);
                }
            });
        }
        mapTouchView.setOnMapTouchListener(new MapBoxTouchView.OnMapTouchListener() {
            @Override
            public void onTouchUp(List<LatLng> latLngList) {
                if (mMap == null) return;
                if (mapFragment == null) return;
                if (latLngList == null || latLngList.isEmpty()) return;

                hideHouseView();
                mapFragment.hideSchoolView();
                latLngs_mapTouch = latLngList;
                // 更新边界图形
                drawOval(latLngList, "common");

                // 镜头移动到绘制范围
                if (mapTouchView.getMixLatlng() == null
                        || mapTouchView.getMaxLatlng() == null)
                    return;
                // LatLngBounds.from takes north, east, south, west, so the max corner supplies the
                // north-east pair and the min corner the south-west pair; the camera then fits
                // that box with 20 px padding over 800 ms.
                LatLngBounds latLngBounds = LatLngBounds.from(mapTouchView.getMaxLatlng().getLatitude(),
                        mapTouchView.getMaxLatlng().getLongitude(),
                        mapTouchView.getMixLatlng().getLatitude(),
                        mapTouchView.getMixLatlng().getLongitude());
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 20), 800, null);
            }
        });


        btn_avm.setOnClickListener(this);
        btn_growth.setOnClickListener(this);
        btn_crime.setOnClickListener(this);
        btn_school.setOnClickListener(this);
        btn_mapDraw.setOnClickListener(this);
        btn_estimate.setOnClickListener(this);
        btn_sold.setOnClickListener(this);
        btn_sale.setOnClickListener(this);
        btn_rent.setOnClickListener(this);
        btn_menu.setOnClickListener(this);
        btn_mapType.setOnClickListener(this);
        btn_unitaryPlan.setOnClickListener(this);
        btn_pipeline.setOnClickListener(this);
        // My-location is a plain view found by id, so it is registered through the base-class
        // helper rather than through a field.
        setOnClickListener(com.alrolix.house.R.id.houseMap_btn_myLocation, this);
    }

    @Override
    protected void initView() {
        // Views come from getView(), so this must run after the layout is inflated and before
        // setListeners.
        btn_school = getView().findViewById(com.alrolix.house.R.id.houseMap_btn_school);
        btn_mapDraw = getView().findViewById(com.alrolix.house.R.id.houseMap_btn_mapDraw);
        btn_crime = getView().findViewById(com.alrolix.house.R.id.houseMap_btn_crime);
        btn_estimate = getView().findViewById(com.alrolix.house.R.id.houseMap_btn_estimate);
        btn_sold = getView().findViewById(com.alrolix.house.R.id.houseMap_btn_sold);
        btn_sale = getView().findViewById(com.alrolix.house.R.id.houseMap_btn_sale);
        btn_rent = getView().findViewById(com.alrolix.house.R.id.houseMap_btn_rent);
        btn_avm = getView().findViewById(com.alrolix.house.R.id.houseMap_btn_avm);
        btn_growth = getView().findViewById(com.alrolix.house.R.id.houseMap_btn_growth);
        btn_menu = getView().findViewById(com.alrolix.house.R.id.houseMap_btn_menu);
        btn_pipeline = getView().findViewById(com.alrolix.house.R.id.houseMap_btn_pipeline);
        mapTouchView = getView().findViewById(com.alrolix.house.R.id.houseMap_mapTouchView);
        btn_mapType = getView().findViewById(com.alrolix.house.R.id.houseMap_btn_mapType);
        btn_unitaryPlan = getView().findViewById(com.alrolix.house.R.id.houseMap_btn_unitaryPlan);
        unitaryPlanView = (MapUnitaryPlanView) findViewById(com.alrolix.house.R.id.houseMap_unitaryPlan);
        adPipeLineView = (ADPipeLineView) findViewById(com.alrolix.house.R.id.adPipeLineView);
    }

    @Override
    protected void loadData() {
        // Fetches the pipeline ad and the heat map tile URLs; neither depends on the map, so both
        // can start before onMapReady.
        getAd();
        loadMapLayersUrl();
    }

    public void loadSchoolData(String schoolId) {
        loadSchoolData(schoolId, false);
    }

    /**
     * Fetches one school's details and draws its zone. On success it hands the bean to the child
     * fragment, draws each coordinate ring as its own school polygon, and fits the camera to the
     * union of all rings. When the first ring is missing or empty it shows a toast and, if
     * setCenterOnFail is set, centers on the school's own point at zoom 14 instead. Failure only
     * hides the loading indicator; an empty id, a missing view or a missing child fragment skip
     * the request entirely.
     */
    public void loadSchoolData(String schoolId, boolean setCenterOnFail) {
        if (TextUtils.isEmpty(schoolId)) return;
        if (getView() == null) return;
        if (mapFragment == null) return;

        mapFragment.showLoading();
        HouseApi.getInstance().schoolDetails(0, schoolId, SchoolBean.class,
                new HttpListener() {
                    @Override
                    public void HttpSucceed(int code, String s, Headers headers, Object obj) {
                        SchoolBean bean = (SchoolBean) obj;
                        if (bean == null) return;
                        if (getView() == null) return;
                        if (mapFragment == null) return;

                        if (mMap == null) return;
                        mapFragment.hideLoading();
                        mapFragment.setSchoolData(bean);
                        // Only the outer list and its first ring are checked here; a later ring
                        // that is null is skipped by the loop below, and a later empty ring draws
                        // nothing because drawOval returns on an empty list.
                        if (bean.getCoordinates() == null
                                || bean.getCoordinates().isEmpty()
                                || bean.getCoordinates().get(0) == null
                                || bean.getCoordinates().get(0).isEmpty()) {
                            ToastUtil.show(R.string.houseList_map_school_coordinate_no_tips);
                            if (setCenterOnFail) {
                                try {
                                    // The school's lat and lng arrive as strings; a null or
                                    // unparsable value throws here and is caught, leaving the
                                    // camera where it was.
                                    setCenter(java.lang.Double.valueOf(bean.getLat()),
                                            java.lang.Double.valueOf(bean.getLng()),
                                            14);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        }
                        List<LatLng> latLngList = new ArrayList<>();
                        List<LatLng> latLngList_school;
                        for (List<SchoolCoordinateBean> coordinateBeans : bean.getCoordinates()) {
                            if (coordinateBeans == null) continue;
                            latLngList_school = new ArrayList<>();
                            for (SchoolCoordinateBean item : coordinateBeans) {
                                LatLng latLng = new LatLng(item.getLat(), item.getLng());
                                latLngList_school.add(latLng);
                                latLngList.add(latLng);
                            }
                            drawOval(latLngList_school, "school");
                        }
                        // Bounds come from every point of every ring, so a school with two
                        // separate zones is framed as one box covering both.
                        LatLng min = MapBoxUtils.getMixLatlng(latLngList);
                        LatLng max = MapBoxUtils.getMaxLatlng(latLngList);
                        if (min == null || max == null) return;
                        // Marks the camera move below as made by the code: the refreshData that
                        // follows its camera idle only sets isLoad back to true and fetches
                        // nothing, so markers are not reloaded merely because the view jumped to
                        // the zone.
                        isLoad = false;
                        LatLngBounds latLngBounds = LatLngBounds.from(max.getLatitude(),
                                max.getLongitude(), min.getLatitude(), min.getLongitude());
                        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 20),
                                800, null);
                    }

                    @Override
                    public void HttpFail(int code) {
                        if (getView() == null) return;
                        if (mapFragment == null) return;
                        if (mMap == null) return;
                        mapFragment.hideLoading();
                    }
                });
    }

    /**
     * Flips the school flag and button together. Turning schools off removes their markers at
     * once; turning them on fetches nothing itself, the next refreshData does that through
     * getSchoolData.
     */
    private void notifySchoolButton() {
        if (isLoadSchool) {
            isLoadSchool = false;
            btn_school.setCheck(false);
            clearSchoolMarker();
        } else {
            isLoadSchool = true;
            btn_school.setCheck(true);
        }
    }

    /**
     * Jumps without animation to a point and zoom, first hiding the house and school panels. Both
     * coordinates are unboxed to doubles, so neither may be null.
     */
    public void setCenter(Double latitude, Double longitude, float zoom) {
        if (mMap == null) return;
        if (mapFragment == null) return;

        LatLng position;
        hideHouseView();
        mapFragment.hideSchoolView();
        position = new LatLng(latitude, longitude);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
    }

    /**
     * Centers the map from the search areas. Ids for the suburb, district and region levels are
     * gathered by SuburbUtils.getSearchIds; if all three are empty it tries a school entry and
     * falls back to a fixed default center at zoom 14. Otherwise the server resolves the ids to a
     * point and zoom and the camera animates there.
     */
    public void setCenter(List<SearchAreaDb> list) {
        String suburb = SuburbUtils.getSearchIds(list, "suburb");
        String district = SuburbUtils.getSearchIds(list, "district");
        String city = SuburbUtils.getSearchIds(list, "region");
        String school = SuburbUtils.getSearchIds(list, "school");
        if (TextUtils.isEmpty(suburb) && TextUtils.isEmpty(district) && TextUtils.isEmpty(city)) {
            if (!setCenter(list, school)) setCenter(-36.86960775825418,
                    174.76167841880215, 14);
            return;
        }
        // isLoad is cleared before the request and set back to true on success, just before the
        // animation. So the first camera idle while the request is in flight only re-arms
        // refreshData, while the idle after the animation loads data for the new area.
        isLoad = false;
        HouseApi.getInstance().suburbIdToLatLng(0, city, district, suburb,
                SuburbIdToLatLngBean.class, new HttpListener() {
                    @Override
                    public void HttpSucceed(int code, String s, Headers headers, Object obj) {
                        SuburbIdToLatLngBean bean = (SuburbIdToLatLngBean) obj;
                        if (getView() == null) return;
                        if (mMap == null || bean == null || bean.getCoor() == null)
                            return;
                        isLoad = true;
                        LatLng latLng = new LatLng(java.lang.Double.valueOf(bean.getCoor().getLat()),
                                java.lang.Double.valueOf(bean.getCoor().getLng()));
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                                Float.valueOf(bean.getCoor().getZoom())));
                    }

                    // On failure the camera is not moved and isLoad is not touched here.
                    @Override
                    public void HttpFail(int code) {

                    }
                });
    }

    // 按搜索条件中的学校定位
    private boolean setCenter(List<SearchAreaDb> list, String schoolId) {
        // Looks for a school-level search entry whose area id equals schoolId and centers on its
        // coordinates at zoom 14, returning true on the first one that parses. An entry whose
        // coordinates fail to parse is logged and the search continues, so false means no usable
        // entry was found.
        if (TextUtils.isEmpty(schoolId) || list == null) return false;
        for (SearchAreaDb item : list) {
            if (!TextUtils.equals(item.getLevel(), "school")
                    || !TextUtils.equals(schoolId, item.getAreaId())) continue;
            try {
                setCenter(java.lang.Double.valueOf(item.getLat()),
                        java.lang.Double.valueOf(item.getLng()), 14);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Pushes the control column down to 100 dp from the top by editing its existing RelativeLayout
     * params in place.
     */
    public void notifyFullState() {
        if (getActivity() == null) return;
        if (getView() == null) return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getView()
                .findViewById(com.alrolix.house.R.id.houseMap_btn_layout).getLayoutParams();
        params.topMargin = ScreenUtil.getPxByDp(100);
    }

    /**
     * Shows or hides controls for the current mode and switches on the matching loader flag. In
     * estimate mode, when the host is a PropertyMap, valuation loading is on and sale and rent
     * replace draw, estimate and sold. Otherwise house loading is on and the search type id hides
     * further buttons. showButton, run from the responses in isShowUnitaryPlan and loadStreet,
     * sets avm, growth and unitary plan visibility from server flags independently of what this
     * method decided.
     */
    private void notifyLayoutState() {
        if (getActivity() == null) return;
        if (getView() == null) return;
        if (isEstimateSearch()) {
            isLoadValuation = true;
            setVisibility(com.alrolix.house.R.id.houseMap_layout_estimate_tips, View.VISIBLE);
            setVisibility(com.alrolix.house.R.id.houseMap_layout_estimate_tips_sold, View.VISIBLE);

            btn_sale.setVisibility(View.VISIBLE);
            btn_rent.setVisibility(View.VISIBLE);
            btn_mapDraw.setVisibility(View.GONE);
            btn_estimate.setVisibility(View.GONE);
            btn_sold.setVisibility(View.GONE);
        } else {
            isLoadHouse = true;
            setVisibility(com.alrolix.house.R.id.houseMap_layout_estimate_tips_sold, View.GONE);

            btn_sale.setVisibility(View.GONE);
            btn_rent.setVisibility(View.GONE);
            btn_mapDraw.setVisibility(View.VISIBLE);
            btn_estimate.setVisibility(View.VISIBLE);
            btn_sold.setVisibility(View.VISIBLE);
            MainSearchBean searchBean = getSearchBean();
            // Without a search bean every value-related button is hidden. Each type id branch
            // hides its own set; for example type id 3 hides school and estimate but keeps sold,
            // avm and growth, and an id matching no branch keeps every button shown above.
            if (searchBean == null) {
                btn_sold.setVisibility(View.GONE);
                btn_estimate.setVisibility(View.GONE);
                btn_avm.setVisibility(View.GONE);
                btn_growth.setVisibility(View.GONE);
            } else if (TextUtils.equals(searchBean.getTypeId(), "5")
                    || TextUtils.equals(searchBean.getTypeId(), "-1")) {
                btn_estimate.setVisibility(View.GONE);
                btn_avm.setVisibility(View.GONE);
                btn_growth.setVisibility(View.GONE);
            } else if (TextUtils.equals(searchBean.getTypeId(), "2")
                    || TextUtils.equals(searchBean.getTypeId(), "6")) {
                btn_sold.setVisibility(View.GONE);
                btn_school.setVisibility(View.GONE);
                btn_estimate.setVisibility(View.GONE);
                btn_avm.setVisibility(View.GONE);
                btn_growth.setVisibility(View.GONE);
            } else if (TextUtils.equals(searchBean.getTypeId(), "3")) {
                btn_school.setVisibility(View.GONE);
                btn_estimate.setVisibility(View.GONE);
            } else if (TextUtils.equals(searchBean.getTypeId(), "-99")) {
                btn_sold.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles freehand drawing on the touch view. Leaving draw mode also removes the drawn outline
     * and any school and property zones; latLngs_mapTouch is kept, but addMarker ignores it once
     * getIsDraw is false. Entering draw mode draws nothing until the user finishes a stroke in
     * onTouchUp.
     */
    private void notifyDrawButton() {
        if (getView() == null) return;
        if (mapTouchView.getIsDraw()) {
            mapTouchView.setIsDraw(false);
            mapTouchView.setDrawFinish(false);

            clearPolyline();
            clearSchoolScope();
            clearPropertyScope();
            btn_mapDraw.setCheck(false);
        } else {
            mapTouchView.setIsDraw(true);
            btn_mapDraw.setCheck(true);
        }
        if (mapFragment == null) return;
        hideHouseView();
        mapFragment.hideSchoolView();
    }

    /**
     * Estimate mode is decided solely by the host type: true only for a PropertyMap.
     */
    private boolean isEstimateSearch() {
        if (getActivity() == null) return false;
        if (getActivity() instanceof PropertyMap) {
            return true;
        }
        return false;
    }

    /**
     * Returns the search bean of whichever known host this fragment sits in, or null for any other
     * host or when detached, so callers must handle null.
     */
    private MainSearchBean getSearchBean() {
        if (getActivity() == null) return null;
        if (getActivity() instanceof HouseListActivity) {
            return ((HouseListActivity) getActivity()).getSearchBean();
        }
        if (getActivity() instanceof HouseMapActivity) {
            return ((HouseMapActivity) getActivity()).getSearchBean();
        }
        if (getActivity() instanceof PropertyMap) {
            return ((PropertyMap) getActivity()).getSearchBean();
        }
        return null;
    }

    /**
     * Returns the host's request parameters, or null outside the three known hosts. getData,
     * getSoldData and getValuationData put extra keys such as typeId into the returned map before
     * sending it.
     */
    private Map<String, String> getRequestMap() {
        if (getActivity() == null) return null;
        if (getActivity() instanceof HouseListActivity) {
            return ((HouseListActivity) getActivity()).getRequestMap();
        }
        if (getActivity() instanceof HouseMapActivity) {
            return ((HouseMapActivity) getActivity()).getRequestMap();
        }
        if (getActivity() instanceof PropertyMap) {
            return ((PropertyMap) getActivity()).getRequestMap();
        }
        return null;
    }

    /**
     * Finds the listing bean behind a marker snippet. A merged list-type bean matches on its
     * combined allId, any bean also matches on its plain id, and the first match in list order
     * wins; null when the id is unknown or the list was cleared.
     */
    private HouseMapBean getHouseBean(String houseId) {
        for (HouseMapBean bean : list_house) {
            if (TextUtils.equals(bean.getType(), MarkerType.HOUSE_LIST)
                    && TextUtils.equals(bean.getAllId(), houseId)) return bean;
            if (TextUtils.equals(bean.getId(), houseId)) return bean;
        }
        return null;
    }

    /**
     * Same lookup as getHouseBean over sold beans, with SOLD_LIST marking the combined-id case.
     */
    private HouseMapBean getSoldBean(String houseId) {
        for (HouseMapBean bean : list_sold) {
            if (TextUtils.equals(bean.getType(), MarkerType.SOLD_LIST)
                    && TextUtils.equals(bean.getAllId(), houseId)) return bean;
            if (TextUtils.equals(bean.getId(), houseId)) return bean;
        }
        return null;
    }

    private HouseMapBean getSchoolBean(String schoolId) {
        for (HouseMapBean bean : list_school) {
            if (bean == null) continue;
            if (TextUtils.equals(bean.getType(), MarkerType.SCHOOL)
                    && TextUtils.equals(bean.getId(), schoolId)) return bean;
        }
        return null;
    }

    /**
     * A marker's snippet may hold several ids joined by commas when valuations were merged into
     * one marker. For example, with snippet 12,34 and houseId 34 the exact match fails, the split
     * gives 12 and 34, and the marker is returned. The first marker in list order that matches
     * wins.
     */
    private Marker getEstimateMarker(String houseId) {
        if (TextUtils.isEmpty(houseId)) return null;
        for (Marker marker : list_marker_estimate) {
            if (marker == null) continue;
            if (TextUtils.isEmpty(marker.getSnippet())) continue;
            if (TextUtils.equals(marker.getSnippet(), houseId)) return marker;
            if (Arrays.asList(marker.getSnippet().split(",")).contains(houseId)) return marker;
        }
        return null;
    }

    /**
     * Same comma-list matching as getEstimateMarker, applied to bean ids, so a bean and its marker
     * are found with the same id string.
     */
    private HouseMapBean getEstimateBean(String houseId) {
        if (TextUtils.isEmpty(houseId)) return null;
        for (HouseMapBean bean : list_estimate) {
            if (bean == null) continue;
            if (TextUtils.isEmpty(bean.getId())) continue;
            if (TextUtils.equals(bean.getId(), houseId)) return bean;
            if (Arrays.asList(bean.getId().split(",")).contains(houseId)) return bean;
        }
        return null;
    }

    /**
     * Reacts to the child fragment paging to another property. If the property has boundaries,
     * each ring is drawn as a property polygon and the camera fits all of them with isLoad cleared
     * so that move does not reload markers; without boundaries the property zones are removed. It
     * then finds the estimate marker holding this id and rewrites its bean's type and label from
     * the property, so the marker's icon matches the page shown.
     */
    private void changeHouse(HouseListBean bean) {
        if (bean == null) return;
        if (bean.getBoundaries() != null && !bean.getBoundaries().isEmpty()) {
            List<LatLng> latLngList = new ArrayList<>();
            List<LatLng> latLngList_property;
            for (List<LatLngBean> boundary : bean.getBoundaries()) {
                if (boundary == null || boundary.isEmpty()) continue;
                latLngList_property = new ArrayList<>();
                for (LatLngBean item : boundary) {
                    // Points with a missing lat or lng are dropped one by one; the rest of the
                    // ring is still drawn.
                    if (item == null || TextUtils.isEmpty(item.getLat())
                            || TextUtils.isEmpty(item.getLng())) continue;
                    LatLng latLng = new LatLng(java.lang.Double.valueOf(item.getLat()),
                            java.lang.Double.valueOf(item.getLng()));
                    latLngList_property.add(latLng);
                    latLngList.add(latLng);
                }
                drawOval(latLngList_property, "property");
            }
            LatLng min = MapBoxUtils.getMixLatlng(latLngList);
            LatLng max = MapBoxUtils.getMaxLatlng(latLngList);
            if (min != null && max != null) {
                isLoad = false;
                LatLngBounds latLngBounds = LatLngBounds.from(max.getLatitude(),
                        max.getLongitude(), min.getLatitude(), min.getLongitude());
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 20),
                        800, null);
            }
        } else {
            clearPropertyScope();
        }
        // The property id is turned into a string so it can be matched against the comma lists in
        // marker snippets.
        Marker marker = getEstimateMarker(String.valueOf(bean.getId()));
        if (marker == null) return;
        // The lookup uses the marker's whole snippet rather than the page's id, so for a merged
        // marker the bean whose id equals that full comma list is matched exactly.
        HouseMapBean estimateBean = getEstimateBean(marker.getSnippet());
        if (estimateBean == null) return;
        // The type id picks the marker kind: sold gives estimate_sold, rv gives estimate_rv, and
        // anything else, including null, gives estimate_avm. The teaser then replaces the bean's
        // label.
        if (TextUtils.equals(bean.getType_id(), "sold")) {
            estimateBean.setType("estimate_sold");
        } else if (TextUtils.equals(bean.getType_id(), "rv")) {
            estimateBean.setType("estimate_rv");
        } else {
            estimateBean.setType("estimate_avm");
        }
        estimateBean.setLabel(bean.getTeaser());
        notifySelectMarkerIcon(marker, estimateBean);
    }

    /**
     * Rebuilds an icon from the bean's current fields and swaps it onto the marker; a null icon
     * leaves the old one in place.
     */
    private void notifySelectMarkerIcon(Marker marker, HouseMapBean bean) {
        if (marker == null || bean == null) return;
        Icon icon = MapBoxUtils.createIcon(bean, false, mMap);
        if (icon != null) marker.setIcon(icon);
    }

    /**
     * Ends school focus. Clearing clickSchoolId re-enables getSchoolData and removes addMarker's
     * school-zone filter, and refreshData then reloads markers for the whole visible area.
     */
    private void closeSchoolDetails() {
        if (mapFragment == null) return;
        if (getView() == null) return;
        clickSchoolId = null;
        mapFragment.hideSchoolView();
        clearSchoolScope();
        refreshData();
    }

    public String getMapRect() {
        if (mMap == null) return null;
        return MapBoxUtils.getRect(rect, mMap);
    }

    public String getMapLat() {
        if (mMap == null) return null;
        return String.valueOf(mMap.getCameraPosition().target.getLatitude());
    }

    public String getMapLng() {
        if (mMap == null) return null;
        return String.valueOf(mMap.getCameraPosition().target.getLongitude());
    }

    public String getMapZoom() {
        if (mMap == null) return null;
        // Zoom is rounded to a whole number before being sent, so 13.6 is reported as 14 and 13.4
        // as 13.
        return String.valueOf(Math.round(mMap.getCameraPosition().zoom));
    }

    /**
     * Pushes the camera state to whichever known host is present; any other host is ignored.
     */
    private void updateMapData(String latitude, String longitude, String zoom, String rect) {
        if (getActivity() == null) return;
        if (getActivity() instanceof HouseListActivity) {
            ((HouseListActivity) getActivity()).updateMapData(latitude, longitude, zoom, rect);
        }
        if (getActivity() instanceof HouseMapActivity) {
            ((HouseMapActivity) getActivity()).updateMapData(latitude, longitude, zoom, rect);
        }
        if (getActivity() instanceof PropertyMap) {
            ((PropertyMap) getActivity()).updateMapData(latitude, longitude, zoom, rect);
        }
    }

    /**
     * Core refresh run after camera idle, button changes and closing a school. It first sets the
     * school button: usable at zoom 12 and above or while a school is focused, otherwise forced
     * off and disabled. Below zoom 9 every marker layer and the drawn outline are cleared and
     * nothing is fetched. From zoom 9 up it either fetches all categories, each gated by its own
     * flag, or, if isLoad was cleared by a camera move the code made, consumes that skip and sets
     * isLoad back to true.
     */
    public void refreshData() {
        if (mMap == null || mapFragment == null) return;
        if (mMap.getCameraPosition().zoom >= 12 || !TextUtils.isEmpty(clickSchoolId)) {
            if (isLoadSchool) {
                btn_school.setCheck(true);
            } else {
                btn_school.setCheck(false);
            }
            btn_school.setIsEnabled(true);
        } else {
            // Setting isLoadSchool to true first makes notifySchoolButton take its off branch,
            // which clears the flag, unchecks the button and removes school markers, whatever the
            // earlier state was.
            isLoadSchool = true;
            notifySchoolButton();
            btn_school.setIsEnabled(false);
        }
        // Example: at zoom 8.5 listings, schools, sold and valuation markers are removed and no
        // request is sent; at zoom 9 the fetch path below runs.
        if (mMap.getCameraPosition().zoom < 9) {
            clearHouseMarker();
            clearSchoolMarker();
            clearSoldMarker();
            clearAvmMarker();
            clearPolyline();
            hideHouseView();
            return;
        }
        // With isLoad true the camera state goes to the host first and then the four fetches
        // start; each returns early when its own flag or zoom condition is not met.
        if (isLoad) {
            updateMapData(getMapLat(), getMapLng(), getMapZoom(), getMapRect());
            getData();
            getSoldData();
            getSchoolData();
            getValuationData();
            hideHouseView();
        } else {
            isLoad = true;
        }
    }

    /**
     * Forwards to the host; a PropertyMap host gets no such call here, so for it this does
     * nothing.
     */
    private void loadAllData() {
        if (getActivity() == null) return;
        if (getActivity() instanceof HouseListActivity) {
            ((HouseListActivity) getActivity()).loadAllData();
        }
        if (getActivity() instanceof HouseMapActivity) {
            ((HouseMapActivity) getActivity()).loadAllData();
        }
    }

    /**
     * Sets up controls and camera from the host's search bean and is run from onMapReady. Without
     * a bean it centers on a fixed default at zoom 14. Otherwise it requests overlay flags,
     * applies the mode layout, loads a searched street, then centers on the bean's explicit lat,
     * lng and zoom when all three are present, or derives the center from the search areas.
     */
    public void refreshLocation() {
        if (mMap == null) return;
        if (mapFragment == null) return;

        MainSearchBean searchBean = getSearchBean();
        if (searchBean == null) {
            // 默认中心点
            setCenter(-36.86960775825418, 174.76167841880215, 14);
            return;
        }
        isShowUnitaryPlan(searchBean.getList());
        notifyLayoutState();
        loadStreetDetails();
        if (!TextUtils.isEmpty(searchBean.getLat())
                && !TextUtils.isEmpty(searchBean.getLng())
                && !TextUtils.isEmpty(searchBean.getZoom())) {
            setCenter(java.lang.Double.valueOf(searchBean.getLat()),
                    java.lang.Double.valueOf(searchBean.getLng()),
                    java.lang.Float.valueOf(searchBean.getZoom()));
        } else {
            setCenter(searchBean.getList());
        }
    }

    /**
     * Asks the server which optional overlays the searched area supports and applies the answer
     * through showButton. When there is no suburb id, property-level ids are sent in its place;
     * the type id is -100 in estimate mode, otherwise the search type, defaulting to 1 when empty.
     * With no area ids at all no request is made and button visibility stays as the layout left
     * it.
     */
    private void isShowUnitaryPlan(List<SearchAreaDb> list) {
        String suburb = SuburbUtils.getSearchIds(list, "suburb");
        String district = SuburbUtils.getSearchIds(list, "district");
        String city = SuburbUtils.getSearchIds(list, "region");
        String property = TextUtils.isEmpty(suburb)
                ? SuburbUtils.getSearchIds(list, "property") : suburb;
        String typeId = isEstimateSearch() ? "-100"
                : (getSearchBean() == null ? null : getSearchBean().getTypeId());
        if (TextUtils.isEmpty(typeId)) typeId = "1";

        if (TextUtils.isEmpty(property) && TextUtils.isEmpty(district) && TextUtils.isEmpty(city)) {
            return;
        }
        HouseApi.getInstance().suburbIdToLatLng(0, city, district, property, typeId, "isShowUnitaryPlan",
                SuburbIdToLatLngBean.class, new HttpListener() {
                    @Override
                    public void HttpSucceed(int code, String s, Headers headers, Object obj) {
                        SuburbIdToLatLngBean bean = (SuburbIdToLatLngBean) obj;
                        if (getView() == null) return;
                        if (bean == null) return;
                        showButton(bean.isShowUnitaryPlan(),
                                bean.isShowAvmHeatMap(),
                                bean.isShowCapitalGrowthHeatMap());
                    }

                    @Override
                    public void HttpFail(int code) {

                    }
                });
    }

    /**
     * Only visibility changes here; checked state and any layer already added stay as they are.
     */
    private void showButton(boolean isShowUnitaryPlan, boolean isShowAvmHeatMap,
                            boolean isShowCapitalGrowthHeatMap) {
        if (getView() == null) return;
        btn_unitaryPlan.setVisibility(isShowUnitaryPlan ? View.VISIBLE : View.GONE);
        btn_avm.setVisibility(isShowAvmHeatMap ? View.VISIBLE : View.GONE);
        btn_growth.setVisibility(isShowCapitalGrowthHeatMap ? View.VISIBLE : View.GONE);
    }

    /**
     * In estimate mode, when the first search entry is a street, loads that street and then
     * empties the search list. Emptying it makes this a one-shot step, and selectValuation, which
     * reads the same first entry, will then find nothing.
     */
    private void loadStreetDetails() {
        MainSearchBean searchBean = getSearchBean();
        if (!isEstimateSearch() || searchBean == null) return;
        if (searchBean.getList() == null || searchBean.getList().isEmpty()
                || searchBean.getList().get(0) == null) return;
        SearchAreaDb asi_search = searchBean.getList().get(0);
        if (!TextUtils.equals(asi_search.getLevel(), "street")) return;
        loadStreet(asi_search.getAreaId());
        searchBean.getList().clear();
    }

    /**
     * Loads a street's details, applies its overlay flags through showButton and draws each
     * boundary as a green 2 dp polyline. These polylines are not kept in any field, so none of the
     * clear methods remove them.
     */
    private void loadStreet(String streetId) {
        if (getActivity() == null) return;
        if (getView() == null) return;
        if (TextUtils.isEmpty(streetId)) return;
        PlaceApi.streetDetails(0, streetId, StreetBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int code, String s, Headers headers, Object obj) {
                StreetBean bean = (StreetBean) obj;

                if (getView() == null) return;
                if (bean == null) return;
                showButton(bean.isIs_show_unitary_plan(),
                        bean.isIs_show_avm_heat_map(), bean.isIs_show_capital_growth_heat_map());
                if (bean.getBoundaries() == null || bean.getBoundaries().isEmpty()) return;
                PolylineOptions polylineOptions;
                for (List<LatLngBean> list : bean.getBoundaries()) {
                    if (list == null) continue;
                    polylineOptions = new PolylineOptions();
                    polylineOptions.color(BaseApplication.getResColor(R.color.colorGreen));
                    polylineOptions.width(ScreenUtil.getPxByDp(2));
                    // Points lacking a lat or lng are skipped, so the line simply joins the
                    // remaining points.
                    for (LatLngBean item : list) {
                        if (TextUtils.isEmpty(item.getLat())
                                || TextUtils.isEmpty(item.getLng())) continue;
                        polylineOptions.add(new LatLng(java.lang.Double.valueOf(item.getLat()),
                                java.lang.Double.valueOf(item.getLng())));
                    }
                    mMap.addPolyline(polylineOptions);
                }
            }

            @Override
            public void HttpFail(int code) {

            }
        });
    }

    public void showChangeButton() {
        if (mapFragment == null) return;
        mapFragment.showChangeButton();
    }

    /**
     * Delegates the my-location action to whichever known host is present.
     */
    private void currentLocation() {
        if (getActivity() == null) return;
        if (getActivity() instanceof HouseListActivity) {
            ((HouseListActivity) getActivity()).currentLocation();
        }
        if (getActivity() instanceof HouseMapActivity) {
            ((HouseMapActivity) getActivity()).currentLocation();
        }
        if (getActivity() instanceof PropertyMap) {
            ((PropertyMap) getActivity()).currentLocation();
        }
    }

    /**
     * Handles all control clicks and ignores them until both the child map fragment and the map
     * exist. Most buttons go through initButtonEnabled and some log an analytics event; the menu
     * and map-type buttons are handled inline.
     */
    @Override
    public void onClick(View v) {
        if (mapFragment == null || mMap == null) return;

        switch (v.getId()) {
            case com.alrolix.house.R.id.houseMap_btn_school:
                // Schools can only be switched on at zoom 12 or closer unless a school is already
                // focused, matching the enabling rule in refreshData.
                if (mMap.getCameraPosition().zoom < 12
                        && TextUtils.isEmpty(clickSchoolId)) {
                    ToastUtil.show(R.string.houseList_map_school_zoom_load);
                    return;
                }
                initButtonEnabled(btn_school);
                GoogleAnalyticsUtils.logHouseEvent("view_school", "search", "");
                break;
            case com.alrolix.house.R.id.houseMap_btn_mapDraw:
                initButtonEnabled(btn_mapDraw);
                break;
            case com.alrolix.house.R.id.houseMap_btn_estimate:
                initButtonEnabled(btn_estimate);
                GoogleAnalyticsUtils.logHouseEvent("view_estimate", "search", "");
                break;
            case com.alrolix.house.R.id.houseMap_btn_sold:
                initButtonEnabled(btn_sold);
                break;
            case com.alrolix.house.R.id.houseMap_btn_sale:
                initButtonEnabled(btn_sale);
                break;
            case com.alrolix.house.R.id.houseMap_btn_rent:
                initButtonEnabled(btn_rent);
                break;
            case com.alrolix.house.R.id.houseMap_btn_avm:
                initButtonEnabled(btn_avm);
                GoogleAnalyticsUtils.logHouseEvent("view_affordable", "search", "");
                break;
            case com.alrolix.house.R.id.houseMap_btn_growth:
                initButtonEnabled(btn_growth);
                GoogleAnalyticsUtils.logHouseEvent("view_capital_growth", "search", "");
                break;
            case com.alrolix.house.R.id.houseMap_btn_crime:
                initButtonEnabled(btn_crime);
                GoogleAnalyticsUtils.logHouseEvent("view_crimerate", "search", "");
                break;
            case com.alrolix.house.R.id.houseMap_btn_myLocation:
                currentLocation();
                break;
            case com.alrolix.house.R.id.houseMap_btn_menu:
                // The menu's own text holds its state. While it shows the collapse label, visible
                // controls become INVISIBLE and the text changes to the expand label; the other
                // branch restores only INVISIBLE ones. Controls that are GONE because the mode or
                // server flags hid them are left alone by this handler, so expanding does not
                // reveal them.
                if (TextUtils.equals(btn_menu.getText(), "收起")) {
                    if (btn_school.getVisibility() == View.VISIBLE) {
                        btn_school.setVisibility(View.INVISIBLE);
                    }
                    if (btn_crime.getVisibility() == View.VISIBLE) {
                        btn_crime.setVisibility(View.INVISIBLE);
                    }
                    if (btn_sale.getVisibility() == View.VISIBLE) {
                        btn_sale.setVisibility(View.INVISIBLE);
                    }
                    if (btn_rent.getVisibility() == View.VISIBLE) {
                        btn_rent.setVisibility(View.INVISIBLE);
                    }
                    if (btn_mapDraw.getVisibility() == View.VISIBLE) {
                        btn_mapDraw.setVisibility(View.INVISIBLE);
                    }
                    if (btn_estimate.getVisibility() == View.VISIBLE) {
                        btn_estimate.setVisibility(View.INVISIBLE);
                    }
                    if (btn_sold.getVisibility() == View.VISIBLE) {
                        btn_sold.setVisibility(View.INVISIBLE);
                    }
                    if (btn_unitaryPlan.getVisibility() == View.VISIBLE) {
                        btn_unitaryPlan.setVisibility(View.INVISIBLE);
                    }
                    if (btn_avm.getVisibility() == View.VISIBLE) {
                        btn_avm.setVisibility(View.INVISIBLE);
                    }
                    if (btn_growth.getVisibility() == View.VISIBLE) {
                        btn_growth.setVisibility(View.INVISIBLE);
                    }
                    if (btn_pipeline.getVisibility() == View.VISIBLE) {
                        btn_pipeline.setVisibility(View.INVISIBLE);
                    }
                    // The my-location button is switched unconditionally rather than only from
                    // VISIBLE.
                    setVisibility(com.alrolix.house.R.id.houseMap_btn_myLocation, View.INVISIBLE);
                    btn_menu.setText("展开");
                    btn_menu.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.mipmap.icon_house_map_menu_expand, 0, 0);
                } else {
                    if (btn_school.getVisibility() == View.INVISIBLE) {
                        btn_school.setVisibility(View.VISIBLE);
                    }
                    if (btn_crime.getVisibility() == View.INVISIBLE) {
                        btn_crime.setVisibility(View.VISIBLE);
                    }
                    if (btn_sale.getVisibility() == View.INVISIBLE) {
                        btn_sale.setVisibility(View.VISIBLE);
                    }
                    if (btn_rent.getVisibility() == View.INVISIBLE) {
                        btn_rent.setVisibility(View.VISIBLE);
                    }
                    if (btn_mapDraw.getVisibility() == View.INVISIBLE) {
                        btn_mapDraw.setVisibility(View.VISIBLE);
                    }
                    if (btn_estimate.getVisibility() == View.INVISIBLE) {
                        btn_estimate.setVisibility(View.VISIBLE);
                    }
                    if (btn_sold.getVisibility() == View.INVISIBLE) {
                        btn_sold.setVisibility(View.VISIBLE);
                    }
                    if (btn_unitaryPlan.getVisibility() == View.INVISIBLE) {
                        btn_unitaryPlan.setVisibility(View.VISIBLE);
                    }
                    if (btn_avm.getVisibility() == View.INVISIBLE) {
                        btn_avm.setVisibility(View.VISIBLE);
                    }
                    if (btn_growth.getVisibility() == View.INVISIBLE) {
                        btn_growth.setVisibility(View.VISIBLE);
                    }
                    if (btn_pipeline.getVisibility() == View.INVISIBLE) {
                        btn_pipeline.setVisibility(View.VISIBLE);
                    }
                    setVisibility(com.alrolix.house.R.id.houseMap_btn_myLocation, View.VISIBLE);
                    btn_menu.setText("收起");
                    btn_menu.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.mipmap.icon_house_map_menu_up, 0, 0);
                }
                break;
            // Switches between the default and satellite styles by comparing the current style
            // URI. A new style drops the runtime sources and layers added to the old one, so each
            // onStyleLoaded callback re-adds the overlays whose buttons are still checked.
            case com.alrolix.house.R.id.houseMap_btn_mapType:
                if (mMap == null || mMap.getStyle() == null) return;
                if (TextUtils.equals(mMap.getStyle().getUri(), "mapbox://styles/mapbox/satellite-streets-v11")) {
                    mMap.setStyle(new Style.Builder()
                            .fromUri("mapbox://styles/example-account/cjs4309860av11fpp800hs3s6"), new Style.OnStyleLoaded() {
                        @Override
                        public void onStyleLoaded(@NonNull Style style) {
                            addStreetMap();
                            if (btn_crime.isCheck()) addHotMap();
                            if (btn_avm.isCheck()) addAvmMap();
                            if (btn_growth.isCheck()) addGrowthMap();
                            // The tracking list is emptied first so addUnitaryPlanLayers treats
                            // every checked plan as new; otherwise its contains check would skip
                            // labels whose layers went away with the old style.
                            clearUnitaryPlanLayers();
                            if (btn_unitaryPlan.isCheck()) addUnitaryPlanLayers(unitaryPlanView.getLayers());
                            if (btn_pipeline.isCheck()) {
                                addPipelineMap();
                                addPipeDotMap();
                                addStormWaterMap();
                                addCoutourMap();
                            }
                        }
                    });
                    btn_mapType.setImageResource(R.mipmap.icon_map_type_satellite_round);
                } else {
                    // The satellite branch adds an extra raster imagery layer before the overlays,
                    // where the default branch calls addStreetMap.
                    mMap.setStyle("mapbox://styles/mapbox/satellite-streets-v11", new Style.OnStyleLoaded() {
                        @Override
                        public void onStyleLoaded(@NonNull Style style2) {
                            addSatelliteStreetMap();
                            if (btn_crime.isCheck()) addHotMap();
                            if (btn_avm.isCheck()) addAvmMap();
                            if (btn_growth.isCheck()) addGrowthMap();
                            clearUnitaryPlanLayers();
                            if (btn_unitaryPlan.isCheck()) addUnitaryPlanLayers(unitaryPlanView.getLayers());
                            if (btn_pipeline.isCheck()) {
                                addPipelineMap();
                                addPipeDotMap();
                                addStormWaterMap();
                                addCoutourMap();
                            }
                        }
                    });
                    btn_mapType.setImageResource(R.mipmap.icon_map_type_normal_round);


                }
                break;
            case com.alrolix.house.R.id.houseMap_btn_unitaryPlan:
                initButtonEnabled(btn_unitaryPlan);
                GoogleAnalyticsUtils.logHouseEvent("view_unitary_plan", "search", "");
                loadAchilandReportAd();
                break;
            case com.alrolix.house.R.id.houseMap_btn_pipeline:
                initButtonEnabled(btn_pipeline);
                break;
        }
    }

    /**
     * Fills the unitary plan panel's report slot from the first ad returned: the request is
     * skipped when the panel already has one, and an empty result or a gone view is ignored.
     */
    private void loadAchilandReportAd() {
        if (unitaryPlanView != null && unitaryPlanView.isSetAchilandReport()) return;
        HouseApi.getInstance().achilandReportAd("1027", ADBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int code, String s, Headers headers, Object objBean) {
                ADBean[] objs = (ADBean[]) objBean;
                if (getActivity() == null) return;
                if (getView() == null) return;
                if (objs == null || objs.length == 0) return;
                if (unitaryPlanView == null) return;
                ADBean bean = objs[0];
                unitaryPlanView.setAchilandReport(bean.getId(), bean.getAd_id(), bean.getTitle(), null, bean.getImg());
            }

            @Override
            public void HttpFail(int code) {

            }
        });
    }

    /**
     * Toggles the pressed control, then resets every other visible control so one overlay or
     * marker mode is active. For example, pressing sold while crime is on checks sold and sets
     * isLoadSold, then the crime block below unchecks crime and removes its heat map. Controls
     * that are GONE or INVISIBLE keep their state. It ends by forcing a refresh.
     */
    private void initButtonEnabled(HouseMapButton house_btn) {
        if (house_btn == null) return;
        boolean unDraw = true;
        if (house_btn == btn_mapDraw) {
            unDraw = false;
            notifyDrawButton();
        }

        boolean unUnitaryPlan = true;
        if (house_btn == btn_unitaryPlan) {
            unUnitaryPlan = false;
            btn_unitaryPlan.setCheck(!btn_unitaryPlan.isCheck());
            unitaryPlanView.setVisibility(btn_unitaryPlan.isCheck() ? View.VISIBLE : View.GONE);
            if (btn_unitaryPlan.isCheck()) {
                addUnitaryPlanLayers(unitaryPlanView.getLayers());
            } else {
                clearUnitaryPlanLayers();
            }
        }
        boolean unSchool = true;
        if (house_btn == btn_school) {
            unSchool = false;
            notifySchoolButton();
        }
        boolean unCrime = true;
        if (house_btn == btn_crime) {
            unCrime = false;
            if (btn_crime.isCheck()) {
                btn_crime.setCheck(false);
                removeHotMap();
                setVisibility(com.alrolix.house.R.id.houseMap_layout_crime_tips, View.GONE);
            } else {
                btn_crime.setCheck(true);
                addHotMap();
                setVisibility(com.alrolix.house.R.id.houseMap_layout_crime_tips, View.VISIBLE);
            }
        }

        boolean unAvm = true;
        if (house_btn == btn_avm) {
            unAvm = false;
            if (btn_avm.isCheck()) {
                btn_avm.setCheck(false);
                removeAvmMap();
                setVisibility(com.alrolix.house.R.id.houseMap_tips_avm, View.GONE);
            } else {
                btn_avm.setCheck(true);
                addAvmMap();
                setVisibility(com.alrolix.house.R.id.houseMap_tips_avm, View.VISIBLE);
            }
        }

        boolean unGrowth = true;
        if (house_btn == btn_growth) {
            unGrowth = false;
            if (btn_growth.isCheck()) {
                btn_growth.setCheck(false);
                removeGrowthMap();
                setVisibility(com.alrolix.house.R.id.houseMap_tips_growth, View.GONE);
            } else {
                btn_growth.setCheck(true);
                addGrowthMap();
                setVisibility(com.alrolix.house.R.id.houseMap_tips_growth, View.VISIBLE);
            }
        }

        // All four pipeline-related overlays are added together, and removePipelineMap takes all
        // four away together.
        boolean unPipeline = true;
        if (house_btn == btn_pipeline) {
            unPipeline = false;
            if (btn_pipeline.isCheck()) {
                btn_pipeline.setCheck(false);
                removePipelineMap();
                setVisibility(com.alrolix.house.R.id.houseMap_tips_pipeline, View.GONE);
            } else {
                btn_pipeline.setCheck(true);
                addPipelineMap();
                addPipeDotMap();
                addStormWaterMap();
                addCoutourMap();
                setVisibility(com.alrolix.house.R.id.houseMap_tips_pipeline, View.VISIBLE);
            }
        }

        boolean unEstimate = true;
        if (house_btn == btn_estimate) {
            unEstimate = false;
            if (btn_estimate.isCheck()) {
                btn_estimate.setCheck(false);
                isLoadValuation = false;
                setVisibility(com.alrolix.house.R.id.houseMap_layout_estimate_tips, View.GONE);
                clearAvmMarker();
            } else {
                btn_estimate.setCheck(true);
                isLoadValuation = true;
                setVisibility(com.alrolix.house.R.id.houseMap_layout_estimate_tips, View.VISIBLE);
            }
        }

        boolean unSold = true;
        if (house_btn == btn_sold) {
            unSold = false;
            if (btn_sold.isCheck()) {
                btn_sold.setCheck(false);
                isLoadSold = false;
                setVisibility(com.alrolix.house.R.id.houseMap_layout_sold_tips, View.GONE);
                clearSoldMarker();
            } else {
                btn_sold.setCheck(true);
                isLoadSold = true;
                setVisibility(com.alrolix.house.R.id.houseMap_layout_sold_tips, View.VISIBLE);
            }
        }

        // Sale and rent share isLoadHouse: turning either off clears listings, turning either on
        // enables them, and getData then sets typeId from whichever is checked.
        boolean unSale = true;
        if (house_btn == btn_sale) {
            unSale = false;
            if (btn_sale.isCheck()) {
                btn_sale.setCheck(false);
                isLoadHouse = false;
                clearHouseMarker();
            } else {
                btn_sale.setCheck(true);
                isLoadHouse = true;
            }
        }

        boolean unRent = true;
        if (house_btn == btn_rent) {
            unRent = false;
            if (btn_rent.isCheck()) {
                btn_rent.setCheck(false);
                isLoadHouse = false;
                clearHouseMarker();
            } else {
                btn_rent.setCheck(true);
                isLoadHouse = true;
            }
        }

        // 重置其它可见按钮的状态
        if (unDraw && btn_mapDraw.getVisibility() == View.VISIBLE) {
            // Resetting draw mode clears the outline and school zones but, unlike
            // notifyDrawButton, leaves property zones in place.
            mapTouchView.setIsDraw(false);
            mapTouchView.setDrawFinish(false);

            clearPolyline();
            clearSchoolScope();
            btn_mapDraw.setCheck(false);
        }
        // Resetting schools also ends any school focus through closeSchoolDetails, which itself
        // runs refreshData.
        if (unSchool && btn_school.getVisibility() == View.VISIBLE) {
            isLoadSchool = false;
            btn_school.setCheck(false);
            clearSchoolMarker();
            if (mapFragment != null) {
                mapFragment.hideSchoolView();
            }

            closeSchoolDetails();
        }
        if (unUnitaryPlan && btn_unitaryPlan.getVisibility() == View.VISIBLE) {
            btn_unitaryPlan.setCheck(false);
            clearUnitaryPlanLayers();
            unitaryPlanView.setVisibility(View.GONE);
        }
        if (unCrime && btn_crime.getVisibility() == View.VISIBLE) {
            btn_crime.setCheck(false);
            removeHotMap();
            setVisibility(com.alrolix.house.R.id.houseMap_layout_crime_tips, View.GONE);
        }
        if (unAvm && btn_avm.getVisibility() == View.VISIBLE) {
            btn_avm.setCheck(false);
            removeAvmMap();
            setVisibility(com.alrolix.house.R.id.houseMap_tips_avm, View.GONE);
        }
        if (unGrowth && btn_growth.getVisibility() == View.VISIBLE) {
            btn_growth.setCheck(false);
            removeGrowthMap();
            setVisibility(com.alrolix.house.R.id.houseMap_tips_growth, View.GONE);
        }
        if (unPipeline && btn_pipeline.getVisibility() == View.VISIBLE) {
            btn_pipeline.setCheck(false);
            removePipelineMap();
            setVisibility(com.alrolix.house.R.id.houseMap_tips_pipeline, View.GONE);
        }
        if (unEstimate && btn_estimate.getVisibility() == View.VISIBLE) {
            btn_estimate.setCheck(false);
            isLoadValuation = false;
            setVisibility(com.alrolix.house.R.id.houseMap_layout_estimate_tips, View.GONE);
            clearAvmMarker();
        }
        if (unSold && btn_sold.getVisibility() == View.VISIBLE) {
            btn_sold.setCheck(false);
            isLoadSold = false;
            setVisibility(com.alrolix.house.R.id.houseMap_layout_sold_tips, View.GONE);
            clearSoldMarker();
        }
        // Listing loading stays on if the other of sale and rent is still checked.
        if (unSale && btn_sale.getVisibility() == View.VISIBLE) {
            btn_sale.setCheck(false);
            if (!btn_rent.isCheck()) isLoadHouse = false;
            clearHouseMarker();
        }
        if (unRent && btn_rent.getVisibility() == View.VISIBLE) {
            btn_rent.setCheck(false);
            if (!btn_sale.isCheck()) isLoadHouse = false;
            clearHouseMarker();
        }
        // Forced true so a skip left by an earlier camera move made by the code cannot swallow
        // this button-driven refresh.
        isLoad = true;
        refreshData();
    }

    /**
     * Receives the map once ready: locks rotation and tilt, hides the logo and attribution,
     * applies the default style and registers the marker, click and camera-idle listeners plus the
     * info window handlers. refreshLocation then centers the camera, and addStreetMap is posted
     * 500 ms later if the view still exists.
     */
    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        this.mMap = mapboxMap;
        mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
        mapboxMap.getUiSettings().setTiltGesturesEnabled(false);
        mapboxMap.getUiSettings().setLogoEnabled(false);
        mapboxMap.getUiSettings().setAttributionEnabled(false);

        // Starts in the default street style; the map-type button recognizes the satellite style
        // by its URI and treats any other style as this one.
        Style.Builder builder = new Style.Builder()
                .fromUri("mapbox://styles/example-account/cjs4309860av11fpp800hs3s6");
        mapboxMap.setStyle(builder);

        if (mapTouchView != null) mapTouchView.setMap(mapboxMap);
        mapboxMap.setOnMarkerClickListener(this);
        mapboxMap.addOnMapClickListener(this);
        mapboxMap.addOnCameraIdleListener(this);

        // Routes a click on an open info window. House markers open HouseDetails with the bean's
        // own type id, sold markers open it with -99, the type id getSoldData requests, and
        // estimate markers open PropertyDetails. Each later check only runs while no bean has been
        // found, so the first kind that matches decides; returning false means no bean was found.
        mapboxMap.setOnInfoWindowClickListener(new MapboxMap.OnInfoWindowClickListener() {
            @Override
            public boolean onInfoWindowClick(@NonNull Marker marker) {
                HouseMapBean bean = null;
                if (TextUtils.equals(marker.getTitle(), MarkerType.HOUSE)
                        || TextUtils.equals(marker.getTitle(), MarkerType.HOUSE_LIST)) {
                    bean = getHouseBean(marker.getSnippet());
                }
                if (bean != null) {
                    HouseDetails.start(getActivity(), bean.getId(), bean.getType_id());
                    return true;
                } else if (TextUtils.equals(marker.getTitle(), MarkerType.SOLD)
                        || TextUtils.equals(marker.getTitle(), MarkerType.SOLD_LIST)) {
                    bean = getSoldBean(marker.getSnippet());
                }
                if (bean != null) {
                    HouseDetails.start(getActivity(), bean.getId(), "-99");
                    return true;
                } else if (TextUtils.equals(marker.getTitle(), "estimate_sold")
                        || TextUtils.equals(marker.getTitle(), "estimate_rv")
                        || TextUtils.equals(marker.getTitle(), "estimate_avm")) {
                    bean = getEstimateBean(marker.getSnippet());
                }
                if (bean == null) return false;
                // An estimate bean with no id consumes the click without navigating.
                if (TextUtils.isEmpty(bean.getId())) return true;
                // For a merged id such as 12,34 the detail page opens for the first id, 12.
                PropertyDetails.start(getActivity(),
                        bean.getId().contains(",") ? bean.getId().split(",")[0] : bean.getId(),
                        null, PropertyAssetConfig.INSTANCE.isAsset());
                return true;
            }
        });

        // One inflated layout serves house, sold and estimate markers; any other title, and a
        // detached fragment, yield null.
        mapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(@NonNull Marker marker) {
                if (marker == null) return null;
                if (getActivity() == null) return null;
                if (getView() == null) return null;
                if (TextUtils.equals(marker.getTitle(), MarkerType.HOUSE)
                        || TextUtils.equals(marker.getTitle(), MarkerType.HOUSE_LIST)
                        || TextUtils.equals(marker.getTitle(), MarkerType.SOLD)
                        || TextUtils.equals(marker.getTitle(), MarkerType.SOLD_LIST)) {
                    return LayoutInflater.from(getContext()).inflate(com.alrolix.house.R.layout.view_info_window_house_map, null);
                } else if (TextUtils.equals(marker.getTitle(), "estimate_sold")
                        || TextUtils.equals(marker.getTitle(), "estimate_rv")
                        || TextUtils.equals(marker.getTitle(), "estimate_avm")) {
                    return LayoutInflater.from(getContext()).inflate(com.alrolix.house.R.layout.view_info_window_house_map, null);
                }
                return null;
            }
        });
        // Runs after the listeners are in place so the camera move it starts reaches onCameraIdle.
        refreshLocation();
        if(null != getView()) {
            // Posted only while the view exists, so a fragment detached during setup skips it.
            getView().postDelayed(this::addStreetMap, 500);
        }
    }

    private void addStreetMap() {
    }

    /**
     * Adds satellite imagery as a raster layer placed below the unitary plan layers and the two
     * topmost layers. For example, with 30 style layers and 3 unitary plan layers it goes in at
     * index 25; with 5 or fewer layers in that case it is appended on top. Tile zoom limits follow
     * the map's own minimum and maximum.
     */
    private void addSatelliteStreetMap() {
        if (mMap == null) return;
        mMap.getStyle(new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                TileSet tileSet = new TileSet("2.2.0",
                        "https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{z}/{y}/{x}");
                tileSet.setMinZoom(Double.valueOf(mMap.getMinZoomLevel()).floatValue());
                tileSet.setMaxZoom(Double.valueOf(mMap.getMaxZoomLevel()).floatValue());

                RasterSource rasterSource = new RasterSource(
                        "street-tile-source", tileSet, 256);
                style.addSource(rasterSource);
                RasterLayer rasterLayer = new RasterLayer(
                        "street-layer", "street-tile-source");
                style.addLayerAt(rasterLayer,
                        style.getLayers().size() > list_unitaryPlanLayers.size() + 2
                                ? style.getLayers().size() - list_unitaryPlanLayers.size() - 2 : style.getLayers().size());

            }
        });
    }

    /**
     * Removes each listed plan's layer and then its source, using the same id pattern as when
     * adding; the layer goes first because a source still used by a layer is not removed.
     */
    private void removeUnitaryPlanLayers(List<String> list) {
        if (mMap == null) return;
        mMap.getStyle(new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                for (String item : list) {
                    String sId = String.format("unitary-plan-%s-tile-source", item);
                    String lId = String.format("unitary-plan-layer-%s", item);
                    style.removeLayer(lId);
                    style.removeSource(sId);
                }
            }
        });
    }

    /**
     * Syncs style layers with the plan list. Items without an endpoint are ignored and the trimmed
     * label, or an empty string, is the key. Unchecked items are queued for removal and dropped
     * from tracking, checked ones already tracked are left alone, and new ones get a raster source
     * limited to zoom 12 to 16, inserted two below the top. Example: label " Zones " becomes key
     * Zones and source id unitary-plan-Zones-tile-source. Two items with the same label share one
     * key.
     */
    private void addUnitaryPlanLayers(List<UnitaryPlanBean> list) {
        if (mMap == null) return;
        if (!btn_unitaryPlan.isCheck()) {
            clearUnitaryPlanLayers();
            return;
        }
        mMap.getStyle(new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                List<String> list_remove = new ArrayList<>();
                for (UnitaryPlanBean item : list) {
                    if (item == null || TextUtils.isEmpty(item.getEndpoint())) continue;
                    String key_layer = TextUtils.isEmpty(item.getLabel()) ? "" : item.getLabel().trim();
                    if (!item.isCheck()) {
                        list_remove.add(key_layer);
                        list_unitaryPlanLayers.remove(key_layer);
                        continue;
                    }
                    if (list_unitaryPlanLayers.contains(key_layer)) continue;

                    TileSet tileSet = new TileSet("2.2.0", item.getEndpoint());
                    tileSet.setMinZoom(12);
                    tileSet.setMaxZoom(16);

                    list_unitaryPlanLayers.add(key_layer);
                    String sId = String.format("unitary-plan-%s-tile-source", key_layer);
                    String lId = String.format("unitary-plan-layer-%s", key_layer);
                    RasterSource rasterSource = new RasterSource(
                            sId, tileSet, 256);
                    style.addSource(rasterSource);
                    RasterLayer rasterLayer = new RasterLayer(
                            lId, sId);
                    style.addLayerAt(rasterLayer,
                            style.getLayers().size() > 2 ? style.getLayers().size() - 2 : style.getLayers().size());
                }
                // Removal runs after the loop, so every label queued above is removed in one pass.
                removeUnitaryPlanLayers(list_remove);
            }
        });
    }

    private void clearUnitaryPlanLayers() {
        removeUnitaryPlanLayers(list_unitaryPlanLayers);
        list_unitaryPlanLayers.clear();
    }

    /**
     * The storm water image, non-null while that overlay is shown; notifyStormWaterMap moves it on
     * each accepted camera idle, and removePipelineMap resets it.
     */
    private ImageSource imageSource = null;

    /**
     * Adds the contour raster from zoom 14 to the map maximum with addLayer, placing it above
     * every existing layer rather than two below the top like the other overlays.
     */
    private void addCoutourMap() {
        if (mMap == null) return;
        mMap.getStyle(new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                TileSet tileSet = new TileSet("2.2.0",
                        "https://api.mapbox.com/styles/v1/example-account/ckf6aj44s0cty19s9ruzyf3a7/tiles/256/{z}/{x}/{y}@2x?access_token=YOUR_MAPBOX_ACCESS_TOKEN");
                tileSet.setMinZoom(14);
                tileSet.setMaxZoom(Double.valueOf(mMap.getMaxZoomLevel()).floatValue());

                RasterSource rasterSource = new RasterSource(
                        "coutour-source", tileSet, 256);
                style.addSource(rasterSource);
                RasterLayer rasterLayer = new RasterLayer(
                        "coutour-layer", "coutour-source");
                style.addLayer(rasterLayer);

            }
        });
    }

    /**
     * Adds the crime heat map under ids custom-tile-source and custom-layer, drawn only between
     * zoom 12 and 16. It is inserted two below the top, so with 40 layers it lands at index 38 and
     * the two topmost stay above it; with 2 or fewer layers it is appended.
     */
    private void addHotMap() {
        if (mMap == null) return;
        mMap.getStyle(new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                TileSet tileSet = new TileSet("2.2.0", "https://tiles.heatmap.example/nz/{z}/{x}/{y}.png");
                tileSet.setMinZoom(12);
                tileSet.setMaxZoom(16);

                RasterSource rasterSource = new RasterSource(
                        "custom-tile-source", tileSet, 256);
                style.addSource(rasterSource);
                RasterLayer rasterLayer = new RasterLayer(
                        "custom-layer", "custom-tile-source");
                style.addLayerAt(rasterLayer,
                        style.getLayers().size() > 2 ? style.getLayers().size() - 2 : style.getLayers().size());

            }
        });
    }

    /**
     * Removes the crime layer before its source, matching the ids used in addHotMap.
     */
    private void removeHotMap() {
        if (mMap == null) return;
        mMap.getStyle(new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                style.removeLayer("custom-layer");
                style.removeSource("custom-tile-source");
            }
        });
    }

    private void addPipelineMap() {
    }

    private void addPipeDotMap() {
    }

    /**
     * Zoom used when focusing an estimate marker; below it sold and valuation requests also send
     * dimension 6 and density 1.
     */
    private final float propertyZoom = 18;

    /**
     * Handles marker taps and returns true, so the map's default selection is skipped and each
     * branch selects the marker itself. Taps on an untitled marker or the current-location marker
     * do nothing further. Otherwise it calls cancelHttpRequest and hides loading, and at zoom 14
     * or closer clears isLoad so the next refresh is skipped.
     */
    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        if (mMap == null) return true;
        if (mapFragment == null) return true;
        if (marker == null) return true;
        if (TextUtils.isEmpty(marker.getTitle())) return true;
        if (marker.getTitle().equals(BaseApplication
                .getResString(R.string.houseList_current_location)))
            return true;

        cancelHttpRequest();
        mapFragment.hideLoading();
        if (mMap.getCameraPosition().zoom >= 14) {
            isLoad = false;
        }
        if (TextUtils.equals(marker.getTitle(), "estimate_sold")
                || TextUtils.equals(marker.getTitle(), "estimate_rv")
                || TextUtils.equals(marker.getTitle(), "estimate_avm")) {
            // Runs once the camera reaches the marker: clears property zones, selects the marker,
            // loads its estimate details and re-renders the visible estimate icons.
            MapboxMap.CancelableCallback callback = new MapboxMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    clearPropertyScope();
                    mMap.selectMarker(marker);
                    mapFragment.loadEstimateData(marker.getSnippet(), isEstimateSearch());
                    notifyValuationMarkerIcon();
                }

                @Override
                public void onCancel() {

                }
            };
            isLoad = false;
            // Zooms in to 18 when farther out and keeps the current zoom otherwise; from zoom 15
            // the camera animates to 18, from 19 it only recenters. isLoad is cleared just before
            // so this move does not reload markers.
            if (mMap.getCameraPosition().zoom < propertyZoom) {
                mMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(marker.getPosition(), propertyZoom), callback);
            } else {
                mMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(marker.getPosition(), mMap.getCameraPosition().zoom), callback);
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
        // School taps toggle focus: tapping the focused school again closes it. Otherwise the
        // tapped school becomes focused, other school markers are removed from the map while their
        // entries stay in list_marker_school, its icon is rebuilt through createIcon with the true
        // flag, and the school's zone is loaded.
        if (TextUtils.equals(marker.getTitle(), MarkerType.SCHOOL)
                || TextUtils.equals(marker.getTitle(), MarkerType.SCHOOL_PRIMARY)
                || TextUtils.equals(marker.getTitle(), MarkerType.SCHOOL_PRIVATE)) {
            if (!TextUtils.isEmpty(clickSchoolId)
                    && TextUtils.equals(clickSchoolId, marker.getSnippet())) {
                closeSchoolDetails();
                return true;
            }
            clickSchoolId = marker.getSnippet();
            hideHouseView();
            // 只显示被点的那个标点，其它的清除
            for (Marker item : list_marker_school) {
                if (item == null) continue;
                if (!TextUtils.equals(clickSchoolId, item.getSnippet())) item.remove();
            }
            HouseMapBean bean = getSchoolBean(clickSchoolId);
            if (bean != null) {
                marker.setIcon(MapBoxUtils.createIcon(bean, true));
            }

            // Leaving draw mode first matters because addMarker checks a drawn outline before
            // school zones, so the zones only filter markers once drawing is off.
            if (mapTouchView.getIsDraw()) notifyDrawButton();
            loadSchoolData(clickSchoolId);
        }
        return true;
    }

    /**
     * Fetches listings for the host's current request, needing house loading on and zoom of at
     * least 5. The load-all button is offered when the request names a suburbId or areaId. A
     * checked sale button sets typeId 1 and a checked rent button sets 5, with rent's put coming
     * last.
     */
    private void getData() {
        if (getView() == null) return;
        if (mapFragment == null) return;
        if (mMap == null || mMap.getCameraPosition().zoom < 5) return;
        if (!isLoadHouse) return;
        mapFragment.showLoading();
        cancelHttpRequest();
        Map<String, String> map = getRequestMap();
        if (map != null && (map.containsKey("suburbId")
                || map.containsKey("suburbId")
                || map.containsKey("areaId"))) {
            mapFragment.showLoadAllButton();
        } else {
            mapFragment.hideLoadAllButton();
        }
        if (map != null && btn_sale != null && btn_sale.isCheck()) {
            map.put("typeId", "1");
        }
        if (map != null && btn_rent != null && btn_rent.isCheck()) {
            map.put("typeId", "5");
        }
        HouseApi.getInstance().houseOnMap(0, map, HouseMapBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int code, String s, Headers headers, Object obj) {
                if (getView() == null) return;
                if (mapFragment == null) return;
                mapFragment.hideLoading();
                addHouseMarker((HouseMapBean[]) obj);
            }

            @Override
            public void HttpFail(int code) {
                if (getView() == null) return;
                if (mapFragment == null) return;
                mapFragment.hideLoading();
            }
        });
    }

    /**
     * One-shot skip flag: code that moves the camera itself sets it false, and the next
     * refreshData sets it back to true instead of fetching.
     */
    private boolean isLoad = true;

    /**
     * Fetches sold records with typeId -99 when sold loading is on. Below zoom 18 it adds
     * dimension 6 and density 1 to the request; at 18 or closer the request goes without them.
     */
    private void getSoldData() {
        if (getView() == null) return;
        if (mapFragment == null) return;
        if (mMap == null || mMap.getCameraPosition().zoom < 5) return;
        if (!isLoadSold) return;
        mapFragment.showLoading();
        final Map<String, String> map = getRequestMap();
        if (map == null) return;
        map.put("typeId", "-99");
        if (mMap != null && mMap.getCameraPosition().zoom < propertyZoom) {
            map.put("dimension", "6");
            map.put("density", "1");
        }
        HouseApi.getInstance().houseOnMap(0, map, HouseMapBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int code, String s, Headers headers, Object obj) {
                if (getView() == null) return;
                if (mapFragment == null) return;
                mapFragment.hideLoading();
                addSoldMarker((HouseMapBean[]) obj);
            }

            @Override
            public void HttpFail(int code) {
                if (getView() == null) return;
                if (mapFragment == null) return;
                mapFragment.hideLoading();
            }
        });
    }

    /**
     * Fetches schools for the visible rectangle, only while school loading is on and no school is
     * focused, so a focused school's neighbours are not re-added.
     */
    private void getSchoolData() {
        if (getView() == null) return;
        if (mapFragment == null) return;
        if (!isLoadSchool || !TextUtils.isEmpty(clickSchoolId)) return;
        mapFragment.showLoading();
        HouseApi.getInstance().schoolMap(0, MapBoxUtils.getRect(rect, mMap), HouseMapBean[].class,
                new HttpListener() {
                    @Override
                    public void HttpSucceed(int code, String s, Headers headers, Object obj) {
                        if (getView() == null) return;
                        if (mapFragment == null) return;
                        mapFragment.hideLoading();
                        addSchoolMarker((HouseMapBean[]) obj);
                    }

                    @Override
                    public void HttpFail(int code) {
                        if (getView() == null) return;
                        if (mapFragment == null) return;
                        mapFragment.hideLoading();
                    }
                });
    }

    /**
     * Fetches valuation markers when valuation loading is on, with the same zoom-dependent
     * dimension and density as sold data; estimate mode also sends sold=1.
     */
    private void getValuationData() {
        if (getView() == null) return;
        if (mapFragment == null) return;
        if (mMap == null || mMap.getCameraPosition().zoom < 5) return;
        mapFragment.showLoading();
        if (!isLoadValuation) return;
        Map<String, String> map = getRequestMap();
        if (map == null) return;
        if (mMap != null && mMap.getCameraPosition().zoom < propertyZoom) {
            map.put("dimension", "6");
            map.put("density", "1");
        }
        if (isEstimateSearch()) map.put("sold", "1");
        HouseApi.getInstance().valuationMap(0, map, ValuationBean[].class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int code, String s, Headers headers, T obj) {
                if (getView() == null) return;
                if (mapFragment == null) return;
                mapFragment.hideLoading();
                addAvmMarker((ValuationBean[]) obj);
                // Runs after addAvmMarker so the searched property's marker already exists and can
                // be found.
                selectValuation();
            }

            @Override
            public void HttpFail(int code) {
                if (getView() == null) return;
                if (mapFragment == null) return;
                mapFragment.hideLoading();

            }
        });
    }

    /**
     * Rebuilds icons only for estimate markers inside the visible bounds, limiting icon generation
     * to markers on screen.
     */
    private void notifyValuationMarkerIcon() {
        if (list_marker_estimate == null) return;
        if (mMap == null) return;
        LatLngBounds latLngBounds = mMap.getProjection()
                .getVisibleRegion().latLngBounds;
        if (latLngBounds == null) return;
        for (Marker marker : list_marker_estimate) {
            if (marker == null) continue;
            if (!latLngBounds.contains(marker.getPosition())) continue;
            HouseMapBean bean = getEstimateBean(marker.getSnippet());
            if (bean == null) continue;
            Icon icon = MapBoxUtils.createIcon(bean, false, mMap);
            if (icon != null) marker.setIcon(icon);
        }
    }

    private void removeAvmMap() {
        if (mMap == null) return;
        mMap.getStyle(new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                style.removeLayer("avm-layer");
                style.removeSource("avm-tile-source");
            }
        });
    }

    /**
     * Heat map tile URLs for the valuation and growth overlays, filled from cache and then from
     * the network by loadMapLayersUrl; while empty, addAvmMap and addGrowthMap add nothing.
     */
    private String url_avm = null;
    private String url_growth = null;
    /**
     * Threshold in degrees below which onCameraIdle ignores a camera move.
     */
    private double minCameraShift = 0.00005;

    /**
     * Reads the cached layer JSON first so the overlays have URLs before the network replies, then
     * requests fresh ones; a successful reply overwrites both URLs and saves the raw body as the
     * new cache, while a failure leaves the cached values.
     */
    private void loadMapLayersUrl() {
        String json = AlrolixCache.mapLayersGet();
        MapLayersBean bean = (MapLayersBean) AlroLixHttpUtils.getBean(json, MapLayersBean.class, false);
        if (bean != null) {
            url_avm = bean.getAvm();
            url_growth = bean.getGrowth();
        }
        PlaceApi.mapLayers(MapLayersBean.class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int code, String s, Headers headers, T obj) {
                MapLayersBean bean = (MapLayersBean) obj;
                if (bean == null) return;
                AlrolixCache.mapLayersSaved(s);
                url_avm = bean.getAvm();
                url_growth = bean.getGrowth();
            }

            @Override
            public void HttpFail(int code) {

            }
        });
    }

    /**
     * Adds the valuation heat map under avm ids, zoom 12 to 16, two below the top like the crime
     * layer. Nothing happens while url_avm is empty, even though the button shows checked.
     */
    private void addAvmMap() {
        if (mMap == null || TextUtils.isEmpty(url_avm)) return;
        mMap.getStyle(new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                TileSet tileSet = new TileSet("2.2.0", url_avm);
                tileSet.setMinZoom(12);
                tileSet.setMaxZoom(16);

                RasterSource rasterSource = new RasterSource(
                        "avm-tile-source", tileSet, 256);
                style.addSource(rasterSource);
                RasterLayer rasterLayer = new RasterLayer(
                        "avm-layer", "avm-tile-source");
                style.addLayerAt(rasterLayer,
                        style.getLayers().size() > 2 ? style.getLayers().size() - 2 : style.getLayers().size());

            }
        });
    }

    /**
     * Same as addAvmMap with the growth URL and growth ids.
     */
    private void addGrowthMap() {
        if (mMap == null || TextUtils.isEmpty(url_growth)) return;
        mMap.getStyle(new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                TileSet tileSet = new TileSet("2.2.0", url_growth);
                tileSet.setMinZoom(12);
                tileSet.setMaxZoom(16);

                RasterSource rasterSource = new RasterSource(
                        "growth-tile-source", tileSet, 256);
                style.addSource(rasterSource);
                RasterLayer rasterLayer = new RasterLayer(
                        "growth-layer", "growth-tile-source");
                style.addLayerAt(rasterLayer,
                        style.getLayers().size() > 2 ? style.getLayers().size() - 2 : style.getLayers().size());

            }
        });
    }

    /**
     * Removes the growth layer, then its source.
     */
    private void removeGrowthMap() {
        if (mMap == null) return;
        mMap.getStyle(new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                style.removeLayer("growth-layer");
                style.removeSource("growth-tile-source");
            }
        });
    }

    /**
     * Removes all four pipeline-related overlays, each layer before its source, and clears
     * imageSource so notifyStormWaterMap stops updating. The tips view is set INVISIBLE here;
     * initButtonEnabled then sets it GONE.
     */
    private void removePipelineMap() {
        if (mMap == null) return;
        setVisibility(com.alrolix.house.R.id.houseMap_tips_pipeline, View.INVISIBLE);
        mMap.getStyle(new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                style.removeLayer("pipedot-layer");
                style.removeSource("pipedot-tile-source");
                style.removeLayer("pipeline-layer");
                style.removeSource("pipeline-tile-source");
                style.removeLayer("storm_water-layer");
                style.removeSource("storm_water-tile-source");
                style.removeLayer("coutour-layer");
                style.removeSource("coutour-source");
                imageSource = null;
            }
        });
    }

    /**
     * Adds storm water as one image, not tiles, covering the current view. The bounding box runs
     * from the far-left corner to the near-right corner as longitude,latitude pairs, and the size
     * is the map's pixel width and height. For example, far-left at lon 10, lat 20 and near-right
     * at lon 11, lat 19 give bbox 10.0,20.0,11.0,19.0. The image is pinned to the quad far-left,
     * far-right, near-right, near-left, and notifyStormWaterMap keeps it matched to later camera
     * positions.
     */
    private void addStormWaterMap() {
        if (mMap == null) return;
        mMap.getStyle(new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
                String url = String.format(
                        "https://wslgis.water.co.nz/arcgis/rest/services/Public/Network/MapServer/export?"
                        + "dpi=96&transparent=true&format=png8&layers=show:-1,-1,-1,17,18&"
                        + "bbox=%s&"
                        + "bboxSR=4326&imageSR=2193&"
                        + "size=%s&f=image",
                        String.format("%s,%s,%s,%s",
                                visibleRegion.farLeft.getLongitude(), visibleRegion.farLeft.getLatitude(),
                                visibleRegion.nearRight.getLongitude(), visibleRegion.nearRight.getLatitude()),
                        String.format("%s,%s", mMap.getWidth(), mMap.getHeight()));
                try {
                    // A malformed URI is logged and leaves imageSource at its previous value; when
                    // that is null nothing is added.
                    imageSource = new ImageSource("storm_water-tile-source",
                            new LatLngQuad(visibleRegion.farLeft, visibleRegion.farRight,
                                    visibleRegion.nearRight, visibleRegion.nearLeft), new URI(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (imageSource == null) return;
                style.addSource(imageSource);
                RasterLayer rasterLayer = new RasterLayer(
                        "storm_water-layer", "storm_water-tile-source");
                style.addLayer(rasterLayer);
            }
        });
    }

    /**
     * Requests the storm water image for the current view and moves it to the new corners, only
     * while the overlay exists. A bad URI is logged and the old image and corners stay.
     */
    private void notifyStormWaterMap() {
        if (mMap == null || imageSource == null) return;
        VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
        String url = String.format(
                "https://wslgis.water.co.nz/arcgis/rest/services/Public/Network/MapServer/export?"
                + "dpi=96&transparent=true&format=png8&layers=show:-1,-1,-1,17,18&"
                + "bbox=%s&"
                + "bboxSR=4326&imageSR=2193&"
                + "size=%s&f=image",
                String.format("%s,%s,%s,%s",
                        visibleRegion.farLeft.getLongitude(), visibleRegion.farLeft.getLatitude(),
                        visibleRegion.nearRight.getLongitude(), visibleRegion.nearRight.getLatitude()),
                String.format("%s,%s", mMap.getWidth(), mMap.getHeight()));
        try {
            imageSource.setUri(new URI(url));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        imageSource.setCoordinates(new LatLngQuad(visibleRegion.farLeft, visibleRegion.farRight,
                visibleRegion.nearRight, visibleRegion.nearLeft));
    }

    /**
     * Loads the pipeline ad and places its view beside the pipeline button. The placement is
     * posted so the button's on-screen rectangle is measured: the view's left edge sits 10 dp past
     * the button's right edge and its top matches the button's top.
     */
    private void getAd() {
        HouseApi.getInstance().adDetails("1060", new HttpNewListener<List<ADBean>>() {
            @Override
            public void HttpSucceed(String text, Headers headers, List<ADBean> beans) {
                if (getActivity() == null) return;
                if (getView() == null) return;
                if (beans == null || beans.isEmpty()) return;
                btn_pipeline.post(() -> {
                    if (getActivity() == null) return;
                    if (getView() == null) return;
                    Rect rect = new Rect();
                    btn_pipeline.getGlobalVisibleRect(rect);
                    adPipeLineView.setData(beans.get(0));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = rect.left + btn_pipeline.getMeasuredWidth() + ScreenUtil.getPxByDp(10);
                    layoutParams.topMargin = rect.top;
                    adPipeLineView.setLayoutParams(layoutParams);
                });
            }

            @Override
            public void HttpFail(ApiException e) {

            }
        });
    }

    /**
     * Replaces all school markers with the new result, tagging every bean as SCHOOL so addMarker
     * files its marker into list_marker_school. Count and timing are logged.
     */
    public void addSchoolMarker(HouseMapBean[] objects) {
        if (objects == null) return;
        clearSchoolMarker();
        LogUtils.logChat("数据量:" + objects.length);
        for (HouseMapBean item : objects) {
            item.setType(MarkerType.SCHOOL);
            list_school.add(item);
        }
        long startTime = System.currentTimeMillis();
        LogUtils.logChat("添加Marker前:" + startTime);
        for (HouseMapBean item : list_school) {
            if (item == null) continue;
            MarkerOptions markerOptions = MapBoxUtils.createMarkerOptions(item);
            addMarker(markerOptions, item);
        }
        long endTime = System.currentTimeMillis();
        LogUtils.logChat("添加Marker后:" + endTime);
        LogUtils.logChat("用时:" + (endTime - startTime));
    }

    /**
     * Replaces listing markers. Beans are first merged by MapBoxUtils.listMerge; a checked sale or
     * rent button selects the estimate_sale or estimate_rent marker style, rent winning when both
     * are checked, and otherwise the default style is used.
     */
    public void addHouseMarker(HouseMapBean[] objectBean) {
        if (objectBean == null) return;
        clearHouseMarker();
        LogUtils.logChat("数据量:" + objectBean.length);
        List<HouseMapBean> objects = MapBoxUtils.listMerge(objectBean);
        list_house.addAll(objects);
        long startTime = System.currentTimeMillis();
        LogUtils.logChat("添加Marker前:" + startTime);
        MarkerOptions markerOptions;
        for (HouseMapBean item : list_house) {
            if (item == null) continue;
            markerOptions = null;
            if (btn_sale != null && btn_sale.isCheck()) {
                markerOptions = MapBoxUtils.createMarkerOptions(item, mMap, "estimate_sale");
            }
            if (btn_rent != null && btn_rent.isCheck()) {
                markerOptions = MapBoxUtils.createMarkerOptions(item, mMap, "estimate_rent");
            }
            if (markerOptions == null)
                markerOptions = MapBoxUtils.createMarkerOptions(item);
            addMarker(markerOptions, item);
        }
        long endTime = System.currentTimeMillis();
        LogUtils.logChat("添加Marker后:" + endTime);
        LogUtils.logChat("用时:" + (endTime - startTime));
    }

    /**
     * Converts merged valuations into map beans and markers. The valuation type chooses label and
     * marker kind: sold uses the sold price, rv uses the rv value, and anything else uses the avm
     * value. The lat and lng strings are parsed here, so they must be numeric.
     */
    public void addAvmMarker(ValuationBean[] objectBean) {
        if (objectBean == null) return;
        clearAvmMarker();
        LogUtils.logChat("数据量:" + objectBean.length);
        List<ValuationBean> objects = HouseInfoMapUtils.listMerge(objectBean, mMap);
        long startTime = System.currentTimeMillis();
        LogUtils.logChat("添加Marker前:" + startTime);
        for (ValuationBean item : objects) {
            if (item == null) continue;
            HouseMapBean bean = new HouseMapBean();
            bean.setId(item.getId());
            bean.setLat(java.lang.Double.valueOf(item.getLat()));
            bean.setLng(java.lang.Double.valueOf(item.getLng()));
            if (TextUtils.equals(item.getType(), "sold")) {
                bean.setLabel(item.getSoldPrice());
                bean.setType("estimate_sold");
            } else if (TextUtils.equals(item.getType(), "rv")) {
                bean.setLabel(item.getRv());
                bean.setType("estimate_rv");
            } else {
                bean.setLabel(item.getAvm());
                bean.setType("estimate_avm");
            }
            list_estimate.add(bean);
            addMarker(MapBoxUtils.createMarkerOptions(bean, mMap), bean);
        }
        long endTime = System.currentTimeMillis();
        LogUtils.logChat("添加Marker后:" + endTime);
        LogUtils.logChat("用时:" + (endTime - startTime));
    }

    /**
     * Replaces sold markers; merged beans are all tagged SOLD before markers are made, so they are
     * filed into list_marker_sold.
     */
    public void addSoldMarker(HouseMapBean[] objectBean) {
        if (objectBean == null) return;
        clearSoldMarker();
        List<HouseMapBean> objects = MapBoxUtils.listMerge(objectBean);
        LogUtils.logChat("数据量:" + objectBean.length);
        for (HouseMapBean item : objects) {
            item.setType(MarkerType.SOLD);
            list_sold.add(item);
        }
        long startTime = System.currentTimeMillis();
        LogUtils.logChat("添加Marker前:" + startTime);
        for (HouseMapBean item : list_sold) {
            if (item == null) continue;
            addMarker(MapBoxUtils.createMarkerOptions(item, mMap), item);
        }
        long endTime = System.currentTimeMillis();
        LogUtils.logChat("添加Marker后:" + endTime);
        LogUtils.logChat("用时:" + (endTime - startTime));
    }

    /**
     * Places search-result markers without tracking them, since isList is false, so the category
     * clear methods do not remove them. A single school result loads that school's zone, falling
     * back to its own point; otherwise the camera fits all results with 20 px padding.
     */
    public void addSearchMarker(List<HouseMapBean> list) {
        if (list == null || list.isEmpty() || mMap == null) return;
        List<LatLng> latLngList = new ArrayList<>();
        for (HouseMapBean item : list) {
            if (item == null) continue;
            MarkerOptions markerOptions = MapBoxUtils.createMarkerOptions(item);
            addMarker(markerOptions, item, false);
            latLngList.add(markerOptions.getPosition());
        }
        HouseMapBean first = list.get(0);
        if (list.size() == 1 && TextUtils.equals(first.getType(), "school")) {
            loadSchoolData(first.getId(), true);
            return;
        }
        LatLng min = MapBoxUtils.getMixLatlng(latLngList);
        LatLng max = MapBoxUtils.getMaxLatlng(latLngList);
        if (min == null || max == null) return;
        LatLngBounds latLngBounds = LatLngBounds.from(max.getLatitude(),
                max.getLongitude(), min.getLatitude(), min.getLongitude());
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 20), 800, null);
    }

    private void addMarker(MarkerOptions markerOptions, HouseMapBean itemBean) {
        addMarker(markerOptions, itemBean, true);
    }

    /**
     * Adds one marker subject to the active area filter and files it by bean type. Draw mode with
     * a finished outline keeps only points inside the outline; otherwise a focused school with
     * zones keeps only points inside a zone; otherwise every marker is added. The marker is
     * tracked for later clearing only when isList is true and the type is one of the strings
     * listed below.
     */
    private void addMarker(MarkerOptions markerOptions, HouseMapBean itemBean, boolean isList) {
        if (markerOptions == null || mMap == null) return;
        // Shifts the point 0.00003 degrees north in place on the options' position, provided the
        // result stays strictly between -90 and 90; latitude 10.00000 becomes 10.00003, while
        // 89.99999 stays unchanged.
        double v = markerOptions.getPosition().getLatitude() + 0.00003;
        if (v < 90 && v > -90) markerOptions.getPosition().setLatitude(v);
        Marker marker = null;
        if (mapTouchView != null && mapTouchView.getIsDraw()
                && latLngs_mapTouch != null && !latLngs_mapTouch.isEmpty()) {
            if (markerOptions.getPosition() != null && MapBoxPointUtils
                    .isPointInPolygon(markerOptions.getPosition().getLatitude(),
                            markerOptions.getPosition().getLongitude(),
                            latLngs_mapTouch)) {
                marker = mMap.addMarker(markerOptions);
            }
        } else if (!TextUtils.isEmpty(clickSchoolId) && !list_polyline_school.isEmpty()) {
            for (Polygon polygon : list_polyline_school) {
                if (polygon == null) continue;
                if (markerOptions.getPosition() != null && MapBoxPointUtils
                        .isPointInPolygon(markerOptions.getPosition().getLatitude(),
                                markerOptions.getPosition().getLongitude(),
                                polygon.getPoints())) {
                    marker = mMap.addMarker(markerOptions);
                }
            }
        } else {
            marker = mMap.addMarker(markerOptions);
        }
        // A point filtered out leaves marker null, so its bean still sits in the bean list without
        // a marker; lookups go by id, not by index.
        if (marker == null) return;
        if (itemBean != null && !TextUtils.isEmpty(itemBean.getType()) && isList) {
            switch (itemBean.getType()) {
                case "school":
                    list_marker_school.add(marker);
                    break;
                case "sold":
                case "soldList":
                    list_marker_sold.add(marker);
                    break;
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
    }

    /**
     * Removes every listing marker and empties both listing lists, so getHouseBean finds nothing
     * until new data arrives.
     */
    private void clearHouseMarker() {
        if (list_marker == null || mMap == null) return;
        for (Marker item : list_marker) {
            if (item == null) continue;
            mMap.removeMarker(item);
        }
        list_marker.clear();
        list_house.clear();
    }

    private void clearSoldMarker() {
        if (list_marker_sold == null || list_sold == null || mMap == null) return;
        for (Marker item : list_marker_sold) {
            if (item == null) continue;
            mMap.removeMarker(item);
        }
        list_marker_sold.clear();
        list_sold.clear();
    }

    /**
     * Besides valuation markers and beans, this also removes property zones.
     */
    private void clearAvmMarker() {
        if (list_marker_estimate == null || list_estimate == null || mMap == null) return;
        for (Marker item : list_marker_estimate) {
            if (item == null) continue;
            mMap.removeMarker(item);
        }
        list_marker_estimate.clear();
        list_estimate.clear();

        clearPropertyScope();
    }

    private void clearSchoolMarker() {
        if (list_marker_school == null || list_school == null || mMap == null) return;
        for (Marker item : list_marker_school) {
            if (item == null) continue;
            mMap.removeMarker(item);
        }
        list_marker_school.clear();
        list_school.clear();
    }

    /**
     * Opens the searched property after valuation markers load, only in estimate mode with a
     * property-level first search entry. If a marker holds that property's id it is selected, its
     * estimate details load, and the search list is emptied so later refreshes do not reopen it;
     * if none does yet, the list is kept and the next load tries again.
     */
    private void selectValuation() {
        MainSearchBean searchBean = getSearchBean();
        if (!isEstimateSearch() || searchBean == null) return;
        if (searchBean.getList() == null || searchBean.getList().isEmpty()
                || searchBean.getList().get(0) == null) return;
        SearchAreaDb asi_search = searchBean.getList().get(0);
        if (!TextUtils.equals(asi_search.getLevel(), "property")) return;
        Marker marker = getEstimateMarker(asi_search.getAreaId());
        if (marker == null) return;
        mMap.selectMarker(marker);
        mapFragment.loadEstimateData(marker.getSnippet(), isEstimateSearch(), asi_search.getAreaId());
        searchBean.getList().clear();
    }

    /**
     * Removes school zone polygons from the map and forgets them; with the list empty addMarker
     * stops filtering by school zones.
     */
    private void clearSchoolScope() {
        for (Polygon item : list_polyline_school) {
            if (item == null) continue;
            item.remove();
        }
        list_polyline_school.clear();
    }

    /**
     * Removes the paged property's zone polygons and forgets them.
     */
    private void clearPropertyScope() {
        for (Polygon item : list_polyline_property) {
            if (item == null) continue;
            item.remove();
        }
        list_polyline_property.clear();
    }

    /**
     * Hides the child fragment's house panel; in estimate mode with schools off it also removes
     * the drawn outline. mapFragment must be set before this is called.
     */
    private void hideHouseView() {
        if (isEstimateSearch() && !isLoadSchool) clearPolyline();
        mapFragment.hideHouseView();
    }

    /**
     * Per-category loading flags read by the fetch methods and flipped by the buttons,
     * notifyLayoutState and refreshData.
     */
    private boolean isLoadSchool = false;
    private boolean isLoadValuation = false;
    private boolean isLoadSold = false;
    private boolean isLoadHouse = false;
    /**
     * Id of the focused school. While set, getSchoolData fetches nothing, the school button stays
     * usable at any zoom, and addMarker restricts markers to that school's zones.
     */
    private String clickSchoolId = null;

    // 按类型绘制范围：学校、房产，其它为手绘范围（复用同一个多边形）
    private void drawOval(List<LatLng> latLngList, String type) {
        // School and property zones add a new polygon on each call and are tracked in their lists;
        // any other type reuses the single freehand polygon, moving its points when it already
        // exists. All three use 25 percent alpha, blue for zones and green for the freehand area.
        if (latLngList == null || latLngList.isEmpty()) return;
        PolygonOptions polygonOptions;
        if (TextUtils.equals(type, "school")) {
            polygonOptions = new PolygonOptions();
            polygonOptions.alpha(0.25f);
            polygonOptions.fillColor(BaseApplication.getResColor(R.color.colorBlue));
            polygonOptions.strokeColor(BaseApplication.getResColor(R.color.colorBlue));
            for (LatLng item : latLngList) {
                if (item == null) continue;
                polygonOptions.add(item);
            }
            Polygon newPolyline = mMap.addPolygon(polygonOptions);
            list_polyline_school.add(newPolyline);
        } else if (TextUtils.equals(type, "property")) {
            polygonOptions = new PolygonOptions();
            polygonOptions.alpha(0.25f);
            polygonOptions.fillColor(BaseApplication.getResColor(R.color.colorBlue));
            polygonOptions.strokeColor(BaseApplication.getResColor(R.color.colorBlue));
            for (LatLng item : latLngList) {
                if (item == null) continue;
                polygonOptions.add(item);
            }
            Polygon newPolyline = mMap.addPolygon(polygonOptions);
            list_polyline_property.add(newPolyline);
        } else {
            if (polyline == null) {
                polygonOptions = new PolygonOptions();
                polygonOptions.alpha(0.25f);
                polygonOptions.fillColor(BaseApplication.getResColor(R.color.colorGreen));
                polygonOptions.strokeColor(BaseApplication.getResColor(R.color.colorGreen));
                for (LatLng item : latLngList) {
                    if (item == null) continue;
                    polygonOptions.add(item);
                }
                polyline = mMap.addPolygon(polygonOptions);
            } else {
                polyline.setPoints(latLngList);
            }
        }
    }

    /**
     * Removes the freehand polygon and forgets it, so the next drawOval builds a fresh one.
     */
    public void clearPolyline() {
        if (polyline == null) return;
        polyline.remove();
        polyline = null;
    }

    /**
     * The freehand area polygon; null when none is shown.
     */
    private Polygon polyline;
    /**
     * Each category pairs a marker list with a bean list. They are filled by the add methods and
     * emptied together by the clear methods, but they are not index-aligned, because addMarker can
     * skip a bean.
     */
    private List<Marker> list_marker = new ArrayList<>();
    private List<HouseMapBean> list_house = new ArrayList<>();

    private List<Marker> list_marker_school = new ArrayList<>();
    private List<HouseMapBean> list_school = new ArrayList<>();

    private List<Marker> list_marker_estimate = new ArrayList<>();
    private List<HouseMapBean> list_estimate = new ArrayList<>();

    private List<Marker> list_marker_sold = new ArrayList<>();
    private List<HouseMapBean> list_sold = new ArrayList<>();

    /**
     * Zone polygons for the focused school and for the paged property, emptied by clearSchoolScope
     * and clearPropertyScope.
     */
    private List<Polygon> list_polyline_school = new ArrayList<>();
    private List<Polygon> list_polyline_property = new ArrayList<>();

    /**
     * Last finished freehand outline; read only by addMarker while draw mode is on.
     */
    private List<LatLng> latLngs_mapTouch;

    @Override
    public void onCameraIdle() {
        // If reading the camera throws, the exception is logged and the refresh below still runs.
        try {
            // Camera moves smaller than `minCameraShift` (0.00005 degrees) in both latitude and longitude are
            // ignored. For example, a shift of 0.00002 in latitude and 0.00001 in longitude does
            // not refresh. `lastLatlng` changes only when a refresh actually runs, so a series of
            // small drifts is measured from the last refresh point.
            if (lastLatlng != null
                    && Math.abs(mMap.getCameraPosition().target.getLatitude() - lastLatlng.getLatitude()) < minCameraShift
                    && Math.abs(mMap.getCameraPosition().target.getLongitude() - lastLatlng.getLongitude()) < minCameraShift) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The storm water image follows the view before markers refresh, and lastLatlng is updated
        // only here, after a refresh has run.
        notifyStormWaterMap();
        refreshData();
        lastLatlng = mMap.getCameraPosition().target;
    }

    /**
     * Camera target at the last accepted idle; null until the first one, so the first idle always
     * refreshes.
     */
    private LatLng lastLatlng;

    /**
     * Any tap on empty map hides the house panel and consumes the click.
     */
    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        if (getView() == null) return true;
        if (mapFragment == null) return true;
        if (mMap == null) return true;
        hideHouseView();
        return true;
    }

    /**
     * Releases the application's icon generator after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().destroyIconGenerator();
    }
}
