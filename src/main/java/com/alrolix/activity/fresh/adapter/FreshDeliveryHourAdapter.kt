/*
 * Shows one delivery period per row as the start and end times, each formatted HH:mm and joined by
 * a dash, for example 09:00-11:00. isSelect switches between green text with a check icon and
 * plain gray text.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshDeliveryTimeBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshDeliveryHourAdapter(list: MutableList<FreshDeliveryTimeBean.Period>) : BaseQuickAdapter<FreshDeliveryTimeBean.Period, AlrolixViewHolder>(R.layout.item_fresh_delivery_hour, list) {

	override fun convert(helper: AlrolixViewHolder, bean: FreshDeliveryTimeBean.Period) {
		val s = String.format("%s-%s", DateUtils.getRuleTime(bean.start, "HH:mm"),
				DateUtils.getRuleTime(bean.end, "HH:mm"))
		helper.setText(R.id.item_tv, s)
		helper.setTextColor(R.id.item_tv,
				if (bean.isSelect) BaseApplication.getResColor(com.nzme.uikit.R.color.colorGreenFresh)
				else BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a)
		)
		// The third slot is the right-hand drawable; passing 0 there removes the check icon from
		// unselected rows.
		helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv,
				0, 0,
				if (bean.isSelect) com.nzme.uikit.R.mipmap.icon_select_yes_fresh else 0,
				0)
	}
}
