/*
 * Switches the portal's tabs by swapping fragments in layout_content. Each radio button shows its
 * tab through showFragment, which hides every other fragment and then either reuses the tab's
 * fragment, found by tag, or creates it. At start the home tab is selected and clicked, so a
 * fragment is shown straight away.
 */
package com.alrolix.merchant.ui

import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.weight.BarConfig

/**
 * The merchant portal after login: home, orders and "more" tabs.
 */
class MerchantFreshMain : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_merchant_portal_main

    override fun configureBar(barConfig: BarConfig) {
        barConfig.setImmersive(true)
    }

    override fun initView() {
        findViewById<RadioButton>(R.id.main_btn_home).setOnClickListener {
            showFragment(MerchantFreshMainHome.TAG) { MerchantFreshMainHome.newInstance() }
        }
        findViewById<RadioButton>(R.id.main_btn_order).setOnClickListener {
            showFragment(MerchantFreshMainOrder.TAG) { MerchantFreshMainOrder.newInstance() }
        }
        findViewById<RadioButton>(R.id.main_btn_more).setOnClickListener {
            showFragment(MerchantFreshMainMore.TAG) { MerchantFreshMainMore.newInstance() }
        }
        // Setting isChecked alone does not run the click listener, so performClick is needed to
        // show the home fragment.
        findViewById<RadioButton>(R.id.main_btn_home).apply { isChecked = true }.performClick()
    }

    /**
     * Shows the tab's fragment, created on first use, and hides the others; fragments the manager
     * restored after recreation are reused by tag.
     */
    private fun showFragment(tag: String, create: () -> Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { if (it.tag != tag) transaction.hide(it) }
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) transaction.add(R.id.layout_content, create(), tag) else transaction.show(fragment)
        // Unlike commit, this does not throw when called after the state is saved, but the change
        // can then be lost on recreation.
        transaction.commitAllowingStateLoss()
    }
}
