/*
 * Fills the dealer zone cards already present in its inflated layout from a list. setData walks
 * the container's children in order and hands the next entry to each CarDealerZoneChildView.
 */
package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import com.alrolix.baseutils.bean.CarMakeZoneBean
import com.alrolix.house.R

class CarDealerZoneView : ConstraintLayout {

    /**
     * Because inflate gets a non-null root, it attaches the layout to this view and returns this
     * view, so view is the container itself.
     */
    private val view: View = LayoutInflater.from(context)
        .inflate(R.layout.view_car_dealer_zone, this)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    fun setData(list: List<CarMakeZoneBean>) {
        val parent = view.findViewById<ViewGroup>(R.id.carDealerZoneViewContent)
        // Only child views of the matching type consume entries from the list
        var index = -1
        parent.forEach { child ->
            (child as? CarDealerZoneChildView)?.let {
                index++
                if (index < list.size) {
                    it.visibility = VISIBLE
                    it.setData(list[index])
                } else {
                    // INVISIBLE rather than GONE keeps the empty card's space. For example, four
                    // cards and a two-item list show entries 0 and 1 and leave two blank slots.
                    it.visibility = INVISIBLE
                }
            }
        }
    }
}
