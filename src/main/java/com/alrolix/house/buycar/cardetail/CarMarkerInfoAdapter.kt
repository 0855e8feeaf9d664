/*
 * Draws a bar histogram. Each item shows its count as text and a column whose height is that count
 * scaled against max within a 90dp band. Checked bars are blue and the rest grey, and the first
 * checked bar that gets bound fires one item click so a default selection is applied.
 */
package com.alrolix.house.buycar.cardetail

import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.CarMarketInfoBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R

class CarMarkerInfoAdapter(list: List<CarMarketInfoBean.Histogram>, max: Long) :
        BaseQuickAdapter<CarMarketInfoBean.Histogram, BaseViewHolder>(R.layout.item_car_marker_info,
                list) {
    private val height: Int = ScreenUtil.getPxByDp(90)
    private var defaultCheck = false
    private val max: Long
    override fun convert(helper: BaseViewHolder, bean: CarMarketInfoBean.Histogram) {
        helper.setText(R.id.item_tv, bean.count.toString())
        val view = helper.getView<View>(R.id.item_column)
        if (bean.isCheck) {
            view.setBackgroundColor(BaseApplication.getResColor(R.color.colorBlue))
        } else {
            view.setBackgroundColor(Color.parseColor("#D0D4E0"))
        }
        // Example: with a 270px band, a count of 5 and a max of 10 give 270*5/10 = 135px; the
        // division runs before toInt truncates the result.
        view.layoutParams.height = (height * bean.count / max).toInt()
        if (!defaultCheck && bean.isCheck) {
            // Subtracting the header count turns the adapter position into a data index;
            // defaultCheck is never reset, so this fires once per adapter.
            setOnItemClick(helper.itemView, helper.adapterPosition - headerLayoutCount)
            defaultCheck = true
        }
    }

    init {
        // A max of 0 becomes 1, so the height division in convert cannot divide by zero.
        this.max = if (max == 0L) 1 else max
    }
}
