/*
 * Shows one make zone entry as a card with a label, a cover picture and a logo, and opens the
 * dealer screen for the bean's id when tapped. Views are looked up once at construction. Each
 * setData call binds the text, both images and the click handler again, so the card can be rebound
 * to another bean.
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

class CarMakeZoneChildView : FrameLayout {
    private var tv_label: TextView
    private var pic_car: ImageView
    private var pic_office: ImageView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * This block runs after the super call of every constructor, so all three view fields are set
     * before setData uses them.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_car_make_zone_child, this)
        tv_label = view.findViewById(R.id.tv_label)
        pic_car = view.findViewById(R.id.pic_car)
        pic_office = view.findViewById(R.id.pic_office)
    }

    fun setData(bean: CarMakeZoneBean) {
        tv_label.text = bean.label
        GlideLoadUtils.getInstance().load(
            this@CarMakeZoneChildView, ImageUrlUtils.ImageUrlFormat(bean.cover, 320), pic_car
        )
        GlideLoadUtils.getInstance().load(
            this@CarMakeZoneChildView, ImageUrlUtils.ImageUrlFormat(bean.logo, 320), pic_office
        )
        debounceClick {
            BuyCarDealer.start(context, bean.id, null)
        }
    }
}
