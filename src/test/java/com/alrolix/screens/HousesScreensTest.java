package com.alrolix.screens;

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
import com.alrolix.activity.school.*;
import com.alrolix.activity.search.*;
import com.alrolix.activity.subscribe.*;
import com.alrolix.activity.suburb_analyze.*;
import com.alrolix.baseutils.bean.*;
import com.alrolix.baseutils.db.SearchAreaDb;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/** Every screen of the houses part opens from the intent its callers build (seed ids: house 101, suburb 621). */
public class HousesScreensTest extends ScreensBase {
    private final Gson g = new Gson();

    private final MainSearchBean buy = new MainSearchBean(), map = new MainSearchBean();

    {
        buy.setTypeId("1");
        map.setTypeId("1");
        map.setSearchType("map");
    }

    @Test
    public void house() {
        HouseDetailsBean house = g.fromJson("{\"id\":\"101\",\"property_id\":\"1231\"}", HouseDetailsBean.class);
        SearchAreaDb area = g.fromJson("{\"areaId\":\"621\",\"label\":\"Ponsonby\",\"lat\":\"-36.851\",\"lng\":\"174.741\",\"level\":\"suburb\"}", SearchAreaDb.class);
        Bundle filters = new Bundle();
        filters.putSerializable("bean", buy);
        filters.putString("typeId", "1");
        Bundle sold = new Bundle();
        sold.putSerializable("list", new ArrayList<PropertyHouseBean>());
        sold.putString("lat", "-36.851");
        sold.putString("lng", "174.741");
        open(started(() -> AboutArea.Companion.start(app, -36.851, 174.741, null)));
        open(started(() -> AchilandReportContact.Companion.start(app, "101", null, null, "12 Queen St, Ponsonby")));
        open(plain(BargainIdsList.class).putExtra("houseIds", "101,102"));
        open(plain(CarLoanCalculator.class).putExtra("price", "38990").putExtra("downPayment", 0.0).putExtra("year", 5.0).putExtra("payFrequency", "每周"));
        open(plain(FiltersActivity.class).putExtras(filters));
        open(started(() -> FindHouseDetails.start(app, "1")));
        open(started(() -> FindHouseSearchList.start(app, null, "1")));
        open(started(() -> HouseCalculator.start(app)));
        open(started(() -> HouseCategory.Companion.start(app)));
        open(started(() -> HouseDetails.start(app, "101")));
        open(started(() -> HouseDetailsNew.start(app, "101")));
        open(started(() -> HouseDetailsTransaction.Companion.start(app, house)));
        open(started(() -> HouseExpect1.Companion.start(app)));
        open(started(() -> HouseExpect2.Companion.start(app, new HashMap<>(), Collections.singletonList(area))));
        open(started(() -> HouseExpect3.Companion.start(app, new HashMap<>())));
        open(started(() -> HouseExpect4.Companion.start(app, new HashMap<>())));
        open(plain(HouseFilter.class));
        open(started(() -> HouseHistory.start(app)));
        open(started(() -> HouseHistoryActivity.start(app)));
        open(started(() -> HouseImagesActivity.start(app, Collections.singletonList(g.fromJson("{\"label\":\"All\",\"images\":[\"https://static.example/h/101.jpg\"]}", ImageLabelBean.class)))));
        open(started(() -> HouseLinkUserList.start(app, "101")));
        open(plain(HouseList.class).putExtra("type", "1").putExtra("suburbId", "621").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        open(started(() -> HouseListActivity.start(app, buy)));
        open(started(() -> HouseListNew.start(app, buy)));
        open(plain(HouseListOpenHome.class));
        open(plain(HouseListSort.class).putExtra("typeId", "1"));
        open(started(() -> HouseMap.start(app)));
        open(started(() -> HouseMapActivity.start(app, map)));
        open(started(() -> HouseMapList.Companion.start(app, g.fromJson("{\"lat\":-36.851,\"lng\":174.741,\"houses\":[{\"id\":\"101\",\"lat\":-36.851,\"lng\":174.741}]}", HouseMarkerBean.class))));
        open(started(() -> HouseMapNew.Companion.start(app, map)));
        open(plain(HouseMapProject.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        open(started(() -> HouseNeighborhoodInfo.Companion.start(app, "所属学区", house, new ArrayList<>(Arrays.asList("所属学区")))));
        open(started(() -> HouseNote.Companion.start(app, "101")));
        open(started(() -> HouseNoteTag.Companion.start(app)));
        open(plain(HouseProjectList.class));
        open(started(() -> HouseRecommend.Companion.start(app, house)));
        open(started(() -> JourneyActivity.start(app)));
        open(started(() -> JourneyCalendar.start(app, Collections.singletonList(g.fromJson("{\"date\":\"2030-03-01\",\"data\":[]}", JourneyCalendarBean.class)))));
        open(started(() -> JourneyMap.start(app, Collections.singletonList(g.fromJson("{\"id\":\"1\",\"house_search\":{\"id\":\"101\",\"latitude\":\"-36.851\",\"longitude\":\"174.741\"}}", JourneyCalendarDataBean.class)))));
        open(plain(MapDetails.class).putExtra("loadData", "1").putExtra("lat", "-36.851").putExtra("lng", "174.741"));
        open(plain(MapDetailsWeb.class).putExtra("loadData", "1").putExtra("lat", "-36.851").putExtra("lng", "174.741"));
        open(started(() -> ProjectChildHouse.start(app, Collections.singletonList(g.fromJson("{\"id\":\"102\"}", HouseListBean.class)))));
        open(started(() -> ProjectChildList.start(app, Collections.singletonList(g.fromJson("{\"id\":\"1\",\"bedrooms\":\"3\"}", ProjectHouseChildBean.class)))));
        open(plain(RecentSoldList.class).putExtras(sold));
        open(plain(SearchByLocation.class).putExtra("isCallBack", false).putExtra("beanJson", g.toJson(buy)));
    }

    @Test
    public void locationSearchSchool() {
        Bundle more = new Bundle();
        more.putSerializable("list", new ArrayList<SearchAreaDb>());
        open(plain(ChangeRegion.class));
        open(plain(SearchActivity.class).putExtra("type", "1"));
        open(started(() -> SearchSuburb.start(app, buy, null, false)));
        open(started(() -> SelectDistrict.start(app, buy)));
        open(started(() -> SelectLocation.start(app, buy)));
        open(plain(SelectLocationMore.class).putExtras(more));
        open(started(() -> SelectRegion.start(app, "-99997")));
        open(started(() -> SelectSuburb.start(app, "601", "Auckland", "1", false, new ArrayList<>())));
        open(started(() -> SelectSuburbAndSchool.start(app, buy, true)));
        open(started(() -> GlobalSearch.Companion.start(app)));
        open(started(() -> SearchHouse.start(app, "1")));
        open(started(() -> SearchRent.start(app)));
        open(started(() -> SchoolFilter.start(app, buy)));
        open(started(() -> SchoolHouse.start(app, buy)));
        open(started(() -> SchoolSearch.start(app)));
        open(started(() -> SchoolSelect.start(app, "611", "Auckland City", buy)));
    }

    @Test
    public void property() {
        PropertyDetailsBean p = g.fromJson("{\"id\":\"1231\",\"address\":\"12 Queen St, Ponsonby\",\"lat\":\"-36.851\",\"lng\":\"174.741\"}", PropertyDetailsBean.class);
        open(started(() -> HouseInfoDetails.start(app, "1231", null)));
        open(started(() -> HouseTrackActivity.start(app, "1", "1231")));
        open(started(() -> HouseTrackList.start(app)));
        open(started(() -> HouseTrackStatusActivity.start(app, "1", "2")));
        open(started(() -> NeighborhoodInfo.start(app, "所属学区", "1231", "-36.851", "174.741", new ArrayList<>(Arrays.asList("所属学区")), null, null, null, null, null)));
        open(started(() -> PropertyDetails.start(app, "1231", null)));
        open(started(() -> PropertyHome.Companion.start(app)));
        open(started(() -> PropertyHomeNearby.start(app, "1")));
        open(started(() -> PropertyMap.start(app, "Map", true)));
        open(started(() -> PropertyNearbyHouse.start(app, "1231", "1")));
        open(started(() -> PropertySearch.start(app)));
        open(started(() -> ClaimAuditActivity.Companion.start(app, "6", p)));
        open(started(() -> ClaimHome.Companion.start(app)));
        open(started(() -> ClaimInfoEditActivity.Companion.start(app, "6", p)));
        open(started(() -> ClaimLinkActivity.Companion.start(app, "6", p)));
        open(started(() -> ClaimMap.Companion.start(app, null)));
        open(started(() -> ClaimSubscribeActivity.Companion.start(app, "6", p)));
        open(started(() -> ClaimSucceedActivity.Companion.start(app, "6", p, false)));
    }

    @Test
    public void suburbCollectSubscribeBusinessOffice() {
        open(started(() -> SuburbDetails.Companion.start(app, "621")));
        open(started(() -> SuburbHouseList.Companion.start(app, "621", true)));
        open(started(() -> SuburbMain.Companion.start(app)));
        open(started(() -> SuburbProfileSearch.Companion.start(app, buy)));
        open(started(() -> CollectFolderDetail.Companion.start(app, "1", "Default")));
        open(started(() -> HistoryActivity.start(app)));
        open(started(() -> SubscribeActivity.start(app)));
        open(started(() -> SubscribeCarDetails.start(app, "957", null)));
        open(plain(BusinessDetails.class).putExtra("companyId", "221"));
        open(plain(BusinessList.class));
        open(plain(OfficeDetails.class).putExtra("officeId", "211"));
        open(plain(OfficeAgentList.class).putExtra("officeId", "211"));
        open(plain(OfficeHouseList.class).putExtra("officeId", "211").putExtra("typeId", "1"));
    }
}
