/*
 * Plays one url full screen in a TxPlayerView; start() passes the url as an extra. initView ties
 * the player to the activity lifecycle, hides the cover and wires the close button. loadData then
 * starts playback with the progress bar hidden.
 */
package com.alrolix.activity.media

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R

/**
 * Full-screen player of a news item's live stream or recording ("url"), without progress bar.
 */
class TxLivePlayerActivity : BaseActivity() {

    companion object {
        fun start(context: Context?, url: String?) {
            // A null context or an empty url opens nothing.
            if (context == null || TextUtils.isEmpty(url)) return
            val intent = Intent(context, TxLivePlayerActivity::class.java).putExtra("url", url)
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
        // Observing the lifecycle lets the player pause, resume and stop with this activity.
        lifecycle.addObserver(findViewById<TxPlayerView>(R.id.video_player_view))
        setVisibility(R.id.video_player_cover, View.GONE)
        findViewById<View>(R.id.video_player_close).setOnClickListener { closeActivity() }
    }

    override fun loadData() {
        // Passing false keeps TxPlayerView's progress bar hidden.
        findViewById<TxPlayerView>(R.id.video_player_view).start(intent.getStringExtra("url") ?: "", false)
    }
}
