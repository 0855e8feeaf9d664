/*
 * Draws each price bucket as a bar whose height is a share of its parent, scaled against a maximum
 * that the caller supplies through setCount; convert reads that maximum on every bind, so it has
 * to be set before the list is shown or refreshed.
 */
package com.alrolix.view.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.HouseFilterDetailsBean
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class HousePriceFilterAdapter(list: MutableList<HouseFilterDetailsBean>)
    : BaseQuickAdapter<HouseFilterDetailsBean, AlrolixViewHolder>(R.layout.item_house_price_filter, list) {

    private var maxCount = 0L

    /**
     * Only stores the value and does not notify the adapter, so bars already bound keep their old
     * heights until they are rebound.
     */
    fun setCount(count: Long) {
        this.maxCount = count
    }

    override fun convert(helper: AlrolixViewHolder, bean: HouseFilterDetailsBean) {
        helper.getView<View>(R.id.item_view)?.also {
            (it.layoutParams as? ConstraintLayout.LayoutParams)?.also { param ->
                param.matchConstraintPercentHeight = if (maxCount == 0L) {
                    0f
                } else {
                    ArithUtil.div(bean.num.toDouble(), maxCount, 2).toFloat()
                }
                it.layoutParams = param
            }
        }
    }
}
