/*
 * Runs the first of six steps for publishing or editing a rental listing, in which the user picks
 * a suburb and then fixes a street address either by typing into an autocomplete box or by panning
 * a Mapbox map. Typed text is sent to Google Places autocomplete, a chosen suggestion is turned
 * into coordinates with a place-details call, and a map that stops moving is reverse-geocoded into
 * an address. The shared fields selectAddress and suburbId drive notifyButtonState, which reveals
 * the street and map sections in turn and enables the next button. The isLoadStreet flag stops
 * reverse geocoding after the code moves the camera itself. Saving creates or edits the house
 * through HouseApi, and then either leaves as a draft or passes a RentPublishBean on to
 * RentPublishTwo.
 */
package com.alrolix.activity.rent_publish;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.activity.me.MyRelease;
import com.alrolix.activity.roomie.RoomieHouseManage;
import com.alrolix.adapter.CommuteAddressAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.GooglePlacesApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.CommuteAddressBean;
import com.alrolix.baseutils.bean.GooglePlacesDetailsBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.RentPublishBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.listener.AlrolixLocationListener;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.permission.MPermission;
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.utils.MapUtils;
import com.alrolix.utils.OnMapBoxAndViewReadyListener;
import com.alrolix.view.AutoCompleteSearchTextView;
import com.alrolix.view.LocationHelper;
import com.alrolix.view.SearchEditText;
import com.alrolix.view.StepViewHorizontal;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Implements the map-ready callback through OnMapBoxAndViewReadyListener and the camera-idle
 * callback, so onMapReady must run before any camera-based lookup; until then mMap is null and
 * every camera move is skipped.
 */
@Deprecated
public class RentPublishOne extends BaseActivity implements View.OnClickListener, OnMapBoxAndViewReadyListener.OnGlobalLayoutAndMapReadyListener, MapboxMap.OnCameraIdleListener {

    private StepViewHorizontal stepView;
    private ImageView btn_right;
    private MapboxMap mMap;
    private TextView btn_confirm;
    private CheckBox checkBox;
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    private final double DEFAULT_MAP_ZOOM = 17;
    /**
     * selectAddress holds the confirmed street text, and it is null whenever typing or a failed
     * lookup makes the street invalid. initLat and initLng hold the coordinates that are passed to
     * the next step.
     */
    private String suburbId, houseId, initLat, initLng, selectAddress;
    /**
     * When true, the next camera idle reverse-geocodes the map centre. Code that moves the camera
     * to a known address sets it to false, so that single idle is consumed and the address already
     * chosen is not replaced.
     */
    private boolean isLoadStreet = true;
    private AutoCompleteSearchTextView et;
    private CommuteAddressAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so autocomplete results are written into it
     * and then announced with notifyDataSetChanged.
     */
    private List<CommuteAddressBean> list = new ArrayList<>();
    /**
     * Built from the house details when editing, or on the first successful save, and then handed
     * to step two.
     */
    private RentPublishBean bean;
    /**
     * Set only by the close dialog's save choice. It turns the next save into a draft save that
     * leaves the flow.
     */
    private boolean isDraft = false;
    private RoomieInfoBean roomieBean;
    private LocationHelper helper = new LocationHelper();

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String houseId) {
        start(context, houseId, null);
    }

    public static void start(Context context, String houseId, RoomieInfoBean roomieBean) {
        start(context, houseId, roomieBean, null);
    }

    /**
     * The houseId and beans are added as extras only when present, so loadData reads null for the
     * ones left out.
     */
    public static void start(Context context, String houseId, RoomieInfoBean roomieBean, RentPublishBean bean) {
        if (context == null) return;
        Intent starter = new Intent(context, RentPublishOne.class);
        if (!TextUtils.isEmpty(houseId))
            starter.putExtra("houseId", houseId);
        Bundle bundle = new Bundle();
        if (bean != null)
            bundle.putSerializable("bean", bean);
        if (roomieBean != null)
            bundle.putSerializable("roomieBean", roomieBean);
        starter.putExtras(bundle);
        // CLEAR_TOP brings an existing instance of this screen forward and removes the activities
        // above it, instead of stacking a second copy.
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
        // Both base activity types are checked because the caller may derive from either one, and
        // each has its own open animation.
        if (context instanceof BaseActivity)
            ((BaseActivity) context).openActivityAnim();
        if (context instanceof BaseAactivity)
            ((BaseAactivity) context).openActivityAnim();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_rent_publish_one;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleResId = R.string.rent_publish_title;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initView() {
        stepView = (StepViewHorizontal) findViewById(com.alrolix.house.R.id.rent_publish_step_view);
        btn_confirm = (TextView) findViewById(com.alrolix.house.R.id.rent_publish_btn_next);
        checkBox = (CheckBox) findViewById(com.alrolix.house.R.id.rent_publish_check);
        et = (AutoCompleteSearchTextView) findViewById(com.alrolix.house.R.id.rent_publish_et);
        btn_right = (ImageView) findViewById(R.id.toolbar_common_img_right);
    }

    @Override
    protected void loadData() {
        // Called before anything loads so the next button starts disabled and faded, because
        // selectAddress is still null.
        notifyButtonState();

        houseId = getIntent().getStringExtra("houseId");
        roomieBean = (RoomieInfoBean) getIntent().getSerializableExtra("roomieBean");
        // This local variable shadows the field. A bean passed in from outside skips this step: it
        // opens RentPublishTips and finishes at once, without loading details.
        RentPublishBean bean = (RentPublishBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            RentPublishTips.start(RentPublishOne.this, bean, roomieBean);
            baseFinish();
            return;
        }

        // Only an existing house is fetched, and its details then fill this step and prefill the
        // later ones.
        if (!TextUtils.isEmpty(houseId))
            loadHouseDetails();
    }

    @Override
    protected void initParams() {
        btn_right.setImageResource(R.mipmap.icon_close_gray);

        // Marks this screen as step 1 of 6 in the progress bar.
        stepView.setProgress(1, 6, null, null);
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(com.alrolix.house.R.id.rent_publish_map_fragment);
        // Waits for both the fragment layout and the map, then calls onMapReady on this activity.
        new OnMapBoxAndViewReadyListener(supportMapFragment, this);

        btn_right.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.rent_publish_btn_suburb).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.rent_publish_btn_location).setOnClickListener(this);

        adapter = new CommuteAddressAdapter(this, list);
        et.setAdapter(adapter);
        et.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                addressSearch();
            }
        });

        // Tapping a suggestion clears the box and resolves the place's coordinates. The box later
        // shows the suggestion's description through movedMap.
        et.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInput();
                CommuteAddressBean bean = list.get(position);
                if (bean == null) return;

                et.setText(null);
                selectStreet(bean);
            }
        });
        // Registering the helper as a lifecycle observer ties location updates to this activity's
        // lifecycle.
        getLifecycle().addObserver(helper);
        helper.setLocationListener(new AlrolixLocationListener() {
            @Override
            public void fail() {
                dismissLoading();
                locationError();
            }

            // A fix outside New Zealand shows an error and moves the map to the same fallback
            // point that locationError uses. A fix inside is animated to at the default zoom over
            // 500 ms.
            @Override
            public void succeed(@NotNull Double lat, @NotNull Double lng) {
                dismissLoading();
                if (MapUtils.inNewZealand(lat, lng)) {
                    if (mMap != null)
                        mMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(new com.mapbox.mapboxsdk.geometry.LatLng(lat, lng), DEFAULT_MAP_ZOOM), 500);
                } else {
                    ToastUtil.show(R.string.tips_newZealand_Error);
                    if (mMap != null)
                        mMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(new com.mapbox.mapboxsdk.geometry.LatLng(-36.86960775825418, 174.76167841880215), DEFAULT_MAP_ZOOM), 500);
                }
            }
        });
    }

    @Override
    public void onMapReady(final MapboxMap mapboxMap) {
        mMap = mapboxMap;
        // Rotation and tilt are turned off so the camera target stays a flat centre point, which
        // is what the reverse geocoder and the saved lat/lng read.
        mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
        mapboxMap.getUiSettings().setTiltGesturesEnabled(false);
        mapboxMap.getUiSettings().setLogoEnabled(false);
        mapboxMap.addOnCameraIdleListener(this);
        mapboxMap.setStyle(new Style.Builder().fromUri("mapbox://styles/alrolix/cjs4309860av11fpp800hs3s6"));
    }

    /**
     * Each time the camera stops moving, the centre point is turned into a street address, unless
     * the code moved the camera itself.
     */
    @Override
    public void onCameraIdle() {
        // Skips exactly one idle event and re-arms the flag, so later manual pans are looked up
        // again.
        if (!isLoadStreet) {
            isLoadStreet = true;
            return;
        }
        if (mMap == null) return;
        // Cancels any pending request first, so an older lookup cannot arrive later and overwrite
        // the newer one.
        cancelHttpRequest();

        double lat = mMap.getCameraPosition().target.getLatitude();
        double lng = mMap.getCameraPosition().target.getLongitude();

        /** 是否为新西兰地域以内的地图 */
        if (!MapUtils.inNewZealand(lat, lng)) {
            // A map centre outside New Zealand clears the street, which hides the map section and
            // disables the next button.
            selectAddress = null;
            et.setText(null);
            notifyButtonState();
            return;
        }

        GooglePlacesApi.getInstance().addressDetails(0, String.valueOf(lat), String.valueOf(lng), GooglePlacesDetailsBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                selectAddress = null;
                notifyButtonState();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String response, Headers headers, T bean) {
                GooglePlacesDetailsBean details = (GooglePlacesDetailsBean) bean;
                // Uses the first formatted address only when the status is "OK" and the results
                // list is non-empty with a non-null first entry. Anything else clears the street.
                if (TextUtils.equals(details.getStatus(), "OK") && details.getResults() != null && !details.getResults().isEmpty() && details.getResults().get(0) != null) {
                    selectAddress = details.getResults().get(0).getFormatted_address();
                    et.setText(selectAddress);
                    notifyButtonState();
                } else {
                    selectAddress = null;
                    et.setText(selectAddress);
                }
            }
        });
    }

    /**
     * Handles clicks on the suburb picker, current location, next, and the toolbar close icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.rent_publish_btn_suburb: // 区
                RentPublishSuburb.start(RentPublishOne.this);
                break;
            case com.alrolix.house.R.id.rent_publish_btn_location: // 当前位置定位
                currentLocation();
                break;
            case com.alrolix.house.R.id.rent_publish_btn_next: // 下一步
                saved();
                break;
            case R.id.toolbar_common_img_right:
                closeTips();
                break;
        }
    }

    /**
     * Asks for coarse and fine location. The result is delivered to the annotated methods below
     * that share the request code 100.
     */
    public void currentLocation() {
        MPermission.with(RentPublishOne.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).request();
    }

    /**
     * Starts a location fix only after permission is granted. The answer arrives through the
     * helper's listener set up in initParams.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        helper.start();
    }

    /**
     * Handles both a denial and a "never ask again" answer the same way, through the location
     * error path.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        locationError();
    }

    private void locationError() {
        ToastUtil.show(R.string.tips_location_error);
        // fall back to central Auckland
        if (mMap != null)
            mMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(new com.mapbox.mapboxsdk.geometry.LatLng(-36.86960775825418, 174.76167841880215), DEFAULT_MAP_ZOOM), 500);
    }

    private void movedMap(String lat, String lng, String address) {
        try {
            selectAddress = address;// 选择的街道
            et.setText(address);
            isLoadStreet = false; // 地图移动不走 CAMERA_IDLER
            // Double.valueOf throws on null or non-numeric text. The catch then shows a general
            // error, but selectAddress and the text box keep the new address.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(lat), Double.valueOf(lng)), DEFAULT_MAP_ZOOM), 500);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.tips_Error);
        }
        // Runs even after a failure, so the button reflects whatever selectAddress now holds.
        notifyButtonState();
    }

    /** 按钮显示 */
    private void notifyButtonState() {
        // Reads the suburb from the text shown on the suburb button. This text is set either from
        // the picker result or from the loaded details.
        String strStreet = selectAddress;
        String strSuburb = getViewText(com.alrolix.house.R.id.rent_publish_btn_suburb);

        // A street counts only if it is non-empty and is not one of the two error messages. Error
        // text shown in the box therefore never enables the next button.
        boolean isStreet = !TextUtils.isEmpty(strStreet) && !TextUtils.equals(strStreet, BaseApplication.getResString(R.string.tips_json_Error)) && !TextUtils.equals(strStreet, BaseApplication.getResString(R.string.tips_newZealand_Error));
        boolean isSuburb = !TextUtils.isEmpty(strSuburb);

        // The button is both made unclickable and faded to 30% opacity, so saved can only be
        // reached when both suburb and street are set.
        if (isSuburb && isStreet) {
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1f);
        } else {
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.3f);
        }

        // The sections appear in order: the street section needs a suburb, and the map section
        // needs a valid street. INVISIBLE keeps their layout space. For example, with a suburb and
        // no street, the street section is shown and the map is hidden.
        if (isSuburb)
            setVisibility(com.alrolix.house.R.id.rent_publish_layout_street, View.VISIBLE);
        else
            setVisibility(com.alrolix.house.R.id.rent_publish_layout_street, View.INVISIBLE);

        if (isStreet)
            setVisibility(com.alrolix.house.R.id.rent_publish_layout_map, View.VISIBLE);
        else
            setVisibility(com.alrolix.house.R.id.rent_publish_layout_map, View.INVISIBLE);
    }

    /** 地址检索 */
    private void addressSearch() {
        // Text that matches the confirmed address came from the code itself, through setText after
        // a selection or lookup. In that case the suggestions are cleared and no search is made.
        if (TextUtils.equals(this.selectAddress, et.getText()) || TextUtils.equals(this.selectAddress, et.getText().toString())) {
            if (adapter != null)
                adapter.update(new ArrayList<CommuteAddressBean>());
            return;
        }
        // Any edit by the user drops the confirmed street, which hides the map section and
        // disables the next button until a new address is picked.
        selectAddress = null;
        notifyButtonState();
        cancelHttpRequest();
        // Searches start at two characters. For example, "Qu" sends a request and "Q" does not.
        if (et.getText().length() < 2) return;

        GooglePlacesApi.getInstance().autoComplete(0, et.getText().toString(), new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
            }

            @Override
            public void HttpSucceed(int requestCode, String response, Headers headers, Object bean) {
                // The list is cleared before parsing, so a non-"OK" status or a parse error leaves
                // no suggestions. A failed request leaves the earlier ones in place.
                list.clear();
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equals("OK")) {
                        String predictions = object.getString("predictions");
                        CommuteAddressBean[] beans = AlroLixHttpUtils.getBean(predictions, CommuteAddressBean[].class);
                        for (CommuteAddressBean item : beans)
                            list.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
    /** 街道的经纬 */
    private void selectStreet(final CommuteAddressBean bean) {
        // Does nothing for a null suggestion. Otherwise a loading indicator covers the
        // place-details request until it answers.
        if (bean == null)
            return;
        showLoading();
        GooglePlacesApi.getInstance().placeDetails(0, bean.getPlace_id(), new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String response, Headers headers, T data) {
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    // Reads result.geometry.location. A missing key throws a JSON exception, which
                    // shows the general error toast.
                    if (status.equals("OK")) {
                        JSONObject result = new JSONObject(object.getString("result"));
                        JSONObject geometry = new JSONObject(result.getString("geometry"));
                        JSONObject location = new JSONObject(geometry.getString("location"));
                        String lat = location.getString("lat");// 经纬
                        String lng = location.getString("lng");// 经纬
                        // Shows the suggestion's description, not a formatted address, as the
                        // chosen street.
                        movedMap(lat, lng, bean.getDescription());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.tips_Error);
                }
            }
        });
    }

    /** 保存 */
    private void saved() {
        // The same listener serves both create and edit. getSavedMap is evaluated before the
        // request is sent, and it updates initLat and initLng as a side effect.
        showLoading();
        HttpListener listener = new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
                // Resets the draft flag so that a later tap on next is not treated as a draft
                // save.
                isDraft = false;
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String response, Headers headers, T bean) {
                dismissLoading();

                // Takes the id from the response so the next save edits this house instead of
                // creating another. If parsing fails, the previous houseId is kept.
                try {
                    JSONObject object = new JSONObject(response);
                    houseId = object.getString("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A draft save goes to the roomie house manager when a roomie bean is present, and
                // to the user's releases otherwise. It then finishes this screen.
                if (isDraft) {
                    if (roomieBean == null) {
                        MyRelease.start(RentPublishOne.this);
                    } else {
                        RoomieHouseManage.start(RentPublishOne.this, roomieBean);
                    }
                    baseFinish();
                    return;
                }

                // Otherwise this step's values are copied into the shared bean and step two opens.
                // This screen stays on the back stack.
                if (RentPublishOne.this.bean == null)
                    RentPublishOne.this.bean = new RentPublishBean();
                RentPublishOne.this.bean.setHouseId(houseId);
                RentPublishOne.this.bean.setLat(initLat);
                RentPublishOne.this.bean.setLng(initLng);
                RentPublishOne.this.bean.setSuburbId(suburbId);
                RentPublishOne.this.bean.setSuburbName(getViewText(com.alrolix.house.R.id.rent_publish_btn_suburb));
                RentPublishOne.this.bean.setAddress(selectAddress);

                RentPublishTwo.start(RentPublishOne.this, RentPublishOne.this.bean, roomieBean);
            }
        };

        // An empty houseId means the house does not exist yet, so it is created. Otherwise it is
        // edited by id.
        if (TextUtils.isEmpty(houseId))
            HouseApi.getInstance().rentPublish(0, getSavedMap(), listener);
        else
            HouseApi.getInstance().rentEdit(0, houseId, getSavedMap(), listener);
    }

    /** 保存地图参数 */
    private Map<String, String> getSavedMap() {
        // publishAddress sends "1" when the checkbox is ticked and "0" otherwise. address and
        // suburbId are sent only when non-empty.
        Map<String, String> map = new HashMap<>();
        if (checkBox.isChecked())
            map.put("publishAddress", "1");
        else
            map.put("publishAddress", "0");
        if (!TextUtils.isEmpty(selectAddress))
            map.put("address", selectAddress);
        // Coordinates come from the camera target only while the map section is visible, which
        // means a valid street is set. They are also stored as the values passed on to step two.
        if (mMap != null && getVisibility(com.alrolix.house.R.id.rent_publish_layout_map) == View.VISIBLE) {
            map.put("lat", String.valueOf(mMap.getCameraPosition().target.getLatitude()));
            map.put("lng", String.valueOf(mMap.getCameraPosition().target.getLongitude()));
            initLat = map.get("lat");
            initLng = map.get("lng");
        }
        if (!TextUtils.isEmpty(suburbId))
            map.put("suburbId", suburbId);
        // A draft save adds a status field to the request.
        if (isDraft)
            map.put("status", "4");
        return map;
    }

    /** 详情 */
    private void loadHouseDetails() {
        // Fetches the house's details and hands them to initRentDetails to fill this screen and
        // the shared bean.
        showLoading();
        HouseApi.getInstance().houseDetails(0, houseId, HouseDetailsBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String response, Headers headers, T bean) {
                dismissLoading();
                HouseDetailsBean details = (HouseDetailsBean) bean;
                initRentDetails(details);
            }
        });
    }

    /** 初始化 详情 */
    private void initRentDetails(HouseDetailsBean details) {
        // Rebuilds the shared bean from the details, and reuses one StringBuilder first for the
        // suburb label and then for the address.
        if (details == null) return;
        bean = new RentPublishBean();
        StringBuilder stringBuilder = new StringBuilder();

        /** 第一步 */
        if (!TextUtils.isEmpty(details.getSuburb_name()))
            stringBuilder.append(details.getSuburb_name());
        // Joins the suburb and district. For example, suburb "A" and district "B" give "A, B". An
        // empty suburb with district "B" gives ", B".
        if (!TextUtils.isEmpty(details.getDistrict_name())) {
            stringBuilder.append(", ");
            stringBuilder.append(details.getDistrict_name());
        }
        setText(com.alrolix.house.R.id.rent_publish_btn_suburb, stringBuilder);
        suburbId = String.valueOf(details.getSuburb_id());

        initLat = details.getLatitude();
        initLng = details.getLongitude();

        // Clears the builder and joins the address parts with ", ". For example, ["1 X St", "Y"]
        // gives "1 X St, Y".
        stringBuilder.setLength(0);
        if (details.getAddress() != null)
            for (String address : details.getAddress()) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(address);
            }
        // Empty coordinates, or coordinates equal to "0", are treated as absent and set to null.
        // The camera then stays where it is.
        if (TextUtils.isEmpty(initLat)
                || TextUtils.equals(initLat, "0")
                || TextUtils.isEmpty(initLng)
                || TextUtils.equals(initLng, "0")) {

            initLat = null;
            initLng = null;
        } else {
            // When the map is not ready yet, the camera is not moved and selectAddress is not set
            // here.
            if (mMap != null) {
                if (!TextUtils.isEmpty(stringBuilder)) {
                    cancelHttpRequest();
                    // Suppresses the reverse geocode for the coming camera move, so the stored
                    // address is kept. This happens only when the house has address parts;
                    // otherwise the move is geocoded as usual.
                    isLoadStreet = false;
                    selectAddress = stringBuilder.toString();
                    et.setText(selectAddress);
                }
                mMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(new com.mapbox.mapboxsdk.geometry.LatLng(Double.valueOf(initLat), Double.valueOf(initLng)), DEFAULT_MAP_ZOOM), 500);
                notifyButtonState();
            }
        }
        checkBox.setChecked(details.isPublish_address());

        /** 第二步 */
        bean.setHouseId(houseId);
        bean.setPrice(details.getPrice());
        bean.setTeaser(details.getTeaser());
        bean.setImages(details.getImages());
        bean.setRentalBean(details.getRental());

        /** 第三步 */
        bean.setDescription(details.getDescription());
        bean.setBathrooms(details.getBathrooms());
        bean.setBedrooms(details.getBedrooms());
        bean.setCarspaces(details.getCarspaces());

        // The bean gets the joined address and the normalised coordinates even when the map was
        // not moved.
        bean.setLat(initLat);
        bean.setLng(initLng);
        bean.setAddress(stringBuilder.toString());
        notifyButtonState();
    }

    /**
     * Switches on the result code, not the request code, and ignores results that carry no data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        // The suburb result needs both a label and an id, or it is ignored. The street result
        // moves the map with the returned coordinates and street text.
        switch (resultCode) {
            case 21: // suburb selected
                String suburbName = data.getStringExtra("label");
                String id = data.getStringExtra("suburbId");
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(suburbName))
                    break;
                suburbId = id;
                setText(com.alrolix.house.R.id.rent_publish_btn_suburb, suburbName);
                notifyButtonState();
                break;
            case 23: // street selected
                movedMap(data.getStringExtra("lat"), data.getStringExtra("lng"), data.getStringExtra("street"));
                break;
        }
    }

    /**
     * Closing offers to save as a draft, which sets the flag and saves. Cancel only dismisses the
     * dialog and stays on this screen.
     */
    private void closeTips() {
        new AlertDialog.Builder(this)
                .setMessage(BaseApplication.getResString(R.string.roomie_publish_close_tips))
                .setPositiveButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_saved), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDraft = true;
                        saved();
                    }
                })
                .setNegativeButton(BaseApplication.getResString(R.string.roomie_publish_close_tips_cancel), null)
                .show();
    }

    /**
     * Adds nothing to the base class. The location helper follows the lifecycle through the
     * observer registered in initParams.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
