package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrolix.baseutils.api.FreshApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.api.WalletApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.FreshOrderStatisticsBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.bean.VersionBean;

import org.junit.Test;

/** Part A: app shell, home and push (jobs 1-5). */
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

    /** Job 2: the home tab lists houses (guess-what-you-like) and news. */
    @Test
    public void homeTabListsHousesAndNews() {
        assertTrue(ok(legacy(l -> HouseApi.getInstance().homeHouseList(0, null, l))).getAsJsonArray().size() > 0);
        assertEquals("Auckland prices steady",
                s(ok(legacy(l -> HouseApi.getInstance().homeNews(0, null, l))).getAsJsonArray().get(0), "subject"));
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
