/*
 * When a drag begins while the FilterItemSubscribeView is in CAN_SHRINK, simulates a tap on its
 * expandTv so that view's own click handler runs; other scroll and view states are ignored.
 */
package com.alrolix.house.buycar.carlist.search

import androidx.recyclerview.widget.RecyclerView

import com.alrolix.house.buycar.carlist.FilterItemSubscribeView

class FilterItemScrollListener(private val view: FilterItemSubscribeView) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && view.state == FilterItemSubscribeView.STATE.CAN_SHRINK) {
            view.expandTv.performClick()
        }
    }
}
