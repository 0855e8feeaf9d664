/*
 * Binds a list of CarHomeUsedBean entries into a RecyclerView through BaseQuickAdapter's
 * multi-type support. Each bean's type field picks the row layout, and convert fills that layout.
 * Series rows show a label and an icon loaded through Glide. Price and body-style rows share one
 * text-only layout and show just the label.
 */
package com.alrolix.house.buycar.buycarhome.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class CarHomeRecoNewCarAdapter(data: MutableList<CarHomeUsedBean>) : BaseQuickAdapter<CarHomeUsedBean, BaseViewHolder>
    (data) {
    companion object {
        const val UsedTypeSeries = 1 //车型
        const val UsedTypePrice = 2 //价格
        const val UsedTypeBodyStyle = 3 //车体
    }

    init {
        // The bean's own type value becomes the view type, so it should match one of the constants
        // registered below.
        multiTypeDelegate = object : MultiTypeDelegate<CarHomeUsedBean>() {
            override fun getItemType(bean: CarHomeUsedBean): Int {
                return bean.type
            }
        }
        multiTypeDelegate.registerItemType(UsedTypeSeries, R.layout.item_car_used_series)
        // Price and body style share this text layout, and one convert branch binds both.
        multiTypeDelegate.registerItemType(UsedTypePrice, R.layout.item_car_used_text)
        multiTypeDelegate.registerItemType(UsedTypeBodyStyle,
            R.layout.item_car_used_text)
    }

    override fun convert(helper: BaseViewHolder, item: CarHomeUsedBean?) {
        when (helper.itemViewType) {
            UsedTypeSeries -> {
                item?.run {
                    helper.setText(R.id.item_car_used_t, label)
                    // The icon URL goes through ImageUrlFormat with 200 before Glide loads it into
                    // the row's image view.
                    GlideLoadUtils.getInstance().load(mContext,
                        ImageUrlUtils.ImageUrlFormat(item.icon, 200),
                        helper.getView(R.id.item_car_used_i))
                }
            }
            UsedTypePrice, UsedTypeBodyStyle -> {
                // A null item passes a null label here, while the series branch skips binding.
                helper.setText(R.id.item_car_used_t, item?.label)
            }
        }
    }
}
