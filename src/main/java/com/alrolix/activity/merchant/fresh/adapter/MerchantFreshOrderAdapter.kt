/*
 * Binds one merchant fresh order card: up to three goods thumbnails with an overflow count, the
 * totals and order reference, the consignee block, notes, and buttons that depend on status.
 * convert first calls initVisible to hide every view that depends on status, then calls
 * convert_base to fill the shared summary, and then reveals views according to the status. Click
 * listeners on the action buttons are registered on every bind, so a tap reaches the host's item
 * child click listener with the button's id.
 */
package com.alrolix.activity.merchant.fresh.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshOrderBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class MerchantFreshOrderAdapter(list: MutableList<MerchantFreshOrderBean>) :
    BaseQuickAdapter<MerchantFreshOrderBean, AlrolixViewHolder>(R.layout.item_merchant_fresh_order, list) {

    /**
     * The order of calls matters because holders are recycled. Without the initVisible reset, a
     * button revealed for a "paid" order would stay visible when the same holder later shows a
     * "done" order.
     */
    override fun convert(helper: AlrolixViewHolder, bean: MerchantFreshOrderBean) {
        initVisible(helper)
        convert_base(helper, bean)
        // The icon shows pickup for type "pickup" and delivery for any other value, null included.
        // It is visible only for "paid" and "picking" orders.
        helper.setImageResource(R.id.item_tips_type, if (TextUtils.equals(bean.type, "pickup")) com.nzme.uikit.R.mipmap.icon_tips_pickup else com.nzme.uikit.R.mipmap.icon_tips_delivery)
        helper.setText(R.id.item_tv_address_label, String.format("%s %s", bean.consignee, bean.mobile))
        if (TextUtils.equals(bean.type, "pickup")) {
            helper.setText(R.id.item_tv_address_content, String.format("到店自提：%s", bean.pickupTime))
        } else {
            helper.setText(R.id.item_tv_address_content, bean.deliveryAddress)
        }

        helper.setText(R.id.item_tv_note, bean.buyerNote)
        // With BaseQuickAdapter's holder, setGone(id, true) shows the view and false makes it
        // GONE, so the seller note tip appears only when sellerNote is non-empty.
        helper.setGone(R.id.item_tips_sell_note, !TextUtils.isEmpty(bean.sellerNote))
        // Each branch only reveals views. A status that matches no branch keeps every view
        // initVisible hid, so no status label, button, address layout or note layout appears.
        when (bean.status) {
            "delivered" -> {
                helper.setGone(R.id.item_tv_status, true)
                helper.setText(R.id.item_tv_status, "已发货")
                helper.setGone(R.id.item_layout_address, true)
                helper.setGone(R.id.item_layout_note, true)
            }
            "paid" -> {
                helper.setGone(R.id.item_btn_pick, true)
                helper.setGone(R.id.item_tips_type, true)
                helper.setGone(R.id.item_layout_address, true)
                helper.setGone(R.id.item_layout_note, true)
            }
            "picking" -> {
                helper.setGone(R.id.item_btn_send, true)
                helper.setGone(R.id.item_tips_type, true)
                helper.setGone(R.id.item_layout_address, true)
                helper.setGone(R.id.item_layout_note, true)
            }
            "done" -> {
                helper.setGone(R.id.item_tv_status, true)
                helper.setText(R.id.item_tv_status, "已完成")
            }
        }
        helper.addOnClickListener(R.id.item_btn_pick)
        helper.addOnClickListener(R.id.item_btn_send)
        helper.addOnClickListener(R.id.item_btn_call)
        helper.addOnClickListener(R.id.item_btn_copy)
        helper.addOnClickListener(R.id.item_btn_comment_reply)
    }

    /**
     * Fills the part of the card that every status shares. Each of the three thumbnail slots shows
     * the matching line's cover when that line exists. When there are too few lines, the slot is
     * made INVISIBLE and its divider is hidden, so the slot keeps its space.
     */
    fun convert_base(helper: AlrolixViewHolder, bean: MerchantFreshOrderBean) {
        helper.getView<ImageView>(R.id.item_pic_1)?.let {
            if (bean.lines.isNullOrEmpty()) {
                helper.setVisible(R.id.item_line_1, false)
                it.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.item_line_1, true)
                it.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.lines[0].cover, 320), it)
            }

        }

        helper.getView<ImageView>(R.id.item_pic_2)?.let {
            if (bean.lines.size < 2) {
                helper.setVisible(R.id.item_line_2, false)
                it.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.item_line_2, true)
                it.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.lines[1].cover, 320), it)
            }

        }

        helper.getView<ImageView>(R.id.item_pic_3)?.let {
            if (bean.lines.size < 3) {
                helper.setVisible(R.id.item_line_3, false)
                it.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.item_line_3, true)
                it.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.lines[2].cover, 320), it)
            }
        }
        // The "more" marker and overflow count appear only when there are more than three lines.
        // With 5 lines the count reads "2"; with three or fewer lines the text is zero or negative
        // but hidden.
        helper.setVisible(R.id.item_pic_more, bean.lines.size > 3)
        helper.setVisible(R.id.item_tv_count, bean.lines.size > 3)
        helper.setText(R.id.item_tv_count_all, String.format("共%s件", bean.quantity))
        helper.setText(R.id.item_tv_count, (bean.lines.size - 3).toString())


        helper.setText(R.id.item_tv_price, FreshPriceUtils.formatPrice(bean.total))

        helper.setText(R.id.item_tv_code, String.format("订单号：%s", bean.ref))
    }

    /**
     * Resets to GONE each view that a status branch in convert may reveal.
     */
    fun initVisible(helper: AlrolixViewHolder) {
        helper.setGone(R.id.item_tv_status, false)
        helper.setGone(R.id.item_btn_pick, false)
        helper.setGone(R.id.item_btn_send, false)
        helper.setGone(R.id.item_layout_address, false)
        helper.setGone(R.id.item_layout_note, false)
        helper.setGone(R.id.item_layout_comment, false)
        helper.setGone(R.id.item_tips_type, false)
    }
}
