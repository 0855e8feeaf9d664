/*
 * Shows the user's total and current commission, with buttons that open the withdrawal, record,
 * commission, apply and code screens. Both amounts come from the cached user data in
 * UserDataHelper. loadData draws them once. Each onResume then fetches user info, stores it
 * through ServiceDataUtils.updateUserData and draws them again. A failed fetch leaves the cached
 * figures on screen.
 */
package com.alrolix.activity.commander

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UserApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ServiceDataUtils
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.view.StatusBar
import okhttp3.Headers

class CommanderIndex : BaseActivity() {

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        // The system status bar is hidden and the toolbar is transparent, so the layout itself
        // fills the top of the screen.
        config.isHiddenStatusBar = true
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorTransparent
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_commander_index
    }

    override fun initView() {

    }

    override fun initParams() {
        // Called on the layout's StatusBar view before the buttons are wired.
        findViewById<StatusBar>(R.id.statusBar).notifyHeight()
        findViewById<TextView>(R.id.btn_withdrawal_apply).debounceClick {
            CommanderWithdrawalApply.start(context)
        }
        findViewById<TextView>(R.id.btn_withdrawal_record).debounceClick {
            CommanderWithdrawalRecord.start(context)
        }

        findViewById<TextView>(R.id.btn_commission).debounceClick {
            CommanderCommission.start(context)
        }
        findViewById<TextView>(R.id.btn_info).debounceClick {
            CommanderApply.start(context)
        }
        findViewById<TextView>(R.id.btn_code).debounceClick {
            CommanderCode.start(context)
        }
    }

    override fun loadData() {
        refreshData()
    }

    /**
     * Runs on each return to this screen, so changes made on the screens it opens show up once the
     * fresh user info arrives.
     */
    override fun onResume() {
        super.onResume()
        UserApi.getInstance().getUserInfo(object : HttpNewListener<Any?> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                ServiceDataUtils.updateUserData(data)
                refreshData()
            }

            // A failure is ignored; the amounts stay as they were from the cached data.
            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }

    private fun refreshData() {
        // Reads only the cached user data, so the amounts are as fresh as the last updateUserData
        // call.
        val userData = UserDataHelper.getUserData()
        findViewById<TextView>(R.id.tv_income_all).text =
            FreshPriceUtils.formatPrice(userData.commander_total_commission)
        findViewById<TextView>(R.id.tv_income).text =
            FreshPriceUtils.formatPrice(userData.commander_commission)
    }

    companion object {
        /**
         * A null context starts nothing. Unlike the other commander screens, no CLEAR_TOP flag is
         * added here.
         */
        fun start(mContext: Context?) {
            mContext?.startActivity(Intent(mContext, CommanderIndex::class.java))
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

}
