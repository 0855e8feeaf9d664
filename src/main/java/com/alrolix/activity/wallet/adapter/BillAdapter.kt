/*
 * Binds each BillBean to one row of the item_bill layout, showing the title, a signed amount
 * coloured by direction, the running balance and a formatted time.
 */
package com.alrolix.activity.wallet.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.wallet.bean.BillBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class BillAdapter(list: List<BillBean>) : BaseQuickAdapter<BillBean, AlrolixViewHolder>(R.layout.item_bill, list) {
    override fun convert(helper: AlrolixViewHolder, bean: BillBean) {
        helper.setText(R.id.item_tv, bean.title)
        // A minus sign anywhere in the amount string marks a debit; a null amount falls to the
        // credit branch.
        if (bean.amount?.contains("-") == true) {
            // Example: "-12.5" has its minus removed, is formatted, then gets one leading minus
            // back and the gray colour.
            helper.setText(R.id.item_tv_money, String.format("-%s", FreshPriceUtils.formatPrice(bean.amount?.replace("-", ""))))
            helper.setTextColor(R.id.item_tv_money, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a))
        } else {
            helper.setText(R.id.item_tv_money, String.format("+%s", FreshPriceUtils.formatPrice(bean.amount)))
            helper.setTextColor(R.id.item_tv_money, BaseApplication.getResColor(com.nzme.uikit.R.color.colorRedFresh))
        }
        helper.setText(R.id.item_tv_balance, String.format("余额：%s", FreshPriceUtils.formatPrice(bean.balance)))
        helper.setText(R.id.item_tv_time, DateUtils.getRuleTime(bean.timestamp, "yyyy-MM-dd HH:mm"))

    }
}
