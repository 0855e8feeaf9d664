/*
 * Lets a user begin sign-up by e-mail or by phone. The user picks a mode with two radio buttons,
 * requests a verification code, then verifies it, and the address or number is passed with the
 * code to RegisterPassActivity. initView binds the widgets, initParams wires the listeners and
 * builds the agreement text, and loadData sets the agreement box and the first OK state. Each text
 * change and each mode switch re-runs notifyButton, which enables OK only when the code and the
 * active field are long enough. Every network call shows a loading indicator, and both its success
 * and failure callbacks dismiss it.
 */
package com.alrolix.activity.account;

import android.app.AlertDialog;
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
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrolix.activity.utils.WebActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.TipsUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.house.R;
import com.alrolix.http.exception.ApiException;
import com.alrolix.utils.VerificationCodeButton;
import com.alrolix.view.StatusBar;

import okhttp3.Headers;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText et_code, et_email, et_phone;
    private RadioButton btn_phone, btn_email;
    private TextView btn_ok;
    private CheckedTextView btn_protocol;
    private VerificationCodeButton btn_code, btn_code_email;
    private StatusBar statusBar;

    /**
     * The value is whatever the country TextView shows, which the picker dialog in onClick fills;
     * when it is empty, both phone paths return without a request.
     */
    private String getCountryCode() {
        return getViewText(R.id.register_tv_country);
    }

    /**
     * The code needs at least 5 characters, the e-mail at least 4 and the phone at least 6, and
     * only the checked mode's field counts. For example, code "12345" with phone "123456" enables
     * OK, while code "1234" keeps it dimmed at 0.3 alpha and unclickable whatever the other fields
     * hold.
     */
    private void notifyButton() {
        if (et_code.getText().length() > 4 && ((btn_email.isChecked() && et_email.getText().length() >= 4) || (btn_phone.isChecked() && et_phone.getText().length() >= 6))) {
            btn_ok.setAlpha(1.0f);
            btn_ok.setClickable(true);
        } else {
            btn_ok.setAlpha(0.3f);
            btn_ok.setClickable(false);
        }
    }

    /**
     * Reads both buttons' checked state and enlarges and underlines the checked one. It shows only
     * the matching input layout, then rechecks OK because the field that counts has changed.
     */
    private void notifyChangeButton() {
        btn_email.setTextSize(btn_email.isChecked() ? 18 : 14);
        btn_phone.setTextSize(btn_phone.isChecked() ? 18 : 14);
        btn_email.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, btn_email.isChecked() ? com.nzme.uikit.R.drawable.line_login_check : 0);
        btn_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, btn_phone.isChecked() ? com.nzme.uikit.R.drawable.line_login_check : 0);

        setVisibility(R.id.register_layout_email, btn_email.isChecked() ? View.VISIBLE : View.GONE);
        setVisibility(R.id.register_layout_phone, btn_phone.isChecked() ? View.VISIBLE : View.GONE);
        notifyButton();
    }

    /**
     * Requires a phone number and a country code. On success it starts the countdown on the phone
     * code button and moves focus to the code field so the user can type the SMS code.
     */
    private void registerSendCode() {
        if (TextUtils.isEmpty(et_phone.getText())) {
            ToastUtil.show(com.nzme.uikit.R.string.login_shortcut_phone_hit);
            return;
        }
        final String countryCode = getCountryCode();
        if (TextUtils.isEmpty(countryCode)) return;
        showLoading();
        UserApi.getInstance().sendCodeRegister(0, countryCode, et_phone.getText().toString(), new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int requestCode, String content, Headers headers, T data) {
                dismissLoading();
                btn_code.setCountDown();
                et_code.requestFocus();
                ToastUtil.show(com.nzme.uikit.R.string.tips_sms_sendSuccessfully);
            }
        });
    }

    /**
     * This is the e-mail counterpart: it needs no country code, uses the listener type that
     * reports an ApiException, and starts the countdown on the e-mail code button instead.
     */
    private void registerSendEmailCode() {
        if (TextUtils.isEmpty(et_email.getText())) {
            ToastUtil.show("请输入您的邮箱");
            return;
        }
        showLoading();
        UserApi.getInstance().sendEmailCodeRegister(et_email.getText().toString(), new HttpNewListener() {
            @Override
            public void HttpFail(ApiException error) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(String content, Headers headers, Object data) {
                dismissLoading();
                btn_code_email.setCountDown();
                et_code.requestFocus();
                ToastUtil.show(com.nzme.uikit.R.string.tips_sms_sendSuccessfully);
            }
        });
    }

    /**
     * A null context is ignored. CLEAR_TOP removes activities above an existing instance in the
     * task, and the opening animation runs only when the caller is a BaseActivity.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent starter = new Intent(context, RegisterActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_white;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent;
        config.isHiddenStatusBar = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initParams() {
        // Uses fields assigned in initView, so initView has to run before this method.
        statusBar.notifyHeight();
        btn_ok.setOnClickListener(this);
        btn_email.setOnClickListener(this);
        btn_phone.setOnClickListener(this);
        findViewById(R.id.register_tv_country).setOnClickListener(this);
        findViewById(R.id.register_btn_protocol).setOnClickListener(this);
        et_code.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        et_email.addTextChangedListener(this);
        // The code buttons take their own click callbacks instead of this activity's onClick, so
        // their clicks never reach the switch below.
        btn_code.setOnClick(() -> registerSendCode());
        btn_code_email.setOnClick(() -> registerSendEmailCode());


        // Without LinkMovementMethod the ClickableSpan below would not receive taps.
        btn_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString("《青禾使用协议》");
        // A tap on the link records it through updateProtocolTips and opens the agreement page in
        // WebActivity.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TipsUtils.updateProtocolTips();
                WebActivity.start(getContext(), UrlsConfig.URL_WAP("h5/protocol"), BaseApplication.getResString(com.nzme.uikit.R.string.protocol_2));
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("已阅读并同意");
        builder.append(spannableString);
        btn_protocol.setText(builder);
    }

    @Override
    protected void initView() {
        statusBar = findViewById(R.id.statusBar);
        btn_ok = findViewById(R.id.register_btn_ok);
        btn_code = findViewById(R.id.register_btn_code);
        et_code = findViewById(R.id.register_et_code);
        et_email = findViewById(R.id.register_et_email);
        et_phone = findViewById(R.id.register_et_phone);
        btn_email = findViewById(R.id.register_btn_email);
        btn_phone = findViewById(R.id.register_btn_phone);
        btn_code_email = findViewById(R.id.register_btn_code_email);
        btn_protocol = findViewById(R.id.register_btn_protocol);
    }

    @Override
    protected void loadData() {
        // The agreement box starts checked when isProtocolTips returns false. Calling notifyButton
        // here sets OK's initial disabled look before any text is typed.
        btn_protocol.setChecked(!TipsUtils.isProtocolTips());
        notifyButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn_phone: {
                // notifyChangeButton re-reads both buttons, so it updates the layout for whichever
                // mode is now checked.
                btn_phone.setChecked(true);
                notifyChangeButton();
            }
            break;
            case R.id.register_btn_email: {
                btn_email.setChecked(true);
                notifyChangeButton();
            }
            break;
            // A picked entry writes "+" followed by the text after its first "+". For example, an
            // entry "A+64" becomes "+64".
            case R.id.register_tv_country: {
                // Entries look like "<name>+<code>"; keep only the dialling code
                new AlertDialog.Builder(RegisterActivity.this).setItems(BaseApplication.getResArrayString(com.nzme.uikit.R.array.countryList), (dialogInterface, i) ->
                        setText(R.id.register_tv_country, ("+" + BaseApplication.getResArrayString(com.nzme.uikit.R.array.countryList)[i].split("\\+")[1]))).show();
            }
            break;
            // Tapping the box toggles it. Tapping the link span inside it also opens the agreement
            // page.
            case R.id.register_btn_protocol: {
                btn_protocol.setChecked(!btn_protocol.isChecked());
            }
            break;
            // The agreement must be checked first. Then each checked mode sends a verify request
            // with request code 0 and, on success, opens the password step.
            case R.id.register_btn_ok: {
                hideSoftInput();
                if (!btn_protocol.isChecked()) {
                    ToastUtil.show("请先阅读并同意《青禾使用协议》");
                    return;
                }
                // The e-mail route uses the two-argument start overload, which carries the e-mail
                // and the code.
                if (btn_email.isChecked()) {
                    showLoading();
                    UserApi.getInstance().verifyMailCode(0, et_code.getText().toString(), et_email.getText().toString(), new HttpListener() {
                        @Override
                        public void HttpFail(int requestCode) {
                            dismissLoading();
                        }

                        @Override
                        public <T> void HttpSucceed(int requestCode, String content, Headers headers, T data) {
                            dismissLoading();
                            RegisterPassActivity.start(RegisterActivity.this,
                                    et_email.getText().toString(),
                                    et_code.getText().toString());
                        }
                    });
                }
                // countryCode is captured in a local so the success callback passes the same value
                // to the three-argument overload that was sent in the request.
                if (btn_phone.isChecked()) {
                    String countryCode = getCountryCode();
                    if (TextUtils.isEmpty(countryCode)) return;
                    if (TextUtils.isEmpty(et_phone.getText())) return;
                    if (TextUtils.isEmpty(et_code.getText())) return;
                    showLoading();
                    UserApi.getInstance().verifyPhoneCode(0, et_code.getText().toString(), countryCode, et_phone.getText().toString(), new HttpListener() {
                        @Override
                        public void HttpFail(int requestCode) {
                            dismissLoading();
                        }

                        @Override
                        public <T> void HttpSucceed(int requestCode, String content, Headers headers, T data) {
                            dismissLoading();
                            RegisterPassActivity.start(RegisterActivity.this,
                                    countryCode,
                                    et_phone.getText().toString(),
                                    et_code.getText().toString());
                        }
                    });
                }
            }
            break;
        }
    }

    /**
     * Called for each of the three watched fields, so any edit rechecks OK.
     */
    @Override
    public void afterTextChanged(Editable s) {
        notifyButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
