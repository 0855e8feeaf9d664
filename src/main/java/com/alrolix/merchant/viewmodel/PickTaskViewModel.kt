/*
 * Holds the screen state for delivery tasks: undone tasks loaded in one request, done tasks loaded
 * through a pager, and one task's detail grouped into address and consignee rows for display.
 * Setting undoneTaskParam or taskDetailParam makes the matching switchMap field query the
 * repository again, and taskCount follows the total of each successful undone result. Marking
 * parcels done sends the update, reloads the detail and writes the new display straight into
 * taskDetailData, which may also set refreshTask. Building a display also moves
 * scrollPositionData. Writes into undoneTask and taskDetailData cast them to MutableLiveData,
 * which works because switchMap returns a MediatorLiveData.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.DataConvertHelper.convertData
import com.alrolix.basecore.helper.DataConvertHelper.switchLiveResource
import com.alrolix.basecore.helper.LiveDataPagingHelper
import com.alrolix.basecore.model.Page
import com.alrolix.basecore.model.Resource
import com.alrolix.basecore.viewmodel.ShareViewModel
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.bean.PickTask
import com.alrolix.merchant.bean.PickTaskDetail
import com.alrolix.merchant.repository.DeliveryRepository
import com.alrolix.merchant.ui.display.RouteTaskDetailAddressDisplay
import com.alrolix.merchant.ui.display.RouteTaskDetailConsigneeDisplay
import com.alrolix.merchant.ui.display.RouteTaskDetailDisplay

/**
 * <b>description</b>：见面送配送任务
 * <p>
 */
class PickTaskViewModel : ShareViewModel() {

    private val repository = DeliveryRepository().apply { addAutoClear(this) }

    /**任务数量,Mediator 也可以作为观察者*/
    val taskCount = MediatorLiveData<Int?>()

    /**未完成任务*/
    private val undoneTaskParam = liveOfMap()
    /**
     * Each new parameter map replaces the previous repository request as the source, so only the
     * latest query reaches observers.
     */
    val undoneTask = Transformations.switchMap(undoneTaskParam) {
        repository
                .getDeliveryTasks(it)
    }

    /**占位数据*/
    val SMSTemplateData = mutableListOf<CharSequence>().apply {
        add("您好，我们即将到达送货点")
        this += "这里是短信模版2"
        this += "这里是短信模版3"
        this += "这里是短信模版4"
        this += "这里是短信模版5"
        this += "这里是短信模版6"
        this += "这里是短信模版7"
        this += "这里是短信模版8"
        this += "这里是短信模版9"
        this += "这里是短信模版10"
    }

    /**已完成任务参数*/
    val paging = LiveDataPagingHelper.createList {
        repository
                .getDeliveryTasks(it)
    }

    /**刷新任务*/
    val refreshTask = liveOfBoolean()

    /**任务详情*/
    private val taskDetailParam = liveOfString()
    val taskDetailData = Transformations.switchMap(taskDetailParam) {
        // A null detail maps to null data; otherwise building the display also updates
        // scrollPositionData as a side effect.
        convertData(repository.getDeliveryTaskDetail(it)) {
            if (it == null) return@convertData null
            convertDisplay(it).apply {
                scrollPosition(this)
            }
        }

    }

    /**滚动位置*/
    val scrollPositionData = liveOfInt()

    init {
        taskCount.addSource(undoneTask) {
            // Only successful results change the count; loading or error states keep the last
            // known total.
            if (it is Resource.Success) {
                taskCount.value = it.data?.total
            }
        }
    }

    /**
     * description：任务详情转显示数据
     * @param taskDetail 任务详情
     */

    private fun convertDisplay(taskDetail: PickTaskDetail): RouteTaskDetailDisplay {
        val address = mutableListOf<RouteTaskDetailAddressDisplay>()
        var parcelCount = 0
        var finishedParcels = 0
        var orders = 0
        var allDone = true
        var doneAddressCount = 0
        // Each entry of orders is one list of parcels and becomes one address row; its first
        // parcel supplies the address and coordinates, so each list needs at least one parcel.
        taskDetail.orders.forEach { orderParcel ->
            val consigneeMap = linkedMapOf<String, RouteTaskDetailConsigneeDisplay>()
            var allDoneAddress = true
            orders++
            orderParcel.forEach { parcel ->
                val key = parcel.nickname?.trim() ?: ("${parcel.mobile?.trim()}")
                consigneeMap[key].run {
                    if (this == null) {
                        consigneeMap[key] = RouteTaskDetailConsigneeDisplay(
                                parcel.address,
                                parcel.note,
                                parcel.mobile,
                                parcel.nickname,
                                status = 0,
                                parcels = mutableListOf(parcel)
                        )
                    } else {
                        parcels.add(parcel)
                    }
                }
            }
            consigneeMap.values.forEach {
                var allDoneParcelStatus = true
                it.parcels.forEach { parcel ->
                    parcelCount++
                    when (parcel.status) {
                        // Only status 1 counts as finished and only 0 marks the group unfinished;
                        // any other status is counted in parcelCount but neither finishes nor
                        // blocks. Example: statuses 1, 0, 2 give parcelCount 3, finishedParcels 1
                        // and consignee status 0.
                        1 -> finishedParcels += 1
                        0 -> {
                            allDoneAddress = false
                            allDoneParcelStatus = false
                        }
                    }
                }
                it.status = if (allDoneParcelStatus) 1 else 0
            }
            // An address row is done only when none of its parcels is at status 0, and a single
            // unfinished row clears allDone for the whole task.
            if (allDoneAddress) {
                doneAddressCount++
            } else {
                allDone = false
            }
            address += (RouteTaskDetailAddressDisplay(
                    status = if (allDoneAddress) 1 else 0,
                    address = orderParcel[0].address,
                    lat = orderParcel[0].lat,
                    lng = orderParcel[0].lng,
                    consignees = consigneeMap.values.toMutableList()
            ))
        }
        return RouteTaskDetailDisplay(taskDetail.id, parcelCount,
                finishedParcels, orders, doneAddressCount, taskDetail.time, taskDetail.distance, allDone, address
        )
    }

    /**
     * description：完成全部该收件人的的送货件操作
     * 先获取 [addressList] 里面需要完成发货的 收件人列表，然后回调[doneTaskParcelStatus]
     * @param addressList 全部送货件地址列表
     */
    fun doneAllTaskParcelStatus(id: Int, addressList: MutableList<RouteTaskDetailAddressDisplay>): ResourceLiveData<Any> {
        // Only consignees still at status 0 are sent, so finished ones are not updated again.
        val consignees = mutableListOf<RouteTaskDetailConsigneeDisplay>()
        addressList.forEach {
            it.consignees.forEach { consignee ->
                if (consignee.status == 0) {
                    consignees += consignee
                }
            }
        }
        return doneTaskParcelStatus(id, consignees)
    }

    /**
     * description：完成该收件人的的送货件操作
     * @param consignee 收件人
     */
    fun doneTaskParcelStatus(
            id: Int,
            consignee: RouteTaskDetailConsigneeDisplay
    ): ResourceLiveData<Any>
            = doneTaskParcelStatus(id,
            mutableListOf(consignee))

    /**
     * description：完成任务 多个送货件状态
     * 调用了[DeliveryRepository.updateDeliveryTaskParcelStatus] 接口回调[convertDisplay]
     * @param id 任务id
     * @param consignees 收件人列表
     */
    private fun doneTaskParcelStatus(
            id: Int,
            consignees: MutableList<RouteTaskDetailConsigneeDisplay>
    ): ResourceLiveData<Any> {
        // The parcel names are joined with commas within each consignee and between consignees.
        // For consignees with [a,b] and [c], this builds "a,b,c".
        val nos = StringBuilder().apply {
            consignees.forEach {
                if (isNotEmpty()) append(",")
                it.parcels.forEachIndexed { index, parcel ->
                    append(parcel.name)
                    if (index != it.parcels.lastIndex) {
                        append(",")
                    }
                }
            }
        }.toString()
        // After the status update succeeds, the detail is fetched again and converted, so the
        // screen reflects the server's state rather than a local guess.
        return switchLiveResource(repository
                .updateDeliveryTaskParcelStatus(id.toString(),
                        nos, "1")) {
                    convertData(repository.getDeliveryTaskDetail(id.toString())) {
                        // A null detail still yields Any() so the returned call completes without
                        // touching the display.
                        if (it == null) return@convertData Any()
                        // The fresh display is pushed into taskDetailData directly, so observers
                        // update without changing taskDetailParam; refreshTask is set only once
                        // every address is done.
                        convertDisplay(it).apply {
                            (taskDetailData as MutableLiveData).value = Resource.Success(this)
                            if (allDone) refreshTask.value = true
                            scrollPosition(this)
                        }
                        Any()
                    }
                }
    }

    /**
     * description：更新送货件的配送备注
     * @param parcelDetail 送货件详情
     */
    fun updateDeliveryNote(parcelDetail: ParcelDetail?) {
        parcelDetail?.let {
            // Parcels are matched by parcelId against the detail's id and edited in place;
            // reassigning the same value afterwards makes observers redraw. A null parcelDetail or
            // an unloaded detail changes nothing.
            taskDetailData.value?.data?.address?.forEach {
                it.consignees.forEach {
                    it.parcels.forEach { parcel ->
                        if (parcel.parcelId == parcelDetail.id) {
                            parcel.deliveryNote = parcelDetail.deliveryNote
                        }
                    }

                }
            }
            (taskDetailData as MutableLiveData).value = taskDetailData.value
        }

    }

    /**
     * description：需要滚动到的位置
     * 最后一个已完成的地址的下一个地址就是需要的位置，即是第一个未完成的地址
     */
    fun scrollPosition(routeTaskDetailDisplay: RouteTaskDetailDisplay) {
        // When every address is done, scrollPositionData keeps its previous value.
        if (routeTaskDetailDisplay.allDone) return
        var position = -1
        // position ends at the index of the last done address, or stays -1 when none is done.
        routeTaskDetailDisplay.address.forEachIndexed { index, routeTaskDetailAddressDisplay ->
            if (routeTaskDetailAddressDisplay.status == 1) {
                position = index
            }
        }
        // The next index is capped at lastIndex. Example: statuses [1, 0, 1, 0] give last done 2,
        // so 3; [0, 0] give -1 + 1 = 0; [0, 1] give minOf(1, 2) = 1.
        position = minOf(routeTaskDetailDisplay.address.lastIndex, position + 1)
        scrollPositionData.value = position
    }

    /**
     * description：开始见面送配送任务
     * @param id 任务id
     */
    fun startPickTask(id: Int): ResourceLiveData<Any> {
        val result = ResourceLiveData<Any>()
        val startTaskCall = repository
                .updateDeliveryTaskStatus(id.toString(), "1")
        // result repeats every value of the call; on success the task with this id in the cached
        // undone list gets status 1 and the same object is emitted again, so the list and
        // taskCount update without a new request.
        result.addSource(startTaskCall) {
            result.value = it
            if (it is Resource.Success) {
                (undoneTask as MutableLiveData).value = undoneTask.value?.apply {
                    data?.data?.forEach { pickTask ->
                        if (pickTask.id == id) pickTask.status=1
                    }
                }
            }
        }
        return result
    }

    /**
     * description：获取未完成任务
     */
    fun getUndoneTask_2() {
        // Page 0 with Int.MAX_VALUE as the size asks for all undone tasks in one page; statuses 0
        // and 1 include tasks moved to 1 by startPickTask.
        undoneTaskParam.value = pagingParam(0, Int.MAX_VALUE)
                .apply {
                    this["status"] = "0,1"
                }
    }

    /**
     * description：加载已经完成的任务
     */
    fun moreDoneTask() {
        // Uses the same status "2" filter as refreshDoneTask, so both feed one list of done tasks.
        paging.nextPageParam { page, pageSize ->
            pagingParam(page, pageSize).apply {
                this["status"] = "2"
            }
        }
    }

    /**
     * description：刷新已经完成的任务
     */
    fun refreshDoneTask() {
        paging.refreshParam { page, pageSize ->
            pagingParam(page, pageSize).apply {
                this["status"] = "2"
            }
        }
    }

    /**
     * description：任务详情
     * @param id 任务id
     */
    fun taskDetail(id: Int) {
        // The string id drives taskDetailData's switchMap, which loads and converts the detail.
        taskDetailParam.value = id.toString()
    }

    /**
     * description：上传最新的坐标
     */
    fun updateCoordinates(lat: String, lng: String): ResourceLiveData<Any> {
        val liveData = ResourceLiveData<Any>()
        val call = repository.updateCoordinates(lat, lng)
        // The empty observer sets no value; adding the call as a source only keeps the upload
        // observed while the caller observes the returned object.
        liveData.addSource(call) {}
        return liveData
    }
}
