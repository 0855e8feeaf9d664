/*
 * Builds a centered confirm dialog whose title, message, confirm label and cancel-button
 * visibility come from constructor arguments with defaults. initListener writes those values into
 * the views. initEvent wires the close, cancel and confirm buttons, and each one ends in
 * cancelAndDismiss.
 */
package com.alrolix.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick

class DialogLyfTips(
    val mContext: Context,
    private val title: String = "提醒",
    private val text: String = "确定进行此操作？",
    private val confirmLabel: String = "确定",
    private val hideCancel: Boolean = false,
    private val cancelListener: (() -> Unit)? = null,
    private val confirmListener: (() -> Unit)? = null
) : BaseDialog(mContext) {

    override fun getContentViewId(): Int = R.layout.dialog_lyf_tips

    override fun initData2(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        window?.run {
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(com.nzme.uikit.R.color.colorTransparent)
            // Width is the screen width minus ScreenUtil.getPxByDp(20). With a 1080 px screen and
            // a result of 60, the window is 1020 px wide.
            setLayout(ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(20), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = text
        findViewById<TextView>(R.id.btn_confirm).text = confirmLabel
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        findViewById<TextView>(R.id.btn_cancel).visibility = if (hideCancel) View.GONE else View.VISIBLE
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.btn_close).debounceClick {
            cancelAndDismiss()
        }

        findViewById<TextView>(R.id.btn_cancel).debounceClick {
            cancelListener?.invoke()
            // Runs cancelListener first, then routes through the close icon, so cancel and close
            // share one dismiss path.
            findViewById<ImageView>(R.id.btn_close).performClick()
        }

        findViewById<TextView>(R.id.btn_confirm).debounceClick {
            // The callback runs before the dialog is dismissed.
            confirmListener?.invoke()
            cancelAndDismiss()
        }
    }

}
