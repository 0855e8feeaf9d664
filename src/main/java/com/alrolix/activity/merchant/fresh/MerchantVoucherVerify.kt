/*
 * Shows the details of a voucher that arrives as a JSON extra and lets the merchant confirm its
 * redemption. start stores the JSON under the key "json". loadData parses it into bean and fills
 * the text views. Confirm sends the voucher id and code to voucherDestroy, and cancel simply
 * finishes. If parsing gives null, error() is called instead of filling the views.
 */
package com.alrolix.activity.merchant.fresh

import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.TextView

import com.alrolix.activity.merchant.fresh.bean.MerchantVoucherBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.nzme.uikit.R

import okhttp3.Headers

class MerchantVoucherVerify : BaseActivity() {

    /**
     * Stays null until loadData parses the extra, and stays null if parsing fails; the confirm
     * handler reads it with safe calls.
     */
    private var bean: MerchantVoucherBean? = null

    companion object {
        /**
         * The extra key "json" must match the one read in loadData.
         */
        fun start(mContext: Context?, json: String) {
            if (mContext != null) {
                val intent = Intent(mContext, MerchantVoucherVerify::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("json", json)
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    /**
     * R here is the imported uikit R, so the layout and view ids in this class are qualified with
     * the app's own R.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.navigateId = R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = R.color.colorTransparent
        config.statusBarBackgroundColorRes = R.color.colorTransparent
        config.backgroundDrawableResource = R.color.colorGray_bg
        return config
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_merchant_voucher_verify
    }

    override fun initView() {

    }

    override fun initParams() {
        findViewById<TextView>(com.alrolix.house.R.id.btn_cancel).debounceClick {
            // Cancel finishes without calling the API and then plays the closing animation.
            baseFinish()
            playCloseAnimation()
        }
        findViewById<TextView>(com.alrolix.house.R.id.btn_confirm).debounceClick {
            showLoading()
            // If bean is null the id and code fall back to empty strings, and the request is still
            // sent.
            MerchantFreshApi.voucherDestroy(bean?.id ?: "", bean?.code ?: "",
                object : HttpNewListener<Any> {
                    override fun HttpFail(apiException: ApiException?) {
                        // On failure only the loading indicator is dismissed, so the merchant
                        // stays on this screen and can press confirm again.
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, t: Any?) {
                        // On success the screen closes and a success toast is shown.
                        closeActivity()
                        ToastUtil.show("核销成功～")
                    }
                })
        }
    }

    override fun loadData() {
        bean = AlroLixNewHttpUtils.getBean(
            intent.getStringExtra("json"),
            MerchantVoucherBean::class.java
        )
        if (bean == null) {
            error()
        } else {
            bean?.apply {
                findViewById<TextView>(com.alrolix.house.R.id.tv_code).text = ref
                findViewById<TextView>(com.alrolix.house.R.id.tv_label).text = title
                findViewById<TextView>(com.alrolix.house.R.id.tv_brief).text = brief
                findViewById<TextView>(com.alrolix.house.R.id.tv_store).text = store
                // Both period ends are formatted with the "yyyy.MM.dd" pattern and joined with " -
                // " into a single range.
                findViewById<TextView>(com.alrolix.house.R.id.tv_period).text = String.format("%s - %s",
                    DateUtils.getRuleTime(periodStart, "yyyy.MM.dd"),
                    DateUtils.getRuleTime(periodEnd, "yyyy.MM.dd"))
                // rulesDesc is rendered as HTML, so markup in it is shown as formatting rather
                // than as literal text.
                findViewById<TextView>(com.alrolix.house.R.id.tv_rule).text = Html.fromHtml(rulesDesc)
            }
        }
    }
}
