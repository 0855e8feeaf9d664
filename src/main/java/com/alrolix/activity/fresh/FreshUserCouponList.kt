/*
 * Shows the user's coupons under three fixed tabs, each tied to a status filter, with a horizontal
 * strip of coupon-type chips that narrows the list further. Selecting a tab clears both lists and
 * calls refreshCount, which loads the chips for that status and then starts a pull-to-refresh. The
 * refresh listener reloads page 0 of coupons from the shared type and couponType fields, and the
 * load-more listener appends later pages. Tapping a redeemable coupon opens its voucher, its
 * dealer page, or the main page.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.android.material.tabs.TabLayout
import com.alrolix.activity.fresh.adapter.CouponTypeAdapter
import com.alrolix.activity.fresh.adapter.FreshUserCouponAdapter
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.activity.utils.FreshSwitchHelper
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.CouponTypeBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.view.SbTabLayout
import com.nzme.uikit.R
import okhttp3.Headers

class FreshUserCouponList : BaseActivity() {
    companion object {
        /**
         * When FreshSwitchHelper.isEnableDelite() is true, navigation goes to FreshSwitchHelper
         * with the "user-coupons" key and this activity is not started.
         */
        fun start(mContext: Context) {
            if (FreshSwitchHelper.isEnableDelite()) {
                FreshSwitchHelper.start(mContext, "user-coupons")
                return
            }
            val intent = Intent(mContext, FreshUserCouponList::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance in the task to the front and
            // finishes the activities above it, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Zero-based index of the last requested coupon page; it is reset to 0 on refresh and
     * incremented before each load-more.
     */
    private var page = 0
    /**
     * Status filter sent to both API calls: empty for the first tab, "expired" or "redeemed" for
     * the other two; only the tab listener sets it.
     */
    private var type = ""
    /**
     * Value of the selected type chip, or null when no chip is selected; it is reset to null every
     * time the chips reload.
     */
    private var couponType: String? = null
    /**
     * Tab labels; the tab listener matches these exact strings, so changing one changes which
     * status that tab requests.
     */
    private val tabs = arrayOf("已领取", "已过期", "已使用")
    private val adapter = FreshUserCouponAdapter(ArrayList())
    private val adapter_type = CouponTypeAdapter(ArrayList())

    /**
     * Loads the chips for the current status. On success it clears couponType and triggers the
     * list refresh, so every status change loads chips first and coupons second. Any failure
     * closes the activity.
     */
    private fun refreshCount() {
        showLoading()
        FreshApi.couponType(type, object : HttpNewListener<List<CouponTypeBean>> {
            override fun HttpFail(apiException: ApiException?) {
                closeActivity()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<CouponTypeBean>?) {
                dismissLoading()
                couponType = null
                adapter_type.setNewData(beans)
                refreshLayout.autoRefresh()
            }
        })
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "我的卡包"
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_fresh_user_coupon_list
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun viewLoaded() {
        findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView_type).run {
            setHorizontal()
            addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
            // Clicking the selected chip deselects it and clears the filter. Clicking another chip
            // deselects all chips, selects this one and copies its couponType into the activity
            // field; the qualified this is needed because the bean has a field with the same name.
            // Either way, pending requests are cancelled before the refresh.
            adapter_type.setOnItemClickListener { adapter, view, position ->
                adapter_type.data[position]?.apply {
                    if (isSelect) {
                        isSelect = false
                        adapter_type.notifyItemChanged(position)
                        this@FreshUserCouponList.couponType = null
                    } else {
                        adapter_type.data.forEach { it.isSelect = false }
                        isSelect = true
                        adapter_type.notifyDataSetChanged()
                        this@FreshUserCouponList.couponType = couponType
                    }
                    cancelHttpRequest()
                    refreshLayout.autoRefresh()
                }
            }
            adapter = adapter_type
        }
        findViewById<SbTabLayout>(com.alrolix.house.R.id.tabStrip).run {
            tabLayout?.apply {
                tabMode = TabLayout.MODE_FIXED
                setTabTextColors(
                    BaseApplication.getResColor(R.color.colorGraySuitable),
                    BaseApplication.getResColor(R.color.colorGrayMore_1a)
                )
                setSelectedTabIndicatorColor(BaseApplication.getResColor(R.color.colorBlue))
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // Pending requests are cancelled and both lists are emptied before
                        // refreshCount runs. The empty view stays off until the next coupon
                        // response turns it back on.
                        if (tab != null) {
                            when (tabs[tab.position]) {
                                "已过期" -> type = "expired"
                                "已使用" -> type = "redeemed"
                                else -> type = ""
                            }
                            cancelHttpRequest()
                            adapter.isUseEmpty(false)
                            adapter.setNewData(ArrayList())
                            adapter_type.setNewData(ArrayList())
                            refreshCount()
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {}

                    override fun onTabReselected(tab: TabLayout.Tab?) {}
                })
            }
            setTabs(this@FreshUserCouponList.tabs)
        }

        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(15), true))
        adapter.setEmptyView(EmptyView.inflater(context))
        adapter.isUseEmpty(false)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as FreshCouponBean
            // Child clicks on non-redeemable coupons do nothing. Vouchers open VoucherCode with
            // the orderId, or an empty string when it is null. Otherwise a blank dealer id opens
            // FreshMain and finishes this page, and any other id opens the dealer details.
            if (bean.redeemable) {
                if (bean.isVoucher) {
                    VoucherCode.start(context, bean.orderId ?: "")
                } else if (TextUtils.isEmpty(bean.dealer?.id)) {
                    FreshMain.start(context)
                    baseFinish()
                } else {
                    FreshDealerDetails.start(context, bean.dealer?.id ?: "")
                }
            }
        }
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener {
            // A refresh always restarts at page 0 and replaces the list. Both outcomes stop the
            // spinner and enable the empty view, so a failure shows the empty state.
            page = 0
            FreshApi.couponList(page, type, couponType, object : HttpNewListener<List<FreshCouponBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshCouponBean>?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                    // FinishLoadingPage gets the response headers, this page's beans, the whole
                    // list and the page index.
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }

        adapter.setOnLoadMoreListener({
            // The page is incremented before the request and decremented on failure, so a retry
            // asks for the same page. For example, after page 0 a load-more requests 1; if it
            // fails, page drops back to 0 and the next attempt requests 1 again.
            FreshApi.couponList(++page, type, couponType, object : HttpNewListener<List<FreshCouponBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshCouponBean>?) {
                    // A null result appends nothing but still reaches FinishLoadingPage with the
                    // current page.
                    beans?.apply { adapter.addData(this) }
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }, recyclerView)
    }

    /**
     * Nothing loads here; chip and coupon requests start only from tab selection, chip clicks,
     * refresh or load-more.
     */
    override fun loadData() {
    }
}
