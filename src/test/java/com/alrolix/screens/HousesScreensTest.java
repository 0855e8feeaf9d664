/*
 * Opens every houses-area screen and checks the toolbar titles and back buttons. The covered
 * screens are house details and lists, maps, location and school search, property and claims,
 * suburbs, collections, subscriptions, business and office. Two MainSearchBean fixtures, `buy` and
 * `map`, are filled in by an instance initializer and shared by many start helpers. JUnit builds a
 * new test instance for each test method, so no test sees another's changes to them. The other
 * beans are parsed by one shared Gson from small JSON literals, and each Intent comes from `plain`
 * or `started` before going to the inherited `open` or `titleAndBack`.
 */
package com.alrolix.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alrolix.activity.business.*;
import com.alrolix.activity.collect.CollectFolderDetail;
import com.alrolix.activity.history.HistoryActivity;
import com.alrolix.activity.house.*;
import com.alrolix.activity.location.*;
import com.alrolix.activity.office.*;
import com.alrolix.activity.property.*;
import com.alrolix.activity.property.claim.*;
import com.alrolix.activity.rent_publish.RentPublishFour;
import com.alrolix.activity.school.*;
import com.alrolix.activity.search.*;
import com.alrolix.activity.subscribe.*;
import com.alrolix.activity.suburb_analyze.*;
import com.alrolix.baseutils.bean.*;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.alrolix.house.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** Every screen of the houses part opens from the intent its callers build (seed ids: house 101, suburb 621). */
public class HousesScreensTest extends ScreensBase {
    /**
     * One Gson instance, shared by every parse and by `toJson(buy)`.
     */
    private final Gson g = new Gson();

    /**
     * Both beans use type "1"; `map` also sets its search type to "map". The map screens get `map`
     * and all the other screens get `buy`.
     */
    private final MainSearchBean buy = new MainSearchBean(), map = new MainSearchBean();

    {
        // Instance initializers run after field initializers, so both beans already exist here.
        buy.setTypeId("1");
        map.setTypeId("1");
        map.setSearchType("map");
    }

    @Test
    public void house() {
        // Carries both the house id and its property id. The transaction, neighbourhood and
        // recommend screens all take this same bean.
        HouseDetailsBean house = g.fromJson("{\"id\":\"101\",\"property_id\":\"1231\"}", HouseDetailsBean.class);
        // Coordinates are strings in this JSON. Only the single-element list wrapping this area
        // reaches HouseExpect2.
        SearchAreaDb area = g.fromJson("{\"areaId\":\"621\",\"label\":\"Ponsonby\",\"lat\":\"-36.851\",\"lng\":\"174.741\",\"level\":\"suburb\"}", SearchAreaDb.class);
        // The filter screen reads the bean and the type id from one Bundle, copied into the Intent
        // by `putExtras`.
        Bundle filters = new Bundle();
        filters.putSerializable("bean", buy);
        filters.putString("typeId", "1");
        // An empty Serializable list of sold houses plus string coordinates. The screen opens
        // without any sold results.
        Bundle sold = new Bundle();
        sold.putSerializable("list", new ArrayList<PropertyHouseBean>());
        sold.putString("lat", "-36.851");
        sold.putString("lng", "174.741");
        // Here the coordinates go in as doubles. Elsewhere in this class the same point is passed
        // as strings.
        open(started(() -> AboutArea.Companion.start(host, -36.851, 174.741, null)));
        open(started(() -> AchilandReportContact.Companion.start(host, "101", null, null, "12 Queen St, Ponsonby")));
        open(plain(BargainIdsList.class).putExtra("houseIds", "101,102"));
        // The price is a String while the down payment and year are doubles. A Bundle value read
        // with a getter of another type comes back as that getter's default.
        open(plain(CarLoanCalculator.class).putExtra("price", "38990").putExtra("downPayment", 0.0).putExtra("year", 5.0).putExtra("payFrequency", "每周"));
        open(plain(FiltersActivity.class).putExtras(filters));
        open(started(() -> FindHouseDetails.start(host, "1")));
        open(started(() -> FindHouseSearchList.start(host, null, "1")));
        open(started(() -> HouseCalculator.start(host)));
        open(started(() -> HouseCategory.Companion.start(host)));
        open(started(() -> HouseDetails.start(host, "101")));
        open(started(() -> HouseDetailsNew.start(host, "101")));
        open(started(() -> HouseDetailsTransaction.Companion.start(host, house)));
        open(started(() -> HouseExpect1.Companion.start(host)));
        // An empty criteria map with one area; HouseExpect3 and HouseExpect4 get only an empty
        // map.
        open(started(() -> HouseExpect2.Companion.start(host, new HashMap<>(), Collections.singletonList(area))));
        open(started(() -> HouseExpect3.Companion.start(host, new HashMap<>())));
        open(started(() -> HouseExpect4.Companion.start(host, new HashMap<>())));
        open(plain(HouseFilter.class));
        open(started(() -> HouseHistory.start(host)));
        open(started(() -> HouseHistoryActivity.start(host)));
        // One labelled group holding one image, parsed into ImageLabelBean.
        open(started(() -> HouseImagesActivity.start(host, Collections.singletonList(g.fromJson("{\"label\":\"All\",\"images\":[\"https://static.example/h/101.jpg\"]}", ImageLabelBean.class)))));
        open(started(() -> HouseLinkUserList.start(host, "101")));
        // Besides the type and suburb extras, this Intent carries FLAG_ACTIVITY_CLEAR_TOP, as
        // HouseMapProject's does below.
        open(plain(HouseList.class).putExtra("type", "1").putExtra("suburbId", "621").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        open(started(() -> HouseListActivity.start(host, buy)));
        open(started(() -> HouseListNew.start(host, buy)));
        open(plain(HouseListOpenHome.class));
        open(plain(HouseListSort.class).putExtra("typeId", "1"));
        open(started(() -> HouseMap.start(host)));
        open(started(() -> HouseMapActivity.start(host, map)));
        // A marker at the same point holding one house, parsed with numeric coordinates.
        open(started(() -> HouseMapList.Companion.start(host, g.fromJson("{\"lat\":-36.851,\"lng\":174.741,\"houses\":[{\"id\":\"101\",\"lat\":-36.851,\"lng\":174.741}]}", HouseMarkerBean.class))));
        open(started(() -> HouseMapNew.Companion.start(host, map)));
        open(plain(HouseMapProject.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // The same label is passed as the selected one and as the only entry of the label list.
        open(started(() -> HouseNeighborhoodInfo.Companion.start(host, "所属学区", house, new ArrayList<>(Arrays.asList("所属学区")))));
        open(started(() -> HouseNote.Companion.start(host, "101")));
        open(started(() -> HouseNoteTag.Companion.start(host)));
        open(plain(HouseProjectList.class));
        open(started(() -> HouseRecommend.Companion.start(host, house)));
        open(started(() -> JourneyActivity.start(host)));
        open(started(() -> JourneyCalendar.start(host, Collections.singletonList(g.fromJson("{\"date\":\"2030-03-01\",\"data\":[]}", JourneyCalendarBean.class)))));
        open(started(() -> JourneyMap.start(host, Collections.singletonList(g.fromJson("{\"id\":\"1\",\"house_search\":{\"id\":\"101\",\"latitude\":\"-36.851\",\"longitude\":\"174.741\"}}", JourneyCalendarDataBean.class)))));
        open(plain(MapDetails.class).putExtra("loadData", "1").putExtra("lat", "-36.851").putExtra("lng", "174.741"));
        open(plain(MapDetailsWeb.class).putExtra("loadData", "1").putExtra("lat", "-36.851").putExtra("lng", "174.741"));
        open(started(() -> ProjectChildHouse.start(host, Collections.singletonList(g.fromJson("{\"id\":\"102\"}", HouseListBean.class)))));
        open(started(() -> ProjectChildList.start(host, Collections.singletonList(g.fromJson("{\"id\":\"1\",\"bedrooms\":\"3\"}", ProjectHouseChildBean.class)))));
        open(plain(RecentSoldList.class).putExtras(sold));
        // `buy` goes in as JSON text under "beanJson", not as the bean object other screens get.
        open(plain(SearchByLocation.class).putExtra("isCallBack", false).putExtra("beanJson", g.toJson(buy)));
    }

    /**
     * Location, search and school screens, most started with the shared `buy` bean.
     */
    @Test
    public void locationSearchSchool() {
        Bundle more = new Bundle();
        // An empty Serializable list of areas, so SelectLocationMore opens with nothing listed.
        more.putSerializable("list", new ArrayList<SearchAreaDb>());
        open(plain(ChangeRegion.class));
        open(plain(SearchActivity.class).putExtra("type", "1"));
        open(started(() -> SearchSuburb.start(host, buy, null, false)));
        open(started(() -> SelectDistrict.start(host, buy)));
        open(started(() -> SelectLocation.start(host, buy)));
        open(plain(SelectLocationMore.class).putExtras(more));
        open(started(() -> SelectRegion.start(host, "-99997")));
        // Region id and name, type "1", false, and an empty list of already chosen suburbs.
        open(started(() -> SelectSuburb.start(host, "601", "Auckland", "1", false, new ArrayList<>())));
        open(started(() -> SelectSuburbAndSchool.start(host, buy, true)));
        open(started(() -> GlobalSearch.Companion.start(host)));
        open(started(() -> SearchHouse.start(host, "1")));
        open(started(() -> SearchRent.start(host)));
        open(started(() -> SchoolFilter.start(host, buy)));
        open(started(() -> SchoolHouse.start(host, buy)));
        open(started(() -> SchoolSearch.start(host)));
        open(started(() -> SchoolSelect.start(host, "611", "Auckland City", buy)));
    }

    @Test
    public void property() {
        // Property 1231 with address and coordinates. Every claim screen below takes this bean
        // after the same first argument, "6".
        PropertyDetailsBean p = g.fromJson("{\"id\":\"1231\",\"address\":\"12 Queen St, Ponsonby\",\"lat\":\"-36.851\",\"lng\":\"174.741\"}", PropertyDetailsBean.class);
        open(started(() -> HouseInfoDetails.start(host, "1231", null)));
        open(started(() -> HouseTrackActivity.start(host, "1", "1231")));
        open(started(() -> HouseTrackList.start(host)));
        open(started(() -> HouseTrackStatusActivity.start(host, "1", "2")));
        // A label, a property id, string coordinates and a one-label list, followed by five nulls.
        open(started(() -> NeighborhoodInfo.start(host, "所属学区", "1231", "-36.851", "174.741", new ArrayList<>(Arrays.asList("所属学区")), null, null, null, null, null)));
        open(started(() -> PropertyDetails.start(host, "1231", null)));
        open(started(() -> PropertyHome.Companion.start(host)));
        open(started(() -> PropertyHomeNearby.start(host, "1")));
        open(started(() -> PropertyMap.start(host, "Map", true)));
        open(started(() -> PropertyNearbyHouse.start(host, "1231", "1")));
        open(started(() -> PropertySearch.start(host)));
        open(started(() -> ClaimAuditActivity.Companion.start(host, "6", p)));
        open(started(() -> ClaimHome.Companion.start(host)));
        open(started(() -> ClaimInfoEditActivity.Companion.start(host, "6", p)));
        open(started(() -> ClaimLinkActivity.Companion.start(host, "6", p)));
        open(started(() -> ClaimMap.Companion.start(host, null)));
        open(started(() -> ClaimSubscribeActivity.Companion.start(host, "6", p)));
        open(started(() -> ClaimSucceedActivity.Companion.start(host, "6", p, false)));
    }

    /**
     * Suburb, collection, history, subscription, business and office screens. The last three take
     * their ids as plain extras.
     */
    @Test
    public void suburbCollectSubscribeBusinessOffice() {
        open(started(() -> SuburbDetails.Companion.start(host, "621")));
        open(started(() -> SuburbHouseList.Companion.start(host, "621", true)));
        open(started(() -> SuburbMain.Companion.start(host)));
        open(started(() -> SuburbProfileSearch.Companion.start(host, buy)));
        open(started(() -> CollectFolderDetail.Companion.start(host, "1", "Default")));
        open(started(() -> HistoryActivity.start(host)));
        open(started(() -> SubscribeActivity.start(host)));
        open(started(() -> SubscribeCarDetails.start(host, "957", null)));
        open(plain(BusinessDetails.class).putExtra("companyId", "221"));
        open(plain(BusinessList.class));
        open(plain(OfficeDetails.class).putExtra("officeId", "211"));
        open(plain(OfficeAgentList.class).putExtra("officeId", "211"));
        open(plain(OfficeHouseList.class).putExtra("officeId", "211").putExtra("typeId", "1"));
    }

    /** The title that a screen's code gives shows in its toolbar, and the back control closes the screen. */
    @Test
    public void titlesAndBack() {
        // A rent bean with only its house id set, enough for the fourth rent-publish step.
        RentPublishBean rent = new RentPublishBean();
        rent.setHouseId("104");
        titleAndBack(plain(SearchByLocation.class).putExtra("isCallBack", false).putExtra("beanJson", g.toJson(buy)), "条件搜索");
        titleAndBack(started(() -> HouseCalculator.start(host)), "计算器");
        // HouseMapNew is checked with null in place of an expected title.
        titleAndBack(started(() -> HouseMapNew.Companion.start(host, map)), null);
        titleAndBack(plain(HouseListSort.class).putExtra("typeId", "1"), "排序");
        titleAndBack(started(() -> HouseTrackList.start(host)), "房产追踪");
        titleAndBack(started(() -> SchoolFilter.start(host, buy)), "学校筛选");
        titleAndBack(started(() -> RentPublishFour.start(host, rent, null)), "租金与入住");
    }

    /** The house list shows one back, and the project list (新房项目, as the home starts it) only its own. */
    @Test
    public void oneBackOnEachList() {
        // A bean flagged as a project, beside the plain `buy`, so the loop covers both toolbar
        // layouts.
        MainSearchBean project = new MainSearchBean();
        project.setTypeId("1");
        project.setProject(true);
        for (MainSearchBean bean : Arrays.asList(buy, project)) {
            Activity list = Robolectric.buildActivity(HouseListActivity.class, started(() -> HouseListActivity.start(host, bean))).setup().get();
            // `isShown` is true only when the view and all its ancestors are visible. For `buy`
            // the first back must show and the second must not, and for the project bean it is the
            // reverse.
            assertEquals(!bean.isProject(), list.findViewById(R.id.toolbar_common_btn_left).isShown());
            assertEquals(bean.isProject(), list.findViewById(R.id.toolbar_common_btn_left_two).isShown());
        }
    }
}
