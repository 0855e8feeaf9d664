/*
 * Screen for applying as a commander or editing an existing commander's details. It prefills name,
 * phone and code from UserDataHelper. A commander_status of "2" marks an existing commander. In
 * that case the code field is locked and the code is left out of the submit. A new code can only
 * reach the code field after a server check passes, and the submit button then sends either an
 * apply or an edit request.
 */
package com.alrolix.activity.commander

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CommanderApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogInput
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException

import okhttp3.Headers

import org.json.JSONObject

/**
 * 团长信息申请与修改
 */
class CommanderApply : BaseActivity() {

    companion object {
        /**
         * With a null context nothing starts; the opening animation plays only when the caller is
         * a BaseActivity.
         */
        fun start(mContext: Context?) {
            mContext?.startActivity(Intent(mContext, CommanderApply::class.java))
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_commander_apply

    override fun initView() {
    }

    override fun initParams() {
        findViewById<TextView>(R.id.tv_code).debounceClick {
            DialogInput(context, 0, 1000, findViewById<TextView>(R.id.tv_code).hint.toString(), object : OnStringBackListener {
                override fun onStringBack(str: String?) {
                    // A blank entry is dropped before any loading indicator or request starts.
                    if (TextUtils.isEmpty(str)) return
                    showLoading()
                    CommanderApi.codeCheck(str ?: "", object : HttpNewListener<Any> {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                            // Loading is dismissed before parsing, so a malformed response still
                            // clears the indicator.
                            dismissLoading()
                            try {
                                // The response must carry "message", "exist" and "valid"; a
                                // missing key makes getString or getBoolean throw, the catch below
                                // swallows it, and the user sees nothing.
                                val json = JSONObject(data)
                                val msg = json.getString("message")
                                // "exist" is checked before "valid", so a taken code reports being
                                // in use even if it is also invalid; the server message wins over
                                // the built-in text whenever it is non-empty.
                                if (json.getBoolean("exist")) {
                                    if (TextUtils.isEmpty(msg)) {
                                        ToastUtil.show("抱歉！此团长码已使用，请重新输入")
                                    } else {
                                        ToastUtil.show(msg)
                                    }
                                } else if (!json.getBoolean("valid")) {
                                    if (TextUtils.isEmpty(msg)) {
                                        ToastUtil.show("团长码必须包含至少2个字母，请重新填写")
                                    } else {
                                        ToastUtil.show(msg)
                                    }
                                } else {
                                    // Only a code that is both unused and valid is written to the
                                    // field, which is the value submit later sends as "code".
                                    findViewById<TextView>(R.id.tv_code).text = str
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }
            }).show()
        }
        findViewById<TextView>(R.id.btn_submit).debounceClick {
            // Status "2" means the user is already a commander, so the request becomes an edit and
            // the code is neither required nor sent.
            val isEdit = TextUtils.equals(UserDataHelper.getUserData().commander_status, "2")
            // Checks run in order name, phone, code and stop at the first empty one, showing a
            // single toast.
            when {
                TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text) -> {
                    ToastUtil.show("姓名不能为空")
                }
                TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text) -> {
                    ToastUtil.show("手机号码不能为空")
                }
                !isEdit && TextUtils.isEmpty(findViewById<TextView>(R.id.tv_code).text) -> {
                    ToastUtil.show("团长码不能为空")
                }
                else -> {
                    showLoading()
                    // LinkedHashMap keeps the keys in insertion order: name, phone, then code when
                    // present.
                    val params = LinkedHashMap<String, String>()
                    params["name"] = findViewById<EditText>(R.id.et_name).text.toString()
                    params["phone"] = findViewById<EditText>(R.id.et_phone).text.toString()
                    if (!isEdit) {
                        params["code"] = findViewById<TextView>(R.id.tv_code).text.toString()
                    }
                    val listener = object : HttpNewListener<Any> {
                        override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                            // On success a toast reports edit or apply and the screen closes; on
                            // failure only the loading indicator is dismissed and the form stays
                            // as entered.
                            ToastUtil.show(if (isEdit) "修改成功" else "提交申请成功")
                            closeActivity()
                        }

                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }
                    }
                    if (isEdit) {
                        CommanderApi.editInfo(params, listener)
                    } else {
                        CommanderApi.apply(params, listener)
                    }
                }
            }
        }
    }

    override fun loadData() {
        // The account label is filled only when the mobile number is verified; otherwise it keeps
        // its layout text.
        val userData = UserDataHelper.getUserData()
        findViewById<TextView>(R.id.tv_code).text = userData.commander_code
        findViewById<EditText>(R.id.et_name).setText(userData.commander_name)
        findViewById<EditText>(R.id.et_phone).setText(userData.commander_phone)
        if (userData.is_mobile_verified()) {
            findViewById<TextView>(R.id.tv_account).text = userData.mobile_number
        }
        // For an existing commander the code field is disabled, gets a lock icon on its right and
        // a grayer text color, so the dialog cannot open and the code cannot change.
        val equals = TextUtils.equals(UserDataHelper.getUserData().commander_status, "2")
        findViewById<TextView>(R.id.btn_submit).text = if (equals) "确认修改" else "提交申请"
        findViewById<TextView>(R.id.tv_code).isEnabled = !equals
        findViewById<TextView>(R.id.tv_code).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                if (equals) com.nzme.uikit.R.mipmap.icon_commander_lock else 0, 0)
        findViewById<TextView>(R.id.tv_code).setTextColor(BaseApplication.getResColor(
                if (equals) com.nzme.uikit.R.color.colorGraySuitable else com.nzme.uikit.R.color.colorGrayMore_1a))
    }

    override fun getToolBarConfig(): ToolBarConfig {
        // White toolbar, status bar and background with a gray back icon and gray title.
        return ToolBarConfig().apply {
            title = "团长信息"
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        }
    }
}
