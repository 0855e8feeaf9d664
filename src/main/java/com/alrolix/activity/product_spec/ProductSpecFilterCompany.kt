/*
 * Fragment that lists companies as a multi-select filter for a ProductSpecFilter host activity. It
 * observes the shared ProductSpecViewModel's filterData, marks companies whose ids are already in
 * the host's companyIds, and loads them into the adapter. Each tap toggles one company, rewrites
 * companyIds as a comma-joined id string and asks the host to reload the filter.
 */
package com.alrolix.activity.product_spec

import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.product_spec.adapter.ProductSpecCompanyAdapter
import com.alrolix.activity.product_spec.viewmodel.ProductSpecViewModel
import com.alrolix.baseutils.bean.ProductSpecParams
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import kotlinx.android.synthetic.main.fragment_product_spec_filter_company.*

class ProductSpecFilterCompany : BaseFragment() {

    companion object {
        const val TAG = "ProductSpecFilterCompany"
        fun newInstance(): BaseFragment {
            val fragment = ProductSpecFilterCompany()
            return fragment
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_product_spec_filter_company
    }


    private val adapter: ProductSpecCompanyAdapter by lazy {
        ProductSpecCompanyAdapter(mutableListOf())
    }


    // Returns null when the fragment is not attached to a ProductSpecFilter, so company ids are
    // then neither read nor written.
    private fun getParams(): ProductSpecParams? {
        return (this.activity as? ProductSpecFilter)?.getFilterParams()
    }

    private fun refreshData() {
        val ids = mutableListOf<String>()
        // Selected items with empty ids are dropped, so selecting ids "a" and "b" gives companyIds
        // "a,b"; selecting nothing gives an empty string.
        adapter.data.filter {
            it.isSelect && !TextUtils.isEmpty(it.id)
        }.forEach { ids.add(it.id.orEmpty()) }
        getParams()?.companyIds = TextUtils.join(",", ids)

        (this.activity as? ProductSpecFilter)?.loadFilter()
    }

    override fun initView() {
        this.activity?.let {
            ViewModelProvider(it).get(ProductSpecViewModel::class.java)
                .filterData.observe(this, { viewModel ->
//                    当前选择的分类
                    val ids = mutableListOf<String>()
                    getParams()?.companyIds?.split(",")?.forEach {
                        ids.add(it)
                    }
                    // This only turns selection on, so items not in ids keep the isSelect value
                    // they arrived with.
                    viewModel.company?.filter {
                        return@filter ids.contains(it.id)
                    }?.forEach {
                        it.isSelect = true
                    }
                    viewModel.company?.forEach {
                        // Every company gets the FILTER row type before being handed to the
                        // adapter.
                        it.item = ProductSpecCompanyAdapter.Item.FILTER.ordinal
                    }

                    adapter.setNewData(viewModel.company)
                }, { })
        }
    }

    override fun setListeners() {
        recyclerView.setVertical()
        activity?.let {
            adapter.setEmptyView(EmptyView.inflater(it))
        }
        // The empty view is attached but switched off, so an empty list shows nothing.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter.apply {
            this.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                data[position].let {
                    // The tapped row is redrawn alone, then companyIds is rebuilt from all
                    // selected rows and the host reloads.
                    it.isSelect = !it.isSelect
                    notifyItemChanged(position)
                    refreshData()
                }
            }
        }
    }

    override fun loadData() {
        (this.activity as? ProductSpecFilter)?.loadFilter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
