/*
 * Plays one video full screen with a status bar hidden on black. start puts "url" and "cover" into
 * the intent. initView ties the TxPlayerView to the activity lifecycle, wires the close button and
 * loads the optional cover. loadData starts playback of the url. The first progress callback from
 * the player hides the cover.
 */
package com.alrolix.activity.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.alrolix.activity.media.TxPlayerView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R

/**
 * Full-screen video: plays "url" and shows "cover" over the player until playback starts.
 */
class VideoPlayerActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?, url: String?, cover: String?) {
            // Without a URL there is nothing to play, so the screen is never opened.
            if (context == null || TextUtils.isEmpty(url)) return
            val intent = Intent(context, VideoPlayerActivity::class.java)
                .putExtra("url", url).putExtra("cover", cover)
            // A context that is not an Activity has no task of its own, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start the screen from it.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            (context as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_video_player

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorBlack
        return config
    }

    override fun initView() {
        val player = findViewById<TxPlayerView>(R.id.video_player_view)
        // The player is registered as a lifecycle observer, so it receives this activity's
        // lifecycle events without any extra calls here.
        lifecycle.addObserver(player)
        findViewById<View>(R.id.video_player_close).setOnClickListener { closeActivity() }
        // A null or empty cover is skipped, and the cover view keeps its layout default.
        intent.getStringExtra("cover")?.takeIf { it.isNotEmpty() }?.let {
            GlideLoadUtils.getInstance().load(this, it, findViewById<ImageView>(R.id.video_player_cover))
        }
        player.setOnPlayerProgressListener(object : TxPlayerView.PlayerProgressListener {
            override fun onPlayerProgress(playableDuration: Float) {
                // This runs on every progress report. Hiding an already hidden view changes
                // nothing, so only the first report has a visible effect.
                setVisibility(R.id.video_player_cover, View.GONE)
            }
        })
    }

    override fun loadData() {
        // A missing url becomes an empty string rather than null. start never launches without a
        // url, so this only matters for other launches.
        findViewById<TxPlayerView>(R.id.video_player_view).start(intent.getStringExtra("url") ?: "")
    }
}
