/*
 * Shows order lists under four tabs with one MineSaleFrag per tab, mirroring the other four-tab
 * activity but using its own layout and container ids. Choosing a tab hides every fragment that
 * exists, then either adds a fresh fragment for that tab or shows the one already held, all in one
 * transaction. Tag lookups in initView reconnect the fields to fragments the FragmentManager
 * restored, and these must run before the first setTabSelection call.
 */
package com.alrolix.idles.page.sale

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.idles.page.sale.child.MineSaleFrag
import com.alrolix.viewpager.RecyclerViewTabStrip

class IdlesMineSaleActivity : BaseActivity() {
    /**
     * Captured when the activity instance is constructed; all adds, shows, hides and tag searches
     * use it.
     */
    private val fr: FragmentManager = supportFragmentManager
    /**
     * Each tab's fragment is held here, null until that tab is first opened or a restored fragment
     * with its tag is found.
     */
    private var orderConfirmedNot: MineSaleFrag? = null
    private var orderConfirmed: MineSaleFrag? = null
    private var orderCancel: MineSaleFrag? = null
    private var orderDone: MineSaleFrag? = null

    /**
     * Skips null fields, so on the first call nothing is hidden.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        orderConfirmedNot?.let { transaction.hide(it) }
        orderConfirmed?.let { transaction.hide(it) }
        orderCancel?.let { transaction.hide(it) }
        orderDone?.let { transaction.hide(it) }
    }

    /**
     * Example: index 0 with orderConfirmedNot null creates a fragment from "unconfirmed", stores
     * it and adds it to idle_sale_frag as "orderConfirmedNot". The next time index 0 comes in,
     * that same instance is only shown. Indices other than 0..3 leave all fragments hidden.
     */
    private fun setTabSelection(index: Int) {
        val transaction = fr.beginTransaction()
        hideFragments(transaction)
        when (index) {
            0//下单未确认
            -> when (orderConfirmedNot) {
                null -> MineSaleFrag.newInstance("unconfirmed").let {
                    orderConfirmedNot = it
                    // The stored field and this tag together keep one fragment per tab across
                    // switches and recreation.
                    transaction.add(R.id.idle_sale_frag, it!!, "orderConfirmedNot")
                }
                else -> transaction.show(orderConfirmedNot!!)
            }
            1 //已确定
            -> when (orderConfirmed) {
                null -> MineSaleFrag.newInstance("confirmed").let {
                    orderConfirmed = it
                    transaction.add(R.id.idle_sale_frag, it!!, "orderConfirmed")
                }
                else -> transaction.show(orderConfirmed!!)
            }
            2 //已取消
            -> when (orderCancel) {
                null -> MineSaleFrag.newInstance("cancel").let {
                    orderCancel = it
                    transaction.add(R.id.idle_sale_frag, it!!, "orderCancel")
                }
                else -> transaction.show(orderCancel!!)
            }
            3 //已完成
            -> when (orderDone) {
                null -> MineSaleFrag.newInstance("done").let {
                    orderDone = it
                    transaction.add(R.id.idle_sale_frag, it!!, "orderDone")
                }
                else -> transaction.show(orderDone!!)
            }
        }
        // Allows the commit after state saving instead of throwing, at the cost that this change
        // may not survive a restore.
        transaction.commitAllowingStateLoss()
    }

    override fun initView() {
        // Page positions here map one to one onto the indices that setTabSelection handles,
        // starting at 0.
        findViewById<RecyclerViewTabStrip>(R.id.idle_sale_tab).setViewPager(listOf("下单未确认", "下单已确定", "取消订单", "完成交易"), 0)
        // Reattaches fragments restored by tag so they are hidden and reused instead of duplicated
        // by a new add.
        orderConfirmedNot = fr.findFragmentByTag("orderConfirmedNot") as MineSaleFrag?
        orderConfirmed = fr.findFragmentByTag("orderConfirmed") as MineSaleFrag?
        orderCancel = fr.findFragmentByTag("orderCancel") as MineSaleFrag?
        orderDone = fr.findFragmentByTag("orderDone") as MineSaleFrag?

        setTabSelection(0)
    }

    override fun loadData() {
    }

    /**
     * The inflated layout must provide idle_sale_tab and idle_sale_frag, since both are looked up
     * by id.
     */
    override fun getContentViewId(): Int {
        return R.layout.activity_idles_mine_sale
    }

    /**
     * Same white-and-grey styling as the other order screen, with its own fixed title text.
     */
    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        title = "我卖出的"
        titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        isChangeStatusBarTextColor = true
    }

    override fun initParams() {
        // Forwards every page change from the strip to setTabSelection.
        findViewById<RecyclerViewTabStrip>(R.id.idle_sale_tab).setOnPageChangeListener {
            setTabSelection(it)
        }
    }
}
