/*
 * Dialog that invites the user to apply. The agree button opens the CommanderApply screen and then
 * dismisses the dialog, and the close button only dismisses it. The window is centred in initView
 * and sized in onStart.
 */
package com.alrolix.activity.commander

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick

/**
 *    页面作用 : 申请成为探佬弹框
 */
class DialogCommanderApply : BaseDialogFragment(){

    override fun initView() {
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initEvent(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.btn_agree).debounceClick {
            CommanderApply.start(activity)
            dismissAndCancel()
        }
        requireView().findViewById<TextView>(R.id.btn_close).debounceClick { dismissAndCancel() }
    }

    override fun initListener(savedInstanceState: Bundle?) {

    }

    override fun onStart() {
        super.onStart()
        // The width is set after super.onStart so it applies to the window being shown. It is the
        // screen width less 80dp, which leaves a margin on each side, and the height wraps the
        // content.
        dialog?.window?.setLayout(ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(80), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_commander_apply
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): DialogCommanderApply {
            return DialogCommanderApply()
        }

        const val TAG = "commander_apply"
    }
}
