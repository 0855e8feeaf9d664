/*
 * Shows short toasts from a string resource or literal text using the application context, so no
 * activity is needed. BaseApplication.instance must already be set.
 */
package com.alrolix.merchant.util

import android.widget.Toast

import androidx.annotation.StringRes

import com.alrolix.basecore.BaseApplication

object ToastUtil {

    fun show(@StringRes resId: Int) {
        Toast.makeText(BaseApplication.instance, resId, Toast.LENGTH_SHORT).show()
    }

    fun show(message: String) {
        Toast.makeText(BaseApplication.instance, message, Toast.LENGTH_SHORT).show()
    }
}
