/*
 * Fills each withdrawal row with the record's id, its date, its amount formatted by
 * FreshPriceUtils.formatPrice, and a status label. The text and colour of that label are chosen
 * from the record's status string. The withdrawal activity feeds rows in through setNewData and
 * addData.
 */
package com.alrolix.activity.team_leader.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.merchant.fresh.bean.WithdrawalRecordBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class TeamLeaderWithdrawalRecordAdapter(list: MutableList<WithdrawalRecordBean>) : BaseQuickAdapter<WithdrawalRecordBean, AlrolixViewHolder>
(R.layout.item_team_leader_withdrawal_record, list) {
    override fun convert(helper: AlrolixViewHolder, bean: WithdrawalRecordBean) {
        helper.run {
            setText(R.id.item_tv_code, bean.id)
            setText(R.id.item_tv_date, bean.date)
            setText(R.id.item_tv_amount, FreshPriceUtils.formatPrice(bean.amount))
            // The match is an exact string comparison, so any value other than the four listed
            // falls to the else label.
            when (bean.status) {
                "paid" -> {
                    setText(R.id.item_tv_status, "已转账")
                    // paid and pending parse literal hex colours on each bind, while the other
                    // branches read colour resources. rejected and the fallback share
                    // colorGraySuitable.
                    setTextColor(R.id.item_tv_status, Color.parseColor("#0FB007"))
                }
                "rejected" -> {
                    setText(R.id.item_tv_status, "审核失败")
                    setTextColor(R.id.item_tv_status, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable))
                }
                "pending" -> {
                    setText(R.id.item_tv_status, "审核中")
                    setTextColor(R.id.item_tv_status, Color.parseColor("#D0021B"))
                }
                "approved" -> {
                    setText(R.id.item_tv_status, "审核成功")
                    setTextColor(R.id.item_tv_status, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a))
                }
                else -> {
                    setText(R.id.item_tv_status, "未知")
                    setTextColor(R.id.item_tv_status, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable))
                }
            }
        }
    }
}
