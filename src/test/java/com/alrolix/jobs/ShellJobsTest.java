package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alrolix.MyApplication;
import com.alrolix.activity.GlobalAreaBean;
import com.alrolix.activity.MainActivity;
import com.alrolix.activity.SelectGlobalAreaVM;
import com.alrolix.activity.utils.DynamicLinksActivity;
import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.baseutils.api.FreshApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.api.WalletApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.FreshOrderStatisticsBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.bean.VersionBean;
import com.alrolix.house.R;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailViewModel;
import com.alrolix.photo.ViewPagerScalePhoto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Part A: app shell, home and push (jobs 1-5), and the utilities (job 82). */
public class ShellJobsTest extends JobsBase {

    /** Job 1: the start asks for a device uuid, the splash ad (ads/1) and the app update. */
    @Test
    public void startGetsUuidSplashAdAndUpdate() {
        assertFalse(s(ok(call(l -> UserApi.getInstance().getUuid(l))), "uuid").isEmpty());
        ADBean[] ads = (ADBean[]) legacy(l -> HouseApi.getInstance().adDetails(0, "1", ADBean[].class, l)).bean;
        assertEquals(1, ads.length);
        assertTrue(ads[0].getImg().endsWith("701.jpg"));
        VersionBean v = (VersionBean) legacy(l -> UserApi.getInstance().appUpdate(0, VersionBean.class, l)).bean;
        assertEquals("4.4.0", v.getVersion_no());
    }

    /** Job 2: the home tab lists houses (guess-what-you-like) and news; its header the areas served and the area's ads. */
    @Test
    public void homeTabListsHousesAndNews() {
        assertTrue(ok(legacy(l -> HouseApi.getInstance().homeHouseList(0, null, l))).getAsJsonArray().size() > 0);
        assertEquals("Auckland prices steady",
                s(ok(legacy(l -> HouseApi.getInstance().homeNews(0, null, l))).getAsJsonArray().get(0), "subject"));
        SelectGlobalAreaVM header = new SelectGlobalAreaVM();
        header.getGlobalAreas();
        List<GlobalAreaBean> areas = value(header.getGlobalAreasResponse());
        assertEquals("Auckland", areas.get(0).getAreaName());
        assertFalse(areas.get(1).getFeatures().contains("生鲜"));
        header.getAds("1005,1006");
        assertEquals(2, value(header.getAdsResponse()).size());
    }

    /** Job 4: the in-app promotions come from in-app-messages. */
    @Test
    public void inAppPromotionsAreListed() {
        assertEquals("text", s(ok(call(l -> UserApi.getInstance().campaignList("t", l))).getAsJsonArray().get(0), "type"));
    }

    /** Job 5: the "More" page shows the profile, the order badges and the wallet of the logged-in user. */
    @Test
    public void morePageShowsProfileOrdersAndWallet() {
        loginAlice();
        UserInfoBean me = bean(call(l -> UserApi.getInstance().getUserInfo(l)), UserInfoBean.class);
        assertEquals("Alice", me.getNickname());
        FreshOrderStatisticsBean counts = bean(call(l -> FreshApi.INSTANCE.orderStatistics(l)), FreshOrderStatisticsBean.class);
        assertEquals(1, counts.getDone());
        assertEquals("100.00", s(ok(call(l -> WalletApi.INSTANCE.balance(l))), "balance"));
    }
}
