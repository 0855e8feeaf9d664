/*
 * Loads location lists at three levels: all regions, then the districts of one region, then the
 * suburbs of one district. Each level comes back as a list of Area inside ResourceLiveData. Each
 * call builds a Gson TypeToken so the generic List<Area> type survives erasure when the response
 * is parsed.
 */
package com.alrolix.merchant.repository

import com.google.gson.reflect.TypeToken
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.http.UriEditor
import com.alrolix.basecore.repository.BaseTaskRepository
import com.alrolix.merchant.bean.Area

class LocationRepository : BaseTaskRepository() {

    fun getRegions(): ResourceLiveData<List<Area>> {
        val type = object : TypeToken<List<Area>>() {}.type
        return fetchResourceByType(type, "business/location/regions", mapOf())
    }

    fun getDistricts(regionId: Int): ResourceLiveData<List<Area>> {
        val type = object : TypeToken<List<Area>>() {}.type
        // regionId fills the %d slot, so 7 gives business/location/region/7/districts; getSuburbs
        // builds its path the same way from districtId.
        return fetchResourceByType(
            type,
            UriEditor.format("business/location/region/%d/districts", regionId),
            mapOf()
        )
    }

    fun getSuburbs(districtId: Int): ResourceLiveData<List<Area>> {
        val type = object : TypeToken<List<Area>>() {}.type
        return fetchResourceByType(
            type,
            UriEditor.format("business/location/district/%d/suburbs", districtId),
            mapOf()
        )
    }
}
