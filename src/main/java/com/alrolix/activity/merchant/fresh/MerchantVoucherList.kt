/*
 * Shows the merchant's vouchers as a paged list with pull-to-refresh and load-more. A refresh
 * resets the page to 0 and replaces the data. A load-more moves to the next page and appends its
 * rows. The total in the X-Total-Count header is written into the summary text. The scan button
 * opens MerchantVoucherScan, and an item's destroy-list button passes that row, as JSON, to
 * MerchantVoucherDestroyList. initView must assign the lateinit views before initParams and
 * loadData use them.
 */
package com.alrolix.activity.merchant.fresh

import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.TextView

import com.alrolix.activity.merchant.fresh.adapter.MerchantVoucherAdapter
import com.alrolix.activity.merchant.fresh.bean.MerchantVoucherBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils

import okhttp3.Headers

class MerchantVoucherList : BaseActivity() {

    /**
     * Built once per activity and shared by the refresh, load-more and item-click callbacks; its
     * data list is what the click handler indexes by position.
     */
    private val adapter = MerchantVoucherAdapter(true, arrayListOf())
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    /**
     * Zero-based page sent to voucherList. Load-more increments it before the request and
     * decrements it on failure, so a failed page is retried with the same number: after a refresh
     * page is 0, load-more asks for 1, a failure puts it back to 0, and the next try asks for 1
     * again.
     */
    private var page = 0

    companion object {
        /**
         * A null context starts nothing; CLEAR_TOP clears any activities above an existing
         * instance in the task, and the opening animation runs only when the caller is a
         * BaseActivity.
         */
        fun start(mContext: Context?) {
            if (mContext != null) {
                val intent = Intent(mContext, MerchantVoucherList::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    /**
     * The count string is placed into an HTML template as bold coloured text and rendered with
     * Html.fromHtml into tv_count.
     */
    private fun notifyCount(count: String) {
        val text = String.format(
            "您一共有<font color='#18202C'><b>%s</b></font>张<br/>正在使用中的代金券",
            count)
        findViewById<TextView>(R.id.tv_count).text = Html.fromHtml(text)
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "核销列表"
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_merchant_voucher_list
    }

    /**
     * These lateinit fields are read by initParams and loadData, so reading them before this runs
     * throws UninitializedPropertyAccessException.
     */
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
        adapter.setEmptyView(EmptyView.inflater(context))
        // The empty view stays hidden until the first response, so the placeholder does not show
        // before any data arrives; both refresh callbacks switch it on.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        findViewById<TextView>(R.id.btn_scan).debounceClick {
            MerchantVoucherScan.start(context)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.item_btn_destroy_list) {
                // The clicked row is serialized with the shared Gson instance so it can travel as
                // a string extra.
                val json = BaseApplication.getGson().toJson(adapter.data[position])
                MerchantVoucherDestroyList.start(context, json)
            }
        }
        refreshLayout.setOnRefreshListener {
            page = 0
            MerchantFreshApi.voucherList(page, object : HttpNewListener<List<MerchantVoucherBean>> {
                // A failed refresh clears the list and shows the empty view, but leaves the count
                // text as it was.
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<MerchantVoucherBean>) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                    // Runs after setNewData, so adapter.data already holds the new first page.
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                    try {
                        // A missing header shows "0". The catch stops an exception while showing
                        // the count from escaping the success callback.
                        notifyCount(headers?.get("X-Total-Count") ?: "0")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
        adapter.setOnLoadMoreListener({
            page++
            MerchantFreshApi.voucherList(page, object : HttpNewListener<List<MerchantVoucherBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<MerchantVoucherBean>) {
                    // Load-more only appends rows; the total count shown is not updated here.
                    adapter.addData(beans)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }
            })
        }, recyclerView)
    }

    override fun loadData() {
        // The count is reset to 0 before the first fetch, so the summary never shows an empty
        // placeholder.
        notifyCount("0")
        refreshLayout.autoRefresh()
    }
}
