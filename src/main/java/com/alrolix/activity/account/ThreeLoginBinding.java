/*
 * After a third-party login, asks the user to bind a phone number or an email by verifying a code,
 * using the ThreeLoginBean passed in the intent. Two tabs switch which input layout is visible,
 * and that visibility is the state notifyButton and the next button read to decide which path
 * applies. The send-code buttons request a code and start a countdown only after the request
 * succeeds. Next verifies the code with the server, copies the contact and code into the bean,
 * hands the bean to LoginActivity and finishes. initParams uses fields that initView assigns, so
 * it depends on initView running first.
 */
package com.alrolix.activity.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.ThreeLoginBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.http.exception.ApiException;
import com.alrolix.utils.VerificationCodeButton;

import okhttp3.Headers;

/**
 * 三方登录-绑定账号
 */
public class ThreeLoginBinding extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText et_code,et_phone,et_email;
    private TextView btn_ok;
    private VerificationCodeButton btn_code,btn_code_email;

    /**
     * Read from the intent in loadData; when absent the screen closes there, and the next button
     * also guards against null.
     */
    private ThreeLoginBean bean;

    /**
     * true selects the phone tab and false the email tab; each branch sets the tab background,
     * check icon and layout visibility in opposite pairs. It ends with notifyButton because the
     * enable rule depends on which layout is visible.
     */
    private void checkPhone(boolean isPhone) {
        setBackgroundRes(R.id.btn_phone, isPhone ? R.drawable.drawable_login_binding_left : 0);
        setBackgroundRes(R.id.btn_email, isPhone ? 0 : R.drawable.drawable_login_binding_right);
        setTextDrawableLeft(R.id.tv_phone,
                isPhone ? com.nzme.uikit.R.mipmap.icon_login_binding_check : 0);
        setTextDrawableLeft(R.id.tv_email,
                isPhone ? 0 : com.nzme.uikit.R.mipmap.icon_login_binding_check);
        setVisibility(R.id.layout_phone,
                isPhone ? View.VISIBLE : View.GONE);
        setVisibility(R.id.layout_email,
                isPhone ? View.GONE : View.VISIBLE);
        notifyButton();
    }

    /**
     * Read back from the label the country dialog fills in, for example "+64"; an empty label
     * means no code has been chosen.
     */
    private String getCountryCode(){
        return getViewText(R.id.login_tv_country);
    }

    /**
     * Enabled only when the code has more than 4 characters and the visible layout has enough
     * input: email at least 4 characters, phone at least 6. Example: code "12345" with phone
     * "021234" visible enables it, and code "1234" disables it whatever the contact field holds.
     */
    private void notifyButton(){
        if (et_code.getText().length() <= 4 || !((getVisibility(R.id.layout_email) == View.VISIBLE
                && et_email.getText().length() >= 4)
                || (getVisibility(R.id.layout_phone) == View.VISIBLE
                && et_phone.getText().length() >= 6))){
            btn_ok.setAlpha(0.3f);
            btn_ok.setClickable(false);
        }else {
            btn_ok.setAlpha(1f);
            btn_ok.setClickable(true);
        }
    }

    private void registerSendCode() {
        // An empty phone field shows a hint toast; an empty country code returns without any
        // message.
        if (TextUtils.isEmpty(et_phone.getText())) {
            ToastUtil.show(com.nzme.uikit.R.string.login_shortcut_phone_hit);
            return;
        }
        String countryCode = getCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }
        showLoading();
        // "1" is passed as the code type, the same value the email request below uses.
        UserApi.getInstance().sendCode(0, countryCode, et_phone.getText().toString(), "1", new HttpListener() {
            @Override
            public void HttpFail(int requestId) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int requestId, String jsonValues, Headers headers, T result) {
                dismissLoading();
                // The countdown starts only on success, so after a failed send the button can be
                // pressed again right away.
                btn_code.setCountDown();
                ToastUtil.show(com.nzme.uikit.R.string.tips_sms_sendSuccessfully);
            }
        });
    }

    private void registerSendEmailCode() {
        // Needs no country code; on success focus moves to the code field so the user can type the
        // received code.
        if (TextUtils.isEmpty(et_email.getText())) {
            ToastUtil.show("请输入您的邮箱");
            return;
        }
        showLoading();
        UserApi.getInstance().sendEmailCode(et_email.getText().toString(), "1", new HttpNewListener() {
            @Override
            public void HttpFail(ApiException error) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(String jsonValues, Headers headers, Object result) {
                dismissLoading();
                btn_code_email.setCountDown();
                et_code.requestFocus();
                ToastUtil.show(com.nzme.uikit.R.string.tips_sms_sendSuccessfully);
            }
        });
    }

    public static void start(Context context, ThreeLoginBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ThreeLoginBinding.class);
        Bundle bundle = new Bundle();
        // A null bean is not put into the bundle, so loadData reads null and closes the screen
        // with an error toast.
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = com.nzme.uikit.R.string.login_three_binding;
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_three_login_binding;
    }

    @Override
    protected void initParams() {
        // 5 dp of left padding and 15 dp top and bottom, with no right padding, on both send-code
        // buttons.
        int px = ScreenUtil.getPxByDp(5);
        btn_code.setPadding(px, px * 3, 0, px * 3);
        btn_code_email.setPadding(px, px * 3, 0, px * 3);
        btn_ok.setOnClickListener(this);
        findViewById(R.id.btn_phone).setOnClickListener(this);
        findViewById(R.id.btn_email).setOnClickListener(this);
        findViewById(R.id.login_tv_country).setOnClickListener(this);
        et_code.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        et_email.addTextChangedListener(this);
        // VerificationCodeButton reports taps through its own onClick interface, which is routed
        // to the matching send method here.
        btn_code.setOnClick(new VerificationCodeButton.onClick() {
            @Override
            public void onClick() {
                registerSendCode();
            }
        });
        btn_code_email.setOnClick(new VerificationCodeButton.onClick() {
            @Override
            public void onClick() {
                registerSendEmailCode();
            }
        });
    }

    @Override
    protected void initView() {
        et_email = findViewById(R.id.et_email);
        btn_ok = findViewById(R.id.login_btn_next);
        btn_code = findViewById(R.id.login_btn_code);
        btn_code_email = findViewById(R.id.btn_code_email);
        et_code = findViewById(R.id.login_et_code);
        et_phone = findViewById(R.id.login_et_phone);
    }

    @Override
    protected void loadData() {
        bean = (ThreeLoginBean) getIntent().getSerializableExtra("bean");
        // With no bean the screen finishes, plays the close animation and returns before any text
        // is built.
        if (bean == null) {
            baseFinish();
            playCloseAnimation();
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
            return;
        }
        // Each known source code maps to an account-type label; an unknown code leaves the label
        // empty, so only the nickname appears.
        String source = "";
        if (TextUtils.equals(bean.getSource(), "2")) {
            source = "QQ账号";
        }
        if (TextUtils.equals(bean.getSource(), "1")) {
            source = "微信账号";
        }
        if (TextUtils.equals(bean.getSource(), "3")) {
            source = "Google账号";
        }
        if (TextUtils.equals(bean.getSource(), "4")) {
            source = "Facebook账号";
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(source)) {
            sb.append(source);
        }
        // The nickname is padded with spaces on both sides, and the result replaces the "{value}"
        // placeholder in the tips string.
        sb.append(" ").append(bean.getNickname()).append(" ");
        setText(R.id.three_login_binding_tv_tips,
                BaseApplication.getResString(com.nzme.uikit.R.string.login_three_binding_content)
                        .replace("{value}", sb));
        // The label with its "账号" suffix removed goes into the sentence, and Html.fromHtml renders
        // the font tags as colored text.
        setText(R.id.three_login_binding_tv_content, Html.fromHtml(
                String.format("为了给您提供更全面的服务，请绑定<font color='#3292CF'>手机</font>或" +
                                "<font color='#3292CF'>邮箱</font>。绑定手机或邮箱后，您可以通过%s或者手机或邮箱登录示例应用。",
                        source.replace("账号", ""))));
        notifyButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_email:
                checkPhone(false);
                break;
            case R.id.btn_phone:
                checkPhone(true);
                break;
            case R.id.login_tv_country:
                // Each countryList entry must contain a "+" with the dialing code after it; the
                // text between the first and second "+" becomes the label, so an entry "X+64"
                // shows "+64".
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setItems(BaseApplication.getResArrayString(com.nzme.uikit.R.array.countryList)
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setText(R.id.login_tv_country,
                                                "+" + BaseApplication.getResArrayString(com.nzme.uikit.R.array.countryList)[which].split("\\+")[1]);
                                    }
                                }).show();
                break;
            case R.id.login_btn_next:
                if (bean == null) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                    return;
                }
                // The visible layout decides the path; the email is trimmed and the code is sent
                // as typed.
                if (getVisibility(R.id.layout_email) == View.VISIBLE) {
                    showLoading();
                    UserApi.getInstance().verifyMailCode(0, et_code.getText().toString(), et_email.getText().toString().trim(), new HttpListener() {
                        @Override
                        public void HttpFail(int requestId) {
                            dismissLoading();
                        }

                        @Override
                        public <T> void HttpSucceed(int requestId, String jsonValues, Headers headers, T result) {
                            dismissLoading();
                            // The bean is updated only after the server accepts the code, then it
                            // is passed on and this screen finishes.
                            bean.setEmail(et_email.getText().toString().trim());
                            bean.setCode(et_code.getText().toString());
                            LoginActivity.start(getContext(), bean);
                            baseFinish();
                        }
                    });
                } else if (getVisibility(R.id.layout_phone) == View.VISIBLE) {
                    // Returns without a message when the country code, phone or code is empty.
                    if (TextUtils.isEmpty(getCountryCode()) || TextUtils.isEmpty(et_phone.getText()) || TextUtils.isEmpty(et_code.getText())) {
                        return;
                    }
                    showLoading();
                    UserApi.getInstance().verifyPhoneCode(0, et_code.getText().toString(), getCountryCode(), et_phone.getText().toString(), new HttpListener() {
                        @Override
                        public void HttpFail(int requestId) {
                            dismissLoading();
                        }

                        @Override
                        public <T> void HttpSucceed(int requestId, String jsonValues, Headers headers, T result) {
                            dismissLoading();
                            bean.setCode(et_code.getText().toString());
                            bean.setPhone(et_phone.getText().toString());
                            bean.setCountryCode(getCountryCode());
                            LoginActivity.start(getContext(), bean);
                            baseFinish();
                        }
                    });
                } else {
                    // Runs only when neither input layout is visible.
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error);
                    return;
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyButton();
    }
}
