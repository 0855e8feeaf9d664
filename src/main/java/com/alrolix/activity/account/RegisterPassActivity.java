/*
 * Final sign-up step: it takes a password twice and registers the account with either the e-mail
 * or the country code and phone number, plus the verification code, all received as intent extras
 * from RegisterActivity. loadData reads the extras and stops early when they are incomplete. Each
 * text change re-runs notifyButton, which enables OK only for matching passwords of six or more
 * characters. On OK, the e-mail route is taken whenever an e-mail extra is present and the phone
 * route otherwise, and both end in registerSucceed.
 */
package com.alrolix.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrolix.activity.MainActivity;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.TipsUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.http.exception.ApiException;
import com.alrolix.view.StatusBar;
import com.nzme.uikit.R;

import okhttp3.Headers;

public class RegisterPassActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * These are filled from intent extras in loadData. A non-empty email selects the e-mail route
     * in onClick.
     */
    private String countryCode, phoneNumber, phoneCode, email;
    private EditText et_pass_1, et_pass_2;
    private StatusBar statusBar;
    private TextView btn_ok;
    private CheckedTextView btn_protocol;

    /**
     * TextUtils.equals compares the two fields by content. For example, "abc123" typed twice
     * enables OK, while "abc12" typed twice stays disabled because it is shorter than 6
     * characters.
     */
    private void notifyButton() {
        if (et_pass_1.getText().length() >= 6
                && TextUtils.equals(et_pass_1.getText(), et_pass_2.getText())) {
            btn_ok.setAlpha(1.0f);
            btn_ok.setClickable(true);
        } else {
            btn_ok.setAlpha(0.3f);
            btn_ok.setClickable(false);
        }
    }

    /**
     * Shared by both routes: it stores the raw response content as user data, opens MainActivity,
     * then finishes this screen.
     */
    private void registerSucceed(String content) {
        dismissLoading();
        ServiceDataUtils.saveUserData(content);
        ToastUtil.show(R.string.tips_register_Successfully);
        MainActivity.start(this);
        baseFinish();
    }

    /**
     * Used by the e-mail route; the extra keys must match the ones loadData reads.
     */
    public static void start(Context context, String email, String phoneCode) {
        if (context == null) return;
        Intent starter = new Intent(context, RegisterPassActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.putExtra("email", email);
        starter.putExtra("phoneCode", phoneCode);
        context.startActivity(starter);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    /**
     * Used by the phone route; no "email" extra is set, so loadData leaves email null and onClick
     * takes the phone branch.
     */
    public static void start(Context context, String countryCode, String phoneNumber, String phoneCode) {
        if (context == null) return;
        Intent starter = new Intent(context, RegisterPassActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.putExtra("countryCode", countryCode);
        starter.putExtra("phoneNumber", phoneNumber);
        starter.putExtra("phoneCode", phoneCode);
        context.startActivity(starter);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.toolBarBackgroundColor = R.color.colorTransparent;
        config.isHiddenStatusBar = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        // The imported R is the UI kit's, so layout and view ids from the app module are written
        // with their full package.
        return com.alrolix.house.R.layout.activity_register_pass;
    }

    @Override
    protected void initParams() {
        // Relies on initView having assigned the views.
        statusBar.notifyHeight();
        et_pass_1.addTextChangedListener(this);
        et_pass_2.addTextChangedListener(this);
        btn_ok.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.register_btn_protocol).setOnClickListener(this);


        btn_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString("《青禾使用协议》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TipsUtils.updateProtocolTips();
                WebActivity.start(getContext(), UrlsConfig.URL_WAP("h5/protocol"), BaseApplication.getResString(R.string.protocol_2));
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(BaseApplication.getResColor(R.color.colorBlue)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("已阅读并同意");
        builder.append(spannableString);
        btn_protocol.setText(builder);
    }

    @Override
    protected void initView() {
        btn_ok = findViewById(com.alrolix.house.R.id.register_btn_ok);
        et_pass_1 = findViewById(com.alrolix.house.R.id.register_et_pass_1);
        et_pass_2 = findViewById(com.alrolix.house.R.id.register_et_pass_2);
        statusBar = findViewById(com.alrolix.house.R.id.statusBar);
        btn_protocol = findViewById(com.alrolix.house.R.id.register_btn_protocol);
    }

    @Override
    protected void loadData() {
        email = getIntent().getStringExtra("email");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        countryCode = getIntent().getStringExtra("countryCode");
        phoneCode = getIntent().getStringExtra("phoneCode");
        // Needs either an e-mail or a full phone number, plus the verification code
        if ((TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(countryCode)) && TextUtils.isEmpty(email) || TextUtils.isEmpty(phoneCode)) {
            error();
            return;
        }
        // OK starts disabled, since both password fields are empty at this point.
        notifyButton();
        btn_protocol.setChecked(!TipsUtils.isProtocolTips());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.register_btn_protocol: {
                btn_protocol.setChecked(!btn_protocol.isChecked());
            }
            break;
            case com.alrolix.house.R.id.register_btn_ok: {
                hideSoftInput();
                // This check still applies even though notifyButton already gates clickability.
                if (TextUtils.isEmpty(et_pass_1.getText().toString())) return;
                if (!btn_protocol.isChecked()) {
                    ToastUtil.show("请先阅读并同意《青禾使用协议》");
                    return;
                }
                showLoading();
                // The return after this call keeps the phone request from also being sent when an
                // e-mail is present.
                if (!TextUtils.isEmpty(email)) {
                    UserApi.getInstance().registerFromEmail(email, email, et_pass_1.getText().toString(), phoneCode, new HttpNewListener() {
                        @Override
                        public void HttpFail(ApiException error) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(String content, Headers headers, Object data) {
                            GoogleAnalyticsUtils.logSignUp("email");
                            registerSucceed(content);
                        }
                    });
                    return;
                }
                // Phone route with request code 0. The analytics sign-up event is logged before
                // registerSucceed in both routes.
                UserApi.getInstance().register(0, countryCode, phoneNumber, phoneNumber, et_pass_1.getText().toString(), phoneCode, new HttpListener() {
                    @Override
                    public void HttpFail(int requestCode) {
                        dismissLoading();
                    }

                    @Override
                    public <T> void HttpSucceed(int requestCode, String content, Headers headers, T data) {
                        GoogleAnalyticsUtils.logSignUp("mobile");
                        registerSucceed(content);
                    }
                });
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Either password field changing rechecks length and equality.
     */
    @Override
    public void afterTextChanged(Editable s) {
        notifyButton();
    }
}
