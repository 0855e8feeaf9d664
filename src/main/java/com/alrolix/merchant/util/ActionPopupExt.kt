/*
 * Extension helpers that open two kinds of user prompt: a Material alert dialog whose confirm
 * button runs a callback, and a modal list popup anchored to a view that reports the index of the
 * tapped row. Both are shown as soon as they are called, and neither keeps state between calls.
 */
package com.alrolix.merchant.util

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow

import androidx.core.content.ContextCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.merchant.R

fun Context.createAndShowConfirmDialog(
    message: String,
    positiveText: String = "\u786e\u5b9a",
    confirmListener: () -> Unit
) {
    MaterialAlertDialogBuilder(this)
        .setMessage(message)
        .setNegativeButton("\u53d6\u6d88", null)
        .setPositiveButton(positiveText) { _, _ -> confirmListener.invoke() }
        .show()
}

fun View.createAndShowModalPopup(
    items: List<String>,
    clickListener: (position: Int) -> Unit
) {
    val view = this
    val adapter = ArrayAdapter(view.context, R.layout.item_text_white, items)
    ListPopupWindow(view.context).apply {
        anchorView = view
        setBackgroundDrawable(ContextCompat.getDrawable(view.context, R.drawable.bg_triangle_dark))
        isModal = true
        setOnItemClickListener { _, _, position, _ ->
            dismiss()
            clickListener.invoke(position)
        }
        setAdapter(adapter)
        show()
    }
}
