/*
 * Shows a Mapbox map centred on a passed-in point, with optional boundary fills and distance
 * labels taken from the extra. Users can swap development overlays, toggle a satellite layer and
 * load state-house markers for the visible region. Startup runs in this order: loadData, loadMap,
 * the async map callback (style, idle listener, annotation managers, layer-option request), then
 * loadMapSucceed, which centres the camera and adds tabs. Overlay state is held in coverages,
 * showLayerIds and imageLayerUrls, and marker state in annotations and clusterAnnotations. Markers
 * that share an md5 are hidden behind one merged marker, and a tap moves the single highlight
 * symbol and opens the house list.
 */
package com.alrolix.activity.house

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.text.TextUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonElement
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.api.PlaceApi
import com.alrolix.baseutils.bean.AboutAreaExtra
import com.alrolix.baseutils.bean.HouseMapNewBean
import com.alrolix.baseutils.bean.HouseMarkerBean
import com.alrolix.baseutils.bean.MapLayerOptionBean
import com.alrolix.baseutils.bean.PropertyListBean
import com.alrolix.baseutils.enum_.MapBoxImage
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.HouseTypeTag
import com.alrolix.baseutils.model.MapFillAnnotationType
import com.alrolix.baseutils.model.MapFunctionAlias
import com.alrolix.baseutils.model.MapFunctionLayer
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.LogUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.MapBoxNewUtils
import com.alrolix.utils.MapBoxUtils
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.geometry.LatLngQuad
import com.mapbox.mapboxsdk.geometry.VisibleRegion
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
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.sources.ImageSource
import com.mapbox.mapboxsdk.style.sources.RasterSource
import com.mapbox.mapboxsdk.style.sources.Source
import com.mapbox.mapboxsdk.style.sources.TileSet
import java.net.URI
import kotlinx.android.synthetic.main.activity_about_area.*
import okhttp3.Headers

/**
 * Implements OnMapViewReadyCallback so that the MapView the annotation managers need arrives
 * through onMapViewReady; until mapView is set, initPluginManager builds no managers.
 */
class AboutArea : BaseActivity(), MapFragment.OnMapViewReadyCallback {
    /**
     * Holds (alias, url) pairs for overlays added with isAddToCoverages true. The alias yields the
     * layer and source ids, and the url is kept unformatted so refreshImageSource can fill it
     * again. The satellite layer is never recorded here.
     */
    private val coverages = mutableListOf<Pair<String, String>>()
    /**
     * Style layer ids made visible through the mapbox branch of showCoverage; hideAllCoverage
     * hides these. setCoverageVisibility keeps the list in step, except for calls that include
     * satelliteLayerId.
     */
    private val showLayerIds = mutableListOf<String>()
    /**
     * Url templates of overlays drawn as an ImageSource. refreshImageSource rebuilds only
     * coverages whose url is in this list, because such an image is pinned to the viewport it was
     * requested for.
     */
    private val imageLayerUrls = mutableListOf<String>()
    /**
     * Rebuilt by initPluginManager. Every create, update and delete goes through ?., so calls made
     * before a manager exists do nothing.
     */
    private var symbolManager: SymbolManager? = null
    private var fillManager: FillManager? = null
    private var mMap: MapboxMap? = null
    private var mapView: MapView? = null
    /**
     * Centre for the location pin and refreshMapCenter; read from the intent in loadData.
     */
    private var lat: Double = 0.0
    private var lng: Double = 0.0
    private var extra: AboutAreaExtra? = null
    private var layerOptionBean: MapLayerOptionBean? = null
    /**
     * Remembers whether state houses are wanted, so each camera-idle event either reloads them for
     * the new viewport or clears them.
     */
    private var isLoadStateHouse: Boolean = false
    /**
     * Layer id of the satellite overlay, set when layer options arrive and empty before that. The
     * style button toggles only this id.
     */
    private var satelliteLayerId = ""
    private var autoSelectId: String? = null
    private var autoSelectListener: OnSymbolClickListener? = null
    /**
     * Symbols per type id. addMarker replaces a type's list and deleteAnnotation empties it;
     * clusterAnnotation reads every list except "-99993".
     */
    private val annotations = mutableMapOf<String, MutableList<Symbol>>()
    private val annotationOptions = mutableMapOf<String, MutableList<SymbolOptions>>()
    /**
     * Merged markers created by clusterAnnotation, deleted and rebuilt on every clustering pass.
     */
    private val clusterAnnotations = mutableListOf<Symbol>()
    /**
     * Holds at most one fill per type, because addFillAnnotation deletes the previous fill before
     * storing the new one.
     */
    private val fillAnnotations = mutableMapOf<MapFillAnnotationType, Fill>()
    private val fillAnnotationOptions = mutableMapOf<MapFillAnnotationType, FillOptions>()
    /**
     * The single highlight symbol. It is created once, then moved, re-tagged, and shown or hidden
     * through opacity rather than deleted.
     */
    private var markerCheck: Symbol? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_about_area
    }

    companion object {
        /**
         * Opens the screen for a coordinate and does nothing when the context is null. The extra
         * travels as Gson JSON under "extraJson" and loadData reads it back with the same key, so
         * both sides must agree on AboutAreaExtra's shape.
         */
        fun start(mContext: Context?, lat: Double, lng: Double, extra: AboutAreaExtra?) {
            mContext?.let {
                val intent = Intent(mContext, AboutArea::class.java)
                // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing instance in the task
                // are closed instead of a second map screen being stacked on top of them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("lat", lat)
                intent.putExtra("lng", lng)
                if (null != extra) {
                    intent.putExtra("extraJson", BaseApplication.getGson().toJson(extra))
                }
                mContext.startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "房产开发"
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        return config
    }

    override fun viewLoaded() {

        // Tab labels are mapped back to MapFunctionAlias by label text, so a label that matches no
        // alias triggers nothing. The house list panel is closed on every switch.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                houseListView.close()
                MapFunctionAlias.values()
                    .filter { TextUtils.equals(it.label, tab?.text) }
                    .onEach {
                        // Hands the matching alias to developmentView's radio handler.
                        developmentView.getRadioListener()(it.alias)
                    }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

        })

        // A layer change first hides the style layers in showLayerIds and removes every recorded
        // overlay, so only the newly chosen overlay remains.
        layerView.setLayerChangeListener { url, alias ->
            hideAllCoverage()
            removeAllCoverage()
            showCoverage(alias, url)
            LogUtils.logChat("mMap--> functionView.setLayerChangeListener-->alias:$alias,url:$url")
        }

        // Receives every (alias, url) pair for the current selection and rebuilds the overlays
        // from scratch. A pair whose url is "stateHouse" switches state-house markers on; when no
        // such pair is present, they are switched off.
        developmentView.setDevelopmentChangeListener {
            hideAllCoverage()
            removeAllCoverage()
            it.forEach { pair ->
                showCoverage(pair.first, pair.second)
                LogUtils.logChat("mMap--> functionView.setDevelopmentChangeListener-->alias:${pair.first},url:${pair.second}")
            }
            val isLoadStateHouse = it.count { pair ->
                TextUtils.equals(pair.second, "stateHouse")
            }
            loadStateHouse(isLoadStateHouse > 0)
        }

        // Flips the button's checked flag and shows the satellite layer only while it is checked.
        // The satellite id is kept out of showLayerIds, so overlay switches never hide it.
        btn_style.debounceClick {
            btn_style.isChecked = !btn_style.isChecked
            setCoverageVisibility(mutableListOf(satelliteLayerId), btn_style.isChecked)
        }
        // When the list panel reports closing, the highlight is hidden through opacity and kept so
        // setMarkerCheckOptions can reuse it.
        houseListView.setCloseListener {
            if (it) {
                markerCheck?.let { symbol ->
                    symbol.iconOpacity = 0f
                    symbolManager?.update(symbol)
                }
            }
        }
        // Each list drives one fill type on its own: null removes that outline and a non-null list
        // replaces it. The second list feeds the school outline and the first feeds the property
        // outline.
        houseListView.setDrawOvalListener { list, list2 ->
            if (null == list2) {
                deleteFillAnnotation(MapFillAnnotationType.SCHOOL)
            } else {
                val options = MapBoxNewUtils.createSchoolAnnotations(list2)
                addFillAnnotation(MapFillAnnotationType.SCHOOL, options)
            }
            if (null == list) {
                deleteFillAnnotation(MapFillAnnotationType.PROPERTY)
            } else {
                val options = MapBoxNewUtils.createPropertyAnnotations(list)
                addFillAnnotation(MapFillAnnotationType.PROPERTY, options)
            }
        }
    }

    override fun initView() {
        // The three panels observe this activity's lifecycle.
        lifecycle.addObserver(layerView)
        lifecycle.addObserver(houseListView)
        lifecycle.addObserver(developmentView)
        layerView.setLitePattern()
        developmentView.setLitePattern()
    }

    override fun loadData() {
        // The fallback coordinates apply only when the intent lacks these extras; start always
        // supplies them.
        lat = intent.getDoubleExtra("lat", -36.86960775825418)
        lng = intent.getDoubleExtra("lng", 174.76167841880215)
        // When extra is null, no boundaries, distance labels or optional tabs are drawn.
        extra = AlroLixNewHttpUtils
            .getBean(intent.getStringExtra("extraJson"), AboutAreaExtra::class.java, false)

        loadMap()
    }

    /**
     * Clears bookkeeping, removes merged markers, tears down both annotation managers and cancels
     * the request of every HouseTypeTag, all before the base class runs.
     */
    override fun onDestroy() {
        coverages.clear()
        annotations.values.onEach { list -> list.clear() }
        annotationOptions.values.onEach { list -> list.clear() }
        fillAnnotations.clear()
        fillAnnotationOptions.clear()
        deleteClusterAnnotation()
        destroyAnnotationManager()
        cancelHouseRequest()
        super.onDestroy()
    }

    /**
     * Uses the request tag of the first HouseTypeTag whose typeId matches. Unknown ids fall back
     * to a tag derived from this activity's class name, so they all share one cancellation tag.
     */
    private fun getHttpTag(typeId: String): String {
        return HouseTypeTag.values().filter {
            TextUtils.equals(it.typeId, typeId)
        }.firstOrNull()?.httpTag ?: AlroLixNewHttpUtils.getClassName(localClassName)
    }

    /**
     * Builds the viewport as "westLng,eastLng,southLat,northLat" from the near-left and far-right
     * corners, e.g. "174.70,174.80,-36.90,-36.85". Rotation and tilt are disabled in loadMap, so
     * these corners are the screen's bottom-left and top-right. Returns an empty string before the
     * map exists.
     */
    private fun getRect(): String {
        val list = mutableListOf<String>()
        mMap?.projection?.let { projection ->
            val nearLeft = projection.visibleRegion.nearLeft
            val farRight = projection.visibleRegion.farRight
            list.add(nearLeft.longitude.toString())
            list.add(farRight.longitude.toString())
            list.add(nearLeft.latitude.toString())
            list.add(farRight.latitude.toString())
        }
        return TextUtils.join(",", list)
    }

    /**
     * Base query for every house request: the visible rectangle and the zoom, both as strings.
     * loadHouse adds the type-specific keys.
     */
    private fun getRequestMap(): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        map["rect"] = getRect()
        map["zoom"] = getZoom()
        return map
    }

    /**
     * Returns an empty string when no map or camera is available yet.
     */
    private fun getZoom(): String {
        var zoom = ""
        mMap?.cameraPosition?.let {
            zoom = it.zoom.toString()
        }
        return zoom
    }

    /**
     * Hides the layers listed in showLayerIds; overlays added through addCoverage are removed
     * separately by removeAllCoverage.
     */
    private fun hideAllCoverage() {
        setCoverageVisibility(showLayerIds, false)
    }

    /**
     * Resets marker state and rebuilds both managers on the current style. Existing symbols are
     * cleared and the old managers destroyed first, so repeated calls from the map callback and
     * from onMapViewReady do not stack managers. New managers are built only once mapView is
     * known.
     */
    private fun initPluginManager() {
        markerCheck = null
        annotations.values.onEach { list -> list.clear() }
        fillAnnotations.clear()
        destroyAnnotationManager()
        if (null != mapView) {
            mMap?.getStyle {
                // Overlap and ignore-placement are enabled so every marker and label is drawn even
                // when they collide, instead of Mapbox dropping colliding symbols.
                val symbolManager = SymbolManager(mapView!!, mMap!!, it)
                symbolManager.setTextAllowOverlap(true)
                symbolManager.setIconAllowOverlap(true)
                symbolManager.setTextIgnorePlacement(true)
                symbolManager.setIconIgnorePlacement(true)
                // Shared click handler. A click on the highlight itself is consumed with no
                // change. Symbols hidden by clustering (opacity 0) return false, leaving the click
                // unhandled. Otherwise the highlight moves onto the clicked symbol and the list
                // panel opens with its data.
                autoSelectListener = OnSymbolClickListener {
                    if (it == markerCheck) {
                        return@OnSymbolClickListener true
                    }
                    // Any exception while reading opacity is ignored, and the symbol is then
                    // treated as visible.
                    try {
                        if (it.iconOpacity == 0f || it.textOpacity == 0f) {
                            return@OnSymbolClickListener false
                        }
                    } catch (e: Exception) {
                    }
                    // Places the highlight above the icon. For example, if getHeight returns 40,
                    // offsetY = -(40 + 15) = -55, lifting the highlight by 55.
                    val offsetY = -(MapBoxImage.getHeight(it.iconImage) + 15).toFloat()
                    setMarkerCheckOptions(it.latLng, offsetY, it?.data)
                    houseListView.show(it.data)
                    LogUtils.logChat("mMap--> symbolManager--> circleClick:" + it.data)
                    return@OnSymbolClickListener true
                }
                symbolManager.addClickListener(autoSelectListener!!)

                this.symbolManager = symbolManager
                this.fillManager = FillManager(mapView!!, mMap!!, it)
                // Images are registered before any symbol that references them is created: the
                // location pin right below, markers later.
                addImageToStyle(it)
                // Location pin at the passed centre, with sort key 1000 like the highlight. It is
                // not tracked in annotations, so type deletions and clustering leave it alone.
                symbolManager.create(
                    SymbolOptions()
                        .withLatLng(LatLng(lat, lng))
                        .withSymbolSortKey(1000f)
                        .withIconImage(MapBoxImage.MARKER_LOCATION.alias)
                )
                // Boundaries and distances come from the extra and are drawn again on every
                // manager rebuild.
                drawBoundaries(extra?.boundaries)
                drawBoundaryDistances(extra?.boundaryDistances)
            }
        }
    }

    /**
     * Loads or clears marker type b for the current viewport; "-1" borrows the request tag of type
     * "5". Any pending request with the same tag is cancelled first, so an older request for that
     * tag is dropped before a new one starts. Unchecking deletes this type's markers and
     * reclusters the rest.
     */
    private fun loadHouse(b: String, isCheck: Boolean) {
        val httpTag = getHttpTag(if (TextUtils.equals("-1", b)) "5" else b)
        cancelHttpRequest(httpTag)
        if (!isCheck) {
            deleteAnnotation(b)
            clusterAnnotation()
            return
        }
        getRequestMap()
            .apply {
                put("typeId", b)
            }
            .also {
                if (TextUtils.equals(b, "-99993")) {

                } else if (TextUtils.equals(b, "-100") || TextUtils.equals(b, "-99992")) {
                    // Both valuation types ask for aggregated points. State houses ("-99992") are
                    // selected by the stateHouse flag instead of a typeId, yet their markers are
                    // still stored under "-99992".
                    it["aggPoints"] = "1"
                    if (TextUtils.equals(b, "-99992")) {
                        it["stateHouse"] = "1"
                        it.remove("typeId")
                    }
                    // Failures are ignored, so the previous markers of this type stay on the map.
                    HouseApi.getInstance().valuationMap(it,
                        httpTag, object :
                            HttpNewListener<List<HouseMapNewBean<HouseMarkerBean.Property>>> {
                            override fun HttpSucceed(
                                data: String,
                                headers: Headers?,
                                beans: List<HouseMapNewBean<HouseMarkerBean.Property>>
                            ) {
                                // addMarker replaces this type's symbols and reclusters all types.
                                val markerList = MapBoxNewUtils.createBeanFromProperty(beans)
                                addMarker(b, markerList)
                            }

                            override fun HttpFail(apiException: ApiException?) {
                            }

                        })
                } else {
                    it["aggPoints"] = "1"
                    // All other types go to the house endpoint with their typeId kept and the same
                    // aggregation flag.
                    HouseApi.getInstance().houseOnMap(it,
                        httpTag, object : HttpNewListener<List<HouseMapNewBean<HouseMarkerBean.House>>> {
                            override fun HttpSucceed(
                                data: String,
                                headers: Headers?,
                                beans: List<HouseMapNewBean<HouseMarkerBean.House>>
                            ) {
                                val markerList = MapBoxNewUtils.createBeanFromHouse(beans)
                                addMarker(b, markerList)
                            }

                            override fun HttpFail(apiException: ApiException?) {
                            }

                        })
                }
            }
    }

    private fun loadMap() {
        // Reuses a map fragment already registered under this tag and builds a new one only when
        // none exists.
        var mapFragment = supportFragmentManager.findFragmentByTag("fragment_mapbox_tag")
        if (mapFragment is SupportMapFragment) {
            supportFragmentManager.beginTransaction().show(mapFragment).commitAllowingStateLoss()
        } else {
            // A new map starts zoomed out on a fixed camera, with logo, attribution, tilt and
            // rotation turned off; without rotation the corners used by getRect stay axis-aligned.
            val options = MapboxMapOptions.createFromAttributes(context)
            options.logoEnabled(false)
            options.attributionEnabled(false)
            options.tiltGesturesEnabled(false)
            options.rotateGesturesEnabled(false)
            options.camera(
                CameraPosition.Builder()
                    .target(LatLng(-41.3081320482102, 172.52708951405828))
                    .zoom(4.2)
                    .build()
            )
            mapFragment = SupportMapFragment.newInstance(options)
            // commitAllowingStateLoss lets the transaction run even after state has been saved, at
            // the cost of the transaction possibly being lost.
            supportFragmentManager.beginTransaction()
                .add(R.id.mapView, mapFragment, "fragment_mapbox_tag")
                .commitAllowingStateLoss()
            mapFragment.onAttach(context)
        }
            (mapFragment as SupportMapFragment).also {
                // Everything that depends on the map starts here. mMap is set first, then the
                // style load, idle listener, managers and layer-option request follow.
                // initPluginManager defers its work through getStyle until the style has loaded.
                it.getMapAsync { mapboxMap ->
                    mMap = mapboxMap
                    mapboxMap.setStyle(
                        Style.Builder().fromUri("mapbox://styles/alrolix/cjs4309860av11fpp800hs3s6")
                    )
                    // On each camera stop: close the list panel, re-request image overlays for the
                    // new viewport, and reload or clear state houses according to
                    // isLoadStateHouse.
                    mapboxMap.addOnCameraIdleListener {
                        houseListView.close()
                        refreshImageSource()
                        loadStateHouse(isLoadStateHouse)
                    }
                    initPluginManager()
                    // The loading indicator covers the layer-option request and is dismissed on
                    // both success and failure. On failure loadMapSucceed never runs, so the
                    // camera is not centred and no tabs are added.
                    showLoading()
                    PlaceApi.mapLayerOptions(object : HttpNewListener<MapLayerOptionBean> {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(
                            data: String,
                            headers: Headers?,
                            bean: MapLayerOptionBean
                        ) {
                            layerOptionBean = bean
                            dismissLoading()
                            layerOptionBean?.let { option ->
                                developmentView.show(option)
                            }
                            // Only the first satellite entry and its first layer are used, and a
                            // timestamp in the alias keeps the ids unique. The layer is added
                            // outside coverages, so removeAllCoverage never removes it, and it
                            // starts hidden until btn_style is checked.
                            bean.satellite.firstOrNull()?.also {
                                val alias = it.type + "-" + System.currentTimeMillis()
                                val nextLayerId = it.nextLayerId
                                satelliteLayerId = createLayerId(alias)
                                it.layers.firstOrNull()
                                    ?.also {
                                        addCoverage(it, alias, false, false, nextLayerId)
                                    }
                            }
                            setCoverageVisibility(mutableListOf(satelliteLayerId), false)
                            loadMapSucceed()
                        }

                    })
                }
            }
    }

    /**
     * Runs after layer options arrive: centres on lat/lng at zoom 16, then adds tabs once
     * developmentView already has its options.
     */
    private fun loadMapSucceed() {
        refreshMapCenter()
        loadTab()
    }

    /**
     * Stores the choice before loading so that later camera-idle refreshes follow it.
     */
    private fun loadStateHouse(isCheck: Boolean) {
        isLoadStateHouse = isCheck
        loadHouse("-99992", isCheck)
    }

    /**
     * Tab order is zoning, then underground, contour and flood, with state house always last. The
     * tab equal to extra.index is selected as it is added.
     */
    private fun loadTab() {
        if (extra?.showUnitaryPlan == true) {
            addTab(MapFunctionAlias.DEVELOPMENT_ZONING)
        }
        if (extra?.showPipe == true) {
            addTab(MapFunctionAlias.DEVELOPMENT_UNDERGROUND)
            addTab(MapFunctionAlias.DEVELOPMENT_CONTOUR)
            addTab(MapFunctionAlias.DEVELOPMENT_FLOOD)
        }
        addTab(MapFunctionAlias.STATE_HOUSE)
    }

    /**
     * An ImageSource is pinned to the quad it was built with, so on camera idle each image overlay
     * is removed and rebuilt for the new viewport. pair.second still holds the %s template from
     * showCoverage, which is filled again with the fresh bbox and size.
     */
    private fun refreshImageSource() {
        coverages.filter {
            imageLayerUrls.contains(it.second)
        }
            .onEach { pair ->
                mMap?.let { mapboxMap ->
                    mapboxMap.getStyle { style ->
                        style.removeLayer(createLayerId(pair.first))
                        style.removeSource(createSourceId(pair.first))
                        val visibleRegion = mapboxMap.projection.visibleRegion
                        val quad = LatLngQuad(
                            visibleRegion.farLeft,
                            visibleRegion.farRight,
                            visibleRegion.nearRight,
                            visibleRegion.nearLeft
                        )
                        // bbox is "leftLng,topLat,rightLng,bottomLat", taken from the far-left and
                        // near-right corners. size is the map's pixel size as floats, e.g.
                        // "1080.0,1920.0". They fill the template's two %s in that order.
                        val bbox = String.format(
                            "%s,%s,%s,%s",
                            visibleRegion.farLeft.longitude,
                            visibleRegion.farLeft.latitude,
                            visibleRegion.nearRight.longitude,
                            visibleRegion.nearRight.latitude
                        )
                        val size =
                            String.format("%s,%s", mapboxMap.width.toFloat(), mapboxMap.height.toFloat())
                        val imageSource =
                            ImageSource(createSourceId(pair.first), quad, URI(String.format(pair.second, bbox, size)))
                        style.addSource(imageSource)
                        val layer = RasterLayer(createLayerId(pair.first), createSourceId(pair.first))
                        // Rebuilt layers go under the marker layer when the symbol manager exists,
                        // so markers stay on top; a nextLayerId given at creation is not applied
                        // again.
                        symbolManager?.layerId?.let { id ->
                            style.addLayerBelow(layer, id)
                        }
                            ?: apply {
                                style.addLayer(layer)
                            }
                    }
                }
            }
    }

    private fun refreshMapCenter() {
        setCenter(lat, lng, 16.0)
    }

    /**
     * Removes the style layer and source of every recorded overlay, then empties coverages and
     * imageLayerUrls. Style-defined layers and the satellite layer are not touched.
     */
    private fun removeAllCoverage() {
        coverages.onEach { pair ->
            val alias = pair.first
            mMap?.getStyle {
                it.removeLayer(createLayerId(alias))
                it.removeSource(createSourceId(alias))
            }
        }.clear()
        imageLayerUrls.clear()
    }

    /**
     * Animated move to the given point; callers choose the zoom.
     */
    private fun setCenter(lat: Double, lng: Double, zoom: Double) {
        mMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    lat,
                    lng
                ), zoom
            )
        )
    }

    /**
     * Sets visibility on each listed id that exists in the style; ids with no layer are skipped by
     * the null check. showLayerIds follows the change unless the list includes the satellite id,
     * which keeps the satellite out of hideAllCoverage.
     */
    private fun setCoverageVisibility(layerIds: MutableList<String>, isShow: Boolean) {
        mMap?.getStyle {
            layerIds.forEach { id ->
                it.getLayer(id)?.setProperties(
                    PropertyFactory.visibility(
                        if (isShow) Property.VISIBLE else Property.NONE
                    )
                )
            }
        }
        if (!layerIds.contains(satelliteLayerId)) {
            if (isShow) {
                showLayerIds.addAll(layerIds)
            } else {
                showLayerIds.removeAll(layerIds)
            }
        }
    }

    /**
     * Moves the single highlight to latLng with the given vertical offset. Markers whose data
     * parses to a bean with a school are also shifted 10 to the left.
     */
    private fun setMarkerCheckOptions(latLng: LatLng, offsetY: Float, data: JsonElement?) {
        var offsetX = 0f
        val housesMarkerBean = AlroLixNewHttpUtils.getBean<HouseMarkerBean>(
            data?.toString(),
            HouseMarkerBean::class.java,
            false
        )
        housesMarkerBean?.let {
            if (it.school != null) {
                offsetX = -10f
            }
        }

        // Reuses the existing highlight when there is one; the first call creates it with sort key
        // 1000.
        markerCheck?.let {
            it.setData(data)
            it.setLatLng(latLng)
            it.iconOpacity = 1f
            it.iconOffset = PointF(offsetX, offsetY)
            symbolManager?.update(it)
        } ?: kotlin.run {
            markerCheck = symbolManager?.create(
                SymbolOptions()
                    .withLatLng(latLng)
                    .withData(data)
                    .withIconOffset(arrayOf(offsetX, offsetY))
                    .withSymbolSortKey(1000f)
                    .withIconImage(MapBoxImage.MARKER_CHECK.alias)
            )
        }
    }

    /**
     * Dispatches on alias. "mapbox": url lists style layer ids joined by '_', e.g. "a_b" shows
     * layers a and b. "raster": url is a tile template added as a raster source. "bbox": {bbox}
     * and {size} become %s so that addCoverage and refreshImageSource can String.format them, and
     * the overlay is forced to an image source. Other aliases do nothing.
     */
    private fun showCoverage(alias: String, url: String) {
        when (alias) {
            "mapbox" -> {
                url.split("_")
                    .let {
                        val layerIds = it.toMutableList()
                        setCoverageVisibility(layerIds, true)
                    }
            }
            "raster" -> {
                // The timestamp suffix gives each added overlay fresh layer and source ids, so
                // adding the same url again never collides with earlier ids.
                addCoverage(url, alias + "-" + System.currentTimeMillis())
            }
            "bbox" -> {
                addCoverage(
                    url.replace("{bbox}", "%s")
                        .replace("{size}", "%s"),
                    alias + "-" + System.currentTimeMillis(),
                    true,
                    true,
                    null
                )
            }
        }
    }

    private fun onViewLoadedStyle(style: Style) {
        initPluginManager()
    }

    /**
     * Stores the view the managers need, then rebuilds them.
     */
    override fun onMapViewReady(mapView: MapView?) {
        this.mapView = mapView
        initPluginManager()
    }

    /**
     * Registers every MapBoxImage under its alias so symbols can refer to icons by name.
     */
    private fun addImageToStyle(style: Style) {
        MapBoxImage.values().forEach {
            style.addImageAsync(it.alias, BaseApplication.getResDrawable(it.drawableRes))
        }
    }

    /**
     * Merges markers that share an md5 in their data, across all types except "-99993". Groups of
     * two or more are hidden (opacity 0, which also makes their clicks go unhandled) and replaced
     * by one merged marker. Single markers are shown again, undoing any earlier hiding. Example:
     * three symbols with md5 "x" and one with "y" give three hidden symbols, one merged marker,
     * and "y" visible.
     */
    private fun clusterAnnotation() {
        val startTime = System.currentTimeMillis()
        LogUtils.logChat("mMap--> 相同点聚合开始--> annotations:${annotations.size},当前时间:${startTime}")
        val markerList = mutableListOf<Symbol>()
        val clusterList = mutableListOf<HouseMarkerBean>()
        val clusterMap = mutableMapOf<String, MutableList<Symbol>>()

        // Old merged markers are deleted first so each pass starts from scratch.
        deleteClusterAnnotation()
        annotations.filter { it.key != "-99993" && !it.value.isNullOrEmpty() }
            .forEach { map ->
                map.value
                    .filter { it.data != null }
                    .onEach {
                        // Symbols without an md5 are never grouped and keep their current opacity.
                        val md5 = it.data?.asJsonObject?.get("md5")?.asString ?: ""
                        if (TextUtils.isEmpty(md5)) {
                            return@onEach
                        } else {
                            val symbols = clusterMap[md5] ?: mutableListOf()
                            symbols.add(it)
                            clusterMap[md5] = symbols
                        }
                    }
            }
        clusterMap
            .entries
            .forEach { entry ->
                if (entry.value.size > 1) {
                    var mergeBean: HouseMarkerBean? = null
                    entry.value.onEach {
                        it.textOpacity = 0f
                        it.iconOpacity = 0f
                        markerList.add(it)
                        val temp = AlroLixNewHttpUtils.getBean<HouseMarkerBean>(
                            it.data.toString(),
                            HouseMarkerBean::class.java, false
                        )
                        // The first parsed bean becomes the base. Each later bean appends its
                        // houses; a bean with properties appends them and overwrites lat/lng, so
                        // the merged point sits at the last such member. If the base's lists are
                        // null, the appends are skipped.
                        temp?.let {
                            if (null == mergeBean) {
                                mergeBean = temp
                            } else {
                                if (!temp.houses.isNullOrEmpty()) {
                                    mergeBean?.houses?.addAll(temp.houses)
                                }
                                if (!temp.properties.isNullOrEmpty()) {
                                    mergeBean?.lat = temp.lat
                                    mergeBean?.lng = temp.lng
                                    mergeBean?.properties?.addAll(temp.properties)
                                }
                            }
                        }
                    }
                    mergeBean?.let {
                        clusterList.add(it)
                    }
                } else {
                    entry.value.firstOrNull()?.also { symbol ->
                        symbol.textOpacity = 1f
                        symbol.iconOpacity = 1f
                        markerList.add(symbol)
                    }
                }
            }
        // All opacity changes are sent in one batched update.
        symbolManager?.update(markerList)
        // Merged markers are built as type "-99994" without icons and stored only in
        // clusterAnnotations, not annotations, so they are never regrouped.
        val optionList = MapBoxNewUtils.createAnnotations("-99994", clusterList, false)
        symbolManager?.create(optionList)?.also { symbols ->
            clusterAnnotations.addAll(symbols)
        }
        val endTime = System.currentTimeMillis()
        // Counts the merged groups, for the log only.
        var count = 0
        if (!clusterMap.isNullOrEmpty()) {
            clusterMap.entries.forEach { if (it.value.size > 1) count++ }
        }
        LogUtils.logChat("mMap--> 相同点聚合结束--> 共找到相同点:${count},当前时间:${endTime},耗时:${endTime - startTime}毫秒,options:${optionList.size}")
    }

    /**
     * Layer and source ids derive from the alias, e.g. "raster-123-layer" and "raster-123-source",
     * so every add and remove must use the same alias.
     */
    private fun createLayerId(alias: String): String = "$alias-layer"

    private fun createSourceId(alias: String): String = "$alias-source"

    /**
     * "2.2.0" is the TileJSON spec version passed to TileSet.
     */
    private fun createTileSet(url: String): TileSet =
        TileSet("2.2.0", url)

    /**
     * Adds one overlay unless a layer for the alias already exists. Image overlays (forced, or
     * detected by MapFunctionLayer.isImage) fetch one picture for the current viewport; all others
     * become 256-pixel raster tile sources. The layer goes above nextLayerId if one is given, else
     * below the marker layer, else on top.
     */
    private fun addCoverage(
        url: String,
        alias: String,
        isAddToCoverages: Boolean = true,
        isImageImage: Boolean = false,
        nextLayerId: String? = null
    ) {
        mMap?.let { mapboxMap ->
            mapboxMap.getStyle { style ->
                if (style.getLayer(createLayerId(alias)) == null) {
                    val imageSource: Source = if (isImageImage || MapFunctionLayer.isImage(url)) {
                        // Recorded before the source is built so that refreshImageSource rebuilds
                        // it on the next camera stop.
                        imageLayerUrls.add(url)
                        val visibleRegion: VisibleRegion = mapboxMap.projection.visibleRegion
                        val quad = LatLngQuad(
                            visibleRegion.farLeft,
                            visibleRegion.farRight,
                            visibleRegion.nearRight,
                            visibleRegion.nearLeft
                        )
                        val bbox = String.format(
                            "%s,%s,%s,%s",
                            visibleRegion.farLeft.longitude,
                            visibleRegion.farLeft.latitude,
                            visibleRegion.nearRight.longitude,
                            visibleRegion.nearRight.latitude
                        )
                        val size =
                            String.format("%s,%s", mapboxMap.width.toFloat(), mapboxMap.height.toFloat())
                        ImageSource(
                            createSourceId(alias),
                            quad,
                            URI(String.format(url, bbox, size))
                        ).also {
                            LogUtils.logChat("mMap--> ImageSource-->coordinates:${quad},url:${URI(String.format(url, bbox, size))}")
                        }
                    } else {
                        RasterSource(
                            createSourceId(alias),
                            createTileSet(url),
                            256
                        )
                    }
                    style.addSource(imageSource)
                    val layer = RasterLayer(createLayerId(alias), createSourceId(alias))
                    if (!TextUtils.isEmpty(nextLayerId)) {
                        style.addLayerAbove(layer, nextLayerId ?: "")
                    } else {
                        symbolManager?.layerId?.let { id ->
                            style.addLayerBelow(layer, id)
                        }
                            ?: apply {
                                style.addLayer(layer)
                            }
                    }
                    // Only recorded overlays are removed by removeAllCoverage and refreshed by
                    // refreshImageSource.
                    if (isAddToCoverages) {
                        coverages.add(Pair(alias, url))
                    }
                    LogUtils.logChat("mMap--> addCoverage-->alias:$alias,coverages:${coverages.size}")
                }
            }
        }
    }

    /**
     * Cancels the request tagged with each HouseTypeTag's httpTag.
     */
    private fun cancelHouseRequest() {
        HouseTypeTag.values()
            .onEach {
                cancelHttpRequest(it.httpTag)
            }
    }

    /**
     * Replaces all symbols of typeId with ones built from list, then reclusters. Icons are shown
     * only at zoom 16 or higher, and not at all when there is no camera.
     */
    private fun addMarker(typeId: String, list: MutableList<HouseMarkerBean>) {
        val isShowIcon = mMap?.cameraPosition?.zoom?.let { it >= 16 } ?: false
        val startTime = System.currentTimeMillis()
        LogUtils.logChat("mMap--> 打点开始--> typeId:$typeId,数据量：${list.size},当前时间:${startTime}")
        // Clearing first means each response fully replaces the type rather than adding to it,
        // even though the stores below append.
        deleteAnnotation(typeId)
        val optionList = MapBoxNewUtils.createAnnotations(typeId, list, isShowIcon)
        symbolManager?.create(optionList)?.also { symbols ->
            symbols.apply {
                annotations[typeId]?.also {
                    it.addAll(this)
                } ?: kotlin.run {
                    annotations[typeId] = this.toMutableList()
                }
                annotationOptions[typeId]?.also {
                    it.addAll(optionList)
                } ?: kotlin.run {
                    annotationOptions[typeId] = optionList.toMutableList()
                }
                if (!TextUtils.isEmpty(autoSelectId)) {
                    val symbolList = filter { it.data != null }
                    symbolList.onEach {
                        val bean = AlroLixNewHttpUtils.getBean<HouseMarkerBean>(
                            it.data.toString(),
                            HouseMarkerBean::class.java,
                            false
                        )
                        bean?.houses?.filter {
                            TextUtils.equals(
                                it.id,
                                autoSelectId
                            ) || TextUtils.equals(it.propertyId, autoSelectId)
                        }
                            ?.forEach { _: HouseMarkerBean.House ->
                                autoSelectListener?.onAnnotationClick(it)
                                autoSelectId = null
                            }
                        bean?.properties?.filter {
                            TextUtils.equals(it.id, autoSelectId)
                        }
                            ?.forEach { _: HouseMarkerBean.Property ->
                                autoSelectListener?.onAnnotationClick(it)
                                autoSelectId = null
                            }
                    }
                }
            }
        }
        val endTime = System.currentTimeMillis()
        LogUtils.logChat("mMap--> 打点结束--> typeId:$typeId,数据量：${annotations[typeId]?.size},当前时间:${endTime},耗时:${endTime - startTime}毫秒,options:${optionList.size}")
        // Clustering runs after every load so that merges cover the markers of all types currently
        // present.
        clusterAnnotation()
    }

    /**
     * Removes the type's symbols from the map and empties its lists, keeping the map keys.
     */
    private fun deleteAnnotation(typeId: String) {
        annotations[typeId]?.let {
            symbolManager?.delete(it)
            it.clear()
        }
        annotationOptions[typeId]?.let {
            it.clear()
        }
    }

    private fun deleteClusterAnnotation() {
        symbolManager?.delete(clusterAnnotations)
        clusterAnnotations.clear()
    }

    /**
     * Deletes all annotations and destroys both managers; initPluginManager assigns new ones.
     */
    private fun destroyAnnotationManager() {
        fillManager?.deleteAll()
        fillManager?.onDestroy()
        symbolManager?.deleteAll()
        symbolManager?.onDestroy()
    }

    /**
     * Passing true selects the new tab, which fires the onTabSelected listener registered in
     * viewLoaded.
     */
    private fun addTab(tab: MapFunctionAlias) {
        tabLayout.apply {
            newTab()
                .setText(tab.label)
                .also {
                    addTab(it, tab == extra?.index)
                }
        }
    }

    /**
     * Draws the boundary polygons as one fill and fits the camera to all their points with 20 dp
     * padding. LatLngBounds.from takes north, east, south, west, so getMaxLatlng serves as the
     * north-east corner and getMixLatlng as the south-west.
     */
    private fun drawBoundaries(boundaries: List<List<PropertyListBean.Boundary>>?) {
        boundaries?.let {
            val list = mutableListOf<LatLng>()
            val options = MapBoxNewUtils.createPropertyAnnotations(it)
            // This fill is not stored in fillAnnotations, so deleteFillAnnotation never removes
            // it; only deleteAll does.
            fillManager?.create(options)
            options.latLngs.forEach { latLngs ->
                latLngs.onEach { latLng ->
                    list.add(latLng)
                }
            }
            val mixLatlng = MapBoxUtils.getMixLatlng(list)
            val maxLatlng = MapBoxUtils.getMaxLatlng(list)
            mMap?.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    LatLngBounds.from(
                        maxLatlng.latitude,
                        maxLatlng.longitude,
                        mixLatlng.latitude,
                        mixLatlng.longitude
                    ),
                    ScreenUtil.getPxByDp(20)
                ),
                null
            )
        }
    }

    /**
     * Distance labels are created as plain symbols outside annotations, so they survive type
     * deletions and clustering.
     */
    private fun drawBoundaryDistances(boundaries: List<PropertyListBean.BoundaryDistance>?) {
        boundaries?.let {
            symbolManager?.create(MapBoxNewUtils.createPropertyDistancesAnnotations(it))
        }
    }

    /**
     * Keeps one fill per type by deleting the previous fill before creating the new one.
     */
    private fun addFillAnnotation(type: MapFillAnnotationType, option: FillOptions) {
        deleteFillAnnotation(type)
        fillAnnotationOptions[type] = option
        fillManager?.create(option)?.also {
            fillAnnotations[type] = it
        }
    }

    /**
     * Leaves the map unchanged when no fill of this type exists, and always drops both records.
     */
    private fun deleteFillAnnotation(type: MapFillAnnotationType) {
        fillAnnotations[type]?.also {
            fillManager?.delete(it)
        }
        fillAnnotations.remove(type)
        fillAnnotationOptions.remove(type)
    }
}
