/*
 * Drives paged loading through two parameter LiveDatas. refreshParam resets paging and
 * nextPageParam advances it; each then stores the map its listener builds from the new offset and
 * page size. Each new map makes switchMap call sourceData and pass the result through switchData.
 * Refresh and load-more are therefore exposed as separate LiveData that share this helper's paging
 * state and data.
 */
package com.alrolix.basecore.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.alrolix.basecore.PageLiveData

class LiveDataPagingHelper<T>(private val sourceData: (map: Map<String, Any>) -> PageLiveData<T>) :
    PagingHelper<T>() {

    companion object {
        fun <T> createList(sourceData: (map: Map<String, Any>) -> PageLiveData<List<T>>): LiveDataPagingHelper<List<T>> {
            return LiveDataPagingHelper(sourceData)
        }
    }

    private val refreshParam = MutableLiveData<Map<String, Any>>()
    private val moreParam = MutableLiveData<Map<String, Any>>()

    private val refreshData = Transformations.switchMap(refreshParam) { param ->
        switchData(sourceData(param))
    }

    private val moreData = Transformations.switchMap(moreParam) { param ->
        switchData(sourceData(param))
    }

    fun nextPageParam(onPageListener: (offset: Int, pageSize: Int) -> Map<String, Any>) {
        paging.nextPage()
        // Assigning value requires the main thread, and sourceData is only invoked once moreData
        // has an active observer.
        moreParam.value = onPageListener(paging.offset, paging.pageSize)
    }

    fun refreshParam(onPageListener: (offset: Int, pageSize: Int) -> Map<String, Any>) {
        paging.reset()
        refreshParam.value = onPageListener(paging.offset, paging.pageSize)
    }

    fun getMoreData(): LiveData<PagingHelper<T>> {
        return moreData
    }

    fun getRefreshData(): LiveData<PagingHelper<T>> {
        return refreshData
    }
}
