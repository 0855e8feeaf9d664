/*
 * Loads the payment options for the order ids in the intent, fills in the total and the deadline,
 * and adds one radio button per method. It then pays with the checked method. The checked method
 * is held in the method field, which each button's check listener sets. setPayment checks the
 * first button so that a method is chosen as soon as the options arrive. pay sends only the wallet
 * method to the server; every other method, and a failed wallet call, opens the pay-fail screen,
 * and both paths finish this screen.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alrolix.activity.fresh.bean.FreshPaymentBean
import com.alrolix.activity.fresh.bean.FreshWalletPayBean
import com.alrolix.activity.fresh.utils.FreshPayMethod
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.nzme.uikit.R
import okhttp3.Headers

/**
 * Pays one or more orders (orderIds joined with commas): shows the total, the deadline and the
 * payment methods the server offers. The wallet is paid by the server; the outside payment
 * services (Alipay, WeChat, cards, POLi, UnionPay) are not reachable in this build, so they end
 * unpaid on the pay-fail screen.
 */
class FreshOrderPay : BaseActivity() {
    companion object {
        fun start(mContext: Context?, orderIds: String?, orderType: String?) {
            // No screen is started without a context or with empty order ids; loadData repeats the
            // id check for intents built elsewhere.
            if (mContext == null || TextUtils.isEmpty(orderIds)) return
            val intent = Intent(mContext, FreshOrderPay::class.java)
            intent.putExtra("orderIds", orderIds)
            intent.putExtra("orderType", orderType ?: "")
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    private var orderIds = ""
    private var orderType = ""
    /**
     * Null until the server's methods arrive and one is checked; pay does nothing while it is
     * null.
     */
    private var method: String? = null

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "订单支付"
        titleColorResId = R.color.colorGrayMore_1a
        isChangeStatusBarTextColor = true
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_fresh_order_pay

    override fun initView() {
        findViewById<View>(com.alrolix.house.R.id.btn_pay).debounceClick { pay() }
    }

    override fun loadData() {
        orderIds = intent.getStringExtra("orderIds") ?: ""
        orderType = intent.getStringExtra("orderType") ?: ""
        if (TextUtils.isEmpty(orderIds)) {
            error()
            return
        }
        showLoading()
        FreshApi.orderPaymentMethod(orderIds, object : HttpNewListener<FreshPaymentBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                error()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshPaymentBean?) {
                dismissLoading()
                // A success with a null body leaves the screen blank and method null, so the pay
                // button does nothing.
                bean?.let { setPayment(it) }
            }
        })
    }

    private fun setPayment(bean: FreshPaymentBean) {
        findViewById<TextView>(com.alrolix.house.R.id.tv_total).text = FreshPriceUtils.formatPrice(bean.total)
        findViewById<TextView>(com.alrolix.house.R.id.tv_deadline).text =
            if (TextUtils.isEmpty(bean.deadline)) "" else "请在 ${DateUtils.getRuleTime(bean.deadline, "MM-dd HH:mm")} 前完成支付"
        val group = findViewById<RadioGroup>(com.alrolix.house.R.id.group_method)
        // Removes buttons from any earlier call so that methods are not listed twice.
        group.removeAllViews()
        bean.methods?.forEach { m ->
            group.addView(RadioButton(this).apply {
                // Each button needs its own id so the RadioGroup can keep only one of them
                // checked.
                id = View.generateViewId()
                // The server's name is used if present, otherwise a label derived from the method
                // code. A non-empty surcharge is appended as two spaces, "(+", the formatted
                // surcharge and ")".
                text = if (TextUtils.isEmpty(m.surcharge)) m.name ?: FreshPayMethod.getPayMethodText(m.method ?: "")
                else "${m.name ?: FreshPayMethod.getPayMethodText(m.method ?: "")}  (+${FreshPriceUtils.formatPrice(m.surcharge)})"
                setOnCheckedChangeListener { _, checked -> if (checked) method = m.method }
            })
        }
        (group.getChildAt(0) as? RadioButton)?.isChecked = true
    }

    private fun pay() {
        val m = method ?: return
        if (!TextUtils.equals(m, FreshPayMethod.WALLET)) {
            // No outside payment service here: the order stays unpaid.
            FreshPayFail.start(this, orderIds, orderType)
            baseFinish()
            return
        }
        showLoading()
        FreshApi.orderPayment(orderIds, m, object : HttpNewListener<FreshWalletPayBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                FreshPayFail.start(this@FreshOrderPay, orderIds, orderType)
                baseFinish()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshWalletPayBean?) {
                dismissLoading()
                // The succeed call is made only when the reply carries an id; the success screen
                // opens either way.
                bean?.id?.let { FreshApi.orderPaymentSucceed(it) }
                FreshPayMethod.paySucceed(this@FreshOrderPay, orderIds, orderType)
                baseFinish()
            }
        })
    }
}
