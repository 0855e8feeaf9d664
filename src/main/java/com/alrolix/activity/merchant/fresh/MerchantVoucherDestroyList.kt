/*
 * Shows a single voucher at the top of the screen and its redemption entries in a refreshable list
 * below it. The voucher reaches the screen as JSON in the "voucherJson" extra. loadData parses it
 * into bean and fails the screen through error() if parsing gives null. Each refresh calls
 * MerchantFreshApi.voucherDestroyList with the voucher id. The response fills the lower list from
 * redeemList and replaces the top row with the returned voucher.
 */
package com.alrolix.activity.merchant.fresh

import android.content.Context
import android.content.Intent
import com.alrolix.activity.merchant.fresh.adapter.MerchantVoucherAdapter
import com.alrolix.activity.merchant.fresh.adapter.MerchantVoucherDestroyAdapter
import com.alrolix.activity.merchant.fresh.bean.MerchantVoucherBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import kotlinx.android.synthetic.main.activity_merchant_voucher_destroy_list.*
import okhttp3.Headers

class MerchantVoucherDestroyList : BaseActivity() {

    /**
     * Adapter for the lower, refreshable list of redemption entries; the single-row header list
     * gets its own MerchantVoucherAdapter in loadData.
     */
    private val adapter = MerchantVoucherDestroyAdapter(ArrayList())

    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView

    override fun getToolBarConfig() =
        ToolBarConfig().apply {
            title = "核销明细"
            backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
        }

    /**
     * Parsed from the intent in loadData. The refresh listener sends a request only while this is
     * non-null.
     */
    private var bean: MerchantVoucherBean? = null

    override fun initParams() {
        recyclerView.setVertical()
        recyclerView_voucher.setVertical()
        adapter.emptyView = EmptyView.inflater(context)
        // Empty view is held back until the first response, so the list is not shown as empty
        // while it loads.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            bean?.run {
                // A null voucher id is sent as an empty string, not skipped.
                MerchantFreshApi.voucherDestroyList(id ?: "", object : HttpNewListener<MerchantVoucherBean> {
                    override fun HttpFail(apiException: ApiException?) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    }

                    // The bean parameter here shadows the field, so the header shows the voucher
                    // as returned by the server, not the parsed extra.
                    override fun HttpSucceed(data: String, headers: Headers?, bean: MerchantVoucherBean) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        adapter.setNewData(bean.redeemList)
                        // This local shadows the adapter field; the line above already used the
                        // field for the lower list.
                        val adapter = recyclerView_voucher.adapter
                        // The type check skips the header update if the header list has no
                        // MerchantVoucherAdapter set.
                        if (adapter is MerchantVoucherAdapter) {
                            adapter.setNewData(arrayListOf(bean))
                        }
                    }
                })
            }
        }
    }

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        bean = AlroLixNewHttpUtils.getBean(
            intent.getStringExtra("voucherJson")
                ?: "", MerchantVoucherBean::class.java
        )
        // A null parse result calls error() and returns before autoRefresh, so no request is made
        // and the header adapter is never set.
        bean ?: run {
            error()
            return
        }
        refreshLayout.autoRefresh()
        // The header list starts with the parsed voucher, and later refreshes replace it with the
        // server's copy. The first argument, false, is passed to MerchantVoucherAdapter as given.
        recyclerView_voucher.adapter = MerchantVoucherAdapter(false, arrayListOf(bean!!))
    }

    override fun getContentViewId() = R.layout.activity_merchant_voucher_destroy_list

    companion object {

        /**
         * voucherJson must be JSON that AlroLixNewHttpUtils.getBean can turn into a
         * MerchantVoucherBean; otherwise the screen ends in error().
         */
        fun start(mContext: Context?, voucherJson: String) {
            mContext ?: return
            val starter = Intent(mContext, MerchantVoucherDestroyList::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            starter.putExtra("voucherJson", voucherJson)
            mContext.startActivity(starter)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }

    }

}
