/*
 * Shows the merchant's orders under a fixed strip of four tabs, and one child
 * MerchantFreshOrderList displays the chosen status. Selecting a tab maps its label to a status
 * string. The first selection creates and adds the child list, and later selections only call
 * changeStatus on it. viewLoaded reattaches a child that the child fragment manager already holds,
 * and it relies on initView having bound btn_right first.
 */
package com.alrolix.activity.merchant.fresh

import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import kotlinx.android.synthetic.main.fragment_merchant_fresh_main_order.view.*

class MerchantFreshMainOrder : BaseFragment() {

    companion object {
        const val TAG = "MerchantFreshMainOrder"
        fun newInstance(): MerchantFreshMainOrder {
            val fragment = MerchantFreshMainOrder()
            return fragment
        }
    }


    // Bound in initView. viewLoaded touches it, so initView must run first or the access throws.
    private lateinit var btn_right: ImageView
    override fun getContentViewId(): Int {
        return R.layout.fragment_merchant_fresh_main_order
    }

    override fun initView() {
        btn_right = findViewById(R.id.toolbar_common_img_right)
    }

    override fun loadData() {
    }

    // Used both by setTabs and by position in onTabSelected, so the order here decides which
    // status each tab shows. The labels must match the branches in changeOrderList exactly.
    private val tabs = arrayOf("待处理", "待发货", "待收货", "已完成")

    // Maps a tab label to the order status shown by the list
    private fun changeOrderList(tag: String) {
        // An unrecognised label falls through to an empty status.
        val status = when (tag) {
            "待处理" -> {
                "paid"
            }
            "待发货" -> {
                "picking"
            }
            "待收货" -> {
                "delivered"
            }
            "已完成" -> {
                "done"
            }
            else -> ""
        }
        // The child is added once under the tag "MerchantFreshOrderList", and viewLoaded uses the
        // same tag to find it again. commitAllowingStateLoss lets the commit go through even after
        // state has been saved.
        if (fragment_order != null) {
            fragment_order!!.changeStatus(status)
        } else {
            fragment_order = MerchantFreshOrderList.newInstance(status)

            childFragmentManager.beginTransaction()
                .add(R.id.fl_group_order, fragment_order!!, "MerchantFreshOrderList")
                .commitAllowingStateLoss()
        }
    }

    private var fragment_order: MerchantFreshOrderList? = null

    override fun viewLoaded() {
        requireView().statusBar?.notifyHeight()
        setToolTitle("订单")

        // After the view is recreated, the child manager may still hold the list. Keeping a
        // reference to it stops changeOrderList from adding a second copy.
        var fragment = childFragmentManager.findFragmentByTag("MerchantFreshOrderList")
        if (fragment is MerchantFreshOrderList) {
            fragment_order = fragment
        }
        btn_right.debounceClick {

        }
        requireView().tabStrip?.tabLayout?.apply {
            tabMode = TabLayout.MODE_FIXED
            setTabTextColors(
                BaseApplication.getResColor(R.color.colorGraySuitable),
                BaseApplication.getResColor(R.color.colorBlue)
            )

            setSelectedTabIndicatorColor(BaseApplication.getResColor(R.color.colorBlue))
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                // The tab position indexes tabs. For example, position 1 gives the second label,
                // which maps to "picking".
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.apply {
                        changeOrderList(tabs[position])
                    }
                }

            })

        }

        requireView().tabStrip?.setTabs(tabs)
        view?.setBackgroundResource(R.color.colorGray_bg)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
