/*
 * Shows one fresh-grocery order, fetched by the id passed in the intent, and lets the user act on
 * it according to its status. loadData requests the order, and every successful response funnels
 * into setOrderDetails: the detail load, confirm-receipt, cancel, delivery-time change and address
 * change. setOrderDetails stores the bean in a shared field and rebuilds the goods, dealer, price,
 * status text, history and visible action buttons. Click handlers are registered once in
 * viewLoaded and read that stored bean at click time, so they always act on the last rendered
 * state. For placed orders a payment countdown is restarted on each render; it is cancelled on
 * re-render and on destroy.
 */
package com.alrolix.activity.fresh

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.provider.CalendarContract
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.alrolix.activity.flutter.FlutterRouterUtils
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.adapter.FreshOrderHistoryAdapter
import com.alrolix.activity.fresh.bean.FreshDeliveryTimeBean
import com.alrolix.activity.fresh.bean.FreshOrderBean
import com.alrolix.activity.fresh.bean.FreshOrderGroupBean
import com.alrolix.activity.fresh.dialog.FreshDeliveryTime
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.activity.utils.LookBigImage
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.utils.CallUtils
import java.io.Serializable
import okhttp3.Headers

/**
 * Screen for a single order; it needs the "orderId" extra, which start puts in the intent.
 */
class FreshOrderDetails : BaseActivity() {
    /**
     * Last order rendered by setOrderDetails. It stays null until the first successful response,
     * so handlers that guard with ?.let do nothing before data arrives.
     */
    private var bean : FreshOrderBean? = null
    /**
     * Filled from the intent in loadData and then reused by every order API call on this screen.
     */
    private var orderId = ""
    /**
     * Created once with an empty list; setOrderDetails clears and refills its data in place
     * instead of replacing the adapter.
     */
    private val adapter_goods = FreshGoodsAdapter(ArrayList())
    /**
     * Holds the payment countdown for placed orders so it can be cancelled before a re-render
     * starts another, and again in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    companion object {
        /**
         * Launches this screen for orderId. With FLAG_ACTIVITY_CLEAR_TOP, an instance already in
         * the task is brought forward and the activities above it are closed. The transition
         * animation runs only when the caller is a BaseActivity.
         */
        fun start(mContext: Context, orderId: String) {
            val intent = Intent(mContext, FreshOrderDetails::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("orderId", orderId)
            mContext.startActivity(intent)
            if (mContext is BaseActivity)
                mContext.openActivityAnim()
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "订单详情"
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fresh_order_details
    }

    override fun initView() {

    }

    /**
     * Wires every click handler once. Each handler reads the bean field when tapped rather than
     * capturing an order, so later re-renders are picked up automatically.
     */
    override fun viewLoaded() {
        findViewById<MyRecyclerView>(R.id.recyclerView_goods).setVertical()
        findViewById<MyRecyclerView>(R.id.recyclerView_history).setVertical()

        findViewById<MyRecyclerView>(R.id.recyclerView_goods).let {
            // A goods tap opens the dealer page for the current store and the tapped goods. A
            // missing store id or goods id is passed as an empty string.
            it.adapter = adapter_goods.also { a ->
                a.setOnItemClickListener { _, _, position ->
                    adapter_goods.data[position]?.let { goodsBean ->
                        FreshDealerDetails.start(
                            context,
                            bean?.store?.id ?: "",
                            goodsBean.id ?: ""
                        )
                    }
                }
            }
        }

        // The dealer name opens the store page without a goods id. It does nothing until an order
        // with a store has been rendered.
        findViewById<TextView>(R.id.tv_dealer_name).debounceClick {
            bean?.store?.let { bean ->
                FreshDealerDetails.start(
                    context,
                    bean.id ?: ""
                )
            }
        }
        // Dials the store phone. setOrderDetails hides this button when the phone is empty.
        findViewById<TextView>(R.id.btn_dealer_call).debounceClick {
            bean?.store?.let { bean ->
                CallUtils.call(
                    context,
                    bean.phone
                )
            }
        }
        // Delegates to the dealer call button's handler, so both buttons share the same
        // store-phone logic.
        findViewById<TextView>(R.id.btn_call).debounceClick { findViewById<TextView>(R.id.btn_dealer_call).performClick() }

        findViewById<TextView>(R.id.btn_complete).debounceClick {

            // Confirm-receipt dialog. On confirm it calls orderComplete and re-renders with the
            // returned order. On failure it only dismisses the loading indicator, so the page
            // keeps showing the previous status.
            AlertDialog.Builder(context)
                .setTitle("确认收货")
                .setMessage("请确认货品已经收到，如有疑问请尽快与商家联系")
                .setCancelable(true)
                .setPositiveButton("确定") { _, _ ->
                    showLoading()
                    FreshApi.orderComplete(orderId, object : HttpNewListener<FreshOrderBean> {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(
                            data: String,
                            headers: Headers?,
                            bean: FreshOrderBean?
                        ) {
                            dismissLoading()
                            bean?.let {
                                setOrderDetails(it)
                            }
                        }

                    })
                }
                .setNegativeButton("我再想想", null)
                .show()
        }

        findViewById<TextView>(R.id.btn_pay).debounceClick {
            bean?.let {
                // Opens payment with the order's type and then finishes this screen, so backing
                // out of payment does not return here.
                FreshOrderPay.start(context, orderId, it.orderType)
                baseFinish()
            }
        }
        findViewById<TextView>(R.id.btn_cancel).debounceClick {
            AlertDialog.Builder(context)
                .setTitle("取消订单")
                .setMessage("好物不容错过，真的要取消此次订单吗？")
                .setCancelable(true)
                .setPositiveButton("确定") { _, _ ->
                    showLoading()
                    // Cancels the order; on success it logs an analytics event and then re-renders
                    // with the returned, now-cancelled order.
                    FreshApi.orderCancel(orderId, object : HttpNewListener<FreshOrderBean> {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(
                            data: String,
                            headers: Headers?,
                            bean: FreshOrderBean?
                        ) {
                            GoogleAnalyticsUtils.logShoppingEvent(
                                "cancel_order",
                                orderId
                            )
                            dismissLoading()
                            bean?.let {
                                setOrderDetails(it)
                            }
                        }

                    })
                }
                .setNegativeButton("我再想想", null)
                .show()
        }
        findViewById<TextView>(R.id.btn_evaluate).debounceClick {
            // When bean is null, the comparison with true is false, so the evaluation form opens
            // rather than the evaluation details.
            if(bean?.isCommented == true){
                FreshOrderEvaluateDetails.start(
                    context,
                    orderId
                )
            }else {
                FreshOrderEvaluate.start(
                    context,
                    orderId
                )
            }
        }
        findViewById<TextView>(R.id.btn_afterSale).debounceClick {
            bean?.let {
                // The after-sale button can be visible but dimmed (see setOrderDetails). In that
                // case afterSalesServiceAvailable is false and the tap is ignored. Otherwise an
                // existing after-sale record opens the Flutter record page, and no record opens
                // the application form.
                if (it.afterSalesServiceAvailable) {
                    if (it.hasAfterSale) {
                        FlutterRouterUtils.start(
                            context, "FreshAfterSaleRecord",
                            mutableMapOf(Pair("orderId", orderId))
                        )
                    } else {
                        FreshAfterSale.start(
                            context,
                            orderId
                        )
                    }
                }
            }
        }
        findViewById<TextView>(R.id.btn_delete).debounceClick {
            AlertDialog.Builder(context)
                .setTitle("确定删除此订单？")
                .setMessage("此操作将不可逆，删除后将无法恢复！")
                .setCancelable(true)
                .setPositiveButton("确定") { _, _ ->
                    showLoading()
                    // On success the screen closes without re-rendering, because the order no
                    // longer exists to show.
                    FreshApi.orderDelete(orderId, object: HttpNewListener<FreshOrderBean>{
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                            dismissLoading()
                            closeActivity()
                        }

                    })
                }
                .setNegativeButton("我再想想", null)
                .show()
        }
        findViewById<View>(R.id.btn_calendar).debounceClick {
            // Adds the pickup window to the calendar through writeEvent.
            bean?.let { writeEvent(it) }
        }
        findViewById<TextView>(R.id.tv_pickup_address).debounceClick {
            // A null or empty latitude or longitude shows a toast. Otherwise a map URL with
            // "lat,lng" as the query is opened with ACTION_VIEW, and any exception from
            // startActivity, such as no app to handle it, shows the navigation-error toast.
            if (bean?.pickupLat.isNullOrEmpty() || bean?.pickupLng.isNullOrEmpty()) {
                ToastUtil.show("无效的经纬度")
            } else {
                try {
                    val uri = Uri.parse("https://ditu.google.com/maps?hl=zh&mrt=loc&q=${bean?.pickupLat},${bean?.pickupLng}")
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                    openActivityAnim()
                } catch (e: Exception) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_navigation_Error)
                }
            }
        }
        findViewById<TextView>(R.id.btn_address_edit).debounceClick {
            // Opens the address list. Results that come back with code ADDRESS_SEARCH are handled
            // in onActivityResult, which applies the address through changeOrderAddress.
            FreshAddressList.start(context, null)
        }
        findViewById<TextView>(R.id.tips_delivery).debounceClick {
            bean?.let {
                // Group-buying orders never open the delivery-time picker.
                if(TextUtils.equals(it.type, "groupbuying")) return@debounceClick
                loadDeliveryTimeList(orderId, it.estimateDeliveryStartTime, it.estimateDeliveryEndTime)
            }
        }
        // Tapping the estimated time text forwards to the tips_delivery handler, so both lead to
        // the same picker.
        findViewById<TextView>(R.id.tv_delivery_estimate_time)
            .debounceClick {
                findViewById<TextView>(R.id.tips_delivery).performClick()
            }
    }

    override fun loadData() {
        // Keeps the current orderId if the extra is absent. An empty id goes to error() and no
        // request is made.
        orderId = intent.getStringExtra("orderId") ?: orderId
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }
        showLoading()
        // Loads the order. A success with a null body only dismisses the loading indicator and
        // leaves the page unrendered; a failure goes to error().
        FreshApi.orderDetails(orderId, object : HttpNewListener<FreshOrderBean> {
            override fun HttpFail(apiException: ApiException?) {
                error()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                dismissLoading()
                bean?.let { setOrderDetails(it) }
            }
        })
    }

    /**
     * Fetches the available delivery slots for orderId, shows the picker pre-selected with start
     * and end, and sends the user's choice to changeDeliveryTime.
     */
    private fun loadDeliveryTimeList(orderId: String, start: String?, end: String?){
        showLoading()
        FreshApi.deliveryTime(orderId, object: HttpNewListener<List<List<Long>>>{
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<List<Long>>?
            ) {
                dismissLoading()
                val times = mutableListOf<FreshDeliveryTimeBean.Period>()
                // Entries with fewer than two values are dropped, and values past the second are
                // ignored. The second value is passed to Period first: [100, 200] becomes
                // Period("200", "100", false).
                beans?.filter { it.size >= 2 }?.forEach {
                    times.add(FreshDeliveryTimeBean.Period(it[1].toString(), it[0].toString(), false))
                }
                // A null start or end from the picker is sent as an empty string.
                FreshDeliveryTime(context, times, start, end, false).apply {
                    setOnDeliveryTimeListener(object : FreshDeliveryTime.DeliveryTimeListener{
                        override fun onDeliveryTime(start: String?, end: String?) {
                            changeDeliveryTime(orderId, start.orEmpty(), end.orEmpty())
                        }
                    })
                }.show()
            }


        })
    }

    /**
     * Submits the new slot and re-renders with the order the server returns. A failure leaves the
     * page unchanged.
     */
    private fun changeDeliveryTime(orderId: String, start: String, end: String){
        showLoading()
        FreshApi.orderDeliveryTimeChange(orderId, start, end, object: HttpNewListener<FreshOrderBean>{
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                dismissLoading()
                bean?.let { setOrderDetails(it) }
            }
        })
    }
    /**
     * Applies a chosen address in "afterConfirm" mode. The response is a group, and only its first
     * order is rendered; an empty or null order list renders nothing.
     */
    private fun changeOrderAddress(addressBean: FreshLocationBean) {
        showLoading()
        FreshApi.orderAddressChange(
            orderId,
            addressBean.id ?: "",
            "afterConfirm",
            object : HttpNewListener<FreshOrderGroupBean> {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: FreshOrderGroupBean?
                ) {
                    dismissLoading()
                    bean?.let {
                        it.orders?.firstOrNull()?.let {
                            setOrderDetails(it)
                            // After the address is applied, the delivery-time picker reopens
                            // through the tips_delivery handler, so a slot can be chosen for the
                            // new address.
                            findViewById<TextView>(R.id.tips_delivery).performClick()
                        }
                    }
                }

            })
    }

    /**
     * Starts the payment countdown from paymentDeadline, treated as epoch seconds and compared
     * with the current time in seconds. A missing or unparseable deadline becomes 0, so endTime is
     * not positive and no timer starts.
     */
    private fun countDown() {
        val deadline: Long = bean?.paymentDeadline?.toLongOrNull() ?: 0
        val endTime = deadline - (System.currentTimeMillis() / 1000)
        if (endTime <= 0) return
        // The remaining seconds are converted to milliseconds with a one-second tick; a deadline
        // 90 seconds away gives a 90000 ms timer.
        countDownTimer = object : CountDownTimer(endTime * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows the remaining whole seconds, formatted by DateUtils.playerTime, after the
                // pay label.
                findViewById<TextView>(R.id.btn_pay).text =
                    "去付款 ${DateUtils.playerTime(millisUntilFinished / 1000, false)}"
            }

            // When time runs out the pay button is dimmed and disabled. It stays that way until a
            // later render changes it.
            override fun onFinish() {
                findViewById<TextView>(R.id.btn_pay).apply {
                    alpha = 0.4f
                    isEnabled = false
                }
            }
        }
        countDownTimer!!.start()
    }

    /**
     * Hides all seven action buttons so that the status switch in setOrderDetails only has to show
     * the ones its status needs.
     */
    private fun initButton() {
        findViewById<TextView>(R.id.btn_call).visibility = View.GONE
        findViewById<TextView>(R.id.btn_complete).visibility = View.GONE
        findViewById<TextView>(R.id.btn_pay).visibility = View.GONE
        findViewById<TextView>(R.id.btn_cancel).visibility = View.GONE
        findViewById<TextView>(R.id.btn_evaluate).visibility = View.GONE
        findViewById<TextView>(R.id.btn_afterSale).visibility = View.GONE
        findViewById<TextView>(R.id.btn_delete).visibility = View.GONE
    }

    /**
     * Renders one order and makes it the current bean. It can run many times on the same screen,
     * so each view it touches is set in every branch rather than assumed to be reset.
     */
    private fun setOrderDetails(bean: FreshOrderBean) {
        this.bean = bean
        // Stops any running countdown first, so a re-render never leaves two timers writing to the
        // pay button.
        countDownTimer?.cancel()
        // Pickup orders show the pickup time and address; other orders show the delivery address
        // block instead.
        val isPickup = TextUtils.equals(bean.type, "pickup")
        if (isPickup) {
            findViewById<TextView>(R.id.tv_pickup).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layout_address).visibility = View.GONE
            findViewById<TextView>(R.id.tv_pickup).text =
                String.format("到店自提：%s", bean.pickupTime)
            findViewById<TextView>(R.id.tv_pickup_address).text = bean.pickupAddress
        } else {
            findViewById<TextView>(R.id.tv_pickup).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.layout_address).visibility = View.VISIBLE
            bean.address?.let { setAddress(it) }
        }
        // Address editing is offered only when the server allows it and the order is not a pickup.
        findViewById<TextView>(R.id.btn_address_edit).isVisible =
            bean.addressModifiable && !TextUtils.equals(bean.type, "pickup")

        findViewById<ConstraintLayout>(R.id.layout_pickup_info).isVisible =
            TextUtils.equals(bean.type, "pickup")

        // Goods rows are rebuilt from the order lines in ORDER display mode, using the order-level
        // showLineProductOff flag. A null lines list leaves the list empty.
        adapter_goods.data.clear()
        bean.lines?.forEach {
            adapter_goods.data.add(
                it.getGoods(
                    FreshGoodsItem.ORDER.ordinal,
                    bean.showLineProductOff,
                    false
                )
            )
        }
        adapter_goods.notifyDataSetChanged()

        // The dealer section is hidden when there is no store, and the call button is hidden when
        // the store phone is empty.
        bean.store?.let {
            findViewById<ConstraintLayout>(R.id.layout_dealer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_dealer_name).text = it.name
            findViewById<TextView>(R.id.btn_dealer_call).visibility =
                if (TextUtils.isEmpty(it.phone)) View.GONE else View.VISIBLE
        } ?: run { findViewById<ConstraintLayout>(R.id.layout_dealer).visibility = View.GONE }

        findViewById<TextView>(R.id.tv_count).text =
            String.format("共%s件", bean.quantity)
        findViewById<TextView>(R.id.tv_freight).text = FreshPriceUtils.formatPrice(bean.shipping)

        findViewById<TextView>(R.id.tv_price).text = FreshPriceUtils.formatPriceAndBold(bean.total)

        // A null or non-numeric saved amount counts as 0.0, which clears the discount text instead
        // of showing a zero saving.
        val savedAmount: Double = bean.saved?.toDoubleOrNull() ?: 0.0
        if (savedAmount <= 0.0) {
            findViewById<TextView>(R.id.tv_discounts).text = ""
        } else {
            findViewById<TextView>(R.id.tv_discounts).text = Html.fromHtml(
                String.format(
                    "共节省<font color='#18202C'>%s</font>",
                    FreshPriceUtils.formatPrice(bean.saved)
                )
            )
        }
        // The cash-coupon row is shown only when cashQuanSaved is above zero, although its text is
        // always set.
        findViewById<TextView>(R.id.tv_cash).text =
            "-" + FreshPriceUtils.formatPrice(bean.cashQuanSaved.toString())
        findViewById<ConstraintLayout>(R.id.layout_cash).isVisible = bean.cashQuanSaved > 0.0

        // Button visibility is reset before the after-sale button's look is set. The alpha only
        // dims the button; the click handler separately checks availability.
        initButton()
        findViewById<TextView>(R.id.btn_afterSale).apply {
            alpha = if (bean.afterSalesServiceAvailable) 1.0f else 0.4f
            text = if (bean.hasAfterSale) {
                "售后详情"
            } else "申请售后"
        }
        findViewById<TextView>(R.id.tv_delivery_estimate_time).text =
            bean.deliveryEstimateTime
        // Each known status shows its buttons, tips and icon. An unrecognised status leaves every
        // action button hidden and keeps the status text and icon from the previous render.
        when (bean.status) {
            "cancel" -> {
                findViewById<TextView>(R.id.btn_delete).visibility = View.VISIBLE
                initStatusTips("交易关闭", "订单取消，交易已关闭")
                findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    com.nzme.uikit.R.mipmap.icon_fresh_order_status_cancel,
                    0
                )
            }
            "placed" -> {
                // Only placed orders run the countdown that limits the pay button.
                countDown()
                findViewById<TextView>(R.id.btn_pay).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_cancel).visibility = View.VISIBLE
                initStatusTips("待付款", "订单已提交，等待买家付款")
                findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    com.nzme.uikit.R.mipmap.icon_fresh_order_status_placed,
                    0
                )
            }
            "picking", "paid" -> {
                findViewById<TextView>(R.id.btn_call).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_afterSale).visibility = View.VISIBLE

                initStatusTips("待发货", "支付成功，等待卖家发货")
                findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    com.nzme.uikit.R.mipmap.icon_fresh_order_status_paid,
                    0
                )
            }
            "delivered" -> {
                findViewById<TextView>(R.id.btn_call).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_complete).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_afterSale).visibility = View.VISIBLE
                initStatusTips("待收货", "卖家已发货，订单正在配送中")
                findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    com.nzme.uikit.R.mipmap.icon_fresh_order_status_delivered,
                    0
                )
            }
            "done" -> {
                findViewById<TextView>(R.id.btn_evaluate).text = if(bean.isCommented) "查看评价" else "去评价"
                findViewById<TextView>(R.id.btn_evaluate).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_afterSale).visibility = View.VISIBLE
                initStatusTips("交易完成", "买家收货，交易已完成")
                findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    com.nzme.uikit.R.mipmap.icon_fresh_order_status_done,
                    0
                )
            }

            "group_waiting" -> {
                // The group-buying end time is formatted as yyyy.MM.dd HH:mm inside the waiting
                // message. A missing groupBuying passes null to DateUtils.getRuleTime.
                initStatusTips(
                    "等待成团",
                    "成团结果将于 " + DateUtils.getRuleTime(
                        bean.groupBuying?.endAt?.toString(),
                        "yyyy.MM.dd HH:mm"
                    ) + "公布\n请耐心等候"
                )
                findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    com.nzme.uikit.R.mipmap.icon_fresh_order_status_delivered,
                    0
                )
            }
            "group_fail" -> {
                initStatusTips("成团失败", "系统将依次退款，请耐心等待")
                findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    com.nzme.uikit.R.mipmap.icon_fresh_order_status_delivered,
                    0
                )
            }
        }
        findViewById<TextView>(R.id.tv_code).text = bean.reference
        findViewById<TextView>(R.id.tv_date).text =
            DateUtils.getRuleTime(bean.paidDate, "yyyy-MM-dd HH:mm:ss")
        findViewById<TextView>(R.id.tv_payMethod).text = bean.payMethodText
        findViewById<TextView>(R.id.tv_note).text = bean.note
        // Order info such as the reference and paid date is hidden for cancelled orders.
        findViewById<LinearLayout>(R.id.layout_order_info).isVisible =
            bean.status != "cancel"

        // The group tips block appears only when groupBuying is present, and its description is
        // rendered as HTML.
        bean.groupBuying?.let {
            findViewById<LinearLayout>(R.id.layout_groups_tips).isVisible = true
            findViewById<TextView>(R.id.tv_tips_group).text =
                Html.fromHtml(it.description ?: "")
        } ?: run { findViewById<LinearLayout>(R.id.layout_groups_tips).isVisible = false }

        // The history is copied and reversed, so the server's last entry appears first.
        val historyList = ArrayList<FreshOrderBean.History>()
        bean.history?.let { historyList.addAll(it) }
        historyList.reverse()
        // Parcel images are attached to the first item after reversal, which is the server's last
        // history entry. With no history they are not shown.
        bean.parcelImages?.let { historyList.firstOrNull()?.images = it }

        findViewById<MyRecyclerView>(R.id.recyclerView_history).let {
            // A new history adapter is created on each render. The image button opens the viewer
            // with that row's images, starting at index 0.
            val adapter = FreshOrderHistoryAdapter(historyList)
            it.adapter = adapter.apply {
                setOnItemChildClickListener { _, view, position ->
                    if (view.id == R.id.item_btn_images)
                        LookBigImage.start(
                            this@FreshOrderDetails.context,
                            adapter.data[position].images as ArrayList<String>,
                            0
                        )
                }
            }
        }
        // The history section is hidden when there are no entries.
        findViewById<LinearLayout>(R.id.layout_history).visibility =
            if (historyList.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Writes the name and description as two lines in tv_status. Only the name gets a 20dp size
     * span: for a three-character name, the span covers characters 0 to 3.
     */
    private fun initStatusTips(name: String, description: String) {
        findViewById<TextView>(R.id.tv_status)?.let {
            val spannableString = SpannableString(String.format("%s\n%s", name, description))
            spannableString.setSpan(
                AbsoluteSizeSpan(20, true),
                0,
                name.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            it.text = spannableString
        }
    }

    /**
     * Fills the delivery-address block. The tag is hidden when empty, the note is appended after
     * the address with a space when present, and the consignee and mobile are joined on one line.
     */
    private fun setAddress(bean: FreshLocationBean) {
        findViewById<TextView>(R.id.item_tv_tag).let {
            it.text = bean.tag
            it.visibility =
                if (!TextUtils.isEmpty(bean.tag)) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.item_tv_address).let {
            it.text = if (TextUtils.isEmpty(bean.note)) bean.address else String.format(
                "%s %s",
                bean.address,
                bean.note
            )
        }
        findViewById<TextView>(R.id.item_tv_label).let {
            it.text = String.format("%s %s", bean.consignee, bean.mobile)
        }
    }
    /**
     * Dispatches on resultCode alone; requestCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            FreshResultCode.ADDRESS_SEARCH -> {
                val location: Serializable? = data?.getSerializableExtra("bean")
                // Only a FreshLocationBean found in the "bean" extra changes the address; anything
                // else is ignored.
                if (location is FreshLocationBean) {
                    changeOrderAddress(location)
                }
            }
            FreshResultCode.ORDER_EVALUATE -> {
                // Marks the order as commented locally and relabels the button without refetching,
                // so the next tap opens the evaluation details.
                bean?.let {
                    it.isCommented = true
                    findViewById<TextView>(R.id.btn_evaluate).text = "查看评价"
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so onTick and onFinish no longer update views after the screen is
        // destroyed.
        countDownTimer?.cancel()
    }

    /**
     * Opens the calendar insert screen prefilled with the pickup window, store name and pickup
     * address.
     */
    private fun writeEvent(bean: FreshOrderBean) {
        // pickup times are in seconds
        val startMillis = bean.pickupStartTime?.toLongOrNull() ?: 0
        // A missing or unparseable time becomes 0, so the event would start or end at the epoch.
        val endMillis = bean.pickupEndTime?.toLongOrNull() ?: 0
        val intent = Intent(Intent.ACTION_INSERT).apply {
            data = CalendarContract.Events.CONTENT_URI
        }
        intent.putExtra(
            CalendarContract.Events.TITLE,
            String.format("您在%s订单的自提时间到了", bean.store?.name)
        )// 标题
        // Calendar extras take milliseconds, so the stored seconds are multiplied by 1000:
        // 1700000000 becomes 1700000000000.
        intent.putExtra(
            CalendarContract.EXTRA_EVENT_BEGIN_TIME,
            startMillis * 1000
        )// 开始时间
        intent.putExtra(
            CalendarContract.EXTRA_EVENT_END_TIME,
            endMillis * 1000
        )//结束时间
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, bean.pickupAddress)// 地理位置
        intent.putExtra(
            CalendarContract.Events.DESCRIPTION,
            String.format("您在%s订单的自提时间到了, 鲜蔬坊建议您拨打电话再确认一下，\n自提时间：%s\n自提地点：%s", bean.store?.name, bean.pickupTime, bean.pickupAddress)
        )//日历描述
        // If no app can handle the insert intent, the exception is only logged and the user sees
        // nothing.
        try {
            startActivity(intent)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

}
