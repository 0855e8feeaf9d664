/*
 * Shows a goods-details fragment for one goods id and dealer id pair passed in the launching
 * Intent. start() builds that Intent and records whether the caller is a FreshDealerDetails
 * screen. loadData() reads the extras back, stops with error() if either id is empty, then puts
 * the fragment in the layout_fragment container. toDealerDetails() uses the recorded flag to
 * choose between closing this screen and opening a dealer screen.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.nzme.uikit.R

class FreshGroupDetails : BaseActivity() {
    private var isCallback = false
    private var goodsId = ""
    private var dealerId = ""
    companion object {
        fun start(mContext: Context?, goodsId: String, dealerId: String) {
            if (mContext != null) {
                val intent = Intent(mContext, FreshGroupDetails::class.java)
                intent.putExtra("goodsId", goodsId)
                intent.putExtra("dealerId", dealerId)
                // True only when the caller is a FreshDealerDetails instance; toDealerDetails()
                // relies on this flag.
                intent.putExtra("isCallback", mContext is FreshDealerDetails)
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_fresh_group_details

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            toolBarBackgroundColor = R.color.colorTransparent
        }
    }

    override fun initView() {}

    override fun initParams() {}

    override fun loadData() {
        // A missing extra keeps the empty default, so the check below rejects it.
        goodsId = intent.getStringExtra("goodsId") ?: goodsId
        dealerId = intent.getStringExtra("dealerId") ?: dealerId
        isCallback = intent.getBooleanExtra("isCallback", isCallback)

        if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(dealerId)) {
            error()
            return
        }

        // Reuses a fragment already registered under the tag, such as one restored after
        // recreation, and creates one only otherwise; newInstance takes dealerId before goodsId.
        val detailsFragment: FreshGoodsDetails? =
            (supportFragmentManager.findFragmentByTag("FreshGoodsDetails")
                    as? FreshGoodsDetails) ?: FreshGoodsDetails.newInstance(dealerId, goodsId)
        if (detailsFragment != null)
            supportFragmentManager.beginTransaction()
                .replace(
                    com.alrolix.house.R.id.layout_fragment, detailsFragment,
                    "FreshGoodsDetails"
                )
                .commitAllowingStateLoss()

    }

    fun toDealerDetails() {
        if (isCallback) closeActivity() else FreshDealerDetails.start(context, goodsId, dealerId)
    }
}
