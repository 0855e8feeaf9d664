/*
 * Binds one order-confirmation card per FreshOrderBean: a nested goods list, the order's
 * preselected coupons, totals, a delivery-or-pickup switch and pickup details. Nested lists reuse
 * the adapter already attached to a recycled view and build a new one only when that view has
 * none. Coupon availability and the stepper limit come from setAllCoupons and setMaxCount. Neither
 * refreshes the list, so they only affect cards bound afterwards. Taps are not handled here: the
 * stepper forwards add or delete to the quantity listener, and the other controls are registered
 * as child clicks for the host to handle.
 */
package com.alrolix.activity.fresh.adapter

import android.annotation.SuppressLint
import android.text.Html
import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.anim.AnimShopButton
import com.alrolix.activity.fresh.anim.IOnAddDelListener
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshOrderBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView

class FreshOrderVerifyAdapter :
    BaseQuickAdapter<FreshOrderBean, AlrolixViewHolder> {

    /**
     * Coupons available per order, keyed by order id; read only to choose which hint text the
     * coupon field shows.
     */
    private var coupons_all: Map<String,List<FreshCouponBean>>? = null
    /**
     * Upper limit handed to every card's quantity stepper on bind; stays 1 until setMaxCount is
     * called.
     */
    private var maxCount = 1

    fun setAllCoupons(coupons_all: Map<String, List<FreshCouponBean>>?) {
        this.coupons_all = coupons_all
    }

    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
    }

    /**
     * Passing false collapses the whole pickup-type group; used when the store has no pickupTypes
     * at all.
     */
    private fun hidePickupTypes(holder : AlrolixViewHolder){
        holder.setGone(R.id.layout_pickupTypes, false)
    }

    constructor(list: MutableList<FreshOrderBean>) : super(R.layout.item_fresh_order_verify, list)

    /**
     * Gives the nested list its own view pool and adapter; called only when the view has no
     * FreshGoodsAdapter attached yet.
     */
    private fun setupGoodsList(view : MyRecyclerView, list: MutableList<FreshGoodsBean>) = view.run {
        setVertical()
        val viewPool = RecyclerView.RecycledViewPool()
        setRecycledViewPool(viewPool)
        val adapter = FreshGoodsAdapter(list)
        setAdapter(adapter)
    }
    /**
     * Same setup as the goods list, but for the coupon list; called only when no
     * FreshDealerCouponSelectAdapter is attached yet.
     */
    private fun setupCouponList(view : MyRecyclerView, list: MutableList<FreshCouponBean>) = view.run {
        setVertical()
        val viewPool = RecyclerView.RecycledViewPool()
        setRecycledViewPool(viewPool)
        val adapter = FreshDealerCouponSelectAdapter(list)
        setAdapter(adapter)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: AlrolixViewHolder, bean: FreshOrderBean) {
        helper.getView<MyRecyclerView>(R.id.layout_recyclerview)?.run {
            val list = mutableListOf<FreshGoodsBean>()
            // Lines whose getGoods returns null for the order item type are skipped, so the nested
            // list can be shorter than bean.lines.
            bean.lines?.forEach {
                it.getGoods(FreshGoodsItem.ORDER.ordinal, bean.showLineProductOff)
                    ?.let { goods ->
                        list.add(goods)
                    }
            }
            // A recycled card that already holds a FreshGoodsAdapter just gets new data, instead
            // of a new adapter and pool on every bind.
            when (val adapter = adapter) {
                is FreshGoodsAdapter -> {
                    adapter.setNewData(list)
                }
                else -> {
                    setupGoodsList(this, list)
                }
            }
        }
        val couponList = ArrayList<FreshCouponBean>().apply {
            bean.coupons?.forEach {
                // Every coupon attached to the order is flagged selected on the bean's own object
                // before it is displayed.
                it.isSelect = true
                add(it)
            }
        }
        helper.getView<MyRecyclerView>(R.id.layout_recyclerview_coupon)?.run {
            when (val adapter = adapter) {
                is FreshDealerCouponSelectAdapter -> {
                    adapter.setNewData(couponList)
                }
                else -> {
                    setupCouponList(this, couponList)
                }
            }
        }

        // The hint picks one of its two texts by whether this order id maps to a non-empty coupon
        // list; a null id is still looked up under a fallback key instead of throwing.
        val couponSize = coupons_all?.get(bean.id?:"")
        helper.setHint(R.id.tv_select_coupon,
            if (couponSize == null || couponSize.isEmpty()) "无可用优惠券" else "请选择优惠券"
        )

        // A non-empty couponList implies bean.coupons is non-null, so the forced access only runs
        // when a first coupon exists; its deductValue is shown with a minus sign. An empty list
        // sets the text to null, so the hint shows.
        val couponStr = if (couponList.isEmpty()) null else Html.fromHtml(
            String.format(
                "-%s<font color='#6F7485'>(选择更多优惠券)</font>",
                FreshPriceUtils.formatPrice(bean.coupons!![0].deductValue)
            )
        )
        helper.setText(R.id.tv_select_coupon, couponStr)

        helper.setText(
            R.id.tv_dealer_name,
            bean.store?.name
        )
        // The stepper and the single-count label get opposite flags, so exactly one of them is
        // shown depending on whether orderType is groupbuying.
        helper.setGone(R.id.layout_count, TextUtils.equals(bean.orderType,"groupbuying"))
        helper.setGone(R.id.tv_single_count, !TextUtils.equals(bean.orderType,"groupbuying"))
        helper.getView<AnimShopButton>(R.id.anim_shop_btn)?.run {
            // Quantity is a string; null or non-numeric values fall back to 1, so "3" gives 3 and
            // "abc" gives 1.
            val count = bean.quantity?.toIntOrNull() ?: 1
            setCount(count)
            setMaxCount(this@FreshOrderVerifyAdapter.maxCount)
            // The listener is replaced on every bind. Only the click callbacks act, passing true
            // for add and false for delete. The field is read at click time, so a listener set
            // later still applies.
            setOnAddDelListener(object : IOnAddDelListener {
                override fun onAddSuccess(count: Int) {
                    
                }

                override fun onAddFailed(count: Int, failType: IOnAddDelListener.FailType?) {
                    
                }

                override fun onAddClick() {
                    quantityChangeListener?.invoke(true)
                }

                override fun onDelSuccess(count: Int) {
                    
                }

                override fun onDelFaild(count: Int, failType: IOnAddDelListener.FailType?) {
                    
                }

                override fun onDelClick() {
                    quantityChangeListener?.invoke(false)
                }
            })
        }
        helper.setText(
            R.id.tv_shipping,
            FreshPriceUtils.formatPrice(bean.shipping)
        )
        helper.setText(
            R.id.tv_goodsCount,
            String.format("共%s件", bean.quantity)
        )
        helper.setText(
            R.id.tv_prices_total,
            FreshPriceUtils.formatPriceAndBold(bean.totalDisplay)
        )
        // Missing or unparseable savings count as 0.0, which hides the label; its text is still
        // set below.
        val saved = bean.savedDisplay?.toDoubleOrNull()?:0.0

        helper.setGone(R.id.tv_saved, saved > 0.0)
        helper.setText(
            R.id.tv_saved, Html.fromHtml(
                String.format(
                    "共节省<font color='#18202C'>%s</font>",
                    FreshPriceUtils.formatPrice(bean.savedDisplay)
                )
            )
        )
        // Delivery and pickup cards are styled as a pair by bean.type: the matching one gets full
        // alpha and the checked background, the other gets 0.4 and the unchecked one. A type
        // matching neither dims both.
        helper.setAlpha(R.id.layout_address, if (TextUtils.equals(bean.type,"delivery",)) 1F else 0.4F)
        helper.setBackgroundRes(R.id.layout_address,
            if (TextUtils.equals(bean.type,"delivery")) com.nzme.uikit.R.mipmap.icon_fresh_delivery_type_check
            else com.nzme.uikit.R.mipmap.icon_fresh_delivery_type_uncheck)
        helper.setGone(R.id.layout_arrow, TextUtils.equals(bean.type,"delivery"))
        helper.setText(R.id.tv_delivery_estimateTime, bean.deliveryEstimateTime)
        helper.setAlpha(R.id.layout_dealer, if (TextUtils.equals(bean.type,"pickup")) 1F else 0.4F)
        helper.setBackgroundRes(R.id.layout_dealer,
            if (TextUtils.equals(bean.type,"pickup")) com.nzme.uikit.R.mipmap.icon_fresh_delivery_type_check
            else com.nzme.uikit.R.mipmap.icon_fresh_delivery_type_uncheck)
        helper.setGone(R.id.tips_pickup, TextUtils.equals(bean.type,"pickup"))
        helper.setText(R.id.tv_pickup_address, bean.pickupAddress)
        // Stocking time parses to 0.0 when absent or invalid, which hides the label. Otherwise it
        // is divided by 60 and rounded, so 900 shows 15.
        val stockingTime = bean.store?.pickupStockingTime?.toDoubleOrNull() ?: 0.0
        helper.setGone(R.id.tv_pickupStockingTime, stockingTime > 0.0)
        helper.setText(
            R.id.tv_pickupStockingTime,
            String.format("订单准备时间预计需要%s分钟", Math.round(ArithUtil.div(stockingTime, 60.0, 0)))
        )
        helper.setText(
            R.id.tv_pickup_time,
            bean.pickupTime
        )

        // Each pickup button is shown by whether its code appears in the store's pickupTypes and
        // checked by whether it equals bean.pickupType. The let yields null only when pickupTypes
        // is null, which triggers hidePickupTypes.
        val count_pickupTypes = bean.store?.pickupTypes?.let {
            helper.setGone(R.id.btn_pickupTypes_1, it.contains("1"))
            helper.setGone(R.id.btn_pickupTypes_2, it.contains("2"))
            helper.setChecked(R.id.btn_pickupTypes_1, TextUtils.equals(bean.pickupType,"1"))
            helper.setChecked(R.id.btn_pickupTypes_2, TextUtils.equals(bean.pickupType,"2"))
            helper.setGone(R.id.layout_pickupTypes, (it.contains("1") || it.contains("2")))
        }
        if (count_pickupTypes == null) hidePickupTypes(helper)

        helper.setText(
            R.id.tv_pickup_contact,
            bean.contact
        )

        helper.setText(
            R.id.tv_remark,
            bean.note
        )
        // These ids are reported through the adapter's child-click listener, so the host decides
        // what each tap does.
        helper.addOnClickListener(R.id.tv_dealer_name)
        helper.addOnClickListener(R.id.btn_select_coupon)
        helper.addOnClickListener(R.id.tv_single_count)
        helper.addOnClickListener(R.id.btn_remark)
        helper.addOnClickListener(R.id.layout_address)
        helper.addOnClickListener(R.id.layout_dealer)
        helper.addOnClickListener(R.id.layout_arrow)
        helper.addOnClickListener(R.id.tv_pickup_time)
        helper.addOnClickListener(R.id.btn_pickupTypes_1)
        helper.addOnClickListener(R.id.btn_pickupTypes_2)
        helper.addOnClickListener(R.id.layout_pickup_contact)
    }

    /**
     * Invoked with true when the stepper's add is clicked and false for delete; the new count is
     * not passed.
     */
    private var quantityChangeListener : ((select : Boolean)->Unit)? = null

    fun setQuantityChangeListener(quantityChangeListener: ((select : Boolean)->Unit)?) {
        this.quantityChangeListener = quantityChangeListener
    }
}
