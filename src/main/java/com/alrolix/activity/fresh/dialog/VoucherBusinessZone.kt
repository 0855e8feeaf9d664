/*
 * Lists categories fetched from FreshApi.businessZone in a popup and reports a tapped entry to the
 * item-click listener. The request starts when the popup is created, and until it answers the
 * adapter holds an empty list. During that time show only passes the value to the base class. The
 * success handler marks entries matching getSelectValue() before handing them to the adapter, and
 * a failure closes the popup.
 */
package com.alrolix.activity.fresh.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.alrolix.activity.fresh.adapter.VoucherFilterAdapter
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import okhttp3.Headers

class VoucherBusinessZone(mContext: Context) : VoucherBaseFilter(mContext) {

    override fun getLayoutId() = R.layout.popup_voucher_filter
    override fun onPopupCreate() {
        recyclerView = findPopupViewById(R.id.recyclerView)
        recyclerView?.setVertical()
        recyclerView?.adapter = adapter.apply {
            setOnItemClickListener { _, _, position ->
                val item = data[position]
                item.isSelect = !item.isSelect
                getItemClickListener()?.invoke(item)
                dismiss()
            }
        }
        // The loading indicator is cleared in both callbacks, so each way out of the request hides
        // it.
        showLoading()
        FreshApi.businessZone(object : HttpNewListener<List<FreshCategoryBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshCategoryBean>) {
                dismissLoading()
                // Mark the entry matching the current value before filling the list
                beans.filter { TextUtils.equals(it.id, getSelectValue()) }
                    .forEach { it.isSelect = true }
                adapter.setNewData(beans)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                dismiss()
            }
        })
    }

    override fun onPopupShow() {
    }

    override fun onPopupDismiss() {
    }

    override fun show(view: View, selectValue: String?) {
        super.show(view, selectValue)
        adapter.apply {
            // Returns early while the request is still pending or returned nothing, leaving the
            // success handler to apply the selection instead.
            if (data.isNullOrEmpty())
                return
            data.forEach { it.isSelect = false }
            data.filter { TextUtils.equals(it.id, selectValue) }
                .forEach { it.isSelect = true }
            notifyDataSetChanged()
        }
    }

    private val adapter: VoucherFilterAdapter by lazy {
        VoucherFilterAdapter(ArrayList())
    }
    private var recyclerView: MyRecyclerView? = null
}
