/*
 * Shows a two-column grid popup for one product spec filter dimension, chosen by index. Selected
 * ids are kept in ProductSpecParams as comma-joined strings. onFilterResult marks the matching
 * options as selected and shows the options list for the index. Each toggle or reset writes the
 * selected ids back through refreshParams and then calls loadFilterResult with the updated params.
 */
package com.alrolix.dialog

import android.content.Context
import android.text.TextUtils
import com.alrolix.activity.product_spec.ProductSpecFilter.Index
import com.alrolix.activity.product_spec.adapter.ProductSpecFilterAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.ProductSpecFilterBean
import com.alrolix.baseutils.bean.ProductSpecParams
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration

class PopProductSpecFilter(
    context: Context,
    b1: ProductSpecParams?,
    val index: Index,
    listener: (params: ProductSpecParams) -> Unit
) : BasePopProductSpecFilter(
    context,
    BaseApplication.getGson().toJson(b1),
    listener
) {

    private lateinit var recyclerView: MyRecyclerView
    private val adapter by lazy { ProductSpecFilterAdapter(ArrayList()) }

    override fun getTitle(): String {
        return index.label
    }

    override fun onFilterResult(t: ProductSpecFilterBean?) {
        val list = ArrayList<ProductSpecFilterBean.Category>()
        // Each params field is a comma-separated id list. A null field yields no ids, so no option
        // in that list is marked.
        val categoryIds = getParams()?.categoryIds?.split(",")?.toMutableList() ?: ArrayList()
        val subCategoryIds = getParams()?.subCategoryIds?.split(",")?.toMutableList() ?: ArrayList()
        val thirdCategoryIds = getParams()?.thirdCategoryIds?.split(",")?.toMutableList() ?: ArrayList()
        val complianceType = getParams()?.complianceType?.split(",")?.toMutableList() ?: ArrayList()
        val filesExtension = getParams()?.filesExtension?.split(",")?.toMutableList() ?: ArrayList()
        // Selections are marked on all five lists of the result, although only the list matching
        // index is displayed below.
        t?.category?.filter { categoryIds.contains(it.id) }?.forEach { it.isSelect = true }
        t?.subCategory?.filter { subCategoryIds.contains(it.id) }?.forEach { it.isSelect = true }
        t?.thirdCategory?.filter { thirdCategoryIds.contains(it.id) }?.forEach { it.isSelect = true }
        t?.complianceType?.filter { complianceType.contains(it.id) }?.forEach { it.isSelect = true }
        t?.filesExtension?.filter { filesExtension.contains(it.id) }?.forEach { it.isSelect = true }
        // Any index other than the three handled here leaves list empty, so the adapter is
        // cleared.
        when (index) {
            Index.CATEGORY -> {
                t?.category?.let { list.addAll(it) }
            }
            Index.COMPLIANCE_TYPE -> {
                t?.complianceType?.let { list.addAll(it) }
            }
            Index.FILES_EXTENSION -> {
                t?.filesExtension?.let { list.addAll(it) }
            }
            else -> {
            }
        }
        adapter.setNewData(list)
    }

    override fun reset() {
        // The params field for this index is rebuilt from the now-unselected items, which clears
        // it before the reload.
        adapter.data.forEach { it.isSelect = false }
        adapter.notifyDataSetChanged()
        refreshParams()
        loadFilterResult(getParams())
    }

    override fun viewLoaded() {
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.apply {
            setGridLayout(2)
            // The same 5dp value is used both to pad the grid and to space its cells.
            ScreenUtil.getPxByDp(5).also {
                setPadding(it, it, it, it)
                addItemDecoration(GridDecoration(it))
            }
            adapter = this@PopProductSpecFilter.adapter.apply {
                setOnItemClickListener { _, _, position ->
                    data[position].apply {
                        // Options are multi-select. A tap flips only this item, so refreshing its
                        // single row is enough.
                        isSelect = !isSelect
                    }
                    this@PopProductSpecFilter.adapter.notifyItemChanged(position)

                    // Params must be rewritten before loading, because loadFilterResult receives
                    // getParams() and should see the new selection.
                    refreshParams()
                    loadFilterResult(getParams())
                }
            }
        }
        // The first load uses the params as passed in, and its result marks the existing
        // selections.
        loadFilterResult(getParams())
    }

    override fun getContentLayoutId(): Int {
        return R.layout.pop_base_house_sort
    }

    /**
     * Rebuilds the params field for index from the adapter's selected items, in list order. For
     * example, selected ids 3 and 7 become "3,7". An item with a null id adds an empty entry, and
     * any other index leaves params unchanged.
     */
    private fun refreshParams() {
        val list = ArrayList<String>()
        adapter.data.filter { it.isSelect }.forEach {
            list.add(it.id ?: "")
        }
        when (index) {
            Index.CATEGORY -> {
                getParams()?.categoryIds = TextUtils.join(",", list)
            }
            Index.COMPLIANCE_TYPE -> {
                getParams()?.complianceType = TextUtils.join(",", list)
            }
            Index.FILES_EXTENSION -> {
                getParams()?.filesExtension = TextUtils.join(",", list)
            }
            else -> {
            }
        }
    }

}
