/*
 * Binds each grid cell. It passes the image string with 320 through ImageUrlUtils.ImageUrlFormat
 * and loads the result with Glide. It shows the remaining-count overlay only when slug is
 * positive.
 */
package com.alrolix.house.buycar.carnew.data

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class NewCarAlbumImgsAdapter(data: MutableList<NewCarAlbumImgBean>)
    : BaseQuickAdapter<NewCarAlbumImgBean, BaseViewHolder>(R.layout.item_new_car_album_img, data) {
    override fun convert(helper: BaseViewHolder, item: NewCarAlbumImgBean?) {
        item?.let {
            // Here setGone's flag means visible. Both branches set the overlay state, so a
            // recycled cell never keeps a stale count.
            if (item.slug > 0) {
                helper.setGone(R.id.inc_album_slug_lay, true)
                helper.setText(R.id.inc_album_slug, "查看剩余${item.slug}张")
            } else {
                helper.setGone(R.id.inc_album_slug_lay, false)
            }
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(item.img, 320),
                    helper.getView<View>(R.id.inc_album_img) as ImageView)
        }
    }
}
