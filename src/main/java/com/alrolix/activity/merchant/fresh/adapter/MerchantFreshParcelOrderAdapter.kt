/*
 * Binds one parcel order row: reference, placed date, ordered and delivered quantities, a delivery
 * type label and a status label. All values come from the order bean, with no shared state.
 */
package com.alrolix.activity.merchant.fresh.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.utils.FreshOrderStatus
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshParcelBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class MerchantFreshParcelOrderAdapter(list: MutableList<MerchantFreshParcelBean.Order>) :
    BaseQuickAdapter<MerchantFreshParcelBean.Order, AlrolixViewHolder>(R.layout.item_merchant_fresh_parcel_order, list) {

    override fun convert(helper: AlrolixViewHolder, bean: MerchantFreshParcelBean.Order) {
        helper.setText(R.id.tv_order_number, bean.ref)
        helper.setText(R.id.tv_order_time, bean.placedDate)
        helper.setText(R.id.tv_goods_count, bean.quantity)
        helper.setText(R.id.tv_pick_count, bean.deliveredQuantity)

        // Only type "pickup" gets the self-pickup label; any other value, null included, gets the
        // delivery label.
        helper.setText(R.id.tv_pick_type, if (TextUtils.equals(bean.type, "pickup"))"自提" else "配送")
        // The mapping from status to label text is left to FreshOrderStatus.
        helper.setText(R.id.tv_pick_status, FreshOrderStatus.getOrderStatusText(bean.status))

    }

}
