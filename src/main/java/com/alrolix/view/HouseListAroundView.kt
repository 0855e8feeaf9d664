/*
 * Shows a vertical list of listings tied to the first location in a search, with a title taken
 * from the first result. loadData picks the API by that entry's level: a property entry loads
 * properties and wraps each one as a recommended HouseListBean, a house entry loads houses
 * directly, and any other level hides the view. Both callbacks make the view visible on success,
 * even for an empty result, and hide it on failure.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import com.alrolix.adapter.HouseListAdapter
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.bean.PropertyListBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.view_house_list_around.view.*
import okhttp3.Headers

class HouseListAroundView : BaseCustomView {

    /**
     * Shared by both request branches; each successful response replaces its whole contents.
     */
    private val adapter by lazy { HouseListAdapter(arrayListOf()) }

    /**
     * The three constructors repeat the same setup and all start the view as GONE.
     */
    constructor(context: Context) : super(context) {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_list_around, this, true)
        recyclerView.setVertical()
        recyclerView.adapter = adapter
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_list_around, this, true)
        recyclerView.setVertical()
        recyclerView.adapter = adapter
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_list_around, this, true)
        recyclerView.setVertical()
        recyclerView.adapter = adapter
    }

    fun loadData(searchBean: MainSearchBean?) {
        cancelHttpRequest()
        // Covers a null searchBean, a null list and an empty list alike.
        if (searchBean?.list.isNullOrEmpty()) {
            visibility = GONE
            return
        }
        // Only the first search entry is used; any further entries are ignored.
        val db = searchBean?.list?.get(0) ?: return
        when {
            TextUtils.equals(db.level, "property") -> HouseApi.getInstance().propertyList(
                db.areaId,
                object : HttpNewListener<List<PropertyListBean>> {

                    override fun HttpFail(apiException: ApiException?) {
                        visibility = GONE
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, beans: List<PropertyListBean>) {
                        if (isDestroy) return
                        visibility = VISIBLE
                        // With no results the title keeps whatever text it had before, while the
                        // empty list still replaces the adapter data.
                        if (beans.isNotEmpty()) {
                            tv_title.text = beans[0].address
                        }
                        val list = arrayListOf<HouseListBean>()
                        beans.forEach {
                            // Each property becomes a HouseListBean holding it as propertyBean and
                            // flagged as recommended, so the adapter gets one item type for both
                            // levels.
                            list.add(HouseListBean().apply {
                                propertyBean = it
                                setIs_recommended(true)
                            })
                        }
                        adapter.setNewData(list)
                    }
                })
            TextUtils.equals(db.level, "house") -> HouseApi.getInstance().houseIdsList(
                db.areaId,
                object : HttpNewListener<List<HouseListBean>> {

                    override fun HttpFail(apiException: ApiException?) {
                        visibility = GONE
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, beans: List<HouseListBean>) {
                        if (isDestroy) return
                        visibility = VISIBLE
                        if (beans.isNotEmpty()) {
                            tv_title.text = beans[0].teaser
                        }
                        // House results go to the adapter as returned, without the recommended
                        // flag the property branch sets.
                        adapter.setNewData(beans)
                    }
                })
            else -> visibility = GONE
        }
    }
}
