/*
 * Login screen that checks that the email and password fields are filled, submits them through
 * UserViewModel, and opens MerchantFreshMain when the login resource succeeds. An automatic login
 * starts once the observer is registered.
 */
package com.alrolix.merchant.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.UserViewModel

class MerchantFreshLogin : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_merchant_login

    override fun configureBar(barConfig: BarConfig) {
        barConfig.setImmersive(true)
        barConfig.setPlaceholderStatus(true)
        barConfig.setBackgroundColorResId(R.color.colorTransparent)
    }

    companion object {
        fun start(mContext: Context?) {
            // A null context is ignored. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an
            // existing instance of this screen in the task.
            if (mContext != null) {
                val intent = Intent(mContext, MerchantFreshLogin::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
        }
    }

    private val viewModel by viewModels<UserViewModel>()

    override fun initView() {
        debounceClick(findViewById<TextView>(R.id.btn_login)) {
            val etEmail = findViewById<EditText>(R.id.et_email)
            // Fields are checked in order and only for emptiness, so the first empty one gets the
            // snackbar and no request is made; input made only of spaces passes.
            if (TextUtils.isEmpty(etEmail.text)) {
                showSnackbar(etEmail, "请输入您登录邮箱")
                return@debounceClick
            }
            val etPassword = findViewById<EditText>(R.id.et_password)
            if (TextUtils.isEmpty(etPassword.text)) {
                showSnackbar(etPassword, "请输入密码")
                return@debounceClick
            }
            viewModel.login(etEmail.text.toString(), etPassword.text.toString())
        }
    }

    override fun observeViewModel() {
        viewModel.login.observe(this) { resource ->
            LoadStatusHelper.waiting(resource, this) {
                startActivity(
                    Intent(
                        this@MerchantFreshLogin,
                        MerchantFreshMain::class.java
                    ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                // Finishing removes the login screen from the back stack.
                finish()
            }
        }
        // This runs after the observer is attached, so the auto-login result goes to the same
        // callback that opens the main screen.
        viewModel.autoLogin()
    }
}
