/*
 * Holds one after-sale application's detail and carries out the merchant's actions on it.
 * getAfterSaleDetail must complete first, because it stores the detail that every action reads for
 * its id. Each action's response is reduced to its new status, which is copied onto the stored
 * detail. The same object is then published again through afterDetailData, so the screen updates
 * without reloading.
 */
package com.alrolix.merchant.viewmodel

import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.DataConvertStream
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.AfterSale
import com.alrolix.merchant.bean.AfterSaleDetail
import com.alrolix.merchant.repository.AfterSaleRepository
import kotlin.properties.Delegates

class AfterSaleDetailViewModel : BaseTaskViewModel() {
    private val repository = AfterSaleRepository()
    val afterDetailData = liveOfResource<AfterSaleDetail>()
    /**
     * Reading this before getAfterSaleDetail has delivered a detail throws an exception.
     */
    private var afterDetail by Delegates.notNull<AfterSaleDetail>()

    init {
        addAutoClear(repository)
    }

    private fun mapDetailData(source: ResourceLiveData<AfterSale>) {
        DataConvertStream.create(source).convertData {
            // A null response produces null and leaves the stored detail untouched.
            it?.let { sale ->
                afterDetail.status = sale.status
                afterDetail
            }
        }.mapLiveResource(afterDetailData)

    }

    /**
     * 进行第一步的处理
     * 申请退货退款时
     * 需要退货时，回复允许退货，否则回复允许退款
     */
    fun approveAfterSale() {
        mapDetailData(repository.approveAfterSale(afterDetail.id, if (afterDetail.needReturn) 1 else 0))
    }

    /**
     * 退款操作
     */
    fun completeAfterSale() {
        mapDetailData(repository.completeAfterSale(afterDetail.id))
    }

    /**
     * 获取申请详情
     */
    fun getAfterSaleDetail(id: Int) {
        DataConvertStream.create(repository.getAfterSaleDetail(id)).convertData {
            it?.apply {
                afterDetail = this
            }
        }.mapLiveResource(afterDetailData)
    }

    /**
     * 确认收货
     * 申请退货退款时
     * 收到退货后，确认收货
     */
    fun receivedAfterSale() {
        mapDetailData(repository.receivedAfterSale(afterDetail.id))
    }

    /**
     * 拒绝申请
     * 申请退货退款时
     * 需要退货时，拒绝申请
     */
    fun rejectAfterSale() {
        mapDetailData(repository.rejectAfterSale(afterDetail.id))
    }

}
