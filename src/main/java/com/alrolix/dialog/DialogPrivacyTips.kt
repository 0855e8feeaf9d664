/*
 * Shows a non-cancelable privacy notice whose message carries a blue, tappable link that opens the
 * protocol page in WebActivity. initData builds the spanned text. initEvent wires the agree and
 * close buttons and blocks back and outside taps. onStart sizes the window unless the host
 * activity is gone. Agreeing calls TipsUtils.updatePrivacyTips, then the listener from
 * setListener, then dismisses; closing dismisses and finishes the host activity.
 */
package com.alrolix.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.alrolix.activity.utils.WebActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.TipsUtils
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick

class DialogPrivacyTips : BaseDialogFragment() {

    private var listener: (() -> Unit)? = null

    companion object {
        const val TAG = "privacy_tips"
        fun newInstance(
        ): DialogPrivacyTips {
            return DialogPrivacyTips()
        }
    }

    override fun getContentViewId(): Int = R.layout.dialog_privacy_tips

    override fun initView() {
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // LinkMovementMethod lets the ClickableSpan set below receive taps.
        requireView().findViewById<TextView>(R.id.tv_content).movementMethod =
            LinkMovementMethod.getInstance()
        val hintText =
            "为带给您更好的用户体验，我们向您提供即时通讯、内容分享等服务，我们需要向您收集，包括但不限于：设备信息、操作日志、使用行为等个人信息。请务必阅读、理解“服务协议与隐私政策”条款。请点击“确认”开始接受我们的服务。"
        val privacyName = "“服务协议与隐私政策”"
        // Both spans cover the last occurrence of privacyName in hintText, so that phrase, with
        // the same quote marks, must stay in the text.
        val span = SpannableString(hintText)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                // Skipped when the fragment is no longer attached to an activity.
                activity?.let {
                    WebActivity.start(
                        it,
                        UrlsConfig.URL_WAP("h5/protocol"),
                        BaseApplication.getResString(com.nzme.uikit.R.string.protocol_2)
                    )
                }
            }
        }, hintText.lastIndexOf(privacyName), hintText.lastIndexOf(privacyName) + privacyName.length, 33)
        span.setSpan(
            ForegroundColorSpan(BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue)),
            hintText.lastIndexOf(privacyName),
            hintText.lastIndexOf(privacyName) + privacyName.length,
            33
        )
        requireView().findViewById<TextView>(R.id.tv_content).text = span
    }

    override fun initListener(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        // Agree
        requireView().findViewById<TextView>(R.id.btn_agree).let {
            it.debounceClick {
                // TipsUtils.updatePrivacyTips runs and the listener is told before the dialog is
                // dismissed.
                TipsUtils.updatePrivacyTips()
                listener?.invoke()
                dismissAndCancel()
            }
        }

        // Close: dismiss and finish the host activity
        requireView().findViewById<TextView>(R.id.btn_close).let {
            it.debounceClick {
                dismissAndCancel()
                // Also finishes the host activity, if the fragment is still attached to one.
                activity?.finish()
            }
        }

        // Prevent outside-cancel + BACK
        isCancelable = false
        // isCancelable sets the fragment's own flag, and these calls repeat it on the dialog.
        // setCanceledOnTouchOutside stops outside taps from closing it, so only the two buttons
        // dismiss.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    /** Size the dialog window relative to the screen while the host activity is alive. */
    override fun onStart() {
        super.onStart()
        if (activity != null) {
            // Returns without sizing when the host activity is destroyed or finishing.
            if (activity?.isDestroyed == true) return
            if (activity?.isFinishing == true) return
            // Width is the screen width minus ScreenUtil.getPxByDp(80). With a 1080 px screen and
            // a result of 240, the window is 840 px wide.
            dialog?.window?.setLayout(
                ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(80),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    fun setListener(listener: (() -> Unit)?) {
        this.listener = listener
    }
}
