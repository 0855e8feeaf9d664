/*
 * Shows the details of one property whose id arrives in the launch intent, and handles every
 * action on that screen. initView reads the extras and binds views, initParams sets up lists and
 * listeners, and loadData fetches the property record into houseDetails. A successful fetch drives
 * showDetails, then the nearby-sold, nearby-buy and nearby-rent loads, then updateLoginView.
 * houseDetails stays null until that fetch succeeds, and most handlers return early while it is
 * null. The claim and track state lives on houseDetails and is redrawn by updateTrackViews from
 * the dialog callbacks, the request callbacks and onActivityResult.
 */
package com.alrolix.activity.property;

import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.house.HouseDetailsNew;
import com.alrolix.activity.house.RecentSoldList;
import com.alrolix.activity.news.FMServiceView;
import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.activity.utils.StreetView;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.adapter.BusInfoAdapter;
import com.alrolix.adapter.HouseGridAdapter;
import com.alrolix.adapter.HouseHorizontalAdapter;
import com.alrolix.adapter.HouseInfoDetailsHistoryAdapter;
import com.alrolix.adapter.HouseInfoDetailsTradingRecordAdapter;
import com.alrolix.adapter.HousePublicRecordAdapter;
import com.alrolix.baseutils.aac.HttpObserver;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.AnalyzeUtils;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.BusInfoBean;
import com.alrolix.baseutils.bean.FeedContentBean;
import com.alrolix.baseutils.bean.FeedHouseBean;
import com.alrolix.baseutils.bean.HouseInfoDetailsBean;
import com.alrolix.baseutils.bean.HouseInfoHouseBean;
import com.alrolix.baseutils.bean.LatLngBean;
import com.alrolix.baseutils.bean.MainHomeHouseBean;
import com.alrolix.baseutils.bean.PropertyHouseBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.spannable.RoomsSpannable;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.baseutils.viewmodel.HouseInfoViewModel;
import com.alrolix.dialog.StringSelectDialog;
import com.alrolix.dialog.HouseTrackValueDialog;
import com.alrolix.dialog.HouseTrackDialog;
import com.alrolix.dialog.LoadingDialog;
import com.alrolix.dialog.ShareDialog;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.GridDecoration;
import com.alrolix.recyclerview.HorizontalDecoration;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.MapBoxUtils;
import com.alrolix.utils.MapUtils;
import com.alrolix.view.CycleImageRecyclerPager;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * One listener, onClick, serves every section button and dispatches on view id. The map-ready
 * callback draws the property boundary once a map fragment has been created.
 */
public class HouseInfoDetails extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Read from the "id" extra. An empty value makes loadData finish the screen, and every request
     * and follow-up screen uses this value as the property key.
     */
    private String houseId;
    /**
     * Taken from the optional "label" extra. When it is empty, showDetails fills it with the
     * suburb, so it is set by the time the track-value dialog receives it.
     */
    private String titleLabel;
    /**
     * Null until the detail request succeeds. Click handlers, the login view refresh and the track
     * view refresh all check it first.
     */
    private HouseInfoDetailsBean houseDetails;
    /**
     * Every list lives inside the scrolling page. initParams turns off nested scrolling so these
     * lists do not scroll on their own.
     */
    private MyRecyclerView historyRecyclerView, publicRecordRecyclerView,
            tradingRecordRecyclerView, busRecyclerView,
            nearbyBuyRecyclerView, nearbyRentRecyclerView;
    private ImageView mapImage;
    private ImageView shareImage;
    private CycleImageRecyclerPager cycleImagePager;
    private TextView imageNumText;
    /**
     * Reused to build the "current/total" counter text on each page change, so no new string
     * builder is allocated per swipe.
     */
    private StringBuilder imageNumBuilder = new StringBuilder();
    /**
     * Filled by showDetails from the house images. If it stays empty, showMap replaces the image
     * carousel with a map, and the page-change listener skips counter updates.
     */
    private List<String> imageUrls = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Looked up by the tag "houseTrack" in initParams, so a dialog restored by the fragment
     * manager after recreation is reused rather than duplicated. Its result listener is attached
     * only when onClick first creates it.
     */
    private HouseTrackDialog trackDialog;
    /**
     * Every nearby-sold record in server order, with null entries dropped. The trading-record list
     * shows only the first three, item clicks index into this list, and the full list is sent to
     * RecentSoldList.
     */
    private List<HouseInfoHouseBean> tradingRecords = new ArrayList<>();
    private ShareDialog shareDialog;
    /**
     * Kept so showMap can reuse the fragment, first from this field and then from the "mapbox"
     * tag.
     */
    private SupportMapFragment mapFragment;
    /**
     * Created on first use by getViewModel.
     */
    private HouseInfoViewModel viewModel;

    /**
     * A null context returns before anything happens. An empty id or label is simply left out of
     * the extras, so a launch without an id ends in loadData's error toast and finish.
     */
    public static void start(Context context, String id, String label) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HouseInfoDetails.class);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("id", id);
        }
        if (!TextUtils.isEmpty(label)) {
            intent.putExtra("label", label);
        }
        context.startActivity(intent);
        // The caller may extend either of two unrelated base activities, so each type is checked
        // and cast separately to play its own open animation.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleResId = R.string.main_search_house_info;
        toolBarConfig.titleColorResId = com.alrolix.house.R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = com.alrolix.house.R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = com.alrolix.house.R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_info_details;
    }

    /**
     * Only reads extras and looks up views. initParams and every later method dereference these
     * fields, so this must run before them.
     */
    @Override
    protected void initView() {
        houseId = getIntent().getStringExtra("id");
        titleLabel = getIntent().getStringExtra("label");
        cycleImagePager = findViewById(com.alrolix.house.R.id.houseDetails_cycleImagePager);
        imageNumText = findViewById(com.alrolix.house.R.id.houseDetails_tv_cycleImageNum);
        mapImage = findViewById(com.alrolix.house.R.id.houseDetails_img_map);
        shareImage = findViewById(R.id.toolbar_common_right_img);
        historyRecyclerView = findViewById(com.alrolix.house.R.id.houseInfo_details_recyclerView_history);
        publicRecordRecyclerView = findViewById(com.alrolix.house.R.id.houseDetails_recyclerView_publicRecord);
        tradingRecordRecyclerView = findViewById(com.alrolix.house.R.id.houseInfo_details_recyclerView_trading_record);
        busRecyclerView = findViewById(com.alrolix.house.R.id.houseDetails_recyclerView_bus);
        nearbyBuyRecyclerView = findViewById(com.alrolix.house.R.id.houseInfo_details_recyclerView_nearby_buy);
        nearbyRentRecyclerView = findViewById(com.alrolix.house.R.id.houseInfo_details_recyclerView_nearby_rent);
    }

    @Override
    protected void initParams() {
        resetImageNumFocus();
        trackDialog = (HouseTrackDialog) getSupportFragmentManager().findFragmentByTag("houseTrack");
        shareImage.setImageResource(R.mipmap.icon_share_gray);
        // The history, trading-record and bus lists are single columns. Public records and
        // nearby-buy use two-column grids, and nearby-rent scrolls sideways with 10dp gaps.
        historyRecyclerView.setVertical();
        historyRecyclerView.setNestedScrollingEnabled(false);
        publicRecordRecyclerView.setGridLayout(2);
        publicRecordRecyclerView.setNestedScrollingEnabled(false);
        tradingRecordRecyclerView.setVertical();
        tradingRecordRecyclerView.setNestedScrollingEnabled(false);
        busRecyclerView.setVertical();
        busRecyclerView.setNestedScrollingEnabled(false);
        nearbyBuyRecyclerView.setGridLayout(2);
        nearbyBuyRecyclerView.setNestedScrollingEnabled(false);
        nearbyBuyRecyclerView.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(5)));
        nearbyRentRecyclerView.setHorizontal();
        nearbyRentRecyclerView.setNestedScrollingEnabled(false);
        nearbyRentRecyclerView.addItemDecoration(new HorizontalDecoration(ScreenUtil.getPxByDp(10)));
        // The share icon and all section buttons go to onClick, which ignores taps until the
        // property record has loaded.
        shareImage.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_map).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_mapLive).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseInfo_details_btn_trackValue).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_history).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_publicRecord).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseInfo_details_btn_school).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseInfo_details_btn_commute).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseInfo_details_btn_businesses).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseInfo_details_btn_estimate).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseInfo_details_btn_pipeline).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseInfo_details_btn_crimes).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_video).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_360).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_door).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseInfo_details_btn_house).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseInfo_details_btn_trading_record).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_layout_capital_login_btn).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_layout_capital_login_btn_3).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_bus_select).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_bus).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseDetails_btn_reportMistake).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseInfo_details_btn_link).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseInfo_details_btn_link_close).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseInfo_details_btn_nearby_buy).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.houseInfo_details_btn_nearby_rent).setOnClickListener(this);
        // position maps straight into tradingRecords. The adapter's three items are the first
        // three non-null records, appended in the same loop and the same order, so position 1 is
        // tradingRecords.get(1).
        tradingRecordRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HouseInfoHouseBean recordBean = tradingRecords.get(position);
                if (recordBean == null) {
                    return;
                }
                // A record of type "-99" that carries a property id opens another instance of this
                // screen for that property. Any other record opens the listing screen with type
                // "-99" and the record's own id.
                if (!TextUtils.isEmpty(recordBean.getProperty_id()) && TextUtils.equals(recordBean.getType_id(), "-99")) {
                    start(getContext(), recordBean.getProperty_id(), null);
                } else {
                    HouseDetailsNew.start(getContext(), recordBean.getId(), "-99", recordBean.getProperty_id());
                }
            }
        });
        nearbyBuyRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a stale position or a missing adapter list before indexing. An
                // item that is not a MainHomeHouseBean is ignored.
                if (adapter == null || adapter.getData() == null || position >= adapter.getData().size()) {
                    return;
                }
                MainHomeHouseBean houseBean = null;
                if (adapter.getData().get(position) instanceof MainHomeHouseBean) {
                    houseBean = (MainHomeHouseBean) adapter.getData().get(position);
                }
                if (houseBean != null) {
                    HouseDetailsNew.start(getContext(), houseBean.getId(), houseBean.getType_id(), houseBean.getProperty_id());
                }
            }
        });
        nearbyRentRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null || adapter.getData() == null || position >= adapter.getData().size()) {
                    return;
                }
                MainHomeHouseBean houseBean = null;
                if (adapter.getData().get(position) instanceof MainHomeHouseBean) {
                    houseBean = (MainHomeHouseBean) adapter.getData().get(position);
                }
                if (houseBean != null) {
                    HouseDetailsNew.start(getContext(), houseBean.getId(), houseBean.getType_id(), houseBean.getProperty_id());
                }
            }
        });
        // Handles only the favourite button inside a nearby-buy card. A non-logged-in user gets
        // isLogin's false return, and the tap does nothing more here.
        nearbyBuyRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == com.alrolix.house.R.id.house_item_btn_collect) {
                    if (adapter == null || adapter.getData() == null || position >= adapter.getData().size()) {
                        return;
                    }
                    if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                        return;
                    }
                    MainHomeHouseBean houseBean = null;
                    if (adapter.getData().get(position) instanceof MainHomeHouseBean) {
                        houseBean = (MainHomeHouseBean) adapter.getData().get(position);
                    }
                    if (houseBean == null) {
                        return;
                    }
                    // The flag is flipped and the card redrawn before the request is sent. The
                    // request is given no listener, so a failed request leaves the flipped state
                    // on screen.
                    if (houseBean.isIs_favourite()) {
                        houseBean.setIs_favourite(false);
                        adapter.notifyItemChanged(position);
                        HouseApi.getInstance().collectHouseCancel(0, houseBean.getId(), null);
                    } else {
                        houseBean.setIs_favourite(true);
                        adapter.notifyItemChanged(position);
                        HouseApi.getInstance().collectHouse(0, houseBean.getId(), null);
                    }
                }
            }
        });
        // The pager can report positions past the list length, so the position is wrapped and made
        // one-based. With 4 images, position 9 gives 9 % 4 + 1 = 2, shown as "2/4".
        cycleImagePager.setListener(new CycleImageRecyclerPager.OnCycleImageRecyclerPageChangeListener() {
            @Override
            public void onPageChange(int position) {
                if (imageUrls == null || imageUrls.isEmpty()) {
                    return;
                }
                imageNumBuilder.setLength(0);
                imageNumBuilder.append(position % imageUrls.size() + 1).append("/").append(imageUrls.size());
                imageNumText.setText(imageNumBuilder);
            }
        });
        // When images exist, this stops the scrolling parent from taking over the gesture so
        // horizontal swipes reach the pager. Returning false still lets the pager handle the touch
        // itself.
        cycleImagePager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (imageUrls == null || imageUrls.isEmpty()) {
                    return false;
                }
                cycleImagePager.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(com.alrolix.house.R.string.tips_Error);
            baseFinish();
            closeActivityAnim();
            return;
        }
        AnalyzeUtils.logPropertyInfo();
        // A label from the caller becomes the title at once. Otherwise showDetails sets the suburb
        // as the title after the record arrives.
        if (!TextUtils.isEmpty(titleLabel)) {
            setText(com.alrolix.house.R.id.toolbar_common_title, titleLabel);
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showLoading();
        HouseApi.getInstance().houseInfoDetails(0, houseId, HouseInfoDetailsBean.class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int requestCodes, String result, Headers headers, T t) {
                loadingDialog.dismissLoading();
                // A response that maps to no bean is handled like a missing id: error toast, then
                // finish with the closing animation.
                houseDetails = (HouseInfoDetailsBean) t;
                if (houseDetails == null) {
                    ToastUtil.show(com.alrolix.house.R.string.tips_Error);
                    baseFinish();
                    closeActivityAnim();
                    return;
                }
                resetImageNumFocus();
                // showDetails runs first because loadNearbySold reads the record's coordinates,
                // and updateLoginView checks the history list that showDetails may already have
                // filled.
                showDetails();
                loadNearbySold();
                loadNearbyBuy();
                loadNearbyRent();
                updateLoginView();
            }

            @Override
            public void HttpFail(int requestCodes) {
                loadingDialog.dismissLoading();
                if (houseDetails == null) {
                    ToastUtil.show(com.alrolix.house.R.string.tips_Error);
                    baseFinish();
                    closeActivityAnim();
                    return;
                }

            }
        });
    }

    /**
     * Fills each section from houseDetails in page order: title, address, track labels, estimate,
     * category, history, public records, location, bus stops, images, and finally the map. A
     * section with no data is hidden rather than left empty.
     */
    private void showDetails() {
        if (houseDetails == null) {
            return;
        }
        if (TextUtils.isEmpty(titleLabel)) {
            titleLabel = houseDetails.getSuburb();
            setText(com.alrolix.house.R.id.toolbar_common_title, titleLabel);
        }
        setText(com.alrolix.house.R.id.houseInfo_details_tv_address, houseDetails.getAddress());
        updateTrackViews();
        // The estimate block appears only when the avm object exists and its show flag is set.
        // Otherwise the no-data view replaces it.
        if (houseDetails.getAvm() == null || !houseDetails.getAvm().isShow_avm()) {
            findViewById(com.alrolix.house.R.id.houseDetails_layout_estimates_content).setVisibility(View.GONE);
            findViewById(com.alrolix.house.R.id.houseDetails_layout_estimates_no_data).setVisibility(View.VISIBLE);
        } else {
            findViewById(com.alrolix.house.R.id.houseDetails_layout_estimates_content).setVisibility(View.VISIBLE);
            findViewById(com.alrolix.house.R.id.houseDetails_layout_estimates_no_data).setVisibility(View.GONE);
            setText(com.alrolix.house.R.id.houseInfo_details_tv_estimates_low, houseDetails.getAvm().getLow());
            setText(com.alrolix.house.R.id.houseInfo_details_tv_estimates_high, houseDetails.getAvm().getHigh());
            setText(com.alrolix.house.R.id.houseInfo_details_tv_estimates_avm, houseDetails.getAvm().getAvm_value());
            setText(com.alrolix.house.R.id.houseInfo_details_tv_estimates_date, DateUtils.getRuleTime(houseDetails.getAvm().getAvm_time(), "yyyy年MM月"));
            RatingBar ratingBar = (RatingBar) findViewById(com.alrolix.house.R.id.houseInfo_details_tv_estimates_ratingBar);
            // Confidence drives the star rating. When it is null or not numeric, Float.valueOf
            // throws, the exception is caught, and 2.5 stays. "4" gives four stars, and "high"
            // leaves 2.5.
            float ratingValue = 2.5f;
            try {
                ratingValue = Float.valueOf(houseDetails.getAvm().getConfidence());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ratingBar.setRating(ratingValue);
        }
        if (TextUtils.isEmpty(houseDetails.getProperty_category())) {
            findViewById(com.alrolix.house.R.id.houseInfo_details_tv_property_category).setVisibility(View.GONE);
        } else {
            findViewById(com.alrolix.house.R.id.houseInfo_details_tv_property_category).setVisibility(View.VISIBLE);
            setText(com.alrolix.house.R.id.houseInfo_details_tv_property_category, MyApplication.getResString(R.string.house_info_building_types) + "：" + houseDetails.getProperty_category());
        }
        // History rows are attached only for a logged-in user. For a guest the adapter stays null,
        // and updateLoginView attaches it on a later resume after login.
        if (houseDetails.getHistories() == null || houseDetails.getHistories().isEmpty()) {
            findViewById(com.alrolix.house.R.id.houseInfo_details_layout_history).setVisibility(View.GONE);
        } else {
            findViewById(com.alrolix.house.R.id.houseInfo_details_layout_history).setVisibility(View.VISIBLE);
            setTextDrawableLeft(com.alrolix.house.R.id.houseDetails_btn_history, R.mipmap.icon_indicator_bottom_blue);
            if (UserConfig.isLogin()) {
                // More than three entries collapse to three rows, with the expand button and a
                // fade shadow. Five entries show three plus the button, and two entries show both
                // with no button.
                if (houseDetails.getHistories() != null && houseDetails.getHistories().size() > 3) {
                    historyRecyclerView.setShowLines(3);
                    findViewById(com.alrolix.house.R.id.houseDetails_btn_history).setVisibility(View.VISIBLE);
                    setVisibility(com.alrolix.house.R.id.houseInfo_details_recyclerView_history_shadow, View.VISIBLE);
                } else {
                    findViewById(com.alrolix.house.R.id.houseDetails_btn_history).setVisibility(View.GONE);
                    setVisibility(com.alrolix.house.R.id.houseInfo_details_recyclerView_history_shadow, View.INVISIBLE);
                }
                historyRecyclerView.setAdapter(new HouseInfoDetailsHistoryAdapter(houseDetails.getHistories()));
            }
        }
        // A null public-records object hides the whole section. An empty data list keeps the
        // valuation figures but hides the grid, the expand button and the shadow.
        if (houseDetails.getPublic_records() == null) {
            findViewById(com.alrolix.house.R.id.houseDetails_layout_publicRecord).setVisibility(View.GONE);
        } else {
            findViewById(com.alrolix.house.R.id.houseDetails_layout_publicRecord).setVisibility(View.VISIBLE);
            setTextDrawableLeft(com.alrolix.house.R.id.houseDetails_btn_publicRecord, R.mipmap.icon_indicator_bottom_blue);
            if (houseDetails.getPublic_records().getData() == null || houseDetails.getPublic_records().getData().isEmpty()) {
                publicRecordRecyclerView.setVisibility(View.GONE);
                findViewById(com.alrolix.house.R.id.houseDetails_btn_publicRecord).setVisibility(View.GONE);
                setVisibility(com.alrolix.house.R.id.houseDetails_recyclerView_publicRecord_shadow, View.GONE);
            } else {
                // More than six public records (three rows of two) collapse to three rows behind
                // the expand control. Either way the adapter gets the full list.
                if (houseDetails.getPublic_records().getData().size() > 3 * 2) {
                    publicRecordRecyclerView.setShowLines(3);
                    findViewById(com.alrolix.house.R.id.houseDetails_btn_publicRecord).setVisibility(View.VISIBLE);
                    setVisibility(com.alrolix.house.R.id.houseDetails_recyclerView_publicRecord_shadow, View.VISIBLE);
                    publicRecordRecyclerView.setAdapter(new HousePublicRecordAdapter(houseDetails.getPublic_records().getData()));
                } else {
                    findViewById(com.alrolix.house.R.id.houseDetails_btn_publicRecord).setVisibility(View.GONE);
                    setVisibility(com.alrolix.house.R.id.houseDetails_recyclerView_publicRecord_shadow, View.INVISIBLE);
                    publicRecordRecyclerView.setAdapter(new HousePublicRecordAdapter(houseDetails.getPublic_records().getData()));
                }
            }
            // The update date uses the day format and the rateable label uses the month format of
            // the valuation date, each joined to its resource caption.
            setText(com.alrolix.house.R.id.houseDetails_tv_publicRecord_date, MyApplication.getResString(R.string.houseDetails_capital_time) + ":" + DateUtils.getRuleTime(houseDetails.getPublic_records().getUpdate_at(), DateUtils.CDay));
            setText(com.alrolix.house.R.id.houseDetails_tv_publicRecord_land, houseDetails.getPublic_records().getLand_value());
            setText(com.alrolix.house.R.id.houseDetails_tv_publicRecord_improvement, houseDetails.getPublic_records().getImprovement_value());
            setText(com.alrolix.house.R.id.houseDetails_tv_publicRecord_rateable, houseDetails.getPublic_records().getRateable_value());
            setText(com.alrolix.house.R.id.houseDetails_tv_publicRecord_rateable_time, MyApplication.getResString(R.string.houseDetails_capital_rateable) + "(" + DateUtils.getRuleTime(houseDetails.getPublic_records().getValuation_at(), DateUtils.CMonth) + ")");
            // A change containing "-" is a fall: the down icon is used and the sign is stripped,
            // so "-3.2%" is shown as "3.2%" between the fall captions. Any other value uses the
            // rise captions and the up icon unchanged.
            if (TextUtils.isEmpty(houseDetails.getPublic_records().getLand_value_change())) {
                findViewById(com.alrolix.house.R.id.houseDetails_tv_publicRecord_land_compare).setVisibility(View.GONE);
            } else {
                findViewById(com.alrolix.house.R.id.houseDetails_tv_publicRecord_land_compare).setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                if (houseDetails.getPublic_records().getLand_value_change().contains("-")) {
                    setTextDrawableLeft(com.alrolix.house.R.id.houseDetails_tv_publicRecord_land_compare, R.mipmap.icon_house_info_capital_down);
                    sb.append(MyApplication.getResString(R.string.house_info_capital_bottom_1));
                    sb.append(houseDetails.getPublic_records().getLand_value_change().replace("-", ""));
                    sb.append(MyApplication.getResString(R.string.house_info_capital_bottom_2));
                } else {
                    setTextDrawableLeft(com.alrolix.house.R.id.houseDetails_tv_publicRecord_land_compare, R.mipmap.icon_house_info_capital_up);
                    sb.append(MyApplication.getResString(R.string.house_info_capital_top_1));
                    sb.append(houseDetails.getPublic_records().getLand_value_change());
                    sb.append(MyApplication.getResString(R.string.house_info_capital_top_2));
                }
                // The resource text names the year 2014; swap in the year of the last valuation
                if (!TextUtils.isEmpty(houseDetails.getPublic_records().getLast_valuation_at())) {
                    setText(com.alrolix.house.R.id.houseDetails_tv_publicRecord_land_compare, sb.toString().replace("2014", DateUtils.getRuleTime(houseDetails.getPublic_records().getLast_valuation_at(), "yyyy")));
                } else {
                    // With no last valuation date, the text is shown exactly as built, captions
                    // included.
                    setText(com.alrolix.house.R.id.houseDetails_tv_publicRecord_land_compare, sb);
                }
            }
            // Same rise/fall rule and year replacement as the land value, applied to the
            // improvement change.
            if (TextUtils.isEmpty(houseDetails.getPublic_records().getImprovement_value_change())) {
                findViewById(com.alrolix.house.R.id.houseDetails_tv_publicRecord_improvement_compare).setVisibility(View.GONE);
            } else {
                findViewById(com.alrolix.house.R.id.houseDetails_tv_publicRecord_improvement_compare).setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                if (houseDetails.getPublic_records().getImprovement_value_change().contains("-")) {
                    setTextDrawableLeft(com.alrolix.house.R.id.houseDetails_tv_publicRecord_improvement_compare, R.mipmap.icon_house_info_capital_down);
                    sb.append(MyApplication.getResString(R.string.house_info_capital_bottom_1));
                    sb.append(houseDetails.getPublic_records().getImprovement_value_change().replace("-", ""));
                    sb.append(MyApplication.getResString(R.string.house_info_capital_bottom_2));
                } else {
                    setTextDrawableLeft(com.alrolix.house.R.id.houseDetails_tv_publicRecord_improvement_compare, R.mipmap.icon_house_info_capital_up);
                    sb.append(MyApplication.getResString(R.string.house_info_capital_top_1));
                    sb.append(houseDetails.getPublic_records().getImprovement_value_change());
                    sb.append(MyApplication.getResString(R.string.house_info_capital_top_2));
                }
                if (!TextUtils.isEmpty(houseDetails.getPublic_records().getLast_valuation_at())) {
                    setText(com.alrolix.house.R.id.houseDetails_tv_publicRecord_improvement_compare, sb.toString().replace("2014", DateUtils.getRuleTime(houseDetails.getPublic_records().getLast_valuation_at(), "yyyy")));
                } else {
                    setText(com.alrolix.house.R.id.houseDetails_tv_publicRecord_improvement_compare, sb);
                }
            }
            // Same rise/fall rule and year replacement, applied to the rateable value change.
            if (TextUtils.isEmpty(houseDetails.getPublic_records().getRateable_value_change())) {
                findViewById(com.alrolix.house.R.id.houseDetails_tv_publicRecord_rateable_compare).setVisibility(View.GONE);
            } else {
                findViewById(com.alrolix.house.R.id.houseDetails_tv_publicRecord_rateable_compare).setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                if (houseDetails.getPublic_records().getRateable_value_change().contains("-")) {
                    setTextDrawableLeft(com.alrolix.house.R.id.houseDetails_tv_publicRecord_rateable_compare, R.mipmap.icon_house_info_capital_down);
                    sb.append(MyApplication.getResString(R.string.house_info_capital_bottom_1));
                    sb.append(houseDetails.getPublic_records().getRateable_value_change().replace("-", ""));
                    sb.append(MyApplication.getResString(R.string.house_info_capital_bottom_2));
                } else {
                    setTextDrawableLeft(com.alrolix.house.R.id.houseDetails_tv_publicRecord_rateable_compare, R.mipmap.icon_house_info_capital_up);
                    sb.append(MyApplication.getResString(R.string.house_info_capital_top_1));
                    sb.append(houseDetails.getPublic_records().getRateable_value_change());
                    sb.append(MyApplication.getResString(R.string.house_info_capital_top_2));
                }
                if (!TextUtils.isEmpty(houseDetails.getPublic_records().getLast_valuation_at())) {
                    setText(com.alrolix.house.R.id.houseDetails_tv_publicRecord_rateable_compare, sb.toString().replace("2014", DateUtils.getRuleTime(houseDetails.getPublic_records().getLast_valuation_at(), "yyyy")));
                } else {
                    setText(com.alrolix.house.R.id.houseDetails_tv_publicRecord_rateable_compare, sb);
                }
            }
        }
        // An empty coordinate or a coordinate of exactly "0" counts as no location, and the
        // location section is hidden. "0.0" is not caught by this check.
        if (TextUtils.isEmpty(houseDetails.getLng())
                || TextUtils.equals(houseDetails.getLng(), "0")
                || TextUtils.isEmpty(houseDetails.getLat())
                || TextUtils.equals(houseDetails.getLat(), "0")) {
            setVisibility(com.alrolix.house.R.id.houseDetails_layout_location, View.GONE);
        } else {
            // The map image block stays hidden until a static map link actually arrives, so a
            // failed or empty response never shows a blank frame.
            setVisibility(com.alrolix.house.R.id.houseDetails_layout_map, View.GONE);
            setVisibility(com.alrolix.house.R.id.houseDetails_layout_location, View.VISIBLE);
            // The response JSON's link field is loaded into mapImage. Glide is given the
            // application context, so the load is not tied to this activity's lifecycle. A missing
            // link or bad JSON leaves the block hidden.
            HouseApi.getInstance().getMapImage(2, "14", houseDetails.getLng(), houseDetails.getLat(), "690", "160", new HttpListener() {
                @Override
                public <T> void HttpSucceed(int requestCodes, String result, Headers headers, T t) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        if (!jsonObj.isNull("link")) {
                            Glide.with(MyApplication.getInstance())
                                    .load(jsonObj.getString("link"))
                                    .into(mapImage);
                            setVisibility(com.alrolix.house.R.id.houseDetails_layout_map, View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void HttpFail(int requestCodes) {
                    setVisibility(com.alrolix.house.R.id.houseDetails_layout_map, View.GONE);
                }
            });
        }
        // The first bus stop group is shown by default, and the select button lets the user switch
        // groups.
        if (houseDetails.getBus_stops() == null || houseDetails.getBus_stops().isEmpty()) {
            setVisibility(com.alrolix.house.R.id.houseInfo_details_layout_bus, View.GONE);
        } else {
            showBusStop(0);
            setVisibility(com.alrolix.house.R.id.houseInfo_details_layout_bus, View.VISIBLE);
        }
        // Cleared first so a repeated call rebuilds the carousel list instead of appending to it.
        imageUrls.clear();
        // Used as a block that break can leave early, so the first matching case wins. When there
        // is no house, imageUrls stays empty and showMap later puts a map in the header; a house
        // record fills the carousel instead.
        do {
            if (houseDetails.getHouse() == null
                    && (houseDetails.getBoundaries() == null || houseDetails.getBoundaries().isEmpty())) {
                String latLngStr = houseDetails.getLat() + "," + houseDetails.getLng();
                Map<String, String> valuesMap = new HashMap<>();
                valuesMap.put("fov", "90");
                valuesMap.put("heading", "235");
                valuesMap.put("pitch", "10");
                valuesMap.put("size", "720x1080");
                valuesMap.put("location", latLngStr);
                break;
            }
            if (houseDetails.getBoundaries() != null
                    && !houseDetails.getBoundaries().isEmpty()
                    && houseDetails.getHouse() == null) {
                String encode = MapBoxUtils.encodePoly(houseDetails.getBoundaries());
                Map<String, String> urlMap = new HashMap<>();
                urlMap.put("maptype", "satellite");
                urlMap.put("size", "450x300");
                urlMap.put("zoom", "18");
                urlMap.put("path", "fillcolor:0xff2a0020%7Ccolor:0xAA000099%7Cenc:" + encode);
                break;
            }
            if (houseDetails.getHouse() != null) {
                // The video button becomes INVISIBLE rather than GONE, so it keeps its space in
                // the header layout. The 360 and floor-plan buttons collapse fully.
                if (!TextUtils.isEmpty(houseDetails.getHouse().getVideo())) {
                    findViewById(com.alrolix.house.R.id.houseDetails_btn_video).setVisibility(View.VISIBLE);
                } else {
                    findViewById(com.alrolix.house.R.id.houseDetails_btn_video).setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(houseDetails.getHouse().getThree_d_view())) {
                    setVisibility(com.alrolix.house.R.id.houseDetails_btn_360, View.VISIBLE);
                } else {
                    setVisibility(com.alrolix.house.R.id.houseDetails_btn_360, View.GONE);
                }
                if (houseDetails.getHouse().getFloor_plan_images() == null
                        || houseDetails.getHouse().getFloor_plan_images().isEmpty()) {
                    setVisibility(com.alrolix.house.R.id.houseDetails_btn_door, View.GONE);
                } else {
                    setVisibility(com.alrolix.house.R.id.houseDetails_btn_door, View.VISIBLE);
                }
                // Only the house's own photos feed the carousel. With a house that has no images,
                // imageUrls is empty, and showMap still shows the map when the coordinates are
                // valid.
                if (houseDetails.getHouse().getImages() != null && !houseDetails.getHouse().getImages().isEmpty()) {
                    imageUrls.addAll(houseDetails.getHouse().getImages());
                }
                findViewById(com.alrolix.house.R.id.houseInfo_details_tv_house_content).setVisibility(View.VISIBLE);
                setText(com.alrolix.house.R.id.houseInfo_details_tv_house_content, RoomsSpannable.build(houseDetails.getHouse().getBedrooms(), houseDetails.getHouse().getBathrooms(), houseDetails.getHouse().getCarspaces()));
                // The status label is shown only for status "1".
                if (TextUtils.equals(houseDetails.getHouse().getStatus(), "1")) {
                    findViewById(com.alrolix.house.R.id.houseInfo_details_tv_houseStatus).setVisibility(View.VISIBLE);
                } else {
                    findViewById(com.alrolix.house.R.id.houseInfo_details_tv_houseStatus).setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(houseDetails.getHouse().getPrice_bold())) {
                    findViewById(com.alrolix.house.R.id.houseInfo_details_tv_sold_price).setVisibility(View.GONE);
                } else {
                    findViewById(com.alrolix.house.R.id.houseInfo_details_tv_sold_price).setVisibility(View.VISIBLE);
                    setText(com.alrolix.house.R.id.houseInfo_details_tv_sold_price, houseDetails.getHouse().getPrice_bold());
                }
                setVisibility(com.alrolix.house.R.id.houseDetails_layout_code, View.VISIBLE);
                setText(com.alrolix.house.R.id.houseDetails_tv_code, houseDetails.getHouse().getCode());
                findViewById(com.alrolix.house.R.id.houseInfo_details_btn_house).setVisibility(View.VISIBLE);
                break;
            }
            String lat = houseDetails.getLat();
            String lng = houseDetails.getLng();
            Map<String, String> valuesMap = new HashMap<>();
            String latLngStr = lat + "," + lng;
            valuesMap.put("size", "450x300");
            valuesMap.put("location", latLngStr);
            valuesMap.put("fov", "90");
            valuesMap.put("heading", "235");
            valuesMap.put("pitch", "10");
            imageUrls.add(UrlsConfig.URL_GET_Google("streetview", valuesMap));
        } while (false);
        // "0/0" marks an empty carousel. Otherwise the banner starts at the first image, so the
        // counter starts at "1/n" until the first page change.
        if (imageUrls == null || imageUrls.isEmpty()) {
            imageNumText.setText("0/0");
        } else {
            cycleImagePager.setBannerList(imageUrls);
            imageNumBuilder.setLength(0);
            imageNumBuilder.append("1/").append(imageUrls.size());
            imageNumText.setText(imageNumBuilder);
        }
        // Must run after imageUrls is built, because a non-empty list makes showMap return without
        // showing a map.
        showMap();
    }

    @Override
    public void onClick(View v) {
        if (houseDetails == null) {
            return;
        }
        switch (v.getId()) {
            // Hides the claim banner for this visit only. Nothing is stored, so it reappears when
            // the screen opens again.
            case com.alrolix.house.R.id.houseInfo_details_btn_link_close:
                setVisibility(com.alrolix.house.R.id.houseInfo_details_btn_link, View.GONE);
                break;
            case com.alrolix.house.R.id.houseInfo_details_btn_link:
                // The claim flow has four states. A pending claim (tracked, status "2") opens the
                // status screen. A rejected claim (status "3") or no claim at all opens the track
                // dialog. Any other tracked claim asks whether to cancel.
                if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                    return;
                }
                if (!houseDetails.isTracked()
                        || !TextUtils.equals(houseDetails.getTrack_status(), "2")) {
                    if (houseDetails.isTracked()
                            && TextUtils.equals(houseDetails.getTrack_status(), "3")) {
                        if (trackDialog == null) {
                            trackDialog = HouseTrackDialog.newInstance(houseDetails.getId(), houseDetails.getAddress()).setListener(new OnStringBackListener() {
                                @Override
                                public void onStringBack(String result) {
                                    if (TextUtils.isEmpty(result)) {
                                        return;
                                    }
                                    // A dialog result of "2" or "6" continues on
                                    // HouseTrackActivity with that type and the property id. Any
                                    // other non-empty result is submitted at once through
                                    // trackHouse.
                                    if (TextUtils.equals(result, "2")
                                            || TextUtils.equals(result, "6")) {
                                        HouseTrackActivity.start(getContext(), result, houseId);
                                    } else {
                                        trackHouse(result);
                                    }
                                }
                            });
                        }
                        // The same dialog instance is shown again on later taps, so the listener
                        // built at creation keeps serving every reuse.
                        trackDialog.show(getSupportFragmentManager(), "houseTrack");
                    } else if (houseDetails.isTracked()) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("您已成功认领了此房源，是否要取消认领？")
                                .setPositiveButton(MyApplication.getResString(R.string.Confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelTrack();
                                    }
                                }).setNegativeButton(MyApplication.getResString(R.string.Cancel), null)
                                .show();
                    } else {
                        if (trackDialog == null) {
                            trackDialog = HouseTrackDialog.newInstance(houseDetails.getId(), houseDetails.getAddress()).setListener(new OnStringBackListener() {
                                @Override
                                public void onStringBack(String result) {
                                    if (TextUtils.isEmpty(result)) {
                                        return;
                                    }
                                    if (TextUtils.equals(result, "2")
                                            || TextUtils.equals(result, "6")) {
                                        HouseTrackActivity.start(getContext(), result, houseId);
                                    } else {
                                        trackHouse(result);
                                    }
                                }
                            });
                        }
                        trackDialog.show(getSupportFragmentManager(), "houseTrack");
                    }
                    return;
                }
                // Only a tracked claim with status "2" reaches this point, and it opens the status
                // screen with the stored type and status.
                HouseTrackStatusActivity.start(getContext(), houseDetails.getTrack_type(), houseDetails.getTrack_status());
                break;

            case com.alrolix.house.R.id.houseDetails_layout_capital_login_btn:
            case com.alrolix.house.R.id.houseDetails_layout_capital_login_btn_3:
                // These buttons only send a guest to login. updateLoginView, run again in
                // onResume, then reveals the gated public-record content.
                if (!UserConfig.isLogin(HouseInfoDetails.this, LoginActivity.class)) {
                    return;
                }
                break;
            case com.alrolix.house.R.id.houseDetails_btn_reportMistake:
                showReportErrorDialog();
                break;
            case com.alrolix.house.R.id.houseDetails_btn_bus_select:
                if (houseDetails == null
                        || houseDetails.getBus_stops() == null
                        || houseDetails.getBus_stops().isEmpty()) {
                    return;
                }
                // Dialog options are the group names in list order. The picked name is mapped back
                // to its index, so when two groups share a name the first one is chosen.
                String[] strings = new String[houseDetails.getBus_stops().size()];
                for (int i = 0; i < houseDetails.getBus_stops().size(); i++) {
                    strings[i] = houseDetails.getBus_stops().get(i).getName();
                }
                new StringSelectDialog(getContext(), getViewText(com.alrolix.house.R.id.houseDetails_btn_bus_select), strings, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String result) {
                        int index = findBusStopIndex(result);
                        showBusStop(index);
                    }
                }).show();
                break;
            case com.alrolix.house.R.id.houseDetails_btn_video:
                if (houseDetails.getHouse() == null) {
                    return;
                }
                // Runs only when a house record exists, and hands its video value to
                // ImageUrlUtils.
                ImageUrlUtils.playVideo(HouseInfoDetails.this, houseDetails.getHouse().getVideo());
                break;
            case com.alrolix.house.R.id.houseDetails_btn_door:
                if (houseDetails.getHouse() == null) {
                    return;
                }
                // Opens the floor plans full screen, starting at the first image. It does nothing
                // when there are no floor plans.
                if (houseDetails.getHouse().getFloor_plan_images() == null
                        || houseDetails.getHouse().getFloor_plan_images().isEmpty()) {
                    return;
                }
                LookBigImage.start(getContext(), (ArrayList) houseDetails.getHouse().getFloor_plan_images(), 0);
                break;
            case com.alrolix.house.R.id.houseDetails_btn_360:
                if (houseDetails.getHouse() == null) {
                    return;
                }
                // The 3D view value is opened as the "url" extra of the web screen.
                startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", houseDetails.getHouse().getThree_d_view()));
                openActivityAnim();
                break;
            case com.alrolix.house.R.id.houseInfo_details_btn_nearby_buy:
                // Nearby-buy and nearby-rent open the same list screen for this property and
                // differ only in the type code passed.
                PropertyNearbyHouse.start(getContext(), houseId, "1");
                break;
            case com.alrolix.house.R.id.houseInfo_details_btn_nearby_rent:
                PropertyNearbyHouse.start(getContext(), houseId, "5");
                break;
            case com.alrolix.house.R.id.houseInfo_details_btn_house:
                if (houseDetails.getHouse() == null) {
                    return;
                }
                // Opens the linked house listing by its own id, not by the property id.
                HouseDetailsNew.start(HouseInfoDetails.this, houseDetails.getHouse().getId());
                break;
            case com.alrolix.house.R.id.houseInfo_details_btn_trading_record:
                Bundle bundle = new Bundle();
                // Sends all nearby-sold records, not just the three in the list, plus the property
                // coordinates for the sold-list screen.
                bundle.putSerializable("list", (Serializable) tradingRecords);
                bundle.putString("lat", houseDetails.getLat());
                bundle.putString("lng", houseDetails.getLng());
                startActivity(new Intent(HouseInfoDetails.this, RecentSoldList.class).putExtras(bundle));
                openActivityAnimVertical();
                break;
            case com.alrolix.house.R.id.houseDetails_btn_bus:
                if (busRecyclerView == null
                        || busRecyclerView.getAdapter() == null) {
                    return;
                }
                // Toggles between the collapsed and full list. The button text, arrow icon and
                // shadow are switched to match, and the shadow shows only while collapsed.
                if (busRecyclerView.isExpand()) {
                    busRecyclerView.startLessExpandAnim(4);
                    setText(com.alrolix.house.R.id.houseDetails_btn_bus, MyApplication.getResString(R.string.houseDetails_viewAll));
                    setTextDrawableLeft(com.alrolix.house.R.id.houseDetails_btn_bus, R.mipmap.icon_indicator_bottom_blue);
                    setVisibility(com.alrolix.house.R.id.houseDetails_recyclerView_bus_shadow, View.VISIBLE);
                } else {
                    busRecyclerView.startExpandAnim(4);
                    setText(com.alrolix.house.R.id.houseDetails_btn_bus, MyApplication.getResString(R.string.houseDetails_less));
                    setTextDrawableLeft(com.alrolix.house.R.id.houseDetails_btn_bus, R.mipmap.icon_indicator_top_blue);
                    setVisibility(com.alrolix.house.R.id.houseDetails_recyclerView_bus_shadow, View.INVISIBLE);
                }
                break;
            case com.alrolix.house.R.id.houseDetails_btn_history:
                if (historyRecyclerView == null
                        || historyRecyclerView.getAdapter() == null) {
                    return;
                }
                // Same toggle for history rows, matching the three-row collapse set in
                // showDetails.
                if (historyRecyclerView.isExpand()) {
                    historyRecyclerView.startLessExpandAnim(3);
                    setVisibility(com.alrolix.house.R.id.houseInfo_details_recyclerView_history_shadow, View.VISIBLE);
                    setText(com.alrolix.house.R.id.houseDetails_btn_history, MyApplication.getResString(R.string.houseDetails_viewAll));
                    setTextDrawableLeft(com.alrolix.house.R.id.houseDetails_btn_history, R.mipmap.icon_indicator_bottom_blue);
                } else {
                    historyRecyclerView.startExpandAnim(3);
                    setVisibility(com.alrolix.house.R.id.houseInfo_details_recyclerView_history_shadow, View.INVISIBLE);
                    setText(com.alrolix.house.R.id.houseDetails_btn_history, MyApplication.getResString(R.string.houseDetails_less));
                    setTextDrawableLeft(com.alrolix.house.R.id.houseDetails_btn_history, R.mipmap.icon_indicator_top_blue);
                }
                break;
            case com.alrolix.house.R.id.houseDetails_btn_publicRecord:
                if (publicRecordRecyclerView == null
                        || publicRecordRecyclerView.getAdapter() == null) {
                    return;
                }
                // Same toggle for public records, matching the three-row collapse applied when
                // there are more than six items.
                if (publicRecordRecyclerView.isExpand()) {
                    publicRecordRecyclerView.startLessExpandAnim(3);
                    setVisibility(com.alrolix.house.R.id.houseDetails_recyclerView_publicRecord_shadow, View.VISIBLE);
                    setText(com.alrolix.house.R.id.houseDetails_btn_publicRecord, MyApplication.getResString(R.string.houseDetails_viewAll));
                    setTextDrawableLeft(com.alrolix.house.R.id.houseDetails_btn_publicRecord, R.mipmap.icon_indicator_bottom_blue);
                } else {
                    publicRecordRecyclerView.startExpandAnim(3);
                    setVisibility(com.alrolix.house.R.id.houseDetails_recyclerView_publicRecord_shadow, View.INVISIBLE);
                    setText(com.alrolix.house.R.id.houseDetails_btn_publicRecord, MyApplication.getResString(R.string.houseDetails_less));
                    setTextDrawableLeft(com.alrolix.house.R.id.houseDetails_btn_publicRecord, R.mipmap.icon_indicator_top_blue);
                }
                break;
            case com.alrolix.house.R.id.houseInfo_details_btn_school:
                // Each neighbourhood button opens the same screen with a different starting view
                // index: 1 to 6 for these six buttons and 0 for the map button.
                openNeighborhoodInfo(1);
                break;
            case com.alrolix.house.R.id.houseInfo_details_btn_commute:
                openNeighborhoodInfo(2);
                break;
            case com.alrolix.house.R.id.houseInfo_details_btn_businesses:
                openNeighborhoodInfo(3);
                break;
            case com.alrolix.house.R.id.houseInfo_details_btn_estimate:
                openNeighborhoodInfo(4);
                break;
            case com.alrolix.house.R.id.houseInfo_details_btn_pipeline:
                openNeighborhoodInfo(5);
                break;
            case com.alrolix.house.R.id.houseInfo_details_btn_crimes:
                openNeighborhoodInfo(6);
                break;
            case com.alrolix.house.R.id.houseDetails_btn_map:
                openNeighborhoodInfo(0);
                break;
            case com.alrolix.house.R.id.houseDetails_btn_mapLive:
                // Opens street view at the property's raw coordinate strings.
                startActivity(new Intent(HouseInfoDetails.this, StreetView.class)
                        .putExtra("lat", houseDetails.getLat())
                        .putExtra("lng", houseDetails.getLng()));
                openActivityAnimVertical();
                break;
            case com.alrolix.house.R.id.houseInfo_details_btn_trackValue:
                // A tracked value is removed on the server. On success the flag is cleared and the
                // button text reset. Untracked, the value dialog opens, and any callback from it
                // marks the value tracked without checking the result string.
                if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
                    return;
                }
                if (houseDetails.isTracked()) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(getContext());
                    }
                    loadingDialog.showLoading();
                    HouseApi.getInstance().houseInfoClaimDelete(0, houseId, new HttpListener() {
                        @Override
                        public <T> void HttpSucceed(int requestCodes, String result, Headers headers, T t) {
                            loadingDialog.dismissLoading();
                            if (houseDetails == null) {
                                return;
                            }
                            houseDetails.setTracked(false);
                            setText(com.alrolix.house.R.id.houseInfo_details_btn_trackValue,
                                    Html.fromHtml(getResources().getString(R.string.house_info_track_value)));
                        }

                        @Override
                        public void HttpFail(int requestCodes) {
                            loadingDialog.dismissLoading();
                        }
                    });
                    return;
                }
                HouseTrackValueDialog.newInstance(houseDetails.getId(), titleLabel).setListener(new OnStringBackListener() {
                    @Override
                    public void onStringBack(String result) {
                        houseDetails.setTracked(true);
                        setText(com.alrolix.house.R.id.houseInfo_details_btn_trackValue,
                                Html.fromHtml(getResources().getString(R.string.house_info_track_value_yes)));
                    }
                }).show(getSupportFragmentManager(), "houseInfoTrackValue");
                break;
            case R.id.toolbar_common_right_img:
                if (houseDetails == null) {
                    ToastUtil.show(R.string.tips_shareUtils_Load);
                    return;
                }
                // The share dialog is built once, from the record as loaded, and reused on later
                // taps. A house adds its images and price to the share card; without a house the
                // price label is "-".
                if (shareDialog == null) {
                    String shareTitle = houseDetails.getAddress() + "的房屋信息";
                    String shareContent = houseDetails.getAddress() + "的户型，"
                            + "历史成交记录，学校，校网，政府数据和周边配套等信息，并提供最新的周边成交记录。"
                            + "安居网 新西兰最专业的中文房地产网站，新西兰房地产买卖/出租/商业地产平台, 安居网,"
                            + " 让新西兰找房变得如此简单";
                    String shareImage = "https://cdn.example/assets/logo-large.png?w=100";
                    String shareUrl = houseDetails.getShare_link();
                    // Path string made from this property's id, passed to the share dialog next to
                    // the web share link.
                    String shareLinkMin = "/pages/property/index?id=" + houseId;
                    FeedContentBean feedContentBean = new FeedContentBean();
                    feedContentBean.setId(houseId);
                    feedContentBean.setType("property");
                    FeedHouseBean feedHouseBean = new FeedHouseBean();
                    feedHouseBean.setAddress(houseDetails.getAddress());
                    if (houseDetails.getHouse() != null) {
                        feedHouseBean.setImages(houseDetails.getHouse().getImages());
                        feedHouseBean.setPrice_label(houseDetails.getHouse().getPrice_bold());
                    } else {
                        feedHouseBean.setPrice_label("-");
                    }
                    feedContentBean.setHouse(feedHouseBean);
                    shareDialog = new ShareDialog(this, shareTitle, shareContent, shareImage, shareUrl, feedContentBean, shareLinkMin);
                }
                shareDialog.show();
                break;
        }
    }

    /**
     * Passes the coordinates and the starting view index. School and crime lists are added only
     * when present, and the cast requires the list the record holds to be Serializable at runtime.
     */
    private void openNeighborhoodInfo(int currentView) {
        Bundle b = new Bundle();
        b.putInt("currentView", currentView);
        b.putString("lat", houseDetails.getLat());
        b.putString("lng", houseDetails.getLng());
        if (houseDetails.getSchools() != null &&
                houseDetails.getSchools().getZoned() != null) {
            b.putSerializable("list_school", (Serializable) houseDetails.getSchools().getZoned());
        }
        if (houseDetails.getCrimes() != null) {
            b.putSerializable("list_crimes", (Serializable) houseDetails.getCrimes());
        }
        startActivity(new Intent(HouseInfoDetails.this, NeighborhoodInfo.class).putExtras(b));
        openActivityAnimVertical();
    }

    /**
     * Cancels the claim behind a loading dialog. On success only the tracked flag and the claim
     * banner text change; the stored track type and status are kept.
     */
    private void cancelTrack() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.showLoading();
        HouseApi.getInstance().houseTrackCancel(0, houseId, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int requestCodes, String result, Headers headers, T t) {
                loadingDialog.dismissLoading();
                if (houseDetails == null) {
                    return;
                }
                houseDetails.setTracked(false);
                setText(com.alrolix.house.R.id.houseInfo_details_tv_link, MyApplication.getResString(R.string.house_info_track_link));
            }

            @Override
            public void HttpFail(int requestCodes) {
                loadingDialog.dismissLoading();
            }
        });
    }

    /**
     * Submits a claim of the given type. On success it records the type and reads "status" from
     * the response JSON. When that is missing or unparsable, the status defaults to "2". Example:
     * {"status":"3"} stores "3", shows the rejected text, and stays on this screen.
     */
    private void trackHouse(final String trackType) {
        if (TextUtils.isEmpty(trackType)) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("trackType", trackType);
        HouseApi.getInstance().houseTrack(0, map, houseId, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int requestCodes, String result, Headers headers, T t) {
                loadingDialog.dismissLoading();
                if (houseDetails == null) {
                    return;
                }
                houseDetails.setTracked(true);
                houseDetails.setTrack_type(trackType);
                String trackStatus = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    trackStatus = jsonObject.getString("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(trackStatus)) {
                    houseDetails.setTrack_status("2");
                } else {
                    houseDetails.setTrack_status(trackStatus);
                }
                updateTrackViews();
                // A pending claim, status "2", moves straight to the status screen after it is
                // recorded.
                if (TextUtils.equals("2", houseDetails.getTrack_status())) {
                    HouseTrackStatusActivity.start(getContext(), houseDetails.getTrack_type(), houseDetails.getTrack_status());
                }
            }

            @Override
            public void HttpFail(int requestCodes) {
                loadingDialog.dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLoginView();
        setFmServiceAttached(true);
    }

    /**
     * For a guest, the login prompt replaces the public-record content. For a logged-in user, the
     * history adapter is attached only when none exists yet, so later resumes do not rebuild the
     * list.
     */
    private void updateLoginView() {
        if (houseDetails == null) {
            return;
        }
        if (!UserConfig.isLogin()) {
            setVisibility(com.alrolix.house.R.id.houseDetails_layout_capital_login_3, View.VISIBLE);
            setVisibility(com.alrolix.house.R.id.houseDetails_layout_publicRecord_content_3, View.GONE);
        } else {
            if (historyRecyclerView != null && historyRecyclerView.getAdapter() == null) {
                if (houseDetails.getHistories() != null && houseDetails.getHistories().size() > 3) {
                    historyRecyclerView.setShowLines(3);
                    findViewById(com.alrolix.house.R.id.houseDetails_btn_history).setVisibility(View.VISIBLE);
                    setVisibility(com.alrolix.house.R.id.houseInfo_details_recyclerView_history_shadow, View.VISIBLE);
                } else {
                    findViewById(com.alrolix.house.R.id.houseDetails_btn_history).setVisibility(View.GONE);
                    setVisibility(com.alrolix.house.R.id.houseInfo_details_recyclerView_history_shadow, View.INVISIBLE);
                }
                historyRecyclerView.setAdapter(new HouseInfoDetailsHistoryAdapter(houseDetails.getHistories()));
            }
            setVisibility(com.alrolix.house.R.id.houseDetails_layout_capital_login_3, View.GONE);
            setVisibility(com.alrolix.house.R.id.houseDetails_layout_publicRecord_content_3, View.VISIBLE);
        }
    }

    /**
     * Replaces the bus list with the chosen group's stops and puts its name on the select button.
     * An index past the end is ignored. The expand button and shadow are hidden for the new group.
     */
    private void showBusStop(int index) {
        if (houseDetails == null || houseDetails.getBus_stops() == null
                || index >= houseDetails.getBus_stops().size()) {
            return;
        }
        BusInfoBean bean = houseDetails.getBus_stops().get(index);
        busRecyclerView.setAdapter(new BusInfoAdapter(bean.getStops()));
        setText(com.alrolix.house.R.id.houseDetails_btn_bus_select, bean.getName());
        setVisibility(com.alrolix.house.R.id.houseDetails_btn_bus, View.GONE);
        setVisibility(com.alrolix.house.R.id.houseDetails_recyclerView_bus_shadow, View.GONE);
    }

    /**
     * Linear search by exact name that skips null entries. Any miss, including an empty list,
     * returns 0, so the first group is shown.
     */
    private int findBusStopIndex(String result) {
        if (houseDetails == null || houseDetails.getBus_stops() == null
                || houseDetails.getBus_stops().isEmpty()) {
            return 0;
        }
        for (int i = 0; i < houseDetails.getBus_stops().size(); i++) {
            BusInfoBean bean = houseDetails.getBus_stops().get(i);
            if (bean == null) {
                continue;
            }
            if (TextUtils.equals(bean.getName(), result)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The dialog title is element 1 of the houseDetails_more array. Confirming with either field
     * empty returns without sending, and the dialog still closes, so the typed text is lost.
     */
    private void showReportErrorDialog() {
        View view = LayoutInflater.from(getContext()).inflate(com.alrolix.house.R.layout.view_housedetails_report_error, null, false);
        final EditText titleEdit = view.findViewById(com.alrolix.house.R.id.houseDetails_report_error_et_title);
        final EditText contentEdit = view.findViewById(com.alrolix.house.R.id.houseDetails_report_error_et_content);
        new AlertDialog.Builder(getContext())
                .setTitle(MyApplication.getResArrayString(R.array.houseDetails_more)[1])
                .setView(view)
                .setPositiveButton(MyApplication.getResString(R.string.Confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(titleEdit.getText()) || TextUtils.isEmpty(contentEdit.getText())) {
                            return;
                        }
                        if (houseDetails == null) {
                            return;
                        }
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(getContext());
                        }
                        loadingDialog.showLoading();
                        // Report type "property" is sent with the record's own id. The success
                        // toast is shown only after the server accepts the report.
                        HouseApi.getInstance().houseReportError(0, "property", titleEdit.getText().toString(), contentEdit.getText().toString(), houseDetails.getId(), new HttpListener() {
                            @Override
                            public <T> void HttpSucceed(int requestCodes, String result, Headers headers, T t) {
                                ToastUtil.show(R.string.tips_publishError_Successfully);
                                loadingDialog.dismissLoading();
                            }

                            @Override
                            public void HttpFail(int requestCodes) {
                                loadingDialog.dismissLoading();
                            }
                        });
                    }
                }).setNegativeButton(MyApplication.getResString(R.string.Cancel), null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == 25) {
            String trackType = data.getStringExtra("trackType");
            String trackStatus = data.getStringExtra("trackStatus");
            if (houseDetails == null) {
                return;
            }
            houseDetails.setTracked(true);
            houseDetails.setTrack_type(trackType);
            houseDetails.setTrack_status(trackStatus);
            updateTrackViews();
            if (TextUtils.equals("2", houseDetails.getTrack_status())) {
                HouseTrackStatusActivity.start(getContext(), houseDetails.getTrack_type(), houseDetails.getTrack_status());
            }
        }
    }

    /**
     * Sets the banner text and the track-value button text from the claim flag and status: "2"
     * shows the pending-review text, "3" shows the rejected text asking to claim again, and any
     * other tracked status uses the claimed resource text.
     */
    private void updateTrackViews() {
        if (houseDetails == null) {
            return;
        }
        if (houseDetails.isTracked()) {
            if (TextUtils.equals(houseDetails.getTrack_status(), "2")) {
                setText(com.alrolix.house.R.id.houseInfo_details_tv_link, "您的业主申请正在审核，请耐心等待");
            } else if (TextUtils.equals(houseDetails.getTrack_status(), "3")) {
                setText(com.alrolix.house.R.id.houseInfo_details_tv_link, "您的业主申请审核未通过，请重新认领");
            } else {
                setText(com.alrolix.house.R.id.houseInfo_details_tv_link, MyApplication.getResString(R.string.house_info_track_link_yes));
            }
            setText(com.alrolix.house.R.id.houseInfo_details_btn_trackValue,
                    Html.fromHtml(getResources().getString(R.string.house_info_track_value_yes)));
        } else {
            setText(com.alrolix.house.R.id.houseInfo_details_tv_link, MyApplication.getResString(R.string.house_info_track_link));
            setText(com.alrolix.house.R.id.houseInfo_details_btn_trackValue,
                    Html.fromHtml(getResources().getString(R.string.house_info_track_value)));
        }
    }

    /**
     * Shows a map only when the carousel has no images and both coordinates are non-empty and not
     * "0". A coordinate that fails to parse as a double leaves the header as it is.
     */
    private void showMap() {
        if (houseDetails == null || !imageUrls.isEmpty()
                || TextUtils.isEmpty(houseDetails.getLat())
                || TextUtils.isEmpty(houseDetails.getLng())
                || TextUtils.equals(houseDetails.getLat(), "0")
                || TextUtils.equals(houseDetails.getLng(), "0")) {
            return;
        }
        LatLng latLng = null;
        try {
            latLng = new LatLng(Double.valueOf(houseDetails.getLat()), Double.valueOf(houseDetails.getLng()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (latLng == null) {
            return;
        }
        imageNumText.setVisibility(View.GONE);
        // The carousel is made INVISIBLE rather than GONE, so it keeps its layout space while the
        // map container is shown.
        cycleImagePager.setVisibility(View.INVISIBLE);
        findViewById(com.alrolix.house.R.id.houseDetails_fragment_map).setVisibility(View.VISIBLE);
        MapboxMapOptions options = new MapboxMapOptions();
        // Zoom 18 centred on the property. These options reach the map only when a new fragment is
        // created; a fragment found by tag keeps its own camera.
        options.camera(new CameraPosition.Builder()
                .zoom(18)
                .target(latLng)
                .build());
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("mapbox");
        }
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance(options);
        }
        // commitAllowingStateLoss is used because this runs from a network callback that can
        // arrive after the activity's state has been saved, where a plain commit throws.
        getSupportFragmentManager().beginTransaction().replace(com.alrolix.house.R.id.houseDetails_fragment_map, mapFragment, "mapbox").commitAllowingStateLoss();
        // onMapReady, called through this, draws the boundary once the map is available.
        mapFragment.getMapAsync(this);
    }

    /**
     * Converts each boundary entry with both coordinates present into a LatLng, skipping null or
     * incomplete entries, and passes the result to drawPolygon.
     */
    private void drawBoundaries(MapboxMap mapboxMap) {
        if (mapboxMap == null
                || houseDetails == null
                || houseDetails.getBoundaries() == null
                || houseDetails.getBoundaries().isEmpty()) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (LatLngBean latLngBean : houseDetails.getBoundaries()) {
            if (latLngBean == null
                    || TextUtils.isEmpty(latLngBean.getLat())
                    || TextUtils.isEmpty(latLngBean.getLng())) {
                continue;
            }
            LatLng latLng = new LatLng(Double.valueOf(latLngBean.getLat()),
                    Double.valueOf(latLngBean.getLng()));
            latLngs.add(latLng);
        }
        drawPolygon(mapboxMap, latLngs);
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        drawBoundaries(mapboxMap);
    }

    /**
     * Draws one red polygon at 25% alpha, in list order, skipping null points. A null map or an
     * empty list draws nothing.
     */
    public void drawPolygon(MapboxMap mapboxMap, List<LatLng> latLngs) {
        if (mapboxMap == null
                || latLngs == null
                || latLngs.isEmpty()) {
            return;
        }
        PolygonOptions options = new PolygonOptions();
        options.alpha(0.25f);
        options.strokeColor(MyApplication.getResColor(R.color.colorRed));
        options.fillColor(MyApplication.getResColor(R.color.colorRed));
        for (LatLng latLng : latLngs) {
            if (latLng == null) {
                continue;
            }
            options.add(latLng);
        }
        mapboxMap.addPolygon(options);
    }

    //===================================周边数据模块====================================//

    /**
     * 附近在售
     */
    private void loadNearbyBuy() {
        // The observer is tied to this activity's lifecycle, so callbacks stop once it is
        // destroyed. Only success and error change the page.
        getViewModel().getNearbyBuyHouses(houseId, 0)
                .observe(this, new HttpObserver<List<MainHomeHouseBean>>() {
                    @Override
                    protected void onSuccess(String message, String status, List<MainHomeHouseBean> list) {
                        resetImageNumFocus();
                        nearbyBuyRecyclerView.setAdapter(new HouseGridAdapter(list));
                        setVisibility(com.alrolix.house.R.id.houseInfo_details_layout_nearby_buy, View.VISIBLE);
                        // The more button appears only for a full first page of ten or more. Ten
                        // results show it, and nine hide it.
                        if (list.size() >= 10) {
                            setVisibility(com.alrolix.house.R.id.houseInfo_details_btn_nearby_buy, View.VISIBLE);
                        } else {
                            setVisibility(com.alrolix.house.R.id.houseInfo_details_btn_nearby_buy, View.GONE);
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        setVisibility(com.alrolix.house.R.id.houseInfo_details_layout_nearby_buy, View.GONE);
                    }

                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void onCache(String message, List<MainHomeHouseBean> list) {

                    }

                    @Override
                    protected void onFinish() {

                    }

                    @Override
                    protected void onFailure(String message) {
                    }
                });
    }

    /**
     * 附近在租
     */
    private void loadNearbyRent() {
        getViewModel().getNearbyRentHouses(houseId, 0)
                .observe(this, new HttpObserver<List<MainHomeHouseBean>>() {
                    @Override
                    protected void onSuccess(String message, String status, List<MainHomeHouseBean> list) {
                        resetImageNumFocus();
                        nearbyRentRecyclerView.setAdapter(new HouseHorizontalAdapter(list));
                        setVisibility(com.alrolix.house.R.id.houseInfo_details_layout_nearby_rent, View.VISIBLE);
                        // Same ten-item threshold for the horizontal rent list.
                        if (list.size() >= 10) {
                            setVisibility(com.alrolix.house.R.id.houseInfo_details_btn_nearby_rent, View.VISIBLE);
                        } else {
                            setVisibility(com.alrolix.house.R.id.houseInfo_details_btn_nearby_rent, View.GONE);
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        setVisibility(com.alrolix.house.R.id.houseInfo_details_layout_nearby_rent, View.GONE);
                    }

                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void onCache(String message, List<MainHomeHouseBean> list) {

                    }

                    @Override
                    protected void onFinish() {

                    }

                    @Override
                    protected void onFailure(String message) {
                    }
                });
    }

    /**
     * 附近成交
     */
    private void loadNearbySold() {
        // Must run after houseDetails is set, because the adapter takes the record's coordinates.
        // Success rebuilds tradingRecords from scratch, and a null array leaves the section as it
        // was.
        HouseApi.getInstance().houseInfoDetailsNearbySold(0, houseId, HouseInfoHouseBean[].class, new HttpListener() {
            @Override
            public <T> void HttpSucceed(int requestCodes, String result, Headers headers, T t) {
                resetImageNumFocus();
                HouseInfoHouseBean[] beans = (HouseInfoHouseBean[]) t;
                if (beans == null) {
                    return;
                }
                tradingRecords.clear();
                List<PropertyHouseBean> datas = new ArrayList<>();
                for (HouseInfoHouseBean bean : beans) {
                    if (bean == null) {
                        continue;
                    }
                    // Only the first three non-null records go to the on-page list, while all of
                    // them go to tradingRecords. Five beans with one null give three rows shown
                    // and four records kept.
                    if (datas.size() < 3) {
                        datas.add(bean);
                    }
                    tradingRecords.add(bean);
                }
                tradingRecordRecyclerView.setAdapter(new HouseInfoDetailsTradingRecordAdapter(datas, houseDetails.getLat(), houseDetails.getLng()));
                // Visibility follows the raw array length, which counts null entries too.
                if (beans.length == 0) {
                    setVisibility(com.alrolix.house.R.id.houseInfo_details_tv_trading_record, View.GONE);
                    setVisibility(com.alrolix.house.R.id.houseInfo_details_btn_trading_record, View.GONE);
                } else {
                    setVisibility(com.alrolix.house.R.id.houseInfo_details_tv_trading_record, View.VISIBLE);
                    setVisibility(com.alrolix.house.R.id.houseInfo_details_btn_trading_record, View.VISIBLE);
                }
            }

            @Override
            public void HttpFail(int requestCodes) {
                setVisibility(com.alrolix.house.R.id.houseInfo_details_tv_trading_record, View.GONE);
                setVisibility(com.alrolix.house.R.id.houseInfo_details_btn_trading_record, View.GONE);
            }
        });
    }

    /**
     * Created on first use. ViewModelProviders returns the same instance for this activity across
     * configuration changes.
     */
    private HouseInfoViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(HouseInfoViewModel.class);
        }
        return viewModel;
    }

    private void resetImageNumFocus() {
        // Sets both focus flags on the image counter. loadData and each nearby-load callback call
        // this again before changing the page.
        imageNumText.setFocusable(true);
        imageNumText.setFocusableInTouchMode(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches the shared floating view from this screen when it goes to the background,
        // pairing with the attach in onResume.
        setFmServiceAttached(false);
    }

    /**
     * The floating view belongs to the application and is shared across screens. It is first
     * detached from whatever parent holds it, because a view with a parent cannot be added to
     * another one. It is then added here on resume and removed on pause, and any failure is only
     * logged.
     */
    private void setFmServiceAttached(boolean isAttached) {
        FMServiceView fmServiceView = MyApplication.getInstance().getFMServiceView();
        if (fmServiceView == null) {
            return;
        }
        try {
            FrameLayout frameLayout = (FrameLayout) findViewById(com.alrolix.house.R.id.property_details_layout);
            fmServiceView.detachFromParent();
            if (isAttached) {
                frameLayout.addView(fmServiceView);
            }
            if (!isAttached) {
                frameLayout.removeView(fmServiceView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
