/*
 * Lets the user pick a region from a list fetched over the network and returns the choice to the
 * caller as an activity result. initView binds the list and refresh views, initParams wires the
 * adapter and a refresh listener that calls HouseApi.regionList, and loadData starts that refresh
 * at once. Each pull-to-refresh reruns the request and replaces the rows on success. Tapping a row
 * returns its id and name under FreshResultCode.ADDRESS_REGION and closes the screen.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.adapter.SelectRegionAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.RegionBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.nzme.uikit.R
import okhttp3.Headers

class FreshRegion : BaseActivity() {

    companion object {
        /**
         * Only a BaseActivity caller can launch this screen, with request code 0, so the chosen
         * region reaches its onActivityResult; any other Context opens nothing.
         */
        fun start(mContext: Context) {
            (if (mContext is BaseActivity) mContext else null)?.let {
                it.startActivityForResult(Intent(mContext, FreshRegion::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }, 0)
            }

            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "选择地区"
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
        }
    }

    /**
     * Assigned in initView and read by initParams and loadData, so initView must run first or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    private val adapter = SelectRegionAdapter(ArrayList())

    override fun initParams() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].let {
                val data = Intent()
                data.putExtra("regionId", it.id)
                data.putExtra("regionName", it.name)
                // The caller reads the extras "regionId" and "regionName"; this result code, not
                // RESULT_OK, marks the reply.
                setResult(FreshResultCode.ADDRESS_REGION, data)
                closeActivity()
            }
        }
        recyclerView.adapter = adapter
        adapter.emptyView = EmptyView.inflater(context)
        // The empty view stays off until the first response, so it does not show while the list is
        // still loading.
        adapter.isUseEmpty(false)

        refreshLayout.setOnRefreshListener {
            HouseApi.getInstance().regionList(object : HttpNewListener<List<RegionBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<RegionBean>?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)

                    // A null list keeps the current rows.
                    beans?.let {
                        adapter.setNewData(beans)
                    }
                }
            })
        }
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_fresh_region
    }
}
