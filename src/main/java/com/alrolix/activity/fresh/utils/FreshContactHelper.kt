/*
 * Keeps contact name and phone pairs in the LitePal store, skipping blanks and exact duplicates,
 * and reads back the twenty newest.
 */
package com.alrolix.activity.fresh.utils

import android.text.TextUtils
import com.alrolix.activity.fresh.db.FreshContactDb
import org.litepal.LitePal

object FreshContactHelper {
    fun add(name: String, phone: String): Boolean{
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone))
            return false
        val count = LitePal.where("name = ? and phone = ?", name, phone).count(FreshContactDb::class.java)
        // An identical pair is left untouched, so its updateTime is not refreshed and add returns
        // false.
        if (count >= 1)
            return false
        return FreshContactDb().apply {
            this.name = name
            this.phone = phone
            updateTime = System.currentTimeMillis()
        }.save()
    }
    fun get(): List<FreshContactDb> = LitePal.order("updateTime desc").limit(20).find(FreshContactDb::class.java)
}
