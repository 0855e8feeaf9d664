/*
 * Tracks a year range from a RangeSeekBar for its caller: on user drags it writes the truncated
 * years into the shared IntRefs and relabels the TextView.
 */
package com.alrolix.house.buycar.carlist.search

import android.widget.TextView

import com.jaygoo.widget.RangeSeekBar

import kotlin.jvm.internal.Ref

class YearRangeChangedListener(private val minYear: Ref.IntRef, private val maxYear: Ref.IntRef, private val textView: TextView, private val maxValue: Float) : BuyCarListBaseActivity.SimpleOnRangeChangedListener() {
    override fun onRangeChanged(view: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean) {
        if (!isFromUser) {
            return
        }
        minYear.element = min.toInt()
        maxYear.element = max.toInt()
        // Truncation decides the label: with maxValue 2020f, a range of 2015.7 to 2020.0 gives
        // "2015年以后", while 2015 to 2019.9 gives "2015年 到 2019年".
        textView.text = when (max.toInt()) {
            maxValue.toInt() -> {
                "${minYear.element}年以后"
            }
            else -> {
                "${minYear.element}年 到 ${maxYear.element}年"
            }
        }
    }
}
