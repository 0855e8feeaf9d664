/*
 * Shows seven push-notification switches, fills them from the stored user settings, and sends each
 * change to the server as a parameter name with "1" or "0". initView binds the switches,
 * initParams fills them from UserSetUtils.getUserSetting() and then attaches one listener per
 * switch, and loadData shows or hides the expanded section from the master switch. Every toggle
 * goes through updatePushTag. On success it stores the server's reply through UserSetUtils. On
 * failure it rebuilds every switch from that stored copy, so the stored settings are what the
 * screen falls back to.
 */
package com.alrolix.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.UserSettingBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.UserSetUtils;
import com.alrolix.house.R;
import com.alrolix.http.exception.ApiException;
import com.alrolix.utils.ShSwitchView;

import okhttp3.Headers;

public class PushSetting extends BaseActivity {

    /**
     * Master switch for the pushEnabled key; its state decides whether layout_push_expand is
     * shown.
     */
    private ShSwitchView btn_push;
    private ShSwitchView btn_silentTime;
    private ShSwitchView btn_news;
    private ShSwitchView btn_subscribe;
    private ShSwitchView btn_event;
    private ShSwitchView btn_im;
    private ShSwitchView btn_like;

    /**
     * Hides the section with GONE rather than INVISIBLE, so it takes no space; for example,
     * turning pushEnabled off collapses the section once the update request answers.
     */
    private void refreshVisibility(){
        boolean isOn = btn_push.isOn();
        setVisibility(R.id.layout_push_expand,isOn?View.VISIBLE:View.GONE);
    }

    /**
     * Matches each grid entry's param against the seven known keys and sets the matching switch.
     * Null data, a null grid and null entries are skipped, and unknown params change nothing. If a
     * param appears twice, the later entry wins.
     */
    private void setPushTag(UserSettingBean data) {
        if (data != null && data.getSettingGrid() != null) {
            for (UserSettingBean.SettingGrid settingGrid : data.getSettingGrid()) {
                if (settingGrid == null) {
                    continue;
                }
                if (TextUtils.equals(settingGrid.getParam(), "pushNews")) {
                    btn_news.setOn(settingGrid.getValue());
                }

                if (TextUtils.equals(settingGrid.getParam(), "pushSavedSearch")) {
                    btn_subscribe.setOn(settingGrid.getValue());
                }

                if (TextUtils.equals(settingGrid.getParam(), "pushChat")) {
                    btn_im.setOn(settingGrid.getValue());
                }

                if (TextUtils.equals(settingGrid.getParam(), "pushMarketing")) {
                    btn_event.setOn(settingGrid.getValue());
                }

                // The master switch is set here too, but the expanded section's visibility is only
                // refreshed in loadData and after an update answers.
                if (TextUtils.equals(settingGrid.getParam(), "pushEnabled")) {
                    btn_push.setOn(settingGrid.getValue());
                }

                if (TextUtils.equals(settingGrid.getParam(), "pushDisabledDuringNight")) {
                    btn_silentTime.setOn(settingGrid.getValue());
                }

                if (TextUtils.equals(settingGrid.getParam(), "personalized")) {
                    btn_like.setOn(settingGrid.getValue());
                }
            }
        }
    }

    /**
     * Clears any activities above an existing instance of this screen. A null context does
     * nothing, and the opening animation runs only when the caller is one of the two base activity
     * types.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, PushSetting.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    /**
     * Sends one setting change to the server. On failure the switches are restored from the stored
     * settings; the HTTP layer shows the error.
     */
    private void updatePushTag(String param,String value){
        showLoading();
        // The loading indicator shown above is dismissed in both callbacks, and only one setting
        // is sent per call.
        UserApi.getInstance().updateUserSetting(param, value, new HttpNewListener<UserSettingBean>() {
            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
                // setOn does not call the switch listener, so restoring sends no request.
                setPushTag(UserSetUtils.getUserSetting());
                refreshVisibility();
            }

            @Override
            public void HttpSucceed(String result, Headers headers, UserSettingBean data) {
                dismissLoading();
                // Stores the raw response text as the new settings, so later getUserSetting calls,
                // including the failure path of a later toggle, see this change.
                UserSetUtils.updateUserSetting(result);

                refreshVisibility();
            }
        });

    }

    /**
     * White toolbar and status bar with a gray back icon and the push-management title.
     */
    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.titleResId = com.nzme.uikit.R.string.setting_push_manage;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_push_setting;
    }

    @Override
    protected void initParams() {
        setPushTag(UserSetUtils.getUserSetting());

        // Each switch sends its own key with "1" for on and "0" for off; for example, turning the
        // chat switch off sends pushChat with "0".
        btn_push.setOnSwitchStateChangeListener(isOn -> updatePushTag("pushEnabled",isOn?"1":"0"));
        btn_silentTime.setOnSwitchStateChangeListener(isOn -> updatePushTag("pushDisabledDuringNight",isOn?"1":"0"));
        btn_news.setOnSwitchStateChangeListener(isOn -> updatePushTag("pushNews",isOn?"1":"0"));
        btn_subscribe.setOnSwitchStateChangeListener(isOn -> updatePushTag("pushSavedSearch",isOn?"1":"0"));
        btn_im.setOnSwitchStateChangeListener(isOn -> updatePushTag("pushChat",isOn?"1":"0"));
        btn_event.setOnSwitchStateChangeListener(isOn -> updatePushTag("pushMarketing",isOn?"1":"0"));
        btn_like.setOnSwitchStateChangeListener(isOn -> updatePushTag("personalized",isOn?"1":"0"));

    }

    @Override
    protected void initView() {
        btn_push = findViewById(R.id.setting_shsBtn_push);
        btn_silentTime = findViewById(R.id.setting_shsBtn_silentTime);
        btn_news = findViewById(R.id.setting_shsBtn_news);
        btn_subscribe = findViewById(R.id.setting_shsBtn_subscribe);
        btn_im = findViewById(R.id.setting_shsBtn_IMPush);
        btn_event = findViewById(R.id.setting_shsBtn_event);
        btn_like = findViewById(R.id.setting_shsBtn_like);
    }

    @Override
    protected void loadData() {
        // Sets the first visibility of the expanded section from the master switch's current
        // state.
        refreshVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
