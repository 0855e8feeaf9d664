/*
 * Binds a FreshDeliveryTimeBean.Period to a row holding both a day label and a time range, so one
 * item does the work of the day and hour adapters together. Both views are derived from the
 * period's start, with end added for the range, and the single isSelect flag styles both of them.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshDeliveryTimeBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshDeliveryTimeAdapter(list: MutableList<FreshDeliveryTimeBean.Period>) : BaseQuickAdapter<FreshDeliveryTimeBean.Period, AlrolixViewHolder>(R.layout.item_fresh_delivery_time, list) {

	override fun convert(helper: AlrolixViewHolder, bean: FreshDeliveryTimeBean.Period) {
		// The day comes from start, since a period has no date field of its own; a null or
		// non-numeric start becomes 0L before the today and tomorrow checks.
		val time = bean.start?.toLongOrNull() ?: 0L
		helper.setText(R.id.item_tv_day,
				when {
					DateUtils.isToday(time) -> "今天"
					DateUtils.isTomorrow(time) -> "明天"
					else -> DateUtils.getRuleTime(bean.start, "MM-dd EEE")
				}
		)
		helper.setTextColor(R.id.item_tv_day,
				if (bean.isSelect) BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite)
				else BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a)
		)
		helper.setBackgroundRes(R.id.item_tv_day,
				if (bean.isSelect) com.nzme.uikit.R.drawable.oval_fresh_shade_green_15
				else com.nzme.uikit.R.color.colorTransparent)

		// start is read a second time here, so a period from 13:00 to 15:00 shows 13:00-15:00
		// beside its day label.
		val s = String.format("%s-%s", DateUtils.getRuleTime(bean.start, "HH:mm"),
				DateUtils.getRuleTime(bean.end, "HH:mm"))
		helper.setText(R.id.item_tv, s)
		helper.setTextColor(R.id.item_tv,
				if (bean.isSelect) BaseApplication.getResColor(com.nzme.uikit.R.color.colorGreenFresh)
				else BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a)
		)
		helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv,
				0, 0,
				if (bean.isSelect) com.nzme.uikit.R.mipmap.icon_select_yes_fresh else 0,
				0)
	}
}
