/*
 * Paging for sources that report no total count. totalCount is pinned at Int.MAX_VALUE, and before
 * nextPage runs, both the init block and refresh shift paging back by one page size.
 * switchBorderlessData maps each Resource from the source into this helper's data and returns the
 * helper itself, marking it completed when a Success carries an empty collection.
 */
package com.alrolix.basecore.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.model.Resource

class BorderlessPagingHelper<T> : PagingHelper<T>() {

    companion object {
        fun <T> createList(): BorderlessPagingHelper<List<T>> {
            return BorderlessPagingHelper()
        }
    }

    // Unbounded paging: completion is detected from an empty result instead of the total count
    init {
        paging.jump(-paging.pageSize)
        paging.totalCount = Int.MAX_VALUE
    }

    private var completed = false

    override fun isCompleted(): Boolean {
        return completed
    }

    override fun refresh(onPageListener: (offset: Int, pageSize: Int) -> Unit) {
        paging.jump(-paging.pageSize)
        nextPage(onPageListener)
        // The flag is cleared only after the listener has run, so isCompleted still reports the
        // old state inside the refresh callback.
        completed = false
    }

    fun switchBorderlessData(source: ResourceLiveData<T>): LiveData<PagingHelper<T>> {
        return Transformations.map(source) {
            when (it) {
                is Resource.Success -> {
                    // Only collection data touches the flag; a Success with null or non-collection
                    // data leaves completed as it was.
                    if (it.data != null && it.data is Collection<*>) {
                        completed = (it.data as Collection<*>).isEmpty()
                    }
                    data = Resource.Success(it.data)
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

}
