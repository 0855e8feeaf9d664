/*
 * Binds the goods lines of a fresh order: cover, title, SKU, subtotal times quantity, pick count
 * and unit price. A tips view is shown only for lines whose source is "seller", and the pick-count
 * text is reported as a child click. Lines whose id is in the highlight list get a light
 * background. A payload bind redraws only the count, pick count and background, and
 * setLightItemIds uses it to repaint all rows.
 */
package com.alrolix.merchant.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper

class MerchantFreshGoodsAdapter(
    list: MutableList<MerchantFreshOrderBean.Line>
) : BaseQuickAdapter<MerchantFreshOrderBean.Line, BaseViewHolder>(
    R.layout.item_merchant_goods, list
) {
  /**
   * Background for highlighted lines.
   */
  private val lightColor: Int = Color.parseColor("#fff4f4")
  /**
   * Ids of lines to highlight, replaced as a whole by setLightItemIds.
   */
  private val lightIds: MutableList<String> = mutableListOf()

  init {
    addChildClickViewIds(R.id.item_tv_pick_count)
  }

  override fun convert(helper: BaseViewHolder, bean: MerchantFreshOrderBean.Line) {
    val pic = helper.getView<ImageView>(R.id.item_pic)
    Glide.with(pic).load(UrlHelper.appendWidth(bean.cover, 320)).into(pic)
    helper.setText(R.id.item_tv_label, bean!!.title)
    helper.setText(R.id.item_tv_sku, bean?.skuContent)
    helper.setText(
        R.id.item_tv_count,
        String.format("%s x%s", Format.price(bean.subtotal), bean.quantity)
    )
    // An empty or null delivered quantity falls back to the ordered quantity: with "" and quantity
    // 3 the text reads 配货数：3.
    val deliveredQuantity = bean.deliveredQuantity
    helper.setText(
        R.id.item_tv_pick_count, String.format(
        "配货数：%s",
        if (deliveredQuantity.isNullOrEmpty()) bean.quantity
        else deliveredQuantity
    )
    )

    helper.setText(R.id.item_tv_price, Format.price(bean.price))
    // TextUtils.equals treats null as unequal to "seller", so a line with no source hides the
    // tips.
    helper.setGone(
        R.id.item_tv_tips,
        !TextUtils.equals(bean.source, "seller")
    )
    // The background is set in both cases because row views are recycled and could keep an earlier
    // highlight.
    helper.itemView.setBackgroundColor(
        if (lightIds.contains(bean.id)) lightColor else Color.TRANSPARENT
    )
  }

  /**
   * Payload bind refreshes the count and pick-count texts and the background, leaving cover
   * unchanged.
   */
  override fun convert(holder: BaseViewHolder, item: MerchantFreshOrderBean.Line,
      payloads: List<Any>) {
    // The payload contents are not read; any payload leads to this same refresh.
    holder.setText(
        R.id.item_tv_count,
        String.format("%s x%s", Format.price(item.subtotal), item.quantity)
    )
    val deliveredQuantity = item.deliveredQuantity
    holder.setText(
        R.id.item_tv_pick_count, String.format(
        "配货数：%s",
        if (deliveredQuantity.isNullOrEmpty()) item.quantity
        else deliveredQuantity
    )
    )
    holder.itemView.setBackgroundColor(
        if (lightIds.contains(item.id)) lightColor else Color.TRANSPARENT
    )
  }

  /**
   * Replaces the highlighted ids. The non-empty payload routes rows to the partial bind, which
   * repaints the background.
   */
  fun setLightItemIds(ids: List<String>) {
    lightIds.clear()
    lightIds.addAll(ids)
    // Covers every row, so rows that lost their highlight are cleared as well as new ones painted.
    notifyItemRangeChanged(0, itemCount, true)
  }
}
