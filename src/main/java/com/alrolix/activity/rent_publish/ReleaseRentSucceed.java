/*
 * Shows a completion screen with two different exits: the toolbar confirm button goes to
 * MyRelease, while the hardware back key goes to MainActivity. Both finish this screen first and
 * use FLAG_ACTIVITY_CLEAR_TOP. That flag brings an existing instance of the target in the task
 * forward, with the screens above it removed.
 */
package com.alrolix.activity.rent_publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alrolix.activity.MainActivity;
import com.alrolix.activity.me.MyRelease;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.nzme.uikit.R;

@Deprecated
public class ReleaseRentSucceed extends BaseAactivity {

    private TextView btn_right;


    private void initView() {
        btn_right = (TextView) findViewById(com.nzme.uikit.R.id.toolbar_common_right_tv);
        btn_right.setText(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm));
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Unlike the back key, confirm leads to MyRelease rather than MainActivity.
                startActivity(new Intent(ReleaseRentSucceed.this, MyRelease.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                openActivityAnim();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.activity_releaserent_succeed);
        initView();
        initTitle(com.nzme.uikit.R.string.myRelease_house);
    }

    /**重写系统的返回按钮**/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only Back on key-down, returning true. Other keys and actions fall through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            openActivityAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
