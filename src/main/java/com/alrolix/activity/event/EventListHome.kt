/*
 * A fragment that shows a paged list of live events with pull-to-refresh and load-more, and an
 * optional header holding a rotating ad pager, a second ad list and category tabs. initView finds
 * the views and turns the header off when the host is MainActivity; viewLoaded then wires the
 * adapters and the refresh, load-more, click and scroll listeners and adds the header. loadData
 * starts the first load by calling autoRefresh, so every page-0 fetch goes through the refresh
 * listener. The fields page, attribute, types and list are shared by all these callbacks: choosing
 * a category sets attribute and triggers a fresh refresh. onDestroy stops the adapters' animations
 * and detaches them.
 */
package com.alrolix.activity.event

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alrolix.activity.MainActivity
import com.alrolix.activity.event.adapter.EventLiveListAdapter
import com.alrolix.activity.knowledge.adapter.KnowledgeCategoryTabsAdapter
import com.alrolix.activity.media.LiveDetails
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.bean.KnowledgeCategoryBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.view.SearchAdPager
import okhttp3.Headers

class EventListHome : BaseFragment() {

    /**
     * Zero-based page index sent to EventApi.liveList; refresh resets it to 0 and load-more
     * increments it before the request.
     */
    private var page = 0
    /**
     * Id of the selected category, or null for no filter; it is read when each liveList request is
     * built, so a change only applies to the next refresh.
     */
    private var attribute: String? = null
    /**
     * Category beans shared by both tab adapters, the sticky bar and the header row; selection
     * lives on the beans, so a toggle in one row shows in the other once both are notified.
     */
    private val types = mutableListOf<KnowledgeCategoryBean>()

    /**
     * Backing data of the main adapter: a refresh replaces its contents and load-more appends to
     * it.
     */
    private val list = mutableListOf<EventListBean>()
    private val adapter = EventLiveListAdapter(list)
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * True when hosted by MainActivity; addHeader then returns at once and the scroll listener
     * never toggles the sticky tab bar.
     */
    private var isHideHeader = false

    /**
     * 顶部广告及type
     */
    private lateinit var adPager: SearchAdPager
    private lateinit var tv_ad: TextView
    private lateinit var layout_ad: View
    private lateinit var tv_ads: View
    private lateinit var recyclerView_ads: MyRecyclerView
    /**
     * Nullable because these views exist only when the tabs header has been inflated.
     */
    private var layout_tabs_header: View? = null
    private var recyclerView_tabs_header: MyRecyclerView? = null
    private lateinit var recyclerView_tabs: MyRecyclerView
    /**
     * Inflates two header views and adds them to the main adapter, ads first and tabs second; each
     * one assigns its view fields before starting the requests whose callbacks fill them.
     */
    private fun addHeader() {
        if (isHideHeader) return
        // The header is inflated with a null parent, so the layout_* attributes on its root
        // element are not applied.
        LayoutInflater.from(activity)?.let { inflater ->
            val view = inflater.inflate(R.layout.header_event_live_list, null)
            view?.let { v ->
                adapter.addHeaderView(v)
                tv_ad = v.findViewById(R.id.tv_ad_title)
                adPager = v.findViewById(R.id.ad_pager)
                layout_ad = v.findViewById(R.id.layout_ad)
                tv_ads = v.findViewById(R.id.tv_ads)
                recyclerView_ads = v.findViewById(R.id.recyclerView_ads)
                recyclerView_ads.setVertical()
                adPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // The modulo keeps the index inside the ad list: with 3 ads, position 4
                        // reads index 1, so positions past the list size still give a valid title.
                        adPager.getList()?.let { list ->
                            val title =
                                list[position % list.size].title
                            tv_ad.text = title
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
                // The pager is registered to receive this fragment's lifecycle events.
                lifecycle.addObserver(adPager)
                adPager.isRoundImage(true)
                adPager.isBlueIndicator(true)
                adPager.setIndicatorLayout(v.findViewById<LinearLayout>(R.id.indicator_layout))
                // Both ad requests start only after tv_ad, adPager, layout_ad, tv_ads and
                // recyclerView_ads are assigned, because their callbacks write to these views.
                loadAds()
                loadLiveAds()
            }
        }
        LayoutInflater.from(activity)?.let { inflater ->
            val view = inflater.inflate(R.layout.header_event_live_list_tabs, null)
            view?.let { v ->
                adapter.addHeaderView(v)
                layout_tabs_header = v.findViewById(R.id.layout_tabs_header)
                recyclerView_tabs_header = v.findViewById(R.id.recyclerView_tabs_header)
                recyclerView_tabs_header?.let { mRecyclerView ->
                    mRecyclerView.setHorizontal()
                    mRecyclerView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
                    val mAdapter = KnowledgeCategoryTabsAdapter(types)
                    // The lambda parameter named adapter hides the field, so
                    // adapter.notifyDataSetChanged below refreshes this tab row, not the event
                    // list.
                    mAdapter.setOnItemClickListener { adapter, view, position ->
                        val bean = types[position]
                        bean?.let {
                            cancelHttpRequest()
                            // Tapping the selected tab clears the filter and shows all events;
                            // tapping another tab first clears every selection, then selects it
                            // and uses its id as attribute.
                            if (bean.isSelect()) {
                                attribute = null
                                bean.setSelect(false)
                            } else {
                                types.forEach { itt ->
                                    itt.setSelect(false)
                                }
                                attribute = types[position]?.id
                                bean.setSelect(true)
                            }
                            // autoRefresh runs the refresh listener, which resets page to 0 and
                            // reloads with the new attribute; the sticky row is notified as well
                            // so both rows match.
                            refreshLayout.autoRefresh()
                            adapter.notifyDataSetChanged()
                            recyclerView_tabs?.adapter?.notifyDataSetChanged()
                        }
                    }
                    mRecyclerView.adapter = mAdapter
                }

                v.findViewById<View>(R.id.btn_tabs_header)?.let { view ->
                    // the click is only debounced, no action is taken
                    view.debounceClick {
                    }
                }

                // Categories are loaded here so the result can fill this row; the same callback
                // also notifies the sticky row.
                loadCategory()
            }
        }
    }

    /**
     * Fetches the ad slot "1043" for the pager and hides the whole ad block on failure or on an
     * empty result.
     */
    private fun loadAds() {
        HouseApi.getInstance().adDetails("1043", object : HttpNewListener<List<ADBean>> {
            override fun HttpFail(apiException: ApiException?) {
                // Callbacks can arrive after the view is destroyed or the fragment is detached,
                // and returning early keeps them from touching views.
                if (view == null || activity == null) return
                layout_ad.visibility = View.GONE
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: List<ADBean>?) {
                if (view == null || activity == null) return
                if (bean.isNullOrEmpty()) {
                    layout_ad.visibility = View.GONE
                    return
                }
                // The data is set before the timer task starts, so rotation begins with the new
                // list.
                adPager.setData(bean?.toMutableList())
                layout_ad.visibility = View.VISIBLE
                adPager.startImageTimerTask()
            }
        })
    }

    /**
     * A failure hides only the header tab row; the sticky bar's visibility is left to the scroll
     * listener.
     */
    private fun loadCategory() {
        EventApi.publishType(object : HttpNewListener<List<KnowledgeCategoryBean>> {
            override fun HttpFail(apiException: ApiException?) {
                if (view == null || activity == null) return
                layout_tabs_header?.visibility = View.GONE
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<KnowledgeCategoryBean>?) {
                if (view == null || activity == null) return
                // Clearing first makes a repeated call replace the old list, and a null result
                // leaves types empty, which hides the header row.
                types.clear()
                beans?.let {
                    types.addAll(it)
                }
                recyclerView_tabs?.adapter?.notifyDataSetChanged()
                recyclerView_tabs_header?.adapter?.notifyDataSetChanged()
                layout_tabs_header?.setVisibility(if (types.isNullOrEmpty()) View.GONE else View.VISIBLE)
            }
        })
    }

    /**
     * Fetches the ad slot "1044" and shows, in its own adapter, the linked events of the ads whose
     * type is "event".
     */
    private fun loadLiveAds() {
        HouseApi.getInstance().adDetails("1044", object : HttpNewListener<List<ADBean>> {
            override fun HttpFail(apiException: ApiException?) {
                if (view == null || activity == null) return
                tv_ads?.visibility = View.GONE
                recyclerView_ads?.visibility = View.GONE
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: List<ADBean>?) {
                if (view == null || activity == null) return
                if (bean.isNullOrEmpty()){
                    tv_ads?.visibility = View.GONE
                    recyclerView_ads?.visibility = View.GONE
                    return
                }
                val list = mutableListOf<EventListBean>()
                // TextUtils.equals returns false for a null type, so ads without a type are
                // dropped along with those that have no event.
                bean.filter { TextUtils.equals(it.type, "event") && it.event != null }?.map {
                    // Events from this slot get item_type 2, while the main list gives its entries
                    // 1.
                    it.event?.item_type = 2
                    list.add(it.event)
                }
                // A new local adapter is built on each success, and its click handler reads that
                // adapter's own data.
                val adapter = EventLiveListAdapter(list)
                adapter.setOnItemClickListener { _, _, position ->
                    LiveDetails.start(activity, adapter.data[position].eventId)
                }
                recyclerView_ads?.adapter = adapter
                tv_ads?.visibility = View.VISIBLE
                recyclerView_ads?.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Uses recyclerView, refreshLayout and recyclerView_tabs, which initView assigns, so it must
     * run after initView or the lateinit access throws.
     */
    override fun viewLoaded() {
        recyclerView?.let { mRecyclerview ->
            mRecyclerview.setVertical()
            mRecyclerview.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), false))


            recyclerView_tabs?.let { mRecyclerView ->
                mRecyclerView.setHorizontal()
                mRecyclerView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
                val mAdapter = KnowledgeCategoryTabsAdapter(types)
                // The same toggle as the header row; here the shadowing adapter parameter is the
                // sticky row's adapter, and the header row is notified as well.
                mAdapter.setOnItemClickListener { adapter, view, position ->
                    val bean = types[position]
                    bean?.let {
                        cancelHttpRequest()
                        if (it.isSelect()) {
                            attribute = null
                            it.setSelect(false)
                        } else {
                            types.forEach { itt ->
                                itt.setSelect(false)
                            }
                            attribute = types[position]?.id
                            it.setSelect(true)
                        }
                        refreshLayout.autoRefresh()
                        adapter.notifyDataSetChanged()
                        recyclerView_tabs_header?.adapter?.notifyDataSetChanged()
                    }
                }
                mRecyclerView.adapter = mAdapter

            }

            if (activity != null) {
                adapter.emptyView = EmptyView.inflater(activity as FragmentActivity)
                adapter.emptyView = EmptyView.inflater(activity as FragmentActivity)
            }
            // The empty view stays off until a refresh response arrives, so it does not flash
            // before the first load; both refresh callbacks turn it on.
            adapter.isUseEmpty(false)
            adapter.setPreLoadNumber(10)
            adapter.setHeaderAndEmpty(true)

            // The adapter is attached before addHeader, which then adds the header views to it.
            mRecyclerview.adapter = adapter

            addHeader()
        }

        // A refresh always asks for page 0; on failure the list is cleared and the empty view
        // enabled, so an error leaves an empty state rather than stale rows.
        refreshLayout?.setOnRefreshListener {
            page = 0
            EventApi.liveList(attribute, page, object : HttpNewListener<List<EventListBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    if (view == null || activity == null) return
                    list.clear()
                    adapter.isUseEmpty(true)
                    adapter.notifyDataSetChanged()
                    refreshLayout.isRefreshing = false
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<EventListBean>) {
                    if (view == null || activity == null) return
                    // Stops the spinner before the list is replaced; each new entry is marked
                    // item_type 1.
                    refreshLayout.isRefreshing = false
                    list.clear()
                    adapter.isUseEmpty(true)
                    beans.forEach {
                        it.item_type = 1
                    }
                    list.addAll(beans)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, list)
                    adapter.notifyDataSetChanged()
                }
            })
        }
        adapter?.setOnLoadMoreListener({
            // page is incremented before the request and decremented if it fails: a failed request
            // for page 2 puts page back to 1, so the next try asks for page 2 again.
            page++
            EventApi.liveList(attribute, page, object : HttpNewListener<List<EventListBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    if (view == null || activity == null) return
                    --page
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<EventListBean>) {
                    if (view == null || activity == null) return
                    beans.forEach {
                        it.item_type = 1
                    }
                    list.addAll(beans)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, list)
                }
            })
        }, recyclerView)

        // Opens the details of the tapped event by its eventId from list.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val bean = list[position]
            LiveDetails.start(activity, bean.eventId)
        }

        // Shows the sticky tab bar once the first visible adapter position is 1 or more, and sets
        // it INVISIBLE while position 0 is at the top, so its space is kept.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isHideHeader) return
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val mLinearLayoutManager =
                        layoutManager as LinearLayoutManager
                    val pos: Int = mLinearLayoutManager.findFirstVisibleItemPosition()
                    // requireView throws when there is no view; scroll events come only while the
                    // list is on screen.
                    requireView().findViewById<RelativeLayout>(R.id.layout_tabs)
                        .setVisibility(if (pos >= 1) View.VISIBLE else View.INVISIBLE)
                }
            }
        })
        // the click is only debounced, no action is taken
        requireView().findViewById<ImageView>(R.id.btn_tabs).debounceClick {
        }
    }

    /**
     * Finds the list, refresh layout and sticky tab row; a MainActivity host sets isHideHeader
     * before viewLoaded reads it.
     */
    override fun initView() {
        view?.setBackgroundResource(com.nzme.uikit.R.color.colorGray_bg)
        recyclerView_tabs = findViewById(R.id.recyclerView_tabs)
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
        if (activity is MainActivity) {
            isHideHeader = true
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_event_list_home
    }

    /**
     * The first load goes through the refresh listener, so viewLoaded must have set that listener
     * before this runs.
     */
    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stops the animations in both event adapters, then detaches them; recyclerView_ads is set
     * only when addHeader inflated the ad header, hence the isInitialized check.
     */
    override fun onDestroy() {
        (recyclerView?.adapter as? EventLiveListAdapter)?.destroyAnims()
        recyclerView?.adapter = null
        if (::recyclerView_ads.isInitialized) {
            (recyclerView_ads?.adapter as? EventLiveListAdapter)?.destroyAnims()
            recyclerView_ads?.adapter = null
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Fixed tag string, apparently for identifying this fragment.
         */
        const val TAG = "fragment_event_list_home"

        fun newInstance(): EventListHome {
            return EventListHome()
        }
    }
}
