/*
 * Binds a chat-room member row with an avatar, a nickname and a mute button, and exposes the
 * delete and mute buttons as child clicks. R is the uikit resource class, so the layout, ids,
 * drawables and colours all come from it.
 */
package com.alrolix.activity.media.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.ChatRoomSummaryBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.utils.ImageUrlUtils
import com.nzme.uikit.R

class LiveMemberManageAdapter(list: List<ChatRoomSummaryBean>) : BaseQuickAdapter<ChatRoomSummaryBean, AlrolixViewHolder>(R.layout.item_live_member_manage, list) {
    override fun convert(helper: AlrolixViewHolder, bean: ChatRoomSummaryBean) {
        val img = helper.getView<ImageView>(R.id.item_pic_user)
        if (TextUtils.isEmpty(bean.avatar)) {
            img.setImageResource(R.mipmap.icon_default_user_avatar)
        } else {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.avatar, 320), img)
        }

        helper.setText(R.id.item_tv_userName, bean.nickname)

        // banned sets label, background and text colour together. Banned gives the muted label on
        // pale oval_blue_alpha_20 with blue text, and otherwise the mute label on filled blue with
        // white text.
        helper.setText(R.id.item_btn_banned, if (bean.banned) "已禁言" else "禁言")
        helper.setBackgroundRes(R.id.item_btn_banned, if (bean.banned) R.drawable.oval_blue_alpha_20 else R.drawable.oval_blue_20)
        helper.setTextColor(R.id.item_btn_banned, BaseApplication.getResColor(if (bean.banned) R.color.colorBlue else R.color.colorWhite))

        // Registering these ids sends their taps to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.item_btn_delete)
        helper.addOnClickListener(R.id.item_btn_banned)
    }
}
