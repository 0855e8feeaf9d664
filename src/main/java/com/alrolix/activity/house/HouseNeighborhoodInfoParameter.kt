package com.alrolix.activity.house

import com.alrolix.baseutils.bean.BusInfoBean
import com.alrolix.baseutils.bean.HouseCrimesBean
import com.alrolix.baseutils.bean.SchoolBean
import java.io.Serializable

/**
 * Immutable bundle of a location's id, type, string coordinates, zone, publish flag and its
 * school, crime, bus and tag lists, made Serializable so it can travel as one extra.
 */
data class HouseNeighborhoodInfoParameter(
    val id: String,
    val type: String,
    val lat: String,
    val lng: String,
    val unitaryPlanZone: String,
    val isPublishAddress: Boolean,
    val list_school: List<SchoolBean>,
    val list_crimes: List<HouseCrimesBean>,
    val list_bus: List<BusInfoBean>,
    val list_tags: List<String>
) : Serializable
