/*
 * A grid layout manager that always reports it cannot scroll vertically, so a RecyclerView using
 * it never scrolls vertically by itself.
 */
package com.alrolix.house.buycar

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class ForbidScrollGridLayoutManager(
    context: Context,
    spanCount: Int
) : GridLayoutManager(context, spanCount) {

    override fun canScrollVertically(): Boolean {
        return false
    }
}
