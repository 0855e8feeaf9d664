/*
 * An activity that shows orders under status tabs, using one list fragment whose status is changed
 * rather than swapping fragments. loadData styles the tab layout and registers a listener that
 * turns the selected position into a tab label and then into a status code. It then sets the tabs
 * and selects the tab named by the linkId extra. On the first selection changeOrderList creates
 * and adds the list; after that it only passes the new status. initView reuses a list the manager
 * restored under its tag.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import com.google.android.material.tabs.TabLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.LogUtils
import com.alrolix.view.SbTabLayout
import com.nzme.uikit.R

class FreshOrder : BaseActivity() {
    /**
     * This is the only list fragment; it is null until the first tab selection or a restore.
     */
    private var fragment_order: FreshOrderList? = null

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "我的订单"
        config.titleColorResId = R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.navigateId = R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_fresh_order
    }

    override fun initParams() {
    }

    override fun initView() {
        val fragment = supportFragmentManager.findFragmentByTag("FreshOrderList")
        if (fragment is FreshOrderList) {
            fragment_order = fragment
        }
    }

    /**
     * The array order fixes the tab positions: onTabSelected indexes it by position, and the
     * setSelectTab numbers below point into it, so 2 is "待使用".
     */
    private val tabs = arrayOf("待支付", "待收货", "待使用", "待评价", "全部")
    override fun loadData() {
        findViewById<SbTabLayout>(com.alrolix.house.R.id.tabStrip).getTabLayout()?.run {
            this.tabMode = TabLayout.MODE_FIXED
            this.setTabTextColors(
                BaseApplication.getResColor(R.color.colorGraySuitable),
                BaseApplication.getResColor(R.color.colorGrayMore_1a)
            )
            this.setSelectedTabIndicatorColor(BaseApplication.getResColor(R.color.colorGreenFresh))
            this.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.run {
                        // position is used as an index into tabs, so the labels given to setTabs
                        // must keep the array's order.
                        changeOrderList(tabs[position])
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
        findViewById<SbTabLayout>(com.alrolix.house.R.id.tabStrip).setTabs(tabs)

        // A missing extra becomes "" and falls to else, leaving the selection to the tab layout.
        // Each code selects the tab whose label changeOrderList maps back to the same code; for
        // example, "paid" selects index 1, "待收货", which maps back to "paid".
        when (intent?.getStringExtra("linkId") ?: "") {
            // "placed" is the first tab, nothing to select
            "placed" -> {
            }
            "unused" -> findViewById<SbTabLayout>(com.alrolix.house.R.id.tabStrip).setSelectTab(2)
            "all" -> findViewById<SbTabLayout>(com.alrolix.house.R.id.tabStrip).setSelectTab(4)
            "done" -> findViewById<SbTabLayout>(com.alrolix.house.R.id.tabStrip).setSelectTab(3)
            "paid" -> findViewById<SbTabLayout>(com.alrolix.house.R.id.tabStrip).setSelectTab(1)
            else -> {
            }
        }
    }

    private fun changeOrderList(tag: String) {
        LogUtils.logChat("setTabSelection:${tag}")
        // "全部", at index 4, matches no label, so it gives an empty status.
        val status = when (tag) {
            "待支付" -> "placed"
            "待收货" -> "paid"
            "待使用" -> "unused"
            "待评价" -> "done"
            "已取消" -> "cancel"
            else -> ""
        }
        // The first call creates the list with the status; every later call only calls
        // changeStatus on the existing list.
        fragment_order.let {
            if (it == null) {
                fragment_order = FreshOrderList.newInstance(status)
                supportFragmentManager.beginTransaction().add(
                    com.alrolix.house.R.id.fragment_container,
                    fragment_order!!,
                    "FreshOrderList"
                ).commitAllowingStateLoss()
            } else {
                it.changeStatus(status)
            }
        }
    }

    companion object {
        fun start(mContext: Context, linkId: String? = null) {
            val intent = Intent(mContext, FreshOrder::class.java)
            // Assigning flags replaces any flags already set instead of adding to them.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // A null linkId adds no extra, so loadData reads "" and selects no tab.
            linkId?.let {
                intent.putExtra("linkId", it)
            }
            mContext.startActivity(intent)

            // The open transition runs only when the caller is a BaseActivity.
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }
}
