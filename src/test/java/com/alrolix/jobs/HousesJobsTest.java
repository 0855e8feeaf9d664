package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.MyApplication;
import com.alrolix.StartApp;
import com.alrolix.activity.house.CarLoanCalculator;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.house.HouseCalculator;
import com.alrolix.activity.house.HouseList;
import com.alrolix.activity.house.SearchByLocation;
import com.alrolix.activity.house.JourneyActivity;
import com.alrolix.activity.house.JourneyCalendar;
import com.alrolix.activity.house.JourneyMap;
import com.alrolix.activity.house.ProjectChildList;
import com.alrolix.activity.location.SelectSuburb;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.activity.property.PropertyMap;
import com.alrolix.activity.suburb_analyze.SuburbDetails;
import com.alrolix.adapter.HouseLocationTopAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.api.CarApi;
import com.alrolix.baseutils.api.FolderApi;
import com.alrolix.baseutils.api.GooglePlacesApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.PlaceApi;
import com.alrolix.baseutils.api.PropertyApi;
import com.alrolix.baseutils.api.SearchApi;
import com.alrolix.baseutils.api.SuburbApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.FindHouseListBean;
import com.alrolix.baseutils.bean.GlobalSearchBean;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.HouseFilterDetailsBean;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.baseutils.bean.HouseListSuburbBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.HouseNoteTagBean;
import com.alrolix.baseutils.bean.HouseTrackListBean;
import com.alrolix.baseutils.bean.JourneyCalendarBean;
import com.alrolix.baseutils.bean.JourneyCalendarDataBean;
import com.alrolix.baseutils.bean.MapLayerOptionBean;
import com.alrolix.baseutils.bean.NeighborhoodInfoBusinessesLeftBean;
import com.alrolix.baseutils.bean.ProjectHouseChildBean;
import com.alrolix.baseutils.bean.PropertyDetailsBean;
import com.alrolix.baseutils.bean.PropertyHouseBean;
import com.alrolix.baseutils.bean.PropertyRecommendAgentBean;
import com.alrolix.baseutils.bean.SchoolSearchBean;
import com.alrolix.baseutils.db.HouseConditionDbUtils;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.baseutils.bean.SuburbDetailsBean;
import com.alrolix.baseutils.bean.SuburbListBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.repository.FindHouseRepository;
import com.alrolix.baseutils.repository.HouseDetailsRepository;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.HouseListUtils;
import com.alrolix.baseutils.utils.TipsUtils;
import com.alrolix.baseutils.repository.HouseInfoRepository;
import com.alrolix.dialog.DialogLyfTips;
import com.alrolix.dialog.DialogShare;
import com.alrolix.dialog.PopHouseListCustomFilter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.alrolix.house.R;
import com.alrolix.house.buycar.api.BuyCarSubscribeBean;
import com.alrolix.view.HouseListView;
import com.alrolix.view.HouseMapEntrance;
import com.alrolix.view.HouseSearchTabView;
import com.alrolix.view.HouseNoteTagView;
import com.alrolix.view.MapFunctionView;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.alrolix.view.MapFunctionDevelopmentView;
import com.alrolix.baseutils.model.MapFunctionAlias;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Houses, property estimates and claims. */
public class HousesJobsTest extends JobsBase {

    /** The app as a user leaves it who has agreed to the privacy terms: it starts its services (Mapbox, its database), and
     *  each screen's floating player binds the media services (Robolectric hands out no binder of its own). */
    static void consented() {
        StartApp.bindPlayers(RuntimeEnvironment.getApplication());
        TipsUtils.updatePrivacyTips();
        MyApplication.getInstance().initThirdService();
    }

    /** 8 Victoria Ave's page (house 103), opened by a user who has agreed to the privacy terms. */
    static Activity victoriaAvePage() {
        consented();
        return Robolectric.buildActivity(HouseDetails.class, new Intent(RuntimeEnvironment.getApplication(), HouseDetails.class).putExtra("houseId", "103")).setup().get();
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Choose a region, then its districts; the chosen suburbs' listings are counted. */
    @Test
    public void chooseRegionThenDistrict() {
        assertEquals(2, ok(legacy(l -> HouseApi.getInstance().regionList(0, null, l))).getAsJsonArray().size());
        JsonArray d = ok(legacy(l -> HouseApi.getInstance().districtList(0, "602", null, l))).getAsJsonArray();
        assertEquals(1, d.size());
        assertEquals("Hamilton City", s(d.get(0), "name"));
        assertEquals("5", s(ok(call(l -> HouseApi.getInstance().allHouseConfig(map("suburbId", "621,623"), l))), "count"));
    }

    /** A place's count of a kind (SearchByLocation's row) and of 全部 are what their lists hold: Hamilton East's new homes (112) are
     *  for sale there, the lifestyle block (type 4) is in no kind's list (the counts took it, the lists showed 暂无数据). */
    @Test
    public void placeCountsAreTheListed() {
        assertEquals("1", s(ok(call(l -> HouseApi.getInstance().houseFilter(map("count", "1", "suburbId", "624", "typeId", "1"), l))), "count"));
        JsonArray sale = ok(call(l -> HouseApi.getInstance().houseList(map("suburbId", "624", "typeId", "1"), l))).getAsJsonObject().getAsJsonArray("houses");
        assertEquals(1, sale.size());
        assertEquals("112", s(sale.get(0), "id"));
        assertEquals("1", s(ok(call(l -> HouseApi.getInstance().allHouseConfig(map("suburbId", "624", "typeId", "-99994"), l))), "count"));
    }

    /** SearchByLocation's 全新房 counts the place's new homes (newHouse: the houses marked new_house): Auckland Central's 111 alone,
     *  where it counted the home for sale 5/30 Albert St too (newHouse named no field, so it narrowed nothing); Hamilton East's 112. */
    @Test
    public void newHomesCountIsThePlaces() {
        HouseSearchTabView kinds = kindsAt(searchIn("-99994", "suburb", "622", "Auckland Central"));
        assertEquals("1", await(() -> kinds.getMAdapter().getData().stream().flatMap(List::stream).filter(k -> k.getTypeId().equals("-99991")).findFirst().get().getCount()));
        assertEquals("1", s(ok(call(l -> HouseApi.getInstance().houseFilter(map("count", "1", "suburbId", "624", "typeId", "1", "newHouse", "1"), l))), "count"));
    }

    /** The list's suburb header names the suburb and labels its figures (it showed bare '-', '0'). */
    @Test
    public void suburbHeaderNamesAndLabels() {
        assertEquals("Hamilton East", bean(call(l -> SuburbApi.INSTANCE.list("624", l)), HouseListSuburbBean[].class)[0].getLabel());
        View item = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_house_list_suburb, null);
        assertEquals("近期成交", ((TextView) ((ViewGroup) item.findViewById(R.id.item_tv_sold_count).getParent()).getChildAt(0)).getText().toString());
    }

    /** The list header's 售价中位数 of Remuera is the $2m that SuburbMain shows (it was '-'). */
    @Test
    public void suburbHeaderMedianIsSuburbMains() {
        assertEquals("$2m", bean(call(l -> SuburbApi.INSTANCE.list("623", l)), HouseListSuburbBean[].class)[0].getMedianSalePrice());
    }

    /** The 全部 list's section title of the rentals (HouseListFragment.setListLabel) is a title row; it was drawn as a rental card. */
    @Test
    public void rentalSectionTitleIsTitleRow() {
        assertEquals(HouseListBean.TITLE, new HouseListBean("房屋出租", "5", HouseListBean.TITLE).getItemType());
    }

    /** The 全部 chain's page of a kind and the list's load-more, answered together, both reach the list (the rentals were lost). */
    @Test
    public void chainAnswersLandingTogetherAreEachSeen() throws InterruptedException {
        com.alrolix.house.buycar.base.retrofit.BaseLiveData<List<HouseListBean>> houses = new com.alrolix.house.buycar.base.retrofit.BaseLiveData<>();
        List<Integer> seen = new ArrayList<>();
        houses.observeForever(list -> seen.add(list.size()));
        com.alrolix.activity.house.viewmodel.HouseRepository repository = new com.alrolix.activity.house.viewmodel.HouseRepository();
        repository.getHouseList(map("typeId", "5", "suburbId", "621"), houses, new com.alrolix.house.buycar.base.retrofit.BaseLiveData<>(), false, true);
        repository.getHouseList(map("typeId", "-99", "suburbId", "621", "offset", "20"), houses, new com.alrolix.house.buycar.base.retrofit.BaseLiveData<>(), false, true);
        Thread.sleep(1500);   // both answers are in before the main thread runs
        assertTrue(await(() -> seen.size() == 2 ? seen : null).contains(2));   // Ponsonby's two rentals
    }

    /** The house list filters by district (5 Jervois Rd by its suburb Ponsonby; 1 Harbour Rd in Auckland Central) and pages with the total in X-Total-Count. */
    @Test
    public void houseListFiltersAndPages() {
        Reply r = call(l -> HouseApi.getInstance().houseList(map("district_id", "611", "offset", "0", "limit", "2"), l));
        assertEquals(2, ok(r).getAsJsonObject().getAsJsonArray("houses").size());
        assertEquals(6, r.total());
        assertEquals("3", r.headers.get("X-Total-Page"));
    }

    /** 成交 (typeId -99) lists the sold house, and the buy list (typeId 1) no longer does; the rows carry their label colour. */
    @Test
    public void soldListHoldsTheSoldHouse() {
        JsonArray sold = ok(call(l -> HouseApi.getInstance().houseList(map("typeId", "-99"), l))).getAsJsonObject().getAsJsonArray("houses");
        assertEquals(1, sold.size());
        assertEquals("105", s(sold.get(0), "id"));
        JsonArray buy = ok(call(l -> HouseApi.getInstance().houseList(map("typeId", "1"), l))).getAsJsonObject().getAsJsonArray("houses");
        assertTrue(buy.toString(), !buy.toString().contains("20 Park Rd") && s(buy.get(0), "list_at_label_color").startsWith("#"));
    }

    /** 户型 3+ and 价格 0-1000000, the filter value HouseListUtils.getFilterValue builds from the filter's options, narrow the buy
     *  list and the pop-up's count (x-selected-count), and come back chosen (the list stayed at 4 houses, the count at 确定). */
    @Test
    public void houseListFilterApplies() {
        MainSearchBean buy = new MainSearchBean();
        buy.setTypeId("1");
        HouseListFilterBean[] groups = bean(call(l -> HouseApi.getInstance().houseFilter(HouseListUtils.INSTANCE.getRequestMap(buy, false), l)), HouseListFilterBean[].class);
        for (HouseListFilterBean g : groups)
            for (HouseFilterDetailsBean c : g.getChildren()) c.setSelected(c.getLabel().equals("3+") || c.getValue().equals("0-1000000"));
        buy.setFilter(HouseListUtils.INSTANCE.getFilterValue(Arrays.asList(groups)));
        Reply pop = call(l -> HouseApi.getInstance().houseFilter(HouseListUtils.INSTANCE.getRequestMap(buy, false), l));
        assertEquals(1, HouseListUtils.INSTANCE.getHouseCount(pop.headers, buy.getFilter()));
        assertTrue(Arrays.stream(bean(pop, HouseListFilterBean[].class)).filter(g -> g.getAlias().equals("bern")).findFirst().get().getChildren().get(1).isSelected());
        JsonArray houses = ok(call(l -> HouseApi.getInstance().houseList(HouseListUtils.INSTANCE.getRequestMap(buy, false), l))).getAsJsonObject().getAsJsonArray("houses");
        assertEquals(1, houses.size());
        assertEquals("112", s(houses.get(0), "id"));
    }

    /** The 户型 pop-up is a card over the list (it had no background); a 价格 band's row takes its own height (one filled the pop-up). */
    @Test
    public void filterPopupsShowTheirOptions() {
        LayoutInflater in = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        assertNotNull(in.inflate(R.layout.pop_base_house_type_full, null).getBackground());
        FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, in.inflate(R.layout.item_house_filter_zoning, list, false).getLayoutParams().height);
    }

    /** A 户型 option's number is what the list finds with it: 车库数 2+ of the buy list, 2 (the seed's fixed figure said 3). */
    @Test
    public void filterCountsAreTheListed() {
        MainSearchBean buy = new MainSearchBean();
        buy.setTypeId("1");
        HouseListFilterBean[] groups = bean(call(l -> HouseApi.getInstance().houseFilter(HouseListUtils.INSTANCE.getRequestMap(buy, false), l)), HouseListFilterBean[].class);
        HouseFilterDetailsBean twoCars = Arrays.stream(groups).filter(g -> g.getAlias().equals("pkn")).findFirst().get().getChildren().get(1);
        twoCars.setSelected(true);
        buy.setFilter(HouseListUtils.INSTANCE.getFilterValue(Arrays.asList(groups)));
        assertEquals(call(l -> HouseApi.getInstance().houseList(HouseListUtils.INSTANCE.getRequestMap(buy, false), l)).total(), Integer.parseInt(twoCars.getNum()));
        assertEquals("2", twoCars.getNum());
    }

    /** SelectSuburb's first row, a whole district, reads 全部区域, the label setSuburbData gives it (the row printed its name, which it has not: a tick and no words). */
    @Test
    public void wholeDistrictRowReadsItsLabel() {
        Activity page = Robolectric.buildActivity(SelectSuburb.class, new Intent(RuntimeEnvironment.getApplication(), SelectSuburb.class)
                .putExtra("id", "601").putExtra("name", "Auckland").putExtra("typeId", "1")).setup().get();
        RecyclerView suburbs = page.findViewById(R.id.selectSuburbs_recyclerView_suburb);
        View first = await(() -> suburbs.getChildCount() > 1 ? suburbs.getChildAt(0) : null);
        assertEquals("全部区域", ((TextView) first.findViewById(R.id.areaSuburb_item_tv)).getText().toString());
    }

    /** 租房 in Auckland City, 户型's property types count its rentals (House(0) Apartment(0) beside three: the filter took the
     *  listing's kind, type.id, for the property type, category.id); Apartment narrows the list to 12/8 Queen St and 5 Jervois Rd. */
    @Test
    public void rentalTypeCountsAreThePlaces() {
        MainSearchBean rent = searchIn("5", "district", "611", "Auckland City");
        HouseListFilterBean[] groups = bean(call(l -> HouseApi.getInstance().houseFilter(HouseListUtils.INSTANCE.getRequestMap(rent, false), l)), HouseListFilterBean[].class);
        HouseFilterDetailsBean flats = Arrays.stream(groups).filter(g -> HouseListUtils.INSTANCE.isCategoryAlias(g.getAlias())).findFirst().get().getChildren().get(1);
        assertEquals("Apartment 2", flats.getLabel() + " " + flats.getNum());
        flats.setSelected(true);
        rent.setFilter(HouseListUtils.INSTANCE.getFilterValue(Arrays.asList(groups)));
        assertEquals(2, call(l -> HouseApi.getInstance().houseList(HouseListUtils.INSTANCE.getRequestMap(rent, false), l)).total());
    }

    /** 买房 → 位置 → Auckland → 全部区域 (Auckland City) lists 1 Harbour Rd, which the whole-NZ list shows as "Auckland Central, Auckland City"
     *  (seed 111 named its suburb and district and carried none of their ids: it was left out). */
    @Test
    public void wholeDistrictListsAllItsHouses() {
        MainSearchBean buy = searchIn("1", "district", "611", "Auckland City");
        JsonArray houses = ok(call(l -> HouseApi.getInstance().houseList(HouseListUtils.INSTANCE.getRequestMap(buy, false), l))).getAsJsonObject().getAsJsonArray("houses");
        assertTrue(houses.toString(), houses.toString().contains("1 Harbour Rd"));
    }

    /** Ponsonby's rentals (SearchActivity's suburb row opens HouseList on the suburb), sorted 价格由低到高 before the area pop-up
     *  was ever opened, stay Ponsonby's and the saved condition keeps Ponsonby (the sort rebuilt the area from the unopened pop-up, which
     *  had no choice yet: all of Auckland's rentals came, 12/8 Queen St first, and the list forgot its suburb). */
    @Test
    @Config(application = MyApplication.class)   // the rows' pictures load through MyApplication's Glide
    public void sortedListKeepsItsSuburb() {
        org.litepal.LitePal.initialize(RuntimeEnvironment.getApplication());   // as MyApplication.initLibrary: the list saves its condition
        ACache.get("Category").put("categoryList5", legacy(l -> HouseApi.getInstance().categoryList(0, "5", null, l)).json);   // the kind's categories as HouseMap keeps them (the pop-ups wait for them)
        HouseList page = Robolectric.buildActivity(HouseList.class, new Intent(RuntimeEnvironment.getApplication(), HouseList.class)
                .putExtra("suburbId", "621").putExtra("type", "5")).setup().get();
        ListView rows = page.findViewById(com.nzme.uikit.R.id.pullToRefresh_listView);
        android.widget.ListAdapter first = await(rows::getAdapter);   // Ponsonby's rentals are in
        page.onClick(page.findViewById(R.id.houseList_btn_condition_rank));   // the sort button over the list (the list's header repeats its id)
        ListView ranks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.houseList_rank_list);
        View cheapest = await(() -> ranks.getChildCount() > 2 ? ranks.getChildAt(2) : null);
        assertEquals("价格由低到高", ((TextView) cheapest.findViewById(R.id.changeRegion_item_tv)).getText().toString());
        cheapest.findViewById(R.id.areaDistrict_item_btn).performClick();
        android.widget.ListAdapter houses = ((android.widget.HeaderViewListAdapter) await(() -> rows.getAdapter() != first ? rows.getAdapter() : null)).getWrappedAdapter();
        assertEquals("[108, 104]", java.util.stream.IntStream.range(0, houses.getCount())
                .mapToObj(i -> ((HouseListBean) houses.getItem(i)).getId()).collect(java.util.stream.Collectors.toList()).toString());
        assertEquals("621", HouseConditionDbUtils.getDb("5").getSuburbId());
    }

    /** The map shows the houses of the region asked for (20 Park Ln by its suburb Hamilton East), with their coordinates. */
    @Test
    public void mapShowsHousesWithCoordinates() {
        JsonArray a = ok(call(l -> HouseApi.getInstance().houseOnMap(map("region_id", "602"), "map", l))).getAsJsonArray();
        assertEquals(2, a.size());
        assertEquals(-37.79, a.get(0).getAsJsonObject().get("lat").getAsDouble(), 1e-9);
        // a tapped point's houses and sales, for its card
        String id = s(a.get(0), "id");
        assertEquals(id, s(ok(call(l -> HouseApi.getInstance().houseList(id, l))).getAsJsonArray().get(0), "id"));
        assertEquals("105", s(ok(call(l -> HouseApi.getInstance().bargainList("105", l))).getAsJsonArray().get(0), "id"));
    }

    /** 8 Victoria Ave's listing and its estimate stand at one place, which both map answers name by one md5, so the map merges
     *  them into one marker (apart, two markers lay on one spot and a tap on either opened the estimate on top). */
    @Test
    public void mapHouseAndEstimateAtOnePlace() {
        Map<String, String> remuera = map("rect", "174.79,174.81,-36.89,-36.87", "aggPoints", "1");
        JsonArray houses = ok(call(l -> HouseApi.getInstance().houseOnMap(remuera, "map", l))).getAsJsonArray();
        JsonArray estimates = ok(call(l -> HouseApi.getInstance().valuationMap(remuera, "map", l))).getAsJsonArray();
        assertEquals("103", s(houses.get(0).getAsJsonObject().getAsJsonArray("points").get(0), "id"));
        assertEquals(s(estimates.get(0), "md5"), s(houses.get(0), "md5"));
    }

    /** The map's 学校 opens its panel: the indicator that show() places lies in the panel's own frame. */
    @Test
    public void mapSchoolPanelOpens() {
        MapFunctionView panel = new MapFunctionView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        panel.show(MapFunctionView.TAG.SCHOOL);
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(panel.isShowSchool());
    }

    /** The property map's 卫星 turns 12 Queen St's map to satellite (its button then offers 地图) and back (卫星 again);
     *  adding the imagery layer below the style's top layers ended the app with a NullPointerException. */
    @Test
    @Config(application = MyApplication.class)
    public void propertyMapSatelliteAndBack() {
        consented();
        Activity page = Robolectric.buildActivity(PropertyMap.class, new Intent(RuntimeEnvironment.getApplication(), PropertyMap.class)
                .putExtra("id", "1231").putExtra("lat", "-36.851").putExtra("lng", "174.741").putExtra("label", "12 Queen St, Ponsonby")
                .putExtra("level", "property").putExtra("type", "property")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));   // the map gets ready
        ImageView mapType = page.findViewById(R.id.houseMap_btn_mapType);
        for (int icon : new int[]{R.mipmap.icon_map_type_normal_round, R.mipmap.icon_map_type_satellite_round}) {
            mapType.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the style loads
            assertEquals(icon, shadowOf(mapType.getDrawable()).getCreatedFromResId());
        }
    }

    /** House details through HouseDetailsRepository. */
    @Test
    public void houseDetailsThroughRepository() {
        AlrolixCallBack<HouseDetailsBean> cb = settled(new HouseDetailsRepository().getHouseDetails("103"));
        assertEquals(3, cb.getState());
        assertEquals("Family home", cb.getBean().getTitle());
        assertEquals("2100000", cb.getBean().getPrice());
        assertEquals("8 Victoria Ave", cb.getBean().getStreet());
        assertEquals("Auckland East", cb.getBean().getDistrict_name());
        assertEquals("Evan Lee", cb.getBean().getAgents().get(0).getName());
    }

    /** 8 Victoria Ave's details carry the estimate of the property at its address, the one PropertyDetails shows (暂无估价). */
    @Test
    public void houseEstimateIsItsPropertys() {
        HouseDetailsBean house = settled(new HouseDetailsRepository().getHouseDetails("103")).getBean();
        assertEquals("2150000", house.getAvm().getAvm_value());
        assertEquals("2150000", bean(call(l -> HouseApi.getInstance().propertyDetails(house.getProperty_id(), l)), PropertyDetailsBean.class).getAvm().getAvm_value());
    }

    /** A rental's details list the users who keep it (house-watch-list answered 404: 'not found' on opening). */
    @Test
    public void rentalWatchersListed() {
        assertEquals(2, ((UserInfoBean[]) legacy(l -> HouseApi.getInstance().linkUserList(0, "108", 0, UserInfoBean[].class, l)).bean).length);
        assertEquals(0, ok(legacy(l -> HouseApi.getInstance().linkUserList(0, "104", 0, UserInfoBean[].class, l))).getAsJsonArray().size());
    }

    /** 报告错误's form is titled 报告错误, houseDetails_more[1], which every report dialog and BusinessDetails' 更多 take for it (it said 添加笔记). */
    @Test
    @Config(application = MyApplication.class)
    public void reportErrorDialogTitle() {
        Activity page = victoriaAvePage();
        View report = await(() -> page.findViewById(R.id.houseDetails_btn_reportMistake));
        report.performClick();
        assertEquals("报告错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    /** 8 Victoria Ave's location shortcuts each open NeighborhoodInfo on a tab of theirs (学校 and 交通 were none: it opened on 位置). */
    @Test
    @Config(application = MyApplication.class)
    public void locationShortcutsOpenTheirTabs() {
        Activity page = victoriaAvePage();
        RecyclerView shortcuts = await(() -> page.findViewById(R.id.recyclerView_location_top));
        for (String label : ((HouseLocationTopAdapter) await(shortcuts::getAdapter)).getData().subList(1, 3)) {   // 位置信息, then 所属学区, 巴士信息
            ((HouseMapEntrance) page.findViewById(R.id.houseMapEntrance)).toMap(label);   // as the shortcut's selectLocation does
            assertTrue(label, ((List<?>) shadowOf(page).getNextStartedActivity().getSerializableExtra("tags")).contains(label));
        }
    }

    /** A saved house is listed and removed; a folder holds the house added to it. */
    @Test
    public void saveHouseAndFolder() {
        loginAlice();
        ok(legacy(l -> HouseApi.getInstance().collectHouse(0, "103", l)));
        assertEquals(2, legacy(l -> UserApi.getInstance().collectHouseList(0, 0, null, l)).total());
        ok(legacy(l -> HouseApi.getInstance().collectHouseCancel(0, "103", l)));
        assertEquals(1, legacy(l -> UserApi.getInstance().collectHouseList(0, 0, null, l)).total());
        String folder = s(ok(call(l -> FolderApi.INSTANCE.folderCreate("Shortlist", l))), "id");
        ok(call(l -> FolderApi.INSTANCE.folderHouseRefresh("101", folder, l)));
        JsonArray items = ok(call(l -> FolderApi.INSTANCE.folderHouseList(folder, "", 0, l))).getAsJsonObject().getAsJsonArray("items");
        assertEquals("101", s(items.get(0), "id"));
        assertNotNull(s(items.get(0), "list_at_label_color"));   // the row's label colour, which CollectFolderHouseAdapter parses
    }

    /** A house saved into a folder reopens with 收藏 on (HouseDetails reads is_favourite, which its answer never carried), and off once un-saved. */
    @Test
    public void savedHouseReopensSaved() {
        loginAlice();
        ok(call(l -> FolderApi.INSTANCE.folderHouseRefresh("103", "982", l)));   // 投资备选 → 确定
        assertTrue(((HouseDetailsBean) legacy(l -> HouseApi.getInstance().houseDetails(0, "103", HouseDetailsBean.class, l)).bean).is_favourite());
        ok(call(l -> FolderApi.INSTANCE.folderHouseRefresh("103", "", l)));
        assertFalse(((HouseDetailsBean) legacy(l -> HouseApi.getInstance().houseDetails(0, "103", HouseDetailsBean.class, l)).bean).is_favourite());
    }

    /** 收藏 on a list banner card while logged out opens the login with no 加载中 box left over the list (it was shown before the login check). */
    @Test
    @Config(application = MyApplication.class)   // the card's pictures load through MyApplication's Glide
    public void loggedOutBannerSaveLeavesNoLoading() {
        Activity list = Robolectric.buildActivity(Activity.class).create().get();
        com.alrolix.adapter.HouseListBannerAdapter card = new com.alrolix.adapter.HouseListBannerAdapter();
        View view = card.createView(list);
        card.UpdateUI(list, 0, BaseApplication.getGson().fromJson("{\"id\":\"101\",\"type\":{\"id\":1}}", HouseListBean.class));
        view.findViewById(R.id.mainHome_item_btn_collect).performClick();
        assertEquals(com.alrolix.activity.account.LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A search of one kind (typeId) in one place, as the place pickers hand it on. */
    private static MainSearchBean searchIn(String typeId, String level, String areaId, String label) {
        MainSearchBean search = new MainSearchBean();
        search.setTypeId(typeId);
        SearchAreaDb place = new SearchAreaDb();
        place.setLevel(level);
        place.setAreaId(areaId);
        place.setLabel(label);
        search.getList().add(place);
        return search;
    }

    /** SearchByLocation opened on the search: its counts by kind. */
    private static HouseSearchTabView kindsAt(MainSearchBean search) {
        SearchByLocation screen = Robolectric.buildActivity(SearchByLocation.class, new Intent(RuntimeEnvironment.getApplication(), SearchByLocation.class)
                .putExtra("beanJson", BaseApplication.getGson().toJson(search))).setup().get();
        return screen.findViewById(R.id.tabLayout);
    }

    /** A private note on a house is stored for me, and the house gives it back (user_note) when the note is reopened;
     *  编辑标签's rename, delete and order are kept (delete answered "not found", rename and order kept nothing). */
    @Test
    public void privateNoteIsStored() {
        loginAlice();
        Map<String, Object> note = new HashMap<>();
        note.put("houseId", "101");
        note.put("content", "Ask about the roof");
        note.put("tags", Arrays.asList("992"));
        assertEquals("Ask about the roof", s(ok(call(l -> HouseApi.getInstance().houseNoteEdit(note, l))), "content"));
        JsonElement added = ok(call(l -> HouseApi.getInstance().noteTagAdd("Quiet street", l)));
        assertEquals("3", s(added, "sort"));   // after my two, as the tag list appends it (0: first in 笔记)
        String quiet = s(added, "id");
        assertEquals(3, ok(call(l -> HouseApi.getInstance().noteTags(l))).getAsJsonArray().size());
        ok(call(l -> HouseApi.getInstance().noteTagEdit("992", "Near the school", l)));
        ok(call(l -> HouseApi.getInstance().noteTagDelete(Arrays.asList("991"), l)));
        ok(call(l -> HouseApi.getInstance().noteTagSort(quiet + ",992", l)));
        HouseNoteTagBean[] tags = bean(call(l -> HouseApi.getInstance().noteTags(l)), HouseNoteTagBean[].class);
        assertEquals("Quiet street 1, Near the school 2", tags[0].getName() + " " + tags[0].getSort() + ", " + tags[1].getName() + " " + tags[1].getSort());
        HouseDetailsBean house = bean(call(l -> HouseApi.getInstance().houseDetails("101", l)), HouseDetailsBean.class);
        assertEquals("Ask about the roof", house.getUser_note().getContent());
        assertEquals("Near the school", house.getUser_note().getTags().get(0).getName());
    }

    /** An unchosen note tag's words stand out from its chip (both were grey #9B9B9B). */
    @Test
    public void unchosenNoteTagIsReadable() {
        loginAlice();
        HouseNoteTagView tags = new HouseNoteTagView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        tags.loadTag();
        TextView chip = await(() -> tags.getChildCount() > 1 ? (TextView) tags.getChildAt(0) : null);
        assertNotEquals(((GradientDrawable) chip.getBackground()).getColor().getDefaultColor(), chip.getCurrentTextColor());
    }

    /** 是否收藏该房源 (DialogLyfTips) draws its words on a card. */
    @Test
    public void tipsDialogHasCard() {
        DialogLyfTips dialog = new DialogLyfTips(Robolectric.buildActivity(Activity.class).setup().get(), "提醒", "是否收藏该房源", "确定", false, null, null);
        dialog.show();
        assertNotNull(((View) dialog.findViewById(R.id.tv_content).getParent()).getBackground());
    }

    /** A booked viewing shows on its day of my calendar, with its house, and is cancelled. */
    @Test
    public void bookViewingThenCancel() {
        loginAlice();
        String id = s(ok(legacy(l -> HouseApi.getInstance().addAppointment(0, "1", "101", "2030-03-02 10:00", "2030-03-02 10:30", "a@b.c", l))), "id");
        JsonObject day = ok(legacy(l -> HouseApi.journeyList(0, "20300301", null, l))).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("20300302", s(day, "date"));
        assertEquals("101", s(day.getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("house_search"), "id"));
        ok(legacy(l -> HouseApi.getInstance().cancelAppointment(0, id, l)));
        assertEquals(0, ok(legacy(l -> HouseApi.journeyList(0, "20300301", null, l))).getAsJsonArray().size());
    }

    /** 地图 of a day's booked viewing (JourneyMap) moves the map onto its house, so the house's marker is in view. */
    @Test
    @Config(application = MyApplication.class)
    public void journeyMapShowsBookedHouse() {
        consented();
        loginAlice();
        ok(legacy(l -> HouseApi.getInstance().addAppointment(0, "1", "101", "2030-03-02 10:00", "2030-03-02 10:30", "a@b.c", l)));
        List<JourneyCalendarDataBean> day = bean(legacy(l -> HouseApi.journeyList(0, "20300301", null, l)), JourneyCalendarBean[].class)[0].getData();
        JourneyMap page = Robolectric.buildActivity(JourneyMap.class, new Intent(RuntimeEnvironment.getApplication(), JourneyMap.class)
                .putExtra("list", (java.io.Serializable) day)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the map gets ready and moves
        MapboxMap[] map = new MapboxMap[1];
        ((SupportMapFragment) page.getSupportFragmentManager().findFragmentById(R.id.journey_map)).getMapAsync(m -> map[0] = m);
        HouseListBean house = day.get(0).getHouse_search();
        assertTrue(map[0].getProjection().getVisibleRegion().latLngBounds
                .contains(new LatLng(Double.parseDouble(house.getLatitude()), Double.parseDouble(house.getLongitude()))));
    }

    /** My calendar of April 2026 in New Zealand (clocks go back on the 5th) reads each day once, as JourneyActivity builds the days and as the calendar's own 上月/下月 do (both added 86400 s a day: 01 … 05 05 06 … 29). */
    @Test
    public void journeyCalendarReadsEachDayOnceOverClockChange() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"));
        try {
            loginAlice();
            Activity journey = Robolectric.buildActivity(JourneyActivity.class, new Intent(RuntimeEnvironment.getApplication(), JourneyActivity.class)
                    .putExtra("selectDay", DateUtils.ToUnixDate("20260415", "yyyyMMdd"))).setup().get();
            RecyclerView strip = journey.findViewById(R.id.journey_recyclerView);
            await(() -> strip.getAdapter().getItemCount() == 30 ? strip : null);   // April's days are in
            journey.findViewById(R.id.journey_btn_calendar).performClick();
            Activity calendar = Robolectric.buildActivity(JourneyCalendar.class, shadowOf(journey).getNextStartedActivity()).setup().get();
            RecyclerView grid = calendar.findViewById(R.id.journey_calendarView_recyclerView);
            String april = java.util.stream.IntStream.rangeClosed(1, 30).mapToObj(d -> String.format("%02d", d)).collect(java.util.stream.Collectors.joining(" "));
            java.util.function.Supplier<String> shown = () -> java.util.stream.IntStream.range(0, await(() -> grid.getChildCount() == 32 ? grid : null).getChildCount())   // 2 blanks (1 April is a Wednesday), then the days
                    .mapToObj(i -> ((TextView) grid.getChildAt(i).findViewById(R.id.journey_calendarView_item_tv)).getText().toString()).collect(java.util.stream.Collectors.joining(" ")).trim();
            assertEquals("JourneyActivity's days", april, shown.get());
            for (int button : new int[]{R.id.journey_calendarView_btn_right_month, R.id.journey_calendarView_btn_left_month}) {   // to May and back: April as the calendar builds it
                RecyclerView.Adapter<?> before = grid.getAdapter();
                calendar.findViewById(button).performClick();
                await(() -> grid.getAdapter() != before ? grid : null);
            }
            assertEquals("the calendar's own days", april, shown.get());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** An enquiry is taken without a login (the form asks none); mine is listed in my enquiries and deleted. */
    @Test
    public void enquiryListedThenDeleted() {
        ok(legacy(l -> HouseApi.getInstance().addEnquiry(0, map("houseId", "101", "message", "Open home time?"), l)));
        loginAlice();
        String id = s(ok(legacy(l -> HouseApi.getInstance().addEnquiry(0, map("houseId", "102", "message", "Is it still available?"), l))), "id");
        assertEquals(1, legacy(l -> UserApi.getInstance().enquiriesList(0, 0, l)).total());
        ok(legacy(l -> UserApi.getInstance().enquiriesDel(0, id, l)));
        assertEquals(0, legacy(l -> UserApi.getInstance().enquiriesList(0, 0, l)).total());
    }

    /** A saved search: created, its alert switched off, then deleted (read through FindHouseRepository). */
    @Test
    public void savedSearchAlertsAndDelete() {
        loginAlice();
        String id = s(ok(legacy(l -> HouseApi.getInstance().addFindHouse(0, map("name", "Remuera 4 bed", "suburbId", "623"), l))), "id");
        ok(legacy(l -> HouseApi.getInstance().changeSearchHistoryPush(0, id, "0", l)));
        assertEquals("0", s(ok(legacy(l -> HouseApi.getInstance().findHouseDetails(0, id, null, l))), "notify"));
        assertEquals(2, settled(new FindHouseRepository().getFindHouseList(0)).getBean().length);
        ok(legacy(l -> HouseApi.getInstance().findHouseDel(0, id, l)));
        FindHouseListBean[] left = settled(new FindHouseRepository().getFindHouseList(0)).getBean();
        assertEquals(1, left.length);
    }

    /** A saved rental search (the keys the rent list posts) lists the rentals it finds, not every house (criteria-houses ignored the criteria). */
    @Test
    public void savedRentalSearchListsRentals() {
        loginAlice();
        String id = s(ok(legacy(l -> HouseApi.getInstance().addFindHouse(0, map("name", "Ponsonby rentals", "typeId", "5,-1", "suburbId", "621"), l))), "id");
        JsonArray houses = ok(legacy(l -> HouseApi.getInstance().findHouseSearchList(0, id, 0, l))).getAsJsonObject().getAsJsonArray("houses");
        assertEquals("[104, 108]", Arrays.toString(houses.asList().stream().map(h -> s(h, "id")).toArray()));
    }

    /** 我的订阅's rows count the houses new since the search was saved (every row read 0+新): the seed's Ponsonby 3 bed, saved before 12 Queen St came on the market. */
    @Test
    public void savedSearchCountsItsNewHouses() {
        loginAlice();
        FindHouseListBean seeded = settled(new FindHouseRepository().getFindHouseList(0)).getBean()[0];
        assertEquals("1", seeded.getNum());
        assertEquals("Sunny villa", seeded.getListings().get(0).getTeaser());
    }

    /** A neighbour's subscription to 15 Queen St is listed in 我的订阅's 房产 with its address and estimate (my/property-sub answered 404), and its cancel drops it. */
    @Test
    public void propertySubscriptionListed() {
        loginAlice();
        ok(call(l -> PropertyApi.trackSubscribe("1233", "2", "1", "n@example.org", l)));
        HouseTrackListBean row = settled(new FindHouseRepository().getFindPropertyList(0)).getBean()[0];
        assertEquals("15 Queen St, Ponsonby", row.getAddress());
        assertEquals("960000", row.getAvm().getLow());
        ok(legacy(l -> HouseApi.getInstance().findPropertyDel(0, row.getId(), l)));
        assertEquals(0, settled(new FindHouseRepository().getFindPropertyList(0)).getBean().length);
    }

    /** 我的订阅 房产's and 我的房产's rows take their own height (each took the list's: a second row lay below the screen), and a
     *  subscription's 取消订阅 has its word (it was a bare view of no height). */
    @Test
    public void propertyRowsTakeTheirHeight() {
        FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, inflater.inflate(R.layout.item_asset_list, list, false).getLayoutParams().height);
        View row = inflater.inflate(R.layout.item_subscribe_property, list, false);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row.getLayoutParams().height);
        assertEquals("取消订阅", ((TextView) row.findViewById(R.id.item_btn_cancel)).getText().toString());
    }

    /** 我的订阅's 汽车 tab gets my car subscriptions (user/subscribe answered 404, the tab stayed blank): none in the seed. */
    @Test
    public void carSubscriptionsAnswered() {
        loginAlice();
        assertEquals(0, ((Object[]) legacy(l -> CarApi.subscribeList(0, 0, BuyCarSubscribeBean[].class, l)).bean).length);
    }

    /** Open homes of a district; the new projects (the list asked with isProject, as 新房项目 does) with their plans. */
    @Test
    public void openHomesOfADistrict() {
        assertEquals(2, ok(legacy(l -> HouseApi.getInstance().houseListOpenHome(0, "612", map("offset", "0"), null, l))).getAsJsonArray().size());
        JsonArray projects = ok(call(l -> HouseApi.getInstance().houseList(map("isProject", "1"), l))).getAsJsonObject().getAsJsonArray("houses");
        assertEquals(2, projects.size());
        assertEquals(2, projects.get(0).getAsJsonObject().getAsJsonArray("home_plans").size());
    }

    /** 猜你喜欢 recommends for the house asked: the other houses of its market, nearest first, not itself. */
    @Test
    public void recommendationsFollowTheHouse() {
        JsonArray forSale = ok(legacy(l -> HouseApi.getInstance().houseDetailsRecommend(0, "101", 0, HouseListBean[].class, l))).getAsJsonArray();
        assertEquals("102", s(forSale.get(0), "id"));   // 5/30 Albert St, the nearest other house for sale; 12 Queen St itself came first
        JsonArray forRent = ok(legacy(l -> HouseApi.getInstance().houseDetailsRecommend(0, "104", 0, HouseListBean[].class, l))).getAsJsonArray();
        assertEquals("108", s(forRent.get(0), "id"));
        assertEquals(2, forRent.size());
        // a sale of 成交 (BargainIdsList → its details) asks too: the houses for sale near it, 12 Queen St first
        assertEquals("101", s(ok(legacy(l -> HouseApi.getInstance().houseDetailsRecommend(0, "701", 0, HouseListBean[].class, l))).getAsJsonArray().get(0), "id"));
    }

    /** The plans list (ProjectChildList) has its title bar. */
    @Test
    public void projectPlansHaveTitle() {
        ProjectChildList page = Robolectric.buildActivity(ProjectChildList.class, new Intent(RuntimeEnvironment.getApplication(), ProjectChildList.class)
                .putExtra("list", new ArrayList<ProjectHouseChildBean>())).setup().get();
        assertEquals("项目户型", ((TextView) page.findViewById(R.id.toolbar_common_title)).getText().toString());
        // a plan's and a lot's details (they said 'not found'): Plan D of 20 Park Ln with its project, Lot 2 a house of its own
        assertEquals("Plan D: 5 bedrooms", settled(new HouseDetailsRepository().getProjectChildDetails("1084")).getBean().getTeaser());
        assertEquals("AL1122", settled(new HouseDetailsRepository().getHouseDetails("1122")).getBean().getCode());
    }

    /** A plan row (item_project_child) takes its own height; each took the list's, so the second plan sat below a blank screen. */
    @Test
    public void projectPlanRowTakesItsHeight() {
        FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_project_child, list, false).getLayoutParams().height);
    }

    /** The loan calculator opened with a house's price repays 875,000 (30% down) at 5.65% over 30 years: 2330.02 a fortnight. */
    @Test
    public void loanCalculator() {
        HouseCalculator calculator = Robolectric.buildActivity(HouseCalculator.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseCalculator.class).putExtra("price", "1250000")).setup().get();
        assertEquals("$ 2330.02", ((TextView) calculator.findViewById(R.id.houseCalculator_tv_price_1)).getText().toString());
        assertEquals("每两周支付", ((TextView) calculator.findViewById(R.id.houseCalculator_tv_price_2)).getText().toString());
    }

    /** The car loan calculator (a car's 重新计算) reckons at 12.95%: 17,500 over 5 years is 91.51 a week, over 1年 359.22 (its rate stood empty: $ 0.0). */
    @Test
    public void carLoanCalculator() {
        CarLoanCalculator calculator = Robolectric.buildActivity(CarLoanCalculator.class, new Intent(RuntimeEnvironment.getApplication(),
                CarLoanCalculator.class).putExtra("price", "17500").putExtra("payFrequency", "每周")).setup().get();
        TextView repayment = calculator.findViewById(R.id.houseCalculator_tv_price_1);
        assertEquals("$ 91.51", repayment.getText().toString());
        calculator.findViewById(R.id.month2_tv).performClick();
        assertEquals("$ 359.22", repayment.getText().toString());
    }

    /** Suburb profiles: the list by ids and one suburb's details. */
    @Test
    public void suburbProfiles() {
        SuburbListBean found = bean(call(l -> SuburbApi.INSTANCE.search(map("offset", "0", "limit", "10"), l)), SuburbListBean.class);
        assertEquals(4, found.getList().size());
        assertEquals("Ponsonby", found.getList().get(0).getSuburbName());
        // 中位价 $1m以下 (a band of suburb-sold-avm-options), 房价由高到低: Hamilton East $750k, then Auckland Central $700k
        SuburbListBean cheap = bean(call(l -> SuburbApi.INSTANCE.search(map("soldAvm", s(ok(call(SuburbApi.INSTANCE::avmOptions)).getAsJsonArray().get(0).getAsJsonObject(), "sold_avm"), "sort", "2", "order", "desc"), l)), SuburbListBean.class);
        assertEquals(List.of("Hamilton East", "Auckland Central"), cheap.getList().stream().map(SuburbListBean.Data::getSuburbName).collect(java.util.stream.Collectors.toList()));
        assertEquals("Remuera", s(ok(call(l -> SuburbApi.INSTANCE.details("623", l))), "name"));
        // a suburb's profile carries its report: the median and its growth
        SuburbDetailsBean.Report.Row row = bean(call(l -> SuburbApi.INSTANCE.details("621", l)), SuburbDetailsBean.class).getReports().get(0).getRows().get(0);
        assertEquals("1400000", row.getSaleMedian());
        assertEquals(7.7, row.getTrending().get(1).getChange(), 1e-9);
    }

    /** A suburb's count of sales is the sales its page's 最近成交 lists (Ponsonby counted one it has not). */
    @Test
    public void suburbSoldCountsMatchItsSales() {
        for (SuburbListBean.Data suburb : bean(call(l -> SuburbApi.INSTANCE.search(map("offset", "0", "limit", "10"), l)), SuburbListBean.class).getList()) {
            Reply sold = call(l -> HouseApi.getInstance().houseList(map("suburbId", suburb.getSuburbId(), "typeId", "-99"), l));
            assertEquals(suburb.getSuburbName(), sold.total(), suburb.getSoldCount());
        }
    }

    /** A suburb's 在售房源 counts its houses for sale (Auckland Central read 1 while its page lists 5/30 Albert St and 1 Harbour Rd). */
    @Test
    public void suburbActiveCountIsItsHousesForSale() {
        for (SuburbListBean.Data suburb : bean(call(l -> SuburbApi.INSTANCE.search(map("offset", "0", "limit", "10"), l)), SuburbListBean.class).getList())
            if ("622".equals(suburb.getSuburbId())) assertEquals(2, suburb.getActiveCount());
    }

    /** 8 Victoria Ave's page offers 房产开发 with its zone (HouseDevelopmentView shows on is_show_pipe or is_show_unitary_plan, which no house had). */
    @Test
    @Config(application = MyApplication.class)
    public void houseOffersDevelopment() {
        Activity page = victoriaAvePage();
        View development = await(() -> page.findViewById(R.id.house_development_view) != null && page.findViewById(R.id.house_development_view).isShown() ? page.findViewById(R.id.house_development_view) : null);
        assertEquals("Residential - Single House Zone", ((TextView) development.findViewById(R.id.tv_unitary_plan_zone)).getText().toString());
    }

    /** The list header's recommended card (HouseListView) names the listing's agent (it read "的介绍": the houses carried no agent_name), its words within the card. */
    @Test
    @Config(application = MyApplication.class)   // the card's pictures load through MyApplication's Glide
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // words measured as drawn
    public void recommendedCardNamesItsAgent() {
        HouseListBean[] houses = (HouseListBean[]) legacy(l -> HouseApi.getInstance().houseRecommendList(0, map("suburbId", "621", "typeId", "1"), HouseListBean[].class, l)).bean;
        org.litepal.LitePal.initialize(RuntimeEnvironment.getApplication());   // as MyApplication.initLibrary: the card looks up the viewed houses
        HouseListView card = new HouseListView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        card.setData(houses[0], null);
        assertEquals("Dana Smith的介绍", ((TextView) card.findViewById(R.id.houseList_item_tv_agent_advanced)).getText().toString());
        float dp = card.getResources().getDisplayMetrics().density;   // the carousel (header_house_list) is 180dp high
        card.measure(View.MeasureSpec.makeMeasureSpec((int) (360 * dp), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (180 * dp), View.MeasureSpec.EXACTLY));
        card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
        android.graphics.Rect words = new android.graphics.Rect();   // the lowest words, the agent's name, lie within the card
        card.findViewById(R.id.houseList_item_tv_agent).getDrawingRect(words);
        card.offsetDescendantRectToMyCoords(card.findViewById(R.id.houseList_item_tv_agent), words);
        assertTrue(words.bottom + " of " + card.getHeight(), words.height() > 0 && words.bottom <= card.getHeight());
    }

    /** The suburb page and the map: the cards show the listing's price_bold: 100 Rural Rd's and 20 Park Ln's grid cards (SuburbDetails), 5 Jervois Rd's map card. */
    @Test
    public void cardsShowTheirPrice() {
        String hamilton = ok(call(l -> HouseApi.getInstance().houseList(map("suburbId", "624"), l))).getAsJsonObject().get("houses").toString();
        assertEquals("$980,000", HouseInfoRepository.HouseListBeansToBuyBeans(AlroLixNewHttpUtils.getBean(hamilton, HouseListBean[].class)).get(0).getColumn1());
        assertEquals("$680", bean(call(l -> HouseApi.getInstance().houseList("108", l)), HouseListBean[].class)[0].getPrice_bold());
        assertEquals("$749,000", HouseInfoRepository.HouseListBeansToBuyBeans(AlroLixNewHttpUtils.getBean(hamilton, HouseListBean[].class)).get(1).getColumn1());   // 20 Park Ln
    }

    /** A suburb's page shows its name and scrolls its sections, its new listings among them, each of its three a card (a card took the page's height: one row), and their 查看全部 opens them. */
    @Test
    public void suburbDetailsPage() {
        SuburbDetails page = Robolectric.buildActivity(SuburbDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), SuburbDetails.class).putExtra("suburbId", "621")).setup().get();
        View houses = page.findViewById(R.id.houseInfo_details_layout_nearby_buy);
        await(() -> houses.getVisibility() == View.VISIBLE ? houses : null);
        assertEquals("Ponsonby", ((TextView) page.findViewById(R.id.toolbar_common_title)).getText().toString());
        assertEquals(houses.getParent(), ((ViewGroup) page.findViewById(R.id.scrollView)).getChildAt(0));
        ViewGroup cards = page.findViewById(R.id.houseInfo_details_recyclerView_nearby_buy);
        await(() -> cards.getChildCount() == 3 ? cards : null);
        page.findViewById(R.id.houseInfo_details_btn_nearby_buy).performClick();   // 新上市房源's 查看全部 opens the new listings, not 最近成交
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(page).getNextStartedActivity().getBooleanExtra("isSold", true));
    }

    /** Remuera's 新上市房源 (SuburbDetails asks no typeId) is 8 Victoria Ave alone: the sold 20 Park Rd is 最近成交's. */
    @Test
    @Config(application = MyApplication.class)   // 最近成交's cards load their pictures through MyApplication's Glide
    public void suburbNewListingsLeaveOutTheSold() {
        org.litepal.LitePal.initialize(RuntimeEnvironment.getApplication());   // as MyApplication.initLibrary: the cards look up the viewed houses
        SuburbDetails page = Robolectric.buildActivity(SuburbDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), SuburbDetails.class).putExtra("suburbId", "623")).setup().get();
        ViewGroup cards = page.findViewById(R.id.houseInfo_details_recyclerView_nearby_buy);
        assertEquals(1, await(() -> cards.getChildCount() > 0 ? cards : null).getChildCount());
    }

    /** A suburb's census shares (suburb/{id}) show, its age ring on the chart page that the build packs with ECharts (js/echart.html). */
    @Test
    public void suburbDemographicsChart() throws Exception {
        SuburbDetails page = Robolectric.buildActivity(SuburbDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), SuburbDetails.class).putExtra("suburbId", "622")).setup().get();
        View age = page.findViewById(R.id.layout_demographics_age);
        await(() -> age.getVisibility() == View.VISIBLE ? age : null);
        assertEquals("男：51%", ((TextView) page.findViewById(R.id.tv_demographics_sex_1)).getText().toString());
        WebView chart = (WebView) ((ViewGroup) page.findViewById(R.id.demographics_age)).getChildAt(0);
        assertEquals("file:///android_asset/js/echart.html", shadowOf(chart).getLastLoadedUrl());
        for (String asset : new String[]{"js/echart.html", "js/echarts.min.js"}) page.getAssets().open(asset).close();
    }

    /** SuburbDetails hands Ponsonby's reports to suburb/index.html (renderFromJson), with every field of a report and a row that the page draws. */
    @Test
    public void suburbReportPageGetsItsFields() throws Exception {
        SuburbDetails page = Robolectric.buildActivity(SuburbDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), SuburbDetails.class).putExtra("suburbId", "621")).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.suburbReportView)).getChildAt(0);
        assertEquals("file:///android_asset/suburb/index.html", shadowOf(web).getLastLoadedUrl());
        String js = await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(web).getLastEvaluatedJavascript();
        });
        JsonObject report = JsonParser.parseString(pageArgument(js)).getAsJsonArray().get(0).getAsJsonObject();
        for (String field : pageReads("suburb/index.html", "report")) assertTrue(field, report.has(field));
        for (String field : pageReads("suburb/index.html", "row")) assertTrue(field, report.getAsJsonArray("rows").get(0).getAsJsonObject().has(field));
    }

    /** 8 Victoria Ave's estimate trend (HouseEstimateView: its property's avm-trending) has what report/avm_trend.html draws of each point. */
    @Test
    public void houseEstimateTrendHasWhatThePageDraws() throws Exception {
        String property = s(ok(call(l -> HouseApi.getInstance().houseDetails("103", l))), "property_id");
        JsonArray trend = ok(call(l -> PropertyApi.avmTrending(property, l))).getAsJsonArray();
        assertEquals(3, trend.size());
        for (JsonElement point : trend)
            for (String field : pageReads("report/trend.js", "p")) assertTrue(field, point.getAsJsonObject().has(field));
    }

    /** My browsing history lists the houses I viewed and forgets one. */
    @Test
    public void browsingHistory() {
        loginAlice();
        assertEquals(2, legacy(l -> UserApi.getInstance().historyHouseList(0, 0, l)).total());
        ok(legacy(l -> HouseApi.getInstance().historyDel(0, "101", l)));
        assertEquals(1, legacy(l -> UserApi.getInstance().historyHouseList(0, 0, l)).total());
        ok(call(l -> HouseApi.getInstance().houseDetails("105", l)));   // a house I view goes first
        assertEquals("105", s(ok(legacy(l -> UserApi.getInstance().historyHouseList(0, 0, l))).getAsJsonArray().get(0), "house_id"));
    }

    /** 全部删除 (DELETE user/history/all) empties my history; the server took 'all' for one record (404 'not found'). */
    @Test
    public void browsingHistoryDeletedAll() {
        loginAlice();
        ok(legacy(l -> UserApi.getInstance().historyDel(0, "all", l)));
        assertEquals(0, legacy(l -> UserApi.getInstance().historyHouseList(0, 0, l)).total());
    }

    /** The budget wizard: the budget from the household incomes, then my answers are kept. */
    @Test
    public void houseBudgetWizard() {
        loginAlice();
        assertEquals("840000", s(ok(call(l -> HouseApi.getInstance().houseExpectCalculate(map("annualHouseholdIncomes", "80000,60000"), l))), "purchaseBudget"));
        ok(call(l -> HouseApi.getInstance().houseExpectPublish(map("numberOfBedrooms", "3", "contactEmail", "alice@example.com"), l)));
        assertEquals("3", s(ok(call(l -> HouseApi.getInstance().houseExpectDetails(l))), "numberOfBedrooms"));
    }

    /** 首付人数 is one choice: 2人 unticks 1人 (both stayed ticked, and 1人 after 2人 still sent 2). */
    @Test
    public void budgetPayersOneAtATime() {
        View form = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)).inflate(R.layout.activity_house_expect_1, null);
        form.findViewById(R.id.btn_people_2).performClick();
        assertTrue(!((CompoundButton) form.findViewById(R.id.btn_people_1)).isChecked() && ((CompoundButton) form.findViewById(R.id.btn_people_2)).isChecked());
    }

    /** A district's schools of one type, a school's page, and the schools zoned for a house. */
    @Test
    public void schoolsAndZones() {
        assertEquals("primary", s(ok(legacy(l -> HouseApi.getInstance().schoolType(0, "611", null, l))).getAsJsonArray().get(0), "key"));
        assertEquals("Ponsonby Primary", s(ok(legacy(l -> HouseApi.getInstance().schoolSearch(0, "611", "primary", null, l))).getAsJsonArray().get(0), "label"));
        assertEquals("Auckland Grammar", s(ok(legacy(l -> HouseApi.getInstance().schoolDetails(0, "1222", null, l))), "name"));
        assertEquals(2, ok(call(l -> HouseApi.getInstance().schools("101", l))).getAsJsonObject().getAsJsonArray("zoned").size());
        // a chosen school carries its name to the search, which counts the houses of its zone
        assertEquals("Auckland Grammar", ((SchoolSearchBean[]) legacy(l -> HouseApi.getInstance().schoolSearch(0, "611", "secondary", SchoolSearchBean[].class, l)).bean)[0].getPureLabel());
        assertEquals("3", s(ok(call(l -> HouseApi.getInstance().allHouseConfig(map("schoolId", "1222"), l))), "count"));
    }

    /** For a school, SearchByLocation's counts by kind and the zone's list keep to its zone (Ponsonby Primary: 101 for sale, 104 to
     *  rent); the rows counted all of NZ and the list showed houses outside the zone. */
    @Test
    public void schoolSearchKeepsToZone() {
        MainSearchBean search = searchIn("-99994", "school", "1221", "Ponsonby Primary");
        HouseSearchTabView kinds = kindsAt(search);
        await(() -> kinds.getMAdapter().getData().stream().flatMap(List::stream).anyMatch(k -> k.getTypeId().equals("1") && "1".equals(k.getCount())) ? kinds : null);
        search.setTypeId("1");
        JsonArray sale = ok(call(l -> HouseApi.getInstance().houseList(HouseListUtils.INSTANCE.getRequestMap(search, false), l))).getAsJsonObject().getAsJsonArray("houses");
        assertEquals(1, sale.size());
        assertEquals("101", s(sale.get(0), "id"));
    }

    /** A house's kind as the app reads it (type 1 住宅买卖, 2 商业买卖, 5 房屋出租): the apartment 5/30 Albert St is a home
     *  for sale (it showed as 商业买卖), and the search lists the rental 12/8 Queen St under 租房房源 (it stood under 买房房源). */
    @Test
    public void houseKindsAsTheAppReadsThem() {
        assertEquals("住宅买卖", bean(call(l -> HouseApi.getInstance().houseList("102", l)), HouseListBean[].class)[0].getTypeLabel());
        GlobalSearchBean[] groups = bean(call(l -> SearchApi.globalSearch("Queen", l)), GlobalSearchBean[].class);
        assertEquals("买房房源", groups[0].getLabel());
        assertEquals(1, groups[0].getHouses().size());
        assertEquals("租房房源", groups[1].getLabel());
        assertEquals("107", groups[1].getHouses().get(0).getId());
    }

    /** One keyword finds houses, suburbs and schools, each group with its data_type. */
    @Test
    public void globalSearch() {
        GlobalSearchBean[] groups = bean(call(l -> SearchApi.globalSearch("Remuera", l)), GlobalSearchBean[].class);
        assertEquals("1", groups[0].getData_type());
        assertEquals(2, groups[0].getHouses().size());
        assertEquals("8 Victoria Ave, <mark>Remuera</mark>", groups[0].getHouses().get(0).getLabel());
        assertEquals("Remuera Primary", groups[2].getSchools().get(0).getLabel());
    }

    /** The house page's map entrance has the house's coordinates (it hides without them); the amenity kinds become
     *  the businesses tabs, the first kind is searched first; the map offers its layers. */
    @Test
    public void neighbourhoodAmenities() {
        HouseDetailsBean house = settled(new HouseDetailsRepository().getHouseDetails("101")).getBean();
        assertEquals("-36.85", house.getLatitude());
        assertEquals("174.74", house.getLongitude());
        NeighborhoodInfoBusinessesLeftBean[] kinds = (NeighborhoodInfoBusinessesLeftBean[]) legacy(l -> PlaceApi.neighborhoodInfoBusinesses(NeighborhoodInfoBusinessesLeftBean[].class, l)).bean;
        assertEquals(3, kinds.length);
        assertEquals("Supermarkets", kinds[0].getLabel());
        assertEquals("supermarket", kinds[0].getValue());
        assertTrue(bean(call(PlaceApi::mapLayerOptions), MapLayerOptionBean.class).getSatellite().isEmpty());
        // the kind's places within the radius of the house, nearest first
        JsonArray near = ok(legacy(l -> GooglePlacesApi.getInstance().nearbySearch(0, "-36.85,174.74", "supermarket", l))).getAsJsonObject().getAsJsonArray("results");
        assertEquals(2, near.size());
        assertEquals("Countdown Ponsonby", s(near.get(0), "name"));
    }

    /** Each of AboutArea's 房产开发 tabs (城市规划, 地下管道, 等高线, 淹水区, 政府公屋) lists layers to switch on: the map-layers answer had none. */
    @Test
    public void developmentTabsOfferLayers() {
        MapFunctionDevelopmentView panel = new MapFunctionDevelopmentView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        panel.show(bean(call(PlaceApi::mapLayerOptions), MapLayerOptionBean.class));
        for (MapFunctionAlias tab : new MapFunctionAlias[]{MapFunctionAlias.DEVELOPMENT_ZONING, MapFunctionAlias.DEVELOPMENT_UNDERGROUND,
                MapFunctionAlias.DEVELOPMENT_CONTOUR, MapFunctionAlias.DEVELOPMENT_FLOOD, MapFunctionAlias.STATE_HOUSE}) {
            panel.getRadioListener().invoke(tab.getAlias());   // as AboutArea's tab does
            assertTrue(tab.getLabel(), ((RecyclerView) panel.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        }
    }

    /** 3 Hill Rd's details carry the coordinates that its location section reads (the seed gave it lat/lng only, and the section hid). */
    @Test
    public void rentalHasItsLocation() {
        assertEquals("-36.852", settled(new HouseDetailsRepository().getHouseDetails("104")).getBean().getLatitude());
    }

    /** 巴士信息 without stops says so (houseDetails_layout_bus_noData was a bare view: a blank panel); a stop's row takes its own
     *  height (it took the panel's, its words at the screen's foot). */
    @Test
    public void busPanelReadable() {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        View panel = inflater.inflate(R.layout.fragment_neighborhood_info_bus, null);
        assertEquals("暂无数据", ((TextView) panel.findViewById(R.id.houseDetails_layout_bus_noData)).getText().toString());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, inflater.inflate(R.layout.item_bus_info, new FrameLayout(RuntimeEnvironment.getApplication()), false).getLayoutParams().height);
    }

    /** 12 Queen St's bus routes have names of their own: NeighborhoodInfoBus picks a route by its name, so two named alike showed only the first. */
    @Test
    public void busRoutesHaveTheirOwnNames() {
        JsonArray routes = ok(call(l -> HouseApi.getInstance().busInfo("101", l))).getAsJsonArray();
        assertEquals(2, routes.asList().stream().map(b -> s(b, "name")).distinct().count());
    }

    /** A property found by address, its estimate and the estimate's trend. */
    @Test
    public void propertyEstimate() {
        String id = s(ok(call(l -> HouseApi.getInstance().propertySearch("Queen St", l))).getAsJsonObject().getAsJsonArray("listings").get(0), "id");
        assertEquals("1310000", bean(call(l -> HouseApi.getInstance().propertyDetails(id, l)), PropertyDetailsBean.class).getAvm().getAvm_value());
        assertEquals(2, ok(call(l -> PropertyApi.avmTrending(id, l))).getAsJsonArray().size());
        // 成交记录's rows read the type by its name (the answer's category was an object, printed as JSON)
        assertEquals("独立屋", bean(call(l -> HouseApi.getInstance().propertyDetailsNearbySold(id, l)), PropertyHouseBean[].class)[0].getCategory());
        // its details' recommended agents: those listing in its suburb
        assertEquals(2, bean(call(l -> PropertyApi.recommendAgent(id, l)), PropertyRecommendAgentBean.class).getAgents().size());
        // the estimate map's properties in view, and one's card with its range
        assertEquals(2, ok(legacy(l -> HouseApi.getInstance().valuationMap(0, map("rect", "174.74,174.75,-36.86,-36.85"), null, l))).getAsJsonArray().size());
        // 政府公屋 (stateHouse=1, as AboutArea asks) gives the state houses alone
        assertEquals("1233", s(ok(legacy(l -> HouseApi.getInstance().valuationMap(0, map("rect", "174.74,174.75,-36.86,-36.85", "stateHouse", "1"), null, l))).getAsJsonArray().get(0), "id"));
        assertEquals("960000", s(ok(legacy(l -> HouseApi.houseInfoSimpleDetails(0, "1233", "1", null, l))).getAsJsonArray().get(0), "avmLow"));
    }

    /** 12 Queen St's 周边在售 are the houses for sale near it, nearest first: not itself (101) nor Hamilton's 20 Park Ln. */
    @Test
    public void propertyNearbyIsNearAndNotItself() {
        HouseListBean[] near = bean(call(l -> HouseApi.getInstance().propertyNearbyData("1231", "1", l)), HouseListBean[].class);
        assertEquals("[102, 111, 103]", Arrays.toString(Arrays.stream(near).map(HouseListBean::getId).toArray()));
    }

    /** 12 Queen St's page (PropertyDetails, as the map card PopMapHouseDetails opens it) shares: the toolbar's share button opens the
     *  share sheet titled with the address (onClick waited for another button's id, so the tap did nothing). */
    @Test
    @Config(application = MyApplication.class)
    public void propertyPageShares() {
        consented();
        Activity page = Robolectric.buildActivity(PropertyDetails.class, new Intent(RuntimeEnvironment.getApplication(), PropertyDetails.class)
                .putExtra("id", "1231")).setup().get();   // PropertyDetails.start(context, property_id, null)
        TextView address = page.findViewById(R.id.houseInfo_details_tv_address);
        await(() -> "12 Queen St, Ponsonby".contentEquals(address.getText()) ? address : null);   // the details are in
        page.findViewById(R.id.toolbar_common_img_right).performClick();
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(share), share instanceof DialogShare && share.isShowing());
        assertEquals("12 Queen St, Ponsonby的房屋信息", ((TextView) share.findViewById(R.id.dialog_share_tv)).getText().toString());
    }

    /** Claiming my property puts it in my claimed list and its page reads 审核中 (it still offered 订阅房屋估价更新); cancelling takes it out. */
    @Test
    public void claimProperty() {
        loginAlice();
        ok(legacy(l -> HouseApi.getInstance().houseTrack(0, map("trackType", "6", "img", "proof.jpg"), "1231", l)));
        PropertyDetailsBean claimed = bean(call(l -> HouseApi.getInstance().propertyDetails("1231", l)), PropertyDetailsBean.class);
        assertEquals("true 6 2", claimed.isTracked() + " " + claimed.getTrack_type() + " " + claimed.getTrack_status());
        assertEquals("1231", s(ok(call(l -> HouseApi.getInstance().houseTrackList(null, l))).getAsJsonArray().get(0), "property_id"));
        // 我的房产's row reads its property's address, estimate and areas (claimed-list answered the bare claim: '-' and '--')
        HouseTrackListBean mine = ((HouseTrackListBean[]) legacy(l -> HouseApi.getInstance().houseTrackList(0, "1", HouseTrackListBean[].class, l)).bean)[0];
        assertEquals("12 Queen St, Ponsonby 1200000 160 450", mine.getAddress() + " " + mine.getAvm().getLow() + " " + mine.getFloorArea() + " " + mine.getLandArea());
        ok(legacy(l -> HouseApi.getInstance().houseTrackCancel(0, "1231", l)));
        assertEquals(0, ok(call(l -> HouseApi.getInstance().houseTrackList(null, l))).getAsJsonArray().size());
    }

    /** The owner's 我认可当前估价 ticks on a tap and hides my price, a second tap brings it back (a CheckBox ticked itself, and the click turned it back). */
    @Test
    public void claimAgreeEstimateTicks() {
        PropertyDetailsBean p = bean(call(l -> HouseApi.getInstance().propertyDetails("1231", l)), PropertyDetailsBean.class);
        Activity edit = Robolectric.buildActivity(com.alrolix.activity.property.claim.ClaimInfoEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.alrolix.activity.property.claim.ClaimInfoEditActivity.class).putExtra("trackTypeId", "6").putExtra("propertyBean", p)).setup().get();
        android.widget.CheckedTextView agree = edit.findViewById(R.id.btn_switch);
        agree.performClick();
        assertTrue(agree.isChecked());
        assertEquals(View.GONE, edit.findViewById(R.id.layout_price).getVisibility());
        agree.performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_price).getVisibility());
    }

    /** The 成交 list's 售出时间 pop-up left at 全部 writes no market time (it wrote the text "null", which the list then sent). */
    @Test
    public void soldTimeAnyWritesNoMarketTime() {
        PopHouseListCustomFilter pop = new PopHouseListCustomFilter(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        MainSearchBean sold = new MainSearchBean();
        sold.setTypeId("-99");
        pop.setData(sold, "售出时间");
        pop.getContentView().findViewById(R.id.houseList_filter_btn_ok).performClick();
        assertEquals("", sold.getMarketTime());
    }
}
