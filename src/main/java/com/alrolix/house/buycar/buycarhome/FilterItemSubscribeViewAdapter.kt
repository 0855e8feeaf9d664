/*
 * Binds filter options in a Flexbox-managed list. BaseQuickAdapter calls the public convert with
 * an untyped item, which is cast to Pair<String, String> and handed to the typed overload. Only
 * the pair's second string is shown.
 */
package com.alrolix.house.buycar.buycarhome

import android.widget.FrameLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.alrolix.house.R

class FilterItemSubscribeViewAdapter(resId: Int, data: List<Any>) :
        BaseQuickAdapter<Any, BaseViewHolder>(resId, data) {

    protected fun convert(helper: BaseViewHolder, item: Pair<String, String>) {
        val itemView = helper.getView<TextView>(R.id.item_name_tv)
        itemView.text = item.second
        // Fresh layout params are set on every bind, so a recycled view gets wrap-content sizing
        // again.
        val lp = FlexboxLayoutManager.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        // A flexShrink of 0 stops Flexbox from shrinking the label below its wrap-content size.
        lp.flexShrink = 0f
        itemView.setLayoutParams(lp)
    }

    public override fun convert(holder: BaseViewHolder, item: Any) {
        // The cast checks only the Pair type; any item that is not a Pair throws
        // ClassCastException here.
        convert(holder, item as Pair<String, String>)
    }
}
