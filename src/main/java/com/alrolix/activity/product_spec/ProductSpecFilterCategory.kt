/*
 * Lets the user pick categories from a three-level tree shown as three side-by-side lists, and
 * writes the picks into the host activity's filter parameters. The tree comes from a view model
 * scoped to the activity. On each delivery, items already named in the parameters are marked
 * selected and the lists are rebuilt. Tapping a row in the first or second list only changes which
 * branch the next list shows, while the check icon, or any tap in the third list, flips that
 * item's selection. Every flip ends in refreshData, which rewrites all three id strings and asks
 * the activity to load the filter again.
 */
package com.alrolix.activity.product_spec

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alrolix.activity.product_spec.adapter.ProductSpecCategoryAdapter
import com.alrolix.activity.product_spec.viewmodel.ProductSpecViewModel
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.ProductSpecFilterBean
import com.alrolix.baseutils.bean.ProductSpecParams
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import kotlinx.android.synthetic.main.fragment_product_spec_filter_category.*

class ProductSpecFilterCategory : BaseFragment() {

    companion object {
        const val TAG: String = "ProductSpecFilterCategory"

        fun newInstance(): BaseFragment {
            return ProductSpecFilterCategory()
        }
    }

    // The three columns share one adapter type; each holds its own copy of a level, and the
    // isSelect flags on those items, which are the bean's own objects, are what refreshData reads back.
    private val categoryAdapter by lazy { ProductSpecCategoryAdapter(mutableListOf()) }
    private val subCategoryAdapter by lazy { ProductSpecCategoryAdapter(mutableListOf()) }
    private val thirdCategoryAdapter by lazy { ProductSpecCategoryAdapter(mutableListOf()) }

    // Latest tree from the view model. It is null until the first delivery, and while it is null
    // the second and third lists stay empty.
    private var bean: ProductSpecFilterBean? = null
    // Id of the first-level row whose children fill the second list. This is focus, not selection;
    // a null or empty value hides the second list.
    private var categoryId: String? = null
    // Same role one level down. It is cleared whenever the first-level focus changes.
    private var subCategoryId: String? = null

    // Returns null when the fragment is detached or its host is not a ProductSpecFilter, and every
    // write through it is then skipped.
    private fun getParams(): ProductSpecParams? {
        return (activity as? ProductSpecFilter)?.getFilterParams()
    }

    // Rebuilds all three comma-separated id strings from scratch, so unselecting the last item of
    // a level leaves an empty string rather than a stale id. For example, selected third-level ids
    // 7 and 9 give "7,9".
    private fun refreshData() {
        val categorys = categoryAdapter.getData()
            .filter { it.isSelect && !TextUtils.isEmpty(it.id) }
            .map { it.id ?: "" }.toMutableList()
        // Reads the whole bean list rather than the adapter's filtered branch, so picks under
        // branches that are not currently shown are kept.
        val subCategorys = bean?.subCategory.orEmpty().filterNotNull()
            .filter { it.isSelect && !TextUtils.isEmpty(it.id) }
            .map { it.id ?: "" }.toMutableList()
        val thirdCategorys = bean?.thirdCategory.orEmpty().filterNotNull()
            .filter { it.isSelect && !TextUtils.isEmpty(it.id) }
            .map { it.id ?: "" }.toMutableList()
        // Items with null or empty ids were dropped above, so the joined strings never contain
        // empty entries.
        getParams()?.categoryIds = TextUtils.join(",", categorys)
        getParams()?.subCategoryIds = TextUtils.join(",", subCategorys)
        getParams()?.thirdCategoryIds = TextUtils.join(",", thirdCategorys)
        (activity as? ProductSpecFilter)?.loadFilter()
    }

    // Fills the second list with the bean's sub-categories whose parentId equals categoryId, then
    // passes the focused id and the white colour to the first list's adapter.
    private fun setSubCategoryData() {
        if (TextUtils.isEmpty(categoryId)) {
            recyclerView_2.visibility = View.GONE
            return
        }
        recyclerView_2.visibility = View.VISIBLE
        val list = mutableListOf<ProductSpecFilterBean.Category?>()
        bean?.subCategory?.run {
            list.addAll(filter { TextUtils.equals(categoryId, it.parentId) })
        }
        subCategoryAdapter.setNewData(list)
        categoryAdapter.updateId(
            categoryId,
            BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite)
        )
    }

    // Mirrors setSubCategoryData one level down: it is keyed by subCategoryId, filters
    // thirdCategory, and passes the gray background colour to the second list's adapter.
    private fun setThirdCategoryData() {
        if (TextUtils.isEmpty(subCategoryId)) {
            recyclerView_3.visibility = View.GONE
            return
        }
        recyclerView_3.visibility = View.VISIBLE
        val list = mutableListOf<ProductSpecFilterBean.Category?>()
        bean?.thirdCategory?.run {
            list.addAll(filter { TextUtils.equals(subCategoryId, it.parentId) })
        }
        thirdCategoryAdapter.setNewData(list)
        subCategoryAdapter.updateId(
            subCategoryId,
            BaseApplication.getResColor(com.nzme.uikit.R.color.colorGray_bg)
        )
    }

    // Every handler below looks items up by position in its adapter's current data, so it acts on
    // whatever setNewData last put in that list.
    override fun viewLoaded() {
        recyclerView_1.setVertical()
        recyclerView_2.setVertical()
        recyclerView_3.setVertical()
        recyclerView_1.addVerticalItemDecoration()
        recyclerView_2.addVerticalItemDecoration()
        recyclerView_3.addVerticalItemDecoration()
        recyclerView_1.setAdapter(categoryAdapter)
        recyclerView_2.setAdapter(subCategoryAdapter)
        recyclerView_3.setAdapter(thirdCategoryAdapter)
        categoryAdapter.setOnItemClickListener { adapter, view, position ->
            categoryId = categoryAdapter.getData()[position].id
            // Clearing the second-level focus makes setThirdCategoryData hide the third list until
            // a new second-level row is tapped.
            subCategoryId = null
            setSubCategoryData()
            setThirdCategoryData()
        }
        subCategoryAdapter.setOnItemClickListener { adapter, view, position ->
            subCategoryId = subCategoryAdapter.getData()[position].id
            setThirdCategoryData()
        }
        // The third level has no children to show, so a tap anywhere on the row toggles it, the
        // same as the child-view handler below.
        thirdCategoryAdapter.setOnItemClickListener { adapter, view, position ->
            with(thirdCategoryAdapter.getData()[position]) {
                isSelect = !isSelect
            }
            thirdCategoryAdapter.notifyItemChanged(position)
            refreshData()
        }
        thirdCategoryAdapter.setOnItemChildClickListener { adapter, view, position ->
            with(thirdCategoryAdapter.getData()[position]) {
                isSelect = !isSelect
            }
            thirdCategoryAdapter.notifyItemChanged(position)
            refreshData()
        }
        // Only the check icon toggles selection here. Other child views do nothing, and a plain
        // row tap is handled above as a focus change.
        categoryAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (R.id.item_pic_check == view.id) {
                with(categoryAdapter.getData()[position]) {
                    isSelect = !isSelect
                }
                categoryAdapter.notifyItemChanged(position)
                refreshData()
            }
        }
        subCategoryAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (R.id.item_pic_check == view.id) {
                with(subCategoryAdapter.getData()[position]) {
                    isSelect = !isSelect
                }
                subCategoryAdapter.notifyItemChanged(position)
                refreshData()
            }
        }
    }

    // The view model is fetched with the activity as its owner, so the tree is shared with the
    // host, and the first lambda handles each delivered tree.
    override fun initView() {
        activity?.run {
            ViewModelProvider(this)
                .get(ProductSpecViewModel::class.java).filterData.observe(
                    this@ProductSpecFilterCategory,
                    {
                        bean = it
                        // Mark the items whose ids are already in the filter params as selected
                        var selectedId = mutableListOf<String?>()
                        // A param string such as "3,5" splits into "3" and "5". A null param adds
                        // nothing, so no item of that level is pre-marked.
                        this@ProductSpecFilterCategory.getParams()?.run {
                            categoryIds?.split(",")?.run {
                                selectedId.addAll(this)
                            }
                        }
                        it.category?.run {
                            filter {
                                selectedId.contains(it.id)
                            }.forEach {
                                // Flags are only ever set to true here, so an item already flagged
                                // in this bean stays selected even if its id is no longer in the
                                // params.
                                it.isSelect = true
                            }
                        }
                        // Each level gets a fresh list, so ids read for one level never mark items
                        // of another level that share the same id.
                        selectedId = mutableListOf()
                        this@ProductSpecFilterCategory.getParams()?.run {
                            subCategoryIds?.split(",")?.run {
                                selectedId.addAll(this)
                            }
                        }
                        it.subCategory?.run {
                            filter {
                                selectedId.contains(it.id)
                            }.forEach {
                                it.isSelect = true
                            }
                        }
                        selectedId = mutableListOf()
                        this@ProductSpecFilterCategory.getParams()?.run {
                            thirdCategoryIds?.split(",")?.run {
                                selectedId.addAll(this)
                            }
                        }
                        it.thirdCategory?.run {
                            filter {
                                selectedId.contains(it.id)
                            }.forEach {
                                it.isSelect = true
                            }
                        }
                        // categoryId and subCategoryId survive a new delivery, so the second and
                        // third lists are rebuilt for the same branch against the new tree.
                        categoryAdapter.setNewData(it.category)
                        setSubCategoryData()
                        setThirdCategoryData()
                    },
                    {
                    }
                )
        }
    }

    // Leaves loading to the host activity, and does nothing when the host is not a
    // ProductSpecFilter.
    override fun loadData() {
        (activity as? ProductSpecFilter)?.loadFilter()
    }

    override fun getContentViewId() = R.layout.fragment_product_spec_filter_category

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
