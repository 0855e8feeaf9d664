/*
 * Shows the details of one listed house, identified by a houseId that start passes through the
 * launching intent. The base activity binds the views in initView and configures them in
 * initParams. loadData then fires two independent requests: the house details, which fill the page
 * through setData and setMap, and the house stages, of which at most two are shown inline. The
 * bean field holds the details response and is later read by the image pager, page-change and map
 * callbacks. A missing houseId, a failed details request or an empty details response closes the
 * screen.
 */
package com.alrolix.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.adapter.HouseMerchantAgentAdapter;
import com.alrolix.adapter.HouseMerchantOpenHomeAdapter;
import com.alrolix.adapter.HouseMerchantStageAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.bean.HouseMerchantBean;
import com.alrolix.baseutils.bean.HouseStageBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.utils.OnMapAndViewReadyListener;
import com.alrolix.view.CycleImagePager;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * Acts as its own page listener to keep the image counter in step, and as the click listener for
 * the stage and report buttons.
 */
public class HouseMerchant extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ImageView btn_right;
    private CycleImagePager cycleImagePager;
    private TextView tv_cycleImageNum;
    private MyRecyclerView recyclerView_stage;
    private MyRecyclerView recyclerView_open_home;
    private MyRecyclerView recyclerView_agent;

    /**
     * Set from the intent in loadData and passed on unchanged to the stage and report screens.
     */
    private String houseId;
    /**
     * Null until the details request succeeds with a body; setData, setMap and the pager callbacks
     * all read it.
     */
    private HouseMerchantBean bean;

    /**
     * Returns silently for a null context. The id extra is left out when empty, so loadData on the
     * new screen will then close it with an error toast. The opening animation is played on
     * whichever of the two base activity types the caller is.
     */
    public static void start(Context context, String houseId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HouseMerchant.class);
        if (!TextUtils.isEmpty(houseId)) {
            intent.putExtra("houseId", houseId);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        final ToolBarConfig barConfig = new ToolBarConfig();
        barConfig.titleResId = R.string.houseDetails_title;
        return barConfig;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_merchant;
    }

    /**
     * Relies on initView having bound every view field first, since each one is dereferenced here.
     */
    @Override
    protected void initParams() {
        btn_right.setImageResource(R.mipmap.icon_share);

        // Nested scrolling is switched off on all three lists, so they do not take part in nested
        // scrolling with their parent.
        recyclerView_stage.setVertical();
        recyclerView_stage.setNestedScrollingEnabled(false);

        recyclerView_open_home.setVertical();
        recyclerView_open_home.setNestedScrollingEnabled(false);
        // Open-home rows get a transparent decoration sized 10dp; agent rows below get a
        // line-coloured one.
        recyclerView_open_home.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent)
                , ScreenUtil.getPxByDp(10));

        recyclerView_agent.setVertical();
        recyclerView_agent.setNestedScrollingEnabled(false);
        recyclerView_agent.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine)
                , 1, ScreenUtil.getPxByDp(10));

        cycleImagePager.addOnPageChangeListener(this);
        findViewById(com.alrolix.house.R.id.house_merchant_btn_stage).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.house_merchant_btn_view_report).setOnClickListener(this);

        // Tapping a banner opens the full-size viewer at the same position, over the loaded bean's
        // whole image list.
        cycleImagePager.setOnItemClickListener((parent, view, position, id)
                -> LookBigImage.start(HouseMerchant.this, (ArrayList) bean.getImages(), position));
    }

    @Override
    protected void initView() {
        btn_right = findViewById(R.id.toolbar_common_right_img);
        cycleImagePager = findViewById(com.alrolix.house.R.id.house_merchant_cycleImagePager);
        tv_cycleImageNum = findViewById(com.alrolix.house.R.id.house_merchant_tv_cycleImageNum);
        recyclerView_stage = findViewById(com.alrolix.house.R.id.house_merchant_recyclerView_stage);
        recyclerView_open_home = findViewById(com.alrolix.house.R.id.house_merchant_recyclerView_open_home);
        recyclerView_agent = findViewById(com.alrolix.house.R.id.house_merchant_recyclerView_agent);
    }

    @Override
    protected void loadData() {
        houseId = getIntent().getStringExtra("houseId");
        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }

        // The loading indicator is tied only to the details request; the stage request below runs
        // in parallel and never touches it.
        showLoading();
        MerchantApi.houseDetails(0, houseId, HouseMerchantBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestId) {
                // Without the details the page has nothing to show, so the activity is closed.
                baseFinish();
                playCloseAnimation();
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int requestId, String code, Headers headers, T entity) {
                dismissLoading();
                bean = (HouseMerchantBean) entity;
                // A successful call with no body is treated like a failure and also closes the
                // screen.
                if (bean == null) {
                    baseFinish();
                    playCloseAnimation();
                    return;
                }
                setData();
            }
        });
        // Stage results only affect the stage section; a failure hides that section while the rest
        // of the page stays.
        MerchantApi.HouseStage(0, houseId, HouseStageBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestId) {
                findViewById(com.alrolix.house.R.id.house_merchant_layout_stage).setVisibility(View.GONE);
            }

            @Override
            public void HttpSucceed(int requestId, String code, Headers headers, Object entity) {
                HouseStageBean[] array = (HouseStageBean[]) entity;
                // A null or empty array returns early, leaving the stage section's visibility as
                // the layout set it.
                if (array == null || array.length == 0) {
                    return;
                }
                // Copies at most the first two stages for the inline preview. For example, 5
                // stages give a list of the first 2, and since 5 > 2 the button to the full stage
                // screen is shown. Exactly 2 stages show both and hide the button.
                List<HouseStageBean> list = new ArrayList<>();
                for (HouseStageBean item : array) {
                    list.add(item);
                    if (list.size() >= 2) {
                        break;
                    }
                }
                recyclerView_stage.setAdapter(new HouseMerchantStageAdapter(list));
                findViewById(com.alrolix.house.R.id.house_merchant_layout_stage).setVisibility(View.VISIBLE);
                if (array.length > 2) {
                    findViewById(com.alrolix.house.R.id.house_merchant_btn_stage).setVisibility(View.VISIBLE);
                } else {
                    findViewById(com.alrolix.house.R.id.house_merchant_btn_stage).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called only after bean has been checked to be non-null. Fills the text fields, then shows or
     * hides the auction, open-home, agent and map sections depending on whether their data is
     * present.
     */
    private void setData() {
        if (bean.getImages() != null && !bean.getImages().isEmpty()) {
            cycleImagePager.setBannerList(bean.getImages());
            // The counter starts at the first image; onPageSelected updates it as pages change.
            tv_cycleImageNum.setText("1/" + bean.getImages().size());
        }

        setText(com.alrolix.house.R.id.house_merchant_tv_price, bean.getPrice());
        setText(com.alrolix.house.R.id.house_merchant_tv_title, bean.getTeaser());
        setText(com.alrolix.house.R.id.house_merchant_tv_address, bean.getAddress());
        // Empty or null values are set to an empty string before being put in place of the {value}
        // placeholder, because String.replace throws on a null replacement.
        if (TextUtils.isEmpty(bean.getList_no())) {
            bean.setList_no("");
        }
        setText(com.alrolix.house.R.id.house_merchant_tv_code, BaseApplication.getResString(R.string.merchant_house_list_no).replace("{value}", bean.getList_no()));
        setText(com.alrolix.house.R.id.house_merchant_tv_bedroom, HouseSpannable.getHouseListTitle(bean.getBedrooms(), bean.getBathrooms(), bean.getCarspaces()));
        setText(com.alrolix.house.R.id.house_merchant_tv_total_search, bean.getSearch_count());
        setText(com.alrolix.house.R.id.house_merchant_tv_total_view, bean.getView_count());
        if (TextUtils.isEmpty(bean.getLand_area())) {
            bean.setLand_area("");
        }
        setText(com.alrolix.house.R.id.house_merchant_tv_land_area, BaseApplication.getResString(R.string.merchant_house_land_area).replace("{value}", bean.getLand_area()));
        if (TextUtils.isEmpty(bean.getFloor_area())) {
            bean.setFloor_area("");
        }
        setText(com.alrolix.house.R.id.house_merchant_tv_floor_area, BaseApplication.getResString(R.string.merchant_house_floor_area).replace("{value}", bean.getFloor_area()));
        // The list and update times are both rendered as day/month/year.
        setText(com.alrolix.house.R.id.house_merchant_tv_release_date, BaseApplication.getResString(R.string.merchant_house_release)
                .replace("{value}", DateUtils.getRuleTime(bean.getList_at(), "dd/MM/yyyy")));
        setText(com.alrolix.house.R.id.house_merchant_tv_update_date, BaseApplication.getResString(R.string.merchant_house_update)
                .replace("{value}", DateUtils.getRuleTime(bean.getUpdate_at(), "dd/MM/yyyy")));
        setText(com.alrolix.house.R.id.house_merchant_tv_description, bean.getPure_description());

        // The auction section is shown only when an auction object exists; within it, the address
        // line is hidden when the address is empty.
        if (bean.getAuction() == null) {
            findViewById(com.alrolix.house.R.id.house_merchant_layout_auction).setVisibility(View.GONE);
        } else {
            findViewById(com.alrolix.house.R.id.house_merchant_layout_auction).setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.getAuction().getAddress())) {
                findViewById(com.alrolix.house.R.id.house_merchant_tv_auction_address).setVisibility(View.GONE);
            } else {
                findViewById(com.alrolix.house.R.id.house_merchant_tv_auction_address).setVisibility(View.VISIBLE);
                setText(com.alrolix.house.R.id.house_merchant_tv_auction_address, bean.getAuction().getAddress());
            }
            // Builds the auction time as weekday, day, month and start time. When an end is given,
            // it appends " - " and only the end's hour and minute.
            StringBuilder builder = new StringBuilder();
            builder.append(DateUtils.getRuleTime(bean.getAuction().getStart(), "EEE dd MMM. HH:mm"));
            if (!TextUtils.isEmpty(bean.getAuction().getEnd())) {
                builder.append(" - ");
                builder.append(DateUtils.getRuleTime(bean.getAuction().getEnd(), "HH:mm"));
            }
            setText(com.alrolix.house.R.id.house_merchant_tv_auction_date, builder);
        }

        if (bean.getOpen_homes() != null && !bean.getOpen_homes().isEmpty()) {
            findViewById(com.alrolix.house.R.id.house_merchant_layout_open_home).setVisibility(View.VISIBLE);
            recyclerView_open_home.setAdapter(new HouseMerchantOpenHomeAdapter(bean.getOpen_homes()));
        } else {
            findViewById(com.alrolix.house.R.id.house_merchant_layout_open_home).setVisibility(View.GONE);
        }
        if (bean.getAgents() != null && !bean.getAgents().isEmpty()) {
            findViewById(com.alrolix.house.R.id.house_merchant_layout_agent).setVisibility(View.VISIBLE);
            recyclerView_agent.setAdapter(new HouseMerchantAgentAdapter(bean.getAgents()));
        } else {
            findViewById(com.alrolix.house.R.id.house_merchant_layout_agent).setVisibility(View.GONE);
        }

        // The map needs both coordinates; if either is empty, the whole map section is hidden and
        // setMap is never called.
        if (TextUtils.isEmpty(bean.getLat()) || TextUtils.isEmpty(bean.getLng())) {
            findViewById(com.alrolix.house.R.id.house_merchant_layout_map).setVisibility(View.GONE);
        } else {
            findViewById(com.alrolix.house.R.id.house_merchant_layout_map).setVisibility(View.VISIBLE);
            setMap();
        }
    }

    /**
     * Looks up the map fragment declared in the layout and does all map setup inside the callback,
     * so every step below runs once OnMapAndViewReadyListener hands over a GoogleMap.
     */
    private void setMap() {
        final SupportMapFragment fragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(com.alrolix.house.R.id.house_merchant_fragment_map);
        new OnMapAndViewReadyListener(fragment, googleMap -> {
            // Centres on the house at zoom 12, then scrolls the camera up by 30dp. This puts the
            // marker lower on screen, leaving room for the info window opened above it.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(bean.getLat()),
                    Double.valueOf(bean.getLng())), 12.0F));
            googleMap.moveCamera(CameraUpdateFactory.scrollBy(0, -ScreenUtil.getPxByDp(30)));

            // Tapping the info window opens the coordinates in an external map view. If starting
            // that activity throws, for example when nothing can handle the intent, an error toast
            // is shown instead.
            googleMap.setOnInfoWindowClickListener(marker -> {
                try {
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("https://ditu.google.com/maps?hl=zh&mrt=loc&q=" + bean.getLat()
                                    + "," + bean.getLng())));
                    openActivityAnim();
                } catch (Exception ex) {
                    ToastUtil.show(R.string.tips_Error);
                }
            });
            // 自定义infowindow 布局方式
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Returning a full view here replaces the whole default window, so
                    // getInfoContents is not consulted and simply returns null.
                    View infoWindow = getLayoutInflater().inflate(com.alrolix.house.R.layout.view_house_merchant_map_infowindow, null);
                    TextView tv = infoWindow.findViewById(com.alrolix.house.R.id.house_merchant_map_view_tv_address);
                    tv.setText(bean.getAddress());
                    return infoWindow;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
            // The marker uses the same coordinates as the camera and opens its info window at
            // once, so the address shows without a tap.
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(Double.valueOf(bean.getLat()),
                    Double.valueOf(bean.getLng())));
            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_house_merchant_map_location));
            googleMap.addMarker(options).showInfoWindow();
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The pager position is reduced modulo the image count, so a cycling pager still shows a valid
     * index. For example, position 7 with 5 images gives 7 % 5 = 2, plus 1, shown as 3/5. The
     * addition happens before the string join because both operands to its left are ints.
     */
    @Override
    public void onPageSelected(int position) {
        // Guards against page changes before the details have loaded or when there are no images.
        if (bean != null && bean.getImages() != null && !bean.getImages().isEmpty()) {
            tv_cycleImageNum.setText((position % bean.getImages().size()) + 1 + "/"
                    + bean.getImages().size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both buttons forward the current houseId to their target screens; any other view id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.house_merchant_btn_stage:
                HouseMerchantStage.start(HouseMerchant.this, houseId);
                break;
            case com.alrolix.house.R.id.house_merchant_btn_view_report:
                ReportMerchantWeb.start(HouseMerchant.this, houseId);
                break;
            default:
                break;
        }
    }
}
