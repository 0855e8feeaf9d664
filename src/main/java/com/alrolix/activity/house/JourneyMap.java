/*
 * Shows journey entries on a Mapbox map as numbered house markers, joins consecutive stops with
 * driving routes, and gives each marker an info window. start passes the list in the Intent under
 * "list", and loadData reads it and closes the screen if it is missing or empty. initParams hands
 * the map fragment and this activity to OnMapBoxAndViewReadyListener, whose onMapReady callback
 * wires the marker and info window listeners, places markers with setHouseData and then requests
 * routes with tripPlanner. Each marker carries its house id as the snippet, and getBean maps that
 * id back to the entry for icons, info windows and clicks. All route requests share one HTTP tag,
 * which onDestroy cancels.
 */
package com.alrolix.activity.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.GooglePlacesApi;
import com.alrolix.baseutils.bean.GooglePlacesRouteBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.JourneyCalendarDataBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.AlrolixIconGenerator;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.http.exception.ApiException;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.MapBoxUtils;
import com.alrolix.utils.OnMapBoxAndViewReadyListener;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class JourneyMap extends BaseActivity implements OnMapBoxAndViewReadyListener.OnGlobalLayoutAndMapReadyListener {
    /**
     * Unlike JourneyCalendar.start, this uses plain startActivity, so no result comes back. With a
     * null list the extra is left out, and the map screen shows an error toast and closes.
     */
    public static void start(Context context, List<JourneyCalendarDataBean> list) {
        if (context == null) return;
        Intent starter = new Intent(context, JourneyMap.class);
        if (list != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            starter.putExtras(bundle);
        }
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }

    /**
     * Null until onMapReady; the route callback skips drawing while it is still null.
     */
    private MapboxMap mMap;
    /**
     * Inflated on first use and reused for every marker's info window; houseConvert refills it
     * each time it is shown.
     */
    private View infoWindow;
    /**
     * Markers in the order setHouseData added them; emptied together with the map on each
     * setHouseData call.
     */
    private List<Marker> list_marker = new ArrayList<>();
    /**
     * Starts empty and is replaced by the Intent list in loadData; getBean searches it by house
     * id.
     */
    private List<JourneyCalendarDataBean> list_house = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_journey_map;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = com.nzme.uikit.R.string.main_more_journey;
        config.navigateId = com.nzme.uikit.R.mipmap.icon_close_gray;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    protected void initParams() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.journey_map);
        new OnMapBoxAndViewReadyListener(mapFragment, this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        // Unchecked cast of the list start stored under "list"; a missing extra gives null.
        list_house = (List<JourneyCalendarDataBean>) getIntent().getSerializableExtra("list");
        // With nothing to show, the error toast appears and the screen closes; onMapReady checks
        // the list again, so no drawing happens in this case.
        if (list_house == null || list_house.isEmpty()) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels route legs still pending under the tag that tripPlanner uses, so their callbacks
        // do not reach this screen.
        cancelHttpRequest("routeSearchHttpTag");
        super.onDestroy();
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        mMap = mapboxMap;
        mMap.setStyle(new Style.Builder().fromUri("mapbox://styles/alrolix/cjs4309860av11fpp800hs3s6"));
        mMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
            @Nullable
            @Override
            public View getInfoWindow(@NonNull Marker marker) {
                // Every info window comes from getInfoWindowContents, which returns null for
                // markers not titled "house" or whose id getBean cannot find.
                return getInfoWindowContents(marker);
            }
        });
        // Returning true marks the click as handled, so selectMarker takes over: it selects the
        // marker on the map and swaps in the selected background while keeping the number.
        mMap.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(@NonNull Marker marker) {
                selectMarker(marker, true);
                return true;
            }
        });
        // When an info window closes, the marker gets its unselected background back while keeping
        // its number.
        mMap.setOnInfoWindowCloseListener(new MapboxMap.OnInfoWindowCloseListener() {
            @Override
            public void onInfoWindowClose(@NonNull Marker marker) {
                selectMarker(marker, false);
            }
        });
        mMap.setOnInfoWindowClickListener(new MapboxMap.OnInfoWindowClickListener() {
            @Override
            public boolean onInfoWindowClick(@NonNull Marker marker) {
                // The snippet holds the house id, so this finds the entry and opens the house
                // details screen; entries without a house do nothing on click.
                JourneyCalendarDataBean dataBean = getBean(marker.getSnippet());
                if (dataBean != null && dataBean.getHouse_search() != null) {
                    HouseListBean bean = dataBean.getHouse_search();
                    HouseDetails.start(getContext(), String.valueOf(bean.getId()), bean.getType_id(), bean.getProperty_id());
                }
                return false;
            }
        });
        // If this runs before loadData has filled list_house, the field is still the empty list
        // from its initializer and nothing is drawn.
        if (list_house != null && !list_house.isEmpty()) {
            setHouseData(list_house);
            tripPlanner();
        }
    }

    /**
     * Adds one red line, 1dp wide, through the points in order and skips null points; a null or
     * empty list adds nothing. Each successful route leg calls this once, so n stops give at most
     * n-1 lines.
     */
    private void drawPolyline(List<LatLng> points) {
        if (points == null || points.isEmpty()) return;
        final PolylineOptions polyOptions = new PolylineOptions();
        polyOptions.color(Color.parseColor("#ff3838"));
        polyOptions.width(ScreenUtil.getPxByDp(1));
        for (LatLng latLng : points) {
            if (latLng == null) continue;
            polyOptions.add(latLng);
        }
        mMap.addPolyline(polyOptions);
    }

    /**
     * 行车规划
     */
    private void tripPlanner() {
        // start and end hold "lat,lng" text and skip entries the same way setHouseData does.
        // Example: with stops A, B and C, A fills start and B fills end, which sends the request
        // A→B; start then becomes B and end is emptied, so C fills end and sends B→C.
        StringBuilder start = new StringBuilder();
        StringBuilder end = new StringBuilder();
        // Drops requests from an earlier call before new legs are issued.
        cancelHttpRequest("routeSearchHttpTag");
        for (JourneyCalendarDataBean bean : list_house) {
            // Entries with item type 1, no house or empty coordinates are skipped, which matches
            // the marker rule in setHouseData, so routes link the same stops that get numbers.
            if (bean.getHouse_search() != null && bean.getItemType() != 1 &&
                    !TextUtils.isEmpty(bean.getHouse_search().getLatitude()) &&
                    !TextUtils.isEmpty(bean.getHouse_search().getLongitude())) {
                if (start.length() == 0) {
                    start.append(bean.getHouse_search().getLatitude());
                    start.append(",");
                    start.append(bean.getHouse_search().getLongitude());
                } else if (end.length() == 0) {
                    end.append(bean.getHouse_search().getLatitude());
                    end.append(",");
                    end.append(bean.getHouse_search().getLongitude());
                }
                if (start.length() != 0 && end.length() != 0) {
                    // All legs share one tag; pending requests are cancelled once before the loop
                    // and in onDestroy, so every leg is drawn.
                    GooglePlacesApi.getInstance().routeSearch(start.toString(), end.toString(),
                            "driving", "routeSearchHttpTag", new HttpNewListener() {
                                @Override
                                public void HttpSucceed(@NotNull String result, Headers headers, Object baseModel) {
                                    if (mMap == null) {
                                        return;
                                    }
                                    drawPolyline(result);
                                }

                                @Override
                                public void HttpFail(ApiException e) {

                                }
                            });
                    // Moves the window along: the end of this leg becomes the start of the next,
                    // so consecutive legs share a stop.
                    start.setLength(0);
                    start.append(end);
                    end.setLength(0);
                }
            }
        }
    }

    /**
     * 绘制折线
     */
    private void drawPolyline(String result) {
        // Expects route JSON with a "status" field and a "routes" array, and draws only the first
        // route's overview polyline. Any status other than OK is shown to the user as a toast. Any
        // parse failure, including a missing field, is caught and only logged, so that leg is
        // simply not drawn.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("OK")) {
                GooglePlacesRouteBean[] routes = AlroLixHttpUtils.getBean(jsonObject.getString("routes"), GooglePlacesRouteBean[].class);
                if (routes == null || routes.length == 0) {
                    return;
                }
                GooglePlacesRouteBean routeBean = routes[0];
                // 没有路径提示，不绘制
                if (routeBean == null || routeBean.getOverview_polyline() == null) {
                    return;
                }
                drawPolyline(createPlacesRoute(routeBean));
            } else {
                ToastUtil.show(jsonObject.getString("status"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * google行车规划路径转LatLng
     */
    private List<LatLng> createPlacesRoute(GooglePlacesRouteBean bean) {
        // Decodes the encoded overview points. A null decode result becomes an empty list, which
        // drawPolyline ignores.
        List<LatLng> null_data = new ArrayList<>();
        List<LatLng> list_data = MapBoxUtils.decodePoly(bean.getOverview_polyline().getPoints());
        return list_data != null ? list_data : null_data;
    }

    /**
     * 选中Marker
     */
    private void selectMarker(Marker marker, boolean isShow) {
        // Only the show case changes the map's selection; on close only the icon is reset. The
        // application's shared icon generator is reconfigured on every call, because setHouseData
        // uses the same instance with other settings.
        if (marker == null) {
            return;
        }
        if (mMap != null && isShow) {
            mMap.selectMarker(marker);
        }
        final AlrolixIconGenerator iconGenerator = BaseApplication.getInstance().getIconGenerator();
        iconGenerator.setTextAppearance(BaseApplication.getInstance(), com.nzme.uikit.R.style.IconGeneratorTextAppearance_white);
        JourneyCalendarDataBean dataBean = getBean(marker.getSnippet());
        if (dataBean == null) {
            return;
        }
        if (isShow) {
            iconGenerator.setBackgroundRes(com.nzme.uikit.R.mipmap.icon_location_num_yes);
        } else {
            iconGenerator.setBackgroundRes(com.nzme.uikit.R.mipmap.icon_location_num_no);
        }
        // The icon text is the order number that setHouseData stored on the entry, so a marker
        // keeps its number whether or not it is selected.
        marker.setIcon(IconFactory.getInstance(getContext()).fromBitmap(iconGenerator.makeIcon(dataBean.getTrafficOrderNumber())));
    }

    /**
     * 获取自定义的View
     */
    private View getInfoWindowContents(Marker marker) {
        // Only markers titled "house" get a view. The single infoWindow view is refilled for this
        // marker, and its close button listener is set again so that it deselects the marker it
        // was last filled for.
        if (marker != null && TextUtils.equals(marker.getTitle(), "house")) {
            JourneyCalendarDataBean dataBean = getBean(marker.getSnippet());
            if (dataBean == null) {
                return null;
            }
            if (infoWindow == null) {
                infoWindow = getLayoutInflater().inflate(R.layout.view_info_window_journey_mapbox, null);
            }
            infoWindow.findViewById(R.id.journey_info_window_btn_close).setOnClickListener(v -> {
                // 手动关闭
                if (marker != null && mMap != null) {
                    mMap.deselectMarker(marker);
                }
            });
            houseConvert(infoWindow, dataBean);
            return infoWindow;
        }
        return null;
    }

    /**
     * 绘制annotations
     */
    private void setHouseData(List<JourneyCalendarDataBean> data) {
        // Clears the markers and lines already on the map, then adds one marker for each entry
        // that has a house, an item type other than 1 and non-empty coordinates. Numbers count
        // from 1 over those entries only. Example: for entries [type 1, house X, house Y], X gets
        // 1 and Y gets 2, and each number is also saved on its entry for selectMarker.
        if (mMap == null || data == null || data.isEmpty()) {
            return;
        }
        mMap.clear();
        list_marker.clear();
        List<LatLng> list = new ArrayList<>();
        int i = 1;
        for (JourneyCalendarDataBean bean : data) {
            if (bean.getHouse_search() != null && bean.getItemType() != 1 &&
                    !TextUtils.isEmpty(bean.getHouse_search().getLatitude()) &&
                    !TextUtils.isEmpty(bean.getHouse_search().getLongitude())) {
                final MarkerOptions options = new MarkerOptions();
                options.title("house");
                // The house id becomes the marker's snippet. getBean returns the first matching
                // entry, so two entries with the same house id share one entry's data.
                options.snippet(String.valueOf(bean.getHouse_search().getId()));
                // Coordinates are parsed from text; a value that is not a number throws here,
                // outside the try below.
                LatLng latLng = new LatLng(Double.valueOf(bean.getHouse_search().getLatitude()),
                        Double.valueOf(bean.getHouse_search().getLongitude()));
                list.add(latLng);
                options.position(latLng);

                final AlrolixIconGenerator iconGenerator = BaseApplication.getInstance().getIconGenerator();
                iconGenerator.setTextAppearance(BaseApplication.getInstance(), com.nzme.uikit.R.style.IconGeneratorTextAppearance_white);
                iconGenerator.setBackgroundRes(com.nzme.uikit.R.mipmap.icon_location_num_no);
                options.icon(IconFactory.getInstance(getContext()).fromBitmap(iconGenerator.makeIcon(String.valueOf(i))));
                Marker marker = mMap.addMarker(options);
                bean.setTrafficOrderNumber(String.valueOf(i));
                list_marker.add(marker);
                i++;
            }
        }
        // Camera bounds span the smallest and largest coordinates of the placed markers and are
        // animated over 800 ms with 15dp of padding.
        LatLng minLatLng = MapBoxUtils.getMixLatlng(list);
        LatLng maxLatLng = MapBoxUtils.getMaxLatlng(list);
        LatLngBounds bounds = LatLngBounds.from(maxLatLng.getLatitude(), maxLatLng.getLongitude(),
                minLatLng.getLatitude(), minLatLng.getLongitude());
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, ScreenUtil.getPxByDp(15)), 800, null);
            list.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search that compares the id as text and returns the first match or null. A null
     * result means the marker gets no info window, no icon change and no click action.
     */
    private JourneyCalendarDataBean getBean(String id) {
        for (JourneyCalendarDataBean bean : list_house) {
            if (bean != null && bean.getHouse_search() != null && TextUtils.equals(String.valueOf(bean.getHouse_search().getId()), id)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 绑定数据
     */
    private void houseConvert(View view, JourneyCalendarDataBean bean) {
        // Type id "3" gets the auction label and background; every other type gets the open-day
        // label. The start time shows month, day and 12-hour time with AM/PM, and "-" plus the end
        // time is added only when an end time is present.
        if (view == null || bean == null) {
            return;
        }
        // region 时间
        TextView item_tv_time = view.findViewById(R.id.journey_list_house_item_tv_time);
        StringBuilder builder = new StringBuilder();
        if (TextUtils.equals(bean.getType_id(), "3")) {
            builder.append("拍卖:");
            item_tv_time.setBackgroundResource(com.nzme.uikit.R.drawable.drawable_journey_action);
        } else {
            builder.append("开放日:");
            item_tv_time.setBackgroundResource(com.nzme.uikit.R.drawable.drawable_journey_open_home);
        }
        builder.append(DateUtils.getRuleTime(bean.getStart(), "MM月dd日 hh:mm aa"));
        if (!TextUtils.isEmpty(bean.getEnd())) {
            builder.append("-");
            builder.append(DateUtils.getRuleTime(bean.getEnd(), "hh:mm aa"));
        }
        item_tv_time.setText(builder);
        // endregion

        // region 房源
        if (bean.getHouse_search() == null) {
            view.findViewById(R.id.journey_list_house_item_layout_house).setVisibility(View.GONE);
        } else {
            house(view, bean.getHouse_search());
            view.findViewById(R.id.journey_list_house_item_layout_house).setVisibility(View.VISIBLE);
        }
        // endregion

        // region 备注
        View item_noteView = view.findViewById(R.id.item_noteView);
        // The note area is always hidden in this window.
        item_noteView.setVisibility(View.GONE);
        // endregion
    }

    /**
     * An empty picture shows the placeholder; otherwise the URL goes through
     * ImageUrlUtils.ImageUrlFormat with 320 and loads with rounded options.
     */
    private void house(View view, HouseListBean bean) {
        if (view == null || bean == null) {
            return;
        }
        ImageView item_pic = view.findViewById(R.id.journey_list_house_item_pic);
        TextView item_tv_price = view.findViewById(R.id.journey_list_house_item_tv_price);
        TextView item_tv_address = view.findViewById(R.id.journey_list_house_item_tv_address);
        TextView item_tv_content = view.findViewById(R.id.journey_list_house_item_tv_content);
        if (TextUtils.isEmpty(bean.getPic())) {
            item_pic.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(getContext(), ImageUrlUtils.ImageUrlFormat(bean.getPic(), 320), item_pic,
                    MyApplication.getInstance().getDefaultRoundOptions());
        }
        // 价格
        item_tv_price.setText(bean.getPrice_bold());
        // 地址
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getStreet())) {
            builder.append(bean.getStreet());
        }
        // The line break is always added, so the address always has two lines; the first is empty
        // when there is no street.
        builder.append("\n");
        // Suburb and district are shown only when both are present, as "suburb, district".
        if (!TextUtils.isEmpty(bean.getSuburb_name()) && !TextUtils.isEmpty(bean.getDistrict_name())) {
            builder.append(bean.getSuburb_name());
            builder.append(", ");
            builder.append(bean.getDistrict_name());
        }
        item_tv_address.setText(builder);
        // 描述
        item_tv_content.setText(HouseSpannable.getHouseListTitle(bean.getBedrooms(), bean.getBathrooms(), bean.getCarspaces()));
    }
}
