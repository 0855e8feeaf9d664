/*
 * Binds each CarRecommendSaleBean to an item_car_recommend_sale row in a BaseQuickAdapter list.
 * The salesperson's full name and job title fill two text views. Two images, the promotionSales
 * avatar and the bean's logo, are loaded through GlideLoadUtils after ImageUrlUtils.ImageUrlFormat
 * formats each URL with 320.
 */
package com.alrolix.house.buycar.buycarhome

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.CarRecommendSaleBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class CarRecommendSaleAdapter(list: MutableList<CarRecommendSaleBean>) : BaseQuickAdapter<CarRecommendSaleBean, BaseViewHolder>(R.layout.item_car_recommend_sale, list) {

    override fun convert(helper: BaseViewHolder, bean: CarRecommendSaleBean) {
        helper.setText(R.id.car_recommend_sale_item_tv_name, bean.promotionSales.fullName)
        helper.setText(R.id.car_recommend_sale_item_tv_label, bean.promotionSales.jobTitle)
        // mContext is the context field of BaseQuickAdapter. Both image loads pass the same 320
        // argument to ImageUrlFormat.
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.promotionSales.avatar, 320), helper.getView<ImageView>(R.id.car_recommend_sale_item_pic_agent))
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.logo, 320), helper.getView<ImageView>(R.id.car_recommend_sale_item_pic_office))
    }

}
