/*
 * Thin repository over the favourites-list call; it adds only a default page limit of 10.
 */
package com.alrolix.house.buycar.collect

import android.annotation.SuppressLint
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseRepository
import io.reactivex.Observable
import retrofit2.Response

/**
 * Because limit has a default and comes first, callers pass publishStatus by name, as the view
 * model does.
 */
@SuppressLint("CheckResult")
class BuyCarCollectRepository : BaseRepository() {

    //Api:
    fun getCollectedMotors(limit: Int = 10, publishStatus: String): Observable<Response<List<BuyCarMotorsBriefBean>>> =
        RetrofitHelper.getBuyCarCollectApi()
            .collectedMotors(limit, publishStatus)
}
