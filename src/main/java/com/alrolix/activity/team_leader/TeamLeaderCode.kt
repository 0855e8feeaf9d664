/*
 * Shows the activity_team_leader_code layout under the same white toolbar, gray back icon and
 * title text that TeamLeaderApply uses. initView, initParams and loadData are empty, so nothing is
 * bound or fetched after inflation. The screen is entered only through its companion start.
 */
package com.alrolix.activity.team_leader

import android.content.Context
import android.content.Intent
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.nzme.uikit.R

class TeamLeaderCode : BaseActivity() {
    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_team_leader_code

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
         * Takes a nullable context: null launches nothing, and only a BaseActivity caller gets
         * openActivityAnim.
         */
        fun start(mContext: Context?) {
            mContext?.startActivity(Intent(mContext, TeamLeaderCode::class.java))
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

}
