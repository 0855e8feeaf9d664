/*
 * Shows a paged, filterable list of product specs, driven by a ProductSpecParams object that
 * arrives as JSON in the launching intent. loadData decodes those params and starts a refresh. The
 * refresh listener resets paging, updates the filter bar, loads the first page and the total-count
 * header. The load-more listener appends later pages. createParams turns the current params and
 * page into the query map used by the list, load-more and share requests, so a filter change only
 * has to replace params and refresh.
 */
package com.alrolix.activity.product_spec

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alrolix.activity.product_spec.adapter.ProductSpecAdapter
import com.alrolix.activity.product_spec.view.ProductSpecFilterModuleView
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.ProductSpecApi
import com.alrolix.baseutils.bean.HouseListShareBean
import com.alrolix.baseutils.bean.ProductSpecBean
import com.alrolix.baseutils.bean.ProductSpecParams
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.dialog.DialogFunction
import com.alrolix.dialog.DialogShare
import com.alrolix.dialog.PopProductSpecFilter
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.recyclerview.VerticalDecoration
import com.nzme.uikit.R as UikitR

import okhttp3.Headers

class ProductSpecList : BaseActivity() {
    companion object {
        /**
         * Serializes params to JSON under the "params" extra, which loadData reads back; CLEAR_TOP
         * reuses an existing instance in the task and drops activities above it. The transition
         * animation runs only when the caller is a BaseActivity.
         */
        fun start(mContext: Context?, params: ProductSpecParams) {
            mContext?.apply {
                startActivity(Intent(this, ProductSpecList::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("params", BaseApplication.getGson().toJson(params))
                })
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_product_spec_list
    }

    /**
     * Stays null until loadData decodes the intent extra, and the popup filter callback replaces
     * it. Every request reads it through createParams.
     */
    var params: ProductSpecParams? = null
    /**
     * Zero-based page index; createParams sends it as offset page * 10.
     */
    private var page = 0
    lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    private val adapter: ProductSpecAdapter by lazy { ProductSpecAdapter(mutableListOf()) }

    override fun initView() {
        recyclerView = findViewById(UikitR.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(UikitR.id.pullToRefresh_swipeLayout)

    }

    override fun initParams() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        // The header is inflated without a parent, so a layout whose root is not a TextView leaves
        // tv_count null; the safe calls below then skip the count text.
        tv_count = LayoutInflater.from(context).inflate(R.layout.header_product_spec_list, null, false) as? TextView
        adapter.addHeaderView(tv_count)
        adapter.setEmptyView(EmptyView.inflater(context))
        // Keeps the empty view hidden until a refresh finishes, so an empty list is not reported
        // before any data arrives.
        adapter.isUseEmpty(false)
        findViewById<ProductSpecFilterModuleView>(R.id.moduleView).setListener { view, index ->
            when (index) {
                ProductSpecFilter.Index.CATEGORY,
                ProductSpecFilter.Index.COMPANY -> {
                    ProductSpecFilter.start(context, params, index)
                }
                else -> {
                    PopProductSpecFilter(context, params, index) {
                        params = it
                        refreshLayout.autoRefresh()
                    }.show(view)
                }
            }

        }
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as ProductSpecBean
            ProductSpecDetails.start(context, bean.id)
        }
        findViewById<CheckImageView>(R.id.btn_share).debounceClick {
            showLoading()
            // The share request reuses the current filters and page offset, and adds dataType "3"
            // so the response parses as a HouseListShareBean.
            val map = createParams().apply {
                put("dataType", "3")
            }
            ProductSpecApi.list(map, object : HttpNewListener<HouseListShareBean> {
                override fun HttpFail(exception: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(result: String, headers: Headers?, bean: HouseListShareBean) {
                    dismissLoading()
                    DialogShare(context, bean.title, bean.title, bean.cover, bean.link, null).show()
                }
            })
        }
        findViewById<CheckImageView>(R.id.btn_function).debounceClick {
            DialogFunction(context).show()
        }
        findViewById<TextView>(R.id.toolbar_common_title).debounceClick {
            ProductSpecSearch.start(context)
        }
        refreshLayout.setOnRefreshListener {
            // Resetting page before createParams makes the first request use offset 0, and
            // cancelHttpRequest stops an older response from landing after this one.
            page = 0
            cancelHttpRequest()
            findViewById<ProductSpecFilterModuleView>(R.id.moduleView)?.refreshData(params)
            ProductSpecApi.list(createParams(), object : HttpNewListener<MutableList<ProductSpecBean>> {
                override fun HttpFail(exception: ApiException?) {
                    refreshLayout.isRefreshing = false
                    // A failed refresh clears the list and turns on the empty view, and the count
                    // header is hidden.
                    adapter.isUseEmpty(true)
                    adapter.setNewData(mutableListOf())
                    tv_count?.visibility=View.GONE

                }

                override fun HttpSucceed(result: String, headers: Headers?, beans: MutableList<ProductSpecBean>) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                    // The total comes from the x-total-count response header and falls back to "0"
                    // when the header is missing. Only the number is highlighted.
                    val text = "共找到<font color='#49DDB4'>${headers?.get("x-total-count") ?: "0"}</font>个结果"
                    tv_count?.text = Html.fromHtml(text)
                    tv_count?.visibility=View.VISIBLE
                }

            })
        }
        adapter.setOnLoadMoreListener({
            // The page is raised before the request so that createParams asks for the next slice.
            // For example, page 1 gives offset 10.
            page++
            ProductSpecApi.list(createParams(), object : HttpNewListener<MutableList<ProductSpecBean>> {
                override fun HttpFail(exception: ApiException?) {
                    // Rolls the page back so that a retry asks for the same offset again.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(result: String, headers: Headers?, bean: MutableList<ProductSpecBean>) {
                    adapter.addData(bean)
                    LoadMoreUtils.FinishLoading(headers, adapter, bean, adapter.data)
                }

            })
        }, recyclerView)
    }

    private var tv_count: TextView? = null
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isChangeStatusBarTextColor = true
            titleColorResId = UikitR.color.colorGrayMore_1a
            backgroundDrawableResource = UikitR.color.colorWhite
            statusBarBackgroundColorRes = UikitR.color.colorWhite
            navigateId = UikitR.mipmap.icon_back_gray
            toolBarBackgroundColor = UikitR.color.colorWhite
        }
    }

    override fun loadData() {
        // autoRefresh relies on the refresh listener set in initParams, which performs the first
        // load.
        params = AlroLixNewHttpUtils.getBean(intent.getStringExtra("params"), ProductSpecParams::class.java, false)
        refreshLayout.autoRefresh()
    }

    private fun createParams(): MutableMap<String, String> {
        return ProductSpecUtils.createParams(params).apply {
            // Page size is fixed at 10, so page 2 sends offset "20" with limit "10".
            put("offset", (page * 10).toString())
            put("limit", "10")
        }
    }
}
