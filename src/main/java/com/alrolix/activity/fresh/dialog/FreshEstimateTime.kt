/*
 * Shows a read-only bottom dialog with an estimated date and time range built from the startTime
 * and endTime arguments. newInstance puts only the non-null values into the arguments.
 * initListener formats those values into the date and hour labels. If startTime is missing or
 * empty, it shows an error toast and closes instead.
 */
package com.alrolix.activity.fresh.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R

class FreshEstimateTime : BaseDialogFragment() {

    override fun initView() {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.popupAnimation)
            setBackgroundDrawableResource(R.color.colorTransparent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initListener(savedInstanceState: Bundle?) {
        val startTime = arguments?.getString("startTime") ?: ""
        val endTime = arguments?.getString("endTime") ?: ""
        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.show(R.string.tips_Error)
            dismissAndCancel()
        } else {
            // startTime is parsed as a number only for the today check, and any non-numeric value
            // falls back to 0. The formatting calls below receive the raw string.
            if (DateUtils.isToday(startTime.toLongOrNull() ?: 0L)) {
                view!!.findViewById<TextView>(com.alrolix.house.R.id.tv_date).text = "今天"
            } else {
                view!!.findViewById<TextView>(com.alrolix.house.R.id.tv_date).text = DateUtils.getRuleTime(startTime, "MM-dd EEEE")
            }
            // With an endTime, the hour label shows the start and end joined by a hyphen. Without
            // one, it shows the start time alone.
            if (!TextUtils.isEmpty(endTime)) {
                view!!.findViewById<TextView>(com.alrolix.house.R.id.tv_hour).text = String.format("%s-%s",
                        DateUtils.getRuleTime(startTime, "hh:mmaa"),
                        DateUtils.getRuleTime(endTime, "hh:mmaa"))
            } else {
                view!!.findViewById<TextView>(com.alrolix.house.R.id.tv_hour).text = DateUtils.getRuleTime(startTime, "hh:mmaa")
            }
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        view!!.findViewById<TextView>(com.alrolix.house.R.id.btn_close).debounceClick {
            dismissAndCancel()
        }
    }

    override fun onStart() {
        super.onStart()
        // Multiplying before dividing keeps the integer height from truncating. A 2340 px screen
        // gives 2340 * 2 / 5 = 936 px.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight() * 2 / 5)
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.fragment_fresh_estimate_time
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "FreshEstimateTime"

        fun newInstance(startTime: String?, endTime: String?): FreshEstimateTime {
            return FreshEstimateTime().apply {
                val bundle = Bundle()
                // Null values are left out of the bundle, so getString later returns null and
                // initListener's elvis operator turns it into an empty string.
                endTime?.let { bundle.putString("endTime", it) }
                startTime?.let { bundle.putString("startTime", it) }
                arguments = bundle
            }
        }
    }
}
