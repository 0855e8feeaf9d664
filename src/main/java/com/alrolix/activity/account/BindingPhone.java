/*
 * Lets the user bind a phone number to the account or replace the current one, after checking a
 * code sent by SMS. The dial prefix lives only as the text of the country button: a dialog sets
 * it, and getCountryCode reads it back for every request. Text watchers send each edit to
 * notifyButton, which turns the send-code and next buttons on or off. onClick either calls UserApi
 * with this activity as the HttpListener or hands the entered data to SetPassActivity. HttpSucceed
 * branches on the request code to start the code countdown, or to open PersonalData and close once
 * the number is bound or changed.
 */
package com.alrolix.activity.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.activity.me.PersonalData;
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

public class BindingPhone extends BaseActivity implements View.OnClickListener, HttpListener, TextWatcher {
    private TextView btn_next;
    private VerificationCodeButton btn_code;
    private EditText et_phone, et_code;

    private int type = 0;//0：绑定；1：更改
    private int isPass = 0;//0：不要；1：要

    /**
     * Returns whatever the country button shows, which is its layout default until a dialog choice
     * replaces it. Both the send-code and bind requests use this value.
     */
    private String getCountryCode() {
        return getViewText(R.id.bindingPhone_btn_country);
    }

    /**
     * Only length is checked, with no format check: a 6-digit number such as "123456" enables
     * send-code, while 5 digits do not. Next also needs a code of at least 6 characters, and is
     * dimmed to 0.3 alpha and made unclickable otherwise.
     */
    private void notifyButton() {
        if (et_phone.getText().length() < 6) {
            btn_code.setEnabled(false);
        } else {
            btn_code.setEnabled(true);
        }

        if (et_phone.getText().length() < 6 || et_code.getText().length() < 6) {
            btn_next.setAlpha(0.3f);
            btn_next.setClickable(false);
        } else {
            btn_next.setClickable(true);
            btn_next.setAlpha(1f);
        }
    }

    /**
     * Null-safe launcher that puts type and isPass into the intent, where loadData reads them back
     * with 0 as the default.
     */
    public static void start(Context context, int type, int isPass) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BindingPhone.class);
        intent.putExtra("type", type);
        intent.putExtra("isPass", isPass);
        // If this screen already sits in the task, the activities above it are cleared, so it
        // returns to the top instead of stacking again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    public void HttpFail(int requestCode) {
        dismissLoading();
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String resultJson, Headers tokenHeaders, T t) {
        dismissLoading();
        if (requestCode == 0) {//get verification code
            btn_code.setCountDown();
            ToastUtil.show(com.nzme.uikit.R.string.tips_sms_sendSuccessfully);
            et_code.requestFocus();
        } else {
            if (requestCode == 1) {
                ToastUtil.show(com.nzme.uikit.R.string.tips_changePhone_Successfully);
            } else {
                ToastUtil.show(com.nzme.uikit.R.string.tips_bindingPhone_Successfully);
            }
            PersonalData.start(this);
            baseFinish();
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

    @Override
    protected int getContentViewId() {
        return R.layout.activity_binding_phone;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        // The title set here is the binding title; loadData replaces it with the change title when
        // type is nonzero.
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = com.nzme.uikit.R.string.bindingPhone;
        toolBarConfig.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = com.nzme.uikit.R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initParams() {
        // Sends 0 as the first argument, the value HttpSucceed treats as code sent. It also sends
        // the current country prefix, so the prefix should be picked before the code is requested.
        btn_code.setOnClick(() -> {
            showLoading();
            UserApi.getInstance().sendCode(0, getCountryCode(), et_phone.getText().toString(), "1", this);
        });
        btn_next.setOnClickListener(this);
        findViewById(R.id.bindingPhone_btn_country).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        btn_next = (TextView) findViewById(R.id.bindingPhone_btn_next);
        btn_code = (VerificationCodeButton) findViewById(R.id.bindingPhone_btn_code);
        et_phone = (EditText) findViewById(R.id.bindingPhone_et_phone);
        et_code = (EditText) findViewById(R.id.bindingPhone_et_code);
        // The watchers are added here with the lookups, so they are in place before loadData's
        // first notifyButton call.
        et_phone.addTextChangedListener(this);
        et_code.addTextChangedListener(this);
    }

    @Override
    protected void loadData() {
        // With missing extras, the screen falls back to binding (type 0) and no password step
        // (isPass 0).
        type = getIntent().getIntExtra("type", 0);
        isPass = getIntent().getIntExtra("isPass", 0);
        if (type == 0) {
            setToolTitle(BaseApplication.getResString(com.nzme.uikit.R.string.bindingPhone));
            findViewById(R.id.bindingPhone_tv_threeTips).setVisibility(View.VISIBLE);
        } else {
            setToolTitle(BaseApplication.getResString(com.nzme.uikit.R.string.changePhone));
            findViewById(R.id.bindingPhone_tv_threeTips).setVisibility(View.GONE);
        }
        if (isPass == 0) {
            btn_next.setText(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm));
        } else {
            btn_next.setText(BaseApplication.getResString(com.nzme.uikit.R.string.Next));
        }
        // Sets the first button state, so both buttons start disabled while the fields are empty.
        notifyButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindingPhone_btn_next:
                // A change (type 1) always calls UserApi with 1 and ignores isPass. A bind either
                // calls with 2 at once or, when isPass is nonzero, moves to SetPassActivity
                // without any request.
                if (type == 1) {
                    showLoading();
                    UserApi.getInstance().bindingPhone(1, et_code.getText().toString(), getCountryCode(), et_phone.getText().toString(), null, this);
                } else {
                    if (isPass == 0) {
                        showLoading();
                        UserApi.getInstance().bindingPhone(2, et_code.getText().toString(), getCountryCode(), et_phone.getText().toString(), null, this);
                    } else {
                        // Source "2" marks the phone flow, and the chosen prefix goes along with
                        // the number. The email screen sends source "1" and an email extra
                        // instead.
                        Intent intent = new Intent(this, SetPassActivity.class);
                        intent.putExtra("source", "2");
                        intent.putExtra("code", et_code.getText().toString());
                        intent.putExtra("phone", et_phone.getText().toString());
                        intent.putExtra("countryCode", getCountryCode());
                        finish();
                        startActivity(intent);
                        openActivityAnim();
                    }
                }
                break;
            case R.id.bindingPhone_btn_country:
                // Each countryList entry must contain a '+'. The text between the first and second
                // '+' becomes the button label: an entry "Name +64" splits into "Name " and "64"
                // and shows "+64". The list is read again inside the callback, so the index
                // `which` is matched against the same array.
                new AlertDialog.Builder(this).setItems(BaseApplication.getResArrayString(com.nzme.uikit.R.array.countryList), (dialog, which) -> {
                    setText(R.id.bindingPhone_btn_country, "+" + BaseApplication.getResArrayString(com.nzme.uikit.R.array.countryList)[which].split("\\+")[1]);
                }).show();
                break;
            default:
                break;
        }
    }
}
