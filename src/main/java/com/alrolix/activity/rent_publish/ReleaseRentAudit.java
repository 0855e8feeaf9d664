/*
 * Shows a confirmation screen whose toolbar confirm button and hardware back key both close it and
 * return to MainActivity. FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task
 * forward and removes the screens above it, rather than stacking a new copy.
 */
package com.alrolix.activity.rent_publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alrolix.activity.MainActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.nzme.uikit.R;

@Deprecated
public class ReleaseRentAudit extends BaseAactivity {

    private TextView btn_right;


    private void initView() {
        // The right toolbar text view comes from the layout set in onCreate, so initView must run
        // after setContentView.
        btn_right = (TextView) findViewById(com.nzme.uikit.R.id.toolbar_common_right_tv);
        btn_right.setText(BaseApplication.getResString(com.nzme.uikit.R.string.Confirm));
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(ReleaseRentAudit.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                openActivityAnim();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.activity_releaserent_audit);
        initView();
        initTitle(com.nzme.uikit.R.string.myRelease_house);
    }

    /**重写系统的返回按钮**/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is consumed and returns true. Every other key or action falls
        // through to the default handling.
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
