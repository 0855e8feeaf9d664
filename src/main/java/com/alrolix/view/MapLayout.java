/*
 * Shows the search's houses on a map and reloads them whenever the camera stops moving. Each load
 * reports the viewport to the hosting HouseListNew, takes its request parameters, and calls
 * HouseApi.houseOnMap with this view as the HttpListener. HttpSucceed then replaces the house
 * markers, and a marker tap opens the single-house or house-list popup. Camera moves and the
 * location marker asked for before onMapReady are held in pendingCenter and pendingLocation and
 * applied once the map arrives.
 */
package com.alrolix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alrolix.activity.house.HouseListNew;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseMapBean;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.dialog.PopMapHouseDetails;
import com.alrolix.dialog.PopMapHouseList;
import com.alrolix.utils.MapBoxUtils;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * The map mode of HouseListNew: a map of the search's houses (house-on-map) that reloads when the
 * camera stops, reports the viewport to the list (updateMapArea), and opens the house or
 * house-list popup from a marker. The map view follows the host's lifecycle. Written by h8b from
 * its caller, after HouseMap and SchoolHouseMap.
 */
public class MapLayout extends FrameLayout implements OnMapReadyCallback, MapboxMap.OnCameraIdleListener,
        MapboxMap.OnMarkerClickListener, HttpListener {
    private final MapView mapView;
    private MapboxMap mMap;
    /**
     * A single builder kept for the view's life and passed to MapBoxUtils.getRect on every load.
     */
    private final StringBuilder rect = new StringBuilder();
    /**
     * Holds only the house markers from the last response, so clearMap can remove them without
     * touching locationMarker.
     */
    private final List<Marker> markers = new ArrayList<>();
    private Marker locationMarker;
    /**
     * Set while the map is not ready yet; onMapReady applies them and showLocation or moveTo
     * clears them.
     */
    private LatLng pendingLocation;
    private CameraTarget pendingCenter;
    /**
     * When not empty, it is sent as the "rIds" request parameter with every load.
     */
    private String lastIds;
    /**
     * True only until the first loadData reaches the host, so updateMapArea can tell the first
     * viewport from later ones.
     */
    private boolean isFirst = true;
    private PopMapHouseList popMapHouseList;
    private PopMapHouseDetails popHouseDetails;

    /** Where to move the camera once the map is ready: a point with zoom, or areas to fit. */
    private static class CameraTarget {
        LatLng latLng;
        float zoom;
        List<SearchAreaDb> areas;
    }

    public MapLayout(Context context) {
        this(context, null);
    }

    public MapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        // Index 0 keeps the map below any children added later, such as those from XML.
        addView(mapView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The MapView is created here with no saved state; the later lifecycle calls come from the
        // observer below.
        mapView.onCreate(null);
        mapView.getMapAsync(this);
        // Only a LifecycleOwner context gets start, resume, pause, stop and destroy forwarded to
        // the MapView.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_START) mapView.onStart();
                else if (event == Lifecycle.Event.ON_RESUME) mapView.onResume();
                else if (event == Lifecycle.Event.ON_PAUSE) mapView.onPause();
                else if (event == Lifecycle.Event.ON_STOP) mapView.onStop();
                else if (event == Lifecycle.Event.ON_DESTROY) mapView.onDestroy();
            });
        }
    }

    /**
     * Null when the view sits in any other screen; loadData, setProgress and onMarkerClick then do
     * nothing.
     */
    private HouseListNew host() {
        return getContext() instanceof HouseListNew ? (HouseListNew) getContext() : null;
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        mMap = mapboxMap;
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setLogoEnabled(false);
        mMap.setStyle(Style.MAPBOX_STREETS);
        // Starts on the app's region at zoom 10; a pending target queued before the map was ready
        // overrides this right after.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(BaseApplication.getRegionLat(), BaseApplication.getRegionLng()), 10));
        mMap.addOnCameraIdleListener(this);
        mMap.setOnMarkerClickListener(this);
        if (pendingCenter != null) moveTo(pendingCenter);
        if (pendingLocation != null) showLocation();
    }

    public void setCenter(double lat, double lng, float zoom) {
        CameraTarget target = new CameraTarget();
        target.latLng = new LatLng(lat, lng);
        target.zoom = zoom;
        moveTo(target);
    }

    /** Fits the camera to the areas' centres; without any centre it stays where it is. */
    public void setCenter(List<SearchAreaDb> list) {
        CameraTarget target = new CameraTarget();
        target.areas = list == null ? new ArrayList<>() : new ArrayList<>(list);
        moveTo(target);
    }

    private void moveTo(CameraTarget target) {
        if (mMap == null) {
            pendingCenter = target;
            return;
        }
        // Cleared before moving, so a later onMapReady does not replay a target that has already
        // been applied.
        pendingCenter = null;
        if (target.latLng != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target.latLng, target.zoom));
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (SearchAreaDb area : target.areas) {
            try {
                // An area whose lat or lng is null or not a number throws here and is skipped.
                points.add(new LatLng(Double.parseDouble(area.getLat()), Double.parseDouble(area.getLng())));
            } catch (Exception ignored) {
                // an area without a centre is left out
            }
        }
        // For example, one centre gives zoom 13 on it, and three centres give bounds around all of
        // them with 50 px padding.
        if (points.size() == 1) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 13));
        } else if (points.size() > 1) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    new LatLngBounds.Builder().includes(points).build(), 50));
        } else {
            // With no usable centre the camera does not move, so no idle event would follow;
            // calling onCameraIdle still loads the current viewport.
            onCameraIdle();
        }
    }

    /** Centres on the device position at zoom 14 and marks it. */
    public void setCurrentLocation(Double lat, Double lng) {
        if (lat == null || lng == null) return;
        // setCenter runs first, so while the map is not ready both the target and the marker wait
        // for onMapReady.
        setCenter(lat, lng, 14);
        pendingLocation = new LatLng(lat, lng);
        if (mMap == null) return;
        showLocation();
    }

    private void showLocation() {
        if (locationMarker != null) locationMarker.remove();
        locationMarker = mMap.addMarker(new MarkerOptions().position(pendingLocation)
                .icon(IconFactory.getInstance(BaseApplication.getInstance())
                        .fromResource(com.nzme.uikit.R.mipmap.icon_current_location_marker)));
        pendingLocation = null;
    }

    public void setLastHouseIds(String lastHouseIds) {
        lastIds = lastHouseIds;
    }

    @Override
    public void onCameraIdle() {
        // A hidden map, such as when the list mode is showing, makes no requests.
        if (getVisibility() != View.VISIBLE) return;
        loadData();
    }

    /** Reports the viewport to the list screen and loads the houses inside it. */
    public void loadData() {
        HouseListNew host = host();
        if (mMap == null || host == null) return;
        // The camera zoom is rounded to a whole number, so 12.6 is sent as "13".
        String zoom = String.valueOf(Math.round(mMap.getCameraPosition().zoom));
        LatLng target = mMap.getCameraPosition().target;
        host.updateMapArea(String.valueOf(target.getLatitude()), String.valueOf(target.getLongitude()),
                zoom, MapBoxUtils.getRect(rect, mMap), isFirst);
        isFirst = false;
        // getRequestMap(true) supplies the search filters; rIds is added to that map.
        Map<String, String> map = host.getRequestMap(true);
        if (!TextUtils.isEmpty(lastIds)) map.put("rIds", lastIds);
        setProgress(View.VISIBLE);
        // Path 0 comes back in HttpSucceed or HttpFail, which both hide the progress bar again.
        HouseApi.getInstance().houseOnMap(0, map, HouseMapBean[].class, this);
    }

    private void setProgress(int visibility) {
        HouseListNew host = host();
        View progress = host == null ? null : host.findViewById(com.alrolix.house.R.id.houseMap_layout_progressBar);
        if (progress != null) progress.setVisibility(visibility);
    }

    @Override
    public <T> void HttpSucceed(int path, String message, Headers headers, T bean) {
        setProgress(View.INVISIBLE);
        // A response that arrives before the map is ready, or after the view was hidden, only
        // hides the progress bar and keeps the old markers.
        if (mMap == null || getVisibility() != View.VISIBLE) return;
        clearMap();
        // Markers for which createMarkerOptions gives null are left out, so markers can end up
        // shorter than the merged list.
        for (HouseMapBean item : MapBoxUtils.listMerge((HouseMapBean[]) bean)) {
            MarkerOptions options = MapBoxUtils.createMarkerOptions(item);
            if (options != null) markers.add(mMap.addMarker(options));
        }
    }

    @Override
    public void HttpFail(int path) {
        setProgress(View.INVISIBLE);
    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        HouseListNew host = host();
        // Markers with no title, such as the location marker, return false and get the map's
        // default handling.
        if (host == null || marker.getTitle() == null) return false;
        View anchor = host.findViewById(com.alrolix.house.R.id.houseMap_btn_myLocation);
        // Opening one popup closes the other, and each popup is created once and reused; the
        // snippet is passed to it as its data.
        if (marker.getTitle().equals("house")) {
            closeHouseList();
            if (popHouseDetails == null) popHouseDetails = new PopMapHouseDetails(host);
            popHouseDetails.showPopupWindow(anchor, marker.getSnippet());
            return true;
        } else if (marker.getTitle().equals("houseList")) {
            closeHouseDetails();
            if (popMapHouseList == null) popMapHouseList = new PopMapHouseList(host);
            popMapHouseList.showPopupWindow(anchor, marker.getSnippet());
            return true;
        }
        return false;
    }

    public void closeHouseList() {
        if (popMapHouseList != null && popMapHouseList.isShowing()) popMapHouseList.dismiss();
    }

    public void closeHouseDetails() {
        if (popHouseDetails != null && popHouseDetails.isShowing()) popHouseDetails.dismiss();
    }

    /** Removes the house markers (the location marker stays). */
    public void clearMap() {
        for (Marker marker : markers) {
            if (marker != null) marker.remove();
        }
        markers.clear();
    }
}
