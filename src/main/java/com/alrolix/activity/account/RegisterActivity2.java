/*
 * Second step of phone registration: it receives the country code, phone number and phone code
 * from the previous screen, asks for a password twice and for agreement to the protocol, and then
 * submits them through UserApi. Both password fields and the protocol checkbox call
 * updateRegisterButton, which decides whether the register button is usable. viewLoaded relies on
 * the views that initView finds. loadData closes the screen with an error toast if any of the
 * three extras is missing. On success the returned user data is saved, MainActivity opens and this
 * screen closes; on failure only the loading dialog is dismissed.
 */
package com.alrolix.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.activity.MainActivity;
import com.alrolix.activity.utils.WebActivity;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.AnalyzeUtils;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.dialog.LoadingDialog;
import com.nzme.uikit.R;

import okhttp3.Headers;

public class RegisterActivity2 extends BaseActivity
        implements TextWatcher, View.OnClickListener {
    private CheckBox protocolCheckBox;
    private TextView registerButton;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private String phoneNumber;
    private String countryCode;
    private String phoneCode;
    private LoadingDialog loadingDialog;

    /**
     * Puts the three values into the intent under the keys that loadData reads back; a null
     * context does nothing. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an instance of
     * this screen that is already in the task.
     */
    public static void start(Context context, String countryCode, String phoneNumber, String phoneCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RegisterActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("phoneCode", phoneCode);
        context.startActivity(intent);
        // The opening animation runs for either base activity type; a context of any other type
        // starts the screen with no animation.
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
        config.toolBarBackgroundColor = com.alrolix.house.R.color.colorWhite;
        config.backgroundDrawableResource = com.alrolix.house.R.color.colorWhite;
        config.statusBarBackgroundColorRes = com.alrolix.house.R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_register2;
    }

    @Override
    protected void initView() {
        protocolCheckBox = findViewById(com.alrolix.house.R.id.register_checkBox_protocol);
        registerButton = findViewById(com.alrolix.house.R.id.register_btn_ok);
        passwordEdit = findViewById(com.alrolix.house.R.id.register_et_pass_1);
        confirmPasswordEdit = findViewById(com.alrolix.house.R.id.register_et_pass_2);
    }

    @Override
    protected void viewLoaded() {
        // One listener instance serves both fields, so editing either one re-checks the length and
        // match rule.
        passwordEdit.addTextChangedListener(this);
        confirmPasswordEdit.addTextChangedListener(this);
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateRegisterButton();
            }
        });
        registerButton.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.register_btn_protocol).setOnClickListener(this);
        // The first call disables the button, because empty fields fail the six-character check.
        updateRegisterButton();
    }

    @Override
    protected void loadData() {
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        countryCode = getIntent().getStringExtra("countryCode");
        phoneCode = getIntent().getStringExtra("phoneCode");
        // Registration can't go ahead without all three values, so a missing one closes the screen
        // at once.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(countryCode)
                || TextUtils.isEmpty(phoneCode)) {
            closeActivity();
            closeActivityAnim();
            ToastUtil.show(com.alrolix.house.R.string.tips_Error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.register_btn_ok:
                // The phone extras are checked again at click time, because the button state
                // covers only the password and checkbox rules.
                if (TextUtils.isEmpty(passwordEdit.getText().toString())
                        || TextUtils.isEmpty(phoneNumber)
                        || TextUtils.isEmpty(countryCode)
                        || TextUtils.isEmpty(phoneCode)) {
                    return;
                }
                // The dialog is created on the first attempt and reused after that; both callbacks
                // below dismiss this same instance.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.showLoading();
                // phoneNumber fills two argument positions, and only the first password field is
                // sent; the confirm field matters only for the equality check in
                // updateRegisterButton.
                UserApi.getInstance().register(0, countryCode, phoneNumber, phoneNumber
                        , passwordEdit.getText().toString(), phoneCode, new HttpListener() {
                            @Override
                            public <T> void HttpSucceed(int requestCode, String result, Headers headers, T bean) {
                                onRegisterSuccess(result);
                            }

                            @Override
                            public void HttpFail(int requestCode) {
                                // No message is shown on failure, and the button stays enabled, so
                                // the user can simply tap again.
                                loadingDialog.dismissLoading();
                            }
                        });
                break;
            case com.alrolix.house.R.id.register_btn_protocol:
                // Opens the protocol page in WebActivity, passing a url and a localized title as
                // extras.
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("url", "https://app.example/h5/protocol")
                        .putExtra("title", getResources().getString(R.string.protocol_2)));
                openActivityAnim();
                break;
            default:
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // This runs on every keystroke in either password field, so the button state tracks the
        // text live.
        updateRegisterButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The button is enabled only when the password has at least 6 characters, both entries are
     * equal and the protocol box is checked. For example, "abc123" typed in both fields with the
     * box checked enables it, while "abc12" does not. A checkbox change listener also calls this,
     * so ticking the box alone re-evaluates the button.
     */
    private void updateRegisterButton() {
        if (passwordEdit.getText().length() >= 6
                && TextUtils.equals(passwordEdit.getText(), confirmPasswordEdit.getText())
                && protocolCheckBox.isChecked()) {
            // Clickability and background always change together, so the faded drawable marks a
            // disabled button.
            registerButton.setClickable(true);
            registerButton.setBackgroundResource(R.drawable.btn_blue);
        } else {

            registerButton.setBackgroundResource(R.drawable.btn_blue_50);
            registerButton.setClickable(false);
        }
    }

    /**
     * Order: log the event, close the dialog, store the raw response string as the user data,
     * confirm with a toast, open the main screen and then close this one.
     */
    private void onRegisterSuccess(String result) {
        AnalyzeUtils.logRegister();
        loadingDialog.dismissLoading();
        ServiceDataUtils.saveUserData(result);
        ToastUtil.show(R.string.tips_register_Successfully);
        MainActivity.start(this);
        closeActivity();
    }
}
