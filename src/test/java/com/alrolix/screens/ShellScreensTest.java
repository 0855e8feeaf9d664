package com.alrolix.screens;

import android.content.Intent;
import android.net.Uri;

import com.alrolix.activity.MainActivity;
import com.alrolix.activity.PublishActivity;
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

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** Every screen of the app shell, account, me, settings, utils, chat, wallet, coupons, invoices, commander and team leader opens from its callers' intent. */
public class ShellScreensTest extends ScreensBase {
    static final String ORDER = "{\"id\":901,\"reference\":\"R901\",\"status\":\"paid\",\"type\":\"delivery\",\"store\":{\"id\":401,\"name\":\"Harbour Fresh\"},"
            + "\"payMethod\":\"wallet\",\"placedDate\":\"2024-02-01 09:00:00\",\"quantity\":\"3\",\"subtotal\":\"12.80\",\"shipping\":\"5.00\",\"total\":\"17.80\","
            + "\"contactName\":\"Alice\",\"contactPhone\":\"0211234567\",\"address\":\"12 Queen St, Ponsonby\"}";

    @Test
    public void shellAndUtils() {
        open(started(() -> MainActivity.start(app)));
        open(started(() -> MainActivity.start(app, "house", "101", null)));
        open(started(() -> PublishActivity.Companion.start(app)));
        open(plain(StartActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        open(plain(DynamicLinksActivity.class).setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://nz.app.example/sunny-villa-101")));
        open(started(() -> SplashAdActivity.start(app)));
        open(started(() -> AboutUs.start(app)));
        open(plain(AppointmentTips.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        open(plain(EnquiryTips.class));
        open(plain(Feedback.class));
        open(started(() -> LookBigImage.start(app, new ArrayList<>(Arrays.asList("https://static.example/avatar/1.png", "https://static.example/e/521.jpg")), 1)));
        open(started(() -> NotificationTips.Companion.start(app)));
        open(plain(PhotoSelectorActivity.class).putExtra("isMoreSelect", true).putExtra("isEnableVideo", false).putExtra("maxNum", 9));
        open(plain(ReleasePhotoSelectorActivity.class).putExtra("isMoreSelect", true).putExtra("maxNum", 9));
        open(started(() -> ScanQRCode.start(app, 666)));
        open(started(() -> StreetView.start(app, "-36.85", "174.74")));
        open(started(() -> VideoPlayerActivity.Companion.start(app, "https://static.example/v/1.mp4", "https://static.example/e/521.jpg")));
        open(started(() -> WebActivity.start(app, "https://static.example/about.html", "About")));
    }

    @Test
    public void account() {
        ThreeLoginBean three = new ThreeLoginBean();
        three.setSource("google");
        three.setOpenId("g-0001");
        three.setNickname("Alice");
        three.setEmail("alice@example.com");
        open(started(() -> BindingMail.start(app, 1, 0)));
        open(started(() -> BindingPhone.start(app, 1, 0)));
        open(started(() -> BindingSocial.start(app, new UserInfoBean())));
        open(started(() -> ChangePass.start(app)));
        open(started(() -> DeleteAccount.Companion.start(app)));
        open(started(() -> DeleteAccountResult.Companion.start(app)));
        open(plain(ForgetPass.class));
        open(started(() -> ForgetPassMail1.start(app)));
        open(started(() -> ForgetPassMail2.start(app, "123456", "alice@example.com")));
        open(started(() -> ForgetPassPhone1.start(app)));
        open(started(() -> ForgetPassPhone2.start(app, "64", "0211234567", "123456")));
        open(started(() -> LoginActivity.start(app)));
        open(started(() -> LoginActivity.start(app, three)));
        open(started(() -> RegisterActivity.start(app)));
        open(started(() -> RegisterActivity2.start(app, "64", "0211234567", "123456")));
        open(started(() -> RegisterPassActivity.start(app, "alice@example.com", "123456")));
        open(started(() -> RegisterPassActivity.start(app, "64", "0211234567", "123456")));
        open(started(() -> SetPassActivity.start(app)));
        open(plain(SetPassActivity.class).putExtra("source", "1").putExtra("code", "123456").putExtra("email", "alice@example.com"));
        open(started(() -> ThreeLoginBinding.start(app, three)));
        open(started(() -> ThreeLoginPass.start(app, "0211234567", "alice@example.com")));
    }

    @Test
    public void meAndSettings() {
        open(started(() -> AssetList.Companion.start(app)));
        open(started(() -> MsgCenter.start(app)));
        open(plain(MyCollect.class).putExtra("type", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        open(started(() -> MyCollectNew.start(app)));
        open(started(() -> MyCollectNew.start(app, CollectFragment.TAB_TAG.USED)));
        open(plain(MyCollectNews.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        open(plain(MyEnquiry.class));
        open(started(() -> MyRelease.start(app)));
        open(started(() -> PeopleList.start(app, 1)));
        open(started(() -> PeopleList.start(app, 2)));
        open(started(() -> PeopleListSearch.start(app, 1)));
        open(started(() -> PersonalData.start(app)));
        open(started(() -> ChangeLanguage.start(app)));
        open(started(() -> PushSetting.start(app)));
        open(started(() -> SettingActivity.start(app)));
    }

    @Test
    public void chat() {
        open(started(() -> ChatActivity.start(app, "2", null, null, null, null)));
        open(started(() -> ChatDetails.Companion.start(app, "2", "Bob", "995", false, null, null, null, null, null)));
        open(started(() -> ChatHouseAppoint.start(app, "2030-03-01", "12 Queen St, Ponsonby")));
        open(started(() -> ChatHouseCalendar.start(app, "12 Queen St, Ponsonby")));
        open(started(() -> ChatList.start(app)));
        open(started(() -> ChatUserDetails.start(app, "995")));
    }

    @Test
    public void walletCouponsInvoicesCommanderTeamLeader() {
        open(started(() -> BillActivity.Companion.start(app)));
        open(started(() -> CreditCardList.Companion.start(app)));
        open(started(() -> RechargeActivity.Companion.start(app)));
        open(started(() -> CouponDetails.start(app, "991", "Free coffee")));
        open(started(() -> CouponList.start(app)));
        open(started(() -> CouponMerchant.start(app)));
        open(started(() -> InvoiceApply.Companion.start(app, ORDER)));
        open(started(() -> InvoiceDetails.Companion.start(app, ORDER)));
        open(started(() -> CommanderApply.Companion.start(app)));
        open(started(() -> CommanderBank.Companion.start(app)));
        open(started(() -> CommanderCode.Companion.start(app)));
        open(started(() -> CommanderCommission.Companion.start(app)));
        open(started(() -> CommanderIndex.Companion.start(app)));
        open(started(() -> CommanderWithdrawalApply.Companion.start(app)));
        open(started(() -> CommanderWithdrawalRecord.Companion.start(app)));
        open(started(() -> TeamLeaderApply.Companion.start(app)));
        open(started(() -> TeamLeaderCode.Companion.start(app)));
        open(started(() -> TeamLeaderCommission.Companion.start(app)));
        open(started(() -> TeamLeaderIndex.Companion.start(app)));
        open(started(() -> TeamLeaderWithdrawalRecord.Companion.start(app)));
    }
}
