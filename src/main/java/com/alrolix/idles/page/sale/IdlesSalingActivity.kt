/*
 * Lists items under three tabs, each backed by a SalingFrag made with its own status string and
 * created only when its tab is first chosen. setTabSelection hides all existing fragments and then
 * adds or shows the one for the chosen index. Fragments restored by the FragmentManager are found
 * by tag in initView before the first tab is shown, so the tags must stay in step with those used
 * when adding.
 */
package com.alrolix.idles.page.sale

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.idles.page.sale.child.SalingFrag
import com.alrolix.viewpager.RecyclerViewTabStrip

class IdlesSalingActivity : BaseActivity() {
    /**
     * Taken at construction; it is the only manager used for transactions and tag lookups.
     */
    private val fr: FragmentManager = supportFragmentManager
    /**
     * Fields stay null until their tab is opened or a restored fragment with the matching tag is
     * found.
     */
    private var saleOn: SalingFrag? = null
    private var saleDone: SalingFrag? = null
    private var saleOff: SalingFrag? = null

    /**
     * Hides whatever has been created so far, so the shown fragment is the only visible one.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        saleOn?.let { transaction.hide(it) }
        saleDone?.let { transaction.hide(it) }
        saleOff?.let { transaction.hide(it) }
    }

    /**
     * Example: index 1 with saleDone null builds a fragment from "5", stores it and adds it to
     * idle_saling_lay as "saleDone", while later selections only show it. Any index above 2 hides
     * everything.
     */
    private fun setTabSelection(index: Int) {
        val transaction = fr.beginTransaction()
        hideFragments(transaction)
        when (index) {
            0//在售卖中
            -> when (saleOn) {
                null -> SalingFrag.newInstance("1").let {
                    saleOn = it
                    transaction.add(R.id.idle_saling_lay, it!!, "saleOn")
                }
                else -> transaction.show(saleOn!!)
            }
            1 //已售卖
            -> when (saleDone) {
                null -> SalingFrag.newInstance("5").let {
                    saleDone = it
                    transaction.add(R.id.idle_saling_lay, it!!, "saleDone")
                }
                else -> transaction.show(saleDone!!)
            }
            2 //已下架
            -> when (saleOff) {
                null -> SalingFrag.newInstance("2").let {
                    saleOff = it
                    transaction.add(R.id.idle_saling_lay, it!!, "saleOff")
                }
                else -> transaction.show(saleOff!!)
            }
        }
        // Commits without throwing if state is already saved, though the change can then be lost.
        transaction.commitAllowingStateLoss()
    }

    override fun initView() {
        // The three titles line up with indices 0, 1 and 2 in setTabSelection.
        findViewById<RecyclerViewTabStrip>(R.id.idle_saling_tab)
            .setViewPager(listOf("在售中", "已出售", "已下架"), 0)
        // Reuses fragments kept across recreation so a new add does not leave a second, unhidden
        // copy.
        saleOn = fr.findFragmentByTag("saleOn") as SalingFrag?
        saleDone = fr.findFragmentByTag("saleDone") as SalingFrag?
        saleOff = fr.findFragmentByTag("saleOff") as SalingFrag?

        setTabSelection(0)
    }

    override fun loadData() {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_idles_mine_saling
    }

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        // Unlike the order screens, the title is read from a string resource.
        title = getString(R.string.used_goods_name_type)
        titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        isChangeStatusBarTextColor = true
    }

    override fun initParams() {
        // Page changes on the strip drive which fragment is visible.
        findViewById<RecyclerViewTabStrip>(R.id.idle_saling_tab).setOnPageChangeListener {
            setTabSelection(it)
        }
    }
}
