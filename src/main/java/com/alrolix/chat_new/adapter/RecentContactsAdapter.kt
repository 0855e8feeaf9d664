/*
 * Binds each recent contact to a list row, showing its name, the last message intro, an unread
 * badge, an avatar and a feed-style time.
 */
package com.alrolix.chat_new.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.chat_new.RecentContactBean
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class RecentContactsAdapter(list: List<RecentContactBean>) :
    BaseQuickAdapter<RecentContactBean, BaseViewHolder>(R.layout.item_recent_contacts, list) {
    override fun convert(helper: BaseViewHolder, bean: RecentContactBean) {
        helper.setText(R.id.item_tv_name, bean.name)
        helper.setText(R.id.item_tv_content, bean.lastMail?.intro ?: "")
        helper.setText(R.id.item_tv_num, bean.unreadCount.toString())
        // The badge is visible only when unreadCount is non-zero, so a count of 0 is set as text
        // but hidden.
        helper.setGone(R.id.item_tv_num, bean.unreadCount != 0)
        val view = helper.getView<ImageView>(R.id.item_iv)
        // With no avatar URL the default avatar resource is shown; otherwise the URL is formatted
        // with 320 and loaded through Glide.
        if (TextUtils.isEmpty(bean.avatar)) {
            view.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar)
        } else {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.avatar, 320), view)
        }
        helper.setText(R.id.item_tv_time, DateUtils.getFeedTime(bean.updateAt))
    }
}
