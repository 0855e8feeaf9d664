/*
 * Email and password sign-in screen for the merchant area. The companion's start skips it and
 * opens MerchantFreshMain when MerchantFreshHelper already reports a login. Otherwise it launches
 * this screen. The login button checks both fields, then calls MerchantFreshApi.login with a
 * loading indicator shown. On success it stores the response as the token, opens the main screen
 * and finishes itself.
 */
package com.alrolix.activity.merchant.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.alrolix.activity.merchant.fresh.utils.MerchantFreshHelper
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.view.StatusBar
import okhttp3.Headers

@Deprecated("合并到示例应用登录去了")
class MerchantFreshLogin : BaseActivity() {
    companion object {
        /**
         * With no login and a null context, nothing is launched.
         */
        fun start(mContext: Context?) {
            if (MerchantFreshHelper.isLogin()) {
                MerchantFreshMain.start(mContext)
            } else if (mContext != null) {
                val intent = Intent(mContext, MerchantFreshLogin::class.java)
                // FLAG_ACTIVITY_CLEAR_TOP brings back an instance already in the task and clears
                // the activities above it, instead of stacking another copy. The opening animation
                // runs only when the caller is a BaseActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
                (mContext as? BaseActivity?)?.openActivityAnim()
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_merchant_fresh_login
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    override fun initParams() {
        findViewById<StatusBar>(R.id.statusBar).notifyHeight()
        findViewById<TextView>(R.id.btn_login).debounceClick {
            // The fields are checked email first, and only the first empty one is reported.
            // TextUtils.isEmpty checks only length, so a field holding just spaces passes.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_email).text)) {
                ToastUtil.show("请输入您登录邮箱")
                return@debounceClick
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text)) {
                ToastUtil.show("请输入密码")
                return@debounceClick
            }
            showLoading()
            // Both fields are sent exactly as typed, untrimmed, and the third argument is an empty
            // string.
            MerchantFreshApi.login(
                findViewById<EditText>(R.id.et_email).text.toString(),
                findViewById<EditText>(R.id.et_password).text.toString(),
                "",
                object : HttpNewListener<Any?> {
                    override fun HttpFail(apiException: ApiException?) {
                        // Only the indicator is hidden: no message is shown, and the screen stays
                        // open for another try.
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, t: Any?) {
                        dismissLoading()
                        // The raw response string, not the parsed t, is saved as the token before
                        // the main screen starts.
                        MerchantFreshHelper.updateToken(data)
                        MerchantFreshMain.start(getContext())
                        baseFinish()
                    }
                })
        }
    }
}
