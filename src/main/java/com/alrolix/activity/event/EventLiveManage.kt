/*
 * Shows the user's live events in a pull-to-refresh list and lets each one be started, edited or
 * removed, or a new one begun. Data comes from EventApi.userLiveList into the shared list that the
 * adapter wraps, so every change to list must be followed by an adapter notification. count
 * mirrors the number shown in the tv_count label. initView must run before initParams because the
 * lateinit views are used there, and loadData starts the first fetch through the refresh layout.
 */
package com.alrolix.activity.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.event.adapter.EventLiveManageAdapter
import com.alrolix.activity.media.LiveDetails
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import okhttp3.Headers

class EventLiveManage : BaseActivity() {
    /**
     * Total read from the X-Total-Count header on the last successful refresh; each successful
     * remove lowers it by one, but never below zero.
     */
    private var count: Int = 0
    private val list: MutableList<EventListBean> = mutableListOf()
    /**
     * The adapter holds this same list instance, so clearing or adding to list changes what it
     * shows once it is notified.
     */
    private val adapter: EventLiveManageAdapter = EventLiveManageAdapter(list)
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView

    override fun getToolBarConfig(): ToolBarConfig =
        ToolBarConfig().apply {
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            title = "管理直播"
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore
            toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
            backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            isChangeStatusBarTextColor = true
        }

    override fun getContentViewId(): Int = R.layout.activity_event_list_manage

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun initParams() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration(
            BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent),
            ScreenUtil.getPxByDp(10)
        )
        adapter.emptyView = EmptyView.inflater(context)
        // The empty view stays off until the first refresh finishes, so the placeholder does not
        // appear before any data has arrived.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        // A tap on the row itself opens the event's detail screen by eventId, whatever its status.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = list[position]
            LiveDetails.start(
                this@EventLiveManage.context,
                bean.eventId
            )
        }
        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            val bean = list[position]
            when (view.id) {
                R.id.item_btn_start -> {
                    // Status "1" first asks the server to start the live, "2" goes straight to the
                    // publishing screen, and any other status just opens the details.
                    if (TextUtils.equals(bean.status, "1")) {
                        val gapToLong = DateUtils.gapToLong(bean.startTime)
                        // The tap is ignored while the gap from DateUtils.gapToLong exceeds 900: a
                        // gap of 1200 returns here, while a gap of 600 goes on to the start
                        // request.
                        if (gapToLong.toLong() > 900) return@setOnItemChildClickListener
                        showLoading()
                        // A null id is sent as an empty string.
                        EventApi.liveStart(bean.id ?: "", object : HttpNewListener<Any> {
                            override fun HttpSucceed(data: String, headers: Headers?, obj: Any?) {
                                dismissLoading()
                                EventPublishLive.start(
                                    this@EventLiveManage.context,
                                    bean.eventId
                                )
                                // Marks the row as status "2" locally, so a later tap on the same
                                // row opens the publishing screen without calling liveStart again.
                                bean.status = "2"
                            }

                            override fun HttpFail(ex: ApiException?) {
                                dismissLoading()
                            }
                        })
                    } else if (TextUtils.equals(bean.status, "2")) {
                        EventPublishLive.start(
                            this@EventLiveManage.context,
                            bean.eventId
                        )
                    } else {
                        LiveDetails.start(
                            this@EventLiveManage.context,
                            bean.eventId
                        )
                    }
                }
                R.id.item_btn_edit -> {
                    // Rows with status "3" cannot be edited, so the tap does nothing.
                    if (TextUtils.equals(bean.status, "3")) return@setOnItemChildClickListener
                    EventPublishAppoint.start(context, bean.eventId)
                }
                R.id.item_btn_remove -> {
                    showLoading()
                    EventApi.remove(bean.eventId ?: "", object : HttpNewListener<Any> {
                        override fun HttpSucceed(data: String, headers: Headers?, obj: Any?) {
                            dismissLoading()
                            // Removes the row at the position captured when it was tapped, then
                            // lowers the label's count; if count is already 0, the label is left
                            // as it is.
                            baseAdapter.remove(position)
                            if (count > 0) {
                                count -= 1
                                findViewById<TextView>(R.id.tv_count).text =
                                    String.format("我的直播信息(%s)", count)
                            }
                        }

                        override fun HttpFail(ex: ApiException?) {
                            dismissLoading()
                        }
                    })
                }
            }
        }
        findViewById<TextView>(R.id.btn_release).debounceClick {
            // Stops here unless UserConfig.isLogin, called with LoginActivity, returns true.
            if (!UserConfig.isLogin(context, LoginActivity::class.java)) return@debounceClick
            showLoading()
            EventApi.userLiveNoStartList(object :
                HttpNewListener<List<EventListBean>> {

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<EventListBean>?
                ) {
                    dismissLoading()
                    // A null or empty list of not-yet-started events opens EventPublishType; a
                    // non-empty one opens MyEventList. A failed request also falls back to
                    // EventPublishType.
                    if (beans.isNullOrEmpty()) {
                        EventPublishType.start(context)
                    } else {
                        MyEventList.start(context)
                    }
                }

                override fun HttpFail(ex: ApiException?) {
                    dismissLoading()
                    EventPublishType.start(context)
                }
            })
        }
        refreshLayout.setOnRefreshListener {
            EventApi.userLiveList(object : HttpNewListener<List<EventListBean>> {

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<EventListBean>
                ) {
                    refreshLayout.setRefreshing(false)
                    // Replaces the whole list rather than appending to it, and from this point the
                    // empty view may show.
                    list.clear()
                    adapter.isUseEmpty(true)
                    list.addAll(beans)
                    adapter.notifyDataSetChanged()
                    // A missing or non-numeric header gives 0: "12" gives 12, and "abc" gives 0.
                    count = headers?.get("X-Total-Count")?.toIntOrNull() ?: 0
                    findViewById<TextView>(R.id.tv_count).text =
                        String.format("我的直播信息(%s)", count)
                }

                override fun HttpFail(ex: ApiException?) {
                    // On failure the list is emptied so the empty view shows; the count label
                    // keeps its previous text.
                    list.clear()
                    adapter.isUseEmpty(true)
                    adapter.notifyDataSetChanged()
                    refreshLayout.setRefreshing(false)
                }
            })
        }
    }

    override fun loadData() {
        // Starts the first load through the refresh layout, whose listener was registered in
        // initParams.
        refreshLayout.autoRefresh()
    }

    companion object {
        /**
         * A null context starts nothing. CLEAR_TOP closes any activities above an existing
         * instance of this screen in the task, and the open animation plays only for a
         * BaseActivity caller.
         */
        fun start(mContext: Context?) {
            mContext?.let {
                val intent = Intent(mContext, EventLiveManage::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                it.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }
}
