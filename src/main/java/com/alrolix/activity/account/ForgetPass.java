/*
 * Password-recovery menu that sends the user to either the email flow or the phone flow, each
 * opened with the shared activity animation. It sets up its layout itself in onCreate, and
 * initView must run after setContentView so the two buttons can be found.
 */
package com.alrolix.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.house.R;

public class ForgetPass extends BaseAactivity implements View.OnClickListener {
    private void initView() {
        findViewById(R.id.forgetPass_btn_mail).setOnClickListener(this);
        findViewById(R.id.forgetPass_btn_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forgetPass_btn_mail) {
            startActivity(new Intent(this, ForgetPassMail1.class));
            openActivityAnim();
        } else if (id == R.id.forgetPass_btn_phone) {
            startActivity(new Intent(this, ForgetPassPhone1.class));
            openActivityAnim();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass);
        initView();
        initBckTitle(getResources().getString(com.nzme.uikit.R.string.forgetPass_title));
    }
}
