/*
 * Shows product entries in one of two row layouts, chosen from each item's item field. The
 * multi-type delegate set in init maps that field to a view type and registers a layout for each
 * type. convert then binds the same fields whichever layout was picked: the title, the company
 * name and logo, and the first of the item's images as the cover.
 */
package com.alrolix.activity.product_spec.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alrolix.baseutils.bean.ProductSpecBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class ProductSpecAdapter(list: List<ProductSpecBean>) :
    BaseQuickAdapter<ProductSpecBean, AlrolixViewHolder>(list) {

    enum class Item {
        DEFAULT, RECOMMEND
    }

    init {
        multiTypeDelegate = object : MultiTypeDelegate<ProductSpecBean>() {
            override fun getItemType(t: ProductSpecBean): Int {
                // Values outside the enum's ordinals fall back to DEFAULT, so item = 5 or item =
                // -1 both give view type 0 and only registered types are returned.
                if (t.item < 0 || t.item >= Item.values().size) {
                    return Item.DEFAULT.ordinal
                }
                return t.item
            }
        }
        multiTypeDelegate
            .registerItemType(Item.DEFAULT.ordinal, R.layout.item_product_spec_default)
            .registerItemType(Item.RECOMMEND.ordinal, R.layout.item_product_spec_recommend)
    }

    override fun convert(helper: AlrolixViewHolder, item: ProductSpecBean) {
        when (helper.itemViewType) {
            // Both layouts are bound by one branch, which relies on them sharing these view ids. A
            // null company passes null for the name and the logo, and a null or empty images list
            // passes null for the cover.
            Item.DEFAULT.ordinal, Item.RECOMMEND.ordinal -> {
                helper.setText(R.id.item_tv, item.title)
                    .setText(R.id.item_tv_company, item.company?.name)
                GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(item.company?.logo, 200),
                    helper.getView(R.id.item_pic_company)
                )
                GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(item.images?.firstOrNull(), 720),
                    helper.getView(R.id.item_pic_cover)
                )
            }
        }
    }
}
