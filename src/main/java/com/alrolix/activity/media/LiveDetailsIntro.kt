/*
 * Shows the introduction tab of a live stream: its name, play count, HTML description, related
 * link cards and guest list. Everything is filled from the activity-scoped LiveViewModel's
 * detailsData, observed in setListeners. setData caches liveId, which later link-card clicks send
 * with their statistics and use when opening the link. initView only sets up the two lists'
 * layout, and each data emission builds fresh adapters.
 */
package com.alrolix.activity.media

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.activity.event.adapter.EventLinkCardAdapter
import com.alrolix.activity.media.adapter.LiveGuestAdapter
import com.alrolix.activity.media.viewmodel.LiveViewModel
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.view.HtmlView

class LiveDetailsIntro() : BaseFragment() {
    override fun getContentViewId(): Int = R.layout.fragment_live_details_intro

    companion object {
        fun newInstance(eventId: String?): LiveDetailsIntro {
            val tab = LiveDetailsIntro()
            val bundle = Bundle()
            if (!TextUtils.isEmpty(eventId)) {
                bundle.putString("eventId", eventId)
            }
            tab.arguments = bundle
            return tab
        }
    }

    /**
     * Empty until the first setData call, so a click handled before that would report an empty id.
     */
    private var liveId = ""

    override fun initView() {
        findViewById<MyRecyclerView>(R.id.recyclerView_link).setVertical()
        findViewById<MyRecyclerView>(R.id.recyclerView_guest).setVertical()
        findViewById<MyRecyclerView>(R.id.recyclerView_link).addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
    }

    private fun setData(mBean: LiveDetailsBean) {
        liveId = mBean.liveId ?: ""
        setText(R.id.tv_name, mBean.name)
        val playCount = mBean.liveStream?.play
        // Example: a null or empty play count becomes "0" and the count view is hidden; "35" is
        // shown.
        val play = if (TextUtils.isEmpty(playCount)) "0" else playCount
        setText(R.id.tv_play_count, play)
        setVisibility(R.id.tv_play_count, if (TextUtils.equals(play, "0")) View.GONE else View.VISIBLE)
        // A null description loads an empty HTML string, which clears any earlier content.
        findViewById<HtmlView>(R.id.tv_content).loadHtmlCode(mBean.description ?: "")
        loadLinkCard(mBean.liveStream?.liveRelates)
        val list = mBean.guests
        // With no guests, both the heading and the list are hidden; otherwise each emission
        // replaces the guest adapter.
        if (list.isNullOrEmpty()) {
            setVisibility(R.id.tv_guest, View.GONE)
            setVisibility(R.id.recyclerView_guest, View.GONE)
        } else {
            setVisibility(R.id.tv_guest, View.VISIBLE)
            setVisibility(R.id.recyclerView_guest, View.VISIBLE)
            findViewById<MyRecyclerView>(R.id.recyclerView_guest).adapter =
                LiveGuestAdapter(list.toMutableList())
        }
    }

    override fun loadData() {
    }

    override fun setListeners() {
        // The HtmlView follows this fragment's lifecycle as a registered observer.
        lifecycle.addObserver(findViewById<HtmlView>(R.id.tv_content))
        activity?.apply {
            ViewModelProviders.of(this).get(LiveViewModel::class.java).detailsData.observe(
                this,
                Observer {
                    setData(it)
                })
        }
    }

    /**
     * Null or empty input hides the link list; otherwise a new adapter replaces the old one on
     * each call.
     */
    fun loadLinkCard(list: List<EventLinkSearchBean.List>?) {
        if (list == null || list.isEmpty()) {
            findViewById<MyRecyclerView>(R.id.recyclerView_link).visibility = View.GONE
            return
        }
        findViewById<MyRecyclerView>(R.id.recyclerView_link).visibility = View.VISIBLE
        val adapter = EventLinkCardAdapter(list.toMutableList()).apply {
            setOnItemClickListener { _, _, position ->
                activity?.apply {
                    // The clicked item is read from the adapter's data at click time. Its
                    // statistics are sent before the link is opened through PIPHelper.
                    val current = data[position]
                    EventApi.liveLinkStatistics(
                        "click-relates", liveId, current.relatedIndex, current.pureLabel)
                    PIPHelper.liveLinkOpen(this, current, liveId)
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView_link).adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
