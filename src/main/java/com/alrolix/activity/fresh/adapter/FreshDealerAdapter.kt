/*
 * Binds dealer rows in a multi-type list, where each bean's item type picks one of several layouts
 * registered at construction. The three goods types share a common dealer header and place a
 * nested list of the dealer's goods in their own adapter. The voucher, cash and hot types bind
 * dealer fields directly. The vertical goods types keep an expand flag on each bean, which the
 * "more" button flips before rebinding the row.
 */
package com.alrolix.activity.fresh.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.activity.fresh.FreshDealerDetails
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.baseutils.enum_.FreshDealerItem
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.utils.ImageUrlUtils.ImageUrlFormat
import com.alrolix.view.RemarkBar

class FreshDealerAdapter(list: List<FreshDealerBean>) :
        BaseMultiItemQuickAdapter<FreshDealerBean, AlrolixViewHolder>(list) {

    /**
     * One decoration instance is reused by every horizontal narrow row, so it is removed before it
     * is added again on each bind.
     */
    private val decoration = HorizontalDecoration(ScreenUtil.getPxByDp(10))

    /**
     * Maps each item type ordinal to its layout; a bean's item type must match one of these
     * ordinals. VOUCHER_DETAILS and CASH_DETAILS share one layout, but CASH_DETAILS fills fewer of
     * its views.
     */
    init {
        addItemType(FreshDealerItem.GOODS_VERTICAL_FULL.ordinal, R.layout.item_fresh_dealer_goods_vertical_full)
        addItemType(FreshDealerItem.GOODS_VERTICAL_NARROW.ordinal, R.layout.item_fresh_dealer_goods_vertical_narrow)
        addItemType(FreshDealerItem.GOODS_HORIZONTAL_FULL.ordinal, R.layout.item_fresh_dealer_goods_horizontal_full)
        addItemType(FreshDealerItem.GOODS_HORIZONTAL_NARROW.ordinal, R.layout.item_fresh_dealer_goods_horizontal_narrow)
        addItemType(FreshDealerItem.VOUCHER_LIST.ordinal, R.layout.item_voucher_list_dealer)
        addItemType(FreshDealerItem.VOUCHER_DETAILS.ordinal, R.layout.item_voucher_details_dealer)
        addItemType(FreshDealerItem.CASH_DETAILS.ordinal, R.layout.item_voucher_details_dealer)
        addItemType(FreshDealerItem.HOT.ordinal, R.layout.item_fresh_dealer_hot)
    }

    /**
     * Binds the dealer header shared by the three goods layouts: name, tips, brief, score and
     * logo. The remark bar and logo are null-checked and skipped when absent.
     */
    private fun convertDealer(helper: AlrolixViewHolder, bean: FreshDealerBean) {
        helper.setText(R.id.item_tv_dealer_name, bean.name)
        helper.setText(R.id.item_tv_tips, bean.getTips(true))
        helper.setText(R.id.item_tv_dealer_brief, bean.brief)
        (helper.getView<View?>(R.id.item_remarkBar) as RemarkBar?)?.setData(bean.score)
        helper.getView<ImageView?>(R.id.item_pic_dealer_logo)?.let {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlFormat(bean.logo, 320), it)
        }
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshDealerBean) {
        when (helper.itemViewType) {
            FreshDealerItem.GOODS_VERTICAL_FULL.ordinal, FreshDealerItem.GOODS_VERTICAL_NARROW.ordinal -> {
                convertDealer(helper, bean)
                val recyclerView: MyRecyclerView? = helper.getView(R.id.item_recyclerView)
                recyclerView?.run {
                    setVertical()


                    // Collapsed, the label counts the listings beyond the first two, so 5 listings
                    // give 3. It is never shown with a negative count, because the button is gone
                    // unless there are more than two listings.
                    helper.setText(R.id.item_btn_more, if (bean.mExpand) "收起"
                    else String.format("查看更多%s件产品", (bean.listings?.size ?: 0) - 2))
                    // The arrow in the end drawable slot points up when expanded and down when
                    // collapsed.
                    helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_btn_more, 0, 0,
                            if (bean.mExpand) com.nzme.uikit.R.mipmap.icon_indicator_top
                            else com.nzme.uikit.R.mipmap.icon_indicator_bottom, 0)
                    helper.setGone(R.id.item_btn_more, (bean.listings?.size ?: 0) > 2)

                    // The goods beans are changed in place on every bind so the nested adapter
                    // uses its dealer layout with the add control hidden.
                    bean.listings?.forEach {
                        it.mItemType = FreshGoodsItem.DEALER.ordinal
                        it.hideAdd = true
                    }
                    // Collapsed shows the first two listings and expanded shows them all; both
                    // branches copy into a new mutable list, and null or empty listings give an
                    // empty list.
                    val list: MutableList<FreshGoodsBean> =
                            if (bean.listings === null || bean.listings?.isEmpty() == true) mutableListOf()
                            else {
                                (if (!bean.mExpand) bean.listings?.toMutableList()
                                                ?.take(2) else bean.listings)?.toMutableList()
                                        ?: mutableListOf()
                            }
                    // A fresh nested adapter is created on each bind. A click opens the details
                    // screen with the dealer id, or "" when it is null, and the id of the tapped
                    // goods from this adapter's own data.
                    val adapter = FreshGoodsAdapter(list)
                    adapter.setOnItemClickListener { _, _, position ->
                        FreshDealerDetails.start(mContext,
                                bean.id ?: "", adapter.data[position].id)
                    }
                    setAdapter(adapter)
                    // The flag lives on the bean, so it survives recycling. notifyItemChanged
                    // reruns convert for this row, which rebuilds the list, label and arrow from
                    // the new state. The position is read when the click happens, not when the row
                    // was bound.
                    helper.setOnClickListener(R.id.item_btn_more) {
                        bean.mExpand = !bean.mExpand
                        notifyItemChanged(helper.adapterPosition)
                    }
                }
            }
            // A 4-column grid that shows at most the first four listings, with no expand control.
            FreshDealerItem.GOODS_HORIZONTAL_FULL.ordinal -> {
                convertDealer(helper, bean)
                helper.getView<MyRecyclerView?>(R.id.item_recyclerView)?.run {
                    setGridLayout(4)
                    bean.listings?.forEach { it.mItemType = FreshGoodsItem.HORIZONTAL.ordinal }
                    val list: MutableList<FreshGoodsBean> =
                            if (bean.listings === null || bean.listings?.isEmpty() == true) mutableListOf()
                            else bean.listings?.take(4)?.toMutableList()
                                    ?: mutableListOf()
                    val adapter = FreshGoodsAdapter(list)
                    adapter.setOnItemClickListener { _, _, position ->
                        FreshDealerDetails.start(mContext,
                                bean.id ?: "", adapter.data[position].id)
                    }
                    setAdapter(adapter)
                }
            }
            // A single horizontal row that shows at most the first three listings.
            FreshDealerItem.GOODS_HORIZONTAL_NARROW.ordinal -> {
                convertDealer(helper, bean)
                helper.getView<MyRecyclerView?>(R.id.item_recyclerView)?.run {
                    setHorizontal()
                    removeItemDecoration(decoration)
                    addItemDecoration(decoration)
                    bean.listings?.forEach { it.mItemType = FreshGoodsItem.HORIZONTAL.ordinal }
                    val list: MutableList<FreshGoodsBean> =
                            if (bean.listings === null || bean.listings?.isEmpty() == true) mutableListOf()
                            else bean.listings?.take(3)?.toMutableList()
                                    ?: mutableListOf()
                    val adapter = FreshGoodsAdapter(list)
                    adapter.setOnItemClickListener { _, _, position ->
                        FreshDealerDetails.start(mContext,
                                bean.id ?: "", adapter.data[position].id)
                    }
                    setAdapter(adapter)
                }
            }
            FreshDealerItem.VOUCHER_LIST.ordinal -> {
                helper.setText(R.id.tv_dealer_name, bean.name)
                helper.setText(R.id.tv_dealer_distance, bean.distance)
                helper.setText(R.id.tv_dealer_category, bean.categoryNames_2)
                helper.setText(R.id.tv_dealer_price, bean.minimumPrice)
                helper.getView<RemarkBar?>(R.id.rb_remark)?.run {
                    setData(bean.score)
                    setShowRemarkText(true)
                }
                helper.getView<ImageView?>(R.id.iv_dealer_logo)?.let {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlFormat(bean.logo, 320), it)
                }

                val couponNames2 = bean.couponNames_2
                val voucherNames2 = bean.voucherNames_2
                helper.setText(R.id.tv_tips_coupon, couponNames2)
                helper.setText(R.id.tv_tips_voucher, voucherNames2)
                // Each tip is shown only when its text is non-empty and is otherwise gone.
                helper.setGone(R.id.tv_tips_coupon, !TextUtils.isEmpty(couponNames2))
                helper.setGone(R.id.tv_tips_voucher, !TextUtils.isEmpty(voucherNames2))
            }
            FreshDealerItem.VOUCHER_DETAILS.ordinal -> {
                helper.setText(R.id.tv_dealer_name, bean.name)
                helper.setText(R.id.tv_dealer_address, bean.address)
                helper.setText(R.id.tv_dealer_category, bean.categoryNames_2)
                helper.setText(R.id.tv_dealer_price, bean.minimumPrice)
                // The phone icon is gone when the dealer has no phone, so its click cannot fire
                // without a number.
                helper.setGone(R.id.iv_dealer_phone, !TextUtils.isEmpty(bean.phone))
                helper.getView<RemarkBar?>(R.id.rb_remark)?.run {
                    setData(bean.score)
                    setShowRemarkText(true)
                }
                helper.getView<ImageView?>(R.id.iv_dealer_logo)?.let {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlFormat(bean.logo, 320), it)
                }

                // These views report taps through the adapter's child-click listener rather than
                // handling them here.
                helper.addOnClickListener(R.id.tv_dealer_name)
                helper.addOnClickListener(R.id.iv_dealer_phone)
                helper.addOnClickListener(R.id.tv_dealer_address)
            }
            // Uses the voucher details layout but sets only the name, category, score and logo;
            // the name is the only clickable view.
            FreshDealerItem.CASH_DETAILS.ordinal -> {
                helper.setText(R.id.tv_dealer_name, bean.name)
                helper.setText(R.id.tv_dealer_category, bean.categoryNames_2)
                helper.getView<RemarkBar?>(R.id.rb_remark)?.run {
                    setData(bean.score)
                    setShowRemarkText(true)
                }
                helper.getView<ImageView?>(R.id.iv_dealer_logo)?.let {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlFormat(bean.logo, 320), it)
                }

                helper.addOnClickListener(R.id.tv_dealer_name)
            }
            // Loads the background image and the logo with the same 320 argument to
            // ImageUrlFormat.
            FreshDealerItem.HOT.ordinal -> {
                helper.setText(R.id.item_tv_dealer_name, bean.name)
                helper.getView<ImageView?>(R.id.item_pic_dealer_bg)?.let {
                    GlideLoadUtils.getInstance()
                            .load(mContext, ImageUrlFormat(bean.bgImage, 320), it)
                }
                helper.getView<ImageView?>(R.id.item_pic_dealer_logo)?.let {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlFormat(bean.logo, 320), it)
                }
            }
        }
    }
}
