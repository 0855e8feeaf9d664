/*
 * Shows a screen after a live stream with a hidden status bar and a gray background. Its only
 * action is an OK button that closes the screen with a vertical animation. The companion start
 * method launches it with an optional eventId extra. When the caller is a BaseActivity, start also
 * plays the matching vertical open animation on that caller.
 */
package com.alrolix.activity.media

import android.content.Context
import android.content.Intent
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R
import kotlinx.android.synthetic.main.activity_live_finish.*

class LiveFinish : BaseActivity() {

    // Hides the status bar and fills the toolbar area with the gray background colour.
    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.backgroundDrawableResource = R.color.colorGrayMore_1a
        return config
    }

    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_live_finish
    }

    override fun initView() {

    }

    override fun loadData() {

    }

    override fun viewLoaded() {
        btn_ok.debounceClick { closeActivity() }
    }

    companion object {
        /**
         * Does nothing when mContext is null. The eventId extra is attached only when it is
         * non-null. The open animation runs only if the context is a BaseActivity, so callers such
         * as an application context get no transition.
         */
        fun start(mContext: Context?, eventId: String?) {
            if(mContext != null) {
                val intent = Intent(mContext, LiveFinish::class.java)
                eventId?.run {
                    intent.putExtra("eventId", eventId)
                }
                mContext.startActivity(intent)
            }
            val mActivity = mContext as? BaseActivity
            mActivity?.run {
                openActivityAnimVertical()
            }
        }
    }
}
