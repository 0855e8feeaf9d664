/*
 * Lists houses for one suburb, either recently sold or newly listed, ten per page, with
 * pull-to-refresh and load-more. start passes the suburb id and the sold flag as extras. loadData
 * reads them, sets the title and triggers a refresh. The refresh listener resets page to 0 and
 * replaces list. The load-more listener increments page and appends the results. Both listeners
 * build their query from requestMap, which reads the shared page, suburbId and isSold fields.
 */
package com.alrolix.activity.suburb_analyze

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alrolix.adapter.HouseListAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R
import okhttp3.Headers
import org.json.JSONObject

class SuburbHouseList : BaseActivity() {

    /**
     * This is a zero-based page index, and requestMap turns it into an offset of page * 10.
     */
    private var page = 0
    private var isSold = false
    private val list = ArrayList<HouseListBean>()
    private var adapter = HouseListAdapter(list)
    private var suburbId: String = ""

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    companion object {
        /**
         * If mContext is null, nothing is started. The open animation runs only when the context
         * is a BaseActivity.
         */
        fun start(mContext: Context?, suburbId: String, isSold: Boolean) {
            mContext?.startActivity(Intent(mContext, SuburbHouseList::class.java).apply {
                putExtra("isSold", isSold)
                putExtra("suburbId", suburbId)
            })
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * The getter builds a fresh map on every read, so each request picks up the current page. For
     * example, page 2 gives offset 20 and limit 10. typeId "-99" is added only for sold listings.
     */
    private val requestMap: Map<String, String>
        get() {
            val map = LinkedHashMap<String, String>()
            map["offset"] = "" + (page * 10)
            map["limit"] = "" + 10
            map["suburbId"] = suburbId
            map["sort"] = "0"
            if(isSold) map["typeId"] = "-99"
            return map
        }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_suburb_house_list

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = R.mipmap.icon_back_gray
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundDrawable = R.drawable.line_bottom_white

            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
        }
    }

    override fun initParams() {
        recyclerView.setVertical()
        recyclerView.adapter = adapter
        adapter.emptyView = EmptyView.inflater(context)
        // The empty view stays hidden until the first response arrives, so it does not flash while
        // the first page is still loading. Both refresh callbacks switch it on.
        adapter.isUseEmpty(false)
        adapter.setPreLoadNumber(10)

        refreshLayout.setOnRefreshListener {
            // page is reset before requestMap is read, so the refresh always asks for offset 0.
            page = 0
            HouseApi.getInstance().houseList(0, requestMap, object : HttpListener {
                override fun HttpFail(flag: Int) {
                    // A failed refresh drops the old rows and shows the empty view instead.
                    list.clear()
                    adapter.isUseEmpty(true)
                    adapter.notifyDataSetChanged()
                    refreshLayout.isRefreshing = false
                }

                override fun <T> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                    try {
                        adapter.isUseEmpty(true)
                        // The spinner is stopped before parsing, so a parse exception caught below
                        // cannot leave it spinning.
                        refreshLayout.isRefreshing = false
                        val houses = AlroLixNewHttpUtils.getBean(
                            JSONObject(data).getString("houses"),
                            Array<HouseListBean>::class.java
                        ) as? Array<HouseListBean>
                        // If the houses array fails to parse into a result, the current rows stay
                        // on screen.
                        if (houses != null) {
                            list.clear()
                            list.addAll(houses)
                            LoadMoreUtils.FinishLoading(headers, adapter, houses, list)
                            adapter.notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }

        adapter.setOnLoadMoreListener({
            // page is advanced before the request so requestMap asks for the next offset. HttpFail
            // undoes this step.
            page++
            HouseApi.getInstance().houseList(0, requestMap, object : HttpListener {
                override fun HttpFail(flag: Int) {
                    page -= 1
                    adapter.loadMoreFail()
                }

                override fun <T> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                    try {
                        val houses = AlroLixNewHttpUtils.getBean(
                            JSONObject(data).getString("houses"),
                            Array<HouseListBean>::class.java
                        ) as? Array<HouseListBean>
                        // A missing or empty page means there is no more data, so load-more is
                        // switched off instead of appending.
                        if (houses == null || houses.isEmpty()) {
                            adapter.loadMoreEnd()
                            return
                        }
                        list.addAll(houses)
                        LoadMoreUtils.FinishLoading(headers, adapter, houses, list)
                        adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A parse error is treated as a failed request. page is rolled back, so a
                        // retry asks for the same offset.
                        HttpFail(flag)
                    }
                }
            })
        }, recyclerView)
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        // A missing extra becomes an empty string, which the check below rejects.
        suburbId = intent.getStringExtra("suburbId") ?: ""
        // The current field value, false by default, is used when the extra is absent.
        isSold = intent.getBooleanExtra("isSold", isSold)
        if (TextUtils.isEmpty(suburbId)) {
            error()
            return
        }
        setToolTitle(if(isSold) "最近成交" else "新上市房源")
        // The first page is requested through the refresh layout, not by calling HouseApi directly
        // here.
        refreshLayout.autoRefresh()
    }

}
