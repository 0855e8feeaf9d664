/*
 * Hosts a layout that embeds a HouseHistory fragment and, once parameters are set up, calls
 * setImCallback(true) on that fragment. The static start method launches the screen with CLEAR_TOP
 * and plays the opening animation of whichever of the two base activity types the caller is.
 */
package com.alrolix.activity.house;

import android.content.Context;
import android.content.Intent;

import com.alrolix.activity.history.HouseHistory;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.nzme.uikit.R;

public class HouseHistoryActivity extends BaseActivity {

    /**
     * A null context is ignored. CLEAR_TOP reuses an existing instance in the task, and the
     * animation runs only when the caller is a BaseActivity or BaseAactivity.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, HouseHistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).openActivityAnim();
        if (context instanceof BaseAactivity)
            ((BaseAactivity) context).openActivityAnim();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_history;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.seeHistory;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initParams() {
        // The fragment is looked up by its layout id, so it must be declared in
        // activity_house_history for the cast and call to work.
        HouseHistory fragment= (HouseHistory) getSupportFragmentManager().findFragmentById(com.alrolix.house.R.id.history_house_fragment);
        fragment.setImCallback(true);
    }

    @Override
    protected void loadData() {
    }
}
