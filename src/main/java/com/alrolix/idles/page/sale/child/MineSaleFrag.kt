/*
 * Lists the current user's sold orders for one status filter, with confirm and complete actions on
 * each row. newInstance puts the filter in the arguments, and setListeners copies it into state
 * and wires pull-to-refresh, the row button and row taps. Each onResume starts a refresh, and
 * doRefresh then replaces list with the server's orders. The row button opens a dialog whose
 * confirm step posts either a confirmation or a completion. A success removes that order's row
 * from list, which the adapter wraps directly.
 */
package com.alrolix.idles.page.sale.child

import android.os.Bundle
import com.alrolix.baseutils.api.UsedOrderApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.IdleBaseListFragment
import com.alrolix.idles.adapter.IdleMineSaleAdapter
import com.alrolix.idles.bean.IdleResultBean
import com.alrolix.idles.bean.IldeEmptyBean
import com.alrolix.idles.bean.OrderBean
import com.alrolix.idles.page.order.OrderCompleteActivity
import com.alrolix.idles.page.order.OrderDetailActivity
import com.alrolix.idles.page.publish.IdlesPublishActivity
import com.alrolix.idles.tools.UText
import com.alrolix.idles.tools.dialog.UDialog
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import okhttp3.Headers

class MineSaleFrag : IdleBaseListFragment() {
    companion object {
        const val SaleState = "SaleState"
        fun newInstance(states: String): MineSaleFrag {
            val frag = MineSaleFrag()
            val bundle = Bundle()
            bundle.putString(SaleState, states)
            frag.arguments = bundle
            return frag
        }
    }

    /**
     * Status filter sent to getMySold. It stays "1" only when there are no arguments; with
     * arguments but no SaleState key it becomes "unconfirmed".
     */
    private var state = "1"
    private val list = ArrayList<OrderBean>()
    private var adapter = IdleMineSaleAdapter(list)

    override fun setListeners() {
        arguments?.apply {
            state = this.getString(SaleState) ?: "unconfirmed"
        }
        view!!.findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.setOnRefreshListener {
            doRefresh()
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < 0 || position >= list.size) return@setOnItemChildClickListener
            when (view.id) {
                R.id.item_my_saler_goods_btn -> {
                    // The order id is taken when the dialog opens, and its row is looked up again
                    // when the button is clicked, since a refresh in between can reorder or shrink
                    // the list.
                    val orderId = list[position].order_id
                    // rowNow runs when the dialog button is tapped, not when the dialog opens. If
                    // a refresh meanwhile moved the order from row 2 to row 0, then 0 is used. If
                    // the order is gone, list.size is returned, so the later size check removes
                    // nothing.
                    val rowNow = { list.indexOfFirst { it.order_id == orderId }.let { if (it >= 0) it else list.size } }
                    // Only unconfirmed and confirmed orders get a dialog; for any other status the
                    // button does nothing.
                    if (list[position].order_status_code == "unconfirmed") {
                        UDialog.builder(context).title("确认订单")
                            .msg("确认该订单吗？")
                            .button("确定", "我在想想")
                            .build { btn, dialog ->
                                makeOrderConfirm(orderId, rowNow())
                                dialog.dismiss()
                            }
                    } else if (list[position].order_status_code == "confirmed") {
                        UDialog.builder(context).title("完成订单")
                            .msg("完成该订单吗？")
                            .button("确定", "我在想想")
                            .build { btn, dialog ->
                                makeOrderComplete(orderId, rowNow())
                                dialog.dismiss()
                            }
                    }
                }
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position < 0 || position >= list.size) return@setOnItemClickListener
            // All four known status codes open the same detail page; an unknown code does nothing.
            when (list[position].order_status_code) {
                "unconfirmed" -> {
                    OrderDetailActivity.start(context, list[position].order_id)
                }
                "confirmed" -> {
                    OrderDetailActivity.start(context, list[position].order_id)
                }
                "cancel" -> {
                    OrderDetailActivity.start(context, list[position].order_id)
                }
                "done" -> {
                    OrderDetailActivity.start(context, list[position].order_id)
                }

            }
        }

    }

    private fun makeOrderComplete(orderId: String?, position: Int) {
        cancelHttpRequest()
        showLoading()
        // A success with code "200" drops the row and opens the completion page in the seller
        // role; a failed request only ends the loading state.
        UsedOrderApi.postOrderDoneSeller(orderId, object : HttpNewListener<IdleResultBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading2()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                dismissLoading2()
                if (bean != null && "200" == bean.code) {
                    if (list.size > position) {
                        list.removeAt(position)
                    }
                    OrderCompleteActivity.start(context, "seller", orderId)
                } else {
                    showErrorState()
                }
            }
        })
    }

    private fun makeOrderConfirm(orderId: String?, position: Int) {
        cancelHttpRequest()
        // An empty order id gets the error toast before the loading state is shown or any request
        // is sent.
        if (UText.isEmpty(orderId)) {
            showErrorState()
            return
        }
        showLoading()
        UsedOrderApi.postOrderConfirm(orderId!!, object : HttpNewListener<IdleResultBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading2()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                dismissLoading2()
                if (bean != null && "200" == bean.code) {
                    // The confirmed order is removed locally with a single-item notify instead of
                    // a refetch. A position equal to list.size, as rowNow gives for a vanished
                    // order, skips this.
                    if (list.size > position) {
                        list.removeAt(position)
                        adapter.notifyItemRemoved(position)
                    }
                } else {
                    showErrorState()
                }
            }
        })
    }

    private fun showErrorState() {
        ToastUtil.show("数据异常")
    }

    override fun getEmptyBean(): IldeEmptyBean {
        // Texts for the empty view, whose button opens the publish page through
        // onEmptyButtonClick.
        return IldeEmptyBean("", "发布商品", "您的卖出商品为0哦～快去发布吧！")
    }

    override fun onEmptyButtonClick() {
        IdlesPublishActivity.start(context)
    }

    override fun initView() {
        view!!.findViewById<MyRecyclerView>(R.id.idle_saling_list).setVertical()
        view!!.findViewById<MyRecyclerView>(R.id.idle_saling_list).addVerticalItemDecoration()
        view!!.findViewById<MyRecyclerView>(R.id.idle_saling_list).adapter = adapter
        initEmptyView(adapter)
    }

    override fun getContentViewId(): Int {
        return R.layout.idle_frag_sale_on
    }

    override fun loadData() {
        // Only hides the empty view; rows come from the refresh that onResume starts.
        adapter.isUseEmpty(false)
    }

    private fun doRefresh() {
        // The empty view stays off while the request runs and is switched back on in both
        // callbacks, so it appears only after a response.
        adapter.isUseEmpty(false)
        UsedOrderApi.getMySold(state, object : HttpNewListener<List<OrderBean>> {
            override fun HttpFail(apiException: ApiException?) {
                view!!.findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.isRefreshing = false
                adapter.isUseEmpty(true)
                // A failed fetch clears the rows, so the empty view replaces stale orders.
                list.clear()
                adapter.notifyDataSetChanged()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<OrderBean>?) {
                view!!.findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.isRefreshing = false
                adapter.isUseEmpty(true)
                list.clear()
                // A null or empty result leaves list empty, which then shows the empty view.
                if (UText.isNotEmpty(beans))
                    list.addAll(beans!!)
                adapter.notifyDataSetChanged()
            }
        })
    }

    fun notifyData() {
        // Refreshes only when no rows are loaded.
        if (list.size == 0)
            view!!.findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume through the layout whose refresh listener, set in
        // setListeners, calls doRefresh.
        view!!.findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.autoRefresh()
    }

}
