/*
 * Exposes one filterData holder that every getDetails call refills, so its observers receive each
 * request's result or error.
 */
package com.alrolix.activity.product_spec.viewmodel

import com.alrolix.baseutils.aac.BaseViewModel
import com.alrolix.baseutils.bean.ProductSpecFilterBean
import com.alrolix.baseutils.bean.ProductSpecParams
import com.alrolix.house.buycar.base.retrofit.BaseLiveData

class ProductSpecViewModel : BaseViewModel<ProductSpecRepository>() {
    val filterData = BaseLiveData<ProductSpecFilterBean>()

    override fun getRepository(): ProductSpecRepository {
        return ProductSpecRepository()
    }

    fun getDetails(params: ProductSpecParams?): BaseLiveData<ProductSpecFilterBean> {
        // A new repository is built on each call, and it fills filterData itself.
        getRepository().getFilters(params, filterData)
        return filterData
    }
}
