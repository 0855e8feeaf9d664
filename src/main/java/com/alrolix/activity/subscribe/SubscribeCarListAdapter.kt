/*
 * Shows subscribed car listings as list rows and opens a car's detail screen when its row is
 * tapped. convert fills each row from one BuyCarMotorsBriefBean: it loads the cover image at size
 * 200 and sets the title and a styled price. It also attaches a HouseClickListener that records
 * the row's position when the row is bound. On a tap, that listener looks up the bean in mData and
 * passes its id as a string extra named "arg".
 */
package com.alrolix.activity.subscribe

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.api.BuyCarPriceBean
import com.alrolix.house.buycar.api.getPriceTextSpan
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.utils.ImageUrlUtils

class SubscribeCarListAdapter(data: MutableList<BuyCarMotorsBriefBean>) :
    BaseQuickAdapter<BuyCarMotorsBriefBean, BaseViewHolder>(R.layout.item_subscribe_house_list, data) {

    override fun convert(helper: BaseViewHolder, bean: BuyCarMotorsBriefBean) {
        val view = helper.getView<ImageView>(R.id.subscribe_house_list_item_pic)
        GlideLoadUtils.getInstance()
            .load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 200), view)

        helper.setText(R.id.subscribe_house_list_item_tv_title, bean.title)

        // The price text size is fixed at 11 before the span is set, so the span's styles sit on
        // top of this base size.
        helper.getView<TextView>(R.id.subscribe_house_list_item_tv_price).textSize = 11f
        helper.setText(
            R.id.subscribe_house_list_item_tv_price,
            BuyCarPriceBean(bean.oldPrice, bean.price, bean.isOrc, bean.isDownPrice).getPriceTextSpan()
        )

        helper.setOnClickListener(R.id.item_layout, HouseClickListener(helper.adapterPosition))
    }

    private inner class HouseClickListener(adapterPosition: Int) : View.OnClickListener {
        /**
         * The adapter position counts header rows, so the header count is subtracted to get the
         * index into mData. For example, adapter position 3 with one header reads mData[2].
         */
        private val position: Int = adapterPosition - headerLayoutCount

        override fun onClick(v: View) {
            mContext.startActivity(Intent(mContext, BuyCarCarDetailActivity::class.java)
                .putExtra("arg", mData[position].id.toString()))
        }

    }

}
