/*
 * Shows a map centred on a listing with a strip of label tabs, and for some labels a list under
 * it. initView attaches or reuses a child map fragment, whose ready map arrives in onMapReady.
 * loadData builds the tabs from the arguments and observes the activity's shared view model for
 * bus info and house details. centreMap runs from the map style callback, the house observer and
 * every view change, so the marker appears whichever of map and house arrives last. changeView
 * swaps the child list fragment tagged "child" by label, and selectTab picks a tab by its text and
 * shows its view.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.BusInfoBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.viewmodel.HouseDetailsViewModel;
import com.alrolix.house.R;
import com.alrolix.view.SbTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/**
 * A listing's surroundings (HouseNeighborhoodInfo): a map centred on the house with a tab per
 * label; the facilities, bus and school labels open their list under the map, the other labels
 * show the map alone. The house comes from the activity's HouseDetailsViewModel. Written by h8b.
 */
public class HouseDetailsLocation extends BaseFragment implements OnMapReadyCallback {
    private SbTabLayout tabLayout;
    /**
     * Null until onMapReady; centreMap skips while it is unset.
     */
    private MapboxMap mapboxMap;
    /**
     * Null until the view model delivers the house; changeView and centreMap do nothing before
     * that.
     */
    private HouseDetailsBean bean;
    /**
     * Bus info from the view model, preferred over the house's own bus stops once set.
     */
    private List<BusInfoBean> busInfo;

    public static HouseDetailsLocation newInstance(String houseId, String typeId, String propertyId,
                                                   String tag, List<String> tags) {
        HouseDetailsLocation fragment = new HouseDetailsLocation();
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        bundle.putString("typeId", typeId);
        bundle.putString("propertyId", propertyId);
        bundle.putString("tag", tag);
        bundle.putSerializable("tags", new ArrayList<>(tags));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_house_details_location;
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.houseLocation_tabLayout);
        // Reuses the map fragment the child manager keeps under "map" when there is one, so a
        // recreated view doesn't stack a second map.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("map");
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.houseLocation_layout_map, mapFragment, "map").commitAllowingStateLoss();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void loadData() {
        Bundle args = getArguments();
        // With null arguments tags is null and the method returns, so args is non-null inside the
        // observer below.
        List<String> tags = args == null ? null : (List<String>) args.getSerializable("tags");
        if (tags == null || tags.isEmpty()) return;
        // Tabs keep the order of the tags argument; selectTab finds them by this text.
        tabLayout.setTabs(tags.toArray(new String[0]));
        tabLayout.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeView(String.valueOf(tab.getText()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        HouseDetailsViewModel viewModel = new ViewModelProvider(requireActivity()).get(HouseDetailsViewModel.class);
        // Only stored; a bus tab shown before this arrives falls back to the house's bus stops.
        viewModel.getBusInfo().observe(getViewLifecycleOwner(), list -> busInfo = list);
        viewModel.getHouseDetails().observe(getViewLifecycleOwner(), house -> {
            bean = house;
            centreMap();
            // The first tab comes from the "tag" argument; an unknown or null tag leaves the
            // current tab and its view unchanged.
            selectTab(args.getString("tag"));
        });
    }

    /** Selects the tab with this label; an unknown label keeps the current tab. */
    public void selectTab(String label) {
        String[] tabs = tabLayout.getTabs();
        // indexOf gives the first tab with exactly this text, or -1 when it is absent or there are
        // no tabs.
        int index = tabs == null ? -1 : Arrays.asList(tabs).indexOf(label);
        if (index < 0) return;
        tabLayout.setSelectTab(index);
        changeView(label);
    }

    private void changeView(String label) {
        // Before the house arrives, or after the view is gone, tab changes do nothing.
        if (bean == null || getView() == null) return;
        String lat = bean.getLatitude(), lng = bean.getLongitude();
        BaseFragment child = null;
        // Each case takes two labels; any other label leaves child null, which hides the list
        // container and shows the map alone.
        switch (label) {
            case "周边":
            case "周边设施":
                child = NeighborhoodInfoBusinesses.newInstance(lat, lng);
                break;
            case "交通":
            case "巴士信息":
                // With neither source set, the bus list gets an empty list rather than null.
                List<BusInfoBean> bus = busInfo != null ? busInfo : bean.getBus_stops();
                child = NeighborhoodInfoBus.newInstance(bus == null ? new ArrayList<>() : bus);
                break;
            case "学校":
            case "所属学区":
                child = NeighborhoodInfoSchool.newInstance(lat, lng, bean.getPropertySchools());
                break;
        }
        // A label without a list only hides the container; the previous child is not removed, just
        // hidden.
        setVisibility(R.id.houseLocation_layout_fragment, child == null ? View.GONE : View.VISIBLE);
        if (child != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.houseLocation_layout_fragment, child, "child").commitAllowingStateLoss();
        }
        centreMap();
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        // The camera and marker are set only once the streets style has loaded.
        mapboxMap.setStyle(Style.MAPBOX_STREETS, style -> centreMap());
    }

    /** The map of this fragment is reached through getMapAsync; the host's map view needs nothing more. */
    public void onMapViewReady(MapView mapView) {
    }

    private void centreMap() {
        // A missing map, house or coordinate ends here without any change.
        if (mapboxMap == null || bean == null || TextUtils.isEmpty(bean.getLatitude()) || TextUtils.isEmpty(bean.getLongitude())) return;
        LatLng house;
        try {
            house = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
        } catch (NumberFormatException e) {
            return;
        }
        // Clearing first keeps a single marker, since this runs again on every tab change.
        mapboxMap.clear();
        // Zoom level 16 around the house.
        mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(house, 16));
        mapboxMap.addMarker(new MarkerOptions().position(house)
                .icon(IconFactory.getInstance(BaseApplication.getInstance())
                        .fromResource(com.nzme.uikit.R.mipmap.icon_current_location_marker)));
    }
}
