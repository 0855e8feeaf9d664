/*
 * Lets the user type an amount and ask for a commission withdrawal. Input comes from the on-screen
 * KeyboardView, not the system keyboard. The field uses CashierInputFilter(2), and the "all"
 * button fills in the cached commission. Confirm checks that a bank account is saved and that the
 * amount is at least 1, then calls CommanderApi.withdrawalApply with the typed text. A loading
 * dialog covers the request. Each onResume redraws the hint and the masked account from the cached
 * user data.
 */
package com.alrolix.activity.commander

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CommanderApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.CashierInputFilter
import com.alrolix.view.KeyboardView
import kotlinx.android.synthetic.main.activity_commander_withdrawal_apply.*
import okhttp3.Headers

class CommanderWithdrawalApply : BaseActivity() {

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "提现"
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_commander_withdrawal_apply
    }

    override fun initView() {
    }

    override fun initParams() {
        // The field gets focus at once, so the custom keyboard's inserts and its selectionStart
        // apply to it.
        et.disableShowInput()
        et.requestFocus()
        et.performClick()
        // Keys from keyboardView are written through the field's editable text, so they pass this
        // filter as well.
        et.filters = arrayOf(CashierInputFilter(2))
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The "all" button shows only while the field is empty.
                btn_all.visibility = if (TextUtils.isEmpty(et.text)) View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        btn_all.debounceClick {
            // Parsing to Double and back rewrites the text, for example "12.50" becomes "12.5". A
            // null or unparsable value leaves the field unchanged.
            UserDataHelper.getUserData().commander_commission?.let {
                it.toDoubleOrNull()?.let {
                    et.setText(it.toString())
                }
            }
        }
        tv_account.debounceClick {
            CommanderBank.start(context)
        }

        keyboardView.setKeyboardListener(object : KeyboardView.KeyboardListener {
            override fun onTextClick(value: String) {
                // Keys are inserted at the cursor, and appended when the cursor is at the end.
                // Example: text "12" with the cursor at 1 plus key "3" gives "132".
                var start = et.selectionStart
                if (start == et.length()) {
                    et.append(value)
                } else {
                    et.editableText.insert(start, value)
                }
            }

            override fun onDeleteClick() {
                et.keyboardDelete()
            }

            override fun onConfirmClick() {
                // A null or empty account number stops here with a toast.
                if (TextUtils.isEmpty(UserDataHelper.getUserData().commander_bank_account_number)) {
                    ToastUtil.show("请添加提现账户")
                    return
                }
                // Text that does not parse, such as an empty field, counts as 0.0 and is refused.
                // "1" passes and "0.99" does not.
                if ((et.text.toString().toDoubleOrNull() ?: 0.0) < 1) {
                    ToastUtil.show("提现金额不能低于1纽币")
                    return
                }
                showLoading()
                // The raw text is sent as typed, not the parsed number.
                CommanderApi.withdrawalApply(et.text.toString(), object : HttpNewListener<Any> {
                    override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                        ToastUtil.show("提交成功，请耐心等待审核～")
                        dismissLoading()
                        // The screen closes only on success. On failure it stays open with the
                        // amount kept for another try.
                        closeActivity()
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }
                })
            }
        })
    }

    override fun loadData() {
    }

    override fun onResume() {
        super.onResume()
        et.hint = "可提现" + FreshPriceUtils.formatPrice(UserDataHelper.getUserData().commander_commission)

        (UserDataHelper.getUserData().commander_bank_account_number ?: "").let {
            // Longer numbers show only their last 3 characters. Example: "123456789" becomes "****
            // **** 789". Numbers of 3 characters or fewer are shown whole.
            if (it.length > 3) {
                tv_account.text = "**** **** ${it.substring(it.length - 3, it.length)}"
            } else {
                tv_account.text = it
            }
        }
    }

    companion object {
        fun start(mContext: Context?) {
            // A null context does nothing.
            if (null != mContext) {
                Intent(mContext, CommanderWithdrawalApply::class.java).apply {
                    // If this screen is already in the task, the activities above it are finished
                    // rather than a second copy being opened.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    mContext.startActivity(this)
                }
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }
}
