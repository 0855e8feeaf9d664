/*
 * Wraps an Android MediaPlayer behind the VodPlayer interface and forwards its buffering,
 * rendering, prepare, completion, error and seek callbacks to every registered observer. A URL
 * enters through setContentUrl, which resets the player, reapplies looping, mute and the render
 * surface, optionally routes the URL through the proxy cache, and prepares asynchronously. A
 * start() that arrives before preparation finishes is remembered in isAutoPlay and carried out by
 * the prepared listener. Video sizes reported by the player are passed to the render view with the
 * aspect numbers and scale mode. stop() releases the player and builds a new one, so
 * initMediaPlayer has to attach the listeners again.
 */
package com.alrolix.baseutils.video

import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import com.alrolix.baseutils.utils.LogUtils
import com.alrolix.baseutils.video.view.BaseTextureView
import com.alrolix.baseutils.video.view.VideoScaleMode
import com.alrolix.baseutils.video_cache.HttpProxyCacheUtil

class VideoPlayer : VodPlayer() {

    private var mediaPlayer: MediaPlayer

    /**
     * Set when start() is called before preparation finishes; the prepared listener consumes it
     * once, and stop() clears it.
     */
    private var isAutoPlay = false
    /**
     * Records whether playback was running at onActivityPause, so onActivityResume restarts only a
     * video that was actually playing.
     */
    private var isContinuousPlay = false
    private var isEnabledCache = false
    private var isLooping = false
    private var isMute = false
    /**
     * False from setContentUrl until the prepared callback; start() checks it to decide between
     * playing now and deferring.
     */
    private var isPrepared = false
    private var videoPath: String? = null
    private var videoWidth = 0
    private var videoHeight = 0
    private var scaleMode: VideoScaleMode = VideoScaleMode.FIT
    /**
     * Nothing here changes these, so the render view always receives a 1/1 aspect pair together
     * with the width and height.
     */
    private var videoSarNum = 1
    private var videoSarDen = 1
    private var renderView: BaseTextureView? = null

    // 监听
    private var observers: MutableSet<VodPlayerObserver> = mutableSetOf()

    init {
        mediaPlayer = MediaPlayer()
        initMediaPlayer()
    }

    /**
     * The listeners belong to one MediaPlayer instance, so this must run for every new instance,
     * including the one stop() creates.
     */
    private fun initMediaPlayer() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        // 视频尺寸变化的监听设置
        mediaPlayer.setOnVideoSizeChangedListener { _, width, height ->
            videoWidth = width
            videoHeight = height
            setVideoSizeToRenderView()
        }
        // 视频缓冲的监听设置
        mediaPlayer.setOnInfoListener { _, what, _ ->
            when (what) {
                //开始缓冲
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    for (observer in observers) {
                        observer.onBufferingStart()
                    }
                }
                //缓冲结束
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    for (observer in observers) {
                        observer.onBufferingEnd()
                    }
                }
                //开始播放视频
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    for (observer in observers) {
                        observer.onFirstVideoRendered()
                    }
                }
            }
            // Returning true marks the info event as handled.
            true
        }
        //buff更新加载进度的监听
        mediaPlayer.setOnBufferingUpdateListener { _, percent ->
            for (observer in observers) {
                observer.onBuffering(percent)
            }
            LogUtils.logChat("VideoPlayer --> setOnBufferingUpdateListener:$percent")
        }

        // 准备完毕的监听设置
        mediaPlayer.setOnPreparedListener {
            // 准备完毕之后开始播放
            isPrepared = true
            // Clearing the flag after starting keeps a later re-preparation from auto-playing
            // unless start() is called again.
            if (isAutoPlay) {
                start()
                isAutoPlay = false
            }
            for (observer in observers) {
                observer.onPrepared()
            }
        }
        //播放完毕的监听器
        mediaPlayer.setOnCompletionListener {
            for (observer in observers) {
                observer.onCompletion()
            }
        }
        // 错误信息的监听设置
        mediaPlayer.setOnErrorListener { _, what, extra ->
            for (observer in observers) {
                observer.onError(what, extra)
            }
            // Returning true tells MediaPlayer the error was handled, so it does not go on to call
            // the completion listener.
            true
        }
        // Carries the mute state over to a player recreated by stop().
        if (isMute) {
            mediaPlayer.setVolume(0f, 0f)
        }
        //跳转完毕的监听器
        mediaPlayer.setOnSeekCompleteListener {
            for (observer in observers) {
                observer.onSeekCompleted()
            }
        }
    }

    private fun setVideoSizeToRenderView() {
        // Until the first size callback both values are 0, so nothing is sent to the view yet.
        if (videoWidth == 0 || videoHeight == 0) {
            return
        }
        LogUtils.logChat("VideoPlayer --> setVideoSizeToRenderView")
        renderView?.setVideoSize(videoWidth, videoHeight, videoSarNum, videoSarDen, scaleMode)
    }

    override fun getCurrentPosition(): Long {
        return mediaPlayer.currentPosition.toLong()
    }

    override fun getDuration(): Long {
        return mediaPlayer.duration.toLong()
    }

    override fun isPlaying(): Boolean {
        return mediaPlayer.isPlaying
    }

    override fun onActivityPause() {
        // Sampled before pausing, because pause() would make isPlaying false.
        isContinuousPlay = mediaPlayer.isPlaying
        if (isContinuousPlay) {
            pause()
        }
    }

    override fun onActivityResume() {
        // stop() clears videoPath, so a stopped player is not restarted on resume.
        if (isContinuousPlay && !TextUtils.isEmpty(videoPath)) {
            start()
        }
    }

    override fun pause() {
        mediaPlayer.pause()
        LogUtils.logChat("VideoPlayer --> pause")
    }

    override fun registerPlayerObserver(observer: VodPlayerObserver, register: Boolean) {
        if (register) {
            observers.add(observer)
        } else {
            observers.remove(observer)
        }
        LogUtils.logChat("VideoPlayer --> registerPlayerObserver:${observers.size}")
    }

    override fun seekTo(position: Long) {
        // From API 26, SEEK_NEXT_SYNC lands on the sync frame at or after the position; older APIs
        // take an Int millisecond position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(position, MediaPlayer.SEEK_NEXT_SYNC)
        } else {
            mediaPlayer.seekTo(position.toInt())
        }
        LogUtils.logChat("VideoPlayer --> seekTo:$position")
    }

    fun setContentUrl(url: String?) {
        // A null, empty or unchanged URL returns early, so repeating the current URL neither
        // resets nor re-prepares.
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, videoPath)) {
            return
        }
        videoPath = url
        // reset() returns the player to the Idle state that setDataSource requires; looping, mute
        // and the surface are applied again afterwards.
        mediaPlayer.reset()
        setLooping(isLooping)
        setMute(isMute)
        renderView?.surface?.let { mediaPlayer.setSurface(it) }
        if (isEnabledCache) {
            // Only the player gets the proxy URL; videoPath keeps the caller's URL, so the
            // duplicate check compares against what the caller passed.
            val proxyUrl = HttpProxyCacheUtil.getCacheServer().getProxyUrl(videoPath)
            mediaPlayer.setDataSource(proxyUrl)
            getFirstFrame(proxyUrl)
        } else {
            mediaPlayer.setDataSource(url)
            getFirstFrame(videoPath!!)
        }
        // Cleared before prepareAsync so that any start() during preparation is deferred through
        // isAutoPlay.
        isPrepared = false
        for (observer in observers) {
            observer.onPreparing()
        }
        mediaPlayer.prepareAsync()
        LogUtils.logChat("VideoPlayer --> setContentUrl:$url")
    }

    override fun setEnabledCache(isEnabledCache: Boolean) {
        this.isEnabledCache = isEnabledCache
    }

    override fun setLooping(looping: Boolean) {
        isLooping = looping
        // Also kept in isLooping so setContentUrl can apply it again after reset().
        mediaPlayer.isLooping = looping
    }

    override fun setMute(mute: Boolean) {
        isMute = mute
        if (mute) {
            mediaPlayer.setVolume(0f, 0f)
        } else {
            mediaPlayer.setVolume(1.0f, 1.0f)
        }
    }

    /**
     * Sends the stored size again, with the scaleMode kept by setupRenderView, to the render view.
     */
    override fun setVideoScaleMode(videoScaleMode: VideoScaleMode) {
        // TODO 设置缩放模式
        setVideoSizeToRenderView()
    }

    /**
     * If the view already has a surface, it is attached at once; otherwise a listener attaches one
     * when the TextureView makes it available.
     */
    override fun setupRenderView(renderView: BaseTextureView?, videoScaleMode: VideoScaleMode) {
        this.renderView = renderView
        scaleMode = videoScaleMode
        renderView?.onSetupRenderView()
        renderView?.surface?.let {
            mediaPlayer.setSurface(it)
            LogUtils.logChat("VideoPlayer --> setSurface")
            setVideoSizeToRenderView()
            // Exits setupRenderView, so no surface listener is installed when a surface already
            // exists.
            return
        }
        renderView?.let {
            renderView.surfaceTextureListener =
                object : TextureView.SurfaceTextureListener {
                    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                        mediaPlayer.setSurface(Surface(surface))
                        LogUtils.logChat("VideoPlayer --> setSurface")
                        setVideoSizeToRenderView()
                    }

                    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                    }

                    // Returning false leaves releasing the SurfaceTexture to the caller rather
                    // than to the TextureView.
                    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                        return false
                    }

                    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

                    }
                }
        }
    }

    /**
     * Before preparation the request is only recorded, and the prepared listener starts playback
     * later.
     */
    fun start() {
        if (isPrepared) {
            mediaPlayer.start()
        } else {
            isAutoPlay = true
        }
        LogUtils.logChat("VideoPlayer --> start")
    }

    fun stop() {
        isAutoPlay = false
        // stop() is called only while playing; reset() below returns the player to Idle in every
        // state.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        // After release this MediaPlayer cannot be used again, so an idle one takes its place.
        mediaPlayer.reset()
        mediaPlayer.release()
        // Clearing the path lets the same URL be set again and stops onActivityResume from
        // restarting.
        videoPath = null
        isPrepared = false
        mediaPlayer = MediaPlayer()
        initMediaPlayer()
    }

    override fun switchContentUrl(url: String?) {
        // Same guard as setContentUrl, so switching to the current URL leaves playback untouched.
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, videoPath)) {
            return
        }
        // stop() releases the old player and leaves a fresh one with its listeners; setContentUrl
        // applies looping, mute and the surface.
        stop()
        setContentUrl(url)
        // Preparation is still running at this point, so this sets isAutoPlay and playback begins
        // in the prepared listener.
        start()
        LogUtils.logChat("VideoPlayer --> switchContentUrl:$url")
    }

    /**
     * setContentUrl passes the URL the player actually uses: the proxy URL when caching is
     * enabled, the original URL otherwise.
     */
    fun getFirstFrame(url: String) {

    }
}
