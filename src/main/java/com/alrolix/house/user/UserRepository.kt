/*
 * Runs the subscribe request by passing the UserApi Observable and the LiveData to processData,
 * then subscribing to the result.
 */
package com.alrolix.house.user

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseRepository
import com.alrolix.house.buycar.carlist.bean.CarSearchSubscribeBean

@SuppressLint("CheckResult")
class UserRepository : BaseRepository() {
    fun subscribe(paramMap: Map<String, String?>, data: MutableLiveData<CarSearchSubscribeBean>) {
        processData(RetrofitHelper.userApi.subscribe(paramMap),data)
                .subscribe({}, {

                })
    }
}
