/*
 * Exposes coupon lookups to the UI as LiveData by forwarding each call to one CouponRepository,
 * which is created on first use and kept for the ViewModel's lifetime. Details are fetched by
 * coupon id, and the plain and merchant lists are fetched one page at a time.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.CouponListBean;
import com.alrolix.baseutils.repository.CouponRepository;

public class CouponViewModel extends BaseViewModel<CouponRepository> {

    private CouponRepository repository;

    @Override
    protected CouponRepository getRepository() {
        if (null == repository) {
            repository = new CouponRepository();
        }
        return repository;
    }

    public LiveData<AlrolixCallBack<CouponListBean>> getCouponDetails(String couponId) {
        return getRepository().getCouponDetails(couponId);
    }

    public LiveData<AlrolixCallBack<CouponListBean[]>> getCouponList(int page) {
        return getRepository().getCouponList(page);
    }

    public LiveData<AlrolixCallBack<CouponListBean[]>> getMerchantCouponList(int page) {
        return getRepository().getMerchantCouponList(page);
    }

}
