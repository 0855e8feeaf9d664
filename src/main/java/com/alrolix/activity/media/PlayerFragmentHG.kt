/*
 * Plays a news video inline, with its cover and file size laid over it until progress events
 * arrive. newInstance stores the url, size and cover as arguments. initView ties the player to
 * this fragment's lifecycle and fills the overlay, and loadData starts playback of the url.
 * changeScreen flips isFull, swaps the button icon and tells a NewsDetails host to switch layouts.
 */
package com.alrolix.activity.media

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.activity.news.NewsDetails
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R

/**
 * Inline video of a news item ("url", with its file "size" shown and its "cover" until playback
 * starts); the button moves it between the inline and the full-screen slot of NewsDetails.
 */
class PlayerFragmentHG : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(url: String?, size: String?, cover: String?): PlayerFragmentHG {
            val fragment = PlayerFragmentHG()
            fragment.arguments = Bundle().apply {
                putString("url", url)
                putString("size", size)
                putString("cover", cover)
            }
            return fragment
        }
    }

    private var isFull = false

    override fun getContentViewId(): Int = R.layout.fragment_player_hg

    override fun initView() {
        val player = findViewById<TxPlayerView>(R.id.player_hg_view)
        // TxPlayerView pauses on ON_PAUSE, resumes on ON_RESUME and stops on ON_DESTROY of this
        // fragment.
        lifecycle.addObserver(player)
        findViewById<TextView>(R.id.player_hg_size).text = arguments?.getString("size") ?: ""
        // A missing or empty cover loads nothing, leaving the image view as the layout draws it.
        arguments?.getString("cover")?.takeIf { it.isNotEmpty() }?.let {
            GlideLoadUtils.getInstance().load(this, it, findViewById<ImageView>(R.id.player_hg_cover))
        }
        findViewById<View>(R.id.player_hg_full).setOnClickListener { changeScreen() }
        player.setOnPlayerProgressListener(object : TxPlayerView.PlayerProgressListener {
            // The first progress event means playback is running, so the cover and size are
            // hidden. Later events hide already hidden views and change nothing.
            override fun onPlayerProgress(playableDuration: Float) {
                findViewById<View>(R.id.player_hg_cover).visibility = View.GONE
                findViewById<View>(R.id.player_hg_size).visibility = View.GONE
            }
        })
    }

    override fun loadData() {
        // start's default needProgress is true, so the thin progress bar shows under this inline
        // video.
        findViewById<TxPlayerView>(R.id.player_hg_view).start(arguments?.getString("url") ?: "")
    }

    /** Toggles full screen: the icon changes and NewsDetails moves the player's container. */
    fun changeScreen() {
        // isFull starts false, so the first click enters full screen and shows the small-screen
        // icon.
        isFull = !isFull
        findViewById<ImageView>(R.id.player_hg_full).setImageResource(
            if (isFull) R.mipmap.icon_player_screen_small else R.mipmap.icon_player_screen_full
        )
        (activity as? NewsDetails)?.playerFull(isFull)
    }
}
