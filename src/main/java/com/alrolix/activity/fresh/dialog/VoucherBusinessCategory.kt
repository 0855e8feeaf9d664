/*
 * Filter popup listing the subcategories of the "restaurant" slug, with the entry whose id equals
 * the selected value marked. The list is fetched in onPopupCreate, so it loads once per popup.
 * Later shows only reset the marks. Tapping an entry flips its isSelect, passes it to the item
 * listener and closes the popup.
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

class VoucherBusinessCategory(mContext: Context) : VoucherBaseFilter(mContext) {
    private var recyclerView: MyRecyclerView? = null
    /**
     * The lazy delegate creates the adapter on first use of the adapter getter.
     */
    private val adapterDelegate = lazy { VoucherFilterAdapter(ArrayList()) }
    private val adapter: VoucherFilterAdapter
        get() = adapterDelegate.value

    override fun getLayoutId(): Int = R.layout.popup_voucher_filter

    override fun onPopupCreate() {
        recyclerView = findPopupViewById(R.id.recyclerView)
        recyclerView?.setVertical()
        recyclerView?.adapter = adapter.apply {
            // Tapping an already selected entry clears it before reporting, so the listener then
            // receives isSelect false.
            setOnItemClickListener { adapter, view, position ->
                val data = adapter.data[position] as FreshCategoryBean
                data.isSelect = !data.isSelect
                getItemClickListener()?.invoke(data)
                dismiss()
            }
        }

        // On failure the loading indicator and the popup both close, leaving the list empty.
        showLoading()
        FreshApi.categorySubFromSlug("restaurant", object : HttpNewListener<MutableList<FreshCategoryBean>> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                dismiss()
            }

            override fun HttpSucceed(data: String?, headers: Headers?, beans: MutableList<FreshCategoryBean>) {
                dismissLoading()

                // If selectValue is null, only entries whose id is null get marked.
                beans.filter { TextUtils.equals(it.id, getSelectValue()) }.forEach { it.isSelect = true }
                adapter.setNewData(beans)
            }
        })
    }

    override fun onPopupShow() {

    }

    override fun onPopupDismiss() {

    }

    /**
     * On the first show the list is still empty until the fetch returns, so this block runs only
     * on later shows. It clears every mark, then marks the entry matching the new selectValue.
     */
    override fun show(view: View, selectValue: String?) {
        super.show(view, selectValue)
        adapter.data?.let {
            if (!it.isNullOrEmpty()) {
                it.forEach { bean ->
                    bean.isSelect = false
                }
                adapter.data.filter { TextUtils.equals(it.id, selectValue) }
                    .forEach { it.isSelect = true }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
