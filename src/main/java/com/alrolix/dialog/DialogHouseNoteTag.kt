/*
 * Shows a one-field dialog prefilled with an existing tag name, or empty when none is given, and
 * hands the trimmed text to onConfirm. Cancel only dismisses. Confirming with blank text shows a
 * toast and leaves the dialog open.
 */
package com.alrolix.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R

/**
 * Asks for the name of a house note tag (new, or renaming `name`); confirm with an empty name
 * only shows a hint.
 */
class DialogHouseNoteTag(
    context: Context,
    private val name: String? = null,
    private val onConfirm: (CharSequence) -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_house_note_tag)
        val et = findViewById<EditText>(R.id.dialog_house_note_tag_et)
        // A null name leaves the field empty.
        et.setText(name)
        findViewById<TextView>(R.id.dialog_house_note_tag_btn_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.dialog_house_note_tag_btn_confirm).setOnClickListener {
            // Trimmed, so "   " counts as empty and "  Home " is passed as "Home".
            val str = et.text.toString().trim()
            if (TextUtils.isEmpty(str)) {
                ToastUtil.show(R.string.house_note_tag_empty)
                return@setOnClickListener
            }
            // The callback runs before dismiss, while the dialog is still showing.
            onConfirm(str)
            dismiss()
        }
    }
}
