/*
 * Hosts the news flash screen: it inflates activity_news_flash and styles the toolbar white, with
 * a gray back icon and the news flash title, while start launches it from any context.
 */
package com.alrolix.activity.news;

import android.content.Context;
import android.content.Intent;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.nzme.uikit.R;

public class NewsFlashActivity extends BaseActivity {

    public static void start(Context context) {
        // A null context means nothing is launched.
        if (context == null) {
            return;
        }

        context.startActivity(new Intent(context, NewsFlashActivity.class));
        // Requests the opening animation from the caller when it extends BaseActivity or
        // BaseAactivity. The two checks are separate, and any other context gets no animation
        // call.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getContentViewId() {
        // The layout comes from the app module's R, while the toolbar resources below come from
        // the imported uikit R.
        return com.alrolix.house.R.layout.activity_news_flash;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.titleResId = R.string.news_flash;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        // Set alongside the white status bar background so the status bar text color is switched.
        config.isChangeStatusBarTextColor = true;
        return config;
    }
}
