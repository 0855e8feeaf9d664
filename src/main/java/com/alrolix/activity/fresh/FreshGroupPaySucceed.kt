/*
 * Shows the screen after a group-buy payment for the order id passed through `start`. If the id is
 * missing, it calls `error()` and stops. Otherwise it embeds a goods fragment in the container.
 * One button opens that order's details and another returns to the main screen; each closes this
 * screen.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R

class FreshGroupPaySucceed : BaseActivity() {
    /**
     * Filled from the intent in `loadData`; the order button reads it at click time.
     */
    private var orderId = ""

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun initParams() {
        findViewById<TextView>(com.alrolix.house.R.id.btn_order).debounceClick {
            // The order id is read when the button is clicked, so it carries the value `loadData`
            // set.
            FreshOrderDetails.start(context, this.orderId)
            baseFinish()
        }
        findViewById<TextView>(com.alrolix.house.R.id.btn_finish).debounceClick {
            // Returns to the main screen and then closes this one, so it does not stay behind in
            // the back stack.
            FreshMain.start(context)
            baseFinish()
        }
    }

    companion object {
        fun start(mContext: Context?,orderId:String){
            mContext?.apply {
                val intent = Intent(mContext, FreshGroupPaySucceed::class.java)
                // CLEAR_TOP brings an existing instance of this screen forward and closes the
                // activities above it, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("orderId",orderId)
                mContext.startActivity(intent)
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun loadData() {
        orderId = (intent.getStringExtra("orderId") ?: orderId)
        if(TextUtils.isEmpty(orderId)){
            error()
            return
        }
        // Reuse the existing goods fragment if present, otherwise create one
        ((supportFragmentManager.findFragmentByTag("FreshHomeGoods") as? FreshHomeGoods)
            ?: FreshHomeGoods.newInstance("tag","-1"))?.also {
            // The fragment is stored under the same tag the lookup uses, so a later `loadData`
            // finds and reuses it. `commitAllowingStateLoss` lets the commit go through even after
            // the state has been saved.
            supportFragmentManager.beginTransaction()
                .replace(R.id.containerView, it,"FreshHomeGoods")
                .commitAllowingStateLoss()
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_fresh_group_pay_succeed
    }

    /**
     * Empty because the buttons are looked up in `initParams` instead.
     */
    override fun initView() {

    }

}
