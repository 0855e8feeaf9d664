/*
 * Collects an email and a distance range to subscribe to tracking of a property, and is also
 * reused for editing an existing subscription. The next button is enabled only while the checkbox
 * is ticked and the email passes RegexUtil.checkEmail; the text watcher and the checkbox listener
 * both re-run that check. The range options come from PropertyApi.trackRange, are stored in list,
 * and are offered through a wheel dialog. On submit, subscribe saves the email, calls
 * trackSubscribe and, once it succeeds, navigates through next and broadcasts the result on
 * EventBus. In edit mode the screen simply closes after saving. Otherwise a trackTypeId of "6"
 * continues to ClaimLinkActivity and any other value ends at ClaimSucceedActivity.
 */
package com.alrolix.activity.property.claim

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.PropertyApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.bean.PropertyDetailsBean
import com.alrolix.baseutils.bean.PropertyTrackBean
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.DialogWheel
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.RegexUtil
import kotlinx.android.synthetic.main.activity_claim_subscribe.*
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus

class ClaimSubscribeActivity: BaseActivity() {

    private var trackTypeId: String = ""
    private var bean: PropertyDetailsBean? = null
    /**
     * Comes from the "isEditMode" extra and stays false when that extra is absent.
     */
    private var isEditMode = false

    override fun getContentViewId() = R.layout.activity_claim_subscribe

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.color.colorWhite
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun initView() {

    }

    override fun initParams() {
        et_email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every text change re-evaluates whether the next button can be used.
            override fun afterTextChanged(s: Editable?) {
                notifyButtonState()
            }

        })
        btn_check.setOnCheckedChangeListener { buttonView, isChecked -> notifyButtonState() }
        btn_next.debounceClick{
            subscribe()
        }
        btn_range.debounceClick{
            // The current button text is passed as the selection. The options are whatever list
            // holds, which is empty until trackRange has succeeded.
            DialogWheel(getContext(), btn_range.text.toString(), list.toTypedArray(),object :OnStringBackListener {
                override fun onStringBack(str: String?) {
                    btn_range.text = str
                }

            }).show()
        }


        // Prefills the email that subscribe saved last time.
        if(!TextUtils.isEmpty(ConfigManager.getInstance().loadString("enquiry_email")))
            et_email.setText(ConfigManager.getInstance().loadString("enquiry_email"))

    }

    override fun loadData() {
        isEditMode = intent.getBooleanExtra("isEditMode", isEditMode)
        trackTypeId = intent.getStringExtra("trackTypeId") ?: ""
        bean = if (intent.getSerializableExtra("propertyBean") is PropertyDetailsBean) intent.getSerializableExtra("propertyBean") as PropertyDetailsBean else null
        if (bean == null || TextUtils.isEmpty(trackTypeId)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            baseFinish()
            playCloseAnimation()
            return
        }
        // Only trackTypeId "6" shows the four-label claim flow, with the third label chosen by
        // claimed state; every other type gets two labels.
        if(TextUtils.equals(trackTypeId,"6")) {
            if (bean == null || bean!!.isIs_claimed()) {
                stepView.state.steps(mutableListOf("订阅", "添加", "审核", "成功")).commit()
            } else {
                stepView.state.steps(mutableListOf("订阅", "添加", "编辑", "成功")).commit()
            }
        }else {
            stepView.state.steps(mutableListOf("订阅", "成功")).commit()
        }
        showLoading()
        // If the range options cannot be loaded, the screen is closed.
        PropertyApi.trackRange(Array<String>::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                dismissLoading()
                baseFinish()
                playCloseAnimation()
            }

            override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                dismissLoading()
                // A response that is not a string array leaves list empty. Each value gets the
                // suffix, so "5" becomes "5公里", and subscribe strips the suffix back to "5".
                val strings = b as? Array<String> ?: return
                for (s in strings) {
                    list.add(String.format("%s公里", s))
                }
            }
        })

        // Edit mode hides the flow-specific title and step view and relabels the button, since
        // next will only close the screen.
        if (isEditMode) {
            tv_title.visibility = View.GONE
            stepView.visibility = View.GONE
            btn_next.text = "确定"
            setToolTitle("编辑订阅")
        }
        // Sets the initial state so the button starts disabled until the email and checkbox are
        // valid.
        notifyButtonState()
    }

    private var list = mutableListOf<String>()
    /**
     * A disabled state is shown both by alpha 0.3 and by turning off clickability, so the
     * debounced click handler cannot fire.
     */
    private fun notifyButtonState() {

        val isEmailValid = !TextUtils.isEmpty(et_email.text) && RegexUtil.checkEmail(et_email.text.toString())
        val canSubmit = btn_check.isChecked && isEmailValid
        if (canSubmit) {
            btn_next.isClickable = true
            btn_next.alpha = 1f
        } else {
            btn_next.isClickable = false
            btn_next.alpha = 0.3f
        }
    }

    /**
     * In the "6" branch this activity is not finished, so it stays in the back stack under
     * ClaimLinkActivity. In the other branch it is finished before the success screen opens.
     */
    private fun next() {
        if (isEditMode) {
            baseFinish()
            playCloseAnimation()
            return
        }

        if (TextUtils.equals(trackTypeId, "6")) {
            ClaimLinkActivity.start(getContext(), trackTypeId, bean!!)
        } else {
            baseFinish()
            ClaimSucceedActivity.start(getContext(), trackTypeId, bean!!)
        }

    }

    private fun subscribe() {
        showLoading()
        // The email is saved before the request runs, so it is prefilled next time even if the
        // call fails.
        ConfigManager.getInstance().putString("enquiry_email",et_email.text.toString())
        // The id is captured here because the success callback's parameter named bean shadows the
        // field.
        val propertyId=bean?.getId()
        PropertyApi.trackSubscribe(
                bean?.getId(),
                trackTypeId,
                btn_range.text.toString().replace("公里", ""),
                et_email.text.toString(), object : HttpNewListener<PropertyTrackBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            // next runs before the event is posted. The event carries code 25 and the returned
            // track bean, with its propertyId set to this property.
            override fun HttpSucceed(data: String, headers: Headers?, bean: PropertyTrackBean) {
                dismissLoading()
                next()
                EventBus.getDefault().post(
                        MessageEvent<PropertyTrackBean>().apply {
                                code=25
                                bean.propertyId=propertyId
                            this.data = bean
                        }
                )
            }
        })
    }

    companion object {
        /**
         * Opens the screen in subscribe mode, with edit mode off.
         */
        fun start(context: Context, trackTypeId: String, bean: PropertyDetailsBean) {
            start(context, trackTypeId, bean, false)
        }

        /**
         * The extra keys must match the ones loadData reads. The open animation runs only for
         * BaseActivity callers.
         */
        fun start(context: Context, trackTypeId: String, bean: PropertyDetailsBean, isEditMode: Boolean) {
            val intent = Intent(context, ClaimSubscribeActivity::class.java)
            intent.putExtra("trackTypeId", trackTypeId)
            intent.putExtra("propertyBean", bean)
            intent.putExtra("isEditMode", isEditMode)
            context.startActivity(intent)
            if (context is BaseActivity) {
                context.openActivityAnim()
            }
        }
    }
}
