/*
 * Turns the state of a Resource into UI effects: a loading dialog on a BaseActivity, a list
 * adapter's contents and load-more footer, or a SwipeRefreshLayout's spinner. The waiting,
 * loading, saving and updating wrappers each pick a message and delegate to the message-taking
 * loading overload, while the callback-only overload leaves all UI to the caller. The paging
 * methods read the current Resource from a PagingHelper, so they are meant to run each time its
 * data changes: refresh replaces the list and load-more appends to it. Success callbacks run after
 * the dialog or spinner has been dismissed.
 */
package com.alrolix.merchant.ui.helper

import android.app.Activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alrolix.basecore.helper.PagingHelper
import com.alrolix.basecore.model.Resource
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.BaseActivity
import com.alrolix.merchant.ui.adapter.BaseDiffQuickAdapter

object LoadStatusHelper {

    /**
     * Each of these four wrappers differs only in the message shown while the Resource is loading.
     */
    fun <T> waiting(resource: Resource<T>,
                    activity: Activity?,
                    success: ((data: T) -> Unit)? = null) {
        loading("请稍等...", resource, activity, success = success)
    }

    fun <T> loading(resource: Resource<T>,
                    activity: Activity?,
                    success: ((data: T) -> Unit)? = null) {
        loading("加载中...", resource, activity, success = success)
    }

    fun <T> saving(resource: Resource<T>,
                   activity: Activity?,
                   success: ((data: T) -> Unit)? = null) {
        loading("保存中...", resource, activity, success = success)
    }

    fun <T> updating(resource: Resource<T>,
                     activity: Activity?,
                     success: ((data: T) -> Unit)? = null) {
        loading("修改中...", resource, activity, success = success)
    }

    fun <T> loading(resource: Resource<T>,
                    startLoad: (() -> Unit)? = null,
                    endLoad: ((data: T) -> Unit)? = null) {
        // Error and Success both reach endLoad, so the caller cannot tell them apart; on Error the
        // value passed is whatever data the Error carries, cast to T.
        when (resource) {
            is Resource.Loading -> startLoad?.invoke()
            is Resource.Error,
            is Resource.Success -> endLoad?.invoke(resource.data as T)
        }
    }

    fun <T> loading(message: String,
                    resource: Resource<T>,
                    activity: Activity?,
                    success: ((data: T) -> Unit)? = null) {
        // A null activity, or one that is not a BaseActivity, gets no dialog, but success still
        // runs on Success.
        val baseActivity: BaseActivity? = if (activity is BaseActivity) {
            activity
        } else {
            null
        }
        when (resource) {
            is Resource.Loading -> baseActivity?.showLoading(message)
            is Resource.Success -> {
                baseActivity?.dismissLoading()
                success?.invoke(resource.data as T)
            }
            is Resource.Error -> baseActivity?.dismissLoading()
        }
    }

    fun <T> pagingMoreLoaded(pagingHelper: PagingHelper<List<T>>,
                             adapter: BaseQuickAdapter<T, BaseViewHolder>,
                             endLoad: (() -> Unit)? = null) {
        pagingMoreLoaded(pagingHelper, adapter, startLoad = null, endLoad = endLoad)
    }

    fun <T> pagingMoreLoaded(pagingHelper: PagingHelper<List<T>>,
                             adapter: BaseQuickAdapter<T, BaseViewHolder>,
                             startLoad: (() -> Unit)? = null,
                             endLoad: (() -> Unit)? = null) {
        when (val resource = pagingHelper.data) {
            is Resource.Loading -> startLoad?.invoke()
            is Resource.Error -> {
                adapter.loadMoreModule.loadMoreFail()
                endLoad?.invoke()
            }
            is Resource.Success -> {
                val data = resource.data
                if (null != data) {
                    // A diff adapter gets a new combined list, with the old items first and then
                    // the new page, so diffing touches only the appended rows; other adapters
                    // append in place. For example, 20 shown items plus a page of 10 gives a
                    // 30-item list.
                    if (adapter is BaseDiffQuickAdapter<T, BaseViewHolder>) {
                        val newData = arrayListOf<T>()
                        newData.addAll(adapter.data)
                        newData.addAll(data)
                        adapter.setDiffNewData(newData)
                    } else {
                        adapter.addData(data)
                    }
                }
                // Once the PagingHelper reports completion, the footer shows its end state instead
                // of re-arming load-more.
                if (!pagingHelper.isCompleted()) {
                    adapter.loadMoreModule.loadMoreComplete()
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                    adapter.loadMoreModule.loadMoreEnd()
                }
                endLoad?.invoke()
            }
        }
    }

    fun <T> pagingRefresh(
        pagingHelper: PagingHelper<List<T>>,
        adapter: BaseQuickAdapter<T, BaseViewHolder>,
        startLoad: (() -> Unit)? = null,
        endLoad: (() -> Unit)? = null) {
        when (val resource = pagingHelper.data) {
            is Resource.Loading -> startLoad?.invoke()
            is Resource.Error -> {
                // A failed refresh empties the list rather than keeping stale items.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                endLoad?.invoke()
            }
            is Resource.Success -> {
                val data = resource.data
                if (null != data) {
                    // The empty view is enabled only when the first page has no items.
                    adapter.setUseEmpty(data.isEmpty())
                    adapter.setList(data)
                }
                if (!pagingHelper.isCompleted()) {
                    adapter.loadMoreModule.loadMoreComplete()
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                }
                endLoad?.invoke()
            }
        }
    }

    fun <T> refresh(
        resource: Resource<T>,
        refreshLayout: SwipeRefreshLayout,
        success: ((data: T?) -> Unit)? = null) {
        // Loading leaves the spinner untouched; only Error and Success stop it, and success may
        // receive null data.
        when (resource) {
            is Resource.Error -> {
                refreshLayout.isRefreshing = false
            }
            is Resource.Success -> {
                refreshLayout.isRefreshing = false
                success?.invoke(resource.data)
            }
            else -> {}
        }
    }
}
