/*
 * Shows an in-app push message as a centred, full-screen dialog with a title, body, image and up
 * to two action buttons, all built from a MessagePushBean. newInstance puts the bean into the
 * fragment arguments. initListener reads it back, fills the views, marks the push as shown through
 * SocketPushDbHelper and reports a SHOW event. If the argument is missing or is not a
 * MessagePushBean, it shows an error toast and dismisses instead. Each click handler reads the
 * stored bean field, runs the matching action, reports PRIMARY, SECONDARY or CLOSE with the push
 * id, and then dismisses.
 */
package com.alrolix.activity.push

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alrolix.baseutils.api.AnalyzeApi
import com.alrolix.baseutils.enum_.InAppMessageAction
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.chat_new.MessagePushBean
import com.alrolix.chat_new.SocketPushDbHelper
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.AdIntentUtils
import com.alrolix.utils.ImageUrlUtils
import com.nzme.uikit.R

class PushMixtureDialog : BaseDialogFragment() {

    /**
     * Set only in initListener once the argument parses. While it is null, the click handlers skip
     * the action and the analytics call but still dismiss.
     */
    private var bean: MessagePushBean? = null

    /**
     * Used when the arguments hold no usable bean, so the dialog closes with a toast rather than
     * showing empty views.
     */
    private fun showLoadError() {
        ToastUtil.show(R.string.tips_Error)
        dismissAndCancel()
    }

    override fun initView() {
        // Centres the window; onStart then sizes it to match the parent in both directions.
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.dialog_push_mixture
    }

    override fun initListener(savedInstanceState: Bundle?) {
        (arguments?.getSerializable("bean") as? MessagePushBean)?.let {
            bean = it
            requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_title).text = it.header
            requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_content).text = it.body
            // The image URL goes through ImageUrlUtils.ImageUrlFormat with 720 before Glide loads
            // it into the rounded view.
            GlideLoadUtils.getInstance().load(
                activity,
                ImageUrlUtils.ImageUrlFormat(it.image, 720),
                requireView().findViewById<RoundImageView>(com.alrolix.house.R.id.pic)
            )
            // Each button is visible only when its action exists. For example, an action with a
            // primary but no secondary leaves one button showing. The labels below are set even on
            // hidden buttons, where they may be null.
            requireView().findViewById<TextView>(com.alrolix.house.R.id.btn_primary).visibility =
                if (it.action?.primary != null) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(com.alrolix.house.R.id.btn_secondary).visibility =
                if (it.action?.secondary != null) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(com.alrolix.house.R.id.btn_primary).text = it.action?.primary?.label
            requireView().findViewById<TextView>(com.alrolix.house.R.id.btn_secondary).text =
                it.action?.secondary?.label
            // Runs only after the views are filled, so a missing bean records neither the local
            // shown state nor the SHOW event.
            SocketPushDbHelper.show(it.pushId)
            AnalyzeApi.inAppMessage(it.pushId, InAppMessageAction.SHOW.label)
        } ?: run {
            showLoadError()
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        // Launches the primary action through AdIntentUtils with its type and value if one exists.
        // It then reports PRIMARY and dismisses, and the report and dismissal happen even when
        // there is no action.
        requireView().findViewById<TextView>(com.alrolix.house.R.id.btn_primary).debounceClick {
            bean?.action?.primary?.let {
                AdIntentUtils.adIntent(activity, it.type, it.value, it.value, null, null)
            }
            bean?.let {
                AnalyzeApi.inAppMessage(it.pushId, InAppMessageAction.PRIMARY.label)
            }
            dismissAndCancel()
        }
        requireView().findViewById<TextView>(com.alrolix.house.R.id.btn_secondary).debounceClick {
            bean?.action?.secondary?.let {
                AdIntentUtils.adIntent(activity, it.type, it.value, it.value, null, null)
            }
            bean?.let {
                AnalyzeApi.inAppMessage(it.pushId, InAppMessageAction.SECONDARY.label)
            }
            dismissAndCancel()
        }

        findViewById<View>(com.alrolix.house.R.id.dialog_btn_close)?.debounceClick {

        }
        // The btn_dismiss view and the dialog_btn_layout view both count as a close: each reports
        // CLOSE and then dismisses. The safe call means a layout without that view simply gets no
        // listener.
        findViewById<View>(R.id.btn_dismiss)?.debounceClick {
            bean?.let {
                AnalyzeApi.inAppMessage(it.pushId, InAppMessageAction.CLOSE.label)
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
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "push_mixture"
        /**
         * Stores the bean under the "bean" key that initListener reads back, so the two keys must
         * stay identical.
         */
        fun newInstance(bean: MessagePushBean): PushMixtureDialog {
            val dialog = PushMixtureDialog()
            val bundle = Bundle()
            bundle.putSerializable("bean", bean)
            dialog.arguments = bundle
            return dialog
        }
    }
}
