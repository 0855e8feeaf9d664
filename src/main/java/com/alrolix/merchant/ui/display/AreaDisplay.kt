package com.alrolix.merchant.ui.display

import com.alrolix.merchant.bean.Area

/**
 * The districts loaded for one region, keyed by the region id.
 */
class AreaDisplay(val id: Int, val areas: List<Area>)
