/*
 * Renders the signed-in user's profile area (name, avatar, profile-completion bar, follow and fan
 * counts, collection, history, subscription, journey and coupon counts), plus tracked-property
 * cards, grocery order counts and wallet balance, and routes dozens of buttons to other screens.
 * loadData first paints user info from the ACache JSON copy; onResume then resets login-dependent
 * visibility and fires network requests for user info, order statistics, wallet balance and
 * tracked assets. A successful user-info response is cached again and goes through
 * initUserInfoData, which also ends in refreshUserStatus. Every click is handled by the single
 * onClick switch, and most branches are gated on a login check.
 */
package com.alrolix.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.PublishActivity;
import com.alrolix.activity.account.BindingPhone;
import com.alrolix.activity.account.LoginActivity;
import com.alrolix.activity.commander.CommanderIndex;
import com.alrolix.activity.commander.DialogCommanderApply;
import com.alrolix.activity.event.EventLiveManage;
import com.alrolix.activity.event.EventPublishType;
import com.alrolix.activity.event.EventSignUpList;
import com.alrolix.activity.fresh.FreshAfterSaleList;
import com.alrolix.activity.fresh.FreshOrder;
import com.alrolix.activity.fresh.FreshUserCouponList;
import com.alrolix.activity.fresh.utils.FreshPriceUtils;
import com.alrolix.activity.history.HistoryActivity;
import com.alrolix.activity.house.HouseCalculator;
import com.alrolix.activity.house.JourneyActivity;
import com.alrolix.activity.knowledge.KnowledgeDownloadManage;
import com.alrolix.activity.me.AssetList;
import com.alrolix.activity.me.MyCollectNew;
import com.alrolix.activity.me.MyRelease;
import com.alrolix.activity.me.PeopleList;
import com.alrolix.activity.me.PersonalData;
import com.alrolix.activity.merchant.MainMerchant;
import com.alrolix.activity.news.Information;
import com.alrolix.activity.property.HouseTrackList;
import com.alrolix.activity.property.PropertySearch;
import com.alrolix.activity.roomie.RoomieRegisterOne;
import com.alrolix.activity.setting.SettingActivity;
import com.alrolix.activity.subscribe.SubscribeActivity;
import com.alrolix.activity.utils.AboutUs;
import com.alrolix.activity.wallet.BillActivity;
import com.alrolix.activity.wallet.CreditCardList;
import com.alrolix.activity.wallet.RechargeActivity;
import com.alrolix.activity.wallet.bean.WalletBalanceBean;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.FreshApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.api.WalletApi;
import com.alrolix.baseutils.bean.FreshOrderStatisticsBean;
import com.alrolix.baseutils.bean.HouseTrackListBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.db.KnowledgeDownloadHelper;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.model.UserDataHelper;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.house.buycar.releasecar.BuyCarReleaseManageActivity;
import com.alrolix.http.exception.ApiException;
import com.alrolix.idles.page.home_page.IdleHomePageActivity;
import com.alrolix.idles.page.sale.IdlesMineBuyActivity;
import com.alrolix.idles.page.sale.IdlesMineSaleActivity;
import com.alrolix.idles.page.sale.IdlesSalingActivity;
import com.alrolix.merchant.MerchantSdk;
import com.alrolix.merchant.ui.MerchantFreshLogin;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.AssetPager;

import java.util.Arrays;

import okhttp3.Headers;

import org.json.JSONObject;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

/**
 * Besides being the click handler for every registered button, the fragment is its own
 * HttpListener: HttpSucceed renders user info only for type 0, and HttpFail dismisses the loading
 * view for types 0 and 1.
 */
public class MainMore extends BaseFragment implements
        View.OnClickListener, HttpListener {
    private CircleImageView icon;
    /**
     * btn_login is shown only while logged out; refreshUserStatus switches it against tv_userName.
     */
    private TextView tv_userName, btn_login;
    private ProgressBar pro;
    private TextView tv_pro_user;
    /**
     * Latest parsed user info. It stays null until the cache or the network supplies one. The
     * roomie and coupon branches and onResume's spinner decision read it.
     */
    private UserInfoBean bean;
    /**
     * Card pager for tracked properties. setListeners registers it as a lifecycle observer, and
     * notifyAsset feeds it data.
     */
    private AssetPager assetPager;

    /**
     * Raw JSON of the last user info passed to initUserInfoData.
     */
    private String userJson;

    /**
     * Paints user info from the local cache so the screen is filled before the network answers. It
     * bails out silently when there is no API token, when nothing is cached, or when the cached
     * JSON fails to parse; in each case the views keep their current state.
     */
    private void getCacheData() {
        if (TextUtils.isEmpty(BaseApplication.getLoginBean().getApi_token())) {
            return;
        }
        // The same "JSON" cache and "userInfoData" key are written by both user-info success
        // paths, so this reads back the last successful response.
        String json = ACache.get("JSON").getAsString("userInfoData");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        UserInfoBean bean = AlroLixHttpUtils.getBean(json, UserInfoBean.class);
        if (bean == null) {

            return;
        }
        // The cached JSON is passed along as well, so ServiceDataUtils and userJson get the same
        // data as a fresh response would give them.
        initUserInfoData(json, bean);
    }

    @Override
    public void HttpFail(int type) {
        if (type == 0) {
            dismissLoading();
            refreshUserStatus();
        } else if (type == 1) {
            dismissLoading();
        }
    }

    @Override
    public <T> void HttpSucceed(int type, String json, Headers headers, T obj) {
        if (type == 0) {
            ACache.get("JSON").put("userInfoData", json);
            initUserInfoData(json, obj);
        }
    }

    /**
     * Applies one user-info payload: it records the JSON, pushes it into ServiceDataUtils, then
     * fills every profile view and finishes with refreshUserStatus. obj must be a UserInfoBean,
     * because it is cast without a check.
     */
    private <T> void initUserInfoData(String json, T obj) {
        userJson = json;
        // This runs before the view check, so shared user data is updated even when the fragment's
        // view is already gone.
        ServiceDataUtils.updateUserData(json);
        // Callbacks can arrive after the view is destroyed; without this return, the field views
        // below would be touched on a dead layout.
        if (getView() == null) {
            return;
        }
        dismissLoading();
        bean = (UserInfoBean) obj;
        tv_userName.setText(bean.getNickname());
        // Sex comes from the login bean, not from the fetched user info. "1" gets the male icon,
        // "2" the female icon, and anything else (including null) clears the right drawable with
        // 0.
        if (TextUtils.equals(BaseApplication.getLoginBean().getUserSex(), "1")) {
            setTextDrawableRight(R.id.mainMore_tv_userName, com.nzme.uikit.R.mipmap.icon_main_more_user_sex_man);
        } else if (TextUtils.equals(BaseApplication.getLoginBean().getUserSex(), "2")) {
            setTextDrawableRight(R.id.mainMore_tv_userName, com.nzme.uikit.R.mipmap.icon_main_more_user_sex_women);
        } else {
            setTextDrawableRight(R.id.mainMore_tv_userName, 0);
        }
        setVisibility(R.id.mainMore_btn_business, bean.isIs_business_user() ? VISIBLE : INVISIBLE);
        // This second call decides the final state: business users see the button and everyone
        // else gets GONE, so the INVISIBLE from the line above never lasts.
        setVisibility(R.id.mainMore_btn_business, bean.isIs_business_user() ? VISIBLE : GONE);
        // The merchant layout depends only on whether a business-user object is present,
        // independent of the is_business_user flag used above.
        setVisibility(R.id.layout_merchant, bean.getBusiness_user() != null ? VISIBLE : GONE);
        // Completion arrives as a string. For "75", the bar is set to 75 and "{value}" in the
        // resource text becomes "75" before HTML parsing.
        try {
            pro.setProgress(Integer.parseInt(bean.getCompletion()));
            tv_pro_user.setText(Html.fromHtml(BaseApplication.getResString(com.nzme.uikit.R.string.main_more_pro).replace(
                    "{value}",
                    bean.getCompletion())));
        } catch (Exception e) {
            e.printStackTrace();
            // A null or non-numeric completion makes parseInt throw. The bar and text then both
            // show 50 instead.
            pro.setProgress(50);
            tv_pro_user.setText(Html.fromHtml(BaseApplication.getResString(com.nzme.uikit.R.string.main_more_pro).replace(
                    "{value}",
                    "50")));
        }
        // Both the follow label and the fans label below fall back to "0" when feed_profile is
        // null or its count is null or empty.
        setText(R.id.mainMore_btn_people_link,
                String.format("关注 %s",
                        bean.getFeed_profile() == null || TextUtils.isEmpty(bean.getFeed_profile().getF_count())
                                ? "0" : bean.getFeed_profile().getF_count()));
        setText(R.id.mainMore_btn_people_fans,
                String.format("粉丝 %s",
                        bean.getFeed_profile() == null || TextUtils.isEmpty(bean.getFeed_profile().getFed_count())
                                ? "0" : bean.getFeed_profile().getFed_count()));

        // Each counter shows "0" for a null or empty value, because TextUtils.isEmpty treats null
        // as empty.
        setText(R.id.mainMore_tv_collect, TextUtils.isEmpty(bean.getAll_fav_no()) ? "0" : bean.getAll_fav_no());
        setText(R.id.mainMore_tv_history, TextUtils.isEmpty(bean.getAll_his_no()) ? "0" : bean.getAll_his_no());
        setText(R.id.mainMore_tv_subscribe, TextUtils.isEmpty(bean.getAll_sub_no()) ? "0" : bean.getAll_sub_no());
        setText(R.id.mainMore_tv_journey, TextUtils.isEmpty(bean.getAll_app_no()) ? "0" : bean.getAll_app_no());
        setText(R.id.mainMore_tv_coupon, !TextUtils.isEmpty(bean.getCoupon_no()) ? bean.getCoupon_no() : "0");
        // Uses the application context, so Glide ties this request to the application rather than
        // the fragment's lifecycle. The avatar URL is passed through ImageUrlFormat with 320
        // before loading.
        Glide.with(MyApplication.getInstance())
                .load(ImageUrlUtils.ImageUrlFormat(bean.getAvatar(), 320))
                .into(icon);

        // This runs last, so login-dependent visibility is applied after the texts are filled.
        refreshUserStatus();

    }


    @Override
    protected void setListeners() {
        // The pager draws its page dots into this separate layout.
        assetPager.setIndicatorLayout((LinearLayout) findViewById(R.id.assetPagerIndicator));
        // Registering the pager as a lifecycle observer lets it follow the fragment's lifecycle
        // events, which matters because notifyAsset starts its timer task.
        getLifecycle().addObserver(assetPager);
        // Every button routes to the one onClick switch below; an id added here without a matching
        // case falls into default and does nothing.
        icon.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        setOnClickListener(R.id.mainMore_btn_hand, this);
        setOnClickListener(R.id.mainMore_btn_bug, this);
        setOnClickListener(R.id.mainMore_btn_sale, this);
        setOnClickListener(R.id.mainMore_btn_feed, this);
        setOnClickListener(R.id.mainMore_btn_publish, this);
        setOnClickListener(R.id.mainMore_layout_agent, this);
        setOnClickListener(R.id.mainMore_btn_agent_close, this);
        setOnClickListener(R.id.mainMore_btn_car, this);
        setOnClickListener(R.id.mainMore_btn_subscribe, this);
        setOnClickListener(R.id.mainMore_btn_feed_manage, this);
        setOnClickListener(R.id.mainMore_btn_people_link, this);
        setOnClickListener(R.id.mainMore_btn_people_fans, this);
        setOnClickListener(R.id.mainMore_btn_collect, this);
        setOnClickListener(R.id.mainMore_btn_history, this);
        setOnClickListener(R.id.mainMore_btn_rent_manage, this);
        setOnClickListener(R.id.mainMore_btn_roomie, this);
        setOnClickListener(R.id.mainMore_btn_journey, this);
        setOnClickListener(R.id.mainMore_btn_event, this);
        setOnClickListener(R.id.mainMore_btn_download, this);
        setOnClickListener(R.id.mainMore_btn_property_track, this);
        setOnClickListener(R.id.mainMore_btn_calculator, this);
        setOnClickListener(R.id.mainMore_btn_setting, this);
        setOnClickListener(R.id.mainMore_btn_about, this);
        setOnClickListener(R.id.mainMore_btn_evaluate, this);
        setOnClickListener(R.id.mainMore_btn_coupon, this);
        setOnClickListener(R.id.btn_asset_list, this);
        setOnClickListener(R.id.btn_asset_add, this);
        setOnClickListener(R.id.btn_asset_login, this);
        setOnClickListener(R.id.btn_asset_add_more, this);
        setOnClickListener(R.id.mainMore_btn_business, this);
        setOnClickListener(R.id.mainMore_btn_commander,this);
        setOnClickListener(R.id.mainMore_btn_live_manage, this);
        setOnClickListener(R.id.mainMore_btn_live_publish, this);
        setOnClickListener(R.id.btn_fresh_order_placed, this);
        setOnClickListener(R.id.btn_fresh_order_paid, this);
        setOnClickListener(R.id.btn_fresh_order_done, this);
        setOnClickListener(R.id.icon_fresh_order_cancel, this);
        setOnClickListener(R.id.btn_fresh_order_sale, this);
        setOnClickListener(R.id.btn_fresh_order_all, this);
        setOnClickListener(R.id.btn_fresh_order_unused, this);
        setOnClickListener(R.id.btn_wallet_creditCard, this);
        setOnClickListener(R.id.btn_wallet_recharge, this);
        setOnClickListener(R.id.btn_wallet_bill, this);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_more;
    }

    @Override
    protected void initView() {
        icon = (CircleImageView) getView().findViewById(R.id.mainMore_icon);
        pro = (ProgressBar) getView().findViewById(R.id.mainMore_pro_user);
        tv_userName = (TextView) getView().findViewById(R.id.mainMore_tv_userName);
        btn_login = (TextView) getView().findViewById(R.id.btn_login);
        tv_pro_user = (TextView) getView().findViewById(R.id.mainMore_tv_pro_user);
        assetPager = (AssetPager) findViewById(R.id.assetPager);
    }

    @Override
    protected void loadData() {
        getCacheData();
    }

    @Override
    public void onClick(View v) {
        // Guards against clicks delivered after detach, since every branch needs the activity and
        // many touch views.
        if (getActivity() == null || getView() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.mainMore_icon:
                // Login gate: a false result stops the click here, and this same check repeats in
                // most branches below.
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                PersonalData.start(getActivity());
                break;
            case R.id.btn_login:
            case R.id.btn_asset_login:
                LoginActivity.start(getActivity());
                break;
            case R.id.mainMore_btn_download:
                KnowledgeDownloadManage.Companion.start(getActivity(), "fragment_downloaded");
                break;
            case R.id.mainMore_btn_hand: {
                // The analytics event is logged before the login gate, so it is recorded even when
                // a logged-out user is stopped.
                GoogleAnalyticsUtils.logUserProfile("my_publish_marketplace",
                        "marketplace");
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                startActivity(new Intent(getContext(), IdlesSalingActivity.class));
            }
            break;
            case R.id.mainMore_btn_setting:
                SettingActivity.start(getActivity());
                break;
            case R.id.mainMore_btn_bug: {
                GoogleAnalyticsUtils.logUserProfile("my_order_buy",
                        "buy");
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                startActivity(new Intent(getContext(), IdlesMineBuyActivity.class));
            }
            break;
            case R.id.mainMore_btn_sale: {
                GoogleAnalyticsUtils.logUserProfile("my_order_sell",
                        "sell");
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                startActivity(new Intent(getContext(), IdlesMineSaleActivity.class));
            }
            break;
            case R.id.mainMore_btn_publish:
                PublishActivity.Companion.start(getActivity());
                break;
            case R.id.mainMore_layout_agent:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                // After opening the merchant screen, the host activity is finished, so this branch
                // leaves the current screen entirely.
                MainMerchant.start(getActivity());
                getActivity().finish();
                break;
            case R.id.mainMore_btn_agent_close:
                // Hiding only affects this layout; nothing here stores the choice, so later code
                // paths may show it again.
                setVisibility(R.id.mainMore_layout_agent, View.GONE);
                break;
            case R.id.mainMore_btn_car:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                startActivity(new Intent(getContext(), BuyCarReleaseManageActivity.class));
                break;
            case R.id.mainMore_btn_subscribe:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }

                SubscribeActivity.start(getActivity());
                break;
            case R.id.mainMore_btn_feed:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                // Opens the home page of the logged-in user, with the id taken from the login
                // bean.
                IdleHomePageActivity.start(getContext(),BaseApplication.getLoginBean().getUserId());
                break;
            case R.id.mainMore_btn_feed_manage:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                Information.Companion.start(getActivity(), Information.TAB_TAG.FEED);
                break;
        case R.id.mainMore_btn_people_link:
            if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                return;
            }
            // The same list screen is opened with 1 for the follow button and with 2 for the fans
            // button below.
            PeopleList.start(getActivity(), 1);
                break;
            case R.id.mainMore_btn_people_fans:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                PeopleList.start(getActivity(), 2);
                break;
            case R.id.mainMore_btn_collect:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                MyCollectNew.start(getActivity());
                break;
            case R.id.mainMore_btn_history:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                HistoryActivity.start(getActivity());
                break;
            case R.id.mainMore_btn_rent_manage:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                MyRelease.start(getActivity());
                break;
            case R.id.mainMore_btn_roomie:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                // Roomie registration needs data derived from the loaded user info. If neither
                // cache nor network has delivered it yet, an error toast is shown instead.
                if (bean == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                    return;
                }
                RoomieRegisterOne.start(getActivity(), ServiceDataUtils.getRoomieBean(bean));
                break;
            case R.id.mainMore_btn_journey:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                JourneyActivity.start(getActivity());
                break;
            case R.id.mainMore_btn_event:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }

                EventSignUpList.Companion.start(getActivity());
                break;
            case R.id.mainMore_btn_property_track:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                HouseTrackList.start(getActivity());
                break;
            case R.id.mainMore_btn_about:
                AboutUs.start(getActivity());
                break;
            case R.id.mainMore_btn_evaluate:
                try {
                    // Builds a store deep link for the package id "com.alrolix.house". NEW_TASK is
                    // added because the target is another app.
                    Uri uri = Uri.parse(String.format("market://details?id=%s",
                            "com.alrolix.house"));
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } catch (Exception e) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_evaluate_Error);
                }
                break;
            case R.id.mainMore_btn_calculator:
                HouseCalculator.start(getActivity());
                break;
            case R.id.mainMore_btn_coupon:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                // Unlike the roomie branch, a missing bean here ends the click silently, with no
                // toast.
                if (bean == null) {
                    return;
                }
                FreshUserCouponList.Companion.start(getActivity());
                break;
            case R.id.btn_asset_list:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                AssetList.Companion.start(getActivity());
                break;
            case R.id.btn_asset_add:
            case R.id.btn_asset_add_more:
                // Both add buttons log the same engagement event with an empty label, and neither
                // requires login before opening property search.
                GoogleAnalyticsUtils.logEngagementAction("add_property",
                        "");
                PropertySearch.start(getActivity(), true);
                break;
            case R.id.mainMore_btn_business:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                // Business status is read from UserDataHelper's stored data, not from the bean
                // field; non-business users get no action at all.
                if (UserDataHelper.getUserData().isIs_business_user()) {
                    // If the merchant SDK already holds a session, the merchant screen opens at
                    // once; otherwise a business token is fetched first.
                    if (MerchantSdk.INSTANCE.isLogin()){
                        MerchantFreshLogin.Companion.start(getActivity());
                    }else {
                        showLoading();
                        // The loading view stays up until either callback dismisses it.
                        UserApi.getInstance().getBusinessUserToken(new HttpNewListener() {
                            @Override
                            public void HttpSucceed(String json, Headers headers, Object obj) {
                                dismissLoading();
                                JSONObject object;
                                try {
                                    object = new JSONObject(json);
                                    // The response must be a JSON object with a "token" string. If
                                    // parsing fails or the key is missing, the exception is only
                                    // printed and the merchant screen is not opened.
                                    MerchantSdk.INSTANCE.login(object.getString("token"));
                                    MerchantFreshLogin.Companion.start(getActivity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void HttpFail(ApiException ex) {
                                // A failed token request just removes the loading view, so the
                                // user stays on this screen with no message.
                                dismissLoading();
                            }

                        });
                    }

                }
                break;
            case R.id.mainMore_btn_commander:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                // Commander access needs a verified phone. Without one, a dialog offers to open
                // phone binding, and the click ends.
                if(!UserDataHelper.getUserData().is_mobile_verified()){
                    new AlertDialog.Builder(getActivity())
                            .setTitle(BaseApplication.getResString(com.nzme.uikit.R.string.tips_phoneRemind_title))
                            .setMessage(BaseApplication.getResString(com.nzme.uikit.R.string.tips_phoneRemind))
                            .setPositiveButton(BaseApplication.getResString(com.nzme.uikit.R.string.tips_phoneRemind_go),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            startActivity(new Intent(getActivity(), BindingPhone.class));
                                            openActivityAnim();
                                        }
                                    })
                            .setNegativeButton(BaseApplication.getResString(com.nzme.uikit.R.string.Cancel), null)
                            .show();
                    return;
                }
                // Status "1" means a pending application and shows a wait toast, "2" opens the
                // commander home, and "3" shows a frozen-account toast. Any other status opens the
                // apply dialog only when the user is flagged applicable, and otherwise does
                // nothing.
                String commander_status = UserDataHelper.getUserData().getCommander_status();
                if(TextUtils.equals(commander_status,"1")){
                    ToastUtil.show("团长申请已提交，请耐心等待审核");
                }else if(TextUtils.equals(commander_status,"2")){
                    CommanderIndex.Companion.start(getActivity());
                }else if(TextUtils.equals(commander_status,"3")){
                    ToastUtil.show("团长账户已被冻结，请联系客服");
                }else  if(UserDataHelper.getUserData().isCommander_applicable()){
                    // The dialog is shown through the child fragment manager, so it is tied to
                    // this fragment.
                    DialogCommanderApply.Companion.newInstance().show(getChildFragmentManager(),"commander_apply");
                }
                break;
            case R.id.mainMore_btn_live_manage:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                EventLiveManage.Companion.start(getActivity());
                break;
            case R.id.mainMore_btn_live_publish:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                EventPublishType.Companion.start(getActivity());
                break;
            case R.id.btn_fresh_order_placed:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                // The six order buttons open the same list screen, each with a status string:
                // "placed", "paid", "done", "all", "unused" and "cancel".
                FreshOrder.Companion.start(getActivity(), "placed");
                break;
            case R.id.btn_fresh_order_paid:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                FreshOrder.Companion.start(getActivity(), "paid");
                break;
            case R.id.btn_fresh_order_done:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                FreshOrder.Companion.start(getActivity(), "done");
                break;
            case R.id.btn_fresh_order_all:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                FreshOrder.Companion.start(getActivity(), "all");
                break;
            case R.id.btn_fresh_order_unused:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                FreshOrder.Companion.start(getActivity(), "unused");
                break;
            case R.id.icon_fresh_order_cancel:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                FreshOrder.Companion.start(getActivity(), "cancel");
                break;
            case R.id.btn_fresh_order_sale:
                if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    return;
                }
                // After-sale has its own list screen rather than a FreshOrder status.
                FreshAfterSaleList.Companion.start(getActivity());
                break;
            case R.id.btn_wallet_creditCard:
                // The wallet branches use the positive form of the login check; the effect is the
                // same as the early-return branches above.
                if (UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    CreditCardList.Companion.start(getActivity());
                }
                break;
            case R.id.btn_wallet_recharge:
                if (UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    RechargeActivity.Companion.start(getActivity());
                }
                break;
            case R.id.btn_wallet_bill:
                if (UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    BillActivity.Companion.start(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserStatus();
        refreshAssetStatus();
        refreshOrderCount();
        refreshWalletBalance();
        // This checks only for a non-null token, whereas getCacheData also rejects an empty one.
        if (BaseApplication.getLoginBean().getApi_token() != null) {
            // The spinner is shown only when there is nothing to display yet (no bean, or the name
            // hidden); otherwise the refresh happens behind the existing data.
            if (bean == null || tv_userName.getVisibility() != VISIBLE) {
                showLoading();
            }
            UserApi.getInstance().getUserInfo(new HttpNewListener<UserInfoBean>() {
                @Override
                public void HttpSucceed(String json, Headers headers, UserInfoBean obj) {
                    // Same cache-then-render path as the type-0 HttpSucceed above, so both entry
                    // points keep the cache and views consistent.
                    ACache.get("JSON").put("userInfoData", json);
                    initUserInfoData(json, obj);
                }

                @Override
                public void HttpFail(ApiException ex) {
                    // On failure the loading view is removed and the login-dependent layout is
                    // reapplied, so any earlier data stays on screen.
                    dismissLoading();
                    refreshUserStatus();
                }

            });
            // Asset cards are requested only for users with a token; refreshAssetStatus has
            // already set the placeholder state.
            notifyAsset();
        }
        // The download count is read from the local download helper on every resume, whether or
        // not the user is logged in.
        setText(R.id.mainMore_tv_download,
                String.valueOf(KnowledgeDownloadHelper.INSTANCE.getKnowLedgeDownloadedList().size()));
    }

    private void refreshOrderCount() {
        // Updates the four order badges. With no login, or when the request fails, all four badges
        // become INVISIBLE, which keeps their space in the layout.
        if (UserConfig.isLogin()) {
            FreshApi.INSTANCE.orderStatistics(new HttpNewListener<FreshOrderStatisticsBean>() {
                @Override
                public void HttpSucceed(String json, Headers headers, FreshOrderStatisticsBean orderCountBean) {
                    setText(R.id.tv_fresh_order_placed_count, String.valueOf(orderCountBean.getPlaced()));
                    // The "paid" badge shows the delivered count from the statistics bean.
                    setText(R.id.tv_fresh_order_paid_count, String.valueOf(orderCountBean.getDelivered()));
                    setText(R.id.tv_fresh_order_done_count, String.valueOf(orderCountBean.getDone()));
                    setText(R.id.tv_fresh_order_unused_count, String.valueOf(orderCountBean.getUnused()));
                    // A badge is visible only for a positive count: placed=3 shows "3", and
                    // placed=0 sets the text to "0" but hides it.
                    setVisibility(R.id.tv_fresh_order_placed_count, orderCountBean.getPlaced() > 0 ? VISIBLE : INVISIBLE);
                    setVisibility(R.id.tv_fresh_order_paid_count, orderCountBean.getDelivered() > 0 ? VISIBLE : INVISIBLE);
                    setVisibility(R.id.tv_fresh_order_done_count, orderCountBean.getDone() > 0 ? VISIBLE : INVISIBLE);
                    setVisibility(R.id.tv_fresh_order_unused_count, orderCountBean.getUnused() > 0 ? VISIBLE : INVISIBLE);
                }

                @Override
                public void HttpFail(ApiException ex) {
                    setVisibility(R.id.tv_fresh_order_placed_count, INVISIBLE);
                    setVisibility(R.id.tv_fresh_order_paid_count, INVISIBLE);
                    setVisibility(R.id.tv_fresh_order_done_count, INVISIBLE);
                    setVisibility(R.id.tv_fresh_order_unused_count, INVISIBLE);
                }

            });
        } else {
            setVisibility(R.id.tv_fresh_order_placed_count, INVISIBLE);
            setVisibility(R.id.tv_fresh_order_paid_count, INVISIBLE);
            setVisibility(R.id.tv_fresh_order_done_count, INVISIBLE);
            setVisibility(R.id.tv_fresh_order_unused_count, INVISIBLE);
        }
    }

    /**
     * Fetches tracked properties and switches among the pager, the empty state and the login
     * prompt according to the result.
     */
    private void notifyAsset() {
        HouseApi.getInstance().houseTrackList(0, "1", HouseTrackListBean[].class, new HttpListener() {

            @Override
            public void HttpFail(int type) {
                setVisibility(R.id.layout_asset, GONE);
                setVisibility(R.id.layout_asset_login, GONE);
                setVisibility(R.id.layout_asset_empty, VISIBLE);
            }

            @Override
            public <T> void HttpSucceed(int type, String json, Headers headers, T obj) {
                // obj is cast to the array type whose class was passed in the request.
                HouseTrackListBean[] beans = (HouseTrackListBean[]) obj;
                // The login prompt is hidden on every successful response, since only logged-in
                // users reach this request.
                setVisibility(R.id.layout_asset_login, GONE);

                // A null or zero-length array means nothing is tracked, so the empty layout is
                // shown and the pager is left untouched.
                if (beans == null || beans.length == 0) {
                    setVisibility(R.id.layout_asset, GONE);
                    setVisibility(R.id.layout_asset_empty, VISIBLE);
                    return;
                }

                // The pager gets the list and then starts its timer task, so a new data set
                // replaces the old one before the timer restarts.
                assetPager.setData(Arrays.asList(beans));
                assetPager.startImageTimerTask();
                try {
                    // The total comes from the "X-Total-Assets" header. If it is missing or reading
                    // it throws, the placeholder text is shown instead.
                    String totalAssets = headers.get("X-Total-Assets");
                    setText(R.id.tv_asset, TextUtils.isEmpty(totalAssets) ? "$0,00" : totalAssets);
                } catch (Exception e) {
                    e.printStackTrace();
                    setText(R.id.tv_asset, "$0,00");
                }

                // The pager section is shown only after its data and total text are set, and the
                // empty state is hidden in the same step.
                setVisibility(R.id.layout_asset, VISIBLE);
                setVisibility(R.id.layout_asset_empty, GONE);
            }
        });
    }

    private void refreshUserStatus() {
        // Switches the header between the logged-in and logged-out layouts. The logged-out branch
        // uses INVISIBLE for three sections so the header keeps its height.
        if (UserConfig.isLogin()) {
            tv_userName.setVisibility(VISIBLE);
            btn_login.setVisibility(View.GONE);
            pro.setVisibility(VISIBLE);
            tv_pro_user.setVisibility(VISIBLE);
            setVisibility(R.id.mainMore_btn_edit, VISIBLE);
            setVisibility(R.id.mainMore_layout_user, VISIBLE);
            setVisibility(R.id.mainMore_btn_people_layout, VISIBLE);
        } else {
            tv_userName.setVisibility(View.GONE);
            // The avatar is reset so a previous user's image does not remain after logout.
            icon.setImageResource(com.nzme.uikit.R.mipmap.icon_more_default_user_avatar);
            btn_login.setVisibility(VISIBLE);
            pro.setVisibility(View.GONE);
            tv_pro_user.setVisibility(View.GONE);
            setVisibility(R.id.mainMore_btn_edit, INVISIBLE);
            setVisibility(R.id.mainMore_layout_user, INVISIBLE);
            setVisibility(R.id.mainMore_btn_people_layout, INVISIBLE);
        }
    }

    private void refreshAssetStatus() {
        // Chooses the initial state of the asset section from login state alone, before
        // notifyAsset answers.
        if (UserConfig.isLogin()) {
            setVisibility(R.id.layout_asset_login, GONE);
            setVisibility(R.id.btn_asset_list,VISIBLE);
            // Both layouts are GONE when the user was logged out before; the empty state is then
            // shown as a placeholder, while a pager that is already showing is left alone.
            if (getVisibility(R.id.layout_asset) == GONE && getVisibility(R.id.layout_asset_empty) == GONE) {
                setVisibility(R.id.layout_asset, GONE);
                setVisibility(R.id.layout_asset_empty, VISIBLE);
            }
            return;
        }
        // Logged out: only the login prompt is shown, and the asset list button is hidden.
        setVisibility(R.id.layout_asset, GONE);
        setVisibility(R.id.layout_asset_empty, GONE);
        setVisibility(R.id.layout_asset_login, VISIBLE);
        setVisibility(R.id.btn_asset_list,GONE);
    }

    private void refreshWalletBalance() {
        // Only logged-in users trigger the request; otherwise the balance text is not changed.
        if (UserConfig.isLogin()) {
            WalletApi.INSTANCE.balance(new HttpNewListener<WalletBalanceBean>() {
                @Override
                public void HttpSucceed(String json, Headers headers, WalletBalanceBean balanceBean) {
                    // The balance is formatted with the same price helper used for grocery prices.
                    setText(R.id.tv_wallet_balance, FreshPriceUtils.INSTANCE.formatPrice(balanceBean.getBalance()));
                }

                @Override
                public void HttpFail(ApiException ex) {

                }

            });
        }
    }
}
