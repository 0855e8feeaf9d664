/*
 * Plays a live stream's recorded video and replays the stream's timed chat and event messages in
 * step with playback. setData picks the source: a direct videoPath, or a list of recorded segments
 * that are chained one after another as each finishes. For segments, a progress listener turns
 * each event's createAt into an offset from the current segment's startTime. It fires every event
 * whose offset playback has just passed. Full-screen and landscape toggles change icons, margins
 * and visibility. They report back to a LiveDetails host when the fragment is attached to one.
 */
package com.alrolix.activity.media

import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.LiveChatBean
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.bean.SocketEventBean
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R
import kotlinx.android.synthetic.main.fragment_palyer_tx.*

class PlayerFragmentTX : BaseFragment() {
    companion object {
        const val TAG = "TAG_FRAGMENT_PLAYER_TX"
        fun newInstance(): PlayerFragmentTX {
            return PlayerFragmentTX()
        }
    }

    // Recorded segments in play order. Null when a direct videoPath is playing.
    private var list: List<LiveDetailsBean.LiveStream.Record>? = null
    private var bean: LiveDetailsBean? = null
    // Playback position handled by the previous progress callback. Events with offsets up to this
    // value have already been delivered.
    private var lastDuration: Float = 0f
    // Start time of the segment now playing, parsed from text. It falls back to 0 when missing or
    // not numeric.
    private var videoStartTime: Long = 0
    private var videoPath: String = ""
    private var mIsFullScreen: Boolean = false
    private var mIsLandscape: Boolean = false
    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.fragment_palyer_tx
    }

    override fun initView() {

    }

    override fun loadData() {

    }

    // The status bar is measured first and then hidden. It is shown again only in full screen or
    // when leaving landscape.
    override fun viewLoaded() {
        statusBar.notifyHeight()
        statusBar?.visibility = View.GONE
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The player and chat views follow the fragment's lifecycle through these observers.
        lifecycle.addObserver(playerView)
        lifecycle.addObserver(chatRoomView)
        btn_screen_full.debounceClick{ changeFull() }
        btn_screen_change.debounceClick{
            changeLandscape()
            statusBar.visibility = if(mIsLandscape) View.GONE else View.VISIBLE
        }
        btn_rotation_change.debounceClick{
            playerView.changeRotation()
        }
        btn_placeholder.debounceClick {
            playerView.failClick()
        }
        playerView.setOnPlayerCompleteListener(object : TxPlayerView.PlayerCompleteListener{

            // Finds the finished segment by URL and starts the one after it. When the last segment
            // ends, nothing more is started. Resetting lastDuration and videoStartTime means the
            // next segment's events are measured from its own start.
            override fun onPlayerComplete(url: String) {
                list?.let {
                    it.forEachIndexed { index, record ->
                        if(TextUtils.equals(record.videoUrl, url)
                            && index < it.size - 1) {
                            lastDuration = 0f
                            videoStartTime = it[index + 1].startTime?.toLongOrNull() ?: 0
                            playerView.start(it[index + 1].videoUrl ?: "")
                            return
                        }
                    }
                }

            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun changeFull() {
        mIsFullScreen = !mIsFullScreen
        fullScreen(true)
    }
    private fun changeLandscape() {
        mIsLandscape = !mIsLandscape
        btn_screen_change.setImageResource(
            if(mIsLandscape)
                R.mipmap.icon_player_live_portrait
            else
                R.mipmap.icon_player_live_landscape
        )
        (activity as? LiveDetails)?.playerLandscape(mIsLandscape)
        // With a background image shown, the render mode follows orientation rather than
        // full-screen state.
        if(bean?.liveStream?.showBgImage == true && !bean?.liveStream?.bgImage.isNullOrEmpty()) {
            playerView?.setRenderMode(mIsLandscape)
        }
        chatRoomView.changeLandscape(mIsLandscape)
    }

    // isCallBack is false when called from setData, so the host is not told about a state the user
    // did not change.
    private fun fullScreen(isCallBack: Boolean) {
        if(mIsFullScreen) {
            btn_screen_full.setImageResource(R.mipmap.icon_player_screen_small)
        } else {
            btn_screen_full.setImageResource(R.mipmap.icon_player_screen_full)
            // Leaving full screen while in landscape first switches back to portrait.
            if(mIsLandscape)
                changeLandscape()
        }
        (btn_screen_full.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.topMargin = ScreenUtil.getPxByDp(if(mIsFullScreen) 5 else 65)
            btn_screen_full.layoutParams = it
        }
        // INVISIBLE marks the no-video case from setData. There the chat view is left hidden and
        // the render mode untouched.
        if(chatRoomView.visibility != View.INVISIBLE) {
            chatRoomView.visibility = if(mIsFullScreen) View.VISIBLE else View.GONE
            if(bean?.liveStream?.showBgImage == true && !bean?.liveStream?.bgImage.isNullOrEmpty()) {
                playerView?.setRenderMode(mIsLandscape)
            }else {
                playerView?.setRenderMode(mIsFullScreen)
            }
        }
        btn_screen_change.visibility = if(mIsFullScreen) View.VISIBLE else View.GONE
        btn_rotation_change.visibility = if(mIsFullScreen) View.VISIBLE else View.GONE
        statusBar.visibility = if(mIsFullScreen) View.VISIBLE else View.GONE
        if(isCallBack) {
            (activity as? LiveDetails)?.playerFull(mIsFullScreen)
        }
    }

    // Goes through the button so the debounced listener runs, rather than calling changeFull
    // directly.
    fun clickFullScreen() {
        btn_screen_full.performClick()
    }

    fun exitPictureInPictureMode() {
        playerView.exitPictureInPictureMode()
    }

    // Toggles full screen, which the host presumably uses to leave it on back.
    fun onBackPressed() {
        changeFull()
    }

    fun setData(
        list: List<LiveDetailsBean.LiveStream.Record>?,
        videoPath: String,
        b: LiveDetailsBean?
    ) {
        // Data that arrives before the view exists is dropped, since the player and chat views are
        // not yet available.
        if(view == null) return
        bean = b
        this.list = list
        this.videoPath = videoPath
        // Removes any replay listener from an earlier call. A direct videoPath gets no message
        // replay.
        playerView.setOnPlayerProgressListener(null)
        if (videoPath.isNotEmpty()) {
            playerView.start(videoPath)
            chatRoomView.setData(b, false, false)
            chatRoomView.visibility = View.GONE
        } else if (!list.isNullOrEmpty()) {
            // Only the first segment starts here. The others follow through the completion
            // listener.
            list[0]?.run {
                videoStartTime = startTime?.toLongOrNull() ?: 0
                playerView.start(videoUrl ?: "", needProgress = false)
            }
            chatRoomView.setData(b, false, true)
            chatRoomView.visibility = View.GONE
            playerView.setOnPlayerProgressListener(object : TxPlayerView.PlayerProgressListener {
                override fun onPlayerProgress(playableDuration: Float) {
                    // A repeated position would fire nothing new, so it is skipped.
                    if (lastDuration == playableDuration) return
                    // Moving backwards, for example by seeking, clears the chat and restarts from
                    // zero so earlier events replay. For example, with videoStartTime 1000 and
                    // events at createAt 1000, 1005 and 1012, progress 10 from 0 fires offsets 0
                    // and 5. Progress 15 then fires 12.
                    if (lastDuration > playableDuration) {
                        chatRoomView.clearMessageList()
                        lastDuration = 0f
                    }
                    b?.liveStream?.events?.let {
                        it.forEach { e ->
                            val duration =
                                (e.createAt - videoStartTime).toFloat()
                            // Only events inside the window (lastDuration, playableDuration] fire,
                            // plus offset zero on a pass from the start, so each one is delivered
                            // once per forward pass.
                            if (duration <= playableDuration
                                && (duration > lastDuration || (duration == 0f && lastDuration == 0f))) {
                                // Only these three event types are replayed. Other types are
                                // ignored.
                                if (TextUtils.equals(e.event.type, "event")) {
                                    AlroLixNewHttpUtils.getBean(
                                        BaseApplication.getGson().toJson(e.event.data),
                                        SocketEventBean::class.java
                                    )?.let { bean ->
                                        chatRoomView.onEventMessageArrivedBypass(bean)
                                    }
                                }
                                if (TextUtils.equals(e.event.type, "chat_room_message")
                                    || TextUtils.equals(e.event.type, "chat_room_system_message")
                                ) {
                                    AlroLixNewHttpUtils.getBean(
                                        BaseApplication.getGson().toJson(e.event.data),
                                        LiveChatBean.Data::class.java,
                                        false
                                    )?.let { bean ->
                                        chatRoomView.onChatRoomMessageArrivedBypass(
                                            LiveChatBean(bean, e.event.type)
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Recorded after dispatch so the next callback starts its window here.
                    lastDuration = playableDuration
                }
            })
        } else {
            // With no path and no segments, an error toast shows. The chat is set to INVISIBLE,
            // which fullScreen treats as a no-video marker.
            ToastUtil.show(R.string.tips_Error)
            chatRoomView.visibility = View.INVISIBLE
        }
        // Applies the current flags to icons, margins and visibility without notifying the host.
        fullScreen(false)
    }
}
