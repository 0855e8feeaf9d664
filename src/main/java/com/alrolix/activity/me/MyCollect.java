/*
 * Shows the MainSaveCollect fragment, the same one used on CollectFragment's first tab, under a
 * white toolbar with a back icon. initView finds it in the layout and sets its im callback flag to
 * true, while initParams and loadData do nothing.
 */
package com.alrolix.activity.me;

import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.fragment.MainSaveCollect;
import com.nzme.uikit.R;

public class MyCollect extends BaseActivity {


    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_my_collect;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig titleBar = new ToolBarConfig();
        titleBar.navigateId = R.mipmap.icon_back_gray;
        titleBar.titleResId = R.string.myCollect;
        titleBar.titleColorResId = R.color.colorGrayMore;
        titleBar.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        titleBar.backgroundDrawableResource = R.color.colorWhite;
        titleBar.statusBarBackgroundColorRes = R.color.colorWhite;
        titleBar.isChangeStatusBarTextColor = true;
        return titleBar;
    }

    @Override
    protected void initView() {
        // Assumes the layout declares this fragment under my_collect_house_fragment; initView
        // works only if that id resolves to a MainSaveCollect.
        MainSaveCollect fragment = (MainSaveCollect) getSupportFragmentManager().findFragmentById(com.alrolix.house.R.id.my_collect_house_fragment);
        fragment.setImCallback(true);
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void loadData() {

    }
}
