/*
 * Lists the merchant's orders of one status page by page, with actions on each row. loadData reads
 * the status from the fragment arguments; changeStatus writes a new one back there and reloads if
 * the view exists. Pull to refresh resets page to 0 and load-more raises it, then load() sends
 * that page and the status to MerchantFreshApi.orderList and replaces or appends rows. Pick and
 * send requests report through StatusChange, which updates only the tapped row.
 */
package com.alrolix.activity.merchant.fresh

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import com.alrolix.activity.merchant.fresh.adapter.MerchantFreshOrderAdapter
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshOrderBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.utils.CallUtils
import okhttp3.Headers

/**
 * The merchant's orders of one status ("" for all), paged; rows can be picked, sent, called and
 * copied as in the order details screen. changeStatus reloads the list for another status.
 */
class MerchantFreshOrderList : BaseFragment() {
    companion object {
        /**
         * Fragment arguments survive recreation, so the status kept there comes back with a
         * recreated fragment.
         */
        fun newInstance(status: String): MerchantFreshOrderList = MerchantFreshOrderList().apply {
            arguments = Bundle().apply { putString("status", status) }
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = MerchantFreshOrderAdapter(ArrayList())
    private var status = ""
    /**
     * Zero-based index of the last requested page. Load-more raises it before loading, and a
     * failed load-more lowers it back.
     */
    private var page = 0

    override fun getContentViewId(): Int = com.nzme.uikit.R.layout.layout_pulltorefresh_recycler

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    fun changeStatus(status: String) {
        this.status = status
        // Stored in the arguments too, because loadData reads the status from there.
        arguments?.putString("status", status)
        // Without a view there is no list to reload, so only the stored status changes.
        if (view != null) {
            cancelHttpRequest()
            refreshLayout.autoRefresh()
        }
    }

    override fun loadData() {
        // An absent argument keeps whatever status is already set.
        status = arguments?.getString("status") ?: status
        refreshLayout.autoRefresh()
    }

    override fun setListeners() {
        recyclerView.setVertical()
        // The empty view is attached but switched off until the first page answers, so it cannot
        // show before any data arrives.
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        // Tapping a row opens the details of that order by its id.
        adapter.setOnItemClickListener { _, _, position ->
            MerchantFreshOrderDetails.start(context, adapter.data[position].id)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.data[position]
            when (view.id) {
                R.id.item_btn_call -> CallUtils.call(context, bean.mobile)
                R.id.item_btn_copy -> {
                    (BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                        ?.setText(bean.copyText)
                    ToastUtil.show("复制成功")
                }
                R.id.item_btn_comment_reply -> MerchantFreshOrderDetails.start(context, bean.id)
                R.id.item_btn_pick -> {
                    showLoading()
                    // On success, pick sets the row to "picking" and shows its tip.
                    MerchantFreshApi.orderPick(bean.id, StatusChange(position, "picking", "配货成功"))
                }
                // Sending needs confirmation first; only the positive button sends the request,
                // which sets the row to "delivered" on success.
                R.id.item_btn_send -> AlertDialog.Builder(context).setTitle("确认发货")
                    .setMessage(String.format("请确认订单号%s货品已经已经发出", bean.ref))
                    .setCancelable(true).setPositiveButton("确定") { _, _ ->
                        showLoading()
                        MerchantFreshApi.orderSend(bean.id, StatusChange(position, "delivered", "发货成功"))
                    }.setNegativeButton("我再想想", null).show()
            }
        }
        // A refresh asks for page 0, and its answer replaces the whole list.
        refreshLayout.setOnRefreshListener {
            page = 0
            load()
        }
        // Load-more raises the page before loading, and a failure lowers it back, so the same page
        // is asked for again next time.
        adapter.setOnLoadMoreListener({
            page++
            load()
        }, recyclerView)
    }

    /** On success the row takes the new status and is redrawn. */
    private inner class StatusChange(private val position: Int, private val newStatus: String, private val tips: String) :
        HttpNewListener<Any> {
        /**
         * A failure only closes the loading dialog; the row keeps its old status.
         */
        override fun HttpFail(apiException: ApiException?) {
            dismissLoading2()
        }

        override fun HttpSucceed(data: String, headers: Headers?, result: Any?) {
            dismissLoading2()
            ToastUtil.show(tips)
            // The position was taken at the tap, and a refresh may have shortened the list since
            // then. For example, a tap on row 5 whose answer comes after a refresh to 3 rows
            // updates nothing.
            if (position in adapter.data.indices) {
                adapter.data[position].status = newStatus
                // Adapter positions count header views. With one header, data row 2 is redrawn at
                // adapter position 3.
                adapter.notifyItemChanged(position + adapter.headerLayoutCount)
            }
        }
    }

    private fun load() {
        // The page is captured when the request is sent, so the callback knows whether it answers
        // a refresh or a load-more, even if page changes in the meantime.
        val loadPage = page
        MerchantFreshApi.orderList(loadPage, status, "", object : HttpNewListener<List<MerchantFreshOrderBean>> {
            override fun HttpFail(apiException: ApiException?) {
                // A failed first page still ends the refresh and shows the empty view with no
                // rows.
                if (loadPage == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                } else {
                    // Undoes the load-more increment. For example, if page 2 fails, page goes back
                    // to 1 and the next load-more asks for 2 again.
                    page--
                    adapter.loadMoreFail()
                }
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<MerchantFreshOrderBean>?) {
                if (loadPage == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans ?: ArrayList())
                } else {
                    // A null body appends nothing, and the existing rows stay.
                    beans?.let { adapter.addData(it) }
                }
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, loadPage)
            }
        })
    }
}
