/*
 * Shows one of five lists about a new car, chosen by a tab index and a car id passed in the
 * fragment arguments. newInstance stores both values, loadData reads them back and asks the swipe
 * layout to refresh, and the refresh listener runs doRefresh, which sends the request for that
 * tab. Every response callback stops the spinner, clears the shared list, refills it when data
 * arrived and redraws the adapter. Row taps are routed by item type, and child-view taps are
 * routed by view id. The favourite and compare toggles write the changed bean back into the same
 * list.
 */
package com.alrolix.house.buycar.carnew.child

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.news.NewsDetails
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.CarNewApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.CarNetTools
import com.alrolix.house.R
import com.alrolix.house.buycar.BuyCarEvent
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.carnew.CarAgentActivity
import com.alrolix.house.buycar.carnew.NewCarDetailActivity
import com.alrolix.house.buycar.carnew.data.NewCarDetailBean
import com.alrolix.house.buycar.carnew.data.NewCarDetailDealersBean
import com.alrolix.house.buycar.carnew.data.NewCarDetailListAdapter
import com.alrolix.house.buycar.carnew.data.NewCarDetailListBean
import com.alrolix.house.buycar.carnew.data.NewCarDetailReviewBean
import com.alrolix.house.buycar.carnew.data.NewCarDetailSlBean
import com.alrolix.house.buycar.carnew.data.NewCarDetailUsedBean
import com.alrolix.house.buycar.dealer.BuyCarDealer
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import okhttp3.Headers

class NewCarDetailListFrag : BaseFragment() {
    /**
     * Stays null until loadData reads the arguments. While UText.isEmpty reports it empty,
     * doRefresh shows the empty view and sends no request.
     */
    private var carId: String? = null
    /**
     * Tab index from 0 to 4 that picks the endpoint in doRefresh. It falls back to 0 when the
     * argument is missing.
     */
    private var carTab = 0
    /**
     * The one list that backs the adapter for every tab. Each load clears and refills it, and the
     * click handlers index into it by adapter position.
     */
    private val list = ArrayList<NewCarDetailListBean>()
    /**
     * Built over list itself, so changes to list appear once notifyDataSetChanged is called.
     */
    private var adapter: NewCarDetailListAdapter = NewCarDetailListAdapter(list)
    /**
     * Sends the favourite and compare requests used by toCollect and toCompare.
     */
    private val tool = CarNetTools()
    override fun getContentViewId(): Int = R.layout.frag_new_car_detail_list

    companion object {
        /**
         * These keys must match the ones read in loadData exactly, including their spelling, or
         * both values fall back to their defaults.
         */
        fun newInstance(carTab: Int, carId: String?): NewCarDetailListFrag {
            val fragment = NewCarDetailListFrag()
            val bundle = Bundle()
            bundle.putInt("new_car_datail_tab", carTab)
            bundle.putString("new_car_datail_id", carId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Runs from the swipe refresh listener. The empty view is turned off first, so a stale no-data
     * layout is not shown while the request runs.
     */
    private fun doRefresh() {
        adapter.isUseEmpty(false)
        if (UText.isEmpty(carId)) {
            view?.findViewById<MySwipeRefreshLayout>(R.id.ncl_srl)?.isRefreshing = false
            list.clear()
            adapter.isUseEmpty(true)
            adapter.notifyDataSetChanged()
            return
        }
        // For example, carTab 2 calls getListDealers. A value outside 0 to 4 starts no request.
        when (carTab) {
            0 -> getListSpecs()
            1 -> getListReview()
            2 -> getListDealers()
            3 -> getListUsed()
            4 -> getListSl()
        }
    }

    private fun getListDealers() {
        // This is reached only after UText.isEmpty(carId) returned false in doRefresh.
        CarNewApi.getNewCarDetailDealers(carId!!, object : HttpNewListener<List<NewCarDetailDealersBean>> {
            // On failure the old rows are dropped and the empty view is enabled, so the no-data
            // layout replaces them.
            override fun HttpFail(apiException: ApiException?) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.ncl_srl)?.isRefreshing = false
                adapter.isUseEmpty(true)
                list.clear()
                adapter.notifyDataSetChanged()
            }

            // The empty view is enabled before the redraw, so a null or empty result shows the
            // no-data layout instead of a blank list.
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<NewCarDetailDealersBean>?) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.ncl_srl)?.isRefreshing = false
                adapter.isUseEmpty(true)
                list.clear()
                if (UText.isNotEmpty(beans)) {
                    list.addAll(beans!!)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun getListReview() {
        // Uses the same fail and success handling as getListDealers, for review rows.
        CarNewApi.getNewCarDetailReview(carId!!, object : HttpNewListener<List<NewCarDetailReviewBean>> {
            override fun HttpFail(apiException: ApiException?) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.ncl_srl)?.isRefreshing = false
                adapter.isUseEmpty(true)
                list.clear()
                adapter.notifyDataSetChanged()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<NewCarDetailReviewBean>?) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.ncl_srl)?.isRefreshing = false
                adapter.isUseEmpty(true)
                list.clear()
                if (UText.isNotEmpty(beans)) {
                    list.addAll(beans!!)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun getListSl() {
        // Uses the same fail and success handling as getListDealers, for Sl rows.
        CarNewApi.getNewCarDetailSl(carId!!, object : HttpNewListener<List<NewCarDetailSlBean>> {
            override fun HttpFail(apiException: ApiException?) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.ncl_srl)?.isRefreshing = false
                adapter.isUseEmpty(true)
                list.clear()
                adapter.notifyDataSetChanged()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<NewCarDetailSlBean>?) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.ncl_srl)?.isRefreshing = false
                adapter.isUseEmpty(true)
                list.clear()
                if (UText.isNotEmpty(beans)) {
                    list.addAll(beans!!)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun getListSpecs() {
        // Unlike the other loaders, this passes carId without !! and gets back one bean instead of
        // a list.
        CarNewApi.getNewCarDetail(carId, object : HttpNewListener<NewCarDetailBean> {
            override fun HttpFail(apiException: ApiException?) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.ncl_srl)?.isRefreshing = false
                adapter.isUseEmpty(true)
                list.clear()
                adapter.notifyDataSetChanged()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: NewCarDetailBean?) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.ncl_srl)?.isRefreshing = false
                adapter.isUseEmpty(true)
                list.clear()
                // The variants of that bean become the rows. A null bean or a null variants field
                // leaves the list empty, and the empty view shows.
                beans?.variants?.let { list.addAll(it) }
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun getListUsed() {
        // Uses the same fail and success handling as getListDealers, for used-car rows.
        CarNewApi.getNewCarDetailUsed(carId!!, object : HttpNewListener<List<NewCarDetailUsedBean>> {
            override fun HttpFail(apiException: ApiException?) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.ncl_srl)?.isRefreshing = false
                adapter.isUseEmpty(true)
                list.clear()
                adapter.notifyDataSetChanged()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<NewCarDetailUsedBean>?) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.ncl_srl)?.isRefreshing = false
                adapter.isUseEmpty(true)
                list.clear()
                if (UText.isNotEmpty(beans)) {
                    list.addAll(beans!!)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * position is the adapter position captured at click time, and success() writes the bean back at that
     * index.
     */
    private fun toCollect(position: Int, bean: NewCarDetailUsedBean?) {
        // A null bean, for example when the as? cast at the caller fails, makes the tap do
        // nothing.
        bean ?: return
        // add is true when the car is not yet a favourite, so the call adds it. Otherwise the call
        // removes it.
        val add = UText.isEmpty(bean.is_favorite)
        tool.doCollect(context, add, bean.id, UText.isNull(bean.price),
                object : CarNetTools.OnStateChangedListener {
                    // The loading dialog opens before the request and is dismissed on both
                    // outcomes. is_favorite changes only in success.
                    override fun before() {
                        showLoading()
                    }

                    override fun failed() {
                        dismissLoading2()
                    }

                    override fun success() {
                        dismissLoading2()
                        bean.is_favorite = !add
                        list[position] = bean
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Works like toCollect, but for the comparison flag, and it calls tool.doCompared without a
     * context.
     */
    private fun toCompare(position: Int, bean: NewCarDetailUsedBean?) {
        bean ?: return
        // add is true when the car is not yet compared, so the call adds it to the comparison.
        val add = UText.isEmpty(bean.is_compared)
        tool.doCompared(add, bean.id,
                object : CarNetTools.OnStateChangedListener {
                    override fun before() {
                        showLoading()
                    }

                    override fun failed() {
                        dismissLoading2()
                    }

                    override fun success() {
                        dismissLoading2()
                        bean.is_compared = !add
                        list[position] = bean
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Opens the news screen by the review id. It is used for item types 1, 5 and 6.
     */
    private fun toNews(bean: NewCarDetailReviewBean?) {
        bean ?: return
        NewsDetails.start(context, bean.id)
    }

    /**
     * The empty view is attached but disabled, so the screen stays blank rather than showing no
     * data until the first response enables it.
     */
    override fun initView() {
        view?.apply {
            findViewById<MyRecyclerView>(R.id.ncl_rv).apply {
                setVertical()
                addVerticalItemDecoration()
            }
            adapter.apply {
                setEmptyView(LayoutInflater.from(this@NewCarDetailListFrag.context).inflate(R.layout.include_no_data, null))
                isUseEmpty(false)
            }
            findViewById<MyRecyclerView>(R.id.ncl_rv).adapter = adapter
        }
    }

    /**
     * The arguments must be read before the refresh, because doRefresh depends on carTab and
     * carId.
     */
    override fun loadData() {
        arguments?.apply {
            carTab = getInt("new_car_datail_tab", 0)
            carId = getString("new_car_datail_id")
        }
        view?.findViewById<MySwipeRefreshLayout>(R.id.ncl_srl)?.autoRefresh()
    }

    /**
     * Public hook that reloads only while the list is empty, so a tab that already has rows is not
     * fetched again.
     */
    fun notifyData() {
        if (list.size == 0)
            view?.findViewById<MySwipeRefreshLayout>(R.id.ncl_srl)?.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListeners() {
        // doRefresh runs only through this listener, so it must be registered for autoRefresh in
        // loadData to lead to a load.
        view?.findViewById<MySwipeRefreshLayout>(R.id.ncl_srl)?.setOnRefreshListener { doRefresh() }
        adapter.setOnItemClickListener { _, _, position ->
            if (position in 0 until list.size) {
                val bean = list[position]
                // Each branch casts with as?, so a bean whose class does not match its itemType is
                // ignored. For example, itemType 3 opens the used-car detail screen with the id
                // under the "arg" extra.
                when (bean.itemType) {
                    1 -> toNews(bean as? NewCarDetailReviewBean)
                    // Returns from the lambda when the context is null or the bean is not a dealer
                    // bean.
                    2 -> BuyCarDealer.start(context
                            ?: return@setOnItemClickListener, (bean as? NewCarDetailDealersBean
                            ?: return@setOnItemClickListener).id, null)
                    3 -> (bean as? NewCarDetailUsedBean)?.let {
                        startActivity(Intent(context, BuyCarCarDetailActivity::class.java).putExtra("arg", it.id))
                    }
                    4 -> (bean as? NewCarDetailSlBean)?.let {
                        NewCarDetailActivity.start(context, it.id, "broadcast_to_tab_vriants", false)//广播，切换当tab
                    }
                    5 -> toNews(bean as? NewCarDetailReviewBean)
                    6 -> toNews(bean as? NewCarDetailReviewBean)
                }
            }

        }
        // Collect, compare, test drive and the dealer floor price go through UserConfig.isLogin
        // first. The specs floor price and dealer shop buttons skip that check.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (position !in 0 until list.size) return@setOnItemChildClickListener
            val bean = list[position]
            when (view.id) {
                R.id.item_ncd_used_collect ->
                    if (UserConfig.isLogin(context, LoginActivity::class.java)) toCollect(position, bean as? NewCarDetailUsedBean)
                R.id.item_ncd_used_compare ->
                    if (UserConfig.isLogin(context, LoginActivity::class.java)) toCompare(position, bean as? NewCarDetailUsedBean)

                // Opens the agent screen in "test_drive_new" mode with the current carId and the
                // dealer id, then logs an engagement event.
                R.id.item_ncd_dealer_drive -> {
                    if (!UserConfig.isLogin(context, LoginActivity::class.java))
                        return@setOnItemChildClickListener
                    CarAgentActivity.start(context, carId, (bean as? NewCarDetailDealersBean
                            ?: return@setOnItemChildClickListener).id, "test_drive_new")//试驾
                    GoogleAnalyticsUtils.logEngagementAction(BuyCarEvent.TEST_DRIVE.event, "motor")
                }
                R.id.item_ncd_dealer_floor_price,//获得底价按钮
                ->
                    if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                        val dealer = bean as? NewCarDetailDealersBean ?: return@setOnItemChildClickListener
                        // Opens the same agent screen in "enquiry_price" mode for the tapped
                        // dealer.
                        CarAgentActivity.start(context, carId, dealer.id, "enquiry_price")
                        GoogleAnalyticsUtils.logEngagementAction(BuyCarEvent.TEST_DRIVE.event, "motor")
                    }

                // Opens no screen here; it only sends a broadcast with the action
                // "broadcast_to_tab_dealers" to any registered receiver.
                R.id.item_ncd_specs_floor_price//获得底价按钮
                -> context?.sendBroadcast(Intent("broadcast_to_tab_dealers"))

                // Opens the dealer page in the same way as a row tap on item type 2.
                R.id.item_ncd_dealer_shop -> {
                    BuyCarDealer.start(context
                            ?: return@setOnItemChildClickListener, (bean as? NewCarDetailDealersBean
                            ?: return@setOnItemChildClickListener).id, null)
                }
            }
        }
    }
}
