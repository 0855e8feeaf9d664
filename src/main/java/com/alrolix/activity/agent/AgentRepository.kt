/*
 * Fetches agent listings, sold records, agent details and ads over HTTP and reports each outcome
 * into a BaseLiveData that the caller supplies. Every method hands its query to AgentApi or
 * HouseApi with an anonymous HttpListener, then returns that same data object for the caller to
 * observe. On success, the list methods parse a JSON array with AlroLixHttpUtils.getBean and post
 * it with setValue. Null parses, thrown exceptions and HttpFail go to data.errorLiveData instead,
 * so observers should watch both.
 */
package com.alrolix.activity.agent

import com.google.gson.reflect.TypeToken
import com.alrolix.baseutils.aac.BaseRepository
import com.alrolix.baseutils.api.AgentApi
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.ADsBean
import com.alrolix.baseutils.bean.AgentDetailsBean
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.SoldListBean
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import okhttp3.Headers
import org.json.JSONObject

class AgentRepository:BaseRepository() {
    /**
     * Requests one agent's listings through agentHouseList, passing map through as given.
     */
    fun getHomeHouseData(
        agentId:String,
        map: Map<String, String>,
        data: BaseLiveData<List<HouseListBean>>
    ): BaseLiveData<List<HouseListBean>> {
        AgentApi.getInstance().agentHouseList(
            0,
            agentId,
            map,
            object :
                HttpListener {
                override fun <T : Any?> HttpSucceed(
                    flag: Int,
                    json: String?,
                    headers: Headers?,
                    b: T
                ) {
                    // A null or malformed body, or one without a houses key, throws inside this
                    // try and is posted as the error. Example: {"houses":[a,b]} posts a two-item
                    // list, while {"houses":[]} posts an empty list as a normal value, unlike
                    // getAd, which routes empty results to emptyDataAction.
                    try {
                        val bean: MutableList<HouseListBean>? = AlroLixHttpUtils.getBean(
                            JSONObject(
                                json
                            ).getString("houses"),
                            object : TypeToken<List<HouseListBean?>?>() {}.type
                        )
                        // A null result from getBean counts as a failure, and a bare
                        // RuntimeException is posted because there is no exception to forward.
                        bean?.run {
                            data.setValue(this)
                        } ?: data.errorLiveData.setValue(RuntimeException())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        data.errorLiveData.setValue(e)
                    }
                }

                // The flag is ignored, and every transport failure becomes the same message-less
                // RuntimeException.
                override fun HttpFail(flag: Int) {
                    data.errorLiveData.setValue(RuntimeException())
                }
            })
        // Returned right after the request is handed off; its value is set only from the listener
        // callbacks above.
        return data
    }

    /**
     * Same parsing and error path as getHomeHouseData, but the request goes to
     * agentHouseListFromMarket.
     */
    fun getMarketData(
        agentId:String,
        map: Map<String, String>,
        data: BaseLiveData<List<HouseListBean>>
    ): BaseLiveData<List<HouseListBean>> {
        AgentApi.getInstance().agentHouseListFromMarket(
            0,
            agentId,
            map,
            object :
                HttpListener {
                override fun <T : Any?> HttpSucceed(
                    flag: Int,
                    json: String?,
                    headers: Headers?,
                    b: T
                ) {
                    try {
                        val bean: MutableList<HouseListBean>? = AlroLixHttpUtils.getBean(
                            JSONObject(
                                json
                            ).getString("houses"),
                            object : TypeToken<List<HouseListBean?>?>() {}.type
                        )
                        bean?.run {
                            data.setValue(this)
                        } ?: data.errorLiveData.setValue(RuntimeException())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        data.errorLiveData.setValue(e)
                    }
                }

                override fun HttpFail(flag: Int) {
                    data.errorLiveData.setValue(RuntimeException())
                }
            })
        return data
    }

    /**
     * Not scoped to an agent: the filter map alone drives HouseApi.houseList, and the response is
     * read from the same houses field.
     */
    fun getProductData(

        map: Map<String, String>,
        data: BaseLiveData<List<HouseListBean>>
    ): BaseLiveData<List<HouseListBean>> {
        HouseApi.getInstance().houseList(
            0, map,
            object : HttpListener {
                override fun <T : Any?> HttpSucceed(
                    flag: Int,
                    json: String?,
                    headers: Headers?,
                    b: T
                ) {
                    try {
                        val bean: MutableList<HouseListBean>? = AlroLixHttpUtils.getBean(
                            JSONObject(json).getString("houses"),
                            object : TypeToken<List<HouseListBean?>?>() {}.type
                        )
                        bean?.run {
                            data.setValue(this)
                        } ?: data.errorLiveData.setValue(RuntimeException())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        data.errorLiveData.setValue(e)
                    }
                }

                override fun HttpFail(flag: Int) {
                    data.errorLiveData.setValue(RuntimeException())
                }
            })
        return data
    }

    /**
     * Sold records come from the data field rather than houses and parse into SoldListBean, and
     * failures follow the same three routes to errorLiveData.
     */
    fun getSoldData(
        agentId:String,
        map: Map<String, String>,
        data: BaseLiveData<List<SoldListBean>>
    ): BaseLiveData<List<SoldListBean>> {
        AgentApi.getInstance().agentSoldList(
            0, agentId, map,
            object : HttpListener {
                override fun <T : Any?> HttpSucceed(
                    flag: Int,
                    json: String?,
                    headers: Headers?,
                    b: T
                ) {
                    try {
                        val bean: MutableList<SoldListBean>? = AlroLixHttpUtils.getBean(
                            JSONObject(json).getString("data"),
                            object : TypeToken<List<SoldListBean?>?>() {}.type
                        )
                        bean?.run {
                            data.setValue(this)
                        } ?: data.errorLiveData.setValue(RuntimeException())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        data.errorLiveData.setValue(e)
                    }
                }

                override fun HttpFail(flag: Int) {
                    data.errorLiveData.setValue(RuntimeException())
                }
            })



        return data
    }

    /**
     * Here the API is given AgentDetailsBean::class.java and the parsed object arrives as b, so no
     * JSON is read in this callback.
     */
    fun getAgentDetails(
        agentId: String,
        data: BaseLiveData<AgentDetailsBean>
    ): BaseLiveData<AgentDetailsBean> {
        AgentApi.getInstance()
            .agentDetails(0, agentId, AgentDetailsBean::class.java,
                object : HttpListener {
                    // If b is not an AgentDetailsBean, including null, nothing is posted: neither
                    // setValue nor errorLiveData fires.
                    override fun <T : Any?> HttpSucceed(
                        flag: Int,
                        json: String?,
                        headers: Headers?,
                        b: T
                    ) {
                        (b as? AgentDetailsBean)?.run {
                            data.setValue(this)
                        }
                    }

                    override fun HttpFail(flag: Int) {
                        data.errorLiveData.setValue(RuntimeException())
                    }
                })
        return data
    }

    /**
     * Parses the whole body, not a named field, as a list of ADsBean<ADBean>, then splits the
     * result three ways.
     */
    fun getAd(
        agentId: String,
        templateId: String,
        adId: String,
        data: BaseLiveData<List<ADsBean<ADBean>>>
    ): BaseLiveData<List<ADsBean<ADBean>>> {
        AgentApi.getInstance()
            .agentAd(0, agentId, templateId, adId,
                object : HttpListener {
                    override fun <T : Any?> HttpSucceed(
                        flag: Int,
                        json: String?,
                        headers: Headers?,
                        b: T
                    ) {
                        val bean:MutableList<ADsBean<ADBean>>? = AlroLixHttpUtils.getBean(json, object :
                            TypeToken<List<ADsBean<ADBean>>>() {}.type)
                        // A null result goes to errorLiveData. An empty list runs emptyDataAction
                        // if one is set; when it is not, the ?. skips the call and observers hear
                        // nothing. Only a non-empty list reaches setValue.
                        if (bean == null) {
                            data.errorLiveData.setValue(RuntimeException())
                        } else if (bean.isEmpty()) {
                            data.emptyDataAction?.run()
                        } else {
                            data.setValue(bean)
                        }
                    }

                    override fun HttpFail(flag: Int) {
                        data.errorLiveData.setValue(RuntimeException())
                    }
                })
        return data
    }
}
