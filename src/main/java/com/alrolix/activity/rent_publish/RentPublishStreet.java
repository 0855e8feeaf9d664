/*
 * Lets the user pick a street address for a rent listing, either by panning a map or by tapping an
 * autocomplete suggestion, and returns the coordinates and address to the caller. loadData reads
 * the passed RentPublishBean and waits for the map fragment. onMapReady then centres the camera on
 * the bean's coordinates or on an IP-based location. Each time the camera settles, onCameraIdle
 * reverse-geocodes the centre into selectAddress, unless a programmatic move has just cleared
 * isLoadStreet. Typing runs search, tapping a suggestion runs selectStreet, which looks up its
 * coordinates and moves the map through movedMap, and back sends the result with code 23.
 */
package com.alrolix.activity.rent_publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.RentPublishStreetAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.GooglePlacesApi;
import com.alrolix.baseutils.api.PlaceApi;
import com.alrolix.baseutils.bean.AppendRentAddressBean;
import com.alrolix.baseutils.bean.GooglePlacesDetailsBean;
import com.alrolix.baseutils.bean.IpToLocationBean;
import com.alrolix.baseutils.bean.RentPublishBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.MapUtils;
import com.alrolix.utils.OnMapBoxAndViewReadyListener;
import com.alrolix.utils.SystemBarTintManager;
import com.alrolix.view.SearchEditText;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Supplies the map-ready callback used by OnMapBoxAndViewReadyListener, the camera-idle callback,
 * and the click handler for the close and confirm buttons.
 */
public class RentPublishStreet extends BaseActivity implements OnMapBoxAndViewReadyListener
        .OnGlobalLayoutAndMapReadyListener, MapboxMap.OnCameraIdleListener, View.OnClickListener {

    private ImageView btn_back;
    private SearchEditText et;
    private MyRecyclerView recyclerView;
    private TextView btn_confirm;
    private CheckBox checkBox;

    private RentPublishStreetAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so search clears and refills it in place
     * and then calls notifyDataSetChanged instead of replacing it.
     */
    private List<AppendRentAddressBean> list = new ArrayList<>();
    /**
     * Zoom used when centring on a specific address or IP location; the fixed fallback point in
     * getIpLocation uses zoom 10 instead.
     */
    private final double DEFAULT_MAP_ZOOM = 17d;
    private MapboxMap mMap;
    /**
     * Address shown in the search box and returned on confirm; search compares the typed text
     * against it so that setting it programmatically does not trigger a new suggestion query.
     */
    private String selectAddress;
    /**
     * While true, the next camera idle reverse-geocodes the map centre. Code that moves the camera
     * itself sets it to false, so the idle after that animation keeps the address already chosen,
     * and onCameraIdle then resets it to true.
     */
    private boolean isLoadStreet = true;
    private RentPublishBean bean;

    /**
     * From an Activity the screen is opened for result with request code 0, so the code-23 result
     * from back reaches the caller; other contexts start it without a result.
     */
    public static void start(Context context, RentPublishBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RentPublishStreet.class);
        if (bean != null) {
            intent.putExtra("bean", bean);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
        // The two animation checks are independent, so a context matching both base classes gets
        // both calls.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_rent_publish_street;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isHiddenStatusBar = true;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
        btn_back = findViewById(com.alrolix.house.R.id.rent_publish_street_btn_close);
        et = findViewById(com.alrolix.house.R.id.rent_publish_street_et);
        recyclerView = findViewById(com.alrolix.house.R.id.rent_publish_street_rv);
        btn_confirm = findViewById(com.alrolix.house.R.id.rent_publish_btn_next);
        checkBox = findViewById(com.alrolix.house.R.id.rent_publish_check);
    }

    @Override
    protected void initParams() {
        // Runs before any map work so the close button is offset below the status bar, which this
        // screen hides through its toolbar config.
        initButtonLocation();

        et.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                search();
            }
        });
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new RentPublishStreetAdapter(list);
        recyclerView.setAdapter(adapter);
        // A suggestion tap hides the keyboard and resolves the chosen prediction into coordinates.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {
                // Guards against a tap on a row whose entry no longer exists after search has
                // cleared the list.
                if (list == null || position >= list.size()) {return;}
                hideSoftInput();
                AppendRentAddressBean bean = list.get(position);
                selectStreet(bean);
            }
        });

        btn_confirm.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The bean is required; without it the screen shows an error toast and closes before the
        // map is set up.
        bean = (RentPublishBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(com.alrolix.house.R.id.rent_publish_map_fragment);
        // Hands the fragment and this activity to OnMapBoxAndViewReadyListener, whose callback
        // into this class is onMapReady.
        new OnMapBoxAndViewReadyListener(mapFragment, this);
    }

    @Override
    public void onCameraIdle() {
        // Skips exactly one idle after a programmatic move, keeping the address that movedMap or
        // getIpLocation set, then re-arms lookups for later user pans.
        if (!isLoadStreet) {
            isLoadStreet = true;
            return;
        }
        if (mMap == null) {
            return;
        }
        cancelHttpRequest();
        double lat = mMap.getCameraPosition().target.getLatitude();
        double lng = mMap.getCameraPosition().target.getLongitude();
        // When MapUtils.inNewZealand rejects the centre, the address and search text are cleared
        // and no lookup is sent, so confirm is dimmed.
        if (!MapUtils.inNewZealand(lat, lng)) {
            selectAddress = null;
            et.setText(selectAddress);
            notifyButtonState();
            return;
        }
        // Reverse-geocodes the camera centre, passed as decimal strings, and takes the
        // formatted_address of the first result.
        GooglePlacesApi.getInstance().addressDetails(0, String.valueOf(lat), String.valueOf(lng),
                GooglePlacesDetailsBean.class, new HttpListener() {
                    @Override
                    public <T> void HttpSucceed(int requestCode, String result, Headers headers,
                                                T t) {
                        GooglePlacesDetailsBean bean = (GooglePlacesDetailsBean) t;
                        if (TextUtils.equals(bean.getStatus(), "OK")
                                && bean.getResults() != null
                                && !bean.getResults().isEmpty()
                                && bean.getResults().get(0) != null) {
                            selectAddress = bean.getResults().get(0).getFormatted_address();
                            et.setText(selectAddress);
                            notifyButtonState();
                        } else {
                            selectAddress = null;
                            et.setText(selectAddress);
                        }
                    }

                    @Override
                    public void HttpFail(int requestCode) {
                        selectAddress = null;
                        notifyButtonState();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.rent_publish_street_btn_close: {
                baseFinish();
                playCloseAnimation();
                break;
            }
            case com.alrolix.house.R.id.rent_publish_btn_next: {
                // If the map is not ready yet, lat and lng stay null and back rejects the confirm
                // with an error toast.
                String lat = null, lng = null;
                if (mMap != null) {
                    lat = String.valueOf(mMap.getCameraPosition().target.getLatitude());
                    lng = String.valueOf(mMap.getCameraPosition().target.getLongitude());
                }
                back(lat, lng);
                break;
            }
        }
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        mMap = mapboxMap;

        mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
        mapboxMap.getUiSettings().setTiltGesturesEnabled(false);
        mapboxMap.getUiSettings().setLogoEnabled(false);
        mapboxMap.getUiSettings().setAttributionEnabled(false);
        mapboxMap.addOnCameraIdleListener(this);
        mapboxMap.setStyle(new Style.Builder().fromUri("mapbox://styles/alrolix/cjs4309860av11fpp800hs3s6"));
        // Saved coordinates take priority over the IP lookup; movedMap still does nothing unless
        // the bean also has a non-empty address.
        if (bean != null
                && !TextUtils.isEmpty(bean.getLat())
                && !TextUtils.isEmpty(bean.getLng())) {
            movedMap(bean.getLat(), bean.getLng(), bean.getAddress());
        } else {
            getIpLocation();
        }

        btn_back.postDelayed(new Runnable() {
            @Override
            public void run() {
                addStreetMap();
            }
        }, 500);
    }

    private void addStreetMap() {
    }

    private void getIpLocation() {
        PlaceApi.ipToLocation(0, IpToLocationBean.class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T t) {
                IpToLocationBean bean = (IpToLocationBean) t;
                if (bean == null) {
                    return;
                }
                // Example: lat "-36.8" with lng "abc" throws on lng before lat is assigned, so
                // both remain 0 and the area check below decides where the camera goes.
                double lat = 0d;
                double lng = 0d;
                try {
                    // both coordinates stay 0 unless both parse
                    double parsedLat = Double.valueOf(bean.getLat());
                    lng = Double.valueOf(bean.getLng());
                    lat = parsedLat;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the accepted area the camera flies to a fixed point at zoom 10, and
                // selectAddress stays as it was because the following idle is skipped.
                if (!MapUtils.inNewZealand(lat, lng)) {
                    isLoadStreet = false;
                    mMap.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(new LatLng(-36.86960775825418, 174.76167841880215), 10),
                            500);
                    return;
                }
                // Cleared before the animation so the idle it causes does not reverse-geocode the
                // IP location.
                isLoadStreet = false;
                notifyButtonState();
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng),
                        DEFAULT_MAP_ZOOM), 500);
            }

            @Override
            public void HttpFail(int requestCode) {
            }
        });
    }

    private void initButtonLocation() {
        // Below KitKat the button keeps its layout margin.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        LinearLayout.LayoutParams layoutParams;
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        int statusHeight = tintManager.getConfig().getStatusBarHeight();
        layoutParams = (LinearLayout.LayoutParams) btn_back.getLayoutParams();
        // The layout params object is changed in place to push the button down by the status bar
        // height.
        layoutParams.topMargin = statusHeight;
    }

    private void back(String lat, String lng) {
        // All three values must be present; for example, confirming before any address is resolved
        // only shows the error toast.
        if (TextUtils.isEmpty(selectAddress)
                || TextUtils.isEmpty(lat)
                || TextUtils.isEmpty(lng)) {
            ToastUtil.show(R.string.tips_Error);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("street", selectAddress);
        // The checkbox state goes back as publishAddress alongside the street and the
        // camera-centre coordinates.
        intent.putExtra("publishAddress", checkBox.isChecked());
        setResult(23, intent);
        baseFinish();
        playCloseAnimation();
    }

    private void movedMap(String lat, String lng, String address) {
        // Any empty argument makes this a no-op, so neither the text nor the camera changes.
        if (TextUtils.isEmpty(lat)
                || TextUtils.isEmpty(lng)
                || TextUtils.isEmpty(address)) {
            return;
        }

        try {
            // Address and isLoadStreet are set before the coordinates are parsed, so a value that
            // Double.valueOf rejects leaves the text and button updated and then shows the error
            // toast without moving the camera.
            selectAddress = address;
            et.setText(selectAddress);
            // Prevents the idle after this animation from replacing the chosen address with a
            // reverse-geocoded one.
            isLoadStreet = false;
            notifyButtonState();
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(lat),
                    Double.valueOf(lng)), DEFAULT_MAP_ZOOM), 500);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.tips_Error);
        }
    }

    private void notifyButtonState() {
        if (!TextUtils.isEmpty(selectAddress)) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1f);
            btn_confirm.setVisibility(View.VISIBLE);
            // The map container becomes visible once a non-empty address exists; nothing in this
            // class hides it again.
            findViewById(com.alrolix.house.R.id.rent_publish_layout_map).setVisibility(View.VISIBLE);
        } else {
            // With no address, confirm stays visible but becomes unclickable and is drawn at 30%
            // opacity.
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }
    }

    private void search() {
        cancelHttpRequest();
        // Example: "a" (length 1) or text equal to the current selectAddress hides the suggestions
        // and sends no query, while "ab" that differs from it shows the list and queries.
        if (et.getText().length() > 1 && !TextUtils.equals(selectAddress, et.getText().toString
                ())) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
            return;
        }
        GooglePlacesApi.getInstance().autoComplete(0, et.getText().toString(), new HttpListener
                () {
            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T t) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The list is replaced only when the response status is OK; any other status
                    // or a parse error leaves the previous suggestions on screen.
                    if (object.getString("status").equals("OK")) {
                        list.clear();
                        AppendRentAddressBean[] array = AlroLixHttpUtils.getBean(object
                                .getString("predictions"), AppendRentAddressBean[].class);
                        for (AppendRentAddressBean bean : array) {
                            list.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void HttpFail(int requestCode) {

            }
        });
    }

    private void selectStreet(final AppendRentAddressBean bean) {
        if (bean == null) {
            return;
        }
        showLoading();
        // Looks up the prediction's place_id and reads result.geometry.location, taking lat and
        // lng as strings for movedMap.
        GooglePlacesApi.getInstance().placeDetails(0, bean.getPlace_id(), new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T t) {
                // The loading indicator is dismissed before parsing, so it also closes when the
                // status is not OK.
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("status").equals("OK")) {

                        JSONObject resultObject = new JSONObject(object.getString("result"));
                        JSONObject geometryObject = new JSONObject(resultObject.getString
                                ("geometry"));
                        JSONObject locationObject = new JSONObject(geometryObject.getString
                                ("location"));

                        String lat = locationObject.getString("lat");
                        String lng = locationObject.getString("lng");
                        // The prediction's description, not the place details, becomes the
                        // selected address text.
                        movedMap(lat, lng, bean.getDescription());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.tips_Error);
                    dismissLoading();
                }
            }
        });
    }
}
