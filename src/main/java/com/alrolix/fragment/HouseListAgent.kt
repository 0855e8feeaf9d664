/*
 * Shows a paged, pull-to-refresh list of agents for the search held by the host HouseListActivity,
 * with two header views above the list. A refresh resets the page to zero, reloads both headers
 * and replaces the adapter's data, while scrolling near the end advances the page and appends the
 * next batch. Both paths build their query from getRequestMap, which reads the shared page counter
 * and the activity's search bean, so the page must be set before the map is built. Tapping a row
 * opens agent details, and the row buttons call, email or copy a WeChat ID.
 */
package com.alrolix.fragment

import android.content.Context
import android.text.ClipboardManager
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.alrolix.MyApplication
import com.alrolix.activity.agent.AgentDetails
import com.alrolix.activity.agent.AgentEmail
import com.alrolix.activity.agent.adapter.AgentListAdapter
import com.alrolix.activity.house.HouseListActivity
import com.alrolix.baseutils.api.AgentApi
import com.alrolix.baseutils.bean.AgentListNewBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.enum_.AgentListItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.SuburbUtils
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.utils.CallUtils
import com.alrolix.view.HouseListAgentView
import com.alrolix.view.HouseListAroundView
import okhttp3.Headers

class HouseListAgent : BaseFragment() {
    companion object {
        const val TAG = "fragment_agent"

        fun newInstance(): HouseListAgent {
            return HouseListAgent()
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    /**
     * Starts empty, and data only arrives through the refresh and load-more callbacks below.
     */
    private val adapter: AgentListAdapter by lazy { AgentListAdapter(ArrayList()) }
    /**
     * Zero-based page index shared by refresh and load-more, and turned into the request offset.
     */
    private var page = 0

    /**
     * Both header views are null if there is no activity when they are first read, and every use
     * goes through ?. so they are then skipped.
     */
    private val agentView: HouseListAgentView? by lazy { activity?.let { HouseListAgentView(it) } }
    private val aroundView: HouseListAroundView? by lazy { activity?.let { HouseListAroundView(it) } }

    /**
     * Builds the query for one page of ten, where offset is page times ten, so page 2 asks for
     * items from offset 20. Location IDs are added only when non-empty, and agentFilter is put
     * last, so any of its keys that match offset, limit or an ID key replace those values. Without
     * a search bean only offset and limit are sent.
     */
    private fun getRequestMap(): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        map["offset"] = "${page * 10}"
        map["limit"] = "10"

        getSearchBean()?.let {
            val suburbId = SuburbUtils.getSearchIds(it.list, "suburb")
            val districtId = SuburbUtils.getSearchIds(it.list, "district")
            val regionId = SuburbUtils.getSearchIds(it.list, "region")

            if (!TextUtils.isEmpty(suburbId)) {
                map["suburbId"] = suburbId
            }

            if (!TextUtils.isEmpty(districtId)) {
                map["districtId"] = districtId
            }

            if (!TextUtils.isEmpty(regionId)) {
                map["regionId"] = regionId
            }

            map.putAll(it.agentFilter)
        }
        return map
    }

    /**
     * Null when the fragment is detached or hosted by any other activity.
     */
    private fun getSearchBean(): MainSearchBean? =
        (activity as? HouseListActivity)?.searchBean


    /**
     * Fires the refresh listener set in setListeners, so it must run after that setup.
     */
    fun refreshData() {
        refreshLayout.autoRefresh()
    }

    override fun setListeners() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.apply {
            setPreLoadNumber(10)
            activity?.let { setEmptyView(EmptyView.inflater(it)) }
            setHeaderAndEmpty(true)
            // The empty view stays off until the first successful refresh turns it on, so no empty
            // state shows before data arrives.
            isUseEmpty(false)
            setOnItemClickListener { _, _, position ->
                activity?.let {
                    AgentDetails.start(
                        it,
                        data[position].id ?: ""
                    )
                }
            }
            setOnItemChildClickListener { _, view, position ->
                data[position]?.apply {
                    when (view.id) {
                        R.id.item_btn_call -> CallUtils.call(activity, phoneNumber)

                        R.id.item_btn_email -> AgentEmail.start(
                            activity,
                            id,
                            id,
                            "1",
                            null
                        )
                        R.id.item_btn_wechat -> {
                            // Uses the application context's clipboard, and if the cast fails
                            // nothing is copied but the dialog is still shown.
                            val cm: ClipboardManager? =
                                MyApplication.getInstance()
                                    .getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                            // A missing WeChat number is copied as empty text.
                            cm?.text = wechatNo ?: ""

                            activity?.let {
                                AlertDialog.Builder(it)
                                    .setTitle("微信号已复制")
                                    .setMessage("微信号“$wechatNo”已复制，请打开微信，选择“添加朋友”添加到联系人")
                                    .setPositiveButton("知道了", null)
                                    .show()

                            }
                        }
                    }
                }


            }
        }
        recyclerView.adapter = adapter
        agentView?.let {
            // Registered as observers so the headers receive this fragment's lifecycle events.
            lifecycle.addObserver(it)
            adapter.addHeaderView(it)
        }
        aroundView?.let {
            lifecycle.addObserver(it)
            adapter.addHeaderView(it)
        }

        refreshLayout.setOnRefreshListener {
            // Resetting to zero before getRequestMap makes the refresh ask for offset 0, and
            // cancelHttpRequest runs before the new requests are sent.
            page = 0
            cancelHttpRequest()

            agentView?.loadData(getSearchBean())
            aroundView?.loadData(getSearchBean())

            AgentApi.getInstance()
                .agentList(
                    getRequestMap(),
                    object : HttpNewListener<List<AgentListNewBean>> {
                        override fun HttpFail(apiException: ApiException?) {
                            // On failure only the spinner stops, and the current list stays as it
                            // was.
                            refreshLayout.isRefreshing = false
                        }

                        override fun HttpSucceed(
                            data: String,
                            headers: Headers?,
                            beans: List<AgentListNewBean>?
                        ) {
                            refreshLayout.isRefreshing = false
                            adapter.isUseEmpty(true)
                            // Each item gets the HOUSES ordinal as its item type before it reaches
                            // the adapter.
                            beans?.forEach {
                                it.item_type = AgentListItem.HOUSES.ordinal
                            }
                            adapter.setNewData(beans)
                            // Passes the response headers, the new page and the full data list so
                            // FinishLoading can set the load-more state.
                            LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                        }
                    })
        }
        adapter.setOnLoadMoreListener({
            // Incremented before the map is built, so going from page 0 to 1 requests offset 10.
            page++
            AgentApi.getInstance()
                .agentList(
                    getRequestMap(),
                    object : HttpNewListener<List<AgentListNewBean>> {
                        override fun HttpFail(apiException: ApiException?) {
                            // Rolls the page back so a retry asks for the same offset again.
                            page--
                            adapter.loadMoreFail()
                        }

                        override fun HttpSucceed(
                            data: String,
                            headers: Headers?,
                            beans: List<AgentListNewBean>?
                        ) {
                            beans?.forEach {
                                it.item_type = AgentListItem.HOUSES.ordinal
                            }
                            // A null response appends nothing, but FinishLoading is still called.
                            beans?.let { adapter.addData(it) }
                            LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                        }
                    })
        }, recyclerView)
    }

    override fun initView() {
        // The lateinit views are found in the layout from getContentViewId, so initView has to run
        // before setListeners touches them.
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)

    }

    override fun loadData() {
        // The first load goes through the same refresh path as a pull.
        refreshData()
    }

    override fun getContentViewId(): Int =
        com.nzme.uikit.R.layout.layout_pulltorefresh_recycler

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
