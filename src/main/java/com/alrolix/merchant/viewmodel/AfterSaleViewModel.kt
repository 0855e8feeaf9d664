/*
 * Backs a paged list of after-sale applications filtered by status, and reports which row should
 * leave the list after an action. Paging requests add the status to the standard page parameters:
 * a refresh restarts from the first page, and getMoreList fetches the next one. Each action sends
 * its request, then emits the caller's list position through removePositionData so the screen can
 * drop that row. statusChange emits the same kind of position for a detail changed elsewhere,
 * matching it by id.
 */
package com.alrolix.merchant.viewmodel

import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.DataConvertStream
import com.alrolix.basecore.helper.LiveDataPagingHelper
import com.alrolix.basecore.model.Resource
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.AfterSale
import com.alrolix.merchant.bean.AfterSaleDetail
import com.alrolix.merchant.repository.AfterSaleRepository

class AfterSaleViewModel : BaseTaskViewModel() {
    private val repository = AfterSaleRepository()
    val removePositionData = liveOfResource<Int>()
    val paging = LiveDataPagingHelper.createList<AfterSale> {
        repository.searchAfterSales(it)
    }

    init {
        addAutoClear(repository)
    }

    private fun mapRemovePosition(source: ResourceLiveData<AfterSale>, position: Int) {
        // The response content is ignored; the result carries only the position captured for this
        // call.
        DataConvertStream.create(source).convertData { position }.mapLiveResource(removePositionData)
    }

    /**
     * 进行第一步的处理
     * 申请退货退款时
     * 需要退货时，回复允许退货，否则回复允许退款
     * @param id 申请ID
     * @param needReturn 是否需要退货
     * @param position 开始处理的位置
     */
    fun approveAfterSale(id: Int, needReturn: Boolean, position: Int) {
        mapRemovePosition(repository.approveAfterSale(id, if (needReturn) 1 else 0), position)
    }

    /**
     * 退款操作
     * @param id 申请ID
     * @param position 退款的位置
     */
    fun completeAfterSale(id: Int, position: Int) {
        mapRemovePosition(repository.completeAfterSale(id), position)
    }

    fun getMoreList(status: String) {
        paging.nextPageParam { page, size ->
            pagingParam(page, size).apply {
                put("status", status)
            }
        }
    }
    fun getRefreshList(status: String) {
        paging.refreshParam { page, size ->
            pagingParam(page, size).apply {
                put("status", status)
            }
        }
    }

    /**
     * 确认收货
     * 申请退货退款时
     * 收到退货后，确认收货
     */
    fun receivedAfterSale(id: Int, position: Int) {
        mapRemovePosition(repository.receivedAfterSale(id), position)
    }

    /**
     * 拒绝申请
     * 申请退货退款时
     * 需要退货时，拒绝申请
     * @param id 申请ID
     * @param position 开始处理的位置
     */
    fun rejectAfterSale(id: Int, position: Int) {
        mapRemovePosition(repository.rejectAfterSale(id), position)
    }


    fun statusChange(detail: AfterSaleDetail, data: List<AfterSale>) {
        data.forEachIndexed { index, datum ->
            if (detail.id == datum.id && detail.status != datum.status) {
                removePositionData.value = Resource.Success(index)
                return
            }
        }
    }
}
