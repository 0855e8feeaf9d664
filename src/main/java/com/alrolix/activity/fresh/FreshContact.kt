/*
 * Lets the user pick a saved contact or type a name and phone for an order, and returns them to
 * the caller as an activity result. start launches it for a result with the order id and an
 * optional name and phone. loadData checks the order id and prefills the form either from the
 * passed pair or from the signed-in user's data. viewLoaded lists contacts from
 * FreshContactHelper. Tapping one, or confirming a valid form, returns orderId, name and phone
 * under FreshResultCode.CONTACT and closes the activity; confirming the form also stores the pair
 * through FreshContactHelper.add.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.alrolix.activity.fresh.adapter.FreshContactAdapter
import com.alrolix.activity.fresh.utils.FreshContactHelper
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView

class FreshContact : BaseActivity() {

    companion object {
        /**
         * Nothing is launched unless mContext is a BaseActivity. The request code is 0, and name
         * and phone are put only when non-null.
         */
        fun start(mContext: Context, orderId: String, name: String? = null, phone: String? = null) {
            (mContext as? BaseActivity)?.apply {
                startActivityForResult(Intent(mContext, FreshContact::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).apply {
                    putExtra("orderId", orderId)
                    if (null != name) {
                        putExtra("name", name)
                    }
                    if (null != phone) {
                        putExtra("phone", phone)
                    }
                }, 0)
            }
            // The is check guarantees the safe cast below succeeds, so the open animation runs
            // only for a BaseActivity.
            if (mContext is BaseActivity) {
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    /**
     * Copied from the intent in loadData and echoed back in every result so the caller can tell
     * which order it belongs to.
     */
    private var orderId: String = ""
    /**
     * Created empty with the activity and filled from FreshContactHelper in viewLoaded.
     */
    private val adapter: FreshContactAdapter = FreshContactAdapter(arrayListOf())

    override fun getContentViewId(): Int = R.layout.activity_fresh_contact

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "\u8054\u7cfb\u4eba\u4fe1\u606f"
            titleColorResId = com.nzme.uikit.R.color.colorGraySmall_9b
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        }
    }

    override fun viewLoaded() {
        findViewById<MyRecyclerView>(R.id.recyclerView).run {
            setVertical()
            adapter = this@FreshContact.adapter.apply {
                // A tapped saved contact is returned as stored, ignoring whatever is typed in the
                // form.
                setOnItemClickListener { _, _, i ->
                    data[i].also {
                        Intent().also { intent ->
                            intent.putExtra("orderId", orderId)
                            intent.putExtra("name", it.name)
                            intent.putExtra("phone", it.phone)
                            setResult(FreshResultCode.CONTACT, intent)
                            closeActivity()
                        }
                    }
                }
            }
        }
        adapter.setNewData(FreshContactHelper.get())
        findViewById<TextView>(R.id.btn_ok).debounceClick {
            // Both fields must be non-empty; TextUtils.isEmpty checks only length, so
            // whitespace-only input passes.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text)) {
                ToastUtil.show("\u8bf7\u8f93\u5165\u59d3\u540d")
                return@debounceClick
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text)) {
                ToastUtil.show("\u8bf7\u8f93\u5165\u7535\u8bdd")
                return@debounceClick
            }
            Intent().also {
                it.putExtra("orderId", orderId)
                it.putExtra("name", findViewById<EditText>(R.id.et_name).text.toString())
                it.putExtra("phone", findViewById<EditText>(R.id.et_phone).text.toString())
                // The result is set before the pair is saved and the activity closed; the saved
                // values are read from the fields again.
                setResult(FreshResultCode.CONTACT, it)
                FreshContactHelper.add(findViewById<EditText>(R.id.et_name).text.toString(), findViewById<EditText>(R.id.et_phone).text.toString())
                closeActivity()
            }
        }
    }

    override fun initView() {
    }

    override fun loadData() {
        // A missing or empty order id calls error() and returns, leaving the form unfilled.
        orderId = intent.getStringExtra("orderId") ?: orderId
        val name = intent.getStringExtra("name")
        val phone = intent.getStringExtra("phone")
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }
        // If either passed value is missing, both are ignored: the name comes from the user's
        // nickname and the phone only from a verified mobile number. The button shows one fixed
        // text here and a different one when a full pair was passed.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            UserDataHelper.getUserData()?.also {
                findViewById<EditText>(R.id.et_name).setText(it.nickname)
                if (it.is_mobile_verified()) {
                    findViewById<EditText>(R.id.et_phone).setText(it.mobile_number)
                }
            }
            findViewById<TextView>(R.id.btn_ok).text = "\u786e\u8ba4\u6dfb\u52a0"
        } else {
            findViewById<EditText>(R.id.et_name).setText(name)
            findViewById<EditText>(R.id.et_phone).setText(phone)
            findViewById<TextView>(R.id.btn_ok).text = "\u786e\u8ba4\u4fee\u6539"
        }
    }
}
