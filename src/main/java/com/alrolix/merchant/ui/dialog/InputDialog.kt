package com.alrolix.merchant.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.alrolix.merchant.R

/**
 * A dialog built from an input layout: texts and hints are set on its views by id, the confirm
 * view calls the listener (which reads the inputs with getText) and closes the dialog; a view
 * with id tv_cancel just closes it.
 */
class InputDialog(context: Context) : Dialog(context) {

    private var confirmListener: ((InputDialog) -> Unit)? = null

    fun setInputLayout(@LayoutRes layoutResId: Int): InputDialog {
        setContentView(layoutResId)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<View>(R.id.tv_cancel)?.setOnClickListener { dismiss() }
        return this
    }

    fun setTextAttr(@IdRes id: Int, text: CharSequence?): InputDialog {
        findViewById<TextView>(id)?.text = text
        return this
    }

    fun setHintAttr(@IdRes id: Int, hint: CharSequence?): InputDialog {
        findViewById<TextView>(id)?.hint = hint
        return this
    }

    fun setConfirmId(@IdRes id: Int): InputDialog {
        findViewById<View>(id)?.setOnClickListener {
            confirmListener?.invoke(this)
            dismiss()
        }
        return this
    }

    fun setConfirmListener(listener: (InputDialog) -> Unit): InputDialog {
        confirmListener = listener
        return this
    }

    /** The trimmed text of the input (or text view) with this id, "" when there is none. */
    fun getText(@IdRes id: Int): String = findViewById<TextView>(id)?.text?.toString()?.trim() ?: ""

}
