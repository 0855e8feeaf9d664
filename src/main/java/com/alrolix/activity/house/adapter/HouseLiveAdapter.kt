/*
 * Binds open-home entries, showing each entry's time and weekday and switching between a view
 * button and a join button by sign-up state. Clicks on both buttons are forwarded through the
 * adapter's child-click listener, so the screen decides what each one does.
 */
package com.alrolix.activity.house.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.HouseLiveBean
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.house.R

class HouseLiveAdapter(list: List<HouseLiveBean>)
    : BaseQuickAdapter<HouseLiveBean, BaseViewHolder>(R.layout.item_house_live, list) {
    override fun convert(helper: BaseViewHolder, bean: HouseLiveBean) {
        val description = String.format("%s\t\t%s", DateUtils.getRuleTime(bean.openHomeTime, DateUtils.CTimeMinute), DateUtils.getRuleTime(bean.openHomeTime, "EEEE"))
        helper.setText(R.id.item_tv, description)
        helper.getView<CheckImageView>(R.id.item_pic_join)?.apply {
            isChecked = bean.signup
        }
        // Exactly one button shows: view when sign-up is not required or is already done, and join
        // only when sign-up is required and still pending.
        helper.setVisible(R.id.item_btn_view, !bean.signRequire || bean.signup)
        helper.setVisible(R.id.item_btn_join, bean.signRequire&& !bean.signup)
        helper.addOnClickListener(R.id.item_btn_view)
        helper.addOnClickListener(R.id.item_btn_join)
    }

}
