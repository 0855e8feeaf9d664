/*
 * Shows an agent's home page as a two-column staggered list of houses fed by the shared
 * AgentViewModel, with an ad and featured-ads header and a sales-statistics header above it.
 * loadData reads agentId, initView binds the refresh layout and list, and viewLoaded wires the
 * listeners and the three observers. Each agentData emission rebuilds both headers through
 * addHeader, which also requests the statistics, then starts a refresh and requests the ads. The
 * offset field is shared by refresh, load-more and the house observer: it decides whether a page
 * replaces or extends the list, and it is rolled back when a page fails. agentId must be set
 * before any refresh, load-more or statistics request runs, because each one unwraps it with !!.
 */
package com.alrolix.activity.agent.details

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alrolix.activity.agent.AgentViewModel
import com.alrolix.activity.agent.adapter.AgentStatisticalHouseAdapter
import com.alrolix.activity.agent.adapter.AgentStatisticalPriceAdapter
import com.alrolix.activity.agent.adapter.AgentStatisticalSuburbAdapter
import com.alrolix.activity.house.HouseDetails
import com.alrolix.activity.search.adapter.SearchListAdapter
import com.alrolix.baseutils.api.AgentApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.AgentDetailsBean
import com.alrolix.baseutils.bean.AgentStatBean
import com.alrolix.baseutils.bean.SearchTagListBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.TextViewExpand
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.utils.AdIntentUtils
import com.alrolix.view.ADPlayerView
import com.alrolix.view.SearchAdPager
import okhttp3.Headers
import java.util.ArrayList

class AgentHome : BaseFragment() {
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView

    /**
     * The adapter wraps this same list, so the observers change it in place and then call
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    private val list = ArrayList<SearchTagListBean>()
    private val adapter = SearchListAdapter(list)
    /**
     * Item offset of the page last requested. 0 means a refresh that replaces the list; each
     * load-more adds pageSize, so the third page asks for offset 40.
     */
    private var offset = 0

    private val pageSize: Int = 20
    private val preLoadNumber: Int = 20
    private var agentId: String? = null
    private lateinit var viewModel: AgentViewModel

    /**
     * The ad and featured header, replaced on every addHeader call; setChoicenessAd and the ad
     * observer look up their views inside it.
     */
    private var header: View? = null
    /**
     * The statistics header; the three init methods return at once while it is null.
     */
    private var header_stat: View? = null
    /**
     * Assigned only in addHeader. The agentData observer calls getAd after addHeader, so a pager
     * exists by the time ad data arrives.
     */
    private lateinit var adPager: SearchAdPager

    companion object {
        fun newInstance(agentId: String?): AgentHome {
            val home = AgentHome()
            val bundle = Bundle()
            // A null or empty id is not stored, so loadData later reads null for both.
            if (!agentId.isNullOrEmpty()) bundle.putString("agentId", agentId)
            home.arguments = bundle
            return home
        }
    }

    /**
     * Removes every header and inflates new ones in a fixed order: the ad header first, then the
     * statistics header below it. A null bean or template_id "2" picks layout 2; any other
     * template picks layout 1 and sets its title. It ends by requesting the statistics for this
     * agent.
     */
    private fun addHeader(bean: AgentDetailsBean?) {
        adapter.removeAllHeaderView()
        // Detaches the old header's video player from the lifecycle before that header is dropped,
        // so the discarded view stops receiving lifecycle callbacks.
        header?.findViewById<ADPlayerView?>(R.id.adPlayerView)?.let { lifecycle.removeObserver(it) }
        if (bean == null || TextUtils.equals(bean.template_id, "2")) {
            header =
                LayoutInflater.from(activity).inflate(R.layout.header_buy_car_dealer_home_2, null)
        } else {
            header =
                LayoutInflater.from(activity).inflate(R.layout.header_buy_car_dealer_home_1, null)
            header?.findViewById<TextView?>(R.id.tv_ad_title)?.text = "精选推荐"
        }
        adapter.addHeaderView(header)

        header_stat =
            LayoutInflater.from(activity).inflate(R.layout.header_agent_details_statistical, null)
        adapter.addHeaderView(header_stat)

        header?.also {
            // Unregisters the previous pager before the new one is assigned, so only the pager in
            // the visible header follows the lifecycle.
            if (::adPager.isInitialized) lifecycle.removeObserver(adPager)
            adPager = it.findViewById(R.id.dealer_header_ad_pager)
            adPager.setIndicatorLayout(it.findViewById(R.id.dealer_header_ad_indicator))
            lifecycle.addObserver(adPager)
        }

        // Falls back to an empty name when the bean or its name is null; the name is only used in
        // the suburb section title.
        var agentName = ""
        if (bean?.name != null) agentName = bean.name
        loadAgentStat(agentName)
    }

    /**
     * Builds paging parameters from the current offset; with offset 40 it gives a limit of "20"
     * and an offset of "40".
     */
    private fun getRequestMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map[BuyCarCarListApi.MotorsParam.LIMIT.value] = pageSize.toString()
        map[BuyCarCarListApi.MotorsParam.OFFSET.value] = offset.toString()
        return map
    }

    /**
     * A null list counts as empty and hides the section. Otherwise at most the first five
     * categories fill a five-column grid, so seven categories show as five cells.
     */
    private fun initHouseSoldCount(soldCountByCategory: List<AgentStatBean.SoldCountByCategory>?) {
        val view = header_stat ?: return
        @Suppress("NAME_SHADOWING")
        val soldCountByCategory = soldCountByCategory.orEmpty()
        if (soldCountByCategory.isEmpty()) {
            view.findViewById<View>(R.id.layout_house).visibility = View.GONE
            return
        }
        view.findViewById<View>(R.id.layout_house)?.visibility = View.VISIBLE
        val recyclerView: MyRecyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.setGridLayout(5)
        recyclerView.setAdapter(AgentStatisticalHouseAdapter(soldCountByCategory.take(5).toMutableList()))
    }

    /**
     * Same rule as the sold-count section, applied to sold prices by bedroom: null or empty hides
     * the section, and at most five entries go into a five-column grid.
     */
    private fun initHouseSoldPrice(soldAvmByBedroom: List<AgentStatBean.SoldAvmByBedroom>?) {
        val view = header_stat ?: return
        @Suppress("NAME_SHADOWING")
        val soldAvmByBedroom = soldAvmByBedroom.orEmpty()
        if (soldAvmByBedroom.isEmpty()) {
            view.findViewById<View>(R.id.recyclerView_price_layout).visibility = View.GONE
            return
        }
        view.findViewById<View>(R.id.recyclerView_price_layout)?.visibility = View.VISIBLE
        val recyclerView: MyRecyclerView = view.findViewById(R.id.recyclerView_price)
        recyclerView.setGridLayout(5)
        recyclerView.setAdapter(AgentStatisticalPriceAdapter(soldAvmByBedroom.take(5).toMutableList()))
    }

    /**
     * Lists the top suburbs. More than six starts collapsed to six rows with a shadow and an
     * expand button; six or fewer show in full with both hidden.
     */
    private fun initSuburb(agentName: String, topSuburbs: List<AgentStatBean.TopSuburb>?) {
        val view = header_stat ?: return
        @Suppress("NAME_SHADOWING")
        val topSuburbs = topSuburbs.orEmpty()
        if (topSuburbs.isEmpty()) {
            view.findViewById<View>(R.id.layout_suburb).visibility = View.GONE
            return
        }
        view.findViewById<View?>(R.id.layout_suburb)?.visibility = View.VISIBLE

        val shadowSuburb = view.findViewById<ImageView>(R.id.shadow_suburb)
        val totalSuburb = view.findViewById<TextViewExpand>(R.id.btn_suburb_expand)
        val recyclerView: MyRecyclerView =
            view.findViewById<MyRecyclerView>(R.id.recyclerView_suburb).apply {
                setVertical()
                setAdapter(AgentStatisticalSuburbAdapter(topSuburbs))
            }
        if (topSuburbs.size > 6) {
            totalSuburb.visibility = View.VISIBLE
            shadowSuburb.visibility = View.VISIBLE
            recyclerView.setShowLines(6)
        } else {
            totalSuburb.visibility = View.GONE
            shadowSuburb.visibility = View.GONE
        }
        // The toggle reads isExpand before flipping it. With ten suburbs, the first click shows
        // all ten and the next click returns to six. The button is hidden at six or fewer, so the
        // handler only runs for longer lists.
        totalSuburb.debounceClick {
            if (totalSuburb.isExpand) {
                totalSuburb.visibility = View.VISIBLE
                shadowSuburb.visibility = View.VISIBLE
                recyclerView.setShowLines(6)
            } else {
                shadowSuburb.visibility = View.GONE
                recyclerView.setShowLines(topSuburbs.size)
            }
            totalSuburb.isExpand = !totalSuburb.isExpand
        }
        view.findViewById<TextView?>(R.id.tv_suburb_title)?.apply {
            text = String.format("%s Top 10 suburbs", agentName)
        }
    }

    /**
     * Fills the suburb, sold-count and sold-price sections from one response; b is the agent name
     * for the suburb title. A failed request is ignored, so the sections keep the state they were
     * inflated with.
     */
    private fun loadAgentStat(b: String) {
        AgentApi.getInstance().agentStat(agentId!!, object : HttpNewListener<AgentStatBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: AgentStatBean) {
                initSuburb(b, bean.topSuburbs)
                initHouseSoldCount(bean.soldCountByCategory)
                initHouseSoldPrice(bean.soldAvmByBedroom)
            }

            override fun HttpFail(apiException: ApiException?) {}
        })
    }

    /**
     * Reads beans[0] without a check, so callers must pass at least one ad; the ad observer only
     * calls it with a non-empty list. Slot one shows a cover image, or a video when video_url is
     * set. Slots two to five show only when enough ads exist: three ads show slots one to three
     * and hide four and five.
     */
    private fun setChoicenessAd(beans: MutableList<ADBean>) {
        val header = header ?: return
        if (TextUtils.isEmpty(beans[0].video_url)) {
            header.findViewById<ImageView>(R.id.choiceness_iv1)
                .loadUrl(beans[0].cover_oss)
            header.findViewById<ImageView>(R.id.choiceness_iv1).visibility = View.VISIBLE
            header.findViewById<ADPlayerView>(R.id.adPlayerView).visibility = View.GONE

        } else {
            val adPlayerView = header.findViewById<ADPlayerView>(R.id.adPlayerView)
            // The player becomes a lifecycle observer here and is removed again when addHeader
            // rebuilds the header.
            lifecycle.addObserver(adPlayerView)
            header.findViewById<ImageView>(R.id.choiceness_iv1).visibility = View.GONE
            adPlayerView.visibility = View.VISIBLE
            adPlayerView.setData(beans[0].video_url)
            adPlayerView.setOnAdDetailsClickListener(object : ADPlayerView.AdDetailsClickListener {
                override fun onClick() {
                    // Forwards the video's details click to slot one's button, so the video and
                    // the button open the same ad.
                    header.findViewById<View>(R.id.choiceness_btn1).performClick()
                }
            })
        }
        header.findViewById<TextView>(R.id.choiceness_title1).text = beans[0].title
        // Slot one opens its ad from the button; slots two to five register their click on the
        // image view instead.
        header.findViewById<View>(R.id.choiceness_btn1).setOnClickListener {
            AdIntentUtils.adIntent(header.context,
                beans[0].type,
                beans[0].id.toString(),
                beans[0].url,
                beans[0].title,
                beans[0].ad_id)
        }
        if (beans.size < 2) {
            header.findViewById<View>(R.id.choiceness_btn2).visibility = View.GONE
        } else {
            header.findViewById<View>(R.id.choiceness_btn2).visibility = View.VISIBLE
            header.findViewById<ImageView>(R.id.choiceness_iv2).setOnClickListener {
                AdIntentUtils.adIntent(header.context,
                    beans[1].type,
                    beans[1].id.toString(),
                    beans[1].url,
                    beans[1].title,
                    beans[1].ad_id)
            }
            header.findViewById<ImageView>(R.id.choiceness_iv2).loadUrl(beans[1].cover_oss)
            header.findViewById<TextView>(R.id.choiceness_title2).text = beans[1].title
        }
        if (beans.size < 3) {
            header.findViewById<View>(R.id.choiceness_btn3).visibility = View.GONE
        } else {
            header.findViewById<View>(R.id.choiceness_btn3).visibility = View.VISIBLE
            header.findViewById<ImageView>(R.id.choiceness_iv3).setOnClickListener {
                AdIntentUtils.adIntent(header.context,
                    beans[2].type,
                    beans[2].id.toString(),
                    beans[2].url,
                    beans[2].title,
                    beans[2].ad_id)
            }
            header.findViewById<ImageView>(R.id.choiceness_iv3).loadUrl(beans[2].cover_oss)
            header.findViewById<TextView>(R.id.choiceness_title3).text = beans[2].title
            header.findViewById<TextView>(R.id.choiceness_subtitle3).text = beans[2].sub_title
        }
        if (beans.size < 4) {
            header.findViewById<View>(R.id.choiceness_btn4).visibility = View.GONE
        } else {
            header.findViewById<View>(R.id.choiceness_btn4).visibility = View.VISIBLE
            header.findViewById<ImageView>(R.id.choiceness_iv4).setOnClickListener {
                AdIntentUtils.adIntent(header.context,
                    beans[3].type,
                    beans[3].id.toString(),
                    beans[3].url,
                    beans[3].title,
                    beans[3].ad_id)
            }
            header.findViewById<ImageView>(R.id.choiceness_iv4).loadUrl(beans[3].cover_oss)
            header.findViewById<TextView>(R.id.choiceness_title4).text = beans[3].title
            header.findViewById<TextView>(R.id.choiceness_subtitle4).text = beans[3].sub_title
        }
        if (beans.size < 5) {
            header.findViewById<View>(R.id.choiceness_btn5).visibility = View.GONE
        } else {
            header.findViewById<View>(R.id.choiceness_btn5).visibility = View.VISIBLE
            header.findViewById<ImageView>(R.id.choiceness_iv5).setOnClickListener {
                AdIntentUtils.adIntent(header.context,
                    beans[4].type,
                    beans[4].id.toString(),
                    beans[4].url,
                    beans[4].title,
                    beans[4].ad_id)
            }
            header.findViewById<ImageView>(R.id.choiceness_iv5).loadUrl(beans[4].cover_oss)
            header.findViewById<TextView>(R.id.choiceness_title5).text = beans[4].title
            header.findViewById<TextView>(R.id.choiceness_subtitle5).text = beans[4].sub_title
        }
    }

    override fun viewLoaded() {
        // Scoped to the host activity, so this fragment shares the ViewModel instance that the
        // activity and its other fragments get.
        viewModel = ViewModelProviders.of(activity!!).get(AgentViewModel::class.java)

        val padding: Int = ScreenUtil.getPxByDp(5)
        recyclerView.setPadding(padding, padding, padding, padding)//设置内边距
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
        recyclerView.setBackgroundResource(com.nzme.uikit.R.color.colorBg)
        adapter.setPreLoadNumber(preLoadNumber)
        adapter.notifyStyle(true)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            // Resetting offset makes the house observer clear the list instead of appending.
            offset = 0
            viewModel.getHomeHouseData(agentId!!, getRequestMap())
        }
        adapter.setOnLoadMoreListener({
            // offset moves forward before the request, and the failure callback moves it back.
            offset += pageSize
            viewModel.getHomeHouseData(agentId!!, getRequestMap())
        }, recyclerView)

        // On success, a first page clears the list and stops the refresh spinner. Each house is
        // wrapped as a "house" item and appended, and the page size tells LoadMoreUtils whether
        // more pages may follow.
        viewModel.homeHouseData.observe(this, {
            if (offset == 0) {
                list.clear()
                adapter.isUseEmpty(true)
                refreshLayout.isRefreshing = false
            }
            it?.let {
                it.forEach { house ->
                    val bean = SearchTagListBean().apply {
                        data_type = "house"
                        setHouse(house)
                    }
                    list.add(bean)
                }
            }
            LoadMoreUtils.FinishLoading(it!!.size, adapter)
            adapter.notifyDataSetChanged()
        }, {
            // A failed load-more undoes its step, for example 40 back to 20, so a retry asks for
            // the same page. A failed refresh only stops the spinner.
            refreshLayout.isRefreshing = false
            if (offset > 0) {
                offset -= pageSize
                adapter.loadMoreFail()
            }
        }, {
            // Empties the list and shows the adapter's empty view.
            refreshLayout.isRefreshing = false
            adapter.isUseEmpty(true)
            list.clear()
            adapter.notifyDataSetChanged()
        })
        // Position "8001" feeds the carousel, and a "8001" entry with no ads hides it. Each of
        // "8002" to "8006" adds its first ad to the featured list in the order received, and
        // entries with no ads are skipped. If only 8002 and 8004 have ads, the list has two and
        // slots one and two are shown.
        viewModel.adData.observe(this,
            { beans ->
                setVisibility(header, R.id.dealer_header_ad_layout, View.VISIBLE)
                val choicenessList: MutableList<ADBean> = ArrayList<ADBean>()
                beans?.forEach {
                    when (it.id) {
                        "8001" -> {
                            if (it.ads.isNullOrEmpty()) {
                                setVisibility(header, R.id.dealer_header_ad_layout, View.GONE)
                                // Skips only this entry; forEach goes on with the remaining
                                // positions.
                                return@forEach
                            }
                            setVisibility(header, R.id.dealer_header_ad_layout, View.VISIBLE)
                            adPager.setData(it.ads)
                            adPager.startImageTimerTask()
                        }
                        "8002", "8003", "8004", "8005", "8006" -> {
                            if (!it.ads.isNullOrEmpty()) {
                                val bannerBean: ADBean = it.ads[0]
                                choicenessList.add(bannerBean)
                            }
                        }
                    }
                }
                if (choicenessList.isEmpty()) {
                    setVisibility(header, R.id.dealer_header_choiceness_layout, View.GONE)
                } else {
                    setVisibility(header, R.id.dealer_header_choiceness_layout, View.VISIBLE)
                    setChoicenessAd(choicenessList)
                }
            },
            {
                // The two other outcomes hide both the carousel and the featured section.
                setVisibility(header, R.id.dealer_header_ad_layout, View.GONE)
                setVisibility(header, R.id.dealer_header_choiceness_layout, View.GONE)
            }, {
                setVisibility(header, R.id.dealer_header_ad_layout, View.GONE)
                setVisibility(header, R.id.dealer_header_choiceness_layout, View.GONE)
            })
        // Observed on the view lifecycle, so a new agent value rebuilds the headers, starts a refresh
        // and requests the ads; nothing runs while agentId or the data is missing.
        viewModel.agentData.observe(viewLifecycleOwner, Observer {
            if (!agentId.isNullOrEmpty() && it != null) {
                addHeader(it)
                refreshLayout.autoRefresh()
                viewModel.getAd(agentId!!, it.template_id, "8001,8002,8003,8004,8005,8006")
            }
        })
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int,
            ) {
                // Ignores positions beyond the data list and clicks that arrive after the fragment
                // has lost its activity or view.
                if (position >= list.size || activity == null || this@AgentHome.view == null) return
                val bean = list[position] ?: return
                // Item type 1 opens the house details and type 5 opens the car details with the
                // car id passed as a string under "arg"; every other type is ignored.
                when (bean.itemType) {
                    1 -> {
                        HouseDetails.start(context, bean.house.id)
                    }
                    5 -> {
                        startActivity(
                            Intent(context, BuyCarCarDetailActivity::class.java).putExtra("arg",
                                bean.car.id.toString())
                        )
                        openActivityAnim()
                    }
                }
            }
        })
    }

    override fun initView() {
        // These ids belong to the layout from getContentViewId, so the casts rely on that layout.
        recyclerView =
            findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout =
            findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
    }

    override fun loadData() {
        // Null when the fragment was not created through newInstance or was given a null or empty
        // id.
        agentId = arguments?.getString("agentId")
    }

    override fun getContentViewId(): Int = com.nzme.uikit.R.layout.layout_pulltorefresh_recycler

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
