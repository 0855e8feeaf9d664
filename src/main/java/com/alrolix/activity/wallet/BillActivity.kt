/*
 * Shows a paged bill list in a pull-to-refresh recycler view, filled from WalletApi.bill. A
 * refresh resets the page counter to 0 and replaces the adapter data, while load-more asks for the
 * next page and appends it. Both paths then pass the response headers, the page's beans and the
 * adapter's full list to LoadMoreUtils.FinishLoading. The page counter is shared by the two
 * listeners and has to match the last page the adapter actually holds.
 */
package com.alrolix.activity.wallet

import android.content.Context
import android.content.Intent
import com.alrolix.activity.wallet.adapter.BillAdapter
import com.alrolix.activity.wallet.bean.BillBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.WalletApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.LogUtils
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R
import okhttp3.Headers

class BillActivity : BaseActivity() {
    /**
     * Index of the last requested page, starting at 0. For example, after a refresh it is 0, a
     * load-more asks for 1, and if that fails it drops back to 0 so the next attempt asks for 1
     * again.
     */
    private var page = 0
    private val adapter = BillAdapter(arrayListOf())

    companion object {
        fun start(mContext: Context) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of this screen forward and
            // finishes the activities above it, instead of stacking a second copy.
            mContext.startActivity(Intent(mContext, BillActivity::class.java)
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    })
            // The transition animation only runs when the caller is a BaseActivity, so a plain
            // Context starts the screen without it.
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "账单明细"
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    /**
     * Assigned in initView; initParams and loadData use these fields, so calling either one before
     * initView throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    override fun initParams() {
        recyclerView.setVertical()
        adapter.setEmptyView(EmptyView.inflater(getContext()))
        // The empty view stays off until the first response arrives; both refresh callbacks switch
        // it on.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener {
            // A refresh always restarts from page 0, no matter how far load-more had gone.
            page = 0
            WalletApi.bill(page, object : HttpNewListener<List<BillBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // On failure the list is emptied rather than kept stale, so the empty view is
                    // what shows.
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<BillBean>?) {
                    LogUtils.logChat("wallet:${data}")
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // setNewData replaces the whole list with page 0; a null beans value is passed
                    // through as it is.
                    adapter.setNewData(beans)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }

            })
        }
        adapter.setOnLoadMoreListener({
            // The pre-increment moves the counter before the request is sent, so the callback sees
            // the page that was actually requested.
            WalletApi.bill(++page, object : HttpNewListener<List<BillBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // Rolls the counter back so a retry requests the same page instead of skipping
                    // it.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: List<BillBean>?) {
                    // A null page adds nothing, but FinishLoading still runs so the load-more
                    // state gets settled.
                    if (bean != null) adapter.addData(bean)
                    LoadMoreUtils.FinishLoading(headers, adapter, bean, adapter.data)
                }
            })
        }, recyclerView)
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_bill
    }
}
