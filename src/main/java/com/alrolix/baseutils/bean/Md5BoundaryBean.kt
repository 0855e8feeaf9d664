/*
 * Gson fills nested boundary lists and boundary distances, reusing PropertyListBean's nested
 * types.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Distances read from boundary_distances or from the alternate boundaryDistances key.
 */
data class Md5BoundaryBean(
    @SerializedName("boundaries")
    var boundaries: List<List<PropertyListBean.Boundary>>?,
    @SerializedName(value = "boundary_distances", alternate = ["boundaryDistances"])
    var boundaryDistances: List<PropertyListBean.BoundaryDistance>?
)
