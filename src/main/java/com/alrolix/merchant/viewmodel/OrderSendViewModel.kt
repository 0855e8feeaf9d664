/*
 * Lists send orders with the same search filters as the pick list and offers send-order actions:
 * creating a send order, marking a delivery done, and renaming. searchSendOrders loads the first
 * page and returns its params for moreSendOrders and refresh. Those overwrite only offset and
 * limit in that shared map, so later pages keep the search filters.
 */
package com.alrolix.merchant.viewmodel

import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.LiveDataPagingHelper
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.bean.SendOrder
import com.alrolix.merchant.repository.DeliveryRepository
import com.alrolix.merchant.repository.OrderRepository

open class OrderSendViewModel : OrderActionViewModel() {

    private val orderRepository = OrderRepository().appendTo()
    private val deliveryRepository = DeliveryRepository().appendTo()

    val paging = LiveDataPagingHelper.createList<SendOrder> {
        orderRepository.getSendOrderList(it)
    }

    fun searchSendOrders(keyword: String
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
                it.put("dateStart", if (dateStart.trim().isEmpty()) "" else "$dateStart:00")
                it.put("dateEnd", if (dateEnd.trim().isEmpty()) "" else "$dateEnd:00")
                // Unlike the pick list, the ALL status adds no status key, so no status filter is
                // sent. Deleted goes under cpStatus.
                if (status != Status.ALL.status)
                    it.put(if (status == Status.DELETE.status) "cpStatus" else "status", status)
                params.putAll(it)
            }
        }
        return params
    }

    fun moreSendOrders(params: MutableMap<String, Any?>) {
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

    fun createSendOrder(): ResourceLiveData<SendDetail> {
        // Sends no params, unlike pickSend, which passes pickingIds.
        return orderRepository.addSendOrder(emptyMap())
    }

    fun doneDelivery(id: Int): ResourceLiveData<Any> {
        return deliveryRepository.doneDelivery(id)
    }

    fun setAlias(id: Int, alias: String): ResourceLiveData<Any> {
        return deliveryRepository.postDeliveryAlias(id, alias)
    }
}
