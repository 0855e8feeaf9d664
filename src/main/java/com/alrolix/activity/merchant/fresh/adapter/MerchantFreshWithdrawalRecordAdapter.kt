/*
 * Fills one withdrawal-record row per bean. Id, date, formatted amount and applicant name go
 * straight into labels. The status string is mapped to a Chinese label and a text color. Each of
 * the four known statuses has its own text, while unknown and missing statuses share one gray "未知"
 * look.
 */
package com.alrolix.activity.merchant.fresh.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.merchant.fresh.bean.WithdrawalRecordBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class MerchantFreshWithdrawalRecordAdapter(list: List<WithdrawalRecordBean>) : BaseQuickAdapter<WithdrawalRecordBean, AlrolixViewHolder>(R.layout.item_merchant_fresh_withdrawal_record, list) {

    override fun convert(helper: AlrolixViewHolder, bean: WithdrawalRecordBean) {
        helper.setText(R.id.item_tv_code, bean.id)
        helper.setText(R.id.item_tv_date, bean.date)
        helper.setText(R.id.item_tv_amount, FreshPriceUtils.formatPrice(bean.amount))
        // When applicant is null, the safe call yields null, and that null is what setText
        // receives for the name label.
        helper.setText(R.id.item_tv_people, bean.applicant?.contactName)
        // Every branch sets both text and color, so a recycled row never keeps the color of the
        // status it showed before. Two statuses use hex literals and the rest use theme color
        // resources.
        bean.status?.let {
            when (it) {
                "pending" -> {
                    helper.setText(R.id.item_tv_status, "审核中")
                    helper.setTextColor(
                        R.id.item_tv_status, Color.parseColor("#D0021B")
                    )
                }

                "rejected" -> {
                    helper.setText(R.id.item_tv_status, "审核失败")
                    helper.setTextColor(
                        R.id.item_tv_status, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable)
                    )
                }

                "paid" -> {
                    helper.setText(R.id.item_tv_status, "已转账")
                    helper.setTextColor(
                        R.id.item_tv_status, Color.parseColor("#0FB007")
                    )
                }

                "approved" -> {
                    helper.setText(R.id.item_tv_status, "审核成功")
                    helper.setTextColor(
                        R.id.item_tv_status, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a)
                    )
                }

                else -> {
                    // Any other string falls here, including a known status in different letter
                    // case, since the match is an exact string comparison.
                    helper.setText(R.id.item_tv_status, "未知")
                    helper.setTextColor(
                        R.id.item_tv_status, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable)
                    )
                }
            }
        } ?: run {
            // Handles a null status with the same text and color as the else branch above.
            helper.setText(R.id.item_tv_status, "未知")
            helper.setTextColor(
                R.id.item_tv_status, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable)
            )
        }
    }


}
