/*
 * Shows housing projects as markers on a Mapbox map and refetches them from the server each time
 * the camera comes to rest, replacing every marker with the new result. initView reads the intent
 * extras and asks for the map asynchronously. onMapReady then stores mMap, places the camera and
 * registers the idle, marker-click, info-window and map-click handlers, so mMap is null before it
 * runs. A marker click is routed by its title: house and houseList markers pan the map and open a
 * popup, and other titles zoom in. The isLoad flag is shared by the click handlers, the popups and
 * onCameraIdle so that a camera move made for a popup skips one refetch.
 */
package com.alrolix.activity.house;

import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseMapBean;
import com.alrolix.baseutils.listener.AlrolixLocationListener;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.PopMapHouseDetails;
import com.alrolix.dialog.PopMapHouseList;
import com.alrolix.house.R;
import com.alrolix.utils.MapBoxUtils;
import com.alrolix.utils.MapUtils;
import com.alrolix.utils.SystemBarTintManager;
import com.alrolix.view.LocationHelper;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class HouseMapProject extends BaseActivity implements HttpListener, OnMapReadyCallback, MapboxMap.OnCameraIdleListener, MapboxMap.OnMarkerClickListener, View.OnClickListener {
    private MapboxMap mMap;
    /**
     * Reusable buffer handed to MapBoxUtils.getRect on every fetch.
     */
    private StringBuilder rect = new StringBuilder();
    private TextView tag_load;
    private ImageView btn_mapDraw;
    private PopMapHouseDetails popHouseDetails;
    private PopMapHouseList popMapHouseList;
    /**
     * Markers currently on the map; each successful response removes all of them before adding the
     * new ones.
     */
    private List<Marker> list_marker = new ArrayList<>();
    /**
     * When false, the next onCameraIdle skips the fetch and sets this back to true, so exactly one
     * idle event is ignored.
     */
    private boolean isLoad = true;
    /**
     * Inflated once on first use and returned for every house or houseList marker.
     */
    private View infoWindow;
    /**
     * String extras parsed in onMapReady; they are used only when all three are present.
     */
    private String searchLat;
    private String searchLng;
    private String searchZoom;
    /**
     * Set only when the "location" extra equals "1"; a location lookup then starts once the map is
     * ready.
     */
    private boolean isLocation = false;
    private int screenHeight;
    private int screenWidth;
    private int bannerHeight = 0;
    private LocationHelper helper = new LocationHelper();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_housemapproject;
    }

    @Override
    protected void initView() {
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        SystemBarTintManager.SystemBarConfig config = mTintManager.getConfig();
        // Action bar height, subtracted from the screen height when onMarkerClick computes where a
        // marker must sit above a popup.
        bannerHeight = config.getActionBarHeight();
        tag_load = (TextView) findViewById(R.id.houseMap_tag_load);
        btn_mapDraw = (ImageView) findViewById(R.id.houseMap_btn_mapDraw);
        // The null check comes first because equals is called on the extra's value.
        if (getIntent().getStringExtra("location") != null && getIntent().getStringExtra("location").equals("1")) {
            isLocation = true;
        }
        screenHeight = ScreenUtil.getScreenHeight();
        screenWidth = ScreenUtil.getScreenWidth();
        searchLat = getIntent().getStringExtra("lat");
        searchLng = getIntent().getStringExtra("lng");
        searchZoom = getIntent().getStringExtra("zoom");
        // getMapAsync calls onMapReady later, and that is where mMap is assigned and the listeners
        // that use it are registered.
        SupportMapFragment extracted = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.houseMap_map));
        extracted.getMapAsync(this);
        btn_mapDraw.setOnClickListener(this);
        findViewById(R.id.houseMap_btn_myLocation).setOnClickListener(this);
    }

    @Override
    public void onCameraIdle() {
        if (isLoad) {
            getData();
        } else {
            isLoad = true;
        }
        // The zoom is rounded first: 13.6 rounds to 14 and shows the button, while 13.4 hides it.
        if (Math.round(mMap.getCameraPosition().zoom) >= 14) {
            btn_mapDraw.setVisibility(View.VISIBLE);
        } else {
            btn_mapDraw.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.houseMap_btn_myLocation) {
            // The loading indicator is dismissed in the location listener's fail or succeed
            // callback.
            showLoading();
            helper.start();
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initParams() {
        // The helper is added as a lifecycle observer here, but it starts only on the location
        // button or from onMapReady when isLocation is set.
        getLifecycle().addObserver(helper);
        helper.setLocationListener(new AlrolixLocationListener() {
            @Override
            public void fail() {
                dismissLoading();
                new AlertDialog.Builder(HouseMapProject.this).setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.tips_location_Error))
                        .setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.tips_locationContent_Error))
                        .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm), null).show();
            }

            @Override
            public void succeed(@NotNull Double location1, @NotNull Double location2) {
                dismissLoading();
                // location1 is used as latitude and location2 as longitude; a fix outside New
                // Zealand only shows a toast.
                if (MapUtils.inNewZealand(location1, location2)) {
                    // A lookup started from the button can finish before onMapReady has assigned
                    // mMap.
                    if (mMap != null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location1, location2), 14.0));
                    }
                } else {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_newZealand_Error);
                }
            }
        });
    }

    /**
     * Request code 0 is the code that HttpSucceed and HttpFail check; the zoom is sent as a
     * rounded integer.
     */
    private void getData() {
        tag_load.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("rect", MapBoxUtils.getRect(rect, mMap));
        map.put("zoom", String.valueOf(Math.round(mMap.getCameraPosition().zoom)));
        map.put("isProject", "1");
        HouseApi.getInstance().houseOnMap(0, map, HouseMapBean[].class, this);
    }

    private View getInfoWindowContents() {
        if (infoWindow == null) {
            infoWindow = getLayoutInflater().inflate(R.layout.item_map_infowindow_house, null);
        }
        return infoWindow;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // At zoom 14 or more, the pan that follows fires onCameraIdle; clearing isLoad stops that
        // idle from refetching, since HttpSucceed would close the popup that was just opened.
        if (mMap.getCameraPosition().zoom >= 14.0) {
            isLoad = false;
        }
        tag_load.setVisibility(View.INVISIBLE);
        // Drops any fetch still in flight so its response cannot replace the markers and close the
        // popup.
        cancelHttpRequest();
        if (marker.getTitle().equals("house")) {
            // Shift the camera so the marker stays visible above the popup
            PointF markerBottom = new PointF(0, screenHeight - (screenWidth * 23 / 36) - bannerHeight - screenWidth / 15);
            LatLng latLng = mMap.getProjection().fromScreenLocation(markerBottom);
            LatLng mLatLng = marker.getPosition();
            // Moving the camera target south by latSub brings the marker's latitude up to the
            // target point; this relies on rotation and tilt being disabled in onMapReady.
            double latSub = latLng.getLatitude() - mLatLng.getLatitude();

            LatLng latLng2 = new LatLng(mMap.getCameraPosition().target.getLatitude() - latSub, mMap.getCameraPosition().target.getLongitude());
            // The map pans only when the marker lies south of the target point, that is, below it
            // on screen. Otherwise the popup opens at once and isLoad is reset, because no camera
            // move and so no idle event follows.
            if (new BigDecimal(marker.getPosition().getLatitude()).compareTo(new BigDecimal(latLng.getLatitude())) < 0) {
                mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng2),
                        300, new MapboxMap.CancelableCallback() {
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
                isLoad = true;
            }
            // The offset is set before selectMarker opens the info window built by
            // getInfoWindowContents.
            marker.setTopOffsetPixels(-ScreenUtil.getPxByDp(2));
            mMap.selectMarker(marker);
        } else if (marker.getTitle().equals("houseList")) {
            // The houseList popup is a full screen width tall; with the same numbers: 1920 - 168 -
            // 1080 - 72 = 600.
            PointF markerBottom = new PointF(0, screenHeight - bannerHeight - screenWidth - screenWidth / 15);
            LatLng latLng = mMap.getProjection().fromScreenLocation(markerBottom);
            LatLng mLatLng = marker.getPosition();
            double latSub = latLng.getLatitude() - mLatLng.getLatitude();
            LatLng latLng2 = new LatLng(mMap.getCameraPosition().target.getLatitude() - latSub, mMap.getCameraPosition().target.getLongitude());
            if (new BigDecimal(marker.getPosition().getLatitude()).compareTo(new BigDecimal(latLng.getLatitude())) < 0) {
                mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng2), 500, new MapboxMap.CancelableCallback() {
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
            // Zoom levels by title: region goes to 10, district to 12, suburbList to 13, and any
            // other title to 14.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 10), 500, null);
        } else if (marker.getTitle().equals("district")) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 12), 500, null);
        } else if (marker.getTitle().equals("suburbList")) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 13), 500, null);
        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 14), 500, null);
        }
        // Returning true consumes the click, so the map does not apply its default marker
        // handling.
        return true;
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        mMap = mapboxMap;
        // Rotation and tilt are disabled so that latitude differences line up with vertical screen
        // distance in onMarkerClick.
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setLogoEnabled(false);
        mMap.setStyle(new Style.Builder().fromUri("mapbox://styles/example-account/example-style-id"));
        if (searchLat != null && searchLng != null && searchZoom != null) {
            // searchZoom is parsed with Integer.valueOf, so it must be a whole-number string.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(searchLat), Double.valueOf(searchLng)), Integer.valueOf(searchZoom)));
        } else {
            // Without all three extras, the camera opens on the application's region centre at
            // zoom 10.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(BaseApplication.getRegionLat(), BaseApplication.getRegionLng()), 10));
        }
        mMap.addOnCameraIdleListener(this);
        mMap.setOnMarkerClickListener(this);
        if (isLocation) {
            helper.start();
        }

        mMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null means markers with any other title show no info window.
                if (marker == null || (!marker.getTitle().equals("house") && !marker.getTitle().equals("houseList"))) {
                    return null;
                }
                return getInfoWindowContents();
            }
        });

        mMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
            @Override
            public boolean onMapClick(LatLng point) {
                // Tapping the map anywhere closes both popups.
                closeHouseDetails();
                closeHouseList();
                return true;
            }
        });
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String resultJson, Headers headers, T resultList) {
        if (requestCode == 0) {
            // The response is merged, regrouped for the current zoom, and turned into marker
            // options; null options are skipped.
            List<HouseMapBean> mList = MapBoxUtils.listMerge((HouseMapBean[]) resultList);
            for (Marker marker : list_marker) {
                if (marker != null) {
                    marker.remove();
                }
            }
            list_marker.clear();
            mList = MapBoxUtils.listAggregation(mMap, mList);
            for (MarkerOptions markerOptions : MapBoxUtils.createMarkerList(mMap, mList)) {
                if (markerOptions != null) {
                    list_marker.add(mMap.addMarker(markerOptions));
                }
            }
            // The popups are closed because the markers they came from have just been replaced.
            closeHouseList();
            closeHouseDetails();
            tag_load.setVisibility(View.INVISIBLE);
        }
        // The loading dialog is dismissed for every request code, not only 0.
        dismissLoading();
    }

    @Override
    public void HttpFail(int requestCode) {
        if (requestCode == 0) tag_load.setVisibility(View.INVISIBLE);
        dismissLoading();
    }

    private void showHouseList(String markerSnippet) {
        // The two popups are mutually exclusive: each one closes the other. Each is created once,
        // reused, anchored to the location button and passed the marker's snippet.
        isLoad = false;
        closeHouseDetails();
        if (popMapHouseList == null)
            popMapHouseList = new PopMapHouseList(this);
        popMapHouseList.showPopupWindow(findViewById(R.id.houseMap_btn_myLocation), markerSnippet);
    }

    private void showHouseDetails(String markerSnippet) {
        // Set again here because the animated path reaches this method only after the camera has
        // moved.
        isLoad = false;
        closeHouseList();
        if (popHouseDetails == null)
            popHouseDetails = new PopMapHouseDetails(this);
        popHouseDetails.showPopupWindow(findViewById(R.id.houseMap_btn_myLocation), markerSnippet);

    }

    private void closeHouseList() {
        if (popMapHouseList != null) popMapHouseList.dismiss();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = com.nzme.uikit.R.string.home_project;
        return config;
    }

    private void closeHouseDetails() {
        if (popHouseDetails != null) popHouseDetails.dismiss();
    }


}
