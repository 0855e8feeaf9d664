/*
 * Hosts a saved-news fragment that is declared in its own layout, under a toolbar titled for news.
 * Its only setup is turning on that fragment's IM callback flag.
 */
package com.alrolix.activity.me;

import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.fragment.MainSaveNews;
import com.nzme.uikit.R;

public class MyCollectNews extends BaseActivity {

    @Override
    protected void initView() {
        // Assumes the layout declares a MainSaveNews at this id; the cast and the following call
        // depend on that fragment already being attached when initView runs.
        MainSaveNews saveNews = (MainSaveNews) getSupportFragmentManager().findFragmentById(com.alrolix.house.R.id.my_collect_news_fragment);
        saveNews.setImCallback(true);
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_my_collect_news;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.main_new;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void loadData() {

    }
}
