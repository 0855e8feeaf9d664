/*
 * Collects a title and a message from two text fields and sends them through UserApi's feedback
 * call, with a loading dialog shown until the reply arrives. The toolbar's right-hand text view
 * acts as the submit button. The activity passes itself as the HttpListener, so a success
 * dismisses the dialog, shows a toast and closes the screen, while a failure only dismisses the
 * dialog and keeps the typed text for another try.
 */
package com.alrolix.activity.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.house.R;

import okhttp3.Headers;

@Deprecated
public class Feedback extends BaseAactivity implements HttpListener {
    private DialogLoading loading;
    private EditText et_title, et_content;
    private TextView btn_right;

    private void initView() {
        loading = new DialogLoading(this);
        et_title = findViewById(R.id.feedback_et_title);
        et_content = findViewById(R.id.feedback_et_content);
        btn_right = findViewById(com.nzme.uikit.R.id.toolbar_common_right_tv);
        btn_right.setText(getResources().getString(com.nzme.uikit.R.string.Submit));
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title is checked before content, so when both are empty only the title prompt
                // appears; only length is tested, so text of spaces passes.
                if (et_title.getText().length() == 0) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_contact_Blank);
                } else if (et_content.getText().length() == 0) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_msg_Blank);
                } else {
                    loading.showLoading();
                    UserApi.getInstance().feedback(0, et_title.getText().toString(), et_content.getText().toString(), Feedback.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Must follow setContentView, because initView looks up views inside the inflated layout.
        initView();
        initBckTitle(getResources().getString(com.nzme.uikit.R.string.feedback));
    }

    @Override
    public void HttpFail(int code) {
        // No message on failure; the screen stays open with its input intact.
        loading.dismiss();
    }

    @Override
    public <T> void HttpSucceed(int code, String content, Headers headers, T data) {
        loading.dismiss();
        ToastUtil.show(com.nzme.uikit.R.string.tips_feedback_Successfully);
        finish();
        closeActivityAnim();
    }
}
