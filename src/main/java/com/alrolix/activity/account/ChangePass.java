/*
 * Lets the user change their password by typing the old password and the new one twice. Every edit
 * in any of the three fields runs notifyButton, which makes the submit button clickable only when
 * both passwords are at least six characters and the two new entries match. Submitting sends the
 * old password and the first new entry to the server; on success the returned JSON is saved as the
 * user data and the screen closes.
 */
package com.alrolix.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;

import okhttp3.Headers;

/**
 * The activity itself is the TextWatcher for all three fields, so one afterTextChanged covers
 * every field.
 */
public class ChangePass extends BaseActivity implements TextWatcher {
    private TextView btn_ok;
    private EditText et_oldPass, et_newPass_1, et_newPass_2;


    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.changePass;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        et_oldPass.addTextChangedListener(this);
        et_newPass_1.addTextChangedListener(this);
        et_newPass_2.addTextChangedListener(this);

        btn_ok.setOnClickListener(view -> submitPass(view));
        // The button starts unclickable; loadData then calls notifyButton, which also sets the
        // dimmed alpha that goes with that state.
        btn_ok.setClickable(false);
    }

    @Override
    protected void initView() {
        btn_ok = (TextView) findViewById(com.alrolix.house.R.id.changePass_btn_ok);
        et_oldPass = (EditText) findViewById(com.alrolix.house.R.id.changePass_et_oldPass);
        et_newPass_1 = (EditText) findViewById(com.alrolix.house.R.id.changePass_et_newPass_1);
        et_newPass_2 = (EditText) findViewById(com.alrolix.house.R.id.changePass_et_newPass_2);

    }

    @Override
    protected void loadData() {
        // Sets the first enabled state and alpha, since no text change has fired yet.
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
        Intent i = new Intent(context, ChangePass.class);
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

    private void submitPass(View view) {
        // Sends the fields as typed and relies on notifyButton having checked them. On failure it
        // only dismisses the spinner, so the screen and the fields stay as they were.
        showLoading();
        UserApi.getInstance().changePass(0, et_oldPass.getText().toString(), et_newPass_1.getText().toString(),
                new HttpListener() {
                    @Override
                    public void HttpFail(int FailType) {
                        dismissLoading();
                    }

                    @Override
                    public <T> void HttpSucceed(int IdentifyID, String JsonString, Headers headers, T Tag) {
                        dismissLoading();
                        ServiceDataUtils.saveUserData(JsonString);
                        ToastUtil.show(R.string.tips_changePass_Successfully);
                        baseFinish();
                        playCloseAnimation();
                    }
                });
    }

    private void notifyButton() {
        // Six characters is enough, since the lengths are compared with >= 6. Example: old
        // "123456" with new "abcdef" typed twice enables the button; "abcde" as the new password,
        // or a second entry that differs by one character, keeps it at 0.3 alpha and unclickable.
        if (et_oldPass.getText().length() >= 6 && et_newPass_1.getText().length() >= 6 && et_newPass_1.getText().toString().equals(et_newPass_2.getText().toString())) {
            btn_ok.setClickable(true);
            btn_ok.setAlpha(1f);
        } else {
            btn_ok.setAlpha(0.3f);
            btn_ok.setClickable(false);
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
        // Runs for any of the three fields; the Editable passed in is ignored and every field is
        // read again.
        notifyButton();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_change_pass;
    }
}
