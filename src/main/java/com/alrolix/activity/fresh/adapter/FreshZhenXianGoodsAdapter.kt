/*
 * Binds one goods card in the horizontal list nested inside FreshZhenXianAdapter rows: title, sale
 * tags for the DEALER item type, a price and a cover. Clicks are handled by the item click
 * listener that FreshZhenXianAdapter.setupGoodsList sets on this adapter, not here.
 */
package com.alrolix.activity.fresh.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.FreshGoodsSaleTagView
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class FreshZhenXianGoodsAdapter(list: List<FreshGoodsBean>) :
    BaseQuickAdapter<FreshGoodsBean, AlrolixViewHolder>(
        R.layout.item_fresh_zhenxian_goods, list
    ) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        helper.setText(R.id.item_tv_title, bean.title)
        val viewOrNull = helper.getView<FreshGoodsSaleTagView?>(R.id.item_saleTags)
        viewOrNull?.setData(bean.getSaleTags(FreshGoodsItem.DEALER.ordinal))
        // Unlike FreshSpecialsAdapter, this uses currentPrice rather than specialPrice and passes
        // its own red and gray hex colors plus three size values.
        helper.setText(
            R.id.item_tv_price,
            FreshPriceUtils.createPrice(
                bean.currentPrice,
                bean.originalPrice,
                bean.unit,
                "#FF3838",
                "#9B9B9B", 14, 11, 11
            )
        )
        val viewOrNullPic = helper.getView<ImageView?>(R.id.item_pic)
        viewOrNullPic?.let {
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(bean.cover, 320), it
            );
        }
    }
}
