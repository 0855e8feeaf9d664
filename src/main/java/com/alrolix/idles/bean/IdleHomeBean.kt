/*
 * Represents one entry of a mixed feed where the data_type string decides which nullable payload
 * field applies. The class implements MultiItemEntity, so a multi-item list adapter can call
 * getItemType and pick a layout per entry. getItemType turns the string into an integer view type
 * using the paired constants in the companion object.
 */
package com.alrolix.idles.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.CarListBean
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.NewsListBean
import com.alrolix.baseutils.bean.RentSchoolAroundBean
import com.alrolix.baseutils.bean.RoomieListBean
import com.alrolix.baseutils.bean.SoldListBean

/**
 * Nothing here ties data_type to which payload is non-null, so read the field matching getItemType
 * and still check it for null.
 */
data class IdleHomeBean(
    val data_type: String?,
    val car: CarListBean?,
    val house: HouseListBean?,
    val ad: ADBean?,
    val flatmate: RoomieListBean?,
    val sold: SoldListBean?,
    val university: RentSchoolAroundBean?,
    val used: UsedBean?,
    val article: NewsListBean?
) : MultiItemEntity {
    /**
     * Each integer code is paired with the string that selects it, so "sold" gives 3 and "article"
     * gives 8.
     */
    companion object {
        const val Type_Unknown = 0//未知类型
        const val Type_Car = 1//车辆
        const val Type_House = 2//房屋出售
        const val Type_House_Sold = 3//房屋成交
        const val Type_AD = 4//广告位
        const val Type_Flatmate = 5//合租
        const val Type_University = 6//学校
        const val Type_Used = 7//二手市场
        const val Type_Article = 8//文章


        const val Type_Str_Car = "car"//车辆
        const val Type_Str_House = "house"//房屋出售
        const val Type_Str_House_Sold = "sold"//房屋成交
        const val Type_Str_AD = "ad"//广告位
        const val Type_Str_Flatmate = "flatmate"//合租
        const val Type_Str_University = "university"//学校
        const val Type_Str_Used = "used"//二手市场
        const val Type_Str_Article = "article"//文章
    }

    /**
     * Matching is exact and case-sensitive, so a null, unlisted or differently cased data_type
     * such as "Car" falls through to Type_Unknown, which is 0.
     */
    override fun getItemType(): Int {
        when (data_type) {
            Type_Str_Car -> {
                return Type_Car
            }
            Type_Str_House -> {
                return Type_House
            }
            Type_Str_House_Sold -> {
                return Type_House_Sold
            }
            Type_Str_AD -> {
                return Type_AD
            }
            Type_Str_Flatmate -> {
                return Type_Flatmate
            }
            Type_Str_University -> {
                return Type_University
            }
            Type_Str_Used -> {
                return Type_Used
            }
            Type_Str_Article -> {
                return Type_Article
            }
            else -> {
                return Type_Unknown
            }
        }
    }
}
