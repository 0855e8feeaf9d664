/*
 * Room DAO for the area and district tables. It reads every area, or the districts of one parent
 * area, as a Maybe, and it inserts, deletes or clears rows.
 */
package com.alrolix.house.buycar.releasecar.city_region

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Maybe

@Dao
interface CityRegionDao {

    @Query("SELECT * FROM area")
    fun getCities(): Maybe<List<BuyCarRegionBean>>

    @Query("SELECT * FROM district WHERE parentAreaId = :parentAreaId")
    fun getRegion(parentAreaId: Int): Maybe<List<BuyCarDistrictBean>>

    /**
     * With REPLACE, a row that conflicts on a key is overwritten, so saving the same list twice
     * keeps one copy of each row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCities(regions: List<BuyCarRegionBean>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRegion(districts: List<BuyCarDistrictBean>)

    @Delete
    fun deleteCities(regions: List<BuyCarRegionBean>)

    @Delete
    fun deleteRegion(districts: List<BuyCarDistrictBean>)

    /**
     * This empties only the area table; district rows are left as they are.
     */
    @Query("DELETE FROM area")
    fun clearCities()

}
