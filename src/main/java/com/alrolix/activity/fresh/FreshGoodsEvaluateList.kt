/*
 * Shows a paged list of evaluations for one goods item in a pull-to-refresh recycler. start opens
 * it with the goods id, and loadData reads that id and calls autoRefresh. The refresh listener
 * loads page 1 and replaces the adapter data, while the load-more listener appends later pages.
 * The page field is shared by both listeners and is the only record of how far loading has got.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.adapter.FreshEvaluateAdapter
import com.alrolix.activity.fresh.bean.FreshEvaluateBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R
import okhttp3.Headers
import java.util.ArrayList

class FreshGoodsEvaluateList : BaseActivity() {
    companion object {
        fun start(mContext: Context, goodsId: String) {
            val intent = Intent(mContext, FreshGoodsEvaluateList::class.java)
            intent.putExtra("goodsId", goodsId)
            // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and
            // the activities above it are closed, instead of stacking a second list.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
            val mBase = if (mContext is BaseActivity) mContext
            else null
            mBase?.openActivityAnim()
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout


    private var page = 1
    private var goodsId = ""

    private val adapter = FreshEvaluateAdapter(ArrayList())

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "商品评价"
        config.titleColorResId = R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.navigateId = R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.backgroundDrawableResource = R.color.colorWhite
        return config
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initParams() {
        recyclerView.setVertical()
        adapter.setEmptyView(EmptyView.inflater(getContext()))
        // The empty view stays off until the first response, so a list that is still loading is
        // not shown as empty. Both refresh callbacks switch it on.
        adapter.isUseEmpty(false)
        recyclerView.setAdapter(adapter)
        refreshLayout.setOnRefreshListener {
            // Refresh always restarts from page 1 and replaces the data, so paging after a refresh
            // continues from page 2.
            page = 1
            FreshApi.goodsEvaluateList(goodsId, page.toString(),
                    object : HttpNewListener<List<FreshEvaluateBean?>?> {
                        override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshEvaluateBean?>?) {
                            refreshLayout.isRefreshing = false
                            adapter.isUseEmpty(true)
                            adapter.setNewData(beans)
                            LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                        }

                        override fun HttpFail(apiException: ApiException?) {
                            refreshLayout.isRefreshing = false
                            adapter.isUseEmpty(true)
                            // A failed refresh clears the list and shows the empty view rather
                            // than keeping stale evaluations.
                            adapter.setNewData(ArrayList())
                        }
                    })
        }

        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // page is advanced before the request and stepped back on failure. After pages 1 and 2
            // load, a failed request for 3 restores page to 2, so the next load-more asks for 3
            // again.
            page++
            FreshApi.goodsEvaluateList(goodsId, page.toString(),
                    object : HttpNewListener<List<FreshEvaluateBean?>?> {
                        override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshEvaluateBean?>?) {
                            if (beans != null) {
                                adapter.addData(beans)
                            }
                            // FinishLoadingPage receives the response headers, this page's beans,
                            // the accumulated list and the page number to settle the load-more
                            // state.
                            LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                        }

                        override fun HttpFail(apiException: ApiException?) {
                            page--
                            adapter.loadMoreFail()
                        }
                    })
        }, recyclerView)
    }

    override fun loadData() {
        goodsId = intent.getStringExtra("goodsId") ?: goodsId
        if (TextUtils.isEmpty(goodsId)) {
            error()
            return
        }


        // goodsId is assigned before the refresh starts, since every request made by the listeners
        // sends it.
        refreshLayout.autoRefresh()
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_fresh_goods_evaluate_list
}
