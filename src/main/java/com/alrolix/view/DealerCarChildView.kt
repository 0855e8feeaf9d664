/*
 * Shows one car as a tile with a title, a price and a cover picture, inflated into itself at
 * construction. setData hides the tile for a null bean. For a non-null bean it binds the fields
 * and makes the picture open the car detail screen.
 */
package com.alrolix.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alrolix.house.R
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.utils.ImageUrlUtils

class DealerCarChildView : LinearLayout {

    @JvmOverloads
    constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : super(context, attrs, defStyleAttr) {
        inflateView()
    }

    private fun inflateView() {
        LayoutInflater.from(context).inflate(R.layout.view_dealer_car_child, this, true)
    }

    fun setData(bean: BuyCarMotorsBriefBean?) {
        if (bean == null) {
            // INVISIBLE, not GONE, keeps the tile's space in its parent layout.
            visibility = INVISIBLE
            return
        }

        visibility = VISIBLE
        findViewById<TextView>(R.id.view_dealer_car_child_tv_title).text = bean.title
        findViewById<TextView>(R.id.view_dealer_car_child_tv_price).text = bean.price
        findViewById<ImageView>(R.id.view_dealer_car_child_pic).loadUrl(
            ImageUrlUtils.ImageUrlFormat(bean.cover, 320)
        )

        findViewById<ImageView>(R.id.view_dealer_car_child_pic).debounceClick {
            // Only the picture responds to taps. The car id goes to the detail screen as a string
            // extra under the key arg.
            context.startActivity(
                Intent(
                    context,
                    BuyCarCarDetailActivity::class.java
                ).putExtra("arg", bean.id.toString())
            )
        }
    }
}
