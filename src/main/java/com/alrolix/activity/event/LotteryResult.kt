/*
 * Shows a win or lose lottery result dialog. The isWin flag passed at construction picks the
 * background image of view_0. The button, the close icon and the area around the close icon each
 * dismiss the dialog.
 */
package com.alrolix.activity.event

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alrolix.dialog.BaseDialog
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick

class LotteryResult(mContext: Context, private val isWin: Boolean) : BaseDialog(mContext) {

    override fun getContentViewId() = R.layout.dialog_lottery_result

    override fun initData2(savedInstanceState: Bundle?) {

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Wrap-content size with a null background lets the result image set the dialog's visible
        // shape.
        if (window != null) {
            window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window!!.setBackgroundDrawable(null)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initListener(savedInstanceState: Bundle?) {
        // The background is set once from the constructor flag, and nothing in this class changes
        // it afterwards.
        findViewById<ConstraintLayout>(R.id.view_0)
            .setBackgroundResource(if (isWin) com.nzme.uikit.R.mipmap.icon_lottery_result_yes else com.nzme.uikit.R.mipmap.icon_lottery_result_no)
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.btn)!!.debounceClick {
            cancelAndDismiss()
        }
        findViewById<ConstraintLayout>(R.id.view_0)!!.debounceClick {

        }
        findViewById<ImageView>(R.id.dialog_btn_close).debounceClick {
            cancelAndDismiss()
        }
        // Uses a safe call because this container may be absent. When present, it forwards to the
        // close icon's handler.
        findViewById<View>(R.id.dialog_btn_layout)?.debounceClick {
            findViewById<ImageView>(R.id.dialog_btn_close).performClick()
        }
    }
}
