/*
 * Keeps a LitePal table of knowledge items for download, each row holding a bean serialized to
 * JSON and found by its audio URL through the httpAddress column. Callers add beans, then move
 * rows between the "wait", "pause" and "done" status strings by URL as downloads progress. The
 * list readers parse the stored JSON back into beans, newest updateTime first.
 */
package com.alrolix.baseutils.db

import android.content.ContentValues
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.KnowledgeListBean
import com.alrolix.baseutils.cache.KnowLedgeCache
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import org.litepal.LitePal

object KnowledgeDownloadHelper {

    fun add(bean: KnowledgeListBean): Boolean {
        // An existing URL returns false without writing; a blank audio URL makes isExist false, so
        // such a bean is still saved.
        if (isExist(bean.audio)) return false
        val db = KnowledgeDownloadDb(BaseApplication.getGson().toJson(bean), bean.audio)
        return db.save()
    }

    fun addList(list: List<KnowledgeListBean>) {
        // filter checks every bean before map saves any, so two beans sharing an audio URL in one
        // call both pass and are both saved; save results are dropped.
        list.filter { !isExist(it.audio) }
            .map {
                val db = KnowledgeDownloadDb(BaseApplication.getGson().toJson(it), it.audio)
                db.save()
            }
    }

    fun clear() {
        // Only pending rows are removed; "done" rows stay, so downloaded items remain listed.
        LitePal.deleteAll(KnowledgeDownloadDb::class.java, "status = ?", "wait")
        LitePal.deleteAll(KnowledgeDownloadDb::class.java, "status = ?", "pause")
    }

    fun downloadDone(url: String, filePath: String) {
        val values = ContentValues()
        values.put("status", "done")
        values.put("localAddress", filePath)
        // Every row whose httpAddress equals url is updated; if none matches, the table is
        // unchanged.
        LitePal.updateAll(KnowledgeDownloadDb::class.java, values, "httpAddress = ?", url)
    }

    fun downloadPause(url: String) {
        val values = ContentValues()
        values.put("status", "pause")
        LitePal.updateAll(KnowledgeDownloadDb::class.java, values, "httpAddress = ?", url)
    }

    fun downloadRestart(url: String) {
        val values = ContentValues()
        values.put("status", "wait")
        LitePal.updateAll(KnowledgeDownloadDb::class.java, values, "httpAddress = ?", url)
    }

    fun getKnowLedgeDownloadedList(): MutableList<KnowledgeListBean> {
        val list = mutableListOf<KnowledgeListBean>()
        LitePal.where("status = ?", "done").order("updateTime desc")
            .find(KnowledgeDownloadDb::class.java)?.forEach {
                // A row whose JSON getBean turns into null is skipped silently, so the result can
                // be shorter than the row count.
                val bean = AlroLixNewHttpUtils.getBean(
                    it.json,
                    object : TypeToken<KnowledgeListBean>() {}.type,
                    false
                ) as KnowledgeListBean?
                if (bean != null) {
                    list.add(bean)
                }
            }
        return list
    }

    fun getKnowLedgeDownloadingList(): MutableList<KnowledgeListBean> {
        val list = mutableListOf<KnowledgeListBean>()
        LitePal.order("updateTime desc")
            .find(KnowledgeDownloadDb::class.java)
            ?.filter { it.status != "done" }
            ?.map {
                val bean = AlroLixNewHttpUtils.getBean(
                    it.json,
                    object : TypeToken<KnowledgeListBean>() {}.type,
                    false
                ) as KnowledgeListBean?
                if (bean != null) {
                    list.add(bean)
                }
            }
        return list
    }

    fun getKnowLedgeDownloadingListFromDb(): MutableList<KnowledgeDownloadDb> {
        val list = mutableListOf<KnowledgeDownloadDb>()
        LitePal.order("updateTime desc")
            .find(KnowledgeDownloadDb::class.java)
            ?.filter { it.status != "done" }
            ?.map {
                list.add(it)
            }
        return list
    }

    fun getKnowLedgeList(): MutableList<KnowledgeListBean> {
        val list = mutableListOf<KnowledgeListBean>()
        LitePal.order("updateTime desc")
            .find(KnowledgeDownloadDb::class.java)
            ?.forEach {
                val bean = AlroLixNewHttpUtils.getBean(
                    it.json,
                    object : TypeToken<KnowledgeListBean>() {}.type,
                    false
                ) as KnowledgeListBean?
                if (bean != null) {
                    list.add(bean)
                }
            }
        return list
    }

    fun isDownloadDone(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) return false
        // Both conditions must hold: a row marked done for this URL and
        // KnowLedgeCache.isExist(url) returning true; a done row alone gives false.
        return LitePal.isExist(
            KnowledgeDownloadDb::class.java,
            "httpAddress = ? and status = ?",
            url,
            "done"
        ) && KnowLedgeCache.isExist(url)
    }

    fun isExist(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) return false
        return LitePal.isExist(KnowledgeDownloadDb::class.java, "httpAddress = ?", url)
    }

    /**
     * Only moves rows between the two pending states: "wait" resumes every paused row and "pause"
     * pauses every waiting row; any other value, "done" included, updates nothing.
     */
    fun updateAllStatus(status: String) {
        val values = ContentValues()
        values.put("status", status)
        if (TextUtils.equals(status, "wait")) {
            LitePal.updateAll(KnowledgeDownloadDb::class.java, values, "status = ?", "pause")
        }
        if (TextUtils.equals(status, "pause")) {
            LitePal.updateAll(KnowledgeDownloadDb::class.java, values, "status = ?", "wait")
        }
    }

    /**
     * Removes the rows for url whatever their status, unlike clear() which keeps done rows.
     */
    fun clear(url: String) {
        LitePal.deleteAll(KnowledgeDownloadDb::class.java, "httpAddress = ?", url)
    }

    /**
     * Holds more than one bean only when several done rows share this URL, which addList can
     * create.
     */
    fun getKnowLedgeDownloadedList(url: String): MutableList<KnowledgeListBean> {
        val list = mutableListOf<KnowledgeListBean>()
        LitePal.where("status = ? and httpAddress = ?", "done", url).order("updateTime desc")
            .find(KnowledgeDownloadDb::class.java)?.forEach {
                val bean = AlroLixNewHttpUtils.getBean(
                    it.json,
                    object : TypeToken<KnowledgeListBean>() {}.type,
                    false
                ) as KnowledgeListBean?
                if (bean != null) {
                    list.add(bean)
                }
            }
        return list
    }

}
