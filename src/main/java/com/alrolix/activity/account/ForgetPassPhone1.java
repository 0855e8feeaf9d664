/*
 * First step of the phone password reset: the user picks a country prefix from a dialog, enters a
 * phone number, requests an SMS code and types it in. The country prefix is not stored in a field
 * but read back from the country TextView's text whenever it is needed. One TextWatcher on the
 * phone and code fields calls notifyButton, which gates both the send-code button and the next
 * button. When the server accepts the code, the country, phone and code are handed to
 * ForgetPassPhone2 and this screen finishes.
 */
package com.alrolix.activity.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;
import com.alrolix.utils.VerificationCodeButton;

import okhttp3.Headers;

public class ForgetPassPhone1 extends BaseActivity implements View.OnClickListener, TextWatcher {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_forgetpass_phone_1;
    }

    private TextView btn_next;
    /**
     * This is a custom button whose click is wired through its own setOnClick rather than through
     * onClick, and setCountDown is called on it after a successful send.
     */
    private VerificationCodeButton btn_code;
    private EditText et_phone;
    private EditText et_code;

    public static void start(Context context) {
        if (context == null) return;
        Intent starter = new Intent(context, ForgetPassPhone1.class);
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
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite;
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        btn_next.setOnClickListener(this);
        findViewById(R.id.forgetPass_tv_country).setOnClickListener(this);
        et_code.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);

        // Taps on the code button go straight to sendCode, so onClick has no case for it.
        btn_code.setOnClick(this::sendCode);
    }

    /**
     * The phone field must be non-empty, or a hint toast is shown. An empty country prefix returns
     * silently, before any loading indicator appears. On success a toast confirms the send and the
     * button's countdown starts; on failure only the loading indicator is dismissed.
     */
    private void sendCode() {
        if (TextUtils.isEmpty(et_phone.getText())) {
            ToastUtil.show(com.nzme.uikit.R.string.login_shortcut_phone_hit);
            return;
        }
        String country = getCountryCode();
        if (TextUtils.isEmpty(country)) return;
        showLoading();
        UserApi.getInstance().sendCode(0, country, et_phone.getText().toString(), "0", new HttpListener() {
            @Override
            public void HttpFail(int statusCode) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int statusCode, String info, Headers headers, T obj) {
                dismissLoading();
                ToastUtil.show(com.nzme.uikit.R.string.tips_sms_sendSuccessfully);
                btn_code.setCountDown();
            }
        });
    }

    @Override
    protected void initView() {
        btn_next = findViewById(R.id.forgetPass_btn_next);
        btn_code = findViewById(R.id.forgetPass_btn_code);
        et_phone = findViewById(R.id.forgetPass_et_phone);
        et_code = findViewById(R.id.forgetPass_et_code);
    }

    @Override
    protected void loadData() {
        notifyButton();
    }

    /**
     * Returns whatever the country view currently displays, such as "+64" after a dialog pick.
     * Callers treat empty text as "no country chosen" and return without a request.
     */
    private String getCountryCode() {
        return getViewText(R.id.forgetPass_tv_country);
    }

    /**
     * The code button needs a phone number of at least 6 characters, and the next button also
     * needs a code of at least 6 characters. For example, phone "021234" (6) with code "12345" (5)
     * enables sending a code but keeps next disabled.
     */
    private void notifyButton() {
        if (et_phone.getText().length() < 6) {
            btn_code.setEnabled(false);
        } else
            btn_code.setEnabled(true);

        if (et_phone.getText().length() < 6
                || et_code.getText().length() < 6) {
            btn_next.setAlpha(0.3f);
            btn_next.setClickable(false);
        } else {
            btn_next.setClickable(true);
            btn_next.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgetPass_btn_next:
                String country = getCountryCode();
                if (TextUtils.isEmpty(country)) return;
                // These emptiness checks run in addition to the length gating in notifyButton.
                if (TextUtils.isEmpty(et_phone.getText())
                        || TextUtils.isEmpty(et_code.getText())) return;

                showLoading();
                UserApi.getInstance().verifyPhoneCode(0, et_code.getText().toString(), country, et_phone.getText().toString(), new HttpListener() {
                    @Override
                    public void HttpFail(int statusCode) {
                        dismissLoading();
                    }

                    @Override
                    public <T> void HttpSucceed(int statusCode, String info, Headers headers, T obj) {
                        dismissLoading();
                        // The phone and code are read from the fields again at this point, and
                        // ForgetPassPhone2 closes itself if any of the three values is empty.
                        ForgetPassPhone2.start(ForgetPassPhone1.this,
                                country,
                                et_phone.getText().toString(),
                                et_code.getText().toString());
                        baseFinish();
                    }
                });
                break;
            case R.id.forgetPass_tv_country:
                // Each list entry must contain a "+". The text between the first and second "+"
                // becomes the shown prefix with "+" put back in front. For example, an entry
                // "Country +64" splits into ["Country ", "64"], which becomes "+64".
                new AlertDialog.Builder(ForgetPassPhone1.this).setItems(
                        BaseApplication.getResArrayString(com.nzme.uikit.R.array.countryList),
                        (dialog, which) -> {
                            setText(R.id.forgetPass_tv_country, "+" + BaseApplication
                                    .getResArrayString(com.nzme.uikit.R.array.countryList)[which]
                                    .split("\\+")[1]);
                        }).show();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both the phone and code fields route here, so any edit re-evaluates both buttons.
     */
    @Override
    public void afterTextChanged(Editable s) {
        notifyButton();
    }
}
