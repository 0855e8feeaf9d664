/*
 * Shows a location panel for either a house or a property: a static map image, a horizontal row of
 * topic labels, and buttons for the map and street view. setData stores the coordinates and both
 * beans. It hides the panel for missing or "0" coordinates; otherwise it builds the labels from a
 * fixed set plus heat-map entries that either bean enables, then fetches the map image. The image,
 * the map button and each label all lead to toMap, which opens NeighborhoodInfo with that label as
 * its tag. The click handlers read the fields set in setData, so before setData runs they see
 * nulls.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions
import com.alrolix.activity.property.NeighborhoodInfo
import com.alrolix.activity.utils.StreetView
import com.alrolix.adapter.HouseLocationAdapter
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HouseDetailsBean
import com.alrolix.baseutils.bean.MapShortcutBean
import com.alrolix.baseutils.bean.PropertyDetailsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.HorizontalDecoration

import okhttp3.Headers

class HouseMapEntrance : BaseCustomView {
    private var lat: String? = null
    private var lng: String? = null
    private var houseBean: HouseDetailsBean? = null
    private var propertyBean: PropertyDetailsBean? = null
    private val adapter = HouseLocationAdapter(ArrayList())

    private fun loadMapImage() {
        // Fires again on every setData call with valid coordinates; lng is passed ahead of lat.
        HouseApi.getInstance().getMapImage("14", lng, lat, "690", "280", object : HttpNewListener<MapShortcutBean?> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: MapShortcutBean?) {
                if (isDestroy) {
                    return
                }
                // A null bean leaves the image unchanged; while loading, and on a load error,
                // Glide shows the same loading icon.
                bean?.let {
                    GlideLoadUtils.getInstance().load(context, it.link,
                            findViewById<RoundImageView>(R.id.pic_map),
                            RequestOptions().placeholder(com.nzme.uikit.R.mipmap.icon_house_info_map_loading)
                                    .error(com.nzme.uikit.R.mipmap.icon_house_info_map_loading)
                    )
                }

            }

            // A failure is ignored, so the image keeps whatever it last showed.
            override fun HttpFail(apiException: ApiException?) {}
        })
    }

    fun setData(lat: String?, lng: String?, houseBean: HouseDetailsBean?, propertyBean: PropertyDetailsBean?) {
        this.lat = lat
        this.lng = lng
        this.houseBean = houseBean
        this.propertyBean = propertyBean

        // The "0" test is an exact string match, so a coordinate of "0.0" still shows the panel.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)
                || TextUtils.equals(lat, "0")
                || TextUtils.equals(lng, "0")
        ) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // Four fixed labels are always present, and up to four more are added below.
        val list: MutableList<String> = ArrayList()
        list.add("周边估价")
        list.add("上班通勤")
        list.add("巴士信息")
        list.add("周边设施")
        if (houseBean?.isIs_show_avm_heat_map == true) {
            list.add("房价热力图")
        }
        if (houseBean?.isIs_show_capital_growth_heat_map == true) {
            list.add("增长热力图")
        }
        // If both beans enable the same heat map, its label appears twice.
        if (propertyBean?.isIs_show_avm_heat_map == true) {
            list.add("房价热力图")
        }
        if (propertyBean?.isIs_show_capital_growth_heat_map == true) {
            list.add("增长热力图")
        }
        adapter.setNewData(list)
        loadMapImage()
    }

    fun toMap(tag: String?) {
        val list = mutableListOf<String>()
        list.add("所属学区")
        // The extra label goes first, then the adapter's current labels; four fixed labels plus
        // one heat map give six entries.
        list.addAll(adapter.data)
        houseBean?.let {
            // Each non-null bean starts the screen. The house bean supplies property_id and
            // propertySchools, and the property bean supplies id and schools.
            NeighborhoodInfo.start(context, tag, it.property_id, lat, lng, list, it.unitary_plan_zone, it.propertySchools, it.bus_stops, it.boundaries, it.boundary_distances)
        }
        propertyBean?.let {
            NeighborhoodInfo.start(context, tag, it.id, lat, lng, list, it.unitary_plan_zone, it.schools, it.bus_stops, it.boundaries, it.boundary_distances)
        }
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_house_map_entrace, this, true)
        findViewById<MyRecyclerView>(R.id.recyclerView_location).setHorizontal()
        findViewById<MyRecyclerView>(R.id.recyclerView_location).addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10f)))
        findViewById<MyRecyclerView>(R.id.recyclerView_location).adapter = adapter
        findViewById<RoundImageView>(R.id.pic_map).debounceClick { toMap("位置") }
        // Goes through pic_map's click so the button and the image share one handler.
        findViewById<ImageView>(R.id.btn_map).debounceClick { findViewById<RoundImageView>(R.id.pic_map).performClick() }
        // Uses the stored lat and lng, which are null until setData runs.
        findViewById<ImageView>(R.id.btn_mapLive).debounceClick { StreetView.start(context, lat, lng) }
        adapter.setOnItemClickListener { _, _, position ->
            toMap(adapter.getItem(position))
        }
    }

    /**
     * Every constructor runs initView, so the inflation, list setup and click wiring happen the
     * same way for code or XML creation.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }
}
