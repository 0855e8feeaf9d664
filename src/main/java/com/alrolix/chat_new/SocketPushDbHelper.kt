/*
 * Stores socket push messages as JSON rows in LitePal: add saves one as unshown, get returns the
 * unshown ones from the last day oldest first, and show marks a push id's rows as shown.
 */
package com.alrolix.chat_new

import android.content.ContentValues
import android.text.TextUtils

import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils

import org.litepal.LitePal

object SocketPushDbHelper {
    /**
     * One day in milliseconds: 60*60*24*1000 = 86,400,000.
     */
    private const val MAX_SAVED_TIME = 60 * 60 * 24 * 1000

    fun add(bean: MessagePushBean) = SocketPushDb().apply {
        isShowed = false
        pushId = bean.pushId
        pushJson = BaseApplication.getGson().toJson(bean)
        updateTime = System.currentTimeMillis()
    }.save()

    fun get(): List<MessagePushBean> {
        val timeNow = System.currentTimeMillis()
        return mutableListOf<MessagePushBean>().also { list ->
            LitePal.where("isShowed = ?", "0")
                .order("updateTime asc")
                .find(SocketPushDb::class.java)
                ?.filter {
                    // Older unshown rows stay in the table but are skipped; a row saved exactly
                    // one day ago still passes because of >=.
                    it.updateTime + MAX_SAVED_TIME >= timeNow
                }?.map {
                    AlroLixNewHttpUtils.getBean(it.pushJson, MessagePushBean::class.java, false)
                }?.forEach {
                    // Rows whose JSON fails to parse give null and are dropped.
                    it?.let { bean -> list.add(bean) }
                }
        }
    }

    fun show(id: String?) {
        if (TextUtils.isEmpty(id)) return
        ContentValues().apply {
            put("isShowed", true)
        }.let {
            LitePal.updateAll(SocketPushDb::class.java, it, "pushId = ?", id)
        }
    }
}
