/*
 * Runs a sign-in screen that offers password login, SMS-code login, WeChat login and Google login,
 * and sends most successful logins into one shared finishing sequence. That sequence stores the
 * server's user JSON through ServiceDataUtils, drops the cached "userInfoData" entry, copies the
 * account's saved searches into the local history database, and then calls LoginSucceed, which may
 * open a follow-up screen before this one closes. Server calls that use the activity itself as
 * listener report back through HttpSucceed, where the integer request id picks the next step: 0 is
 * a finished login, 1 a WeChat token check, 2 a token refresh and 3 a WeChat profile. Third-party
 * logins turn the provider's profile into a ThreeLoginBean and hand it to threeLogin. Each of the
 * four login buttons first requires the protocol checkbox to be checked.
 */
package com.alrolix.activity.account;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonElement;
import com.alrolix.MyApplication;
import com.alrolix.activity.me.PersonalData;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.api.WXapi;
import com.alrolix.baseutils.bean.LoginWeChatUserInfoBean;
import com.alrolix.baseutils.bean.SavedSearchBean;
import com.alrolix.baseutils.bean.ThreeLoginBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserDataHelper;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.BeanTransformUtils;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.TipsUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.http.exception.ApiException;
import com.alrolix.utils.ShareUtils;
import com.alrolix.utils.VerificationCodeButton;
import com.alrolix.view.StatusBar;
import com.nzme.uikit.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * One instance serves as the click listener, text watcher and numbered HTTP listener, so button
 * taps, field edits and server replies all arrive at the methods below. viewLoaded uses the view
 * fields that initView assigns, so initView has to run first.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, HttpListener, TextWatcher {

    /**
     * The toolbar's right-hand text view; viewLoaded relabels it as the register button, and a tap
     * on it opens RegisterActivity.
     */
    private TextView btn_right;
    private EditText et_phone;
    private EditText et_pass;
    private TextView btn_login;
    private TextView btn_code_login;
    private EditText et_codeLogin_phone;
    private EditText et_codeLogin_code;
    /**
     * The password-login and code-login radio buttons act as two tabs; notifyChangeButton shows
     * the layout of whichever one is checked.
     */
    private RadioButton btn_passLogin;
    private RadioButton btn_codeLogin;
    /**
     * Sends the SMS code through codeLoginSendCode and starts its countdown only after the server
     * confirms that the code was sent.
     */
    private VerificationCodeButton btn_codeLogin_code;
    /**
     * Acts as the agreement checkbox; every login path returns early with a toast while it is
     * unchecked.
     */
    private CheckedTextView btn_protocol;

    /**
     * All the start overloads pass null for whatever they omit and delegate to the four-argument
     * form.
     */
    public static void start(Context context) {
        start(context, null, null);
    }

    public static void start(Context context, String task) {
        start(context, task, null);
    }

    public static void start(Context context, ThreeLoginBean loginBean) {
        start(context, null, loginBean);
    }

    /**
     * Silently does nothing when context is null. The extras it writes are read back in loadData:
     * "task" selects the WeChat continuation and "bean" triggers a third-party login right away.
     */
    public static void start(Context context, String task, ThreeLoginBean loginBean) {
        if (context == null) return;
        Intent intent = new Intent(context, LoginActivity.class);
        // An empty or null task adds no extra, so loadData sees null and does not enter the WeChat
        // branch.
        if (!TextUtils.isEmpty(task)) {
            intent.putExtra("task", task);
        }
        if (loginBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", loginBean);
            intent.putExtras(bundle);
        }
        // With CLEAR_TOP, if a login screen is already in the task, the activities above it are
        // closed rather than stacked under another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The two base types are checked independently, so a caller of either kind plays the
        // vertical open animation, which matches the vertical close in playCloseAnimation.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_login;
    }

    /**
     * Builds a white, transparent-toolbar configuration with a close icon, and marks the system
     * status bar as hidden. The in-layout StatusBar view is then sized in viewLoaded.
     */
    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.toolBarBackgroundColor = R.color.colorTransparent;
        config.isHiddenStatusBar = true;
        return config;
    }

    private StatusBar statusBar;

    @Override
    protected void initView() {
        statusBar = (StatusBar) findViewById(R.id.statusBar);
        et_pass = (EditText) findViewById(com.alrolix.house.R.id.login_et_pass);
        et_phone = (EditText) findViewById(com.alrolix.house.R.id.login_et_phone);
        btn_login = (TextView) findViewById(com.alrolix.house.R.id.login_btn_login);
        btn_code_login = (TextView) findViewById(com.alrolix.house.R.id.login_btn_codeLogin_login);
        btn_right = (TextView) findViewById(R.id.toolbar_common_tv_right);
        et_codeLogin_phone = (EditText) findViewById(com.alrolix.house.R.id.login_et_codeLogin_phone);
        btn_codeLogin_code = (VerificationCodeButton) findViewById(com.alrolix.house.R.id.login_btn_codeLogin_code);
        et_codeLogin_code = (EditText) findViewById(com.alrolix.house.R.id.login_et_codeLogin_code);
        btn_protocol = (CheckedTextView) findViewById(com.alrolix.house.R.id.login_btn_protocol);
        btn_codeLogin = (RadioButton) findViewById(com.alrolix.house.R.id.login_btn_codeLogin);
        btn_passLogin = (RadioButton) findViewById(com.alrolix.house.R.id.login_btn_passLogin);
    }

    @Override
    protected void viewLoaded() {
        // Adjusts the custom status bar view's height, since the config hides the system one.
        statusBar.notifyHeight();
        btn_right.setText(BaseApplication.getResString(R.string.register));
        btn_right.setBackgroundResource(R.drawable.bg_register);
        // The same watcher goes on all four inputs, so any edit re-evaluates both login buttons in
        // afterTextChanged.
        et_pass.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        et_codeLogin_code.addTextChangedListener(this);
        et_codeLogin_phone.addTextChangedListener(this);
        btn_right.setOnClickListener(this);
        // Setting a click listener makes a view clickable again, so the notify calls below must
        // come after these registrations to switch the login buttons back off while their fields
        // are too short.
        btn_login.setOnClickListener(this);
        btn_passLogin.setOnClickListener(this);
        btn_codeLogin.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.login_btn_forgetPass).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.login_btn_wx).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.login_btn_mail).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.login_tv_codeLogin_country).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.login_btn_codeLogin_login).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.login_btn_protocol).setOnClickListener(this);
        // The code button calls codeLoginSendCode directly instead of going through onClick.
        btn_codeLogin_code.setOnClick(this::codeLoginSendCode);
        notifyPassLoginButton();
        notifyCodeLoginButton();
        // A ClickableSpan only receives taps when the TextView has a link movement method.
        btn_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        // The checkbox text is built as the plain lead-in string followed by the protocol name.
        // Only that name is coloured blue and opens the protocol web page when tapped.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(BaseApplication.getResString(com.alrolix.house.R.string.login_protocol_name));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opening the protocol page updates the stored tip flag, which loadData reads to
                // decide the checkbox's initial state.
                TipsUtils.updateProtocolTips();
                WebActivity.start(getContext()
                        , UrlsConfig.URL_WAP("h5/protocol")
                        , BaseApplication.getResString(R.string.protocol_2));
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(BaseApplication.getResColor(R.color
                .colorBlue)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(BaseApplication.getResString(com.alrolix.house.R.string.login_protocol_read));
        spannableStringBuilder.append(spannableString);
        btn_protocol.setText(spannableStringBuilder);
    }

    @Override
    protected void loadData() {
        // Both extras come from start. When the task is the WeChat marker it wins over a passed
        // bean, because the bean branch is an else.
        String task = getIntent().getStringExtra("task");
        ThreeLoginBean loginBean = (ThreeLoginBean) getIntent().getSerializableExtra("bean");
        // The checkbox starts checked whenever TipsUtils reports that the protocol tip no longer
        // needs showing.
        btn_protocol.setChecked(!TipsUtils.isProtocolTips());
        if (TextUtils.equals("alrolix_wechat_login", task)) {
            // Continues a WeChat authorisation that restarted this screen, using the token and
            // openid already saved in ConfigManager.
            getWxUserInfo();
        } else if (loginBean != null) {
            threeLogin(loginBean);
        }
    }

    /**
     * Does nothing unless the phone, the code and the country prefix are all non-empty. Its
     * request id 0 sends the reply to HttpSucceed case 0, the same finishing path as a password
     * login.
     */
    private void codeLogin() {
        String country = getCountryCode();
        if (TextUtils.isEmpty(et_codeLogin_phone.getText()) || TextUtils.isEmpty(et_codeLogin_code.getText()) || TextUtils.isEmpty(country)) {
            return;
        }
        showLoading();
        UserApi.getInstance().codeLogin(0, country, et_codeLogin_phone.getText().toString(),
                et_codeLogin_code.getText().toString(), this);
    }

    private void codeLoginSendCode() {
        // An empty phone gets a hint toast. The phone check that follows can no longer fail, so in
        // practice the second condition only stops an empty country prefix.
        if (TextUtils.isEmpty(et_codeLogin_phone.getText())) {
            ToastUtil.show(R.string.login_shortcut_phone_hit);
            return;
        }
        String country = getCountryCode();
        if (TextUtils.isEmpty(et_codeLogin_phone.getText()) || TextUtils.isEmpty(country)) {
            return;
        }
        showLoading();
        // Uses its own listener, so this id 0 never reaches the activity's HttpSucceed. On success
        // the countdown starts and focus moves to the code field.
        UserApi.getInstance().sendCodeLogin(0, country
                , et_codeLogin_phone.getText().toString(), new HttpListener() {
                    @Override
                    public void HttpFail(int Id) {
                        dismissLoading();
                    }

                    @Override
                    public <T> void HttpSucceed(int Id, String result, Headers headers, T bean) {
                        dismissLoading();
                        btn_codeLogin_code.setCountDown();
                        et_codeLogin_code.requestFocus();
                        ToastUtil.show(R.string.tips_sms_sendSuccessfully);
                    }
                });
    }

    /**
     * The country prefix is whatever text the country view shows, which the picker in onClick sets
     * to a value such as "+64".
     */
    private String getCountryCode() {
        return getViewText(com.alrolix.house.R.id.login_tv_codeLogin_country);
    }

    /**
     * Enables the code-login button once the phone has at least 6 characters and the code at least
     * 4. For example, a 6-digit phone with a 3-digit code leaves it at 30% opacity and not
     * clickable.
     */
    private void notifyCodeLoginButton() {
        if (et_codeLogin_phone.getText().length() >= 6
                && et_codeLogin_code.getText().length() >= 4) {
            btn_code_login.setClickable(true);
            btn_code_login.setAlpha(1);
        } else {
            btn_code_login.setAlpha(0.3f);
            btn_code_login.setClickable(false);
        }
    }

    /**
     * Marks the checked tab with the larger 18sp text and an underline drawable, gives the other
     * 14sp and no drawable, and shows only the matching form layout.
     */
    private void notifyChangeButton() {
        btn_passLogin.setTextSize(btn_passLogin.isChecked() ? 18F : 14F);
        btn_codeLogin.setTextSize(btn_codeLogin.isChecked() ? 18F : 14F);
        btn_passLogin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, btn_passLogin.isChecked() ? R.drawable.line_login_check : 0);
        btn_codeLogin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, btn_codeLogin.isChecked() ? R.drawable.line_login_check : 0);
        setVisibility(com.alrolix.house.R.id.login_layout_passLogin, btn_passLogin.isChecked() ? View.VISIBLE : View.GONE);
        setVisibility(com.alrolix.house.R.id.login_layout_codeLogin, btn_codeLogin.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the same 6-character minimum for both the phone and the password. A 5-character
     * password keeps the button dimmed and not clickable.
     */
    private void notifyPassLoginButton() {

        if (et_phone.getText().length() >= 6 && et_pass.getText().length() >= 6) {
            btn_login.setAlpha(1);
            btn_login.setClickable(true);
        } else {
            btn_login.setAlpha(0.3f);
            btn_login.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The ids come from two resource classes: the toolbar's right text from the shared R, and
        // the screen's controls from the house module's R.
        switch (v.getId()) {
            case com.alrolix.house.R.id.login_btn_forgetPass: {
                // Picks the reset flow by comparing the chosen item's text with the phone and
                // email labels, so the list resource has to hold those exact strings. Any other
                // item does nothing.
                String[] strings = BaseApplication.getResArrayString(R.array.forgetPassList);
                new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.login_forget_pass_title))
                        .setItems(strings, (dialog, which) -> {
                            if (TextUtils.equals(strings[which], BaseApplication.getResString(R.string.forgetPass_phone))) {
                                ForgetPassPhone1.start(this);
                            } else if (TextUtils.equals(strings[which], BaseApplication.getResString(R.string.forgetPass_email))) {
                                ForgetPassMail1.start(this);
                            }
                        })
                        .show();
            }
            break;
            case R.id.toolbar_common_tv_right:
                RegisterActivity.start(this);
                break;
            case com.alrolix.house.R.id.login_btn_login:
                // The keyboard is hidden before the agreement check, so it also closes when the
                // toast is shown.
                hideSoftInput();
                if (!btn_protocol.isChecked()) {
                    ToastUtil.show("请先阅读并同意《后花园使用协议》");
                    return;
                }
                showLoading();
                // Success leads into the shared finishing sequence, and failure only removes the
                // loading indicator. The analytics event below is logged as soon as the request is
                // sent, before any reply arrives.
                UserApi.getInstance().login(et_phone.getText().toString(), et_pass.getText().toString(), new HttpNewListener<JsonElement>() {
                    @Override
                    public void HttpFail(ApiException e) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(String json, Headers headers, JsonElement bean) {
                        ServiceDataUtils.saveUserData(json);
                        // Removes the cached profile JSON so that later screens do not show the
                        // previous user's data.
                        ACache.get("JSON").remove("userInfoData");
                        synchronizationCloudSaveSearch(json);
                    }
                });
                GoogleAnalyticsUtils.logLogin("login");
                break;
            case com.alrolix.house.R.id.login_btn_protocol:
                // The checkbox is toggled by hand because a CheckedTextView does not change its
                // own state when clicked.
                btn_protocol.setChecked(!btn_protocol.isChecked());
                break;
            case com.alrolix.house.R.id.login_btn_passLogin:
                // Checking the tab explicitly before refreshing keeps the visible layout in step
                // with the radio state.
                btn_passLogin.setChecked(true);
                notifyChangeButton();
                break;
            case com.alrolix.house.R.id.login_btn_codeLogin:
                btn_codeLogin.setChecked(true);
                notifyChangeButton();
                break;
            case com.alrolix.house.R.id.login_btn_codeLogin_login:
                if (!btn_protocol.isChecked()) {
                    ToastUtil.show("请先阅读并同意《后花园使用协议》");
                    return;
                }
                codeLogin();
                GoogleAnalyticsUtils.logLogin("mobile");
                break;
            case com.alrolix.house.R.id.login_tv_codeLogin_country: {
                new AlertDialog.Builder(this)
                        .setItems(BaseApplication.getResArrayString(R.array.countryList), (dialog, which)
                                -> setText(com.alrolix.house.R.id.login_tv_codeLogin_country, "+" + BaseApplication.getResArrayString(R.array.countryList)[which].split("\\+")[1]))
                        .show();
                break;
            }
            case com.alrolix.house.R.id.login_btn_wx:
                if (!btn_protocol.isChecked()) {
                    ToastUtil.show("请先阅读并同意《后花园使用协议》");
                    return;
                }
                // Requires the WeChat API object and an installed client; otherwise only an error
                // toast is shown.
                if (MyApplication.getWXapi() != null && MyApplication.getWXapi().isWXAppInstalled()) {
                    // A stored openid means an earlier authorisation exists, so its access token
                    // is checked (id 1) instead of asking the user again.
                    String openId = ConfigManager.getInstance().loadString("openid");
                    String accessToken = ConfigManager.getInstance().loadString("access_token");
                    if (TextUtils.isEmpty(openId)) {
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // This state string is the same task value that loadData tests to continue
                        // the login.
                        req.state = "alrolix_wechat_login";
                        MyApplication.getWXapi().sendReq(req);
                        // This screen finishes because the WeChat reply restarts it with the task
                        // "alrolix_wechat_login", which loadData routes to getWxUserInfo.
                        baseFinish();
                    } else {
                        showLoading();
                        // The reply comes back in HttpSucceed case 1, which either fetches the
                        // profile or refreshes the token.
                        WXapi.getInstance().verifyAccessToken(1, accessToken, openId, this);
                    }
                    GoogleAnalyticsUtils.logLogin("wechat");
                } else {
                    ToastUtil.show(R.string.tips_wxServices_Error);
                }
                break;
            case com.alrolix.house.R.id.login_btn_mail:
                if (!btn_protocol.isChecked()) {
                    ToastUtil.show("请先阅读并同意《后花园使用协议》");
                    return;
                }
                // The Google login path needs the Play services package installed and stops with a
                // toast otherwise.
                if (!ShareUtils.isPkgInstalled("com.google.android.gms")) {
                    ToastUtil.show(R.string.tips_googleServices_Error);
                    return;
                }
                // The sign-in client is created once, on the first tap, and reused afterwards. It
                // asks for email and profile along with the listed scope.
                if (signInClient == null) {
                    final GoogleSignInOptions googleSignInOptions =
                            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                                    .requestEmail()
                                    .requestProfile()
                                    .build();
                    signInClient = GoogleSignIn.getClient(getContext(), googleSignInOptions);
                }
                // The loading indicator stays up while the Google screen is open;
                // googleLoginResult removes it whatever the outcome.
                showLoading();
                try {
                    // Request code 15 is the value onActivityResult matches to pass the result to
                    // googleLoginResult.
                    startActivityForResult(signInClient.getSignInIntent(), 15);
                    GoogleAnalyticsUtils.logLogin("google");
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    ToastUtil.show(R.string.tips_Error);
                }
                break;
        }
    }

    private GoogleSignInClient signInClient;

    /**
     * Both one-tap fields are assigned only in initOneTap, and the REQ_ONE_TAP branch of
     * onActivityResult reads oneTapClient.
     */
    private SignInClient oneTapClient;
    private BeginSignInRequest signInRequest;
    /**
     * Kept distinct from the request code 15 used for the regular Google sign-in intent.
     */
    private static final int REQ_ONE_TAP = 2001;

    /**
     * A cancelled or failed sign-in gives an unsuccessful task and shows the Google error toast. A
     * null account returns early, which also skips the revoke at the end.
     */
    private void googleLoginResult(Task<GoogleSignInAccount> task) {
        dismissLoading();
        if (task == null) return;
        try {
            if (task.isSuccessful()) {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account == null) return;
                String photoUrl = null;
                if (account.getPhotoUrl() != null) {
                    photoUrl = account.getPhotoUrl().toString();
                }
                ThreeLoginBean loginBean = new ThreeLoginBean();
                loginBean.setOpenId(account.getId());
                // The source value "3" tags this as a Google login, just as "1" tags WeChat in
                // HttpSucceed case 3. The gender is fixed at "3" because no gender is read from
                // the account.
                loginBean.setSource("3");
                loginBean.setAvatar(photoUrl);
                loginBean.setNickname(account.getDisplayName());
                loginBean.setEmail(account.getEmail());
                loginBean.setGender("3");
                // threeLogin shows its own loading indicator, even though this method removed the
                // earlier one on entry.
                threeLogin(loginBean);
            } else {
                ToastUtil.show(R.string.tips_googleLogin_Error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.tips_googleLogin_Error);
        }
        // Access is revoked after each attempt, so the next Google login cannot reuse the current
        // grant.
        if (signInClient != null) {
            signInClient.revokeAccess();
        }
    }

    /**
     * Both outcomes end in LoginSucceed: a failed fetch or a null array skips the local save, so
     * saved searches never block the login from finishing.
     */
    private void synchronizationCloudSaveSearch(String json) {
        HouseApi.getInstance().findHouseList(0, 0, SavedSearchBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestId) {
                LoginSucceed(json);
            }

            @Override
            public void HttpSucceed(int requestId, String result, Headers headers, Object o) {
                SavedSearchBean[] savedSearchBeans = (SavedSearchBean[]) o;
                if (savedSearchBeans == null) {
                    LoginSucceed(json);
                    return;
                }
                // Copies the server's saved searches into the local search-history database before
                // the screen closes.
                BeanTransformUtils.savedSearchBeansToSearchHistoryDbSave(savedSearchBeans);
                LoginSucceed(json);
            }
        });
    }

    /**
     * Reads the login JSON to choose a follow-up screen. An unverified mobile opens BindingPhone,
     * with isPass=1 added when no password is set. Otherwise, an empty avatar or nickname opens
     * PersonalData.
     */
    private void LoginSucceed(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing or null flag counts as verified, so only an explicit false opens the
            // binding screen.
            if (!jsonObject.isNull("is_mobile_verified") && !jsonObject.getBoolean("is_mobile_verified")) {
                Intent intent = new Intent(this, BindingPhone.class);
                if (!jsonObject.isNull("is_set_password") && !jsonObject.getBoolean("is_set_password")) {
                    intent.putExtra("isPass", 1);
                }
                // The phone check is tested first, so a user who lacks both a verified phone and a
                // profile sees only the binding screen.
                startActivity(intent);
            } else if (TextUtils.isEmpty(jsonObject.getString("avatar"))
                    || TextUtils.isEmpty(jsonObject.getString("nickname"))) {
                // getString throws when avatar or nickname is absent; the catch below only prints
                // it, so no profile screen opens in that case.
                PersonalData.start(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These steps run even when parsing failed, so the screen always shows the success toast
        // and closes here.
        ToastUtil.show(R.string.tips_login_Successfully);
        dismissLoading();
        baseFinish();
        closeActivityAnim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Both buttons are re-checked on any edit because the watcher cannot tell which of the four
     * fields changed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        notifyPassLoginButton();
        notifyCodeLoginButton();
    }

    /**
     * Any failed request that used the activity as listener, whatever its id, only hides the
     * loading indicator.
     */
    @Override
    public void HttpFail(int Id) {
        dismissLoading();
    }

    @Override
    public <T> void HttpSucceed(int Id, String result, Headers headers, T bean) {
        switch (Id) {
            // Id 0 is the code-login reply, and it enters the same finishing sequence as a
            // password login.
            case 0: {
                ServiceDataUtils.saveUserData(result);
                ACache.get("JSON").remove("userInfoData");
                synchronizationCloudSaveSearch(result);
            }
            break;

            case 1: {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // errcode "0" means the saved access token still works, so the profile is
                    // fetched. Any other value refreshes the token with the stored refresh_token
                    // (id 2). If errcode is absent, getString throws and the exception is only
                    // printed.
                    String errcode = jsonObject.getString("errcode");
                    if (errcode.equals("0")) {
                        getWxUserInfo();//获取用户信息
                    } else {
                        WXapi.getInstance().getAccessToken(2, ConfigManager.getInstance().loadString("refresh_token"), this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case 2: {
                //成功获取accessToken
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without errcode is treated as a successful refresh. Its three values
                    // replace the stored ones before the profile is requested as id 3.
                    if (jsonObject.isNull("errcode")) {
                        //保存accessToken、refreshToken、openid到本地
                        String accessToken = jsonObject.getString("access_token");
                        String refreshToken = jsonObject.getString("refresh_token");
                        String openid = jsonObject.getString("openid");
                        ConfigManager.getInstance().putString("openid", openid);
                        ConfigManager.getInstance().putString("access_token", accessToken);
                        ConfigManager.getInstance().putString("refresh_token", refreshToken);
                        //获取用户信息
                        WXapi.getInstance().getUserInfo(3, accessToken, openid, this);
                    } else {
                        // When the refresh fails, a new WeChat authorisation is requested with
                        // state "666", not the task marker that the button path uses.
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "666";
                        MyApplication.getWXapi().sendReq(req);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            // A profile that cannot be parsed returns without a toast and leaves the loading
            // indicator showing.
            case 3: {
                //成功获取UserInfo
                LoginWeChatUserInfoBean userInfo = AlroLixHttpUtils.getBean(result, LoginWeChatUserInfoBean.class);
                if (userInfo == null) return;
                ToastUtil.show(R.string.tips_getUserDate_Successfully);
                ThreeLoginBean loginBean = new ThreeLoginBean();
                // The WeChat unionid, not the openid, is sent as this login's openId, and the
                // WeChat sex value goes through as the gender.
                loginBean.setOpenId(userInfo.getUnionid());
                loginBean.setSource("1");//1是微信登陆
                loginBean.setAvatar(userInfo.getHeadimgurl());
                loginBean.setNickname(userInfo.getNickname());
                loginBean.setGender(userInfo.getSex());
                threeLogin(loginBean);
            }
            break;
        }
    }

    /**
     * Requests the profile as id 3 using whatever token and openid were last saved, so it depends
     * on an earlier authorisation or refresh having stored them.
     */
    private void getWxUserInfo() {
        showLoading();
        WXapi.getInstance().getUserInfo(
                3
                , ConfigManager.getInstance().loadString("access_token")
                , ConfigManager.getInstance().loadString("openid"), this);
    }

    /**
     * A null bean shows an error toast. Otherwise the bean goes to the third-party login endpoint,
     * whose listener decides between binding, setting a password and finishing.
     */
    private void threeLogin(ThreeLoginBean bean) {
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
            return;
        }
        showLoading();
        UserApi.loginThree(0, bean, new HttpListener() {
            @Override
            public void HttpFail(int Id) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int Id, String result, Headers headers, Object o) {
                // An empty reply starts ThreeLoginBinding with the same bean; this screen stays
                // open behind it.
                if (TextUtils.isEmpty(result)) {
                    dismissLoading();
                    ThreeLoginBinding.start(getContext(), bean);
                } else {
                    ServiceDataUtils.saveUserData(result);
                    ACache.get("JSON").remove("userInfoData");
                    // Reads back the user data that the line above just saved, to find out whether
                    // the account has a password.
                    UserInfoBean userInfoBean = UserDataHelper.getUserData();
                    // Accounts without a password go to ThreeLoginPass and this screen closes,
                    // skipping the saved-search sync and LoginSucceed. A null user record takes
                    // the normal finishing path instead.
                    if (userInfoBean != null && !userInfoBean.is_set_password()) {
                        ThreeLoginPass.start(getContext(), bean.getPhone(), bean.getEmail());
                        baseFinish();
                    } else {
                        synchronizationCloudSaveSearch(result);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Code 15 carries the regular Google sign-in result, and REQ_ONE_TAP carries the
            // one-tap credential. The outer catch removes the loading indicator for any other
            // exception, for example when oneTapClient was never set.
            if (requestCode == 15) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                googleLoginResult(task);
            } else if (requestCode == REQ_ONE_TAP) {
                try {
                    SignInCredential googleCredential = oneTapClient.getSignInCredentialFromIntent(data);
                    String idToken = googleCredential.getGoogleIdToken();
                    String username = googleCredential.getId();
                    String password = googleCredential.getPassword();
                    // The token and the password are logged as "***" or null, so only the username
                    // is written in clear.
                    LogUtils.logChat(String.format("one tap ==> idToken:%s,username:%s,password:%s,",
                            idToken == null ? null : "***", username, password == null ? null : "***"));
                    // Got an ID token from Google. Use it to authenticate
                    if (!TextUtils.isEmpty(idToken)) {
                        showLoading();
                        // Only a non-empty ID token is sent to the server. An empty reply shows an
                        // error toast, and anything else runs the finishing sequence.
                        UserApi.loginOneTap(idToken, new HttpNewListener() {
                            @Override
                            public void HttpFail(ApiException e) {
                                dismissLoading();
                            }

                            @Override
                            public void HttpSucceed(@NotNull String json, Headers headers, Object bean) {
                                dismissLoading();
                                if (TextUtils.isEmpty(json)) {
                                    ToastUtil.show(R.string.tips_Error);
                                } else {
                                    ServiceDataUtils.saveUserData(json);
                                    ACache.get("JSON").remove("userInfoData");
                                    synchronizationCloudSaveSearch(json);
                                }
                            }
                        });
                    } else if (password != null) {
                        // Got a saved username and password. Fill them into the login form.
                        et_phone.setText(username);
                        // A saved username and password only fill the password form, and the user
                        // still has to tap login.
                        et_pass.setText(password);
                    }
                } catch (com.google.android.gms.common.api.ApiException e) {
                    // A failed credential read shows an error toast and logs the message; the
                    // loading indicator is not touched because it has not been shown on this path
                    // yet.
                    e.printStackTrace();
                    ToastUtil.show(R.string.tips_Error);
                    LogUtils.logChat(String.format("one tap ==> REQ_ONE_TAP:%s", e.getMessage()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
        }
    }

    /**
     * Builds a one-tap request that accepts either saved passwords or Google ID tokens, limited to
     * accounts already authorised for this app and without auto-select, then starts it.
     */
    private void initOneTap() {
        oneTapClient = Identity.getSignInClient(this);
        signInRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(true)
                        .build())
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                        .setFilterByAuthorizedAccounts(true)
                        .build())
                .setAutoSelectEnabled(false)
                .build();

        oneTapClient.beginSignIn(signInRequest)
                .addOnSuccessListener(this, result -> {
                    // On success the returned pending intent starts the one-tap UI under
                    // REQ_ONE_TAP, and onActivityResult handles the chosen credential.
                    LogUtils.logChat("one tap ==> addOnSuccessListener: " + result.toString());
                    try {
                        // If the UI cannot be launched, the exception is only logged and no result
                        // arrives.
                        startIntentSenderForResult(result.getPendingIntent().getIntentSender(), REQ_ONE_TAP, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        LogUtils.logChat("one tap ==> Couldn't start One Tap UI: " + e.getLocalizedMessage());
                    }
                })
                .addOnFailureListener(this, e -> {
                    // No saved credentials found.
                    LogUtils.logChat("one tap ==> addOnFailureListener: " + e.getLocalizedMessage());
                });
    }

}
