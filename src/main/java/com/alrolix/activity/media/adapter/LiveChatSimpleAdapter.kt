/*
 * Renders every chat item type into one shared simple layout, and only the way the text is built
 * differs. Type 0 gets a fixed text and type 1 the raw message. Type 2 gets a line with the sender
 * in front, and type 3 a notice with an icon in front.
 */
package com.alrolix.activity.media.adapter

import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.LiveChatBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class LiveChatSimpleAdapter(list: List<LiveChatBean>) : BaseMultiItemQuickAdapter<LiveChatBean, AlrolixViewHolder>(list) {
    init {
        addItemType(0, R.layout.item_live_chat_simple)
        addItemType(1, R.layout.item_live_chat_simple)
        addItemType(2, R.layout.item_live_chat_simple)
        addItemType(3, R.layout.item_live_chat_simple)
    }

    override fun convert(helper: AlrolixViewHolder, bean: LiveChatBean) {
        when (helper.itemViewType) {
            0 -> {
                helper.setText(R.id.chat_item_tv_message, "未知消息")
            }
            1 -> {
                helper.setText(R.id.chat_item_tv_message, bean.data?.message)
            }

            2 -> {
                // A user whose role is non-empty and not "member" gets a plain "nickname
                // (roleLabel): message" line on the blue background. Any null in that chain prints
                // as "null" through String.format.
                if (bean.data?.user != null
                        && !TextUtils.isEmpty(bean.data?.user?.role)
                        && !TextUtils.equals(bean.data?.user?.role, "member")) {
                    //权限消息
                    val data = String.format("%s (%s): %s",
                            bean.data?.user?.nickname,
                            bean.data?.user?.roleLabel,
                            bean.data?.message)
                    helper.setText(R.id.chat_item_tv_message, data)
                    helper.setBackgroundRes(R.id.chat_item_tv_message, com.nzme.uikit.R.drawable.drawable_live_chat_simple_message_blue_bg)
                } else {
                    //普通消息
                    val data = String.format("<font color='#B7E3FF'>%s: </font>%s"
                            , bean.data?.user?.nickname?.let { TextUtils.htmlEncode(it) }
                            , bean.data?.message?.let { TextUtils.htmlEncode(it) })
                    helper.setText(R.id.chat_item_tv_message, Html.fromHtml(data))
                    helper.setBackgroundRes(R.id.chat_item_tv_message, com.nzme.uikit.R.drawable.drawable_live_chat_simple_message_bg)
                }

            }
            3 -> {
                val data = String.format("place 公告：%s"
                        , bean.data?.message)
                // The image span covers indices 0 to 5, which are the five letters of "place". The
                // notice icon is drawn in their place, ahead of " 公告：" and the message.
                val span = SpannableString(data)
                span.setSpan(ImageSpan(BaseApplication.getInstance(), com.nzme.uikit.R.mipmap.icon_live_event_tips_notice), 0, 5,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.chat_item_tv_message, span)
            }
        }
    }


}
