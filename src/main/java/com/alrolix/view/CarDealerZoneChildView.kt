/*
 * Shows one dealer zone entry as a card with a label taken from the bean's brief and a logo image.
 * Tapping it opens the dealer screen for the bean's id. The layout is inflated once at
 * construction. setData fills the card and sets its click handler, so calling it again rebinds the
 * card to another bean.
 */
package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.baseutils.bean.CarMakeZoneBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.house.buycar.dealer.BuyCarDealer
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.ImageUrlUtils

class CarDealerZoneChildView : FrameLayout {
    private var tv_label: TextView
    private var pic_office: ImageView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Kotlin runs this block after the super call of whichever constructor is used, so both view
     * fields are bound before setData can touch them.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_car_dealer_zone_child, this)
        tv_label = view.findViewById(R.id.tv_label)
        pic_office = view.findViewById(R.id.pic_office)
    }

    fun setData(bean: CarMakeZoneBean) {
        tv_label.text = bean.brief
        GlideLoadUtils.getInstance().load(
            this@CarDealerZoneChildView, ImageUrlUtils.ImageUrlFormat(bean.logo, 320), pic_office
        )
        debounceClick {
            BuyCarDealer.start(context, bean.id, null)
        }
    }
}
