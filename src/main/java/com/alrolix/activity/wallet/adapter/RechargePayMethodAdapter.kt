/*
 * Shows each top-up payment method as text from FreshPayMethod with its icon, adding a check
 * drawable to the selected one.
 */
package com.alrolix.activity.wallet.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.utils.FreshPayMethod
import com.alrolix.activity.wallet.bean.RechargePayMethodBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class RechargePayMethodAdapter(list: List<RechargePayMethodBean>) : BaseQuickAdapter<RechargePayMethodBean, AlrolixViewHolder>(R.layout.item_recharge_pay_method, list) {
    override fun convert(helper: AlrolixViewHolder, bean: RechargePayMethodBean) {
        helper.setText(R.id.item_tv, FreshPayMethod.getPayMethodText(bean.method))
        // The icon goes on the left and the check on the right; 0 means no drawable in that slot.
        helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv, bean.icon, 0, if (bean.isSelect) com.nzme.uikit.R.mipmap.icon_check_yes else 0, 0)
    }

}
