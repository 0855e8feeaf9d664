/*
 * Binds each order record to one row of an order list: up to three product thumbnails, item count,
 * price, store, order number, and a status label with the action buttons that status allows.
 * convert first hides every optional button and tip, then the when on status shows only the ones
 * for that state, so a reused row never keeps controls from the order it showed before. Order type
 * and the number of goods lines then decide the voucher validity tip and the single-product title.
 * Every button gets a child click listener on each bind, and the actions are left to whoever
 * listens on the adapter.
 */
package com.alrolix.activity.fresh.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshOrderBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class FreshOrderAdapter(list: List<FreshOrderBean>) :
    BaseQuickAdapter<FreshOrderBean, AlrolixViewHolder>(R.layout.item_fresh_order, list) {

    /**
     * Runs on every bind, including rows reused from other orders, which is why the optional views
     * are reset before the status switch.
     */
    override fun convert(helper: AlrolixViewHolder, bean: FreshOrderBean) {
        // Slot one holds the first product's cover, requested at width 320. With no goods, the
        // image and its divider become INVISIBLE, which keeps their space in the layout.
        helper.getView<ImageView>(R.id.item_pic_1)?.let {
            if (bean.goodsList().isNullOrEmpty()) {
                helper.setVisible(R.id.item_line_1, false)
                it.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.item_line_1, true)
                it.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(
                        bean.goodsList()[0].product?.cover, 320
                    ),
                    it
                )
            }
        }
        // Slots two and three follow the same rule by index. With two goods, slot three is hidden
        // while slots one and two show the covers of goods 0 and 1.
        helper.getView<ImageView>(R.id.item_pic_2)?.let {
            if (bean.goodsList().size < 2) {
                helper.setVisible(R.id.item_line_2, false)
                it.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.item_line_2, true)
                it.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(
                        bean.goodsList()[1].product?.cover, 320
                    ),
                    it
                )
            }
        }
        helper.getView<ImageView>(R.id.item_pic_3)?.let {
            if (bean.goodsList().size < 3) {
                helper.setVisible(R.id.item_line_3, false)
                it.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.item_line_3, true)
                it.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(
                        bean.goodsList()[2].product?.cover, 320
                    ),
                    it
                )
            }
        }
        // The more icon and the count badge appear only past three goods, since only three
        // thumbnails exist. With five goods the badge reads 2; with three or fewer, the text set
        // below is negative but stays hidden.
        helper.setVisible(R.id.item_pic_more, bean.goodsList().size > 3)
        helper.setVisible(R.id.item_tv_count, bean.goodsList().size > 3)
        // The total count comes from bean.quantity rather than from the size of the goods list.
        helper.setText(R.id.item_tv_count_all, String.format("共%s件", bean.quantity))
        helper.setText(R.id.item_tv_count, (bean.goodsList().size - 3).toString())
        helper.setText(R.id.item_tv_price, FreshPriceUtils.formatPrice(bean.total))
        helper.setText(R.id.item_tv_dealer, bean.store?.name)

        // Every status-dependent control starts as GONE, and each branch below turns on only its
        // own, so a reused row cannot show a leftover button.
        helper.setGone(R.id.item_btn_complete, false)
        helper.setGone(R.id.item_btn_pay, false)
        helper.setGone(R.id.item_btn_evaluate, false)
        helper.setGone(R.id.item_btn_call, false)
        helper.setGone(R.id.item_btn_cancel, false)
        helper.setGone(R.id.item_btn_afterSale, false)
        helper.setGone(com.nzme.uikit.R.id.item_btn_delete, false)
        helper.setGone(R.id.item_btn_voucher, false)
        helper.setGone(R.id.item_tips_group, false)
        helper.setGone(R.id.item_btn_invoice, false)
        helper.setGone(R.id.item_btn_evaluate_view, false)
        helper.setText(R.id.item_tv_code, "订单号：" + bean.reference)
        // The order-number line shows only when a reference exists; its text is set beforehand
        // either way.
        helper.setGone(R.id.item_tv_code, !TextUtils.isEmpty(bean.reference))
        helper.setGone(R.id.item_tips_time, false)
        // After-sale is drawn at full opacity only when the service is available, otherwise at
        // 0.4. Its label switches to details once an after-sale exists, and its visibility is
        // decided later by the status branches.
        helper.setAlpha(R.id.item_btn_afterSale, if (bean.afterSalesServiceAvailable) 1.0F else 0.4F)
        helper.setText(
            R.id.item_btn_afterSale, if (bean.hasAfterSale) "售后详情" else "申请售后"
        )
        // An unmatched status leaves all action buttons hidden and the status text empty.
        helper.setText(R.id.item_tv_status, "")
        when (bean.status) {
            "placed" -> {
                // This gives the seconds left to pay. paymentDeadline is parsed as epoch seconds
                // and compared with the current time converted from milliseconds. A deadline 900 s
                // ahead gives 900, and the label carries the DateUtils.playerTime countdown. A
                // missing or unparsable deadline becomes 0, so the result is negative and the
                // plain label is used. The countdown is fixed at bind time.
                val showTime = (bean.paymentDeadline?.toLongOrNull() ?: 0L) - System.currentTimeMillis() / 1000L
                if (showTime > 0) {
                    helper.setText(
                        R.id.item_btn_pay,
                        String.format("去支付 %s", DateUtils.playerTime(showTime, false))
                    )
                } else {
                    helper.setText(
                        R.id.item_btn_pay,
                        String.format("去支付")
                    )
                }
                helper.setGone(R.id.item_btn_pay, true)
                helper.setGone(R.id.item_btn_cancel, true)
                helper.setText(R.id.item_tv_status, "待支付")
                helper.setTextColor(
                    R.id.item_tv_status,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a)
                )
            }

            "unused" -> {
                helper.setGone(R.id.item_btn_afterSale, true)
                // The voucher button shows only for virtual orders that are waiting to be used.
                helper.setGone(R.id.item_btn_voucher, TextUtils.equals(bean.orderType, "virtual"))
                helper.setGone(R.id.item_btn_call, true)
                helper.setText(R.id.item_tv_status, "待使用")
                helper.setTextColor(
                    R.id.item_tv_status,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a)
                )
            }

            "picking", "paid" -> {
                // Picking and paid share one awaiting-shipment state, with call and after-sale
                // shown.
                helper.setGone(R.id.item_btn_call, true)
                helper.setGone(R.id.item_btn_afterSale, true)
                helper.setText(R.id.item_tv_status, "已付款，等待卖家发货")
                helper.setTextColor(
                    R.id.item_tv_status,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a)
                )
            }

            "delivered" -> {
                helper.setGone(R.id.item_btn_call, true)
                helper.setGone(R.id.item_btn_complete, true)
                helper.setGone(R.id.item_btn_afterSale, true)
                helper.setText(R.id.item_tv_status, "待收货")
                helper.setTextColor(
                    R.id.item_tv_status,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a)
                )
                // The delivery window tip appears only when a start time exists. The start is
                // formatted with date and weekday, and the end with time only.
                if (!TextUtils.isEmpty(bean.estimateDeliveryStartTime)) {
                    helper.setGone(R.id.item_tips_time, true)
                    helper.setText(
                        R.id.item_tips_time, String.format(
                            "预计送货时间：%s-%s",
                            DateUtils.getRuleTime(
                                bean.estimateDeliveryStartTime, "MM-dd EEE hh:mm aa"
                            ),
                            DateUtils.getRuleTime(bean.estimateDeliveryEndTime, "hh:mm aa")
                        )
                    )
                }
            }

            "done" -> {
                helper.setGone(R.id.item_btn_invoice, true)
                helper.setGone(R.id.item_btn_afterSale, true)
                // isCommented picks exactly one of evaluate and view evaluation, and also picks
                // between the completed and awaiting-review status text.
                helper.setGone(R.id.item_btn_evaluate, !bean.isCommented)
                helper.setGone(R.id.item_btn_evaluate_view, bean.isCommented)
                helper.setText(R.id.item_btn_invoice, if (bean.invoiceNeed) "查看invoice" else "申请invoice")
                helper.setText(R.id.item_tv_status, if (bean.isCommented) "已完成" else "待评价")
                helper.setTextColor(
                    R.id.item_tv_status,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a)
                )
            }

            "cancel" -> {
                // Only cancelled orders offer delete, and their status text uses a different gray
                // resource from the other states.
                helper.setGone(com.nzme.uikit.R.id.item_btn_delete, true)
                helper.setText(R.id.item_tv_status, "已取消")
                helper.setTextColor(
                    R.id.item_tv_status,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySmall_9b)
                )
            }

            "group_waiting" -> {
                helper.setGone(R.id.item_tips_group, true)
                helper.setText(R.id.item_tv_status, "等待成团")
                helper.setTextColor(
                    R.id.item_tv_status,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a)
                )
                // The result time is groupBuying.endAt turned into a string for
                // DateUtils.getRuleTime; if groupBuying or endAt is missing, null is passed.
                helper.setText(
                    R.id.item_tips_group,
                    String.format(
                        "成团结果将于 %s公布，请耐心等候",
                        DateUtils.getRuleTime(
                            bean.groupBuying?.endAt?.toString(), "yyyy.MM.dd HH:mm"
                        )
                    )
                )
            }

            "group_fail" -> {
                helper.setGone(R.id.item_tips_group, true)
                helper.setText(R.id.item_tv_status, "成团失败")
                helper.setTextColor(
                    R.id.item_tv_status,
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a)
                )
                helper.setText(
                    R.id.item_tips_group,
                    "很抱歉，由于未达到成团数量，成团失败，系统将会自动全额退还订单金额"
                )
            }
        }

        // Virtual orders with at least one goods line show a validity tip built from the first
        // product's periodStart and periodEnd. All other orders hide it.
        if (TextUtils.equals(bean.orderType, "virtual")) {
            if (!bean.goodsList().isNullOrEmpty()) {
                bean.goodsList().firstOrNull()?.product?.let {
                    helper.setText(
                        R.id.item_tips_voucher, String.format(
                            "有效期：%s - %s",
                            DateUtils.getRuleTime(it.periodStart, "yyyy.MM.dd"),
                            DateUtils.getRuleTime(it.periodEnd, "yyyy.MM.dd")
                        )
                    )
                }
                helper.setGone(R.id.item_tips_voucher, true)
            } else {
                helper.setGone(R.id.item_tips_voucher, false)
            }
        } else {
            helper.setGone(R.id.item_tips_voucher, false)
        }
        // The payment tip follows the placed status, separately from the switch above.
        helper.setGone(R.id.item_tips_pay, TextUtils.equals(bean.status, "placed"))
        // Title and subtitle always come from the first goods line.
        bean.goodsList().firstOrNull()?.product?.let {
            helper.setText(R.id.item_tv_title, it.title)
            helper.setText(R.id.item_tv_brief, it.subTitle)
        }
        // They show only when the order has exactly one goods line; with more, the row shows only
        // the thumbnails.
        helper.setGone(R.id.item_tv_title, bean.goodsList().size == 1)
        helper.setGone(R.id.item_tv_brief, bean.goodsList().size == 1)
        // Listeners are added to every button on each bind, whether hidden or not.
        // BaseQuickAdapter routes their clicks to the adapter's item-child click listener along
        // with the row position.
        helper.addOnClickListener(R.id.item_tv_dealer)
        helper.addOnClickListener(R.id.item_btn_complete)
        helper.addOnClickListener(R.id.item_btn_pay)
        helper.addOnClickListener(R.id.item_btn_evaluate)
        helper.addOnClickListener(R.id.item_btn_call)
        helper.addOnClickListener(R.id.item_btn_cancel)
        helper.addOnClickListener(R.id.item_btn_afterSale)
        helper.addOnClickListener(com.nzme.uikit.R.id.item_btn_delete)
        helper.addOnClickListener(R.id.item_btn_voucher)
        helper.addOnClickListener(R.id.item_btn_invoice)
        helper.addOnClickListener(R.id.item_btn_evaluate_view)
    }
}
