/*
 * Sends a keyword autocomplete request, using the new-car endpoint when isFromNewCar is true, and
 * passes the observable with the caller's LiveData to processData before subscribing.
 */
package com.alrolix.house.buycar.search

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseRepository

/**
 * The Disposable returned by each subscribe call is not stored.
 */
@SuppressLint("CheckResult")
class BuyCarSearchRepository : BaseRepository() {

    fun search(
        keyWord: String,
        isFromNewCar: Boolean,
        data: MutableLiveData<BuyCarSearchBean>,
    ) {
        if (isFromNewCar) {
            processData(RetrofitHelper.buycarSearchApi.autocompleteNewCar(keyWord), data).subscribe({}, {})
        } else {
            processData(RetrofitHelper.buycarSearchApi.autocomplete(keyWord), data).subscribe({}, {})
        }

    }
}
