/*
 * Holds one process-wide pair of players, one live and one on-demand, each created lazily with the
 * application instance. Whichever getter ran last sets the mode that decides which player
 * setPlayerView attaches a view to.
 */
package com.alrolix.activity.media

import com.alrolix.baseutils.BaseApplication
import com.tencent.live2.V2TXLivePlayer
import com.tencent.live2.impl.V2TXLivePlayerImpl
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

class FloatingLivePlayer {

    private var livePlayer:V2TXLivePlayer? = null
    private var vodPlayer:TXVodPlayer? = null
    /**
     * Defaults to live, so calling setPlayerView before either getter creates and binds the live
     * player.
     */
    private var isLivePlayer = true

    fun getLivePlayer():V2TXLivePlayer{
        isLivePlayer = true
        if (livePlayer == null){
            livePlayer = V2TXLivePlayerImpl(BaseApplication.getInstance())
        }
        return livePlayer!!
    }

    fun getVodPlayer():TXVodPlayer{
        isLivePlayer = false
        if (vodPlayer == null){
            vodPlayer = TXVodPlayer(BaseApplication.getInstance())
        }
        return vodPlayer!!
    }

    fun setPlayerView(surface: TXCloudVideoView?){
        // A null surface is ignored. Calling a getter here also sets isLivePlayer again to the
        // value it already holds.
        if (surface != null){
            if (isLivePlayer){
                getLivePlayer().setRenderView(surface)
            }else{
                getVodPlayer().setPlayerView(surface)
            }
        }
    }

    companion object {
        /**
         * A single shared instance, created on first access under synchronized lazy
         * initialisation.
         */
        val instance: FloatingLivePlayer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FloatingLivePlayer()
        }
    }
}
