/*
 * Binds a single reply row with the avatar loaded through Glide and the nickname, publish time and
 * body each passed through UText.isNull. Unlike IdleQuestionAdapter, it shows no reply preview and
 * registers no child click targets.
 */
package com.alrolix.idles.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.idles.bean.CommentBean
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils

class IdleQuestionChileAdapter(data: MutableList<CommentBean>)
    : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_idle_question_child, data) {

    override fun convert(helper: BaseViewHolder, item: CommentBean?) {
        if (null == item) return
        GlideLoadUtils.getInstance().load(mContext,
                ImageUrlUtils.ImageUrlFormat(item.avatar, 200),
                helper.getView(R.id.item_qstc_head))

        helper.setText(R.id.item_qstc_name, UText.isNull(item.user_nick_name))
        helper.setText(R.id.item_qstc_time, UText.isNull(item.publish_at_label))
        helper.setText(R.id.item_qstc_text, UText.isNull(item.body))

    }


}
