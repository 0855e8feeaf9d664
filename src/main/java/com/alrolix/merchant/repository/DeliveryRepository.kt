/*
 * Groups the calls for delivery plans, single deliveries, delivery tasks and the current
 * coordinates. Plans are previewed, created, listed, fetched and renamed, and tasks are added to
 * or removed from a plan by its id. Delivery tasks are paged, fetched and updated with PUT calls
 * on the task itself or on one of its parcels. Calls typed as Any parse no typed reply body, and
 * integer ids are converted to strings so every path uses %s placeholders.
 */
package com.alrolix.merchant.repository

import com.google.gson.reflect.TypeToken
import com.alrolix.basecore.PageLiveData
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.http.UriEditor
import com.alrolix.basecore.model.Page
import com.alrolix.basecore.repository.BaseTaskRepository
import com.alrolix.merchant.bean.PickTask
import com.alrolix.merchant.bean.PickTaskDetail
import com.alrolix.merchant.bean.RouteParcel
import com.alrolix.merchant.bean.RoutePlan
import com.alrolix.merchant.bean.RoutePlanDetail

import java.lang.reflect.Type

class DeliveryRepository : BaseTaskRepository() {

    /**
     * Creates a plan by posting the caller's param map unchanged and parses the reply as
     * RoutePlanDetail.
     */
    fun addDeliverPlans(param: Map<String, Any>): ResourceLiveData<RoutePlanDetail> =
            postResource(
                    RoutePlanDetail::class.java,
                    "business/delivery-plans",
                    param
            )

    fun addDeliverTask(planId: String, param: Map<String, Any>): ResourceLiveData<Any> =
            postResource(
                    Any::class.java,
                    UriEditor.format("business/delivery-plans/%s/tasks", planId),
                    param
            )

    /**
     * Sends a delete with an empty map; the task is named by both its plan id and its own id.
     */
    fun deleteDeliverTask(planId: String, taskId: String): ResourceLiveData<Any> =
            deleteResource(
                    Any::class.java,
                    UriEditor.format("business/delivery-plans/%s/tasks/%s", planId, taskId),
                    mapOf()
            )

    /**
     * Posted rather than fetched; the nested List type means the preview reply is a list of
     * groups, each a list of RouteParcel.
     */
    fun deliverPlansPreview(param: Map<String, Any>): ResourceLiveData<List<List<RouteParcel>>> {
        val type: Type = object : TypeToken<List<List<RouteParcel>>>() {}.type
        return postResourceByType(type, "business/delivery-plans/preview", param)
    }

    fun doneDelivery(deliveryId: Int): ResourceLiveData<Any> =
            postResource(
                    Any::class.java,
                    UriEditor.format("business/deliveries/%s/delivered", "$deliveryId"),
                    mapOf()
            )

    fun getDeliverPlanDetail(id: Int): ResourceLiveData<RoutePlanDetail> =
            fetchResource(
                    RoutePlanDetail::class.java,
                    UriEditor.format("business/delivery-plans/%s", "$id"),
                    mapOf()
            )

    fun getDeliveryTaskDetail(id: String): ResourceLiveData<PickTaskDetail> =
            fetchResource(
                    PickTaskDetail::class.java,
                    UriEditor.format("business/delivery-tasks/%s", id),
                    mapOf()
            )

    fun getDeliveryTasks(param: Map<String, Any>): PageLiveData<List<PickTask>> {
        val type: Type = object : TypeToken<Page<List<PickTask>>>() {}.type
        return fetchPage(type, "business/delivery-tasks", param)
    }

    /**
     * Uses the same business/delivery-plans path as addDeliverPlans, but reads it with fetchList
     * instead of posting, and parses a list of RoutePlan.
     */
    fun orderDeliverPlans(param: Map<String, Any>): ResourceLiveData<List<RoutePlan>> {
        val type: Type = object : TypeToken<List<RoutePlan>>() {}.type
        return fetchList(type, "business/delivery-plans", param)
    }

    /**
     * Renames a delivery by posting its alias; postDeliveryPlanAlias does the same for a plan.
     */
    fun postDeliveryAlias(deliveryId: Int, alias: String): ResourceLiveData<Any> =
            postResource(
                    Any::class.java,
                    UriEditor.format("business/deliveries/%s/rename", "$deliveryId"),
                    mapOf("alias" to alias)
            )

    fun postDeliveryPlanAlias(planId: Int, alias: String): ResourceLiveData<Any> =
            postResource(
                    Any::class.java,
                    UriEditor.format("business/delivery-plans/%s/rename", "$planId"),
                    mapOf("alias" to alias)
            )

    /**
     * Latitude and longitude are passed as strings and posted as the lat and lng fields.
     */
    fun updateCoordinates(lat: String, lng: String): ResourceLiveData<Any> =
            postResource(
                    Any::class.java,
                    "business/coordinates",
                    mapOf("lat" to lat, "lng" to lng)
            )

    /**
     * This and updateDeliveryTaskParcelStatus PUT to the same parcel path and differ only in the
     * single field sent, deliveryNote or status, so each call sends only one of them.
     */
    fun updateDeliveryTaskNote(id: String, parcelRef: String, note: String): ResourceLiveData<Any> =
            putResource(
                    Any::class.java,
                    UriEditor.format("business/delivery-tasks/%s/orders/%s", id, parcelRef),
                    mapOf("deliveryNote" to note)
            )

    fun updateDeliveryTaskParcelStatus(id: String, parcelRef: String, status: String): ResourceLiveData<Any> =
            putResource(
                    Any::class.java,
                    UriEditor.format("business/delivery-tasks/%s/orders/%s", id, parcelRef),
                    mapOf("status" to status)
            )

    /**
     * Sends the same status field as the parcel call, but on the whole task path.
     */
    fun updateDeliveryTaskStatus(id: String, status: String): ResourceLiveData<Any> =
            putResource(
                    Any::class.java,
                    UriEditor.format("business/delivery-tasks/%s", id),
                    mapOf("status" to status)
            )
}
