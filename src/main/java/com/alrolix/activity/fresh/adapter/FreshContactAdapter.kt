/*
 * Lists saved contacts, each row showing the name and phone with the date of the last update.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.db.FreshContactDb
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshContactAdapter(list: List<FreshContactDb>)
    : BaseQuickAdapter<FreshContactDb, AlrolixViewHolder>(R.layout.item_fresh_contact, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshContactDb) {
        // Shows name and phone separated by one space.
        helper.setText(R.id.item_tv_info, String.format("%s %s", bean.name, bean.phone))
        // updateTime is turned into a yyyy-MM-dd string by DateUtils.getRuleTime, so the time of
        // day is not shown.
        helper.setText(R.id.item_tv_time, DateUtils.getRuleTime(bean.updateTime, "yyyy-MM-dd"))
    }
}
