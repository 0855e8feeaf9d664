/*
 * Lists the user's upcoming live events and lets them start or reopen each broadcast. loadData
 * triggers a pull-to-refresh, which fetches the list through EventApi, replaces the list the
 * adapter reads, updates the header count and restarts a one-minute redraw timer. Tapping a row
 * opens LiveDetails. The row button starts a scheduled live and opens EventPublishLive, reopens a
 * running one, or shows a toast. The timer is cancelled before every refresh and on destroy.
 */
package com.alrolix.activity.event

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alrolix.activity.event.adapter.MyEventListAdapter
import com.alrolix.activity.media.LiveDetails
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.VerticalDecoration

import okhttp3.Headers

class MyEventList : BaseActivity() {

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private var tv_count: TextView? = null

    /**
     * Backing store for the adapter. It is changed in place and followed by notifyDataSetChanged,
     * and never reassigned.
     */
    private val list: MutableList<EventListBean> = ArrayList()
    private val adapter = MyEventListAdapter(list)
    private var countDownTimer: CountDownTimer? = null

    @SuppressLint("SetTextI18n")
    private fun countDown() {
        // Cancelling first keeps at most one timer running across refreshes.
        countDownTimer?.cancel()
        if (list.isEmpty()) return
        // 864000000 ms is 10 days, with a tick every 60000 ms, so the whole list is redrawn once a
        // minute. onFinish does nothing.
        countDownTimer = object : CountDownTimer(864000000L, 60000) {
            override fun onTick(millisUntilFinished: Long) {
                if (list.isNotEmpty()) {
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onFinish() {}
        }.start()
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().run {
            isChangeStatusBarTextColor = true
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
            this
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_my_event_list

    @SuppressLint("SetTextI18n")
    override fun initParams() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(15), true))

        //header
        val header =
            LayoutInflater.from(context).inflate(R.layout.header_my_event_list, null, false)
        // tv_count is kept so the refresh callback can write the event count into the header. The
        // header's add button opens EventPublishType.
        tv_count = header.findViewById(R.id.tv_count)
        header.findViewById<View>(R.id.btn_add)?.debounceClick {
            EventPublishType.start(header.context)
        }
        adapter.addHeaderView(header)

        adapter.setEmptyView(EmptyView.inflater(context))
        // The empty view stays off until the first successful load turns it on, so it is not shown
        // while the first request is pending.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            LiveDetails.start(context, list[position].eventId)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = list[position]
            when (view.id) {
                R.id.item_btn -> {
                    // Status "1" calls liveStart and, on success, opens EventPublishLive and marks
                    // the item "2". Status "2" opens EventPublishLive directly. Any other status
                    // only shows a toast.
                    if (TextUtils.equals(item.status, "1")) {
                        val gap = DateUtils.gapToLong(item.startTime)
                        // The tap is ignored while the value from DateUtils.gapToLong(startTime)
                        // is above 900. Its unit and sign come from that helper.
                        if (gap > 900) return@setOnItemChildClickListener
                        showLoading()
                        // A null id is sent as an empty string rather than skipping the call.
                        EventApi.liveStart(item.id ?: "", object : HttpNewListener<Any> {
                            override fun HttpFail(e: ApiException?) {
                                dismissLoading()
                            }

                            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                                dismissLoading()
                                EventPublishLive.start(context, item.eventId)
                                // Updating the item locally makes the next tap take the status "2"
                                // branch without refetching.
                                item.status = "2"
                            }
                        })
                    } else if (TextUtils.equals(item.status, "2")) {
                        EventPublishLive.start(context, item.eventId)
                    } else {
                        ToastUtil.show("直播已关闭")
                    }
                }
            }
        }
        refreshLayout.setOnRefreshListener {
            // Stopping the timer keeps ticks from redrawing rows while the list is replaced. If
            // the request fails, the timer stays stopped.
            countDownTimer?.cancel()
            EventApi.userLiveNoStartList(object : HttpNewListener<List<EventListBean>> {
                override fun HttpFail(e: ApiException?) {
                    refreshLayout.isRefreshing = false
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: List<EventListBean>?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // A null body leaves the list empty and the header shows a count of 0.
                    list.clear()
                    bean?.let {
                        list.addAll(it)
                    }
                    adapter.notifyDataSetChanged()
                    tv_count?.text = String.format("您还有%s个预约直播", bean?.size ?: 0)
                    // Redraws restart only if the new list is non-empty, since countDown returns
                    // early on an empty list.
                    countDown()
                }
            })
        }
    }

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    companion object {
        /**
         * A null context skips the launch. CLEAR_TOP brings an existing instance forward, and the
         * open animation runs only when the context is a BaseActivity.
         */
        fun start(mContext: Context?) {
            if (mContext != null) {
                val intent = Intent(mContext, MyEventList::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
            val activity = mContext as? BaseActivity
            activity?.openActivityAnim()
        }
    }
}
