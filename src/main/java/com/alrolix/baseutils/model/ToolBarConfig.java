/*
 * Mutable settings for a toolbar and status bar, held as public fields with defaults.
 */
package com.alrolix.baseutils.model;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.alrolix.baseutils.R;

public class ToolBarConfig {
    public String title;
    /**
     * A zero in the resource id fields means unset, since Android never assigns 0 as a resource
     * id.
     */
    public int titleResId = 0;
    public int titleColorResId = 0;
    @DrawableRes
    public int navigateId = R.mipmap.icon_back_white;
    public boolean isOpenBack = true;
    @DrawableRes
    public int backgroundDrawableResource = 0;

    @ColorRes
    public int toolBarBackgroundColor = R.color.colorPrimary;
    @DrawableRes
    public int toolBarBackgroundDrawable = 0;

    @ColorRes
    public int statusBarBackgroundColorRes = 0;

    public boolean isChangeStatusBarTextColor = false;
    public boolean isHiddenStatusBar = false;
}
