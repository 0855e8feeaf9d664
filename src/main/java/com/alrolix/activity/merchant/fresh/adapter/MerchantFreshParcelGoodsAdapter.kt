/*
 * Binds one product row of a parcel: list number, title, SKU, requested quantity and delivered
 * quantity, each taken directly from the product bean.
 */
package com.alrolix.activity.merchant.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshParcelBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class MerchantFreshParcelGoodsAdapter(list: MutableList<MerchantFreshParcelBean.Product>) :
    BaseQuickAdapter<MerchantFreshParcelBean.Product, AlrolixViewHolder>(R.layout.item_merchant_fresh_parcel_goods, list) {

    override fun convert(helper: AlrolixViewHolder, item: MerchantFreshParcelBean.Product) {
        helper.setText(R.id.tv_number, item.listNo)
        helper.setText(R.id.tv_name, item.title)
        // A null SKU is shown as "-" instead of being passed on as null.
        helper.setText(R.id.tv_suk, item.sku ?: "-")
        helper.setText(R.id.tv_request_count, item.quantity)
        helper.setText(R.id.tv_real_count, item.deliveredQuantity)
    }

}
