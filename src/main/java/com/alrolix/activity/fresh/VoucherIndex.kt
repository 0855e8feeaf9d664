/*
 * Hosts two list fragments in one container and switches between them by tag, with a TabLayout
 * choosing which one is visible. Tab selection and the launch extra both end in showFragment,
 * which hides every cached fragment and then shows the fragment for the tag, or creates and adds
 * it on first use. The fragments map is the shared cache, and after recreation viewLoaded refills
 * it from the fragment manager. initView must run before viewLoaded because btn_right is lateinit.
 * The tab listener must also be registered before loadData selects a tab.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.chat.ChatList
import com.alrolix.activity.utils.FreshSwitchHelper
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R
import java.util.WeakHashMap

class VoucherIndex : BaseActivity() {
    /**
     * The keys are the same strings used as fragment manager tags, so a lookup here and
     * findFragmentByTag point to the same fragment.
     */
    private val fragments = WeakHashMap<String, Fragment?>()
    private lateinit var btn_right: ImageView

    /**
     * Re-registers a fragment that the fragment manager kept across recreation, so showFragment
     * hides or shows it instead of adding a second copy under the same tag. An empty tag or no
     * match leaves the map unchanged.
     */
    private fun restoredFragment(tag: String) {

        if (TextUtils.isEmpty(tag)) return
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        fragment?.let { fragments.put(tag, it) }
    }

    private fun showFragment(tag: String) {
        val beginTransaction = supportFragmentManager.beginTransaction()
        // Hiding every cached fragment first leaves at most one cached fragment visible after the
        // commit.
        fragments.forEach {
            if (it.value == null)return@forEach
            beginTransaction.hide(it.value!!)
        }
        var fragment = fragments[tag]
        if (fragment == null) {
            // Only the two known tags build a fragment; any other tag gives null, and nothing is
            // added.
            when (tag) {
                "CashCouponList" -> {
                    VoucherList.newInstance()
                }
                "VoucherDealerList" -> {
                    VoucherDealerList.newInstance()
                }
                else -> null
            }?.let {
                fragment = it
                fragments[tag] = fragment
                beginTransaction.add(R.id.container, fragment!!, tag).commitAllowingStateLoss()
            }

        } else {
            beginTransaction.show(fragment!!).commitAllowingStateLoss()
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isChangeStatusBarTextColor = true
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
        }
    }

    override fun viewLoaded() {
        restoredFragment("CashCouponList")
        restoredFragment("VoucherDealerList")
        btn_right.setImageResource(R.mipmap.icon_fresh_message_gray_88)
        (findViewById<TabLayout>(com.alrolix.house.R.id.tabs)).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Position 1 maps to CashCouponList, and every other position maps to
                    // VoucherDealerList.
                    if (it.position == 1) showFragment(
                        "CashCouponList"
                    ) else showFragment("VoucherDealerList")
                }
            }
        })

        btn_right.debounceClick {
            // ChatList opens only when UserConfig.isLogin returns true.
            if (UserConfig.isLogin(context, LoginActivity::class.java))
                ChatList.start(context)
        }

    }

    override fun initView() {
        btn_right = findViewById(R.id.toolbar_common_img_right)
    }

    override fun loadData() {
        // For example, a tagIndex of "CashCouponList" selects tab 1, whose listener calls
        // showFragment("CashCouponList"). Any other value, or a missing extra, shows
        // VoucherDealerList directly.
        val stringExtra = intent.getStringExtra("tagIndex")
        if (TextUtils.equals(stringExtra, "CashCouponList")) {
            (findViewById<TabLayout>(com.alrolix.house.R.id.tabs)).getTabAt(1)?.let {
                (findViewById<TabLayout>(com.alrolix.house.R.id.tabs)).selectTab(it)
            } ?: run {
                // This branch runs when the tab layout has no tab at index 1.
                showFragment("VoucherDealerList")
            }

        } else
            showFragment("VoucherDealerList")
    }


    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_voucher_index
    }

    companion object {
        fun start(mContext: Context?, tagIndex: String? = "VoucherDealerList") {
            // When this switch is on, this screen is not opened, and FreshSwitchHelper.start
            // handles the request instead.
            if (FreshSwitchHelper.isEnableDelite()) {
                FreshSwitchHelper.start(mContext)
                return
            }
            if (mContext != null) {
                val intent = Intent(mContext, VoucherIndex::class.java)
                // If this activity is already in the task, the activities above it are cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("tagIndex", tagIndex)
                mContext.startActivity(intent)
            }
            // A null context never matches this check, so the animation only follows a real
            // launch.
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }
}
