/*
 * Sends an edited consignee, address and phone for the parcel passed in through saved state under
 * PARCEL_DETAIL. It returns the repository's LiveData of the updated parcel.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.repository.OrderRepository

class EditConsigneeViewModel(savedStateHandle: SavedStateHandle) : BaseTaskViewModel() {
    val parcelDetail = savedStateHandle.get<ParcelDetail>("PARCEL_DETAIL")
    private val repository = OrderRepository().also { addAutoClear(it) }

    fun updateAddress(consignee: String, address: String, lat: Double, lng: Double, placeId: String, phone: String): ResourceLiveData<ParcelDetail> {
        // The parcel id is passed as a string; in the field map, lat and lng stay Double and the
        // rest are strings.
        return repository.updateParcelAddress(
            parcelDetail?.id.toString(),
            mapOf(
                "consignee" to consignee,
                "address" to address,
                "lat" to lat,
                "lng" to lng,
                "placeId" to placeId,
                "phone" to phone,
            )
        )
    }
}
