/*
 * Shows the recent sold records near one house as a paged list with pull-to-refresh and load-more,
 * and can swap that list for a Mapbox map of nearby sold properties. loadData reads the
 * newInstance arguments, builds the adapter over the shared list and triggers the refresh
 * listener; the refresh and load-more callbacks then fill list and keep page in step. The toggle
 * button calls initMap, which adds a HouseMapFragment whose ready callback stores mMap; from then
 * on, each time the camera comes to rest the pending request is cancelled and markers are reloaded
 * through loadMapData and setMapData. initView must run before setListeners and loadData, since
 * both use the views it looks up.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.adapter.TradingRecordAdapter;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.BargainListBean;
import com.alrolix.baseutils.bean.BargainMapBean;
import com.alrolix.baseutils.bean.HouseMapBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.recyclerview.LoadMoreUtils;
import com.alrolix.utils.MapBoxUtils;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class HouseDetailsDataSold extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, OnMapReadyCallback {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    /**
     * Zero-based page index of the sold list: refresh sets it to 0, load-more raises it before
     * requesting, and a failed load-more lowers it again.
     */
    private int page;
    private TradingRecordAdapter adapter;
    /**
     * Backing list shared with the adapter; refresh clears and refills it, load-more appends to
     * it, and item clicks index it by adapter position.
     */
    private List<BargainListBean> list = new ArrayList<>();
    private String houseId;
    /**
     * Coordinates are kept as strings; loadData treats empty or "0" as absent, and initMap parses
     * them to centre the map camera.
     */
    private String lat;
    private String lng;
    /**
     * Null until onMapReady runs; loadMapData and setMapData do nothing while it is null.
     */
    private MapboxMap mMap;
    private HouseMapFragment mapFragment;

    /**
     * Empty values are not stored, so loadData reads them back as null and its TextUtils.isEmpty
     * checks cover both cases.
     */
    public static HouseDetailsDataSold newInstance(String houseId, String lat, String lng) {
        HouseDetailsDataSold instance = new HouseDetailsDataSold();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(houseId)) bundle.putString("houseId", houseId);
        if (!TextUtils.isEmpty(lat)) bundle.putString("lat", lat);
        if (!TextUtils.isEmpty(lng)) bundle.putString("lng", lng);
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_house_details_data_sold;
    }

    @Override
    protected void setListeners() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        // Toggles between list and map; the guards skip the click if the fragment view, the list
        // or the map container is missing.
        setOnClickListener(R.id.house_details_data_sold_btn, v -> {
            if (getView() == null) return;
            if (recyclerView == null) return;
            if (getView().findViewById(R.id.house_details_data_sold_map) == null) return;
            // List showing: build the map if needed, hide the list, and switch the button's label
            // and icon to the list version.
            if (recyclerView.getVisibility() == View.VISIBLE) {
                initMap();
                recyclerView.setVisibility(View.INVISIBLE);
                setVisibility(R.id.house_details_data_sold_map, View.VISIBLE);
                setText(R.id.house_details_data_sold_btn, com.nzme.uikit.R.string.houseDetails_sold_list);
                setTextDrawableLeft(R.id.house_details_data_sold_btn, com.nzme.uikit.R.mipmap.icon_house_details_sold_list);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                setVisibility(R.id.house_details_data_sold_map, View.INVISIBLE);
                setText(R.id.house_details_data_sold_btn, com.nzme.uikit.R.string.houseDetails_sold_map);
                setTextDrawableLeft(R.id.house_details_data_sold_btn, com.nzme.uikit.R.mipmap.icon_house_details_sold_map);
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the details screen with the clicked record's id and property id and the
                // fixed type id "-99", the same value setMapData stamps on map items.
                HouseDetails.start(getActivity(),
                        list.get(position).getId(), "-99",
                        list.get(position).getProperty_id());
            }
        });
        // Loads page 0 and replaces the list contents.
        refreshLayout.setOnRefreshListener(() -> {
            page = 0;
            HouseApi.getInstance()
                    .recentSoldList(0, houseId, page, BargainListBean[].class, new HttpListener() {
                        @Override
                        public void HttpFail(int what) {
                            // The fragment's view may be gone by the time the response arrives;
                            // views are not touched then.
                            if (getView() == null) return;
                            refreshLayout.setRefreshing(false);
                            // The empty view is enabled only once a response arrives, so
                            // loadData's isUseEmpty(false) keeps the no-data layout hidden during
                            // the first load; after a failure an empty list shows it.
                            adapter.isUseEmpty(true);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public <T> void HttpSucceed(int what, String url, Headers headers, T bean) {
                            if (getView() == null) return;
                            refreshLayout.setRefreshing(false);
                            BargainListBean[] array = (BargainListBean[]) bean;
                            // A null body returns after the spinner stops, leaving the current
                            // rows and the empty-view setting unchanged.
                            if (array == null) return;
                            list.clear();
                            adapter.isUseEmpty(true);
                            for (BargainListBean obj : array) {
                                list.add(obj);
                            }
                            LoadMoreUtils.FinishLoading(array.length, adapter);
                            adapter.notifyDataSetChanged();
                        }
                    });
        });
    }

    @Override
    protected void initView() {
        refreshLayout = (MySwipeRefreshLayout) findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
        recyclerView = (MyRecyclerView) findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView);
    }

    @Override
    protected void loadData() {
        // Without arguments or a houseId it returns before creating the adapter, so the refresh
        // listener is never triggered.
        if (getArguments() == null) return;
        lat = getArguments().getString("lat");
        lng = getArguments().getString("lng");
        houseId = getArguments().getString("houseId");
        if (TextUtils.isEmpty(houseId)) return;
        // The map toggle shows only when both coordinates are present and neither is "0"; for
        // example lat "0" with lng "174.7" hides it.
        if (!TextUtils.isEmpty(lat)
                && !TextUtils.equals(lat, "0")
                && !TextUtils.isEmpty(lng)
                && !TextUtils.equals(lng, "0")) {
            setVisibility(R.id.house_details_data_sold_btn, View.VISIBLE);
        } else {
            setVisibility(R.id.house_details_data_sold_btn, View.GONE);
        }
        adapter = new TradingRecordAdapter(list, lat, lng);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(com.nzme.uikit.R.layout.include_no_data, null, false));
        adapter.isUseEmpty(false);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Starts the refresh listener, which requests page 0.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before requesting and rolled back on failure, so after page 2 fails page is
        // 1 again and the next scroll requests 2 again.
        page++;
        HouseApi.getInstance()
                .recentSoldList(0, houseId, page, BargainListBean[].class, new HttpListener() {
                    @Override
                    public void HttpFail(int what) {
                        if (getView() == null) return;
                        page--;
                        adapter.loadMoreFail();
                    }

                    @Override
                    public <T> void HttpSucceed(int what, String url, Headers headers, T bean) {
                        if (getView() == null) return;
                        BargainListBean[] array = (BargainListBean[]) bean;
                        // A null body is treated like a failed load: the page is rolled back and
                        // the load-more footer shows its failed state.
                        if (array == null) {
                            HttpFail(what);
                            return;
                        }
                        for (BargainListBean obj : array) {
                            list.add(obj);
                        }
                        LoadMoreUtils.FinishLoading(array.length, adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 加载地图信息
     */
    private void loadMapData() {
        // Requests sold markers for the current view; it needs the map, the fragment view and the
        // map fragment, otherwise it does nothing.
        if (mMap == null) return;
        if (getView() == null) return;
        if (mapFragment == null) return;
        Map<String, String> map = new HashMap<>();
        // The shared rect builder and the map are passed to MapBoxUtils.getRect to form the area
        // parameter.
        map.put("rect", MapBoxUtils.getRect(rect, mMap));
        // The camera zoom is sent rounded to a whole number, so 14.6 is sent as "15".
        map.put("zoom", String.valueOf(Math.round(mMap.getCameraPosition().zoom)));
        HouseApi.getInstance().bargainSurrounding(0, houseId, map, BargainMapBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int what) {
                if (mMap == null) return;
                if (getView() == null) return;
                if (mapFragment == null) return;
                mapFragment.hideLoading();
            }

            @Override
            public <T> void HttpSucceed(int what, String url, Headers headers, T bean) {
                BargainMapBean[] data = (BargainMapBean[]) bean;
                // Guards and the loading indicator are handled in setMapData, so success passes
                // the array on even if the view is gone.
                setMapData(data);
            }
        });
    }

    /**
     * 设置地图房源标记
     */
    private void setMapData(BargainMapBean[] array) {
        // The loading and house views are hidden first even for a null array, and a null array
        // leaves the markers already on the map.
        if (mMap == null) return;
        if (getView() == null) return;
        if (mapFragment == null) return;
        mapFragment.hideLoading();
        mapFragment.hideHouseView();
        if (array == null) return;
        // Old markers are removed before new ones are added, so each load fully replaces what is
        // drawn.
        for (Marker marker : list_marker) {
            if (marker != null) marker.remove();
        }
        list_marker.clear();
        // Each item is tagged with type "house" and type_id "-99" before merging; the loop reads
        // the BargainMapBean items as HouseMapBean.
        for (HouseMapBean b : array) {
            b.setType("house");
            b.setType_id("-99");
        }
        List<HouseMapBean> listMerge = MapBoxUtils.listMerge(array);
        List<MarkerOptions> list = MapBoxUtils.createMarkerList(mMap, listMerge);
        for (MarkerOptions options : list) {
            // Null options from createMarkerList are skipped; every other one becomes a tracked
            // marker.
            if (options == null) continue;
            list_marker.add(mMap.addMarker(options));
        }
    }

    private void initMap() {
        if (getView() == null) return;
        FrameLayout mapView = (FrameLayout) getView().findViewById(R.id.house_details_data_sold_map);
        // A container that already holds a child means the map was built before, so switching back
        // to the map does not rebuild it.
        if (mapView.getChildCount() > 0) return;
        LatLng latLng = null;
        // Double.valueOf throws for null or non-numeric text; the exception is logged and latLng
        // stays null, so no map is built.
        try {
            latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (latLng == null) return;
        MapboxMapOptions options = new MapboxMapOptions();
        // The camera starts centred on the house at zoom 14.
        options.camera(new CameraPosition.Builder()
                .zoom(14.0)
                .target(latLng)
                .build());
        mapFragment = HouseMapFragment.newInstance(options);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.house_details_data_sold_map, mapFragment)
                .commitAllowingStateLoss();
        // Registers this fragment's onMapReady to receive the map once it is loaded.
        mapFragment.getMapAsync(this);
    }

    /**
     * Markers currently on the map, kept so setMapData can remove them before drawing the next
     * set.
     */
    private List<Marker> list_marker = new ArrayList<>();
    /**
     * Builder reused on every map load and passed to MapBoxUtils.getRect.
     */
    private StringBuilder rect = new StringBuilder();
    private boolean isLoad = true;

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // A null map is ignored; otherwise the map is stored, the first marker load starts,
        // rotation and tilt are turned off, logo and attribution are hidden, and the click, camera
        // and info-window listeners are installed.
        if (mapboxMap == null) return;
        mapFragment.showLoading();
        mMap = mapboxMap;
        loadMapData();
        mMap.getUiSettings().setRotateGesturesEnabled(false);// 地图旋转
        mMap.getUiSettings().setTiltGesturesEnabled(false);// 地图倾斜
        mMap.getUiSettings().setLogoEnabled(false);
        mMap.getUiSettings().setAttributionEnabled(false);
        mMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
            @Override
            public boolean onMapClick(LatLng point) {
                // Any tap on the map closes the house view and consumes the tap.
                if (mapFragment == null) return true;
                mapFragment.hideHouseView();
                return true;
            }
        });
        mMap.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Cancels any pending request and hides the loading indicator first; markers
                // titled other than "house" or "houseList" return false, leaving the click to the
                // map's default handling.
                if (marker == null) return true;
                if (mapFragment == null) return true;
                if (mapFragment != null) mapFragment.hideLoading();
                cancelHttpRequest();
                if (!TextUtils.equals(marker.getTitle(), "house")
                        && !TextUtils.equals(marker.getTitle(), "houseList")) {
                    return false;
                }
                // House markers are lifted by 2 dp and selected so the info window opens, and
                // their snippet is passed to the map fragment to load that house.
                marker.setTopOffsetPixels(-ScreenUtil.getPxByDp(2));
                mMap.selectMarker(marker);
                mapFragment.loadHouseData(marker.getSnippet(), "-99");
                return true;
            }
        });
        mMap.addOnCameraIdleListener(new MapboxMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Each time the camera stops, the pending request is cancelled, the loading
                // indicator shows and markers are requested for the new view.
                if (mapFragment == null) return;
                cancelHttpRequest();
                mapFragment.showLoading();
                loadMapData();
            }
        });
        mMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // A fresh info-window layout is inflated for each marker.
                if (marker == null) return null;
                return getLayoutInflater().inflate(R.layout.item_map_infowindow_house, null);
            }
        });
    }
}
