/*
 * Loads an agent's details, ads, and house, product, market and sold listings through
 * AgentRepository, exposing each result as its own BaseLiveData. Each getter passes its field to
 * the matching repository method and returns that same field, so repeated calls reuse one LiveData
 * and an observer attached once stays attached across later loads.
 */
package com.alrolix.activity.agent

import com.alrolix.baseutils.aac.BaseViewModel
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.ADsBean
import com.alrolix.baseutils.bean.AgentDetailsBean
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.SoldListBean
import com.alrolix.house.buycar.base.retrofit.BaseLiveData

class AgentViewModel : BaseViewModel<AgentRepository>() {
    /**
     * One holder per data kind, created with the view model and never reassigned, so callers can
     * observe these fields directly instead of the getters' return values.
     */
    val agentData = BaseLiveData<AgentDetailsBean>()
    val adData = BaseLiveData<List<ADsBean<ADBean>>>()
    val homeHouseData = BaseLiveData<List<HouseListBean>>()
    val productData = BaseLiveData<List<HouseListBean>>()
    val marketData = BaseLiveData<List<HouseListBean>>()
    val soldData = BaseLiveData<List<SoldListBean>>()
    override fun getRepository(): AgentRepository {
        return AgentRepository()
    }

    fun getAgentDetails(agentId: String): BaseLiveData<AgentDetailsBean> {
        repository.getAgentDetails(agentId, agentData)
        return agentData
    }

    fun getAd(agentId: String, templateId: String, adId: String)
            : BaseLiveData<List<ADsBean<ADBean>>> {
        repository.getAd(agentId, templateId, adId, adData)
        return adData
    }

    fun getHomeHouseData(agentId: String, map: Map<String, String>)
            : BaseLiveData<List<HouseListBean>> {
        repository.getHomeHouseData(agentId, map, homeHouseData)
        return homeHouseData
    }

    /**
     * Unlike the other listing getters this one takes no agentId, so only the map reaches the
     * repository.
     */
    fun getProductData(map: Map<String, String>)
            : BaseLiveData<List<HouseListBean>> {
        repository.getProductData(map, productData)
        return productData
    }

    fun getMarketData(agentId: String, map: Map<String, String>)
            : BaseLiveData<List<HouseListBean>> {
        repository.getMarketData(agentId, map, marketData)
        return marketData
    }

    fun getSoldData(agentId: String, map: Map<String, String>)
            : BaseLiveData<List<SoldListBean>> {
        repository.getSoldData(agentId, map, soldData)
        return soldData
    }
}
