/*
 * Binds one withdrawal record row. The id, date, formatted amount and applicant contact name go
 * straight into text views, and the status string picks both the status label and its color.
 */
package com.alrolix.merchant.ui.adapter

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.WithdrawalRecordBean
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Format

class MerchantFreshWithdrawalRecordAdapter(list: List<WithdrawalRecordBean>) : BaseQuickAdapter<WithdrawalRecordBean, BaseViewHolder>(R.layout.item_merchant_withdrawal_record, list), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, bean: WithdrawalRecordBean) {
        helper.setText(R.id.item_tv_code, bean.id)
        helper.setText(R.id.item_tv_date, bean.date)
        helper.setText(R.id.item_tv_amount, Format.price(bean.amount))
        // The safe call yields null text when there is no applicant.
        helper.setText(R.id.item_tv_people, bean.applicant?.contactName)
        // Each of the four known status values gets its own label and color. Any other value,
        // including null, falls to the else branch, which shows an unknown label in the same gray
        // resource as rejected.
        when (bean.status) {
            "pending" -> {
                helper.setText(R.id.item_tv_status, "审核中")
                // Pending and paid use fixed hex colors; the other branches read color resources
                // through the item view's context.
                helper.setTextColor(R.id.item_tv_status, Color.parseColor("#D0021B"))
            }
            "approved" -> {
                helper.setText(R.id.item_tv_status, "审核成功")
                helper.setTextColor(
                    R.id.item_tv_status, ContextCompat.getColor(
                        helper.itemView.context, R.color.colorGrayMore_1a
                    )
                )
            }
            "rejected" -> {
                helper.setText(R.id.item_tv_status, "审核失败")
                helper.setTextColor(
                    R.id.item_tv_status, ContextCompat.getColor(
                        helper.itemView.context, R.color.colorGraySuitable
                    )
                )
            }
            "paid" -> {
                helper.setText(R.id.item_tv_status, "已转账")
                helper.setTextColor(R.id.item_tv_status, Color.parseColor("#0FB007"))
            }
            else -> {
                helper.setText(R.id.item_tv_status, "未知")
                helper.setTextColor(
                    R.id.item_tv_status, ContextCompat.getColor(
                        helper.itemView.context, R.color.colorGraySuitable
                    )
                )
            }
        }
    }
}
