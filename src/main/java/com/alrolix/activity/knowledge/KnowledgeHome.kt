/*
 * Shows the knowledge home screen: a two-column grid of recommended topics under pull-to-refresh
 * with paging, and a header holding an ad pager, a category grid and a latest-topics list.
 * initView binds the tabs strip, grid and refresh layout, and viewLoaded wires their adapters
 * before calling addHeader, which builds the header and fires the ad, category and latest-topics
 * requests. The refresh and load-more callbacks share the list and page fields. The category
 * response fills both the header grid and the tabs strip, so the tabs adapter must be set before
 * addHeader runs. The tabs strip appears only after the header scrolls away.
 */
package com.alrolix.activity.knowledge

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.knowledge.adapter.KnowledgeCategoryMoreAdapter
import com.alrolix.activity.knowledge.adapter.KnowledgeCategoryTabsAdapter
import com.alrolix.activity.knowledge.adapter.KnowledgeHomeNewsAdapter
import com.alrolix.activity.knowledge.adapter.KnowledgeRecommendAdapter
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.api.KnowledgeApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.KnowledgeCategoryBean
import com.alrolix.baseutils.bean.KnowledgeTopicsBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridAllDecoration
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.view.SearchAdPager

import okhttp3.Headers

/**知识库 - 首页
 *
 */
class KnowledgeHome : BaseFragment() {

    private lateinit var recyclerView_tabs: MyRecyclerView
    private lateinit var recyclerView_category: MyRecyclerView
    private lateinit var recyclerView_last: MyRecyclerView
    /**
     * The main recommend grid; its first adapter position is the header added in addHeader.
     */
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * The recommend adapter is built on this same list, so refresh clears and refills it and
     * load-more appends to it. The item click handler also indexes into it.
     */
    private val list: MutableList<KnowledgeTopicsBean> = ArrayList()
    private val adapter = KnowledgeRecommendAdapter(list)
    /**
     * Zero-based page index. Load-more increments it before requesting and decrements it on
     * failure, so a retry asks for the same page: after a refresh page is 0, a load-more requests
     * 1, a failure puts it back to 0, and the next attempt requests 1 again.
     */
    private var page = 0

    private lateinit var layout_ad: View
    private lateinit var tv_ad:TextView
    private lateinit var adPager: SearchAdPager

    companion object {
        const val TAG = "fragment_know_ledge_home"

        fun newInstance(): KnowledgeHome {
            return KnowledgeHome()
        }
    }

    /**
     * Inflates the header with no parent and attaches it to the recommend adapter. It then binds
     * the lateinit header views before any request starts, because the ad and latest-topics
     * callbacks write to those views.
     */
    private fun addHeader(){
        LayoutInflater.from(activity)?.inflate(R.layout.header_knowledge_home, null)?.let { header ->
            adapter.addHeaderView(header)

            tv_ad = header.findViewById(R.id.tv_ad_title)
            adPager = header.findViewById(R.id.ad_pager)
            layout_ad = header.findViewById(R.id.layout_ad)
            recyclerView_last = header.findViewById(R.id.recyclerView_last)
            recyclerView_category = header.findViewById(R.id.recyclerView_category)

            recyclerView_last.setVertical()
            recyclerView_category.setGridLayout(5)

            adPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    adPager.list?.run {
                        // Maps the pager position onto the ad list by modulo, so position 7 with 3
                        // ads selects index 1, and sets the title shown beside the pager.
                        val index = position % this.size
                        tv_ad.text = this[index].title
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            // Registers the pager as an observer of this fragment's lifecycle.
            lifecycle.addObserver(adPager)
            adPager.isRoundImage(true)
            adPager.isBlueIndicator(true)
            // container for the pager's indicator dots
            adPager.setIndicatorLayout(header.findViewById<LinearLayout>(R.id.layout_ad_indicator))

            // Starts empty; loadCategory fills it once categories arrive.
            val categoryAdapter = KnowledgeCategoryMoreAdapter(mutableListOf())
            categoryAdapter.setOnItemClickListener { _, _, i ->
                activity?.run {
                    KnowledgeCategory.start(this, categoryAdapter.data[i].id)
                }
            }
            recyclerView_category.adapter = categoryAdapter

            val newsAdapter = KnowledgeHomeNewsAdapter(mutableListOf())
            newsAdapter.setOnItemClickListener { _, _, i ->
                activity?.run {
                    KnowledgeList.start(this, newsAdapter.data[i].id)
                }
            }
            // Child taps act only when the item's lastNews is non-null. The play button opens the
            // list screen with a true third argument, and each label opens the detail of the
            // matching lastNews entry at index 0, 1 or 2.
            newsAdapter.setOnItemChildClickListener { _, view, i ->
                activity?.run {
                    val lastNews = newsAdapter.data[i].lastNews
                    if(lastNews != null){
                        when(view.id){
                            R.id.item_btn_play -> KnowledgeList.start(this, newsAdapter.data[i].id, true)
                            R.id.item_tv_label_1 -> KnowledgeDetails.start(this, lastNews[0].id)
                            R.id.item_tv_label_2 -> KnowledgeDetails.start(this, lastNews[1].id)
                            R.id.item_tv_label_3 -> KnowledgeDetails.start(this, lastNews[2].id)
                        }
                    }
                }
            }
            recyclerView_last.adapter = newsAdapter

            // The three requests are independent; each callback updates only its own header
            // section.
            loadAds()
            loadCategory()
            loadLastTopics()
        }
    }

    /**
     * Hides the whole ad block on failure or on an empty response. Otherwise it fills the pager,
     * shows the block and starts the pager's image timer.
     */
    private fun loadAds(){
        HouseApi.getInstance().adDetails("1028", object : HttpNewListener<List<ADBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: List<ADBean>?) {
                // A null response counts as empty, so it hides the block the same way an empty
                // list does.
                val isEmpty = bean?.isEmpty() ?: true
                if (isEmpty) {
                    layout_ad.visibility = View.GONE
                    return
                }
                adPager.setData(bean?.toMutableList())
                layout_ad.visibility = View.VISIBLE
                adPager.startImageTimerTask()
            }

            override fun HttpFail(apiException: ApiException?) {
                layout_ad.visibility = View.GONE
            }
        })
    }

    private fun loadCategory(){
        KnowledgeApi.categories(object : HttpNewListener<List<KnowledgeCategoryBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, list: List<KnowledgeCategoryBean>?) {
                list?.let {
                    // The header grid keeps at most nine categories and then appends a "更多" entry,
                    // giving up to ten cells in the five-column grid. The tabs strip gets the full
                    // list, so 14 categories show as 9 plus "更多" in the grid and all 14 in the
                    // tabs.
                    val category = it.take(9).toMutableList()
                    val more = KnowledgeCategoryBean("", "0", "更多", "all", true)
                    category.add(more)
                    (recyclerView_category.adapter as? KnowledgeCategoryMoreAdapter)?.setNewData(category)
                    (recyclerView_tabs.adapter as? KnowledgeCategoryTabsAdapter)?.setNewData(it)
                }
            }
            // On failure, both the header grid and the tabs strip keep their empty adapters.
            override fun HttpFail(apiException: ApiException?) {

            }
        })
    }

    private fun loadLastTopics(){
        KnowledgeApi.lastTopics(object : HttpNewListener<List<KnowledgeTopicsBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, list: List<KnowledgeTopicsBean>) {
                // An empty response hides the latest-topics list. A failure leaves its visibility
                // and data unchanged.
                if(list.isEmpty()){
                    recyclerView_last.visibility = View.GONE
                    return
                }
                recyclerView_last.visibility = View.VISIBLE
                (recyclerView_last.adapter as? KnowledgeHomeNewsAdapter)?.setNewData(list)
            }
            override fun HttpFail(apiException: ApiException?) {
            }

        })
    }

    private fun loadLastNews(){
    }

    /**
     * Binds the views that viewLoaded and loadData use. The grid and refresh layout ids come from
     * the uikit module's layout.
     */
    override fun initView() {
        recyclerView_tabs = findViewById(R.id.recyclerView_tabs) as MyRecyclerView
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_knowledge_home
    }

    /**
     * The first page load goes through the refresh layout's auto refresh; the page-0 request
     * itself lives in the refresh listener set in viewLoaded.
     */
    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun viewLoaded() {
        recyclerView_tabs.setHorizontal()
        recyclerView_tabs.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        // Set on the tabs strip before addHeader, so the category callback's cast finds this
        // adapter and can fill it.
        val tabsAdapter = KnowledgeCategoryTabsAdapter(mutableListOf())
        tabsAdapter.setOnItemClickListener { _, _, i ->
            activity?.run {
                KnowledgeCategory.start(this,tabsAdapter.data[i].id)
            }
        }
        recyclerView_tabs.adapter = tabsAdapter


        recyclerView.setGridLayout(2)
        val space = ScreenUtil.getPxByDp(15f)
        recyclerView.addItemDecoration(GridAllDecoration(space))
        // The empty view is attached but disabled until the first response arrives, so it does not
        // show while the initial refresh is still loading.
        activity?.let { adapter.emptyView = EmptyView.inflater(it) }
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(false)
        recyclerView.adapter = adapter

        addHeader()

        // A refresh resets paging to page 0 and replaces the list contents in place. It passes the
        // same list object back to the adapter, which keeps adapter data and the list one object.
        refreshLayout.setOnRefreshListener {
            page = 0
            KnowledgeApi.homeRecommend(page, object : HttpNewListener<List<KnowledgeTopicsBean>> {
                override fun HttpSucceed(data: String, headers: Headers?, beans: List<KnowledgeTopicsBean>) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    list.clear()
                    list.addAll(beans)
                    adapter.setNewData(list)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, list)
                }

                // On failure the grid is cleared and the empty view enabled, so the user sees the
                // empty state instead of stale topics.
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    list.clear()
                    adapter.isUseEmpty(true)
                    adapter.notifyDataSetChanged()
                }
            })
        }

        val listener = BaseQuickAdapter.RequestLoadMoreListener {
            page++
            KnowledgeApi.homeRecommend(page, object : HttpNewListener<List<KnowledgeTopicsBean>> {
                // Appends to the shared list that the adapter already holds, then leaves the
                // load-more state to LoadMoreUtils, which also receives the response headers and
                // beans.
                override fun HttpSucceed(data: String, headers: Headers?, beans: List<KnowledgeTopicsBean>) {
                    list.addAll(beans)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, list)
                }

                override fun HttpFail(apiException: ApiException?) {
                    page--
                    adapter.loadMoreFail()
                }
            })
        }
        adapter.setOnLoadMoreListener(listener, recyclerView)

        adapter.setOnItemClickListener { _, _, i ->
            activity?.let {
                // The click position is used directly as an index into list.
                KnowledgeList.start(it, list[i].id)
            }
        }

        val btn_tabs : ImageView = requireView().findViewById(R.id.btn_tabs)
        btn_tabs.debounceClick {
            activity?.let {
                // Opens the category screen with "0", the same id this file also uses for its
                // full-category entry point.
                KnowledgeCategory.start(it, "0")
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // GridLayoutManager extends LinearLayoutManager, so the two-column grid passes
                // this cast; any other manager ends the callback here.
                val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager?:return
                val pos = linearLayoutManager.findFirstVisibleItemPosition()
                val layout_tabs : LinearLayout = requireView().findViewById(R.id.layout_tabs)
                // Position 0 is the header. The pinned tabs stay hidden while the header is the
                // first visible item and appear once it scrolls off, for example when the first
                // visible position becomes 1. INVISIBLE keeps the strip's space in the layout.
                layout_tabs.visibility = if(pos < 1) View.INVISIBLE else View.VISIBLE
            }
        })

        btn_tabs.isFocusable = true
        btn_tabs.isFocusableInTouchMode = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
