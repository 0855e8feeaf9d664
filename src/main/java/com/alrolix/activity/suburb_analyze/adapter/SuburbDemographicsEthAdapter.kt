/*
 * Binds each demographic share to one row: the label is shown with a trailing colon, the percent
 * with a percent sign, and a progress view gets a rounded background in the item's colour and a
 * width set as a share of its constraint space. BaseQuickAdapter calls convert for each item; the
 * only state shared across rows is the 2dp corner radius, converted to pixels once per adapter.
 */
package com.alrolix.activity.suburb_analyze.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.SuburbDetailsBean
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R

class SuburbDemographicsEthAdapter(list:List<SuburbDetailsBean.Demographics>): BaseQuickAdapter<SuburbDetailsBean.Demographics, AlrolixViewHolder>(R.layout.item_suburb_demographics_eth,list){
    private val dip_2 = ScreenUtil.getPxByDp(2)

    override fun convert(helper: AlrolixViewHolder, bean: SuburbDetailsBean.Demographics) {
        helper.setText(R.id.item_tv_name,String.format("%s:",bean.label))
        // A null percent is shown as 0%.
        helper.setText(R.id.item_tv_percent,String.format("%s%%",bean.percent?:"0"))
        helper.getView<View>(R.id.item_progress)?.apply {
            background = GradientDrawable().apply {
                cornerRadius = dip_2.toFloat()
                // A null or empty colour string falls back to the blue colour resource.
                setColor(if (TextUtils.isEmpty(bean.color)) BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue) else Color.parseColor(bean.color))
            }
            layoutParams?.apply {
                // The width is set only when the view sits in a ConstraintLayout. For example, a
                // percent of "37.5" is divided by 100 to two decimal places by ArithUtil.div. A
                // null or non-numeric percent gives 0.0, which is a zero-width bar.
                if (this is ConstraintLayout.LayoutParams) {
                    // Bar width follows the percentage share
                    matchConstraintPercentWidth = ArithUtil.div(bean.percent?.toDoubleOrNull() ?: 0.0,100.0,2).toFloat()
                }
            }
        }
    }

}
