/*
 * Binds extra-item rows showing the name, the quantity and a price from
 * FreshPriceUtils.orderPrice, with minus and plus buttons. Quantity changes are left to the host's
 * child-click handler.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshGoodsExtraBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshGoodsExtraAdapter(list: MutableList<FreshGoodsExtraBean>)
    : BaseQuickAdapter<FreshGoodsExtraBean, AlrolixViewHolder>(R.layout.item_fresh_goods_extra, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshGoodsExtraBean) {
        helper.setText(R.id.item_tv_title, bean.name)
        helper.setText(R.id.item_tv_num, bean.quantity.toString())
        helper.setText(R.id.item_tv_price,
                FreshPriceUtils.orderPrice(bean.purePrice, bean.purePrevPrice,
                1))

        // At quantity 0 the minus button shows the invalid icon. Only the image changes, so a tap
        // still reaches the host.
        helper.setImageResource(R.id.item_btn_sub,
                if (bean.quantity == 0)
                    com.nzme.uikit.R.mipmap.icon_fresh_goods_sub_small_invalid
                else
                    com.nzme.uikit.R.mipmap.icon_fresh_goods_sub_small
        )
        // Both buttons are registered on every bind, so the host reads the quantity from the item
        // at the clicked position.
        helper.addOnClickListener(R.id.item_btn_sub)
        helper.addOnClickListener(R.id.item_btn_add)
    }
}
