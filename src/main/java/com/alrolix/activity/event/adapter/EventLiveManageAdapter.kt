/*
 * Binds each event in the live-management list: the brief becomes the title, the cover is loaded
 * into the image, and the status picks the start button's label, its background and the time text.
 * Event type and status then decide whether the start and edit buttons show, and the edit, start
 * and remove buttons are registered as child clicks.
 */
package com.alrolix.activity.event.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class EventLiveManageAdapter(list: List<EventListBean>)
    : BaseQuickAdapter<EventListBean, AlrolixViewHolder>(
        R.layout.item_event_live_manage, list) {

    override fun convert(helper: AlrolixViewHolder, bean: EventListBean) {
        helper.run {

            setText(R.id.item_tv_title, bean.brief)

            getView<ImageView>(R.id.item_iv)?.let { iv ->
                GlideLoadUtils.getInstance().load(mContext,
                        ImageUrlUtils.ImageUrlFormat(bean.cover, 320), iv)
            }

            when {
                // Statuses "1" and "2" both show the go-live label and the formatted start time
                // with a duration icon; only "1" also grays the button when gapToLong of startTime
                // is above 900.
                TextUtils.equals(bean.status, "1") -> {
                    setText(R.id.item_btn_start, "立即直播")
                    setBackgroundRes(R.id.item_btn_start,
                            com.nzme.uikit.R.drawable.oval_blue_20)
                    // Gray out the button while the start is more than 900 away
                    setBackgroundRes(R.id.item_btn_start,
                            if (DateUtils.gapToLong(bean.startTime).toLong() > 900L)
                                com.nzme.uikit.R.drawable.oval_gray_20
                            else
                                com.nzme.uikit.R.drawable.oval_blue_20)
                    setText(R.id.item_tv_time, DateUtils.getRuleTime(
                            bean.startTime, "yyyy-MM-dd HH:mm"))
                    setCompoundDrawablesWithIntrinsicBounds(
                            R.id.item_tv_time,
                            com.nzme.uikit.R.mipmap.icon_news_fm_list_duration, 0, 0, 0)
                }
                TextUtils.equals(bean.status, "2") -> {
                    setText(R.id.item_btn_start, "立即直播")
                    setBackgroundRes(R.id.item_btn_start,
                            com.nzme.uikit.R.drawable.oval_blue_20)
                    setText(R.id.item_tv_time, DateUtils.getRuleTime(
                            bean.startTime, "yyyy-MM-dd HH:mm"))
                    setCompoundDrawablesWithIntrinsicBounds(
                            R.id.item_tv_time,
                            com.nzme.uikit.R.mipmap.icon_news_fm_list_duration, 0, 0, 0)
                }
                else -> {
                    // Any other status, including "3", null or an unknown value, shows the replay
                    // label and the ended text.
                    setText(R.id.item_btn_start, "立即回放")
                    setBackgroundRes(R.id.item_btn_start,
                            com.nzme.uikit.R.drawable.oval_blue_20)
                    setText(R.id.item_tv_time, "已结束")
                    // Zeros clear the compound drawable, so a recycled view that last showed the
                    // time icon does not keep it.
                    setCompoundDrawablesWithIntrinsicBounds(
                            R.id.item_tv_time,
                            0, 0, 0, 0)
                }
            }

            // For eventType "openCourse" with status "1", the start button is hidden and edit is
            // shown; for any other type with status "2", start shows and edit is gone; status "3"
            // shows both.
            setVisible(R.id.item_btn_start, !TextUtils.equals(bean.eventType,
                    "openCourse") || TextUtils.equals(bean.status, "3"))
            setGone(R.id.item_btn_edit, !TextUtils.equals(bean.eventType,
                    "openCourse") && !TextUtils.equals(bean.status, "3"))
            addOnClickListener(R.id.item_btn_edit)
            addOnClickListener(R.id.item_btn_start)
            addOnClickListener(R.id.item_btn_remove)
        }
    }

}
