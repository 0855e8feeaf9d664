/*
 * Dialog that shows the message given to its constructor, with a close icon that cancels and
 * dismisses it.
 */
package com.alrolix.activity.fresh.dialog

import android.content.Context
import android.os.Bundle
import android.view.View

import com.alrolix.dialog.BaseDialog
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick

class FreshTips(context: Context, message: String) : BaseDialog(context) {

    private val msg: String = message

    override fun getContentViewId(): Int = R.layout.dialog_fresh_tips

    override fun initView() {

    }

    override fun initListener(savedInstanceState: Bundle?) {
        setText(R.id.tv_tips, msg)
    }

    override fun initData2(savedInstanceState: Bundle?) {
        // The safe call skips wiring when the layout has no ivClose view.
        findViewById<View>(R.id.ivClose)?.debounceClick {
            cancelAndDismiss()
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {

    }
}
