/*
 * The app's main tabbed screen. Bottom radio buttons select one of six fragments, each created on
 * first use and shown one at a time in a single container. On first load it starts several
 * background requests: an anonymous id, a user popup ad, the splash ad and an update check. It
 * then passes any push payload or link extras to pushGo, which maps a type string to a destination
 * screen. Unread badges are recalculated from ServiceDataUtils counters whenever user info is
 * fetched again, on resume or when a chat message arrives while the screen is in the foreground.
 */
package com.alrolix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.util.Base64Utils;
import com.alrolix.MyApplication;
import com.alrolix.activity.account.BindingMail;
import com.alrolix.activity.account.BindingPhone;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.agent.AgentMain;
import com.alrolix.activity.business.BusinessDetails;
import com.alrolix.activity.chat.ChatDetails;
import com.alrolix.activity.event.SpecialEventList;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.feed.FeedVideoDetails;
import com.alrolix.activity.fresh.FreshDealerDetails;
import com.alrolix.activity.fresh.FreshMain;
import com.alrolix.activity.fresh.FreshOrderDetails;
import com.alrolix.activity.fresh.FreshShopCar;
import com.alrolix.activity.fresh.FreshSpecials;
import com.alrolix.activity.fresh.FreshUserCouponList;
import com.alrolix.activity.fresh.VoucherDetails;
import com.alrolix.activity.fresh.VoucherIndex;
import com.alrolix.activity.fresh.utils.FreshOtherHelper;
import com.alrolix.activity.house.FindHouseSearchList;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.house.HouseListActivity;
import com.alrolix.activity.house.JourneyActivity;
import com.alrolix.activity.knowledge.KnowledgeDetails;
import com.alrolix.activity.knowledge.KnowledgeList;
import com.alrolix.activity.me.MyEnquiry;
import com.alrolix.activity.me.MyRelease;
import com.alrolix.activity.me.PersonalData;
import com.alrolix.activity.media.LiveDetails;
import com.alrolix.activity.news.FMList;
import com.alrolix.activity.news.Information;
import com.alrolix.activity.news.NewsDetails;
import com.alrolix.activity.news.TopicsDetails;
import com.alrolix.activity.news.VoteDetails;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.activity.property.PropertyHome;
import com.alrolix.activity.push.PushImageDialog;
import com.alrolix.activity.push.PushMixtureDialog;
import com.alrolix.activity.push.PushTextDialog;
import com.alrolix.activity.recipe.RecipeDetails;
import com.alrolix.activity.roomie.RoomieRegisterOne;
import com.alrolix.activity.search.SearchHouse;
import com.alrolix.activity.subscribe.SubscribeCarDetails;
import com.alrolix.activity.utils.FreshSwitchHelper;
import com.alrolix.activity.utils.NotificationTips;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.AnalyzeApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.NewApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.bean.NewsDetailsBean;
import com.alrolix.baseutils.bean.NewsFMBannerBean;
import com.alrolix.baseutils.bean.PushBean;
import com.alrolix.baseutils.bean.UserAdBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.bean.VersionBean;
import com.alrolix.baseutils.listener.AlrolixLocationListener;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.FreshDealerTask;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.APKVersionCodeUtils;
import com.alrolix.baseutils.utils.BeanTransformUtils;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.DynamicLinksUtils;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.utils.NotificationUtils;
import com.alrolix.baseutils.utils.ReminderSettings;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.TipsUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.baseutils.utils.UserSetUtils;
import com.alrolix.baseutils.view.guide.NewbieGuide;
import com.alrolix.baseutils.view.guide.model.GuidePage;
import com.alrolix.baseutils.view.guide.model.RelativeGuide;
import com.alrolix.chat_new.ChatBean;
import com.alrolix.chat_new.MessagePushBean;
import com.alrolix.chat_new.MsgHelper;
import com.alrolix.chat_new.SocketPushDbHelper;
import com.alrolix.chat_new.listener.OnMessageArrivedObserver;
import com.alrolix.dialog.DialogUserAd;
import com.alrolix.fragment.MainCategory;
import com.alrolix.fragment.MainCollect;
import com.alrolix.fragment.MainMessage;
import com.alrolix.fragment.MainSubscribe;
import com.alrolix.house.R;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.house.buycar.carlist.BuyCarCarListApi;
import com.alrolix.house.buycar.carlist.search.BuyCarCarListActivity;
import com.alrolix.house.buycar.dealer.BuyCarDealer;
import com.alrolix.house.buycar.releasecar.BuyCarReleaseLandingActivity;
import com.alrolix.http.exception.ApiException;
import com.alrolix.idles.page.mall.IdleMallActivity;
import com.alrolix.utils.AdIntentUtils;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.RemindConfig;
import com.alrolix.utils.SplashUtils;
import com.alrolix.view.LocationHelper;

import java.util.HashMap;

import kotlin.Pair;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, HttpListener
        , OnMessageArrivedObserver {

    /**
     * Tab fragments. Each stays null until its tab is first selected, or until initView finds it
     * in the FragmentManager by tag. Those tags must match the ones setTabSelection uses when it
     * adds them.
     */
    private MainHome mainHome;
    private MainMessage mainMessage;
    private MainCollect mainCollect;
    private MainMore mainMore;
    private MainCategory mainCategory;
    private MainSubscribe mainSubscribe;
    /**
     * Bottom tab buttons. They are assigned in initView, and initParams dereferences them, so
     * initParams depends on initView having already run.
     */
    private RadioButton btn_home, btn_im, btn_more, btn_collect, btn_category, btn_subscribe;
    /**
     * tv_IMnum shows the combined chat and feed count. tips_system_num is a plain indicator, shown
     * only when that combined count is zero but system notifications exist.
     */
    private TextView tv_IMnum;
    private View tips_system_num;
    private FragmentManager fragmentManager;
    /**
     * Rebuilt on every setTabSelection call, so it only ever holds the latest transaction.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Index of the last logged tab. It is used as the "from" value for navigation analytics and
     * starts at 0, which matches loadData selecting home first.
     */
    private int currentTabIndex = 0;
    /**
     * Passed to onUnreadNumChanged as systemNumStatic, an extra count folded into the feed total.
     */
    private int unread = 0;
    /**
     * Created with the activity so startLocation can register it as a lifecycle observer and
     * attach its listener before calling start.
     */
    private LocationHelper helper = new LocationHelper();
    /**
     * Ensures the roomie registration screen opens at most once per activity instance, even though
     * notifyMessageNum runs on every resume.
     */
    private boolean isGatherUserData = false;

    /**
     * Launches with no link extras by delegating to the four-argument start, so CLEAR_TOP and the
     * transition animation still apply.
     */
    public static void start(Context context) {
        start(context, null, null, null);
    }

    public void updateNewsNum(String num) {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        config.isHiddenStatusBar = true;
        return config;
    }

    @Override
    protected void initParams() {
        // Every click is sent to the single onClick switch, which dispatches by view id.
        btn_im.setOnClickListener(this);
        btn_more.setOnClickListener(this);
        btn_home.setOnClickListener(this);
        btn_collect.setOnClickListener(this);
        btn_category.setOnClickListener(this);
        btn_subscribe.setOnClickListener(this);
        // The ad-tips banner buttons and the publish button have no fields, so they are looked up
        // here only to attach the listener.
        findViewById(R.id.main_ad_tips_cancel).setOnClickListener(this);
        findViewById(R.id.main_ad_tips_info).setOnClickListener(this);
        findViewById(R.id.main_btn_publish).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // When TipsUtils reports the privacy-tip state, that state is updated and the
        // application's third-party services are initialised. Otherwise this step is skipped.
        if (TipsUtils.isPrivacyTips()) {
            TipsUtils.updatePrivacyTips();
            MyApplication.getInstance().initThirdService();
        }
        btn_home = findViewById(R.id.main_btn_home);
        btn_im = findViewById(R.id.main_btn_im);
        btn_more = findViewById(R.id.main_btn_more);
        btn_collect = findViewById(R.id.main_btn_collect);
        btn_category = findViewById(R.id.main_btn_category);
        btn_subscribe = findViewById(R.id.main_btn_subscribe);
        tv_IMnum = findViewById(R.id.main_tv_IMnum);
        tips_system_num = findViewById(R.id.main_tips_system_num);

        // Both badges get the same left margin: 70% of the screen width in integer pixels plus
        // 5dp. For example, on a 1080 px wide screen the offset is 1080 * 7 / 10 = 756 px, plus
        // 5dp converted to pixels.
        int screenWidth = ScreenUtil.getScreenWidth();
        // This cast requires the badge's parent in activity_main to be a RelativeLayout. Any other
        // parent type would throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_IMnum
                .getLayoutParams();
        int offset = screenWidth * 7 / 10;
        layoutParams.leftMargin = offset + ScreenUtil.getPxByDp(5);
        tv_IMnum.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tips_system_num
                .getLayoutParams();
        layoutParams2.leftMargin = offset + ScreenUtil.getPxByDp(5);
        tips_system_num.setLayoutParams(layoutParams2);

        // Looks up any fragments already held by the manager, using the tags setTabSelection adds
        // them with, so an existing one is shown instead of being added again. Any not found stay
        // null and are created lazily.
        fragmentManager = getSupportFragmentManager();
        mainMore = (MainMore) fragmentManager.findFragmentByTag("mainMore");
        mainHome = (MainHome) fragmentManager.findFragmentByTag("mainHome");
        mainCollect = (MainCollect) fragmentManager.findFragmentByTag("mainCollect");
        mainMessage = (MainMessage) fragmentManager.findFragmentByTag("mainMessage");
        mainCategory = (MainCategory) fragmentManager.findFragmentByTag("mainCategory");
        mainSubscribe = (MainSubscribe) fragmentManager.findFragmentByTag("mainSubscribe");
    }

    @Override
    protected void loadData() {
        // performClick goes through onClick, so the home tab is selected, checked and recorded as
        // currentTabIndex 0 before any request is started.
        btn_home.performClick();
        // An anonymous id is requested only for logged-out users with none stored. If parsing
        // fails, the error is only printed and nothing is saved, so the condition stays true on
        // the next load.
        if (!UserConfig.isLogin() && TextUtils.isEmpty(UserSetUtils.getUUID())) {
            UserApi.getInstance().getUuid(new HttpNewListener() {
                @Override
                public void HttpSucceed(String jsonData, Headers headers, Object bean) {
                    LogUtils.logChat("getUuid:" + jsonData);
                    try {
                        JSONObject object = new JSONObject(jsonData);
                        // getString throws if "uuid" is missing. That throw lands in the catch, so
                        // no empty or partial value is saved.
                        UserSetUtils.savedUUID(object.getString("uuid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void HttpFail(ApiException ex) {
                }
            });
        }

        // The popup ad is requested only for logged-in users. A null bean or an empty id shows
        // nothing, and failures are ignored.
        if (UserConfig.isLogin()) {
            UserApi.getInstance().userAd(0, UserAdBean.class, new HttpListener() {
                @Override
                public <T> void HttpSucceed(int requestCode, String object, Headers headers
                        , T bean) {
                    UserAdBean data = (UserAdBean) bean;
                    if (data == null || TextUtils.isEmpty(data.getId())) {
                        return;
                    }
                    DialogUserAd.newInstance(data)
                            .show(getSupportFragmentManager(), "user/popup-ad");
                }

                @Override
                public void HttpFail(int requestCode) {
                }
            });
        }

        // Request code 1 sends the ADBean array response to this activity's HttpSucceed, which
        // passes it to showAd.
        HouseApi.getInstance().adDetails(1, "1", ADBean[].class, this);

        // The update check uses its own anonymous listener, so its result goes straight to
        // UrlsConfig.isUpdate with this package name instead of through this activity's
        // HttpSucceed.
        UserApi.getInstance().appUpdate(0, VersionBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String object, Headers headers, Object bean) {
                UrlsConfig.isUpdate((VersionBean) bean, getContext(), "com.alrolix.house");
            }

            @Override
            public void HttpFail(int requestCode) {
            }
        });
        // A launch from a push notification carries a JSON "payload" extra. It is parsed into a
        // PushBean, reported by its push id, and then routed through pushGo using the same type,
        // id, url and title fields that links use.
        String payload = getIntent().getStringExtra("payload");
        if (!TextUtils.isEmpty(payload)) {
            PushBean pushBean = (PushBean) AlroLixNewHttpUtils.getBean(payload, PushBean.class);
            //推送统计上报
            UserApi.getInstance().pushAnalyze(-1, pushBean.getPushId(), null);
            pushGo(pushBean.getObject(), pushBean.getObjectId(), pushBean.getUrl(),
                    pushBean.getTitle());
        }

        // Link extras are handled after the push payload. Location, stored socket pushes, the push
        // tag, the service id and the notification tips screen are then started, in that order.
        initFireBaseDynamicLinks();
        startLocation();
        messagePushShow();
        MyApplication.getInstance().getUserPushTag();
        FreshOtherHelper.INSTANCE.updateServiceId();
        if (NotificationUtils.INSTANCE.isShowTips()) {
            NotificationTips.Companion.start(getContext());
        }
    }

    private void startLocation() {
        // Registering the helper as an observer ties it to this activity's lifecycle before start
        // is called.
        getLifecycle().addObserver(helper);
        helper.setLocationListener(new AlrolixLocationListener() {
            @Override
            public void succeed(@NotNull Double lat, @NotNull Double lng) {
                // On a successful fix, the coordinates are reported and also stored as strings
                // under "lat" and "lng" in default shared preferences. apply writes them
                // asynchronously. A failed fix does nothing.
                AnalyzeApi.coordinates(0, String.valueOf(lat), String.valueOf(lng), null);
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                        .putString("lat", String.valueOf(lat))
                        .putString("lng", String.valueOf(lng)).apply();
            }

            @Override
            public void fail() {

            }
        });
        helper.start();
    }

    /**
     * Dispatches by request code. Code 1 is the splash ad list from loadData, 2 is a country
     * lookup and 3 is version information. Codes 2 and 3 are handled only for requests that pass
     * this activity as their listener.
     */
    @Override
    public <T> void HttpSucceed(int requestCode, String jsonData, Headers headers, T bean) {
        if (1 == requestCode) {
            showAd((ADBean[]) bean);
        } else if (2 == requestCode) {
            try {
                JSONObject object = new JSONObject(jsonData);
                String countryLocation;
                // Only the exact string "China" is stored as "China". Any other country, and a
                // missing or null one, becomes "NewZealand". For example, {"country":"China"}
                // stores China and {"country":null} stores NewZealand. A JSON parse error skips
                // the put, so the previous stored value remains.
                String NewZealand = "NewZealand";
                if (!object.isNull("country")) {
                    String country = object.getString("country");
                    if (country.equals("China")) {
                        countryLocation = "China";
                    } else {
                        countryLocation = NewZealand;
                    }
                } else {
                    countryLocation = NewZealand;
                }
                ConfigManager.getInstance().putString("countryLocation", countryLocation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (3 == requestCode) {
            try {
                final VersionBean versionBean = (VersionBean) bean;
                if (null == versionBean || TextUtils.isEmpty(versionBean.getVersion_no())) {
                    return;
                }
                // Versions are compared by stripping the dots and parsing the rest as an integer.
                // For example, "3.2.1" becomes 321 and "3.1.9" becomes 319; since 321 > 319, the
                // dialog appears. A non-numeric part throws NumberFormatException, which the outer
                // catch absorbs, so no dialog is shown.
                String contrastNumber = versionBean.getVersion_no().replaceAll("\\.", "");
                int newVerCode = Integer.parseInt(contrastNumber);
                int oldVerCode = Integer.parseInt(APKVersionCodeUtils.getVerName(this)
                        .replaceAll("\\.", ""));
                if (newVerCode > oldVerCode) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.updata_content)).
                            setMessage(versionBean.getDescription()).
                            setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.updata_title),
                                    (dialog, which) -> {
                                        try {
                                            // Opens the update url with ACTION_VIEW. If no app can
                                            // handle it, or the url is invalid, the catch shows an
                                            // error toast.
                                            startActivity(new Intent(Intent.ACTION_VIEW
                                                    , Uri.parse(versionBean.getUrl())));
                                            openActivityAnim();
                                        } catch (Exception ex) {
                                            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                                            ex.printStackTrace();
                                        }
                                    }).
                            setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel), null).
                            show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the roomie registration flow when the user's step is "0". It then sets
     * isGatherUserData, so later refreshes in this activity instance return early. A null bean or
     * any other step changes nothing.
     */
    private void gatherUserData(UserInfoBean infoBean) {

        if (isGatherUserData) {
            return;
        }

        if (null == infoBean) {
            return;
        }

        if (TextUtils.equals(infoBean.getStep(), "0")) {
            isGatherUserData = true;
            RoomieRegisterOne.start(getContext(), infoBean.getFlatmate_info(), false, false);
        }
    }

    /**
     * Refetches user info for logged-in users. On success it runs the roomie check, stores the raw
     * JSON, refreshes the badges, and then shows at most one reminder, in this priority:
     * unverified phone, unverified email, then missing avatar or nickname. Each reminder is gated
     * by its RemindConfig flag. Because onResume calls this, a reminder can appear again on every
     * resume while its flag allows it.
     */
    public void notifyMessageNum() {
        if (UserConfig.isLogin()) {
            UserApi.getInstance().getUserInfo(new HttpNewListener<UserInfoBean>() {
                @Override
                public void HttpSucceed(String jsonData, Headers headers, UserInfoBean infoBean) {
                    gatherUserData(infoBean);
                    // The JSON must be stored before onUnreadNumChanged runs, because that method
                    // reads every count back from ServiceDataUtils.
                    ServiceDataUtils.updateUserData(jsonData);
                    onUnreadNumChanged(unread);

                    // gatherUserData and the badge refresh above still run when the bean is null.
                    // gatherUserData handles null itself, and the counts come from the stored
                    // JSON, not the bean.
                    if (null == infoBean) {
                        return;
                    }

                    if (!infoBean.is_mobile_verified() && RemindConfig.isPhoneRemind()) {
                        new AlertDialog.Builder(getContext()).
                                setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.tips_phoneRemind_title)).
                                setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.tips_phoneRemind)).
                                setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.tips_phoneRemind_go),
                                        (dialog, which) -> {
                                            startActivity(new Intent(getContext(), BindingPhone.class));
                                            openActivityAnim();
                                        }).
                                setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel), null).
                                show();
                    } else if (!infoBean.is_email_verified() && RemindConfig.isEmailRemind()) {
                        new AlertDialog.Builder(getContext()).
                                setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.tips_emailRemind_title)).
                                setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.tips_emailRemind)).
                                setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.tips_emailRemind_go),
                                        (dialog, which) -> {
                                            startActivity(new Intent(getContext(), BindingMail.class));
                                            openActivityAnim();
                                        }).
                                setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel), null).
                                show();
                    } else if ((TextUtils.isEmpty(infoBean.getAvatar()) || TextUtils.isEmpty(infoBean.getNickname()))
                            && RemindConfig.isPersonalDataRemind()) {
                        new AlertDialog.Builder(getContext()).
                                setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.warn)).
                                setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.tips_personalDataRemind)).
                                setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.tips_personalDataRemind_go),
                                        (dialog, which) -> PersonalData.start(getContext())).
                                setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel), null).
                                show();
                    }
                }

                @Override
                public void HttpFail(ApiException ex) {
                }
            });
        }
    }

    /**
     * Badge totals. For example, with chat 2, feed @ 1, thumb 0, comment 3 and systemNumStatic 0,
     * feedNum is 4 and the total is 6, so the badge shows ReminderSettings' text for 6 and the
     * indicator is hidden. With every count at 0 except notifications at 5, the badge is gone and
     * the indicator is shown. The notification count never enters the displayed number.
     */
    private void onUnreadNumChanged(int systemNumStatic) {
        int chatNum = ServiceDataUtils.getChatNum();
        int systemNum = ServiceDataUtils.getNotificationNum();
        int feedNum = ServiceDataUtils.getFeedNoticeAtNum()
                + ServiceDataUtils.getFeedNoticeThumbNum()
                + ServiceDataUtils.getFeedNoticeCommentNum();
        feedNum = systemNumStatic + feedNum;
        int totalIMNum = feedNum + chatNum;
        tv_IMnum.setVisibility(totalIMNum > 0 ? View.VISIBLE : View.GONE);
        tips_system_num.setVisibility(totalIMNum == 0 && systemNum > 0 ? View.VISIBLE : View.GONE);
        tv_IMnum.setText(ReminderSettings.unreadMessageShowRuleToString(totalIMNum));
        // The message fragment does not exist until its tab has been opened at least once, so it
        // is only asked to refresh its tips when present.
        if (null != mainMessage) {
            mainMessage.notifyTips();
        }
    }

    /**
     * Reads the linkId, linkUrl and linkType extras that start puts on the intent, and routes them
     * through pushGo. Without a linkType nothing happens. It runs from loadData and from
     * onNewIntent after setIntent, so an instance that is brought back still handles new links.
     */
    private void initFireBaseDynamicLinks() {

        if (null == getIntent()) return;

        String linkId = getIntent().getStringExtra("linkId");
        String linkUrl = getIntent().getStringExtra("linkUrl");
        String linkType = getIntent().getStringExtra("linkType");

        if (TextUtils.isEmpty(linkType)) {
            return;
        }

        pushGo(linkType, linkId, linkUrl, null);
    }

    /**
     * Each stored socket push message is shown as a dialog chosen by its template id: slide as
     * text, question as mixture, promote as image. Other template ids are skipped. Several
     * messages with the same template each show their own dialog under the same tag.
     */
    private void messagePushShow() {
        for (MessagePushBean pushBean : SocketPushDbHelper.INSTANCE.get()) {
            if (TextUtils.equals("PUSH_SLIDE", pushBean.getTemplateId())) {
                PushTextDialog.Companion.newInstance(pushBean).show(getSupportFragmentManager(), "push_text");
            }
            if (TextUtils.equals("PUSH_QUESTION", pushBean.getTemplateId())) {
                PushMixtureDialog.Companion.newInstance(pushBean).show(getSupportFragmentManager(), "push_mixture");
            }
            if (TextUtils.equals("PUSH_PROMOTE", pushBean.getTemplateId())) {
                PushImageDialog.Companion.newInstance(pushBean).show(getSupportFragmentManager(), "push_image");
            }
        }
    }

    /**
     * Public entry point that lets fragments refresh the badges from the stored counts, without
     * fetching user info again.
     */
    public void notifyTips() {
        onUnreadNumChanged(unread);
    }

    /**
     * 展示广告页面
     */
    private void showAd(ADBean[] bean) {
        // A null array does nothing. When the first entry has an image, its JSON is compared with
        // the stored splash JSON, and an identical one is not loaded again. Otherwise the image
        // URL formatted by ImageUrlUtils with 1080 is loaded through Glide using the application
        // context, and the ad and drawable are passed to SplashUtils once ready. An empty array,
        // or a first entry without an image, passes nulls to addSplash. Only the first entry is
        // ever used.
        if (null != bean) {
            if (0 < bean.length && !TextUtils.isEmpty(bean[0].getImg())) {
                ADBean data = bean[0];
                String dataStr = BaseApplication.getGson().toJson(data);
                String localData = SplashUtils.getSplashJson();
                if (TextUtils.equals(dataStr, localData)) {
                    return;
                }
                Glide.with(MyApplication.getInstance())
                        .load(ImageUrlUtils.ImageUrlFormat(data.getImg(), 1080))
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource,
                                                        Transition<? super Drawable> transition) {
                                SplashUtils.addSplash(data, resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            } else {
                SplashUtils.addSplash(null, null);
            }
        }
    }

    /**
     * Once the ad-tips layout has been dismissed to GONE, it stays untouched. Otherwise it is
     * INVISIBLE for logged-in users and VISIBLE for guests. Because this runs on every resume,
     * logging in elsewhere hides it when the user returns.
     */
    private void notifyLogin() {
        if (getVisibility(R.id.main_ad_layout) == View.GONE) {
            return;
        }
        setVisibility(R.id.main_ad_layout, UserConfig.isLogin() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void HttpFail(int requestCode) {
    }

    /**
     * Tab buttons map to setTabSelection indices: home 0, collect 1, message 3, more 4, category
     * 5, subscribe 6. No button maps to 2. The publish and ad-tips buttons open screens or change
     * the banner instead of switching tabs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_btn_home: {
                setTabSelection(0);
                btn_home.setChecked(true);
                break;
            }
            case R.id.main_btn_im: {
                setTabSelection(3);
                btn_im.setChecked(true);
                break;
            }
            case R.id.main_btn_more: {
                setTabSelection(4);
                btn_more.setChecked(true);
                break;
            }
            case R.id.main_btn_collect: {
                setTabSelection(1);
                break;
            }
            case R.id.main_btn_category: {
                setTabSelection(5);
                btn_category.setChecked(true);
                break;
            }
            case R.id.main_btn_subscribe: {
                setTabSelection(6);
                btn_subscribe.setChecked(true);
                break;
            }
            case R.id.main_btn_publish: {
                PublishActivity.Companion.start(getContext());
                break;
            }
            // Setting GONE here makes notifyLogin leave the banner hidden for the rest of this
            // activity instance.
            case R.id.main_ad_tips_cancel: {
                setVisibility(R.id.main_ad_layout, View.GONE);
                break;
            }
            case R.id.main_ad_tips_info: {
                // The same login check gates login-only links in pushGo. Here its boolean result
                // is not used.
                UserConfig.isLogin(getContext(), LoginActivity.class);
                break;
            }
            default: {
                break;
            }
        }
    }

    // 切换到对应标签的fragment，并上报导航统计
    private void setTabSelection(int index) {
        String[] logs = new String[]{"tab_home", "tab_collect", "tab_feeds", "tab_message",
                "tab_profile", "tab_category"};
        if (index >= 0 && index < logs.length) {
            GoogleAnalyticsUtils.logNavigation(logs[index], logs[currentTabIndex]);
            currentTabIndex = index;
        }
        // Every existing fragment is hidden and then the chosen one is added or shown, all in one
        // transaction, so after commit only the selected tab is visible. An index with no case
        // leaves every fragment hidden.
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0: {
                if (mainHome == null) {
                    // 如果mainHome为空，则创建一个并添加到界面上
                    mainHome = MainHome.Companion.newInstance();
                    fragmentTransaction.add(R.id.main_fragment, mainHome, "mainHome");
                } else {
                    // 如果mainHome不为空，则直接将它显示出来
                    fragmentTransaction.show(mainHome);
                }
                break;
            }
            case 1: {
                if (mainCollect == null) {
                    // 如果mainCollect为空，则创建一个并添加到界面上
                    mainCollect = MainCollect.newInstance();
                    fragmentTransaction.add(R.id.main_fragment, mainCollect, "mainCollect");

                } else {
                    // 如果mainCollect不为空，则直接将它显示出来
                    fragmentTransaction.show(mainCollect);
                }
                break;
            }
            case 3: {
                if (mainMessage == null) {
                    // 如果mainMessage为空，则创建一个并添加到界面上
                    mainMessage = MainMessage.newInstance();
                    fragmentTransaction.add(R.id.main_fragment, mainMessage, "mainMessage");
                } else {
                    // 如果mainMessage不为空，则直接将它显示出来
                    fragmentTransaction.show(mainMessage);
                }
                break;
            }
            case 4: {
                if (mainMore == null) {
                    // 如果mainMore为空，则创建一个并添加到界面上
                    mainMore = MainMore.Companion.newInstance();
                    fragmentTransaction.add(R.id.main_fragment, mainMore, "mainMore");
                } else {
                    // 如果mainMore不为空，则直接将它显示出来
                    fragmentTransaction.show(mainMore);
                }
                break;
            }
            case 5: {
                if (mainCategory == null) {
                    //如果mainCategory为空，则创建一个并添加到界面上
                    mainCategory = new MainCategory();
                    fragmentTransaction.add(R.id.main_fragment, mainCategory, "mainCategory");
                } else {
                    //如果mainCategory不为空，则直接将它显示出来。
                    fragmentTransaction.show(mainCategory);
                }
                break;
            }
            case 6: {
                if (mainSubscribe == null) {
                    mainSubscribe = MainSubscribe.newInstance();
                    fragmentTransaction.add(R.id.main_fragment, mainSubscribe, "mainSubscribe");
                } else {
                    fragmentTransaction.show(mainSubscribe);
                }
                break;
            }
            default: {
                break;
            }
        }
        // commitAllowingStateLoss lets tab switches made from callbacks or performClick go through
        // without an IllegalStateException after state has been saved. The change may be lost if
        // the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides every fragment created so far, including the one about to be selected. The show or add
     * later in the same transaction then makes it visible again.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mainCollect != null) {
            transaction.hide(mainCollect);
        }
        if (mainMore != null) {
            transaction.hide(mainMore);
        }
        if (mainHome != null) {
            transaction.hide(mainHome);
        }
        if (mainMessage != null) {
            transaction.hide(mainMessage);
        }
        if (mainCategory != null) {
            transaction.hide(mainCategory);
        }
        if (mainSubscribe != null) {
            transaction.hide(mainSubscribe);
        }
    }

    /**
     * Time of the last back press on the home tab, in milliseconds, used for the double-press exit
     * window.
     */
    private long exitTime = 0;

    /**
     * Back on the home tab shows a toast the first time. A second press within 2000 ms finishes
     * the activity and ends the process. For example, presses at 10000 and 11500 are 1500 ms
     * apart, so the app exits; a press at 12500 instead would be 2500 ms apart and only show the
     * toast again. Back on any other tab returns to home. Returning true consumes the key either
     * way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (null != mainHome && mainHome.isVisible()) {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtil.show(BaseApplication.getResString(com.nzme.uikit.R.string.close_app));
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            } else {
                setTabSelection(0);
                btn_home.setChecked(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clearing the bundle that super just filled drops saved view and fragment state. A recreated
     * activity therefore starts without restored fragments and creates each tab again on demand.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * The message observer is registered here and removed in onPause, so onMessageArrived only
     * fires while the screen is in the foreground. Logged-in users get a fresh user-info fetch for
     * the badges; guests get both badges hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        notifyLogin();
        FreshSwitchHelper.INSTANCE.loadConfig();
        MsgHelper.getInstance().observeMessageArrived(this, true);

        if (UserConfig.isLogin()) {
            notifyMessageNum();
        } else {
            tv_IMnum.setVisibility(View.INVISIBLE);
            tips_system_num.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MsgHelper.getInstance().observeMessageArrived(this, false);
    }

    /**
     * Refetches user info so the stored counters include the new message, then redraws the badges.
     * Unlike notifyMessageNum, it never shows reminder dialogs and never runs the roomie check.
     */
    @Override
    public void onMessageArrived(String s, ChatBean chatBean) {
        if (UserConfig.isLogin()) {
            UserApi.getInstance().getUserInfo(new HttpNewListener<UserInfoBean>() {
                @Override
                public void HttpSucceed(String jsonData, Headers headers, UserInfoBean infoBean) {
                    ServiceDataUtils.updateUserData(jsonData);
                    onUnreadNumChanged(unread);
                }

                @Override
                public void HttpFail(ApiException ex) {
                }
            });
        }
    }

    /**
     * A null context does nothing. Only non-empty extras are added, so initFireBaseDynamicLinks
     * sees a missing linkType and returns. CLEAR_TOP removes any activities above an existing
     * MainActivity in the task. The transition animation is applied for both base activity types.
     */
    public static void start(Context context, String linkType, String linkId, String linkUrl) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        if (!TextUtils.isEmpty(linkId)) {
            intent.putExtra("linkId", linkId);
        }
        if (!TextUtils.isEmpty(linkUrl)) {
            intent.putExtra("linkUrl", linkUrl);
        }
        if (!TextUtils.isEmpty(linkType)) {
            intent.putExtra("linkType", linkType);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    /**
     * setIntent must come first, so that initFireBaseDynamicLinks reads the new extras through
     * getIntent. Only link extras are handled here; the push "payload" extra is read only in
     * loadData.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initFireBaseDynamicLinks();
        LogUtils.logChat("onNewIntent");
    }

    /**
     * Central router from a type string to a screen. An empty type returns. An empty title becomes
     * a single space before it is used in the motor filter pairs. Unknown types are ignored. Some
     * types check login with LoginActivity; auction and appointment simply do nothing for guests.
     */
    public void pushGo(String type, String objectId, String Url, String title) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }
        switch (type) {
            //推送直转任务
            case "motor"://汽车详情
                startActivity(new Intent(getContext(), BuyCarCarDetailActivity.class).
                        putExtra("arg", objectId));
                break;
            case "motor-series": {
                // The motor list filter is a map from a MotorsParam key to a pair of id and title,
                // passed as the "arg" extra. Series, model and make differ only in that key.
                HashMap<String, Pair<String, String>> map = new HashMap<>();
                map.put(BuyCarCarListApi.MotorsParam.SERIES.getValue(), new Pair<>(objectId, title));
                startActivity(new Intent(getContext(), BuyCarCarListActivity.class).
                        putExtra("arg", map));
                break;
            }
            case "motor-model": {
                HashMap<String, Pair<String, String>> map = new HashMap<>();
                map.put(BuyCarCarListApi.MotorsParam.MODEL.getValue(), new Pair<>(objectId, title));
                startActivity(new Intent(getContext(), BuyCarCarListActivity.class).
                        putExtra("arg", map));
                break;
            }
            case "motor-make": {
                HashMap<String, Pair<String, String>> map = new HashMap<>();
                map.put(BuyCarCarListApi.MotorsParam.MAKE.getValue(), new Pair<>(objectId, title));
                startActivity(new Intent(getContext(), BuyCarCarListActivity.class).
                        putExtra("arg", map));
                break;
            }
            case "motor-dealer": {
                BuyCarDealer.Companion.start(getContext(), objectId, null);
                break;
            }
            case "transaction": //推送出售详情
                HouseDetails.start(getContext(), objectId, "-99");
                break;
            case "motor-index": {//汽车列表
                startActivity(new Intent(getContext(), BuyCarCarListActivity.class));
                break;
            }
            case "criteria": //个人找房搜索条件
                FindHouseSearchList.start(getContext(), null, objectId);
                break;
            case "publish-rental": //租房发布页面
                if (UserConfig.isLogin(MainActivity.this, LoginActivity.class)) {
                    MyRelease.start(MainActivity.this);
                }
                break;
            case "houseListSold": //成交列表
            case "houseListBuy"://买房列表
            case "houseListRent": //租房列表
            case "houseListRural"://农村列表
            case "houseListCommercialSale": //商业出售列表
            case "houseListCommercialLease": { //商业出租列表
                // Each house-list type parses objectId through DynamicLinksUtils. A null bean
                // returns without opening anything. Otherwise the search is saved to history
                // before the list opens.
                MainSearchBean bean = DynamicLinksUtils.houseListUrlAnalysis(type, objectId);
                if (null == bean) {
                    return;
                }
                BeanTransformUtils.mainSearchBeanToSearchHistoryDbSave(bean);
                HouseListActivity.start(getContext(), bean);
                break;
            }
            case "roomie": //室友列表
            case "find-flatmates": {
                // Both roomie types build a fixed roomie search from IP location and ignore
                // objectId.
                MainSearchBean mainSearchBean = new MainSearchBean();
                mainSearchBean.setIpLocation(true);
                mainSearchBean.setTypeId("5");
                mainSearchBean.setSearchType("list_roomie");
                mainSearchBean.setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.main_home_rent_roomie));
                HouseListActivity.start(getContext(), mainSearchBean);
                break;
            }
            case "house-search": { //新搜索列表
                // Same flow as the house-list types above, but parsed with the new URL format.
                MainSearchBean bean = DynamicLinksUtils.houseListNewUrlAnalysis(objectId);
                if (null == bean) {
                    return;
                }
                BeanTransformUtils.mainSearchBeanToSearchHistoryDbSave(bean);
                HouseListActivity.start(getContext(), bean);
                break;
            }
            case "motors-search": {
                // Parses objectId into the motor filter map. A null map opens nothing.
                HashMap<String, Pair<String, String>> map = DynamicLinksUtils.carListUrlAnalysis(objectId);
                if (null == map) {
                    return;
                }
                startActivity(new Intent(getContext(), BuyCarCarListActivity.class).
                        putExtra("arg", map));
                break;
            }
            case "houses": //出售详情
                if (!TextUtils.isEmpty(objectId)) {
                    // "houses" may carry comma-separated ids, and only the first is opened:
                    // "123,456" opens 123. An empty id opens nothing, while "house" passes
                    // objectId through unchanged.
                    String[] houseIdSplit = objectId.split(",");
                    HouseDetails.start(getContext(), houseIdSplit[0]);
                }
                break;
            case "house":
                HouseDetails.start(getContext(), objectId);
                break;
            case "estimate": //估值详情
                // Without an id this opens the search screen; with an id it opens the property
                // details for that id.
                if (TextUtils.isEmpty(objectId)) {
                    SearchHouse.start(getContext(), "-99998");
                } else {
                    PropertyDetails.start(getContext(), objectId, null);
                }
                break;
            case "enquiry": //我的询价
                startActivity(new Intent(getContext(), MyEnquiry.class));
                openActivityAnim();
                break;
            case "residential-index": {
                SearchHouse.start(getContext(), "1");
                break;
            }
            case "commercial-sale": {
                SearchHouse.start(getContext(), "2");
                break;
            }
            case "commercial-lease": {
                SearchHouse.start(getContext(), "6");
                break;
            }
            case "rental-index": {
                SearchHouse.start(getContext(), "5");
                break;
            }
            case "estimate-index": {
                PropertyHome.Companion.start(getContext());
                break;
            }
            case "agent"://经纪人相关
                FeedUserDetails.start(getContext(), null, objectId);
                break;
            case "find-agent":
                AgentMain.Companion.start(getContext());
                break;
            case "auction": //拍卖行程预约
            case "appointment": //预约行程
                if (UserConfig.isLogin()) {
                    JourneyActivity.start(getContext());
                }
                break;
            case "office": //links to an office open its company page
            case "company":
                // Office and company links both open the business page, with objectId passed as
                // "companyId".
                startActivity(new Intent(getContext(), BusinessDetails.class).
                        putExtra("companyId", objectId));
                openActivityAnim();
                break;
            case "knowledge-index":
                Information.Companion.start(getContext(), Information.TAB_TAG.KNOWLEDGE);
                break;
            case "seven-oclock":
                Information.Companion.start(getContext(), Information.TAB_TAG.FM);
                break;
            case "knowledge-news":
                KnowledgeDetails.Companion.start(getContext(), objectId);
                break;
            case "knowledge-topic":
                KnowledgeList.Companion.start(getContext(), objectId);
                break;
            case "topic": //新闻专题
                TopicsDetails.start(getContext(), objectId);
                break;
            case "news"://新闻
                NewsDetails.start(getContext(), objectId, null);
                break;
            case "news_slug"://新闻
                NewsDetails.start(getContext(), null, objectId);
                break;
            case "newsList"://新闻列表
                showLoading();
                // Resolves a news slug to an id while a loading indicator is shown, and both
                // callbacks dismiss it. A failure or a null bean falls back to the news tab of
                // Information; otherwise the article opens by its resolved id.
                NewApi.getInstance().newDetailsFromSlug(0, objectId, NewsDetailsBean.class, new HttpListener() {
                    @Override
                    public void HttpFail(int requestCode) {
                        dismissLoading();
                        Information.Companion.start(getContext(), Information.TAB_TAG.NEWS);
                    }

                    @Override
                    public <T> void HttpSucceed(int requestCode, String jsonData, Headers headers, T bean) {
                        dismissLoading();
                        NewsDetailsBean dataBean = (NewsDetailsBean) bean;
                        if (null == dataBean) {
                            Information.Companion.start(getContext(), Information.TAB_TAG.NEWS);
                        } else {
                            NewsDetails.start(getContext(), dataBean.getId());
                        }
                    }
                });
                break;
            case "deepLink": {
                // objectId is Base64-decoded into a JSON string, converted with the platform
                // default charset, and parsed into an ADBean. Its type, id, url, title and ad id
                // are then handed to AdIntentUtils. A null bean does nothing.
                ADBean data =
                        (ADBean) AlroLixNewHttpUtils.getBean(new String(Base64Utils.decode(objectId)),
                                ADBean.class);
                if (null != data) {
                    AdIntentUtils.adIntent(getContext(), data.getType(), data.getId(),
                            data.getUrl(), data.getTitle(), data.getAd_id());
                }
                break;
            }
            case "feed":
                FeedVideoDetails.Companion.start(getContext(), objectId);
                break;
            case "event-list":
                Information.Companion.start(getContext(), Information.TAB_TAG.LIVE);
                break;
            case "vote"://投票
                VoteDetails.Companion.start(getContext(), objectId);
                break;
            case "recipe": {
                RecipeDetails.Companion.start(getContext(), objectId);
                break;
            }
            case "playlist": {
                NewsFMBannerBean bannerBean = new NewsFMBannerBean();
                bannerBean.setId(objectId);
                FMList.start(getContext(), null, bannerBean);
                break;
            }
            case "groceries-index": {
                FreshMain.Companion.start(getContext());
                break;
            }
            case "groceries-category-first":
            case "groceries-category-second": {
                FreshMain.Companion.start(getContext(), "category", objectId);
                break;
            }
            case "groceries-dealer": {
                FreshDealerDetails.Companion.start(getContext(), objectId,
                        "", null, false, null, null);
                break;
            }
            case "groceries-dealer-coupon": {
                // objectId has the form "dealer-coupon". For example, "12-34" opens dealer 12 with
                // coupon 34 expanded, while "12" opens dealer 12 with the coupon section expanded
                // and no coupon id.
                String idStr = objectId;
                String[] ids = idStr.split("-");
                if (ids.length > 1) {
                    FreshDealerDetails.Companion.start(getContext(), ids[0],
                            "", FreshDealerTask.EXPAND_COUPON, false, ids[1], null);
                } else {
                    FreshDealerDetails.Companion.start(getContext(), ids[0],
                            "", FreshDealerTask.EXPAND_COUPON, false, null, null);
                }
                break;
            }
            case "groceries-dealer-coupons": {
                FreshDealerDetails.Companion.start(getContext(), objectId,
                        "", FreshDealerTask.EXPAND_COUPON, false,
                        null, null);
                break;
            }
            case "groceries-listing": {
                // Both parts are required: "12-56" opens dealer 12 at listing 56. A value without
                // "-" opens nothing.
                String[] ids = objectId.split("-");
                if (ids.length > 1) {
                    FreshDealerDetails.Companion.start(getContext(), ids[0],
                            ids[1], null, false, null,
                            null);
                }
                break;
            }
            case "groceries-voucher": {
                String idStr = objectId;
                // The two parts are passed in reverse order. For example, "7-99" calls
                // VoucherDetails with 99 and then 7. A value with a single part opens nothing.
                String[] ids = idStr.split("-");
                if (ids.length > 1) {
                    VoucherDetails.Companion.start(getContext(), ids[1], ids[0]);
                }
                break;
            }
            case "social-campaign": {
                // These cases open their screen only when the login check passes.
                if (UserConfig.isLogin(getContext(), LoginActivity.class)) {
                    WebActivity.start(getContext(), Url, null);
                }
                break;
            }
            case "user-coupons": {
                if (UserConfig.isLogin(getContext(), LoginActivity.class)) {
                    FreshUserCouponList.Companion.start(getContext());
                }
                break;
            }
            case "business-orders": { //个人订单
                if (UserConfig.isLogin(getContext(), LoginActivity.class)) {
                    com.alrolix.activity.fresh.FreshOrder.Companion.start(getContext(), null);
                }
                break;
            }
            case "suburbProfile": { //区域详情
                if (TextUtils.isEmpty(objectId)) {
                    com.alrolix.activity.suburb_analyze.SuburbMain.Companion.start(getContext());
                } else {
                    com.alrolix.activity.suburb_analyze.SuburbDetails.Companion.start(getContext(), objectId);
                }
                break;
            }
            case "search": //找房
                SearchHouse.start(getContext(), "1");
                break;
            case "groceries-order": {
                if (UserConfig.isLogin(getContext(), LoginActivity.class)) {
                    FreshOrderDetails.Companion.start(getContext(), objectId);
                }
                break;
            }
            case "voucher-list": {
                VoucherIndex.Companion.start(getContext(), "CashCouponList");
                break;
            }
            case "marketplace-index": {
                IdleMallActivity.start(getContext());
                break;
            }
            case "landing-page": {
                // Without an id, the url opens as a plain web page. With an id, the dealer details
                // open and receive the url as their final argument.
                String idStr = objectId;
                if (TextUtils.isEmpty(idStr)) {
                    WebActivity.start(getContext(), Url, null);
                } else {
                    FreshDealerDetails.Companion.start(getContext(), idStr,
                            null, null, false, null, Url);
                }
                break;
            }
            case "web": {
                if (!TextUtils.isEmpty(Url)) {
                    WebActivity.start(getContext(), Url, null);
                }
                break;
            }
            case "message-index": {
                // Message-index and more-index switch tabs inside this activity through
                // performClick, so the checked state and analytics update as for a user tap.
                btn_im.performClick();
                break;
            }
            case "groceries-cart": {
                FreshShopCar.Companion.start(getContext());
                break;
            }
            case "special-event": {
                SpecialEventList.Companion.start(getContext(), objectId, null);
                break;
            }
            case "special-sale": {
                FreshSpecials.Companion.start(getContext(), objectId);
                break;
            }
            case "conversation": {
                // The url goes in the first argument and objectId in the fourth. All other
                // arguments are null.
                ChatDetails.Companion.start(getContext(), Url, null, objectId, null,
                        null, null, null, null, null);
                break;
            }
            case "publish-motor": {
                startActivity(new Intent(getContext(), BuyCarReleaseLandingActivity.class));
                break;
            }
            case "subscribe-motor": {
                SubscribeCarDetails.start(getContext(), objectId, null);
                break;
            }
            case "event": {//直播
                LiveDetails.Companion.start(getContext(), objectId);
                break;
            }
            case "more-index": {
                btn_more.performClick();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Public hook that lets fragments switch to the category tab through the normal click path.
     */
    public void toCategory() {
        btn_category.performClick();
    }

    /**
     * The first builder only reads how many times the "tips_main_car" guide has been shown. Only
     * at zero does a second builder show it: the bottom bar is highlighted and the tip layout sits
     * above it, offset by 10dp.
     */
    public void showCarTips() {
        if (NewbieGuide.with(this).setLabel("tips_main_car").build().showedCount() == 0) {
            NewbieGuide.with(this).setLabel("tips_main_car").
                    addGuidePage(GuidePage.newInstance().
                            addHighLight(findViewById(R.id.main_layout_bottom),
                                    new RelativeGuide(R.layout.layout_tips_main_car, Gravity.TOP,
                                            ScreenUtil.getPxByDp(10)))).build().show();
        }
    }

}
