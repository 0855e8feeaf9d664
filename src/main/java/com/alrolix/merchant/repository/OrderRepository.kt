/*
 * Wraps the merchant endpoints for orders, deliveries, pickings and parcels, returning each result
 * as ResourceLiveData or PageLiveData built on the BaseTaskRepository helpers. Reads follow one of
 * two patterns: a helper that returns the LiveData itself, or a lower-level fetch, fetchByType or
 * post2 whose stream is subscribed with a LiveDataObserver writing into a LiveData created here.
 * Writes mostly go through postResource with a map built from the method arguments, so the map
 * keys are the field names sent out. The class keeps no state of its own, so its methods can be
 * called in any order.
 */
package com.alrolix.merchant.repository

import com.google.gson.reflect.TypeToken
import com.alrolix.basecore.LiveDataObserver
import com.alrolix.basecore.PageLiveData
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.http.UriEditor
import com.alrolix.basecore.model.Page
import com.alrolix.basecore.repository.BaseTaskRepository
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.bean.MerchantFreshOrderCountBean
import com.alrolix.merchant.bean.MerchantFreshOrderReportBean
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.bean.PickDetail
import com.alrolix.merchant.bean.PickOrder
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.bean.SendOrder

class OrderRepository : BaseTaskRepository() {
    /**
     * The TypeToken names the whole Page wrapper, not just the list, because the response is
     * parsed as Page<List<MerchantFreshOrderBean>>; param is forwarded as given.
     */
    fun orderList(param: Map<String, Any?>): PageLiveData<List<MerchantFreshOrderBean>> {
        val type = object : TypeToken<Page<List<MerchantFreshOrderBean>>>() {}.type
        return fetchPage(type, "business/orders", param)
    }

    fun getSendOrderList(param: Map<String, Any?>): PageLiveData<List<SendOrder>> {
        // Gives the same kind of result as orderList's fetchPage but wires it by hand: the
        // returned PageLiveData starts empty and is filled by the LiveDataObserver subscribed to
        // fetchByType's stream.
        val data = PageLiveData<List<SendOrder>>()
        val type = object : TypeToken<Page<List<SendOrder>>>() {}.type
        fetchByType<Page<List<SendOrder>>>(type, "business/deliveries", param)
            .subscribe(LiveDataObserver(data))
        return data
    }

    fun getSendDetail(id: String): ResourceLiveData<SendDetail> {
        return fetchResource(
            SendDetail::class.java,
            UriEditor.format("business/deliveries/%s", id),
            mapOf()
        )
    }

    /**
     * Creating a delivery and both line edits below all parse the response as SendDetail, so each
     * caller gets a SendDetail back.
     */
    fun addSendOrder(param: Map<String, Any?>): ResourceLiveData<SendDetail> {
        return postResource(SendDetail::class.java, "business/deliveries", param)
    }

    /**
     * sendId is the delivery id placed in the path; param holds the line fields exactly as the
     * caller built them.
     */
    fun updateParcel(sendId: String, param: Map<String, Any?>): ResourceLiveData<SendDetail> {
        return postResource(
            SendDetail::class.java,
            UriEditor.format("business/deliveries/%s/update-line", sendId),
            param
        )
    }

    fun addParcel(sendId: String, param: Map<String, Any?>): ResourceLiveData<SendDetail> {
        return postResource(
            SendDetail::class.java,
            UriEditor.format("business/deliveries/%s/add-line", sendId),
            param
        )
    }

    fun getPickOrderList(param: Map<String, Any?>): PageLiveData<List<PickOrder>> {
        val data = PageLiveData<List<PickOrder>>()
        val type = object : TypeToken<Page<List<PickOrder>>>() {}.type
        fetchByType<Page<List<PickOrder>>>(type, "business/pickings", param)
            .subscribe(LiveDataObserver(data))
        return data
    }

    /**
     * The ids string goes out unchanged under pickingIds, together with the fixed status value
     * deleted, to the cp-status endpoint; the reply is parsed only as Any.
     */
    fun deletePickOrderList(ids: String): ResourceLiveData<Any> {
        val param = mutableMapOf<String, Any>()
        param["pickingIds"] = ids
        param["cpStatus"] = "deleted"
        return postResource(Any::class.java, "business/pickings/cp-status", param)
    }

    /**
     * Unlike deletePickOrderList, the ids string goes into the path rather than the body, and the
     * reply is one PickDetail.
     */
    fun previewPicksOrderList(ids: String): ResourceLiveData<PickDetail> {
        return fetchResource(
            PickDetail::class.java, UriEditor.format("business/pickings-multiple/%s", ids), mapOf()
        )
    }

    /**
     * Unlike the other detail reads here, this one forwards the caller's param along with the id
     * in the path.
     */
    fun pickOrderDetail(id: String, param: Map<String, Any?>): ResourceLiveData<PickDetail> {
        return fetchResource(
            PickDetail::class.java, UriEditor.format("business/pickings/%s", id), param
        )
    }

    fun orderPicks(param: Map<String, Any?>): ResourceLiveData<Any> {
        return postResource(Any::class.java, "business/pickings", param)
    }

    fun orderDetail(orderId: String): ResourceLiveData<MerchantFreshOrderBean> {
        // The returned data holds no value until the LiveDataObserver subscribed to fetch's stream
        // writes the parsed MerchantFreshOrderBean into it.
        val data = ResourceLiveData<MerchantFreshOrderBean>()
        fetch(
            MerchantFreshOrderBean::class.java,
            UriEditor.format("business/orders/%s", orderId),
            mapOf()
        )
            .subscribe(LiveDataObserver(data))
        return data
    }

    fun orderCancel(
        orderId: String,
        reason: String,
        description: String
    ): ResourceLiveData<MerchantFreshOrderBean> {
        // Both texts are sent as given under reason and description, with orderId only in the
        // path.
        val param = mutableMapOf<String, Any>()
        param["reason"] = reason
        param["description"] = description
        return postResource(
            MerchantFreshOrderBean::class.java,
            UriEditor.format("business/orders/%s/cancel", orderId),
            param
        )
    }

    fun orderReset(orderId: String): ResourceLiveData<MerchantFreshOrderBean> {
        return postResource(
            MerchantFreshOrderBean::class.java,
            UriEditor.format("business/orders/%s/reset", orderId),
            mapOf()
        )
    }

    /**
     * Uses post2 rather than postResource, with the note text as the only body field; the
     * LiveDataObserver fills data from post2's stream.
     */
    fun orderNote(orderId: String, note: String): ResourceLiveData<Any> {
        val param = mutableMapOf<String, Any>()
        param["note"] = note
        val data = ResourceLiveData<Any>()
        post2(
            Any::class.java, UriEditor.format("business/orders/%s/note", orderId),
            param
        )
            .subscribe(LiveDataObserver(data))
        return data
    }

    fun orderSend(orderId: String): ResourceLiveData<Any> {
        val data = ResourceLiveData<Any>()
        // Posts an empty map, so orderId in the path is the only input.
        post2(
            Any::class.java, UriEditor.format("business/orders/%s/delivery", orderId),
            mapOf()
        )
            .subscribe(LiveDataObserver(data))
        return data
    }

    fun updateQuantity(orderId: String, goodsId: String, quantity: String): ResourceLiveData<Any> {
        val param = mutableMapOf<String, Any>()
        // goodsId is sent under the key lineId and quantity stays a String; ("A1", "L9", "3")
        // posts {lineId=L9, quantity=3} to business/orders/A1/update-quantity.
        param["lineId"] = goodsId
        param["quantity"] = quantity
        return postResource(
            Any::class.java,
            UriEditor.format("business/orders/%s/update-quantity", orderId),
            param
        )
    }

    fun getOrderCount(): ResourceLiveData<MerchantFreshOrderCountBean> {
        val data = ResourceLiveData<MerchantFreshOrderCountBean>()
        // Takes no parameters; all counts come back in one MerchantFreshOrderCountBean.
        fetch(
            MerchantFreshOrderCountBean::class.java,
            "business/orders/report/order-counts",
            mapOf()
        )
            .subscribe(LiveDataObserver(data))
        return data
    }

    fun getOrderOverview(param: Map<String, Any?>): ResourceLiveData<MerchantFreshOrderReportBean> {
        val data = ResourceLiveData<MerchantFreshOrderReportBean>()
        fetch(MerchantFreshOrderReportBean::class.java, "business/orders/report/overview", param)
            .subscribe(LiveDataObserver(data))
        return data
    }

    fun updatePickReserve(
        pickingId: Int,
        productId: Int,
        quantity: Int
    ): ResourceLiveData<PickDetail> {
        // Here the ids and quantity are Ints, sent under the short keys picking and product; the
        // reply is parsed as PickDetail.
        val param = mutableMapOf<String, Any>()
        param["picking"] = pickingId
        param["product"] = productId
        param["quantity"] = quantity
        return postResource(PickDetail::class.java, "business/pickings/reserve", param)
    }

    fun postPickingAlias(pickId: Int, alias: String): ResourceLiveData<Any> {
        val param = mutableMapOf<String, Any>()
        // pickId is sent as pickingId alongside the new alias; nothing goes in the path.
        param["pickingId"] = pickId
        param["alias"] = alias
        return postResource(Any::class.java, "business/pickings/rename", param)
    }

    fun postParcelLabels(param: Map<String, Any?>): ResourceLiveData<PickDetail> {
        return postResource(PickDetail::class.java, "business/pickings/labels", param)
    }

    fun postParcelSplit(parcelId: String, orderId: String): ResourceLiveData<Any> {
        val param = mutableMapOf<String, Any>()
        // Both ids go in the body and none in the path.
        param["parcelId"] = parcelId
        param["orderId"] = orderId
        return postResource(Any::class.java, "business/pickings/split", param)
    }

    fun getParcelDetail(parcelId: String): ResourceLiveData<ParcelDetail> {
        val param = mutableMapOf<String, Any>()
        // parcelId is sent twice, in the path and again as the id parameter.
        param["id"] = parcelId
        return fetchResource(
            ParcelDetail::class.java,
            UriEditor.format("business/parcels/%s", parcelId),
            param
        )
    }

    fun updateParcelAddress(
        parcelId: String,
        param: Map<String, Any?>
    ): ResourceLiveData<ParcelDetail> {
        return postResource(
            ParcelDetail::class.java,
            UriEditor.format("business/parcels/%s/address", parcelId),
            param
        )
    }

    fun updateParcelNote(parcelId: String, note: String): ResourceLiveData<Any> {
        val param = mutableMapOf<String, Any>()
        param["note"] = note
        return postResource(
            Any::class.java,
            UriEditor.format("business/parcels/%s/note", parcelId),
            param
        )
    }

    fun postParcelReset(parcelId: String): ResourceLiveData<Any> {
        val param = mutableMapOf<String, Any>()
        param["parcelId"] = parcelId
        // Posts to business/pickings/cancel, not to a parcels path, with parcelId carried only in
        // the body.
        return postResource(Any::class.java, "business/pickings/cancel", param)
    }

    fun postParcelDelivered(parcelId: String): ResourceLiveData<ParcelDetail> {
        val param = mutableMapOf<String, Any>()
        // parcelId goes both into the path and into the body under the same name.
        param["parcelId"] = parcelId
        return postResource(
            ParcelDetail::class.java,
            UriEditor.format("business/parcels/%s/delivered", parcelId),
            param
        )
    }
}
