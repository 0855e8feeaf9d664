/*
 * Shows a merchant one fresh-goods order, fetched by the id passed in the intent, and lets the
 * merchant move it from "paid" to "picking" to "delivered", call or copy buyer details and edit
 * the seller note. loadData reads orderId and requests the order, and setOrderDetails renders the
 * result into the views and keeps it in bean. The action handlers set up in initParams call the
 * API with orderId. On success they change the stored bean's status locally and render it again
 * instead of fetching the order again. Until the first fetch succeeds, bean is null, so the call
 * and copy buttons do nothing.
 */
package com.alrolix.activity.merchant.fresh

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.merchant.fresh.adapter.MerchantFreshGoodsAdapter
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshOrderBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogInput
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.CallUtils

import kotlinx.android.synthetic.main.activity_merchant_fresh_order_details.*

import okhttp3.Headers

class MerchantFreshOrderDetails : BaseActivity() {
    /**
     * Null until a details request succeeds, and replaced by each render; the status updates in
     * the action handlers change this same object.
     */
    private var bean: MerchantFreshOrderBean? = null
    /**
     * Stays empty if the intent has no "orderId" extra, in which case loadData stops before making
     * any request.
     */
    private var orderId: String = ""

    private val adater_goods = MerchantFreshGoodsAdapter(ArrayList())

    override fun getContentViewId(): Int {
        return R.layout.activity_merchant_fresh_order_details
    }

    /**
     * Safe to call more than once: every visibility and text it touches is reset from the bean,
     * which is how status changes refresh the screen.
     */
    private fun setOrderDetails(bean: MerchantFreshOrderBean) {
        this.bean = bean

        // Both action buttons are hidden first so a re-render never leaves the previous step's
        // button visible. For example, after a successful pick the status becomes "picking", so
        // pick stays hidden and send is shown.
        btn_pick.setVisibility(View.GONE)
        btn_send.setVisibility(View.GONE)

        // A null or unmatched status leaves tv_status unchanged and both action buttons hidden.
        if (bean.status != null) {
            when (bean.status) {
                "paid" -> {
                    //"待配货"
                    tv_status.setText("买家已付款，等待配货")
                    btn_pick.setVisibility(View.VISIBLE)
                }
                "picking" -> {
                    //"待配送"
                    tv_status.setText("已配货，等待配送")
                    btn_send.setVisibility(View.VISIBLE)
                }
                "delivered" -> {
                    //"待收货"
                    tv_status.setText("已发货，等待确认收货")
                }
                "done" -> {
                    //"已完成"
                    tv_status.setText("交易完成")
                }
            }
        }

        // Any type other than "pickup", including null, is shown as delivery; the same test is
        // used again below for tv_take_type_2 and the address.
        tv_take_type.setText(if (TextUtils.equals(bean.type, "pickup")) "自提" else "配送")
        adater_goods.setNewData(bean.lines)

        tv_count.text = String.format("共%s件", bean.quantity)
        tv_freight.text = FreshPriceUtils.formatPrice(bean.shipping)

        tv_price.text = FreshPriceUtils.formatPriceAndBold(bean.total)

        tv_code.text = bean.ref
        tv_date.text = bean.paidTime
        tv_payMethod.text = bean.payMethodText
        tv_note.text = bean.buyerNote

        tv_take_type_2.setText(if (TextUtils.equals(bean.type, "pickup")) "到店自提" else "卖家配送")

        // The stock-picking and delivery-order sections are shown only when the order carries that
        // record.
        val stockPicking=bean.stockPicking
        if(stockPicking==null){
            layout_stock_picking.visibility=View.GONE
        }else{
            layout_stock_picking.visibility=View.VISIBLE
            tv_stock_picking_code.text=stockPicking.ref
            tv_stock_picking_date.text=stockPicking.createTime
            tv_stock_picking_operator.text=stockPicking.operator
            tv_stock_picking_count.text=stockPicking.orderCount
        }
        val deliveryOrder=bean.deliveryOrder
        if(deliveryOrder==null){
            layout_delivery_order.visibility=View.GONE
        }else{
            layout_delivery_order.visibility=View.VISIBLE
            tv_delivery_order_code.text=deliveryOrder.ref
            tv_delivery_order_date.text=deliveryOrder.createTime
            tv_delivery_order_operator.text=deliveryOrder.operator
        }


        tv_address_label.text = String.format("%s %s", bean.consignee, bean.mobile)
        // Pickup orders show the pickup time in place of an address.
        if (TextUtils.equals(bean.type, "pickup")) {
            tv_address_content.text = String.format("到店自提：%s", bean.pickupTime)
        } else {
            tv_address_content.text = bean.deliveryAddress
        }
        tv_sell_note.text = bean.sellerNote
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "订单详情"
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        }
    }


    override fun initParams() {
        recyclerView_goods.setVertical()
        recyclerView_goods.adapter = adater_goods

        btn_call.debounceClick {
            bean?.let {
                CallUtils.call(getContext(), it.mobile)
            }

        }
        btn_copy.debounceClick {
            bean?.let {
                val cm = BaseApplication.getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                cm?.setText(it.copyText)
                ToastUtil.show("复制成功")
            }
        }

        // The request only needs orderId. On success the status is set to "picking" locally and
        // re-rendered, which swaps the pick button for the send button.
        btn_pick.debounceClick {
            showLoading()
            MerchantFreshApi.orderPick(orderId, object : HttpNewListener<Any> {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, result: Any?) {
                    dismissLoading()
                    ToastUtil.show("配货成功")
                    bean?.let {
                        it.status = "picking"
                        setOrderDetails(it)
                    }
                }
            })
        }
        // Asks for confirmation first; the request is sent only from the positive button.
        btn_send.debounceClick {
            AlertDialog.Builder(getContext()).setTitle("确认发货")
                .setMessage(String.format("请确认订单号%s货品已经已经发出", bean?.ref))
                .setCancelable(true).setPositiveButton("确定") { _, _ ->
                    showLoading()
                    MerchantFreshApi.orderSend(orderId, object : HttpNewListener<Any> {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(data: String, headers: Headers?, result: Any?) {
                            dismissLoading()
                            ToastUtil.show("发货成功")
                            bean?.let {
                                // After this re-render neither action button is visible, since
                                // "delivered" shows no button.
                                it.status = "delivered"
                                setOrderDetails(it)
                            }
                        }
                    })
                }.setNegativeButton("我再想想", null).show()
        }

        btn_freight.debounceClick {
        }

        // The dialog opens prefilled with the note's current hint and text.
        tv_sell_note.debounceClick {
            DialogInput(getContext(), 0, 2000,
                tv_sell_note.hint.toString(),
                tv_sell_note.text.toString(),
                object : OnStringBackListener{
                    override fun onStringBack(str: String?) {
                        showLoading()
                        // A null result from the dialog is sent as an empty note, which clears it.
                        val note = str ?: ""
                        MerchantFreshApi.orderSellNoteEdit(orderId, note, object : HttpNewListener<Any> {
                            override fun HttpFail(apiException: ApiException?) {
                                dismissLoading()
                            }

                            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                                dismissLoading()
                                // The shown note changes only after the server accepts it, so a
                                // failed request keeps the old text.
                                tv_sell_note.text=note
                            }
                        })
                    }
                }).show()
        }

    }

    override fun initView() {
    }

    override fun loadData() {
        // Falls back to the current value when the extra is missing.
        orderId = intent.getStringExtra("orderId") ?: orderId
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }
        showLoading()
        // A failed request switches the screen to its error state instead of rendering.
        MerchantFreshApi.orderDetails(orderId, object : HttpNewListener<MerchantFreshOrderBean> {
            override fun HttpFail(apiException: ApiException?) {
                error()
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: MerchantFreshOrderBean?
            ) {
                dismissLoading()
                // A successful response with no body dismisses loading but renders nothing, so
                // bean stays null.
                bean?.let { setOrderDetails(it) }
            }
        })
    }

    companion object {
        /**
         * Does nothing for a null context. A null orderId starts the screen without the extra, so
         * loadData ends in the error state.
         */
        fun start(mContext: Context?, orderId: String?) {
            if (null != mContext) {
                val intent = Intent(mContext, MerchantFreshOrderDetails::class.java)
                orderId?.let {
                    intent.putExtra("orderId", it)
                }
                // If this activity is already in the task, the activities above it are cleared and
                // that instance receives the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }
}
