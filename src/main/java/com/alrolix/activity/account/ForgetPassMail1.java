/*
 * First step of password recovery by email: the user types an email, asks for a code, then submits
 * the code to be checked. The text watcher keeps both buttons in step with the input through
 * notifyButton. The code button sends the email to the server and starts its countdown on success.
 * The next button checks the code against the email and, if the server accepts it, opens
 * ForgetPassMail2 with both values and closes this screen.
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
import com.alrolix.utils.VerificationCodeButton;
import com.nzme.uikit.R;

import okhttp3.Headers;

public class ForgetPassMail1 extends BaseActivity implements TextWatcher {
    private EditText et_mail, et_code;
    private VerificationCodeButton btn_code;
    private TextView btn_next;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.toolBarBackgroundColor = R.color.colorWhite;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        et_mail.addTextChangedListener(this);
        et_code.addTextChangedListener(this);

        btn_code.setOnClick(new VerificationCodeButton.onClick() {
            @Override
            public void onClick() {
                sendCode();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This empty check stays even though notifyButton already keeps the button
                // unclickable below its limits. The success callback reads both fields again, so
                // whatever they hold when the reply arrives is what ForgetPassMail2 receives.
                if (TextUtils.isEmpty(et_mail.getText()) || TextUtils.isEmpty(et_code.getText())) {
                    return;
                }
                showLoading();
                UserApi.getInstance().verifyMailCode(0, et_code.getText().toString(), et_mail.getText().toString(), new HttpListener() {
                    @Override
                    public void HttpFail(int FailType) {
                        dismissLoading();
                    }

                    @Override
                    public <T> void HttpSucceed(int IdentifyID, String JsonString, Headers headers, T Tag) {
                        dismissLoading();
                        ForgetPassMail2.start(ForgetPassMail1.this, et_code.getText().toString(), et_mail.getText().toString());
                        baseFinish();
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        btn_next = (TextView) findViewById(com.alrolix.house.R.id.forgetPass_btn_next);
        et_mail = (EditText) findViewById(com.alrolix.house.R.id.forgetPass_et_mail);
        et_code = (EditText) findViewById(com.alrolix.house.R.id.forgetPass_et_code);
        btn_code = (VerificationCodeButton) findViewById(com.alrolix.house.R.id.forgetPass_btn_code);
    }

    @Override
    protected void loadData() {
        // Sets the first state of both buttons, since no text change has fired yet.
        notifyButton();
    }

    /**
     * Does nothing for a null context; the opening animation is played through whichever base
     * activity type the caller is.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent i = new Intent(context, ForgetPassMail1.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    //-----------------------------Button-------------------------------------
    private void sendCode() {
        // Only emptiness is checked here; the length and "@" rules live in notifyButton, which
        // enables this button.
        if (TextUtils.isEmpty(et_mail.getText())) {
            ToastUtil.show(R.string.importEmail);
            return;
        }
        showLoading();
        UserApi.getInstance().sendEmailCode(0, et_mail.getText().toString(), "0", new HttpListener() {
            @Override
            public void HttpFail(int FailType) {
                dismissLoading();
            }

            @Override
            public <T> void HttpSucceed(int IdentifyID, String JsonString, Headers headers, T Tag) {
                dismissLoading();
                // The countdown starts only once the server accepts the request, so a failed send
                // starts no countdown and only the spinner goes away.
                btn_code.setCountDown();
                ToastUtil.show(R.string.tips_sms_sendSuccessfully);
            }
        });
    }

    private void notifyButton() {
        if (et_mail.getText().length() >= 6 && et_mail.getText().toString().contains("@")) {
            btn_code.setEnabled(true);
        } else {
            btn_code.setEnabled(false);
        }

        // Next also needs a code of at least six characters. It is dimmed through alpha and
        // clickability, while the code button is switched only through setEnabled.
        if (et_mail.getText().length() >= 6 && et_mail.getText().toString().contains("@") && et_code.getText().length() >= 6) {
            btn_next.setClickable(true);
            btn_next.setAlpha(1f);
        } else {
            btn_next.setAlpha(0.3f);
            btn_next.setClickable(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for both fields and checks both buttons again every time.
        notifyButton();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_forgetpass_mail_1;
    }
}
