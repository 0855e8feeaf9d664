/*
 * Holds area display settings: an optional index, two visibility flags, and nullable nested
 * boundary lists and distances.
 */
package com.alrolix.baseutils.bean

import com.alrolix.baseutils.model.MapFunctionAlias

data class AboutAreaExtra(
        var index: MapFunctionAlias? = null,
        val showPipe: Boolean,
        val showUnitaryPlan: Boolean,
        val boundaries: List<List<PropertyListBean.Boundary>>?,
        val boundaryDistances: List<PropertyListBean.BoundaryDistance>?,
)
