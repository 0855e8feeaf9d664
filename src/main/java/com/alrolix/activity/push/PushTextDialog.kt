/*
 * Shows an in-app push message as a banner at the top of the screen, showing only its body text.
 * It follows the same flow as the mixture dialog: newInstance puts the bean in the arguments, and
 * initListener fills the text, marks the push shown and reports SHOW, or toasts an error and
 * dismisses. Tapping the banner runs the primary action and reports PRIMARY. Tapping
 * dialog_btn_layout reports CLOSE. Both taps dismiss the dialog.
 */
package com.alrolix.activity.push

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrolix.baseutils.api.AnalyzeApi
import com.alrolix.baseutils.enum_.InAppMessageAction
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.chat_new.MessagePushBean
import com.alrolix.chat_new.SocketPushDbHelper
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.AdIntentUtils
import com.nzme.uikit.R

class PushTextDialog : BaseDialogFragment() {
    /**
     * Null unless initListener parsed the argument. While it is null, the handlers skip the action
     * and the report but still dismiss.
     */
    private var bean: MessagePushBean? = null
    private fun showLoadError() {
        ToastUtil.show(R.string.tips_Error)
        dismissAndCancel()
    }

    override fun initView() {
        // Top gravity together with the top popup animation places the banner at the top of the
        // screen.
        dialog?.window?.setGravity(Gravity.TOP)
        dialog?.window?.setWindowAnimations(R.style.popupAnimationTop)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.dialog_push_text
    }

    override fun initListener(savedInstanceState: Bundle?) {
        (arguments?.getSerializable("bean") as? MessagePushBean)?.let {
            bean = it
            // Only the body is used here; the bean's header, image and secondary action are
            // ignored by this dialog.
            requireView().findViewById<TextView>(com.alrolix.house.R.id.tv).text = it.body
            SocketPushDbHelper.show(it.pushId)
            AnalyzeApi.inAppMessage(it.pushId, InAppMessageAction.SHOW.label)
        } ?: run {
            showLoadError()
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        // The whole banner view is the tap target, and it only ever triggers the primary action.
        requireView().findViewById<ConstraintLayout>(com.alrolix.house.R.id.btn).debounceClick {
            bean?.action?.primary?.let {
                AdIntentUtils.adIntent(activity, it.type, it.value, it.value, null, null)
            }
            bean?.let {
                AnalyzeApi.inAppMessage(it.pushId, InAppMessageAction.PRIMARY.label)
            }
            dismissAndCancel()
        }
        findViewById<View>(com.alrolix.house.R.id.dialog_btn_layout)?.debounceClick {
            bean?.let {
                AnalyzeApi.inAppMessage(it.pushId, InAppMessageAction.CLOSE.label)
            }
            dismissAndCancel()
        }
    }

    override fun onStart() {
        super.onStart()
        // Uses the full screen width, while the height wraps the content so the banner is only as
        // tall as its text.
        dialog?.window?.setLayout(
            ScreenUtil.getScreenWidth(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "push_text"
        /**
         * The "bean" key must match the one initListener reads.
         */
        fun newInstance(bean: MessagePushBean): PushTextDialog {
            val dialog = PushTextDialog()
            val bundle = Bundle()
            bundle.putSerializable("bean", bean)
            dialog.arguments = bundle
            return dialog
        }
    }
}
