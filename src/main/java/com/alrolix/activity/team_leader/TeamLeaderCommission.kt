/*
 * Lists bill entries from WalletApi.bill in a pull-to-refresh list, one page at a time. A refresh
 * resets page to 0 and replaces the adapter's data, while load-more advances page and appends,
 * rolling page back if the request fails. Both paths end in LoadMoreUtils.FinishLoading with the
 * response headers. initView must bind the two views before initParams wires them, and loadData
 * starts the first load through the refresh layout.
 */
package com.alrolix.activity.team_leader

import android.content.Context
import android.content.Intent
import com.alrolix.activity.team_leader.adapter.TeamLeaderCommissionAdapter
import com.alrolix.activity.wallet.bean.BillBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.WalletApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R
import okhttp3.Headers

class TeamLeaderCommission : BaseActivity() {
    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_team_leader_commission

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "佣金明细"
            titleColorResId = R.color.colorGrayMore_1a

            isChangeStatusBarTextColor=true
            backgroundDrawableResource = R.color.colorWhite

            navigateId = R.mipmap.icon_back_gray

            toolBarBackgroundColor = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }



    /**
     * Bound in initView and used from initParams on, so initParams must not run before initView.
     */
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = TeamLeaderCommissionAdapter(mutableListOf())
    /**
     * Page index sent to WalletApi.bill. After a refresh and two successful load-mores it is 2. If
     * a third load-more fails, it goes from 3 back to 2, so the retry asks for page 3 again.
     */
    private var page = 0

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initParams() {
        recyclerView.setVertical()
        adapter.emptyView = EmptyView.inflater(getContext())
        // The empty view stays off until a refresh answers, and both refresh callbacks turn it on.
        adapter.isUseEmpty(false)
        recyclerView.setAdapter(adapter)
        refreshLayout.setOnRefreshListener {
            page = 0
            WalletApi.bill(page, object : HttpNewListener<List<BillBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // A failed refresh drops the old rows instead of leaving stale data on screen.
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }

                override fun HttpSucceed(data: String?, headers: Headers?, beans: List<BillBean>?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }
            })
        }
        adapter.setOnLoadMoreListener({
            page++
            WalletApi.bill(page, object : HttpNewListener<List<BillBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String?, headers: Headers?, beans: List<BillBean>?) {
                    // A null page appends nothing but still reaches FinishLoading.
                    if (beans != null) {
                        adapter.addData(beans)
                    }
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }
            })
        }, recyclerView)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }


    companion object {

        fun start(mContext: Context) {
            val intent = Intent(mContext, TeamLeaderCommission::class.java)
            // With CLEAR_TOP, an instance already in the task is brought forward and the
            // activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }




}
