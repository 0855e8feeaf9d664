/*
 * Shows a fixed list of categories in a popup and reports a tapped entry to the item-click
 * listener. The adapter is built lazily from the list given at construction. onPopupCreate
 * attaches the adapter to the recycler view and wires taps. Each show call clears every selection
 * flag, sets it on entries whose id equals the passed value, then redraws.
 */
package com.alrolix.activity.fresh.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.alrolix.activity.fresh.adapter.VoucherFilterAdapter
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView

class VoucherBusinessSort(mContext: Context,list: List<FreshCategoryBean>) : VoucherBaseFilter(mContext) {

    override fun getLayoutId() = R.layout.popup_voucher_filter
    override fun onPopupCreate() {
        recyclerView = findPopupViewById(R.id.recyclerView)
        recyclerView?.setVertical()
        recyclerView?.adapter = adapter.apply {
            setOnItemClickListener { _, _, position ->
                val item = data[position]
                // Flips the flag rather than setting it, so tapping the entry already marked by
                // show reports it with isSelect false.
                item.isSelect = !item.isSelect
                getItemClickListener()?.invoke(item)
                dismiss()
            }
        }
    }

    override fun onPopupShow() {

    }

    override fun onPopupDismiss() {
    }

    override fun show(view: View, selectValue: String?) {
        super.show(view, selectValue)
        adapter.apply {
            if (data.isNullOrEmpty())
                return
            data.forEach { it.isSelect = false }
            data.filter { TextUtils.equals(it.id, selectValue) }
                .forEach { it.isSelect = true }
            notifyDataSetChanged()
        }
    }
    private val adapter: VoucherFilterAdapter by lazy {
        VoucherFilterAdapter(list as MutableList<FreshCategoryBean>)
    }
    private var recyclerView: MyRecyclerView? = null
}
