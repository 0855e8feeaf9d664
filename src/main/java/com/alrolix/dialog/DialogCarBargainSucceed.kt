/*
 * A small confirmation dialog for a successful bargain offer, sized to its content with a
 * transparent background, which closes through its close icon.
 */
package com.alrolix.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick

class DialogCarBargainSucceed(context: Context) : BaseDialog(context) {
    override fun getContentViewId(): Int {
        return R.layout.dialog_car_bargain_succeed
    }

    override fun initView() {
        // Clearing the window background leaves only the layout's own drawing visible.
        window?.run {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(null)
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.close_iv).apply {
            debounceClick(this) {
                // Both cancels and dismisses, so any cancel handling also runs.
                cancelAndDismiss()
            }
        }
    }
}
