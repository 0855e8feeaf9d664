/*
 * A fragment that shows a pull-to-refresh list of often-bought goods together with a collapsible
 * shopping-cart panel that holds an available list and an unavailable list. A refresh calls
 * FreshApi.oftenBuy, puts the goods into the main adapter, and then loads the cart. The cart
 * result goes into carBeans, is merged onto the matching goods by updateShopCarCount, and is
 * rebuilt into the two cart adapters by notifyShopCarDetails, which also recomputes totals and the
 * panel height. Selection changes are sent to the server, and the reply comes back as an EventBus
 * SHOP_CAR_UPDATE event that onMessageEvent merges into carBeans. A one-second CountDownTimer
 * refreshes the sale countdown labels on rows that are currently shown.
 */
package com.alrolix.activity.fresh

import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.bean.FreshShopCarEvent
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.activity.fresh.utils.FreshShopCarHelper
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator
import com.nineoldandroids.animation.ValueAnimator
import kotlinx.android.synthetic.main.fragment_fresh_often.*
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FreshOften : BaseFragment() {
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * The panel, the button and the price animations all use this one duration, so they finish
     * together.
     */
    private val animDuration = 500L
    /**
     * Holds the often-bought goods; updateShopCarCount writes cart line data onto these same
     * items.
     */
    private val adapter: FreshGoodsAdapter by lazy { FreshGoodsAdapter(ArrayList()) }
    /**
     * The last cart list received from the server, kept so that later SHOP_CAR_UPDATE events can
     * replace single carts by id.
     */
    private var carBeans: MutableList<FreshShopCarBean> = arrayListOf()
    private val adapter_cart = FreshGoodsAdapter(arrayListOf())
    /**
     * Holds unavailable lines; they count toward the badge total but never toward the selected
     * totals.
     */
    private val adapter_cart_invalid = FreshGoodsAdapter(arrayListOf())

    private var countDownTimer: CountDownTimer? = null

    /**
     * Cancels any running timer before starting a new one; a 24-hour span with a one-second
     * interval makes onTick a per-second refresh, and onDestroy cancels it.
     */
    private fun countDown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(86400000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                onCountDownChange()
            }

            override fun onFinish() {
            }
        }
        countDownTimer?.start()
    }

    //展开或收起购物车
    private fun expandShopCar(expand: Boolean) {
        val set = AnimatorSet()
        // This depends on layout_shopCar having been measured already; a height of 0 would mean
        // nothing moves.
        val shopCarHeight = layout_shopCar.measuredHeight
        val animator = ValueAnimator
            .ofFloat(
                if (expand) 0F else shopCarHeight.toFloat(),
                if (expand) shopCarHeight.toFloat() else 0F
            )
        // Each frame writes the rounded margin back through layoutParams, so layout runs again.
        animator.addUpdateListener {
            (space.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                (it.animatedValue as? Float)?.let { value ->
                    bottomMargin = Math.round(value)
                    space.layoutParams = this
                }
            }
        }
        set.playTogether(animator)
        set.duration = animDuration
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                layout_shopCar_shadow.visibility = if (expand) View.VISIBLE else View.GONE
                // notifyShopCarScrollViewChange does nothing while the shadow is visible, so
                // resizing after a collapse must wait until the shadow is gone.
                if (!expand) notifyShopCarScrollViewChange()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        set.start()

        // Raises the count badge and the cart icon by the panel height plus 60dp, so they sit
        // above the opened panel.
        shopCarButtonAnim(tv_count, expand)
        shopCarButtonAnim(pic_shopCar, expand)
        // Slides the price text 60dp to the left while the panel is open and back when it closes.
        val shopCarCenterBtnAnim = ObjectAnimator.ofFloat(
            tv_price,
            "translationX", *(if (expand) {
                floatArrayOf(
                    0F, -(ScreenUtil.getPxByDp(60).toFloat())
                )
            } else floatArrayOf(
                -(ScreenUtil.getPxByDp(60).toFloat()), 0F
            ))
        )
        shopCarCenterBtnAnim.duration = animDuration
        shopCarCenterBtnAnim.start()
    }

    /**
     * Fetches the cart for this device's uuid; a failure is ignored, so carBeans and the lists
     * keep their previous contents.
     */
    private fun loadShopCar() {
        FreshApi.shopCarList(
            FreshShopCarHelper.getuuid(),
            object : HttpNewListener<MutableList<FreshShopCarBean>> {
                override fun HttpSucceed(
                    data: String, headers: Headers?, t: MutableList<FreshShopCarBean>?
                ) {
                    // The reply can arrive after the fragment is detached or its view is
                    // destroyed, and the calls below touch views.
                    if (activity == null || view == null || t == null) return
                    carBeans.clear()
                    carBeans.addAll(t)
                    updateShopCarCount(t)
                    notifyShopCarDetails(t)
                }

                override fun HttpFail(ex: ApiException?) {
                }
            })
    }

    /**
     * Rebuilds both cart adapters from scratch; a line with a null product is skipped, and
     * return@forEach skips only that line.
     */
    private fun notifyShopCarDetails(carts: List<FreshShopCarBean>) {
        adapter_cart.data.clear()
        adapter_cart_invalid.data.clear()
        carts.forEach { cart ->
            cart.lines?.forEach { line ->
                if (line.product == null) return@forEach
                adapter_cart.data.add(
                    line.getGoods(FreshGoodsItem.SHOP_CAR.ordinal)
                )
            }
            cart.unavailable?.forEach { line ->
                if (line.product == null) return@forEach
                // Flags the product as invalid before the line is turned into a list item.
                line.product?.isInvalid = true
                adapter_cart_invalid.data.add(
                    line.getGoods(FreshGoodsItem.SHOP_CAR.ordinal)
                )
            }
        }
        adapter_cart.notifyDataSetChanged()
        adapter_cart_invalid.notifyDataSetChanged()
        // Both adapters are refreshed even when there is no view; only the later steps read views,
        // which lets onMessageEvent run after the view is gone.
        if (view == null) return
        notifyShopCarSelect()
        notifyShopCarScrollViewChange()
    }

    /**
     * Limits the cart scroll view to 3/5 of the screen height: on a 2000px screen the cap is 1200,
     * so content of 800 stays 800 and content of 1500 becomes 1200. The work is posted so the
     * content has been measured after the adapter changes.
     */
    private fun notifyShopCarScrollViewChange() {
        if (layout_shopCar_shadow.visibility == View.VISIBLE) return
        layout_shopCar_scrollView_content.post {
            val activity = activity ?: return@post
            // The posted block can run after the fragment has been torn down, so it checks again.
            if (view == null || activity.isFinishing || activity.isDestroyed) return@post
            val maxHeight = ScreenUtil.getScreenHeight() * 3 / 5
            val contentHeight = layout_shopCar_scrollView_content.measuredHeight
            (layout_shopCar_scrollView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                height = if (contentHeight <= maxHeight) contentHeight else maxHeight
                layout_shopCar_scrollView.layoutParams = this
            }
        }
    }

    /**
     * The badge sums quantities from both lists, while the price and the selected count come only
     * from selected available lines.
     */
    private fun notifyShopCarSelect() {
        var count = 0
        adapter_cart.data.forEach { count += it.quantity }
        adapter_cart_invalid.data.forEach { count += it.quantity }
        tv_count.text = "$count"
        tv_count.visibility = if (count == 0) View.GONE else View.VISIBLE
        pic_shopCar.setChecked(count != 0)

        val selected: MutableList<FreshGoodsBean> = ArrayList()
        //选中的数量
        adapter_cart.data.forEach { if (it.selected) selected.add(it) }
        var selectTotal = 0
        var selectSubtotal = 0.0
        var saved = 0.0
        var inactiveEzbuySelected = false
        for (goods in selected) {
            selectTotal += goods.quantity
            selectSubtotal = ArithUtil.add(selectSubtotal, goods.subtotal)
            saved = ArithUtil.add(saved, goods.saved)
            // True when any selected item has a non-"normal" status.
            if (!TextUtils.equals(goods.status, "normal")) inactiveEzbuySelected = true
        }
        tv_select_count.text = String.format("(已选%s件)", selectTotal.toString())
        // The select-all icon is shown as checked only when no available line is unselected; an
        // empty list also counts as all selected.
        val checkCount = adapter_cart.data.count { !it.selected }
        btn_shopCar_check.setCompoundDrawablesWithIntrinsicBounds(
            if (checkCount == 0) com.nzme.uikit.R.mipmap.icon_select_yes_fresh else com.nzme.uikit.R.mipmap.icon_select_no,
            0,
            0,
            0
        )

        // The price is cleared when the badge is hidden, that is, when the total count is 0; when
        // saved is positive, a gray saved amount is appended.
        tv_price.text = if (tv_count.visibility != View.VISIBLE) {
            null
        } else if (saved > 0) {
            SpannableStringBuilder().append(FreshPriceUtils.formatPriceAndBold(selectSubtotal.toString()))
                .append(
                    FreshPriceUtils.gray(
                        String.format("   |   已减%s", FreshPriceUtils.formatPrice(saved.toString()))
                    )
                )
        } else {
            FreshPriceUtils.formatPriceAndBold(selectSubtotal.toString())
        }

        // The cases are checked in order. With nothing selected the button is disabled. With a
        // negative subtotal it is disabled and shows the negated value, so -12.5 shows 12.5. If
        // any selected line is not normal it is disabled. Otherwise it is enabled.
        if (selectTotal == 0) {
            btn_pay.isEnabled = false
            btn_pay.text = "去结算"
        } else if (selectSubtotal < 0) {
            btn_pay.isEnabled = false
            btn_pay.text = "还差${FreshPriceUtils.formatPrice((0.0 - selectSubtotal).toString())}起送"
        } else if (inactiveEzbuySelected) {
            btn_pay.isEnabled = false
            btn_pay.text = "去结算"
        } else {
            btn_pay.isEnabled = true
            btn_pay.text = "去结算"
        }
    }

    /**
     * For each item with a running sale, finds its row view from its data index plus the header
     * count; only bound rows return a view. left is timeAt minus the current time in seconds, so a
     * sale 1000s ahead shows 1000s of countdown. Zero or negative values, or a null sale, hide the
     * label, and a null sale leaves the text unchanged.
     */
    private fun onCountDownChange() {
        if (activity == null || view == null) return
        val runningSales = ArrayList<FreshGoodsBean>()
        adapter.data.forEach { if (it.runningSale != null) runningSales.add(it) }
        runningSales.forEach {
            val index = adapter.data.indexOf(it) + adapter.headerLayoutCount
            (adapter.getViewByPosition(recyclerView, index, R.id.item_tv_special) as? TextView)?.let { text ->
                val sale = it.firstRunningSale
                val time = if (sale == null) 0L
                else {
                    val left = sale.timeAt - System.currentTimeMillis() / 1000L
                    text.text = String.format("特价:%s", DateUtils.playerTime(left, true))
                    left
                }
                text.visibility = if (time > 0) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * Sends the full selection state of every available line that has a lineId, plus dealer ids in
     * first-seen order without blanks or duplicates. Lines without a lineId are left out. The
     * reply is not applied here; it is broadcast as SHOP_CAR_UPDATE, and onMessageEvent applies
     * it.
     */
    private fun refreshShopCarSelect() {
        val params: MutableMap<String, String> = LinkedHashMap()
        val dealerIds: MutableList<String> = ArrayList()
        val selectedIds: MutableList<String> = ArrayList()
        val unselectedIds: MutableList<String> = ArrayList()
        val datas = adapter_cart.data.filter { !TextUtils.isEmpty(it.lineId) }
        datas.forEach { goods ->
            val lineId = goods.lineId!!
            if (goods.selected) selectedIds.add(lineId) else unselectedIds.add(lineId)
            val dealerId = goods.storeInfo?.id ?: ""
            if (!TextUtils.isEmpty(dealerId) && !dealerIds.contains(dealerId)) dealerIds.add(dealerId)
        }
        params["dealerIds"] = TextUtils.join(",", dealerIds)
        params["selectedIds"] = TextUtils.join(",", selectedIds)
        params["unselectedIds"] = TextUtils.join(",", unselectedIds)
        // Both callbacks call dismissLoading2 to end this loading state.
        showLoading()
        FreshApi.refreshShopCarSelect(
            params,
            object : HttpNewListener<MutableList<FreshShopCarBean>> {
                override fun HttpFail(ex: ApiException?) {
                    dismissLoading2()
                }

                override fun HttpSucceed(
                    data: String, headers: Headers?, t: MutableList<FreshShopCarBean>?
                ) {
                    // A null result posts no event and only ends the loading state.
                    t?.apply {
                        val event = MessageEvent<Any>()
                        event.code = FreshResultCode.SHOP_CAR_UPDATE
                        event.data = FreshShopCarEvent(this, false, false)
                        EventBus.getDefault().post(event)
                    }
                    dismissLoading2()
                }

            })
    }

    /**
     * Moves the view up by the panel height plus 60dp when expanding, and back to 0 when
     * collapsing.
     */
    private fun shopCarButtonAnim(btn: View, expand: Boolean) {
        val shopCarBtnAnim = ObjectAnimator.ofFloat(
            btn, "translationY", *(if (expand) {
                floatArrayOf(0F, -(layout_shopCar.measuredHeight.toFloat() + ScreenUtil.getPxByDp(60)))
            } else floatArrayOf(-(layout_shopCar.measuredHeight.toFloat() + ScreenUtil.getPxByDp(60)), 0F))
        )
        shopCarBtnAnim.duration = animDuration
        shopCarBtnAnim.start()
    }

    override fun initView() {
        // These two widgets come from the pull-to-refresh layout by id, not through the synthetic
        // properties.
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView_shopCar.setVertical()
        recyclerView_shopCar_invalid.setVertical()
        recyclerView.adapter = adapter
        lifecycle.addObserver(adapter_cart)
        lifecycle.addObserver(adapter_cart_invalid)
        adapter_cart.setEventConfig(true, true)
        adapter_cart_invalid.setEventConfig(true, true)
        activity?.let {
            adapter.setEmptyView(EmptyView.inflater(it))
        }
        // The empty view stays off until the first response, so a blank list before loading
        // doesn't show the empty state.
        adapter.isUseEmpty(false)
        // Opens the goods details with the item id and store id, using empty strings when they are
        // null.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            FreshGoodsDetailsAlone.start(
                activity, item.id ?: "", item.storeInfo?.id ?: "", null
            )
        }
        recyclerView_shopCar.adapter = adapter_cart
        with(adapter_cart) {
            // A tap on a row or its check button only flips the local flag and syncs; the lists
            // are rebuilt when the SHOP_CAR_UPDATE event comes back.
            setOnItemClickListener { adapter, view, position ->
                val item = adapter_cart.data[position]
                item.selected = !item.selected
                refreshShopCarSelect()
            }
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.item_btn_check) {
                    val item = adapter_cart.data[position]
                    item.selected = !item.selected
                    refreshShopCarSelect()
                }
            }
        }
        recyclerView_shopCar_invalid.adapter = adapter_cart_invalid
        // On failure the list is cleared and the empty view enabled; on success the items are
        // typed as DEALER rows and the cart is reloaded.
        refreshLayout.setOnRefreshListener {
            FreshApi.oftenBuy(object : HttpNewListener<MutableList<FreshGoodsBean>> {
                override fun HttpFail(ex: ApiException?) {
                    if (activity == null || view == null) return
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                }

                override fun HttpSucceed(
                    data: String, headers: Headers?, t: MutableList<FreshGoodsBean>?
                ) {
                    if (activity == null || view == null) return
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    t?.forEach { it.mItemType = FreshGoodsItem.DEALER.ordinal }
                    adapter.setNewData(t)
                    // The cart loads after setNewData because updateShopCarCount matches cart
                    // lines against adapter.data.
                    loadShopCar()
                }
            })
        }

        // Checkout goes to checkShopCar when the parent is a FreshMainShopCarIndex; otherwise it
        // starts FreshShopCar.
        btn_pay.debounceClick {
            (parentFragment as? FreshMainShopCarIndex)?.checkShopCar() ?: FreshShopCar.start(context)
        }
        pic_shopCar.debounceClick {
            // A tap is ignored when the cart icon is unchecked and the panel is closed; otherwise
            // the panel toggles. The shadow changes only at the end of the animation, so a tap
            // during an animation still sees the old state.
            if (!pic_shopCar.isChecked && layout_shopCar_shadow.visibility != View.VISIBLE) return@debounceClick
            expandShopCar(layout_shopCar_shadow.visibility != View.VISIBLE)
        }
        // A tap on the shadow closes the panel through the same guarded handler.
        layout_shopCar_shadow.debounceClick {
            pic_shopCar.performClick()
        }
        // If every available line is selected, all are deselected; otherwise all are selected. An
        // empty list counts as all selected, so nothing changes except the sync call.
        btn_shopCar_check.debounceClick {
            val checkCount = adapter_cart.data.count { !it.selected }
            val checked = checkCount <= 0
            adapter_cart.data.forEach { it.selected = !checked }
            refreshShopCarSelect()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_fresh_often
    }

    override fun loadData() {
        // autoRefresh starts the refresh listener set in viewLoaded.
        refreshLayout.autoRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here, once even when the view is recreated, and unregistered in onDestroy, so
        // events can arrive while the view is gone; the handler then updates only the lists.
        countDown()
        // The check prevents registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. Each incoming cart replaces the carBeans entry with the same id,
     * using the last match; carts with an unknown id are dropped, not added. For example, [A,B]
     * with an event of [B',C] becomes [A,B'].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        if (event.code == FreshResultCode.SHOP_CAR_UPDATE) {
            (event.data as? FreshShopCarEvent)?.apply {
                carts.forEach { cart ->
                    var index = -1
                    carBeans.filter {
                        TextUtils.equals(it.id, cart.id)
                    }.forEach {
                        index = carBeans.indexOf(it)
                    }
                    if (index >= 0) carBeans[index] = cart
                }
                updateShopCarCount(carBeans)
                notifyShopCarDetails(carBeans)
            }
        }
    }

    /**
     * Lets other code toggle the panel through the same guarded click handler.
     */
    fun shopCarClick() {
        pic_shopCar.performClick()
    }

    /**
     * Copies each cart line onto every listed goods item whose id equals the line's product id. A
     * quantity that does not parse becomes 0. Goods that match no line keep their old cart values.
     */
    fun updateShopCarCount(carts: List<FreshShopCarBean>) {
        carts.forEach { cart ->
            cart.lines?.forEach { line ->
                adapter.data.filter {
                    TextUtils.equals(line.product?.id, it.id)
                }.forEach {
                    it.line = line
                    it.lineId = line.id
                    it.status = line.status
                    it.quantity = line.quantity?.toIntOrNull() ?: 0
                    it.cartBean = cart
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val TAG = "FreshOften"
        fun newInstance(): FreshOften {
            return FreshOften()
        }
    }
}
