/*
 * Hosts the shop-car fragment built with newInstance(true) in the content container. It is started
 * for a result with CLEAR_TOP and the default open animation. initView looks up a fragment already
 * registered under the class's simple name, and initParams reuses it or creates and stores a new
 * one. The fragment is then placed with a replace under that same tag.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.nzme.uikit.R

class FreshShopCar : BaseActivity() {
    companion object {
        /**
         * Nothing is started unless the context is a BaseActivity.
         */
        fun start(mContext: Context?) {
            (mContext as? BaseActivity)?.let {
                val intent = Intent(it, FreshShopCar::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                it.startActivityForResult(intent, 0)
                it.openActivityAnim()
            }
        }
    }

    private var fragment: FreshMainShopCarIndex? = null

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().also {
            it.isHiddenStatusBar = true
            it.isChangeStatusBarTextColor = true
            it.backgroundDrawableResource = R.color.colorWhite
        }
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_fresh_shop_car
    override fun initParams() {
        (fragment ?: FreshMainShopCarIndex.newInstance(true).also { fragment = it })?.also {
            supportFragmentManager.beginTransaction().replace(
                R.id.content,
                it,
                FreshMainShopCarIndex::class.java.simpleName
            ).commitAllowingStateLoss()
        }
    }

    override fun initView() {
        // The lookup uses the same tag as the replace in initParams, so an existing fragment is
        // found and reused.
        fragment = supportFragmentManager.findFragmentByTag(FreshMainShopCarIndex::class.java.simpleName) as? FreshMainShopCarIndex
    }

    override fun loadData() {

    }
}
