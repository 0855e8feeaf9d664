/*
 * Sends a filter request built from the spec parameters and routes the listener's result into a
 * LiveData that the caller passes in and gets back, so observers receive the outcome rather than
 * the return value.
 */
package com.alrolix.activity.product_spec.viewmodel

import com.alrolix.activity.product_spec.ProductSpecUtils
import com.alrolix.baseutils.aac.BaseRepository
import com.alrolix.baseutils.api.ProductSpecApi
import com.alrolix.baseutils.bean.ProductSpecFilterBean
import com.alrolix.baseutils.bean.ProductSpecParams
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class ProductSpecRepository : BaseRepository() {

    fun getFilters(params: ProductSpecParams?, data: BaseLiveData<ProductSpecFilterBean>): BaseLiveData<ProductSpecFilterBean> {
        ProductSpecApi.filter(ProductSpecUtils.createParams(params), object : HttpNewListener<ProductSpecFilterBean> {
            override fun HttpSucceed(json: String, headerList: Headers?, response: ProductSpecFilterBean?) {
                // A success callback with no parsed body is reported as an error, not as null
                // data.
                if (response == null) {
                    data.errorLiveData.value = RuntimeException()
                } else {
                    data.value = response
                }
            }

            override fun HttpFail(err: ApiException?) {
                // The ApiException is dropped, so observers only learn that the request failed.
                data.errorLiveData.value = RuntimeException()
            }
        })
        return data
    }
}
