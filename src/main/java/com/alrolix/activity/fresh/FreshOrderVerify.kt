/*
 * Runs the order confirmation screen for fresh-goods purchases, from creating the orders to
 * handing off to payment. One of the three start overloads puts the purchase source into the
 * Intent, and loadData uses it to create orders through the group-buy, buy-now or cart endpoint.
 * Every server reply goes through one of two refreshOrder overloads. A whole-group reply replaces
 * the adapter list and redraws totals, coupons, promo code, cash voucher, address and invoice; a
 * single-order reply swaps only the matching row and recomputes totals. The adapter's data list is
 * the shared state: getOrderIds, the pay-button checks and refreshPrice all read it.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.common.util.Base64Utils
import com.alrolix.activity.fresh.adapter.FreshOrderVerifyAdapter
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshDeliveryTimeBean
import com.alrolix.activity.fresh.bean.FreshInventoryBean
import com.alrolix.activity.fresh.bean.FreshOrderBean
import com.alrolix.activity.fresh.bean.FreshOrderGroupBean
import com.alrolix.activity.fresh.dialog.DialogInvoiceInput
import com.alrolix.activity.fresh.dialog.FreshCashSelect
import com.alrolix.activity.fresh.dialog.FreshDealerCouponSelect
import com.alrolix.activity.fresh.dialog.FreshDeliveryTime
import com.alrolix.activity.fresh.dialog.FreshFreight
import com.alrolix.activity.fresh.dialog.FreshInventory
import com.alrolix.activity.fresh.dialog.FreshOrderConfirm
import com.alrolix.activity.fresh.dialog.FreshPickupTime
import com.alrolix.activity.fresh.dialog.FreshTips
import com.alrolix.activity.fresh.utils.FreshContactHelper
import com.alrolix.activity.fresh.utils.FreshPayMethod
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogInput
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.view.StatusBar
import kotlinx.android.synthetic.main.activity_fresh_order_verify.*
import okhttp3.Headers

/**
 * Entry points are in the companion object. Each user edit sends a request and feeds the reply
 * back into refreshOrder, so the screen always shows the server's current version of the orders.
 */
class FreshOrderVerify : BaseActivity() {

    /**
     * All three overloads set a "type" extra and FLAG_ACTIVITY_CLEAR_TOP. They differ only in
     * which other extras they put, and that decides which create endpoint loadData picks.
     */
    companion object {
        /**
         * Group-buy entry. loadData takes the groupOrderCreate path only when type is
         * "groupBuying" and groupId, goodsId and dealerId are all non-empty.
         */
        fun start(mContext: Context?, dealerId: String, goodsId: String, groupId: String, quantity: Int, maxCount: Int) {
            if (mContext != null) {
                val intent = Intent(mContext, FreshOrderVerify::class.java)
                intent.putExtra("groupId", groupId)
                intent.putExtra("goodsId", goodsId)
                intent.putExtra("quantity", quantity)
                intent.putExtra("dealerId", dealerId)
                intent.putExtra("type", "groupBuying")
                intent.putExtra("maxCount", maxCount)

                // With CLEAR_TOP, an instance of this screen already in the task is removed
                // together with everything above it, instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
            (mContext as? BaseActivity)?.openActivityAnim()

            GoogleAnalyticsUtils.logAnalyticsTrack("shopping", "create_order", null)
        }

        /**
         * Buy-now entry. sku and addons are put only when non-null, and loadData reads a missing
         * one back as an empty string.
         */
        fun start(mContext: Context?, dealerId: String, goodsId: String, sku: String?, addons: String?, quantity: Int, maxCount: Int) {
            if (mContext != null) {
                val intent = Intent(mContext, FreshOrderVerify::class.java)
                intent.putExtra("goodsId", goodsId)
                intent.putExtra("quantity", quantity)
                intent.putExtra("dealerId", dealerId)
                intent.putExtra("type", "normal")
                intent.putExtra("maxCount", maxCount)
                sku?.let { intent.putExtra("sku", it) }
                addons?.let { intent.putExtra("addons", it) }

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
            (mContext as? BaseActivity)?.openActivityAnim()

            GoogleAnalyticsUtils.logAnalyticsTrack("shopping", "create_order", null)
        }

        /**
         * Cart entry. It puts no goodsId, dealerId, quantity or maxCount, so loadData falls
         * through to orderCreate and the max count defaults to 1.
         */
        fun start(mContext: Context?, cartIds: String, lineIds: String) {
            if (mContext != null) {
                val intent = Intent(mContext, FreshOrderVerify::class.java)
                intent.putExtra("cartIds", cartIds)
                intent.putExtra("lineIds", lineIds)
                intent.putExtra("type", "normal")

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
            (mContext as? BaseActivity)?.openActivityAnim()

            GoogleAnalyticsUtils.logAnalyticsTrack("shopping", "create_order", null)
        }
    }

    /**
     * These lateinit views live in the discounts footer and are bound in initParams. Touching one
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var tv_commander: TextView
    private lateinit var tv_cash: TextView
    private lateinit var tv_cash_count: TextView
    private lateinit var btn_cash: View
    private lateinit var btn_invoice_0: RadioButton
    private lateinit var btn_invoice_1: RadioButton
    private lateinit var tv_invoice_email: TextView

    private lateinit var tv_commander_content: TextView
    /**
     * Id of the cash voucher currently applied, copied from the last group reply. It is passed to
     * FreshCashSelect so the dialog can preselect it.
     */
    private var cashId = ""
    /**
     * The promo code currently applied, taken from the last group reply. It prefills the input
     * dialog, and tapping the displayed code resends it with isDelete set to true.
     */
    private var commanderCode = ""
    /**
     * The adapter's data list is the only record of the current orders: ids, totals and pay
     * validation are all derived from it.
     */
    private val adapter = FreshOrderVerifyAdapter(ArrayList())
    /**
     * This map is shared by reference with the adapter through setAllCoupons. refreshCouponTips
     * therefore clears and refills this same instance rather than assigning a new map.
     */
    private val coupons_all = LinkedHashMap<String, List<FreshCouponBean>>()

    /**
     * Sent with the create and confirm requests. 409 is also the code those requests' HttpFail
     * handlers route to inventoryTips.
     */
    private val excludeCode = mutableListOf(409)


    /**
     * Invoice email from the last group reply. An empty value makes the "need invoice" option open
     * the email dialog instead of sending a request.
     */
    private var invoiceEmail = ""
    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        this.title = "确认订单"
        this.isHiddenStatusBar = true
        this.titleColorResId = com.nzme.uikit.R.color.colorWhite
        this.isChangeStatusBarTextColor = true
        this.backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
        this.navigateId = com.nzme.uikit.R.mipmap.icon_back_white
        this.toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent
    }

    override fun getContentViewId(): Int = R.layout.activity_fresh_order_verify

    /**
     * Left empty: all view wiring happens in initParams, including the footer, which has to be
     * inflated first.
     */
    override fun initView() {}

    /**
     * Sets up the list, the footer and every click handler. It sends no request itself.
     */
    override fun initParams() {
        statusBar.notifyHeight()
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
        adapter.setAllCoupons(coupons_all)

        // The footer is inflated here rather than being part of the activity layout, so its views
        // are looked up through v_footer.
        val v_footer = LayoutInflater.from(getContext()).inflate(R.layout.footer_discounts, null, false)
        adapter.addFooterView(v_footer)
        adapter.setHeaderFooterEmpty(false, false)
        recyclerView.adapter = adapter

        tv_commander = v_footer.findViewById(R.id.tv_commander)
        tv_commander_content = v_footer.findViewById(R.id.tv_commander_content)
        v_footer.findViewById<View>(R.id.btn_commander)?.let {
            // An empty entry is dropped before any request. Any other text is applied to all
            // orders with isDelete false.
            it.debounceClick {
                val dialog = DialogInput(getContext(), 0, 100, "请输入优惠码", commanderCode, "每笔订单只可使用一种优惠码，请先删除已选优惠码",
                    object : OnStringBackListener {
                        override fun onStringBack(str: String?) {
                            if (TextUtils.isEmpty(str)) return
                            str.let { commanderApply(it ?: "", false) }
                        }
                    })
                dialog.show()
            }
        }
        // Tapping the displayed code removes it: the same code is sent back with isDelete set to
        // true.
        tv_commander_content.debounceClick {
            commanderApply(commanderCode, true)
        }

        tv_cash = v_footer.findViewById(R.id.tv_cash)
        btn_cash = v_footer.findViewById(R.id.btn_cash)
        tv_cash_count = v_footer.findViewById(R.id.tv_cash_count)

        // The dialog receives the current comma-joined order ids and the applied voucher id. A
        // null choice is sent on as an empty string.
        btn_cash.debounceClick {
            val dialog = FreshCashSelect.newInstance(getOrderIds(), this.cashId)

            dialog.setListener {
                cashApply(it ?: "")
            }

            dialog.show(supportFragmentManager, "FreshCashSelect")
        }

        btn_invoice_0 = v_footer.findViewById(R.id.btn_invoice_0)
        btn_invoice_1 = v_footer.findViewById(R.id.btn_invoice_1)
        tv_invoice_email = v_footer.findViewById(R.id.tv_invoice_email)

        // Turning the invoice off always sends an empty email.
        btn_invoice_0.debounceClick {
            orderInvoiceChange(false, "")
        }
        // Without a saved email, the radio is put back on "no invoice" and the email dialog opens
        // instead. A request goes out only once an email is entered, and refreshInvoice then sets
        // the radio from the server's answer.
        btn_invoice_1.debounceClick {
            if(invoiceEmail.isEmpty()) {
                btn_invoice_0.isChecked = true
                tv_invoice_email.performClick()
            }else{
                orderInvoiceChange(true, invoiceEmail)
            }

        }

        // Whatever the dialog returns is sent as the invoice email with the invoice turned on.
        tv_invoice_email.debounceClick {
            DialogInvoiceInput(getContext(), invoiceEmail) {
                orderInvoiceChange(true, it)
            }.show()
        }

        // The row is looked up by position. A row that is not a FreshOrderBean yields empty order
        // and dealer ids, which the handlers still send on.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val b = adapter.data[position] as? FreshOrderBean
            val orderId = b?.id ?: ""
            val dealerId = b?.store?.id ?: ""
            when (view.id) {
                // The dialog preselects the row's first coupon, and the choice is applied to this
                // order only.
                R.id.btn_select_coupon -> {
                    val select: FreshDealerCouponSelect =
                        FreshDealerCouponSelect.newInstance(orderId, b?.coupons?.firstOrNull()?.id ?: "")
                    select.setListener { changeCoupon(it ?: "", orderId) }
                    select.show(supportFragmentManager, "FreshDealerCouponSelect")
                }

                // The two pickup-type buttons send the codes "1" and "2" for this order.
                R.id.btn_pickupTypes_1 -> {
                    changeOrderPickupType(orderId, "1")
                }

                R.id.btn_pickupTypes_2 -> {
                    changeOrderPickupType(orderId, "2")
                }

                // The result from FreshContact is applied in onActivityResult under
                // FreshResultCode.CONTACT, which reads orderId, name and phone from the extras.
                R.id.layout_pickup_contact -> {
                    FreshContact.start(getContext(), orderId, b?.contactName, b?.contactPhone)
                }

                // Pickup slots are fetched per dealer. The order's current start and end times go
                // along so the dialog can mark them.
                R.id.tv_pickup_time -> {
                    loadPickupTimeList(dealerId, orderId, b?.pickupStartTime, b?.pickupEndTime)
                }

                // The note is sent even when it is empty, which lets the user clear an existing
                // note.
                R.id.btn_remark -> {
                    DialogInput(getContext(), 0, 500, "备注", b?.note, object : OnStringBackListener {
                        override fun onStringBack(str: String?) {
                            orderNote(b?.id ?: "", str ?: "")
                        }

                    }).show()
                }

                R.id.tv_dealer_name -> {
                    FreshDealerDetails.start(getContext(), dealerId)
                }

                // Does nothing if the order is already delivery. It is blocked only when
                // store.deliverAvailable is false, so a null store or null flag still sends the
                // change.
                R.id.layout_address -> {
                    if (TextUtils.equals(b?.type, "delivery")) return@setOnItemChildClickListener
                    if (b?.store?.deliverAvailable == false) {
                        ToastUtil.show("该商家不支持送货到家")
                        return@setOnItemChildClickListener
                    }
                    changeDeliveryType(orderId, "delivery")
                }

                // The pickup check reads pickupAvailable on the order itself, not on the store. A
                // null value lets the change through.
                R.id.layout_dealer -> {
                    if (TextUtils.equals(b?.type, "pickup")) return@setOnItemChildClickListener
                    if (b?.pickupAvailable == false) {

                        ToastUtil.show("该商家不支持到店自提")
                        return@setOnItemChildClickListener
                    }
                    changeDeliveryType(orderId, "pickup")
                }

                // Orders whose orderType is "groupbuying" (lower case, unlike the Intent's
                // "groupBuying") never open the delivery-time picker.
                R.id.layout_arrow -> {
                    if (TextUtils.equals(b?.orderType, "groupbuying")) return@setOnItemChildClickListener
                    loadDeliveryTimeList(orderId, b?.estimateDeliveryStartTime, b?.estimateDeliveryEndTime)
                }

                // Dealer details are fetched fresh on every tap. The freight dialog is shown even
                // if the parsed bean is null.
                R.id.btn_freight -> {
                    showLoading()
                    FreshApi.dealerDetails(dealerId, object : HttpNewListener<FreshDealerBean> {
                        override fun HttpSucceed(data: String, headers: Headers?, bean: FreshDealerBean?) {
                            dismissLoading()
                            val freight = FreshFreight.newInstance(bean)
                            freight.show(supportFragmentManager, "FreshFreight")
                        }

                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                    })
                }
            }
        }

        // The adapter reports true for increase and false for decrease. Both go to group endpoints
        // that return the whole order set.
        adapter.setQuantityChangeListener {
            refreshOrderCount(it)
        }

        // Checks the orders in list order, and the first failing order stops the flow with a
        // message. Pickup orders need a time, a contact and, when the store lists pickup types, a
        // chosen type. Delivery orders need an address, delivery range and a time.
        btn_pay.debounceClick {
            val invalidDeliveryDealers = mutableListOf<String>()
            for (t in adapter.data) {
                val isValid = t.isValidType()
                if (!isValid) {
                    ToastUtil.show("请选择${t.store?.name}的送货方式")
                    return@debounceClick
                }

                if (TextUtils.equals(t.type, "pickup")) {
                    // 自提逻辑
                    if (TextUtils.isEmpty(t.pickupStartTime)) {
                        ToastUtil.show("请选择${t.store?.name}的自提时间")
                        return@debounceClick
                    }
                    if (TextUtils.isEmpty(t.contact)) {
                        ToastUtil.show("请选择${t.store?.name}的联系人信息")
                        return@debounceClick
                    }
                    if ((t.store?.pickupTypes?.isNotEmpty() == true) && TextUtils.isEmpty(t.pickupType)) {
                        ToastUtil.show("请选择${t.store?.name}的就餐方式")
                        return@debounceClick
                    }
                }

                if (TextUtils.equals(t.type, "delivery")) {
                    if (t.address == null) {
                        ToastUtil.show("请选择${t.store?.name}的收货地址")
                        return@debounceClick
                    }
                    // A single out-of-range order fails at once. With several orders the store
                    // name is only collected, and the loop goes on to check that order's delivery
                    // time.
                    if (!t.deliverable) {
                        if (adapter.data.size == 1) {
                            ToastUtil.show("已有地址均不在${t.store?.name}的配送范围")
                            return@debounceClick
                        } else {
                            invalidDeliveryDealers.add(t.store?.name ?: "")
                        }
                    }
                    if (TextUtils.isEmpty(t.deliveryEstimateTime)) {
                        FreshTips(getContext(), "亲，你还没有选择${t.store?.name}的送货时间哦~").show()
                        return@debounceClick
                    }
                }
            }

            // All out-of-range stores are reported together. For example, stores A and B give
            // "A和B" in the message, and the user is sent back rather than paying.
            if (invalidDeliveryDealers.isNotEmpty()) {
                FreshInventory(getContext(), "抱歉，您选择的送货地址，不在 ${invalidDeliveryDealers.joinToString("和")} 商家的配送范围内，请返回购物车重新选择订单").show()
                return@debounceClick
            }

            // The confirm dialog receives the rows and the address text currently shown. Its
            // callback is what actually submits the orders through orderConfirm.
            FreshOrderConfirm(getContext(), adapter.data, findViewById<TextView>(R.id.item_tv_address).text.toString(), { orderConfirm() }).show()
        }
        // The address list result comes back to onActivityResult as ADDRESS_SEARCH, carrying a
        // FreshLocationBean under "bean". That result is applied to all orders at once.
        val btn_address = findViewById<TextView>(R.id.btn_address)
        btn_address.debounceClick {
            FreshAddressList.start(getContext(), null)
        }
        // Tapping anywhere on the address block does the same as tapping the address button.
        val v_address: View = findViewById<ConstraintLayout>(R.id.layout_address)
        v_address.debounceClick {
            btn_address.performClick()
        }
    }

    /**
     * Both directions send every current order id, and the group reply replaces the whole list.
     */
    private fun refreshOrderCount(isAdd: Boolean) {
        val listener = object : HttpNewListener<FreshOrderGroupBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderGroupBean) {
                dismissLoading()
                refreshOrder(bean)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }
        }

        showLoading()
        if (isAdd) {
            FreshApi.groupOrderCountAdd(getOrderIds(), listener)
        } else {
            FreshApi.groupOrderCountSub(getOrderIds(), listener)
        }
    }

    /**
     * Reads the extras with defaults: missing strings become "", and quantity and maxCount become
     * 1. It then checks that at least one of the three purchase sources has its required ids. For
     * example, the cart overload gives type "normal" with no goodsId, so only hasParams_cart is
     * true.
     */
    override fun loadData() {
        val type = intent.getStringExtra("type") ?: ""
        val dealerId_intent = intent.getStringExtra("dealerId") ?: ""
        val cartIds = intent.getStringExtra("cartIds") ?: ""
        val lineIds = intent.getStringExtra("lineIds") ?: ""
        val groupId_intent = intent.getStringExtra("groupId") ?: ""
        val goodsId_intent = intent.getStringExtra("goodsId") ?: ""
        val quantity_intent = intent.getIntExtra("quantity", 1)
        val maxCount_intent = intent.getIntExtra("maxCount", 1)
        val sku_intent = intent.getStringExtra("sku") ?: ""
        val addons_intent = intent.getStringExtra("addons") ?: ""

        val isTypeGroupBuying = TextUtils.equals(type, "groupBuying")
        val hasParams_group_buy = isTypeGroupBuying && !TextUtils.isEmpty(groupId_intent) && !TextUtils.isEmpty(goodsId_intent) && !TextUtils.isEmpty(dealerId_intent)
        val hasParams_cart = !isTypeGroupBuying && !TextUtils.isEmpty(cartIds) && !TextUtils.isEmpty(lineIds)
        val hasParams_buy_now = !isTypeGroupBuying && !TextUtils.isEmpty(goodsId_intent) && !TextUtils.isEmpty(dealerId_intent)
        // When no source has its ids, error() is called and nothing is requested.
        if (!hasParams_group_buy && !hasParams_cart && !hasParams_buy_now) {
            error()
            return
        }
        adapter.setMaxCount(maxCount_intent)

        // The cash voucher row is hidden for group-buy orders only.
        btn_cash.visibility = if (hasParams_group_buy) View.GONE else View.VISIBLE
        val listener = object : HttpNewListener<FreshOrderGroupBean> {

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: FreshOrderGroupBean?
            ) {
                dismissLoading()

                // refreshOrder has to run before loadCashCount, because the voucher count request
                // reads its order ids from the list that refreshOrder just filled.
                if (bean != null) refreshOrder(bean)
                loadCashCount()
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()

                // A 409 keeps the screen open to show the inventory message. Any other failure, or
                // a null exception, closes the screen.
                if (apiException != null && apiException.code == 409) {
                    inventoryTips(apiException.realMessage)
                } else {
                    closeActivity()
                }
            }

        }

        // The buy-now branch tests goodsId and dealerId directly rather than the hasParams flags.
        // When both goods and cart extras are present, buy-now wins.
        if (TextUtils.equals(type, "groupBuying")) {

            groupOrderCreate(dealerId_intent, goodsId_intent, groupId_intent, quantity_intent.toString(), listener)
        } else if (!TextUtils.isEmpty(goodsId_intent) && !TextUtils.isEmpty(dealerId_intent)) {
            buyNowOrderCreate(dealerId_intent, goodsId_intent, sku_intent, addons_intent, quantity_intent.toString(), listener)
        } else {
            orderCreate(cartIds, lineIds, listener)
        }

    }

    /**
     * Updates only the voucher counter and shows no loading indicator. A null or empty list, or a
     * failure, hides the counter; otherwise it shows the list size.
     */
    private fun loadCashCount() {
        FreshApi.orderCashList(getOrderIds(), object : HttpNewListener<List<FreshCouponBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshCouponBean>?) {
                beans?.apply {
                    tv_cash_count.text = "${beans.size}"
                }
                tv_cash_count.visibility = if (beans.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun HttpFail(apiException: ApiException?) {
                tv_cash_count.visibility = View.GONE
            }

        })
    }

    /**
     * Applying a code and deleting one go through the same request; only isDelete tells them
     * apart. A null bean leaves the screen unchanged.
     */
    private fun commanderApply(code: String, isDelete: Boolean) {
        showLoading()
        FreshApi.orderCommanderApply(getOrderIds(), code, isDelete, object : HttpNewListener<FreshOrderGroupBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderGroupBean?) {
                dismissLoading()
                if (bean != null) refreshOrder(bean)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

        })
    }

    private fun cashApply(cashId: String) {
        showLoading()
        FreshApi.orderCashApply(getOrderIds(), cashId, object : HttpNewListener<FreshOrderGroupBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderGroupBean?) {
                dismissLoading()
                if (bean != null) refreshOrder(bean)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

        })
    }

    /**
     * The reply is a single order, so only that row and the totals refresh. The coupon map and the
     * footer keep their previous values.
     */
    private fun changeCoupon(couponId: String, orderId: String) {
        showLoading()
        FreshApi.orderCouponApply(orderId, couponId, object : HttpNewListener<FreshOrderBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                dismissLoading()
                if (bean != null) refreshOrder(bean)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

        })
    }

    /**
     * Submits all current orders. On success it opens the pay-success screen or the pay screen and
     * finishes this one. A null bean leaves the screen open.
     */
    private fun orderConfirm() {
        val listener = object : HttpNewListener<FreshOrderGroupBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                // A null exception shows nothing. A 409 goes to the inventory dialog, and any
                // other code shows the server message.
                if (apiException != null) {
                    if (apiException.code == 409) {
                        inventoryTips(apiException.realMessage)

                    } else {
                        FreshTips(getContext(), apiException.realMessage).show()
                    }
                }
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderGroupBean?) {
                dismissLoading()

                if (bean != null) {
                    // The orders count as paid only when the first order's status is "paid" or
                    // "unused". A null orders list gives null, which is treated as unpaid and
                    // opens the pay screen.
                    val paid = bean.orders?.let {
                        it.isNotEmpty() && (TextUtils.equals(it[0]?.status, "paid") || TextUtils.equals(it[0]?.status, "unused"))
                    }

                    if (paid == true) {
                        FreshPayMethod.paySucceed(getContext(), bean.orderIds, bean.orderType)
                    } else {
                        FreshOrderPay.start(getContext(), bean.orderIds, bean.orderType)
                    }
                    baseFinish()
                }
            }

        }

        showLoading()
        FreshApi.orderConfirm(getOrderIds(), null, excludeCode, listener)

        // The analytics event is logged as soon as the request is sent, whatever its outcome.
        GoogleAnalyticsUtils.logAnalyticsTrack("shopping", "confirm_order", null)
    }

    private fun refreshCouponTips() {
        // Skipped when there are no orders. On success the shared map the adapter reads is
        // replaced and the rows are redrawn with it; on failure the old coupons are kept.
        if (adapter.data.isEmpty()) return
        FreshApi.orderCouponList(getOrderIds(), object : HttpNewListener<Map<String, List<FreshCouponBean>>> {
            override fun HttpSucceed(data: String, headers: Headers?, maps: Map<String, List<FreshCouponBean>>?) {
                coupons_all.clear()
                if (maps != null) coupons_all.putAll(maps)
                adapter.notifyDataSetChanged()
            }

            override fun HttpFail(apiException: ApiException?) {

            }

        })
    }

    /**
     * Changes the pickup type of one order; the reply replaces only that row.
     */
    private fun changeOrderPickupType(orderId: String, pickupType: String) {
        showLoading()
        FreshApi.orderPickupTypeChange(orderId, pickupType, object : HttpNewListener<FreshOrderBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                dismissLoading()
                if (bean != null) refreshOrder(bean)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

        })
    }


    /**
     * Does nothing when any argument is null or empty. The non-null assertions below hold because
     * TextUtils.isEmpty returns true for null.
     */
    private fun changeOrderContact(orderId: String?, name: String?, phone: String?) {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) return

        showLoading()
        FreshApi.orderContactChange(orderId!!, name!!, phone!!, object : HttpNewListener<FreshOrderBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                dismissLoading()
                if (bean != null) refreshOrder(bean)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

        })
    }

    /**
     * Switches one order between delivery and pickup without sending any time range.
     */
    private fun changeDeliveryType(orderId: String, type: String) {
        showLoading()
        FreshApi.orderDeliveryChange(orderId, type, null, null, object : HttpNewListener<FreshOrderBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                dismissLoading()
                if (bean != null) refreshOrder(bean)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

        })
    }

    /**
     * Sets the delivery window for one order. Null times from the dialog arrive here as empty
     * strings.
     */
    fun changeDeliveryTime(orderId: String, start: String, end: String) {
        showLoading()
        FreshApi.orderDeliveryTimeChange(orderId, start, end, object : HttpNewListener<FreshOrderBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                dismissLoading()
                if (bean != null) refreshOrder(bean)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

        })
    }

    /**
     * Pickup times go through the delivery-change request with type "pickup" plus the chosen
     * window, so this call also sets the order to pickup.
     */
    fun changePickTime(orderId: String, start: String?, end: String?) {
        showLoading()
        FreshApi.orderDeliveryChange(orderId, "pickup", start, end, object : HttpNewListener<FreshOrderBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                dismissLoading()
                if (bean != null) refreshOrder(bean)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

        })
    }

    /**
     * Applies one address to every order at once. It is skipped when there are no orders, and a
     * null address id is sent as "".
     */
    private fun changeOrderAddress(addressBean: FreshLocationBean) {
        if (adapter.data.isEmpty()) return
        showLoading()
        FreshApi.orderAddressChange(
            getOrderIds(), addressBean.id ?: "",
            null,
            object : HttpNewListener<FreshOrderGroupBean> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: FreshOrderGroupBean?
                ) {
                    dismissLoading()
                    if (bean != null) refreshOrder(bean)
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

            })
    }

    /**
     * The first saved contact, or null when there is none, is sent as the default contact for the
     * new orders.
     */
    private fun orderCreate(cartId: String, lineIds: String, listener: HttpNewListener<FreshOrderGroupBean>) {
        showLoading()
        FreshApi.orderCreate(cartId, lineIds,
            getDefaultContactName(),
            getDefaultContactPhone(),
            excludeCode,
            listener
        )
    }

    private fun buyNowOrderCreate(dealerId: String, goodsId: String, skus: String?, addons: String?, quantity: String, listener: HttpNewListener<FreshOrderGroupBean>) {
        showLoading()
        val contactName = getDefaultContactName()
        val contactPhone = getDefaultContactPhone()
        FreshApi.buyNowOrderCreate(goodsId, dealerId, quantity, skus, addons, contactName, contactPhone, excludeCode, listener)
    }

    /**
     * Returns the first saved contact's name, or null when the list is null or empty.
     * getDefaultContactPhone follows the same rule for the phone.
     */
    private fun getDefaultContactName(): String? {
        val contacts = FreshContactHelper.get()
        return if (contacts != null && contacts.isNotEmpty()) {
            contacts[0].name
        } else {
            null
        }
    }

    private fun getDefaultContactPhone(): String? {
        val contacts = FreshContactHelper.get()
        return if (contacts != null && contacts.isNotEmpty()) {
            contacts[0].phone
        } else {
            null
        }
    }

    /**
     * Joins the ids in adapter order, with a null id kept as an empty slot. For example, ids a, b
     * and null give "a,b,", and an empty list gives "".
     */
    private fun getOrderIds(): String {
        val ids = mutableListOf<String>()
        adapter.data.forEach {
            ids.add(it.id ?: "")
        }
        return TextUtils.join(",", ids)
    }

    /**
     * Group-buy orders are always created with the delivery method.
     */
    private fun groupOrderCreate(dealerId: String, goodsId: String, groupId: String, quantity: String, listener: HttpNewListener<FreshOrderGroupBean>) {
        showLoading()
        FreshApi.groupOrderCreate(
            goodsId, dealerId,
            quantity,
            groupId,
            "delivery",
            getDefaultContactName(),
            getDefaultContactPhone(),
            excludeCode,
            listener
        )
    }

    /**
     * Replaces every row whose id equals the bean's id, then recomputes totals. If no id matches,
     * only the totals are recomputed; coupons, promo code, voucher, address and invoice views are
     * left alone.
     */
    private fun refreshOrder(bean: FreshOrderBean) {
        val orders = adapter.data.filter { TextUtils.equals(it.id, bean.id) }
        orders.forEach {
            val index = adapter.data.indexOf(it)
            if (index >= 0) {
                adapter.data[index] = bean
                adapter.notifyItemChanged(index)
            }
        }
        refreshPrice()
    }

    /**
     * The list has to be replaced first, because refreshPrice and refreshCouponTips both read
     * adapter.data. The footer fields then take the group's promo code and voucher values.
     */
    private fun refreshOrder(bean: FreshOrderGroupBean) {
        adapter.setNewData(bean.orders)
        refreshPrice()
        refreshCouponTips()

        commanderCode = bean.commanderCode ?: ""
        tv_commander.text = bean.commanderPrice
        tv_commander_content.text = "${bean.codeType} ${bean.commanderCode}"
        // The code line is hidden when the group has no promo code, and tapping it is what removes
        // the code.
        tv_commander_content.visibility = if (TextUtils.isEmpty(bean.commanderCode)) View.GONE else View.VISIBLE

        tv_cash.text = bean.cashPrice
        cashId = bean.cashQuanId ?: ""

        // The address area follows the first order only. The address is shown only when that order
        // is deliverable and has an address; otherwise the add button and a hint are shown. The
        // hint reads "no address yet" when the address is null and "out of range" when it is not.
        if (!bean.orders.isNullOrEmpty()) {
            bean.orders?.get(0)?.let {

                val tips_address = findViewById<TextView>(R.id.tips_address)
                tips_address.text = if (it.address == null) {
                    "你还没有添加任何地址"
                } else {
                    "已有地址均不在配送范围"
                }

                if (it.deliverable) {
                    val address = it.address
                    if (address != null) {
                        setAddress(address)
                        findViewById<TextView>(R.id.btn_address).visibility = View.GONE
                        tips_address.visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.layout_address).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.btn_address).visibility = View.VISIBLE
                        tips_address.visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.layout_address).visibility = View.GONE
                    }
                } else {
                    findViewById<TextView>(R.id.btn_address).visibility = View.VISIBLE
                    tips_address.visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.layout_address).visibility = View.GONE
                }
            }
        }

        // Invoice state is also taken from the first order alone.
        if (!bean.orders.isNullOrEmpty()) {
            bean.orders?.get(0)?.let {
                refreshInvoice(it)
            }
        }
    }

    /**
     * The radio follows invoiceNeed. The email line with its edit link shows only when an email
     * exists and an invoice is needed.
     */
    private fun refreshInvoice(it: FreshOrderBean) {
        invoiceEmail = it.invoiceEmail ?: ""
        if (it.invoiceNeed) {
            btn_invoice_1.isChecked = true
        } else {
            btn_invoice_0.isChecked = true
        }
        tv_invoice_email.text = Html.fromHtml("$invoiceEmail  <font color='#0FB007'>修改</font>")
        tv_invoice_email.visibility = if (!TextUtils.isEmpty(invoiceEmail) && it.invoiceNeed) View.VISIBLE else View.GONE
    }

    /**
     * Saves a note on one order; the reply replaces only that row.
     */
    private fun orderNote(orderId: String, note: String) {
        showLoading()
        FreshApi.orderNote(orderId, note, object : HttpNewListener<FreshOrderBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                dismissLoading()
                if (bean != null) refreshOrder(bean)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

        })
    }

    /**
     * The need flag is sent as "1" or "0", and a null email is sent as "". The group reply
     * refreshes the invoice views through refreshOrder.
     */
    private fun orderInvoiceChange(isNeed: Boolean, email: String?) {
        showLoading()
        FreshApi.orderInvoiceChange(getOrderIds(), if (isNeed) "1" else "0", email ?: "", object : HttpNewListener<FreshOrderGroupBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderGroupBean?) {
                dismissLoading()
                if (bean != null) refreshOrder(bean)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

        })
    }

    /**
     * Shows the pickup dialog even when the server returns a null list, in which case it opens
     * empty. The chosen day is ignored; only the start and end times are applied.
     */
    private fun loadPickupTimeList(dealerId: String, orderId: String, start: String?, end: String?) {
        showLoading()

        FreshApi.pickupTime(dealerId, object : HttpNewListener<List<FreshDeliveryTimeBean>> {

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<FreshDeliveryTimeBean>?
            ) {
                dismissLoading()
                val list = mutableListOf<FreshDeliveryTimeBean>()
                beans?.let {
                    list.addAll(it)
                }

                val dialog = FreshPickupTime(getContext(), list, start, start, end, true)
                dialog.setOnDeliveryTimeListener(object : FreshPickupTime.DeliveryTimeListener {
                    override fun onDeliveryTime(day: String?, startTime: String?, endTime: String?) {
                        changePickTime(orderId, startTime, endTime)
                    }
                })
                dialog.show()
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

        })
    }

    /**
     * Each server entry is a list of numbers. Entries shorter than two are skipped, and anything
     * past the second element is ignored.
     */
    private fun loadDeliveryTimeList(orderId: String, start: String?, end: String?) {
        showLoading()
        FreshApi.deliveryTime(orderId, object : HttpNewListener<List<List<Long>>> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<List<Long>>?
            ) {
                dismissLoading()

                val list = mutableListOf<FreshDeliveryTimeBean.Period>()
                beans?.forEach {
                    if (it.size < 2) return@forEach
                    // The period is built from the second element and then the first, both as
                    // strings. For example, [100, 200] becomes Period("200", "100", false).
                    list.add(FreshDeliveryTimeBean.Period((it[1].toLong()).toString(), (it[0].toLong()).toString(), false))
                }

                val dialog = FreshDeliveryTime(getContext(), list, start, end, false)
                dialog.setOnDeliveryTimeListener(object : FreshDeliveryTime.DeliveryTimeListener {
                    override fun onDeliveryTime(startTime: String?, endTime: String?) {
                        changeDeliveryTime(orderId, startTime ?: "", endTime ?: "")
                    }
                })
                dialog.show()
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

        })
    }

    /**
     * The tag is hidden when empty. A note, when present, follows the address after a single
     * space, and consignee and mobile are shown the same way.
     */
    private fun setAddress(bean: FreshLocationBean) {
        findViewById<TextView>(R.id.item_tv_tag).apply {
            text = bean.tag
            visibility = if (!TextUtils.isEmpty(bean.tag)) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.item_tv_address).text = if (TextUtils.isEmpty(bean.note)) bean.address else String.format("%s %s", bean.address, bean.note)
        findViewById<TextView>(R.id.item_tv_label).text = String.format("%s %s", bean.consignee, bean.mobile)
    }

    /**
     * Results are dispatched by resultCode alone; requestCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            FreshResultCode.ADDRESS_SEARCH -> {
                // A missing extra, or one that is not a FreshLocationBean, returns without any
                // request.
                val bean = data?.getSerializableExtra("bean") as? FreshLocationBean ?: return
                changeOrderAddress(bean)
            }
            FreshResultCode.CONTACT -> {
                if (data != null) changeOrderContact(
                    data.getStringExtra("orderId"),
                    data.getStringExtra("name"),
                    data.getStringExtra("phone")
                )
            }
        }
    }

    /**
     * The server message is Base64-decoded and parsed as a FreshInventoryBean. If parsing gives
     * nothing or the bean has no message, no dialog is shown.
     */
    private fun inventoryTips(message: String) {
        val jsonBean = AlroLixNewHttpUtils.getBean(String(Base64Utils.decode(message)), FreshInventoryBean::class.java) as? FreshInventoryBean
        jsonBean?.let {
            it.message?.let {
                FreshInventory(getContext(), it).show()
            }
        }
    }

    /**
     * Totals over all rows. itemCount counts items, totalPrice is the total price and savedAmount
     * is the amount saved.
     * Values that are null or won't parse count as zero. For example, rows with quantity "2" and
     * "1" and total "10.5" and "4.5" give 3 items and 15.0. The pay button is disabled when there
     * are no rows.
     */
    private fun refreshPrice() {
        var itemCount = 0
        var totalPrice = 0.0
        var savedAmount = 0.0
        adapter.data.forEach {
            itemCount += (it.quantity?.toIntOrNull() ?: 0)
            totalPrice = ArithUtil.add(totalPrice, it.total?.toDoubleOrNull() ?: 0.0)
            savedAmount = ArithUtil.add(savedAmount, it.saved?.toDoubleOrNull() ?: 0.0)
        }

        findViewById<TextView>(R.id.tv_count_all).text = "共${itemCount}件"
        // Both amounts are turned into strings with Double.toString before FreshPriceUtils formats
        // them, so 15.0 is passed in as "15.0".
        findViewById<TextView>(R.id.tv_discounts_all).text = String.format("共节省%s", FreshPriceUtils.formatPrice(savedAmount.toString()))
        findViewById<TextView>(R.id.tv_price_all).text = FreshPriceUtils.formatPrice(totalPrice.toString())

        // The item count is hidden at zero, and the savings line is hidden unless the amount saved
        // is above zero.
        findViewById<TextView>(R.id.tv_count_all).visibility = if (itemCount > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_discounts_all).visibility = if (savedAmount > 0) View.VISIBLE else View.GONE

        findViewById<View>(R.id.btn_pay).isEnabled = adapter.data.size > 0
    }
}
