/*
 * Opens a screen inside BaseActivity that inflates activity_team_leader_apply and frames it with a
 * white toolbar, a white status bar and a gray back icon around a fixed title. Its view, parameter
 * and data hooks are empty, so the screen shows only what the layout declares.
 */
package com.alrolix.activity.team_leader

import android.content.Context
import android.content.Intent
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.nzme.uikit.R

class TeamLeaderApply : BaseActivity() {
    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_team_leader_apply

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "团长信息"

            navigateId = R.mipmap.icon_back_gray

            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true

            statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
            toolBarBackgroundColor = R.color.colorWhite
        }
    }

    override fun initView() {

    }

    override fun initParams() {

    }

    override fun loadData() {

    }

    companion object {
        /**
         * A null context starts nothing, and openActivityAnim is called only when the caller is a
         * BaseActivity.
         */
        fun start(mContext: Context?) {
            mContext?.startActivity(Intent(mContext, TeamLeaderApply::class.java))
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }
}
