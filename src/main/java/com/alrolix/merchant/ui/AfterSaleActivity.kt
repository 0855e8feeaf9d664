/*
 * Tabbed after-sale refund list with four tabs, one per AfterSaleStatus, each backed by an
 * AfterSaleFragment in a ViewPager. The names array and the addFragment calls must stay in the
 * same order, because tab index and page index are matched one to one.
 */
package com.alrolix.merchant.ui

import com.google.android.material.tabs.TabLayout
import androidx.viewpager.widget.ViewPager
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.FragmentPagerAdapter
import com.alrolix.merchant.ui.display.AfterSaleStatus
import com.alrolix.merchant.ui.fragment.AfterSaleFragment
import com.alrolix.merchant.ui.weight.BarConfig

class AfterSaleActivity : BaseActivity(){

    private val names = arrayOf("待审核", "已审核", "已拒绝", "已完成")

    /**
     * Built lazily on first use in initView, once supportFragmentManager is available; the order
     * of addFragment calls fixes page indexes 0 to 3.
     */
    private val adapter by lazy {
        FragmentPagerAdapter(supportFragmentManager)
            .apply {
                addFragment(AfterSaleFragment.newInstance(AfterSaleStatus.PENDING))
                addFragment(AfterSaleFragment.newInstance(AfterSaleStatus.APPROVED))
                addFragment(AfterSaleFragment.newInstance(AfterSaleStatus.REJECTED))
                addFragment(AfterSaleFragment.newInstance(AfterSaleStatus.DONE))
            }
    }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("售后退款")
    }

    override fun getLayoutId(): Int = R.layout.activity_after_sale

    override fun initView() {
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // A limit equal to the tab count keeps every page retained, so fragments are not rebuilt
        // when the user swipes away and back.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = names.size

        // Tabs are added by hand, and only index 0 is selected at creation, matching the pager's
        // first page.
        names.forEachIndexed { index, name ->
            findViewById<TabLayout>(R.id.tab_layout).addTab(findViewById<TabLayout>(R.id.tab_layout).newTab().setText(name),index == 0)
        }
        // The two listeners sync both ways: selecting a tab moves the pager, and swiping the pager
        // moves the tab indicator.
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(findViewById<ViewPager>(R.id.view_pager)))
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tab_layout)))
    }
}
