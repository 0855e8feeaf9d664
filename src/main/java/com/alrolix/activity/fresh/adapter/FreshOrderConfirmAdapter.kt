/*
 * Binds each order record in a confirmation list to a row that shows its store name and its
 * estimated delivery time string, with no other views and no click handling.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshOrderBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshOrderConfirmAdapter(list: List<FreshOrderBean>) :
    BaseQuickAdapter<FreshOrderBean, AlrolixViewHolder>(R.layout.item_fresh_order_confirm, list) {

    override fun convert(helper: AlrolixViewHolder, item: FreshOrderBean) {

        helper.setText(R.id.item_tv_name, item.store?.name)
        helper.setText(R.id.item_tv_time, item.deliveryEstimateTime)
    }
}
