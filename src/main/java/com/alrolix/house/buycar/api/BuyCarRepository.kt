/*
 * Requests a list of recommended listings, by default 10, and hands the request with the caller's
 * LiveData to processData.
 */
package com.alrolix.house.buycar.api

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import com.alrolix.house.buycar.base.BaseRepository

class BuyCarRepository : BaseRepository() {

    @SuppressLint("CheckResult")
    fun getGuessWhatYouLike(data: MutableLiveData<List<BuyCarMotorsBriefBean>>, limit: Int = 10) {
        // Both subscribe callbacks are empty, so anything reaching data comes from processData,
        // and errors go nowhere else.
        processData(RetrofitHelper.getBuyCarOtherApi().guessWhatYouLike(limit), data)
                .subscribe({ }, { })
    }

}
