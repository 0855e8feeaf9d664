/*
 * Binds goods rows with a title, a cover image loaded through Glide, sale tags and a two-price
 * label built by FreshPriceUtils.createPrice with fixed colours and text sizes. The row's delete
 * button is registered for the host's child-click handler.
 */
package com.alrolix.activity.fresh.adapter

import android.view.View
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

class FreshEvaluatingGoodsAdapter(list: MutableList<FreshGoodsBean>)
    : BaseQuickAdapter<FreshGoodsBean, AlrolixViewHolder>(R.layout.item_fresh_evaluating_goods, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        helper.setText(R.id.item_tv_label, bean.title)
        (helper.getView<View>(R.id.item_img) as ImageView?)?.apply {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 320), this)
        }
        //商品优惠标签
        (helper.getView<View>(R.id.item_saleTags) as FreshGoodsSaleTagView?)?.apply {
            // The tag list comes from bean.getSaleTags with the ordinal of FreshGoodsItem.DEALER,
            // which depends on the declaration order of that enum's constants.
            setData(bean.getSaleTags(FreshGoodsItem.DEALER.ordinal))
        }
        //商品价格
        helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(bean.currentPrice, bean.originalPrice,
                bean.unit, "#FF3838", "#9B9B9B", 14, 11, 11))
        // The delete id comes from the uikit module's R, so the layout must contain a view with
        // that id for the click to be wired.
        helper.addOnClickListener(com.nzme.uikit.R.id.item_btn_delete)
    }
}
