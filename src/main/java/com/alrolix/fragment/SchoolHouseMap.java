/*
 * Shows house markers around a chosen school on a Mapbox map held by a child HouseMapFragment.
 * loadSchoolDetails copies the caller's filters into the shared request map and fetches the
 * school. setMapCenter then draws the school marker and its zone polygons and moves the camera,
 * but only once both the school and the map are ready, so whichever of onMapReady and the school
 * response arrives last does the drawing. Each camera idle reloads houses for the visible
 * rectangle through loadMapHouse, and setHouseMarker replaces the markers. Tapping a house marker
 * highlights it and opens its details in the child fragment; tapping the map closes them.
 */
package com.alrolix.fragment;

import android.text.TextUtils;
import android.view.View;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseMapBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.bean.SchoolCoordinateBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.utils.MapBoxUtils;
import com.alrolix.utils.OnMapBoxAndViewReadyListener;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class SchoolHouseMap extends BaseFragment implements
        OnMapBoxAndViewReadyListener.OnGlobalLayoutAndMapReadyListener,
        MapboxMap.OnCameraIdleListener,
        MapboxMap.OnMarkerClickListener {

    private SchoolBean schoolBean;
    //选择学校的地址
    private Marker marker_school;
    /**
     * Reused buffer passed to MapBoxUtils.getRect each time getRequestMap rebuilds the "rect"
     * parameter.
     */
    private StringBuilder rect = new StringBuilder();
    private MapboxMap mMap;
    /**
     * Child fragment that owns the map view and the house detail panel; set in initView and used
     * by every show or hide of details, so those calls need initView to have run first.
     */
    private HouseMapFragment houseMapFragment;
    /**
     * Set in onMapReady; setMapCenter and onCameraIdle do nothing until it is true.
     */
    private boolean isMapLoadSucceed = false;
    /**
     * Buffer for the comma-joined ids of the last house response, emptied at the start of each
     * setHouseMarker.
     */
    private StringBuilder houseIds = new StringBuilder();
    /**
     * Request parameters shared by every house query: filters copied in by loadSchoolDetails,
     * "rect" and "rIds" added by getRequestMap, and "schoolId" removed by the load-all button or
     * by setMapCenter when the zone has no corners. Whether "schoolId" is present decides if
     * loadMapHouse shows the load-all button.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * When false, the next camera idle skips its reload and sets this back to true.
     */
    private boolean isLoad = true;
    /**
     * Markers of the current house result, kept in step with list_school: setHouseMarker adds to
     * both only when a marker was actually created.
     */
    private List<Marker> list_marker = new ArrayList<>();
    /**
     * Beans behind the current markers, looked up by id in notifyMarkerIcon. It is cleared
     * whenever the markers are replaced.
     */
    private List<HouseMapBean> list_school = new ArrayList<>();
    /**
     * Comma-joined ids of the last house result, sent as "rIds" with the next query; reset to null
     * when a new school is loaded.
     */
    private String lastIds = null;
    /**
     * Snippet (house id) of the marker shown as selected, or null while no details are open;
     * notifyMarkerIcon compares each marker against it.
     */
    private String clickHouseIds = null;
    /**
     * Zone polygons currently drawn for the school, kept so clearSchoolScope can remove them
     * before a redraw.
     */
    private List<Polygon> list_polyline = new ArrayList<>();

    /**
     * Removes every drawn zone polygon from the map and forgets it; setMapCenter calls this before
     * drawing a school's zone so polygons from an earlier school do not pile up.
     */
    private void clearSchoolScope() {
        for (Polygon polygon : list_polyline) {
            if (polygon == null) continue;
            polygon.remove();
        }
        list_polyline.clear();
    }

    /**
     * Adds one filled polygon through the given points, in the school colour at 0.25 alpha, and
     * records it in list_polyline. A null or empty list draws nothing, and null points are skipped
     * rather than ending the outline.
     */
    private void drawOval(List<LatLng> latLngs) {
        if (latLngs != null && !latLngs.isEmpty()) {
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.strokeColor(BaseApplication.getResColor(R.color.colorBlueSchool));//边框颜色
            polygonOptions.alpha(0.25F);
            polygonOptions.fillColor(BaseApplication.getResColor(R.color.colorBlueSchool));//填充颜色
            for (LatLng latLng : latLngs) {
                if (latLng == null) continue;
                polygonOptions.add(latLng);
            }
            Polygon polygon = mMap.addPolygon(polygonOptions);
            list_polyline.add(polygon);
        }
    }

    /**
     * Finds the first bean in list_school whose id matches, or returns null. The list holds only
     * the beans behind the current markers.
     */
    private HouseMapBean getSchoolBean(String houseIds) {
        for (HouseMapBean schoolBean : list_school) {
            if (TextUtils.equals(schoolBean.getId(), houseIds)) {
                return schoolBean;
            }
        }
        return null;
    }

    /**
     * Reloads house markers for the current view: closes any open details, refreshes "rect" and
     * "rIds", shows the load-all button only while the query is still narrowed by "schoolId", and
     * shows the progress bar until the response. Both callbacks return early if the view is gone,
     * since the fragment may be detached by then.
     */
    private void loadMapHouse() {
        if (getView() == null) return;
        closeHouseDetails();
        getRequestMap();

        if (map.containsKey("schoolId")) {
            getView().findViewById(com.alrolix.house.R.id.houseMap_btn_loadAll).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(com.alrolix.house.R.id.houseMap_btn_loadAll).setVisibility(View.INVISIBLE);
        }
        getView().findViewById(com.alrolix.house.R.id.houseMap_layout_progressBar).setVisibility(View.VISIBLE);
        HouseApi.getInstance().houseOnMap(0, map, HouseMapBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String successJson, Headers headers, Object successList) {
                if (getView() == null) return;
                getView().findViewById(com.alrolix.house.R.id.houseMap_layout_progressBar).setVisibility(View.INVISIBLE);
                // An empty result still goes to setHouseMarker, so the previous markers are
                // removed.
                setHouseMarker((HouseMapBean[]) successList);
            }

            @Override
            public void HttpFail(int requestCode) {
                if (getView() == null) return;
                getView().findViewById(com.alrolix.house.R.id.houseMap_layout_progressBar).setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Redraws each house marker's icon: the marker whose snippet equals clickHouseIds gets the
     * selected icon, the rest the normal one. Markers whose bean is not in list_school, or whose
     * new icon is null, keep their current icon.
     */
    private void notifyMarkerIcon() {
        if (list_marker == null || list_marker.size() == 0) return;
        for (Marker marker : list_marker) {
            if (marker == null) continue;
            HouseMapBean schoolBean = getSchoolBean(marker.getSnippet());
            if (schoolBean == null) continue;
            Icon icon;
            if (TextUtils.equals(clickHouseIds, marker.getSnippet())) {
                icon = MapBoxUtils.createIcon(schoolBean, true);
            } else {
                icon = MapBoxUtils.createIcon(schoolBean);
            }
            if (icon != null) {
                marker.setIcon(icon);
            }
        }
    }

    /**
     * Called from both the school response and onMapReady; only the later of the two passes all
     * four guards, so the school is drawn once both are ready.
     */
    private void setMapCenter() {
        if (schoolBean == null) return;
        if (mMap == null) return;
        if (!isMapLoadSucceed) return;
        if (getView() == null) return;
        getView().findViewById(com.alrolix.house.R.id.houseMap_layout_progressBar).setVisibility(View.INVISIBLE);
        setSchoolMarker();
        clearSchoolScope();
        List<LatLng> latLngs_total = new ArrayList<>();
        // Each inner list is one ring of the school zone and becomes its own polygon, while every
        // point also goes into latLngs_total so the camera can frame the whole zone.
        for (List<SchoolCoordinateBean> coordinates : schoolBean.getCoordinates()) {
            if (coordinates == null) continue;
            List<LatLng> latLngs_sub = new ArrayList<>();
            for (SchoolCoordinateBean coordinate : coordinates) {
                LatLng latLng = new LatLng(coordinate.getLat(), coordinate.getLng());
                latLngs_sub.add(latLng);
                latLngs_total.add(latLng);
            }
            drawOval(latLngs_sub);
        }
        LatLng latLngMin = MapBoxUtils.getMixLatlng(latLngs_total);
        LatLng latLngMax = MapBoxUtils.getMaxLatlng(latLngs_total);

        // Frames the zone with 20 pixels of padding over 800 ms. If either corner from MapBoxUtils
        // is null, the query stops filtering by "schoolId" and the camera instead zooms to 14 on
        // the school's own point, only when both its lat and lng strings are non-empty.
        if (latLngMin != null && latLngMax != null) {
            LatLngBounds latLngBounds = LatLngBounds.from(latLngMax.getLatitude(), latLngMax.getLongitude()
                    , latLngMin.getLatitude(), latLngMin.getLongitude());
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 20), 800, null);
        } else {
            map.remove("schoolId");
            if (!TextUtils.isEmpty(schoolBean.getLat()) && !TextUtils.isEmpty(schoolBean.getLng())) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(schoolBean.getLat()), Double.valueOf(schoolBean.getLng())), 14.0));
            }
        }
    }

    /**
     * Replaces the school marker with a new one titled "school", which onMarkerClick does not
     * open. The snippet holds the school id, and the position is set only when both lat and lng
     * are non-empty. Relies on setMapCenter having checked schoolBean and mMap.
     */
    private void setSchoolMarker() {
        if (marker_school != null) {
            marker_school.remove();
            marker_school = null;
        }
        if (marker_school == null) {
            final MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.title("school");
            markerOptions.snippet(schoolBean.getId());
            markerOptions.icon(MapBoxUtils.createSchoolIcon(schoolBean, false));
            if (!TextUtils.isEmpty(schoolBean.getLat()) && !TextUtils.isEmpty(schoolBean.getLng())) {
                markerOptions.position(new LatLng(Double.valueOf(schoolBean.getLat()), Double.valueOf(schoolBean.getLng())));
            }
            marker_school = mMap.addMarker(markerOptions);
        }
    }

    /**
     * Closes the previous details first, then records the new selection and asks the child
     * fragment to load that house, so notifyMarkerIcon highlights exactly this marker.
     */
    private void showHouseDetails(String houseIds) {
        closeHouseDetails();
        clickHouseIds = houseIds;
        houseMapFragment.loadHouseData(houseIds, "1");
        notifyMarkerIcon();
    }

    @Override
    protected void setListeners() {
        // Drops the school filter and reloads, so the query covers all houses in the visible
        // rectangle; loadMapHouse then hides this button because "schoolId" is gone.
        getView().findViewById(com.alrolix.house.R.id.houseMap_btn_loadAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.remove("schoolId");
                loadMapHouse();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.fragment_school_house_map;
    }

    @Override
    protected void initView() {
        // The child map fragment is looked up from the layout and handed to
        // OnMapBoxAndViewReadyListener with this fragment as its
        // OnGlobalLayoutAndMapReadyListener, which is how onMapReady gets the map.
        houseMapFragment = (HouseMapFragment) getChildFragmentManager().findFragmentById(com.alrolix.house.R.id.school_house_map_fragment);
        new OnMapBoxAndViewReadyListener(houseMapFragment, this);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Clears the selection, hides the house panel and resets marker icons to normal; runs before
     * each reload and on any tap on the map.
     */
    public void closeHouseDetails() {
        clickHouseIds = null;
        houseMapFragment.hideHouseView();
        notifyMarkerIcon();
    }

    /**
     * Updates and returns the shared request map; "rIds" is put only when lastIds is non-empty.
     */
    public Map<String, String> getRequestMap() {
        map.put("rect", MapBoxUtils.getRect(rect, mMap));
        if (!TextUtils.isEmpty(lastIds)) {
            map.put("rIds", lastIds);
        }
        return map;
    }

    /**
     * Starts showing a school: given filters replace the request map (a null map keeps the current
     * one), lastIds is reset so the next house query sends no earlier ids, and the school details
     * request follows. The response only stores the school and calls setMapCenter, which draws
     * once the map is ready.
     */
    public void loadSchoolDetails(Map<String, String> map, String schoolId) {
        if (getView() == null) return;
        lastIds = null;
        if (map != null) {
            this.map.clear();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                this.map.put(entry.getKey(), entry.getValue());
            }
        }

        getView().findViewById(com.alrolix.house.R.id.houseMap_layout_progressBar).setVisibility(View.VISIBLE);
        HouseApi.getInstance().schoolDetails(0, schoolId, SchoolBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String successJson, Headers headers, Object successList) {
                schoolBean = (SchoolBean) successList;
                setMapCenter();
            }

            @Override
            public void HttpFail(int requestCode) {
                if (getView() == null) return;
                getView().findViewById(com.alrolix.house.R.id.houseMap_layout_progressBar).setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onCameraIdle() {
        if (!isMapLoadSucceed) return;
        if (isLoad) {
            loadMapHouse();
        } else {
            isLoad = true;
        }
    }

    @Override
    public void onMapReady(final MapboxMap mapboxMap) {
        mMap = mapboxMap;
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setLogoEnabled(false);
        mMap.getUiSettings().setAttributionEnabled(false);
        mMap.addOnCameraIdleListener(this);
        mMap.setOnMarkerClickListener(this);
        // A tap on the map closes any open house details; returning true consumes the tap.
        mMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
            @Override
            public boolean onMapClick(LatLng point) {
                closeHouseDetails();
                return true;
            }
        });

        // Set before setMapCenter so that call passes its guard if the school has already arrived.
        isMapLoadSucceed = true;
        setMapCenter();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker == null) return true;
        setVisibility(com.alrolix.house.R.id.houseMap_layout_progressBar, View.GONE);
        cancelHttpRequest();
        if (TextUtils.equals(marker.getTitle(), "house") || TextUtils.equals(marker.getTitle(), "houseList")) {
            showHouseDetails(marker.getSnippet());
        }
        return true;
    }

    /**
     * A null array keeps the current markers; any other array, even an empty one, replaces them.
     * For beans with ids "a", "b", "c", lastIds becomes "a,b,c". Markers are built from
     * MapBoxUtils.listMerge of the beans, and a bean joins list_school only when its marker was
     * created, so both lists stay aligned.
     */
    public void setHouseMarker(HouseMapBean[] houseMapBeans) {
        if (houseMapBeans == null) return;
        for (Marker marker : list_marker) {
            if (marker != null) {
                marker.remove();
            }
        }
        list_marker.clear();
        list_school.clear();

        houseIds.setLength(0);
        for (HouseMapBean houseMapBean : houseMapBeans) {
            if (houseIds.length() == 0) {
                houseIds.append(houseMapBean.getId());
            } else {
                houseIds.append(",").append(houseMapBean.getId());
            }
        }
        setLastHouseIds(houseIds.toString());

        List<HouseMapBean> houseMapBeans_new = MapBoxUtils.listMerge(houseMapBeans);
        for (HouseMapBean houseMapBean : houseMapBeans_new) {
            MarkerOptions markerOptions = MapBoxUtils.createMarkerOptions(houseMapBean);
            if (markerOptions == null) continue;
            Marker marker = null;
            if (mMap == null) continue;
            marker = mMap.addMarker(markerOptions);
            if (marker == null) continue;
            list_school.add(houseMapBean);
            list_marker.add(marker);
        }
    }

    public void setLastHouseIds(String lastHouseIds) {
        this.lastIds = lastHouseIds;
    }
}
