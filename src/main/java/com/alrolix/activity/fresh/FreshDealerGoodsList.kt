/*
 * Shows one dealer's goods for a search model as a paged, pull-to-refresh list inside its host
 * activity, and removes itself when its inputs are missing or the user goes back. newInstance
 * packs the dealer id and model into arguments, loadData reads them back and starts a refresh, and
 * the refresh and load-more listeners fetch pages through FreshApi into the shared adapter data.
 * After each page arrives, the stored cart is applied to set item quantities. After a refresh, a
 * one-second timer rewrites the sale countdown on visible rows. The page counter and cartBean are
 * shared by these callbacks, so refresh must run before load-more.
 */
package com.alrolix.activity.fresh

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshDealerSearchModel
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.view.StatusBar
import com.nzme.uikit.R
import okhttp3.Headers

class FreshDealerGoodsList : BaseFragment() {
    /**
     * Current page number. A refresh resets it to 1, and load-more moves it forward before each
     * request.
     */
    private var page = 1
    private var model: FreshDealerSearchModel? = null
    /**
     * Stays empty unless the arguments supply a dealer id, and loadData closes the fragment when
     * it is empty.
     */
    private var dealerId: String = ""
    private var countDownTimer: CountDownTimer? = null
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = FreshGoodsAdapter(ArrayList())
    /**
     * Last cart passed in. It is reapplied to every page that loads, so quantities stay right
     * after a refresh or load-more.
     */
    private var cartBean: FreshShopCarBean? = null
    /**
     * Null whenever the host is not a FreshDealerDetails; it is passed on only when opening group
     * goods.
     */
    val liveId: String?
        get() {
            return (activity as? FreshDealerDetails)?.liveId
        }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.fragment_fresh_dealer_goods_list

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
        // Keys here must match the ones written in newInstance; a missing "dealerId" keeps the
        // current value instead of becoming null.
        arguments?.let { bundle ->
            dealerId = bundle.getString("dealerId") ?: dealerId
            model = bundle.getSerializable("model") as? FreshDealerSearchModel
        }
        // Both the dealer id and the model are needed by every request below, so the fragment
        // shows an error toast and removes itself without loading.
        if (TextUtils.isEmpty(dealerId) || model == null) {
            ToastUtil.show(R.string.tips_Error)
            closeFragment()
            return
        }

        setToolTitle(model?.title)
        // Fires the refresh listener set in setListeners, which loads page 1.
        refreshLayout.autoRefresh()
    }

    override fun setListeners() {
        initToolBar()
        lifecycle.addObserver(adapter)
        view?.setBackgroundResource(R.color.colorWhite)
        view?.debounceClick {}
        findViewById<View>(R.id.toolbar_common_title)?.debounceClick {
            val activity = activity as? FreshDealerDetails
            activity?.toSearch()
        }

        recyclerView.setVertical()
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        adapter.isUseEmpty(false)
        adapter.setEventConfig(true, false)
        recyclerView.adapter = adapter
        // Routes by goods kind. Group goods open the standalone details with the live id, vouchers
        // and cash open VoucherDetails, and everything else is shown by the host activity.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            val fid = bean.id ?: ""
            if (bean.isGroup) {
                FreshGoodsDetailsAlone.start(activity, fid, dealerId, liveId)
            } else if (bean.isVoucher || bean.isCash) {
                VoucherDetails.start(activity, fid, dealerId)
            } else {
                val details = activity as? FreshDealerDetails
                details?.showGoodsDetails(fid)
            }
        }

        refreshLayout.setOnRefreshListener {
            page = 1
            model?.let {
                // An absent keyword is sent as an empty string.
                FreshApi.dealerSearchGoods(dealerId, it.keyword ?: "", page, object : HttpNewListener<List<FreshGoodsBean>> {
                    override fun HttpFail(ex: ApiException?) {
                        refreshLayout.isRefreshing = false
                        // The empty view is turned on only after the first response, so no empty
                        // placeholder flashes before data arrives.
                        adapter.isUseEmpty(true)
                        adapter.setNewData(ArrayList())
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshGoodsBean>?) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        // Old rows are cleared only on success, so a failed refresh shows an empty
                        // list rather than stale rows.
                        adapter.data.clear()
                        beans?.forEach { bean ->
                            bean.mItemType = FreshGoodsItem.DEALER.ordinal
                            adapter.data.add(bean)
                        }
                        // Applies cart quantities and calls notifyDataSetChanged, so the newly
                        // added rows are drawn.
                        notifyCartBean(cartBean)
                        LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                        // Restarts the sale timer against the new rows.
                        countDown()
                    }
                })
            }
        }
        adapter.setOnLoadMoreListener({
            page += 1
            model?.let {
                FreshApi.dealerSearchGoods(dealerId, it.keyword ?: "", page, object : HttpNewListener<List<FreshGoodsBean>> {
                    override fun HttpFail(ex: ApiException?) {
                        // Rolls the page back so the next load-more asks for the same page again;
                        // for example, a failure on page 3 returns to 2, and the retry requests 3.
                        page -= 1
                        adapter.loadMoreFail()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshGoodsBean>?) {
                        beans?.forEach { bean ->
                            bean.mItemType = FreshGoodsItem.DEALER.ordinal
                            adapter.data.add(bean)
                        }
                        notifyCartBean(cartBean)
                        LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                    }
                })
            }
        }, recyclerView)
    }

    // Updates the remaining time of running sales on the visible items every second
    private fun countDown() {
        // Cancels any earlier timer so only one ever ticks over the adapter.
        countDownTimer?.cancel()
        // Runs for 86,400,000 ms (24 hours), ticking every 1,000 ms, so it gives up to 86,400
        // updates.
        countDownTimer = object : CountDownTimer(86400000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                adapter.data
                        .filter { it.runningSale != null }
                        .forEach {
                            // getViewByPosition gives null for rows that are not on screen, so
                            // only visible rows are updated.
                            val view =
                                adapter.getViewByPosition(
                                    recyclerView,
                                    adapter.data.indexOf(it),
                                    com.alrolix.house.R.id.item_tv_special
                                ) as? TextView
                            if (view != null) {
                                val sale = it.firstRunningSale
                                var time = 0L
                                if (sale != null) {
                                    // timeAt is compared in seconds. A sale ending 90 seconds from
                                    // now gives time = 90, which is formatted by
                                    // DateUtils.playerTime.
                                    time = sale.timeAt - System.currentTimeMillis() / 1000
                                    val timeStr = String.format("特价:%s", DateUtils.playerTime(time, true))
                                    view.text = timeStr
                                }
                                // time stays 0 when the item has no first running sale, and it is
                                // 0 or below once the sale has ended, so in both cases the label
                                // is hidden but keeps its space.
                                view.visibility = if (time > 0) View.VISIBLE else View.INVISIBLE
                            }
                        }
            }

            override fun onFinish() {

            }
        }
        countDownTimer?.start()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the down action of the back key is consumed; the up event and all other keys return
        // false and pass on.
        val isBackDown = keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN
        if (isBackDown) closeFragment()
        return isBackDown
    }

    private fun closeFragment() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        activity?.let {
            it.supportFragmentManager
                ?.beginTransaction()
                ?.setCustomAnimations(
                    R.anim.umeng_fb_slide_in_from_right,
                    R.anim.umeng_fb_slide_out_from_right
                )
                ?.remove(this)
                ?.commitAllowingStateLoss()
        }
    }

    private fun initToolBar() {
        // Adjusts the status bar view to its height before the toolbar is styled.
        view!!.findViewById<StatusBar>(com.alrolix.house.R.id.statusBar).notifyHeight()

        findViewById<ImageView?>(R.id.toolbar_common_btn_left)?.let {
            it.setImageResource(R.mipmap.icon_back_gray)
            it.setOnClickListener {
                closeFragment()
            }
        }
        findViewById<View>(R.id.toolbar_common_layout).setBackgroundResource(R.color.colorWhite)
        findViewById<TextView>(R.id.toolbar_common_title)
            .setTextColor(BaseApplication.getResColor(R.color.colorGrayMore_1a))
    }

    /**
     * Goods missing from the cart, or every item when the cart is null, get quantity 0; an item
     * with no id is looked up as an empty string.
     */
    fun notifyCartBean(cartBean: FreshShopCarBean?) {
        this.cartBean = cartBean

        adapter.data.forEach {
            val quantity = cartBean?.getGoodsQuantity(it.id ?: "") ?: 0
            it.quantity = quantity
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Only stores the cart and leaves the visible rows as they are; the quantities change on the
     * next successful page load.
     */
    fun setCartBean(cartBean: FreshShopCarBean?) {
        this.cartBean = cartBean
    }

    companion object {
        fun newInstance(dealerId: String, model: FreshDealerSearchModel): FreshDealerGoodsList {
            return FreshDealerGoodsList().apply {
                arguments = Bundle().apply {
                    putSerializable("model", model)
                    putString("dealerId", dealerId)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it no longer touches the adapter after the fragment is destroyed.
        countDownTimer?.cancel()//销毁倒计时
    }
}
