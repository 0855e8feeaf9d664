/*
 * Shows one coupon's redemption summary and its list of redeemers. The CouponStat passed in the
 * intent under "COUPON_DATA" supplies the id used to fetch the detail. On success the header views
 * are filled, with "-" or "$-" for any missing value, and the redemption list goes to the adapter.
 */
package com.alrolix.merchant.ui

import android.graphics.Paint

import androidx.activity.viewModels

import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.CouponStat
import com.alrolix.merchant.ui.adapter.CouponDetailAdapter
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper
import com.alrolix.merchant.viewmodel.CouponViewModel

import kotlinx.android.synthetic.main.activity_merchant_coupon_detail.*

class CouponDetailActivity : BaseActivity() {

    private val viewModel by viewModels<CouponViewModel>()

    private val adapter = CouponDetailAdapter()

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.title = "核销明细"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_coupon_detail
    }

    override fun initView() {
        rv_user.adapter = adapter
    }

    override fun observeData() {
        super.observeData()

        // Without the extra, nothing is requested and the views keep their layout defaults.
        val detail = intent.getParcelableExtra<CouponStat>("COUPON_DATA") ?: return

        viewModel.getCouponDetail(detail.id)
            .observe(this) {
                LoadStatusHelper.loading(it, this,
                    success = { detail ->
                        tv_name.text = detail?.title ?: "-"
                        tv_brief.text = detail?.brief ?: "-"
                        tv_time.text = String.format(
                            "有效期：%s - %s",
                            if (detail != null) Format.timeOfDay(detail.periodStart * 1000L) else "-",
                            if (detail != null) Format.timeOfDay(detail.periodEnd * 1000L) else "-"
                        )
                        tv_price.text = detail?.price ?: "$-"
                        tv_original_price.text = detail?.prevPrice ?: "$-"
                        tv_original_price.paint.flags = tv_original_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        tv_sales.text = detail?.soldNum?.toString() ?: "-"
                        tv_verified.text = detail?.redeemedNum?.toString() ?: "-"
                        Glide.with(iv_icon)
                            .load(UrlHelper.appendWidth(detail?.cover, 320))
                            .placeholder(R.drawable.ic_default_placeholder)
                            .centerCrop()
                            .into(iv_icon)
                        adapter.setList(detail?.redeemList)
                    }
                )
            }
    }
}
