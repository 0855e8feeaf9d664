/*
 * Binds each review to a row: a RemarkBar showing the score with its text turned off, the content,
 * the formatted post time, an optional shop reply, and a shop bar that is filled from bean.store
 * or hidden when store is null. Clicks on the delete button and the shop bar are only registered
 * here and go to the host's child-click handler.
 */
package com.alrolix.activity.fresh.adapter

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshEvaluateBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.RemarkBar

class FreshEvaluateAfterAdapter(list: MutableList<FreshEvaluateBean>)
    : BaseQuickAdapter<FreshEvaluateBean, AlrolixViewHolder>(R.layout.item_fresh_evaluate_after, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshEvaluateBean) {
        (helper.getView<View>(R.id.item_remarkBar) as RemarkBar?)?.apply {
            setShowRemarkText(false)
            setData(bean.score)
        }//评分
        helper.setText(R.id.item_tv_content, bean.content)
        helper.setText(R.id.item_tv_time, DateUtils.getRuleTime(bean.postAt, "yyyy-MM-dd HH:mm:ss"))
        // setGone(id, true) shows and false hides, so the reply line appears only when reply is
        // neither null nor empty; the text on the next line is set either way.
        helper.setGone(R.id.item_tv_reply, !TextUtils.isEmpty(bean.reply))
        helper.setText(R.id.item_tv_reply, Html.fromHtml("<font color='#6F7485'>店家回复：</font>${bean.reply}"))
        helper.addOnClickListener(com.nzme.uikit.R.id.item_btn_delete)
        //店家
        helper.addOnClickListener(R.id.item_layout_dealer)
        // region 详情
        //无店家或无店家头像控件时隐藏店家栏
        bean.store?.run {
            // The bar is shown explicitly because a recycled row may still be hidden by hideDealer
            // from an earlier item with no store.
            helper.setGone(R.id.item_layout_dealer, true)
            helper.setText(R.id.item_tv_dealer, name)
            (helper.getView<View>(R.id.item_pic_dealer) as ImageView?)?.run {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(logo, 320), this)
            }
        } ?: hideDealer(helper)
        // endregion 详情
    }

    private fun hideDealer(helper: AlrolixViewHolder) {
        helper.setGone(R.id.item_layout_dealer, false)
    }
}
