/*
 * Stacks a player view, a cover image, an optional size label and a full-screen button in one
 * frame, with a single TXVodPlayer bound to the player view. A tap on the frame toggles between
 * play and pause. start hides the cover, and the started flag decides whether to start the URL or
 * resume. When added as a lifecycle observer, the view pauses on ON_PAUSE and stops the player on
 * ON_DESTROY.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * A video page with its own player: the cover (and the file size, if given) shows until the video
 * is started; the corner button asks the listener to zoom in or out of full screen.
 */
open class FreshVideoView(context: Context, private val url: String?, size: String?, cover: String?) :
    FrameLayout(context), LifecycleObserver {

    private val player = TXVodPlayer(context)
    private val coverView = ImageView(context)
    private val fullButton = ImageView(context)
    private var onChangeScreen: ((Boolean) -> Unit)? = null
    private var isFull = false
    private var started = false

    init {
        setBackgroundColor(Color.BLACK)
        val videoView = TXCloudVideoView(context)
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        player.setPlayerView(videoView)
        coverView.scaleType = ImageView.ScaleType.FIT_CENTER
        // Added after the player view, so the cover draws on top of it until start hides it.
        addView(coverView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (!cover.isNullOrEmpty()) GlideLoadUtils.getInstance().load(context, cover, coverView)
        if (!size.isNullOrEmpty()) {
            addView(TextView(context).apply { text = size; setTextColor(Color.WHITE) },
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        }
        val buttonSize = ScreenUtil.getPxByDp(36)
        fullButton.setImageResource(R.mipmap.icon_player_screen_full)
        fullButton.setOnClickListener { changeScreen() }
        addView(fullButton, LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM or Gravity.END))
        // isPlaying tells a playing player from one that is paused or not yet started; any tap
        // that is not a pause goes to start.
        setOnClickListener { if (player.isPlaying) pause() else start() }
    }

    fun setOnChangeScreenListener(listener: (Boolean) -> Unit) {
        onChangeScreen = listener
    }

    /** Toggles full screen; the listener gets true when zooming in. */
    fun changeScreen() {
        // isFull only tracks the button's state and icon; the listener does the actual resizing.
        isFull = !isFull
        fullButton.setImageResource(if (isFull) R.mipmap.icon_player_screen_small else R.mipmap.icon_player_screen_full)
        onChangeScreen?.invoke(isFull)
    }

    fun start() {
        if (url.isNullOrEmpty()) return
        coverView.visibility = GONE
        // startPlay runs only on the first start, and later starts resume. onDestroy resets
        // started, so a start after it plays the URL afresh.
        if (started) player.resume() else player.startPlay(url)
        started = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        if (started) player.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        player.stopPlay(true)
        started = false
    }
}
