/*
 * Lets two switches be toggled for one event and saves each change to the server straight away.
 * The starting states come from the speak and anonymous extras, and speakOn and anonymousOn keep
 * the last states the server accepted. Every switch change sends both current states through edit,
 * and a failed request restores the switches from those saved fields. Without an eventId the
 * screen calls error() and never attaches the listeners.
 */
package com.alrolix.activity.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.IdBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.ShSwitchView
import okhttp3.Headers

class EventLiveSetting : BaseActivity() {
    private var eventId: String = ""
    /**
     * Hold the launch extras until the first successful edit and the server-confirmed states after
     * that; they are used to undo the switches when a request fails.
     */
    private var speakOn: Boolean = true
    private var anonymousOn: Boolean = true
    override fun getToolBarConfig(): ToolBarConfig =
        ToolBarConfig().apply {
            title = "设置"
            isChangeStatusBarTextColor = true
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        }

    override fun getContentViewId(): Int = R.layout.activity_event_live_setting

    override fun initView() {}

    override fun initParams() {}

    override fun loadData() {
        eventId = intent.getStringExtra("eventId") ?: ""
        // A missing extra defaults to true.
        var speak = intent.getBooleanExtra("speak", true)
        findViewById<ShSwitchView>(R.id.shsBtn_speak).isOn = speak
        speakOn = speak
        speak = intent.getBooleanExtra("anonymous", true)
        findViewById<ShSwitchView>(R.id.shsBtn_anonymous).isOn = speak
        anonymousOn = speak
        if (TextUtils.isEmpty(eventId)) {
            error()
            return
        }
        // The listeners are attached only after the initial isOn values are set above, so setting
        // those values sends no request.
        findViewById<ShSwitchView>(R.id.shsBtn_speak).setOnSwitchStateChangeListener {
            edit()
        }
        findViewById<ShSwitchView>(R.id.shsBtn_anonymous).setOnSwitchStateChangeListener {
            edit()
        }
    }

    private fun edit() {
        val map = mutableMapOf<String, Any>()
        val anonymous = findViewById<ShSwitchView>(R.id.shsBtn_anonymous).isOn
        val chatable = findViewById<ShSwitchView>(R.id.shsBtn_speak).isOn
        // The speak switch is sent under the key chatable, and both values go in every request,
        // whichever switch changed.
        map["anonymous"] = anonymous
        map["chatable"] = chatable
        showLoading()
        EventApi.edit(eventId, map, object : HttpNewListener<IdBean> {

            // The confirmed fields are updated only here, from the values captured before the
            // request, not from the switches' state when the reply arrives.
            override fun HttpSucceed(data: String, headers: Headers?, bean: IdBean?) {
                anonymousOn = anonymous
                speakOn = chatable
                dismissLoading()
            }

            override fun HttpFail(ex: ApiException?) {
                dismissLoading()
                findViewById<ShSwitchView>(R.id.shsBtn_anonymous).isOn = anonymousOn
                findViewById<ShSwitchView>(R.id.shsBtn_speak).isOn = speakOn
            }
        })
    }

    override fun baseFinish() {
        // Returns the switch states under RESULT_CODE, 9; a failed edit has already put the
        // switches back to the last states the server accepted.
        setResult(RESULT_CODE, Intent().apply {
            putExtra("speak", findViewById<ShSwitchView>(R.id.shsBtn_speak).isOn)
            putExtra("anonymous", findViewById<ShSwitchView>(R.id.shsBtn_anonymous).isOn)
        })
        super.baseFinish()
    }

    companion object {
        const val RESULT_CODE: Int = 9
        /**
         * Only a BaseActivity can launch this screen, with request code 0. With a null eventId no
         * extras are added, so the screen opens with both switches on and then calls error().
         */
        fun start(mContext: Context?, eventId: String?, speak: Boolean, anonymous: Boolean) {
            if (mContext is BaseActivity) {
                val intent = Intent(mContext, EventLiveSetting::class.java)
                eventId?.let {
                    intent.putExtra("eventId", it)
                    intent.putExtra("speak", speak)
                    intent.putExtra("anonymous", anonymous)
                }
                (mContext as? BaseActivity)?.startActivityForResult(intent, 0)
                mContext.openActivityAnim()
            }
        }
    }
}
