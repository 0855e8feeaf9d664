package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrolix.MyApplication;
import com.alrolix.StartApp;
import com.alrolix.activity.GlobalAreaBean;
import com.alrolix.activity.MainActivity;
import com.alrolix.activity.SelectGlobalAreaVM;
import com.alrolix.activity.push.PushMixtureDialog;
import com.alrolix.activity.push.PushTextDialog;
import com.alrolix.activity.utils.DynamicLinksActivity;
import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.baseutils.api.FreshApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.api.WalletApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.ADsBean;
import com.alrolix.baseutils.bean.FreshOrderStatisticsBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.bean.VersionBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.TipsUtils;
import com.alrolix.chat_new.SocketPushDbHelper;
import com.alrolix.house.R;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailViewModel;
import com.alrolix.http.exception.ApiException;
import com.alrolix.photo.ViewPagerScalePhoto;
import com.alrolix.receiver.MessageService;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Headers;

/** App shell, home and push, and the utilities. */
public class ShellJobsTest extends JobsBase {

    /** The start asks for a device uuid, the splash ad (ads/1) and the app update. */
    @Test
    public void startGetsUuidSplashAdAndUpdate() {
        assertFalse(s(ok(call(l -> UserApi.getInstance().getUuid(l))), "uuid").isEmpty());
        ADBean[] ads = (ADBean[]) legacy(l -> HouseApi.getInstance().adDetails(0, "1", ADBean[].class, l)).bean;
        assertEquals(1, ads.length);
        assertTrue(ads[0].getImg().endsWith("701.jpg"));
        VersionBean v = (VersionBean) legacy(l -> UserApi.getInstance().appUpdate(0, VersionBean.class, l)).bean;
        assertEquals("4.4.0", v.getVersion_no());
    }

    /** The home tab lists houses (guess-what-you-like) and news; its header the areas served and the area's ads. */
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
        // the home's ad groups, typed as its Kotlin listeners are compiled (List<? extends ADsBean<ADBean>>): each ad is read as an ADBean
        AtomicReference<List<? extends ADsBean<ADBean>>> groups = new AtomicReference<>();
        HouseApi.getInstance().adList("1005,1006", new HttpNewListener<List<? extends ADsBean<ADBean>>>() {
            @Override
            public void HttpSucceed(String json, Headers headers, List<? extends ADsBean<ADBean>> bean) {
                groups.set(bean);
            }

            @Override
            public void HttpFail(ApiException e) {
            }
        });
        await(() -> groups.get() == null ? null : new Reply());
        ADBean first = groups.get().get(0).getAds().get(0);
        assertFalse(first.getTitle().isEmpty());
    }

    /** A link to a car reaches the app's router, which opens the car's page. */
    @Test
    @Config(application = MyApplication.class)
    public void linkOpensItsScreen() {
        // The platform creates the manifest's providers before the application; Robolectric's runner creates none
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(DynamicLinksActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://nz.app.example/motors/2019-toyota-rav4-301"))).setup();
        Intent routed = await(() -> shadowOf(app).getNextStartedActivity());   // once the link library's lookup answers
        assertEquals("motor", routed.getStringExtra("linkType"));
        StartApp.bindPlayers(app);   // resumed screens host the floating player, which binds these
        Robolectric.buildActivity(MainActivity.class, routed).setup();
        // the last start is the home tab header's location request (MainHomeHeader), made after the route
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        Intent car = shadowOf(app).getNextStartedActivity();
        assertEquals(BuyCarCarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("301", car.getStringExtra("arg"));
    }

    /** Once logged in, the app's socket (MessageService) gets the server's promotions and the home shows them: the card
     *  with its words above the text banner; closed, neither is left to show again. */
    @Test
    @Config(application = MyApplication.class)
    public void promotionsShowOnTheHome() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);
        if (TipsUtils.isPrivacyTips()) {   // the user agrees to the privacy terms: the app starts its services, its push listener first
            TipsUtils.updatePrivacyTips();
            app.initThirdService();
        }
        await(() -> shadowOf(app).getNextStartedService());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        loginAlice();
        Robolectric.setupService(MessageService.class);   // the socket opens with alice's ws_token
        PushMixtureDialog promo = await(() -> (PushMixtureDialog) home.getSupportFragmentManager().findFragmentByTag("push_mixture"));
        assertEquals("Free delivery this week", ((TextView) promo.requireView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Shop now", ((TextView) promo.requireView().findViewById(R.id.btn_primary)).getText().toString());
        PushTextDialog banner = (PushTextDialog) home.getSupportFragmentManager().findFragmentByTag("push_text");
        assertEquals("New rentals in Auckland this week: take a look.", ((TextView) banner.requireView().findViewById(R.id.tv)).getText().toString());
        promo.requireView().findViewById(R.id.btn_dismiss).performClick();
        banner.requireView().findViewById(R.id.dialog_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("push_mixture"));
        assertTrue(SocketPushDbHelper.INSTANCE.get().isEmpty());   // shown: the home's replay (messagePushShow) has none left
    }

    /** The "More" page shows the profile, the order badges and the wallet of the logged-in user. */
    @Test
    public void morePageShowsProfileOrdersAndWallet() {
        loginAlice();
        UserInfoBean me = bean(call(l -> UserApi.getInstance().getUserInfo(l)), UserInfoBean.class);
        assertEquals("Alice", me.getNickname());
        assertEquals("1", me.getAll_fav_no());
        FreshOrderStatisticsBean counts = bean(call(l -> FreshApi.INSTANCE.orderStatistics(l)), FreshOrderStatisticsBean.class);
        assertEquals(1, counts.getDone());
        assertEquals("100.00", s(ok(call(l -> WalletApi.INSTANCE.balance(l))), "balance"));
    }

    /** The running 我的 page (activity/MainMore) shows neither entry that only the unused fragment/MainMore handles. */
    @Test
    public void morePageShowsNoDeadEntries() {
        View page = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.fragment_main_more, null);
        assertEquals(View.GONE, page.findViewById(R.id.mainMore_btn_business).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.mainMore_btn_commander).getVisibility());
    }

    /** A car's photos open full screen at the one tapped. */
    @Test
    @Config(application = MyApplication.class)   // the viewer's pages load through Glide.with(MyApplication.getInstance())
    public void photosOpenFullScreen() {
        ArrayList<String> photos = new ArrayList<>(value(new BuyCarCarDetailViewModel().getMotorDetail("301")).getImages());
        // once the consent is given (ConfigManager, a static, keeps an earlier test's), resumed screens host the floating player too
        Application app = RuntimeEnvironment.getApplication();
        StartApp.bindPlayers(app);
        Activity car = Robolectric.buildActivity(Activity.class).setup().get();
        LookBigImage.start(car, photos, 1);
        LookBigImage viewer = Robolectric.buildActivity(LookBigImage.class, shadowOf(car).getNextStartedActivity()).setup().get();
        assertTrue(((ViewPagerScalePhoto) viewer.findViewById(R.id.lookBigImage_photoView)).getCurrentImage().startsWith(photos.get(1)));
    }
}
