/*
 * Shows shopping categories in a three-column grid and opens a dealer screen for whichever
 * category is tapped. Category data is fetched only inside the pull-to-refresh listener set up in
 * viewLoaded, and loadData reaches it by starting a refresh. Each fetch replaces the whole adapter
 * list. Each tap is logged to analytics and then routed by the bean's redirectTo, parentId and id
 * to either FreshDealerDetails or FreshDealerList.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alrolix.activity.fresh.adapter.FreshCategoryAdapter
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.activity.fresh.bean.FreshDealerSearchModel
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshCategoryItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.nzme.uikit.R
import okhttp3.Headers

class FreshCategory : BaseActivity() {

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    /**
     * Starts empty and is refilled only by setNewData, so no stale items are merged across
     * refreshes.
     */
    private val adapter: FreshCategoryAdapter by lazy { FreshCategoryAdapter(arrayListOf()) }


    companion object {
        fun start(mContext: Context) {
            val intent = Intent(mContext, FreshCategory::class.java)
            // CLEAR_TOP reuses an existing instance in the task; the opening animation runs only
            // when the caller is a BaseActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "全部分类"
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            navigateId = R.mipmap.icon_back_gray
            statusBarBackgroundColorRes = R.color.colorWhite
            toolBarBackgroundColor = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_fresh_category
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun viewLoaded() {
        // Three columns; every item is tagged GRID when loaded, so all cells share this span
        // layout.
        recyclerView.setGridLayout(3)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position]?.let{ bean->
                GoogleAnalyticsUtils.logAnalyticsTrack("shopping",
                    "select_category"
                        ,bean.name)
                // when(true) takes the first branch that is true, so the order of branches decides
                // the routing, and TextUtils.isEmpty counts null as empty. Example: redirectTo
                // "list", parentId empty and id "5" skips the first branch because redirectTo is
                // "list", skips the second because id is set, and reaches the third, giving
                // FreshDealerSearchModel("5", null, null, name).
                when (true) {
                    !TextUtils.equals("list", bean.redirectTo) && !TextUtils.isEmpty(bean.redirectTo) -> {//Landing page 付值并条转
                        FreshDealerDetails.start(
                            context,
                            bean.redirectTo.orEmpty(),
                            null,
                            FreshDealerTask.SUB_CATEGORY,
                            null,
                            bean.id,
                            null
                        )
                    }
                    // With neither id, the name is passed in both text slots, so the list searches
                    // by name.
                    TextUtils.isEmpty(bean.parentId) && TextUtils.isEmpty(bean.id) -> {
                        FreshDealerList.start(context, FreshDealerSearchModel(null, null, bean.name, bean.name))
                    }

                    TextUtils.isEmpty(bean.parentId) -> {
                        FreshDealerList.start(context, FreshDealerSearchModel(bean.id, null, null, bean.name))
                    }

                    else -> {
                        // A bean with a parentId passes its id in the second slot instead of the
                        // first.
                        FreshDealerList.start(context, FreshDealerSearchModel( null, bean.id, null, bean.name))
                    }
                }
            }
        }
        recyclerView.adapter = adapter

        // This is the only place data is requested, so every load, including the first, must go
        // through a refresh.
        refreshLayout.setOnRefreshListener {
            FreshApi.categoryFromHome(object : HttpNewListener<List<FreshCategoryBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    // A failed request clears the grid instead of keeping old categories.
                    adapter.setNewData(arrayListOf())
                }
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<FreshCategoryBean>?
                ) {
                    refreshLayout.isRefreshing = false
                    // Null beans stop the spinner but leave the previous list on screen.
                    beans?.let {
                        it.forEach { bean ->
                            bean.mItemType = FreshCategoryItem.GRID.ordinal
                        }
                        adapter.setNewData(it)
                    }
                }

            })
        }
    }

    override fun loadData() {
        // Loading depends on this starting the refresh listener set in viewLoaded.
        refreshLayout.autoRefresh()
    }
}
