/*
 * Binds each VoteBean to a list row with title, participant count, image, a status tag and an
 * action button. The button's text and background, and the tag's text and background, follow
 * isValid(), voted and showResult.
 */
package com.alrolix.activity.news.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.VoteBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class VoteListAdapter(list: MutableList<VoteBean>) : BaseQuickAdapter<VoteBean, AlrolixViewHolder>
(R.layout.item_vote_list, list) {

    override fun convert(helper: AlrolixViewHolder, bean: VoteBean) {
        helper.setText(R.id.item_tv_name, bean.title)
        helper.setText(R.id.item_tv_count, String.format("%s人已参与", bean.voteCount))
        val valid = bean.isValid()
        // Blue 立即投票 only for a valid, unvoted vote; otherwise orange, reading 查看结果 if showResult,
        // else 已投票 if voted, else 已结束, so a valid, voted vote without showResult reads 已投票.
        val btnStr = if (valid && !bean.voted) {
            "立即投票"
        } else {
            if (bean.showResult) "查看结果" else if (bean.voted) "已投票" else "已结束"
        }
        helper.setText(R.id.item_tv_btn, btnStr)
        helper.setBackgroundRes(R.id.item_tv_btn, if (valid && !bean.voted)
            com.nzme.uikit.R.drawable.oval_blue_20 else com.nzme.uikit.R.drawable.oval_orange_20)
        helper.setText(R.id.item_tips_status, if (valid) "正在进行" else "已经结束")
        helper.setBackgroundRes(R.id.item_tips_status, if (valid)
            com.nzme.uikit.R.drawable.bg_vote_valid else com.nzme.uikit.R.drawable.bg_vote_invalid)
        (helper.getView(R.id.item_image) as ImageView?)?.run {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.image, 320), this)
        }
    }
}
