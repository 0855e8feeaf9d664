/*
 * Shows a wrap-content tips dialog with no window background and a single button. Tapping the
 * button calls the listener set through setListener with an empty string, then cancels and
 * dismisses the dialog.
 */
package com.alrolix.activity.wallet.dialog

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.dialog.BaseDialog
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import kotlinx.android.synthetic.main.dialog_wallet_password_tips.*

class DialogWalletPasswordTips(mContext: Context) : BaseDialog(mContext) {
    // Nullable. Without a listener, the button only closes the dialog.
    private var listener: OnStringBackListener? = null
    override fun getContentViewId(): Int {
        return R.layout.dialog_wallet_password_tips
    }

    override fun initView() {
        window?.let {
            //窗口宽高
            it.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawable(null)
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {

    }

    override fun initListener(savedInstanceState: Bundle?) {
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        btn.debounceClick {
            // The callback fires with a fixed empty string, so callers receive no input from this
            // dialog.
            listener?.onStringBack("")
            cancelAndDismiss()
        }
    }
    // Returns this so it can be chained after construction.
    fun setListener(listener: OnStringBackListener?): DialogWalletPasswordTips {
        this.listener = listener
        return this
    }
}
