/*
 * Reuses the pick order list rows for a preview; only the pick count view's drawables differ.
 */
package com.alrolix.merchant.ui.adapter

import android.widget.TextView
import com.alrolix.merchant.R
import com.alrolix.merchant.chad.viewholder.BaseViewHolder

class PreviewPickOrderListAdapter : PickOrderListAdapter() {

    override fun initViewHolder(viewHolder: BaseViewHolder, viewType: Int) {
        super.initViewHolder(viewHolder, viewType)
        // Runs after the base setup so the clearing comes last. It runs once per created holder,
        // not on every bind.
        viewHolder.getView<TextView>(R.id.tv_pick_count).setCompoundDrawables(null, null, null, null)
    }
}
