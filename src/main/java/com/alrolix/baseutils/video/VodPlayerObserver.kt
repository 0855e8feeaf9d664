package com.alrolix.baseutils.video

/**
 * Events of a VodPlayer, in the order a playback goes through them.
 */
interface VodPlayerObserver {
    fun onPreparing()
    fun onPrepared()
    fun onFirstVideoRendered()
    fun onBufferingStart()
    fun onBuffering(percent: Int)
    fun onBufferingEnd()
    fun onSeekCompleted()
    fun onCompletion()
    fun onError(what: Int, extra: Int)
}
