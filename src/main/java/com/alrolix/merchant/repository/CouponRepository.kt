/*
 * Handles voucher redemption checks, confirmation and voucher listing. A code is checked either as
 * typed text or as scanned QR content; both post the same code field to different endpoints and
 * parse CouponVerified. invalidCoupon posts the code against a voucher id, and vouchers are listed
 * page by page or fetched one at a time by id.
 */
package com.alrolix.merchant.repository

import com.google.gson.reflect.TypeToken
import com.alrolix.basecore.PageLiveData
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.http.UriEditor
import com.alrolix.basecore.model.Page
import com.alrolix.basecore.repository.BaseTaskRepository
import com.alrolix.merchant.bean.CouponDetail
import com.alrolix.merchant.bean.CouponStat
import com.alrolix.merchant.bean.CouponVerified

import java.lang.reflect.Type

class CouponRepository : BaseTaskRepository() {

    fun checkCouponByCode(code: String): ResourceLiveData<CouponVerified> =
            postResource(
                    CouponVerified::class.java,
                    "business/virtual/redeem-code",
                    mapOf("code" to code)
            )

    fun checkCouponByQRCode(code: String): ResourceLiveData<CouponVerified> =
            postResource(
                    CouponVerified::class.java,
                    "business/virtual/redeem-qrcode",
                    mapOf("code" to code)
            )

    /**
     * The Int id is turned into a string first, so the %s placeholder is used here rather than %d.
     */
    fun getCouponDetail(id: Int): ResourceLiveData<CouponDetail> =
            fetchResource(
                    CouponDetail::class.java,
                    UriEditor.format("business/virtual/voucher/%s", "$id"),
                    mapOf()
            )

    fun getCoupons(param: Map<String, Any>): PageLiveData<List<CouponStat>> {
        val type: Type = object : TypeToken<Page<List<CouponStat>>>() {}.type
        return fetchPage(type, "business/virtual/voucher", param)
    }

    /**
     * The reply is parsed as Any, so no typed body comes back to the caller.
     */
    fun invalidCoupon(id: Int, code: String): ResourceLiveData<Any> =
            postResource(
                    Any::class.java,
                    UriEditor.format("business/virtual/redeem-confirm/%s", "$id"),
                    mapOf("code" to code)
            )
}
