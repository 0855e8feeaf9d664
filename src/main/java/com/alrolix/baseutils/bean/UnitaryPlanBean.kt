package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

//未来规划
data class UnitaryPlanBean(
    @SerializedName("endpoint")
    val endpoint: String?,
    @SerializedName("color")
    val color: String?,
    @SerializedName("label")
    val label: String?,
    var isCheck:Boolean=true

)
