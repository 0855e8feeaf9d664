/*
 * Lists car series with a selected flag for each row, kept in selectedStateList and indexed by
 * adapter position. convert copies the flag onto the row and, unless single mode is on, adds a
 * right-hand select drawable and the series icon. onClick toggles the clicked row's flag and
 * updates its view at once.
 */
package com.alrolix.house.buycar.carnew.data

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.house.buycar.extension.toPx

class NewCarSelectSeriesAdapter(data: MutableList<NewCarSelectMakeBean>) :
    BaseQuickAdapter<NewCarSelectMakeBean, BaseViewHolder>(R.layout.buycar_select_series_item, data),
        View.OnClickListener {

    /**
     * The list is sized once from the initial data, with one false per item, so it must stay as
     * long as the data for the position lookups to hold.
     */
    var selectedStateList = MutableList(data.size) { false }

    private var isSingle = false

    override fun convert(helper: BaseViewHolder, item: NewCarSelectMakeBean?) {
        item?.let {
            helper.itemView.isSelected = selectedStateList[helper.adapterPosition]

            val mTv = helper.getView<TextView>(R.id.series_tv)
            mTv.text = it.label

            if (isSingle) {
                mTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                //设置drawableRight
                val ld = mTv.context.getDrawable(R.drawable.buycar_filter_select_series)
                ld?.setBounds(0, 0, toPx(20), toPx(20))
                // The existing left drawable is kept.
                mTv.setCompoundDrawables(mTv.compoundDrawables[0], null, ld, null)

                mTv.loadUrl(it.icon?:"",toPx(35), true)
            }
        }
    }

    fun isSingle(isSingle: Boolean) {
        this.isSingle = isSingle
    }

    override fun onClick(v: View?) {
        v?.let {
            // The clicked view must be a direct child of the RecyclerView.
            val index = (it.parent as RecyclerView).getChildAdapterPosition(it)
            selectedStateList[index] = !selectedStateList[index]
            it.isSelected = selectedStateList[index]
        }
    }
}
