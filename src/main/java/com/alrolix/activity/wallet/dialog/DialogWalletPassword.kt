/*
 * Shows a wrap-content dialog with no window background that displays a payment amount and
 * collects a password from a PasswordView. The confirm button stays dimmed and disabled until the
 * view reports the password complete, and any later change disables it again. Confirm passes the
 * entered password to the listener set through setListener, then cancels and dismisses. Close only
 * cancels and dismisses.
 */
package com.alrolix.activity.wallet.dialog

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.view.PasswordView
import com.alrolix.dialog.BaseDialog
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import kotlinx.android.synthetic.main.dialog_wallet_password.*

class DialogWalletPassword(mContext: Context, private val amount: String) : BaseDialog(mContext) {
    // Optional receiver of the password. When it is null, confirm still closes the dialog but
    // reports nothing.
    private var listener: OnStringBackListener? = null
    override fun getContentViewId(): Int {
        return R.layout.dialog_wallet_password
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
        tv_amount.text = amount
        // The button starts at 40% opacity and disabled, the same state that passwordChange
        // restores.
        btn_confirm.alpha = 0.4f
        btn_confirm.isEnabled = false
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        btn_close.debounceClick { cancelAndDismiss() }
        btn_confirm.debounceClick {
            listener?.onStringBack(passwordView.password)
            cancelAndDismiss()
        }
        passwordView.setPasswordListener(object : PasswordView.PasswordListener {
            override fun passwordChange(changeText: String?) {
                btn_confirm.alpha = 0.4f
                btn_confirm.isEnabled = false
            }

            override fun passwordComplete() {
                btn_confirm.alpha = 1f
                btn_confirm.isEnabled = true
            }

            override fun keyEnterPress(password: String?, isComplete: Boolean) {

            }
        })

        window?.run {
            // Clearing FLAG_ALT_FOCUSABLE_IM and asking for a visible soft input state lets the
            // keyboard open for password entry.
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }


    // Returns this so the call can be chained after the constructor. The listener is read at click
    // time, so it must be set before confirm is tapped.
    fun setListener(listener: OnStringBackListener?): DialogWalletPassword {
        this.listener = listener
        return this
    }
}
