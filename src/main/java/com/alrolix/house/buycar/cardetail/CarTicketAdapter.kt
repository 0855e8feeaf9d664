/*
 * Binds ticket rows: name, type, description and a validity line whose start and end dates are
 * formatted as yyyy.MM.dd. Each row shows either the receive button or the received tip, chosen by
 * isReceived. Taps on the button go to the adapter's child click listener rather than to its row
 * click listener.
 */
package com.alrolix.house.buycar.cardetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.house.R

class CarTicketAdapter(list: List<BuyCarCarDetailBean.Ticket>)
    : BaseQuickAdapter<BuyCarCarDetailBean.Ticket,
        BaseViewHolder>(R.layout.item_car_ticket, list) {

    override fun convert(helper: BaseViewHolder, bean: BuyCarCarDetailBean.Ticket) {
        helper.setText(R.id.tv_ticket_name, bean.label)
        helper.setText(R.id.tv_ticket_type, bean.type_label)
        helper.setText(R.id.tv_ticket_desc, bean.brief)
        helper.setText(R.id.tv_ticket_period, String.format("有效期：%s - %s",
                DateUtils.getRuleTime(bean.startDate, "yyyy.MM.dd"),
                DateUtils.getRuleTime(bean.endDate, "yyyy.MM.dd")))

        helper.setVisible(R.id.tv_ticket_receive, !bean.isReceived)
        helper.setVisible(R.id.tips_ticket_received, bean.isReceived)
        helper.addOnClickListener(R.id.tv_ticket_receive)
    }
}
