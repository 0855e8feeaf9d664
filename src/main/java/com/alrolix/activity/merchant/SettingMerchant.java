/*
 * Account settings screen for a merchant. loadData shows the app version and fetches the agent
 * profile. Its permission list sets three switches and marks the edit-profile and edit-listings
 * rows with a success or error icon, while the stored chat-push setting sets a fourth switch.
 * Switch changes are not sent as they happen. onDestroy compares the switches with the loaded
 * permissions, sends only the changed ones to the server while logged in, and saves the push
 * setting locally. Row clicks handle logout, password change, clearing the image cache and
 * permission tips.
 */
package com.alrolix.activity.merchant;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.MainActivity;
import com.alrolix.activity.account.ChangePass;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.bean.AgentMerchantBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.APKVersionCodeUtils;
import com.alrolix.baseutils.utils.ActivityUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UserSetUtils;
import com.alrolix.utils.ShSwitchView;
import com.nzme.uikit.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * 设置
 */
public class SettingMerchant extends BaseActivity implements View.OnClickListener {
    /**
     * The email switch maps to PERMISSION_MARKETING_EMAIL, message to PERMISSION_SYSTEM_MESSAGE
     * and chat_enable to PERMISSION_ENABLE_CHAT; chat_notification mirrors a local setting
     * instead.
     */
    private ShSwitchView shsBtn_email;
    private ShSwitchView shsBtn_message;
    private ShSwitchView shsBtn_chat_enable;
    private ShSwitchView shsBtn_chat_notification;
    /**
     * Profile from the last successful myInfo call, null until then. While it is null,
     * updateChatEnable sends nothing and the edit rows show their tip.
     */
    private AgentMerchantBean bean;

    /**
     * The Runnable is run directly, so the work happens on the calling thread. Only Glide's memory
     * cache is cleared before the success toast.
     */
    private void clearCache() {
        new Runnable() {
            @Override
            public void run() {
                Glide.get(MyApplication.getInstance()).clearMemory();
                ToastUtil.show(R.string.tips_succeed);
            }
        }.run();
    }

    private void notifyChatNotification() {
        shsBtn_chat_notification.setOn(UserSetUtils.isOpenIMPush(), false);
    }

    /**
     * Stores the bean for later comparison and click checks, then sets each control from whether
     * its permission string is present. A missing agent or permission list counts as every
     * permission being absent.
     */
    private void notifyPermission(AgentMerchantBean bean) {
        this.bean = bean;
        if (bean.getAgent() != null
                && bean.getAgent().getPermissions() != null
                && bean.getAgent().getPermissions().contains("PERMISSION_ENABLE_CHAT"))
            shsBtn_chat_enable.setOn(true, false);
        else shsBtn_chat_enable.setOn(false, false);
        if (bean.getAgent() != null
                && bean.getAgent().getPermissions() != null
                && bean.getAgent().getPermissions().contains("PERMISSION_SYSTEM_MESSAGE"))
            shsBtn_message.setOn(true, false);
        else shsBtn_message.setOn(false, false);
        if (bean.getAgent() != null
                && bean.getAgent().getPermissions() != null
                && bean.getAgent().getPermissions().contains("PERMISSION_MARKETING_EMAIL"))
            shsBtn_email.setOn(true, false);
        else shsBtn_email.setOn(false, false);

        if (bean.getAgent() != null
                && bean.getAgent().getPermissions() != null
                && bean.getAgent().getPermissions().contains("PERMISSION_EDIT_PROFILE")) {
            setTextDrawableRight(com.alrolix.house.R.id.account_info_btn_edit_profile, R.mipmap.icon_system_succ);
        } else {
            setTextDrawableRight(com.alrolix.house.R.id.account_info_btn_edit_profile, R.mipmap.icon_system_error);
        }
        if (bean.getAgent() != null
                && bean.getAgent().getPermissions() != null
                && bean.getAgent().getPermissions().contains("PERMISSION_EDIT_LISTING")) {
            setTextDrawableRight(com.alrolix.house.R.id.account_info_btn_edit_listings, R.mipmap.icon_system_succ);
        } else {
            setTextDrawableRight(com.alrolix.house.R.id.account_info_btn_edit_listings, R.mipmap.icon_system_error);
        }
    }

    /**
     * The context is cast to BaseActivity for the open animation.
     */
    public static void start(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, SettingMerchant.class));
        ((BaseActivity) context).openActivityAnim();
    }

    /**
     * Sends only the switches whose state differs from the permission loaded at start. For
     * example, if the permissions include PERMISSION_ENABLE_CHAT and the chat switch is now off,
     * the map gets enableChat 0, while an untouched email switch adds nothing. The call still goes
     * out with an empty map and no listener, and is skipped entirely if the profile never loaded.
     */
    private void updateChatEnable() {
        if (bean != null
                && bean.getAgent() != null
                && bean.getAgent().getPermissions() != null) {
            Map<String, String> map = new HashMap<>();
            if (shsBtn_chat_enable.isOn() != bean.getAgent().getPermissions().contains("PERMISSION_ENABLE_CHAT")) {
                if (shsBtn_chat_enable.isOn())
                    map.put("enableChat", "1");
                else
                    map.put("enableChat", "0");
            }
            if (shsBtn_email.isOn() != bean.getAgent().getPermissions().contains("PERMISSION_MARKETING_EMAIL")) {
                if (shsBtn_email.isOn())
                    map.put("marketingEmail", "1");
                else
                    map.put("marketingEmail", "0");
            }
            if (shsBtn_message.isOn() != bean.getAgent().getPermissions().contains("PERMISSION_SYSTEM_MESSAGE")) {
                if (shsBtn_message.isOn())
                    map.put("systemMessage", "1");
                else
                    map.put("systemMessage", "0");
            }
            MerchantApi.editUserInfo(0, map, null);
        }
    }

    /**
     * Writes the local push setting only when the switch differs from the stored value.
     */
    private void updateChatNotification() {
        if (UserSetUtils.isOpenIMPush() == shsBtn_chat_notification.isOn()) {
            return;
        }
        UserSetUtils.setOpenIMPush(shsBtn_chat_notification.isOn());
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.account_info_title;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_setting_merchant;
    }

    @Override
    protected void initParams() {
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
        findViewById(com.alrolix.house.R.id.account_info_btn_exit).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.account_info_btn_change_pass).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.account_info_btn_clear_cache).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.account_info_btn_edit_profile).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.account_info_btn_edit_listings).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        shsBtn_email = findViewById(com.alrolix.house.R.id.account_info_shsBtn_emails);
        shsBtn_message = findViewById(com.alrolix.house.R.id.account_info_shsBtn_system_message);
        shsBtn_chat_enable = findViewById(com.alrolix.house.R.id.account_info_shsBtn_chat_enable);
        shsBtn_chat_notification = findViewById(com.alrolix.house.R.id.account_info_shsBtn_chat_notification);
    }

    @Override
    protected void loadData() {
        setText(com.alrolix.house.R.id.account_info_tv_version, APKVersionCodeUtils.getVerName(this));
        MerchantApi.myInfo(0, AgentMerchantBean.class, new HttpListener() {
            @Override
            public void HttpFail(int id) {

            }

            @Override
            public void HttpSucceed(int id, String body, Headers headers, Object bean) {
                // A null bean leaves the switches and row icons as the layout set them.
                AgentMerchantBean bean2 = (AgentMerchantBean) bean;
                if (bean2 == null)
                    return;
                notifyPermission(bean2);
                notifyChatNotification();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logout clears the login, finishes this screen and every activity registered in
            // ActivityUtils, then opens MainActivity.
            case com.alrolix.house.R.id.account_info_btn_exit:
                MyApplication.getInstance().exitLogin();
                baseFinish();
                ActivityUtils.finishAllActivity();
                MainActivity.start(this);
                break;

            case com.alrolix.house.R.id.account_info_btn_change_pass:
                ChangePass.start(this);
                break;

            case com.alrolix.house.R.id.account_info_btn_clear_cache:
                // Clearing the cache needs confirmation first; cancel only closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.account_info_clear_cache_tips))
                        .setPositiveButton(BaseApplication.getResString(R.string.Confirm)
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        clearCache();
                                    }
                                })
                        .setNegativeButton(BaseApplication.getResString(com.lxj.xpopup.R.string.cancel), null)
                        .show();
                break;
            case com.alrolix.house.R.id.account_info_btn_edit_profile:
                // With the permission granted, the click does nothing here. Without it, or before
                // the profile has loaded, a tip toast is shown.
                if (bean != null
                        && bean.getAgent() != null
                        && bean.getAgent().getPermissions() != null
                        && bean.getAgent().getPermissions().contains("PERMISSION_EDIT_PROFILE")) {
                } else {
                    ToastUtil.show(R.string.account_info_edit_profile_tips);
                }
                break;
            case com.alrolix.house.R.id.account_info_btn_edit_listings:
                // Same rule as the profile row, checked against PERMISSION_EDIT_LISTING.
                if (bean != null
                        && bean.getAgent() != null
                        && bean.getAgent().getPermissions() != null
                        && bean.getAgent().getPermissions().contains("PERMISSION_EDIT_LISTING")) {
                } else {
                    ToastUtil.show(R.string.account_info_edit_listings_tips);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The server update runs only while UserConfig reports a login, but the local push setting
        // is saved either way.
        if (UserConfig.isLogin()) {
            updateChatEnable();
        }
        updateChatNotification();
        super.onDestroy();
    }
}
