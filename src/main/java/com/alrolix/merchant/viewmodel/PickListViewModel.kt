/*
 * Keeps the pick list screen's summary: changePickDetail turns a loaded pick into display data and
 * a shortage count, and remembers the pick id that updateQuantity later sends. Until
 * changePickDetail receives a non-null pick, pickId stays 0.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData

import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.PickDetail
import com.alrolix.merchant.repository.OrderRepository
import com.alrolix.merchant.ui.display.PickListDisplay

class PickListViewModel : BaseTaskViewModel() {
    private var pickId = 0
    private val repository: OrderRepository = OrderRepository().also { addAutoClear(it) }
    val pickDetail = MutableLiveData<PickListDisplay>()
    val shortageOrder = MutableLiveData<Int>()

    fun changePickDetail(pickDetail: PickDetail?) {
        if (pickDetail != null) {
            pickId = pickDetail.id
            // Counts orders, not lines: three orders where two have insufficient lines give 2.
            var shortage = 0
            pickDetail.orders.forEach {
                if (it.insufficientLines.isNotEmpty()) {
                    shortage++
                }
            }
            this.shortageOrder.value = shortage
            this.pickDetail.value = PickListDisplay(
                pickDetail.ref,
                pickDetail.orderCount,
                pickDetail.createTime,
                pickDetail.operator.contactName?:"",
                pickDetail.productCount,
                pickDetail.products
            )
        }
    }

    /**
     * The loaded preview is returned to the caller and is not stored here.
     */
    fun previewPicksOrderList(ids: List<Int>): ResourceLiveData<PickDetail> =
        repository.previewPicksOrderList(ids.splitParam { it })

    /**
     * Sends the pickId stored by the last changePickDetail call.
     */
    fun updateQuantity(goodsId: Int, quantity: Int): ResourceLiveData<PickDetail> {
        return repository.updatePickReserve(pickId, goodsId, quantity)
    }
}
