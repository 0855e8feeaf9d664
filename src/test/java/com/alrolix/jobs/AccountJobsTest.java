package com.alrolix.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alrolix.MyApplication;
import com.alrolix.StartApp;
import com.alrolix.activity.MainActivity;

import com.alrolix.activity.me.CollectFragment;
import com.alrolix.activity.me.MyCollectNew;
import com.alrolix.activity.me.PersonalData;
import com.alrolix.activity.setting.ChangeLanguage;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.FolderApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.RoomieApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.MsgCenterBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.bean.SavedSearchBean;
import com.alrolix.baseutils.bean.ThreeLoginBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.bean.UserSettingBean;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.house.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Account and settings, and the 403 that logs out. */
public class AccountJobsTest extends JobsBase {

    /** 我的's 我的收藏 counts the houses in my folders, which 收藏 (CollectFolderList) lists; 个人信息已完善 follows the profile's filled fields. */
    @Test
    public void morePageCountsFollowTheirPages() {
        login("bob@example.com", "bob12345");
        UserInfoBean bob = (UserInfoBean) legacy(l -> UserApi.getInstance().getUserInfo(0, UserInfoBean.class, l)).bean;
        assertEquals("0", bob.getAll_fav_no());   // his favourite of the seed is in no folder
        assertEquals("56", bob.getCompletion());   // 5 of the 9 fields: no 社交, 行业, 兴趣, 个人标签
        String folder = s(ok(call(l -> FolderApi.INSTANCE.folderCreate("Weekend", l))), "id");
        ok(call(l -> FolderApi.INSTANCE.folderHouseRefresh("103", folder, l)));
        ok(legacy(l -> RoomieApi.setInfo(0, HousesJobsTest.map("interestIds", "2"), true, l)));
        bob = (UserInfoBean) legacy(l -> UserApi.getInstance().getUserInfo(0, UserInfoBean.class, l)).bean;
        assertEquals("1", bob.getAll_fav_no());
        assertEquals("67", bob.getCompletion());
    }

    /** 收藏's header counts the houses saved into my folders in the past 7 days (it said 0 after any save: the folders
     *  answer had no X-Total-Display). */
    @Test
    public void folderHeaderCountsTheWeeksSaves() {
        login("bob@example.com", "bob12345");
        String folder = s(ok(call(l -> FolderApi.INSTANCE.folderCreate("Weekend", l))), "id");
        ok(call(l -> FolderApi.INSTANCE.folderHouseRefresh("101", folder, l)));
        ok(call(l -> FolderApi.INSTANCE.folderHouseRefresh("103", folder, l)));
        MyCollectNew page = Robolectric.buildActivity(MyCollectNew.class, new Intent(RuntimeEnvironment.getApplication(), MyCollectNew.class)
                .putExtra("tabTag", CollectFragment.TAB_TAG.HOUSE)).setup().get();
        TextView header = await(() -> page.findViewById(R.id.update_house));
        assertEquals("您有1个收藏夹。\n在过去7天中添加了2个新的房源。", await(() -> header.getText().length() > 0 ? header.getText().toString() : null));
    }

    /** Log in with an SMS code (a wrong code fails), then the cloud saved searches are read. */
    @Test
    public void smsCodeLoginThenSavedSearches() {
        ok(legacy(l -> UserApi.getInstance().sendCodeLogin(0, "64", "0211234567", l)));
        fails(legacy(l -> UserApi.getInstance().codeLogin(0, "64", "0211234567", "000000", l)));
        Reply r = legacy(l -> UserApi.getInstance().codeLogin(0, "64", "0211234567", "123456", l));
        ServiceDataUtils.saveUserData(r.json);
        assertTrue(UrlsConfig.GET_Authorization().startsWith("Bearer "));
        SavedSearchBean[] saved = (SavedSearchBean[]) legacy(l -> HouseApi.getInstance().findHouseList(0, 0, SavedSearchBean[].class, l)).bean;
        assertEquals("Ponsonby 3 bed", saved[0].getName());
    }

    /** A third-party login not yet bound is refused; bound with a mobile code it logs in, and again without. */
    @Test
    public void thirdPartyLoginBindsThenLogsIn() {
        ThreeLoginBean b = new ThreeLoginBean();
        b.setSource("3");
        b.setOpenId("g-42");
        b.setNickname("Gina");
        fails(legacy(l -> UserApi.loginThree(0, b, l)));
        b.setCountryCode("64");
        b.setPhone("0219999999");
        b.setCode("123456");
        assertEquals("Gina", s(ok(legacy(l -> UserApi.loginThree(0, b, l))), "nickname"));
        ThreeLoginBean again = new ThreeLoginBean();
        again.setSource("3");
        again.setOpenId("g-42");
        assertFalse(s(ok(legacy(l -> UserApi.loginThree(0, again, l))), "token").isEmpty());
    }

    /** Register a phone (the code is sent, not handed back; the typed one passes), then log in with it; a registered phone is refused. */
    @Test
    public void registerThenLogIn() {
        assertFalse(ok(legacy(l -> UserApi.getInstance().sendCodeRegister(0, "64", "0215550000", l))).getAsJsonObject().has("code"));
        ok(legacy(l -> UserApi.getInstance().register(0, "64", "0215550000", "Dan", "dan12345", "123456", l)));
        login("0215550000", "dan12345");
        assertEquals("Dan", bean(call(l -> UserApi.getInstance().getUserInfo(l)), UserInfoBean.class).getNickname());
        fails(legacy(l -> UserApi.getInstance().register(0, "64", "0211234567", "Eve", "eve12345", "123456", l)));
    }

    /** Change the password (the old one must match); reset a forgotten one by the SMS code the server sends (to the phone, not in its reply). */
    @Test
    public void changeAndResetPassword() {
        loginAlice();
        fails(legacy(l -> UserApi.getInstance().changePass(0, "wrong", "new12345", l)));
        ok(legacy(l -> UserApi.getInstance().changePass(0, "alice123", "new12345", l)));
        login("0211234567", "new12345");
        ConfigManager.getInstance().remove("apiToken");
        assertFalse(ok(legacy(l -> UserApi.getInstance().sendCode(0, "64", "0211234567", "0", l))).getAsJsonObject().has("code"));
        ok(legacy(l -> UserApi.getInstance().forgetPassToPhone(0, "123456", "64", "0211234567", "reset999", l)));
        login("0211234567", "reset999");
    }

    /** 忘记密码 by e-mail or SMS: the send reply carried the code and the screens compared the typed one with it (anyone could reset
     *  any account); now they have the server check the typed one, and the right one goes on. */
    @Test
    public void resetScreensHaveTheServerCheckTheCode() {
        assertFalse(ok(legacy(l -> UserApi.getInstance().sendEmailCode(0, "alice@example.com", "0", l))).getAsJsonObject().has("code"));
        android.app.Activity mail = Robolectric.buildActivity(com.alrolix.activity.account.ForgetPassMail1.class).setup().get();
        ((TextView) mail.findViewById(R.id.forgetPass_et_mail)).setText("alice@example.com");
        assertEquals("alice@example.com", nextWithCode(mail, R.id.forgetPass_et_code, R.id.forgetPass_btn_next).getStringExtra("mail"));
        android.app.Activity sms = Robolectric.buildActivity(com.alrolix.activity.account.ForgetPassPhone1.class).setup().get();
        ((TextView) sms.findViewById(R.id.forgetPass_tv_country)).setText("+64");
        ((TextView) sms.findViewById(R.id.forgetPass_et_phone)).setText("0211234567");
        assertEquals("0211234567", nextWithCode(sms, R.id.forgetPass_et_code, R.id.forgetPass_btn_next).getStringExtra("phone"));
    }

    /** A new third-party user binds an e-mail or a phone: the screen has the server check the typed code (it compared it with the
     *  one the send reply carried) and goes on to log in with it. */
    @Test
    public void thirdPartyBindingHasTheServerCheckTheCode() {
        ThreeLoginBean b = new ThreeLoginBean();
        b.setSource("3");
        b.setOpenId("g-42");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), com.alrolix.activity.account.ThreeLoginBinding.class).putExtra("bean", b);
        android.app.Activity email = Robolectric.buildActivity(com.alrolix.activity.account.ThreeLoginBinding.class, start).setup().get();
        email.findViewById(R.id.btn_email).performClick();
        ((TextView) email.findViewById(R.id.et_email)).setText("gina@example.com");
        assertEquals("gina@example.com", ((ThreeLoginBean) nextWithCode(email, R.id.login_et_code, R.id.login_btn_next).getSerializableExtra("bean")).getEmail());
        android.app.Activity phone = Robolectric.buildActivity(com.alrolix.activity.account.ThreeLoginBinding.class, start).setup().get();
        phone.findViewById(R.id.btn_phone).performClick();
        ((TextView) phone.findViewById(R.id.login_tv_country)).setText("+64");
        ((TextView) phone.findViewById(R.id.login_et_phone)).setText("0219999999");
        assertEquals("0219999999", ((ThreeLoginBean) nextWithCode(phone, R.id.login_et_code, R.id.login_btn_next).getSerializableExtra("bean")).getPhone());
    }

    /** Types the sent code (123456) on a screen that asks for one, taps its next button, and gives the screen it opens. */
    private static Intent nextWithCode(android.app.Activity screen, int code, int next) {
        ((TextView) screen.findViewById(code)).setText("123456");
        screen.findViewById(next).performClick();
        return await(() -> org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }

    /** A bind opens 个人资料 again (CLEAR_TOP): the old screen's end does not cancel the new one's user/info, which fills it. Bob's e-mail reads bound. */
    @Test
    @org.robolectric.annotation.Config(application = com.alrolix.MyApplication.class)
    public void reopenedProfileLoads() {
        login("bob@example.com", "bob12345");
        com.alrolix.http.EasyHttp.getInstance().addInterceptor(chain -> {   // a phone's network: answers come after the screens' steps
            java.util.concurrent.locks.LockSupport.parkNanos(500_000_000L);
            return chain.proceed(chain.request());
        });
        org.robolectric.android.controller.ActivityController<PersonalData> old = Robolectric.buildActivity(PersonalData.class).setup();
        PersonalData fresh = Robolectric.buildActivity(PersonalData.class).setup().get();
        old.pause().stop().destroy();
        TextView email = fresh.findViewById(R.id.personalData_tv_email);
        assertEquals("bob@example.com", await(() -> email.getText().length() > 0 ? email.getText().toString() : null));
    }

    /** Delete my account: the reasons, then the request. */
    @Test
    public void deleteAccountRequest() {
        loginAlice();
        assertEquals(2, ok(call(l -> UserApi.getInstance().deleteReasons(l))).getAsJsonArray().size());
        assertEquals("Other", s(ok(call(l -> UserApi.getInstance().deleteAccount("Other", "bye", l))), "reason"));
    }

    /** Edit my profile: the saved nickname and gender (sent as 1, read as Male) are read back. */
    @Test
    public void editProfile() {
        loginAlice();
        ok(legacy(l -> UserApi.getInstance().saveUserInfo(0, null, "Alicia", "1", UserInfoBean.class, l)));
        UserInfoBean saved = (UserInfoBean) legacy(l -> UserApi.getInstance().getUserInfo(0, UserInfoBean.class, l)).bean;
        assertEquals("Alicia", saved.getNickname());
        assertEquals("Male", saved.getGender());
    }

    /** A new avatar goes up (Base64 under image, as PersonalData sends it) and comes back: user/info names it and the server serves it as sent. */
    @Test
    public void newAvatarComesBack() throws java.io.IOException {
        loginAlice();
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
        ok(legacy(l -> UserApi.getInstance().uploadingIcon(2, android.util.Base64.encodeToString(png, android.util.Base64.DEFAULT), l)));
        String avatar = ((UserInfoBean) legacy(l -> UserApi.getInstance().getUserInfo(0, UserInfoBean.class, l)).bean).getAvatar();
        try (okhttp3.Response got = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(avatar).build()).execute()) {
            assertEquals("image/png", got.header("Content-Type"));
            assertArrayEquals(png, got.body().bytes());
        }
    }

    /** 行业, 兴趣 and 个人标签 edit user/info's roomie profile (flatmate_info), which a new user has too; the chosen ones are read back. */
    @Test
    public void editIndustriesAndInterests() {
        ok(legacy(l -> UserApi.getInstance().register(0, "64", "0215550000", "Dan", "dan12345", "123456", l)));
        login("0215550000", "dan12345");
        assertNotNull(ServiceDataUtils.getRoomieBean((UserInfoBean) legacy(l -> UserApi.getInstance().getUserInfo(0, UserInfoBean.class, l)).bean));
        loginAlice();
        ok(legacy(l -> RoomieApi.setInfo(0, HousesJobsTest.map("industryIds", "1,3", "interestIds", "2"), true, l)));
        RoomieInfoBean roomie = ServiceDataUtils.getRoomieBean((UserInfoBean) legacy(l -> UserApi.getInstance().getUserInfo(0, UserInfoBean.class, l)).bean);
        assertEquals("教育", roomie.getIndustry().get(1).getName());
        assertEquals("音乐", roomie.getInterests().get(0).getName());
    }

    /** A push setting switched off reads back off; hiding my phone hides it from others. */
    @Test
    public void pushSettingAndPhoneVisibility() {
        loginAlice();
        ok(call(l -> UserApi.getInstance().updateUserSetting("pushNews", "0", l)));
        UserSettingBean set = bean(call(l -> UserApi.getInstance().getUserSetting(l)), UserSettingBean.class);
        assertFalse(set.getSettingGrid().stream().filter(g -> g.getParam().equals("pushNews")).findFirst().get().getValue());
        ok(legacy(l -> UserApi.getInstance().setShowPhone(0, "0", UserInfoBean.class, l)));
        assertNull(((UserInfoBean) legacy(l -> UserApi.getInstance().getClientUserData(0, "1", UserInfoBean.class, l)).bean).getMobile_number());
    }

    /** English chosen and saved on the language screen gives the next screen English words; 中文 gives Chinese again. */
    @Test
    public void languageChoiceChangesTheWords() {
        assertEquals("Language", chooseLanguage(2));
        assertEquals("语言", chooseLanguage(1));
    }

    /** In English the 我的 page's tools (UtilsIndex) read English. */
    @Test
    @Config(application = MyApplication.class)
    public void moreToolsSpeakEnglish() {
        chooseLanguage(2);
        StartApp.bindPlayers(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_btn_more).performClick();
        RecyclerView tools = await(() -> main.findViewById(R.id.recyclerView_utils));
        String first = ((TextView) await(() -> tools.getChildAt(0)).findViewById(R.id.item_tv)).getText().toString();
        chooseLanguage(1);   // Chinese again for the tests after (ConfigManager keeps the choice)
        assertEquals("Mortgage calculator", first);
    }

    /** Picks a row of the language screen and saves it; the title of the language screen opened after. */
    private static String chooseLanguage(int row) {
        ChangeLanguage screen = Robolectric.buildActivity(ChangeLanguage.class).setup().get();
        ((ListView) screen.findViewById(R.id.changeLanguage_listView)).performItemClick(null, row, row);
        screen.findViewById(R.id.toolbar_common_tv_right).performClick();
        ChangeLanguage next = Robolectric.buildActivity(ChangeLanguage.class).setup().get();
        return ((TextView) next.findViewById(R.id.toolbar_common_title)).getText().toString();
    }

    /** The message centre lists the unread (MsgCenter keeps the read ones itself): one opened, one deleted, then all read; about us; feedback. */
    @Test
    public void messageCentreAboutAndFeedback() {
        loginAlice();
        MsgCenterBean[] msgs = (MsgCenterBean[]) legacy(l -> UserApi.getInstance().msgList(0, MsgCenterBean[].class, l)).bean;
        assertEquals(4, msgs.length);
        assertFalse(msgs[0].is_read());
        assertFalse(com.alrolix.baseutils.utils.DateUtils.formatTime(msgs[2].getTime(), com.alrolix.baseutils.utils.DateUtils.CDayMinute).isEmpty());   // the row's time (epoch)
        ok(legacy(l -> UserApi.getInstance().msgDetails(0, msgs[0].getId(), l)));
        ok(legacy(l -> UserApi.getInstance().msgDel(0, msgs[1].getId(), l)));
        MsgCenterBean[] left = (MsgCenterBean[]) legacy(l -> UserApi.getInstance().msgList(0, MsgCenterBean[].class, l)).bean;
        assertEquals(2, left.length);
        assertEquals(msgs[2].getId(), left[0].getId());
        ok(legacy(l -> UserApi.getInstance().msgAllRead(0, l)));
        assertEquals(0, ((MsgCenterBean[]) legacy(l -> UserApi.getInstance().msgList(0, MsgCenterBean[].class, l)).bean).length);
        assertFalse(s(ok(legacy(l -> UserApi.getInstance().aboutUs(0, l))), "content").isEmpty());
        assertEquals("great app", s(ok(legacy(l -> UserApi.getInstance().feedback(0, "a@b.c", "great app", l))), "message"));
    }

    /** A stale token: the server answers 403 and the legacy stack logs the user out (BaseApplication.exitLogin). */
    @Test
    public void a403LogsOut() {
        App app = (App) BaseApplication.getInstance();
        int before = app.exits;
        ConfigManager.getInstance().putString("apiToken", "expired");
        fails(legacy(l -> UserApi.getInstance().msgList(0, MsgCenterBean[].class, l)));
        assertEquals(before + 1, app.exits);
    }
}
