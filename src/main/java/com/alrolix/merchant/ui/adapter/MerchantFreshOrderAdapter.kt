/*
 * Binds one merchant order row. convert first hides every status-dependent view through
 * initVisible. convert_base then fills the product and total fields that every row shares, and the
 * status branch re-shows only what that status needs. Product lines fill up to three thumbnail
 * slots, with an overflow counter past three. The check box appears only for paid orders; its
 * selected state comes from isSelect, which the payload overload also uses to refresh just that
 * state.
 */
package com.alrolix.merchant.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter
import com.alrolix.merchant.ui.display.OrderStatus
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper

class MerchantFreshOrderAdapter : SelectionByIdQuickAdapter<MerchantFreshOrderBean, BaseViewHolder>(R.layout.item_merchant_order), LoadMoreModule {

    /**
     * Registers iv_check as the selection toggle and the listed buttons as child click targets,
     * once per adapter rather than per bind.
     */
    init {
        setSelectionChildId(R.id.iv_check)
        addChildClickViewIds(
            R.id.item_btn_pick, R.id.item_btn_send,
            R.id.item_btn_call,R.id.item_btn_copy,
            R.id.item_btn_comment_reply
        )
    }

    /**
     * Fills the fields common to every status. It sets the goods label and content from the first
     * line, and convert decides their visibility afterwards.
     */
    fun convert_base(
        helper: BaseViewHolder,
        bean: MerchantFreshOrderBean
    ) {
        helper.getView<ImageView>(R.id.item_pic_1)?.let {
            if (bean.lines.isNullOrEmpty()) {
                helper.setVisible(R.id.item_line_1, false)
                // INVISIBLE rather than GONE keeps the slot's space in the thumbnail row, while
                // the line container is toggled separately.
                it.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.item_line_1, true)
                it.visibility = View.VISIBLE
                val line = bean.lines[0]
                Glide.with(it)
                    .load(UrlHelper.appendWidth(line.cover, 320))
                    .into(it)
                helper.setText(R.id.item_tv_goods_label, line.title)
                helper.setText(R.id.item_tv_goods_content, "${Format.price(line.subtotal)} x${line.quantity}")
            }
        }
        helper.getView<ImageView>(R.id.item_pic_2)?.let {
            if (bean.lines.size < 2) {
                helper.setVisible(R.id.item_line_2, false)
                it.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.item_line_2, true)
                it.visibility = View.VISIBLE
                Glide.with(it)
                    .load(UrlHelper.appendWidth(bean.lines[1].cover, 320))
                    .into(it)
            }
        }
        helper.getView<ImageView>(R.id.item_pic_3)?.let {
            if (bean.lines.size < 3) {
                helper.setVisible(R.id.item_line_3, false)
                it.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.item_line_3, true)
                it.visibility = View.VISIBLE
                Glide.with(it)
                    .load(UrlHelper.appendWidth(bean.lines[2].cover, 320))
                    .into(it)
            }
        }
        // Example: five lines fill all three slots and show the more icon with count text 2. With
        // three or fewer lines both are hidden, so a negative count such as -1 for two lines is
        // never seen.
        helper.setVisible(R.id.item_pic_more, bean.lines.size > 3)
        helper.setVisible(R.id.item_tv_count, bean.lines.size > 3)

        // A null quantity is shown as 0 in the total-pieces text.
        helper.setText(
            R.id.item_tv_count_all,
            String.format("共%s件", bean.quantity ?: "0")
        )
        helper.setText(
            R.id.item_tv_count,
            (bean.lines.size - 3).toString()
        )

        helper.setText(R.id.item_tv_price, Format.price(bean.total))

        helper.setText(
            R.id.item_tv_code,
            String.format("订单号：%s", bean.ref)
        )
    }

    override fun convert(helper: BaseViewHolder, bean: MerchantFreshOrderBean) {
        // The reset must run before the status branch because rows are recycled; without it, views
        // shown for a previous order's status would stay visible on this one.
        initVisible(helper)
        convert_base(helper, bean)

        // Any type other than exactly pickup, including null, is treated as delivery here and in
        // the address text below.
        helper.setImageResource(
            R.id.item_tips_type,
            if (TextUtils.equals(bean.type, "pickup"))
                R.drawable.ic_tips_pickup else R.drawable.ic_tips_delivery
        )
        helper.setText(
            R.id.item_tv_address_label, String.format(
                "%s %s", bean.consignee, bean.mobile
            )
        )
        if (TextUtils.equals(bean.type, "pickup")) {
            helper.setText(
                R.id.item_tv_address_content,
                String.format("到店自提：%s", bean.pickupTime)
            )
        } else {
            helper.setText(
                R.id.item_tv_address_content, bean.deliveryAddress
            )
        }

        helper.setText(R.id.item_tv_note, bean.buyerNote)
        // TextUtils.isEmpty is true for both null and empty, so either one hides the seller-note
        // tip.
        helper.setGone(R.id.item_tips_sell_note, TextUtils.isEmpty(bean.sellerNote))
        helper.setGone(R.id.item_tips_first_order, !bean.isFirstOrder)

        helper.setText(R.id.item_tv_date, bean.orderTime)
        // Each branch un-hides only what its status needs, and a status matching no branch leaves
        // all reset views hidden. Example: a PICKING order shows the send button, type tip,
        // address and note, but no status text.
        when (bean.status) {
            //已支付，待被服务员接单
            OrderStatus.PAID.status -> {
                helper.setGone(R.id.item_btn_pick, false)
                helper.setGone(R.id.item_tips_type, false)
                helper.setGone(R.id.item_layout_address, false)
                helper.setGone(R.id.item_layout_note, false)
            }
            //已被服务员接单，待发货
            OrderStatus.PICKING.status -> {
                helper.setGone(R.id.item_btn_send, false)
                helper.setGone(R.id.item_tips_type, false)
                helper.setGone(R.id.item_layout_address, false)
                helper.setGone(R.id.item_layout_note, false)
            }
            //已发货
            OrderStatus.DELIVERED.status -> {
                helper.setGone(R.id.item_tv_status, false)
                helper.setText(R.id.item_tv_status, "已发货")
                helper.setGone(R.id.item_layout_address, false)
                helper.setGone(R.id.item_layout_note, false)
            }
            //已完成
            OrderStatus.DONE.status -> {
                helper.setGone(R.id.item_tv_status, false)
                helper.setText(R.id.item_tv_status, "已完成")
            }
            //已处理，或拒绝退单
            OrderStatus.CANCEL.status,
            OrderStatus.REJECTED.status -> {
                helper.setGone(R.id.item_tv_status, false)
                helper.setText(R.id.item_tv_status, "已取消")
            }
            //待到店自提
            OrderStatus.UNUSED.status -> {
                helper.setGone(R.id.item_tv_status, false)
                helper.setText(R.id.item_tv_status, "待核销")
            }
            //未生效(待成团，成团失败)
            OrderStatus.UNENFORCED.status,
            "group_waiting",
            "group_fail" -> {
                helper.setGone(R.id.item_tv_status, false)
                helper.setText(R.id.item_tv_status, "未生效")
                helper.setGone(R.id.item_layout_address, false)
                helper.setGone(R.id.item_layout_note, false)
            }
            //已过期
            OrderStatus.EXPIRED.status -> {
                helper.setGone(R.id.item_tv_status, false)
                helper.setText(R.id.item_tv_status, "已过期")
            }
        }
        // Only PAID orders show the check box, and every full bind restores its selected state
        // from isSelect.
        helper.setGone(R.id.iv_check, OrderStatus.PAID.status != bean.status)
        helper.getView<View>(R.id.iv_check).let { view ->
            view.isSelected = isSelect(bean)
        }

        //商品规格
        //商品一列,其他倍数
        helper.setGone(
            R.id.item_tv_goods_label,
            bean.lines.isNullOrEmpty() || bean.lines.size != 1
        )
        // Together with the previous call, this keeps the goods label and content visible only
        // when there is exactly one line; with none or several, both are hidden.
        helper.setGone(
            R.id.item_tv_goods_content,
            bean.lines.isNullOrEmpty() || bean.lines.size != 1
        )
    }

    /**
     * Hides every view that the status branches in convert may show, so each bind starts from the
     * same state.
     */
    fun initVisible(helper: BaseViewHolder) {
        helper.setGone(R.id.item_tv_status, true)
        helper.setGone(R.id.item_btn_pick, true)
        helper.setGone(R.id.item_btn_send, true)
        helper.setGone(R.id.item_layout_address, true)
        helper.setGone(R.id.item_layout_note, true)
        helper.setGone(R.id.item_layout_comment, true)
        helper.setGone(R.id.item_tips_type, true)
    }

    /**
     * Partial rebind: whatever the payload holds, only the check box's selected state is
     * refreshed, and text and images are left untouched.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: MerchantFreshOrderBean,
        payloads: List<Any>
    ) {
        holder.getView<View>(R.id.iv_check).let { view ->
            view.isSelected = isSelect(item)
        }
    }

    /**
     * Supplies the Int id the selection base class uses for this order, converted from the bean's
     * id with toInt.
     */
    override fun getIdByItem(item: MerchantFreshOrderBean): Int {
        return item.id.toInt()
    }

}
