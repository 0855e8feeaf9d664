/*
 * Maps FilterItemSubscribeView state callbacks to visibility: CAN_EXPAND shows only expandTv,
 * CAN_SHRINK shows only resetTv, in-capacity hides both.
 */
package com.alrolix.house.buycar.carlist.search

import android.view.View

import com.alrolix.house.buycar.carlist.FilterItemSubscribeView

class FilterItemStateListener(private val view: FilterItemSubscribeView) : FilterItemSubscribeView.DefaultStateChangeListener() {
    override fun onCanExpand() {
        view.expandTv.visibility = View.VISIBLE
        view.resetTv.visibility = View.GONE
    }

    override fun onCanShrink() {
        view.expandTv.visibility = View.GONE
        view.resetTv.visibility = View.VISIBLE
    }


    override fun onInCapacity() {
        view.expandTv.visibility = View.GONE
        view.resetTv.visibility = View.GONE
    }

    /**
     * Hides the whole view; none of the other callbacks here make it visible again.
     */
    override fun onNoItem() {
        view.visibility = View.GONE
    }
}
