/*
 * Renders a goods feed in which each bean's item type picks a layout: type 0 is a goods card and
 * type 1 is an ad row. Only type 0 rows are filled with data; ad rows keep their layout as
 * inflated. normalStyle puts the cover, title, price, want count, seller avatar and name,
 * condition tag and favourite state on the card. The favourite view is a child click target, so
 * the adapter's item-child click listener has to handle the tap.
 */
package com.alrolix.idles.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.idles.bean.MallGoodsBean
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils

class IdleMallAdapter(data: MutableList<MallGoodsBean>)
    : BaseMultiItemQuickAdapter<MallGoodsBean, BaseViewHolder>(data) {

    /**
     * Type 0 maps to the card that normalStyle fills and type 1 maps to the ad layout; a bean with
     * any other type has no registered layout.
     */
    init {
        addItemType(0, R.layout.item_mall_goods_normal)
        addItemType(1, R.layout.item_idle_ad)
    }

    private fun normalStyle(helper: BaseViewHolder, item: MallGoodsBean) {
        GlideLoadUtils.getInstance().load(mContext,
                ImageUrlUtils.ImageUrlFormat(item.cover, 320),
                helper.getView(R.id.mg_img))
        helper.setText(R.id.mg_name, item.title)
        helper.setText(R.id.mg_price, item.price)
        helper.setText(R.id.mg_want, "${item.like_count}人想要")

        GlideLoadUtils.getInstance().load(mContext,
                ImageUrlUtils.ImageUrlFormat(item.dealer?.logo, 320),
                helper.getView(R.id.mg_head))
        helper.setText(R.id.mg_user_name, item.dealer?.label)
        helper.setText(R.id.mg_user_state, item.listing_label)

        // UText.isEmpty on is_new picks both the tag text and its red or blue background in a
        // single branch, so the two always change together.
        helper.getView<TextView>(R.id.mg_tag).apply {
            if (UText.isEmpty(item.is_new)) {
                text = "全新"
                setBackgroundResource(R.drawable.arc_full_red_r10_cor_1br)
            } else {
                text = "二手"
                setBackgroundResource(R.drawable.arc_full_blue_r10_cor_1br)
            }
        }
        // UText.isEmpty on is_favorite drives the selected state, which the view's drawable or
        // colour state list uses to show favourited or not.
        helper.getView<View>(R.id.mg_collect).isSelected = UText.isEmpty(item.is_favorite)
        helper.addOnClickListener(R.id.mg_collect)
    }


    override fun convert(helper: BaseViewHolder, item: MallGoodsBean?) {
        if (helper.itemViewType == 0 && item != null) normalStyle(helper, item)
    }
}
