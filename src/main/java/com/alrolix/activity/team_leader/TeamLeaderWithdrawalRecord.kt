/*
 * Shows the team leader's withdrawal history as a paged list. Pull-to-refresh fetches page 0 from
 * MerchantFreshApi.withdrawalRecord and replaces the rows, and load-more fetches the next page and
 * appends it. initParams needs the lateinit views that initView assigns, and loadData's
 * autoRefresh needs the refresh listener that initParams installs. Both listeners share the page
 * and loadGeneration counters.
 */
package com.alrolix.activity.team_leader

import android.content.Context
import android.content.Intent

import com.alrolix.activity.merchant.fresh.bean.MerchantFreshBaseBean
import com.alrolix.activity.merchant.fresh.bean.WithdrawalRecordBean
import com.alrolix.activity.team_leader.adapter.TeamLeaderWithdrawalRecordAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R

import okhttp3.Headers

/**
 * 团长 - 提现记录
 */
class TeamLeaderWithdrawalRecord : BaseActivity() {
    companion object {
        fun start(mContext: Context?) {
            mContext?.run {
                val intent = Intent(this, TeamLeaderWithdrawalRecord::class.java)
                // CLEAR_TOP closes any activities above an existing instance of this screen in the
                // task, so reopening it does not leave a second copy on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }

    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = TeamLeaderWithdrawalRecordAdapter(mutableListOf())
    /**
     * Zero-based page of the latest request: refresh resets it, and each load-more increments it.
     */
    private var page = 0
    /**
     * Refresh increments this. A load-more keeps the value it started with and drops its reply if
     * the value has changed: it captures 1, a refresh makes it 2, and the late reply is ignored.
     */
    private var loadGeneration = 0

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_team_leader_withdrawal_record
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "提现记录"
            navigateId = R.mipmap.icon_back_gray
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
            toolBarBackgroundColor = R.color.colorWhite
        }

    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun initParams() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        adapter.emptyView = EmptyView.inflater(this@TeamLeaderWithdrawalRecord)
        // The empty view stays hidden until a refresh reply arrives, so it cannot appear before
        // the first load finishes. Both refresh callbacks turn it on.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener {
            page = 0
            loadGeneration++
            MerchantFreshApi.withdrawalRecord(page, object : HttpNewListener<MerchantFreshBaseBean<MutableList<WithdrawalRecordBean>>> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }

                override fun HttpSucceed(data: String?, headers: Headers?, bean: MerchantFreshBaseBean<MutableList<WithdrawalRecordBean>>) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    val result = bean.data
                    adapter.setNewData(result)
                    // FinishLoading gets the headers, this page's rows and the whole accumulated
                    // list, and uses them to end the adapter's load-more state.
                    LoadMoreUtils.FinishLoading(headers, adapter, result, adapter.data)
                }
            })
        }

        adapter.setOnLoadMoreListener({
            page++
            val generation = loadGeneration
            MerchantFreshApi.withdrawalRecord(page, object : HttpNewListener<MerchantFreshBaseBean<MutableList<WithdrawalRecordBean>>> {
                override fun HttpFail(apiException: ApiException?) {
                    if (generation != loadGeneration) return
                    // Undoing the increment makes a retry ask for the same page. After pages 0 and
                    // 1 load, a failed request for 2 puts page back to 1, so the next load-more
                    // asks for 2 again.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String?, headers: Headers?, bean: MerchantFreshBaseBean<MutableList<WithdrawalRecordBean>>) {
                    if (generation != loadGeneration) return
                    // A null data field appends nothing, but FinishLoading below still runs with
                    // that null page.
                    bean.data?.run {
                        adapter.addData(this)
                    }
                    LoadMoreUtils.FinishLoading(headers, adapter, bean.data, adapter.data)
                }
            })
        }, recyclerView)
    }
}
