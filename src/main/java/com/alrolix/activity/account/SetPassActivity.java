/*
 * Lets the user enter a new password twice and sends it in one of three ways, chosen by the
 * "source" intent extra. "1" binds an email with a verification code, "2" binds a phone number
 * with country code and code, and "3" (used when source is missing or empty) only sets the
 * password. The submit button stays disabled until both fields pass notifyButton's check, which
 * runs again after every edit. A successful request shows a toast for that source and opens
 * PersonalData; a failed one only hides the loading indicator.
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

import com.alrolix.activity.me.PersonalData;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;

import okhttp3.Headers;

//设置密码页
public class SetPassActivity extends BaseActivity implements HttpListener, TextWatcher {

    /**
     * Submit button; notifyButton keeps its background and clickable state together.
     */
    private TextView btn_ok;
    private EditText et_pass_1;
    private EditText et_pass_2;
    /**
     * Verification code from the intent, passed unchanged to the bind requests for sources "1" and
     * "2".
     */
    private String code;
    private String email;
    private String phone;
    private String countryCode;
    /**
     * Set once in initView and never null after it; selects the tips text, the request in onClick
     * and the toast in HttpSucceed.
     */
    private String source;

    /**
     * Enables the button only when the first password has at least 6 characters and both fields
     * match exactly: "abc123"/"abc123" enables it, "abc12"/"abc12" (5 chars) and "abcdef"/"abcdeg"
     * do not. Equality makes a separate length check on the second field unnecessary.
     */
    private void notifyButton() {
        if (et_pass_1.getText().length() < 6 || !et_pass_1.getText().toString().equals(et_pass_2.getText().toString())) {
            btn_ok.setBackgroundResource(R.drawable.btn_blue_50);
            btn_ok.setClickable(false);
        } else {
            btn_ok.setClickable(true);
            btn_ok.setBackgroundResource(R.drawable.btn_blue);
        }
    }

    /**
     * Adds no extras, so a screen opened this way reads an empty source and runs in password-only
     * mode "3".
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SetPassActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        // Checked separately from BaseActivity, so the open animation runs for either caller type.
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.setPass;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_set_pass;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initView() {
        code = getIntent().getStringExtra("code");
        source = getIntent().getStringExtra("source");
        // Replacing a missing source with "3" means the later source.equals calls never run on
        // null.
        if (TextUtils.isEmpty(source)) {
            source = "3";
        }
        if (source.equals("1")) {
            // 绑定邮箱
            email = getIntent().getStringExtra("email");
            findViewById(com.alrolix.house.R.id.setPass_tv_tips).setVisibility(View.VISIBLE);
            setText(com.alrolix.house.R.id.setPass_tv_tips, BaseApplication.getResString(R.string.bindingPhone_setPass_tips));
        } else if (source.equals("2")) {
            // 绑定手机 修改密码
            phone = getIntent().getStringExtra("phone");
            countryCode = getIntent().getStringExtra("countryCode");
            findViewById(com.alrolix.house.R.id.setPass_tv_tips).setVisibility(View.VISIBLE);
            setText(com.alrolix.house.R.id.setPass_tv_tips, BaseApplication.getResString(R.string.bindingMail_setPass_tips));
        } else {
            // 修改
            findViewById(com.alrolix.house.R.id.setPass_tv_tips).setVisibility(View.INVISIBLE);
        }
        // Views are looked up after the extras are read; the listeners below need these
        // references.
        btn_ok = (TextView) findViewById(com.alrolix.house.R.id.setPass_btn_ok);
        et_pass_1 = (EditText) findViewById(com.alrolix.house.R.id.setPass_et_pass_1);
        et_pass_2 = (EditText) findViewById(com.alrolix.house.R.id.setPass_et_pass_2);
        // Both fields share this activity as their watcher, so an edit to either one re-checks the
        // match.
        et_pass_1.addTextChangedListener(this);
        et_pass_2.addTextChangedListener(this);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator stays up until HttpSucceed or HttpFail dismisses it.
                showLoading();
                if (source.equals("1")) {
                    // Request ids 0, 1 and 2 differ per call, but the callbacks branch on source
                    // rather than on requestId.
                    UserApi.getInstance().bindingMail(0, code, email, et_pass_1.getText().toString(),SetPassActivity.this);
                } else if (source.equals("2")) {
                    UserApi.getInstance().bindingPhone(1, code,
                            countryCode, phone,
                            et_pass_1.getText().toString(),SetPassActivity.this);
                } else if (source.equals("3")){
                    UserApi.getInstance().setPass(2, et_pass_1.getText().toString(),SetPassActivity.this);
                }
            }
        });
        // Starts non-clickable so nothing can be submitted before loadData's first notifyButton
        // call sets the real state.
        btn_ok.setClickable(false);
    }

    @Override
    protected void loadData() {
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

    @Override
    public <T> void HttpSucceed(int requestId, String jsonValues, Headers headers, T result) {
        dismissLoading();
        if (source.equals("1")) {
            // 绑定邮箱
            ToastUtil.show(R.string.tips_bindingMail_Successfully);
        }else  if (source.equals("2")) {
            // 绑定手机 修改密码
            ToastUtil.show(R.string.tips_bindingPhone_Successfully);
        } else if (source.equals("3")){
            ToastUtil.show(R.string.tips_setPass_Successfully);
        }
        // This screen is not finished, so it stays on the back stack behind PersonalData.
        PersonalData.start(this);
    }

    @Override
    public void HttpFail(int requestId) {
        // Leaves both fields filled so the user can tap again.
        dismissLoading();
    }
}
