/*
 * Passes coupon checks, detail and invalidation straight to CouponRepository and returns each
 * call's own LiveData. It also keeps a paged coupon list fed by repository.getCoupons.
 * refreshCoupons and moreCoupons both give the paging helper a builder that turns offset and limit
 * into the request map from pagingParam.
 */
package com.alrolix.merchant.viewmodel

import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.LiveDataPagingHelper
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.CouponDetail
import com.alrolix.merchant.bean.CouponStat
import com.alrolix.merchant.bean.CouponVerified
import com.alrolix.merchant.repository.CouponRepository

class CouponViewModel : BaseTaskViewModel() {
    private val repository = CouponRepository().also {
        addAutoClear(it)
    }

    val paging =
        LiveDataPagingHelper.createList<CouponStat>({
            repository.getCoupons(it)
        })

    fun checkCouponByCode(code: String): ResourceLiveData<CouponVerified> {
        return repository.checkCouponByCode(code)
    }

    fun checkCouponByQRCode(code: String): ResourceLiveData<CouponVerified> {
        return repository.checkCouponByQRCode(code)
    }

    fun getCouponDetail(id: Int): ResourceLiveData<CouponDetail> {
        return repository.getCouponDetail(id)
    }

    fun invalidCoupon(id: Int, code: String): ResourceLiveData<Any> {
        return repository.invalidCoupon(id, code)
    }

    fun refreshCoupons() {
        // The helper gets a builder rather than a fixed map, so it supplies the offset and limit
        // itself; moreCoupons does the same through nextPageParam.
        paging.refreshParam({ offset, limit -> pagingParam(offset, limit)})
    }

    fun moreCoupons() {
        paging.nextPageParam({ offset, limit -> pagingParam(offset, limit) })
    }
}
