/*
 * Chooser screen with a white toolbar that offers two publishing paths: the EventPublishLive flow
 * or the EventPublishAppoint flow. Each button launches its screen and then finishes this one, so
 * going back from the chosen flow skips the chooser.
 */
package com.alrolix.activity.event

import android.content.Context
import android.content.Intent

import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R

import kotlinx.android.synthetic.main.activity_event_publish_type.*

class EventPublishType : BaseActivity() {

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_event_publish_type
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun initView() {
    }

    override fun viewLoaded() {
        btn_publish_now.debounceClick {
            EventPublishLive.start(context, null)
            baseFinish()
        }
        btn_publish_appoint.debounceClick {
            EventPublishAppoint.start(context)
            baseFinish()
        }
    }

    override fun loadData() {

    }

    companion object {
        /**
         * Does nothing when the context is null. The opening animation runs only when the caller
         * is a BaseActivity, so other contexts still start the screen but without it.
         */
        fun start(mContext: Context?) {
            mContext?.run {
                startActivity(Intent(mContext, EventPublishType::class.java))
            }
            (mContext as? BaseActivity)?.run {
                openActivityAnim()
            }
        }
    }
}
