/*
 * Shows an ad card for a live event. The card stays invisible until setData gets an ADBean with a
 * non-null event. It then fills in the text, images and status badge, and a click opens the live
 * tab of Information. The lifecycle callbacks stop and restart the LiveAnimView. While
 * onHiddenChanged has marked the view hidden, those callbacks are ignored and the hidden state
 * drives the animation.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alrolix.activity.news.Information
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.ImageUrlUtils

class ADEventView : FrameLayout, LifecycleObserver {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Set only by onHiddenChanged; while true, the ON_PAUSE and ON_RESUME callbacks return without
     * touching the animation.
     */
    private var isHidden: Boolean = false

    init {
        LayoutInflater.from(context).inflate(com.alrolix.house.R.layout.view_ad_event, this, true)
        // Starting invisible means resume() will not start the animation before setData has shown
        // an event.
        visibility = View.INVISIBLE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        if (isHidden) {
            return
        }
        pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        if (isHidden) {
            return
        }
        resume()
    }

    private fun pause() {
        findViewById<LiveAnimView>(com.alrolix.house.R.id.animView)?.stopAnim()
    }

    private fun resume() {
        // Visibility becomes VISIBLE only in setData when an event exists, so an empty card is
        // never animated.
        if (visibility != VISIBLE) {
            return
        }
        findViewById<LiveAnimView>(com.alrolix.house.R.id.animView)?.startAnim()
    }

    /**
     * The host calls this when its hidden state changes: hiding stops the animation, and showing
     * restarts it only if the card is visible.
     */
    fun onHiddenChanged(hidden: Boolean) {
        isHidden = hidden
        if (hidden) {
            pause()
        } else {
            resume()
        }
    }

    fun setData(bean: ADBean?) {
        // A null bean, or a bean without an event, hides the card with INVISIBLE rather than GONE,
        // so it keeps its layout space.
        bean ?: run {
            visibility = View.INVISIBLE
            return
        }
        val event = bean.event
        event ?: run {
            visibility = View.INVISIBLE
            return
        }
        // This runs on every setData call, so the click action always uses the latest context
        // binding.
        debounceClick(this) {
            Information.start(context, Information.TAB_TAG.LIVE)
        }
        visibility = View.VISIBLE
        findViewById<LiveAnimView>(com.alrolix.house.R.id.animView)?.startAnim()
        findViewById<TextView>(R.id.textTitle)?.text = event.creater
        // The avatar, ad cover and event cover go to ImageUrlFormat with size arguments 200, 720
        // and 320.
        findViewById<ImageView>(R.id.imgHead)?.let {
            GlideLoadUtils.getInstance()
                .load(context, ImageUrlUtils.ImageUrlFormat(event.broadCaster?.avatar, 200), it)
        }
        findViewById<ImageView>(R.id.imgCover)?.let {
            GlideLoadUtils.getInstance()
                .load(context, ImageUrlUtils.ImageUrlFormat(bean.cover_oss, 720), it)
        }
        findViewById<ImageView>(R.id.imgLogo)?.let {
            GlideLoadUtils.getInstance()
                .load(context, ImageUrlUtils.ImageUrlFormat(event.cover, 320), it)
        }
        // The badge is made visible first because an unknown status hides it below, and a later
        // bean must be able to show it again.
        findViewById<View>(R.id.layoutStausContainer)?.visibility = View.VISIBLE
        // Only status "2" keeps the animation view visible. Statuses "1" and "3" set GONE, so the
        // startAnim call above runs on a hidden view for them.
        if (TextUtils.equals(event.status, "1")) {
            findViewById<View>(com.alrolix.house.R.id.animView)?.visibility = View.GONE
            findViewById<TextView>(R.id.textState)?.text = "即将开始"
            findViewById<View>(R.id.layoutStausContainer).setBackgroundResource(com.nzme.uikit.R.drawable.bg_live_state_no_start)
        } else if (TextUtils.equals(event.status, "2")) {
            findViewById<View>(com.alrolix.house.R.id.animView)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.textState)?.text = "正在直播"
            findViewById<View>(R.id.layoutStausContainer).setBackgroundResource(com.nzme.uikit.R.drawable.bg_ad_live_tips)
        } else if (TextUtils.equals(event.status, "3")) {
            findViewById<View>(com.alrolix.house.R.id.animView)?.visibility = View.GONE
            findViewById<TextView>(R.id.textState)?.text = "已经结束"
            findViewById<View>(R.id.layoutStausContainer).setBackgroundResource(com.nzme.uikit.R.drawable.bg_live_state_offline)
        } else {
            // Any other status, including null, hides the badge and leaves the animation view's
            // visibility as the previous bean set it.
            findViewById<View>(R.id.layoutStausContainer)?.visibility = View.GONE
        }
    }
}
