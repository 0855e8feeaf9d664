/*
 * Binds each guest's name, HTML description and avatar into an item_live_guest row.
 */
package com.alrolix.activity.media.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class LiveGuestAdapter(list: List<LiveDetailsBean.Guest>) : BaseQuickAdapter<LiveDetailsBean.Guest, AlrolixViewHolder>(R.layout.item_live_guest, list) {
    override fun convert(helper: AlrolixViewHolder, bean: LiveDetailsBean.Guest) {
        helper.setText(R.id.item_tv_title, bean.name)
        // An empty description sets an empty string, so Html.fromHtml only gets non-empty text.
        helper.setText(R.id.item_tv_tips, if (TextUtils.isEmpty(bean.description)) "" else Html.fromHtml(bean.description))
        val img = helper.getView<ImageView>(R.id.item_iv_img)
        // Setting the default avatar when avatar is empty keeps a recycled row from showing the
        // previous guest's image.
        if (TextUtils.isEmpty(bean.avatar)) {
            img.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar)
        } else {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.avatar, 320), img)
        }
    }
}
