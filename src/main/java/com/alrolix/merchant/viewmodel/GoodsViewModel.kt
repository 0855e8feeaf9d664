/*
 * Loads the goods statistics report on demand: each loadGoodsStat call sets goodsStatParam, and
 * switchMap responds by calling repository.goodsStat() again and moving observers of goodsStat
 * onto that newest result.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.alrolix.basecore.model.Resource
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.MerchantFreshGoodsReportBean
import com.alrolix.merchant.repository.GoodsRepository

class GoodsViewModel : BaseTaskViewModel() {

    private val repository = GoodsRepository().appendTo()

    /**
     * The Boolean is never read; only setting it starts a new load.
     */
    private val goodsStatParam = MutableLiveData<Boolean>()
    val goodsStat: LiveData<Resource<MerchantFreshGoodsReportBean>> =
        Transformations.switchMap(goodsStatParam) {
            repository.goodsStat()
        }

    fun loadGoodsStat() {
        goodsStatParam.value = true
    }

}
