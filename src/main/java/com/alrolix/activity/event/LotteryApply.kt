/*
 * Shows a lottery's description and lets the user enter the draw for a live stream. Tapping the
 * button is gated on login. It then sends the live id and draw id, and on success opens
 * `LotteryExplain` with the returned data and closes this dialog. A loading dialog is created on
 * first use and reused, and it is shown for the length of the request.
 */
package com.alrolix.activity.event

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.activity.DialogLoading
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.bean.LotteryApplyBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.dialog.BaseDialog
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class LotteryApply(
    private val mContext: Context,
    private val liveId: String,
    private val bean: LiveDetailsBean.LiveStream.LiveDraw
) : BaseDialog(mContext) {
    override fun getContentViewId(): Int = R.layout.dialog_lottery_apply

    override fun initView() {
        window?.run {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(null)
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_description).text = bean.description
    }

    override fun initData2(savedInstanceState: Bundle?) {
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.btn).debounceClick {
            // Nothing is sent unless `isLogin` returns true for this context and `LoginActivity`.
            if (UserConfig.isLogin(mContext, LoginActivity::class.java)){
                showLoading()
                // A draw with no id is sent as an empty string.
                EventApi.lottery(liveId, bean.id ?: "", object : HttpNewListener<LotteryApplyBean>{
                    override fun HttpSucceed(data: String, headers: Headers?, result: LotteryApplyBean) {
                        // Passes a copy of the response to the next dialog before this one closes.
                        // Failure only hides the loading dialog, so the user can try again.
                        LotteryExplain(context, result.copy()).show()
                        cancelAndDismiss()
                        dismissLoading()
                    }

                    override fun HttpFail(e: ApiException?) {
                        dismissLoading()
                    }
                })
            }
        }
        // Consumes clicks on this view so they do nothing.
        findViewById<FrameLayout>(R.id.view_0).debounceClick { }
        findViewById<ImageView>(R.id.dialog_btn_close).debounceClick {
            cancelAndDismiss()
        }
        // The wrapper layout may be absent, hence the safe call. Tapping it acts as a tap on the
        // close button.
        findViewById<View>(R.id.dialog_btn_layout)?.debounceClick {
            findViewById<ImageView>(R.id.dialog_btn_close).performClick()
        }
    }

    /**
     * Created the first time `showLoading` runs and reused afterwards. `dismissLoading` does
     * nothing if it was never created.
     */
    private var loading: DialogLoading? = null
    private fun showLoading() {
        if (context == null) {
            return
        }
        if (loading == null) {
            loading = DialogLoading(context)
        }
        loading?.showLoading()
    }

    private fun dismissLoading() {
        loading?.dismiss()
    }
}
