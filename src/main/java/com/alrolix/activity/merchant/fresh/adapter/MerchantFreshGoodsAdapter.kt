/*
 * Binds one goods line of a merchant fresh order per row: a cover image at size 320, the title and
 * SKU text, a count label and a unit price. Each value comes straight from the line bean, so a row
 * depends on no other state.
 */
package com.alrolix.activity.merchant.fresh.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshOrderBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class MerchantFreshGoodsAdapter(list: MutableList<MerchantFreshOrderBean.Line>) :
    BaseQuickAdapter<MerchantFreshOrderBean.Line, AlrolixViewHolder>(R.layout.item_merchant_fresh_goods, list) {

    override fun convert(helper: AlrolixViewHolder, bean: MerchantFreshOrderBean.Line) {
        helper.getView<ImageView>(R.id.item_pic)?.let {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 320), it)
        }
        helper.setText(R.id.item_tv_name, bean.title)
        helper.setText(R.id.item_tv_sku, bean.skuContent)
        // The subtotal goes through formatPrice and is followed by " x" and the quantity, so a
        // quantity of 2 gives "<formatted subtotal> x2".
        helper.setText(R.id.item_tv_count, String.format("%s x%s", FreshPriceUtils.formatPrice(bean.subtotal), bean.quantity))
        helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(bean.price, null, null))
    }
}
