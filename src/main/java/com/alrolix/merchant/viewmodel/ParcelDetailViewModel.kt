/*
 * Loads and changes one parcel, identified by parcelId, through OrderRepository, and updates its
 * delivery task note through DeliveryRepository. setParcelId must run before any other method that
 * reads parcelId, or the lateinit property throws. refreshDetail sets the Boolean parameter, and
 * switchMap then fetches the parcel detail again. parcelSplit posts the split and then chains into
 * a fresh detail fetch.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.DataConvertHelper
import com.alrolix.basecore.model.Resource
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.repository.DeliveryRepository
import com.alrolix.merchant.repository.OrderRepository

class ParcelDetailViewModel : BaseTaskViewModel() {

    private val repository = OrderRepository().also {
        addAutoClear(it)
    }
    private val deliveryRepository = DeliveryRepository().also {
        addAutoClear(it)
    }
    /**
     * Stored as a string because every repository call here takes it in that form.
     */
    private lateinit var parcelId: String
    fun setParcelId(id: Int) {
        parcelId = id.toString()
    }

    private val refreshDetailParam: MutableLiveData<Boolean>
    val parcelDetailData: LiveData<Resource<ParcelDetail>>

    /**
     * Runs after the repository properties above are initialised, and the parameter is created
     * before switchMap subscribes to it.
     */
    init {
        refreshDetailParam = liveOfBoolean()
        parcelDetailData = Transformations.switchMap(refreshDetailParam) {
            getParcelDetail()
        }
    }

    private fun getParcelDetail() = repository.getParcelDetail(parcelId)

    fun deliveryNote(id: Int, parcelRef: String, note: String) =
        deliveryRepository.updateDeliveryTaskNote(id.toString(), parcelRef, note)


    /**
     * Adds up deliveredQuantity over all products, so a parcel with no products gives 0.
     */
    fun getDeliveryCount(detail: ParcelDetail): Int {
        var count = 0
        detail.products.forEach {
            count += it.deliveredQuantity
        }
        return count
    }

    fun parcelDelivered() = repository.postParcelDelivered(parcelId)

    fun parcelNote(note: String) = repository.updateParcelNote(parcelId, note)

    fun parcelReset() = repository.postParcelReset(parcelId)

    fun parcelSend(): ResourceLiveData<SendDetail> {
        // Sends only this parcel's id under the "parcelIds" key.
        return repository.addSendOrder(mapOf("parcelIds" to parcelId))
    }

    fun parcelSplit(orderId: Int): ResourceLiveData<ParcelDetail> {
        return DataConvertHelper.switchLiveResource(repository.postParcelSplit(parcelId, orderId.toString())) {
            getParcelDetail()
        }
    }

    fun refreshDetail() {
        // Always sets true; the value itself carries no meaning, and each assignment triggers a
        // new fetch.
        refreshDetailParam.value = true
    }

}
