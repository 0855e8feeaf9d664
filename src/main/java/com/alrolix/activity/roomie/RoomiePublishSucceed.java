/*
 * Confirmation screen shown after a roomie listing is published. Its one button opens MainActivity
 * with "roomie" arguments and finishes this screen. It overrides the close animation to slide
 * vertically.
 */
package com.alrolix.activity.roomie;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alrolix.activity.MainActivity;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.nzme.uikit.R;

public class RoomiePublishSucceed extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_roomie_publish_succeed;
    }

    @Override
    protected void initView() {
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
    protected void playCloseAnimation() {
        // Replaces the base close animation with the vertical variant for this screen only.
        closeActivityAnimVertical();
    }

    @Override
    protected void initParams() {
        findViewById(com.alrolix.house.R.id.roomie_publish_succeed_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main screen is started first, then this one finishes, so closing here
                // returns to the main screen.
                MainActivity.start(getContext(), "roomie","roomie",null);
                baseFinish();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    public static void start(Context context) {
        // A null context does nothing. Unlike the other roomie screens, no intent flags are set.
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, RoomiePublishSucceed.class);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }
}
