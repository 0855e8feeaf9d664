package com.alrolix.activity.fresh.dialog

import android.content.Context
import android.util.Patterns
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogInput

/**
 * Asks for the email the order's invoice is sent to, prefilled with the current one; only a valid
 * address reaches the callback.
 */
class DialogInvoiceInput(context: Context?, email: String?, callback: (String) -> Unit) :
    DialogInput(context, 0, 100, "请输入接收invoice的邮箱", email, OnStringBackListener {
        val input = it.trim()
        if (Patterns.EMAIL_ADDRESS.matcher(input).matches()) callback(input)
        else ToastUtil.show("请输入正确的邮箱")
    })
