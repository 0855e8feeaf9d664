/*
 * Lists pick orders with search filters and runs actions on them: making a send order from picks,
 * renaming, and deleting. searchPickOrders loads a fresh first page and returns the params it
 * built. The caller keeps that map and passes it to morePickOrders or refresh, so later pages
 * reuse the same filters and only offset and limit change.
 */
package com.alrolix.merchant.viewmodel

import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.LiveDataPagingHelper
import com.alrolix.merchant.bean.PickOrder
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.repository.OrderRepository

open class OrderPickViewModel : OrderActionViewModel() {

    private val orderRepository = OrderRepository().appendTo()

    val paging = LiveDataPagingHelper.createList<PickOrder> {
        orderRepository.getPickOrderList(it)
    }

    fun searchPickOrders(keyword: String
                         , operatorId: String
                         , checkedId: Int
                         , dateStart: String
                         , dateEnd: String, status: String): MutableMap<String, Any?> {
        val params = mutableMapOf<String, Any?>()
        paging.refreshParam { offset, limit ->
            pagingParam(offset, limit).also {
                it.put("keyword", keyword)
                it.put("operator", operatorId)
                it.put("dateRange", toDateRange(checkedId))
                // Appends seconds to a non-blank time, so "10:30" becomes "10:30:00". Blank input
                // is sent as an empty string.
                it.put("dateStart", if (dateStart.trim().isEmpty()) "" else "$dateStart:00")
                it.put("dateEnd", if (dateEnd.trim().isEmpty()) "" else "$dateEnd:00")
                // The deleted status goes under cpStatus. Every other value, including the empty
                // ALL value, goes under status.
                it.put(if (status == Status.DELETE.status) "cpStatus" else "status", status)
                // Copies the built params out so the caller can reuse them for paging.
                params.putAll(it)
            }
        }
        return params
    }

    fun morePickOrders(params: MutableMap<String, Any?>) {
        paging.nextPageParam { offset, limit ->
            params.apply {
                put("offset", offset)
                put("limit", limit)
            } as Map<String, Any>
        }
    }

    fun refresh(params: MutableMap<String, Any?>) {
        paging.refreshParam { offset, limit ->
            params.apply {
                put("offset", offset)
                put("limit", limit)
            } as Map<String, Any>
        }
    }

    fun pickSend(ids: List<Int>): ResourceLiveData<SendDetail> {
        // Joins the ids with commas, so [3, 7, 9] gives "3,7,9", and an empty list leaves the
        // buffer empty.
        val buffer = StringBuffer()
        ids.forEachIndexed { index, id ->
            buffer.append(id)
            if (index != ids.lastIndex) {
                buffer.append(",")
            }
        }
        return orderRepository.addSendOrder(mapOf("pickingIds" to buffer))
    }

    fun setAlias(id: Int, alias: String): ResourceLiveData<Any> {
        return orderRepository.postPickingAlias(id, alias)
    }

    fun deletePicks(ids: List<Int>): ResourceLiveData<Any> {
        return orderRepository.deletePickOrderList(ids.splitParam { it })
    }
}
