/*
 * Presents order lists under four tabs, each backed by its own MineBuyFrag that is created the
 * first time its tab is chosen and after that only hidden or shown. The tab strip reports the
 * chosen page to setTabSelection, which hides every existing fragment and then adds or shows the
 * one for that index in a single transaction. initView finds the fragments again by tag before the
 * first selection, so the tags there and in setTabSelection must match.
 */
package com.alrolix.idles.page.sale

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.idles.page.sale.child.MineBuyFrag
import com.alrolix.viewpager.RecyclerViewTabStrip

class IdlesMineBuyActivity : BaseActivity() {
    /**
     * Taken when the activity object is built; every transaction and tag lookup in this class goes
     * through it.
     */
    private val fr: FragmentManager = supportFragmentManager
    /**
     * One field per tab. Each stays null until its tab is first selected or its fragment is found
     * by tag, and once set it is shown rather than added again.
     */
    private var orderConfirmedNot: MineBuyFrag? = null
    private var orderConfirmed: MineBuyFrag? = null
    private var orderCancel: MineBuyFrag? = null
    private var orderDone: MineBuyFrag? = null

    /**
     * Hides each fragment that already exists so that, once the caller shows one, only that
     * fragment is visible in the container.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        orderConfirmedNot?.let { transaction.hide(it) }
        orderConfirmed?.let { transaction.hide(it) }
        orderCancel?.let { transaction.hide(it) }
        orderDone?.let { transaction.hide(it) }
    }

    /**
     * The index follows the title order in initView. For example, 2 hides all, then adds a new
     * fragment built from "cancel" under tag "orderCancel", or shows the one already held. An
     * index outside 0..3 only hides, leaving the container showing nothing.
     */
    private fun setTabSelection(index: Int) {
        val transaction = fr.beginTransaction()
        hideFragments(transaction)
        when (index) {
            0//下单未确认
            -> when (orderConfirmedNot) {
                null -> MineBuyFrag.newInstance("unconfirmed").let {
                    orderConfirmedNot = it
                    // This tag is what initView searches for to reuse the fragment after the
                    // activity is recreated.
                    transaction.add(R.id.idle_buy_frag, it!!, "orderConfirmedNot")
                }
                else -> transaction.show(orderConfirmedNot!!)
            }
            1 //已确定
            -> when (orderConfirmed) {
                null -> MineBuyFrag.newInstance("confirmed").let {
                    orderConfirmed = it
                    transaction.add(R.id.idle_buy_frag, it!!, "orderConfirmed")
                }
                else -> transaction.show(orderConfirmed!!)
            }
            2 //已取消
            -> when (orderCancel) {
                null -> MineBuyFrag.newInstance("cancel").let {
                    orderCancel = it
                    transaction.add(R.id.idle_buy_frag, it!!, "orderCancel")
                }
                else -> transaction.show(orderCancel!!)
            }
            3 //已完成
            -> when (orderDone) {
                null -> MineBuyFrag.newInstance("done").let {
                    orderDone = it
                    transaction.add(R.id.idle_buy_frag, it!!, "orderDone")
                }
                else -> transaction.show(orderDone!!)
            }
        }
        // Commits even after the activity state has been saved, so a late tab switch does not
        // throw but may be missing on restore.
        transaction.commitAllowingStateLoss()
    }

    override fun initView() {
        // The titles are listed in the same order as the indices in setTabSelection, and page 0
        // starts selected.
        findViewById<RecyclerViewTabStrip>(R.id.idle_buy_tab).setViewPager(listOf("下单未确认", "下单已确定", "取消订单", "完成交易"), 0)
        // Picks up fragments the FragmentManager kept across recreation. Without this,
        // setTabSelection would add a second fragment under the same tag while the kept one stays
        // in the container unhidden.
        orderConfirmedNot = fr.findFragmentByTag("orderConfirmedNot") as MineBuyFrag?
        orderConfirmed = fr.findFragmentByTag("orderConfirmed") as MineBuyFrag?
        orderCancel = fr.findFragmentByTag("orderCancel") as MineBuyFrag?
        orderDone = fr.findFragmentByTag("orderDone") as MineBuyFrag?

        setTabSelection(0)
    }

    override fun loadData() {
    }

    /**
     * This layout must contain the idle_buy_tab strip and the idle_buy_frag container used above.
     */
    override fun getContentViewId(): Int {
        return R.layout.activity_idles_mine_buy
    }

    /**
     * Sets up a white toolbar and status bar with a grey title and a grey back icon, and sets
     * isChangeStatusBarTextColor for the light background.
     */
    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        title = "我买到的"
        titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        isChangeStatusBarTextColor = true
    }

    override fun initParams() {
        // Each page change on the strip passes its index to setTabSelection, which swaps the
        // visible fragment.
        findViewById<RecyclerViewTabStrip>(R.id.idle_buy_tab).setOnPageChangeListener {
            setTabSelection(it)
        }
    }
}
