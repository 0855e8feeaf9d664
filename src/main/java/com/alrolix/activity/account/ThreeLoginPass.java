/*
 * The last step of a third-party auto-registration: it shows the phone number or email just bound
 * and asks for a login password entered twice. At least one of the "phone" and "email" extras must
 * be present, or the screen closes with an error; when both are present the phone text is shown.
 * Those values are only displayed, never sent. The button enables once both entries match and have
 * at least 6 characters; a successful setPass request opens MainActivity and finishes this screen.
 */
package com.alrolix.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.activity.MainActivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;

import okhttp3.Headers;

//三方登录-自动注册-设置密码

public class ThreeLoginPass extends BaseActivity implements TextWatcher {

    private TextView btn_ok;
    private EditText et_pass,et_pass_again;
    /**
     * Read from the extras in loadData and used only for the confirmation text.
     */
    private String email,phone;

    /**
     * TextUtils.equals compares the two Editables character by character, so "secret"/"secret"
     * enables the button, while "secre"/"secre" (5 chars) or a mismatch disables it.
     */
    private void notifyButton(){
        if (et_pass.getText().length() < 6 || !TextUtils.equals(et_pass.getText(), et_pass_again.getText())){
            btn_ok.setAlpha(0.3f);
            btn_ok.setClickable(false);
        }else {
            btn_ok.setAlpha(1f);
            btn_ok.setClickable(true);
        }
    }

    /**
     * Empty values are left out, so loadData reads null for them.
     */
    public static void start(Context context, String phone, String email) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ThreeLoginPass.class);
        if (!TextUtils.isEmpty(phone))
            intent.putExtra("phone", phone);
        if (!TextUtils.isEmpty(email))
            intent.putExtra("email", email);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.login_three_binding;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundColor = R.color.colorWhite;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_three_login_pass;
    }

    @Override
    protected void initParams() {
        et_pass.addTextChangedListener(this);
        et_pass_again.addTextChangedListener(this);
        // The length check counts the untrimmed text, but the request sends the trimmed password.
        btn_ok.setOnClickListener(v -> {
            showLoading();
            UserApi.getInstance().setPass(0, et_pass.getText().toString().trim(), new HttpListener() {
                @Override
                public void HttpFail(int requestId) {
                    dismissLoading();
                }

                @Override
                public <T> void HttpSucceed(int requestId, String jsonValues, Headers headers, T result) {
                    dismissLoading();
                    ToastUtil.show(R.string.tips_succeed);
                    // MainActivity opens before this screen finishes, so the user never comes back
                    // to the password form.
                    MainActivity.start(getContext());
                    baseFinish();
                }
            });
        });
    }

    @Override
    protected void initView() {
        btn_ok = findViewById(com.alrolix.house.R.id.login_btn_next);
        et_pass = findViewById(com.alrolix.house.R.id.login_et_pass);
        et_pass_again = findViewById(com.alrolix.house.R.id.login_et_pass_again);
    }

    @Override
    protected void loadData() {
        email = getIntent().getStringExtra("email");
        phone = getIntent().getStringExtra("phone");
        // Without either contact the screen cannot describe the account, so it shows an error and
        // closes.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        // A non-empty phone takes precedence over the email for the displayed text.
        if (!TextUtils.isEmpty(phone)){
            setText(com.alrolix.house.R.id.three_login_binding_pass_tv_email,
                    String.format("您已成功绑定手机号 %s", phone));
            setText(com.alrolix.house.R.id.three_login_binding_pass_tv_content,
                    String.format("我们将用此号码为您注册一个登录账号，请设置您的登录密码", phone));
        }else {
            setText(com.alrolix.house.R.id.three_login_binding_pass_tv_email,
                    String.format("您已成功绑定邮箱 %s", email));
            setText(com.alrolix.house.R.id.three_login_binding_pass_tv_content,
                    String.format("我们将用此邮箱为您注册一个登录账号，请设置您的登录密码", phone));
        }
        // Sets the initial button state, which starts disabled because both fields are empty.
        notifyButton();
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
