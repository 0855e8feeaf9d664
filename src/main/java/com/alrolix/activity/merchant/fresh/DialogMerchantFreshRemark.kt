/*
 * Bottom-anchored dialog for editing a remark. newInstance stores the starting text under the
 * "note" argument, initListener copies it into the text box, and the OK button hands the box's
 * current text to the callback set through setListener before closing. Styling is split: gravity,
 * animation and a transparent background are applied in initView, and the full-width size in
 * onStart.
 */
package com.alrolix.activity.merchant.fresh

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick

class DialogMerchantFreshRemark : BaseDialogFragment() {

    /**
     * When null, OK just closes the dialog without reporting the text.
     */
    private var listener: ((String) -> Unit)? = null
    override fun getContentViewId() = R.layout.dialog_merchant_fresh_remark
    override fun initView() {
        dialog?.window?.also {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(com.nzme.uikit.R.style.popupAnimation)
            it.setBackgroundDrawableResource(com.nzme.uikit.R.color.colorTransparent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Without arguments the field keeps whatever text the layout gives it.
        arguments?.run {
            requireView().findViewById<EditText>(R.id.et).setText(getString("note"))
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.btn_ok).debounceClick {
            // The text is read at click time, so the listener receives the edited remark, not the
            // original note.
            listener?.invoke(requireView().findViewById<EditText>(R.id.et).text.toString())
            dismissAndCancel()
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog across the screen width while its height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setListener(listener: ((String) -> Unit)?): DialogMerchantFreshRemark {
        this.listener = listener
        return this
    }


    companion object {
        const val TAG = "DialogMerchantFreshRemark"
        /**
         * The note is stored under "note", the key initListener reads back.
         */
        fun newInstance(note: String): DialogMerchantFreshRemark {
            val remark = DialogMerchantFreshRemark()
            val bundle = Bundle()
            bundle.putString("note", note)
            remark.arguments = bundle
            return remark
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
