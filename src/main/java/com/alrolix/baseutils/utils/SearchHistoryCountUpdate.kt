/*
 * Refreshes the listing counts shown next to saved search-history entries. update() walks the
 * first ten entries, skips those refreshed recently, rebuilds each remaining entry's list query
 * with getMap, and sends it through HouseApi. Each parsed count goes to the caller's
 * UpdateListener and is then written to the search-history database. When this object is
 * registered on a lifecycle, ON_DESTROY cancels in-flight requests by class tag, and every
 * update() call also cancels the previous batch before it starts.
 */
package com.alrolix.baseutils.utils

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.db.SearchHistoryDbUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils
import com.alrolix.baseutils.okhttp.OkHttpUtils
import com.alrolix.http.EasyHttp
import okhttp3.Headers
import org.json.JSONObject

class SearchHistoryCountUpdate : LifecycleObserver {
    /**
     * 7200. It is compared with DateUtils.getNowDateLong() minus the entry's stored refresh time,
     * so it means two hours only if those values are in seconds.
     */
    private val updateOffsetTime = 2 * 60 * 60

    /**
     * 数量更新监听器
     */
    interface UpdateListener {
        /**
         * dbId identifies the history row whose count changed; count is the integer from the
         * response, as a string.
         */
        fun onCountChange(dbId: Long, count: String)//数量更新回调
    }

    /**
     * This fires only if the instance has been added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cancelHttpRequest()
    }

    /**
     * 更新搜索历史的房源数量
     */
    fun update(list: List<MainSearchBean>, listener: UpdateListener) {
        // Drops any requests still pending from an earlier call, so stale callbacks from that
        // batch do not arrive.
        cancelHttpRequest()
        // Only the first ten entries are considered; map is used only for its side effects, and
        // entries with a negative dbId are skipped.
        list.take(10).map {
            if (it.dbId >= 0) {
                // For example, a stored time of 1000 and a current value of 8200 give a difference
                // of 7200, which reaches the offset, so the entry is refreshed.
                if (DateUtils.getNowDateLong() - it.listTimeNewNumDate >= updateOffsetTime) {
                    // An entry with no listTime only gets the current date stamped and sends no
                    // request on this call.
                    if (TextUtils.isEmpty(it.listTime)) {
                        SearchHistoryDbUtils.updateSearchHistoryListTime(
                            it.dbId,
                            DateUtils.getNowDate()
                        )
                    } else {
                        //以下类型不更新数量
                        if (!TextUtils.equals(it.typeId, "-99")
                            && !TextUtils.equals(it.typeId, "-99994")
                            && !TextUtils.equals(it.typeId, "-100")
                            && !TextUtils.equals(it.typeId, "-99996")
                            && !TextUtils.equals(it.typeId, "-99995")
                            && !TextUtils.equals(it.typeId, "-99998")
                            && !TextUtils.equals(it.typeId, "-99997")
                        ) {
                            // Request code 0. The anonymous listener captures this entry, so its
                            // callback updates the matching dbId.
                            HouseApi.getInstance().houseList(
                                0,
                                getMap(it),
                                object : HttpListener {
                                    override fun <T : Any?> HttpSucceed(
                                        requestCode: Int,
                                        data: String?,
                                        headers: Headers?,
                                        t: T
                                    ) {
                                        // Expects a JSON object with an integer "count". Any parse
                                        // failure is caught and logged, and then neither the
                                        // listener nor the database is updated.
                                        try {
                                            val json = JSONObject(data)
                                            val count = json.getInt("count")
                                            // The listener is notified before the database write.
                                            listener.onCountChange(it.dbId, count.toString())
                                            SearchHistoryDbUtils.updateSearchHistoryListTimeNewNum(
                                                it.dbId,
                                                count.toString()
                                            )
                                        } catch (ex: Exception) {
                                            ex.printStackTrace()
                                        }
                                    }

                                    // On failure the count and refresh time stay as they were, so
                                    // the entry is tried again on the next eligible update().
                                    override fun HttpFail(requestCode: Int) {
                                        //不操作
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the entry's list query in insertion order. Optional keys are added only for
     * non-empty bean fields.
     */
    private fun getMap(bean: MainSearchBean): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        map["dataType"] = "2"
        map["listTime"] = bean.listTime
        // Type "5" is sent as "5,-1". Type "-99991" becomes typeId "1" with newHouse "1", unless
        // bean.newHouse below overwrites it.
        if (TextUtils.equals(bean.typeId, "5")) {
            map["typeId"] = "5,-1"
        } else if (TextUtils.equals(bean.typeId, "-99991")) {
            map["newHouse"] = "1"
            map["typeId"] = "1"
        } else {
            map["typeId"] = bean.typeId
        }
        if (!TextUtils.isEmpty(bean.zoom)) {
            map["zoom"] = bean.zoom
        }
        if (!TextUtils.isEmpty(bean.rect)) {
            map["rect"] = bean.rect
        }
        if (!TextUtils.isEmpty(bean.filter)) {
            map["filter"] = bean.filter
        }
        if (!TextUtils.isEmpty(bean.filterKeywords)) {
            map["tagId"] = bean.filterKeywords
        }
        // The same sort value is sent under both "fi" and "order".
        if (!TextUtils.isEmpty(bean.sort)) {
            map["fi"] = bean.sort
        }
        if (!TextUtils.isEmpty(bean.sort)) {
            map["order"] = bean.sort
        }

        if (!TextUtils.isEmpty(bean.openDay)) {
            map["openDay"] = bean.openDay
        }

        if (!TextUtils.isEmpty(bean.newHouse)) {
            map["newHouse"] = bean.newHouse
        }

        if (!TextUtils.isEmpty(bean.surrounding)) {
            map["surrounding"] = bean.surrounding
        }

        if (!TextUtils.isEmpty(bean.sold)) {
            map["sold"] = bean.sold
        }
        if (!TextUtils.isEmpty(bean.marketTime)) {
            // The key depends on type: type "-99" sends marketTime as tradingTime.
            if (TextUtils.equals(bean.typeId, "-99")) {
                map["tradingTime"] = bean.marketTime
            } else {
                map["marketTime"] = bean.marketTime
            }
        }
        if (!TextUtils.isEmpty(bean.categoryId)) {
            map["categoryId"] = bean.categoryId
        }
        if (!TextUtils.isEmpty(bean.bedrooms)) {
            map["bedrooms"] = bean.bedrooms
        }
        if (!TextUtils.isEmpty(bean.bathrooms)) {
            map["bathrooms"] = bean.bathrooms
        }
        if (!TextUtils.isEmpty(bean.carspaces)) {
            map["carspaces"] = bean.carspaces
        }

        // Stays true unless a suburb, district, region or school id is added below; nearSchoolIds
        // leaves it unchanged.
        var islbs = true

        if (!TextUtils.isEmpty(bean.price)) {
            val price = bean.price
            if (price.contains("+")) {
                // For example, "1000000+" is sent as "1000000%2b", so the plus is kept as its
                // percent-encoded form.
                val priceEncode = price.replace("+", "%2b")
                map["price"] = priceEncode
            } else {
                map["price"] = price
            }
        }


        // getSearchIds is called once for the check and again for the value.
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(bean.list, "suburb"))) {
            map["suburbId"] = SuburbUtils.getSearchIds(bean.list, "suburb")
            islbs = false
        }
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(bean.list, "district"))) {
            map["districtId"] = SuburbUtils.getSearchIds(bean.list, "district")
            islbs = false
        }
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(bean.list, "region"))) {
            map["regionId"] = SuburbUtils.getSearchIds(bean.list, "region")
            islbs = false
        }


        if (!TextUtils.isEmpty(SuburbUtils.getSchoolIds(bean.list, false))) {
            map["schoolId"] = SuburbUtils.getSchoolIds(bean.list, false)
            islbs = false
        }

        if (!TextUtils.isEmpty(SuburbUtils.getSchoolIds(bean.list, true))) {
            map["nearSchoolIds"] = SuburbUtils.getSchoolIds(bean.list, true)
        }

        //是否是islbs定位
        if (bean.isIpLocation) {
            // For example, typeId "5" with IP location and no area ids sends islbs "1" and typeId
            // "5". This is because the line below resets typeId to the raw bean value, replacing
            // the "5,-1" or "1" mapping above.
            if (islbs) {
                map["islbs"] = "1"
            }
            map["typeId"] = bean.typeId
        }
        return map
    }

    /**
     *  - 取消网络请求
     */
    private fun cancelHttpRequest() {
        // Cancels with both HTTP clients under the same class-name tag, so a request sent through
        // either one is stopped.
        val tag = AlroLixHttpUtils.getClassName(SearchHistoryCountUpdate::class.java.name)
        EasyHttp.getInstance().cancelTag(tag)
        OkHttpUtils.getInstance().cancelTag(tag)
    }

}
