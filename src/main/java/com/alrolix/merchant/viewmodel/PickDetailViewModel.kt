/*
 * Holds the state of one pick's detail screen: it loads the pick's parcels, turns them into a
 * short display object, and lets the screen patch parcel addresses and statuses locally. setPickId
 * must run before refreshPickDetail or parcelLabels, since both read the lateinit pickId and would
 * throw otherwise. Loads and label requests pass through switchData, which keeps pickDetail and
 * pickDetailDisplay in step with the latest result. updateParcelStatus edits the cached display
 * and pushes it again through refreshPickOrderDetail without a server call.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.DataConvertHelper
import com.alrolix.basecore.model.Resource
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.Address
import com.alrolix.merchant.bean.Parcel
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.bean.PickDetail
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.repository.OrderRepository
import com.alrolix.merchant.ui.display.ParcelStatus
import com.alrolix.merchant.ui.display.ParcelStatusDisplay
import com.alrolix.merchant.ui.display.PickShortDetailDisplay

class PickDetailViewModel: BaseTaskViewModel() {
    var pickDetail: PickDetail? = null
        private set
    private lateinit var pickId: String
    private var pickDetailDisplay: PickShortDetailDisplay? = null
    /**
     * Fixed list of status filter entries, each pairing a status key with its label.
     */
    val stateData: List<ParcelStatusDisplay> = ArrayList<ParcelStatusDisplay>().apply {
        add(ParcelStatusDisplay("", "全部"))
        add(ParcelStatusDisplay("draft", "未完成"))
        add(ParcelStatusDisplay("delivered", "已完成"))
    }
    private val orderRepository = OrderRepository().also { addAutoClear(it) }
    private val refreshPickDetailParam = liveOfMap()
    /**
     * Every new value of refreshPickDetailParam restarts the load: switchMap drops the previous
     * source and builds a fresh pickOrderDetail request from the current pickId and that map, then
     * runs the result through switchData.
     */
    val refreshPickOrderDetail: LiveData<Resource<PickShortDetailDisplay>> =
        Transformations.switchMap(refreshPickDetailParam) { input ->
            switchData(orderRepository.pickOrderDetail(pickId, input))
        }

    /**
     * Carries the index of the parcel whose address changeAddress last replaced.
     */
    val changePositionData = liveOfInt()

    // Converts a pick detail into its short display form, remembering both.
    private fun switchData(source: ResourceLiveData<PickDetail>): ResourceLiveData<PickShortDetailDisplay> =
        DataConvertHelper.convertData(source) { detail ->
            if (detail != null) {
                // Caching the raw detail here makes it readable through pickDetail after any
                // successful load or label request.
                pickDetail = detail
                val display = PickShortDetailDisplay(
                    detail.id.toString(),
                    detail.ref,
                    detail.parcelCount.toString(),
                    detail.createTime,
                    detail.operator.contactName?:"",
                    detail.parcels
                )
                pickDetailDisplay = display
                display
            } else {
                // A null detail maps to null and keeps the previous pickDetail and
                // pickDetailDisplay unchanged.
                null
            }
        } as ResourceLiveData<PickShortDetailDisplay>

    /**
     * Finds the first parcel whose id equals parcelDetail's id, replaces its address in place (an
     * empty Address when the detail has none) and publishes that index; a null parcelDetail or no
     * match changes nothing.
     */
    fun changeAddress(parcels: List<Parcel>, parcelDetail: ParcelDetail?) {
        if (parcelDetail != null) {
            for (index in parcels.indices) {
                val parcel = parcels[index]
                if (parcel.id == parcelDetail.id) {
                    parcel.address = parcelDetail.address ?: Address()
                    changePositionData.value = index
                    break
                }
            }
        }
    }

    /**
     * Returns true when at least one parcel still has the DRAFT status, so statuses draft and
     * delivered give true and an empty list gives false.
     */
    fun checkOrderSend(parcels: List<Parcel>): Boolean {
        var draftCount = 0
        parcels.forEach {
            if (it.status == ParcelStatus.DRAFT.status) {
                draftCount++
            }
        }
        return draftCount > 0
    }

    /**
     * Sends only DRAFT parcels: ids 3 (draft), 5 (delivered) and 8 (draft) become parcelIds "3,8",
     * and with no drafts the string is empty. The comma is added before each id after the first.
     */
    fun orderSend(parcels: List<Parcel>): ResourceLiveData<SendDetail> {
        val orderIdsStr = StringBuffer()
        parcels.forEach {
            if (it.status == ParcelStatus.DRAFT.status) {
                if (orderIdsStr.isNotEmpty()) {
                    orderIdsStr.append(",")
                }
                orderIdsStr.append(it.id.toString())
            }
        }
        val param = mapOf("parcelIds" to orderIdsStr.toString())
        return orderRepository.addSendOrder(param)
    }

    /**
     * Joins every parcel id regardless of status, so ids 3 and 5 give "3,5", and posts them with
     * pickId, preFix as initial and number as start; the response goes through switchData, so it
     * also replaces the cached detail and display.
     */
    fun parcelLabels(
        parcels: List<Parcel>,
        preFix: String,
        number: String
    ): LiveData<Resource<PickShortDetailDisplay>> {
        val orderIdsStr = StringBuffer()
        parcels.forEachIndexed { index, it ->
            orderIdsStr.append(it.id.toString())
            if (index != parcels.lastIndex) {
                orderIdsStr.append(",")
            }
        }
        val param = mapOf(
            "pickingId" to pickId,
            "parcelIds" to orderIdsStr.toString(),
            "initial" to preFix,
            "start" to number
        )
        return switchData(orderRepository.postParcelLabels(param))
    }

    /**
     * Storing the map triggers the switchMap on refreshPickOrderDetail; the same map is returned
     * to the caller.
     */
    fun refreshPickDetail(keyword: String, status: String): Map<String, String> {
        val param = mapOf("keyword" to keyword, "status" to status)
        refreshPickDetailParam.value = param
        return param
    }

    fun setPickId(id: String) {
        pickId = id
    }

    // Marks every matching sent parcel as delivering and republishes the detail once.
    fun updateParcelStatus(sendParcels: List<Parcel>?){
        // Without a cached display, or with a null or empty sent list, nothing is published.
        val pickDetail = pickDetailDisplay
        if(pickDetail!=null&&sendParcels!=null&&sendParcels.isNotEmpty()){
            // Works on a copy of the cached parcels and replaces matches with copies, so the
            // display's list is only swapped once the loops finish.
            val parcels = pickDetail.parcels.toMutableList()
            var changed = false
            for(parcel in sendParcels){
                val parcelIter = parcels.listIterator()
                for(parcelFor in parcelIter){
                    if(parcelFor.id == parcel.id){
                        parcelIter.set(parcelFor.copy(status = ParcelStatus.DELIVERING.status))
                        changed = true
                        // Stops at the first match for this sent parcel; later sent parcels are
                        // still marked.
                        break
                    }
                }
            }
            // switchMap returns a MediatorLiveData, a MutableLiveData subclass, which lets this
            // cast set the value directly; the new Success replaces whatever the last load posted.
            if(changed){
                (refreshPickOrderDetail as MutableLiveData<Resource<PickShortDetailDisplay>>).value =
                    Resource.Success(pickDetailDisplay?.also { it.parcels = parcels })
            }
        }
    }
}
