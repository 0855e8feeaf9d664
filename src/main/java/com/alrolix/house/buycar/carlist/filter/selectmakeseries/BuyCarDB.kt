package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.alrolix.house.buycar.releasecar.city_region.BuyCarDistrictBean
import com.alrolix.house.buycar.releasecar.city_region.BuyCarRegionBean
import com.alrolix.house.buycar.releasecar.city_region.CityRegionDao

/**
 * Local cache of the car makes, series and models and of the regions a car can be sold in.
 * Room builds BuyCarDB_Impl (kept in the tree next to the DAO implementations). The car screens
 * read and write it on the main thread.
 */
@Database(
    entities = [BuyCarMakeDbBean::class, BuyCarSeriesBean::class, BuyCarModelBean::class,
        BuyCarRegionBean::class, BuyCarDistrictBean::class],
    version = 1,
    exportSchema = false
)
abstract class BuyCarDB : RoomDatabase() {

    abstract fun makeSeriesDao(): MakeSeriesDao

    abstract fun cityRegionDao(): CityRegionDao

    companion object {
        @Volatile
        private var instance: BuyCarDB? = null

        fun getInstance(context: Context): BuyCarDB =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, BuyCarDB::class.java, "buy_car.db")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build().also { instance = it }
            }
    }
}
