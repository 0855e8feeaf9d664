/*
 * Lets the user bind an email address to the account or replace the current one, after checking a
 * code sent to that address. Text watchers send every edit to notifyButton, which turns the
 * send-code and next buttons on or off. Taps on those buttons call UserApi with this activity as
 * the HttpListener. HttpSucceed starts the countdown when the code is sent, or opens PersonalData
 * and closes once the bind or change succeeds. When isPass is nonzero, the next button passes the
 * code and address to SetPassActivity instead of calling UserApi here.
 */
package com.alrolix.activity.account;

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
import com.alrolix.utils.VerificationCodeButton;
import com.nzme.uikit.R;

import okhttp3.Headers;

public class BindingMail extends BaseActivity implements HttpListener, TextWatcher {
    /**
     * Assigned in initView; every other method reads these, so nothing may touch them before
     * initView runs.
     */
    private EditText et_mail, et_code;
    private VerificationCodeButton btn_code;
    private TextView btn_next;

    private int type = 0;//0：绑定；1：更改
    private int isPass = 0;//0：不要；1：要


    private void notifyButton() {
        if (et_mail.getText().length() < 6 || !et_mail.getText().toString().contains("@")) {
            btn_code.setEnabled(false);
        } else {
            btn_code.setEnabled(true);
        }

        if (et_mail.getText().length() < 6 || !et_mail.getText().toString().contains("@") || et_code.getText().length() < 6) {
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
        Intent intent = new Intent(context, BindingMail.class);
        intent.putExtra("type", type);
        intent.putExtra("isPass", isPass);
        // If an instance of this screen is already in the task, the activities above it are
        // cleared, so it returns to the top instead of stacking again.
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
            ToastUtil.show(R.string.tips_sms_sendSuccessfully);
        } else {
            if (requestCode == 1) {
                ToastUtil.show(R.string.tips_changeMail_Successfully);
            } else {
                ToastUtil.show(R.string.tips_bindingMail_Successfully);
            }
            PersonalData.start(this);
            finish();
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
        // Runs for both fields, so the buttons are checked again after any edit in either one.
        notifyButton();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_binding_mail;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        // The title set here is the binding title; loadData replaces it with the change title when
        // type is nonzero.
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.bindingMail;
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initParams() {
        // These watchers give notifyButton its live updates; loadData's own call only sets the
        // state at start.
        et_mail.addTextChangedListener(this);
        et_code.addTextChangedListener(this);

        // Sends 0 as the first argument, which matches the value HttpSucceed treats as code sent.
        // The countdown starts only on that success reply.
        btn_code.setOnClick(() -> {
            showLoading();
            UserApi.getInstance().sendEmailCode(0, et_mail.getText().toString(), "1", this);
        });
        // The type check comes first, so a change (type 1) always calls UserApi at once and isPass
        // is ignored. For a bind, isPass decides between an immediate call with 2 and moving on to
        // SetPassActivity.
        btn_next.setOnClickListener(v -> {
            if (type == 1) {
                showLoading();
                UserApi.getInstance().bindingMail(1, et_code.getText().toString(), et_mail.getText().toString(), null, this);
            } else {
                if (isPass == 0) {
                    showLoading();
                    UserApi.getInstance().bindingMail(2, et_code.getText().toString(), et_mail.getText().toString(), null, this);
                } else {
                    // Source "1" marks the email flow; the phone screen sends "2" with phone and
                    // countryCode extras instead.
                    Intent intent = new Intent(this, SetPassActivity.class);
                    intent.putExtra("source", "1");
                    intent.putExtra("code", et_code.getText().toString());
                    intent.putExtra("email", et_mail.getText().toString());
                    finish();
                    startActivity(intent);
                    openActivityAnim();
                }
            }
        });
    }

    @Override
    protected void initView() {
        et_mail = (EditText) findViewById(com.alrolix.house.R.id.binding_mail_et);
        et_code = (EditText) findViewById(com.alrolix.house.R.id.binding_mail_et_code);
        btn_code = (VerificationCodeButton) findViewById(com.alrolix.house.R.id.binding_mail_btn_code);
        btn_next = (TextView) findViewById(com.alrolix.house.R.id.binding_mail_btn_next);
    }

    @Override
    protected void loadData() {
        // Read here rather than in start, so an intent without these extras falls back to binding
        // (0) and no password step (0).
        type = getIntent().getIntExtra("type", 0);
        isPass = getIntent().getIntExtra("isPass", 0);
        if (type == 0) {
            setToolTitle(BaseApplication.getResString(R.string.bindingMail));
            findViewById(com.alrolix.house.R.id.binding_mail_tv_threeTips).setVisibility(View.VISIBLE);
        } else {
            setToolTitle(BaseApplication.getResString(R.string.changeMail));
            findViewById(com.alrolix.house.R.id.binding_mail_tv_threeTips).setVisibility(View.GONE);
        }
        if (isPass == 0) {
            btn_next.setText(BaseApplication.getResString(R.string.Confirm));
        } else {
            btn_next.setText(BaseApplication.getResString(R.string.Next));
        }
        // Sets the first button state before any edit, so both buttons start disabled when the
        // fields are empty.
        notifyButton();
    }
}
