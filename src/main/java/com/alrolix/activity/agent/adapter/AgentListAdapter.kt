/*
 * Binds agent rows in a multi-type list, where each AgentListNewBean's view type selects one of
 * three layouts and convert sends it to the matching binder. The common binder builds its column
 * titles and sale summary from suburbName, options and isRent. These fields are set only by
 * updateSuburbName and are shared by every row, so that call should come before binding. The call,
 * email and wechat buttons are registered as child clicks, which the adapter's item-child click
 * listener receives.
 */
package com.alrolix.activity.agent.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.AgentListNewBean
import com.alrolix.baseutils.enum_.AgentListItem
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.utils.ImageUrlUtils

class AgentListAdapter(list: MutableList<AgentListNewBean>) :
    BaseMultiItemQuickAdapter<AgentListNewBean, AlrolixViewHolder>(list) {
    private var isRent = false
    private var suburbName = ""
    private var options = ""
    /**
     * Options with commas removed, used only in the one-line sale summary; for example "A,B"
     * becomes "AB", while the titles keep the raw options string.
     */
    private var options_simplify = ""

    /**
     * Each view type is an AgentListItem ordinal mapped to its layout, and convert compares
     * against the same ordinals, so both places must stay in step.
     */
    init {
        addItemType(AgentListItem.COMMON.ordinal, R.layout.item_agent_list_common)
        addItemType(AgentListItem.PROMOTE.ordinal, R.layout.item_agent_list_promote)
        addItemType(AgentListItem.HOUSES.ordinal, R.layout.item_agent_list_houses)
    }

    /**
     * Only stores the context that convert_common reads and triggers no refresh, so rows already
     * on screen keep their old titles until the caller rebinds them.
     */
    fun updateSuburbName(suburbName: String, options: String, isRent: Boolean) {
        this.isRent = isRent
        this.options = options
        this.suburbName = suburbName
        this@AgentListAdapter.options_simplify = options.replace(",", "")
    }

    /**
     * A view type other than the three registered ordinals matches no branch, and nothing is
     * bound.
     */
    override fun convert(helper: AlrolixViewHolder, bean: AgentListNewBean) {
        val type = helper.itemViewType
        when (type) {
            AgentListItem.COMMON.ordinal -> convert_common(helper, bean)
            AgentListItem.PROMOTE.ordinal -> convert_promote(helper, bean)
            AgentListItem.HOUSES.ordinal -> convert_houses(helper, bean)
        }
    }

    /**
     * Full agent card: name, office, avatar formatted at 720 and office logo at 320, both with
     * default images for placeholder and error, followed by three stats whose values may be null
     * when listStat is missing.
     */
    private fun convert_common(helper: AlrolixViewHolder, bean: AgentListNewBean) {
        helper.setText(R.id.item_tv_name, bean.name)
        helper.setText(R.id.item_tv_office, bean.officeName)
        helper.getView<ImageView?>(R.id.item_pic_avatar)?.apply {
            loadUrl(
                ImageUrlUtils.ImageUrlFormat(bean.ossAvatar, 720),
                null,
                placeHolderId = com.nzme.uikit.R.mipmap.icon_default_user_avatar,
                errorId = com.nzme.uikit.R.mipmap.icon_default_user_avatar
            )
        }
        helper.getView<ImageView?>(R.id.item_pic_office)?.apply {
            loadUrl(
                ImageUrlUtils.ImageUrlFormat(bean.officeOssAvatar, 320),
                null,
                placeHolderId = com.nzme.uikit.R.mipmap.pic_default_office_avatar,
                errorId = com.nzme.uikit.R.mipmap.pic_default_office_avatar
            )
        }
        helper.setText(R.id.item_tv_sold_num, bean.listStat?.soldCount)
        helper.setText(R.id.item_tv_agency_num, bean.listStat?.recentCount)
        helper.setText(R.id.item_tv_sold_price, bean.listStat?.soldAvmLabel)

        // Without options each title has two lines, the suburb and then the 24-month period; with
        // options a middle line holds the raw options, so suburb "X" with options "A,B" gives the
        // lines 售出X, A,B, (过去24个月).
        if (TextUtils.isEmpty(options)) {
            val onsaleName = String.format("售出%s\n(过去24个月)", suburbName)
            helper.setText(R.id.item_title_sold_num, onsaleName)
            val agencyName = String.format("代理%s\n(过去24个月)", suburbName)
            helper.setText(R.id.item_title_agency_num, agencyName)
            val saleOnAvmName = String.format("售出%s均价\n(过去24个月)", suburbName)
            helper.setText(R.id.item_title_sold_price, saleOnAvmName)
        } else {
            val onsaleName = String.format("售出%s\n%s\n(过去24个月)", suburbName, options)
            helper.setText(R.id.item_title_sold_num, onsaleName)
            val agencyName = String.format("代理%s\n%s\n(过去24个月)", suburbName, options)
            helper.setText(R.id.item_title_agency_num, agencyName)
            val saleOnAvmName = String.format("售出%s\n%s均价\n(过去24个月)", suburbName, options)
            helper.setText(R.id.item_title_sold_price, saleOnAvmName)
        }

        // Must run after the title block, because for rentals it overwrites the agency title set
        // above with property-management wording. For sales it builds the summary sentence,
        // filling a missing count with "0" and a missing average with "$0".
        if (isRent) {
            val agencyName = String.format("代理%s物业管理的数量\n(过去24个月)", suburbName)
            helper.setText(R.id.item_title_agency_num, agencyName)
        } else {
            val content = String.format(
                "过去24个月，%s 代理了%s个%s %s，售出了%s个%s %s，售出均价是%s",
                bean.name,
                bean.listStat?.recentCount ?: "0",
                suburbName,
                options_simplify,
                bean.listStat?.soldCount ?: "0",
                suburbName,
                options_simplify,
                bean.listStat?.soldAvmLabel ?: "$0"
            )
            helper.setText(R.id.item_tv_summary, content)
        }
        // The sold value views, their titles and the summary all follow !isRent, so a rental card
        // keeps only the agency column and no summary.
        helper.setVisible(R.id.item_tv_sold_num, !isRent)
        helper.setVisible(R.id.item_tv_sold_price, !isRent)
        helper.setGone(R.id.item_title_sold_num, !isRent)
        helper.setGone(R.id.item_title_sold_price, !isRent)
        helper.setGone(R.id.item_tv_summary, !isRent)
        helper.addOnClickListener(R.id.item_btn_call)
        helper.addOnClickListener(R.id.item_btn_email)
    }

    /**
     * The promoted card binds only identity (name, office and both images at 320), with no stats,
     * titles or button clicks.
     */
    private fun convert_promote(helper: AlrolixViewHolder, bean: AgentListNewBean) {
        helper.setText(R.id.item_tv_name, bean.name)
        helper.setText(R.id.item_tv_office, bean.officeName)
        helper.getView<ImageView?>(R.id.item_pic_avatar)?.apply {
            loadUrl(
                ImageUrlUtils.ImageUrlFormat(bean.ossAvatar, 320),
                null,
                placeHolderId = com.nzme.uikit.R.mipmap.icon_default_user_avatar,
                errorId = com.nzme.uikit.R.mipmap.icon_default_user_avatar
            )
        }
        helper.getView<ImageView?>(R.id.item_pic_office)?.apply {
            loadUrl(
                ImageUrlUtils.ImageUrlFormat(bean.officeOssAvatar, 320),
                null,
                placeHolderId = com.nzme.uikit.R.mipmap.pic_default_office_avatar,
                errorId = com.nzme.uikit.R.mipmap.pic_default_office_avatar
            )
        }
    }

    /**
     * Houses card: stats and summary come straight from the bean, with no use of suburbName,
     * options or isRent, and it adds a job title and a wechat contact.
     */
    private fun convert_houses(helper: AlrolixViewHolder, bean: AgentListNewBean) {
        helper.setText(R.id.item_tv_name, bean.name)
        helper.getView<ImageView?>(R.id.item_pic_avatar)?.apply {
            loadUrl(
                ImageUrlUtils.ImageUrlFormat(bean.ossAvatar, 720),
                null,
                placeHolderId = com.nzme.uikit.R.mipmap.icon_default_user_avatar,
                errorId = com.nzme.uikit.R.mipmap.icon_default_user_avatar
            )
        }
        helper.getView<ImageView?>(R.id.item_pic_office)?.apply {
            loadUrl(
                ImageUrlUtils.ImageUrlFormat(bean.officeOssAvatar, 320),
                null,
                placeHolderId = com.nzme.uikit.R.mipmap.pic_default_office_avatar,
                errorId = com.nzme.uikit.R.mipmap.pic_default_office_avatar
            )
        }
        // 设置背景颜色
        try {
            helper.setBackgroundColor(R.id.item_pic_office, Color.parseColor(bean.bgColor))
        } catch (e: Exception) {
            // Color.parseColor throws for a missing or malformed bgColor; the error is logged and
            // the office logo background falls back to colorBlue, so the row still binds.
            e.printStackTrace()
            helper.setBackgroundColor(R.id.item_pic_office, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue))
        }
        helper.setText(R.id.item_tv_jobTitle, bean.jobTitle)
        // Job title and summary are shown only when their text is non-empty, so an agent without
        // them leaves no blank line.
        helper.setGone(R.id.item_tv_jobTitle, !TextUtils.isEmpty(bean.jobTitle))
        helper.setText(R.id.item_tv_sold_num, bean.listStat?.soldCount)
        helper.setText(R.id.item_tv_agency_num, bean.listStat?.recentCount)
        helper.setText(R.id.item_tv_sold_price, bean.listStat?.soldAvmLabel)
        helper.setText(R.id.item_tv_summary, bean.listStat?.description)
        helper.setGone(R.id.item_tv_summary, !TextUtils.isEmpty(bean.listStat?.description))
        // Both wechat views follow isWechat; the wechat button is still registered below but only
        // gets taps while it is shown.
        helper.setGone(R.id.item_tv_wechat, bean.isWechat)
        helper.setGone(R.id.item_btn_wechat, bean.isWechat)
        helper.addOnClickListener(R.id.item_btn_call)
        helper.addOnClickListener(R.id.item_btn_email)
        helper.addOnClickListener(R.id.item_btn_wechat)
    }
}
