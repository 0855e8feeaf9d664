/*
 * Shows the user's evaluations as a paged list fetched from FreshApi.evaluateAfterList. The page
 * field is shared by both paths: pull-to-refresh resets it to 1 and replaces the list, while
 * load-more advances it and appends. A failed load-more steps the page back, so the next attempt
 * asks for the same page again. The delete button asks for confirmation, calls goodsEvaluateDelete
 * and removes the row by id when the call succeeds. The dealer area opens FreshDealerDetails for
 * the evaluation's store.
 */
package com.alrolix.activity.fresh

import android.app.AlertDialog
import com.alrolix.activity.fresh.adapter.FreshEvaluateAfterAdapter
import com.alrolix.activity.fresh.bean.FreshEvaluateBean
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R
import okhttp3.Headers

class FreshEvaluateAfter : BaseFragment() {
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    /**
     * The last page requested. Refresh sets it to 1, and load-more increments it before sending
     * the request.
     */
    private var page = 1

    /**
     * Created together with the fragment, holding an empty list.
     */
    private val adapter = FreshEvaluateAfterAdapter(mutableListOf())

    override fun getContentViewId(): Int {
        return R.layout.layout_pulltorefresh_recycler
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        activity?.let { context ->
            adapter.setEmptyView(EmptyView.inflater(context))
        }
        // The empty view stays hidden until the first response, so the list is not marked empty
        // while loading.
        adapter.isUseEmpty(false)
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.data[position]
            if (view.id == R.id.item_btn_delete) {
                AlertDialog.Builder(activity)
                    .setTitle("确定删除此评价？")
                    .setMessage("此操作将不可逆，删除后将无法恢复！")
                    .setCancelable(true)
                    .setPositiveButton("确定") { _, _ ->
                        showLoading()
                        // A missing id is sent as "".
                        FreshApi.goodsEvaluateDelete(bean.id ?: "",
                            object : HttpNewListener<Any?> {
                                override fun HttpFail(apiException: ApiException?) {
                                    // On failure the loading indicator is only hidden, and the row
                                    // stays in the list.
                                    dismissLoading2()
                                }

                                override fun HttpSucceed(
                                    data: String,
                                    headers: Headers?,
                                    o: Any?
                                ) {
                                    dismissLoading2()
                                    // Removes the deleted row at its current position, if it is
                                    // still in the list, and animates its removal instead of
                                    // rebuilding the whole list.
                                    val index = adapter.data.indexOfFirst { it.id == bean.id }
                                    if (index >= 0) {
                                        adapter.data.removeAt(index)
                                        adapter.notifyItemRemoved(index)
                                    }
                                }
                            })
                    }
                    .setNegativeButton("我再想想", null)
                    .show()
            } else if (view.id == com.alrolix.house.R.id.item_layout_dealer) {
                // The store id falls back to "" when the evaluation has no store.
                activity?.let { context ->
                    FreshDealerDetails.start(context, bean.store?.id ?: "")
                }
            }
        }
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            // The page is reset before the request, so a later load-more asks for page 2.
            page = 1
            FreshApi.evaluateAfterList(
                "$page",
                object : HttpNewListener<MutableList<FreshEvaluateBean>> {
                    override fun HttpFail(apiException: ApiException?) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        // A failed refresh clears the list and lets the empty view show.
                        adapter.setNewData(mutableListOf<FreshEvaluateBean>())
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: MutableList<FreshEvaluateBean>?
                    ) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        adapter.setNewData(beans)
                        // Hands the headers, the fetched page, the full list and the page number
                        // to LoadMoreUtils to settle the load-more state.
                        LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                    }
                })
        }
        adapter.setOnLoadMoreListener({
            // The increment happens before the request; after page 1 has loaded, this asks for
            // "2".
            FreshApi.evaluateAfterList(
                "${++page}",
                object : HttpNewListener<MutableList<FreshEvaluateBean>> {
                    override fun HttpFail(apiException: ApiException?) {
                        // Undoes the increment. If page 2 fails, page drops back to 1, so the next
                        // load-more requests 2 again.
                        page -= 1
                        adapter.loadMoreFail()
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: MutableList<FreshEvaluateBean>?
                    ) {
                        // A null page appends nothing but still reaches FinishLoadingPage.
                        beans?.let {
                            adapter.addData(beans)
                        }
                        LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                    }
                })
        }, recyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "FreshEvaluateAfter"

        fun newInstance(): FreshEvaluateAfter {
            return FreshEvaluateAfter()
        }
    }
}
