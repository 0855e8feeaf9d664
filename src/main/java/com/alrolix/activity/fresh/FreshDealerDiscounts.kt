/*
 * Switches between a voucher list and a coupon list for one dealer with a tab bar, hiding inactive
 * children instead of replacing them. fragments maps each tag to its child and is the shared
 * state. restoredFragment fills it from the child manager, showFragment adds or shows entries, and
 * the refresh methods forward to whichever children it holds. The voucher list is shown first.
 */
package com.alrolix.activity.fresh

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import java.util.WeakHashMap

class FreshDealerDiscounts : BaseFragment() {
    companion object {
        const val TAG = "FreshDealerDiscounts"
        fun newInstance(dealerId: String): FreshDealerDiscounts {
            val fragment = FreshDealerDiscounts()
            val bundle = Bundle()
            bundle.putString("dealerId", dealerId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var dealerId = ""
    private val fragments = WeakHashMap<String, Fragment?>()
    /**
     * Re-registers a child the manager already holds under this tag, such as after recreation, so
     * showFragment shows it instead of adding a second copy; this must run before the first
     * showFragment.
     */
    private fun restoredFragment(tag: String) {
        if (TextUtils.isEmpty(tag))
            return
        childFragmentManager.findFragmentByTag(tag)?.apply {
            fragments[tag] = this
        }
    }

    /**
     * Hides every known child, then shows the one for the tag, creating and adding it on first
     * use.
     */
    private fun showFragment(tag: String){
        val transaction = childFragmentManager.beginTransaction()
        for (item in fragments) {
            item.value?.let { transaction.hide(it) }
        }
        var fragment = fragments[tag]
        if (fragment == null) {
            when (tag) {
                FreshDealerCoupon.TAG -> fragment =
                    FreshDealerCoupon.newInstance(dealerId)
                "FreshDealerVoucher" -> fragment =
                    FreshDealerVoucher.newInstance(dealerId)
            }
            // An unknown tag returns before the commit, so the hides queued above are dropped as
            // well.
            if (null == fragment) return
            fragments[tag] = fragment
            transaction.add(R.id.flycontainer, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        // Allows the commit even after state has been saved, accepting that this change may be
        // lost.
        transaction.commitAllowingStateLoss()
    }

    fun refreshCoupon() {
        // Collects matching children first and calls them afterwards, so refreshCoupon runs
        // outside the iteration over the weak map.
        val map = linkedMapOf<String, Fragment>()
        for (item in fragments.entries) {
            val fragment = item.value
            if (fragment is FreshDealerCoupon) {
                map[item.key] = fragment
            }
        }
        for (item in map) {
            (item.value as? FreshDealerCoupon)?.refreshCoupon()
        }
    }

    fun refreshVoucher() {
        val map = linkedMapOf<String, Fragment>()
        for (item in fragments.entries) {
            val fragment = item.value
            if (fragment is FreshDealerVoucher) {
                map[item.key] = fragment
            }
        }
        for (item in map) {
            (item.value as? FreshDealerVoucher)?.refreshVoucher()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getContentViewId(): Int = R.layout.fragment_fresh_dealer_discounts

    override fun initView() {

    }

    override fun loadData() {
        arguments?.getString("dealerId")?.let {
            this.dealerId = it
        }
        showFragment("FreshDealerVoucher")
    }

    override fun setListeners() {
        restoredFragment(FreshDealerCoupon.TAG)
        restoredFragment("FreshDealerVoucher")
        requireView().findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.apply {
                    // Tab position 1 is the coupon list; any other position falls back to
                    // vouchers.
                    if (this.position == 1) {
                        showFragment(FreshDealerCoupon.TAG)
                    } else {
                        showFragment("FreshDealerVoucher")
                    }
                }
            }
        })
    }
}
