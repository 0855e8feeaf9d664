/*
 * Shows one company's product specifications as a filterable, paged list on a pull-to-refresh
 * screen. newInstance stores the company as JSON in the arguments. loadData decodes it, sets it as
 * the companyIds filter, sets up three filter entries and starts a refresh. The refresh listener
 * resets page to 0 and replaces the adapter data. The load-more listener advances page and
 * appends. Both build their query through createParams from the shared params and page. The filter
 * popup swaps in new params and triggers another refresh.
 */
package com.alrolix.activity.product_spec

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.product_spec.adapter.ProductSpecAdapter
import com.alrolix.activity.product_spec.view.FilterModuleBean
import com.alrolix.activity.product_spec.view.ProductSpecFilterModuleView
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.ProductSpecApi
import com.alrolix.baseutils.bean.ProductSpecBean
import com.alrolix.baseutils.bean.ProductSpecCompanyBean
import com.alrolix.baseutils.bean.ProductSpecParams
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.dialog.PopProductSpecFilter
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.recyclerview.VerticalDecoration
import okhttp3.Headers

class ProductSpecCompanyProduct : BaseFragment() {

    private var bean: ProductSpecCompanyBean? = null
    /**
     * Zero-based page index that createParams turns into the request offset; refresh resets it to
     * 0 and load more advances it.
     */
    private var page = 0
    private lateinit var recyclerView: MyRecyclerView
    internal lateinit var refreshLayout: MySwipeRefreshLayout

    /**
     * Filter state shared by the filter bar, the popup and every request; the popup callback
     * replaces the whole object.
     */
    internal var params = ProductSpecParams()

    private val adapter: ProductSpecAdapter by lazy {
        ProductSpecAdapter(ArrayList())
    }

    companion object {
        const val TAG = "ProductSpecCompanyProduct"

        fun newInstance(bean: ProductSpecCompanyBean?): BaseFragment {
            return ProductSpecCompanyProduct().apply {
                val bundle = Bundle()
                // loadData reads this "json" string back with the same bean class.
                bundle.putString("json", BaseApplication.getGson().toJson(bean))
                arguments = bundle
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_product_spec_company_product
    }

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        bean = AlroLixNewHttpUtils.getBean(arguments?.getString("json"), ProductSpecCompanyBean::class.java) as ProductSpecCompanyBean?
        params.companyIds = bean?.id
        view!!.findViewById<ProductSpecFilterModuleView>(R.id.moduleView).setCustomList(
            mutableListOf(
                FilterModuleBean(ProductSpecFilter.Index.CATEGORY),
                FilterModuleBean(ProductSpecFilter.Index.FILES_EXTENSION),
                FilterModuleBean(ProductSpecFilter.Index.COMPLIANCE_TYPE)
            )
        )
        refreshLayout.autoRefresh()
    }

    private fun createParams(): MutableMap<String, String> {
        val map = ProductSpecUtils.createParams(params)
        // Ten items per page, so page 2 asks for offset 20 with limit 10.
        map["offset"] = (page * 10).toString()
        map["limit"] = "10"
        return map
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        activity?.let { adapter.emptyView = EmptyView.inflater(it) }
        // Keeps the empty placeholder hidden until the first response arrives, so it does not
        // appear during the initial load.
        adapter.isUseEmpty(false)
        view!!.findViewById<ProductSpecFilterModuleView>(R.id.moduleView).setListener { v, index ->
            activity?.let {
                // Opens the popup for the tapped filter index; its result replaces params and
                // reloads the list from the first page.
                PopProductSpecFilter(it, params, index) {
                    params = it
                    refreshLayout.autoRefresh()
                }.show(v)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            ProductSpecDetails.start(context, adapter.data[position].id)
        }
        recyclerView.setAdapter(adapter)
        refreshLayout.setOnRefreshListener {
            // Reset before createParams so the refreshed list starts at offset 0.
            page = 0
            cancelHttpRequest()
            // Lets the filter bar reflect the current params, including ones just chosen in the
            // popup.
            view!!.findViewById<ProductSpecFilterModuleView>(R.id.moduleView)?.refreshData(params)
            ProductSpecApi.list(createParams(), object : HttpNewListener<List<ProductSpecBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    // A failed refresh clears the list and lets the empty placeholder show instead
                    // of stale items.
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<ProductSpecBean>) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                    // Passes the headers, this page and the whole list to LoadMoreUtils, which
                    // settles the load-more state.
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }
            })
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            ProductSpecApi.list(createParams(), object : HttpNewListener<List<ProductSpecBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // Undoes the increment so a retry asks for the same offset: page goes from 1
                    // to 2, the request fails, page returns to 1, and the retry again requests
                    // offset 20.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<ProductSpecBean>) {
                    adapter.addData(beans)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }
            })
        }, recyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
