/*
 * Stores one row per topicId with its audio URL and last play time, so a topic's audio is offered
 * at most once a day. add inserts a row or refreshes the URL of an existing one, and isTodayPlay
 * returns the row only when it was not played today, stamping the current time as it does.
 */
package com.alrolix.baseutils.db

import android.content.ContentValues
import android.text.TextUtils
import com.alrolix.baseutils.utils.DateUtils
import org.litepal.LitePal

object KnowledgeTitlePlayerHelper {

    fun add(topicId: String, audioUrl: String) {
        if (TextUtils.isEmpty(topicId)) return
        if (isExist(topicId)) {
            updateAudioUrl(topicId, audioUrl)
            return
        }
        val db = KnowledgeTitlePlayerDb(topicId, audioUrl)
        db.save()
    }

    fun isExist(topicId: String): Boolean {
        return LitePal.isExist(KnowledgeTitlePlayerDb::class.java, "topicId = ? ", topicId)
    }

    fun isTodayPlay(topicId: String): KnowledgeTitlePlayerDb? {
        val list = LitePal.where("topicId = ?", topicId).find(KnowledgeTitlePlayerDb::class.java)
        if (null == list) return null
        if (list.isEmpty()) return null
        val db = list[0]
        // Example: a row stamped earlier today gives null; one stamped yesterday is returned and
        // restamped, so a second call today gives null.
        if (DateUtils.isToday(db.lastPlayTimestamp)) return null
        updateLastPlayTimestamp(db.topicId)
        return db
    }

    fun updateAudioUrl(topicId: String, audioUrl: String) {
        val values = ContentValues()
        values.put("audioUrl", audioUrl)
        LitePal.updateAll(KnowledgeTitlePlayerDb::class.java, values, "topicId = ?", topicId)
    }

    fun updateLastPlayTimestamp(topicId: String) {
        val values = ContentValues()
        values.put("lastPlayTimestamp", System.currentTimeMillis())
        LitePal.updateAll(KnowledgeTitlePlayerDb::class.java, values, "topicId = ?", topicId)
    }
}
