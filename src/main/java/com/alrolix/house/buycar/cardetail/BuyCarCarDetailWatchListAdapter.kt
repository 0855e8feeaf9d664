package com.alrolix.house.buycar.cardetail

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl

/**
 * Renders only each watcher's avatar, cropped to a circle, with a placeholder shown while loading
 * or when no image is loaded.
 */
class BuyCarCarDetailWatchListAdapter(data: MutableList<BuyCarCarWatchListBean>) :
    BaseQuickAdapter<BuyCarCarWatchListBean, BaseViewHolder>(R.layout.buycar_car_collector_list_item, data) {
    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder, item: BuyCarCarWatchListBean) {
        helper.getView<ImageView>(R.id.collector_iv).apply {
            loadUrl(url = item.avatar, transformation = CircleCrop(),
                    placeHolderId = R.drawable.buycar_ic_avatar_placeholder)
        }
    }
}
