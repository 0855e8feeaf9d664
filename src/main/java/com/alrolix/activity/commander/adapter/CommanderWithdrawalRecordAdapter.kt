/*
 * Binds one withdrawal record per row: its id, a formatted time, the formatted amount and the
 * status text. The status text also selects the colour of that text.
 */
package com.alrolix.activity.commander.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.CommanderWithdrawalRecordBean
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

/**
 *    页面作用 : 提现记录的子adapter
 */
class CommanderWithdrawalRecordAdapter(list: MutableList<CommanderWithdrawalRecordBean>) :
    BaseQuickAdapter<CommanderWithdrawalRecordBean, AlrolixViewHolder>(
        R.layout.item_commander_withdrawal_record, list
    ) {

    override fun convert(
        helper: AlrolixViewHolder,
        bean: CommanderWithdrawalRecordBean
    ) {
        helper.setText(R.id.item_tv_code, bean.id)
        // Formats the record time with a fixed year-month-day hour:minute pattern.
        helper.setText(R.id.item_tv_time, DateUtils.getRuleTime(bean.time, "yyyy-MM-dd HH:mm"))
        helper.setText(R.id.item_tv_amount, FreshPriceUtils.formatPrice(bean.commission))
        helper.setText(R.id.item_tv_status, bean.status)
        // Only "通过" and "未处理" get their own colours. "驳回", any other status and a null status all
        // fall to the same gray resource.
        when (bean.status) {
            "通过" -> helper.setTextColor(R.id.item_tv_status, Color.parseColor("#0FB007"))
            "未处理" -> helper.setTextColor(R.id.item_tv_status, Color.parseColor("#D0021B"))
            "驳回" -> helper.setTextColor(
                R.id.item_tv_status,
                BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable)
            )
            else -> helper.setTextColor(
                R.id.item_tv_status,
                BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable)
            )
        }
    }
}
