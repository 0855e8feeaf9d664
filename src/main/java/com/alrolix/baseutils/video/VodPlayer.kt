/*
 * Declares, with no implementation, the playback controls a screen calls: position and duration
 * queries, pause and seek, looping, mute, caching, scaling, the render view and the content URL,
 * plus activity pause and resume hooks. Events come back through VodPlayerObserver instances
 * passed to registerPlayerObserver.
 */
package com.alrolix.baseutils.video

import com.alrolix.baseutils.video.view.BaseTextureView
import com.alrolix.baseutils.video.view.VideoScaleMode

/**
 * A video-on-demand player: the controls a screen uses, whatever plays the media.
 */
abstract class VodPlayer {
    abstract fun getCurrentPosition(): Long
    abstract fun getDuration(): Long
    abstract fun isPlaying(): Boolean
    abstract fun onActivityPause()
    abstract fun onActivityResume()
    abstract fun pause()
    abstract fun registerPlayerObserver(observer: VodPlayerObserver, register: Boolean)
    abstract fun seekTo(position: Long)
    abstract fun setEnabledCache(isEnabledCache: Boolean)
    abstract fun setLooping(looping: Boolean)
    abstract fun setMute(mute: Boolean)
    abstract fun setVideoScaleMode(videoScaleMode: VideoScaleMode)
    abstract fun setupRenderView(renderView: BaseTextureView?, videoScaleMode: VideoScaleMode)
    abstract fun switchContentUrl(url: String?)
}
