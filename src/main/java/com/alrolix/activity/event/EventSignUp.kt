/*
 * Shows the sign-up form for one event and submits it. loadData reads the event id from the
 * launching intent and fetches the form fields, which signUpParentView renders. The submit button
 * asks that view for the filled-in values and posts them under the same id. After a successful
 * submit, the screen broadcasts the event id on EventBus, opens LiveDetails for that event and
 * finishes itself.
 */
package com.alrolix.activity.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.media.LiveDetails
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventSignUpBean
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.view.EventSignUpParentView

import kotlinx.android.synthetic.main.activity_event_sign_up.*

import okhttp3.Headers

import org.greenrobot.eventbus.EventBus

class EventSignUp : BaseActivity() {

    /**
     * This stays empty until loadData reads the intent extra. The submit handler sends whatever
     * value it holds at click time.
     */
    private var eventId: String = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_event_sign_up
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.title = "报名信息"
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        return config
    }

    override fun initView() {
    }

    override fun viewLoaded() {
        btn_submit.debounceClick {
            // When isLogin returns false, the click handler stops here and sends nothing.
            if (!UserConfig.isLogin(context, LoginActivity::class.java)) return@debounceClick

            val map = signUpParentView.getRequestMap()
            // A null map means the form produced no request values, so no request is sent and no
            // loading indicator appears.
            if (map != null) {
                showLoading()
                EventApi.signUp(eventId, map, object : HttpNewListener<Any> {
                    override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                        dismissLoading()

                        MessageEvent<Any>().apply {
                            code = 29
                            setData(eventId)
                            EventBus.getDefault().post(this)
                        }

                        // The broadcast is posted before navigating, so it goes out before this
                        // screen finishes.
                        LiveDetails.start(context, eventId)
                        baseFinish()
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }
                })
            }
        }
    }

    override fun loadData() {
        eventId = intent.getStringExtra("eventId") ?: ""
        // A missing extra, as when start gets a null id, becomes an empty string. Loading then
        // ends here with error() and no request is made.
        if (TextUtils.isEmpty(eventId)) {
            error()
            return
        }
        showLoading()

        EventApi.signUpInfo(eventId, object : HttpNewListener<EventSignUpBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: EventSignUpBean?) {
                dismissLoading()
                // A null bean or a null field list reaches the form view as null.
                signUpParentView.setData(bean?.signupFields?.toMutableList())
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                error()
            }
        })
    }

    companion object {
        /**
         * The id extra is added only when it is non-null. The animation runs only for BaseActivity
         * callers.
         */
        fun start(mContext: Context?, eventId: String?) {
            mContext?.run {
                val intent = Intent(mContext, EventSignUp::class.java)
                if (eventId != null) {
                    intent.putExtra("eventId", eventId)
                }
                startActivity(intent)
            }
            (mContext as? BaseActivity)?.run {
                openActivityAnim()
            }
        }
    }
}
