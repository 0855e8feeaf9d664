/*
 * Shows the brochures of a company bean as a two-column grid, with no network request. newInstance
 * stores the bean as JSON under "json". loadData parses it back into the bean field and starts a
 * refresh. The refresh listener then pushes bean?.brochure into the adapter, and tapping a cell
 * opens that item's fileLink through CallUtils.website.
 */
package com.alrolix.activity.product_spec

import android.os.Bundle
import com.alrolix.activity.product_spec.adapter.ProductSpecBrochureAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.ProductSpecCompanyBean
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.utils.CallUtils
import com.nzme.uikit.R

class ProductSpecCompanyBrochure : BaseFragment() {

    /**
     * Created on first use with an empty list; the click handler reads adapter.data, which holds
     * whatever setNewData last set.
     */
    private val adapter: ProductSpecBrochureAdapter by lazy {
        ProductSpecBrochureAdapter(arrayListOf())
    }

    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView

    private var bean: ProductSpecCompanyBean? = null

    override fun getContentViewId(): Int {
        return R.layout.layout_pulltorefresh_recycler
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        bean = AlroLixNewHttpUtils.getBean(arguments?.getString("json"), ProductSpecCompanyBean::class.java)
        refreshLayout.autoRefresh()
    }

    override fun setListeners() {
        recyclerView.setGridLayout(2)
        // One 7.5dp value pads the list on all four sides and is also handed to GridDecoration, so
        // both gaps come from a single spacing.
        val space = ScreenUtil.getPxByDp(7.5f)
        recyclerView.setPadding(space, space, space, space)
        recyclerView.addItemDecoration(GridDecoration(space))
        // The empty view is inflated only while an activity is attached, and isUseEmpty(true) lets
        // it appear when the brochure list is empty.
        activity?.let {
            adapter.emptyView = EmptyView.inflater(it)
        }
        adapter.isUseEmpty(true)
        adapter.setOnItemClickListener { _, _, position ->
            CallUtils.website(context,
                    adapter.data[position].fileLink)
        }
        recyclerView.adapter = adapter
        // The brochure list comes with the bean, so refreshing only redisplays it
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = false
            adapter.setNewData(bean?.brochure)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "ProductSpecCompanyBrochure"
        /**
         * The bean is serialized with the application Gson; loadData reads it back from the same
         * "json" key, so both places must use that key.
         */
        fun newInstance(bean: ProductSpecCompanyBean?): BaseFragment {
            return ProductSpecCompanyBrochure().apply {
                arguments = Bundle().apply {
                    putString("json", BaseApplication.getGson().toJson(bean))
                }
            }
        }
    }
}
