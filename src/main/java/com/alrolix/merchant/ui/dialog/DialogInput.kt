package com.alrolix.merchant.ui.dialog

import android.content.Context
import com.alrolix.baseutils.listener.OnStringBackListener

/**
 * The app's bottom input dialog (inputType 1 is a decimal number, maxLength 0 is no limit) with
 * a Kotlin callback for the entered text.
 */
class DialogInput(
    context: Context, inputType: Int, maxLength: Int, hint: String?, text: String?,
    callback: (String?) -> Unit
) : com.alrolix.dialog.DialogInput(context, inputType, maxLength, hint, text, OnStringBackListener { callback(it) })
