package com.alrolix.activity.media

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Video view of the live and replay screens: a TXCloudVideoView rendered by the shared vod player
 * of FloatingLivePlayer. It pauses and resumes with the lifecycle it observes; the seconds played and
 * the end of each url go to the listeners, and a thin bar shows the progress when asked for.
 */
class TxPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), LifecycleObserver, ITXVodPlayListener {

    interface PlayerCompleteListener {
        fun onPlayerComplete(url: String)
    }

    interface PlayerProgressListener {
        fun onPlayerProgress(playableDuration: Float)
    }

    private val videoView = TXCloudVideoView(context)
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private var completeListener: PlayerCompleteListener? = null
    private var progressListener: PlayerProgressListener? = null
    private var url = ""
    private var rotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT

    private val player: TXVodPlayer get() = FloatingLivePlayer.instance.getVodPlayer()

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM))
        progressBar.visibility = View.GONE
    }

    fun setOnPlayerCompleteListener(listener: PlayerCompleteListener?) {
        completeListener = listener
    }

    fun setOnPlayerProgressListener(listener: PlayerProgressListener?) {
        progressListener = listener
    }

    /** Plays [url] from its start; [needProgress] shows the progress bar under the video. */
    fun start(url: String, needProgress: Boolean = true) {
        this.url = url
        progressBar.progress = 0
        progressBar.visibility = if (needProgress) View.VISIBLE else View.GONE
        FloatingLivePlayer.instance.setPlayerView(videoView)
        holder = this
        player.setVodListener(this)
        player.setRenderRotation(rotation)
        player.startPlay(url)
    }

    /** Full screen fills the view with the video; otherwise the whole picture is fitted in. */
    fun setRenderMode(fill: Boolean) {
        player.setRenderMode(
            if (fill) TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN else TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION
        )
    }

    /** Turns the picture between portrait and landscape. */
    fun changeRotation() {
        rotation = if (rotation == TXLiveConstants.RENDER_ROTATION_PORTRAIT)
            TXLiveConstants.RENDER_ROTATION_LANDSCAPE else TXLiveConstants.RENDER_ROTATION_PORTRAIT
        player.setRenderRotation(rotation)
    }

    /** The retry placeholder: plays the last url again. */
    fun failClick() {
        if (url.isNotEmpty()) start(url, progressBar.visibility == View.VISIBLE)
    }

    /** Takes the picture back from the floating window into this view. */
    fun exitPictureInPictureMode() {
        FloatingLivePlayer.instance.setPlayerView(videoView)
    }

    override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
        when (event) {
            TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> {
                val played = param?.getFloat(TXLiveConstants.EVT_PLAY_PROGRESS) ?: 0f
                val duration = param?.getFloat(TXLiveConstants.EVT_PLAY_DURATION) ?: 0f
                if (duration > 0) progressBar.progress = (played * 100 / duration).toInt()
                progressListener?.onPlayerProgress(played)
            }
            TXLiveConstants.PLAY_EVT_PLAY_END -> completeListener?.onPlayerComplete(url)
        }
    }

    override fun onNetStatus(player: TXVodPlayer?, status: Bundle?) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (url.isNotEmpty()) player.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (url.isNotEmpty()) player.resume()
    }

    /** Stops the shared player only while this view is the last one that started it. */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (holder !== this) return
        holder = null
        player.setVodListener(null)
        player.stopPlay(true)
    }

    companion object {
        /** The view whose start() last took the shared player. */
        private var holder: TxPlayerView? = null
    }
}
