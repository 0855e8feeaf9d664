/*
 * Shows the details of one cash or voucher order, looked up by the order id passed in through
 * start(). loadData requests the order from FreshApi, and setOrderDetails then fills the header,
 * the dealer list and the action buttons. For a "placed" order it also starts a payment countdown
 * on the pay button. viewLoaded wires the dealer adapter and the use and pay buttons, and those
 * handlers read the shared bean field, so they only act on real data after a load succeeds.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alrolix.activity.fresh.adapter.FreshDealerAdapter
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshOrderBean
import com.alrolix.activity.fresh.utils.FreshOrderStatus
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshDealerItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.utils.CallUtils
import com.alrolix.utils.ImageUrlUtils
import okhttp3.Headers

class VoucherOrderDetails : BaseActivity() {

    companion object {
        fun start(mContext: Context, orderId: String) {
            val intent = Intent(mContext, VoucherOrderDetails::class.java)
            // 清掉这个Activity之上的所有Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The "orderId" key must match the one loadData reads back.
            intent.putExtra("orderId", orderId)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    /**
     * Stays empty when no id arrives, and loadData treats empty as an error without sending a
     * request.
     */
    private var orderId = ""
    /**
     * Null until the first successful response, and the use and pay click handlers read it.
     */
    private var bean: FreshOrderBean? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * paymentDeadline is an epoch value in seconds; a missing or unparsable one becomes 0, gives a
     * negative remainder and returns without a timer, so the button keeps its layout text.
     */
    private fun countDown() {
        // 时间戳 s
        val deadline = bean?.paymentDeadline?.toLongOrNull() ?: 0L
        // Both operands are in seconds, so the result is seconds left; for example, a deadline of
        // now + 90 gives 90.
        val millisUntilFinished = deadline - System.currentTimeMillis() / 1000L
        if (millisUntilFinished <= 0L) {
            return
        }

        // Seconds are turned back into milliseconds with one tick per second, so 90 runs for
        // 90,000 ms and the first tick shows about 90 seconds left.
        countDownTimer = object : CountDownTimer(millisUntilFinished * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = String.format(
                    "去付款 %s", DateUtils.playerTime(
                        millisUntilFinished / 1000,
                        false
                    )
                )
                findViewById<TextView>(R.id.btn_pay).text = time
            }

            // When time runs out the pay button is dimmed and disabled.
            override fun onFinish() {
                findViewById<TextView>(R.id.btn_pay).alpha = 0.4f
                findViewById<TextView>(R.id.btn_pay).isEnabled = false
            }
        }.apply { start() }
    }

    private fun setOrderDetails(bean: FreshOrderBean) {
        this.bean = bean
        // The old timer is cancelled first so that a repeated load does not leave two timers
        // writing to the same button.
        countDownTimer?.cancel()

        setToolTitle(
            if (TextUtils.equals(bean.orderType, "cash")) {
                "现金券详情"
            } else {
                "代金券详情"
            }
        )

        // Only the first line's product fills the header; if there are no lines or no product,
        // those views keep their earlier text.
        bean.lines?.firstOrNull()?.product?.let { product ->
            findViewById<TextView>(R.id.tv_label).text = product.title
            findViewById<TextView>(R.id.tv_status).text = FreshOrderStatus.getOrderStatusText(bean.status)
            findViewById<TextView>(R.id.tv_brief).text = product.subTitle
            findViewById<TextView>(R.id.tv_rule).text = Html.fromHtml(product.rulesDesc)
            findViewById<TextView>(R.id.tv_money).text = product.price
            GlideLoadUtils.getInstance()
                .load(
                    context,
                    ImageUrlUtils.ImageUrlFormat(product.cover, 320),
                    findViewById<RoundImageView>(R.id.pic_logo)
                )
            findViewById<TextView>(R.id.tv_period).text = String.format(
                "有效期：%s - %s",
                DateUtils.getRuleTime(product.periodStart, "yyyy.MM.dd"),
                DateUtils.getRuleTime(product.periodEnd, "yyyy.MM.dd")
            )
        }

        val list = mutableListOf<FreshDealerBean>()
        // Cash orders list every store available for the first product, while other orders show
        // only the order's own store; each bean is tagged with the matching FreshDealerItem
        // ordinal before it goes to the adapter.
        if (TextUtils.equals(bean.orderType, "cash")
            && !bean.lines.isNullOrEmpty()
        ) {
            bean.lines?.get(0)?.product?.availableStores?.forEach {
                it.mItemType = FreshDealerItem.CASH_DETAILS.ordinal
                list.add(it)
            }
        } else {
            bean.store?.let {
                it.mItemType = FreshDealerItem.VOUCHER_DETAILS.ordinal
                list.add(it)
            }
        }
        (findViewById<MyRecyclerView>(R.id.recyclerView_dealer).adapter as? FreshDealerAdapter)?.setNewData(list)

        // The hint shows only for a cash order that has no stores to list.
        findViewById<TextView>(R.id.tips_cash).visibility =
            if (TextUtils.equals(bean.orderType, "cash") && list.isEmpty()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_code).text = bean.reference
        findViewById<TextView>(R.id.tv_date).text = DateUtils.getRuleTime(bean.paidDate, "yyyy-MM-dd HH:mm:ss")
        findViewById<TextView>(R.id.tv_payMethod).text = bean.payMethodText

        // Order status picks the action: "unused" shows the use button and "placed" shows the pay
        // button.
        findViewById<TextView>(R.id.btn_use).visibility =
            if (TextUtils.equals(bean.status, "unused")) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.btn_pay).visibility =
            if (TextUtils.equals(bean.status, "placed")) {
                // The countdown starts here, so only placed orders get a timer.
                countDown()
                View.VISIBLE
            } else View.GONE
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_voucher_order_details
    }

    override fun viewLoaded() {
        // The adapter starts empty, and setOrderDetails swaps in the real list later.
        findViewById<MyRecyclerView>(R.id.recyclerView_dealer).setVertical()
        findViewById<MyRecyclerView>(R.id.recyclerView_dealer).adapter = FreshDealerAdapter(mutableListOf()).apply {
            // Each child click casts the clicked item to FreshDealerBean and branches on the view
            // that was tapped.
            setOnItemChildClickListener { adapter, v, position ->
                (data[position] as FreshDealerBean).apply {
                    when (v.id) {
                        // 网点详情
                        R.id.tv_dealer_details -> FreshDealerDetails.start(
                            context,
                            this.id ?: ""
                        )
                        // 网点导航
                        R.id.tv_dealer_address -> {
                            try {
                                // With either coordinate missing, a toast is shown and the lambda
                                // returns before any intent is built.
                                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                                    ToastUtil.show("无效的经纬度")
                                    return@setOnItemChildClickListener
                                }
                                // Builds a Google Maps web link with lat,lng as the query; an
                                // ACTION_VIEW intent lets a maps app or a browser open it, and any
                                // exception shows the navigation error toast.
                                val uri = Uri.parse(
                                    String.format(
                                        "https://ditu.google.com/maps?hl=zh&mrt=loc&q=%s,%s",
                                        lat, lng
                                    )
                                )
                                this@VoucherOrderDetails.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        uri
                                    )
                                )
                                this@VoucherOrderDetails.openActivityAnim()
                            } catch (e: Exception) {
                                ToastUtil.show(com.nzme.uikit.R.string.tips_navigation_Error)
                            }
                        }
                        // 网点电话
                        R.id.iv_dealer_call -> CallUtils.call(context, this.phone)
                    }
                }
            }
        }

        // 跳转到主页，或去使用
        debounceClick(findViewById<TextView>(R.id.btn_use)) {
            // A null bean compares unequal to "cash", so before loading this falls through to the
            // voucher screen.
            if (TextUtils.equals(bean?.orderType, "cash")) {
                FreshMain.start(context)
                baseFinish()
            } else {
                // 代金券的去使用
                VoucherCode.start(context, orderId)
            }
        }

        // Does nothing until bean is loaded, then passes the order type to the payment screen and
        // closes this one.
        debounceClick(findViewById<TextView>(R.id.btn_pay)) {
            bean?.let {
                FreshOrderPay.start(context, orderId, it.orderType)
                baseFinish()
            }
        }
    }

    override fun initView() {

    }

    override fun loadData() {
        // If the extra is missing, the current orderId is kept.
        orderId = intent.getStringExtra("orderId") ?: orderId
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }

        showLoading()
        FreshApi.orderDetails(orderId, object : HttpNewListener<FreshOrderBean> {
            // On a failed request, error() is called.
            override fun HttpFail(apiException: ApiException?) {
                error()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
                dismissLoading()
                // A successful response with a null body dismisses loading but leaves the views
                // unchanged.
                bean?.let { setOrderDetails(it) }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled here so its ticks stop touching the pay button once the activity
        // is destroyed.
        countDownTimer?.cancel()
    }
}
