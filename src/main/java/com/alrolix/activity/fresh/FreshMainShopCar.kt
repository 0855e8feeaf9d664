/*
 * Shows the shopping cart as one row per store, with a bottom bar holding the total, the discount,
 * a select-all box and the pay button. A pull-to-refresh fetches the cart list and rebuilds the
 * rows, splitting each store into a row for its lines and a row for its unavailable items. It runs
 * on resume and when the fragment is shown again. Selection changes for a line, a store or the
 * whole cart send selected and unselected id lists to the server. The returned carts are posted as
 * SHOP_CAR_UPDATE on EventBus, which this fragment receives between onViewCreated and
 * onDestroyView and merges into its rows. Each price recompute also requests freight tips for
 * stores that have none, under one request tag that is cancelled before each new request and on
 * destroy.
 */
package com.alrolix.activity.fresh

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.fresh.adapter.FreshShopCarAdapter
import com.alrolix.activity.fresh.bean.FreshFreightTipsBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.bean.FreshShopCarEvent
import com.alrolix.activity.fresh.dialog.FreshShopCarCoupon
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.activity.fresh.utils.FreshShopCarHelper
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.view.StatusBar
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FreshMainShopCar : BaseFragment() {

    /**
     * Read from the "hideToolBar" argument in loadData; when true the status bar and common
     * toolbar are hidden.
     */
    private var hideToolBar = false
    /**
     * Each row is one FreshShopCarBean for a store; after a refresh the same store can occupy two
     * rows, one for its lines and one for its unavailable items.
     */
    private val adapter = FreshShopCarAdapter(mutableListOf())

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    /**
     * Shared tag so cancelFreightTips cancels only the freight request and no other request of the
     * fragment.
     */
    private var httpTag = "ShopCarFreightTips"
    private fun cancelFreightTips() {
        cancelHttpRequest(httpTag)
    }

    /**
     * Only stores whose tips are null or empty are queried, as a comma-joined id list; with none,
     * no request is made. On success each row takes the shippingDiff of the bean with a matching
     * dealerId, and is redrawn only when the text changed. A failure leaves the tips empty, so the
     * next refreshPrice asks again.
     */
    private fun getFreightTips() {
        val dealerIds = mutableListOf<String>()
        adapter.data.filter {
            it.deliverableTips.isNullOrEmpty()
        }.forEach {
            it.store?.id?.let { id -> dealerIds.add(id) }
        }
        if (dealerIds.isEmpty()) {
            return
        }
        cancelFreightTips()
        FreshApi.freightTips(TextUtils.join(",", dealerIds), httpTag, object : HttpNewListener<List<FreshFreightTipsBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshFreightTipsBean>?) {
                adapter.data.forEach {
                    beans?.filter { freight ->
                        TextUtils.equals(freight.dealerId, it.store?.id)
                                && !TextUtils.equals(it.deliverableTips, freight.shippingDiff)
                    }?.forEach { freight ->
                        it.deliverableTips = freight.shippingDiff
                        // forEach gives no index, so the position is looked up by equality.
                        adapter.notifyItemChanged(adapter.data.indexOf(it))
                    }
                }
            }

            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }

    /**
     * The back button is wired only when the host activity is FreshShopCar; under any other host
     * the left icon is left as it is.
     */
    private fun initToolBar() {
        if (view == null || activity == null) {
            return
        }
        findViewById<StatusBar>(R.id.status_bar)?.notifyHeight()
        findViewById<TextView>(com.nzme.uikit.R.id.toolbar_common_title)?.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore))
        findViewById<View>(com.nzme.uikit.R.id.toolbar_common_layout)?.setBackgroundResource(com.nzme.uikit.R.drawable.line_bottom_white)
        setToolTitle("购物车")

        val shophost = activity as? FreshShopCar ?: return
        findViewById<ImageView>(com.nzme.uikit.R.id.toolbar_common_btn_left)?.setImageResource(com.nzme.uikit.R.mipmap.icon_back_gray)
        findViewById<ImageView>(com.nzme.uikit.R.id.toolbar_common_btn_left)?.debounceClick {
            shophost.closeActivity()
        }
    }

    /**
     * Internal so ShopCarSelectListener can reuse it; the event reaches this fragment's own
     * onMessageEvent as well as any other subscriber.
     */
    internal fun notifyShopCarChange(beans: MutableList<FreshShopCarBean>){
        val eventCar = MessageEvent<Any>()
        eventCar.code = FreshResultCode.SHOP_CAR_UPDATE
        eventCar.data = FreshShopCarEvent(beans, true, true)
        EventBus.getDefault().post(eventCar)
    }

    /**
     * Sums subtotal and saved over the selected lines of every row, parsing the strings; null or
     * unparseable values count as 0. For example, selected subtotals "12.5" and "3" give 15.5,
     * which enables the pay button.
     */
    private fun refreshPrice() {
        var totalPrice = 0.0
        var totalDiscounted = 0.0
        adapter.data.forEach { bean ->
            val items = bean.lines?.filter { it.selected } ?: return@forEach
            items.forEach { item ->
                totalPrice = ArithUtil.add(totalPrice, item.subtotal?.toDoubleOrNull() ?: 0.0)
                totalDiscounted = ArithUtil.add(totalDiscounted, item.saved?.toDoubleOrNull() ?: 0.0)
            }
        }

        requireView().findViewById<TextView>(R.id.btn_pay).isEnabled = totalPrice > 0
        requireView().findViewById<TextView>(R.id.tv_price).text = FreshPriceUtils.formatPrice("$totalPrice")
        requireView().findViewById<TextView>(R.id.tv_discounts).also {
            it.text = "店铺优惠已减".plus(FreshPriceUtils.formatPrice("$totalDiscounted"))
            it.visibility = if (totalDiscounted > 0) View.VISIBLE else View.GONE
        }

        requireView().findViewById<ConstraintLayout>(R.id.layout_bottom).visibility =
            if (adapter.data.isNotEmpty()) View.VISIBLE else View.GONE

        // Counts rows with at least one unselected line; select-all is checked only when that
        // count is 0. Rows with null or empty lines never count, so an empty cart shows it
        // checked. Example: store A fully selected, store B with one unselected line gives 1, so
        // the box is unchecked.
        val allNotSelected = adapter.data.count { it.lines?.any { line -> !line.selected } == true }
        requireView().findViewById<CheckBox>(R.id.btn_check).isChecked = allNotSelected == 0

        // Runs after every recompute, so rows inserted by a refresh or an event get their tips.
        getFreightTips()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        when (event.code) {
            FreshResultCode.SHOP_CAR_UPDATE -> {
                // Events without a FreshShopCarEvent, such as the one posted after clearing a row,
                // stop here with no change.
                val eventCar = event.data as? FreshShopCarEvent ?: return
                // Only rows that still have lines are replaced by the same store's cart from the
                // event; rows with empty lines keep their content.
                adapter.data.forEachIndexed { index, region ->
                    eventCar.carts
                        .filter {
                            TextUtils.equals(region.store?.id, it.store?.id)
                                    && region.lines.isNullOrEmpty().not()
                        }.forEach {
                            // copy with the third property cleared
                            adapter.data[index] = it.copy(it.component1(), it.component2(), null)
                            adapter.notifyItemChanged(index)
                        }
                }
                // Rows left with neither lines nor unavailable items are marked for removal after
                // the inserts below.
                val close = mutableListOf<Int>()
                adapter.data.forEachIndexed { index, region ->
                    if (region.lines.isNullOrEmpty()) {
                        if (region.unavailable.isNullOrEmpty()) {
                            close.add(index)
                        }
                    }
                }

                // Stores in the event with no row yet are inserted at the top; the count shifts
                // the removal indexes below.
                var inserted = 0
                eventCar.carts.forEach { region ->
                    val count = adapter.data.count { TextUtils.equals(it.store?.id, region.store?.id) }
                    if (count == 0) {
                        adapter.addData(0, region)
                        inserted++
                    }
                }

                // Each insert at position 0 moves the existing rows down, so every index is shifted
                // by the number of inserted rows. Removing from the end first keeps the lower indexes
                // unchanged while the higher ones go.
                close.reverse()
                close.forEach {
                    adapter.remove(it + inserted)
                }

                // Totals, select-all state and freight tips follow the merged rows.
                refreshPrice()
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_fresh_main_shop_car
    }

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        arguments?.let {
            hideToolBar = it.getBoolean("hideToolBar", hideToolBar)
        }
        if (view != null && hideToolBar) {
            findViewById<View>(R.id.status_bar)?.visibility = View.GONE
            findViewById<View>(com.nzme.uikit.R.id.toolbar_common_layout)?.visibility = View.GONE
        }
    }

    /**
     * Depends on initView having set recyclerView and refreshLayout, which are lateinit.
     */
    override fun setListeners() {
        initToolBar()
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGray_bg), ScreenUtil.getPxByDp(10))

        activity?.let { adapter.emptyView = EmptyView.inflater(it) }
        // The empty view stays off until the first list response, so an empty page is not shown
        // while loading; both refresh callbacks turn it on.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        // Opens goods details for the tapped line; a missing product or store id is passed as an
        // empty string.
        adapter.setOnLineItemClickListener { parentIndex, childIndex ->
            val item = adapter.data[parentIndex]
            val items = item.lines
            if (items.isNullOrEmpty()){
                return@setOnLineItemClickListener
            }
            val dealerId = item.store?.id ?: ""
            val goodsId = item.lines?.get(childIndex)?.product?.id ?: ""
            FreshGoodsDetailsAlone.start(activity, goodsId, dealerId, null)
        }
        // Flips only the tapped line and keeps every other line's state. Example: lines a
        // (selected) and b (unselected); tapping b sends selectedIds "a,b" and unselectedIds "".
        adapter.setOnLineChildItemClickListener { parentIndex, chilIndex ->
            if (parentIndex in adapter.data.indices && chilIndex >= 0) {
                val item = adapter.getItem(parentIndex) ?: return@setOnLineChildItemClickListener
                val items = item.lines
                if (items.isNullOrEmpty()){
                    return@setOnLineChildItemClickListener
                }

                val dealerId = item.store?.id ?: ""
                val param = mutableMapOf<String, String>()
                val selected = mutableListOf<String>()
                val unselected = mutableListOf<String>()
                val exceptId = adapter.data[parentIndex].lines?.get(chilIndex)?.id
                items.filter {
                    TextUtils.equals(exceptId, it.id).not()
                }.forEach {
                    if (it.selected){
                        selected.add(it.id ?: "")
                    } else {
                        unselected.add(it.id ?: "")
                    }
                }

                val it = adapter.data[parentIndex].lines?.get(chilIndex)
                val id = it?.id ?: ""
                if (it?.selected == true){
                    unselected.add(id)
                } else {
                    selected.add(id)
                }
                param["dealerIds"] = dealerId
                param["selectedIds"] = TextUtils.join(",", selected)
                param["unselectedIds"] = TextUtils.join(",", unselected)

                showLoading()
                // The listener holds this fragment and hides the loading indicator when the
                // response arrives.
                FreshApi.refreshShopCarSelect(param, ShopCarSelectListener(this))
            }
        }
        // Tapping a store row opens that dealer's details.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            activity?.let {
                FreshDealerDetails.start(it, item.store?.id ?: "")
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            val id = item.id ?: ""
            val dealerId = item.store?.id ?: ""
            when (view.id) {
                // Removes the row by its own id; the flag tells the server whether the row holds
                // unavailable items.
                R.id.item_btn_clear -> {
                    showLoading()
                    FreshApi.shopCarRemove(
                        id,
                        item.unavailable.isNullOrEmpty().not(),
                        object : HttpNewListener<Any>{
                            override fun HttpSucceed(
                                data: String,
                                headers: Headers?,
                                inner: Any?
                            ) {
                                dismissLoading2()
                                adapter.remove(position)
                                // Reloads the full list after the local removal, since other rows
                                // may have changed.
                                refreshLayout.autoRefresh()

                                val eventCar = MessageEvent<Any>()
                                eventCar.code = FreshResultCode.SHOP_CAR_UPDATE
                                // Carries no data, so this fragment's onMessageEvent ignores it
                                // and other subscribers get only the code.
                                EventBus.getDefault().post(eventCar)
                            }

                            override fun HttpFail(apiException: ApiException?) {
                                dismissLoading2()
                            }
                        }
                    )
                }
                R.id.item_btn_coupon -> {
                    FreshShopCarCoupon.newInstance(dealerId).show(childFragmentManager, "FreshShopCarCoupon")
                }
                // If every line of the store is selected, all are unselected; otherwise all are
                // selected. Example: 2 of 3 selected sends all 3 as selectedIds.
                R.id.item_btn_check -> {
                    val items = item.lines
                    if (items.isNullOrEmpty()){
                        return@setOnItemChildClickListener
                    }
                    val all = items.count { !it.selected } == 0
                    val param = mutableMapOf<String, String>()
                    val selected = mutableListOf<String>()
                    val unselected = mutableListOf<String>()
                    items.forEach {
                        if (all.not()) {
                            selected.add(it.id ?: "")
                        } else {
                            unselected.add(it.id ?: "")
                        }
                    }
                    param["dealerIds"] = dealerId
                    param["selectedIds"] = TextUtils.join(",", selected)
                    param["unselectedIds"] = TextUtils.join(",", unselected)
                    showLoading()
                    FreshApi.refreshShopCarSelect(param, object : HttpNewListener<MutableList<FreshShopCarBean>> {
                        override fun HttpSucceed(data: String, headers: Headers?, beanList: MutableList<FreshShopCarBean>?) {
                            if (activity == null || view == null) {
                                return
                            }
                            dismissLoading2()
                            beanList?.let { notifyShopCarChange(it) }
                        }

                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading2()
                        }
                    })
                }
                R.id.item_tv_dealer, R.id.item_coupons_tips_btn -> {
                    item.store?.let {
                        FreshDealerDetails.start(activity, it.id ?: "")
                    }
                }
            }
        }

        // On success the rows are rebuilt with every store's lines first and then every store's
        // unavailable items, so a store having both appears twice.
        refreshLayout.setOnRefreshListener {
            cancelHttpRequest()
            FreshApi.shopCarList(FreshShopCarHelper.getuuid(), object : HttpNewListener<MutableList<FreshShopCarBean>> {
                override fun HttpSucceed(data: String, headers: Headers?, beanList: MutableList<FreshShopCarBean>?) {
                    if (activity == null || view == null) {
                        return
                    }

                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)

                    val list = mutableListOf<FreshShopCarBean>()
                    beanList?.filter { it.lines.isNullOrEmpty().not() }?.forEach {
                        // copy with the third property cleared
                        list.add(it.copy(it.component1(), it.component2(), null))
                    }
                    // These rows are appended after all rows with lines.
                    beanList?.filter { it.unavailable.isNullOrEmpty().not() }?.forEach {
                        // copy with the 2nd, 10th and 11th properties cleared and the 9th set to false
                        list.add(
                            it.copy(
                                it.component1(), null, it.component3(), it.component4(), it.component5(),
                                it.component6(), it.component7(), it.component8(), false, null, null
                            )
                        )
                    }
                    adapter.setNewData(list)
                    // The uuid of the first store is saved and read back through getuuid on the
                    // next list request.
                    beanList?.firstOrNull()?.let { FreshShopCarHelper.updateUUID(it.uuid) }
                    refreshPrice()
                }

                // On failure the cart is cleared and the totals drop to zero, which also hides the
                // bottom bar.
                override fun HttpFail(apiException: ApiException?) {
                    if (activity == null || view == null) {
                        return
                    }
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                    refreshPrice()
                }
            })
        }

        // Sends every line id of every row as selected or unselected, according to isChecked when
        // the click is handled; a failed request flips the box back.
        val checkBox = requireView().findViewById<CheckBox>(R.id.btn_check)
        checkBox.debounceClick {
            val param = mutableMapOf<String, String>()
            val items = mutableListOf<String>()
            val id = mutableListOf<String>()
            adapter.data.forEach { store ->
                id.add(store.store?.id ?: "")
                store.lines?.forEach { item ->
                    items.add(item.id ?: "")
                }
            }
            // Rows or lines without an id add empty entries to the joined lists.
            val all = TextUtils.join(",", items)
            val dealerId = TextUtils.join(",", id)
            param["dealerIds"] = dealerId
            param["selectedIds"] = if (checkBox.isChecked) all else ""
            param["unselectedIds"] = if (checkBox.isChecked.not()) all else ""
            showLoading()
            FreshApi.refreshShopCarSelect(param, object : HttpNewListener<MutableList<FreshShopCarBean>> {
                override fun HttpSucceed(data: String, headers: Headers?, beanList: MutableList<FreshShopCarBean>?) {
                    if (activity == null || view == null) {
                        return
                    }
                    dismissLoading2()
                    beanList?.let { notifyShopCarChange(it) }
                }

                override fun HttpFail(apiException: ApiException?) {
                    if (activity == null || view == null) {
                        return
                    }
                    dismissLoading2()
                    checkBox.isChecked = !checkBox.isChecked
                }
            })
        }

        // Stops when UserConfig.isLogin returns false. Otherwise it sends the ids of rows with at
        // least one selected line, plus the ids of those selected lines, to FreshOrderVerify.
        requireView().findViewById<TextView>(R.id.btn_pay).debounceClick {
            if (UserConfig.isLogin(activity, LoginActivity::class.java).not()) {
                return@debounceClick
            }
            val stores = mutableListOf<String>()
            val items = mutableListOf<String>()

            adapter.data.filter {
                (it.lines?.count { line -> line.selected } ?: 0) > 0
            }.forEach {store ->
                stores.add(store.id ?: "")
                store.lines?.filter { it.selected }?.forEach {
                    items.add(it.id ?: "")
                }
            }
            FreshOrderVerify.start(
                activity,
                TextUtils.join(",", stores),
                TextUtils.join(",", items)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so no event is delivered without a view.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Registration happens in onViewCreated and unregistration in onDestroyView. The network
     * callbacks check view for null before touching it.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending freight request from updating the adapter after destroy.
        cancelFreightTips()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads the cart whenever the fragment is shown again.
        if (hidden.not()){
            refreshLayout.autoRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshLayout.autoRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    companion object{
        const val TAG = "FreshMainShopCar"
        /**
         * hideToolBar travels in the arguments bundle so loadData can read it after recreation.
         */
        fun newInstance(hideToolBar: Boolean = false): FreshMainShopCar {
            val fragment = FreshMainShopCar()
            val bundle = Bundle()
            bundle.putBoolean("hideToolBar", hideToolBar)
            fragment.arguments = bundle
            return fragment
        }
    }
}
