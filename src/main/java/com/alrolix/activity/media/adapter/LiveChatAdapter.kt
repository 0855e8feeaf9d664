/*
 * Chat list whose row layout follows each LiveChatBean's item type. Types 0 and 1 share the system
 * layout and only set the tip text, while type 2 uses the user layout with an avatar and a
 * message. convert switches on the holder's view type to fill the matching views.
 */
package com.alrolix.activity.media.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.baseutils.bean.LiveChatBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class LiveChatAdapter(list: List<LiveChatBean>) : BaseMultiItemQuickAdapter<LiveChatBean, AlrolixViewHolder>(list) {
    init {
        addItemType(0, R.layout.item_live_chat_system)
        addItemType(1, R.layout.item_live_chat_system)
        addItemType(2, R.layout.item_live_chat_user)
    }

    /**
     * Missing data or user shows the default avatar, so a recycled row does not keep the
     * previous avatar.
     */
    private fun avatarConvert(helper: AlrolixViewHolder, bean: LiveChatBean) {
        // apply returns the user itself, so the elvis fallback runs only when data or user is
        // null. An empty avatar is handled inside the block instead.
        bean.data?.user?.apply {
            helper.getView<ImageView>(R.id.chat_item_pic_user)?.run {
                if (TextUtils.isEmpty(avatar)) {
                    setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar)
                } else {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(avatar, 320), this)
                }
            }
        } ?: helper.getView<ImageView>(R.id.chat_item_pic_user)?.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar)
    }


    override fun convert(helper: AlrolixViewHolder, bean: LiveChatBean) {
        when (helper.itemViewType) {
            0 -> {
                // Type 0 ignores the bean and shows a fixed unknown-message text.
                helper.setText(R.id.chat_item_tips, "未知消息")
            }
            1 -> {

                helper.setText(R.id.chat_item_tips, bean.data?.message)

            }
            2 -> {
                // Only user rows load an avatar, and their text comes from data.message as in type
                // 1.
                avatarConvert(helper, bean)
                helper.setText(R.id.chat_item_tv_message, bean.data?.message)
            }
        }
    }


}
