/*
 * Binds ReviewVideoBean items into a fixed row layout. Each row shows a cover image loaded through
 * Glide with the application context, a title from sub_title, and a video tag. The tag's
 * visibility depends on whether h_video_url is non-empty.
 */
package com.alrolix.house.buycar.buycarhome.home

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.MyApplication
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils

class CarReviewVideoAdapter(data: MutableList<ReviewVideoBean>):
    BaseQuickAdapter<ReviewVideoBean, BaseViewHolder>(R.layout.item_car_review_video, data) {

    val padding = ScreenUtil.getPxByDp(7)
    override fun convert(helper: BaseViewHolder, item: ReviewVideoBean?) {
        // A null item binds nothing, so a recycled row keeps whatever it showed before.
        if (null != item){
            // The cover URL is formatted with 320 before loading, and the view is cast to
            // ImageView for Glide.
            GlideLoadUtils.getInstance().load(MyApplication.getInstance(), ImageUrlUtils.ImageUrlFormat(item.cover,320), helper.getView<View>(R.id.icrv_img) as ImageView)
            helper.setText(R.id.icrv_title, item.sub_title)
            // The tag is visible when UText.isNotEmpty(h_video_url) is true and gone otherwise.
            helper.setGone(R.id.icrv_video_tag, UText.isNotEmpty(item.h_video_url))
        }
    }

}
