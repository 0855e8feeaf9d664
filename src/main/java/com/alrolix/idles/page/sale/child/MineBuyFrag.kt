/*
 * Lists the current user's bought orders for one status filter and lets the user act on each row.
 * newInstance stores the filter in the arguments, and setListeners copies it into state and wires
 * pull-to-refresh and the row clicks. Each onResume starts a refresh, and doRefresh then replaces
 * list with the server's orders. The adapter wraps list itself, so list is changed in place and
 * each change is followed by a notify call. Completing an order posts to the server, drops the row
 * on success and opens the completion page.
 */
package com.alrolix.idles.page.sale.child

import android.os.Bundle
import com.alrolix.baseutils.api.UsedOrderApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.chat.session.SessionHelper
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.IdleBaseListFragment
import com.alrolix.idles.adapter.IdleMineBuyAdapter
import com.alrolix.idles.bean.IdleResultBean
import com.alrolix.idles.bean.IldeEmptyBean
import com.alrolix.idles.bean.OrderBean
import com.alrolix.idles.page.home_page.IdleHomePageActivity
import com.alrolix.idles.page.mall.IdleMallActivity
import com.alrolix.idles.page.order.OrderCompleteActivity
import com.alrolix.idles.page.order.OrderDetailActivity
import com.alrolix.idles.tools.UText
import com.alrolix.idles.tools.dialog.UDialog
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import okhttp3.Headers

class MineBuyFrag : IdleBaseListFragment() {

    companion object {

        const val BuyState = "BuyState"
        fun newInstance(states: String): MineBuyFrag {
            val frag = MineBuyFrag()
            val bundle = Bundle()
            bundle.putString(BuyState, states)
            frag.arguments = bundle
            return frag
        }
    }

    /**
     * Status filter sent to getMyBought. It stays "1" only when the fragment has no arguments;
     * with arguments but no BuyState key it becomes "unconfirmed".
     */
    private var state = "1"
    private val list = ArrayList<OrderBean>()
    /**
     * Built on list itself, so list must be mutated, never reassigned, for the adapter to see
     * changes.
     */
    private var adapter = IdleMineBuyAdapter(list)


    override fun setListeners() {
        arguments?.apply {
            state = this.getString(BuyState) ?: "unconfirmed"
        }
        view!!.findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.setOnRefreshListener {
            doRefresh()
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < 0 || position >= list.size) return@setOnItemChildClickListener
            // The bounds check above drops clicks whose position no longer matches a row, for
            // example after a refresh emptied the list.
            when (view.id) {
                R.id.item_my_bought_goods_btn -> {
                    // The button's action follows the order status: unconfirmed opens a chat with
                    // the seller, confirmed asks to complete the order, cancel and done only show
                    // a toast, and any other code does nothing.
                    when (list[position].order_status_code) {
                        "unconfirmed" -> {
                            toContectSaler(list[position])

                        }
                        "confirmed" -> {
                            // The order id is taken when the dialog opens, and its row is looked
                            // up again when the button is clicked, since a refresh in between can
                            // reorder or shrink the list.
                            val orderId = list[position].order_id
                            UDialog.builder(context).title("完成订单")
                                .msg("确定完成该订单吗？")
                                .button("确定", "我在想想")
                                .build { _, dialog ->
                                    val index = list.indexOfFirst { it.order_id == orderId }
                                    // When the order has left the list, list.size is passed so the
                                    // size check in makeOrderComplete skips removal. With 3 rows,
                                    // a missing order gives position 3, and 3 > 3 is false, yet
                                    // the completion page still opens.
                                    makeOrderComplete(if (index >= 0) index else list.size, orderId)
                                    dialog.dismiss()
                                }
                        }
                        "cancel" -> {
                            ToastUtil.show("删除订单")

                        }
                        "done" -> {
                            ToastUtil.show("删除订单")

                        }

                    }
                }
                R.id.item_my_bought_goods_info -> {
                    OrderDetailActivity.start(context, list[position].order_id)
                }
                R.id.item_my_bought_user_info -> {
                    // Only the first order item's dealer is used. An empty order_items list gives
                    // no item.
                    val item = list[position].order_items?.getOrNull(0)
                    item?.dealer?.let { IdleHomePageActivity.start(context, it.user_id) }
                }
            }
        }
    }
    //完成订单

    private fun makeOrderComplete(position: Int, orderId: String?) {
        cancelHttpRequest()
        showLoading()
        // On a failed request or a non-200 code, list is left unchanged.
        UsedOrderApi.postOrderDoneBuyer(orderId, object : HttpNewListener<IdleResultBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading2()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                dismissLoading2()
                // Success needs both a parsed body and a code of exactly "200"; anything else
                // shows the generic error toast.
                if (bean != null && "200" == bean.code) {
                    if (list.size > position) {
                        list.removeAt(position)
                        adapter.notifyDataSetChanged()
                    }
                    OrderCompleteActivity.start(context, "buyer", orderId)
                } else {
                    showErrorState()
                }
            }
        })
    }

    private fun showErrorState() {
        ToastUtil.show("数据异常")
    }

    private fun toContectSaler(bean: OrderBean?) {
        // friendId is null when the bean, its first order item or that item's dealer is missing;
        // the chat is still started with it and the order id.
        val friendId = bean?.order_items?.getOrNull(0)?.dealer?.user_id
        SessionHelper.startP2PSessionUsed(context, friendId, null, bean?.order_id)

    }

    override fun getEmptyBean(): IldeEmptyBean {
        // Texts for the empty view, whose button goes to the mall through onEmptyButtonClick.
        return IldeEmptyBean("", "逛逛商场", "您还没有买到的商品哦～快去看看吧！")
    }

    override fun onEmptyButtonClick() {
        IdleMallActivity.start(context)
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
        // Only hides the empty view; rows are fetched by the refresh that onResume starts.
        adapter.isUseEmpty(false)
    }

    private fun doRefresh() {
        // The empty view is off while the request runs and is turned back on in both callbacks, so
        // it can only appear after a response.
        adapter.isUseEmpty(false)
        UsedOrderApi.getMyBought(state, object : HttpNewListener<List<OrderBean>> {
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
        // Refreshes only when nothing is loaded, whereas onResume refreshes on every resume.
        if (list.size == 0)
            view!!.findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.autoRefresh()
    }

}
