/*
 * Shows a coupon handed over in the intent, and lets the merchant either confirm its redemption or
 * leave. The coupon is read once from the "COUPON_DATA" extra, and its fields fill the screen in
 * bindData. The confirm button sends the coupon's id and code to CouponViewModel.invalidCoupon and
 * watches the returned result through LoadStatusHelper. The activity closes on success or on
 * cancel.
 */
package com.alrolix.merchant.ui

import android.text.Html
import android.widget.TextView
import androidx.activity.viewModels
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.CouponVerified
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.ToastUtil
import com.alrolix.merchant.viewmodel.CouponViewModel

class CouponVerifiedActivity : BaseActivity() {

    private val viewModel by viewModels<CouponViewModel>()

    /**
     * Lazy, so the extra is read on first use. If the extra is missing this is null, and both
     * bindData and the confirm button then do nothing.
     */
    private val couponVerified by lazy { intent.getParcelableExtra<CouponVerified>("COUPON_DATA") }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.apply {
            setLeftTintColor(R.color.colorGrayMore_1a)
            setBackgroundColorResId(R.color.colorTransparent)
            setLightStatusBar(true)
            setImmersive(true)
        }
    }

    override fun bindData() {
        super.bindData()
        couponVerified?.apply {
            findViewById<TextView>(R.id.tv_number).text = ref
            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<TextView>(R.id.tv_brief).text = brief
            findViewById<TextView>(R.id.tv_store).text = store
            // Each period bound is multiplied by 1000 before formatting, so 3600 becomes 3600000.
            // The 1000L literal keeps that product in Long arithmetic.
            findViewById<TextView>(R.id.tv_info_time).text = String.format(
                "%s - %s",
                Format.timeOfDay(periodStart * 1000L),
                Format.timeOfDay(periodEnd * 1000L),
            )
            // rulesDesc is parsed as HTML, so its markup is rendered as styled text rather than
            // shown literally.
            findViewById<TextView>(R.id.tv_rule).text =
                Html.fromHtml(rulesDesc)
        }
    }

    override fun initView() {
    }

    override fun getLayoutResId(): Int = R.layout.activity_merchant_coupon_verified

    override fun bindListeners() {
        super.bindListeners()
        debounceClick(findViewById<TextView>(R.id.tv_confirm), {
            couponVerified?.apply {
                // Each confirm click starts a new request and attaches a new observer tied to this
                // activity's lifecycle. The success toast and finish only run once
                // LoadStatusHelper.waiting reports completion.
                viewModel.invalidCoupon(id, code)
                    .observe(this@CouponVerifiedActivity) {
                        LoadStatusHelper.waiting(it, this@CouponVerifiedActivity) {
                            ToastUtil.show("核销成功")
                            finish()
                        }
                    }
            }

        })
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
    }


}
