/*
 * Shows one dealer's home page: a header with a rotating ad pager and up to five featured ad
 * slots, above a two-column staggered grid of cars loaded page by page. Data comes from a view
 * model scoped to the host activity, so the fragment shares it with the activity's other users.
 * Each new dealer-details value rebuilds the header, then starts a list reload and requests the
 * ads. Paging is driven by the offset field: refresh resets it, load-more advances it, and a
 * failed load-more rolls it back. The list observer uses offset zero to tell a first page from an
 * appended one.
 */
package com.alrolix.house.buycar.dealer

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alrolix.activity.search.adapter.SearchListAdapter
import com.alrolix.baseutils.api.CarApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.SearchTagListBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.utils.AdIntentUtils
import com.alrolix.view.ADPlayerView
import com.alrolix.view.SearchAdPager

class BuyCarDealerHome : BaseFragment() {
    companion object {
        /**
         * TextUtils.isEmpty treats an empty id as absent, so no "dealerId" argument is stored;
         * loadData then reads null and a pull-to-refresh stops at once without a request.
         */
        fun newInstance(dealerId: String): BuyCarDealerHome =
            BuyCarDealerHome().apply {
                arguments = Bundle().apply {
                    if (!TextUtils.isEmpty(dealerId)) {
                        putString("dealerId", dealerId)
                    }
                }
            }
    }

    /**
     * Obtained from the activity's ViewModelProviders store in setListeners, so this instance is
     * the one the host activity and sibling fragments see.
     */
    private lateinit var viewModel: BuyCarDealerViewModel
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * The adapter holds this same list instance, so changes here only show after
     * notifyDataSetChanged.
     */
    private val list = arrayListOf<SearchTagListBean>()
    private val adapter = SearchListAdapter(list)
    /**
     * Offset of the last requested page in items. Two load-mores give 40; if the next one fails it
     * goes 60 back to 40, so a retry asks for the same page.
     */
    private var offset = 0
    private val pageSize = 20
    private val preLoadNumber = 20
    private var dealerId: String? = null

    private lateinit var header: View
    private lateinit var adPager: SearchAdPager

    /**
     * Stops the old pager's timer and releases the old video player before inflating, so the
     * detached header no longer receives lifecycle events.
     */
    private fun addHeader(bean: BuyCarDealerBean?) {
        // False on the first call, when no header has been built yet.
        if (this::header.isInitialized) {
            adPager.clearImageTimerTask()
            lifecycle.removeObserver(adPager)
            header.findViewById<ADPlayerView>(R.id.adPlayerView)?.let {
                it.onDestroy()
                lifecycle.removeObserver(it)
            }
        }
        // Removing first keeps exactly one header in the adapter after a rebuild.
        adapter.removeAllHeaderView()
        // A null bean or template "2" selects layout 2; any other template selects layout 1.
        header = if (bean == null || bean.templateId == "2") {
            LayoutInflater.from(activity).inflate(R.layout.header_buy_car_dealer_home_2, null)
        } else {
            LayoutInflater.from(activity).inflate(R.layout.header_buy_car_dealer_home_1, null)

        }
        adapter.addHeaderView(header)
        // The pager is re-read from each new header because both layouts provide the same ids.
        adPager = header.findViewById(R.id.dealer_header_ad_pager)
        adPager.setIndicatorLayout(header.findViewById<LinearLayout>(R.id.dealer_header_ad_indicator))
        // Ties the pager to the fragment lifecycle. A new pager is added as an observer each time
        // the header is rebuilt, after the old one is removed.
        lifecycle.addObserver(adPager)
    }

    override fun getContentViewId(): Int = R.layout.layout_pulltorefresh_recycler

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
    }

    override fun loadData() {
        // Null when newInstance received an empty id.
        dealerId = arguments?.getString("dealerId")
    }

    override fun setListeners() {
        // activity!! throws if the fragment is not attached when listeners are set.
        viewModel = ViewModelProviders.of(activity!!).get(BuyCarDealerViewModel::class.java)
        val padding = ScreenUtil.getPxByDp(5)
        // The 65dp bottom padding leaves room below the last row of cards; the other sides get
        // 5dp.
        recyclerView.setPadding(
            padding,
            padding,
            padding,
            ScreenUtil.getPxByDp(65)
        )
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager
        val decoration = GridDecoration(ScreenUtil.getPxByDp(5))
        recyclerView.addItemDecoration(decoration)
        adapter.setPreLoadNumber(preLoadNumber)
        recyclerView.adapter = adapter


        // A refresh always restarts from the first page, even after several load-mores.
        refreshLayout.setOnRefreshListener {
            offset = 0
            val id = dealerId
            if (id == null) {
                refreshLayout.isRefreshing = false
                return@setOnRefreshListener
            }
            viewModel.getDealerHomeMotors(
                id,
                getRequestMap()
            )
        }
        // Advancing before the request makes getRequestMap send the next page: 0 becomes 20,
        // asking for items 20 to 39.
        adapter.setOnLoadMoreListener({
            offset += pageSize
            viewModel.getDealerHomeMotors(
                dealerId!!,
                getRequestMap()
            )
        }, recyclerView)

        viewModel.homeMotorsData
            .observe(this, Observer { datas ->
                if (offset == 0) {
                    list.clear()
                    adapter.isUseEmpty(true)
                    refreshLayout.isRefreshing = false
                }
                datas?.let {
                    for (itemBean in it) {
                        val bean = SearchTagListBean().apply {
                            data_type = "car"
                            car = itemBean
                        }
                        list.add(bean)
                    }
                }
                // The size of this page, not of the whole list, is passed on.
                LoadMoreUtils.FinishLoading(datas?.size ?: 0, adapter)
                adapter.notifyDataSetChanged()
            }, {
                refreshLayout.isRefreshing = false
                // Only a load-more moves the offset; a first-page failure just stops the spinner.
                if (offset > 0) {
                    offset -= pageSize
                    adapter.loadMoreFail()
                }
            }, {
                refreshLayout.isRefreshing = false
                // The flag tells the helper whether the empty result came from the first page or
                // from a later one.
                LoadMoreUtils.FinishEmpty(offset == 0, adapter, list)
            })
        viewModel.adData.observe(this, Observer { datas ->
            if (!this::header.isInitialized) return@Observer
            setVisibility(header, R.id.dealer_header_ad_layout, View.VISIBLE)
            // This local list shadows the car list field; it collects one featured ad per slot.
            val list = arrayListOf<ADBean>()
            datas?.let {
                for (bean in it) {
                    when (bean.id) {
                        // 顶部广告
                        "9001" -> {
                            if (bean.ads.isNullOrEmpty()) {
                                setVisibility(
                                    header,
                                    R.id.dealer_header_ad_layout,
                                    View.GONE
                                )
                                // Skips the rest of this bean only; the featured slots after it
                                // are still read.
                                continue
                            }
                            setVisibility(header, R.id.dealer_header_ad_layout, View.VISIBLE)
                            bean.ads?.forEach {
                                // Each pager ad is tagged before it is handed to the pager.
                                it.analyze_event = "dealerHomeAd"
                            }
                            adPager.setData(bean.ads)
                            adPager.startImageTimerTask()
                        }
                        // Choiceness 精选
                        "9002",
                        "9003",
                        "9004",
                        "9005",
                        "9006" -> {
                            // Only the first ad of each featured slot is kept, in the order the
                            // beans arrive. If only 9002 and 9004 have ads, the list holds two
                            // items and slots 3 to 5 are hidden.
                            if (bean.ads.isNullOrEmpty()) continue
                            list.add(bean.ads[0])
                        }
                    }
                }
            }
            if (list.isEmpty()) {
                setVisibility(header, R.id.dealer_header_choiceness_layout, View.GONE)
            } else {
                setVisibility(header, R.id.dealer_header_choiceness_layout, View.VISIBLE)
                setChoicenessAd(list)
            }
        }, {
            // On the second callback, both ad sections are hidden rather than showing stale
            // content.
            setVisibility(header, R.id.dealer_header_ad_layout, View.GONE)
            setVisibility(header, R.id.dealer_header_choiceness_layout, View.GONE)
        }, {
            setVisibility(header, R.id.dealer_header_ad_layout, View.GONE)
            setVisibility(header, R.id.dealer_header_choiceness_layout, View.GONE)
        })
        // Observed with the view's lifecycle as owner; the details object is still shared with the
        // host activity's other users of the same view model. Every new details value rebuilds the
        // header, refreshes the list and asks for the ads again.
        viewModel.detailsData.observe(viewLifecycleOwner, Observer<BuyCarDealerBean> { bean ->
            val id = dealerId
            // With no dealer id there is nothing to load, so the header is not built either.
            if (id.isNullOrEmpty()) return@Observer
            addHeader(bean)
            // The list reload is started through the refresh layout after the header exists, so
            // the first page appears under the new header.
            refreshLayout.autoRefresh()
            // All six ad slot ids are requested in one comma-joined call.
            viewModel.getDealerAd(
                id,
                "9001,9002,9003,9004,9005,9006"
            )
        })

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Guards a position past the end of the car list.
                if (position >= list.size) return
                if (activity == null || this@BuyCarDealerHome.view == null) return
                val bean = list[position] ?: return
                // Only items of type 5 open the car detail screen; other item types ignore the
                // click.
                if (bean.itemType == 5) {
                    startActivity(
                        Intent(
                            context,
                            BuyCarCarDetailActivity::class.java
                        ).run {
                            // The car id travels as a string under the "arg" key.
                            putExtra("arg", bean.car.id.toString())
                        }
                    )
                    openActivityAnim()
                }
            }
        })
    }

    /**
     * Built fresh on every request, so it always carries the current offset with the fixed page
     * size of 20.
     */
    private fun getRequestMap(): Map<String, String> {
        return LinkedHashMap<String, String>().apply {
            put(BuyCarCarListApi.MotorsParam.LIMIT.value, pageSize.toString())
            put(BuyCarCarListApi.MotorsParam.OFFSET.value, offset.toString())
        }
    }

    /**
     * Fills up to five featured slots from beans by index. Slot 1 is always filled, because the
     * caller passes only a non-empty list, and slots 2 to 5 are hidden when the list is shorter.
     * Entries past the fifth are ignored.
     */
    private fun setChoicenessAd(beans: List<ADBean>) {
        // listeners keep the header view they were set on
        val header = this.header
        // Without a video, slot 1 shows a cover image and hides the player.
        if (beans[0].video_url.isNullOrEmpty()) {
            header.findViewById<ImageView>(R.id.choiceness_iv1)
                .loadUrl(beans[0].cover_oss)
            header.findViewById<ImageView>(R.id.choiceness_iv1).visibility = View.VISIBLE
            header.findViewById<ADPlayerView>(R.id.adPlayerView).visibility = View.GONE
        } else {
            val view = header.findViewById<ADPlayerView>(R.id.adPlayerView)
            // The player is registered for lifecycle events here and released again in addHeader
            // when the header is rebuilt.
            lifecycle.addObserver(view)
            header.findViewById<ImageView>(R.id.choiceness_iv1).visibility = View.GONE
            view.visibility = View.VISIBLE
            view.setData(beans[0].video_url)
            view.setOnAdDetailsClickListener(object : ADPlayerView.AdDetailsClickListener {
                override fun onClick() {
                    // Forwarding to button 1 runs the same intent and analytics call as tapping
                    // the slot.
                    header.findViewById<View>(R.id.choiceness_btn1).performClick()
                }
            })
        }
        header.findViewById<TextView>(R.id.choiceness_title1)
            .setText(beans[0].title)
        // Slot 1 listens on its button, while slots 2 to 5 listen on their image views.
        header.findViewById<View>(R.id.choiceness_btn1)
            .setOnClickListener {
                AdIntentUtils.adIntent(
                    header.context, beans[0].type, beans[0].id.toString(),
                    beans[0].url, beans[0].title, beans[0].ad_id
                )
                CarApi.dealerAdAnalyze(beans[0].id)
            }
        // Each later slot is shown only if the list reaches its index, so a list of 3 hides slots
        // 4 and 5.
        if (beans.size < 2) {
            header.findViewById<View>(R.id.choiceness_btn2)
                .visibility = View.GONE
        } else {
            header.findViewById<View>(R.id.choiceness_btn2)
                .visibility = View.VISIBLE
            header.findViewById<ImageView>(R.id.choiceness_iv2)
                .setOnClickListener {
                    AdIntentUtils.adIntent(
                        header.context, beans[1].type, beans[1].id.toString(),
                        beans[1].url, beans[1].title, beans[1].ad_id
                    )
                    CarApi.dealerAdAnalyze(beans[1].id)
                }
            header.findViewById<ImageView>(R.id.choiceness_iv2)
                .loadUrl(beans[1].cover_oss)
            header.findViewById<TextView>(R.id.choiceness_title2)
                .setText(beans[1].title)
        }

        // Slots 3 to 5 also fill a subtitle, which slots 1 and 2 do not have.
        if (beans.size < 3) {
            header.findViewById<View>(R.id.choiceness_btn3)
                .visibility = View.GONE
        } else {
            header.findViewById<View>(R.id.choiceness_btn3)
                .visibility = View.VISIBLE
            header.findViewById<ImageView>(R.id.choiceness_iv3)
                .setOnClickListener {
                    AdIntentUtils.adIntent(
                        header.context, beans[2].type, beans[2].id.toString(),
                        beans[2].url, beans[2].title, beans[2].ad_id
                    )
                    CarApi.dealerAdAnalyze(beans[2].id)
                }
            header.findViewById<ImageView>(R.id.choiceness_iv3)
                .loadUrl(beans[2].cover_oss)
            header.findViewById<TextView>(R.id.choiceness_title3)
                .setText(beans[2].title)
            header.findViewById<TextView>(R.id.choiceness_subtitle3)
                .setText(beans[2].sub_title)
        }
        if (beans.size < 4) {
            header.findViewById<View>(R.id.choiceness_btn4)
                .visibility = View.GONE
        } else {
            header.findViewById<View>(R.id.choiceness_btn4)
                .visibility = View.VISIBLE
            header.findViewById<ImageView>(R.id.choiceness_iv4)
                .setOnClickListener {
                    AdIntentUtils.adIntent(
                        header.context, beans[3].type, beans[3].id.toString(),
                        beans[3].url, beans[3].title, beans[3].ad_id
                    )
                    CarApi.dealerAdAnalyze(beans[3].id)
                }
            header.findViewById<ImageView>(R.id.choiceness_iv4)
                .loadUrl(beans[3].cover_oss)
            header.findViewById<TextView>(R.id.choiceness_title4)
                .setText(beans[3].title)
            header.findViewById<TextView>(R.id.choiceness_subtitle4)
                .setText(beans[3].sub_title)
        }
        if (beans.size < 5) {
            header.findViewById<View>(R.id.choiceness_btn5)
                .visibility = View.GONE
        } else {
            header.findViewById<View>(R.id.choiceness_btn5)
                .visibility = View.VISIBLE
            header.findViewById<ImageView>(R.id.choiceness_iv5)
                .setOnClickListener {
                    AdIntentUtils.adIntent(
                        header.context, beans[4].type, beans[4].id.toString(),
                        beans[4].url, beans[4].title, beans[4].ad_id
                    )
                    CarApi.dealerAdAnalyze(beans[4].id)
                }
            header.findViewById<ImageView>(R.id.choiceness_iv5)
                .loadUrl(beans[4].cover_oss)
            header.findViewById<TextView>(R.id.choiceness_title5)
                .setText(beans[4].title)
            header.findViewById<TextView>(R.id.choiceness_subtitle5)
                .setText(beans[4].sub_title)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
