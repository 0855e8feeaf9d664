/*
 * Shows company entries in one of three row layouts picked from each item's item field. These are
 * a default row, a filter chip whose text color and oval background follow isSelect, and a
 * recommendation card with a logo and a background image. The delegate built in init turns the
 * field into a view type and registers one layout per type. convert then branches on the holder's
 * view type and binds only the views that layout uses.
 */
package com.alrolix.activity.product_spec.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.ProductSpecCompanyBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class ProductSpecCompanyAdapter(list: List<ProductSpecCompanyBean>) :
    BaseQuickAdapter<ProductSpecCompanyBean, AlrolixViewHolder>(list) {

    enum class Item {
        DEFAULT, RECOMMEND, FILTER
    }

    init {
        multiTypeDelegate = object : MultiTypeDelegate<ProductSpecCompanyBean>() {
            override fun getItemType(t: ProductSpecCompanyBean): Int {
                // Out-of-range values become DEFAULT, so item = 3 maps to 0, since only ordinals 0
                // to 2 have a layout registered below.
                if (t.item < 0 || t.item >= Item.values().size) {
                    return Item.DEFAULT.ordinal
                }
                return t.item
            }
        }
        multiTypeDelegate
            .registerItemType(Item.DEFAULT.ordinal, R.layout.item_product_spec_company_default)
            .registerItemType(Item.FILTER.ordinal, R.layout.item_product_spec_company_filter)
            .registerItemType(Item.RECOMMEND.ordinal, R.layout.item_product_spec_company_recommend)
    }

    override fun convert(helper: AlrolixViewHolder, item: ProductSpecCompanyBean) {
        when (helper.itemViewType) {
            // Default rows get no data bound, so they show their layout as declared.
            Item.DEFAULT.ordinal -> {

            }
            Item.FILTER.ordinal -> {
                // Uses the same name and count format as the category list, so Stone with count 3
                // reads Stone(3), and a blank count shows just Stone.
                helper.setText(
                    R.id.item_tv,
                    if (TextUtils.isEmpty(item.count)) item.name else item.name + "(" + item.count + ")"
                )
                helper.setTextColor(
                    R.id.item_tv, BaseApplication.getResColor(
                        if (item.isSelect) R.color.colorProductSpec else R.color.colorGrayMore
                    )
                )
                // The background drawable switches on the same isSelect flag as the text color, so
                // both change together whenever the row is rebound.
                helper.setBackgroundRes(
                    R.id.item_tv,
                    if (item.isSelect) R.drawable.oval_product_spec_filter_check else R.drawable.oval_product_spec_filter_uncheck
                )
            }
            // The logo goes through ImageUrlFormat with 200 and the background image with 720,
            // each loaded into its own view.
            Item.RECOMMEND.ordinal -> {
                helper.setText(R.id.item_tv, item.name)

                GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(item.logo, 200),
                    helper.getView(R.id.item_pic_logo)
                )
                GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(item.imageBackgroundUrl, 720),
                    helper.getView(R.id.item_pic_bg)
                )
            }
        }
    }
}
