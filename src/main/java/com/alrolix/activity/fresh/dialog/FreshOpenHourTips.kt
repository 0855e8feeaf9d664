/*
 * Bottom dialog telling the user when the store starts taking orders, based on a time string
 * passed to the constructor. initListener picks one of three messages: "not open" when time is
 * null or empty; a "today" message formatted with "hh:mm aa" when DateUtils.isToday accepts the
 * numeric value; otherwise a message formatted with DateUtils.CTimeMinute. onStart makes the
 * window full width.
 */
package com.alrolix.activity.fresh.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.dialog.BaseDialog
import com.nzme.uikit.R

/**
 * 接单提醒
 */
class FreshOpenHourTips(mContent: Context, private val time: String?) : BaseDialog(mContent) {
    override fun initView() {
        window?.let {
            it.setWindowAnimations(R.style.popupAnimation)
            it.setGravity(Gravity.BOTTOM)
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
        if (TextUtils.isEmpty(time)) {
            setText(R.id.tv_open_hour_tips, String.format("本店暂未营业"))
        } else if (DateUtils.isToday(time?.toLongOrNull() ?: 0L)) {
            setText(
                R.id.tv_open_hour_tips, String.format(
                    "本店今天%s点开始接单",
                    DateUtils.getRuleTime(this.time, "hh:mm aa")
                )
            )
        } else {
            setText(
                R.id.tv_open_hour_tips, String.format(
                    "本店%s点开始接单",
                    DateUtils.getRuleTime(this.time, DateUtils.CTimeMinute)
                )
            )
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {

    }

    override fun onStart() {
        super.onStart()
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.fragment_fresh_open_hour_tips
}
