/*
 * Binds zoning filter entries into checkable rows, each with a label, a CheckImageView tied to
 * isSelected, and a small color swatch built from the item's color string. The showTips
 * constructor flag is passed to the swatch view's visibility for every row alike, while the swatch
 * image itself is redrawn or cleared on each bind.
 */
package com.alrolix.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.HouseFilterDetailsBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.house.R

class HouseFilterZoningAdapter(
    list: List<HouseFilterDetailsBean>,
    private val showTips: Boolean
) : BaseQuickAdapter<HouseFilterDetailsBean, AlrolixViewHolder>(
        R.layout.item_house_filter_zoning, list) {

    /**
     * Pixel size for both swatch width and height, converted from 10 dp once on first use and
     * shared by all rows.
     */
    private val size by lazy { ScreenUtil.getPxByDp(10) }
    /**
     * Corner radius from 2 dp, kept as a float because GradientDrawable.cornerRadius takes one.
     */
    private val radius by lazy { ScreenUtil.getPxByDp(2).toFloat() }

    override fun convert(helper: AlrolixViewHolder, item: HouseFilterDetailsBean) {
        helper.setText(R.id.item_tv, item.label)
        helper.getView<CheckImageView>(R.id.item_btn_check)?.isChecked = item.isSelected
        helper.setGone(R.id.item_v_tips, showTips)
        if (!TextUtils.isEmpty(item.color)) {
            // Color.parseColor throws IllegalArgumentException on an unparsable string; the catch
            // keeps the row bound and clears the image, so a recycled row shows no other swatch.
            try {
                val drawable = GradientDrawable()
                // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB.
                drawable.setColor(Color.parseColor(item.color))
                drawable.setSize(size, size)
                drawable.useLevel = false
                drawable.cornerRadius = radius
                drawable.setBounds(0, 0, size, size)
                helper.setImageDrawable(R.id.item_v_tips, drawable)
            } catch (e: Exception) {
                e.printStackTrace()
                helper.setImageResource(R.id.item_v_tips, 0)
            }
        } else {
            // A null or empty color also clears the image, matching the catch branch.
            helper.setImageResource(R.id.item_v_tips, 0)
        }
    }
}
