/*
 * Binds one commission entry per row, showing a signed, coloured amount, the account, a subtotal,
 * a feed-style time and the order number.
 */
package com.alrolix.activity.commander.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.CommanderCommissionBean
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

/**
 *    页面作用 : 佣金列表的子adapter
 */
class CommanderCommissionAdapter(list: MutableList<CommanderCommissionBean>) : BaseQuickAdapter<CommanderCommissionBean, AlrolixViewHolder>(R.layout.item_commander_commissions,list){

    override fun convert(helper: AlrolixViewHolder, bean: CommanderCommissionBean) {
        // A minus sign anywhere marks the amount as negative. Every minus is stripped before
        // formatting and a single one is prefixed, so "-12.5" becomes "-" plus
        // formatPrice("12.5"). A null commission fails the check and takes the "+" branch.
        if(bean.commission?.contains("-") == true){
            val commission = String.format("-%s", FreshPriceUtils.formatPrice(bean.commission?.replace("-","")))
            helper.setText(R.id.item_tv_money,commission)
            helper.setTextColor(R.id.item_tv_money,BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a))
        }else{
            val commission = String.format("+%s", FreshPriceUtils.formatPrice(bean.commission))
            helper.setText(R.id.item_tv_money,commission)
            helper.setTextColor(R.id.item_tv_money,BaseApplication.getResColor(com.nzme.uikit.R.color.colorRedFresh))
        }
        // If user is null, string concatenation prints "null" after the label.
        helper.setText(R.id.item_tv_account,"账户："+bean.user)
        helper.setText(R.id.item_tv_subtotal,FreshPriceUtils.formatPrice(bean.subtotal))
        helper.setText(R.id.item_tv_time,DateUtils.getFeedTime(bean.time))
        helper.setText(R.id.item_tv_ref,"订单编号："+bean.order)
    }

}
