/*
 * Shows a centered fragment dialog with a user picture and a label, both read from the arguments
 * Bundle that newInstance fills. initListener fills the views from those arguments, initEvent
 * wires the buttons, and onStart sizes the window to wrap its content. The main button reports
 * back through the OnStringBackListener passed to setListener and then closes. The close icon and
 * the outer layout close without reporting.
 */
package com.alrolix.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.view.CircleImageView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.ImageUrlUtils

class DialogLiveUser : BaseDialogFragment() {

    /**
     * Held only in this field, not in the arguments; when it is null, the main button just closes.
     */
    private var listener: OnStringBackListener? = null

    companion object {
        const val TAG = "DialogLiveUser"
        fun newInstance(
            userIcon: String,
            label: String
        ): DialogLiveUser {
            val fragment = DialogLiveUser()
            val bundle = Bundle()
            // These keys must match the ones read back in initListener, or the views keep their
            // layout defaults.
            bundle.putString("label", label)
            bundle.putString("userIcon", userIcon)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentViewId(): Int = R.layout.dialog_live_user

    override fun initView() {
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initListener(savedInstanceState: Bundle?) {
        val bundle = arguments
        if (bundle != null) {
            val label = bundle.getString("label")
            val userIcon = bundle.getString("userIcon")
            // Null or empty values are skipped, leaving whatever the layout shows.
            if (!TextUtils.isEmpty(label)) {
                requireView().findViewById<TextView>(R.id.tv_label).text = label
            }
            if (!TextUtils.isEmpty(userIcon)) {
                // The icon URL goes through ImageUrlUtils.ImageUrlFormat with 200 before Glide
                // loads it into the round image view.
                GlideLoadUtils.getInstance()
                    .load(
                        this,
                        ImageUrlUtils.ImageUrlFormat(userIcon, 200),
                        requireView().findViewById<CircleImageView>(R.id.pic_user)
                    )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        // Main button: notify the listener and close
        requireView().findViewById<TextView>(R.id.btn).let {
            it.debounceClick {
                // The callback receives an empty string, so it only signals that the button was
                // pressed.
                listener?.onStringBack("")
                dismissAndCancel()
            }
        }

        // Content area: clicks are swallowed
        requireView().findViewById<ConstraintLayout>(R.id.view_0).let { it.debounceClick {} }

        // Close (X)
        requireView().findViewById<ImageView>(R.id.dialog_btn_close).debounceClick { dismissAndCancel() }

        // Outer layout: same as tapping the close button
        findViewById<View>(R.id.dialog_btn_layout)?.debounceClick {
            // Reuses the close icon's handler, so both paths dismiss the same way.
            requireView().findViewById<ImageView>(R.id.dialog_btn_close).performClick()
        }
    }

    /** Size the dialog window to fit its content. */
    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, so the sizing applies to the dialog window once it is shown.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    fun setListener(listener: OnStringBackListener?) {
        this.listener = listener
    }
}
