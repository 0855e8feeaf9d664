/*
 * Shows a map screen that either frames the user's claimed assets or, when a search result arrives
 * as JSON, flies to it and loads property markers for the visible area. loadData parses the
 * optional search bean and calls loadMap, whose map callback sets the style, registers a
 * camera-idle marker request and builds the symbol and fill managers in initPluginManager. Each
 * response goes through addMarker, and then clusterAnnotation hides symbols that share an md5 key
 * behind one merged marker. The maps annotations and clusterAnnotations and the markerCheck
 * highlight are shared by these steps and emptied when managers are rebuilt or the screen ends.
 */
package com.alrolix.activity.property.claim

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import com.google.gson.JsonElement
import com.alrolix.activity.property.PropertyDetails
import com.alrolix.activity.property.PropertySearch
import com.alrolix.activity.search.view.UserDataAssetAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HouseMapNewBean
import com.alrolix.baseutils.bean.HouseMarkerBean
import com.alrolix.baseutils.bean.HouseTrackListBean
import com.alrolix.baseutils.bean.PropertySearchChildBean
import com.alrolix.baseutils.enum_.MapBoxImage
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.AlrolixLocationListener
import com.alrolix.baseutils.model.HouseTypeTag
import com.alrolix.baseutils.model.MapFillAnnotationType
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.LogUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.MapBoxNewUtils
import com.alrolix.utils.MapBoxUtils
import com.alrolix.view.LocationHelper
import com.alrolix.view.MapHouseListView
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapFragment
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.MapboxMapOptions
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.maps.SupportMapFragment
import com.mapbox.mapboxsdk.plugins.annotation.Fill
import com.mapbox.mapboxsdk.plugins.annotation.FillManager
import com.mapbox.mapboxsdk.plugins.annotation.FillOptions
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import kotlinx.android.synthetic.main.activity_claim_map.*
import okhttp3.Headers

/**
 * Also takes the map-view-ready callback. initPluginManager runs both from there and from
 * getMapAsync, but builds managers only once mapView and mMap are both set, whichever arrives
 * second.
 */
class ClaimMap : BaseActivity(), MapFragment.OnMapViewReadyCallback {
    /**
     * Parsed search result. Null means no search: the camera-idle listener then requests nothing
     * and initPluginManager loads the asset list instead.
     */
    private var searchBean: PropertySearchChildBean? = null
    var mMap: MapboxMap? = null
    private var mapView: MapView? = null
    var symbolManager: SymbolManager? = null
    /**
     * The single highlight symbol over the tapped marker. It is reused by setMarkerCheckOptions,
     * hidden by opacity when the list closes, and reset to null when managers are rebuilt or all
     * symbols are deleted, so a fresh one is created next time.
     */
    private var markerCheck: Symbol? = null
    private var fillManager: FillManager? = null

    /**
     * Merged symbols made by clusterAnnotation; they are deleted and rebuilt on every clustering
     * pass.
     */
    private val clusterAnnotations: MutableList<Symbol> = arrayListOf()
    /**
     * At most one polygon per MapFillAnnotationType, because addFillAnnotation deletes the old one
     * before creating.
     */
    private val fillAnnotations: MutableMap<MapFillAnnotationType, Fill> = mutableMapOf()
    private val fillAnnotationOptions: MutableMap<MapFillAnnotationType, FillOptions> = mutableMapOf()
    /**
     * Symbols from the latest response for each typeId. deleteAnnotation empties a list but leaves
     * its key in place.
     */
    private val annotations: MutableMap<String, MutableList<Symbol>> = mutableMapOf()
    private val annotationOptions: MutableMap<String, MutableList<SymbolOptions>> = mutableMapOf()
    /**
     * Id of a property-level search result. After markers arrive, addMarker clicks a matching
     * marker through autoSelectListener and then clears this id.
     */
    private var autoSelectId: String? = null
    private var autoSelectListener: OnSymbolClickListener? = null

    companion object {
        /**
         * @param json json格式的PropertySearchChildBean
         */
        fun start(context: Context?, json: String? = null) {
            // A null context opens nothing.
            if (context == null) return
            val intent = Intent(context, ClaimMap::class.java)
            // Without json, searchBean stays null and the screen opens in asset-list mode.
            if (json != null) intent.putExtra("json", json)
            context.startActivity(intent)
            (context as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun initView() {
    }

    /**
     * Built lazily, so the helper and its lifecycle observer exist only once loadAssetList falls
     * back to start().
     */
    private val locationHelper by lazy {
        LocationHelper().also {
            lifecycle.addObserver(it)
            it.setLocationListener(object : AlrolixLocationListener {
                override fun fail() {
                    dismissLoading()
                }

                // On a fix, a location dot is placed and the camera zooms to 14 there. The dot is
                // not tracked in annotations, so only deleteAll calls remove it.
                override fun succeed(lat: Double, lng: Double) {
                    dismissLoading()
                    symbolManager?.create(
                        SymbolOptions()
                            .withLatLng(LatLng(lat, lng))
                            .withIconImage(MapBoxImage.MARKER_LOCATION_DOT.alias)
                    )

                    mMap?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(lat, lng), 14.0
                        )
                    )
                }
            })
        }
    }

    override fun initParams() {
        statusBar.notifyHeight()
        lifecycle.addObserver(houseListView)
        recyclerView_user.setVertical()
        recyclerView_user.adapter = UserDataAssetAdapter(arrayListOf()).also {
            it.emptyView = EmptyView.inflater(context)
            // The empty view stays off until loadAssetList gets a result, so it does not flash
            // before the first response.
            it.isUseEmpty(false)
            it.setOnItemClickListener { _, _, position ->
                val data = it.data[position] as HouseTrackListBean?
                if (data != null) PropertyDetails.start(context, data.id, data.address)
            }
        }
        houseListView.setCloseListener {
            // Only a true argument hides the highlight. It is made transparent rather than
            // deleted, so setMarkerCheckOptions can move and show it again.
            if (!it) return@setCloseListener
            markerCheck?.let { it2 ->
                it2.iconOpacity = 0.0f
                symbolManager?.update(it2)
            }
        }
        // School and property polygons are handled independently: a non-null argument draws or
        // replaces its polygon, and null removes it.
        houseListView.setDrawOvalListener { property, school ->
            if (school != null) addFillAnnotation(
                MapFillAnnotationType.SCHOOL,
                MapBoxNewUtils.createSchoolAnnotations(school)
            )
            else deleteFillAnnotation(MapFillAnnotationType.SCHOOL)

            if (property != null) addFillAnnotation(
                MapFillAnnotationType.PROPERTY,
                MapBoxNewUtils.createPropertyAnnotations(property)
            )
            else deleteFillAnnotation(MapFillAnnotationType.PROPERTY)
        }
        btn_search.debounceClick {
            PropertySearch.start(context)
        }
    }

    override fun loadData() {
        // searchBean is set before loadMap so that the camera-idle listener and initPluginManager
        // see it.
        searchBean = AlroLixNewHttpUtils.getBean<PropertySearchChildBean>(
            intent!!.getStringExtra("json"),
            PropertySearchChildBean::class.java,
            false
        )
        tv_title.text = searchBean?.pureLabel
        loadMap()
    }

    private fun loadMap() {
        // If the tagged fragment already exists (a recreated screen) it is shown again and its map
        // set up for this screen, so no second map is created.
        val fragm = supportFragmentManager.findFragmentByTag("fragment_mapbox_tag")
        val mapFragment = (fragm as? SupportMapFragment)
        if (mapFragment != null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.show(mapFragment)
            fragmentTransaction.commitAllowingStateLoss()
        }

        // These options apply only when a new fragment is created. Tilt and rotation are off, so
        // the view stays north-up and getRect can take the near-left and far-right corners as the
        // visible box.
        val mapboxMapOptions = MapboxMapOptions.createFromAttributes(context)
        mapboxMapOptions.logoEnabled(false)
        mapboxMapOptions.attributionEnabled(false)
        mapboxMapOptions.tiltGesturesEnabled(false)
        mapboxMapOptions.rotateGesturesEnabled(false)
        mapboxMapOptions.camera(
            CameraPosition.Builder()
                .target(LatLng(-41.3081320482102, 172.52708951405828))
                .zoom(4.2).build()
        )
        // The new fragment is added under the tag that loadMap searches for, so a later call can
        // find it.
        val mapFragment2 = mapFragment ?: SupportMapFragment.newInstance(mapboxMapOptions).also {
            supportFragmentManager.beginTransaction().add(R.id.content, it, "fragment_mapbox_tag")
                .commitAllowingStateLoss()
            it.onAttach(context)
        }
        // The callback stores mMap before initPluginManager, which needs it. The managers are
        // built inside getStyle, so they wait for the style to load.
        mapFragment2.getMapAsync { mapboxMap: MapboxMap ->
            mMap = mapboxMap
            /** 设置地图样式 **/
            mapboxMap.setStyle(Style.Builder().fromUri("mapbox://styles/alrolix/cjs4309860av11fpp800hs3s6"))

            /** 设置相机监听器 **/
            mapboxMap.addOnCameraIdleListener {
                houseListView.close()
                // Without a search, a camera move only closes the panel and loads no markers.
                if (searchBean == null) return@addOnCameraIdleListener
                val typeId: String = HouseTypeTag.PROPERTY.typeId
                val httpTag = HouseTypeTag.PROPERTY.httpTag
                // The previous property request is cancelled, so an older viewport's response is
                // not drawn over the current one.
                cancelHttpRequest(httpTag)
                val mParams: MutableMap<String, String> = LinkedHashMap()
                // Example: a view from lng 174.7 to 174.8 and lat -36.9 to -36.8 at zoom 14.5
                // sends rect "174.7,174.8,-36.9,-36.8" and zoom "14.5".
                mParams["rect"] = getRect()
                mParams["zoom"] = getZoom()
                mParams["aggPoints"] = "1"
                mParams["typeId"] = typeId
                HouseApi.getInstance().valuationMap(
                    mParams,
                    httpTag,
                    object :
                        HttpNewListener<List<HouseMapNewBean<HouseMarkerBean.Property>>> {
                        override fun HttpSucceed(
                            data: String,
                            headers: Headers?,
                            beans: List<HouseMapNewBean<HouseMarkerBean.Property>>
                        ) {
                            // Responses redraw markers for this typeId. Failures are ignored, so
                            // the previous markers stay visible.
                            addMarker(typeId, MapBoxNewUtils.createBeanFromProperty(beans))
                        }

                        override fun HttpFail(apiException: ApiException?) {}
                    })
            }
            initPluginManager()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_claim_map
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.isChangeStatusBarTextColor = true
        config.navigateId = com.nzme.uikit.R.mipmap.icon_map_back
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorTransparent
        return config
    }

    /**
     * 获取矩形的经纬度坐标
     *
     * @return
     */
    private fun getRect(): String {
        // With no map or projection the list stays empty, and TextUtils.join returns an empty rect
        // string.
        val params: MutableList<String> = ArrayList()
        if (mMap != null && mMap!!.projection != null) {
            val visibleRegion = mMap!!.projection.visibleRegion
            val nearLeft = visibleRegion.nearLeft
            val farRight = visibleRegion.farRight
            // The order is west longitude, east longitude, south latitude, north latitude, taken
            // from the two opposite corners.
            params.add(nearLeft.longitude.toString())
            params.add(farRight.longitude.toString())
            params.add(nearLeft.latitude.toString())
            params.add(farRight.latitude.toString())
        }
        return TextUtils.join(",", params)
    }

    /**
     * 返回地图 显示层级
     *
     * @return
     */
    private fun getZoom(): String {
        // Gives an empty string when no camera is available, for example a zoom of 12.3 becomes
        // "12.3" otherwise.
        return if (mMap != null && mMap!!.cameraPosition != null) mMap!!.cameraPosition.zoom
            .toString() + "" else ""
    }

/** ====================================================地图相关==================================================== **/

    /** 添加标记，并刷新集群 **/
    private fun addMarker(typeId: String, list: List<HouseMarkerBean>) {
        val startTime = System.currentTimeMillis()
        LogUtils.logChat("mMap--> 打点开始--> typeId:${typeId},数据量：${list.size},当前时间:${startTime}")
        /** 移除现有的标记 **/
        deleteAnnotation(typeId)
        val options = MapBoxNewUtils.createAnnotations("3", list, false)
        symbolManager?.create(options)?.let { symbol ->
            if (annotations[typeId]?.addAll(symbol) == null) annotations[typeId] = symbol
            if (annotationOptions[typeId]?.addAll(options) == null) annotationOptions[typeId] = options

            // For a non-empty autoSelectId, each symbol's data is parsed back to a
            // HouseMarkerBean. Houses match on id or propertyId and properties match on id, and a
            // match clicks the symbol as if tapped.
            autoSelectId.takeIf { !it.isNullOrEmpty() }?.let {
                symbol.filter { it.data != null }.forEach { item ->
                    val bean = AlroLixNewHttpUtils.getBean<HouseMarkerBean>(
                        item.data.toString(),
                        HouseMarkerBean::class.java,
                        false
                    )
                    bean?.houses?.takeIf { it.isNotEmpty() }?.filter {
                        TextUtils.equals(
                            it.id,
                            autoSelectId
                        ) || TextUtils.equals(it.propertyId, autoSelectId)
                    }?.forEach {
                        autoSelectListener?.onAnnotationClick(item)
                        autoSelectId = null
                    }
                    bean?.properties?.takeIf { it.isNotEmpty() }?.filter {
                        TextUtils.equals(
                            it.id,
                            autoSelectId
                        )
                    }?.forEach {
                        autoSelectListener?.onAnnotationClick(item)
                        autoSelectId = null
                    }
                }
            }
        }
        val endTime = System.currentTimeMillis()
        LogUtils.logChat("mMap--> 打点结束--> typeId:${typeId},数据量：${annotations[typeId]?.size},当前时间:${endTime},耗时:${endTime - startTime}毫秒,options:${options.size}")
        // Clustering runs over every type after each batch, because a new batch can overlap
        // symbols of other types.
        clusterAnnotation()
    }

    /** 取消房源相关请求 **/
    private fun cancelHouseRequest() {
        // Cancels the request of every HouseTypeTag. It is used when the screen is destroyed.
        for (typeTag in HouseTypeTag.values()) {
            cancelHttpRequest(typeTag.httpTag)
        }
    }

    /** 合并相同经纬度的点 **/
    private fun clusterAnnotation() {
        val startTime = System.currentTimeMillis()
        LogUtils.logChat("mMap--> 相同点聚合开始--> annotations:${annotations.size},当前时间:${startTime}")
        val clusterOptions: MutableList<Symbol> = arrayListOf()
        val clusterList: MutableList<HouseMarkerBean> = arrayListOf()
        val lngLatMap: MutableMap<String, MutableList<Symbol>> = mutableMapOf()
        // Merged markers from the last pass are removed before grouping again.
        deleteClusterAnnotation()
        val tmpMap: MutableMap<String, MutableList<Symbol>> = mutableMapOf()
        annotations.forEach {
            // Lists under the key "-99993" and empty lists are left out of grouping.
            if (it.key != "-99993" && it.value.isNotEmpty()) tmpMap[it.key] =
                it.value
        }

        tmpMap.forEach { map ->
            map.value.filter { it.data != null }.forEach { item ->
                val lngLon = item.data?.asJsonObject?.get("md5")?.asString ?: ""
                if (!TextUtils.isEmpty(lngLon)) {
                    if (lngLatMap.containsKey(lngLon)) {
                        lngLatMap[lngLon]?.add(item)
                    } else {
                        lngLatMap[lngLon] = arrayListOf(item)
                    }
                }
            }
        }
        lngLatMap.forEach {
            // Every member of a shared-md5 group is hidden and folded into one bean. For example,
            // three members with houses [a], houses [b] and properties [p] give houses a,b plus
            // property p, and take the property member's lat/lng.
            if (it.value.size > 1) {
                var clusterBean: HouseMarkerBean? = null
                it.value.forEachIndexed { _, item ->
                    item.textOpacity = 0.0f
                    item.iconOpacity = 0.0f
                    clusterOptions.add(item)
                    val bean= AlroLixNewHttpUtils.getBean<HouseMarkerBean>(
                        item.data.toString(),
                        HouseMarkerBean::class.java,
                        false
                    )
                    // A member whose data cannot be parsed is still hidden but adds nothing to the
                    // merged bean.
                    bean?: return@forEachIndexed
                    if (clusterBean == null) {
                        clusterBean = bean
                    } else {
                        //不是物业时
                        if (!bean.houses.isNullOrEmpty()) {
                            clusterBean!!.houses.addAll(bean.houses)
                        }
                        //物业时，保存当前的类型
                        if (!bean.properties.isNullOrEmpty()) {
                            clusterBean!!.lat = bean.lat
                            clusterBean!!.lng = bean.lng
                            clusterBean!!.properties.addAll(bean.properties)
                        }
                    }
                }
                clusterBean?.let { clusterList.add(it) }
            } else {
                // A lone symbol is shown at full opacity again, since an earlier pass may have
                // hidden it while other symbols shared its key.
                it.value.firstOrNull()?.let { firstItem ->
                    firstItem.textOpacity = 1.0f
                    firstItem.iconOpacity = 1.0f
                    clusterOptions.add(firstItem)
                }
            }
        }

        // One update call applies every opacity change gathered above.
        symbolManager?.update(clusterOptions)
        val options =
            MapBoxNewUtils.createAnnotations("-99994", clusterList, false)
        // The merged markers are kept in clusterAnnotations, so the next pass and onDestroy can
        // delete them.
        symbolManager?.create(options)?.let {
            clusterAnnotations.addAll(it)
        }

        val endTime = System.currentTimeMillis()
        LogUtils.logChat("mMap--> 相同点聚合结束--> 共找到相同点:${if (lngLatMap.isNotEmpty()) lngLatMap.filter { it.value.size > 1 }.size else 0},当前时间:${endTime},耗时:${endTime - startTime}毫秒,options:${options.size}")
    }

    /** 删除聚合点 **/
    private fun deleteClusterAnnotation() {
        // The list is cleared after deletion, so it never holds symbols that were already deleted.
        symbolManager?.delete(clusterAnnotations)
        clusterAnnotations.clear()
    }

    /** 删除普通标记点 **/
    private fun deleteAnnotation(typeId: String) {
        annotations[typeId]?.let {
            // The symbols are deleted from the manager, and the emptied list stays stored under
            // its key.
            symbolManager?.delete(it)
            it.clear()
        }
        annotationOptions[typeId]?.clear()
    }

    /** 添加多边形 **/
    private fun addFillAnnotation(type: MapFillAnnotationType, option: FillOptions) {
        deleteFillAnnotation(type)
        fillAnnotationOptions[type] = option
        // Before fillManager exists, the options are recorded but no polygon is drawn.
        fillManager?.create(option)?.let { fillAnnotations[type] = it }
    }

    private fun deleteFillAnnotation(type: MapFillAnnotationType) {
        fillAnnotations[type]?.let { fillManager?.delete(it) }
        fillAnnotations.remove(type)
        fillAnnotationOptions.remove(type)
    }

    /**
     * 添加标记所需图片
     */
    private fun addImageToStyle(loadedStyle: Style) {
        // Registers every MapBoxImage under its alias, so symbol icon names resolve in this style.
        for (item in MapBoxImage.values()) {
            loadedStyle.addImageAsync(
                item.alias,
                BaseApplication.getResDrawable(item.drawableRes)
            )
        }
    }

    override fun onMapViewReady(mapView: MapView?) {
        this.mapView = mapView
        initPluginManager()
    }

    private fun initPluginManager() {
        // Resets highlight, tracked symbols and fills, and destroys the old managers before new
        // ones are built for the current style.
        markerCheck = null
        annotations.forEach {
            it.value.clear()
        }
        fillAnnotations.clear()
        destroyAnnotationManager()

        // Nothing is built until onMapViewReady has supplied mapView. A null mMap also skips the
        // build through the safe call.
        if (mapView == null) return
        mMap?.getStyle { style ->
            symbolManager = SymbolManager(mapView!!, mMap!!, style).also {
                // Overlap is allowed and placement ignored, so every symbol is drawn. Duplicates
                // are hidden by opacity in clusterAnnotation instead of by collision.
                it.textAllowOverlap = true
                it.iconAllowOverlap = true
                it.textIgnorePlacement = true
                it.iconIgnorePlacement = true
                val symbolClickListener = OnSymbolClickListener {
                    // A tap on the highlight itself is consumed and does nothing.
                    if (it == markerCheck) return@OnSymbolClickListener true
                    //透明的点不处理点击
                    try {
                        // Transparent symbols are cluster members and return false, leaving the
                        // tap to the merged marker drawn at the same spot.
                        if (it.iconOpacity == 0.0f || it.textOpacity == 0.0f) return@OnSymbolClickListener false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Asset symbols from loadAssetList are never put in annotations. That is why
                    // their taps parse as HouseTrackListBean and open the details page.
                    if (it.data != null && !TextUtils.isEmpty(it.data.toString())) {
                        // isAdd turns true as soon as one stored type list lacks this symbol, and
                        // then stays true. So the details page opens unless every stored list
                        // holds the symbol or it is a merged marker, or when nothing is stored at
                        // all.
                        var isAdd = annotations.isEmpty()
                        annotations.forEach { entry ->
                            if (!isAdd) {
                                isAdd = !entry.value.contains(it)
                            }
                        }
                        if (clusterAnnotations.contains(it)) isAdd = false

                        if (isAdd) {
                            val bean = AlroLixNewHttpUtils.getBean<HouseTrackListBean>(
                                it.data.toString(),
                                HouseTrackListBean::class.java,
                                false
                            )
                            bean?.let {
                                PropertyDetails.start(context, it.id, it.address)
                            }
                            return@OnSymbolClickListener true
                        }
                    }


                    // The highlight is lifted above the marker. Example: an icon height of 40
                    // gives an offset of -55.
                    val height =
                        -(MapBoxImage.getHeight(it.iconImage) + 15).toFloat()
                    setMarkerCheckOptions(it.latLng, height, it.data)
                    findViewById<MapHouseListView>(R.id.houseListView).show(it.data, false)

                    LogUtils.logChat("mMap--> symbolManager--> circleClick:${it.data}")
                    true
                }
                // The same listener is kept so that addMarker can select a searched property
                // programmatically.
                autoSelectListener = symbolClickListener
                it.addClickListener(symbolClickListener)
            }
            fillManager = FillManager(mapView!!, mMap!!, style)
            addImageToStyle(style)
            // Stays true when there is no search bean or mMap is null; only then is the asset list
            // loaded.
            var loadData = true
            if (searchBean != null) {
                // These fixed default coordinates are used when the bean's lat or lng is missing
                // or not numeric.
                var lat = -36.86960775825418
                var lng = 174.76167841880215
                searchBean?.lat?.toDoubleOrNull()?.let {
                    lat = it
                }
                searchBean?.lng?.toDoubleOrNull()?.let {
                    lng = it
                }

                // The level picks the zoom: region 12, street 16, property 18, anything else 14.
                val zoom = when (searchBean?.level) {
                    "region" -> {
                        12.0
                    }
                    "street" -> {
                        16.0
                    }
                    "property" -> {
                        18.0
                    }
                    else -> 14.0
                }

                // A property-level search arms autoSelectId, so its marker is selected once the
                // camera-idle request returns.
                if (TextUtils.equals(searchBean?.level, "property")) {
                    autoSelectId = searchBean!!.id
                }
                if (mMap != null) {
                    mMap!!.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(lat, lng), zoom
                        )
                    )
                    // With a search, the asset list is skipped; markers come from the camera-idle
                    // request after this move.
                    loadData = false
                }
            }
            if (loadData) loadAssetList()
        }
    }


    /** 获取已认领资产列表 **/
    private fun loadAssetList() {
        // The loading indicator is dismissed on a non-empty success, or by the location callbacks
        // on the fallback paths.
        showLoading()
        HouseApi.getInstance().houseTrackList(
            "1", object : HttpNewListener<List<HouseTrackListBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    (recyclerView_user.adapter as? UserDataAssetAdapter)?.let {
                        // On failure the list is emptied, the empty view is enabled, and the map
                        // falls back to the device location.
                        it.setNewData(arrayListOf())
                        it.isUseEmpty(true)
                    }
                    locationHelper.start()
                }
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<HouseTrackListBean>?
                ) {
                    layout_user.visibility = if (beans != null && beans.isNotEmpty()) View.VISIBLE else View.GONE
                    beans?.forEach {
                        // itemType is set before the beans reach both the annotation builder and
                        // the adapter.
                        it.itemType = 1
                    }
                    val options = MapBoxNewUtils.createAssetAnnotations(beans)
                    // The created asset symbols are not tracked, so only deleteAll calls remove
                    // them.
                    symbolManager?.create(options)
                    (recyclerView_user.adapter as? UserDataAssetAdapter)?.let {
                        it.setNewData(beans)
                        it.isUseEmpty(true)
                    }
                    if (beans.isNullOrEmpty()) {
                        locationHelper.start()
                    } else {
                        dismissLoading()
                        if (beans.size == 1) {
                            beans.firstOrNull()?.apply {
                                mMap?.animateCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        LatLng(lat.toDouble(), lng.toDouble()),
                                        14.0
                                    )
                                )
                            }
                        } else {
                            // For several assets, the bounds come from the built option
                            // coordinates, not from the raw beans.
                            val result: MutableList<LatLng> = ArrayList()
                            for (item in options) {
                                result.add(item.latLng)
                            }
                            val northeast = MapBoxUtils.getMixLatlng(result)
                            val southeast = MapBoxUtils.getMaxLatlng(result)


                            // The padding is left 20dp, top 100dp, right 20dp, bottom 40dp, with
                            // bearing and tilt 0. For example, at a density of 3, 20dp is 60px and
                            // the top is 300px.
                            val padding = ScreenUtil.getPxByDp(20)
                            mMap?.animateCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                    LatLngBounds.from(
                                        southeast.latitude,
                                        southeast.longitude,
                                        northeast.latitude,
                                        northeast.longitude
                                    ), 0.0, 0.0, padding, padding * 5, padding, padding * 2
                                )
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * 设置点击后的标记标记点
     * @param data 点击点对应的数据
     */
    private fun setMarkerCheckOptions(latLng: LatLng?, offsetY: Float, data: JsonElement?) {
        // lat is the horizontal icon offset: -10 when the data parses with a school, otherwise 0.
        var lat = 0.0f
        val bean = AlroLixNewHttpUtils.getBean<HouseMarkerBean>(data?.toString(), HouseMarkerBean::class.java, false)
        if (bean != null) {
            bean.school?.let {
                lat = -10.0f
            }
        }
        // A highlight is created when none exists; otherwise the existing one is moved, given the
        // new data and offset, and made opaque again.
        if (markerCheck == null || symbolManager == null) {
            markerCheck = symbolManager?.create(
                    SymbolOptions()
                            .withLatLng(latLng)
                            .withData(data)
                            .withIconOffset(arrayOf(lat, offsetY))
                            .withSymbolSortKey(1000.0f)
                            .withIconImage(MapBoxImage.MARKER_CHECK.alias)
            )
        } else {
            markerCheck!!.data = data
            // latLng must be non-null on this path.
            markerCheck!!.latLng = latLng!!
            markerCheck!!.iconOpacity = 1.0f
            markerCheck!!.iconOffset = PointF(lat, offsetY)
            symbolManager?.update(markerCheck)
        }
    }

    private fun destroyAnnotationManager() {
        fillManager?.let {
            // deleteAll removes every fill or symbol, including untracked asset markers and the
            // location dot, before the manager is destroyed.
            it.deleteAll()
            it.onDestroy()
        }
        symbolManager?.let {
            it.deleteAll()
            it.onDestroy()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the result code is 32, the returned json replaces searchBean. The asset panel is
        // hidden and every symbol is removed before the new target is shown.
        if (resultCode == 32) {
            layout_user.visibility = View.GONE
            markerCheck = null
            symbolManager?.deleteAll()
            searchBean = AlroLixNewHttpUtils.getBean<PropertySearchChildBean>(
                data?.getStringExtra("json"),
                PropertySearchChildBean::class.java,
                false
            )
            // If the json does not parse, the map is left with no symbols.
            if (searchBean != null) {
                tv_title.text = searchBean!!.pureLabel
                var lat = -36.86960775825418
                var lng = 174.76167841880215
                searchBean!!.lat?.toDoubleOrNull()?.let {
                    lat = it
                }
                searchBean!!.lng?.toDoubleOrNull()?.let {
                    lng = it
                }

                val zoom = when (searchBean!!.level) {
                    "region" -> {
                        12.0
                    }
                    "street" -> {
                        16.0
                    }
                    "property" -> {
                        18.0
                    }
                    else -> 14.0
                }

                if (TextUtils.equals(searchBean?.level, "property")) {
                    autoSelectId = searchBean!!.id
                }
                if (mMap != null) {
                    // The camera move ends in a camera-idle event, which then requests markers for
                    // the new area.
                    mMap!!.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(lat, lng), zoom
                        )
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        // Tracked lists are emptied and merged markers deleted before the managers are destroyed
        // and the pending house requests cancelled.
        annotations.forEach {
            it.value.clear()
        }
        annotationOptions.forEach {
            it.value.clear()
        }
        fillAnnotations.clear()
        fillAnnotationOptions.clear()
        deleteClusterAnnotation()
        destroyAnnotationManager()
        cancelHouseRequest()
        super.onDestroy()
    }

}
