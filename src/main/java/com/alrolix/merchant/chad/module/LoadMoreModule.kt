package com.alrolix.merchant.chad.module

import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.listener.OnLoadMoreListener

/**
 * Marks an adapter that pages: its BaseQuickAdapter.loadMoreModule then exists.
 */
interface LoadMoreModule

/**
 * Paging footer state: the last row asks the listener for the next page once per load, until
 * loadMoreEnd says there is nothing more.
 */
class BaseLoadMoreModule(private val adapter: BaseQuickAdapter<*, *>) {

    enum class Status { Complete, Loading, Fail, End }

    private var listener: OnLoadMoreListener? = null
    var loadMoreStatus = Status.Complete
        private set
    var isEnableLoadMore = true
    private var isLoadEndMoreGone = false

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        this.listener = listener
    }

    /** True while the footer row is part of the list. */
    fun hasLoadMoreView(): Boolean =
        listener != null && isEnableLoadMore && adapter.data.isNotEmpty() &&
            !(loadMoreStatus == Status.End && isLoadEndMoreGone)

    internal fun autoLoadMore(position: Int) {
        if (loadMoreStatus != Status.Complete || !hasLoadMoreView()) return
        if (position < adapter.itemCount - 1) return
        loadMoreStatus = Status.Loading
        adapter.recyclerViewOrNull?.post { listener?.onLoadMore() } ?: listener?.onLoadMore()
    }

    fun loadMoreComplete() = update(Status.Complete)

    fun loadMoreFail() = update(Status.Fail)

    fun loadMoreEnd(gone: Boolean = false) {
        val had = hasLoadMoreView()
        isLoadEndMoreGone = gone
        update(Status.End)
        if (had && !hasLoadMoreView()) adapter.notifyItemRemoved(adapter.itemCount)
    }

    fun loadMoreToLoading() = update(Status.Loading)

    private fun update(status: Status) {
        loadMoreStatus = status
        if (hasLoadMoreView()) adapter.notifyItemChanged(adapter.itemCount - 1)
    }

    internal fun footerText(): String = when (loadMoreStatus) {
        Status.Loading, Status.Complete -> "加载中..."
        Status.Fail -> "加载失败，点击重试"
        Status.End -> "没有更多了"
    }

    internal fun onFooterClick() {
        if (loadMoreStatus == Status.Fail) {
            loadMoreStatus = Status.Complete
            autoLoadMore(adapter.itemCount - 1)
        }
    }
}
