/*
 * Wraps the release-car API calls for the manage screen. Each method hands its Retrofit call,
 * along with the BaseLiveData the activity observes, to processBaseNetData2.
 */
package com.alrolix.house.buycar.releasecar

import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import retrofit2.Response

class BuyCarReleaseManageVM:BaseViewModel() {
    val myMotorsResponse: BaseLiveData<List<BuyCarMyCarBean>> =
            BaseLiveData()
    val editData: BaseLiveData<BuyCarReleaseCarBean> =
            BaseLiveData()
    val editedData: BaseLiveData<BuyCarEditedReleaseBean> =
            BaseLiveData()
    val deleteData: BaseLiveData<Response<Void>> =
            BaseLiveData()
    /**
     * The ids string goes to the API unchanged.
     */
    fun delete(ids:String){
        processBaseNetData2(RetrofitHelper.buycarReleaseCarApi.delete(ids),deleteData)
        }

    fun edit(bean:BuyCarReleaseCarBean){
        processBaseNetData2(RetrofitHelper.buycarReleaseCarApi.edit(bean),editData)
    }
    fun getEdited(id:String){
        processBaseNetData2(RetrofitHelper.buycarReleaseCarApi.getEdited(id),editedData)
    }

    /**
     * Returns the same field the activity already observes.
     */
    fun getMyMotors(): BaseLiveData<List<BuyCarMyCarBean>>{
        processBaseNetData2(RetrofitHelper.buycarReleaseCarApi.myMotors(), myMotorsResponse)
        return myMotorsResponse
    }

}
