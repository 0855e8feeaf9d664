/*
 * Binds goods to grid cells in one of two styles fixed at construction by small. Small cells use a
 * transparent background, a 12sp title and no side padding. They also choose the tip icon and the
 * price source by deal type, with explicit colours and sizes. Large cells use the grid drawable, a
 * 15sp title, 10dp side padding, the special tip icon and the special price with createPrice's
 * default styling. Both styles load the cover through ImageUrlUtils at size 320 into item_image.
 */
package com.alrolix.activity.fresh.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class FreshSpecialGridAdapter(list: MutableList<FreshGoodsBean>, private val small: Boolean) :
    BaseQuickAdapter<FreshGoodsBean, AlrolixViewHolder>(R.layout.item_fresh_special_grid, list) {


    /**
     * Lazy, so it is computed once per adapter on first use: 0 in small mode, otherwise 10dp
     * converted to pixels.
     */
    private val paddingPx by lazy {
        if (isSmall()) 0 else ScreenUtil.getPxByDp(10)
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        bean.run {
            helper.run {
                // Only horizontal padding is set on the title, dealer and price views; top and
                // bottom are forced to 0.
                setPadding(R.id.item_tv_title, getPadding(), 0, getPadding(), 0)
                setPadding(R.id.item_tv_dealer, getPadding(), 0, getPadding(), 0)
                setPadding(R.id.item_tv_price, getPadding(), 0, getPadding(), 0)

                setTextSize(R.id.item_tv_title, if (small) 12f else 15f)

                setBackgroundRes(
                    R.id.item_layout,
                    if (small) com.nzme.uikit.R.color.colorTransparent else com.nzme.uikit.R.drawable.bg_fresh_special_grid
                )


                setImageResource(
                    R.id.item_tips,
                    if (small) {
                        // The first matching flag wins, so a bean flagged both group and voucher
                        // shows the group icon; the price branch below uses the same order.
                        when {
                            bean.isGroup -> com.nzme.uikit.R.mipmap.icon_fresh_group_tips_small//团购
                            bean.isVoucher -> com.nzme.uikit.R.mipmap.icon_fresh_voucher_tips//代金券
                            bean.isCash -> com.nzme.uikit.R.mipmap.icon_fresh_cash_tips//现金券
                            else -> com.nzme.uikit.R.mipmap.icon_fresh_special_tips_small
                        }
                    } else com.nzme.uikit.R.mipmap.icon_fresh_special_tips
                )
                setText(R.id.item_tv_title, title)
                setText(R.id.item_tv_dealer, storeInfo?.name)

                // In large mode specialPrice is always shown, whatever the group, voucher or cash
                // flags say.
                if (small) {
                    when {
                        bean.isGroup -> setText(
                            R.id.item_tv_price,
                            FreshPriceUtils.createPrice(
                                groupPrice,
                                originalPrice,
                                unit,
                                "#FF3838", "#9B9B9B", 12, 10, 10
                            )
                        )

                        // Voucher and cash goods share the same price source, currentPrice,
                        // against originalPrice.
                        bean.isVoucher || bean.isCash -> setText(
                            R.id.item_tv_price,
                            FreshPriceUtils.createPrice(
                                bean.currentPrice,
                                originalPrice,
                                unit,
                                "#FF3838", "#9B9B9B", 12, 10, 10
                            )
                        )

                        else -> setText(
                            R.id.item_tv_price,
                            FreshPriceUtils.createPrice(
                                specialPrice,
                                originalPrice,
                                unit,
                                "#FF3838", "#9B9B9B", 12, 10, 10
                            )
                        )
                    }
                } else setText(
                    R.id.item_tv_price,
                    FreshPriceUtils.createPrice(specialPrice, originalPrice, unit)
                )

                // If item_image is missing from the layout, no image load is started.
                getView<ImageView>(R.id.item_image)?.apply {
                    GlideLoadUtils.getInstance().load(
                        mContext,
                        ImageUrlUtils.ImageUrlFormat(cover, 320),
                        this
                    )
                }

            }
        }
    }


    fun getPadding(): Int = paddingPx

    fun isSmall(): Boolean = small

}
