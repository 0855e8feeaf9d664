/*
 * Shows a list in the shared pull-to-refresh layout, backed by an adapter that starts with four
 * empty-string entries. No data is fetched: loadData does nothing and no refresh or click listener
 * is set.
 */
package com.alrolix.activity.fresh

import com.alrolix.activity.fresh.adapter.FreshEvaluateWaitAdapter
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.nzme.uikit.R

class FreshEvaluateWait : BaseFragment() {
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    /**
     * The four entries make the adapter show four rows from the start.
     */
    private val adapter = FreshEvaluateWaitAdapter(mutableListOf("", "", "", ""))

    override fun getContentViewId(): Int {
        return R.layout.layout_pulltorefresh_recycler
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        activity?.let { context ->
            adapter.setEmptyView(EmptyView.inflater(context))
        }
        // Nothing here turns the empty view back on, so it never appears.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "FreshEvaluateWait"

        fun newInstance(): FreshEvaluateWait {
            return FreshEvaluateWait()
        }
    }
}
