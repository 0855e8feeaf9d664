/*
 * Builds one HTTP request per call to the shopping back end and hands it to AlroLixNewHttpUtils,
 * using its GET, form POST, PUT, DELETE or JSON POST helpers. Each URL comes from
 * UrlsConfig.URL_GET, which gets a path, then optional id segments, then an optional parameter map
 * as the last argument. The object keeps no state: methods that need parameters fill a new local
 * map on every call, so calls are independent and can be made in any order. Responses reach the
 * caller through the HttpNewListener passed in. Some methods also return the helper's RxJava
 * Disposable so the caller can dispose the request, while others drop it.
 */
package com.alrolix.baseutils.api

import android.text.TextUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Builds request URLs for the shopping endpoints through UrlsConfig.URL_GET and sends them with
 * AlroLixNewHttpUtils. Optional string arguments are checked with TextUtils.isEmpty, which is
 * true for both null and "". So a null or empty value leaves its key out of the request entirely,
 * rather than sending an empty value. A string of only spaces is not empty and is still sent.
 */
object FreshApi {

    /**
     * Uses the get overload that takes only the URL and the listener. The returned value is
     * dropped, so callers get no handle to dispose this request.
     */
    fun  deliteConfig(listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/switch"), listener)
    }

    /**
     * Passes true in the get helper's Boolean slot, the same slot goodsDetails fills from its
     * isEnableCache parameter. The Disposable is dropped here, while category below returns it.
     */
    fun  businessZone(listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("common/business-zone"), true, listener)
    }

    fun  category(listener: HttpNewListener<*>):Disposable =
            AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/category-root"), true, listener)

    /**
     * dealerIds is written straight into the path text as a query instead of going through a map.
     * It is therefore sent even when empty and is never dropped by a TextUtils check. httpTag is
     * handed on together with false, the same overload dealerAd uses.
     */
    fun  freightTips(dealerIds:String,httpTag: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/tips?dealerIds=$dealerIds"), false, httpTag, listener)
    }

    fun  categoryFromHome(listener: HttpNewListener<*>):Disposable =
            AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/sub-category"), true, listener)

    /**
     * The id is passed to URL_GET after the path, on the same sub-category path that
     * categoryFromHome requests without an id.
     */
    fun  categorySub(id: String,listener: HttpNewListener<*>):Disposable =
            AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/sub-category", id), true, listener)

    /**
     * Same dealer-sub-category path as dealerCategory further down, but this one passes true in
     * the Boolean slot, while dealerCategory uses the two-argument overload.
     */
    fun  categorySubFromDealer(dealerId: String,listener: HttpNewListener<*>):Disposable =
            AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/dealer-sub-category", dealerId), true, listener)

    fun  categorySubFromSlug(slug: String,listener: HttpNewListener<*>):Disposable =
            AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/sub-category-pslug", slug), true, listener)

    fun  chinaAddress(id: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("locations-china", id), listener)
    }

    /**
     * Both coordinates are always put into the map, even when empty. They are sent in whatever
     * text format the caller supplies; nothing here parses or checks them.
     */
    fun locationInfo(lat: String, lng: String, listener: HttpNewListener<*>):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["lat"] = lat
        map["lng"] = lng
       return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/addresses/coordinates", map), true, listener)
    }

    fun  locationDefault(listener: HttpNewListener<*>):Disposable =
            AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/def-location"), listener)

    /**
     * countryCode is added only when it is non-empty. For "" or null the map stays empty and the
     * request goes out with no query parameters.
     */
    fun  userAddressList(countryCode: String, listener: HttpNewListener<*>):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        if (!TextUtils.isEmpty(countryCode)) {
            map["countryCode"] = countryCode
        }
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/addresses", map), listener)
    }

    /**
     * Delegates with "", which TextUtils.isEmpty treats as empty, so this overload is the
     * unfiltered form of the list request.
     */
    fun  userAddressList(listener: HttpNewListener<*>):Disposable =userAddressList("",listener)

    /**
     * The caller's map becomes the POST body unchanged. No keys are added, removed or checked
     * here.
     */
    fun  userAddressCreate(map: Map<String, String>,listener: HttpNewListener<*>):Disposable =
            AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/addresses"), map, listener)

    /**
     * The address id becomes a path segment after the addresses path, and the edit goes out as a
     * POST carrying the caller's map.
     */
    fun  userAddressEdit(addressId: String, map: Map<String, String>,listener: HttpNewListener<*>):Disposable =
            AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/addresses", addressId), map, listener)

    /**
     * Posts an empty body to the addresses path plus the id and "default" segments. No listener is
     * handed over, so the returned Disposable is the caller's only handle on this request.
     */
    fun  userDefaultAddressSet(addressId: String):Disposable =
            AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/addresses", addressId, "default"), mutableMapOf(), null)

    /**
     * Deleting an address is a POST with an empty map to a "delete" segment. It is not an HTTP
     * DELETE like the one dealerLinkCancel and goodsEvaluateDelete send.
     */
    fun  userAddressDelete(addressId: String,listener: HttpNewListener<*>):Disposable =
            AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/addresses", addressId, "delete"), mutableMapOf(), listener)

    /**
     * The keyword is always sent as q, even when empty, so only regionId can be left out of the
     * query.
     */
    fun  addressSearch(keyword: String, regionId: String?,listener: HttpNewListener<*>):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["q"] = keyword
        if (!TextUtils.isEmpty(regionId)) {
            // The !! is needed because Kotlin cannot smart-cast through the Java TextUtils.isEmpty
            // call. It cannot throw here, because isEmpty returned false, which happens only for a
            // non-null value. The same pairing backs every later optional check in this object.
            map["regionId"] = regionId!!
        }
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/addresses/search", map), listener)
    }

    /**
     * Same shape as addressSearch, but on the property-search path and with the keyword sent under
     * address instead of q.
     */
    fun  addressSearchFromProperty(keyword: String, regionId: String?,listener: HttpNewListener<*>):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["address"] = keyword
        if (!TextUtils.isEmpty(regionId)) {
            map["regionId"] = regionId!!
        }
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("property-search", map), listener)
    }

    /**
     * placeId is always sent, even when empty, and true goes into the Boolean slot.
     */
    fun  addressDetails(placeId: String,listener: HttpNewListener<*>):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["placeId"] = placeId
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/addresses/place", map), true, listener)
    }

    /**
     * Pages by offset in steps of ten: page 0 sends offset 0, page 3 sends offset 30, both with
     * limit 10. dealerId and goodsId are each optional, and goodsId is sent under the key
     * listingId.
     */
    fun  zhenXian(goodsId: String, dealerId: String, page: Int, listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["offset"] = "${page * 10}"
        map["limit"] = "10"
        if (!TextUtils.isEmpty(dealerId)) {
            map["dealerId"] = dealerId
        }
        if (!TextUtils.isEmpty(goodsId)) {
            map["listingId"] = goodsId
        }
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/zhenxian", map), listener)
    }

    /**
     * Sends the page number itself instead of an offset. The Boolean slot gets page == 1, so page
     * 1 passes true and page 2 or later passes false.
     */
    fun  hotGoods(page: Int,listener: HttpNewListener<*>):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["page"] = "$page"
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/hot-selling", map), page == 1, listener)
    }

    /**
     * The goods id is a path segment, and skuIndex and dealerId are separate optional query keys.
     * With both null or empty the map stays empty.
     */
    fun  skuInfo(goodsId: String, dealerId: String?, skuIndex: String?,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        if (!TextUtils.isEmpty(skuIndex)) {
            map["skuIndex"] = skuIndex!!
        }
        if (!TextUtils.isEmpty(dealerId)) {
            map["dealerId"] = dealerId!!
        }
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/listing/sku", goodsId, map), true, listener)
    }

    fun  pickupTime(dealerId: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/store/pickup/times", dealerId), listener)
    }

    /**
     * Posts the caller's JSON text as the body without changing it. The form-map overload of
     * orderEvaluate further down targets the same order-comments path.
     */
    fun  orderEvaluate(orderId: String, json: String, listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.postJson(UrlsConfig.URL_GET("shopping/order-comments", orderId), json, listener)
    }

    fun  afterSaleIssue(listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/after-sales-services/reasons"), true, listener)
    }

    /**
     * Forwards the caller's map as the form body without adding or checking keys.
     */
    fun  afterSaleAdd(map: Map<String, String>,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/after-sales-services"), map, listener)
    }

    /**
     * Two overloads share this path: this one filters by a single orderId, and the one below pages
     * through all entries.
     */
    fun  afterSaleList(orderId: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/after-sales-services", map), listener)
    }

    /**
     * Offset paging as in zhenXian, e.g. page 1 sends offset 10 and limit 10, with no other
     * filter.
     */
    fun  afterSaleList(page: Int,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["offset"] = "${page * 10}"
        map["limit"] = "10"
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/after-sales-services", map), listener)
    }

    /**
     * The caller's map becomes the query as is. voucherDealerList does the same on the restaurant
     * search path.
     */
    fun  voucherList(map: Map<String, String>,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/search-voucher", map), listener)
    }

    fun  voucherDealerList(map: Map<String, String>,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/search-restaurant", map), listener)
    }

    /**
     * goodsId is a path segment and dealerId an optional query key, so a null dealerId still
     * yields a valid request with an empty map.
     */
    fun  voucherDetails(goodsId: String, dealerId: String?,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        if (!TextUtils.isEmpty(dealerId)) {
            map["dealerId"] = dealerId!!
        }
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/voucher", goodsId, map), listener)
    }

    fun  voucherCode(orderId: String, listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/vouchercode", orderId), true, listener)
    }

    /**
     * With a null or empty type the request carries no parameters at all.
     */
    fun  couponType(type: String?,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("claimed-coupons-types", map), listener)
    }

    /**
     * Paging plus two independent optional filters. For example, page 2 with type "x" and a null
     * couponType sends offset 20, limit 10 and type only.
     */
    fun  couponList(page: Int, type: String?, couponType: String?,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["offset"] = (page * 10).toString()
        map["limit"] = "10"
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }
        if (!TextUtils.isEmpty(couponType)) {
            map["couponType"] = couponType!!
        }
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("claimed-coupons", map), listener)
    }

    /**
     * cardIds is sent as one string under a single key; any joining of several ids is left to the
     * caller.
     */
    fun  creditCardDelete(cardIds: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["cardIds"] = cardIds
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/stripe/delete-card"), map, listener)
    }

    fun  creditCardList(listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/stripe/saved-cards"), listener)
    }

    /**
     * dealer, product and quantity are always sent, even when empty. sku, addons, name and phone
     * go in only when non-empty. excludeCode is handed to the post overload that takes it, as in
     * the other order-creating methods.
     */
    fun  buyNowOrderCreate(goodsId: String, dealerId: String, quantity: String,
                           sku: String?, addons: String?, name: String?, phone: String?, excludeCode: List<Int>,
                           listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["dealer"] = dealerId
        map["product"] = goodsId
        map["quantity"] = quantity
        if (!TextUtils.isEmpty(sku)) {
            map["sku"] = sku!!
        }
        if (!TextUtils.isEmpty(addons)) {
            map["addons"] = addons!!
        }
        if (!TextUtils.isEmpty(name)) {
            map["name"] = name!!
        }
        if (!TextUtils.isEmpty(phone)) {
            map["phone"] = phone!!
        }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders-buy-now/create"), map, excludeCode, listener)
    }

    /**
     * Unlike buyNowOrderCreate, dealer is optional here, while product and quantity are always
     * present.
     */
    fun  voucherOrderCreate(goodsId: String, dealerId: String, quantity: String,
                            excludeCode: List<Int>,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        if (!TextUtils.isEmpty(dealerId)) {
            map["dealer"] = dealerId
        }
        map["product"] = goodsId
        map["quantity"] = quantity
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders-virtual/create"), map, excludeCode, listener)
    }

    /**
     * The body always carries quantity "1" with the order id. voucherOrderCountSub builds the same
     * body for the sub path.
     */
    fun  voucherOrderCountAdd(orderId: String, quantity: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        map["quantity"] = "1"
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders-virtual/add"), map, listener)
    }

    fun  voucherOrderCountSub(orderId: String, quantity: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        map["quantity"] = "1"
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders-virtual/sub"), map, listener)
    }

    /**
     * groupId and type are always sent. dealer, name and phone go in only when non-empty, and
     * excludeCode is forwarded to the post helper.
     */
    fun  groupOrderCreate(goodsId: String, dealerId: String, quantity: String, groupId: String,
                          type: String, name: String?, phone: String?, excludeCode: List<Int>,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        if (!TextUtils.isEmpty(dealerId)) {
            map["dealer"] = dealerId
        }
        map["product"] = goodsId
        map["quantity"] = quantity
        map["groupId"] = groupId
        map["type"] = type
        if (!TextUtils.isEmpty(name)) {
            map["name"] = name!!
        }
        if (!TextUtils.isEmpty(phone)) {
            map["phone"] = phone!!
        }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders-group/create"), map, excludeCode, listener)
    }

    /**
     * Posts orderId with a fixed quantity of "1". The sub variant below differs only in its final
     * path segment.
     */
    fun  groupOrderCountAdd(orderId: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        map["quantity"] = "1"
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders-group/add"), map, listener)
    }

    fun  groupOrderCountSub(orderId: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        map["quantity"] = "1"
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders-group/sub"), map, listener)
    }

    /**
     * A form POST carrying only orderId. orderCancel and orderDelete further down follow the same
     * shape on their own paths.
     */
    fun  orderComplete(orderId: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/complete"), map, listener)
    }

    /**
     * product and dealer are always sent, and liveId only when non-empty.
     */
    fun  shopCarAdd(goodsId: String, dealerId: String, liveId: String?,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["product"] = goodsId
        map["dealer"] = dealerId
        if (!TextUtils.isEmpty(liveId)) {
            map["liveId"] = liveId!!
        }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/carts/add"), map, listener)
    }

    /**
     * Same body as shopCarAdd without the optional liveId, posted to the sub path.
     */
    fun  shopCarSub(goodsId: String, dealerId: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["product"] = goodsId
        map["dealer"] = dealerId
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/carts/sub"), map, listener)
    }

    /**
     * A null goodsId or dealerId becomes "", so the product and dealer keys are always present,
     * while sku, line and extra are left out when empty. extra is sent under the key addons, and
     * quantity is always sent as given.
     */
    fun  shopCarSku(goodsId: String?, dealerId: String?, line: String?, sku: String?,
                    extra: String?, quantity: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["product"] = goodsId ?: ""
        map["dealer"] = dealerId ?: ""
        map["quantity"] = quantity
        if (!TextUtils.isEmpty(sku)) {
            map["sku"] = sku!!
        }
        if (!TextUtils.isEmpty(line)) {
            map["line"] = line!!
        }
        if (!TextUtils.isEmpty(extra)) {
            map["addons"] = extra!!
        }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/carts/update"), map, listener)
    }

    /**
     * This overload puts dealerId in the path after the carts path. The overload below leaves it
     * out and adds checkDa = "1" instead.
     */
    fun  shopCarList(dealerId: String, uuid: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["lastUuid"] = uuid
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/carts", dealerId, map), listener)
    }

    fun  shopCarList(uuid: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["lastUuid"] = uuid
        map["checkDa"] = "1"
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/carts", map), listener)
    }

    /**
     * A parameterless count request with true in the Boolean slot.
     */
    fun  shopCarCount(listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/carts/count"), true, listener)
    }

    /**
     * clearUnavailableOnly is added only when true, as the text "true". For false the key is left
     * out rather than sent as "false".
     */
    fun  shopCarRemove(cartId: String, clearUnavailableOnly: Boolean, listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["cartId"] = cartId
        if (clearUnavailableOnly) {
            map["clearUnavailableOnly"] = clearUnavailableOnly.toString()
        }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/carts/del"), map, listener)
    }

    /**
     * The page arrives as a string and is sent as is, with no empty check, so "" goes out as an
     * empty value.
     */
    fun  deaderLinkList(page: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["page"] = page
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("user/shopping/my-fav-store", map), listener)
    }

    /**
     * Adds a favourite with a POST whose body carries dealerId, in a HashMap instead of the
     * mutableMapOf used elsewhere.
     */
    fun  dealerLink(dealerId: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = HashMap()
        map["dealerId"] = dealerId
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/store/fav"), map, listener)
    }

    /**
     * Reverses dealerLink with an HTTP DELETE on the same fav path, with the dealer id as a path
     * segment instead of a body field.
     */
    fun  dealerLinkCancel(dealerId: String?,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("shopping/store/fav", dealerId), listener)
    }

    /**
     * ids is one string under a single key, and true goes into the Boolean slot.
     */
    fun  goodsList(ids: String,listener: HttpNewListener<*>):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["ids"] = ids
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("business/get-listings", map), true, listener)
    }

    /**
     * Both ids are always sent. The tag goes to the overload that also takes false, the same call
     * shape freightTips uses.
     */
    fun  dealerAd(dealerId: String, subCategoryId: String, tag: String, listener: HttpNewListener<*>):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["dealerId"] = dealerId
        map["subCategoryId"] = subCategoryId
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/store-ads", map), false, tag, listener)
    }

    /**
     * Same store path as dealerDetailsToNews, which adds a "card" segment and fromNews = "1".
     */
    fun  dealerDetails(dealerId: String, listener: HttpNewListener<*>):Disposable =
            AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/store", dealerId), true, listener)

    /**
     * addressId is optional. dealerFreightText below builds an identical map for a different path.
     */
    fun  dealerFreight(dealerId: String, addressId: String?,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["dealerId"] = dealerId
        if (!TextUtils.isEmpty(addressId)) {
            map["addressId"] = addressId!!
        }
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/orders/estimate-delivery-charges", map), true, listener)
    }

    fun  dealerFreightText(dealerId: String, addressId: String?,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["dealerId"] = dealerId
        if (!TextUtils.isEmpty(addressId)) {
            map["addressId"] = addressId!!
        }
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/orders/estimate-delivery-text", map), true, listener)
    }

    /**
     * Store reviews and store recipes share the feeds/stores path and the dealer id and differ
     * only in the final segment. Both page by offset = page * 10.
     */
    fun  dealerFeed(dealerId: String, page: Int,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["offset"] = "${page * 10}"
        map["limit"] = "10"
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/stores", dealerId, "reviews", map), listener)
    }

    fun  dealerRecipe(dealerId: String, page: Int,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["offset"] = "${page * 10}"
        map["limit"] = "10"
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/stores", dealerId, "recipes", map), listener)
    }

    @Deprecated(message = "聚合到订单中了")
    fun  dealerEstimateTime(dealerId: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["dealerId"] = dealerId
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/orders/estimate-delivery-time", map), true, listener)
    }

    /**
     * Requests the same path as categorySubFromDealer, but through the overload without the
     * Boolean.
     */
    fun  dealerCategory(dealerId: String,listener: HttpNewListener<*>):Disposable =
            AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/dealer-sub-category", dealerId), listener)

    fun  dealerDetailsToNews(dealerId: String,listener: HttpNewListener<*>):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["fromNews"] = "1"
        // fromNews is always "1" here, and "card" is passed as an extra segment after the dealer
        // id.
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/store", dealerId, "card", map), true, listener)
    }

    fun  dealerCoupon(dealerId: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/store", dealerId, "coupons"), listener)
    }

    /**
     * couponId goes into the path, while dealerId goes in the POST body.
     */
    fun  receiveCoupon(couponId: String, dealerId: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["dealerId"] = dealerId
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/coupons", couponId), map, listener)
    }

    /**
     * The dealer id sits between the "shopping" and "home" segments.
     */
    fun  dealerGoodsList(dealerId: String,listener: HttpNewListener<*>): Disposable =
            AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping", dealerId, "home"), listener)

    /**
     * Sends the raw page number and always false in the Boolean slot, unlike hotGoods, which
     * passes true for page 1.
     */
    fun  tagGoods(tagId: String, page: Int,listener: HttpNewListener<*>): Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["page"] = "$page"
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/tag-listings", tagId, map), false, listener)
    }

    /**
     * Same endpoint as dealerGoodsRecommend, but this one adds type = "virtual" next to listingId.
     */
    fun  dealerOtherVoucher(goodsId: String, dealerId: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["type"] = "virtual"
        map["listingId"] = goodsId
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/store", dealerId, "items-recommend", map), listener)
    }

    fun  recommendGoods(goodsId: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/listing-recommend", goodsId), listener)
    }

    fun  dealerGoodsRecommend(dealerId: String, goodsId: String,listener: HttpNewListener<*>) :Disposable{
        val map: MutableMap<String, String> = mutableMapOf()
        map["listingId"] = goodsId
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/store", dealerId, "items-recommend", map), listener)
    }

    fun  oftenBuy(listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/buy-ranking"), listener)
    }

    fun  homeTags(listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/tags"), true, listener)
    }

    /**
     * Uses the same first-page rule as hotGoods: the Boolean is true only when page == 1.
     */
    fun  nearbyDealer(page: Int,listener: HttpNewListener<*>):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["page"] = "$page"
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/nearby", map), page == 1, listener)
    }

    /**
     * Sends the raw page number through the overload without a Boolean, and returns the
     * Disposable.
     */
    fun  likeGoods(page: Int,listener: HttpNewListener<*>):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["page"] = "$page"
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/guess-you-like", map), listener)
    }

    fun  serviceId(listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/customer-service-id"), listener)
    }

    @Deprecated(message = "聚合到广告中去了")
    fun  specials(listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/sales/grids"), listener)
    }

    /**
     * adId is dropped when null or empty, but fromNews is added whenever it is non-null, so
     * fromNews = "" is still sent with an empty value. The fromNews value is sent as given, while
     * goodsDetails always sends "1".
     */
    fun  specialsCard(
            id: String,
            listener: HttpNewListener<*>,
            adId: String? = null,
            fromNews:String? = null,
    ) {
        val map: MutableMap<String, String> = mutableMapOf()
        if (!TextUtils.isEmpty(adId)) {
            map["adId"] = adId!!
        }
        fromNews?.let{map["fromNews"] = it}
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("special-event", id, map), listener)
    }

    /**
     * Subscribes with a POST of an empty LinkedHashMap. specialsNotificationCancel removes the
     * subscription with a DELETE on the same path.
     */
    fun  specialsNotification(id: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/sales", id, "notification"), LinkedHashMap(), listener)
    }

    fun  specialsNotificationCancel(id: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("shopping/sales", id, "notification"), listener)
    }

    /**
     * keyword is always sent, even when empty.
     */
    fun  goodsSearch(keyword: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["keyword"] = keyword
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("business/filter-listings", map), listener)
    }

    /**
     * keyword is always present and dealerId is optional, so the same call covers a global search
     * and a search limited to one store.
     */
    fun  search(keyword: String, dealerId: String?,listener: HttpNewListener<*>):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["keyword"] = keyword
        if (!TextUtils.isEmpty(dealerId)) {
            map["dealerId"] = dealerId!!
        }
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/autocomplate", map), listener)
    }

    /**
     * sort is always sent, under the key order; the other four filters are optional. The Boolean
     * slot gets true exactly when page is null or empty, so a call with page "2" passes false.
     */
    fun  dealerSearch(
            sort: String,
            page: String?,
            keyword: String?,
            categoryId: String?,
            subCategoryId: String?,
            listener: HttpNewListener<*>,
    ):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["order"] = sort
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        if (!TextUtils.isEmpty(keyword)) {
            map["keyword"] = keyword!!
        }
        if (!TextUtils.isEmpty(categoryId)) {
            map["categoryId"] = categoryId!!
        }
        if (!TextUtils.isEmpty(subCategoryId)) {
            map["subCategoryId"] = subCategoryId!!
        }
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/search", map), TextUtils.isEmpty(page), listener)
    }

    /**
     * Any page of 0 or more is sent. A negative page such as -1 leaves the key out, and the
     * request then carries only keyword.
     */
    fun  dealerSearchGoods(dealerId: String, keyword: String, page: Int,listener: HttpNewListener<*>):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["keyword"] = keyword
        if (page >= 0) {
            map["page"] = page.toString()
        }
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping", dealerId, "search", map), listener)
    }

    /**
     * Forwards the caller's selection map as the POST body unchanged.
     */
    fun  refreshShopCarSelect(map: Map<String, String>,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/carts/select"), map, listener)
    }

    /**
     * cartId and lineIds are always sent, and name and phone only when non-empty. excludeCode goes
     * to the post overload that accepts it.
     */
    fun  orderCreate(cartId: String, lineIds: String, name: String?, phone: String?, excludeCode: List<Int>,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["cartId"] = cartId
        map["lineIds"] = lineIds
        if (!TextUtils.isEmpty(name)) {
            map["name"] = name!!
        }
        if (!TextUtils.isEmpty(phone)) {
            map["phone"] = phone!!
        }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/create"), map, excludeCode, listener)
    }

    /**
     * status is optional, and the offset comes from page * 10 as in the other offset lists.
     */
    fun  orderList(page: Int, status: String, listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        if (!TextUtils.isEmpty(status)) {
            map["status"] = status
        }
        map["offset"] = (page * 10).toString()
        map["limit"] = "10"
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/orders", map), listener)
    }

    fun  orderDetails(orderId: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/orders", orderId), listener)
    }

    @Deprecated(message = "揉合到了[orderPaymentMethod]接口")
    fun  payInfo(orderId: String, method: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["method"] = method
        map["orderId"] = orderId
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/orders/estimate-surcharge", map), listener)
    }

    /**
     * All three fields are always sent, so an empty name or phone goes out as an empty value.
     */
    fun  orderContactChange(orderId: String, name: String, phone: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["name"] = name
        map["phone"] = phone
        map["orderId"] = orderId
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/contact"), map, listener)
    }

    /**
     * invoiceNeed is always sent, and invoiceEmail only when non-empty.
     */
    fun  orderInvoiceChange(orderId: String, need: String, email: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        map["invoiceNeed"] = need
        if (!TextUtils.isEmpty(email)) {
            map["invoiceEmail"] = email
        }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/invoice-info"), map, listener)
    }

    /**
     * start and end are read only when type equals "pickup", compared with TextUtils.equals, which
     * also accepts null. For any other type they are ignored even when given, and within pickup
     * each one is still optional.
     */
    fun  orderDeliveryChange(orderId: String, type: String, start: String?, end: String?,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        map["type"] = type
        if (TextUtils.equals(type, "pickup")) {
            if (!TextUtils.isEmpty(end)) {
                map["end"] = end!!
            }
            if (!TextUtils.isEmpty(start)) {
                map["start"] = start!!
            }
        }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/type"), map, listener)
    }

    /**
     * Both values are always sent, with no empty check.
     */
    fun  orderPickupTypeChange(orderId: String, pickupType: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["pickupType"] = pickupType
        map["orderId"] = orderId
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/pickup-type"), map, listener)
    }

    fun  orderCancel(orderId: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/cancel"), map, listener)
    }

    fun  orderDelete(orderId: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/delete"), map, listener)
    }

    /**
     * score and content are dropped when empty, while anonymous is always present as "1" or "0".
     */
    fun  orderEvaluate(
            orderId: String,
            score: String,
            content: String,
            anonymous: Boolean,
            listener: HttpNewListener<*>
    ) {
        val map: MutableMap<String, String> = mutableMapOf()
        if (!TextUtils.isEmpty(score)) {
            map["score"] = score
        }
        if (!TextUtils.isEmpty(content)) {
            map["content"] = content
        }
        map["anonymous"] = if (anonymous) "1" else "0"
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/order-comments", orderId), map, listener)
    }

    /**
     * note is always sent, even when empty, unlike orderConfirm, where note is optional.
     */
    fun  orderNote(orderId: String, note: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        map["note"] = note
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/note"), map, listener)
    }

    /**
     * start and end are sent as deliveryStartTime and deliveryEndTime, and both are always
     * present.
     */
    fun  orderDeliveryTimeChange(
            orderId: String,
            start: String,
            end: String,
            listener: HttpNewListener<*>
    ) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        map["deliveryEndTime"] = end
        map["deliveryStartTime"] = start
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/delivery-time"), map, listener)
    }

    /**
     * Reads delivery times with the order id as a path segment on the delivery-time path, which
     * orderDeliveryTimeChange posts to without an id.
     */
    fun  deliveryTime(orderId: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/orders/delivery-time", orderId), listener)
    }

    fun  orderEvaluateDetails(orderId: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/order-comments", orderId), listener)
    }

    fun  orderCount(listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/orders/unpaid-count"), true, listener)
    }

    /**
     * With no dealerId the map is empty, and true always goes into the Boolean slot.
     */
    fun  hotkeyword(dealerId: String?,listener: HttpNewListener<*>):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        if (!TextUtils.isEmpty(dealerId)) {
            map["dealerId"] = dealerId!!
        }
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/search-hot-keyword", map), true, listener)
    }

    /**
     * method and orderIds are always sent. cardId and password default to null and are added only
     * when non-empty. Because listener comes before those defaults, a positional call must supply
     * listener before cardId or password.
     */
    fun  orderPayment(
            orderIds: String,
            method: String,
            listener: HttpNewListener<*>,
            cardId: String? = null,
            password: String? = null,
    ) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["method"] = method
        map["orderIds"] = orderIds
        if (!TextUtils.isEmpty(cardId)) {
            map["cardId"] = cardId!!
        }
        if (!TextUtils.isEmpty(password)) {
            map["password"] = password!!
        }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/group-payment"), map, listener)
    }

    /**
     * orderIds is sent as a single query value under the key orderIds.
     */
    fun  orderPaymentMethod(orderIds: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderIds"] = orderIds
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/payment/group-methods", map), listener)
    }

    /**
     * Returns nothing and hands over no listener, so the caller can neither observe nor dispose
     * this request.
     */
    fun  orderPaymentSucceed(id: String) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["id"] = id
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/payment-transaction"), map, null)
    }

    /**
     * note is optional, and excludeCode is forwarded to the post overload that takes it.
     */
    fun  orderConfirm(orderId: String, note: String?, excludeCode: List<Int>,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        if (!TextUtils.isEmpty(note)) {
            map["note"] = note!!
        }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/confirm"), map, excludeCode, listener)
    }

    /**
     * 订单地址变更
     */
    fun  orderAddressChange(
            orderId: String,
            addressId: String,
            source: String? = null,
            listener: HttpNewListener<*>
    ) {
        // source defaults to null and is added only when non-empty. Because listener follows that
        // default, a caller that skips source must pass listener by name.
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        map["addressId"] = addressId
        if (!TextUtils.isEmpty(source)) {
            map["source"] = source!!
        }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/address"), map, listener)
    }

    /**
     * orderIds is sent as one string, so any joining of several ids is left to the caller.
     */
    fun  orderCashList(orderIds: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderIds"] = orderIds
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/cash-quans", map), listener)
    }

    fun  orderCommanderApply(
            orderId: String,
            commanderCode: String,
            isDelete: Boolean,
            listener: HttpNewListener<*>
    ) {
        // action is "delete" when isDelete is true and "add" otherwise, so one path serves both
        // adding and removing the code.
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        map["commanderCode"] = commanderCode
        map["action"] = if (isDelete) "delete" else "add"
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/commanderCode"), map, listener)
    }

    /**
     * The single order id is sent under the plural key orderIds, and cashId under cashQuanId.
     */
    fun  orderCashApply(orderId: String, cashId: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderIds"] = orderId
        map["cashQuanId"] = cashId
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/cash-quan"), map, listener)
    }

    fun  orderCouponList(orderId: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/orders", orderId, "coupons"), listener)
    }

    /**
     * couponId is sent under the key claimId.
     */
    fun  orderCouponApply(orderId: String, couponId: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["orderId"] = orderId
        map["claimId"] = couponId
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/coupon"), map, listener)
    }

    /**
     * goodsId is a path segment, and page is sent as the given string.
     */
    fun  goodsEvaluateList(goodsId: String, page: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["page"] = page
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/listing-comments", goodsId, map), listener)
    }

    fun  goodsEvaluateDelete(commentId: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("shopping/order-comments", commentId), listener)
    }

    /**
     * The action segment comes before commentId in the path, and the request is a PUT with an
     * empty body.
     */
    fun  likeEvaluate(commentId: String, action: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("shopping/order-comments", action, commentId), LinkedHashMap(), listener)
    }

    fun  evaluateAfterList(page: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["page"] = page
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("user/shopping/my-order-commenteds", map), listener)
    }

    /**
     * Sends the same DELETE on the order-comments path as goodsEvaluateDelete.
     */
    fun  evaluateDelete(id: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("shopping/order-comments", id), listener)
    }

    /**
     * orderId is a path segment, and email is always in the body.
     */
    fun  invoiceSend(orderId: String, email: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["email"] = email
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("shopping/orders/invoice", orderId), map, listener)
    }

    fun  recipeRecommendList(goodsId: String, dealerId: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/recipes/recommend", LinkedHashMap()), listener)
    }

    fun  recipeList(goodsId: String, dealerId: String, page: Int,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["offset"] = (page * 10).toString()
        map["limit"] = "10"
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/recipes/list", map), listener)
    }

    /**
     * A null dealerId becomes "", so the dealerId key is always present. Any non-null fromNews
     * sends "1" rather than its own value. isEnableCache defaults to true and fills the helper's
     * Boolean slot.
     */
    fun  goodsDetails(
            goodsId: String?,
            dealerId: String?,
            listener: HttpNewListener<*>,
            fromNews:String? =null,
            isEnableCache: Boolean = true,
    ):Disposable {
        val map: MutableMap<String, String> = mutableMapOf()
        map["dealerId"] = dealerId ?: ""
        fromNews?.let{map["fromNews"] = "1"}
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/listing", goodsId, map), isEnableCache, listener)
    }

    /**
     * goodsId and "coupons" are path segments, and dealerId is always in the query.
     */
    fun  goodsCoupon(goodsId: String, dealerId: String,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["dealerId"] = dealerId
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/listing", goodsId, "coupons", map), listener)
    }

    /**
     * Listing recipes and listing reviews share the feeds/listings path and the goods id, differ
     * only in the last segment, and page by offset = page * 10.
     */
    fun  goodsRecipe(goodsId: String, page: Int,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["offset"] = "${page * 10}"
        map["limit"] = "10"
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/listings", goodsId, "recipes", map), listener)
    }

    fun  goodsFeed(goodsId: String, page: Int,listener: HttpNewListener<*>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["offset"] = "${page * 10}"
        map["limit"] = "10"
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("feeds/listings", goodsId, "reviews", map), listener)
    }

    /**
     * The map is turned into JSON with the shared Gson from BaseApplication and sent as a JSON
     * body. Values may be of any type Gson can serialize, not only strings.
     */
    fun  goodsFromIds(map: Map<String, Any>,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.postJson(UrlsConfig.URL_GET("shopping/listings/by-ids"), BaseApplication.getGson().toJson(map), listener)
    }

    /**
     * Builds a single-entry map inline that puts the image string under src.
     */
    fun  uploadingPic(image: String,listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("listing/upload-image"), mutableMapOf("src" to image), listener)
    }

    /**
     * A parameterless counts request with true in the Boolean slot.
     */
    fun  orderStatistics(listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("shopping/orders/counts"), true, listener)
    }
}
