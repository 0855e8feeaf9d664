/*
 * Fragment for the user's account screen: a profile header that follows login state, shortcut
 * buttons, and a tab strip of order lists filtered by status. Selecting a tab turns its label into
 * a status code. The fragment then either updates its single child FreshOrderList or, the first
 * time, adds one under the tag "FreshOrderList". initView looks up that same tag, so a restored
 * child is reused. onResume rebuilds the header from stored user data, and collapsing the app bar
 * fades the status bar in, scaled by the measured height of view_bg.
 */
package com.alrolix.activity.fresh

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.alrolix.MyApplication
import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.RegexUtil
import kotlinx.android.synthetic.main.fragment_fresh_main_more.*

class FreshMainMore : BaseFragment() {

    companion object {
        const val TAG = "FreshMainMore"
        /**
         * Stores linkId in the arguments, which survive recreation, so loadData can preselect the
         * matching order tab.
         */
        fun newInstance(linkId: String): FreshMainMore {
            val args = Bundle()
            val fragment = FreshMainMore()
            args.putString("linkId", linkId)
            fragment.arguments = args
            return fragment
        }
    }

    // Tab labels in display order; the tab position indexes this array, and changeOrderList
    // matches these exact strings, so editing a label means editing both places.
    private val tabs = arrayOf("待支付", "待收货", "待评价", "已取消", "全部")
    // Single child order list reused across tab changes; null until the first tab selection, or
    // until initView finds a restored child.
    private var fragment_order: FreshOrderList? = null
    private lateinit var icon: ImageView
    private lateinit var btn_login: View
    private lateinit var tv_userName: TextView


    override fun getContentViewId(): Int {
        return R.layout.fragment_fresh_main_more
    }

    override fun initView() {
        icon = findViewById(R.id.mainMore_icon)
        btn_login = findViewById(R.id.mainMyInfo_btn_login)
        tv_userName = findViewById<TextView>(R.id.mainMore_tv_userName)
        (childFragmentManager.findFragmentByTag("FreshOrderList") as? FreshOrderList)?.let { ff ->
            this.fragment_order = ff
        }
    }

    override fun loadData() {
        // The listener is registered before setTabs and setSelectTab run, so any selection those
        // calls trigger goes through changeOrderList.
        tabStrip.tabLayout?.let { tl ->
            tl.tabMode = TabLayout.MODE_FIXED
            tl.setTabTextColors(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable), BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a))
            tl.setSelectedTabIndicatorColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGreenFresh))
            tl.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {}

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let { t ->
                        changeOrderList(tabs[t.position])
                    }
                }
            })
        }
        tabStrip.setTabs(tabs)
        // linkId picks the starting tab by index into tabs: "paid" selects 1, "done" 2, "cancel"
        // 3; "placed", a missing argument or any other value makes no setSelectTab call.
        when (arguments?.getString("linkId") ?: "") {
            "placed" -> {
            }
            "paid" -> tabStrip.setSelectTab(1)
            "done" -> tabStrip.setSelectTab(2)
            "cancel" -> tabStrip.setSelectTab(3)
        }
    }

    private fun changeOrderList(tag: String) {
        // Maps a tab label to the status handed to the order list; the last label falls to else
        // and yields an empty status, e.g. position 4 gives that empty status.
        val status: String = when (tag) {
            "已取消" -> {
                "cancel"
            }
            "待支付" -> {
                "placed"
            }
            "待收货" -> {
                "paid"
            }
            "待评价" -> {
                "done"
            }
            else -> {
                ""
            }
        }
        // An existing child is only told the new status; otherwise a new one is created with that
        // status and added, and commitAllowingStateLoss lets the add run even after state was
        // saved, at the risk of losing it on restore.
        fragment_order?.let { fo ->
            fo.changeStatus(status)
        } ?: let {
            FreshOrderList.newInstance(status).let { fo ->
                fragment_order = fo
                childFragmentManager.beginTransaction()
                        .add(R.id.mainMore_fragment_order, fo, "FreshOrderList")
                        .commitAllowingStateLoss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the header reflects a login or logout made on another screen.
        refreshUserStatus()
    }

    override fun viewLoaded() {
        statusBar.notifyHeight()
        // For the link and login buttons, isLogin is called only for its effect and its result is
        // dropped; the other buttons open their screen only when it returns true.
        btn_link.debounceClick {
            UserConfig.isLogin(activity, LoginActivity::class.java)
        }
        btn_evaluate.debounceClick {
            if (UserConfig.isLogin(activity, LoginActivity::class.java)) {
                activity?.let { a -> FreshMyEvaluate.start(a) }

            }
        }
        btn_address.debounceClick {
            if (UserConfig.isLogin(activity, LoginActivity::class.java)) {
                activity?.let { a -> FreshAddressList.start(a, null, false) }
            }
        }
        btn_coupon.debounceClick {
            if (UserConfig.isLogin(activity, LoginActivity::class.java)) {
                activity?.let { a -> FreshUserCouponList.start(a) }
            }
        }
        btn_afterSale.debounceClick {
            if (UserConfig.isLogin(activity, LoginActivity::class.java)) {
                activity?.let { a -> FreshAfterSaleList.start(a) }
            }
        }
        mainMyInfo_btn_login.debounceClick {
            UserConfig.isLogin(activity, LoginActivity::class.java)
        }


        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // maxOffset stays 0 until view_bg has been measured, and returning here also
                // avoids dividing by zero.
                if (maxOffset == 0) {
                    return
                }
                // Fraction of the background height scrolled away, clamped to 0..1; e.g. maxOffset
                // 200 with verticalOffset -50 gives 0.25, while -300 is clamped to 1.0.
                var alpha = ArithUtil.div(Math.abs(verticalOffset), maxOffset)
                if (alpha > 1.0f) {
                    alpha = 1.0
                } else if (alpha < 0) {
                    alpha = 0.0
                }
                statusBar.alpha = alpha.toFloat()
            }
        })
        // Posted so the height is read after layout, once measuredHeight has a value.
        view_bg.post {
            maxOffset = view_bg.measuredHeight
        }
    }

    // Height of view_bg, the scroll offset at which the status bar reaches full opacity.
    private var maxOffset = 0

    private fun refreshUserStatus() {
        if (UserConfig.isLogin()) {
            tv_userName.visibility = View.VISIBLE
            tv_phone.visibility = View.VISIBLE
            btn_login.visibility = View.GONE
            UserDataHelper.getUserData()?.let { userBean ->
                tv_userName.text = userBean.getNickname()
                // Gender is read from the login bean, not from userBean; "1" and "2" pick an icon,
                // and any other value passes 0 to clear the right drawable.
                if (TextUtils.equals((BaseApplication.getLoginBean().getUserSex()), "1")) {
                    setTextDrawableRight(R.id.mainMore_tv_userName, com.nzme.uikit.R.mipmap.icon_fresh_user_sex_man)
                } else if (TextUtils.equals((BaseApplication.getLoginBean().getUserSex()), "2")) {
                    setTextDrawableRight(R.id.mainMore_tv_userName, com.nzme.uikit.R.mipmap.icon_fresh_user_sex_women)
                } else {
                    setTextDrawableRight(R.id.mainMore_tv_userName, 0)
                }
                // The number goes through phoneNoHide only when verified; otherwise the field
                // stays visible but empty.
                tv_phone.text = if (userBean.is_mobile_verified()) RegexUtil.phoneNoHide(userBean.getMobile_number()) else ""
                // Glide is bound to the application instance rather than this fragment, so the
                // load is not tied to the fragment's lifecycle.
                Glide.with(MyApplication.getInstance())
                        .load(ImageUrlUtils.ImageUrlFormat(userBean.avatar, 320))
                        .into(icon)
            }
        } else {
            // When logged out, the avatar reverts to the default image and the name and phone are
            // hidden in favour of the login button.
            tv_userName.visibility = View.GONE
            icon.setImageResource(com.nzme.uikit.R.mipmap.icon_more_default_user_avatar)
            btn_login.visibility = View.VISIBLE
            tv_phone.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
