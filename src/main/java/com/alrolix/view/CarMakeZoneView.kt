/*
 * Fills the make zone cards already present in its inflated layout from a list, in child order,
 * and skips any child of another type.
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

class CarMakeZoneView : ConstraintLayout {

    private val view: View = LayoutInflater.from(context)
        .inflate(R.layout.view_car_make_zone, this)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    fun setData(list: List<CarMakeZoneBean>) {
        val parent = view.findViewById<ViewGroup>(R.id.carMakeZoneViewContent)
        // Only child views of the matching type consume entries from the list
        var index = -1
        parent.forEach { child ->
            (child as? CarMakeZoneChildView)?.let {
                index++
                if (index < list.size) {
                    it.visibility = VISIBLE
                    it.setData(list[index])
                } else {
                    // Spare cards stay INVISIBLE and hold their layout space, so an empty list
                    // hides every card.
                    it.visibility = INVISIBLE
                }
            }
        }
    }
}
