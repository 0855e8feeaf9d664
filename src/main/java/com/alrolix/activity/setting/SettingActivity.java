/*
 * Runs the main settings screen. It shows or hides account rows by login state, mirrors the user's
 * phone and email visibility on two switches, and routes each row click to another screen or
 * action. onClick opens pages such as push settings, language, profile or the privacy page. It
 * also logs out, checks for an app update, clears caches after a confirmation, or switches the
 * base server. The activity itself is the HttpListener for the two visibility requests. These pass
 * request codes 1 (phone) and 2 (email), so HttpFail can flip back the switch whose request
 * failed.
 */
package com.alrolix.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.MainActivity;
import com.alrolix.activity.account.ChangePass;
import com.alrolix.activity.account.DeleteAccount;
import com.alrolix.activity.fresh.utils.FreshShopCarHelper;
import com.alrolix.activity.me.PersonalData;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.VersionBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.DevServer;
import com.alrolix.baseutils.model.ProServer;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.model.UserDataHelper;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.APKVersionCodeUtils;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.utils.ShSwitchView;
import com.nzme.uikit.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Headers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class SettingActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    /**
     * On means the phone number is hidden: the switch starts as the inverse of isMobile_showed,
     * and turning it on sends "0".
     */
    private ShSwitchView shsBtn_phone;
    private ShSwitchView shsBtn_email;

    /**
     * Clears Glide's disk cache on an io thread, as Glide requires for disk clearing. When the
     * single value arrives, it clears the memory cache on the main thread, as Glide requires
     * there, and shows a toast on completion. onError does nothing, so a failure shows no toast.
     */
    private void clearCache() {
        Flowable.create((FlowableOnSubscribe<Integer>) emitter -> {
            Glide.get(MyApplication.getInstance()).clearDiskCache();
            // The value is ignored; it only triggers onNext, so memory clearing runs after disk
            // clearing and on the main thread.
            emitter.onNext(0);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests everything at once; with one item, the BUFFER strategy never
                        // holds more than that.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Integer s) {
                        Glide.get(MyApplication.getInstance()).clearMemory();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                        ToastUtil.show(R.string.tips_clearCache_Successfully);
                    }
                });
    }

    /**
     * Clears any activities above an existing instance. A null context does nothing, and the
     * animation runs only for the two base activity types.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, SettingActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.setting;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_setting;
    }

    @Override
    protected void initParams() {
        // Hides the server-switch row; its label is still set in loadData, and its click case
        // remains in onClick.
        setVisibility(com.alrolix.house.R.id.setting_btn_environmentChange, View.GONE);
    }

    @Override
    protected void initView() {
        shsBtn_phone = findViewById(com.alrolix.house.R.id.setting_shsBtn_phone);
        shsBtn_email = findViewById(com.alrolix.house.R.id.setting_shsBtn_email);
        findViewById(com.alrolix.house.R.id.setting_btn_delete).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.setting_btn_exit).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.setting_btn_version).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.setting_btn_cache).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.setting_btn_language).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.setting_btn_push).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.setting_btn_privacy).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.setting_btn_user_profile).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.setting_btn_account_security).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.setting_btn_environmentChange).setOnClickListener(this);

        // Switch states come from the logged-in user's data and keep their default when logged
        // out. Each switch is the inverse of its "showed" flag, so a shown phone number gives an
        // off switch.
        if (UserConfig.isLogin()) {
            shsBtn_phone.setOn(!UserDataHelper.getUserData().isMobile_showed());
            shsBtn_email.setOn(!UserDataHelper.getUserData().isEmail_showed());
        }

        // Delete account, logout, profile and security rows appear only for a logged-in user.
        if (UserConfig.isLogin()) {
            findViewById(com.alrolix.house.R.id.setting_btn_delete).setVisibility(View.VISIBLE);
            findViewById(com.alrolix.house.R.id.setting_btn_exit).setVisibility(View.VISIBLE);
            findViewById(com.alrolix.house.R.id.setting_btn_user_profile).setVisibility(View.VISIBLE);
            findViewById(com.alrolix.house.R.id.setting_btn_account_security).setVisibility(View.VISIBLE);
        } else {
            findViewById(com.alrolix.house.R.id.setting_btn_delete).setVisibility(View.GONE);
            findViewById(com.alrolix.house.R.id.setting_btn_exit).setVisibility(View.GONE);
            findViewById(com.alrolix.house.R.id.setting_btn_user_profile).setVisibility(View.GONE);
            findViewById(com.alrolix.house.R.id.setting_btn_account_security).setVisibility(View.GONE);
        }

        // Attached after the initial setOn calls. Request code 1 lets HttpFail find this switch;
        // "0" is sent when it turns on and "1" when it turns off.
        shsBtn_phone.setOnSwitchStateChangeListener(isOn -> {
            if (isOn) {
                UserApi.getInstance().setShowPhone(1, "0", null, this);
            }else{
                UserApi.getInstance().setShowPhone(1, "1", null, this);
            }
        });

        // Same pattern as the phone switch, with request code 2 so a failure flips the email
        // switch.
        shsBtn_email.setOnSwitchStateChangeListener(isOn -> {
            if (isOn) {
                UserApi.getInstance().setShowEmail(2, "0", null, this);
            }else{
                UserApi.getInstance().setShowEmail(2, "1", null, this);
            }
        });
    }

    @Override
    protected void loadData() {
        // The label names the other server: when the current base server is ProServer, it offers
        // the test one, otherwise the production one.
        setText(com.alrolix.house.R.id.setting_btn_environmentChange, String.format("切换到%s环境", ((UrlsConfig.getBaseServer() instanceof ProServer) ? "测试" : "正式")));
        // The version row is the localized "version" string followed by the installed version
        // name.
        setText(com.alrolix.house.R.id.setting_tv_version, getResources().getString(R.string.version) + APKVersionCodeUtils.getVerName(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens account deletion and finishes this screen, so back does not return here.
            case com.alrolix.house.R.id.setting_btn_delete:
                //删除用户
                DeleteAccount.Companion.start(getContext());
                baseFinish();
                break;
            case com.alrolix.house.R.id.setting_btn_account_security:
                ChangePass.start(getContext());
                break;
            // Ends the session, then opens the main screen; this screen is not finished here.
            case com.alrolix.house.R.id.setting_btn_exit:
                //退出登录
                MyApplication.getInstance().exitLogin();
                MainActivity.start(getContext());
                break;
            case com.alrolix.house.R.id.setting_btn_language:
                //切换语言
                ChangeLanguage.start(getContext());
                break;
            case com.alrolix.house.R.id.setting_btn_version:
                // Uses its own listener with code 0, so a failed update check never reaches this
                // activity's HttpFail and flips no switch.
                showLoading();
                UserApi.getInstance().appUpdate(0, VersionBean.class, new HttpListener() {
                    @Override
                    public <T> void HttpSucceed(int code, String result, Headers headers, T data) {
                        dismissLoading();
                        // The "already latest" toast appears only when isUpdate reports no update
                        // for this package.
                        boolean isUpdate = UrlsConfig.isUpdate((VersionBean) data, getContext(), "com.alrolix.house");
                        if (!isUpdate) {
                            ToastUtil.show(R.string.updata_newTips);
                        }
                    }

                    @Override
                    public void HttpFail(int code) {
                        dismissLoading();
                    }
                });
                break;
            case com.alrolix.house.R.id.setting_btn_cache:
                // Only on Confirm are the District, Category and JSON ACache stores and then the
                // image caches cleared; Cancel just closes the dialog.
                new AlertDialog.Builder(this).setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.cache_content))
                        .setPositiveButton(BaseApplication.getResString(R.string.Confirm), (dialog, which) -> {
                            ACache.get("District").clear();
                            ACache.get("Category").clear();
                            ACache.get("JSON").clear();
                            clearCache();
                        })
                        .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                        .show();
                break;
            case com.alrolix.house.R.id.setting_btn_push:
                // 推送设置
                PushSetting.start(getContext());
                break;
            case com.alrolix.house.R.id.setting_btn_privacy:
                //隐私政策
                WebActivity.start(getContext(), UrlsConfig.URL_WAP("h5/protocol"), BaseApplication.getResString(R.string.protocol_2));
                break;
            case com.alrolix.house.R.id.setting_btn_environmentChange://切换环境
                // Clears the stored uuid and saves the other server's tag under BaseServer; for
                // example, from ProServer the DevServer tag is saved. It then logs out, finishes
                // this screen and restarts at the main screen, so the next session starts on the
                // new server.
                FreshShopCarHelper.INSTANCE.clearuuid();
                ConfigManager.getInstance().putString("BaseServer",
                        (UrlsConfig.getBaseServer() instanceof ProServer) ? DevServer.INSTANCE.getTag() : ProServer.INSTANCE.getTag());
                MyApplication.getInstance().exitLogin();
                baseFinish();
                MainActivity.start(getContext());
                break;
            case com.alrolix.house.R.id.setting_btn_user_profile://个人资料
                PersonalData.start(getContext());
                break;
        }
    }

    /**
     * Restores a visibility switch after its request fails by inverting its current state, which
     * is the state the user had just set. Any code other than 1 or 2 only dismisses the loading
     * indicator.
     */
    @Override
    public void HttpFail(int code) {
        dismissLoading();
        if (code == 1) {
            shsBtn_phone.setOn(!shsBtn_phone.isOn());
        } else if (code == 2) {
            shsBtn_email.setOn(!shsBtn_email.isOn());
        }
    }

    @Override
    public <T> void HttpSucceed(int code, String result, Headers headers, T data) {
        dismissLoading();
    }
}
