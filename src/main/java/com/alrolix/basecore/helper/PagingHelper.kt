/*
 * Tracks paging state in a Paging instance and turns a ResourceLiveData of Page into LiveData of
 * this helper. nextPage, prePage and refresh move the paging position first, then call the
 * listener with the new offset and page size. switchData copies each Resource into data, takes
 * totalCount from a successful page and rolls paging back on error. Every emission returns this
 * same helper, so observers read data and isCompleted from it.
 */
package com.alrolix.basecore.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.alrolix.basecore.Paging
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.model.Page
import com.alrolix.basecore.model.Resource

open class PagingHelper<T> {

    companion object {
        fun <T> createList(): PagingHelper<List<T>> {
            return PagingHelper()
        }
    }

    protected val paging = Paging()

    open fun isCompleted(): Boolean {
        // Example: with offset 20, pageSize 10 and totalCount 30, 20 + 10 >= 30 gives true, so no
        // further page is expected.
        return paging.offset + paging.pageSize >= paging.totalCount
    }

    open fun nextPage(onPageListener: (offset: Int, pageSize: Int) -> Unit) {
        paging.nextPage()
        onPageListener(paging.offset, paging.pageSize)
    }

    open fun prePage(onPageListener: (offset: Int, pageSize: Int) -> Unit) {
        paging.prePage()
        onPageListener(paging.offset, paging.pageSize)
    }

    open fun refresh(onPageListener: (offset: Int, pageSize: Int) -> Unit) {
        paging.reset()
        nextPage(onPageListener)
    }

    fun switchData(source: ResourceLiveData<Page<T>>): LiveData<PagingHelper<T>> {
        return Transformations.map(source) {
            when (it) {
                is Resource.Success -> {
                    it.data?.let { page -> paging.totalCount = page.total }
                    data = Resource.Success(it.data?.data)
                }
                is Resource.Error -> {
                    paging.rollBack()
                    data = Resource.Error(it.message ?: "")
                }
                is Resource.Loading -> {
                    data = Resource.Loading()
                }
            }
            return@map this
        }
    }

    fun totalCount(): Int {
        return paging.totalCount
    }

    /**
     * Set only inside switchData's mapping, so reading it before the first emission throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: Resource<T>

}
