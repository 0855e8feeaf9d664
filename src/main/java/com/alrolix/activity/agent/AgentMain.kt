/*
 * Hosts an agent screen whose only work is wiring two location buttons. start() launches it from
 * any Context. The base class pulls the layout from getContentViewId and the chrome from
 * getToolBarConfig. initParams then sizes the status-bar view and hooks the buttons to the suburb
 * search and the region picker.
 */
package com.alrolix.activity.agent

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.alrolix.activity.location.SelectRegion
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.view.StatusBar
import com.nzme.uikit.R

class AgentMain : BaseActivity() {
    companion object {
        fun start(mContext: Context?) {
            // A null context makes start a no-op, and the open animation runs only when the caller
            // is itself a BaseActivity.
            mContext?.run {
                startActivity(Intent(this, AgentMain::class.java))
                (this as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    override fun initView() {
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_agent_main
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            navigateId = R.mipmap.icon_back_white
            toolBarBackgroundColor = R.color.colorTransparent
            backgroundDrawableResource = R.color.colorTransparent
        }
    }

    override fun initParams() {
        // Pairs with isHiddenStatusBar in getToolBarConfig: the layout's own StatusBar view gets
        // its height set here, before the buttons are wired.
        findViewById<StatusBar>(com.alrolix.house.R.id.statusBar).notifyHeight()

        findViewById<TextView>(com.alrolix.house.R.id.btn_location).debounceClick {
            AgentSearchSuburb.start(context)
        }
        findViewById<TextView>(com.alrolix.house.R.id.btn_location_select).debounceClick {
            SelectRegion.start(context, "-99999")
        }

    }

    override fun loadData() {
    }

}
