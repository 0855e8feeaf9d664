/*
 * Second step of the phone password reset: it receives the country prefix, phone number and
 * verified code from ForgetPassPhone1 and lets the user set a new password. loadData requires all
 * three extras to be non-empty, or the screen closes with an error toast. A shared TextWatcher on
 * both password fields drives notifyButton, which enables confirm only for a matching password of
 * at least 6 characters. Confirm sends everything to UserApi, and on success the login screen
 * opens and this one finishes.
 */
package com.alrolix.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;

import okhttp3.Headers;

public class ForgetPassPhone2 extends BaseActivity implements TextWatcher {
    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_forgetpass_set;
    }

    private TextView btn_ok;
    private EditText et_pass_1;
    private EditText et_pass_2;
    private String countryCode;
    private String phone;
    private String code;

    /**
     * The extra keys "countryCode", "phone" and "code" must match those read in loadData.
     */
    public static void start(Context context, String countryCode, String phone, String code) {
        if (context == null) return;
        Intent starter = new Intent(context, ForgetPassPhone2.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.putExtra("countryCode", countryCode);
        starter.putExtra("phone", phone);
        starter.putExtra("code", code);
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
        config.toolBarBackgroundColor = R.color.colorBg;
        config.backgroundDrawableResource = R.color.colorBg;
        config.statusBarBackgroundColorRes = R.color.colorBg;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        et_pass_1.addTextChangedListener(this);
        et_pass_2.addTextChangedListener(this);

        // Clicks only take effect while notifyButton has made the button clickable. Only the first
        // field is sent, since equality with the second is already required. A failure just
        // dismisses the loading indicator.
        btn_ok.setOnClickListener((v) -> {
            showLoading();
            UserApi.getInstance().forgetPassToPhone(0, code, countryCode, phone, et_pass_1.getText().toString(), new HttpListener() {
                @Override
                public void HttpFail(int statusCode) {
                    dismissLoading();
                }

                @Override
                public <T> void HttpSucceed(int statusCode, String info, Headers headers, T obj) {
                    forgetPassSucceed();
                }
            });
        });
    }

    /**
     * The activity finishes after the login screen starts, so Back does not return to this form.
     */
    private void forgetPassSucceed() {
        ToastUtil.show(R.string.tips_forgetPass_Successfully);
        dismissLoading();
        LoginActivity.start(this);
        baseFinish();
    }

    @Override
    protected void initView() {
        btn_ok = findViewById(com.alrolix.house.R.id.forgetPass_btn_ok);
        et_pass_1 = findViewById(com.alrolix.house.R.id.forgetPass_et_pass_1);
        et_pass_2 = findViewById(com.alrolix.house.R.id.forgetPass_et_pass_2);
    }

    @Override
    protected void loadData() {
        code = getIntent().getStringExtra("code");
        phone = getIntent().getStringExtra("phone");
        countryCode = getIntent().getStringExtra("countryCode");
        // A null or empty value for any of the three extras closes the screen at once.
        if (TextUtils.isEmpty(code)
                || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(countryCode)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
        } else {
            notifyButton();
        }
    }

    private void notifyButton() {
        // For example, "secret"/"secret" enables the button, while "secre"/"secre" (5 characters)
        // or "secret"/"secreT" keeps it dimmed and unclickable.
        if (et_pass_1.getText().length() < 6 || !et_pass_1.getText().toString().equals(et_pass_2.getText().toString())) {
            btn_ok.setAlpha(0.3f);
            btn_ok.setClickable(false);
        } else {
            btn_ok.setClickable(true);
            btn_ok.setAlpha(1f);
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
