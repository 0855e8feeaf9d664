/*
 * Shows a house's location on a Google map and, unless the intent says otherwise, marks nearby
 * places of one chosen category around it. initView reads lat, lng and loadData from the intent
 * and requests the map asynchronously. onMapReady then adds the red house marker, centres the
 * camera and may start the first nearby search. Each category button sets type and calls
 * getNearbyData; the reply arrives in HttpSucceed, which replaces the previous nearby markers kept
 * in list_marker. The house marker differs from nearby markers only in having no title, and both
 * the custom info window and its click handler rely on that.
 */
package com.alrolix.activity.house;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.GooglePlacesApi;
import com.alrolix.baseutils.bean.GoogleNearbyListBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

public class MapDetails extends BaseAactivity implements OnMapReadyCallback, View.OnClickListener, HttpListener {

    /**
     * Null until onMapReady runs and again after onDestroy.
     */
    private GoogleMap mMap;
    private RadioButton btn_school;
    private RadioButton btn_bank;
    private RadioButton btn_shop;
    private RadioButton btn_eat;
    private RadioButton btn_hospital;
    private RadioButton btn_car;
    /**
     * Kept as the raw intent strings, which may be null or empty, and parsed with Double.valueOf
     * wherever a LatLng is built.
     */
    private String lat, lng;
    private DialogLoading loading;
    /**
     * Places category sent with every search; the default "school" is what the first search from
     * onMapReady uses.
     */
    private String type = "school";
    /**
     * The value "1" hides the category bar and skips all searches; any other value, including
     * null, shows the bar and searches.
     */
    private String loadData;
    /**
     * Holds only the markers from the latest nearby result, so that one category is shown at a
     * time.
     */
    private List<Marker> list_marker = new ArrayList<>();
    private View infoWindow;

    /**
     * Inflates the layout on the first call and returns that same view afterwards, so every house
     * info window shares one instance.
     */
    private View getInfoWindowContents() {
        if (infoWindow == null) {
            // Custom contents for the house marker's info window
            infoWindow = getLayoutInflater().inflate(R.layout.item_mapdetails_infowindow, null);
        }
        return infoWindow;
    }

    /**
     * The location is sent as "lat,lng", e.g. lat "-36.8" and lng "174.7" give "-36.8,174.7". The
     * dialog shown here is dismissed in HttpFail or HttpSucceed.
     */
    private void getNearbyData() {
        loading.showLoading();
        GooglePlacesApi.getInstance().nearbySearch(0,
                new StringBuffer().append(lat).append(",").append(lng).toString(), type, this);
    }

    private void initView() {
        loading = new DialogLoading(this);
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        loadData = getIntent().getStringExtra("loadData");

        btn_school = (RadioButton) findViewById(R.id.mapDetails_btn_school);
        btn_bank = (RadioButton) findViewById(R.id.mapDetails_btn_bank);
        btn_shop = (RadioButton) findViewById(R.id.mapDetails_btn_shop);
        btn_eat = (RadioButton) findViewById(R.id.mapDetails_btn_eat);
        btn_hospital = (RadioButton) findViewById(R.id.mapDetails_btn_hospital);
        btn_car = (RadioButton) findViewById(R.id.mapDetails_btn_car);

        ((MapFragment) getFragmentManager().findFragmentById(R.id.mapDetails_map)).getMapAsync(this);
        // When the package com.android.vending is absent, the user gets an error toast and the map
        // area is hidden, but the map is still requested.
        if (!ShareUtils.isPkgInstalled("com.android.vending")) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_googleMap_Error);
            findViewById(R.id.mapDetails_map_layout).setVisibility(View.INVISIBLE);
        }
        btn_school.setOnClickListener(this);
        btn_bank.setOnClickListener(this);
        btn_shop.setOnClickListener(this);
        btn_eat.setOnClickListener(this);
        btn_hospital.setOnClickListener(this);
        btn_car.setOnClickListener(this);
    }

    @Override
    public void HttpFail(int requestCode) {
        // Only closes the dialog; markers from the previous search stay on the map.
        loading.dismiss();
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String result, Headers headers, T data) {
        try {
            // Old markers are removed before parsing, so a failed parse still leaves the map
            // without the previous category.
            for (Marker marker : list_marker) {
                if (marker != null) {
                    marker.remove();
                }
            }
            list_marker.clear();
            JSONObject obj = new JSONObject(result);
            GoogleNearbyListBean[] list;
            // Parses the "results" array into beans. Any exception here or below, such as missing
            // keys or an absent geometry, goes to the catch and shows the JSON error toast.
            list = (GoogleNearbyListBean[]) AlroLixHttpUtils.getBean(obj.getString("results")
                    , GoogleNearbyListBean[].class);
            for (GoogleNearbyListBean googleNearbyListBean : list) {
                // Every result gets a titled blue marker; the title is what keeps it out of the
                // house marker's custom info window.
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.title(googleNearbyListBean.getName());
                markerOptions.snippet(googleNearbyListBean.getVicinity());
                LatLng position = new LatLng(googleNearbyListBean.getGeometry().getLocation().getLat()
                        , googleNearbyListBean.getGeometry().getLocation().getLng());
                markerOptions.position(position);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(com.nzme.uikit.R.mipmap.icon_map_house_oval_blue));
                list_marker.add(mMap.addMarker(markerOptions));
                // Re-centres on the house after each added marker, so the view ends on the house
                // rather than on the results.
                mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.valueOf(lat)
                        , Double.valueOf(lng))));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(com.nzme.uikit.R.string.tips_json_Error);
        }
        // Runs after both a successful parse and a caught exception, so the dialog always closes.
        loading.dismiss();
    }


    @Override
    public void onClick(View v) {
        // Maps each button to a Places type (bank, bus_station, restaurant, hospital, school,
        // shopping_mall), checks it and searches again; tapping the already selected button also
        // searches again.
        switch (v.getId()) {
            case R.id.mapDetails_btn_bank: {
                type = "bank";
                btn_bank.setChecked(true);
                getNearbyData();
            }
            break;
            case R.id.mapDetails_btn_car: {
                type = "bus_station";
                btn_car.setChecked(true);
                getNearbyData();
            }
            break;
            case R.id.mapDetails_btn_eat: {
                type = "restaurant";
                btn_eat.setChecked(true);
                getNearbyData();
            }
            break;
            case R.id.mapDetails_btn_hospital: {
                type = "hospital";
                btn_hospital.setChecked(true);
                getNearbyData();
            }
            break;
            case R.id.mapDetails_btn_school: {
                type = "school";
                btn_school.setChecked(true);
                getNearbyData();
            }
            break;
            case R.id.mapDetails_btn_shop: {
                type = "shopping_mall";
                btn_shop.setChecked(true);
                getNearbyData();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_mapdetails);
        initView();
        initBckTitle(BaseApplication.getResString(com.nzme.uikit.R.string.mapDetails_title));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the list is emptied here; the markers themselves leave with mMap.clear().
        if (list_marker != null) {
            list_marker.clear();
        }
        if (mMap != null) {
            mMap.stopAnimation();
            mMap.clear();
            mMap = null;
        }
        if (infoWindow != null) {
            infoWindow = null;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        UiSettings mUiSettings = mMap.getUiSettings();
        // Rotation is disabled and the my-location button is enabled.
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(true);
        Marker showMarker = null;
        // The house marker is added only when both coordinates are non-empty. It gets no title,
        // which the info window adapter and click listener rely on.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            MarkerOptions markerOptions = new MarkerOptions();
            LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(com.nzme.uikit.R.mipmap.icon_map_house_red));
            showMarker = mMap.addMarker(markerOptions);
        }
        // Without coordinates the camera falls back to the app's region centre at zoom 13.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(BaseApplication.getRegionLat()
                    , BaseApplication.getRegionLng()), 13f));
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(lat)
                    , Double.valueOf(lng)), 13f));
        }
        // getInfoWindow returning null keeps the default frame. getInfoContents supplies the
        // custom view only for the untitled house marker; for titled nearby markers, null gives
        // the default title and snippet.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {
                if (marker.getTitle() == null) {
                    return getInfoWindowContents();
                }
                return null;
            }
        });
        if (showMarker != null) {
            // Opens the house's info window at once.
            showMarker.showInfoWindow();
        }
        // The first search starts here rather than in initView, because HttpSucceed adds markers
        // through mMap, which is only set once the map is ready.
        if (!TextUtils.isEmpty(loadData) && loadData.equals("1")) {
            findViewById(R.id.mapDetails_layout_bottom).setVisibility(View.GONE);
        } else {
            getNearbyData();
            findViewById(R.id.mapDetails_layout_bottom).setVisibility(View.VISIBLE);
        }

        if (showMarker != null) {
            // Registered only when a house marker exists. The handler also ignores titled markers,
            // so tapping a nearby place's info window does nothing.
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(final Marker marker) {
                    if (marker != null && marker.getTitle() == null) {
                        try {
                            // Opens an external map view at the house coordinates. If no app can
                            // handle it, or the launch fails, the navigation error toast is shown.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ditu.google.com/maps?hl=zh&mrt=loc&q=" + lat + "," + lng)));
                            openActivityAnim();
                        } catch (Exception e) {
                            ToastUtil.show(com.nzme.uikit.R.string.tips_navigation_Error);
                        }
                    }
                }
            });
        }
    }

}
