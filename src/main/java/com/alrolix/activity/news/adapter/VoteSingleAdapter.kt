/*
 * Binds each option of a single-choice question with the same logic as VoteMultipleAdapter,
 * differing only in the item_vote_single layout. In selection mode the check image mirrors
 * isSelect, which VoteAdapter's click handler sets on the tapped option after clearing the rest;
 * in result mode the row shows counts and a progress bar. isShowResult and votedUserCount are
 * vals, so the mode stays fixed per instance.
 */
package com.alrolix.activity.news.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.VoteBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class VoteSingleAdapter(private var isVote: Boolean, private val isShowResult: Boolean,
                        private val votedUserCount: Int, list: MutableList<VoteBean.Question.Field>) :
        BaseQuickAdapter<VoteBean.Question.Field, AlrolixViewHolder>
(R.layout.item_vote_single, list) {

    override fun convert(helper: AlrolixViewHolder, bean: VoteBean.Question.Field) {
        helper.setText(R.id.item_tv_title, bean.title)
        helper.setGone(R.id.item_btn_check, !isShowResult)
        helper.setGone(R.id.item_tv_result, (isShowResult && bean.showResult) || isVote)
        helper.setGone(R.id.item_progress, isShowResult && bean.showResult)
        helper.setTextColor(R.id.item_tv_title, BaseApplication.getResColor(if (bean.voted)
            com.nzme.uikit.R.color.colorBlue else com.nzme.uikit.R.color.colorGrayMore_1a))
        helper.setTextColor(R.id.item_tv_result, BaseApplication.getResColor(if (!bean.voted)
            com.nzme.uikit.R.color.colorGrayMore_1a else com.nzme.uikit.R.color.colorBlue))
        // In selection mode the cast to CheckImageView is non-null, so the layout must contain
        // item_btn_check or binding throws.
        if (isShowResult) { 
            // votedUserCount is the sum of every option's voteCount, so with counts 3 and 1
            // getProgress receives 4 for each option.
            val progress = bean.getProgress(votedUserCount)
            helper.setText(R.id.item_tv_result, if (bean.showResult)
                String.format("%s票   %s%%", bean.voteCount, progress) else "已投票")
            (helper.getView(R.id.item_progress) as ProgressBar?)?.setProgress(progress)
        } else {
            (helper.getView(R.id.item_btn_check) as CheckImageView).setChecked(bean.isSelect)
        }
        (helper.getView(R.id.item_image) as ImageView?)?.run {
            if (TextUtils.isEmpty(bean.image)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.image, 320), this)
            }
        }
    }
}
