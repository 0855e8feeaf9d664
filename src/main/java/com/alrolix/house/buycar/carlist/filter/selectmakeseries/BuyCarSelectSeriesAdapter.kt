/*
 * Shows series rows that can be toggled, keeping one Boolean per row in selectedStateList. Binding
 * copies the flag into the row's selected state, and the adapter itself serves as the click
 * listener that flips it.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.house.buycar.extension.toPx

class BuyCarSelectSeriesAdapter(resId: Int, data: MutableList<BuyCarSeriesBean>)
    : BaseQuickAdapter<BuyCarSeriesBean, BaseViewHolder>(resId, data)
    , View.OnClickListener {

    // selection flag per item, indexed like the adapter data
    var selectedStateList = mutableListOf<Boolean>().apply {
        // Sized once from the constructor data and not resized here, so convert and onClick only
        // have entries for those positions.
        for (i in 0 until data.size) {
            this.add(false)
        }
    }

    private var isSingle = false

    override fun convert(helper: BaseViewHolder, item: BuyCarSeriesBean) {

        helper.run {
            itemView.isSelected = selectedStateList[adapterPosition]
            getView<TextView>(R.id.series_tv).let {
                it.text = item.label
                if (!isSingle) {
                    // Keeps whatever left drawable the view already has, so only the right check
                    // icon is replaced, bounded to a toPx(20) square.
                    val leftBounds = it.compoundDrawables[0]
                    val rightBounds =
                        it.context.getDrawable(R.drawable.buycar_filter_select_series)?.apply {
                            setBounds(0, 0, toPx(20), toPx(20))
                        }
                    it.setCompoundDrawables(leftBounds, null, rightBounds, null)
                    it.loadUrl(item.icon, toPx(35), true)
                } else {
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }

    }

    /**
     * Only rows bound after this call use the new mode; it triggers no rebind.
     */
    fun isSingle(isSingle: Boolean) {
        this.isSingle = isSingle
    }

    override fun onClick(view: View?) {
        view?.let {
            (view.parent as RecyclerView).getChildAdapterPosition(it).let { childPosition ->
                selectedStateList[childPosition] = !selectedStateList[childPosition]
                view.isSelected = selectedStateList[childPosition]
            }

        }
    }

}
