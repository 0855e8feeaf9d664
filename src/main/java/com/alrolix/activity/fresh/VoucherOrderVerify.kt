/*
 * A confirmation screen for buying a voucher directly. loadData reads the goods and dealer ids
 * from the launching intent and asks the server to create an order. The user can then change the
 * quantity, coupon, promo code, cash voucher and invoice email. Each change is a FreshApi call
 * keyed by the id from getOrderIds(), and each successful reply goes through
 * refreshOrder(FreshOrderGroupBean) or setOrderDetails, which store the new order in bean and
 * redraw the views. Creation must finish first, because the edit calls send bean's id and the
 * quantity update returns early while bean is null.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.common.util.Base64Utils
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.fresh.adapter.FreshDealerCouponSelectAdapter
import com.alrolix.activity.fresh.anim.AnimShopButton
import com.alrolix.activity.fresh.anim.IOnAddDelListener
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.activity.fresh.bean.FreshInventoryBean
import com.alrolix.activity.fresh.bean.FreshOrderBean
import com.alrolix.activity.fresh.bean.FreshOrderGroupBean
import com.alrolix.activity.fresh.dialog.DialogInvoiceInput
import com.alrolix.activity.fresh.dialog.FreshCashSelect
import com.alrolix.activity.fresh.dialog.FreshDealerCouponSelect
import com.alrolix.activity.fresh.dialog.FreshInventory
import com.alrolix.activity.fresh.utils.FreshPayMethod
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.dialog.DialogInput
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.utils.ImageUrlUtils

import okhttp3.Headers

/**
 * 次卡
 * {@link FreshOrderPay}
 * 直接下单确认界面
 * */
class VoucherOrderVerify : BaseActivity() {

    /**
     * Holds the current order. It is assigned only in setOrderDetails and stays null until the
     * first successful reply, so the coupon picker, dealer link, quantity update and confirm do
     * nothing before then.
     */
    private var bean: FreshOrderBean? = null
    /**
     * goodsId and dealerId come from intent extras in loadData. If either is empty, the screen
     * shows its error state and no order is created.
     */
    private var goodsId = ""
    private var dealerId = ""
    /**
     * The counter callbacks change this before the request is sent. refreshOrder(TASK) reverses
     * the change if the request fails. Replies do not write it back; they only update the counter
     * view.
     */
    private var quantity = 1
    /**
     * Overwritten from the cashQuanId of each group reply. It is passed to FreshCashSelect as the
     * current selection.
     */
    private var cashId = ""
    /**
     * The promo code of the current order. It prefills the input dialog and is sent with isDelete
     * = true when the shown code is tapped.
     */
    private var commanderCode = ""
    /**
     * setOrderDetails sets this to the id of the last applied coupon, or to empty when there is
     * none. changeCoupon also sets it before its request is sent.
     */
    private var couponId = ""
    /**
     * Sent with the create and confirm calls. Both handle a failure with code 409 by showing the
     * inventory dialog built from the error body.
     */
    private val excludeCode = mutableListOf<Int>().apply { add(409) }


    /**
     * Starts empty. setOrderDetails refills it with only the coupons already on the order, each
     * marked selected.
     */
    private val adapter_coupon: FreshDealerCouponSelectAdapter =
        FreshDealerCouponSelectAdapter(ArrayList())


    override fun getContentViewId(): Int = R.layout.activity_voucher_order_verify

    override fun initView() {

    }

    override fun initParams() {
        findViewById<MyRecyclerView?>(R.id.recyclerView_coupon)?.let {
            it.setVertical()
            it.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
            it.adapter = adapter_coupon.apply {
                // An unselected coupon sends its id. A selected one sends an empty id. Because
                // setOrderDetails marks every listed coupon selected, a tap on a freshly loaded
                // row sends the empty id.
                setOnItemClickListener { _, _, position ->
                    var id = ""
                    if (!adapter_coupon.data[position].isSelect) {
                        id = adapter_coupon.data[position].id ?: ""
                    }
                    changeCoupon(id)
                }
            }
        }

        findViewById<TextView?>(R.id.tv_dealer_name)?.let {
            debounceClick(it) {
                bean?.store?.apply {
                    FreshDealerDetails.start(getContext(), this.id ?: "")
                }
            }
        }

        // Opens only after an order exists. The picker gets the order id and the current couponId,
        // and the chosen id (or empty for null) goes to changeCoupon.
        findViewById<ConstraintLayout?>(R.id.btn_coupon)?.let {
            debounceClick(it) {
                bean?.let {
                    val couponSelect =
                        FreshDealerCouponSelect.newInstance(
                            bean?.id ?: "",
                            couponId
                        )
                    couponSelect.setListener(object : OnStringBackListener {
                        override fun onStringBack(str: String?) {
                            changeCoupon(str ?: "")
                        }
                    })
                    couponSelect.show(supportFragmentManager, "FreshDealerCouponSelect")
                }
            }
        }

        findViewById<TextView?>(R.id.btn_pay)?.let {
            debounceClick(it) {
                orderConfirm()
            }
        }
        // Add and delete change quantity before calling refreshOrder. The TASK value picks the add
        // or subtract API and the success animation. The other callbacks are left empty.
        findViewById<AnimShopButton?>(R.id.btn_count)?.let {
            it.setOnAddDelListener(object : IOnAddDelListener {
                override fun onAddClick() {
                    quantity++
                    refreshOrder(TASK.ADD)
                }

                override fun onDelClick() {
                    quantity--
                    refreshOrder(TASK.SUB)
                }

                override fun onAddFailed(count: Int, failType: IOnAddDelListener.FailType?) {
                }

                override fun onDelFaild(count: Int, failType: IOnAddDelListener.FailType?) {
                }

                override fun onAddSuccess(count: Int) {
                }

                override fun onDelSuccess(count: Int) {
                }

            })
        }
        // The input dialog is prefilled with the current code. Empty input is dropped; any other
        // code is applied with isDelete = false.
        findViewById<ConstraintLayout?>(R.id.btn_commander)?.let {
            debounceClick(it) {
                DialogInput(
                    getContext(),
                    0,
                    100,
                    "请输入优惠码",
                    commanderCode,
                    "每笔订单只可使用一种优惠码，请先删除已选优惠码",
                    object : OnStringBackListener {
                        override fun onStringBack(str: String?) {
                            if (TextUtils.isEmpty(str)) return
                            commanderApply(str ?: "", false)
                        }
                    }).show()
            }
        }

        // Tapping the shown code removes it by sending the current code with isDelete = true.
        findViewById<TextView?>(R.id.tv_commander_content)?.let {
            debounceClick(it) {
                commanderApply(commanderCode, true)
            }
        }
        // Not guarded by bean, so before an order exists the picker gets an empty order id. The
        // selection, or empty for null, goes to cashApply.
        findViewById<ConstraintLayout?>(R.id.btn_cash)?.let {
            debounceClick(it) {
                val couponSelect =
                    FreshCashSelect.newInstance(
                        getOrderIds(),
                        cashId
                    )
                couponSelect.setListener(object : OnStringBackListener {
                    override fun onStringBack(str: String?) {
                        cashApply(str ?: "")
                    }
                })
                couponSelect.show(supportFragmentManager, "FreshCashSelect")

            }
        }

        // Choosing no invoice always sends an empty email.
        findViewById<RadioButton?>(R.id.btn_invoice_0)?.let {
            debounceClick(it) {
                orderInvoiceChange(false, "")
            }
        }
        // With no stored email, the radio is set back to no-invoice and the email dialog is opened
        // by triggering tv_invoice_email's click. Only that dialog's callback turns the invoice
        // on, using the typed email.
        findViewById<RadioButton?>(R.id.btn_invoice_1)?.let {
            debounceClick(it) {
                val email = bean?.invoiceEmail ?: ""
                if (TextUtils.isEmpty(email)) {
                    findViewById<RadioButton?>(R.id.btn_invoice_0)?.isChecked = true
                    findViewById<TextView?>(R.id.tv_invoice_email)?.performClick()
                } else {
                    orderInvoiceChange(true, email)
                }
            }
        }

        findViewById<TextView?>(R.id.tv_invoice_email)?.let {
            debounceClick(it) {
                val email = bean?.invoiceEmail ?: ""
                // Prefilled with the stored email. Whatever is entered is applied with isNeed =
                // true.
                DialogInvoiceInput(getContext(), email) {
                    orderInvoiceChange(true, it)
                }.show()
            }
        }
    }


    /**
     * maxCount defaults to 1 when the extra is missing. setOrderDetails may later replace this
     * limit with the product's goodsAddMaxCount.
     */
    override fun loadData() {
        intent.getStringExtra("goodsId")?.let { goodsId = it }
        intent.getStringExtra("dealerId")?.let { dealerId = it }
        val maxCount = intent.getIntExtra("maxCount", 1)
        if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(dealerId)) {
            findViewById<AnimShopButton?>(R.id.btn_count)?.let {
                it.setMaxCount(maxCount)
            }
            createOrder()
        } else {
            this.error()
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "确认订单"
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true

            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite

            backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
        }
    }

    /**
     * Quantity is sent as a string, for example "1" on first load. A success with no orders shows
     * the error state. Code 409 shows the inventory dialog and keeps the screen open. Any other
     * failure, including a null exception, closes the screen.
     */
    private fun createOrder() {
        showLoading()
        FreshApi.voucherOrderCreate(goodsId, dealerId, "" + quantity, excludeCode,
            object : HttpNewListener<FreshOrderGroupBean> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: FreshOrderGroupBean
                ) {
                    dismissLoading()
                    if (bean.orders.isNullOrEmpty()) {
                        error()
                    } else {
                        refreshOrder(bean)
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                    if (apiException == null) {
                        closeActivity()
                    } else {
                        when (apiException.code) {
                            409 -> {
                                inventoryTips(apiException.realMessage)
                            }
                            else -> {
                                closeActivity()
                            }
                        }
                    }
                }
            })

    }

    /**
     * On success, the order is redrawn and refreshCouponTips re-queries the coupon list to update
     * the coupon hint. On failure, only the loading indicator is dismissed, so the displayed order
     * stays as it was.
     */
    private fun commanderApply(code: String, isDelete: Boolean) {
        showLoading()
        FreshApi.orderCommanderApply(
            getOrderIds(),
            code,
            isDelete,
            object : HttpNewListener<FreshOrderGroupBean> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: FreshOrderGroupBean
                ) {
                    dismissLoading()
                    if (bean.orders.isNullOrEmpty()) {
                        error()
                    } else {
                        refreshOrder(bean)
                        refreshCouponTips()
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            })
    }

    /**
     * The parameter shadows the cashId field. The field changes only when refreshOrder reads
     * cashQuanId from the reply, not from this argument.
     */
    private fun cashApply(cashId: String) {
        showLoading()
        FreshApi.orderCashApply(
            getOrderIds(),
            cashId,
            object : HttpNewListener<FreshOrderGroupBean> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: FreshOrderGroupBean?
                ) {
                    dismissLoading()
                    bean?.let {
                        refreshOrder(it)
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            })
    }

    /**
     * isNeed is sent as "1" or "0". A null reply leaves the screen unchanged.
     */
    private fun orderInvoiceChange(isNeed: Boolean, email: String) {
        showLoading()
        FreshApi.orderInvoiceChange(
            getOrderIds(),
            if (isNeed) "1" else "0",
            email,
            object : HttpNewListener<FreshOrderGroupBean> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: FreshOrderGroupBean?
                ) {
                    dismissLoading()
                    bean?.let {
                        refreshOrder(it)
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            })
    }

    /**
     * The request is skipped while bean is null, but the analytics event below is logged on every
     * call, before any reply arrives.
     */
    private fun orderConfirm() {
        bean?.let { it ->
            showLoading()
            FreshApi.orderConfirm(it.id ?: "", "", excludeCode,
                object : HttpNewListener<FreshOrderGroupBean> {
                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        bean: FreshOrderGroupBean?
                    ) {
                        dismissLoading()
                        // If the first order's status is "paid" or "unused", paySucceed is called;
                        // any other status opens FreshOrderPay. Either way the screen finishes. A
                        // null reply navigates nowhere and the screen stays open.
                        bean?.let { groupBean ->
                            val first = groupBean.orders?.firstOrNull()
                            if (first != null && (TextUtils.equals(first.status, "paid") ||
                                        TextUtils.equals(first.status, "unused"))
                            ) {
                                FreshPayMethod.paySucceed(
                                    getContext(),
                                    groupBean.orderIds,
                                    groupBean.orderType
                                )
                            } else {
                                FreshOrderPay.start(
                                    getContext(),
                                    groupBean.orderIds,
                                    groupBean.orderType
                                )
                            }
                            baseFinish()

                        }
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                        // Only code 409 gets a response (the inventory dialog). Other failures
                        // just dismiss the loading indicator.
                        apiException?.let {
                            when (it.code) {
                                409 -> {
                                    inventoryTips(it.realMessage)
                                }
                            }
                        }
                    }
                })
        }
        GoogleAnalyticsUtils.logAnalyticsTrack("shopping", "confirm_order", null)
    }

    /**
     * The error body is Base64-decoded into a JSON string and parsed as FreshInventoryBean. The
     * dialog appears only when parsing yields a non-null message.
     */
    private fun inventoryTips(body: String) {
        val bytes = Base64Utils.decode(body)
        AlroLixNewHttpUtils.getBean<FreshInventoryBean>(
            String(bytes),
            FreshInventoryBean::class.java
        )?.run {
            message?.let {
                FreshInventory(getContext(), it).show()
            }
        }
    }

    /**
     * The caller has already changed quantity. For example, quantity 2 with add tapped becomes 3,
     * and "3" is sent as the new total, not as a step. If the request fails, HttpFail moves it
     * back to 2.
     */
    private fun refreshOrder(task: TASK) {
        if (bean == null) return
        showLoading()
        val listener = object : HttpNewListener<FreshOrderGroupBean> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: FreshOrderGroupBean
            ) {
                dismissLoading()
                // The counter's success animation runs before the orders check, so it plays even
                // when the reply holds no orders and the error state follows.
                when (task) {
                    TASK.ADD -> {
                        findViewById<AnimShopButton?>(R.id.btn_count)?.onAddClickSuccess()
                    }
                    TASK.SUB -> {
                        findViewById<AnimShopButton?>(R.id.btn_count)?.onDelClickSuccess()
                    }
                }
                if (bean.orders.isNullOrEmpty()) {
                    error()
                } else {
                    refreshOrder(bean)
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                when (task) {
                    TASK.ADD -> {
                        --quantity
                    }
                    TASK.SUB -> {
                        ++quantity
                    }
                }
            }
        }
        if (task == TASK.ADD) {
            FreshApi.voucherOrderCountAdd(getOrderIds(), "$quantity", listener)
        } else {
            FreshApi.voucherOrderCountSub(getOrderIds(), "$quantity", listener)
        }
    }

    /**
     * The first order goes through setOrderDetails. The cash price and cash voucher id are read
     * from the group level, so a missing cashQuanId clears cashId to empty.
     */
    private fun refreshOrder(bean: FreshOrderGroupBean) {
        bean.orders?.firstOrNull()?.run {
            setOrderDetails(this)
        }
        bean.apply {
            findViewById<TextView?>(R.id.tv_cash)?.text = cashPrice ?: ""
        }
        cashId = bean.cashQuanId ?: ""
    }

    /**
     * The only place bean is assigned. Every view on the screen is redrawn from the given order.
     */
    private fun setOrderDetails(bean: FreshOrderBean) {
        this.bean = bean
        findViewById<TextView?>(R.id.tv_dealer_name)?.text = bean.store?.name ?: ""
        findViewById<TextView?>(R.id.tv_price)?.text = FreshPriceUtils.formatPriceAndBold(bean.total)
        (bean.saved?.toDoubleOrNull() ?: 0.0).let {
            if (it <= 0.00) {
                findViewById<TextView?>(R.id.tv_discounts)?.text = ""
            } else {
                findViewById<TextView?>(R.id.tv_discounts)?.text =
                    Html.fromHtml(
                        String.format("共节省<font color='#18202C'>%s</font>", FreshPriceUtils.formatPrice(bean.saved))
                    )
            }


        }
        // Only the first line's product is shown. Its goodsAddMaxCount replaces the counter limit
        // only when limitPerPerson is non-empty.
        bean.lines?.firstOrNull()?.product?.run {
            findViewById<TextView?>(R.id.tv_goods_label)?.text = title
            findViewById<TextView?>(R.id.tv_goods_brief)?.text = Html.fromHtml(rulesDesc)
            findViewById<TextView?>(R.id.tv_goods_price)?.text = price
            GlideLoadUtils.getInstance().load(
                getContext(),
                ImageUrlUtils.ImageUrlFormat(this.cover, 320),
                findViewById<RoundImageView?>(R.id.pic_goods)
            )
            if (!TextUtils.isEmpty(this.limitPerPerson)) {
                findViewById<AnimShopButton?>(R.id.btn_count)?.let {
                    it.setMaxCount(goodsAddMaxCount)
                }
            }
        }
        // The counter is set from the server's line quantity when that value parses as an integer;
        // otherwise the counter is left as it was.
        bean.lines?.firstOrNull()?.quantity?.toIntOrNull()?.let {
            findViewById<AnimShopButton?>(R.id.btn_count)?.setCount(it)?.invalidate()
        }

        findViewById<TextView?>(R.id.tv_price_top)?.text = FreshPriceUtils.formatPrice(bean.total)
        // couponId is reset, then each coupon overwrites it. With coupons A then B it ends as B's
        // id, and with no coupons it stays empty.
        couponId = ""
        ArrayList<FreshCouponBean>().apply {
            bean.coupons?.forEach { coupon ->
                coupon.isSelect = true
                this.add(coupon)
                couponId = coupon.id ?: ""
            }
        }.let {
            adapter_coupon.setNewData(it)
            findViewById<TextView?>(R.id.tv_coupon)?.hint = if(it.isEmpty()) "无可用优惠券" else  "请选择优惠券"
            // Only the first coupon's deduction is shown. A null text lets the hint set just above
            // show through.
            findViewById<TextView?>(R.id.tv_coupon)?.text = if (it.isNullOrEmpty()) null else
                Html.fromHtml(
                    String.format(
                        "-%s<font color='#6F7485'>(%s)</font>",
                        FreshPriceUtils.formatPrice(it[0].deductValue), "选择更多优惠券"
                    )
                )
            findViewById<MyRecyclerView>(R.id.recyclerView_coupon).visibility =
                if (bean.coupons.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // The content line shows the code type and the code. It is hidden when the code is empty,
        // which also hides the tap-to-remove target.
        commanderCode = bean.commanderCode ?: ""
        findViewById<TextView?>(R.id.tv_commander)?.text = bean.commanderPrice
        findViewById<TextView?>(R.id.tv_commander_content)?.text =
            String.format("%s %s", bean.codeType, bean.commanderCode)
        findViewById<TextView?>(R.id.tv_commander_content)?.visibility =
            if (TextUtils.isEmpty(bean.commanderCode)) View.GONE else View.VISIBLE

        // The pay button is enabled after every order redraw.
        findViewById<TextView?>(R.id.btn_pay)?.isEnabled = true

        var invoice = bean.invoiceEmail ?: ""
        // The radio follows invoiceNeed. The email line is shown only when an invoice is needed
        // and an email is stored.
        if (bean.invoiceNeed) {
            findViewById<RadioButton?>(R.id.btn_invoice_1)?.isChecked = true
        } else {
            findViewById<RadioButton?>(R.id.btn_invoice_0)?.isChecked = true
        }
        findViewById<TextView?>(R.id.tv_invoice_email)?.text =
            Html.fromHtml(
                String.format("%s  <font color='#0FB007'>%s</font>", invoice, "修改")
            )
        findViewById<TextView?>(R.id.tv_invoice_email)?.visibility =
            if (TextUtils.isEmpty(invoice) || !bean.invoiceNeed)
                View.GONE else View.VISIBLE

    }

    /**
     * Returns an empty string until the first order has loaded.
     */
    private fun getOrderIds(): String {
        return bean?.id ?: ""
    }

    /**
     * Runs without a loading indicator and changes only the coupon hint. The reply map is looked
     * up by the current order id, so a missing key counts as no coupons. Failures are ignored.
     */
    private fun refreshCouponTips() {
        FreshApi.orderCouponList(
            getOrderIds(),
            object : HttpNewListener<MutableMap<String, MutableList<FreshCouponBean>>> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    map: MutableMap<String, MutableList<FreshCouponBean>>?
                ) {
                    val list = map?.get(getOrderIds())
                    findViewById<TextView?>(R.id.tv_coupon)?.hint =
                        if (list.isNullOrEmpty()) {
                            "无可用优惠券"
                        } else {
                            "请选择优惠券"
                        }
                }

                override fun HttpFail(apiException: ApiException?) {
                }
            })
    }

    /**
     * couponId is stored before the request and stays as set even if the request fails. On
     * success, setOrderDetails recomputes it from the returned coupons. The reply is a single
     * order, so cash fields are not refreshed, and the hint query runs after every success.
     */
    private fun changeCoupon(couponId: String) {
        this.couponId = couponId
        showLoading()
        FreshApi.orderCouponApply(getOrderIds(), couponId,
            object : HttpNewListener<FreshOrderBean> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: FreshOrderBean?
                ) {
                    dismissLoading()
                    bean?.let {

                        setOrderDetails(it)
                    }
                    refreshCouponTips()
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

            })

    }

    /**
     * Tells the shared quantity listener in refreshOrder which API to call, which animation to
     * play and how to undo the change.
     */
    private enum class TASK {
        ADD, SUB
    }

    companion object {

        /**
         * Returns without starting anything when UserConfig.isLogin is false.
         * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of this screen
         * in the task. The open animation runs only when the context is a BaseActivity.
         */
        fun start(mContext: Context?, goodsId: String, dealerId: String, maxCount: Int) {
            if (!UserConfig.isLogin(mContext, LoginActivity::class.java)) {
                return
            }
            mContext?.apply {
                Intent(mContext, VoucherOrderVerify::class.java).apply {
                    this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("goodsId", goodsId)
                    putExtra("dealerId", dealerId)
                    putExtra("maxCount", maxCount)
                    mContext.startActivity(this)
                }
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }
}
