/*
 * Fetches visitor statistics for a chosen date range. getStat wraps the range in a one-entry map,
 * and statistics switches to the repository's LiveData for each new map.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.repository.VisitorRepository

class VisitorViewModel : BaseTaskViewModel() {

    private val repository = VisitorRepository().also {
        addAutoClear(it)
    }

    private val statParam = MutableLiveData<Map<String, String>>()
    val statistics = Transformations.switchMap(statParam) { input -> repository.getVisitorStat(input) }

    fun getStat(dateRange: String) {
        statParam.value = mapOf(
                "dateRange" to dateRange
        )
    }
}
