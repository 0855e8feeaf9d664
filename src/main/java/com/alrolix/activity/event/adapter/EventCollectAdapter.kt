/*
 * Adds a select button to each row of the event live list. The parent binds the row first, then
 * the button's visibility follows isEdit through setGone and its icon follows isSelect.
 */
package com.alrolix.activity.event.adapter

import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class EventCollectAdapter(list: MutableList<EventListBean>) :
        EventLiveListAdapter(list) {
    init {
        // View type 1 is inflated from the select template, which holds item_btn_select.
        addItemType(1, R.layout.item_event_live_list_template_1_select)
    }

    override fun convert(helper: AlrolixViewHolder, bean: EventListBean) {
        super.convert(helper, bean)
        helper.setGone(R.id.item_btn_select, bean.isEdit)
        helper.setImageResource(R.id.item_btn_select,
                if (bean.isSelect)
                    com.nzme.uikit.R.mipmap.icon_enquiry_select_more_yes
                else
                    com.nzme.uikit.R.mipmap.icon_enquiry_select_more_no)
    }
}
