/*
 * Shows the videos already carried by a company bean as a list, with no network request.
 * newInstance stores the company as JSON in the arguments, and loadData decodes it before
 * triggering a refresh. The refresh listener stops the spinner and loads the bean's videos into
 * the adapter. Tapping an item opens the video player with that item's url.
 */
package com.alrolix.activity.product_spec

import android.os.Bundle
import com.alrolix.activity.product_spec.adapter.ProductSpecVideoAdapter
import com.alrolix.activity.utils.VideoPlayerActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.ProductSpecCompanyBean
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.VerticalDecoration
import com.nzme.uikit.R

class ProductSpecCompanyVideo : BaseFragment() {

    private var bean: ProductSpecCompanyBean? = null
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter: ProductSpecVideoAdapter by lazy {
        ProductSpecVideoAdapter(ArrayList())
    }

    companion object {
        const val TAG = "ProductSpecCompanyVideo"

        fun newInstance(bean: ProductSpecCompanyBean?): BaseFragment {
            return ProductSpecCompanyVideo().apply {
                val bundle = Bundle()
                bundle.putString("json", BaseApplication.getGson().toJson(bean))
                arguments = bundle
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.layout_pulltorefresh_recycler
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        bean = AlroLixNewHttpUtils.getBean(arguments?.getString("json"), ProductSpecCompanyBean::class.java) as ProductSpecCompanyBean?
        refreshLayout.autoRefresh()
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(15)))
        activity?.let { adapter.emptyView = EmptyView.inflater(it) }
        // Unlike the product list, the empty placeholder is on from the start, because the data is
        // local and there is no loading phase to hide it during.
        adapter.isUseEmpty(true)
        adapter.setOnItemClickListener { _, _, position ->
            VideoPlayerActivity.start(
                context,
                adapter.data[position].url,
                adapter.data[position].url
            )
        }
        recyclerView.setAdapter(adapter)
        refreshLayout.setOnRefreshListener {
            // Stops the spinner at once since no request is made; each refresh reloads the same
            // videos from the decoded bean.
            refreshLayout.isRefreshing = false
            adapter.setNewData(bean?.videos)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
