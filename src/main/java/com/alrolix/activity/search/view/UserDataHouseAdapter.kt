/*
 * Binds house listing rows with price, address, a room summary built from bedrooms, bathrooms and
 * car spaces, and a thumbnail.
 */
package com.alrolix.activity.search.view

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.spannable.HouseSpannable
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class UserDataHouseAdapter(list: List<HouseListBean>) : BaseQuickAdapter<HouseListBean, AlrolixViewHolder>(R.layout.item_user_data_house, list) {


    override fun convert(helper: AlrolixViewHolder, item: HouseListBean) {
        helper.setText(R.id.item_tv_price, item.price)
        helper.setText(R.id.item_tv_address, item.houseAddress)
        helper.setText(R.id.item_tv_info, HouseSpannable.getHouseListTitle(item.bedrooms, item.bathrooms, item.carspaces))
        val img = helper.getView<ImageView>(R.id.item_iv_img)
        // The image is set only when the layout actually has this view.
        if (img != null) {
            // A null or empty image list shows the load-failed placeholder. Otherwise only the
            // first image is loaded, with its URL passed through ImageUrlUtils.ImageUrlFormat with
            // the argument 320.
            if (item.images == null || item.images.isEmpty()) {
                img.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_loadfailed)
            } else {
                GlideLoadUtils.getInstance()
                    .load(mContext, ImageUrlUtils.ImageUrlFormat(item.images[0], 320), img)
            }
        }
    }
}
