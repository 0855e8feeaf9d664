/*
 * Opens a collection screen and puts one of two fragments into a single container, chosen by a tab
 * tag carried in the launch intent. start packs the tag into the intent. initParams looks up any
 * fragments the fragment manager already holds under the two tags. loadData then reuses or creates
 * the fragment that matches the tag and adds it only if it is not already added, so it relies on
 * initParams having run first. The HOUSE tag gets a CollectFolderList, and any other tag, null
 * included, gets a CollectFragment.
 */
package com.alrolix.activity.me;

import android.content.Context;
import android.content.Intent;

import com.alrolix.activity.collect.CollectFolderList;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.nzme.uikit.R;

public class MyCollectNew extends BaseActivity {

    private CollectFragment fragment_collect;
    private CollectFolderList fragment_collect_house;

    /**
     * Opens on the HOUSE tab when the caller gives no tab.
     */
    public static void start(Context context) {
        start(context, CollectFragment.TAB_TAG.HOUSE);
    }

    /**
     * Does nothing for a null context. FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the
     * task instead of stacking a second one, and the enum tag travels as a Serializable extra.
     */
    public static void start(Context context, CollectFragment.TAB_TAG tabTag) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MyCollectNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tabTag", tabTag);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnim();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_my_collect_new;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.main_more_collect;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initParams() {

        // These tags match the ones used in loadData's add calls, so fragments restored after
        // recreation are found here and not added a second time.
        fragment_collect = (CollectFragment)
                getSupportFragmentManager().findFragmentByTag("fragment_collect");
        fragment_collect_house = (CollectFolderList)
                getSupportFragmentManager().findFragmentByTag("fragment_collect_house");
    }

    @Override
    protected void loadData() {
        CollectFragment.TAB_TAG tabTag = (CollectFragment.TAB_TAG)
                getIntent().getSerializableExtra("tabTag");
        // A missing extra reads as null, which falls to the else branch and is passed to
        // CollectFragment.newInstance as is.
        if (tabTag == CollectFragment.TAB_TAG.HOUSE) {
            if (fragment_collect_house == null) {
                fragment_collect_house = CollectFolderList.Companion.newInstance();
            }
            // Stops the same fragment instance from being added to the container twice.
            if (fragment_collect_house.isAdded()) {
                return;
            }
            // Commits synchronously and does not throw if the activity state has already been
            // saved.
            getSupportFragmentManager().beginTransaction()
                    .add(com.alrolix.house.R.id.fragment_collect, fragment_collect_house, "fragment_collect_house")
                    .commitNowAllowingStateLoss();
        } else {
            if (fragment_collect == null) {
                fragment_collect = CollectFragment.newInstance(true, tabTag);
            }
            if (fragment_collect.isAdded()) {
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .add(com.alrolix.house.R.id.fragment_collect, fragment_collect, "fragment_collect")
                    .commitNowAllowingStateLoss();
        }
    }
}
