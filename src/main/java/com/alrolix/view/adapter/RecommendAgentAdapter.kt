/*
 * Binds a recommended-agent card: the agent photo and office logo loaded through Glide, the office
 * background color from bg_color, a premium border and tag, the name, the job title and two sold
 * statistics. Taps on the email and details buttons are registered as child clicks, so the
 * adapter's item-child click listener receives them and must tell them apart by view id.
 */
package com.alrolix.view.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.AgentDetailsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.CircleImageView
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class RecommendAgentAdapter(list: MutableList<AgentDetailsBean>)
    : BaseQuickAdapter<AgentDetailsBean, AlrolixViewHolder>(R.layout.item_property_recommend_agent, list) {

    override fun convert(helper: AlrolixViewHolder, bean: AgentDetailsBean) {
        GlideLoadUtils.getInstance()
            .load(mContext, ImageUrlUtils.ImageUrlFormat(bean.icon, 320), helper.getView<ImageView>(R.id.item_img_small))
        GlideLoadUtils.getInstance()
            .load(mContext, ImageUrlUtils.ImageUrlFormat(bean.office_icon, 320), helper.getView<ImageView>(R.id.item_pic_office))
        // Any exception from parsing bg_color, such as an unrecognized format, falls back to the
        // blue theme color, so the logo background is set on every bind.
        try {
            helper.setBackgroundColor(R.id.item_pic_office, Color.parseColor(bean.bg_color))
        } catch (e: Exception) {
            e.printStackTrace()
            helper.setBackgroundColor(R.id.item_pic_office, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue))
        }
        // Premium agents get a border of borderWidth, 2dp in pixels; other agents get zero, reset
        // on each bind so recycled cards lose the border.
        helper.getView<CircleImageView>(R.id.item_img_small).borderWidth = if (bean.isPremium) borderWidth else 0
        helper.setVisible(R.id.item_tag_premium, bean.isPremium)
        helper.setText(R.id.item_tv_agent, bean.name)
        helper.setText(R.id.item_tv, bean.job_title)
        // A null list_stat, or a null value inside it, shows "-".
        helper.setText(R.id.item_tv_avm, bean.list_stat?.soldAvmLabel ?: "-")
        helper.setText(R.id.item_tv_count, bean.list_stat?.soldCount ?: "-")

        helper.addOnClickListener(R.id.item_btn_email)
        helper.addOnClickListener(R.id.item_btn_details)
    }

    private val borderWidth: Int by lazy {
        ScreenUtil.getPxByDp(2)
    }
}
