package com.alrolix.activity.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alrolix.activity.media.LiveDetails
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R

/**
 * The broadcaster's live screen. Without an event it first shows EventPublishLiveStart, which
 * publishes one; with an event it goes on to the event's live page (this build has no camera
 * pusher, so the broadcaster sees the page viewers see).
 */
class EventPublishLive : BaseActivity() {

    companion object {
        fun start(context: Context?, eventId: String?) {
            if (context == null) return
            val intent = Intent(context, EventPublishLive::class.java).putExtra("eventId", eventId)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            (context as? BaseActivity)?.openActivityAnimVertical()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_event_publish_live

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar = true
        return config
    }

    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    override fun initView() {
        val eventId = intent.getStringExtra("eventId")
        if (!TextUtils.isEmpty(eventId)) {
            publishSucceed(eventId!!)
        } else if (supportFragmentManager.findFragmentByTag(EventPublishLiveStart.TAG) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.event_publish_live_container, EventPublishLiveStart.newInstance(), EventPublishLiveStart.TAG)
                .commitAllowingStateLoss()
        }
    }

    override fun loadData() {
    }

    /** The event is live: its page replaces this screen. */
    fun publishSucceed(eventId: String) {
        LiveDetails.start(this, eventId)
        baseFinish()
    }
}
