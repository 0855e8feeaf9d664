/*
 * Binds each shopping-cart group to one row: the group's coupon hints, dealer name, a select-all
 * check, totals for the selected lines, and a nested list of its goods. convert first fills the
 * header views and registers child clicks. It then computes the totals through notifyShopCarSelect
 * and finally rebuilds the nested goods list. The nested list's adapter is created by
 * setupGoodsRecycler only on the first bind of a holder; later binds reuse it through setNewData.
 * Clicks inside the nested list go to two listener fields, set through the public setters, which
 * receive the outer row position and the line position.
 */
package com.alrolix.activity.fresh.adapter

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView

class FreshShopCarAdapter(list: MutableList<FreshShopCarBean>) :
    BaseQuickAdapter<FreshShopCarBean, AlrolixViewHolder>(R.layout.item_fresh_shop_car, list) {

    /**
     * 设置商品列表
     */
    private fun setupGoodsRecycler(
        view: MyRecyclerView,
        list: MutableList<FreshGoodsBean>,
        adapter: FreshShopCarAdapter,
        helper: AlrolixViewHolder
    ) {
        view.run {
            setVertical()
            // Each nested list gets its own view pool, so its recycled goods views are not shared
            // with other cart rows.
            setRecycledViewPool(RecyclerView.RecycledViewPool())
            val goodsAdapter = FreshGoodsAdapter(list).apply {
                // adapterPosition is read when the click happens, not when the listener is
                // created, so the reported row stays correct after the holder is rebound to
                // another group; a null listener makes the click do nothing.
                setOnItemClickListener { _, _, position ->
                    adapter.onLinesItemClickListener?.invoke(helper.adapterPosition, position)
                }
                // Only child clicks on item_btn_check are forwarded; any other child view click is
                // ignored.
                setOnItemChildClickListener { _, view, position ->
                    if (view.id == R.id.item_btn_check) {
                        adapter.onLinesChildItemClickListener?.invoke(
                            helper.adapterPosition,
                            position
                        )
                    }
                }
            }
            setAdapter(goodsAdapter)
        }
    }

    /**
     * Totals count only selected lines in lines; unavailable items never count. A null or
     * unparsable quantity adds 0, and so does a null or unparsable subtotal or saved amount.
     * Example: selected lines with quantity "2" and "1" and subtotals "10.5" and "3" give count 3
     * and price 13.5.
     */
    private fun notifyShopCarSelect(helper: AlrolixViewHolder, bean: FreshShopCarBean) {
        var count = 0
        var price = 0.0
        var discounts = 0.0
        bean.lines?.filter { it.selected }?.map {
            count += it.quantity?.toIntOrNull() ?: 0
            price = ArithUtil.add(price, it.subtotal?.toDoubleOrNull() ?: 0.0)
            discounts = ArithUtil.add(discounts, it.saved?.toDoubleOrNull() ?: 0.0)
        }

        helper.setText(R.id.item_tv_count, "共$count" + "件")
        helper.setText(
            R.id.item_tv_discounts,
            if (discounts > 0) {
                String.format(
                    "已减%s",
                    FreshPriceUtils.formatPrice(discounts.toString())
                )
            } else ""
        )
        helper.setText(
            R.id.item_tv_price,
            FreshPriceUtils.formatPrice(price.toString())
        )
        // The count label is shown only when count > 0, and the discount label only when discounts
        // > 0; the price label is always set, even to a formatted zero.
        helper.setGone(R.id.item_tv_count, count > 0)
        helper.setGone(R.id.item_tv_discounts, discounts > 0)
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshShopCarBean) {

        helper.run {
            //优惠券
            setVisible(R.id.item_btn_coupon, bean.hasCoupon)
            //优惠券提示
            setGone(R.id.item_tips_coupons, bean.couponTips != null)
            // With null or empty lines the check button is removed from layout, while the price
            // view only becomes invisible and keeps its space.
            setGone(R.id.item_btn_check, bean.lines?.isNotEmpty() == true)
            setVisible(R.id.item_tv_price, bean.lines?.isNotEmpty() == true)

            //优惠券提示
            setText(R.id.item_coupons_tips_label, bean.couponTips?.type)
            setText(R.id.item_coupons_tips_content, bean.couponTips?.label)
            //经销商信息
            setText(R.id.item_tv_dealer, bean.store?.name)
            setText(R.id.item_tv_deliverableTips, bean.deliverableTips)
            setGone(R.id.item_tv_deliverableTips, !TextUtils.isEmpty(bean.deliverableTips))

            // The check shows true only when lines is non-empty and no line is unselected; for
            // example, 3 lines with 1 unselected give a count of 1 and an unchecked box.
            getView<CheckImageView>(R.id.item_btn_check)?.setChecked(
                (bean.lines != null && bean.lines?.isNotEmpty() == true) && !(bean.lines?.count {
                    !it.selected
                } != 0)
            )

            //按钮点击监听
            addOnClickListener(R.id.item_btn_clear)
            addOnClickListener(R.id.item_btn_coupon)
            addOnClickListener(R.id.item_btn_check)
            addOnClickListener(R.id.item_tv_dealer)
            addOnClickListener(R.id.item_coupons_tips_btn)

            //调用选中监听
            notifyShopCarSelect(helper, bean)

            // If the nested recycler already holds a FreshGoodsAdapter, only its data is replaced;
            // otherwise the adapter is set up on this first bind.
            val recyclerView = getView<MyRecyclerView>(R.id.item_recyclerView)
            //商品列表
            recyclerView?.run {
                // The goods list is rebuilt on every bind, with available lines first and then
                // unavailable ones marked isInvalid. Each item gets the group's store, and lines
                // whose getGoods returns null are skipped.
                val goods = mutableListOf<FreshGoodsBean>()
                bean.lines?.map { line ->
                    line.getGoods(FreshGoodsItem.SHOP_CAR.ordinal)?.let {
                        it.storeInfo = bean.store
                        goods.add(it)
                    }
                }
                bean.unavailable?.map { line ->
                    line.getGoods(FreshGoodsItem.SHOP_CAR.ordinal)?.let {
                        it.isInvalid = true
                        it.storeInfo = bean.store
                        goods.add(it)
                    }
                }
                (adapter as? FreshGoodsAdapter)?.setNewData(goods)
                    ?: setupGoodsRecycler(this, goods, this@FreshShopCarAdapter, helper)
            }
        }

    }

    /**
     * Receives (outer row position, line position) for check-button clicks inside a group's goods
     * list.
     */
    private var onLinesChildItemClickListener: ((adapterPosition: Int, linesPosition: Int) -> Unit)? =
        null

    fun setOnLineChildItemClickListener(listener: ((adapterPosition: Int, linesPosition: Int) -> Unit)?) {
        this.onLinesChildItemClickListener = listener
    }

    /**
     * Receives (outer row position, line position) for whole-item clicks inside a group's goods
     * list.
     */
    private var onLinesItemClickListener: ((adapterPosition: Int, linesPosition: Int) -> Unit)? =
        null

    fun setOnLineItemClickListener(listener: ((adapterPosition: Int, linesPosition: Int) -> Unit)?) {
        this.onLinesItemClickListener = listener
    }

}
