/*
 * Holds the areas picked in a location picker and loads regions and districts for it. The picked
 * list starts from the saved-state entry SELECTION_AREAS, or empty, and is changed in place by
 * actionArea and cleanSectionAreas. Regions and districts come from LocationRepository and are
 * published to LiveData. Districts are kept per region, so asking again for the same region is
 * answered from memory.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.DataConvertStream
import com.alrolix.basecore.model.Resource
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.Area
import com.alrolix.merchant.repository.LocationRepository
import com.alrolix.merchant.ui.display.AreaDisplay

class CityViewModel(savedStateHandle: SavedStateHandle) : BaseTaskViewModel() {
    private val repository = LocationRepository().also { addAutoClear(it) }
    /**
     * Lazy, so the saved-state lookup runs on first use; after that the same list instance is
     * mutated here and returned by sectionAreas.
     */
    private val selectionAreas by lazy {
        savedStateHandle.get<ArrayList<Area>>("SELECTION_AREAS") ?: ArrayList()
    }

    /**
     * Cache of district displays keyed by region id, written inside the getDistricts conversion.
     */
    private val regionToDistrictsMap = LinkedHashMap<Int, AreaDisplay>()
    val regionsData = ResourceLiveData<List<Area>>()
    val districtsData = ResourceLiveData<AreaDisplay>()
    val sectionAreas get() = selectionAreas
    /**
     * Builds a new list of ids on every read, in the order the areas were picked.
     */
    val selectionIds
        get() = ArrayList<Int>().apply {
            selectionAreas.forEach { add(it.id) }
        }

    fun getRegions() {
        DataConvertStream.create(repository.getRegions())
            .mapLiveResource(regionsData)
    }

    fun getDistricts(regionId: Int) {
        // On a cache hit, Success is set right away with the stored display; e.g. a second call
        // for region 5 makes no repository call.
        if (regionToDistrictsMap.contains(regionId)) {
            districtsData.value = Resource.Success(regionToDistrictsMap[regionId])
        } else {
            DataConvertStream.create(repository.getDistricts(regionId))
                .convertData {
                    // Cache the loaded districts per region
                    return@convertData AreaDisplay(regionId, it ?: ArrayList()).also {
                        regionToDistrictsMap[regionId] = it
                    }
                }
                .mapLiveResource(districtsData)
        }
    }

    fun getSuburbs(districtId: Int) {

    }

    /**
     * Unselecting removes the area, and selecting adds it only when absent, so repeated selects
     * never duplicate it.
     */
    fun actionArea(area: Area, selected: Boolean) {
        if (!selected) {
            selectionAreas.remove(area)
        } else if (selectionAreas.contains(area).not()){
            selectionAreas.add(area)
        }
    }

    fun cleanSectionAreas() {
        selectionAreas.clear()
    }
}
