/*
 * Binds each CommentBean to a question row showing the poster's name, time label, body and avatar,
 * with the avatar URL passed through ImageUrlUtils.ImageUrlFormat with 200. When the bean carries
 * a listing, the row also shows that listing's cover and title.
 */
package com.alrolix.idles.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.idles.bean.CommentBean
import com.alrolix.utils.ImageUrlUtils

class IdleQuestionToMeAdapter(data: MutableList<CommentBean>) :
    BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_idle_question_to_me, data) {

    override fun convert(helper: BaseViewHolder, item: CommentBean?) {
        if (item == null) return
        helper.setText(R.id.item_qtm_name, item.user_nick_name)
        helper.setText(R.id.item_qtm_time, item.publish_at_label)
        helper.setText(R.id.item_qtm_text, item.body)
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.avatar, 200), helper.getView(R.id.item_qtm_head))

        // The listing block is filled only when sth is present; rows without it hide the block.
        helper.setGone(R.id.item_qtm_org_lay, item.sth != null)
        item.sth?.let { sth ->
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(sth.cover, 200), helper.getView(R.id.item_qtm_org_icon))
            helper.setText(R.id.item_qtm_org_title, sth.title)
        }
        // These taps reach the host's item-child listener, which tells them apart by view id; the
        // listing block is registered even while it is hidden.
        helper.addOnClickListener(R.id.item_qtm_del, R.id.item_qtm_reply, R.id.item_qtm_org_lay)
    }
}
