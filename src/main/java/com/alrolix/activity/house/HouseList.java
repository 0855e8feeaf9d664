/*
 * Shows a paged, filterable list of houses with a banner of recommended houses in the list header,
 * and sends the user on to a map, a search screen, a publish screen, house details or a
 * saved-search form. The starting filters come from the intent extras, or else from a condition
 * row saved per type. Four filter popups (area, category, more, sort) write back into the shared
 * filter fields. Each popup change calls upData, which rebuilds the area id strings and then
 * refreshes. Every request map built by getRequestMap also saves the current filters as that
 * type's condition row, unless the screen was opened from the map.
 */
package com.alrolix.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.location.SearchActivity;
import com.alrolix.activity.rent_publish.RentPublishFirst;
import com.alrolix.adapter.HouseListBannerAdapter;
import com.alrolix.adapter.MainHomeAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.api.AnalyzeApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.CategoryListBean;
import com.alrolix.baseutils.bean.DistrictBean;
import com.alrolix.baseutils.bean.HouseIntentBean;
import com.alrolix.baseutils.bean.HouseIntentStringBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.SuburbBean;
import com.alrolix.baseutils.db.HouseConditionDb;
import com.alrolix.baseutils.db.HouseConditionDbUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.baseutils.listener.OnListBackListener;
import com.alrolix.baseutils.listener.OnMapBackListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.PopHouseListArea;
import com.alrolix.dialog.PopHouseListMore;
import com.alrolix.dialog.PopHouseListRank;
import com.alrolix.dialog.PopHouseListType;
import com.alrolix.house.R;
import com.alrolix.pulltorefresh.BlankLayout;
import com.alrolix.pulltorefresh.LoadMoreListView;
import com.alrolix.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.utils.AdIntentUtils;
import com.alrolix.utils.MapBoxUtils;
import com.alrolix.viewpager.CBViewHolderCreator;
import com.alrolix.viewpager.ConvenientBanner;
import com.alrolix.viewpager.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class HouseList extends BaseAactivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
        , ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, HttpListener, LoadMoreListView.OnLoadMoreListener {
    /**
     * Category choices for the current type; loaded in initView when present, otherwise lazily by
     * isExistCondition, which must succeed before any filter popup or the saved-search form is
     * opened.
     */
    private List<CategoryListBean> list_category;
    private BlankLayout blankLayout;
    private LoadMoreListView listView;
    private MainHomeAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;
    private ConvenientBanner convenientBanner;
    private UnderlinePageIndicator indicator;
    /**
     * Overwritten in initView by the "type" extra, so it can end up null; it keys the saved
     * condition row and is the typeId fallback when no category is set.
     */
    private String type = "1";
    /**
     * Zero-based page index. getRequestMap turns it into an offset of page * 10 with a limit of
     * 10, so page 2 asks for rows 20 to 29.
     */
    private int page = 0;
    /**
     * Sort key sent as "order"; null means no sort, and upDataConditionTips then shows no active
     * marker on the rank button.
     */
    private String sorting = null;
    private String categoryId = null;
    /**
     * Area id from the "areaId" extra. It is used only while no suburb or district is chosen, and
     * upData2 clears it once a district list exists.
     */
    private String regionId = null;
    /**
     * Comma-separated district ids, for example "5,9". An empty builder means no district filter.
     * It is kept as a builder so upData2 can reset it in place with setLength(0).
     */
    private StringBuilder districtId = new StringBuilder();
    private StringBuilder districtName = new StringBuilder();
    /**
     * District tree with per-suburb selection flags. Only the area popup's callback assigns it, so
     * it stays null until the user first confirms an area choice.
     */
    private List<DistrictBean> list_district;
    private String houseCode = null;
    private String houseAgent = null;
    /**
     * Map rectangle from the "rect" extra; while set it is sent as "rect" and the "all houses" bar
     * stays visible so the user can drop it.
     */
    private String rect = null;
    private StringBuilder suburbId = new StringBuilder();
    private StringBuilder suburbName = new StringBuilder();
    private View headerView;
    private LinearLayout layout_top;
    /**
     * Rows behind the list adapter. The header view comes before these rows, so list positions
     * must be shifted by the header count before indexing.
     */
    private List<HouseListBean> list = new ArrayList<>();
    private List<HouseListBean> list_banner = new ArrayList<>();
    /**
     * Extra filters keyed by the request parameter names (price, bedrooms, carspaces, bathrooms,
     * marketTime, newHouse, openDay, surrounding, moveIn, identity); every entry is copied into
     * each request.
     */
    private Map<String, String> map_more = new HashMap<>();

    /**
     * True until initAreaCache has turned the id strings into selection flags once; later lists
     * arrive from the popup already flagged.
     */
    private boolean isFirst = true;
    /**
     * Set when the "from" extra is "1"; it stops getRequestMap from saving filters, so browsing
     * opened from the map leaves the saved conditions alone.
     */
    private boolean mapFrom = false;

    /**
     * Reads the intent and binds views and listeners. The area filter comes from exactly one
     * extra, with suburbId first, then districtId, then areaId. Only when none of these, nor
     * houseCode or houseAgent, is given are the other filters taken from the "bean" extra, or else
     * from the saved condition row.
     */
    private void initView() {
        AnalyzeApi.houseSearch(0, "commercial", null, null);
        type = getIntent().getStringExtra("type");
        rect = getIntent().getStringExtra("rect");

        if (!TextUtils.isEmpty(getIntent().getStringExtra("from")) && getIntent().getStringExtra("from").equals("1")) {
            mapFrom = true;
            findViewById(com.nzme.uikit.R.id.toolbar_common_right_img).setVisibility(View.INVISIBLE);
        }

        // Runs after the map-origin check, so a type of "-1" makes the right toolbar button
        // visible again and relabels it for publishing a rental, even when opened from the map.
        if (!TextUtils.isEmpty(type) && type.equals("-1")) {
            findViewById(com.nzme.uikit.R.id.toolbar_common_right_img).setVisibility(View.VISIBLE);
            setText(com.nzme.uikit.R.id.toolbar_common_right_img,
                    BaseApplication.getResString(com.nzme.uikit.R.string.home_releaseRent));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("suburbId"))) {
            suburbId.append(getIntent().getStringExtra("suburbId"));
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("districtId"))) {
            districtId.append(getIntent().getStringExtra("districtId"));
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("areaId"))) {
            regionId = getIntent().getStringExtra("areaId");
        }
        houseCode = getIntent().getStringExtra("houseCode");
        houseAgent = getIntent().getStringExtra("houseAgent");
        blankLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_blankLayout);
        listView = findViewById(com.nzme.uikit.R.id.pullToRefresh_listView);
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout);
        HouseIntentStringBean bean;
        listView.setDivider(BaseApplication.getResDrawable(com.nzme.uikit.R.color.colorTransparent));
        listView.setDividerHeight(ScreenUtil.getPxByDp(10));
        // Any explicit area, code or agent from the intent means the caller chose the search, so
        // neither the bean nor the saved conditions are applied.
        if (suburbId.length() == 0 && districtId.length() == 0 && TextUtils.isEmpty(regionId)
                && TextUtils.isEmpty(houseCode) && TextUtils.isEmpty(houseAgent)) {
            bean = (HouseIntentStringBean) getIntent().getSerializableExtra("bean");
            if (bean == null) {
                initCondition();
            } else {
                // A bean with every field empty and no rect is treated like no bean at all, and
                // the saved conditions are used instead.
                if (TextUtils.isEmpty(bean.getPrice())
                        && TextUtils.isEmpty(bean.getBedrooms())
                        && TextUtils.isEmpty(bean.getCarspaces())
                        && TextUtils.isEmpty(bean.getBathrooms())
                        && TextUtils.isEmpty(bean.getCategoryId())
                        && TextUtils.isEmpty(bean.getMarketTime())
                        && TextUtils.isEmpty(bean.getNewHouse())
                        && TextUtils.isEmpty(bean.getOpenDay())
                        && TextUtils.isEmpty(bean.getSurrounding())
                        && TextUtils.isEmpty(bean.getIdentity())
                        && TextUtils.isEmpty(bean.getMoveIn())
                        && TextUtils.isEmpty(rect)) {
                    initCondition();
                } else {
                    // Only non-empty bean fields are copied, so map_more holds just the active
                    // filters and an empty map means "no extra filters" for the tip icon.
                    if (!TextUtils.isEmpty(bean.getCategoryId())) {
                        categoryId = bean.getCategoryId();
                    }
                    if (!TextUtils.isEmpty(bean.getPrice())) {
                        map_more.put("price", bean.getPrice());
                    }
                    if (!TextUtils.isEmpty(bean.getBedrooms())) {
                        map_more.put("bedrooms", bean.getBedrooms());
                    }
                    if (!TextUtils.isEmpty(bean.getCarspaces())) {
                        map_more.put("carspaces", bean.getCarspaces());
                    }
                    if (!TextUtils.isEmpty(bean.getBathrooms())) {
                        map_more.put("bathrooms", bean.getBathrooms());
                    }
                    if (!TextUtils.isEmpty(bean.getMarketTime())) {
                        map_more.put("marketTime", bean.getMarketTime());
                    }
                    if (!TextUtils.isEmpty(bean.getNewHouse())) {
                        map_more.put("newHouse", bean.getNewHouse());
                    }
                    if (!TextUtils.isEmpty(bean.getOpenDay())) {
                        map_more.put("openDay", bean.getOpenDay());
                    }
                    if (!TextUtils.isEmpty(bean.getSurrounding())) {
                        map_more.put("surrounding", bean.getSurrounding());
                    }
                    if (!TextUtils.isEmpty(bean.getSurrounding())) {
                        map_more.put("surrounding", bean.getSurrounding());
                    }
                    if (!TextUtils.isEmpty(bean.getMoveIn())) {
                        map_more.put("moveIn", bean.getMoveIn());
                    }
                    if (!TextUtils.isEmpty(bean.getIdentity())) {
                        map_more.put("identity", bean.getIdentity());
                    }
                }
            }
        }
        // Listeners are registered before autoRefresh so the first load reaches onRefresh and
        // onLoadMore.
        refreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        refreshLayout.autoRefresh();

        layout_top = findViewById(R.id.houseList_layout_top);

        listView.setOnItemClickListener(this);
        findViewById(R.id.houseList_btn_condition_area).setOnClickListener(this);
        findViewById(R.id.houseList_btn_condition_type).setOnClickListener(this);
        findViewById(R.id.houseList_btn_condition_more).setOnClickListener(this);
        findViewById(R.id.houseList_btn_condition_rank).setOnClickListener(this);
        findViewById(com.nzme.uikit.R.id.toolbar_common_right_img).setOnClickListener(this);
        findViewById(com.nzme.uikit.R.id.houseList_btn_search).setOnClickListener(this);
        findViewById(R.id.houseList_layout_allHouse).setOnClickListener(this);

        // Category data may not be cached yet; isExistCondition retries the load when a filter
        // button is pressed.
        if (ServiceDataUtils.isExistCategoryList(type)) {
            list_category = ServiceDataUtils.getCategoryList(type);
        }

        // Sets the empty-result view that blankLayout shows when the first page comes back with no
        // rows.
        blankLayout.showTv();
        blankLayout.setText(BaseApplication.getResString(com.nzme.uikit.R.string.tips_noData_Blank));
        blankLayout.setTextColor(com.nzme.uikit.R.color.colorGraySmall);
        blankLayout.getTv().setCompoundDrawablesWithIntrinsicBounds(0,
                com.nzme.uikit.R.mipmap.icon_nodata_houselist_search, 0, 0);
        blankLayout.getTv().setCompoundDrawablePadding(ScreenUtil.getPxByDp(10));

        // The "all houses" bar is shown only while a map rectangle limits the search; tapping it
        // clears rect in onClick.
        if (rect != null) {
            findViewById(R.id.houseList_layout_allHouse).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.houseList_layout_allHouse).setVisibility(View.GONE);
        }
    }

    /**
     * Adds the banner header as a non-selectable list header and wires its find-house button. It
     * needs listView, so it must run after initView.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_houselist, null, false);
        listView.addHeaderView(headerView, null, false);
        convenientBanner = headerView.findViewById(R.id.houseList_header_convenientBanner);
        indicator = headerView.findViewById(R.id.houseList_header_indicator);
        indicator.setFades(false);
        indicator.setSelectedColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorOrange));
        headerView.findViewById(R.id.houseList_header_btn_findHouse).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.houseList_header_btn_findHouse).setOnClickListener(this);
    }

    /**
     * Gives each filter button a tip icon on the left while its filter is active, and keeps the
     * triangle on the right in both states. Active means a non-empty area id string, a non-null
     * categoryId or sorting, or a non-empty map_more.
     */
    private void upDataConditionTips() {
        if (districtId.length() == 0 && suburbId.length() == 0) {
            ((TextView) findViewById(R.id.houseList_btn_condition_area))
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_triangle_bottom, 0);
        } else {
            ((TextView) findViewById(R.id.houseList_btn_condition_area))
                    .setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_condition_tips, 0,
                            com.nzme.uikit.R.mipmap.icon_triangle_bottom, 0);
        }
        if (categoryId == null) {
            ((TextView) findViewById(R.id.houseList_btn_condition_type))
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_triangle_bottom, 0);
        } else {
            ((TextView) findViewById(R.id.houseList_btn_condition_type))
                    .setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_condition_tips, 0,
                            com.nzme.uikit.R.mipmap.icon_triangle_bottom, 0);
        }
        if (sorting == null) {
            ((TextView) findViewById(R.id.houseList_btn_condition_rank))
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_triangle_bottom, 0);
        } else {
            ((TextView) findViewById(R.id.houseList_btn_condition_rank))
                    .setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_condition_tips, 0,
                            com.nzme.uikit.R.mipmap.icon_triangle_bottom, 0);
        }
        if (map_more.size() == 0) {
            ((TextView) findViewById(R.id.houseList_btn_condition_more))
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_triangle_bottom, 0);
        } else {
            ((TextView) findViewById(R.id.houseList_btn_condition_more))
                    .setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_condition_tips, 0,
                            com.nzme.uikit.R.mipmap.icon_triangle_bottom, 0);
        }
    }

    /**
     * Fills the filter fields from the saved row for this type; no row leaves every filter at its
     * default. The saved "live" value is restored under the "moveIn" key, matching how
     * getRequestMap saves it.
     */
    private void initCondition() {
        HouseConditionDb db = HouseConditionDbUtils.getDb(type);
        if (db != null) {
            if (!TextUtils.isEmpty(db.getDistrictId())) {
                districtId.append(db.getDistrictId());
            }
            if (!TextUtils.isEmpty(db.getSuburbId())) {
                suburbId.append(db.getSuburbId());
            }
            // Copied even when null or empty, so a saved empty category or sort clears the field.
            categoryId = db.getCategoryId();
            sorting = db.getSorting();
            if (!TextUtils.isEmpty(db.getBathrooms())) {
                map_more.put("bathrooms", db.getBathrooms());
            }
            if (!TextUtils.isEmpty(db.getBedrooms())) {
                map_more.put("bedrooms", db.getBedrooms());
            }
            if (!TextUtils.isEmpty(db.getCarspaces())) {
                map_more.put("carspaces", db.getCarspaces());
            }
            if (!TextUtils.isEmpty(db.getMarketTime())) {
                map_more.put("marketTime", db.getMarketTime());
            }
            if (!TextUtils.isEmpty(db.getOpenDay())) {
                map_more.put("openDay", db.getOpenDay());
            }
            if (!TextUtils.isEmpty(db.getNewHouse())) {
                map_more.put("newHouse", db.getNewHouse());
            }
            if (!TextUtils.isEmpty(db.getPrice())) {
                map_more.put("price", db.getPrice());
            }
            if (!TextUtils.isEmpty(db.getSurrounding())) {
                map_more.put("surrounding", db.getSurrounding());
            }
            if (!TextUtils.isEmpty(db.getLive())) {
                map_more.put("moveIn", db.getLive());
            }
            if (!TextUtils.isEmpty(db.getIdentity())) {
                map_more.put("identity", db.getIdentity());
            }
        }
    }

    /**
     * Dismisses the other three popups so only one filter panel is open at a time. The rank popup
     * is built once with the sorting value at that moment and then reused. Its callback stores the
     * new sort and reruns the search.
     */
    private void rankShow(View view) {
        if (popHouseListArea != null && popHouseListArea.isShowing()) {
            popHouseListArea.dismiss();
        }
        if (popHouseListType != null && popHouseListType.isShowing()) {
            popHouseListType.dismiss();
        }
        if (popHouseListMore != null && popHouseListMore.isShowing()) {
            popHouseListMore.dismiss();
        }
        if (popHouseListRank == null) {
            popHouseListRank = new PopHouseListRank(this, sorting, new OnStringBackListener() {
                @Override
                public void onStringBack(String string) {
                    sorting = string;
                    upData();
                }
            });
        }
        popHouseListRank.showPopupWindow(view);
    }

    private void moreShow(View view) {
        if (popHouseListArea != null && popHouseListArea.isShowing()) {
            popHouseListArea.dismiss();
        }
        if (popHouseListType != null && popHouseListType.isShowing()) {
            popHouseListType.dismiss();
        }
        if (popHouseListRank != null && popHouseListRank.isShowing()) {
            popHouseListRank.dismiss();
        }
        if (popHouseListMore == null) {
            // The popup receives map_more as it is at first show; its callback replaces the field
            // with the map it returns.
            popHouseListMore = new PopHouseListMore(this, type, map_more, false, new OnMapBackListener() {
                @Override
                public void onMapBack(Map<String, String> map) {
                    map_more = map;
                    upData();
                }
            });
        }
        popHouseListMore.showPopupWindow(view);
    }

    private void categoryShow(View view) {
        if (popHouseListArea != null && popHouseListArea.isShowing()) {
            popHouseListArea.dismiss();
        }
        if (popHouseListMore != null && popHouseListMore.isShowing()) {
            popHouseListMore.dismiss();
        }
        if (popHouseListRank != null && popHouseListRank.isShowing()) {
            popHouseListRank.dismiss();
        }
        if (popHouseListType == null) {
            popHouseListType = new PopHouseListType(this, list_category, categoryId, new OnStringBackListener() {
                @Override
                public void onStringBack(String string) {
                    // An empty string or a lone comma means nothing was picked, so the category
                    // filter is cleared instead of sending an empty id.
                    if (string != null && !string.equals("") && !string.equals(",")) {
                        categoryId = string;
                    } else {
                        categoryId = null;
                    }
                    // A new category search drops the map rectangle and hides its bar, so results
                    // are no longer limited to the map area.
                    rect = null;
                    findViewById(R.id.houseList_layout_allHouse).setVisibility(View.GONE);
                    upData();
                }
            });
        }
        popHouseListType.showPopupWindow(view);
    }

    /**
     * Seeds selection flags from the id strings before the area popup is built or reshown. Because
     * list_district is null until this popup's callback first runs, the first popup gets the
     * suburb and district id strings and a null list.
     */
    private void areaShow(View view) {
        if (popHouseListType != null && popHouseListType.isShowing()) {
            popHouseListType.dismiss();
        }
        if (popHouseListMore != null && popHouseListMore.isShowing()) {
            popHouseListMore.dismiss();
        }
        if (popHouseListRank != null && popHouseListRank.isShowing()) {
            popHouseListRank.dismiss();
        }
        initAreaCache();
        if (popHouseListArea == null) {
            popHouseListArea = new PopHouseListArea(this, suburbId.toString(),
                    districtId.toString(), list_district, new OnListBackListener() {
                @Override
                public void onListBack(List<DistrictBean> list) {
                    // The returned list already carries the user's flags, so isFirst is cleared to
                    // stop initAreaCache from seeding over them.
                    isFirst = false;
                    list_district = list;
                    upData();
                }
            });
        }
        popHouseListArea.showPopupWindow(view);
    }

    /**
     * Converts the comma-separated id strings into selection flags on list_district, once. A
     * listed district gets all its suburbs selected. Any other district gets each listed suburb
     * selected, and is itself marked selected, with its leading "All" entry, when every suburb
     * ends up selected. For example, suburbId "12,15" selects suburbs 12 and 15. An empty builder
     * splits to a single empty string, which matches no id.
     */
    private void initAreaCache() {
        if (list_district == null) {
            return;
        }
        if (isFirst) {
            List<String> suburbIds = Arrays.asList(suburbId.toString().split(","));
            List<String> districtIds = Arrays.asList(districtId.toString().split(","));
            if (list_district != null) {
                for (DistrictBean content : list_district) {
                    if (districtIds.contains(String.valueOf(content.getDistrict_id()))) {
                        for (SuburbBean block : content.getSuburbs()) {
                            block.setSelect(true);
                        }
                    } else {
                        // Starts true and turns false at the first unselected suburb; a district
                        // with no suburbs therefore counts as fully selected.
                        boolean district = true;
                        for (SuburbBean block : content.getSuburbs()) {
                            if (suburbIds.contains(String.valueOf(block.getSuburb_id()))) {
                                block.setSelect(true);
                            }
                            if (!block.isSelect()) {
                                district = false;
                            }
                        }
                        if (district) {
                            content.setIsSelect(true);
                            if (content.getSuburbs().size() != 0) {
                                if (content.getSuburbs().get(0).getName()
                                        .equals(getResources().getString(com.nzme.uikit.R.string.All))) {
                                    content.getSuburbs().get(0).setSelect(true);
                                }
                            }
                        }
                    }
                }
            }
            isFirst = false;
        }
    }

    /**
     * Rebuilds the filter state and then asks the refresh layout to refresh, with onRefresh
     * registered as its listener in initView.
     */
    private void upData() {
        upData2();
        refreshLayout.autoRefresh();
    }

    /**
     * Rebuilds suburbId/districtId, their names, and regionId from the selection flags in
     * list_district. The ids are left as they are when list_district is still null. initAreaCache must run
     * first so the first pass still sees the ids taken from the intent or the saved row.
     */
    private void upData2() {
        initAreaCache();
        if (list_district != null) {
            suburbId.setLength(0);
            suburbName.setLength(0);
            districtId.setLength(0);
            districtName.setLength(0);
            regionId = null;
            // A selected "All" entry adds the whole district and skips that district's remaining
            // suburbs. Other selected suburbs add their own ids. For example, "All" chosen in
            // district 5 and suburbs 12 and 15 chosen in district 7 give districtId "5" and
            // suburbId "12,15".
            for (DistrictBean content : list_district) {
                for (SuburbBean block : content.getSuburbs()) {
                    if (block.isSelect()) {
                        if (block.getName().equals(getResources().getString(com.nzme.uikit.R.string.All))) {
                            if (districtId.length() == 0) {
                                districtId.append(content.getDistrict_id());
                                districtName.append(content.getName());
                            } else {
                                districtId.append(",").append(content.getDistrict_id());
                                districtName.append(",").append(content.getName());
                            }
                            break;
                        } else {
                            if (suburbId.length() == 0) {
                                suburbId.append(block.getSuburb_id());
                                suburbName.append(block.getName());
                            } else {
                                suburbId.append(",").append(block.getSuburb_id());
                                suburbName.append(",").append(block.getName());
                            }
                        }
                    }
                }
            }
        }
        upDataConditionTips();
    }

    /**
     * Returns whether category data is available, loading it on first need. When it is still
     * missing it shows a try-later toast and returns false, which blocks the popups and the
     * saved-search form.
     */
    private boolean isExistCondition() {
        if (list_category == null) {
            list_category = ServiceDataUtils.getCategoryList(type);
        }
        if (list_category == null) {
            ToastUtil.show(com.nzme.uikit.R.string.Loading_later);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // The four filter buttons open their popups anchored to the top filter bar; each one first
        // requires category data.
        switch (v.getId()) {
            case R.id.houseList_btn_condition_area:
                if (isExistCondition()) {
                    areaShow(layout_top);
                }
                break;
            case R.id.houseList_btn_condition_type:
                if (isExistCondition()) {
                    categoryShow(layout_top);
                }
                break;
            case R.id.houseList_btn_condition_more:
                if (isExistCondition()) {
                    moreShow(layout_top);
                }
                break;
            case R.id.houseList_btn_condition_rank:
                if (isExistCondition()) {
                    rankShow(layout_top);
                }
                break;
            case com.nzme.uikit.R.id.toolbar_common_right_img:
                // While the right toolbar button carries the publish-rental label it opens the
                // publish flow. Otherwise it opens the map with the current filters.
                if (getTextStr(com.nzme.uikit.R.id.toolbar_common_right_img) != null
                        && !getTextStr(com.nzme.uikit.R.id.toolbar_common_right_img).equals("")
                        && getTextStr(com.nzme.uikit.R.id.toolbar_common_right_img)
                        .equals(BaseApplication.getResString(com.nzme.uikit.R.string.home_releaseRent))) {
                    RentPublishFirst.start(this);
                    return;
                }
                // Packs the active filters into the bean that initView reads. "from" is set to
                // "1", the same value initView uses to mark a map-origin screen.
                Bundle bundle = new Bundle();
                HouseIntentStringBean bean = new HouseIntentStringBean();
                bean.setNewHouse(map_more.get("newHouse"));
                bean.setOpenDay(map_more.get("openDay"));
                bean.setPrice(map_more.get("price"));
                bean.setCarspaces(map_more.get("carspaces"));
                bean.setBedrooms(map_more.get("bedrooms"));
                bean.setBathrooms(map_more.get("bathrooms"));
                bean.setCategoryId(categoryId);
                bean.setMarketTime(map_more.get("marketTime"));
                bean.setSurrounding(map_more.get("surrounding"));
                bean.setMoveIn(map_more.get("moveIn"));
                bean.setIdentity(map_more.get("identity"));
                if (suburbId.length() != 0) {
                    bean.setSuburbId(suburbId.toString());
                }
                if (districtId.length() != 0) {
                    bean.setDistrictId(districtId.toString());
                }
                bundle.putSerializable("bean", bean);
                bundle.putString("type", type);
                bundle.putString("from", "1");
                startActivity(new Intent(this, HouseMap.class).putExtras(bundle));
                openActivityAnim();
                break;
            case R.id.houseList_header_btn_findHouse:
                // A null api token is treated as logged out, so the user is sent to log in instead
                // of to the saved-search form.
                if (BaseApplication.getLoginBean().getApi_token() == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.noLogin);
                    startActivity(new Intent(this, LoginActivity.class));
                    openActivityAnim();
                    return;
                }
                if (isExistCondition()) {
                    Bundle b = new Bundle();
                    // getHouseIntentBean reads list_category, so it runs only after
                    // isExistCondition has ensured the list is loaded.
                    b.putSerializable("bean", getHouseIntentBean());
                    startActivity(new Intent(this, FindHouseDetails.class).putExtras(b));
                    openActivityAnim();
                } else {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                }
                break;
            case com.nzme.uikit.R.id.houseList_btn_search:
                startActivity(new Intent(this, SearchActivity.class).putExtra("type", type));
                openActivityAnim();
                break;
            // Drops the map rectangle, hides its bar and reloads the list without it.
            case R.id.houseList_layout_allHouse:
                rect = null;
                findViewById(R.id.houseList_layout_allHouse).setVisibility(View.GONE);
                refreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it finds listView and the refresh layout that
        // initHeaderView and the condition tips use.
        setContentView(R.layout.activity_houselist);
        initView();
        initHeaderView();
        initBckTitle();
        // Draws the tip icons once for the filters restored in initView; upData2 keeps them
        // current afterwards.
        upDataConditionTips();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null)
            indicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            if (list_banner.size() == 0) {
                return;
            }
            // The banner reports data positions; wrapping them to the real count again keeps them in
            // range. The empty check above avoids dividing by zero.
            int postion = position % list_banner.size();
            indicator.onPageScrolled(postion, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case com.nzme.uikit.R.id.pullToRefresh_listView:
                // Header views come before data rows, so the header count is subtracted to index
                // list. Ad rows open their ad target; house rows are marked as clicked and open
                // the details screen.
                if (list.get(position - listView.getHeaderViewsCount()).is_ad()) {
                    ADBean ad = list.get(position - listView.getHeaderViewsCount()).getAd();
                    AdIntentUtils.adIntent(this, ad.getType(), ad.getId(), ad.getUrl(), ad.getTitle(), ad.getAd_id());
                } else {
                    list.get(position - listView.getHeaderViewsCount()).setIs_click(true);
                    HouseDetails.start(this, String.valueOf(list.get(position - listView.getHeaderViewsCount()).getId()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts over from the first page and requests both the list (request code 0) and the
     * recommended banner houses (request code 3). getRequestMap is called once per request, so the
     * filters are saved twice per refresh.
     */
    @Override
    public void onRefresh() {
        page = 0;
        HouseApi.getInstance().houseList(0, getRequestMap(), this);
        HouseApi.getInstance().houseRecommendList(3, getRequestMap(), HouseListBean[].class, this);
    }

    /**
     * Builds the query from the filter fields. A category replaces the plain type id, and a suburb
     * or district replaces the area id, which in turn falls back to the app-wide region. map_more
     * entries come next, then houseCode as "keyword". As a side effect it saves the filters as
     * this type's condition row unless the screen came from the map.
     */
    private Map getRequestMap() {
        Map map = new HashMap();
        if (!TextUtils.isEmpty(categoryId)) {
            map.put("categoryId", categoryId);
        } else {
            map.put("typeId", type);
        }
        if (suburbId.length() != 0 || districtId.length() != 0) {
            if (suburbId.length() != 0) {
                map.put("suburbId", suburbId.toString());
            }
            if (districtId.length() != 0) {
                map.put("districtId", districtId.toString());
            }
        } else {
            if (!TextUtils.isEmpty(regionId)) {
                map.put("areaId", regionId);
            } else {
                map.put("areaId", String.valueOf(BaseApplication.getRegionId()));
            }
        }
        if (!TextUtils.isEmpty(rect)) {
            map.put("rect", rect);
        }
        if (!TextUtils.isEmpty(sorting)) {
            map.put("order", sorting);
        }
        // Example: on the third page, page is 2, so the offset is "20" and the limit is "10".
        map.put("offset", String.valueOf(page * 10));
        map.put("limit", String.valueOf(10));
        for (Map.Entry<String, String> entry : map_more.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        if (!TextUtils.isEmpty(houseCode)) {
            map.put("keyword", houseCode);
        }
        // Saves the current region of the app, not regionId, so a region taken from the intent is
        // not stored.
        if (!mapFrom) {
            HouseConditionDb bean = new HouseConditionDb();
            bean.setType(type);
            bean.setCategoryId(categoryId);
            bean.setSuburbId(suburbId.toString());
            bean.setDistrictId(districtId.toString());
            bean.setSorting(sorting);
            bean.setRegionId(String.valueOf(BaseApplication.getRegionId()));
            bean.setBathrooms(map_more.get("bathrooms"));
            bean.setBedrooms(map_more.get("bedrooms"));
            bean.setCarspaces(map_more.get("carspaces"));
            bean.setMarketTime(map_more.get("marketTime"));
            bean.setPrice(map_more.get("price"));
            bean.setNewHouse(map_more.get("newHouse"));
            bean.setOpenDay(map_more.get("openDay"));
            bean.setSurrounding(map_more.get("surrounding"));
            bean.setIdentity(map_more.get("identity"));
            bean.setLive(map_more.get("moveIn"));
            HouseConditionDbUtils.saveDb(type, bean);
        }
        return map;
    }

    /**
     * Moves to the next page before building the map, so the offset moves forward by 10. HttpFail
     * rolls the page back if the request fails.
     */
    @Override
    public void onLoadMore() {
        page++;
        HouseApi.getInstance().houseList(0, getRequestMap(), this);
    }

    /**
     * Handles only the list request. A failed first page just stops the refresh spinner. A failed
     * later page restores the previous page number, so the next load-more retries the same offset,
     * and closes the loading footer.
     */
    @Override
    public void HttpFail(int requestCode) {
        if (requestCode == 0) {
            if (page == 0) {
                refreshLayout.setRefreshing(false);
            } else {
                page--;
                listView.finishLoading();
            }
        }
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String Json, Headers headers, T response) {
        switch (requestCode) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(Json);
                    HouseListBean[] houseListBeans = (HouseListBean[]) AlroLixHttpUtils.getBean(
                            jsonObject.getString("houses"), HouseListBean[].class);
                    // The first page replaces the rows and builds a new adapter. Later pages
                    // append rows and notify the existing adapter. Both report the number of rows
                    // received to the list views.
                    if (page == 0) {
                        list.clear();
                        for (HouseListBean bean : houseListBeans) {
                            list.add(bean);
                        }
                        blankLayout.setVisible(houseListBeans.length);
                        listView.setIsLoadMore(houseListBeans.length);
                        adapter = new MainHomeAdapter(this, list);
                        listView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);
                    } else {
                        for (HouseListBean bean : houseListBeans) {
                            list.add(bean);
                        }
                        listView.finishLoading(houseListBeans.length);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(com.nzme.uikit.R.string.tips_json_Error);
                    HttpFail(requestCode);
                }
                break;
            case 3:
                HouseListBean[] beans = (HouseListBean[]) response;
                list_banner.clear();
                List<HouseListBean> list = new ArrayList<>();
                for (HouseListBean bean : beans) {
                    // Flags each banner house as recommended before it is shown.
                    bean.setIs_recommended(true);
                    list_banner.add(bean);
                    if (list.size() == 0) {
                        list.add(bean);
                    }
                }
                // With no recommended houses, the banner block and its indicator are hidden.
                // Otherwise both are shown and the indicator is synced to the banner count and
                // current item.
                if (list_banner == null || list_banner.isEmpty()) {
                    if (indicator != null) {
                        indicator.setVisibility(View.GONE);
                    }
                    headerView.findViewById(R.id.houseList_header_layout_house).setVisibility(View.GONE);
                } else {
                    headerView.findViewById(R.id.houseList_header_layout_house).setVisibility(View.VISIBLE);
                    if (indicator != null) {
                        indicator.setVisibility(View.VISIBLE);
                        indicator.setViewPager(list_banner.size(), convenientBanner.getCurrentItem());
                    }
                    if (convenientBanner != null && list_banner != null && !list_banner.isEmpty()) {

                        // The banner reports its page changes to this activity, which forwards
                        // them to the indicator. A tapped banner page opens the details of the
                        // house at that position in list_banner.
                        convenientBanner.setPages(new CBViewHolderCreator<HouseListBannerAdapter>() {
                            @Override
                            public HouseListBannerAdapter createHolder() {
                                return new HouseListBannerAdapter();
                            }
                        }, list_banner).setOnPageChangeListener(this)
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        String articleId = String.valueOf(list_banner.get(position).getId());
                                        HouseDetails.start(HouseList.this, articleId);
                                    }
                                });
                    }
                }
                break;
        }
    }

    /**
     * Builds the data for the saved-search form from the current filters. It first calls upData2
     * so the id and name strings match any popup selection. Comma-separated values are split into
     * lists. The local list_district holds district names and hides the field of the same name.
     */
    private HouseIntentBean getHouseIntentBean() {
        upData2();
        HouseIntentBean bean = new HouseIntentBean();

        //categoryId
        List<String> list_categoryId = new ArrayList<>();
        if (!TextUtils.isEmpty(categoryId)) {
            // Each selected category id is matched to its subtypeId in list_category, and the
            // Chinese name is used when present, otherwise the English name. For example,
            // categoryId "3,7" yields the names of subtypes 3 and 7 in list_category order.
            for (CategoryListBean category : list_category) {
                for (String s : categoryId.split(",")) {
                    if (String.valueOf(category.getSubtypeId()).equals(s)) {
                        if (category.getChName() != null && !category.getChName().equals("")) {
                            list_categoryId.add(category.getChName());
                        } else {
                            list_categoryId.add(category.getEngName());
                        }
                    }
                }
            }
        }

        //SuburbId
        List<String> list_suburb = new ArrayList<>();
        // Names are taken only while ids exist. The name builders are filled only by upData2 when
        // list_district exists, so a suburb id from the intent alone yields an empty name list.
        if (suburbId != null && suburbName != null && suburbId.length() != 0) {
            for (String content : suburbName.toString().split(",")) {
                list_suburb.add(content);
            }
        }

        //DistrictId
        List<String> list_district = new ArrayList<>();
        if (districtId != null && districtName != null && districtId.length() != 0) {
            for (String content : districtName.toString().split(",")) {
                list_district.add(content);
            }
        }

        //Bedrooms
        List<String> list_bedrooms = new ArrayList<>();
        if (!TextUtils.isEmpty(map_more.get("bedrooms"))) {
            for (String content : map_more.get("bedrooms").split(",")) {
                list_bedrooms.add(content);
            }
        }

        //Bathrooms
        List<String> list_bathrooms = new ArrayList<>();
        if (!TextUtils.isEmpty(map_more.get("bathrooms"))) {
            for (String content : map_more.get("bathrooms").split(",")) {
                list_bathrooms.add(content);
            }
        }

        //Carspaces
        List<String> list_carspaces = new ArrayList<>();
        if (!TextUtils.isEmpty(map_more.get("carspaces"))) {
            for (String content : map_more.get("carspaces").split(",")) {
                list_carspaces.add(content);
            }
        }

        //MarketTime
        List<String> list_marketTime = new ArrayList<>();
        if (!TextUtils.isEmpty(map_more.get("marketTime"))) {
            for (String content : map_more.get("marketTime").split(",")) {
                list_marketTime.add(content);
            }
        }

        //Price
        List<String> list_price = new ArrayList<>();
        if (!TextUtils.isEmpty(map_more.get("price"))) {
            for (String price : map_more.get("price").split(",")) {
                list_price.add(price);
            }
        }

        //OpenDay
        if (!TextUtils.isEmpty(map_more.get("openDay"))) {
            bean.setOpenDay(map_more.get("openDay"));
        }

        //New House
        if (!TextUtils.isEmpty(map_more.get("newHouse"))) {
            bean.setNewHouse(map_more.get("newHouse"));
        }

        bean.setType(type);
        bean.setCategoryId(categoryId);
        bean.setCategoryName(list_categoryId);
        bean.setBedrooms(list_bedrooms);
        bean.setBathrooms(list_bathrooms);
        bean.setCarspaces(list_carspaces);
        bean.setMarketTime(list_marketTime);
        bean.setPrice(list_price);
        bean.setSuburbName(list_suburb);
        bean.setDistrictName(list_district);
        bean.setHouseAgent(houseAgent);
        bean.setHouseCode(houseCode);
        if (this.suburbId.length() != 0) {
            bean.setSuburbId(this.suburbId.toString());
        }
        if (this.districtId.length() != 0) {
            bean.setDistrictId(this.districtId.toString());
        }
        return bean;
    }

    /**
     * Redraws the list on return, so a row flagged by setIs_click in onItemClick shows its new
     * state, and restarts the banner's automatic turning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (convenientBanner != null) {
            convenientBanner.startTurning(3000L);
        }
    }

    /**
     * Stops banner turning while the screen is not in the foreground; onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    /**
     * Each popup is built on its first show and reused. Its callback and the values passed to its
     * constructor are fixed at that first show.
     */
    private PopHouseListMore popHouseListMore;
    private PopHouseListType popHouseListType;
    private PopHouseListArea popHouseListArea;
    private PopHouseListRank popHouseListRank;
}
