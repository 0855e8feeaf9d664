package com.alrolix.activity.fresh

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Smoothly scrolls the dealer page's category lists so the item at position ends offset px from
 * the list's start (top, or left for the horizontal list).
 */
fun RecyclerView.smoothScrollVertical(position: Int, offset: Int) = smoothScrollToStart(position, offset)

fun RecyclerView.smoothScrollHorizontal(position: Int, offset: Int) = smoothScrollToStart(position, offset)

private fun RecyclerView.smoothScrollToStart(position: Int, offset: Int) {
    val manager = layoutManager ?: return
    if (position < 0) return
    manager.startSmoothScroll(object : LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
            boxStart + offset - viewStart
    }.apply { targetPosition = position })
}
