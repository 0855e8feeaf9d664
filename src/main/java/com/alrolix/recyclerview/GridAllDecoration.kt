/*
 * Adds even spacing around items laid out by a GridLayoutManager, working out each item's column
 * and row from its position; other layout managers get no offsets.
 */
package com.alrolix.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 网格样式分割线 传入分割线大小
 */
class GridAllDecoration(
        /**
         * 分割线间距
         */
        private val divider: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        //只设置了网格的间距
        if (layoutManager is GridLayoutManager) {
            val lm = layoutManager
            //得到当前item的位置
            val position = parent.getChildAdapterPosition(view) - (parent.adapter.run {
                this as? BaseQuickAdapter<*, *>
            }?.headerLayoutCount ?: 0)
            if(position<0)return
            //得到网格一共有多少列
            val spanCount = lm.spanCount
            // Only indices below spanCount lie in the first row: with 3 columns, items 0 to 2 get
            // a top gap.
            if (position / spanCount == 0) {
                // 只有第一行才设置顶部间距
                outRect.top = divider
            }
            // Every row gets a bottom gap, so rows after the first are separated by exactly one
            // divider.
            outRect.bottom = divider

            //分三种情况：
            //最左边，最中间的，最右边
            if (position % spanCount == 0) {
                //最左边一个
                outRect.left = divider
                // With divider 10 and 3 columns, left items get 10/5, middle 5/5 and right 5/10,
                // so each gap between neighbours totals 10.
                outRect.right = outRect.left / 2
            } else if ((position + 1) % spanCount == 0) {
                //最右边一个
                outRect.left = divider / 2
                outRect.right = divider
            } else {//中间的
                outRect.left = divider / 2
                outRect.right = divider / 2
            }

        }
    }

}
