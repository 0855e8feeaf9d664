/*
 * Shows filter entries as a horizontal list, starting with four fixed entries. All three
 * constructors do the same setup: horizontal layout, 10dp spacing, an adapter built over list, and
 * a click handler. A click passes the clicked view and the entry's filter index to the listener.
 * refreshData sets selection flags from search parameters, and setCustomList replaces the entries.
 * Both change list in place and then notify the adapter.
 */
package com.alrolix.activity.product_spec.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.alrolix.activity.product_spec.ProductSpecFilter
import com.alrolix.activity.product_spec.adapter.ProductSpecFilterModuleViewAdapter
import com.alrolix.baseutils.bean.ProductSpecParams
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.HorizontalDecoration

class ProductSpecFilterModuleView : MyRecyclerView {
    /**
     * Kotlin runs this initializer before any constructor body, so the list is already filled when
     * the adapters below are built from it.
     */
    val list: MutableList<FilterModuleBean> = mutableListOf(FilterModuleBean(ProductSpecFilter.Index.CATEGORY)
            , FilterModuleBean(ProductSpecFilter.Index.COMPANY)
            , FilterModuleBean(ProductSpecFilter.Index.FILES_EXTENSION)
            , FilterModuleBean(ProductSpecFilter.Index.COMPLIANCE_TYPE)
    )

    /**
     * While this is null, clicks on entries are ignored.
     */
    private var listener: ((View, ProductSpecFilter.Index) -> Unit)? = null

    constructor(context: Context?) : super(context) {
        setHorizontal()
        addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        val adapter = ProductSpecFilterModuleViewAdapter(list)
        // The type is read from the adapter's data when the click happens, not when the view is
        // built.
        adapter.setOnItemClickListener { _, view, i ->
            listener?.invoke(view, adapter.data[i].type)
        }
        this.adapter = adapter
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setHorizontal()
        addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        val adapter = ProductSpecFilterModuleViewAdapter(list)
        adapter.setOnItemClickListener { _, view, i ->
            listener?.invoke(view, adapter.data[i].type)
        }
        this.adapter = adapter
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setHorizontal()
        addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        val adapter = ProductSpecFilterModuleViewAdapter(list)
        adapter.setOnItemClickListener { _, view, i ->
            listener?.invoke(view, adapter.data[i].type)
        }
        this.adapter = adapter

    }

    /**
     * Passing null stops clicks from being forwarded.
     */
    fun setListener(listener: ((View, ProductSpecFilter.Index) -> Unit)?) {
        this.listener = listener
    }

    /**
     * When params is null, the flags stay unchanged, but the adapter is still notified.
     */
    fun refreshData(params: ProductSpecParams?) {
        params?.apply {
            for (filter in list) {
                // An entry whose type matches none of these branches keeps its current flag.
                when (filter.type) {
                    ProductSpecFilter.Index.CATEGORY -> {
                        // Any of the three category levels marks the filter as selected. For
                        // example, if only thirdCategoryIds is "5", then isSelect is true.
                        filter.isSelect = !(TextUtils.isEmpty(categoryIds) && TextUtils.isEmpty(subCategoryIds) && TextUtils.isEmpty(thirdCategoryIds))
                    }
                    ProductSpecFilter.Index.COMPANY -> {
                        filter.isSelect = !TextUtils.isEmpty(companyIds)
                    }
                    ProductSpecFilter.Index.FILES_EXTENSION -> {
                        filter.isSelect = !TextUtils.isEmpty(filesExtension)
                    }
                    ProductSpecFilter.Index.COMPLIANCE_TYPE -> {
                        filter.isSelect = !TextUtils.isEmpty(complianceType)
                    }
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Clearing and adding keeps the same list object instead of assigning a new one.
     */
    fun setCustomList(beans: MutableList<FilterModuleBean>) {
        list.clear()
        list.addAll(beans)
        adapter?.notifyDataSetChanged()
    }
}
