/*
 * Base for order lists limited to one order status. It hands views supplied by the subclass to the
 * shared adapter and keeps a count label in step with each refresh. Two labels take turns in one
 * slot. switchFilter and switchPage choose which label is visible, clear the list, reset that
 * label to the pending text and start an auto refresh. onRefreshFinished then writes the total
 * into whichever label is showing. initView must run before any label or refresh method, because
 * those fields are lateinit.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.content.ClipboardManager
import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import com.alrolix.basecore.BaseApplication
import com.alrolix.basecore.helper.PagingHelper
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.MerchantFreshOrderDetails
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.ui.weight.EmptyView
import com.alrolix.merchant.util.ContactUtils
import com.alrolix.merchant.util.ToastUtil

abstract class OrderStatusTypeFragment : OrderFilterFragment() {

    abstract fun orderStatus(): String
    abstract fun deliveryType(): String
    abstract fun getFilterStatView(): TextView
    abstract fun getPageStatView(): TextView
    abstract fun getSwipeRefreshView(): AutoSwipeRefreshLayout
    abstract fun getRecyclerView(): androidx.recyclerview.widget.RecyclerView
    /**
     * Builds the page-mode count line; it is only called with a non-null total.
     */
    abstract fun getPageStatText(count: Int): CharSequence

    /**
     * Lazy, so each subclass override is read once, on first access, not during construction.
     */
    val orderStatus: String by lazy { orderStatus() }
    val deliveryType: String by lazy { deliveryType() }
    private lateinit var filterStat: TextView
    private lateinit var pageStat: TextView
    private lateinit var swipeRefresh: AutoSwipeRefreshLayout
    private lateinit var orderRV: androidx.recyclerview.widget.RecyclerView

    override fun initView() {
        super.initView()
        filterStat = getFilterStatView()
        pageStat = getPageStatView()
        swipeRefresh = getSwipeRefreshView()
        orderRV = getRecyclerView()
        // The empty view is registered here but turned off; both switch methods turn it off again
        // whenever they clear the list.
        adapter.setEmptyView(EmptyView.inflater(requireContext()))
        adapter.setUseEmpty(false)
        orderRV.adapter = adapter

        // Page mode is the starting state: the filter label is hidden and the page label shows the
        // pending text.
        filterStat.visibility = View.GONE
        onChangePageStatText(null)
    }

    /**
     * Null means a query is still running and shows the pending text; a total such as 12 is shown
     * as the highlighted number inside the sentence.
     */
    private fun onChangeFilterStatText(totalCount: Int?) {
        if (totalCount == null) {
            filterStat.text = "查询中..."
        } else {
            filterStat.text = Html.fromHtml("共为您找到<font color='#18202C'>$totalCount</font>个符合条件的订单")
        }
    }

    private fun onChangePageStatText(totalCount: Int?) {
        if (totalCount == null) {
            pageStat.text = "查询中..."
        } else {
            pageStat.text = getPageStatText(totalCount);
        }
    }

    /**
     * Writes only to the visible label, and the filter label wins if both are visible; if neither
     * is visible, nothing changes. The default null resets the label to the pending text.
     */
    fun onChangeStat(count: Int? = null) {
        if (filterStat.visibility == View.VISIBLE) {
            onChangeFilterStatText(count)
        } else if (pageStat.visibility == View.VISIBLE) {
            onChangePageStatText(count)
        }
    }

    override fun onMoreFinished(data: PagingHelper<List<MerchantFreshOrderBean>>) {
    }

    /**
     * Stops the refresh spinner, then sends this refresh's total to whichever label is visible.
     */
    override fun onRefreshFinished(data: PagingHelper<List<MerchantFreshOrderBean>>) {
        requireView().findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        onChangeStat((data).totalCount())
    }

    /**
     * Every resume starts an auto refresh, so coming back from the order details screen reloads
     * the list.
     */
    override fun onResume() {
        super.onResume()
        refreshPage()
    }

    override fun refreshPage() {
        swipeRefresh.autoRefresh()
    }

    /**
     * Visibility has to flip before the refresh starts, because onChangeStat chooses its target
     * label by visibility when the result arrives.
     */
    override fun switchFilter() {
        pageStat.visibility = View.GONE
        filterStat.visibility = View.VISIBLE
        adapter.setUseEmpty(false)
        adapter.setList(null)
        onChangeFilterStatText(null)
        swipeRefresh.autoRefresh()
    }

    /**
     * Mirror of switchFilter for page mode.
     */
    override fun switchPage() {
        filterStat.visibility = View.GONE
        pageStat.visibility = View.VISIBLE
        adapter.setUseEmpty(false)
        adapter.setList(null)
        onChangePageStatText(null)
        swipeRefresh.autoRefresh()
    }

    override fun bindListeners() {
        super.bindListeners()
        adapter.setOnItemClickListener { _, _, position ->
            MerchantFreshOrderDetails.start(activity, adapter.data[position].id)
        }
        // Handles the call and copy buttons here; any other child view id goes to
        // onExtraChildClick along with the resolved item.
        adapter.setOnItemChildClickListener { _, view, position ->
            val orderBean = adapter.getItem(position)
            when (view.id) {
                R.id.item_btn_call -> {
                    ContactUtils.call(context, orderBean.mobile)
                }
                R.id.item_btn_copy -> {
                    val cmb =
                        BaseApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Replaces the system clipboard text with the order's copyText and confirms
                    // with a toast.
                    cmb.text = orderBean.copyText
                    ToastUtil.show("复制成功")
                }
                else -> {
                    onExtraChildClick(view.id, position, orderBean)
                }
            }
        }
        // Paging and pull-to-refresh go through loadMoreOrders and refreshOrders.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMoreOrders()
        }
        swipeRefresh.setOnRefreshListener {
            refreshOrders()
        }
    }

    // Subclasses handle clicks on their own child views here.
    protected open fun onExtraChildClick(id: Int, position: Int, item: MerchantFreshOrderBean) {}

    /**
     * Default filter: two empty leading fields, status preset to paid, four selections with an
     * empty value meaning all, and an empty list.
     */
    override fun initFilter(): OrderFilter {
        return OrderFilter(
            "",
            "",
            SelectionDisplay("paid", "待处理"),
            SelectionDisplay("", "全部"),
            SelectionDisplay("", "全部"),
            SelectionDisplay("", "全部"),
            SelectionDisplay("", "全部"),
            ArrayList()
        )
    }
}
