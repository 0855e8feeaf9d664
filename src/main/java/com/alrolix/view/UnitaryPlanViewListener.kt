/*
 * Single-method callback that delivers a list of UnitaryPlanBean items to its implementer.
 */
package com.alrolix.view

import com.alrolix.baseutils.bean.UnitaryPlanBean

interface UnitaryPlanViewListener {
    fun refreshLayers(list: List<UnitaryPlanBean>)
}
