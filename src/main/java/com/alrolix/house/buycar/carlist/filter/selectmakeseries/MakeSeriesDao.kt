/*
 * Room data access for cached makes, series and models: queries return Maybe lists, inserts
 * replace rows with a matching primary key, and deletes match rows by primary key.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Maybe

@Dao
interface MakeSeriesDao {

    @Query("SELECT * FROM make")
    fun getMakes(): Maybe<MutableList<BuyCarMakeDbBean>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMakes(make: MutableList<BuyCarMakeDbBean>)

    /**
     * Returns only the series stored for one make id.
     */
    @Query("SELECT * FROM series WHERE make_id = :makeId")
    fun getSeries(makeId: Int): Maybe<MutableList<BuyCarSeriesBean>>

    @Query("SELECT * FROM model WHERE series_id = :seriesId")
    fun getModel(seriesId: Int): Maybe<MutableList<BuyCarModelBean>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSeries(series: MutableList<BuyCarSeriesBean>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertModel(series: MutableList<BuyCarModelBean>)

    @Delete
    fun deleteMakes(make: MutableList<BuyCarMakeDbBean>)

    @Delete
    fun deleteSeries(series: MutableList<BuyCarSeriesBean>)

    @Delete
    fun deleteModel(series: MutableList<BuyCarModelBean>)

    /**
     * Empties only the make table; rows in series and model stay.
     */
    @Query("DELETE FROM make")
    fun clearMakes()

}
