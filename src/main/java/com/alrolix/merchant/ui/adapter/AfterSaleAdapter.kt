/*
 * Binds after-sale requests to list rows: order reference, application date, approver's contact
 * name, order and refund prices, a status label, and only the action buttons that fit the status.
 * Approved requests are split further by needReturn and received, which decide both the label and
 * which confirm button appears. The four action views are registered as child clicks for the host
 * to handle, and LoadMoreModule supports paging.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.AfterSale
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.display.AfterSaleStatus
import com.alrolix.merchant.util.Format

class AfterSaleAdapter : BaseQuickAdapter<AfterSale, BaseViewHolder>(R.layout.item_after_sale), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.tv_confirm, R.id.tv_refuse,
            R.id.tv_confirm_receipt, R.id.tv_confirm_refund)
    }

    override fun convert(holder: BaseViewHolder, item: AfterSale) {
        holder.setText(R.id.tv_number, "订单编号：${item.saleOrderRef ?: "-"}")
        holder.setText(R.id.tv_time, item.applicationDate)
        holder.setText(R.id.tv_applicant, item.approver?.contactName ?: "-")
        holder.setText(R.id.tv_order_price, Format.price(item.saleOrderTotal))
        holder.setText(R.id.tv_refund_price, Format.price(item.refundAmount))
        when {
            item.status == AfterSaleStatus.PENDING.status -> {
                holder.setText(R.id.tv_status, "待审核")
            }
            item.status == AfterSaleStatus.APPROVED.status -> {
                // While a return is required and received is still null, the buyer must send goods
                // back; in every other approved case the row reads as returned and awaiting
                // refund.
                if (item.needReturn && item.received == null) {
                    holder.setText(R.id.tv_status, "等待买家退货")
                } else {
                    holder.setText(R.id.tv_status, "买家已退货，待退款")
                }
            }
            item.status == AfterSaleStatus.REJECTED.status -> {
                holder.setText(R.id.tv_status, "已拒绝")
            }
            item.status == AfterSaleStatus.DONE.status -> {
                holder.setText(R.id.tv_status, "已完成")
            }
        }
        // 同意
        holder.setGone(R.id.tv_confirm, item.status != AfterSaleStatus.PENDING.status)
        // 拒绝
        holder.setGone(R.id.tv_refuse, item.status != AfterSaleStatus.PENDING.status)
        // 确认收货（是否需要退货 && 未确认退货）
        if (item.status == AfterSaleStatus.APPROVED.status) {
            // The two conditions are exact opposites, so an approved row shows exactly one of the
            // two buttons: needReturn true with received null shows confirm-receipt, and any other
            // combination shows confirm-refund.
            holder.setGone(R.id.tv_confirm_receipt, !item.needReturn || item.received != null)
            holder.setGone(R.id.tv_confirm_refund,  item.needReturn && item.received == null)
        } else {
            holder.setGone(R.id.tv_confirm_receipt, true)
            holder.setGone(R.id.tv_confirm_refund, true)
        }
    }
}
