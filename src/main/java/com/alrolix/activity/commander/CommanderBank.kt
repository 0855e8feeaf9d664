/*
 * Form for adding or changing the commander's bank details: bank, account name and account number.
 * Each field reports edits through this activity's TextWatcher, which keeps the submit button
 * enabled only while all three are filled. Whether a stored account number exists decides add or
 * edit for the button label, the API call and the toast. A successful response is written back
 * through ServiceDataUtils.updateUserData before the screen closes.
 */
package com.alrolix.activity.commander

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CommanderApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ServiceDataUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException

import okhttp3.Headers

/**
 * 团长银行卡添加与修改
 */
class CommanderBank : BaseActivity(), TextWatcher {

    companion object {
        fun start(mContext: Context?) {
            // Nothing happens for a null context; CLEAR_TOP brings an existing instance of this
            // screen forward and removes activities above it instead of stacking a second copy.
            mContext?.let {
                mContext.startActivity(Intent(mContext, CommanderBank::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                })
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_commander_bank

    override fun initView() {
        // All three fields share this activity as their watcher, so any edit in any of them
        // re-evaluates the submit button.
        findViewById<EditText>(R.id.et_name).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_account_number).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_account_name).addTextChangedListener(this)
    }

    override fun initParams() {
        findViewById<TextView>(R.id.btn_submit).debounceClick {
            // Add versus edit is decided at tap time from the stored account number: empty means
            // add, otherwise edit.
            val isEdit = !TextUtils.isEmpty(UserDataHelper.getUserData().commander_bank_account_number)
            val params = LinkedHashMap<String, String>()
            params["bank"] = findViewById<EditText>(R.id.et_name).text.toString()
            params["accountName"] = findViewById<EditText>(R.id.et_account_name).text.toString()
            params["accountNumber"] = findViewById<EditText>(R.id.et_account_number).text.toString()
            showLoading()
            val listener = object : HttpNewListener<Any> {
                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    // The response body is stored as the new user data, so a later open of this
                    // screen prefills the saved bank and switches to edit mode.
                    ServiceDataUtils.updateUserData(data)
                    ToastUtil.show(if (isEdit) "修改成功" else "添加成功")
                    dismissLoading()
                    closeActivity()
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            }
            if (isEdit) {
                CommanderApi.bankEdit(params, listener)
            } else {
                CommanderApi.bankAdd(params, listener)
            }
        }
    }

    override fun loadData() {
        findViewById<EditText>(R.id.et_name).setText(UserDataHelper.getUserData().commander_bank)
        findViewById<EditText>(R.id.et_account_number).setText(UserDataHelper.getUserData().commander_bank_account_number)
        findViewById<EditText>(R.id.et_account_name).setText(UserDataHelper.getUserData().commander_bank_account_name)
        // The label uses the same rule as submit: no stored account number gives the add label,
        // otherwise the edit label.
        findViewById<TextView>(R.id.btn_submit).text = if (TextUtils.isEmpty(UserDataHelper.getUserData().commander_bank_account_number)) "确认添加" else "确认修改"
        // Called explicitly so the button state matches the prefilled values, including the
        // all-empty case of a first add.
        notifyButtonChange()
    }

    /**
     * The button is fully opaque and enabled only when bank, account number and account name are
     * all non-empty; any empty field dims it to 0.4 and disables it.
     */
    private fun notifyButtonChange() {
        val hasName = !TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text)
        val hasAccountNumber = !TextUtils.isEmpty(findViewById<EditText>(R.id.et_account_number).text)
        val hasAccountName = !TextUtils.isEmpty(findViewById<EditText>(R.id.et_account_name).text)

        if (hasName &&
                hasAccountNumber &&
                hasAccountName) {
            findViewById<TextView>(R.id.btn_submit).alpha = 1f
            findViewById<TextView>(R.id.btn_submit).isEnabled = true
        } else {
            findViewById<TextView>(R.id.btn_submit).alpha = 0.4f
            findViewById<TextView>(R.id.btn_submit).isEnabled = false
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "添加银行卡"
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Only afterTextChanged does work; the other two TextWatcher callbacks are required by the
     * interface and left empty.
     */
    override fun afterTextChanged(s: Editable?) {
        notifyButtonChange()
    }
}
