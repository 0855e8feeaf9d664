/*
 * Final screen shown after a successful account deletion, with a single button that returns to the
 * main screen. Its toolbar and status bar use white backgrounds and no title is set here.
 */
package com.alrolix.activity.account

import android.content.Context
import android.content.Intent
import com.alrolix.activity.MainActivity
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R
import kotlinx.android.synthetic.main.activity_delete_account_result.*

class DeleteAccountResult : BaseActivity() {

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            this.isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_delete_account_result
    }

    override fun initView() {
    }

    override fun viewLoaded() {
        btn_home.debounceClick {
            // This screen is finished before MainActivity starts, using this screen's context, so
            // the result page is not left behind to return to.
            baseFinish()
            MainActivity.start(context)
        }
    }

    override fun loadData() {
    }


    companion object{
        /**
         * As with DeleteAccount.start, a null context does nothing, and the open animation runs
         * only for callers that are a BaseActivity.
         */
        fun start(mContext: Context?) {
            mContext?.startActivity(Intent(mContext, DeleteAccountResult::class.java))
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }
}
