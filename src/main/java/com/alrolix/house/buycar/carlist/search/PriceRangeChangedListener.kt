/*
 * Updates a price label while the user drags a RangeSeekBar, treating each thumb position as an
 * index into values; programmatic changes leave the label alone.
 */
package com.alrolix.house.buycar.carlist.search

import android.widget.TextView

import com.jaygoo.widget.RangeSeekBar

import kotlin.math.roundToInt

class PriceRangeChangedListener(private val textView: TextView, private val values: MutableList<String>) : BuyCarListBaseActivity.SimpleOnRangeChangedListener() {
    override fun onRangeChanged(view: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean) {
        view?.let {
            if (isFromUser) {
                // Positions are rounded to the nearest index, e.g. a range of [1.4, 3.6] shows
                // values[1] 至 values[4].
                val left = it.currentRange[0].roundToInt()
                val right = it.currentRange[1].roundToInt()
                textView.text = "${values[left]} 至 ${values[right]}"
            }
        }
    }
}
