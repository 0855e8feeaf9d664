/*
 * Binds each EstimateAboutBean to one item_car_valuation_about row through BaseQuickAdapter, which
 * calls convert for every visible position. convert sets the cover image, the promotion and
 * price-difference labels, up to four colored sale tags, the compare and favorite icons, the
 * summary line and the styled price. Row views are recycled, so convert resets the tag views
 * before filling them. Taps on the compare and favorite icons reach the adapter's child-click
 * listener rather than being handled here.
 */
package com.alrolix.house.buycar.buycarhome.valuation

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.MyApplication
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.api.BuyCarPriceBean
import com.alrolix.house.buycar.api.getPriceTextSpan
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils

class CarValuationAboutAdapter(data: List<EstimateAboutBean>) : BaseQuickAdapter<EstimateAboutBean, BaseViewHolder>(R.layout.item_car_valuation_about, data) {

    val padding = ScreenUtil.getPxByDp(7)

    /**
     * Shows one tag with its label. Text and visibility are set before the try, so a tag whose
     * font_color or bg_color fails to parse, or whose background is not a GradientDrawable, still
     * shows its label with the layout's default styling. mutate() gives this view its own drawable
     * state, so the recolor does not spread to other views that share the same background.
     */
    private fun setTagContent(textView: TextView, saleTag: EstimateTagBean) {
        textView.visibility = View.VISIBLE
        textView.text = saleTag.label
        try {
            textView.setTextColor(Color.parseColor(saleTag.font_color))
            val drawable = textView.background.mutate() as GradientDrawable
            drawable.setColor(Color.parseColor(saleTag.bg_color))
            drawable.invalidateSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null item leaves the recycled row showing whatever it held before.
     */
    override fun convert(helper: BaseViewHolder, item: EstimateAboutBean?) {

        item?.run {

            GlideLoadUtils.getInstance().load(MyApplication.getInstance(), ImageUrlUtils.ImageUrlFormat(cover, 200), helper.getView<ImageView>(R.id.car_iv))

            helper.getView<TextView>(R.id.ticket_tv)?.let {
                // The label is shown only when UText.isEmpty(is_stickied) is true.
                if (UText.isEmpty(is_stickied)) {
                    it.visibility = View.VISIBLE
                    it.text = promotion_label
                } else {
                    it.visibility = View.GONE
                }
            }
            helper.getView<TextView>(R.id.discount_tv).let {

                // The price difference is shown only when UText.isEmpty(is_down_price) is true.
                if (UText.isEmpty(is_down_price)) {
                    it.visibility = View.VISIBLE
                    it.text = price_diff
                } else {
                    it.visibility = View.GONE

                }
            }
            // All four tag views are hidden first, so a recycled row with fewer tags than its
            // previous item shows no stale tags.
            helper.setVisible(R.id.sale_tag_tv1, false)
            helper.setVisible(R.id.sale_tag_tv2, false)
            helper.setVisible(R.id.sale_tag_tv3, false)
            helper.setVisible(R.id.sale_tag_tv4, false)

            // Tag index 0 maps to sale_tag_tv1, and so on up to index 3. Only the first four tags
            // have a view slot, and null entries leave their slot hidden.
            tags?.forEachIndexed { index, item ->
                val id = when (index + 1) {
                    1 -> R.id.sale_tag_tv1
                    2 -> R.id.sale_tag_tv2
                    3 -> R.id.sale_tag_tv3
                    4 -> R.id.sale_tag_tv4
                    else -> -1
                }
                item?.let {
                    helper.getView<TextView>(id)?.let { tagView ->
                        setTagContent(tagView, item)
                    }
                }
            }

            // Registers the icon for the adapter's item-child click callback, and the same applies
            // to collect_tv below.
            helper.addOnClickListener(R.id.compare_tv)
            helper.getView<ImageView>(R.id.compare_tv).let {
                if (UText.isEmpty(is_compared)){
                    it.setImageResource(R.drawable.buycar_ic_price_compared)
                }else{
                    it.setImageResource(R.drawable.buycar_ic_price_compare)
                }
            }

            helper.addOnClickListener(R.id.collect_tv)
            helper.getView<ImageView>(R.id.collect_tv).let {
                if (UText.isEmpty(is_favorite)){
                    it.setImageResource(R.drawable.buycar_ic_collected)
                }else{
                    it.setImageResource(R.drawable.buycar_ic_collect)
                }
            }

            helper.setText(R.id.model_tv,title)
            // Builds "mileage | engine_size fuel_type transmission", passing each field through
            // UText.isNull first.
            helper.setText(R.id.summary_tv,"${UText.isNull(mileage)} | ${UText.isNull(engine_size)} ${UText.isNull(fuel_type)} ${UText.isNull(transmission)}")
            helper.setImageResource(R.id.release_type_iv,if (UText.isEmpty(is_personal)) R.drawable.buycar_ic_personal else R.drawable.buycar_ic_dealer)
            // A null price becomes an empty string, and null is_orc or is_down_price become false
            // before the styled price text is built.
            helper.getView<TextView>(R.id.real_price_tv).text = BuyCarPriceBean(old_price,price?:"",is_orc ?: false,is_down_price ?: false).getPriceTextSpan()
        }

    }
}
