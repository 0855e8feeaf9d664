/*
 * Binds after-sale entries by drawing the order attached to each one; entries whose saleOrder is
 * null are not bound. convert_order fills up to three product thumbnails and a counter for any
 * goods beyond three. It also sets the total quantity, formatted price and store name, and for
 * single-line orders the product title and subtitle.
 */
package com.alrolix.activity.fresh.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshAfterSaleBean
import com.alrolix.activity.fresh.bean.FreshOrderBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class FreshAfterSaleAdapter(list: MutableList<FreshAfterSaleBean>) : BaseQuickAdapter<FreshAfterSaleBean, AlrolixViewHolder>(R.layout.item_fresh_after_sale, list) {
    override fun convert(helper: AlrolixViewHolder, bean: FreshAfterSaleBean) {
        bean.saleOrder?.let { convert_order(helper, it) }
    }

    fun convert_order(helper: AlrolixViewHolder, bean: FreshOrderBean) {
        // Thumbnail slot n is shown only when the goods list has at least n lines. With two lines,
        // for example, slot 3 and its separator turn invisible but keep their space. Each cover
        // URL is passed through ImageUrlUtils.ImageUrlFormat with 320.
        helper.getView<ImageView>(R.id.item_pic_1)?.let {
            if (bean.goodsList().isNullOrEmpty()) {
                helper.setVisible(R.id.item_line_1, false)
                it.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.item_line_1, true)
                it.visibility = View.VISIBLE
                // List elements are cast to FreshShopCarBean.Line to reach the product cover.
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat((bean.goodsList()[0] as FreshShopCarBean.Line).product?.cover, 320), it)
            }
        }
        helper.getView<ImageView>(R.id.item_pic_2)?.let {
            if (bean.goodsList().size < 2) {
                helper.setVisible(R.id.item_line_2, false)
                it.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.item_line_2, true)
                it.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat((bean.goodsList()[1] as FreshShopCarBean.Line).product?.cover, 320), it)
            }
        }
        helper.getView<ImageView>(R.id.item_pic_3)?.let {
            if (bean.goodsList().size < 3) {
                helper.setVisible(R.id.item_line_3, false)
                it.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.item_line_3, true)
                it.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat((bean.goodsList()[2] as FreshShopCarBean.Line).product?.cover, 320), it)
            }
        }
        // The more icon and the count appear only when there are more than three goods lines. The
        // count shows how many lines have no thumbnail, so five lines show 2.
        helper.setVisible(R.id.item_pic_more, bean.goodsList().size > 3)
        helper.setVisible(R.id.item_tv_count, bean.goodsList().size > 3)
        // The total uses bean.quantity, not the goods-list size that drives the thumbnails and the
        // count.
        helper.setText(R.id.item_tv_count_all, "共%s件".format(bean.quantity))
        helper.setText(R.id.item_tv_count, "${bean.goodsList().size - 3}")
        helper.setText(R.id.item_tv_price, FreshPriceUtils.formatPrice(bean.total))
        helper.setText(R.id.item_tv_dealer, bean.store?.name)
        // Title and subtitle come from the first product. The setGone calls below keep them
        // visible only when the order has exactly one goods line.
        bean.goodsList().firstOrNull()?.let {
            it.product?.let { goods ->
                helper.setText(R.id.item_tv_name, goods.title)
                helper.setText(R.id.item_tv_brief, goods.subTitle)
            }
        }
        helper.setGone(R.id.item_tv_name, bean.goodsList().size == 1)
        helper.setGone(R.id.item_tv_brief, bean.goodsList().size == 1)
    }

}
