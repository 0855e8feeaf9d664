/*
 * Serves as a hub screen that hides the status bar and makes the toolbar transparent over a white
 * background. In initParams it attaches debounceClick handlers to the layout's buttons, reached
 * through Kotlin synthetic view properties. The record, info and code buttons open
 * TeamLeaderWithdrawalRecord, TeamLeaderApply and TeamLeaderCode, each through that screen's
 * companion start with this activity as the context.
 */
package com.alrolix.activity.team_leader

import android.content.Context
import android.content.Intent
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import kotlinx.android.synthetic.main.activity_team_leader_index.*

class TeamLeaderIndex : BaseActivity() {
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent

            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorTransparent
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_team_leader_index

    override fun initView() {

    }

    override fun initParams() {
        statusBar.notifyHeight()

        btn_withdrawal_apply.debounceClick {

        }
        btn_withdrawal_record.debounceClick {
            TeamLeaderWithdrawalRecord.start(getContext())
        }
        btn_commission.debounceClick {

        }
        btn_info.debounceClick {
            TeamLeaderApply.start(getContext())
        }
        btn_code.debounceClick {
            TeamLeaderCode.start(getContext())
        }

    }

    override fun loadData() {

    }

    companion object {
        /**
         * A null context starts nothing, and only a BaseActivity caller gets openActivityAnim.
         */
        fun start(mContext: Context?) {
            mContext?.startActivity(Intent(mContext, TeamLeaderIndex::class.java))
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }
}
