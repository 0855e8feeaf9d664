/*
 * Loads either a saved route plan or a preview of a new one, turns the responses into display
 * models, and submits new plans and delivery tasks. The constructor picks the mode from saved
 * state. A preview fills routeParcels, which addDeliveryPlans later sends, and a detail load sets
 * routeId, which actionDeliverTask uses, so those loads must finish first. Results reach observers
 * through the LiveData fields, and riders are fetched on demand and kept after a success.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.DataConvertHelper
import com.alrolix.basecore.helper.DataConvertStream
import com.alrolix.basecore.model.Resource
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.Assignee
import com.alrolix.merchant.bean.RouteParcel
import com.alrolix.merchant.bean.RoutePlanDetail
import com.alrolix.merchant.repository.AccountRepository
import com.alrolix.merchant.repository.DeliveryRepository
import com.alrolix.merchant.ui.display.RouteAddressDisplay
import com.alrolix.merchant.ui.display.RouteDetailDisplay
import com.alrolix.merchant.ui.display.RoutePreviewAddressDisplay
import com.alrolix.merchant.ui.display.RoutePreviewDisplay

class RouteGenerateViewModel(savedStateHandle: SavedStateHandle) : BaseTaskViewModel() {
    /**
     * Id of the last loaded plan detail; it stays 0 until a detail response arrives.
     */
    private var routeId: Int = 0
    private val repository: DeliveryRepository = DeliveryRepository().also { addAutoClear(it) }
    private val accountRepository: AccountRepository =
        AccountRepository().also { addAutoClear(it) }

    /**
     * Parcels from the latest preview, flattened across address groups; addDeliveryPlans sends
     * them as the plan's orders.
     */
    private val routeParcels = mutableListOf<RouteParcel>()

    /**
     * True after a preview load starts, false after a detail load starts.
     */
    var planPreview: Boolean = true

    val routePlanData = ResourceLiveData<RoutePreviewDisplay>()
    val routePlanDetailData = ResourceLiveData<RouteDetailDisplay>()
    val addRoutePlanData = ResourceLiveData<RoutePlanDetail>()
    val changeRoutePlanData = MutableLiveData<RoutePlanDetail>()
    private val riderData = ResourceLiveData<List<Assignee.User>>()

    val addressNext = MutableLiveData<Boolean>()
    val settingNext = MutableLiveData<Boolean>()

    init {
        // A PLAN_ID in saved state opens an existing plan; without it a new plan is previewed from
        // SEND_IDS. Missing values fall back to id 0 or an empty list.
        if (savedStateHandle.contains("PLAN_ID")) {
            val id = savedStateHandle.get<Int>("PLAN_ID")
            getDeliverPlanDetail(id ?: 0)
        } else {
            val list = savedStateHandle.get<List<Int>>("SEND_IDS")
            getDeliverPlanPreview(list ?: emptyList())
        }
    }

    private fun getDeliverPlanDetailData(planId: Int): ResourceLiveData<RouteDetailDisplay> {
        return DataConvertStream.create(repository.getDeliverPlanDetail(planId)).convertData {
            // Side effects run before the conversion: routeId is updated for later task submission
            // and the raw detail is published on changeRoutePlanData.
            if (it == null) null else {
                routeId = it.id
                changeRoutePlanData.value = it
                covertRouteDetailDisplay(it)
            }
        }.result() as ResourceLiveData<RouteDetailDisplay>
    }

    /**
     * Builds one Route per route feature, numbered from 1, and attaches the stops whose routeName
     * matches that feature, so stops of other routes are skipped.
     */
    private fun covertRouteDetailDisplay(routePlanDetail: RoutePlanDetail): RouteDetailDisplay {
        val routeDetailList = mutableListOf<RouteDetailDisplay.Route>()

        val routes = routePlanDetail.routes
        val stops = routePlanDetail.stops

        if (routes != null && stops != null) {
            var routeNumber = 0
            // Example: a feature with totalMiles 10 gets distance 16.093, and the third feature
            // gets routeNumber 3 in its label.
            routes.value.featureSet.features.forEach {
                routeNumber++
                val assignee = routePlanDetail.assignees?.get(it.attributes.routeName)
                val pathList = mutableListOf<RouteDetailDisplay.Path>()

                var stopCount = 0
                val addressList = mutableListOf<RouteDetailDisplay.AddressParcel>()
                val stopList = mutableListOf<RouteDetailDisplay.Stop>()

                it.geometry?.paths?.forEach {
                    it.forEach {
                        // Each path point is read as [x, y]; entries that are not Numbers throw
                        // ClassCastException.
                        val x = (it[0] as Number).toDouble()
                        val y = (it[1] as Number).toDouble()
                        pathList.add(RouteDetailDisplay.Path(x, y))
                    }
                }

                var orderCount = 0
                stops.value.featureSet.features.forEach { feature ->
                    if (it.attributes.routeName == feature.attributes.routeName) {

                        // Only Stop entries are numbered ("1", "2", … in feature order); start and
                        // end are labelled S and E, and any other stopType adds nothing.
                        when (feature.attributes.stopType) {
                            "Stop" -> {
                                stopCount++
                                stopList.add(RouteDetailDisplay.Stop(stopCount.toString(), feature.geometry.x, feature.geometry.y))
                                // A stop without an address adds no parcels. Order groups are
                                // matched by the address of their first order.
                                feature.attributes.address?.let { fi->
                                    routePlanDetail.orders.forEach {
                                        if(it[0].address == fi) {
                                            val orderList = mutableListOf<RoutePlanDetail.Order>()
                                            it.forEach {
                                                // orderCount totals the orders across all matched groups for
                                                // this route.
                                                orderCount++
                                                orderList.add(it)
                                            }
                                            // If several groups share the stop's address, each
                                            // becomes its own AddressParcel.
                                            addressList.add(RouteDetailDisplay.AddressParcel(fi, orderList))
                                        }
                                    }
                                }
                            }
                            "Route end" -> {
                                stopList.add(RouteDetailDisplay.Stop("E", feature.geometry.x, feature.geometry.y))
                            }
                            "Route start" -> {
                                stopList.add(RouteDetailDisplay.Stop("S", feature.geometry.x, feature.geometry.y))
                            }
                        }
                    }
                }
                // distance is converted from miles to kilometres
                routeDetailList.add(RouteDetailDisplay.Route("线路$routeNumber",
                        it.attributes.stopCount,
                        it.attributes.routeName,
                        it.attributes.totalTime.toInt(),
                        it.attributes.totalMiles * 1.6093,
                        assignee,
                        orderCount,
                        stopList,
                        pathList,
                        addressList))
            }
        }
        // Routes and stops must both be present; otherwise the display carries an empty route
        // list.
        return RouteDetailDisplay(routePlanDetail.id, routePlanDetail.status, routeDetailList)
    }

    /**
     * Sends the route's parcels and the chosen users as a task for plan routeId, and the lambda
     * supplies a detail load of that same plan whose result feeds routePlanDetailData. Call after
     * a detail load so routeId is set.
     */
    fun actionDeliverTask(route: RouteDetailDisplay.Route, userIds: List<Int>) {
        DataConvertStream.create(repository.addDeliverTask(routeId.toString(), getAddTaskParam(route, userIds))).switchLiveResource {
            getDeliverPlanDetailData(routeId)
        }.mapLiveResource(routePlanDetailData)
    }

    private fun getAddTaskParam(route: RouteDetailDisplay.Route, userIds: List<Int>): Map<String, Any> {
        // orders becomes a list of parcel lists, one per AddressParcel, in the route's address
        // order.
        val addTaskRoute = route.addressParcels.map {
            it.parcels
        }
        return mapOf("orders" to addTaskRoute,
                "userId" to userIds.splitParam { it },
                "routeName" to route.routeName,
                "stopCount" to route.stopCount,
                "distance" to route.distance,
                "time" to route.time)
    }

    fun addDeliveryPlans(startAt: Long, address: List<RouteAddressDisplay>) {
        // The address list goes under the key drivers; orders come from routeParcels, so without a
        // loaded preview the list is empty.
        val body = mapOf("startAt" to startAt,
                "drivers" to address,
                "orders" to routeParcels)
        DataConvertHelper.mapData(repository.addDeliverPlans(body), addRoutePlanData)
    }

    fun addressNext() {
        addressNext.value = true
    }

    fun getDeliverPlanDetail(planId: Int) {
        planPreview = false
        DataConvertStream.create(getDeliverPlanDetailData(planId)).mapLiveResource(routePlanDetailData)
    }

    fun getDeliverPlanPreview(ids: List<Int>) {
        planPreview = true
        DataConvertStream.create(repository.deliverPlansPreview(mapOf("deliveryIds" to ids.splitParam { it })))
                .convertData {
                    if (it == null) {
                        null
                    } else {
                        // Cleared first so that reloading the preview does not append the parcels
                        // twice.
                        routeParcels.clear()
                        // count totals parcels over all groups; groups of 2 and 3 parcels give 5.
                        var count = 0
                        val list = mutableListOf<RoutePreviewAddressDisplay>()
                        it.forEach {
                            val orderList = mutableListOf<RouteParcel>()
                            it.forEach {
                                count++
                                orderList.add(it)
                                routeParcels.add(it)
                            }
                            // The group's address is taken from its first parcel.
                            list.add(RoutePreviewAddressDisplay(it[0].address,
                                    orderList))
                        }
                        RoutePreviewDisplay(count, list)
                    }
                }.mapLiveResource(routePlanData)
    }

    fun getRiders(): ResourceLiveData<List<Assignee.User>> {
        // A successful rider list is reused; any other state, including loading or error, starts a
        // new request into the same LiveData.
        if (riderData.value !is Resource.Success) {
            DataConvertStream.create(accountRepository.getRiders(emptyMap())).convertData {
                val list = mutableListOf<Assignee.User>()
                // A null response yields an empty list rather than null.
                it?.forEach {
                    list.add(Assignee.User(it.id, it.businessName))
                }
                list
            }.mapLiveResource(riderData)
        }
        return riderData
    }

    fun settingNext() {
        settingNext.value = true
    }
}
