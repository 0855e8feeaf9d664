/*
 * Shows a fixed status message when the status extra is "2"; for any other value it shows an error
 * toast and closes at once. start passes the type and status as extras only when they are
 * non-empty, and loadData reads them back and makes the decision. The type extra is read but does
 * not change what is shown. The close button finishes the activity and plays its close animation.
 */
package com.alrolix.activity.property;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;

public class HouseTrackStatusActivity extends BaseActivity {

    /**
     * Empty or null arguments are left out of the intent, so loadData reads null for them. A null
     * context does nothing.
     */
    public static void start(Context context, String trackType, String trackStatus) {
        if (context == null) return;
        Intent intent = new Intent(context, HouseTrackStatusActivity.class);
        if (!TextUtils.isEmpty(trackType)) {
            intent.putExtra("trackType", trackType);
        }
        if (!TextUtils.isEmpty(trackStatus)) {
            intent.putExtra("trackStatus", trackStatus);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_track_status;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        String trackType = getIntent().getStringExtra("trackType");
        String trackStatus = getIntent().getStringExtra("trackStatus");

        // TextUtils.equals treats a missing extra (null) as unequal to "2", so a launch without a
        // status also ends up here.
        if(!TextUtils.equals(trackStatus, "2")){
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            // Returning right after finishing stops the message below from being set on a closing
            // screen.
            return;
        }

        // Fixed message, split over two lines by the embedded newline.
        setText(com.alrolix.house.R.id.house_track_status_tv, "后台审核，我们会审核您的房东申请，\n请耐心等待");

    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {
        findViewById(com.alrolix.house.R.id.house_track_status_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes first and then plays the close animation, the same order used on the
                // error path in loadData.
                baseFinish();
                playCloseAnimation();
            }
        });
    }
}
