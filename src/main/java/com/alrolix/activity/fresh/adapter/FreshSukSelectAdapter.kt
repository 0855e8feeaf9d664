/*
 * Binds each shopping-cart line of a SKU selection list to its text and to an order price built
 * from the line's subtotal and its pre-discount amount.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshSukSelectAdapter(list: List<FreshShopCarBean.Line>) :
    BaseQuickAdapter<FreshShopCarBean.Line, AlrolixViewHolder>(R.layout.item_fresh_suk_select, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshShopCarBean.Line) {
        helper.setText(R.id.item_tv, bean.skuContent)
        // Strings that are null or not numbers count as 0.0. Subtotal "12.5" with saved "2.5"
        // passes 12.5 and 15.0, while saved "0" passes 12.5 and 0.0.
        val saved = bean.saved?.toDoubleOrNull() ?: 0.0
        // Original price is only shown when something was saved
        var subtotal = bean.subtotal?.toDoubleOrNull() ?: 0.0
        if(saved != 0.0){
            subtotal += saved
        }else{
            subtotal = 0.0
        }
        helper.setText(
            R.id.item_tv_price,
            FreshPriceUtils.orderPrice(bean.subtotal?.toDoubleOrNull() ?: 0.0, subtotal)
        )
    }
}
