/*
 * Robolectric tests that build the intent each screen is launched with and then open the screen
 * from it. Most intents come from the screen's own start helper: started receives a lambda that
 * calls the helper on host and returns an Intent. Screens without a helper get a bare intent from
 * plain(Class), with the extras and flags set here. Most methods just open one area's screens in a
 * batch. titlesShowAndBackCloses checks toolbar titles through titleAndBack, and
 * passwordLoginHolds drives the login form, using settle to wait for each outcome.
 */
package com.alrolix.screens;

import android.content.Intent;
import android.net.Uri;

import com.alrolix.activity.MainActivity;
import com.alrolix.activity.PublishActivity;
import com.alrolix.activity.agent.AgentDetailsLite;
import com.alrolix.activity.agent.AgentMain;
import com.alrolix.activity.event.EventLiveManage;
import com.alrolix.activity.event.EventPublishType;
import com.alrolix.activity.feed.FeedUserAT;
import com.alrolix.activity.location.SelectRegion;
import com.alrolix.activity.account.*;
import com.alrolix.activity.chat.*;
import com.alrolix.activity.commander.*;
import com.alrolix.activity.coupon.*;
import com.alrolix.activity.invoice.*;
import com.alrolix.activity.me.*;
import com.alrolix.activity.setting.*;
import com.alrolix.activity.team_leader.*;
import com.alrolix.activity.utils.*;
import com.alrolix.activity.wallet.*;
import com.alrolix.baseutils.bean.ThreeLoginBean;
import com.alrolix.baseutils.bean.UserInfoBean;

import android.app.Activity;
import android.widget.EditText;

import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.house.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Every screen of the app shell, account, me, settings, utils, chat, wallet, coupons, invoices, commander and team leader opens from its callers' intent. */
public class ShellScreensTest extends ScreensBase {
    /**
     * The JSON text of one order, passed unparsed to both invoice screens; its amounts add up,
     * 12.80 subtotal plus 5.00 shipping giving the 17.80 total, and its store and address are
     * nested objects.
     */
    static final String ORDER = "{\"id\":901,\"reference\":\"R901\",\"status\":\"paid\",\"type\":\"delivery\",\"store\":{\"id\":401,\"name\":\"Harbour Fresh\"},"
            + "\"payMethod\":\"wallet\",\"placedDate\":\"2024-02-01 09:00:00\",\"quantity\":\"3\",\"subtotal\":\"12.80\",\"shipping\":\"5.00\",\"total\":\"17.80\","
            + "\"contactName\":\"Alice\",\"contactPhone\":\"0211234567\",\"address\":{\"id\":441,\"address\":\"12 Queen St, Ponsonby\"}}";

    /**
     * The screens are opened one after another in a single method, so the first one that throws
     * while being created fails the method and the screens after it are not reached.
     */
    @Test
    public void shellAndUtils() {
        open(started(() -> MainActivity.start(host)));
        // The second MainActivity.start overload is given a null last argument, so that path is
        // opened as well as the bare one.
        open(started(() -> MainActivity.start(host, "house", "101", null)));
        // The start helpers of Kotlin screens live on their companion object, so Java reaches them
        // through Companion.
        open(started(() -> PublishActivity.Companion.start(host)));
        // StartActivity is opened with the same action and category as a home-screen launcher
        // intent.
        open(plain(StartActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // DynamicLinksActivity gets a VIEW intent whose data is a web link.
        open(plain(DynamicLinksActivity.class).setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://nz.app.example/sunny-villa-101")));
        open(started(() -> SplashAdActivity.start(host)));
        open(started(() -> AboutUs.start(host)));
        open(plain(AppointmentTips.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        open(plain(EnquiryTips.class));
        open(plain(Feedback.class));
        // The URL list is copied into a java.util.ArrayList because Arrays.asList returns a
        // fixed-size list of another class.
        open(started(() -> LookBigImage.start(host, new ArrayList<>(Arrays.asList("https://static.example/avatar/1.png", "https://static.example/e/521.jpg")), 1)));
        open(started(() -> NotificationTips.Companion.start(host)));
        // The extra keys are plain strings, so they must match the names the selector reads; a
        // misspelt key is simply absent from the intent.
        open(plain(PhotoSelectorActivity.class).putExtra("isMoreSelect", true).putExtra("isEnableVideo", false).putExtra("maxNum", 9));
        open(plain(ReleasePhotoSelectorActivity.class).putExtra("isMoreSelect", true).putExtra("maxNum", 9));
        open(started(() -> ScanQRCode.start(host, 666)));
        open(started(() -> StreetView.start(host, "-36.85", "174.74")));
        open(started(() -> VideoPlayerActivity.Companion.start(host, "https://static.example/v/1.mp4", "https://static.example/e/521.jpg")));
        open(started(() -> WebActivity.start(host, "https://static.example/about.html", "About")));
    }

    /** Each screen shows the title its code gives in the toolbar (none for AgentMain and EventPublishType), and the toolbar's back closes it. */
    @Test
    public void titlesShowAndBackCloses() {
        // Each row pairs an Intent with its expected title. The WebActivity row expects exactly
        // the title string it passes to its own start call.
        Object[][] screens = {
                {started(() -> PublishActivity.Companion.start(host)), "发布"},
                {started(() -> BindingSocial.start(host, new UserInfoBean())), "社交账号绑定"},
                {started(() -> WebActivity.start(host, "https://static.example/about.html", "服务协议与隐私政策")), "服务协议与隐私政策"},
                {started(() -> EventLiveManage.Companion.start(host)), "管理直播"},
                {started(() -> ChatList.start(host)), "消息"},
                {started(() -> FeedUserAT.start(host)), "联系人"},
                {started(() -> SelectRegion.start(host, "-99999")), "切换地区"},
                {started(() -> AgentDetailsLite.Companion.start(host, "201")), "Dana Smith"},
                {started(() -> AgentMain.Companion.start(host)), ""},
                {started(() -> EventPublishType.Companion.start(host)), ""}};
        // The casts depend on the row order {intent, title}; a row written the other way round
        // fails with a ClassCastException.
        for (Object[] s : screens) titleAndBack((Intent) s[0], (String) s[1]);
    }

    /** A wrong password keeps the login screen with the server's message; the right one logs in and the login holds. */
    @Test
    public void passwordLoginHolds() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the form is filled in.
        Activity login = Robolectric.buildActivity(LoginActivity.class, started(() -> LoginActivity.start(host))).setup().get();
        login.findViewById(R.id.login_btn_protocol).performClick();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText("alice@example.com");
        ((EditText) login.findViewById(R.id.login_et_pass)).setText("wrongpass1");
        // The first attempt uses a wrong password for the same address, and the second attempt
        // below reuses that address.
        login.findViewById(R.id.login_btn_login).performClick();
        // String.valueOf turns a missing toast (null) into "null", so the check stays false until
        // the message appears instead of throwing.
        settle(() -> "wrong password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.login_et_pass)).setText("alice123");
        login.findViewById(R.id.login_btn_login).performClick();
        // The right password is judged only by the screen finishing, and isLogin is read after
        // that has happened.
        settle(login::isFinishing);
        assertTrue(UserConfig.isLogin());   // the saved searches read after the login carry its token
    }

    @Test
    public void account() {
        // The same bean, with its source, open id, nickname and email set, is given to the social
        // form of LoginActivity.start and to ThreeLoginBinding.
        ThreeLoginBean three = new ThreeLoginBean();
        three.setSource("google");
        three.setOpenId("g-0001");
        three.setNickname("Alice");
        three.setEmail("alice@example.com");
        open(started(() -> BindingMail.start(host, 1, 0)));
        open(started(() -> BindingPhone.start(host, 1, 0)));
        open(started(() -> BindingSocial.start(host, new UserInfoBean())));
        open(started(() -> ChangePass.start(host)));
        open(started(() -> DeleteAccount.Companion.start(host)));
        open(started(() -> DeleteAccountResult.Companion.start(host)));
        open(plain(ForgetPass.class));
        open(started(() -> ForgetPassMail1.start(host)));
        open(started(() -> ForgetPassMail2.start(host, "123456", "alice@example.com")));
        open(started(() -> ForgetPassPhone1.start(host)));
        open(started(() -> ForgetPassPhone2.start(host, "64", "0211234567", "123456")));
        // Both LoginActivity overloads are opened: the plain one, and the one that takes the
        // social-login bean.
        open(started(() -> LoginActivity.start(host)));
        open(started(() -> LoginActivity.start(host, three)));
        open(started(() -> RegisterActivity.start(host)));
        open(started(() -> RegisterActivity2.start(host, "64", "0211234567", "123456")));
        // Both RegisterPassActivity overloads are opened: the two-string form with an address, and
        // the three-string form with a phone number.
        open(started(() -> RegisterPassActivity.start(host, "alice@example.com", "123456")));
        open(started(() -> RegisterPassActivity.start(host, "64", "0211234567", "123456")));
        open(started(() -> SetPassActivity.start(host)));
        // SetPassActivity is opened a second time from a bare intent that carries source, code and
        // email extras.
        open(plain(SetPassActivity.class).putExtra("source", "1").putExtra("code", "123456").putExtra("email", "alice@example.com"));
        open(started(() -> ThreeLoginBinding.start(host, three)));
        open(started(() -> ThreeLoginPass.start(host, "0211234567", "alice@example.com")));
    }

    @Test
    public void meAndSettings() {
        open(started(() -> AssetList.Companion.start(host)));
        open(started(() -> MsgCenter.start(host)));
        open(plain(MyCollect.class).putExtra("type", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        open(started(() -> MyCollectNew.start(host)));
        // MyCollectNew is opened once through its default overload and once on the USED tab.
        open(started(() -> MyCollectNew.start(host, CollectFragment.TAB_TAG.USED)));
        open(plain(MyCollectNews.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        open(plain(MyEnquiry.class));
        open(started(() -> MyRelease.start(host)));
        // PeopleList is opened with both values, 1 and 2, of its int argument.
        open(started(() -> PeopleList.start(host, 1)));
        open(started(() -> PeopleList.start(host, 2)));
        open(started(() -> PeopleListSearch.start(host, 1)));
        open(started(() -> PersonalData.start(host)));
        open(started(() -> ChangeLanguage.start(host)));
        open(started(() -> PushSetting.start(host)));
        open(started(() -> SettingActivity.start(host)));
    }

    @Test
    public void chat() {
        // Only the leading id is given; the chat screens get null for the trailing arguments.
        open(started(() -> ChatActivity.start(host, "2", null, null, null, null)));
        open(started(() -> ChatDetails.Companion.start(host, "2", "Bob", "995", false, null, null, null, null, null)));
        open(started(() -> ChatHouseAppoint.start(host, "2030-03-01", "12 Queen St, Ponsonby")));
        open(started(() -> ChatHouseCalendar.start(host, "12 Queen St, Ponsonby")));
        open(started(() -> ChatList.start(host)));
        open(started(() -> ChatUserDetails.start(host, "995")));
    }

    @Test
    public void walletCouponsInvoicesCommanderTeamLeader() {
        open(started(() -> BillActivity.Companion.start(host)));
        open(started(() -> CreditCardList.Companion.start(host)));
        open(started(() -> RechargeActivity.Companion.start(host)));
        open(started(() -> CouponDetails.start(host, "991", "Free coffee")));
        open(started(() -> CouponList.start(host)));
        open(started(() -> CouponMerchant.start(host)));
        // Both invoice screens take the order as the JSON string ORDER rather than as an object.
        open(started(() -> InvoiceApply.Companion.start(host, ORDER)));
        open(started(() -> InvoiceDetails.Companion.start(host, ORDER)));
        open(started(() -> CommanderApply.Companion.start(host)));
        open(started(() -> CommanderBank.Companion.start(host)));
        open(started(() -> CommanderCode.Companion.start(host)));
        open(started(() -> CommanderCommission.Companion.start(host)));
        open(started(() -> CommanderIndex.Companion.start(host)));
        open(started(() -> CommanderWithdrawalApply.Companion.start(host)));
        open(started(() -> CommanderWithdrawalRecord.Companion.start(host)));
        // The team-leader group opens index, code, commission and withdrawal record like the
        // commander group, but it has no bank or withdrawal-apply screen here.
        open(started(() -> TeamLeaderApply.Companion.start(host)));
        open(started(() -> TeamLeaderCode.Companion.start(host)));
        open(started(() -> TeamLeaderCommission.Companion.start(host)));
        open(started(() -> TeamLeaderIndex.Companion.start(host)));
        open(started(() -> TeamLeaderWithdrawalRecord.Companion.start(host)));
    }
}
