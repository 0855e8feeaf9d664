/*
 * Shows one of two child pages in R.id.frameLayout and switches between them from the tabs radio
 * group: the feed list tagged "FeedVideoList" and FreshMainLifeVideo. initView picks up pages the
 * child fragment manager already holds under those tags. viewLoaded wires the tabs to
 * showFragment, which hides every cached page and then shows or creates the chosen one. loadData
 * clicks btn_recipe so the feed list is the first page opened.
 */
package com.alrolix.activity.fresh

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alrolix.activity.feed.FeedVideoList
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import kotlinx.android.synthetic.main.fragment_fresh_main_life.*
import java.util.WeakHashMap

class FreshMainLife : BaseFragment() {
    companion object {
        const val TAG = "FreshMainLife"
        fun newInstance(): FreshMainLife {
            return FreshMainLife()
        }
    }

    /**
     * Pages already handed to the child fragment manager, keyed by the same tag passed to add, so
     * a second visit shows the existing page instead of adding another copy.
     */
    private val fragments = WeakHashMap<String, Fragment>()
    private fun restoredFragment(tag: String) {
        // An empty tag is skipped, so nothing is looked up or cached for it.
        if (TextUtils.isEmpty(tag)) return
        val fragment = childFragmentManager.findFragmentByTag(tag)
        if (null != fragment) {
            fragments[tag] = fragment
        }
    }

    private fun showFragment(tag: String) {
        with(childFragmentManager.beginTransaction()) {
            // Hide every known page, then show the requested one or create it on first use
            fragments.forEach { entry ->
                entry.value?.let { hide(it) }
            }
            var fragment = fragments[tag]
            if (null == fragment) {
                // Only the two known tags build a page; any other tag gives null and the method
                // returns at the next check.
                fragment = when (tag) {
                    FreshMainLifeVideo.TAG -> FreshMainLifeVideo.newInstance()
                    "FeedVideoList" -> FeedVideoList.newInstance(FeedVideoList.Index.LIFE)
                    else -> null
                }
                if (null == fragment) return
                fragments[tag] = fragment
                // The tag passed to add is the cache key, which is what lets restoredFragment find
                // this page again by tag.
                add(R.id.frameLayout, fragment, tag).commitAllowingStateLoss()
            } else {
                show(fragment).commitAllowingStateLoss()
            }
        }
    }

    override fun viewLoaded() {
        statusBar.notifyHeight()
        tabs.setOnCheckedChangeListener { radioGroup, i ->
            btn_video.setTextSize(if (btn_video.isChecked) 18f else 14f)
            btn_recipe.setTextSize(if (!btn_recipe.isChecked) 14f else 18f)
            when (i) {
                R.id.btn_recipe -> showFragment("FeedVideoList")
                R.id.btn_video -> showFragment(FreshMainLifeVideo.TAG)
            }
        }
    }

    override fun initView() {
        view?.setBackgroundResource(com.nzme.uikit.R.color.colorGray_bg)
        // Caching pages the fragment manager restored under these tags keeps showFragment from
        // adding a duplicate on top of them.
        restoredFragment("FeedVideoList")
        restoredFragment(FreshMainLifeVideo.TAG)
    }

    override fun loadData() {
        // performClick checks the button, which fires the tabs listener and opens the feed list.
        btn_recipe.performClick()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_fresh_main_life
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
