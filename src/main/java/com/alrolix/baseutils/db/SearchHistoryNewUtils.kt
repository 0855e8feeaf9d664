/*
 * Copies a MainSearchBean's query, filter, map position and label fields into a new
 * SearchHistoryDb without saving it, so the caller can store the search as history.
 */
package com.alrolix.baseutils.db

import android.text.TextUtils
import com.alrolix.baseutils.bean.MainSearchBean

object SearchHistoryNewUtils {
    fun createSavedDb(searchBean: MainSearchBean): SearchHistoryDb {
        var db = SearchHistoryDb()
        db.title = searchBean.title
        db.typeId = searchBean.typeId
        db.bathrooms = searchBean.bathrooms
        db.bedrooms = searchBean.bedrooms
        db.carspaces = searchBean.carspaces
        db.price = searchBean.price
        db.categoryId = searchBean.categoryId
        db.categoryName = searchBean.categoryName
        db.marketTime = searchBean.marketTime
        db.newHouse = searchBean.newHouse
        db.openDay = searchBean.openDay
        db.surrounding = searchBean.surrounding
        db.sold = searchBean.sold

        db.lat = searchBean.lat
        db.lng = searchBean.lng
        db.zoom = searchBean.zoom
        db.rect = searchBean.rect

        db.isProject = searchBean.isProject

        db.filter = searchBean.filter
        db.filterPriceLabel = searchBean.filterPriceLabel
        db.filterCategoryLabel = searchBean.filterCategoryLabel

        // A null or empty historyType is stored as "0".
        db.historyType = if (TextUtils.isEmpty(searchBean.historyType)) "0" else searchBean.historyType
        db.searchType = searchBean.searchType

        // Only a type of exactly "saved" marks the entry as collected; any other type, null
        // included, gives false.
        db.isCollect = searchBean.type == "saved"

        return db
    }
}
