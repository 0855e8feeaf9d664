/*
 * Collects an enquiry (name, phone, email, message and, when an address was passed in, an address)
 * for a listing id and posts it through HouseApi. The static start method packs id, ad_id, title
 * and address into the launching Intent, and loadData reads them back into the four fields.
 * loadData also pre-fills contact details saved from the last submission and hides the address row
 * when no address was given. Every edit box reports changes to notifyButton, which dims and
 * disables the confirm button until the required fields are filled. post then saves the contact
 * details again and picks the endpoint from whether ad_id and address are set.
 */
package com.alrolix.activity.house

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import kotlinx.android.synthetic.main.activity_achiland_report_contact.*

import okhttp3.Headers

class AchilandReportContact : BaseActivity(), TextWatcher {

    /**
     * Never null; a missing "id" extra becomes "" in loadData, which then closes the screen.
     */
    private var id: String = ""
    private var ad_id: String? = null
    private var title: String? = null
    private var address: String? = null


    companion object {
        /**
         * A null ad_id, title or address is left out of the Intent, so loadData reads it back as
         * null rather than as empty text.
         */
        fun start(mContext: Context?, id: String, ad_id: String?, title: String?, address: String?) {
            mContext?.let {
                val starter = Intent(it, AchilandReportContact::class.java)
                starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                starter.putExtra("id", id)
                ad_id?.let {
                    starter.putExtra("ad_id", ad_id)
                }
                title?.let {
                    starter.putExtra("title", title)
                }
                address?.let {
                    starter.putExtra("address", address)
                }
                mContext.startActivity(starter)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_achiland_report_contact
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.titleResId = com.nzme.uikit.R.string.achiland_report_contact
        toolBarConfig.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        toolBarConfig.titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        toolBarConfig.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        toolBarConfig.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        toolBarConfig.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        toolBarConfig.isChangeStatusBarTextColor = true
        return toolBarConfig
    }

    override fun initView() {

    }

    override fun loadData() {
        id = intent.getStringExtra("id") ?: ""
        ad_id = intent.getStringExtra("ad_id")
        title = intent.getStringExtra("title")
        address = intent.getStringExtra("address")
        // Without an id there is nothing to report against, so the screen shows an error and
        // closes before any field is filled.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            baseFinish()
            playCloseAnimation()
            return
        }
        // These keys are the ones post writes, so the previous submission's name, phone and email
        // reappear here.
        ConfigManager.getInstance().loadString("enquiry_name")?.let { et_name.setText(it) }
        ConfigManager.getInstance().loadString("enquiry_phone")?.let { et_phone.setText(it) }
        ConfigManager.getInstance().loadString("enquiry_email")?.let { et_email.setText(it) }
        // Hiding et_address also takes it out of the check in notifyButton, which only requires it
        // while it is visible.
        if (TextUtils.isEmpty(address)) {
            view_4.visibility = View.GONE
            et_address.visibility = View.GONE
        } else {
            et_address.setText(address)
        }
        // A passed title replaces the toolbar title set from a resource in getToolBarConfig.
        title?.let { setToolTitle(it) }


    }

    override fun initParams() {
        // All five boxes share this activity as their watcher, so an edit in any of them
        // re-evaluates the confirm button.
        et_name.addTextChangedListener(this)
        et_email.addTextChangedListener(this)
        et_phone.addTextChangedListener(this)
        et_address.addTextChangedListener(this)
        et_message.addTextChangedListener(this)
        btn_confirm.debounceClick {
            post()
        }
    }


    private fun notifyButton() {
        val s1 = !TextUtils.isEmpty(et_name.text)
        val s2 = !TextUtils.isEmpty(et_email.text)
        val s3 = !TextUtils.isEmpty(et_phone.text)
        // Address counts as filled unless it is both empty and visible; for example, with the row
        // hidden and empty, isEmpty is true but visibility is GONE, so s4 is true and does not
        // block the button.
        val s4 = !(TextUtils.isEmpty(et_address.text) && et_address.visibility == View.VISIBLE)
        val s5 = !TextUtils.isEmpty(et_message.text)
        // The alpha of 0.3 is a visual cue for the disabled state and is set alongside isClickable
        // false.
        if (s1 && s2 && s3 && s4 && s5) {
            btn_confirm.alpha = 1.0f
            btn_confirm.isClickable = true
        } else {
            btn_confirm.alpha = 0.3f
            btn_confirm.isClickable = false
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        notifyButton()
    }

    private fun post() {
        showLoading()
        // These are saved before the request, so the details are kept even when the post fails,
        // and loadData reads them back next time.
        ConfigManager.getInstance().putString("enquiry_name", et_name.text.toString())
        ConfigManager.getInstance().putString("enquiry_phone", et_phone.text.toString())
        ConfigManager.getInstance().putString("enquiry_email", et_email.text.toString())
        // "id", "name", "phoneNumber", "email" and "body" are sent to either endpoint; "ad_id" or
        // "address" is added by its own branch.
        val hashMap = LinkedHashMap<String, String>()
        hashMap["id"] = id
        hashMap["name"] = et_name.text.toString()
        hashMap["phoneNumber"] = et_phone.text.toString()
        hashMap["email"] = et_email.text.toString()
        hashMap["body"] = et_message.text.toString()
        // With an ad_id the ad report endpoint is used; on success the screen closes and a success
        // toast shows, while on failure only the loading indicator is dismissed and the form stays
        // filled.
        if (!TextUtils.isEmpty(ad_id)) {
            ad_id?.let { hashMap["ad_id"] = it }
            HouseApi.getInstance().achilandReportAdPost(hashMap, object : HttpListener {
                override fun HttpFail(flag: Int) {
                    dismissLoading()
                }

                override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                    dismissLoading()
                    baseFinish()
                    ToastUtil.show(com.nzme.uikit.R.string.tips_succeed)
                }
            })
        }
        // With neither ad_id nor address set, no request is sent and the loading indicator is
        // dismissed with an error message.
        if (!TextUtils.isEmpty(address)) {
            // The address is read from the edit box, so any change the user made to the passed-in
            // address is what gets sent.
            hashMap["address"] = et_address.text.toString()
            HouseApi.getInstance().achilandReportContactPost(hashMap, object : HttpListener {
                override fun HttpFail(flag: Int) {
                    dismissLoading()
                }

                override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                    dismissLoading()
                    baseFinish()
                    ToastUtil.show(com.nzme.uikit.R.string.tips_succeed)
                }
            })
        }
        if (TextUtils.isEmpty(ad_id) && TextUtils.isEmpty(address)) {
            dismissLoading()
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
        }

    }


}
