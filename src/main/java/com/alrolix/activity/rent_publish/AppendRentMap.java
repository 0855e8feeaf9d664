/*
 * Lets the user pick a point on a Google map fragment and returns it to the caller. The "lat" and
 * "lng" extras set the starting camera, falling back to the app's region point. The my-location
 * button runs LocationHelper and animates the camera to an accepted fix. On confirm, the camera
 * target is returned as "lat" and "lng" with result 668. When the "isChatLocation" extra is
 * non-empty, that point is first reverse-geocoded through GooglePlacesApi, and HttpSucceed returns
 * the coordinates plus the first formatted address with RESULT_OK.
 */
package com.alrolix.activity.rent_publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.GooglePlacesApi;
import com.alrolix.baseutils.bean.AppendRentAddressBean;
import com.alrolix.baseutils.listener.AlrolixLocationListener;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.utils.MapUtils;
import com.alrolix.utils.ShareUtils;
import com.alrolix.view.LocationHelper;
import com.nzme.uikit.R;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

@Deprecated
public class AppendRentMap extends BaseAactivity implements OnMapReadyCallback, View.OnClickListener, HttpListener {
    /**
     * Null until onMapReady runs. The confirm button and the location success callback both check
     * it, and the address request is only sent after that check passes.
     */
    private GoogleMap mMap;

    /**
     * Starting coordinates kept as strings from the intent; onMapReady parses them with
     * Double.valueOf only when both are non-empty.
     */
    private String lat;
    private String lng;
    private boolean isChatLocation = false;//从聊天跳转过来 要自动定位 定位回来 调用谷歌位置接口 返回地址

    private void initView() {
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("isChatLocation"))) {
            isChatLocation = true;
        }
        btn_right = findViewById(R.id.toolbar_common_right_tv);
        btn_right.setText(BaseApplication.getResString(R.string.Confirm));
        ((MapFragment) getFragmentManager().findFragmentById(com.alrolix.house.R.id.appendRentMap_map)).getMapAsync(this);
        // Without the Google Play services package the map area is hidden and a toast is shown,
        // but the click and location listeners below are still attached.
        if (!ShareUtils.isPkgInstalled("com.google.android.gms")) {
            ToastUtil.show(R.string.tips_googleMap_Error);
            findViewById(com.alrolix.house.R.id.appendRentMap_map_layout).setVisibility(View.INVISIBLE);
        }
        btn_right.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.appendRentMap_btn_myLocation).setOnClickListener(this);

        //定位
        getLifecycle().addObserver(helper);
        // Both callbacks dismiss the shared loading dialog first, because startLocation showed it
        // before starting the helper.
        helper.setLocationListener(new AlrolixLocationListener() {
            @Override
            public void fail() {
                if (loading != null) {
                    loading.dismiss();
                }
                new AlertDialog.Builder(AppendRentMap.this)
                        .setTitle(BaseApplication.getResString(R.string.tips_location_Error))
                        .setMessage(BaseApplication.getResString(R.string.tips_locationContent_Error))
                        .setPositiveButton(BaseApplication.getResString(R.string.Confirm), null)
                        .show();
            }

            @Override
            public void succeed(@NotNull Double lat, @NotNull Double lng) {
                if (loading != null) {
                    loading.dismiss();
                }
                // Only a fix accepted by MapUtils.inNewZealand moves the camera, at zoom 14;
                // otherwise a toast appears and the camera stays where it was.
                if (MapUtils.inNewZealand(lat, lng)) {
                    if (mMap != null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14));
                    }
                } else {
                    ToastUtil.show(R.string.tips_newZealand_Error);
                }
            }
        });
    }

    LocationHelper helper = new LocationHelper();

    /**
     * Creates one DialogLoading lazily and reuses it, so the location callbacks and the HTTP
     * callbacks all dismiss the same dialog.
     */
    private void startLocation() {
        if (loading == null) {
            loading = new DialogLoading(this);
        }
        loading.showLoading(BaseApplication.getResString(R.string.tips_location_Load));
        helper.start();
    }

    private DialogLoading loading;

    @Override
    public void HttpFail(int action) {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public <T> void HttpSucceed(int action, String resultCode, Headers responseHeaders, T response) {
        if (loading != null) {
            loading.dismiss();
        }
        try {
            JSONObject jsonObject = new JSONObject(resultCode);
            String status = jsonObject.getString("status");
            if (status.equals("OK")) {
                AppendRentAddressBean[] address = AlroLixHttpUtils.getBean(jsonObject.getString("results"), AppendRentAddressBean[].class);
                if (address.length < 1) {
                    return;
                }
                Intent intent = new Intent();
                // The camera target is read again when the response arrives, not taken from the
                // values captured at the click, so panning during the request changes what is
                // returned.
                intent.putExtra("lat", String.valueOf(mMap.getCameraPosition().target.latitude));
                intent.putExtra("lng", String.valueOf(mMap.getCameraPosition().target.longitude));
                intent.putExtra("address", address[0].getFormatted_address());
                setResult(RESULT_OK, intent);
                finish();
                closeActivityAnim();
            }
        } catch (Exception w) {
            w.printStackTrace();
        }
    }

    private TextView btn_right;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_common_right_tv:
                // Reads the camera target, so nothing happens until onMapReady has set mMap.
                if (mMap == null) {
                    break;
                }
                String lat = String.valueOf(mMap.getCameraPosition().target.latitude);
                String lng = String.valueOf(mMap.getCameraPosition().target.longitude);
                // In chat mode the screen does not finish here; that waits for the lookup to
                // answer through this activity's HttpSucceed or HttpFail.
                if (isChatLocation) {
                    if (loading == null) {
                        loading = new DialogLoading(this);
                    }
                    loading.showLoading();
                    GooglePlacesApi.getInstance().addressDetails(0, lat, lng, this);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    setResult(668, intent);
                    finish();
                    closeActivityAnim();
                }
                break;
            case com.alrolix.house.R.id.appendRentMap_btn_myLocation:
                startLocation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.activity_appendrentmap);
        initView();
        initBckTitle(R.string.myRelease_singleRent_coordinate);
        // Chat mode starts a location fix at once, but only when the Google Play services package
        // is installed.
        if (isChatLocation) {
            if (ShareUtils.isPkgInstalled("com.google.android.gms")) {
                startLocation();
            }
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Example: extras "-41.2" and "174.7" centre the camera there at zoom 14. If either is
        // empty, the BaseApplication region point is used instead.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(lat), Double.valueOf(lng)), 14));
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(BaseApplication.getRegionLat()), Double.valueOf(BaseApplication.getRegionLng())), 14));
        }
    }
}
