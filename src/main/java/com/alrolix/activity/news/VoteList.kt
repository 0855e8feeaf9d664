/*
 * Lists votes page by page, with an advert pager in the list header. viewLoaded wires the adapter
 * and the header, plus two paths that share page. Pull-to-refresh resets page to 0 and replaces
 * the data, and load-more moves page forward and appends. Tapping an item opens VoteDetails with
 * that vote's id. The header loads its adverts once when it is built and hides the advert block
 * when there are none or the request fails.
 */
package com.alrolix.activity.news

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alrolix.activity.news.adapter.VoteListAdapter
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.api.NewApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.VoteBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.view.SearchAdPager
import okhttp3.Headers

class VoteList : BaseFragment() {

    /**
     * Refresh sets this to 0, and load-more raises it before its request and lowers it again on
     * failure. For example, two load-mores give 2, and if the second fails page falls back to 1.
     */
    private var page = 0
    /**
     * Assigned only in addHeader, and only when the fragment has an activity; the advert callbacks
     * and the page listener use them.
     */
    private lateinit var tv_ad: TextView
    private lateinit var adPager: SearchAdPager
    private lateinit var layout_ad: View

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = VoteListAdapter(arrayListOf())

    companion object {
        const val TAG = "fragment_vote_list"

        fun newInstance(): VoteList {
            return VoteList()
        }
    }

    /**
     * Does nothing when activity is null, which leaves the lateinit header views unassigned.
     */
    private fun addHeader() {
        activity?.let {
            val inflater = LayoutInflater.from(it)
            val header = inflater.inflate(R.layout.header_vote_list, null)
            if (header != null) {
                adapter.addHeaderView(header)
                tv_ad = header.findViewById(R.id.tv_ad_title)
                adPager = header.findViewById(R.id.ad_pager)
                layout_ad = header.findViewById(R.id.layout_ad)
                adPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // The position is reduced modulo the list size before the title is read. For
                    // example, with 3 adverts, position 7 gives 7 % 3 = 1, the second advert's
                    // title.
                    override fun onPageSelected(position: Int) {
                        adPager.getList()?.also { listItem ->
                            val pos = position % listItem.size
                            tv_ad.text = listItem[pos].title
                        }
                    }
                })
                // Registers the pager as an observer of this fragment's lifecycle.
                lifecycle.addObserver(adPager)
                adPager.isRoundImage(true)
                adPager.isBlueIndicator(true)
                adPager.setIndicatorLayout(header.findViewById(R.id.layout_indicator))
                // Called only after layout_ad and adPager are assigned, because both callbacks use
                // them.
                loadAds()
            }
        }
    }

    private fun loadAds() {
        HouseApi.getInstance().adDetails("1054",object : com.alrolix.baseutils.listener.HttpNewListener<List<ADBean>> {

                override fun HttpSucceed(data: String, headers: Headers?, bean: List<ADBean>?) {
                    // A null or empty list hides the whole advert block; otherwise the pager gets
                    // a mutable copy, the block is shown and the timer starts.
                    if (bean.isNullOrEmpty()) {
                        layout_ad.visibility = View.GONE
                        return
                    }
                    adPager.setData(bean.toMutableList())
                    layout_ad.visibility = View.VISIBLE
                    adPager.startImageTimerTask()
                }

                override fun HttpFail(ex: ApiException?) {
                    layout_ad.visibility = View.GONE
                }

            }
            )

    }

    override fun getContentViewId(): Int {
        return com.nzme.uikit.R.layout.layout_pulltorefresh_recycler
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    /**
     * Triggers the refresh listener that viewLoaded registers.
     */
    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        activity?.run {
            adapter.setEmptyView(EmptyView.inflater(this))
        }
        // The empty view is turned off until the first response, and both refresh callbacks turn
        // it back on.
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(false)
        recyclerView.adapter = adapter
        addHeader()

        refreshLayout.setOnRefreshListener {
            // Always restarts from the first page, so a later load-more asks for page 1.
            page = 0
            NewApi.getInstance().voteList(page, object : HttpNewListener<List<VoteBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // On failure the list is emptied and redrawn, so the now-enabled empty view
                    // can show.
                    adapter.data?.clear()
                    adapter.notifyDataSetChanged()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<VoteBean>?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                    // Receives the response headers, the new page and the whole list after the
                    // replace.
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }

            })
        }

        adapter.setOnLoadMoreListener({
            page++
            NewApi.getInstance().voteList(page, object : HttpNewListener<List<VoteBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // Rolled back so that the next load-more asks for the same page again.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<VoteBean>?) {
                    // A null page adds nothing but is still passed to FinishLoading.
                    beans?.run { adapter.addData(this) }
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }

            })
        }, recyclerView)

        adapter.setOnItemClickListener { adapter, view, position ->
            this@VoteList.adapter.data?.let {
                it[position]?.run {
                    VoteDetails.start(context, id)
                }
            }
        }
    }

}
