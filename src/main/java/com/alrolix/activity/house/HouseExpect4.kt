/*
 * Final step of the same flow: it collects a phone number and an email, checks that both are
 * non-empty, and posts the accumulated params map through HouseApi. The fields are prefilled from
 * params first, and otherwise from values ConfigManager saved on an earlier submission; each
 * submission saves them again. On success it shows a toast and returns to HouseListActivity.
 */
package com.alrolix.activity.house

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.HouseExpectParam
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_house_expect_4.*
import okhttp3.Headers

class HouseExpect4 : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_house_expect_4
    }

    override fun initView() {
    }

    override fun viewLoaded() {
        statusBar.notifyHeight()
        btn_next.debounceClick {
            // Phone is checked before email, and the hint of the first empty field is shown as the
            // message.
            if (TextUtils.isEmpty(et_phone.text)) {
                ToastUtil.show(et_phone.hint)
                return@debounceClick
            }
            if (TextUtils.isEmpty(et_email.text)) {
                ToastUtil.show(et_email.hint)
                return@debounceClick
            }
            // Saved before the request is sent, so the values are kept for later prefill even if
            // publishing fails.
            ConfigManager.getInstance().putString("enquiry_email", et_email.text.toString())
            ConfigManager.getInstance().putString("enquiry_phone", et_phone.text.toString())
            showLoading()
            // Written into the same map received from the Intent, overwriting any phone or email
            // it held before.
            params[HouseExpectParam.email.label!!] = et_email.text.toString()
            params[HouseExpectParam.phone.label!!] = et_phone.text.toString()
            HouseApi.getInstance().houseExpectPublish(params, object : HttpNewListener<Any> {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    dismissLoading()
                    ToastUtil.show(com.nzme.uikit.R.string.tips_succeed)
                    // SINGLE_TOP with CLEAR_TOP reuses an existing list screen in the task and
                    // finishes the activities above it.
                    startActivity(Intent(context, HouseListActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                }
            })
        }
    }

    private lateinit var params: MutableMap<String, String>
    override fun loadData() {
        (intent.getSerializableExtra("params") as? MutableMap<String, String>)?.let { params = it } ?: error()
        if (!this::params.isInitialized) return
        // A value already in params takes priority; the saved value is used only when params has
        // none, and the field stays empty if neither exists.
        if (!TextUtils.isEmpty(params[HouseExpectParam.phone.label])) {
            et_phone.setText(params[HouseExpectParam.phone.label])
        } else {
            if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_phone"))) {
                et_phone.setText(ConfigManager.getInstance().loadString("enquiry_phone"))
            }
        }
        if (!TextUtils.isEmpty(params[HouseExpectParam.email.label])) {
            et_email.setText(params[HouseExpectParam.email.label])
        } else {
            if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_email"))) {
                et_email.setText(ConfigManager.getInstance().loadString("enquiry_email"))
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            isChangeStatusBarTextColor = true
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        }
    }

    companion object {
        /**
         * Same launch rules as HouseExpect3.start: a null context is ignored and the map is passed
         * as a Serializable extra.
         */
        fun start(mContext: Context?, params: Map<String, String>) {
            if (null == mContext) return
            val intent = Intent(mContext, HouseExpect4::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("params", params as Serializable)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }
}
