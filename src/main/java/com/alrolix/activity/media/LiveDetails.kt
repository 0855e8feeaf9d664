/*
 * Shows one live event: a player fragment on top and three tab fragments below, each created with
 * the event id from the launching intent. start() checks its inputs and builds that intent.
 * initView adds the player once, initParams wires the tab group, and loadData observes the view
 * model's details to feed the player, then checks the intro tab so showTab builds the first tab.
 * playerFull and playerLandscape let callers hide the tab area and switch the screen orientation.
 */
package com.alrolix.activity.media

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alrolix.activity.media.viewmodel.LiveViewModel
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R

/**
 * 直播详情: the player on top, then 简介 / 聊天 / 主播 tabs that all read the same LiveViewModel.
 */
class LiveDetails : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?, eventId: String?) {
            // A null context or a missing event id opens nothing.
            if (context == null || TextUtils.isEmpty(eventId)) return
            val intent = Intent(context, LiveDetails::class.java).putExtra("eventId", eventId)
            // Starting an activity from a context that is not an activity, such as the
            // application, requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            (context as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * Read once, on first use. A missing extra leaves the id empty, and loadData then closes the
     * screen.
     */
    private val eventId: String by lazy { intent.getStringExtra("eventId") ?: "" }

    override fun getContentViewId(): Int = R.layout.activity_live_details

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorBlack
        return config
    }

    override fun initView() {
        // After recreation the fragment manager restores the player under its tag, so it is added
        // only when absent; otherwise a second player would stack in the same slot.
        if (supportFragmentManager.findFragmentByTag(PlayerFragmentTX.TAG) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.live_details_player, PlayerFragmentTX.newInstance(), PlayerFragmentTX.TAG)
                .commitAllowingStateLoss()
        }
    }

    override fun initParams() {
        // Each change of the checked tab goes to showTab, which maps the button id to a tab
        // fragment.
        findViewById<RadioGroup>(R.id.live_details_tabs).setOnCheckedChangeListener { _, id -> showTab(id) }
    }

    override fun loadData() {
        // Without an event id nothing can be loaded, so the screen closes at once.
        if (TextUtils.isEmpty(eventId)) {
            baseFinish()
            return
        }
        // The observer runs for each details value while this activity is at least started. A null
        // value gives an empty path and a null record, so the check below skips it.
        ViewModelProviders.of(this).get(LiveViewModel::class.java).getDetails(eventId).observe(this, Observer { b ->
            // The player plays the live's stream (or its recording) and its room shows over it in full screen;
            // an upcoming live has neither, and nothing is handed to the player
            val path = b?.liveStream?.pullUrl?.flv ?: ""
            // Only a live that has a flv pull url or a recording reaches the player; when both are
            // missing the player is left untouched.
            if (path.isEmpty() && b?.liveStream?.record.isNullOrEmpty()) return@Observer
            (supportFragmentManager.findFragmentByTag(PlayerFragmentTX.TAG) as? PlayerFragmentTX)
                ?.setData(b?.liveStream?.record, path, b)
        })
        // Checking the intro tab fires the change listener, which creates and shows the intro
        // fragment on first load.
        findViewById<RadioGroup>(R.id.live_details_tabs).check(R.id.live_details_tab_intro)
    }

    private fun showTab(buttonId: Int) {
        // Maps each tab button to its fragment tag. Any other id, such as -1 after a cleared
        // check, makes showTab return at once.
        val tags = mapOf(
            R.id.live_details_tab_intro to "intro",
            R.id.live_details_tab_chat to "chat",
            R.id.live_details_tab_author to "author"
        )
        val tag = tags[buttonId] ?: return
        val transaction = supportFragmentManager.beginTransaction()
        // Every existing tab fragment is hidden first, so after the commit only the chosen one is
        // visible.
        tags.values.forEach { t -> supportFragmentManager.findFragmentByTag(t)?.let { transaction.hide(it) } }
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            transaction.show(fragment)
        } else {
            // The first selection of a tab creates its fragment with the event id. Later
            // selections only show it again, so it keeps its state.
            transaction.add(
                R.id.live_details_container, when (tag) {
                    "chat" -> LiveDetailsChat.newInstance(eventId)
                    "author" -> LiveDetailsAuthor.newInstance(eventId)
                    else -> LiveDetailsIntro.newInstance(eventId)
                }, tag
            )
        }
        // Now, not later: RadioGroup.check() reports the checked tab twice, and the second call must find this fragment
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Full screen hides the tabs below the player so it takes the whole window.
     */
    fun playerFull(isFull: Boolean) {
        // GONE rather than INVISIBLE, so the tabs and the container give up their space to the
        // player.
        val visibility = if (isFull) View.GONE else View.VISIBLE
        setVisibility(R.id.live_details_tabs, visibility)
        setVisibility(R.id.live_details_container, visibility)
    }

    fun playerLandscape(isLandscape: Boolean) {
        // Fixes the orientation rather than following the sensor: landscape while asked for,
        // portrait otherwise.
        requestedOrientation = if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
