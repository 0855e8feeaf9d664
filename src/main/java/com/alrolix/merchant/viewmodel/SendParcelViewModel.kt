/*
 * Sends parcel add and edit requests for one send. Each method packs its arguments into a keyed
 * map and returns the repository's ResourceLiveData directly, so the caller observes that result
 * itself and no trigger LiveData is kept here. The two requests differ only in the repository call
 * and the extra parcelId key.
 */
package com.alrolix.merchant.viewmodel

import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.repository.OrderRepository

class SendParcelViewModel : BaseTaskViewModel() {

    private val repository = OrderRepository().also {
        addAutoClear(it)
    }

    fun addParcel(
            sendId: String,
            ref: String,
            label: String,
            productCount: String,
            consignee: String,
            address: String,
            lat: Double,
            lng: Double,
            placeId: String,
            phone: String,
            postcode: String,
            note: String
    ): ResourceLiveData<SendDetail> {
        // lat and lng stay Double, so the map mixes String and Double values rather than holding
        // only strings. The keys are the request field names the repository receives, so renaming
        // one changes what is sent.
        return repository.addParcel(sendId, mapOf(
                "ref" to ref,
                "label" to label,
                "productCount" to productCount,
                "consignee" to consignee,
                "address" to address,
                "lat" to lat,
                "lng" to lng,
                "placeId" to placeId,
                "phone" to phone,
                "postcode" to postcode,
                "note" to note
        ))
    }

    fun updateParcel(
            sendId: String,
            parcelId: Int,
            ref: String,
            label: String,
            productCount: String,
            consignee: String,
            address: String,
            lat: Double,
            lng: Double,
            placeId: String,
            phone: String,
            postcode: String,
            note: String
    ): ResourceLiveData<SendDetail> {
        // parcelId goes in as an Int and selects which parcel of sendId is edited; every other key
        // matches addParcel.
        return repository.updateParcel(sendId, mapOf(
                "parcelId" to parcelId,
                "ref" to ref,
                "label" to label,
                "productCount" to productCount,
                "consignee" to consignee,
                "address" to address,
                "lat" to lat,
                "lng" to lng,
                "placeId" to placeId,
                "phone" to phone,
                "postcode" to postcode,
                "note" to note
        ))
    }
}
