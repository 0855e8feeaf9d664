/*
 * Pages through route plans for a list screen. refreshRouteList and moreRouteList get an offset
 * and limit from the shared paging helper and post them as a map to their own parameter LiveData;
 * switchMap turns each new map into a repository query that passes through that same helper.
 * changeRouteItem patches a plan already in the list and posts its index on notifyChangePosition,
 * and setAlias forwards straight to the repository.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.BorderlessPagingHelper
import com.alrolix.basecore.helper.PagingHelper
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.RoutePlan
import com.alrolix.merchant.bean.RoutePlanDetail
import com.alrolix.merchant.repository.DeliveryRepository

class RouteListViewModel : BaseTaskViewModel() {
    private val paging: BorderlessPagingHelper<List<RoutePlan>> = BorderlessPagingHelper.createList()
    //repository
    private val repository: DeliveryRepository = DeliveryRepository().also { addAutoClear(it) }
    //cmd
    private val refreshParam: MutableLiveData<Map<String, Any>> = liveOfMap()
    /**
     * Refresh and next-page loads use separate parameter streams, so their results arrive on
     * different LiveData.
     */
    private val moreParam: MutableLiveData<Map<String, Any>> = liveOfMap()

    val notifyChangePosition: MutableLiveData<Int> = liveOfInt()
    //data
    val refreshRouteList: LiveData<PagingHelper<List<RoutePlan>>> =
        Transformations.switchMap(refreshParam) { input -> switchData(input) }
    val moreRouteList: LiveData<PagingHelper<List<RoutePlan>>> =
        Transformations.switchMap(moreParam) { input -> switchData(input) }

    private fun switchData(it: Map<String, Any>)
            : LiveData<PagingHelper<List<RoutePlan>>> {
        // Both streams share one paging helper instance, so its page state covers refreshes and
        // further pages alike.
        return paging.switchBorderlessData(repository.orderDeliverPlans(it))
    }

    /**
     * Updates status and assignees on the matching plan object inside the given list, posts its
     * index and stops at the first match; with no match nothing is posted.
     */
    fun changeRouteItem(plans: List<RoutePlan>, routePlanDetail: RoutePlanDetail) {
        plans.forEachIndexed { index, it ->
            if (it.id == routePlanDetail.id) {
                it.status = routePlanDetail.status
                it.assignees = routePlanDetail.assignees
                notifyChangePosition.value = index
                return
            }
        }
    }

    fun moreRouteList() {
        // offset and limit are sent as strings, e.g. offset 20 and limit 20 become {"offset":
        // "20", "limit": "20"}.
        paging.nextPage { offset, limit ->
            moreParam.value = mapOf("offset" to offset.toString(),
                    "limit" to limit.toString())
        }
    }

    fun refreshRouteList() {
        paging.refresh { offset, limit ->
            refreshParam.value = mapOf("offset" to offset.toString(),
                    "limit" to limit.toString())
        }
    }

    /**
     * Returns the repository's LiveData as is; nothing here updates the list after the alias
     * changes.
     */
    fun setAlias(id: Int, alias: String): ResourceLiveData<Any> {
        return repository.postDeliveryPlanAlias(id, alias)
    }
}
