/*
 * Shows whether the user's account is linked to WeChat and Google, and lets the user link either
 * one. The screen needs a UserInfoBean passed as the "bean" extra; loadData closes it when that is
 * missing, and notifyStatus relies on it being set. WeChat linking reuses an openid and access
 * token already saved in ConfigManager, or sends an auth request to the WeChat app and tries again
 * in onResume when the user comes back. Google linking runs the Google sign-in intent and reads
 * the result in onActivityResult. Both paths end in bindingSocial, which posts the type and id to
 * the server, writes the id into bean and redraws the labels through notifyStatus.
 */
package com.alrolix.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.api.WXapi;
import com.alrolix.baseutils.bean.LoginWeChatUserInfoBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.utils.ShareUtils;
import com.nzme.uikit.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import okhttp3.Headers;

public class BindingSocial extends BaseActivity implements View.OnClickListener {
    private TextView tv_wechat, tv_google, tv_linkedin;
    /**
     * Built lazily on the first Google tap in bindingGoogle and cleared in onDestroy, so it is
     * null before and after that; every lifecycle method below checks for null first.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Set just before the WeChat auth request goes out, so onResume can tell that the activity is
     * coming back from the WeChat app; onResume clears it at once, so the retry runs only one
     * time.
     */
    private boolean isBindingWechat = false; // 回调开关标志

    /**
     * The user's binding state, read from the intent in loadData and changed in place after a
     * successful bind so that notifyStatus shows the new state.
     */
    private UserInfoBean bean;

    /**
     * Only onConnectionSuspended does anything: it reconnects the client, unless onDestroy has
     * already cleared the reference.
     */
    private GoogleApiClient.ConnectionCallbacks googleListener = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(@Nullable Bundle bundle) {

        }

        @Override
        public void onConnectionSuspended(int i) {
            if (googleApiClient == null) {
                return;
            }
            googleApiClient.connect();
        }
    };

    @Override
    public void onClick(View view) {
        // Routes taps on the WeChat and Google labels; a tap on any other view id does nothing
        // here.
        int id = view.getId();
        if (id == com.alrolix.house.R.id.binding_social_tv_wechat) {
            bindingWechat();
        } else if (id == com.alrolix.house.R.id.binding_social_tv_google) {
            bindingGoogle();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Nothing connects until the user has tapped Google once, because the client does not
        // exist before then.
        if (this.googleApiClient != null) {
            this.googleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.googleApiClient != null && this.googleApiClient.isConnected()) {
            this.googleApiClient.disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects when the activity comes back to the front and the client is not connected,
        // for example after returning from the sign-in screen.
        if (googleApiClient != null && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
        // The flag is cleared before anything else, so a later onResume does not repeat the call.
        // The bind is retried only if an openid is found in ConfigManager by then; otherwise
        // nothing happens and the user has to tap again.
        if (isBindingWechat) {
            isBindingWechat = false;
            if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("openid"))) {
                bindingWechat();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches googleListener from the client before the reference is dropped.
        if (googleApiClient != null) {
            googleApiClient.unregisterConnectionCallbacks(googleListener);
        }
        googleApiClient = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 15, the one bindingGoogle uses for the sign-in intent, is handled. The
        // result is parsed even when the user cancels, and googleLoginResult deals with a null or
        // unsuccessful result.
        switch (requestCode) {
            case 15: {
                GoogleSignInResult googleResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                googleLoginResult(googleResult);
                break;
            }
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.social_binding_title;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        // Uses the views found in initView, so initView must have run first.
        tv_wechat.setOnClickListener(this);
        tv_google.setOnClickListener(this);
        tv_linkedin.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        tv_wechat = (TextView) findViewById(com.alrolix.house.R.id.binding_social_tv_wechat);
        tv_google = (TextView) findViewById(com.alrolix.house.R.id.binding_social_tv_google);
        tv_linkedin = (TextView) findViewById(com.alrolix.house.R.id.binding_social_tv_linkedin);
    }

    @Override
    protected void loadData() {
        // A missing extra shows an error toast and closes the screen; notifyStatus below reads
        // bean without a null check, so it must not run unless this check passes.
        bean = (UserInfoBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }

        notifyStatus();
    }

    /**
     * Does nothing for a null context. A null bean still opens the activity, but without the
     * extra, so its loadData closes it again. The opening animation is played through whichever of
     * the two base activity types the caller is.
     */
    public static void start(Context context, UserInfoBean bean) {
        if (context == null) {
            return;
        }
        Intent i = new Intent(context, BindingSocial.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        i.putExtras(bundle);
        context.startActivity(i);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }


    // ---------------------------wechat----------------------------------
    private void bindingWechat() {
        // Two steps: with no stored openid it asks the WeChat app for authorization and sets
        // isBindingWechat, so that onResume calls this method again on return; with a stored
        // openid it goes straight to fetching the WeChat profile.
        if (!MyApplication.getWXapi().isWXAppInstalled()) {
            ToastUtil.show(R.string.tips_wxServices_Error);
            return;
        }

        String openid = ConfigManager.getInstance().loadString("openid");
        if (TextUtils.isEmpty(openid)) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "alrolix_wechat_binding";
            isBindingWechat = true;
            MyApplication.getWXapi().sendReq(req);
        } else {
            getWxUserInfo();
        }
    }


    private void getWxUserInfo() {
        String wx_openid = ConfigManager.getInstance().loadString("openid");
        String wx_accessToken = ConfigManager.getInstance().loadString("access_token");
        // Both the openid and the access token must be stored; if either one is empty the user
        // sees only an error toast and no request is sent.
        if (TextUtils.isEmpty(wx_openid) || TextUtils.isEmpty(wx_accessToken)) {
            ToastUtil.show(R.string.tips_Error);
            return;
        }
        showLoading();
        // The reply is parsed into LoginWeChatUserInfoBean, and the value bound is its unionid,
        // not the openid. A reply that cannot be parsed ends quietly once the spinner is
        // dismissed.
        WXapi.getInstance().getUserInfo(3, wx_accessToken, wx_openid, new HttpListener() {
            @Override
            public void HttpFail(int FailType) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int IdentifyID, String JsonString, Headers headers, T Tag) {
                dismissLoading();
                LoginWeChatUserInfoBean bean = AlroLixHttpUtils.getBean(JsonString, LoginWeChatUserInfoBean.class);
                if (bean == null) {
                    return;
                }
                bindingSocial("wechat", bean.getUnionid());
            }
        });
    }

    // ---------------------------google----------------------------------
    private void bindingGoogle() {
        // Needs the Google Play services package on the device; without it a toast is shown and
        // nothing else happens.
        if (!ShareUtils.isPkgInstalled("com.google.android.gms")) {
            ToastUtil.show(R.string.tips_googleServices_Error);
            return;
        }

        // The client is built once and then reused. It asks for email and profile on top of the
        // default sign-in, is auto-managed by this activity, and reports suspensions to
        // googleListener.
        if (googleApiClient == null) {
            GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                    .requestEmail()
                    .requestProfile()
                    .build();
            googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, null).addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).addConnectionCallbacks(googleListener).build();

        }
        // The spinner shown here is dismissed in googleLoginResult, once the sign-in screen
        // returns with request code 15.
        this.showLoading();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, 15);
    }


    private void googleLoginResult(GoogleSignInResult googleSignInResult) {
        // Dismisses the spinner before any check, so it goes away on every outcome, including a
        // null result or a null account.
        dismissLoading();
        if (googleSignInResult == null) {
            return;
        }
        if (googleSignInResult.isSuccess()) {
            GoogleSignInAccount googleAccount = googleSignInResult.getSignInAccount();
            if (googleAccount == null) {
                return;
            }
            // The Google account id is the value sent to the server as the binding.
            bindingSocial("google", googleAccount.getId());
        } else {
            ToastUtil.show(R.string.tips_googleLogin_Error);
        }

        // Access is revoked after every attempt, whether it succeeded or failed, but only while
        // the client is connected.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(null);
        }
    }

    // --------------------bindingSocial--------------

    private void bindingSocial(final String type, final String value) {
        // An empty type or value, such as a null unionid or Google id, sends nothing and shows no
        // spinner.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(value)) {
            return;
        }
        showLoading();
        UserApi.getInstance().bindingSocial(0, type, value, new HttpListener() {
            @Override
            public void HttpFail(int FailType) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int IdentifyID, String JsonString, Headers headers, T Tag) {
                // On success the field of bean that matches the type is set to the value that was
                // sent, and the labels are redrawn; any other type leaves bean unchanged.
                dismissLoading();
                if (bean == null) {
                    return;
                }
                if (TextUtils.equals(type, "qq")) {
                    bean.setQq(value);
                }
                if (TextUtils.equals(type, "google")) {
                    bean.setGoogle(value);
                }
                if (TextUtils.equals(type, "wechat")) {
                    bean.setWechat(value);
                }
                notifyStatus();
            }
        });
    }

    /**
     * Each label turns blue, with the "yes" text and the coloured icon, when bean holds a
     * non-empty value for that service; otherwise it is gray, with the "no" text and the gray
     * icon. bean must be non-null.
     */
    private void notifyStatus() {
        if (!TextUtils.isEmpty(bean.getWechat())) {
            tv_wechat.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
            tv_wechat.setText(BaseApplication.getResString(R.string.social_binding_wechat_yes));
            tv_wechat.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_social_binding_wechat, 0, 0);
        } else {
            tv_wechat.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            tv_wechat.setText(BaseApplication.getResString(R.string.social_binding_wechat_no));
            tv_wechat.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_social_binding_wechat_gray, 0, 0);
        }

        if (!TextUtils.isEmpty(bean.getGoogle())) {
            tv_google.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
            tv_google.setText(BaseApplication.getResString(R.string.social_binding_google_yes));
            tv_google.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_social_binding_google, 0, 0);
        } else {
            tv_google.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            tv_google.setText(BaseApplication.getResString(R.string.social_binding_google_no));
            tv_google.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_social_binding_google_gray, 0, 0);
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_binding_social;
    }

}
