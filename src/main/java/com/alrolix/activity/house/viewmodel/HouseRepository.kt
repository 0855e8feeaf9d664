/*
 * Fetches house listings and their total count through HouseApi and writes the results into
 * BaseLiveData holders that the caller owns. getHouseList either starts getHouseCount as a
 * separate request or reads the count from the list response itself, depending on
 * requestHousesCount and isLoadMore. The list response is parsed from the raw JSON string rather
 * than from the typed bean, so two element shapes can both be mapped into HouseListBean. Each
 * failure is reported as a bare RuntimeException on the affected holder's errorLiveData.
 */
package com.alrolix.activity.house.viewmodel

import android.text.TextUtils
import com.alrolix.baseutils.aac.BaseRepository
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.AllHouseConfigBean
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.PropertyListBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import com.alrolix.http.exception.ApiException
import okhttp3.Headers
import org.json.JSONObject

class HouseRepository : BaseRepository() {
    /**
     * The count arrives through postValue, so it can be delivered from any thread, while a failure
     * sets errorLiveData directly.
     */
    fun getHouseCount(
        map: Map<String, String>,
        housesCount: BaseLiveData<String>
    ) {
        HouseApi.getInstance().allHouseConfig(map, object :
            HttpNewListener<AllHouseConfigBean> {
            override fun HttpFail(apiException: ApiException?) {
                housesCount.errorLiveData.value = RuntimeException()
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: AllHouseConfigBean
            ) {
                housesCount.postValue(bean.count)
            }
        })
    }

    fun getHouseList(
        map: Map<String, String>,
        housesData: BaseLiveData<List<HouseListBean>>,
        housesCount: BaseLiveData<String>,
        requestHousesCount: Boolean,
        isLoadMore: Boolean
    ) {
        // The count is fetched by its own request only for a first page with requestHousesCount
        // set. When requestHousesCount and isLoadMore are both true, this call gives housesCount
        // nothing.
        if (requestHousesCount && !isLoadMore) {
            getHouseCount(map, housesCount)
        }
        HouseApi.getInstance().houseList(map, object :
            HttpNewListener<Any> {
            override fun HttpFail(apiException: ApiException?) {
                housesData.errorLiveData.value = RuntimeException()
                // When requestHousesCount is false, the count depends on this response, so the
                // count holder must also learn of the failure.
                if (!requestHousesCount) {
                    housesCount.errorLiveData.value = RuntimeException()
                }
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: Any?
            ) {
                val list: MutableList<HouseListBean> =
                    ArrayList()
                // If parsing throws partway, list keeps whatever was added before the exception,
                // and housesData still receives it below. For example, a missing "houses" key
                // yields an empty list.
                try {
                    val obj = JSONObject(data)
                    // typeId "-100" returns property beans, which are wrapped into HouseListBean
                    if (TextUtils.equals(map["typeId"], "-100")) {
                        val listBeans =
                            AlroLixNewHttpUtils.getBean(
                                obj.getString("houses"),
                                Array<PropertyListBean>::class.java
                            )
                        if (listBeans != null) {
                            // Each property bean becomes its own HouseListBean with only
                            // propertyBean set, so three property entries give three wrappers.
                            for (propertyListBean in listBeans) {
                                val houseListBean = HouseListBean()
                                houseListBean.propertyBean = propertyListBean
                                list.add(houseListBean)
                            }
                        }
                    } else {
                        val houses =
                            AlroLixNewHttpUtils.getBean(
                                obj.getString("houses"),
                                Array<HouseListBean>::class.java
                            )
                        if (houses != null) {
                            list.addAll(listOf(*houses))
                        }
                    }
                    // "house_num" is read only after the houses parse succeeds. If the key is
                    // missing, control falls into the catch and the count holder gets an error.
                    if (!requestHousesCount) {
                        housesCount.postValue(obj.getString("house_num"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (!requestHousesCount) {
                        housesCount.errorLiveData.value = RuntimeException()
                    }
                }
                // set on the main thread, where the answer lands: two answers of the chain that land together are both observed
                housesData.value = list
            }
        })
    }
}
