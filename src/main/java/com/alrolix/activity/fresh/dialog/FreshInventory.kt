/*
 * Shows msg in a dialog that back presses and outside touches cannot close. Its close button
 * dismisses the dialog and, when the context is a BaseActivity, also calls closeActivity on it.
 */
package com.alrolix.activity.fresh.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.dialog.BaseDialog
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick

class FreshInventory(private val mContext: Context,private val msg: String) : BaseDialog(mContext) {
    override fun initView() {

    }

    override fun initData2(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.btn_close)?.debounceClick {
            cancelAndDismiss()
            // For any other kind of context, only the dialog closes.
            if(mContext is BaseActivity){
                mContext.closeActivity()
            }
        }

        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun initListener(savedInstanceState: Bundle?) {
        setText(R.id.tv_title,msg)
    }

    override fun initEvent(savedInstanceState: Bundle?) {

    }

    override fun getContentViewId(): Int = R.layout.dialog_fresh_inventory
}
