/*
 * Bottom dialog showing an event's brief, formatted start time and cover image, and offering to
 * add the event to the device calendar. The constructor values fill the views, and the save button
 * reuses them to build a calendar insert intent. Both saving and closing dismiss the dialog.
 */
package com.alrolix.activity.event

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup

import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.dialog.BaseDialog
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.ImageUrlUtils
import com.nzme.uikit.R

import kotlinx.android.synthetic.main.dialog_event_subscribe_succeed.*

class EventSubscribeSucceed(
        private val mContext: Context,
        private val brief: String?,
        private val cover: String?,
        private val eventType: String?,
        private val startTime: String?,
        private val endTime: String?,
        private val shareUrl: String?
) : BaseDialog(mContext) {

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.dialog_event_subscribe_succeed
    }

    override fun initView() {
        window?.run {
            setWindowAnimations(R.style.popupAnimation)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
        tv_title.text = brief
        tv_date.text = DateUtils.getRuleTime(startTime, "yyyy-MM-dd EEE HH:mm")
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(cover, 320), pic_cover)
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        btn_close.debounceClick { cancelAndDismiss() }
        btn_saved.debounceClick {
            writeEvent()
            cancelAndDismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // This size is set in onStart, after super, so the window of the shown dialog fills the
        // width and wraps its content height. The BOTTOM gravity from initView keeps the dialog at
        // the screen's lower edge.
        window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     *  所需参数
     *  1.开始时间
     *  2.结束时间
     *  3.标题
     *  4.描述
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun writeEvent() {
        // The times are read as seconds and converted to milliseconds below, so "90" becomes 90000
        // ms. A null or non-numeric value becomes 0.
        val startTime = startTime?.toLongOrNull() ?: 0
        val endTime = endTime?.toLongOrNull() ?: 0

        val intent = Intent(Intent.ACTION_INSERT)
        intent.data = CalendarContract.Events.CONTENT_URI
        intent.putExtra(CalendarContract.Events.TITLE, brief)
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime * 1000L)
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime * 1000L)

        // Any eventType other than openCourse, including null, gets the live label.
        val course = if (TextUtils.equals(eventType, "openCourse")) "公开课" else "直播"

        // this.startTime here is the original string property, because the local val above shadows
        // it.
        val description = String.format(
                "示例站%s: %s，时间是：%s, 点击链接观看%s：%s",
                course,
                brief,
                DateUtils.getRuleTime(this.startTime, "EEE HH:mm"),
                course,
                shareUrl
        )
        intent.putExtra(CalendarContract.Events.DESCRIPTION, description)
        // startActivity throws ActivityNotFoundException when no app handles the insert intent.
        // The exception is caught and printed, and the dialog still closes afterwards.
        try {
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
