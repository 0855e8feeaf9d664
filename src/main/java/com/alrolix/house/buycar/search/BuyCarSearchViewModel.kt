/*
 * Forwards keywords to the repository and returns one shared LiveData, so every search, repeated
 * or not, posts into the same object.
 */
package com.alrolix.house.buycar.search

import androidx.lifecycle.MutableLiveData
import com.alrolix.house.buycar.base.BaseViewModel

class BuyCarSearchViewModel : BaseViewModel() {

    private val searchRepository = BuyCarSearchRepository()
    val searchResponse = MutableLiveData<BuyCarSearchBean>()

    fun search(
        keyWord: String,
        isFromNewCar: Boolean,
    ): MutableLiveData<BuyCarSearchBean> {
        searchRepository.search(keyWord,isFromNewCar, searchResponse)
        return searchResponse
    }
}
