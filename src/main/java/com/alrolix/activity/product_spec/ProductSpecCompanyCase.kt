/*
 * Shows a company's cases in a vertical list, using the bean passed in as JSON only for its id.
 * loadData restores the bean and starts a refresh. Each refresh first calls cancelHttpRequest and
 * then calls ProductSpecApi.companyCase with that id. The failure and success callbacks both stop
 * the spinner, turn the empty view on and set an empty list.
 */
package com.alrolix.activity.product_spec

import android.os.Bundle
import com.alrolix.activity.product_spec.adapter.ProductSpecCaseAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.ProductSpecApi
import com.alrolix.baseutils.bean.ProductSpecCompanyBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.VerticalDecoration
import com.nzme.uikit.R
import okhttp3.Headers

class ProductSpecCompanyCase : BaseFragment() {

    private val adapter: ProductSpecCaseAdapter by lazy {
        ProductSpecCaseAdapter(arrayListOf())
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
        recyclerView.setVertical()
        // Items are separated by 10dp vertical spacing.
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        activity?.let {
            adapter.emptyView = EmptyView.inflater(it)
        }
        // The empty view stays hidden until a request finishes, so the list does not show an empty
        // state while the first load runs; both callbacks turn it on.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            // With no bean or a null id, no request is sent and the listener just returns.
            val id = bean?.id ?: return@setOnRefreshListener
            // Pending requests are cancelled through cancelHttpRequest before each new companyCase
            // call.
            cancelHttpRequest()
            ProductSpecApi.companyCase(id, object : HttpNewListener<Any?> {
                override fun HttpFail(throwable: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(arrayListOf())
                }

                override fun HttpSucceed(data: String, response: Headers?, t: Any?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(arrayListOf())
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "ProductSpecCompanyCase"
        /**
         * The bean is serialized with the application Gson under "json", the same key loadData
         * parses to restore it.
         */
        fun newInstance(bean: ProductSpecCompanyBean?): BaseFragment {
            return ProductSpecCompanyCase().apply {
                arguments = Bundle().apply {
                    putString("json", BaseApplication.getGson().toJson(bean))
                }
            }
        }
    }
}
