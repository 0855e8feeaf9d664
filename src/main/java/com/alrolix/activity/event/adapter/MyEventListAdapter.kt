/*
 * Binds each of the user's events: the cover image, the brief as title, a countdown to the start
 * and the button's background, and registers the button for child clicks.
 */
package com.alrolix.activity.event.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class MyEventListAdapter(list: List<EventListBean>)
    : BaseQuickAdapter<EventListBean, AlrolixViewHolder>(R.layout.item_my_event_list, list) {
    override fun convert(helper: AlrolixViewHolder, bean: EventListBean) {
        helper.run {

            getView<ImageView>(R.id.item_iv)?.let { iv ->
                GlideLoadUtils.getInstance().load(mContext,
                        ImageUrlUtils.ImageUrlFormat(bean.cover, 320), iv)
            }

            setText(R.id.item_tv_title, bean.brief)


            // gap comes back as text; when it is null or empty, the countdown shows a zeroed
            // placeholder instead.
            val gap = DateUtils.gap(bean.startTime)
            val time = String.format("开播倒计时：%s",
                    if (gap.isNullOrEmpty()) "00天00小时00分" else gap)
            setText(R.id.item_tv_time, time)

            // This uses the same threshold as the live-management list: a gapToLong above 900
            // grays the button, while 900 or below makes it blue.
            setBackgroundRes(R.id.item_btn,
                    if (DateUtils.gapToLong(bean.startTime).toLong() > 900L) {
                        com.nzme.uikit.R.drawable.oval_gray_20
                    } else {
                        com.nzme.uikit.R.drawable.oval_blue_20
                    })
            addOnClickListener(R.id.item_btn)
        }
    }

}
