/*
 * Shows the details screen for one property, whose id and optional title come from the launching
 * intent. The static start methods fill the intent and set a global asset flag in
 * PropertyAssetConfig, and onDestroy sets that flag back to false. loadData fetches the details
 * into bean, then setData fills the header, the image pager or a Mapbox map, and the sections. The
 * nearby sold, nearby buy and nearby rent lists and the suburb report then load on their own.
 * Sections whose visibility can change call addTabs, which rebuilds the jump tabs from whatever
 * sections are visible. A scroll listener fades the tab bar in and keeps its selection in step,
 * and EventBus track events refresh the track label.
 */
package com.alrolix.activity.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.PromotionView;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.collect.DialogCollect;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.house.RecentSoldList;
import com.alrolix.activity.property.claim.ClaimSubscribeActivity;
import com.alrolix.activity.property.claim.ClaimSucceedActivity;
import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.adapter.HouseGridAdapter;
import com.alrolix.adapter.HouseHorizontalAdapter;
import com.alrolix.adapter.HouseInfoDetailsSchoolAdapter;
import com.alrolix.adapter.HouseInfoDetailsTradingRecordAdapter;
import com.alrolix.adapter.HouseLocationTopAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.AboutAreaExtra;
import com.alrolix.baseutils.bean.FeedContentBean;
import com.alrolix.baseutils.bean.FeedHouseBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.MainHomeHouseBean;
import com.alrolix.baseutils.bean.MessageEvent;
import com.alrolix.baseutils.bean.PropertyDetailsBean;
import com.alrolix.baseutils.bean.PropertyHouseBean;
import com.alrolix.baseutils.bean.PropertyListBean;
import com.alrolix.baseutils.bean.PropertyTrackBean;
import com.alrolix.baseutils.bean.SchoolBean;
import com.alrolix.baseutils.bean.SuburbReportBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.MapFunctionAlias;
import com.alrolix.baseutils.model.PropertyAssetConfig;
import com.alrolix.baseutils.model.PropertyTabs;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.repository.HouseInfoRepository;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.baseutils.utils.ObservableScrollView;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.dialog.DialogHouseTrack;
import com.alrolix.dialog.DialogShare;
import com.alrolix.house.R;
import com.alrolix.http.exception.ApiException;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.GridDecoration;
import com.alrolix.recyclerview.HorizontalDecoration;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.MapBoxNewUtils;
import com.alrolix.utils.MapBoxUtils;
import com.alrolix.utils.MapUtils;
import com.alrolix.view.CycleImageRecyclerPager;
import com.alrolix.view.HouseCapitalView;
import com.alrolix.view.HouseDevelopmentView;
import com.alrolix.view.HouseEstimateView;
import com.alrolix.view.HouseMapEntrance;
import com.alrolix.view.HouseTabBean;
import com.alrolix.view.HouseTabView;
import com.alrolix.view.PropertyHistory;
import com.alrolix.view.PropertyRecommendAgentView;
import com.alrolix.view.SuburbReportView;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapFragment;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.mapbox.mapboxsdk.plugins.annotation.FillManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.TileSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides handling clicks, the activity serves as the map callback: onMapViewReady keeps the
 * MapView and asks for its MapboxMap, and onMapReady passes that map to setMapData.
 */
public class PropertyDetails extends BaseActivity implements View.OnClickListener, OnMapReadyCallback,
        MapFragment.OnMapViewReadyCallback {
    /**
     * Reused buffer for the pager counter text "current/total". It is cleared with setLength(0)
     * before each rebuild, so old digits never remain.
     */
    private StringBuilder imageNumText = new StringBuilder();
    private HouseTabView tabLayout;
    private TextView tv_cycleImageNum;
    private ObservableScrollView scrollView;
    private PromotionView promotionView;
    private PromotionView promotionView1001;
    private MyRecyclerView recyclerView_trading_record;
    private MyRecyclerView recyclerView_nearby_buy;
    private MyRecyclerView recyclerView_nearby_rent;
    private MyRecyclerView recyclerView_location_top;
    private MyRecyclerView recyclerView_school;
    private CycleImageRecyclerPager cycleImagePager;
    private ImageView btn_share;
    /**
     * Property id from the intent. When it is null or empty, loadData shows an error toast and
     * closes the screen before any request is sent.
     */
    private String id;
    /**
     * Toolbar title from the intent. When it is absent, setData replaces it with the suburb of the
     * loaded property.
     */
    private String label;
    private DialogShare dialogShare;
    /**
     * Loaded property details. The field stays null until the details request succeeds, and most
     * handlers, including onClick, return early while it is null.
     */
    private PropertyDetailsBean bean;
    /**
     * Images for the top pager. setData clears and refills it, and addMap shows a map in place of
     * the pager only when it ends up empty.
     */
    private List<String> list_images = new ArrayList<>();
    /**
     * Holds every non-null nearby sold record, while the list on screen shows at most the first
     * three. Because both keep the same order, a row's adapter position indexes this list
     * directly, and the full list is passed on to RecentSoldList.
     */
    private List<PropertyHouseBean> list_trading_record = new ArrayList<>();
    private HouseCapitalView houseCapitalView;
    /**
     * Index of the tab last selected by the scroll listener, so setSelectTab runs only when the
     * index changes.
     */
    private int lastSelectItem = 0;
    /**
     * Jump tabs for the sections that are visible now. The tab click and scroll listeners index
     * this list, and addTabs clears and sorts it on every rebuild.
     */
    private List<HouseTabBean> tabs = new ArrayList<>();
    /**
     * Scroll distance of 100dp over which the tab bar fades from transparent to opaque. For
     * example, if this is 300px, a scroll of y=150 gives alpha 0.5.
     */
    private int scrollHeight = ScreenUtil.getPxByDp(100);
    private HouseMapEntrance mapEntrance;
    private HouseDevelopmentView developmentView;
    private SuburbReportView suburbReportView;
    private PropertyHistory propertyHistory;
    /**
     * Kept so that a later setData, when images are present, can remove the map, and so that
     * addMap can reuse the fragment instead of building a new one.
     */
    private SupportMapFragment mapFragment;
    /**
     * Set only in onMapViewReady. drawOval and drawSymbol need it to create their annotation
     * managers.
     */
    private MapView mapView;
    private HouseEstimateView houseEstimateView;
    private PropertyRecommendAgentView recommendAgentView;

    /**
     * Calls the four-argument start with isAsset false, so this entry point always clears the
     * global asset flag.
     */
    public static void start(Context context, String id, String label) {
        start(context, id, label,false);
    }

    /**
     * A null context returns before the flag is touched. Otherwise the global asset flag is set
     * before launch, and notifyTrackView later reads it to choose its texts.
     */
    public static void start(Context context, String id, String label, Boolean isAsset) {
        if (context == null) {
            return;
        }
        PropertyAssetConfig.INSTANCE.setAsset(isAsset);
        Intent mIntent = new Intent(context, PropertyDetails.class);
        // Empty extras are left out, so getStringExtra in initView returns null for them.
        if (!TextUtils.isEmpty(id)) {
            mIntent.putExtra("id", id);
        }
        if (!TextUtils.isEmpty(label)) {
            mIntent.putExtra("label", label);
        }
        context.startActivity(mIntent);
        // The open animation runs only when the caller is a BaseActivity, because openActivityAnim
        // belongs to that class.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }


    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        // This fixed title stays on screen only until loadData or setData writes the label or
        // suburb into the toolbar title.
        config.titleResId = R.string.main_search_house_info;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_property_details;
    }

    @Override
    protected void initView() {
        // Both extras can be null when start left them out. loadData deals with a missing id, and
        // setData deals with a missing label.
        id = getIntent().getStringExtra("id");
        label = getIntent().getStringExtra("label");
        tabLayout = findViewById(R.id.houseDetails_layout_tab);
        scrollView = findViewById(R.id.scrollView);
        propertyHistory = findViewById(R.id.propertyHistory);
        houseCapitalView = findViewById(R.id.houseCapitalView);
        cycleImagePager = findViewById(R.id.houseDetails_cycleImagePager);
        tv_cycleImageNum = findViewById(R.id.houseDetails_tv_cycleImageNum);
        btn_share = findViewById(R.id.toolbar_common_img_right);
        recyclerView_trading_record = findViewById(R.id.houseInfo_details_recyclerView_trading_record);
        recyclerView_nearby_buy = findViewById(R.id.houseInfo_details_recyclerView_nearby_buy);
        recyclerView_nearby_rent = findViewById(R.id.houseInfo_details_recyclerView_nearby_rent);
        recyclerView_location_top = findViewById(R.id.recyclerView_location_top);
        recyclerView_school = findViewById(R.id.houseDetails_recyclerView_school);
        suburbReportView = findViewById(R.id.suburbReportView);
        houseEstimateView = findViewById(R.id.houseEstimateView);
        developmentView = findViewById(R.id.houseDevelopmentView);
        mapEntrance = findViewById(R.id.houseMapEntrance);
        recommendAgentView = findViewById(R.id.recommendAgentView);
        promotionView = findViewById(R.id.promotionView);
        promotionView1001 = findViewById(R.id.promotionView_1001);
    }

    @Override
    protected void loadData() {
        // With no id there is nothing to request, so the screen closes at once after the error
        // toast.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        if (!TextUtils.isEmpty(label)) {
            setText(R.id.toolbar_common_title, label);
        }


        showLoading();
        HouseApi.getInstance().propertyDetails(id, new HttpNewListener<PropertyDetailsBean>() {
            @Override
            public void HttpFail(ApiException exception) {
                // If the request fails, the screen closes instead of showing empty sections.
                dismissLoading();
                baseFinish();
                PropertyDetails.this.playCloseAnimation();
            }

            @Override
            public void HttpSucceed(String result, Headers headers, PropertyDetailsBean bean) {
                dismissLoading();
                // A null body is passed to error() from the base activity, and no section is
                // filled.
                if (bean == null) {
                    error();
                    return;
                }
                // Stored first, because setData and the callbacks of the later requests read
                // PropertyDetails.this.bean.
                PropertyDetails.this.bean = bean;
                setFocusable();
                setData();
                getNearbySold();
                getNearbyBuy();
                getNearbyRent();
                getSuburbReport(id);
                upLoginState();
                // Builds the tabs once from the sections that setData just filled. The suburb
                // report, nearby sold and nearby buy callbacks rebuild them when their own
                // sections change.
                addTabs();
                promotionView.setData(bean.getAd());
                promotionView1001.loadData("1001", "H,300:250");
            }
        });


        // Sent at the same time as the details request and needs only the id, so the agent section
        // loads even when the details fail and the screen is closing.
        recommendAgentView.loadData(id);
    }

    /**
     * Runs only after the details have loaded, so the outer bean is non-null inside the callback.
     * A failure leaves the report section as it is.
     */
    private void getSuburbReport(String id) {
        HouseApi.getInstance().propertySuburbReport(id, new HttpNewListener<SuburbReportBean>() {
            @Override
            public void HttpSucceed(String result, Headers headers, SuburbReportBean bean) {
                // The report is shown only when it has a suburb and at least one trending entry.
                // It is given the listing's category, or "" when the property has no listing.
                if(bean!=null
                        && !TextUtils.isEmpty(bean.getSuburb())
                        && bean.getTrending()!=null
                        && !bean.getTrending().isEmpty()){
                    suburbReportView.setData(bean, PropertyDetails.this.bean.getHouse() == null ? "" : PropertyDetails.this.bean.getHouse().getCategory());
                    // The report may have just become visible, so the tabs are rebuilt to include
                    // it.
                    addTabs();
                }
            }

            @Override
            public void HttpFail(ApiException exception) {

            }
        });
    }

    /**
     * Called after the details load and again in onResume, so the history section picks up a login
     * made on another screen. It does nothing before the details exist.
     */
    private void upLoginState() {
        if (bean == null) {
            return;
        }
        if (propertyHistory != null) {
            propertyHistory.upLoginState();
        }
    }

    private void setData() {
        if (bean == null) {
            return;
        }
        // The suburb becomes the title only when the intent gave no label, so a label from the
        // caller wins.
        if (TextUtils.isEmpty(label)) {
            label = bean.getSuburb();
            setText(R.id.toolbar_common_title, label);
        }
        setText(R.id.houseInfo_details_tv_address, bean.getAddress());

        // The track label is set here for the first time. Later track events refresh it through
        // onMessageEvent.
        notifyTrackView();
        // Bundles the claim and track fields so the estimate view gets the current track state
        // together with the valuation data.
        PropertyTrackBean propertyTrackBean = new PropertyTrackBean(bean.getId(),
                bean.isIs_claimed(),
                bean.getTrack_status(),
                bean.getTrack_type(),
                bean.isTracked());
        houseEstimateView.setData(bean.getLat(), bean.getLng(), id,
                bean.getSuburb(), bean.getAddress(), propertyTrackBean, bean.getAvm(), bean);
        // The category line is hidden when the category is empty. Otherwise it shows a localized
        // prefix, a full-width colon and the category.
        if (TextUtils.isEmpty(bean.getProperty_category())) {
            findViewById(R.id.houseInfo_details_tv_property_category).setVisibility(View.GONE);
        } else {
            findViewById(R.id.houseInfo_details_tv_property_category).setVisibility(View.VISIBLE);
            setText(R.id.houseInfo_details_tv_property_category,
                    BaseApplication.getResString(R.string.house_info_building_types) + "：" + bean.getProperty_category());
        }

        propertyHistory.setData(bean.getHistories(), bean.getHistory_update_at());

        houseCapitalView.setData(bean.getPublic_records());
        // mapEntrance decides its own visibility from these arguments, and the next branch reads
        // that visibility.
        mapEntrance.setData(bean.getLat(), bean.getLng(), null, bean);

        // The shortcut grid is built from a string array of map layer names. Entries whose layer
        // the property does not offer are removed by exact text match, so these literals must stay
        // equal to the array entries. For example, with the pipe and zoning flags both false, two
        // entries are removed and the rest keep their order.
        if (mapEntrance.getVisibility() == View.VISIBLE) {
            List<String> tabs = new ArrayList<>();

            tabs.addAll(Arrays.asList(BaseApplication.getResArrayString(R.array.neighborhoodInfoTab)));
            if (!bean.isIs_show_pipe()) {
                tabs.remove("地下水管道");
            }
            if (!bean.isIs_show_unitary_plan()) {
                tabs.remove("城市规划");
            }
            if (!bean.isIs_show_capital_growth_heat_map()) {
                tabs.remove("增长热力图");
            }
            if (!bean.isIs_show_avm_heat_map()) {
                tabs.remove("房价热力图");
            }
            // The first entry's text is replaced with the location label. toMap passes this text
            // on to mapEntrance.
            tabs.set(0, "位置信息");

            recyclerView_location_top.setAdapter(new HouseLocationTopAdapter(tabs));
            setVisibility(R.id.lines_location_top, tabs.isEmpty() ? View.GONE : View.VISIBLE);
            setVisibility(R.id.recyclerView_location_top, tabs.isEmpty() ? View.GONE : View.VISIBLE);

            // The school section shows at most the first three zoned schools; for example, five
            // zoned schools give three rows. This branch runs only when the map entrance is
            // visible, and otherwise the school layout keeps its visibility from the layout file.
            if (bean.getSchools() == null
                    || bean.getSchools().getZoned() == null
                    || bean.getSchools().getZoned().isEmpty()) {
                setVisibility(R.id.houseDetails_layout_school, View.GONE);
            } else {
                setVisibility(R.id.houseDetails_layout_school, View.VISIBLE);
                List<SchoolBean> schoolBeans = new ArrayList<>();
                for (SchoolBean value : bean.getSchools().getZoned()) {
                    if (schoolBeans.size() >= 3) {
                        break;
                    }
                    schoolBeans.add(value);
                }
                recyclerView_school.setAdapter(new HouseInfoDetailsSchoolAdapter(schoolBeans, bean.getLat(), bean.getLng()));
            }
        } else {
            setVisibility(R.id.lines_location_top, View.GONE);
            setVisibility(R.id.recyclerView_location_top, View.GONE);
        }


        // Passes the pipe and zoning flags, the boundaries and the boundary distances to the
        // development view. The first argument is null.
        AboutAreaExtra aboutAreaExtra = new AboutAreaExtra(null,
                bean.isIs_show_pipe(),
                bean.isIs_show_unitary_plan(),
                bean.getBoundaries(),
                bean.getBoundary_distances());
        developmentView.setData(bean.getLat(),
                bean.getLng(),
                bean.getTitle(),
                bean.getLand_area(),
                bean.getUnitary_plan_zone(),
                aboutAreaExtra);


        // The pager source is chosen in order. The property's own images come first, and when they
        // exist the listing branch is skipped, so the video, 360, floor plan and listing controls
        // keep their visibility from the layout. After that the branches depend on whether a
        // listing or boundaries exist.
        list_images.clear();
        if (bean.getHouseImages() != null && !bean.getHouseImages().isEmpty()) {
            list_images.addAll(bean.getHouseImages());
        } else if (bean.getHouse() == null && (bean.getBoundaries() == null || bean.getBoundaries().isEmpty())) {
            Map<String, String> options = new HashMap<>();
            options.put("fov", "90");
            options.put("heading", "235");
            options.put("pitch", "10");
            options.put("size", "720x1080");
            options.put("location", bean.getLat() + "," + bean.getLng());
        } else if (bean.getBoundaries() != null && !bean.getBoundaries().isEmpty() && bean.getHouse() == null) {

            String pointString = MapUtils.encodePoly(bean.getBoundaries().get(0));
            Map<String, String> options = new HashMap<>();
            options.put("maptype", "satellite");
            options.put("size", "450x300");
            options.put("zoom", "18");
            options.put("path", "fillcolor:0xff2a0020%7Ccolor:0xAA000099%7Cenc:" + pointString);
        } else if (bean.getHouse() != null) {
            if (!TextUtils.isEmpty(bean.getHouse().getVideo())) {
                findViewById(R.id.houseDetails_btn_video).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.houseDetails_btn_video).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getHouse().getThree_d_view())) {
                setVisibility(R.id.houseDetails_btn_360, View.VISIBLE);
            } else {
                setVisibility(R.id.houseDetails_btn_360, View.GONE);
            }
            if (bean.getHouse().getFloor_plan_images() != null && !bean.getHouse().getFloor_plan_images().isEmpty()) {
                setVisibility(R.id.houseDetails_btn_door, View.VISIBLE);
            } else {
                setVisibility(R.id.houseDetails_btn_door, View.GONE);
            }

            if (bean.getHouse().getImages() != null && !bean.getHouse().getImages().isEmpty()) {
                list_images.addAll(bean.getHouse().getImages());
            }
            findViewById(R.id.houseInfo_details_tv_house_content).setVisibility(View.VISIBLE);
            // HouseSpannable turns the bedroom, bathroom and car space counts into the summary
            // line.
            setText(R.id.houseInfo_details_tv_house_content,
                    HouseSpannable.getHouseListTitle(bean.getHouse().getBedrooms(),
                            bean.getHouse().getBathrooms(),
                            bean.getHouse().getCarspaces()));

            // The status tag shows only for the listing status "1".
            if (TextUtils.equals(bean.getHouse().getStatus(), "1")) {
                findViewById(R.id.houseInfo_details_tv_houseStatus).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.houseInfo_details_tv_houseStatus).setVisibility(View.GONE);
            }
            // The sold price line is hidden when the listing has no bold price text.
            if (TextUtils.isEmpty(bean.getHouse().getPrice_bold())) {
                findViewById(R.id.houseInfo_details_tv_sold_price).setVisibility(View.GONE);
            } else {
                findViewById(R.id.houseInfo_details_tv_sold_price).setVisibility(View.VISIBLE);
                setText(R.id.houseInfo_details_tv_sold_price, bean.getHouse().getPrice_bold());
            }
            setVisibility(R.id.houseDetails_layout_code, View.VISIBLE);
            setText(R.id.houseDetails_tv_code, bean.getHouse().getCode());
            findViewById(R.id.houseInfo_details_btn_house).setVisibility(View.VISIBLE);
        } else {
            Map<String, String> mapUrl = new HashMap<>();
            mapUrl.put("size", "450x300");
            mapUrl.put("location", String.format("%s,%s", bean.getLat(), bean.getLng()));
            mapUrl.put("fov", "90");
            mapUrl.put("heading", "235");
            mapUrl.put("pitch", "10");
            list_images.add(UrlsConfig.URL_GET_Google("streetview", mapUrl));
        }
        // When images exist, the counter starts at "1/N"; for example, four images give "1/4".
        // When there are none it reads "0/0", and addMap may then hide it.
        if (list_images != null && !list_images.isEmpty()) {
            cycleImagePager.setBannerList(list_images, true);
            imageNumText.setLength(0);
            imageNumText.append("1/").append(list_images.size());
            tv_cycleImageNum.setText(imageNumText);
            tv_cycleImageNum.setVisibility(View.VISIBLE);
        } else {
            tv_cycleImageNum.setText("0/0");
        }
        // Called last so that addMap sees the final image list.
        addMap();
    }

    /**
     * Shows a map of the property in place of the image pager when there are no images but a valid location.
     */
    private void addMap() {
        // A lat or lng of "0" is treated as no location. When images exist or there is no
        // location, any map fragment added earlier is removed, so a reload that now has images
        // drops the old map.
        if (bean == null
                || !list_images.isEmpty()
                || TextUtils.isEmpty(bean.getLat())
                || TextUtils.isEmpty(bean.getLng())
                || TextUtils.equals(bean.getLat(), "0")
                || TextUtils.equals(bean.getLng(), "0")) {
            setVisibility(R.id.btn_map_index, View.GONE);
            setVisibility(R.id.houseDetails_fragment_map, View.GONE);
            if (mapFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
            }
            return;
        }
        LatLng latLng = null;
        // If lat or lng is not a valid number, parsing throws, latLng stays null, and the method
        // returns without changing the pager or the map container.
        try {
            latLng = new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (latLng == null) {
            return;
        }
        tv_cycleImageNum.setVisibility(View.GONE);
        // INVISIBLE, unlike GONE, keeps the pager's layout space while the map shows.
        cycleImagePager.setVisibility(View.INVISIBLE);
        findViewById(R.id.houseDetails_fragment_map).setVisibility(View.VISIBLE);
        // These options apply only when a new fragment is created below. A fragment found again by
        // tag keeps the camera it already had.
        MapboxMapOptions options = new MapboxMapOptions()
                .camera(new CameraPosition.Builder()
                        .zoom(18)
                        .target(latLng)
                        .build());
        if (mapFragment == null) {
            // The fragment is looked up by the "mapbox" tag, for example after the activity is
            // recreated, so a second fragment is not added.
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("mapbox");
        }
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance(options);
        }
        // commitAllowingStateLoss lets this run from a network callback that arrives after the
        // state has been saved, where commit() would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.houseDetails_fragment_map, mapFragment, "mapbox").commitAllowingStateLoss();
        mapFragment.onAttach(getContext());
    }

    private void addTabs() {
        // Cleared first because several callbacks call this method in any order. Each call
        // rebuilds the list from the current visibility of the sections instead of adding to it,
        // so a section never appears twice.
        tabs.clear();
        if (houseEstimateView != null && houseEstimateView.getVisibility() == View.VISIBLE) {
            PropertyTabs propertyTab = PropertyTabs.ESTIMATE;
            // Each tab holds the section's view id, which the click and scroll listeners use to
            // find its position. It also holds the PropertyTabs ordinal, label and statistics
            // name.
            tabs.add(new HouseTabBean(houseEstimateView.getId(), propertyTab.ordinal(), propertyTab.getLabel(), propertyTab.getStatisticsName()));
        }
        if (mapEntrance != null && mapEntrance.getVisibility() == View.VISIBLE) {
            PropertyTabs propertyTab = PropertyTabs.MAP;
            tabs.add(new HouseTabBean(mapEntrance.getId(), propertyTab.ordinal(), propertyTab.getLabel(), propertyTab.getStatisticsName()));
        }
        if (developmentView != null && developmentView.getVisibility() == View.VISIBLE) {
            PropertyTabs propertyTab = PropertyTabs.DEVELOPMENT;
            tabs.add(new HouseTabBean(developmentView.getId(), propertyTab.ordinal(), propertyTab.getLabel(), propertyTab.getStatisticsName()));
        }
        if (suburbReportView != null && suburbReportView.getVisibility() == View.VISIBLE) {
            PropertyTabs propertyTab = PropertyTabs.SUBURB_REPORT;
            tabs.add(new HouseTabBean(suburbReportView.getId(), propertyTab.ordinal(), propertyTab.getLabel(), propertyTab.getStatisticsName()));
        }
        if (houseCapitalView != null && houseCapitalView.getVisibility() == View.VISIBLE) {
            PropertyTabs propertyTab = PropertyTabs.PUBLIC_REPORT;
            tabs.add(new HouseTabBean(houseCapitalView.getId(), propertyTab.ordinal(), propertyTab.getLabel(), propertyTab.getStatisticsName()));
        }
        if (propertyHistory != null && propertyHistory.getVisibility() == View.VISIBLE) {
            PropertyTabs propertyTab = PropertyTabs.PROPERTY_HISTORY;
            tabs.add(new HouseTabBean(propertyHistory.getId(), propertyTab.ordinal(), propertyTab.getLabel(), propertyTab.getStatisticsName()));
        }
        // The transaction tab points at the trading record title view, which getNearbySold shows
        // or hides.
        View trading_view = findViewById(R.id.houseInfo_details_tv_trading_record);
        if (trading_view != null && trading_view.getVisibility() == View.VISIBLE) {
            PropertyTabs propertyTab = PropertyTabs.TRANSACTION;
            tabs.add(new HouseTabBean(trading_view.getId(), propertyTab.ordinal(), propertyTab.getLabel(), propertyTab.getStatisticsName()));
        }
        View school_view = findViewById(R.id.houseDetails_layout_school);
        if (school_view != null && school_view.getVisibility() == View.VISIBLE) {
            PropertyTabs propertyTab = PropertyTabs.SCHOOL;
            tabs.add(new HouseTabBean(school_view.getId(), propertyTab.ordinal(), propertyTab.getLabel(), propertyTab.getStatisticsName()));
        }

        // Nearby buy listings get a tab, and nearby rentals get none.
        View nearby_buy_view = findViewById(R.id.houseInfo_details_layout_nearby_buy);
        if (nearby_buy_view != null && nearby_buy_view.getVisibility() == View.VISIBLE) {
            PropertyTabs propertyTab = PropertyTabs.RECOMMEND;
            tabs.add(new HouseTabBean(nearby_buy_view.getId(), propertyTab.ordinal(), propertyTab.getLabel(), propertyTab.getStatisticsName()));
        }

        // The order comes from HouseTabBean's comparison, not from the order in which the tabs
        // were added above.
        Collections.sort(tabs);
        tabLayout.setTabs(tabs);
    }

    private void getNearbySold() {
        // Fills the trading record list and then rebuilds the tabs, because the title view that
        // the transaction tab points at may have just appeared.
        HouseApi.getInstance().propertyDetailsNearbySold(id, new HttpNewListener<PropertyHouseBean[]>() {
            @Override
            public void HttpFail(ApiException exception) {
                // If the request fails, the title and the "more" button are hidden, so the section
                // shows no title.
                setVisibility(R.id.houseInfo_details_tv_trading_record, View.GONE);
                setVisibility(R.id.houseInfo_details_btn_trading_record, View.GONE);
            }

            @Override
            public void HttpSucceed(String result, Headers headers, PropertyHouseBean[] beans) {
                // Also needs the loaded details, because the adapter is given the property's
                // coordinates.
                if (beans == null || bean == null) {
                    return;
                }
                list_trading_record.clear();
                List<PropertyHouseBean> list_show = new ArrayList<>();
                // Nulls are skipped. The first three non-null records are shown and all non-null
                // records are kept. For example, five records with one null show three rows and
                // keep four.
                for (PropertyHouseBean bean : beans) {
                    if (bean == null) {
                        continue;
                    }
                    if (list_show.size() < 3) {
                        list_show.add(bean);
                    }
                    list_trading_record.add(bean);
                }
                recyclerView_trading_record.setAdapter(new HouseInfoDetailsTradingRecordAdapter(list_show,
                        PropertyDetails.this.bean.getLat(),
                        PropertyDetails.this.bean.getLng()));

                setVisibility(R.id.houseInfo_details_tv_trading_record, beans.length == 0 ? View.GONE : View.VISIBLE);
                setVisibility(R.id.houseInfo_details_btn_trading_record, beans.length == 0 ? View.GONE : View.VISIBLE);

                addTabs();
            }
        });
    }

    private void getNearbyBuy() {
        // Requests nearby listings with type argument "1". PropertyNearbyHouse opens the full list
        // with the same code.
        HouseApi.getInstance().propertyNearbyData(id, "1", new HttpNewListener<HouseListBean[]>() {
            @Override
            public void HttpFail(ApiException exception) {
                setVisibility(R.id.houseInfo_details_layout_nearby_buy, View.GONE);
            }

            @Override
            public void HttpSucceed(String result, Headers headers, HouseListBean[] beans) {
                List<MainHomeHouseBean> homeHouseBeans = HouseInfoRepository.HouseListBeansToBuyBeans(beans);
                recyclerView_nearby_buy.setAdapter(new HouseGridAdapter(homeHouseBeans));
                setVisibility(R.id.houseInfo_details_layout_nearby_buy, homeHouseBeans.isEmpty() ? View.GONE : View.VISIBLE);
                // The "more" button shows only at ten or more results; for example, nine results
                // hide it.
                if (homeHouseBeans.size() >= 10) {
                    setVisibility(R.id.houseInfo_details_btn_nearby_buy, View.VISIBLE);
                } else {
                    setVisibility(R.id.houseInfo_details_btn_nearby_buy, View.GONE);
                }
                // The nearby buy layout may have changed visibility, so the tabs are rebuilt.
                addTabs();
            }
        });
    }

    private void getNearbyRent() {
        // Requests nearby rentals with type argument "5", the same code the "more" button passes
        // on. This section has no tab, so the tabs are not rebuilt here.
        HouseApi.getInstance().propertyNearbyData(id, "5", new HttpNewListener<HouseListBean[]>() {
            @Override
            public void HttpFail(ApiException exception) {
                setVisibility(R.id.houseInfo_details_layout_nearby_rent, View.GONE);
            }

            @Override
            public void HttpSucceed(String result, Headers headers, HouseListBean[] beans) {
                List<MainHomeHouseBean> homeHouseBeans = HouseInfoRepository.HouseListBeansToBuyBeans(beans);
                recyclerView_nearby_rent.setAdapter(new HouseHorizontalAdapter(homeHouseBeans));
                setVisibility(R.id.houseInfo_details_layout_nearby_rent, homeHouseBeans.isEmpty() ? View.GONE : View.VISIBLE);
                if (homeHouseBeans.size() >= 10) {
                    setVisibility(R.id.houseInfo_details_btn_nearby_rent, View.VISIBLE);
                } else {
                    setVisibility(R.id.houseInfo_details_btn_nearby_rent, View.GONE);
                }
            }
        });
    }


    /**
     * Makes the image counter focusable, including in touch mode. It is called from initParams and
     * again after the details load.
     */
    private void setFocusable() {
        if (tv_cycleImageNum == null) {
            return;
        }
        tv_cycleImageNum.setFocusable(true);
        tv_cycleImageNum.setFocusableInTouchMode(true);
    }

    @Override
    protected void initParams() {
        setFocusable();

        // The section views are added as lifecycle observers so each one receives this activity's
        // lifecycle events.
        getLifecycle().addObserver(promotionView);
        getLifecycle().addObserver(promotionView1001);
        getLifecycle().addObserver(mapEntrance);
        getLifecycle().addObserver(developmentView);
        getLifecycle().addObserver(suburbReportView);
        getLifecycle().addObserver(houseEstimateView);
        getLifecycle().addObserver(recommendAgentView);

        btn_share.setImageResource(R.mipmap.icon_share_gray);
        recyclerView_school.setVertical();
        recyclerView_trading_record.setVertical();
        // With nested scrolling off, these lists do not scroll on their own, so the outer scroll
        // view moves the whole page.
        recyclerView_trading_record.setNestedScrollingEnabled(false);
        recyclerView_nearby_buy.setGridLayout(2);
        recyclerView_nearby_buy.setNestedScrollingEnabled(false);
        recyclerView_nearby_buy.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(5)));
        recyclerView_nearby_rent.setHorizontal();
        recyclerView_nearby_rent.setNestedScrollingEnabled(false);
        recyclerView_nearby_rent.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
        // The location shortcuts are laid out in a grid of five columns.
        recyclerView_location_top.setGridLayout(5);
        btn_share.setOnClickListener(this);
        findViewById(R.id.btn_map_index).setOnClickListener(this);
        findViewById(R.id.houseDetails_btn_video).setOnClickListener(this);
        findViewById(R.id.houseDetails_btn_360).setOnClickListener(this);
        findViewById(R.id.houseDetails_btn_door).setOnClickListener(this);
        findViewById(R.id.houseInfo_details_btn_house).setOnClickListener(this);
        findViewById(R.id.houseInfo_details_btn_trading_record).setOnClickListener(this);
        findViewById(R.id.houseDetails_btn_reportMistake).setOnClickListener(this);
        findViewById(R.id.houseInfo_details_btn_link).setOnClickListener(this);
        findViewById(R.id.houseInfo_details_btn_link_close).setOnClickListener(this);
        findViewById(R.id.houseInfo_details_btn_nearby_buy).setOnClickListener(this);
        findViewById(R.id.houseInfo_details_btn_nearby_rent).setOnClickListener(this);
        findViewById(R.id.houseDetails_btn_school).setOnClickListener(this);
        recyclerView_trading_record.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter shows the first three records in the same order as
                // list_trading_record, so the position indexes it directly. A record with a
                // property id and type "-99" opens another property details screen. Any other
                // record opens HouseDetails with type "-99".
                PropertyHouseBean bean = list_trading_record.get(position);
                if (bean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(bean.getProperty_id())
                    && TextUtils.equals(bean.getType_id(), "-99")) {
                    PropertyDetails.start(getContext(), bean.getProperty_id(), null);
                } else {
                    HouseDetails.start(getContext(), bean.getId(), "-99", bean.getProperty_id());
                }
            }
        });
        recyclerView_nearby_buy.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks outside the adapter's data range are ignored, as are items that are not
                // MainHomeHouseBean.
                if (adapter == null || adapter.getData() == null || position >= adapter.getData().size()) {
                    return;
                }
                MainHomeHouseBean bean = null;
                if (adapter.getData().get(position) instanceof MainHomeHouseBean) {
                    bean = (MainHomeHouseBean) adapter.getData().get(position);
                }
                if (bean != null) {
                    HouseDetails.start(getContext(), bean.getId(), bean.getType_id(), bean.getProperty_id());
                }
            }
        });
        recyclerView_nearby_rent.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null || adapter.getData() == null || position >= adapter.getData().size()) {
                    return;
                }
                MainHomeHouseBean bean = null;
                if (adapter.getData().get(position) instanceof MainHomeHouseBean) {
                    bean = (MainHomeHouseBean) adapter.getData().get(position);
                }
                if (bean != null) {
                    HouseDetails.start(getContext(), bean.getId(), bean.getType_id(), bean.getProperty_id());
                }
            }
        });
        // A second listener on the same list handles only the collect button inside a row. Login
        // is required before the collect dialog opens.
        recyclerView_nearby_buy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() != R.id.house_item_btn_collect
                        || adapter == null || adapter.getData() == null || position >= adapter.getData().size()) {
                    return;
                }
                if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                    return;
                }
                MainHomeHouseBean bean = null;
                if (adapter.getData().get(position) instanceof MainHomeHouseBean) {
                    bean = (MainHomeHouseBean) adapter.getData().get(position);
                }
                if (bean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("houseId", bean.getId());
                bundle.putString("houseType", bean.getType_id());
                DialogCollect dialog_Collect = DialogCollect.Companion.newInstance(false,bundle);
                // When the dialog reports the new favourite state, that row's bean is updated and
                // only that row is redrawn.
                dialog_Collect.setCollectListener(isFavourite -> {
                    ((MainHomeHouseBean) adapter.getData().get(position)).setIs_favourite(isFavourite);
                    adapter.notifyItemChanged(position);
                    return null;
                });
                dialog_Collect.show(getSupportFragmentManager(), "dialog_collect");
            }
        });
        recyclerView_location_top.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked label is passed as it is to toMap, which picks the map screen by
                // exact text.
                String item = ((HouseLocationTopAdapter) adapter).getItem(position);
                if (TextUtils.isEmpty(item)) {
                    return;
                }
                toMap(item);
            }
        });
        cycleImagePager.setListener(new CycleImageRecyclerPager.OnCycleImageRecyclerPageChangeListener() {
            @Override
            public void onPageChange(int position) {
                if (list_images == null || list_images.isEmpty()) {
                    return;
                }
                imageNumText.setLength(0);
                // The pager cycles, so the page position can go past the number of images and is
                // reduced with modulo. For example, with 4 images, position 9 gives 9 % 4 + 1 = 2,
                // shown as "2/4".
                imageNumText
                        .append(position % list_images.size() + 1)
                        .append("/")
                        .append(list_images.size());
                tv_cycleImageNum.setText(imageNumText);
            }

        });
        cycleImagePager.setOnTouchListener((v, event) -> {
            if (list_images != null && !list_images.isEmpty()) {
                // While there are images, the parent scroll view is told not to take the swipe, so
                // horizontal paging works. Returning false lets the pager handle the touch as
                // usual.
                cycleImagePager.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });
        tabLayout.setOnItemClickListener(position -> {
            scrollView.stopNestedScroll();
            // The first tab always scrolls to the top of the page.
            if (position == 0) {
                scrollView.scrollTo(0, 0);
                return;
            }
            View view = findViewById(tabs.get(position).getViewId());
            if (view == null) {
                return;
            }
            // Scrolls so that the section's top lands just under the tab bar. getTop is measured
            // from the view's parent, so the offset is right only for sections placed directly in
            // the scroll content.
            scrollView.scrollTo(0, view.getTop() - tabLayout.getHeight());
        });
        scrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            // The tab bar's alpha rises in a straight line from 0 to 1 over scrollHeight, and is
            // clamped at both ends.
            if (y >= scrollHeight) {
                tabLayout.setAlpha(1f);
            } else if (y <= 0) {
                tabLayout.setAlpha(0f);
            } else {
                tabLayout.setAlpha((float) y / (float) scrollHeight);
            }

            if (tabs.isEmpty()) {
                return;
            }
            int select = 0;
            // Selects the first tab whose section top is at or below the scroll offset. For
            // example, with section tops 0, 800 and 1500 and y=900, the loop picks index 2. If y
            // is at or past the last section's top, the last tab is selected.
            for (HouseTabBean houseTab : tabs) {
                if (houseTab == null) {
                    continue;
                }
                View view = findViewById(houseTab.getViewId());
                if (view != null && view.getTop() >= y) {
                    select = tabs.indexOf(houseTab);
                    break;
                }
            }
            View view = findViewById(tabs.get(tabs.size() - 1).getViewId());
            if (view != null) {
                if (y >= view.getTop()) {
                    select = tabs.size() - 1;
                }
            }
            if (lastSelectItem != select) {
                lastSelectItem = select;
                tabLayout.setSelectTab(select);
            }
        });
    }

    /**
     * Gathers every point of every boundary ring only to compute the camera bounds. The polygons
     * themselves are built from the raw boundaries by MapBoxNewUtils. This needs mapView, which is
     * set in onMapViewReady.
     */
    private void drawOval(@NonNull MapboxMap mapboxMap, @NonNull Style style) {
        List<LatLng> mPoints = new ArrayList<>();
        for (List<PropertyListBean.Boundary> temp : bean.getBoundaries()) {
            if (temp == null || temp.isEmpty()) {
                continue;
            }
            for (PropertyListBean.Boundary point : temp) {
                if (point == null) {
                    continue;
                }
                mPoints.add(new LatLng(point.getLat(), point.getLng()));
            }
        }
        FillManager fillManager = new FillManager(mapView, mapboxMap, style);

        fillManager.create(MapBoxNewUtils.INSTANCE.createPropertyAnnotations(bean.getBoundaries()));

        // These are the two corner points that MapBoxUtils computes from all the points.
        LatLng min = MapBoxUtils.getMixLatlng(mPoints);
        LatLng max = MapBoxUtils.getMaxLatlng(mPoints);
        if (min != null && max != null) {
            // LatLngBounds.from takes north, east, south, west, so the larger point gives the
            // north-east corner and the smaller one the south-west. The camera fits this box with
            // 120px padding in an 800ms animation.
            mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.from(
                    max.getLatitude(),
                    max.getLongitude(),
                    min.getLatitude(),
                    min.getLongitude()
            ), 120), 800, null);
        }
    }

    /**
     * Adds distance labels for the boundary edges. Overlap is allowed and placement is ignored, so
     * every label is drawn even when labels collide.
     */
    private void drawSymbol(MapboxMap mapboxMap, @NonNull Style style) {
        if (mapboxMap == null
                || mapView == null
                || bean == null
                || bean.getBoundary_distances() == null
                || bean.getBoundary_distances().isEmpty()) {
            return;
        }

        SymbolManager symbolManager = new SymbolManager(mapView, mapboxMap, style);
        symbolManager.setTextAllowOverlap(true);
        symbolManager.setTextIgnorePlacement(true);

        symbolManager.create(MapBoxNewUtils.INSTANCE
                .createPropertyDistancesAnnotations(bean.getBoundary_distances()));
    }

    @Override
    public void onClick(View v) {
        // Every button does nothing until the details have loaded.
        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar_common_img_right:
                if (bean == null) {
                    ToastUtil.show(R.string.tips_shareUtils_Load);
                    return;
                }
                // The share dialog is built once and then reused, so later changes to the details
                // are not reflected in it.
                if (dialogShare == null) {
                    String title = bean.getAddress() + "的房屋信息";
                    String desc = bean.getAddress() + "的户型，历史成交记录，学校，校网，政府数据和周边配套等信息，并提供最新的周边成交记录。示例房网 新西兰最专业的中文房地产网站，新西兰房地产买卖/出租/商业地产平台, 示例房网, 让新西兰找房变得如此简单";
                    String url = bean.getShare_link();
                    String path = "/pages/property/index?id=" + id;

                    FeedContentBean feedContentBean = new FeedContentBean();
                    feedContentBean.setId(id);
                    feedContentBean.setType("property");
                    FeedHouseBean feedHouseBean = new FeedHouseBean();
                    feedHouseBean.setAddress(bean.getAddress());
                    // Without a listing the shared card has no images and shows "-" as its price.
                    if (bean.getHouse() != null) {
                        feedHouseBean.setImages(bean.getHouse().getImages());
                        feedHouseBean.setPrice_label(bean.getHouse().getPrice_bold());
                    }else {
                        feedHouseBean.setPrice_label("-");
                    }
                    feedContentBean.setHouse(feedHouseBean);
                    String imageUrl = "https://static.example/assets/logo-large.png?w=100";
                    dialogShare = new DialogShare(PropertyDetails.this, title, desc, imageUrl, url, feedContentBean, path);
                }
                dialogShare.show();
                break;
            case R.id.houseDetails_btn_video:
                if (bean.getHouse() == null) {
                    return;
                }
                ImageUrlUtils.playVideo(PropertyDetails.this, bean.getHouse().getVideo());
                break;
            case R.id.houseDetails_btn_360:
                if (bean.getHouse() == null) {
                    return;
                }
                startActivity(new Intent(getContext(), WebActivity.class).putExtra("url",
                        bean.getHouse().getThree_d_view()));
                openActivityAnim();
                break;
            case R.id.houseDetails_btn_door:
                if (bean.getHouse() == null) {
                    return;
                }
                if (bean.getHouse().getFloor_plan_images() == null
                        || bean.getHouse().getFloor_plan_images().isEmpty()) {
                    return;
                }
                // Opens the floor plan images starting at the first one.
                LookBigImage.start(getContext(),
                        (ArrayList) bean.getHouse().getFloor_plan_images(),
                        0);
                break;
            case R.id.houseInfo_details_btn_house:
                if (bean.getHouse() == null) {
                    return;
                }
                HouseDetails.start(PropertyDetails.this,
                        bean.getHouse().getId());
                break;
            case R.id.houseInfo_details_btn_trading_record:
                Bundle bundle_rs = new Bundle();
                // Sends the full list of non-null records, not just the three on screen, together
                // with the property's coordinates. The field holds an ArrayList, so the
                // Serializable cast succeeds.
                bundle_rs.putSerializable("list", (Serializable) list_trading_record);
                bundle_rs.putString("lat", bean.getLat());
                bundle_rs.putString("lng", bean.getLng());
                startActivity(new Intent(this, RecentSoldList.class).putExtras(bundle_rs));
                openActivityAnimVertical();
                break;
            case R.id.houseDetails_btn_reportMistake:
                reportMistake();
                break;
            case R.id.houseInfo_details_btn_link:
                showTrackDialog();
                break;
            case R.id.houseInfo_details_btn_link_close:
                // Hides the track banner only on this screen. The next load shows it again from
                // the layout.
                setVisibility(R.id.houseInfo_details_btn_link, View.GONE);
                break;
            case R.id.houseInfo_details_btn_nearby_buy:
                PropertyNearbyHouse.start(getContext(), id, "1");
                break;
            case R.id.houseInfo_details_btn_nearby_rent:
                PropertyNearbyHouse.start(getContext(), id, "5");
                break;
            case R.id.houseDetails_btn_school:
                // These two labels go through toMap, which passes them on to mapEntrance because
                // they are not one of the two development names.
                toMap("所属学区");
                break;
            case R.id.btn_map_index:
                toMap("位置");
                break;
        }
    }

    /**
     * Two exact labels open the development view's zoning and underground maps, and every other
     * label goes to mapEntrance. The labels built in setData must match these literals.
     */
    private void toMap(String name) {
        if (TextUtils.equals(name, "城市规划")) {
            developmentView.startActivity(MapFunctionAlias.DEVELOPMENT_ZONING);
        } else if (TextUtils.equals(name, "地下水管道")) {
            developmentView.startActivity(MapFunctionAlias.DEVELOPMENT_UNDERGROUND);
        } else {
            mapEntrance.toMap(name);
        }
    }

    private void reportMistake() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_housedetails_report_error, null, false);
        final EditText et_title = view.findViewById(R.id.houseDetails_report_error_et_title);
        final EditText et_content = view.findViewById(R.id.houseDetails_report_error_et_content);
        // The dialog title is the second entry of the houseDetails_more string array.
        new AlertDialog.Builder(getContext())
                .setTitle(BaseApplication.getResArrayString(R.array.houseDetails_more)[1])
                .setView(view)
                .setPositiveButton(BaseApplication.getResString(R.string.Confirm), (dialog, which) -> {
                    // If either field is empty, or the details are missing, tapping confirm closes
                    // the dialog without sending anything.
                    if (TextUtils.isEmpty(et_title.getText())
                            || TextUtils.isEmpty(et_content.getText())
                            || bean == null) {
                        return;
                    }
                    showLoading();
                    // The report is sent as type "property" with the entered title and content and
                    // the property id. The loading indicator is dismissed on both failure and
                    // success.
                    HouseApi.getInstance().houseReportError(0,
                            "property",
                            et_title.getText().toString(),
                            et_content.getText().toString(),
                            bean.getId(),
                            new HttpListener() {
                                @Override
                                public void HttpFail(int code) {
                                    dismissLoading();
                                }

                                @Override
                                public <T> void HttpSucceed(int code, String result, Headers headers, T data) {
                                    ToastUtil.show(R.string.tips_publishError_Successfully);
                                    dismissLoading();
                                }
                            });
                })
                .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                .show();
    }

    private void showTrackDialog() {
        // Returns without doing anything when UserConfig.isLogin reports that no user is logged
        // in.
        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
            return;
        }
        GoogleAnalyticsUtils.logEngagementAction("track_property", "");
        // Chooses the screen from the track state. Tracked with status "2" opens the status
        // screen, any other tracked state opens the claim success screen, and an untracked
        // property opens the track dialog.
        if (bean.isTracked() && TextUtils.equals(bean.getTrack_status(), "2")) {
            //审核中
            HouseTrackStatusActivity.start(getContext(), bean.getTrack_type(), bean.getTrack_status());
        } else if (bean.isTracked()) {
            ClaimSucceedActivity.Companion.start(getContext(), bean.getTrack_type(), bean, true);
        } else {
            GoogleAnalyticsUtils.logEngagementAction("track_house", bean.getId());
            DialogHouseTrack.newInstance(bean.getId(), bean.getAddress())
                    .setListener(result -> {
                        // An empty dialog result ends the flow. A non-empty result is passed to
                        // the subscribe screen together with the details.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        ClaimSubscribeActivity.Companion.start(getContext(), result, bean);
                    })
                    .show(getSupportFragmentManager(), "houseTrack");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // The asset flag is shared global state, so it is reset to false when this screen closes.
        // Any property details screen launched from here through the three-argument start has
        // already set it to false as well.
        PropertyAssetConfig.INSTANCE.setAsset(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        // Code 25 carries a changed track state. An event that arrives before the details load is
        // ignored, since the loaded details carry the current track state.
        if (event.getCode() == 25
                && bean != null
                && event.getData() != null
                && event.getData() instanceof PropertyTrackBean) {
            // Marks the property as tracked and copies the event's track type and status into the
            // details, so later clicks on the track banner open the matching screen.
            PropertyTrackBean trackBean = (PropertyTrackBean) event.getData();
            bean.setTracked(true);
            bean.setTrack_type(trackBean.getTrackType());
            bean.setTrack_status(trackBean.getTrackStatus());
            notifyTrackView();
        }
    }

    private void notifyTrackView() {
        if (bean == null) {
            return;
        }
        // The label depends on the tracked flag, the track status and the global asset flag. For
        // example, a tracked property with status "3" gets the re-claim text whatever the asset
        // flag is. An untracked property gets the add or subscribe text.
        if (bean.isTracked()) {
            if (TextUtils.equals(bean.getTrack_status(), "2")) {
                setText(R.id.houseInfo_details_tv_link, "审核中");
            } else if (TextUtils.equals(bean.getTrack_status(), "3")) {
                setText(R.id.houseInfo_details_tv_link, "您的业主申请审核未通过，请重新认领");
            } else {
                setText(R.id.houseInfo_details_tv_link,
                        PropertyAssetConfig.INSTANCE.isAsset()
                                ? "已添加, 编辑房屋"
                                : "已订阅, 编辑订阅");
            }
        } else {
            setText(R.id.houseInfo_details_tv_link,
                    PropertyAssetConfig.INSTANCE.isAsset()
                            ? "添加到我的资产"
                            : "订阅房屋估价更新");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the history section's login state after returning from another screen, such as
        // the login screen.
        upLoginState();
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        setMapData(mapboxMap);
    }

    @Override
    public void onMapViewReady(MapView mapView) {
        // The MapView is kept because the fill and symbol managers need it as well as the map.
        this.mapView = mapView;
        this.mapView.getMapAsync(this);
    }

    private void setMapData(MapboxMap mapboxMap) {
        if (mapboxMap == null || bean == null) {
            return;
        }
        // The map shortcut button shows only once a map is ready and the details have loaded.
        setVisibility(R.id.btn_map_index, View.VISIBLE);
        // Rotation and tilt gestures are turned off so the property view stays flat and facing
        // north, and the logo and attribution are hidden.
        mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
        mapboxMap.getUiSettings().setTiltGesturesEnabled(false);
        mapboxMap.getUiSettings().setLogoEnabled(false);
        mapboxMap.getUiSettings().setAttributionEnabled(false);
        mapboxMap.setStyle("mapbox://styles/mapbox/satellite-streets-v11", style -> {
            // Adds 256px raster tiles on top of the satellite base style. The tile set's zoom
            // range is set to the map's own minimum and maximum zoom, and the layer names its
            // source by the same id string, so the two ids must stay equal.
            TileSet tileSet = new TileSet("2.2.0", "https://basemaps.linz.govt.nz/v1/tiles/aerial/EPSG:3857/{z}/{x}/{y}.webp?api=YOUR_LINZ_API_KEY");
            tileSet.setMinZoom((float) mapboxMap.getMinZoomLevel());
            tileSet.setMaxZoom((float) mapboxMap.getMaxZoomLevel());
            RasterSource rasterSource1 = new RasterSource("street-tile-source", tileSet, 256);
            style.addSource(rasterSource1);
            RasterLayer rasterLayerName1 = new RasterLayer("street-layer", "street-tile-source");
            style.addLayer(rasterLayerName1);
            // Properties without boundaries keep the raster layer and the camera from addMap, with
            // no outline or distance labels.
            if (bean.getBoundaries() == null || bean.getBoundaries().isEmpty()) {
                return;
            }
            // The boundary fill is drawn and the camera is fitted first, and the distance labels
            // are added after.
            drawOval(mapboxMap, style);
            drawSymbol(mapboxMap, style);
        });
    }
}
