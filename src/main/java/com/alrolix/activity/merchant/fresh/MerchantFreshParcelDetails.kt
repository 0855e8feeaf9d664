/*
 * Shows the details of one parcel and lets the user edit its delivery note. loadData reads the two
 * ids from the intent and starts a pull-to-refresh. The refresh listener set in initParams calls
 * parcelDetails, and each successful response goes through setData. setData fills a header shared
 * with the order list, the goods list inside that header, and the order rows. The views assigned
 * in initView must exist before initParams and loadData use them.
 */
package com.alrolix.activity.merchant.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alrolix.activity.merchant.fresh.adapter.MerchantFreshParcelGoodsAdapter
import com.alrolix.activity.merchant.fresh.adapter.MerchantFreshParcelOrderAdapter
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshParcelBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout

import okhttp3.Headers

class MerchantFreshParcelDetails : BaseActivity() {

    companion object {
        /**
         * A null context does nothing. A null id is simply not put in the intent, so loadData
         * later finds it empty and calls error().
         */
        fun start(mContext: Context?, taskId: String?, parcelId: String?) {
            mContext?.let {
                val intent = Intent(mContext, MerchantFreshParcelDetails::class.java)
                intent.apply {
                    // With CLEAR_TOP, an existing instance in the back stack has the activities
                    // above it cleared.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    taskId?.let { putExtra("taskId", it) }
                    parcelId?.let { putExtra("parcelId", it) }
                }
                it.startActivity(intent)
                // The open animation only runs when the caller is a BaseActivity.
                if (it is BaseActivity) {
                    it.openActivityAnim()
                }
            }
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    /**
     * These empty defaults let loadData detect an extra that is missing.
     */
    private var taskId = ""
    private var parcelId = ""

    /**
     * This adapter is created on first access and holds the order rows below the parcel header.
     */
    private val adapterOrder by lazy { MerchantFreshParcelOrderAdapter(ArrayList()) }

    private fun setData(bean: MerchantFreshParcelBean) {
        // The header is inflated and its edit listener attached only on the first load. Later
        // refreshes reuse the same view and only rewrite its fields.
        if (adapterOrder.headerLayoutCount == 0) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.header_merchant_fresh_parcel_details, null, false)
            adapterOrder.addHeaderView(view)
            // Edit the delivery note through the remark dialog and show the saved text on success
            view.findViewById<View>(R.id.tv_edit_note)?.debounceClick {
                // The dialog opens prefilled with the note that is currently shown.
                val note = view.findViewById<TextView>(R.id.tv_delivery_note)?.text?.toString() ?: ""
                DialogMerchantFreshRemark.newInstance(note).setListener { remark ->
                    showLoading()
                    MerchantFreshApi.deliveryNoteEdit(
                        taskId,
                        bean.ref.orEmpty(),
                        remark,
                        object : HttpNewListener<Any> {
                            override fun HttpFail(apiException: ApiException?) {
                                dismissLoading()
                            }

                            // On success the submitted remark is shown directly instead of
                            // reloading the parcel.
                            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                                dismissLoading()
                                view.findViewById<TextView>(R.id.tv_delivery_note)?.text = remark
                            }

                        })
                }.show(supportFragmentManager, "DialogMerchantFreshRemark")
            }
        }
        adapterOrder.headerLayout?.apply {
            // Inside this block, consignee and phone are properties of the address. For example,
            // "Ann" and "555" become "Ann 555".
            bean.address?.apply {
                findViewById<TextView>(R.id.tv_address)?.text = bean.deliveryAddress
                findViewById<TextView>(R.id.tv_consignee)?.text = String.format("%s %s", consignee, phone)
            }

            val tvConsigneeInfo = findViewById<View>(R.id.cl_consignee_info)
            // The consignee block is hidden when there is no address, so text from an earlier load
            // does not stay visible.
            if (bean.address == null) {
                tvConsigneeInfo?.visibility = View.GONE
            } else {
                tvConsigneeInfo?.visibility = View.VISIBLE
            }

            findViewById<TextView>(R.id.tv_delivery_note)?.text = bean.deliveryNote
            findViewById<TextView>(R.id.tv_parcel_id)?.text = bean.ref
            findViewById<TextView>(R.id.tv_parcel_time)?.text = bean.createTime
            findViewById<TextView>(R.id.tv_operator)?.text = bean.operator?.contactName
            findViewById<TextView>(R.id.tv_parcel_count)?.text = bean.orderCount
            // Each deliveredQuantity is parsed as an Int, and null or non-numeric values count as
            // 0. For example, "3", "x" and null give "3". If products is null, the text is set to
            // null.
            findViewById<TextView>(R.id.tv_delivery_count)?.text =
                bean.products?.sumOf { it.deliveredQuantity?.toIntOrNull() ?: 0 }?.toString()
            findViewById<MyRecyclerView>(R.id.goodsRecyclerView)?.apply {
                // The goods adapter is created on the first load and reused on later loads, where
                // only its data is replaced.
                val adapter = adapter as? MerchantFreshParcelGoodsAdapter
                if (adapter == null) {
                    setAdapter(MerchantFreshParcelGoodsAdapter( bean.products?.toMutableList() ?: arrayListOf()))
                } else {
                    adapter.setNewData(bean.products)
                }
            }
        }
        // Order rows are replaced on every load while the header view is kept.
        adapterOrder.setNewData(bean.orders)
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "包裹详情"
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
        return config
    }

    override fun initParams() {
        recyclerView.setVertical()
        // Tapping a row opens the order details for that row's id.
        adapterOrder.setOnItemClickListener { _, _, position ->
            MerchantFreshOrderDetails.start(
                context,
                adapterOrder.data[position].id
            )
        }

        recyclerView.adapter = adapterOrder

        refreshLayout.setOnRefreshListener {
            MerchantFreshApi.parcelDetails(parcelId, object : HttpNewListener<MerchantFreshParcelBean> {
                // Any failure, including the first load, stops the spinner and closes the screen.
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.setRefreshing(false)
                    closeActivity()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: MerchantFreshParcelBean?) {
                    refreshLayout.setRefreshing(false)
                    // A null body only stops the spinner and leaves the shown data unchanged.
                    bean?.run {
                        setData(this)
                    }
                }
            })
        }
    }

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)

    }

    override fun loadData() {
        // An extra replaces the current value only when it is present.
        taskId = intent.getStringExtra("taskId") ?: taskId
        parcelId = intent.getStringExtra("parcelId") ?: parcelId
        // If either id is empty, error() is called and no request is sent.
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(parcelId)) {
            error()
            return
        }
        // This triggers the refresh listener from initParams, which sends the first request.
        refreshLayout.autoRefresh()
    }

    override fun getContentViewId(): Int = R.layout.activity_merchant_fresh_parcel_details


}
