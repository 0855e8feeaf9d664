/*
 * Offers three ways on from one event: its detail page, the MyEventList screen or MainActivity.
 * eventId is read from the launch intent in loadData and is used only by the details button. Each
 * button opens its target and then closes this screen through baseFinish.
 */
package com.alrolix.activity.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.alrolix.activity.MainActivity
import com.alrolix.activity.media.LiveDetails
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R

class EventPublishAppointSucceed : BaseActivity() {
    private var eventId: String = ""
    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        isChangeStatusBarTextColor = true
        backgroundDrawableResource = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
    }

    override fun getContentViewId(): Int =
        com.alrolix.house.R.layout.activity_event_publish_appoint_succeed

    override fun initView() {}

    override fun initParams() {
        findViewById<TextView>(com.alrolix.house.R.id.btn_details).debounceClick {
            LiveDetails.start(context, eventId)
            baseFinish()
        }
        findViewById<TextView>(com.alrolix.house.R.id.btn_list).debounceClick {
            MyEventList.start(context)
            baseFinish()
        }
        findViewById<TextView>(com.alrolix.house.R.id.btn_main).debounceClick {
            MainActivity.start(context)
            baseFinish()
        }
    }

    override fun loadData() {
        // An absent or empty eventId calls error() and stops; start adds no extra when given a
        // null eventId, so that case ends up here.
        eventId = intent.getStringExtra("eventId") ?: ""
        if (TextUtils.isEmpty(eventId)) {
            error()
            return
        }
    }

    companion object {
        /**
         * A null context starts nothing, and the open animation plays only when the caller is a
         * BaseActivity.
         */
        fun start(mContext: Context?, eventId: String?) {
            mContext?.let {
                val intent = Intent(mContext, EventPublishAppointSucceed::class.java)
                eventId?.let {
                    intent.putExtra("eventId", it)
                }
                it.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }
}
