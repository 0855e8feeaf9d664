/*
 * Opens a search screen for rentals. The static start method launches it from any context and then
 * plays the opening animation of the caller if the caller is one of the two base activity kinds.
 * The screen itself only supplies a toolbar style and a layout, and its view and data hooks are
 * left empty.
 */
package com.alrolix.activity.search;

import android.content.Context;
import android.content.Intent;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.GlobalSearchBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SearchRent extends BaseActivity {

    /**
     * A null context is ignored, so callers need no check of their own. The animation call comes
     * after startActivity so that it applies to this transition.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchRent.class);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected void initParams() {
        List<GlobalSearchBean.HouseBean> stringList = new ArrayList<>();
        for (GlobalSearchBean.HouseBean bean : stringList) {

        }
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        // The status bar is hidden and uses dark-on-light text, and the toolbar is transparent
        // over the screen's background colour.
        ToolBarConfig config = new ToolBarConfig();
        config.isHiddenStatusBar = true;
        config.isChangeStatusBarTextColor = true;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundColor = R.color.colorTransparent;
        config.backgroundDrawableResource = R.color.colorBg;
        return config;
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_search_rent;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }

}
