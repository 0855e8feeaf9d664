/*
 * Shows one merchant order and lets the merchant act on it. The order id comes from the launching
 * intent, and `orderViewModel.orderDetail` loads the order. `showOrder` renders it and decides
 * which action buttons are visible for its status. Each action button calls a view-model method
 * and observes the `LiveData` it returns. On success, pick and send patch the cached `bean` status
 * and re-render locally. Reset and cancel render the order carried in the response. Note and
 * quantity edits update only the affected view.
 */
package com.alrolix.merchant.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.basecore.model.Resource
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.adapter.MerchantFreshGoodsAdapter
import com.alrolix.merchant.ui.adapter.OrderParcelAdapter
import com.alrolix.merchant.ui.dialog.DialogInput
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.display.OrderStatus
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.ui.weight.HGRecyclerView
import com.alrolix.merchant.util.ContactUtils
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.ToastUtil
import com.alrolix.merchant.viewmodel.OrderViewModel

/**
 * Open so subclasses can override `showOrder` and `onOrderRefreshed`.
 */
open class MerchantFreshOrderDetails : BaseActivity() {
    /**
     * Holds the order most recently passed to `showOrder`. It stays null until the first
     * successful load, and the call, copy and navigation handlers then do nothing.
     */
    private var bean: MerchantFreshOrderBean? = null
    private val orderViewModel: OrderViewModel by viewModels()
    /**
     * Starts empty and is replaced by the `ORDER_ID` intent extra in `loadOrder`.
     */
    private var orderId = ""
    /**
     * Created with an empty list and refilled by `setList` on every `showOrder`. The same instance
     * serves `onEditGoodsCount` and `setLightItemIds`.
     */
    private val adater_goods = MerchantFreshGoodsAdapter(ArrayList())

    override fun configureBar(barConfig: BarConfig) {
        super.configureBar(barConfig)
        barConfig.setTitle("订单详情")
    }

    override fun loadOrder() {
        // The Elvis operator keeps the current value when the extra is absent. For example,
        // `start` called with a null `orderId` adds no extra, so `orderId` stays empty and the
        // activity finishes.
        orderId = intent.getStringExtra("ORDER_ID") ?: orderId
        if(TextUtils.isEmpty(orderId)){
            finish()
            return
        }

        // Loading shows the spinner and Error only hides it. Success with null data hides the
        // spinner without rendering anything.
        orderViewModel.orderDetail.observe(this, { t ->
            if(t is Resource.Loading){
                showLoading()
            }else if(t is Resource.Error){
                dismissLoading()
            }else if(t is Resource.Success){
                dismissLoading()
                t.data?.let { showOrder(it) }
            }
        })
        orderViewModel.orderDetail(orderId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_order_details
    }

    override fun bindViews() {
        findViewById<HGRecyclerView>(R.id.recyclerView_goods).setVertical()
        findViewById<HGRecyclerView>(R.id.recyclerView_stock_picking).setVertical()
        // This adapter is attached once here, whereas the parcel list gets a fresh adapter inside
        // `showOrder`.
        findViewById<RecyclerView>(R.id.recyclerView_goods).adapter = adater_goods
        // The third listener argument is used as an adapter position, which `onEditGoodsCount`
        // passes to `getItem`.
        adater_goods.setOnItemChildClickListener { _, _, id ->
            onEditGoodsCount(id)
        }
        debounceClick(findViewById<View>(R.id.btn_call)){
            bean?.apply {
                ContactUtils.call(this@MerchantFreshOrderDetails, mobile)
            }
        }

        debounceClick(findViewById<View>(R.id.btn_copy)){
            // `copyText` comes from the cached order.
            bean?.apply {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
                clipboard?.setText(copyText)
                ToastUtil.show("复制成功")
            }
        }

        debounceClick(findViewById<View>(R.id.tv_pick)){
            // Pick uses the cached bean's `id` rather than `orderId`. On success it sets the
            // status to PICKING locally and re-renders without reloading, so send, reset and
            // cancel become visible.
            orderViewModel.orderPick(bean!!.id).observe(this,{ t->
                LoadStatusHelper.waiting(t,this,{
                    bean?.apply {
                        status = OrderStatus.PICKING.status
                        showOrder(this)
                    }
                    ToastUtil.show("配货成功")
                })
            })
        }
        debounceClick(findViewById<View>(R.id.tv_send)){
            // The confirmation message formats `bean?.ref`. `String.format` prints a null argument
            // as the text "null".
            MaterialAlertDialogBuilder(this)
                .setTitle("确认发货")
                .setMessage(String.format("请确认订单号%s货品已经已经发出", bean?.ref))
                .setCancelable(true)
                .setPositiveButton("确定") { _, _ ->
                    orderViewModel.orderSend(orderId).observe(this,{ t->
                        LoadStatusHelper.waiting(t,this,{
                            bean?.apply {
                                // Setting DELIVERED locally leaves only reset and cancel visible
                                // after the re-render.
                                status = OrderStatus.DELIVERED.status
                                showOrder(this)
                            }
                            ToastUtil.show("发货成功")
                        })
                    })
                }
                .setNegativeButton("我再想想", null)
                .show()
        }
        // Unlike pick and send, reset renders the order returned in the response. A null result
        // leaves the screen as it was.
        debounceClick(findViewById<View>(R.id.tv_reset)){
            MaterialAlertDialogBuilder(this)
                .setMessage("确定要重置订单吗?")
                .setPositiveButton("确定") { _, _ ->
                    orderViewModel.orderReset(orderId).observe(this,{ t->
                        LoadStatusHelper.waiting(t,this,{
                            it?.let {
                                showOrder(it)
                            }
                        })
                    })
                }
                .setNegativeButton("我再想想", null)
                .show()
        }
        // Cancel follows the same pattern as reset, rendering the order from the response.
        debounceClick(findViewById<View>(R.id.tv_cancel)){
            MaterialAlertDialogBuilder(this)
                .setMessage("确定要取消订单吗?")
                .setPositiveButton("确定") { _, _ ->
                    orderViewModel.orderCancel(orderId).observe(this,{ t->
                        LoadStatusHelper.waiting(t,this,{
                            it?.let {
                                showOrder(it)
                            }
                        })
                    })
                }
                .setNegativeButton("我再想想", null)
                .show()
        }
        debounceClick(findViewById<View>(R.id.btn_freight)){

        }
        debounceClick(findViewById<View>(R.id.tv_sell_note)){
            // The dialog is pre-filled with the note view's current hint and text.
            DialogInput(this,0,2000,findViewById<TextView>(R.id.tv_sell_note).hint.toString(),findViewById<TextView>(R.id.tv_sell_note).text.toString()){
                // A null result becomes an empty string, so clearing the note still sends a
                // request.
                val content = it ?: ""
                orderViewModel.orderNote(orderId,content).observe(this,{ t->
                    LoadStatusHelper.updating(t,this,{
                        // Only the text view changes here; the cached bean's `sellerNote` keeps
                        // its earlier value.
                        findViewById<TextView>(R.id.tv_sell_note).text = content
                    })
                })
            }.show()
        }
        debounceClick(findViewById<View>(R.id.btn_navigation)){
            // `TextUtils.isEmpty` counts null as empty, so a missing bean also takes this branch.
            if(TextUtils.isEmpty(bean?.lat) || TextUtils.isEmpty(bean?.lng)){
                ToastUtil.show("无效的经纬度")
                return@debounceClick
            }
            // If `startActivity` throws, for example when no app can handle the view intent, the
            // toast is shown instead.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://ditu.google.com/maps?hl=zh&mrt=loc&q=%s,%s", bean?.lat, bean?.lng))))
            } catch (ignored: Exception) {
                ToastUtil.show("调用导航失败了")
            }
        }
    }

    override fun initView() = Unit

    private fun onEditGoodsCount(position: Int) {
        // `position` indexes the adapter's current list, which `showOrder` last set.
        val item = adater_goods.getItem(position)
        val des1 = "(商品名)" +  item.title
        val des2 = "(订货数量)" + item.quantity
        InputDialog(this)
            .setInputLayout(R.layout.dialog_edit_pick_quantity)
            .setTextAttr(R.id.tv_goods_name,des1)
            .setTextAttr(R.id.tv_goods_count,des2)
            .setConfirmId(R.id.tv_confirm)
            .setConfirmListener { dialog: InputDialog ->
                var content = dialog.getText(R.id.et_quantity)
                // The request is sent only when the entered text differs from `deliveredQuantity`.
                // For example, delivered "3" and entered "3" sends nothing.
                if(content != item.deliveredQuantity){
                    orderViewModel.updateQuantity(orderId,item.id!!,content).observe(this,{ t->
                        onOrderRefreshed()
                        LoadStatusHelper.updating(t,this,{
                            // On success the item is updated in place and only that row is
                            // redrawn, with payload `true`, instead of reloading the order.
                            item.deliveredQuantity = content
                            adater_goods.notifyItemChanged(position,true)
                        })
                    })
                }
            }
            .show()
    }

    /**
     * Caches the order, then hides all four action buttons before the `when` re-shows the ones
     * allowed for this status. A re-render after a status change therefore never leaves a stale
     * button visible. A status matching no branch keeps the previous status text and leaves every
     * button hidden.
     */
    protected open fun showOrder(bean:MerchantFreshOrderBean) {
        this.bean = bean
        findViewById<TextView>(R.id.tv_pick).visibility = View.GONE
        findViewById<TextView>(R.id.tv_send).visibility = View.GONE
        findViewById<TextView>(R.id.tv_reset).visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        when(bean.status){
            OrderStatus.PAID.status -> {
                findViewById<TextView>(R.id.tv_status).text = "买家已付款，等待配货"
                findViewById<TextView>(R.id.tv_pick).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
            }
            OrderStatus.PICKING.status -> {
                findViewById<TextView>(R.id.tv_status).text = "已配货，等待配送"
                findViewById<TextView>(R.id.tv_send).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_reset).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
            }
            OrderStatus.DELIVERED.status -> {
                findViewById<TextView>(R.id.tv_status).text = "已发货，等待确认收货"
                findViewById<TextView>(R.id.tv_reset).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
            }
            OrderStatus.GROUP_WAITING.status -> {
                findViewById<TextView>(R.id.tv_status).text = "买家已付款，等待成团"
                findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
            }
            OrderStatus.GROUP_FAIL.status -> {
                findViewById<TextView>(R.id.tv_status).text = "成团失败，退款中"
            }
            OrderStatus.UNUSED.status -> {
                findViewById<TextView>(R.id.tv_status).text = "待核销"
                findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
            }
            OrderStatus.EXPIRED.status -> {
                findViewById<TextView>(R.id.tv_status).text = "已过期"
            }
            OrderStatus.DONE.status -> {
                findViewById<TextView>(R.id.tv_status).text = "交易完成"
            }
            OrderStatus.CANCEL.status -> {
                findViewById<TextView>(R.id.tv_status).text = "订单已取消"
            }
            // REJECTED shows the same text as CANCEL.
            OrderStatus.REJECTED.status -> {
                findViewById<TextView>(R.id.tv_status).text = "订单已取消"
            }
            OrderStatus.UNENFORCED.status -> {
                findViewById<TextView>(R.id.tv_status).text = "订单未生效"
            }
        }
        // Only the type "pickup" counts as self-pickup; any other value, including null, is shown
        // as delivery.
        findViewById<TextView>(R.id.tv_take_type).text = if( bean.type == "pickup")"自提" else "配送"
        adater_goods.setList(bean.lines)
        findViewById<TextView>(R.id.tv_count).text = String.format("共%s件", bean.quantity)
        findViewById<TextView>(R.id.tv_freight).text = Format.price(bean.shipping)
        findViewById<TextView>(R.id.tv_price).text = Format.price(bean.total)

        findViewById<TextView>(R.id.tv_code).text = bean.ref
        findViewById<TextView>(R.id.tv_date).text = bean.paidTime
        findViewById<TextView>(R.id.tv_payMethod).text = bean.payMethodText
        findViewById<TextView>(R.id.tv_note).text = bean.buyerNote

        findViewById<TextView>(R.id.tv_take_type_2).text =if( bean.type == "pickup")"到店自提" else "卖家配送"
        // The parcel section is hidden for a null or empty list, and the adapter is replaced only
        // when the list is non-null.
        findViewById<LinearLayout>(R.id.layout_stock_picking).visibility = if(bean.parcelInfos.isNullOrEmpty()) View.GONE else View.VISIBLE
        bean.parcelInfos?.let {
            findViewById<HGRecyclerView>(R.id.recyclerView_stock_picking).adapter = OrderParcelAdapter(it)
        }
        // When a delivery order is present, its block is shown and filled. Otherwise the `run`
        // branch hides it.
        bean.deliveryOrder?.apply {
            findViewById<LinearLayout>(R.id.layout_delivery_order).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_delivery_order_code).text = ref
            findViewById<TextView>(R.id.tv_delivery_order_date).text = createTime
            findViewById<TextView>(R.id.tv_delivery_order_operator).text = operator
        } ?: kotlin.run {
            findViewById<LinearLayout>(R.id.layout_delivery_order).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_address_label).text = String.format("%s %s",bean.consignee,bean.mobile)
        // Pickup orders show the pickup time, and other orders show the delivery address.
        if( bean.type == "pickup"){
            findViewById<TextView>(R.id.tv_address_content).text = String.format("到店自提：%s",bean.pickupTime)
        }else{
            findViewById<TextView>(R.id.tv_address_content).text = bean.deliveryAddress
        }
        findViewById<TextView>(R.id.tv_sell_note).text = bean.sellerNote
    }

    // Called when a quantity update response arrives; subclasses may react to it
    protected open fun onOrderRefreshed() {

    }

    /**
     * Passes the ids straight to the goods adapter.
     */
    fun setLightItemIds(ids: List<String>) {
        adater_goods.setLightItemIds(ids)
    }

    companion object {
        /**
         * A null context does nothing. A null `orderId` adds no extra, so the started activity
         * finishes itself in `loadOrder`. `FLAG_ACTIVITY_CLEAR_TOP` finishes any activities
         * stacked above an existing instance in the task.
         */
        fun start(context: Context?, orderId: String?) {
            context?.apply {
                val intent = Intent(this, MerchantFreshOrderDetails::class.java)
                if(orderId!=null){
                    intent.putExtra("ORDER_ID", orderId)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
    }
}
