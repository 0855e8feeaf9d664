/*
 * Binds a list of CarHomeUsedBean entries into a RecyclerView, choosing each row's layout from the
 * bean's type field. Series and model entries share the icon-plus-label layout and the same
 * binding branch. Price and body-style entries share a text-only layout that shows just the label.
 * Callers set type to one of the companion constants, and only registered types are handled in
 * convert.
 */
package com.alrolix.house.buycar.buycarhome.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class CarHomeUsedAdapter(data: MutableList<CarHomeUsedBean>) : BaseQuickAdapter<CarHomeUsedBean, BaseViewHolder>
    (data) {
    companion object {
        const val UsedTypeSeries = 1 //车型
        const val UsedTypePrice = 2 //价格
        const val UsedTypeBodyStyle = 3 //车体
        const val UsedTypeNewSeries = 4 //车型
        const val UsedTypeModel = 5 //车型
    }

    init {
        // The view type is read straight from bean.type, so a bean's type decides both its layout
        // and its convert branch.
        multiTypeDelegate = object : MultiTypeDelegate<CarHomeUsedBean>() {
            override fun getItemType(bean: CarHomeUsedBean): Int {
                return bean.type
            }
        }
        multiTypeDelegate.registerItemType(UsedTypeSeries, R.layout.item_car_used_series)
        multiTypeDelegate.registerItemType(UsedTypePrice, R.layout.item_car_used_text)
        multiTypeDelegate.registerItemType(UsedTypeBodyStyle,
            R.layout.item_car_used_text)
        // Model entries reuse the series layout, and convert binds them in the same branch as
        // series entries.
        multiTypeDelegate.registerItemType(UsedTypeModel, R.layout.item_car_used_series)
    }

    override fun convert(helper: BaseViewHolder, item: CarHomeUsedBean?) {
        when (helper.itemViewType) {
            UsedTypeSeries, UsedTypeModel -> {
                item?.run {
                    helper.setText(R.id.item_car_used_t, label)
                    // The icon URL is formatted with 200 before Glide loads it into the row's
                    // image view.
                    GlideLoadUtils.getInstance().load(mContext,
                        ImageUrlUtils.ImageUrlFormat(item.icon, 200),
                        helper.getView(R.id.item_car_used_i))
                }
            }
            UsedTypePrice, UsedTypeBodyStyle -> {
                // A null item passes a null label here.
                helper.setText(R.id.item_car_used_t, item?.label)
            }
        }
    }
}
