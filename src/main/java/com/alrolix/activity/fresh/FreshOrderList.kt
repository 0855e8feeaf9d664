/*
 * Shows a paged, pull-to-refresh list of orders filtered by a status string, and lets each row act
 * on its order. A refresh loads page 0, which replaces the rows, and later pages are appended.
 * load stamps each request with the page it asked for and drops replies whose page no longer
 * matches. Row buttons either open another screen or, after a confirm dialog, call the API with an
 * OrderChange listener that patches or removes the row in place. changeStatus and loadData share
 * status through the fragment arguments, so a status set before the view exists is still used by
 * loadData.
 */
package com.alrolix.activity.fresh

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alrolix.activity.fresh.adapter.FreshOrderAdapter
import com.alrolix.activity.fresh.bean.FreshOrderBean
import com.alrolix.activity.fresh.dialog.DialogInvoiceInput
import com.alrolix.activity.fresh.utils.FreshOrderType
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.http.exception.ApiException
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.utils.CallUtils
import okhttp3.Headers

/**
 * The user's grocery orders of one status ("" for all), paged; the row buttons act on the order
 * as in the order details screen. changeStatus reloads the list for another status.
 */
class FreshOrderList : BaseFragment() {
    companion object {
        fun newInstance(status: String): FreshOrderList = FreshOrderList().apply {
            arguments = Bundle().apply { putString("status", status) }
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = FreshOrderAdapter(ArrayList())
    private var status = ""
    private var page = 0

    override fun getContentViewId(): Int = com.nzme.uikit.R.layout.layout_pulltorefresh_recycler

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    fun changeStatus(status: String) {
        this.status = status
        arguments?.putString("status", status)
        // refreshLayout is not initialized before the view exists. The request cancel comes first
        // because load's page check cannot tell an old status's page-0 reply from the new one.
        if (view != null) {
            cancelHttpRequest()
            refreshLayout.autoRefresh()
        }
    }

    override fun loadData() {
        // Arguments win over the field, so a status from newInstance or changeStatus is used; the
        // field is the fallback only when arguments are null.
        status = arguments?.getString("status") ?: status
        refreshLayout.autoRefresh()
    }

    override fun setListeners() {
        recyclerView.setVertical()
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        // The empty view stays off until the first page has answered, so the list does not show as
        // empty while the first refresh runs.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> openOrder(adapter.data[position]) }
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.data[position]
            // A null id becomes "" so the API calls and screens below still get a string.
            val orderId = bean.id ?: ""
            when (view.id) {
                R.id.item_tv_dealer -> bean.store?.id?.let { FreshDealerDetails.start(context, it) }
                R.id.item_btn_pay -> FreshOrderPay.start(context, orderId, bean.orderType)
                R.id.item_btn_call -> CallUtils.call(context, bean.store?.phone)
                R.id.item_btn_complete -> confirm("确认收货", "请确认货品已经收到，如有疑问请尽快与商家联系") {
                    FreshApi.orderComplete(orderId, OrderChange(position))
                }
                R.id.item_btn_cancel -> confirm("取消订单", "好物不容错过，真的要取消此次订单吗？") {
                    FreshApi.orderCancel(orderId, OrderChange(position))
                }
                com.nzme.uikit.R.id.item_btn_delete -> confirm("确定删除此订单？", "此操作将不可逆，删除后将无法恢复！") {
                    FreshApi.orderDelete(orderId, OrderChange(position, true))
                }
                // Started from this list so that the review's result (69908) comes back to onActivityResult.
                R.id.item_btn_evaluate -> startActivityForResult(Intent(context, FreshOrderEvaluate::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("orderId", orderId), 0)
                R.id.item_btn_evaluate_view -> FreshOrderEvaluateDetails.start(context, orderId)
                // If after-sales is available and none has been requested, this starts one; once
                // one exists, the row opens the order instead; otherwise the tap does nothing.
                R.id.item_btn_afterSale -> if (bean.afterSalesServiceAvailable && !bean.hasAfterSale) {
                    context?.let { FreshAfterSale.start(it, orderId) }
                } else if (bean.hasAfterSale) {
                    openOrder(bean)
                }
                R.id.item_btn_voucher -> context?.let { VoucherCode.start(it, orderId) }
                R.id.item_btn_invoice -> context?.let {
                    DialogInvoiceInput(it, bean.invoiceEmail) { email ->
                        showLoading()
                        FreshApi.invoiceSend(orderId, email, object : HttpNewListener<Any> {
                            override fun HttpFail(apiException: ApiException?) {
                                dismissLoading2()
                            }

                            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                                dismissLoading2()
                                ToastUtil.show("invoice已发送至 $email")
                            }
                        })
                    }.show()
                }
            }
        }
        refreshLayout.setOnRefreshListener {
            // A refresh always restarts from page 0, which makes load replace the rows rather than
            // append to them.
            page = 0
            load()
        }
        adapter.setOnLoadMoreListener({
            // page is advanced before load so the request asks for the next page; load steps it
            // back if the request fails.
            page++
            load()
        }, recyclerView)
    }

    /** 69908: an order reviewed from its row; the list reloads, so the row reads as reviewed (as FreshOrderDetails marks it). */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == FreshResultCode.ORDER_EVALUATE) refreshLayout.autoRefresh()
    }

    private fun openOrder(bean: FreshOrderBean) {
        val ctx = context ?: return
        if (TextUtils.equals(bean.orderType, FreshOrderType.VIRTUAL)) VoucherOrderDetails.start(ctx, bean.id ?: "")
        else FreshOrderDetails.start(ctx, bean.id ?: "")
    }

    /**
     * The loading indicator is shown before action runs, and each OrderChange dismisses it on
     * success or failure.
     */
    private fun confirm(title: String, message: String, action: () -> Unit) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(true)
            .setPositiveButton("确定") { _, _ ->
                showLoading()
                action()
            }
            .setNegativeButton("我再想想", null)
            .show()
    }

    /** Puts the changed order back into its row, or drops the row when it was deleted. */
    private inner class OrderChange(private val position: Int, private val removed: Boolean = false) :
        HttpNewListener<FreshOrderBean> {
        override fun HttpFail(apiException: ApiException?) {
            dismissLoading2()
        }

        override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderBean?) {
            dismissLoading2()
            // The list may have been refreshed or shortened while the request ran, so a position
            // past the end is ignored instead of throwing.
            if (position !in adapter.data.indices) return
            if (removed) adapter.remove(position)
            else bean?.let {
                adapter.data[position] = it
                // Adapter positions count header views, so the data index is shifted by
                // headerLayoutCount; e.g. with one header, data index 2 is adapter row 3.
                adapter.notifyItemChanged(position + adapter.headerLayoutCount)
            }
        }
    }

    private fun load() {
        // Captures the requested page; if page moves on before the reply arrives (a refresh resets
        // it to 0, or a load-more advances it), the reply is dropped.
        val loadPage = page
        FreshApi.orderList(loadPage, status, object : HttpNewListener<List<FreshOrderBean>> {
            override fun HttpFail(apiException: ApiException?) {
                if (loadPage != page) return
                if (loadPage == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                } else {
                    // Undoes the load-more increment so the retry asks for the same page again,
                    // e.g. a failed page 3 leaves page at 2 and the next load-more raises it back
                    // to 3.
                    page--
                    adapter.loadMoreFail()
                }
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshOrderBean>?) {
                if (loadPage != page) return
                if (loadPage == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans ?: ArrayList())
                } else {
                    beans?.let { adapter.addData(it) }
                }
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, loadPage)
            }
        })
    }
}
