package com.alrolix.house.buycar.buycarhome.valuation

import java.io.Serializable

//车牌信息
data class PlateInnerBean(
        val name:String?,val id:String?):Serializable
