/*
 * Builds each merchant backend request as a URL path, an optional string map and a listener, and
 * hands it to AlroLixNewHttpUtils by HTTP verb, returning the Disposable that call gives back. The
 * object holds no state, so calls can be made in any order. Paged lists share one scheme: offset
 * is page times 10 with a limit of 10, so page 0 is the first page and page 2 asks for offset 20.
 * Some maps go to UrlsConfig.URL_GET alongside the path, while others go to the HTTP call as its
 * request map.
 */
package com.alrolix.baseutils.api

import android.text.TextUtils

import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig

import io.reactivex.disposables.Disposable

object MerchantFreshApi {
    /**
     * Only email and password go into the request map; the insertion-ordered map keeps email ahead
     * of password.
     */
    fun login(email: String, password: String, cid: String, listener: HttpNewListener<*>): Disposable {
        val map = linkedMapOf<String, String>()
        map["email"] = email
        map["password"] = password
        return AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("business/token"), map, listener)
    }

    fun logout(): Disposable {
        // A null listener is passed, so the caller gets only the Disposable back, with no callback
        // wired here.
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("business/logout"), null)
    }

    fun pushLogout(cid: String): Disposable {
        // The cid goes to URL_GET as an extra argument after the path, and the DELETE is sent with
        // a null listener.
        return AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("business/getui/logout", cid), null)
    }

    fun userInfo(listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("business/info"), true, listener)
    }

    /**
     * dateRange is passed through as given, with no format check here.
     */
    fun orderReport(dateRange: String, listener: HttpNewListener<*>): Disposable {
        val map = linkedMapOf<String, String>()
        map["dateRange"] = dateRange
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("business/orders/report/overview", map), true, listener)
    }
    fun orderCount(listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("business/orders/report/order-counts"), true, listener)
    }
    fun visitorReport(dateRange: String, listener: HttpNewListener<*>): Disposable {
        val map = linkedMapOf<String, String>()
        map["dateRange"] = dateRange
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("business/dealers/stat", map), true, listener)
    }
    fun goodsReport(listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("business/statistics/listing"), true, listener)
    }



    /**
     * The offset is computed in Int arithmetic before it becomes a string.
     */
    fun taskList(page: Int, status: String, listener: HttpNewListener<*>): Disposable {
        val map = linkedMapOf<String, String>()
        // Status "2" loads every task at once instead of paging
        if (TextUtils.equals(status, "2")) {
            map["offset"] = "0"
            // The limit is Integer.MAX_VALUE sent as its decimal string, so the request asks for
            // all rows from offset 0, whatever page is.
            map["limit"] = "${Integer.MAX_VALUE}"
        } else {
            // For example, page 3 gives offset 30 and limit 10.
            map["offset"] = "${page * 10}"
            map["limit"] = "10"
        }
        map["status"] = status
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(
                "business/delivery-tasks", map
        ), listener)
    }
    fun taskDetails(id: String, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(
                "business/delivery-tasks", id
        ), listener)
    }
    fun taskEdit(id: String, status: String, listener: HttpNewListener<*>): Disposable {
        // The new status is sent as the only entry of the PUT map, without checking it here.
        return AlroLixNewHttpUtils.put(UrlsConfig.URL_GET(
                "business/delivery-tasks", id
        ), mutableMapOf("status" to status), listener)
    }
    fun taskOrderDone(id: String, orders: String ,listener: HttpNewListener<*>): Disposable {
        // id and orders are spliced into the path by String.format exactly as given; the request
        // map always sets status to "1".
        return AlroLixNewHttpUtils.put(
            UrlsConfig.URL_GET(
                String.format("business/delivery-tasks/%s/orders/%s", id, orders)
            ), mutableMapOf("status" to "1"), listener)
    }
    /**
     * This uses the same path as taskOrderDone, but the PUT map carries only deliveryNote and
     * leaves status unchanged.
     */
    fun deliveryNoteEdit(id: String, orders: String, deliveryNote: String, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.put(
            UrlsConfig.URL_GET(
                String.format("business/delivery-tasks/%s/orders/%s", id, orders)
            ), mutableMapOf("deliveryNote" to deliveryNote), listener)
    }



    fun voucherList(page: Int, listener: HttpNewListener<*>): Disposable {
        val map = linkedMapOf<String, String>()
        map["offset"] = "${page * 10}"
        map["limit"] = "10"
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(
                "business/virtual/voucher", map
        ), listener)
    }
    fun voucherDestroyList(voucherId: String, listener: HttpNewListener<*>): Disposable {
        // Despite the name, this is a GET with the voucher id passed to URL_GET after the path.
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(
                "business/virtual/voucher", voucherId
        ), listener)
    }
    fun voucherScanCodeVerify(code: String, listener: HttpNewListener<*>): Disposable {
        // Both redeem calls POST the code alone; only the path differs between the QR-code and
        // typed-code variants.
        return AlroLixNewHttpUtils.post(UrlsConfig.URL_GET(
                "business/virtual/redeem-qrcode"
        ), mutableMapOf("code" to code), listener)
    }
    fun voucherCodeVerify(code: String, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.post(UrlsConfig.URL_GET(
                "business/virtual/redeem-code"
        ), mutableMapOf("code" to code), listener)
    }
    fun voucherDestroy(id: String, code: String, listener: HttpNewListener<*>): Disposable {
        // The id goes into the URL and the code into the POST map, so both must come from the same
        // voucher.
        return AlroLixNewHttpUtils.post(
                UrlsConfig.URL_GET("business/virtual/redeem-confirm", id),
                mutableMapOf("code" to code), listener)
    }
    //提现申请
    fun withdrawalApply(amount: String, note: String, listener: HttpNewListener<*>): Disposable {
        val map = linkedMapOf<String, String>()
        // Empty fields are left out of the map rather than sent blank. If both are empty, the POST
        // carries an empty map.
        if (!TextUtils.isEmpty(amount)) {
            map["amount"] = amount
        }
        if (!TextUtils.isEmpty(note)) {
            map["note"] = note
        }
        return AlroLixNewHttpUtils.post(UrlsConfig.URL_GET(
                "business/payments/withdraws"
        ), map, listener)
    }
    //提现记录
    fun withdrawalRecord(page: Int, listener: HttpNewListener<*>): Disposable {
        val map = linkedMapOf<String, String>()
        map["offset"] = "${page * 10}"
        map["limit"] = "10"
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(
                "business/payments/withdraws", map
        ), listener)
    }


    fun orderList(page: Int, status: String, type:String, listener: HttpNewListener<*>): Disposable {
        val map = linkedMapOf<String, String>()
        // type and status are added only when non-empty, so empty strings drop that filter instead
        // of sending it blank. Paging is always added afterwards.
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type
        }
        if (!TextUtils.isEmpty(status)) {
            map["status"] = status
        }
        map["offset"] = "${page * 10}"
        map["limit"] = "10"
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(
                "business/orders", map
        ), false, listener)
    }
    fun orderDetails(orderId: String, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(
                "business/orders", orderId
        ), false, listener)
    }
    /**
     * The note is always sent, even when empty, so an empty string is posted as is.
     */
    fun orderSellNoteEdit(orderId: String, note: String, listener: HttpNewListener<*>): Disposable {
        val map = linkedMapOf<String, String>()
        map["note"] = note
        return AlroLixNewHttpUtils.post(UrlsConfig.URL_GET(
                "business/orders", orderId, "note"
        ), map, listener)
    }
    fun orderPick(orderIds: String, listener: HttpNewListener<*>): Disposable {
        // orderIds is passed as a single URL segment before "picking", and the POST map is empty.
        return AlroLixNewHttpUtils.post(UrlsConfig.URL_GET(
                "business/orders", orderIds, "picking"
        ), linkedMapOf(), listener)
    }
    fun orderSend(orderId: String, listener: HttpNewListener<*>): Disposable {
        // orderSend follows the same pattern as orderPick, with the "delivery" segment and an
        // empty map.
        return AlroLixNewHttpUtils.post(UrlsConfig.URL_GET(
                "business/orders", orderId, "delivery"
        ), linkedMapOf(), listener)
    }

    fun parcelDetails(id: String, listener: HttpNewListener<*>): Disposable {
        // A plain GET on the parcel id, using the overload without the boolean flag.
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(
                "business/parcels", id
        ), listener)
    }


    fun balance(listener: HttpNewListener<*>): Disposable {
        // The balance GET takes no parameters and passes true, as the other report calls do.
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(
                "business/payments/transactions/balance"
        ), true, listener)
    }

}
