/*
 * Wallet top-up screen. The text field holds the amount, and the pay-method row opens the
 * RechargePayMethod dialog. The chosen code is kept in payMethod and shown through methodLabel.
 * recharge checks the amount, shows a loading state and calls WalletApi.recharge with the trimmed
 * text and the method code. A failure shows the error message or a fallback toast. Success shows a
 * toast, sets RESULT_OK and closes.
 */
package com.alrolix.activity.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.alrolix.activity.wallet.dialog.RechargePayMethod
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.WalletApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.nzme.uikit.R
import okhttp3.Headers

/**
 * Wallet top-up: an amount and a pay method (picked in RechargePayMethod, alipay at first) go to
 * wallet/top-up; on success the screen closes with RESULT_OK.
 */
class RechargeActivity : BaseActivity() {
    /**
     * The method code sent to the server. It starts as "alipay" and is replaced only by a
     * non-empty choice from the dialog.
     */
    private var payMethod = "alipay"
    private lateinit var edtAmount: EditText
    private lateinit var tvPayMethod: TextView

    companion object {
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, RechargeActivity::class.java)
                    .apply {
                        // With CLEAR_TOP, any activities above an existing RechargeActivity in the
                        // task are cleared.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    })
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }

        /**
         * Maps the known method codes to display labels. An unknown code is shown as it is, for
         * example "card" is displayed as "card".
         */
        private fun methodLabel(method: String) = when (method) {
            "alipay" -> "支付宝"
            "wechat" -> "微信支付"
            "poli" -> "POLi"
            else -> method
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "充值"
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_recharge

    override fun initView() {
        edtAmount = findViewById(com.alrolix.house.R.id.edt_amount)
        tvPayMethod = findViewById(com.alrolix.house.R.id.tv_pay_method)
    }

    override fun initParams() {
        tvPayMethod.debounceClick {
            RechargePayMethod.newInstance(payMethod).apply {
                // A null or empty choice keeps the previous method, so payMethod is never blank.
                setListener(OnStringBackListener { method ->
                    if (!method.isNullOrEmpty()) {
                        payMethod = method
                        showPayMethod()
                    }
                })
            }.show(supportFragmentManager, RechargePayMethod.TAG)
        }
        findViewById<TextView>(com.alrolix.house.R.id.btn_recharge).debounceClick { recharge() }
    }

    override fun loadData() {
        // The label is drawn on load, so the default method is visible before the dialog is ever
        // opened.
        showPayMethod()
    }

    private fun showPayMethod() {
        tvPayMethod.text = "支付方式：" + methodLabel(payMethod)
    }

    private fun recharge() {
        val amount = edtAmount.text.toString().trim()
        // Text that does not parse counts as 0.0. So "abc", "" and "0" are all rejected, while
        // "12.5" passes and is sent as the trimmed text, not as the parsed number.
        if ((amount.toDoubleOrNull() ?: 0.0) <= 0) {
            ToastUtil.show("请输入充值金额")
            return
        }
        showLoading()
        WalletApi.recharge(amount, payMethod, object : HttpNewListener<Any> {
            override fun HttpFail(e: ApiException?) {
                // The loading state is dismissed on both paths before the toast, so it never stays
                // up after the request ends.
                dismissLoading()
                ToastUtil.show(e?.message ?: "充值失败")
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                dismissLoading()
                ToastUtil.show("充值成功")
                // The result is set before finishing so the caller receives RESULT_OK.
                setResult(Activity.RESULT_OK)
                baseFinish()
                playCloseAnimation()
            }
        })
    }
}
