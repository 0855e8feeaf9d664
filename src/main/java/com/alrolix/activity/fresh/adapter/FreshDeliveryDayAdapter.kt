/*
 * Renders one delivery day per row. The label is a fixed word for today or tomorrow when DateUtils
 * matches the timestamp, otherwise a formatted date, and isSelect picks the colours and
 * background.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshDeliveryTimeBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshDeliveryDayAdapter(list: MutableList<FreshDeliveryTimeBean>) : BaseQuickAdapter<FreshDeliveryTimeBean, AlrolixViewHolder>(R.layout.item_fresh_delivery_day, list) {

	override fun convert(helper: AlrolixViewHolder, bean: FreshDeliveryTimeBean) {
		// date holds a numeric timestamp string; null or non-numeric text becomes 0L and then goes
		// through the same today and tomorrow checks.
		val time = bean.date?.toLongOrNull() ?: 0L
		helper.setText(R.id.item_tv,
				when {
					DateUtils.isToday(time) -> "今天"
					DateUtils.isTomorrow(time) -> "明天"
					else -> DateUtils.getRuleTime(bean.date, "MM-dd EEE")
				}
		)
		helper.setTextColor(R.id.item_tv,
				if (bean.isSelect) BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite)
				else BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a)
		)
		// Unselected rows get the transparent colour resource rather than no background, so the
		// green oval from an earlier selected bind is cleared when the view is recycled.
		helper.setBackgroundRes(R.id.item_tv,
				if (bean.isSelect) com.nzme.uikit.R.drawable.oval_fresh_shade_green_15
				else com.nzme.uikit.R.color.colorTransparent)
	}
}
