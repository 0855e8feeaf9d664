/*
 * Shows the members of a live chat room and lets the user remove them or toggle their ban. `start`
 * passes the room and live ids as extras, and `loadData` reads them back. A pull to refresh
 * fetches the member list by room id and replaces the shared `list` in place. The adapter shows
 * that same list. Row clicks open a member's profile, while the delete and ban buttons call chat
 * APIs and update the row only after the request succeeds. `initView` must bind `recyclerView` and
 * `refreshLayout` before `initParams` or `loadData` touch them, since both fields are `lateinit`.
 */
package com.alrolix.activity.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alrolix.activity.feed.FeedUserDetails
import com.alrolix.activity.media.adapter.LiveMemberManageAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.ChatApi
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.ChatRoomSummaryBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.nzme.uikit.R
import okhttp3.Headers

class LiveMemberManage : BaseActivity() {
    companion object {
        /**
         * A null context starts nothing. A null id is left out of the intent, so `loadData` then
         * finds it empty and calls `error()` instead of loading.
         */
        fun start(mContext: Context?, roomId: String?, liveId: String?) {
            if (mContext != null) {
                val intent = Intent(mContext, LiveMemberManage::class.java)
                roomId?.let { intent.putExtra("roomId", it) }
                liveId?.let { intent.putExtra("liveId", it) }
                mContext.startActivity(intent)
            }
            // The transition animation runs only when the caller is a `BaseActivity`. A null
            // context fails this check too.
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    private var roomId = ""
    private var liveId = ""

    /**
     * The adapter gets this same list object, so `clear`, `addAll` and index reads here work on
     * the rows the adapter shows.
     */
    private val list = arrayListOf<ChatRoomSummaryBean>()
    private val adapter = LiveMemberManageAdapter(list)

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_live_member_manage

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "管理成员"
        isChangeStatusBarTextColor = true
        navigateId = R.mipmap.icon_back_gray
        titleColorResId = R.color.colorGrayMore_1a
        backgroundDrawableResource = R.color.colorGray_bg
        statusBarBackgroundColorRes = R.color.colorWhite
        toolBarBackgroundDrawable = R.drawable.line_bottom_white
    }

    override fun initParams() {
        recyclerView.setVertical()
        adapter.setEmptyView(EmptyView.inflater(context))
        // Keeps the empty view hidden until the first successful load, so an empty screen is not
        // flashed while data is loading. The refresh success turns it on.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            FeedUserDetails.start(context, list[position]?.id)
        }
        // `i` is the adapter position, and `run` binds the row's bean so `id` and `banned` below
        // refer to the tapped member.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            list[i]?.run {
                when (view?.id) {
                    R.id.item_btn_delete -> {
                        showLoading()
                        // A member with no id is sent as an empty string rather than skipped. On
                        // failure only the loading dialog is closed and the row stays.
                        ChatApi.chatRoomUserRemove(roomId, id ?: "", liveId, object : HttpNewListener<Any>{
                            override fun HttpSucceed(data: String, headers: Headers?, result: Any?) {
                                dismissLoading()
                                baseQuickAdapter.remove(i)
                            }

                            override fun HttpFail(e: ApiException?) {
                                dismissLoading()
                            }
                        })
                    }

                    R.id.item_btn_banned -> {
                        // Toggles the member's banned state once the request succeeds
                        val listener = object : HttpNewListener<Any>{
                            override fun HttpSucceed(data: String, headers: Headers?, result: Any?) {
                                dismissLoading()
                                // Re-reads the row by index after the request and flips the local
                                // flag to match the server. If the list changed meanwhile, this
                                // index may point to another row.
                                list[i]?.run {
                                    banned = !banned
                                    baseQuickAdapter.notifyItemChanged(i)
                                }
                            }

                            override fun HttpFail(e: ApiException?) {
                                dismissLoading()
                            }
                        }
                        showLoading()
                        // The current flag picks the endpoint: a banned member is unbanned,
                        // otherwise banned. Both share the listener that flips the flag on
                        // success.
                        if (banned) {
                            ChatApi.chatRoomBannedUn(roomId, id ?: "", listener)
                        } else {
                            ChatApi.chatRoomBanned(roomId, id ?: "", listener)
                        }
                    }
                }
            }
        }
        refreshLayout.setOnRefreshListener {
            // Only `roomId` is sent here. `liveId` is used just for removal. Failure stops the
            // spinner and keeps the old rows.
            EventApi.chatRoomUserList(roomId, object : HttpNewListener<List<ChatRoomSummaryBean>> {
                override fun HttpSucceed(data: String, headers: Headers?, result: List<ChatRoomSummaryBean>) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // Clearing and refilling the list object the adapter holds, rather than
                    // replacing it, keeps the adapter and `list` pointing at the same data.
                    list.clear()
                    list.addAll(result)
                    adapter.notifyDataSetChanged()
                }

                override fun HttpFail(e: ApiException?) {
                    refreshLayout.isRefreshing = false
                }
            })
        }
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        // A missing extra keeps the current value, which starts as empty, so the check below
        // catches it.
        roomId = intent.getStringExtra("roomId") ?: roomId
        liveId = intent.getStringExtra("liveId") ?: liveId

        // Both ids are required. Removal needs `liveId` even though listing does not.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(liveId)) {
            error()
            return
        }
        // The first load is left to the refresh listener registered in `initParams`, so that
        // method must have run before this.
        refreshLayout.autoRefresh()
    }
}
