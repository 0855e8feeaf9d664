/*
 * Shows one second-hand order: it reads an order id from the launching intent, fetches the order,
 * fills the views and sets up to three action buttons based on the user's role and the order
 * status. loadOrderDetail stores the role and status in orderFrom and orderStatus. onClick reads
 * the same two fields to pick the action behind each button, so the label set for a button and the
 * action it triggers must be kept in step in both places. Actions open confirmation dialogs that
 * lead to UsedOrderApi calls or chat sessions. Successful cancel, confirm and complete calls
 * finish the screen.
 */
package com.alrolix.idles.page.order

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UsedOrderApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.chat.session.SessionHelper
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.bean.IdleResultBean
import com.alrolix.idles.bean.OrderBean
import com.alrolix.idles.bean.OrderItem
import com.alrolix.idles.bean.ReasonBean
import com.alrolix.idles.page.mall.MallDetailActivity
import com.alrolix.idles.tools.UText
import com.alrolix.idles.tools.dialog.UDialog
import com.alrolix.utils.ImageUrlUtils

import okhttp3.Headers

class OrderDetailActivity : BaseActivity(), View.OnClickListener {
    private var orderId: String? = null
    private var goodsId: String? = null
    /**
     * Replaced by the order's role once data arrives. loadOrderDetail only sets up buttons for
     * "buyer" or "seller", but onClick treats any role other than "buyer" as the seller side for
     * the first and third buttons.
     */
    private var orderFrom: String = "buyer"
    /**
     * Replaced by order_status_code in loadOrderDetail. Only "unconfirmed", "confirmed", "done"
     * and "cancel" have matching branches. Any other status leaves the buttons hidden and makes
     * them do nothing.
     */
    private var orderStatus: String = "unconfirmed"
    /**
     * The last order returned by the server; contactSeller and contactBuyer read it to pick the
     * chat partner and order id.
     */
    private var orderBean: OrderBean? = null

    companion object {
        @JvmStatic
        fun start(context: Context?, order_id: String?) {
            // A null context or an empty id shows the generic data-error toast and opens nothing.
            if (context == null || UText.isEmpty(order_id)) {
                ToastUtil.show("数据异常")
                return
            }
            val intent = Intent(context, OrderDetailActivity::class.java)
            // If this activity is already in the task, the activities above it are cleared rather
            // than stacking another detail screen on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("order_detail_id", order_id)
            context.startActivity(intent)
            // The transition animation runs only when the caller is a BaseActivity; other contexts
            // open the screen without it.
            val baseActivity: BaseActivity? = if (context is BaseActivity) context else null
            baseActivity?.openActivityAnim()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_order_detail

    override fun initParams() {
        // All three buttons start hidden, so nothing can be clicked with the default role and
        // status before the order has loaded.
        findViewById<TextView>(R.id.oc_to_btn_1).visibility = View.GONE
        findViewById<TextView>(R.id.oc_to_btn_2).visibility = View.GONE
        findViewById<TextView>(R.id.oc_to_btn_3).visibility = View.GONE
    }

    override fun initView() {
        // All four views share this activity as their listener; onClick tells them apart by view
        // id.
        findViewById<TextView>(R.id.oc_to_btn_1).setOnClickListener(this)
        findViewById<TextView>(R.id.oc_to_btn_2).setOnClickListener(this)
        findViewById<TextView>(R.id.oc_to_btn_3).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.oc_sale_goods_info_lay).setOnClickListener(this)
    }

    override fun loadData() {
        if (intent != null) {
            orderId = intent.getStringExtra("order_detail_id")
        }
        // Without an id there is nothing to request, so only the error toast is shown.
        if (UText.isEmpty(orderId)) {
            showErrorState()
            return
        }
        showLoading()
        UsedOrderApi.getOrder(orderId!!, object : HttpNewListener<OrderBean> {
            // A failure only removes the loading indicator; the buttons stay hidden, and this
            // class shows no message.
            override fun HttpFail(e: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, okHeaders: Headers?, bean: OrderBean?) {
                dismissLoading()
                if (bean != null) {
                    orderBean = bean
                    loadOrderDetail()
                }
            }
        })
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.title = "订单信息"
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    private fun loadOrderDetail() {
        if (orderBean == null) return
        // The id from the response replaces the one from the intent, and every later API call uses
        // it.
        orderId = orderBean!!.order_id
        // The role chooses which button set is shown below and which actions onClick sends clicks
        // to.
        orderFrom = UText.isNull(orderBean!!.role, "buyer")
        findViewById<TextView>(R.id.oc_status_label).text = UText.isNull(orderBean!!.order_status_label)
        findViewById<TextView>(R.id.oc_tips).text = UText.isNull(orderBean!!.expire_date_label)
        if (orderBean!!.buyer != null) {
            findViewById<TextView>(R.id.oc_sale_name).text = orderBean!!.buyer!!.name
        }
        findViewById<TextView>(R.id.oc_sale_order_num).text = UText.isNull(orderBean!!.order_sn)
        findViewById<TextView>(R.id.oc_sale_time).text = UText.isNull(orderBean!!.order_at_label)
        // The address block is hidden when the order has no address; otherwise its name line joins
        // addressee and mobile number with a space.
        if (orderBean!!.address == null) {
            findViewById<LinearLayout>(R.id.oc_ads_lay).visibility = View.GONE
        }
        if (orderBean!!.address != null) {
            findViewById<TextView>(R.id.oc_ads_name).text = orderBean!!.address!!.addressee.plus(" ").plus(orderBean!!.address!!.mobile_number)
            findViewById<TextView>(R.id.oc_ads_more).text = orderBean!!.address!!.address
        }
        if (UText.isNotEmpty(orderBean!!.order_items)) {
            // Only the first order item is shown. It also supplies goodsId for the goods-info tap,
            // which stays null if that item is null.
            val item: OrderItem? = orderBean!!.order_items!![0]
            if (item != null) {
                GlideLoadUtils.getInstance().load(
                    this,
                    ImageUrlUtils.ImageUrlFormat(item.cover, 200),
                    findViewById<RoundImageView>(R.id.oc_head)
                )
                findViewById<TextView>(R.id.oc_user_name).text = UText.isNull(item.title)
                // A quantity of 2 is shown as "X2".
                findViewById<TextView>(R.id.oc_number).text = "X".plus(UText.isNull(item.num))
                goodsId = item.listing_id
            }
            // The order amount is set whenever the item list is non-empty, even if the first item
            // is null.
            findViewById<TextView>(R.id.oc_price).text = UText.isNull(orderBean!!.order_amount)
        }
        // A missing status code counts as "unconfirmed".
        orderStatus = orderBean!!.order_status_code ?: "unconfirmed"
        // The blue header and visible tips are set first as the defaults, so the "done" and
        // "cancel" branches below only override what differs: both hide the tips, and "cancel"
        // also switches to the gray header.
        findViewById<LinearLayout>(R.id.oc_head_bg_lay).setBackgroundResource(R.drawable.arc_full_gar_blue_r0)
        findViewById<TextView>(R.id.oc_tips).visibility = View.VISIBLE
        // On the buyer side, an unconfirmed order offers cancel plus contact seller, a confirmed
        // order offers contact seller plus complete, and a done or cancelled order offers contact
        // seller only.
        if (orderFrom == "buyer") {
            when (orderStatus) {
                "unconfirmed" -> {
                    findViewById<TextView>(R.id.oc_to_btn_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_2).visibility = View.GONE
                    findViewById<TextView>(R.id.oc_to_btn_3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_1).text = "取消订单"
                    findViewById<TextView>(R.id.oc_to_btn_3).text = "联系卖家"
                }
                "confirmed" -> {
                    findViewById<TextView>(R.id.oc_to_btn_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_2).visibility = View.GONE
                    findViewById<TextView>(R.id.oc_to_btn_3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_1).text = "联系卖家"
                    findViewById<TextView>(R.id.oc_to_btn_3).text = "完成交易"
                }
                "done" -> {
                    findViewById<TextView>(R.id.oc_to_btn_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_2).visibility = View.GONE
                    findViewById<TextView>(R.id.oc_to_btn_3).visibility = View.GONE
                    findViewById<TextView>(R.id.oc_tips).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_1).text = "联系卖家"
                }
                "cancel" -> {
                    findViewById<TextView>(R.id.oc_to_btn_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_2).visibility = View.GONE
                    findViewById<TextView>(R.id.oc_to_btn_3).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.oc_head_bg_lay).setBackgroundResource(R.drawable.arc_full_gar_gray_r0)
                    findViewById<TextView>(R.id.oc_tips).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_1).text = "联系卖家"
                }
            }
        } else if (orderFrom == "seller") {
            // On the seller side, only an unconfirmed order shows all three buttons: cancel,
            // contact buyer and confirm. A confirmed order offers contact buyer plus complete, and
            // a done or cancelled order offers contact buyer only.
            when (orderStatus) {
                "unconfirmed" -> {
                    findViewById<TextView>(R.id.oc_to_btn_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_1).text = "取消订单"
                    findViewById<TextView>(R.id.oc_to_btn_2).text = "联系买家"
                    findViewById<TextView>(R.id.oc_to_btn_3).text = "确认订单"
                }
                "confirmed" -> {
                    findViewById<TextView>(R.id.oc_to_btn_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_2).visibility = View.GONE
                    findViewById<TextView>(R.id.oc_to_btn_3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_1).text = "联系买家"
                    findViewById<TextView>(R.id.oc_to_btn_3).text = "完成交易"
                }
                "done" -> {
                    findViewById<TextView>(R.id.oc_to_btn_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_2).visibility = View.GONE
                    findViewById<TextView>(R.id.oc_to_btn_3).visibility = View.GONE
                    findViewById<TextView>(R.id.oc_tips).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_1).text = "联系买家"
                }
                "cancel" -> {
                    findViewById<TextView>(R.id.oc_to_btn_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_2).visibility = View.GONE
                    findViewById<TextView>(R.id.oc_to_btn_3).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.oc_head_bg_lay).setBackgroundResource(R.drawable.arc_full_gar_gray_r0)
                    findViewById<TextView>(R.id.oc_tips).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.oc_to_btn_1).text = "联系买家"
                }
            }
        }
    }

    /**
     * A buyer's cancel is sent right after confirmation. Any other role must first pick a reason
     * from a list fetched from the server.
     */
    private fun cancleOrder() {
        val builder = UDialog.builder(context)
        builder.title("取消订单")
            .msg("确定取消该订单吗？")
            .button("确定", "我在想想")
            .build { _, dialog ->
                if (orderFrom == "buyer") {
                    doCancleOrderBuyer()
                } else {
                    geReason()
                }
                // The confirmation dialog closes right after the next step starts; it does not
                // wait for that step's result.
                dialog.dismiss()
            }
    }

    /**
     * The reason dialog opens only when the server returns a non-empty list. A failure or an empty
     * list just removes the loading indicator.
     */
    private fun geReason() {
        showLoading()
        UsedOrderApi.getOrderCancelReason(object : HttpNewListener<MutableList<ReasonBean>> {
            override fun HttpFail(e: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, okHeaders: Headers?, beans: MutableList<ReasonBean>?) {
                dismissLoading()
                if (UText.isNotEmpty(beans)) {
                    cancleWhy(beans!!)
                }
            }
        })
    }

    /**
     * Written only when the reason dialog is submitted, and read by doCancleOrderSaler as the
     * cancel reason.
     */
    private var reasonId: String? =null
    /**
     * reasonId is cleared on each submit before the selection is read. A dialog where nothing is
     * selected therefore does not pass the non-empty check.
     */
    private fun cancleWhy(reasons: MutableList<ReasonBean>) {
        val builder = UDialog.builder(context)
        builder
            .title("取消理由")
            .msg("请选择您取消订单的理由以告知卖家")
            .buttonStyleConfirm("提交", Color.parseColor("#ffffff"), R.drawable.arc_full_blue_r4_cor_2be)
            .initList { _, _, position ->
                reasons.forEachIndexed { i, bean ->
                    bean.select = position == i
                    reasons[i] = bean
                }
                builder.notify(reasons)
            }
        // Fills the list once before the dialog is built, so the reasons are visible before any
        // tap.
        builder.notify(reasons)
        builder.build { _, dialog ->
            reasonId = null
            // The loop keeps the last selected id. Because a tap leaves at most one row selected,
            // that is the chosen reason.
            for (bean in reasons) {
                if (bean.select) {
                    reasonId = bean.id
                }
            }
            // When nothing is selected, no request is sent and the dialog stays open.
            if (UText.isNotEmpty(reasonId)) {
                doCancleOrderSaler()
                dialog.dismiss()
            }
        }
    }

    /**
     * The buyer cancel sends only the order id. Any non-null result closes the screen; the
     * result's code is not checked here.
     */
    private fun doCancleOrderBuyer() {
        if (UText.isEmpty(orderId)) {
            showErrorState()
            return
        }
        showLoading()
        UsedOrderApi.postOrderCacnelBuyer(
            orderId!!,
            object : HttpNewListener<IdleResultBean> {

                override fun HttpFail(e: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                    dismissLoading()
                    if (bean != null) {
                        finish()
                    }
                }
            })
    }

    private fun doCancleOrderSaler() {
        if (UText.isEmpty(orderId)) {
            showErrorState()
            return
        }
        showLoading()
        // Expects reasonId to have been set by the reason dialog, which only calls this method
        // after its non-empty check.
        UsedOrderApi.postOrderCacnelSeller(orderId!!, reasonId!!, object : HttpNewListener<IdleResultBean> {

            override fun HttpFail(e: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                dismissLoading()
                if (bean != null) {
                    finish()
                }
            }
        })
    }

    private fun showErrorState() {
        ToastUtil.show("数据异常")
    }

    /**
     * Reached only from the seller's third button on an unconfirmed order.
     */
    private fun toConfirmOrder() {
        val builder = UDialog.builder(context)
        builder.title("确认订单")
            .msg("确认该订单吗？")
            .button("确定", "我在想想")
            .build { _, dialog ->
                makeOrderConfirm()
                dialog.dismiss()
            }
    }

    private fun toCompleteOrder() {
        val builder = UDialog.builder(context)
        builder.title("完成订单")
            .msg("确定完成该订单吗？")
            .button("确定", "我在想想")
            .build { _, dialog ->
                if (orderFrom == "buyer") {
                    makeOrderCompleteBuyer()
                } else {
                    makeOrderCompleteSaler()
                }
                dialog.dismiss()
            }
    }

    private fun makeOrderConfirm() {
        // Runs before the id check, so it happens even when no confirm request follows.
        cancelHttpRequest()
        if (UText.isEmpty(orderId)) {
            showErrorState()
            return
        }
        showLoading()
        UsedOrderApi.postOrderConfirm(
            orderId!!,
            object : HttpNewListener<IdleResultBean> {
                override fun HttpFail(e: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                    dismissLoading()
                    // Confirm, and both complete calls, count as successful only with a non-null
                    // result whose code is "200". Any other result shows the data-error toast and
                    // the screen stays open.
                    if (bean != null && "200" == bean.code) {
                        finish()
                    } else {
                        showErrorState()
                    }
                }
            }
        )
    }

    /**
     * On success this opens OrderCompleteActivity with the "buyer" role and the order id, then
     * finishes so the detail screen is no longer on the back stack.
     */
    private fun makeOrderCompleteBuyer() {
        showLoading()
        UsedOrderApi.postOrderDoneBuyer(orderId, object : HttpNewListener<IdleResultBean> {
            override fun HttpFail(e: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                dismissLoading()
                if (bean != null && "200" == bean.code) {
                    OrderCompleteActivity.start(context, "buyer", orderId)
                    finish()
                } else {
                    showErrorState()
                }
            }
        })
    }

    /**
     * The same flow as the buyer completion, but it posts to the seller endpoint and passes
     * "seller" to OrderCompleteActivity.
     */
    private fun makeOrderCompleteSaler() {
        showLoading()
        UsedOrderApi.postOrderDoneSeller(orderId, object : HttpNewListener<IdleResultBean> {
            override fun HttpFail(e: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                dismissLoading()
                if (bean != null && "200" == bean.code) {
                    OrderCompleteActivity.start(context, "seller", orderId)
                    finish()
                } else {
                    showErrorState()
                }
            }
        })
    }

    private fun contactSeller() {
        // The seller is taken from the first order item's dealer. Every link is null-safe, so a
        // missing item or dealer passes a null user id to the session helper. An empty list also
        // yields a null user id.
        SessionHelper.startP2PSessionUsed(context, orderBean?.order_items?.getOrNull(0)?.dealer?.user_id, null, orderBean?.order_id)

    }

    /**
     * The buyer's user id is null when the order or its buyer is missing; it is passed to the
     * session helper as is.
     */
    private fun contactBuyer() {
        SessionHelper.startP2PSessionUsed(context, orderBean?.buyer?.user_id, null, orderBean?.order_id)
    }

    /**
     * The same role and status checks as in loadOrderDetail pick the action for each button.
     * Statuses that match no branch make the click do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.oc_to_btn_1 -> {
                if (orderFrom == "buyer") {
                    when (orderStatus) {
                        "unconfirmed" -> cancleOrder()
                        "confirmed" -> contactSeller()
                        "done" -> contactSeller()
                        "cancel" -> contactSeller()
                    }
                } else {
                    when (orderStatus) {
                        "unconfirmed" -> cancleOrder()
                        "confirmed" -> contactBuyer()
                        "done" -> contactBuyer()
                        "cancel" -> contactBuyer()
                    }
                }
            }
            // The second button is visible, and acts, only for a seller with an unconfirmed order.
            R.id.oc_to_btn_2 -> {
                if (orderFrom == "seller") {
                    if (orderStatus == "unconfirmed") {
                        contactBuyer()
                    }
                }
            }
            R.id.oc_to_btn_3 -> {
                // A buyer's third button completes a confirmed order and otherwise opens the
                // seller chat. A seller's third button confirms an unconfirmed order, completes a
                // confirmed one and otherwise opens the buyer chat.
                if (orderFrom == "buyer") {
                    when (orderStatus) {
                        "unconfirmed" -> contactSeller()
                        "confirmed" -> toCompleteOrder()
                        "done" -> contactSeller()
                        "cancel" -> contactSeller()
                    }
                } else {
                    when (orderStatus) {
                        "unconfirmed" -> toConfirmOrder()
                        "confirmed" -> toCompleteOrder()
                        "done" -> contactBuyer()
                        "cancel" -> contactBuyer()
                    }
                }
            }
            R.id.oc_sale_goods_info_lay -> {
                // goodsId is passed on as it stands, so it is null if the order had no usable
                // first item.
                MallDetailActivity.start(context, goodsId)
            }
        }
    }
}
