/*
 * Screen that only supplies its layout and a toolbar with a title, gray back icon, white status
 * bar and gray page background. Its view and data hooks are empty, so anything it displays is
 * declared in the layout.
 */
package com.alrolix.activity.event

import android.content.Context
import android.content.Intent

import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.nzme.uikit.R

class EventSignUpList : BaseActivity() {

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_event_sign_up_list
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "我的报名"
        config.isChangeStatusBarTextColor = true
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        return config
    }

    override fun initView() {
    }

    override fun viewLoaded() {
    }

    override fun loadData() {
    }

    companion object {
        /**
         * Starts the screen only when the context is non-null, and adds the opening animation only
         * for BaseActivity callers.
         */
        fun start(mContext: Context?) {
            mContext?.run {
                val intent = Intent(mContext, EventSignUpList::class.java)
                startActivity(intent)
            }
            (mContext as? BaseActivity)?.run {
                openActivityAnim()
            }
        }
    }
}
