/*
 * Models a task whose orders arrive from JSON already grouped into stops, and turns each stop into
 * one flat list for a multi-type list adapter. Gson fills the task and its Order items. newOrders
 * then copies each stop's orders into nickname groups, framing each group with a header copy of
 * item type 1 and a summary copy of item type 2. getItemType passes those types to the adapter.
 */
package com.alrolix.activity.merchant.fresh.bean

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class MerchantFreshTaskBean(
    @SerializedName("distance")
    var distance: String?,
    @SerializedName("id")
    var id: String,
    @SerializedName("orders")
    var orders: MutableList<MutableList<Order>>?,
    @SerializedName("status")
    var status: String?,
    @SerializedName("stopCount")
    var stopCount: String?,
    @SerializedName("time")
    var time: String?,
) {
    // Groups each stop's orders by nickname; every group gets a header item (type 1)
    // in front and a summary item (type 2) with the joined names and combined status at the end.
    val newOrders: MutableList<MutableList<Order>>
        get() {
            // Rebuilt on every read. Each group is a new list, so the stop lists in orders are
            // never modified and repeated reads do not pile up extra items.
            val allOrders = mutableListOf<MutableList<Order>>()
            // A null orders gives an empty result. Null or empty stops are skipped, so result
            // indexes can drift from orders indexes.
            this.orders?.let { itemOrders ->
                itemOrders.forEach { orders ->
                    if (orders.isNullOrEmpty()) return@forEach
                    // Keeps insertion order, so groups follow each nickname's first appearance. A
                    // null nickname joins the empty-string group.
                    val map = linkedMapOf<String, MutableList<Order>>()

                    orders.forEach { order ->
                        val nickname = order.nickname ?: ""
                        if (!map.containsKey(nickname)) {
                            map[nickname] = mutableListOf()
                        }
                        map[nickname]?.add(order)
                    }
                    val list = mutableListOf<Order>()
                    map.entries.forEach { mapItem ->
                        if (mapItem.value.isNullOrEmpty()) return@forEach
                        val nameArr = mutableListOf<String>()
                        // The summary status is "0" if any order in the group has "0", otherwise
                        // "1". A null status never counts as "0".
                        var status = "1"
                        mapItem.value.forEach { order ->
                            nameArr.add(order.name ?: "")
                            if (TextUtils.equals(order.status, "0"))
                                status = "0"
                        }
                        // The header and the summary take every field except the ones overridden
                        // from this first order.
                        val order = mapItem.value[0]
                        mapItem.value.add(0, order.copy(itemType_ = 1))
                        mapItem.value.add(order.copy(
                            status = status,
                            name = TextUtils.join(",", nameArr),
                            itemType_ = 2))
                        // Example: a stop [A(x,p), B(y,r), C(x,q,"0")] gives header A, A, C,
                        // summary("p,q","0"), then header B, B, summary("r","1").
                        list.addAll(mapItem.value)
                    }
                    allOrders.add(list)
                }
            }
            return allOrders
        }

    data class Order(
        @SerializedName("address")
        var address: String?,
        @SerializedName(value = "address_span", alternate = ["addressSpan"])
        var addressSpan: String?,
        @SerializedName("lat")
        var lat: String?,
        @SerializedName("lng")
        var lng: String?,
        @SerializedName("mobile")
        var mobile: String?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("nickname")
        var nickname: String?,
        @SerializedName("note")
        var note: String?,
        @SerializedName(value = "parcelId", alternate = ["parcel_id"])
        var parcelId: String?,
        @SerializedName(value = "indexLabel", alternate = ["index_label"])
        var indexLabel: String?,
        @SerializedName("quantity")
        var quantity: String?,
        @SerializedName("status")
        var status: String?,
        @SerializedName("tag")
        var tag: String?,
        @SerializedName(value = "deliveryNote", alternate = ["delivery_note"])
        var deliveryNote: String?,
        var itemType_: Int = 0,
    ) : MultiItemEntity {
        /**
         * Group members between the header and the summary keep whatever itemType_ they were
         * parsed with.
         */
        override fun getItemType(): Int = itemType_
    }
}
