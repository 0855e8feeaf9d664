/*
 * Shows listings for a search on a Mapbox map, with one set of markers per house type, filled
 * outlines and switchable raster or image overlays. loadData parses the search passed in the
 * Intent and calls loadMap. loadMap creates or reuses the map fragment, sets the style and builds
 * the symbol and fill managers, then requests the layer options; on success, loadMapSucceed
 * centres the camera. Every time the camera stops, loadHouse reloads each checked type, and
 * addMarker and clusterAnnotation redraw the markers. The options maps and the coverages list are
 * kept so that restoredAnnotation can redraw everything when the managers are rebuilt.
 */
package com.alrolix.activity.house

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.drawerlayout.widget.DrawerLayout
import androidx.transition.TransitionManager
import com.google.gson.JsonElement
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.api.PlaceApi
import com.alrolix.baseutils.api.SuburbApi
import com.alrolix.baseutils.bean.HouseMapNewBean
import com.alrolix.baseutils.bean.HouseMarkerBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.bean.MapLayerOptionBean
import com.alrolix.baseutils.bean.SuburbDetailsBean
import com.alrolix.baseutils.bean.SuburbIdToLatLngBean
import com.alrolix.baseutils.enum_.MapBoxImage
import com.alrolix.baseutils.listener.AlrolixLocationListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.HouseTypeTag
import com.alrolix.baseutils.model.MapFillAnnotationType
import com.alrolix.baseutils.model.MapFunctionLayer
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.permission.MPermission
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain
import com.alrolix.baseutils.utils.HouseListUtils
import com.alrolix.baseutils.utils.LogUtils
import com.alrolix.baseutils.utils.SuburbUtils
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.HelpTipsUtils
import com.alrolix.utils.MapBoxNewUtils
import com.alrolix.view.LocationHelper
import com.alrolix.view.MapFunctionView
import com.alrolix.view.MapHouseListView
import com.alrolix.view.MapHouseTypeView
import com.alrolix.view.StatusBar
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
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
import okhttp3.Headers
import java.net.URI

/**
 * Implements OnMapViewReadyCallback because the annotation managers need the MapView that
 * onMapViewReady delivers, as well as the MapboxMap.
 */
class HouseMapNew : BaseActivity(), MapFragment.OnMapViewReadyCallback {
    /**
     * Looks the view up again on every call; the target type comes from the call site, so a wrong
     * type argument fails only at run time with a cast error.
     */
    private fun <T : View> getView(id: Int): T = findViewById(id)

    companion object {
        // Does nothing when the context is null. The search is serialized to JSON under the
        // "beanJson" extra, which is the key loadData parses. With a null bean the Intent carries
        // no extra.
        fun start(mContext: Context?, searchBean: MainSearchBean?) {
            mContext?.let {
                Intent(it, HouseMapNew::class.java).apply {
                    searchBean?.let { bean ->
                        putExtra("beanJson", BaseApplication.getGson().toJson(bean))
                    }
                    it.startActivity(this)
                    (it as? BaseActivity)?.openActivityAnim()
                }
            }
        }
    }

    /**
     * Registered as a lifecycle observer in viewLoaded; it reports through the listener set at the
     * end of viewLoaded.
     */
    private val locationHelper = LocationHelper()
    /**
     * Stays null until the getMapAsync callback in loadMap, so every helper that touches the map
     * goes through a null check and silently does nothing before then.
     */
    private var mMap: MapboxMap? = null
    /**
     * Set by onMapViewReady; initPluginManager builds no managers while this is null.
     */
    private var mapView: MapView? = null
    /**
     * Recreated by each initPluginManager call and torn down by destroyAnnotationManager; its
     * layer id is the reference point that overlays are placed below.
     */
    private var symbolManager: SymbolManager? = null
    private var fillManager: FillManager? = null
    private var filterFragment: HouseMapFilter? = null
    /**
     * Assigned in loadData and replaced when the filter drawer reports a new search; the click
     * handlers and map callbacks read it, so they rely on loadData having succeeded.
     */
    private lateinit var searchBean: MainSearchBean
    /**
     * Holds an area id taken from an around-search with exactly one area. addMarker simulates a
     * click on the first marker whose houses or properties carry this id, then sets it to null so
     * later loads skip the search.
     */
    private var autoSelectId: String? = null//自动选中
    /**
     * Remembers the last state-house toggle so that each camera-idle reload requests typeId
     * "-99992" with the same on/off value.
     */
    private var isLoadStateHouse = false
    /**
     * The single highlight symbol. It is moved and shown on each marker click and hidden by
     * setting its opacity to 0 rather than being deleted, so it is reused.
     */
    private var markerCheck: Symbol? = null
    private var layerOptionBean: MapLayerOptionBean? = null

    /**
     * Captured from the inflated bottom panel in viewLoaded; btn_type switches between this
     * collapsed set and expandSet.
     */
    private val lessSet = ConstraintSet()//收起
    private val expandSet = ConstraintSet()//展开

    /**
     * Live symbols per typeId. deleteAnnotation empties a list but leaves its key in the map.
     */
    private var annotations: MutableMap<String, MutableList<Symbol>> = mutableMapOf()
    /**
     * The options behind each typeId's symbols. They are kept so restoredAnnotation can recreate
     * the symbols after the managers are rebuilt and the live Symbol objects are gone.
     */
    private var annotationOptions: MutableMap<String, MutableList<SymbolOptions>> = mutableMapOf()
    /**
     * The merged markers made by clusterAnnotation; they are deleted and rebuilt on every
     * clustering pass.
     */
    private var clusterAnnotations: MutableList<Symbol> = mutableListOf()
    private var fillAnnotations: MutableMap<MapFillAnnotationType, Fill> = mutableMapOf()
    /**
     * Kept for the same reason as annotationOptions: restoredAnnotation redraws each fill from
     * these options.
     */
    private var fillAnnotationOptions: MutableMap<MapFillAnnotationType, FillOptions> = mutableMapOf()
    /**
     * The same listener registered on the SymbolManager, kept so addMarker can run the click path
     * for an auto-selected marker.
     */
    private var autoSelectListener: OnSymbolClickListener? = null

    /**
     * Pairs of (alias, url) for overlays added through addCoverage. removeAllCoverage removes the
     * style layers and sources they name, and restoredAnnotation re-adds them.
     */
    private var coverages: MutableList<Pair<String, String>> = mutableListOf()//拷贝用于刚创建地图后用
    /**
     * Layer ids currently made visible through setCoverageVisibility, which is what
     * hideAllCoverage hides. The satellite layer is never recorded here.
     */
    private var showLayerIds: MutableList<String> = mutableListOf()
    /**
     * Assigned when the layer options arrive, derived with createLayerId so it matches the layer
     * that addCoverage creates for the satellite entry.
     */
    private var satelliteLayerId = ""
    /**
     * URL templates of image-source overlays. refreshImageSource re-fetches these for the new
     * viewport after each camera move, because an image source covers only the area visible when
     * it was made.
     */
    private var imageLayerUrls: MutableList<String> = mutableListOf()

    /**
     * Wires every control to the map state; it only registers callbacks, and nothing here touches
     * the map directly.
     */
    override fun viewLoaded() {
        getView<StatusBar>(R.id.statusBar).notifyHeight()
        val functionView = getView<MapFunctionView>(R.id.functionView)
        val houseListView = getView<MapHouseListView>(R.id.houseListView)

        lifecycle.apply {
            addObserver(functionView)
            addObserver(houseListView)
            addObserver(locationHelper)
        }

        // Cloning from the live layout records the collapsed constraints as inflated, so applying
        // lessSet later restores the original positions.
        lessSet.clone(getView<ConstraintLayout>(R.id.bottomView))
        expandSet.clone(context, R.layout.layout_house_map_expand)

        setFunctionChange(getView(R.id.btn_layer), MapFunctionView.TAG.LAYER)
        setFunctionChange(getView(R.id.btn_school), MapFunctionView.TAG.SCHOOL)
        setFunctionChange(getView(R.id.btn_development), MapFunctionView.TAG.DEVELOPMENT)

        // Toggles only the satellite layer. Because setCoverageVisibility never records that id,
        // hideAllCoverage leaves the satellite state unchanged.
        getView<CheckImageView>(R.id.btn_style).debounceClick {
            getView<CheckImageView>(R.id.btn_style).let {
                it.isChecked = !it.isChecked
                setCoverageVisibility(mutableListOf(satelliteLayerId), it.isChecked)
            }
        }

        // Opens the filter drawer, creates the filter fragment on first use and then refreshes it
        // with the current search, viewport rectangle and zoom.
        getView<ImageView>(R.id.btn_filter).debounceClick {
            getView<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.RIGHT)
            if (null == filterFragment) {
                val filterFragment = HouseMapFilter.newInstance()
                // Applying a filter replaces searchBean, closes the drawer and reloads every
                // checked type, so the new filter reaches each request through getRequestMap.
                filterFragment?.setFilterListener { bean ->
                    searchBean = bean
                    getView<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.RIGHT)
                    getView<MapHouseTypeView>(R.id.houseTypeView).getCheckTypeIds()
                        .forEach { typeId ->
                            loadHouse(typeId, true)
                        }
                }
                this.filterFragment = filterFragment
            }
            this.filterFragment?.let { fragment ->
                if (!fragment.isAdded) {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_drawer, fragment, "house_map_filter")
                        .commitAllowingStateLoss()
                }
                // Posted rather than run inline, which gives the asynchronously committed
                // transaction a chance to attach the fragment before refreshData runs.
                getView<View>(R.id.fragment_drawer).post {
                    // Round-tripping through Gson hands the fragment a separate copy, so its edits
                    // do not change searchBean until the filter listener passes a bean back.
                    val bean = AlroLixNewHttpUtils.getBean<MainSearchBean>(
                        BaseApplication.getGson().toJson(searchBean),
                        MainSearchBean::class.java
                    )
                    fragment.refreshData(bean, getRect(), getZoom())
                }
            }

        }
        // Drops the area restriction: removes the suburb outline, hides this button, clears the
        // area list and reloads every checked type for the bare viewport.
        getView<TextView>(R.id.btn_all).debounceClick {
            deleteFillAnnotation(MapFillAnnotationType.SUBURB)
            getView<TextView>(R.id.btn_all).setVisibility(View.GONE)
            searchBean.list.clear()
            getView<MapHouseTypeView>(R.id.houseTypeView).getCheckTypeIds()
                .forEach { typeId ->
                    loadHouse(typeId, true)
                }
        }

        getView<View>(R.id.btn_list).debounceClick {
            // btn_all is visible only when the search has areas. Without areas, the list screen is
            // given the current viewport's rectangle, centre, zoom and a generated title instead
            // of the original search.
            if (getView<TextView>(R.id.btn_all).visibility != View.VISIBLE) {
                mMap?.cameraPosition?.let {
                    searchBean.list.clear()
                    searchBean.rect = getRect()
                    searchBean.lat = it.target.latitude.toString()
                    searchBean.lng = it.target.longitude.toString()
                    searchBean.zoom = it.zoom.toString()
                    searchBean.title = SuburbUtils.getTitle(searchBean)
                }
            }
            HouseListActivity.start(context, searchBean)
            baseFinish()
        }
        // Flips the label and animates the bottom panel between the expanded and collapsed
        // constraint sets; the checked state of tv_type is the only record of which set is
        // applied.
        getView<View>(R.id.btn_type).debounceClick {
            getView<CheckedTextView>(R.id.tv_type).let {
                it.isChecked = !it.isChecked
                it.text = if (it.isChecked) "收起房源类型" else "展开房源类型"
                getView<ConstraintLayout>(R.id.bottomView).apply {
                    TransitionManager.beginDelayedTransition(this)
                    if (it.isChecked) {
                        expandSet.applyTo(this)
                    } else {
                        lessSet.applyTo(this)
                    }
                }
            }
        }

        // Replaces all overlays with the given (alias, url) pairs. State-house markers are
        // switched on only if some pair's url equals "stateHouse"; for example
        // [("mapbox","a_b"),("x","stateHouse")] shows layers a and b and loads "-99992".
        functionView.setDevelopmentChangeListener { urls ->
            hideAllCoverage()
            removeAllCoverage()
            for ((alias, url) in urls) {
                showCoverage(alias, url)
                LogUtils.logChat("mMap--> functionView.setDevelopmentChangeListener-->alias:${alias},url:${url}")
            }
            loadStateHouse(urls.any { TextUtils.equals(it.second, "stateHouse") })
        }

        // coverage logic
        functionView.setLayerChangeListener { url, alias ->
            hideAllCoverage()
            removeAllCoverage()
            showCoverage(alias, url)
            LogUtils.logChat("mMap--> functionView.setLayerChangeListener-->alias:${alias},url:${url}")
        }
        // Clears the overlays, then decides on the school markers. When checked, typeId "-99993"
        // loads only for the SCHOOL tag and is deleted for any other tag. An unchecked SCHOOL
        // deletes it too. An unchecked LAYER or DEVELOPMENT only clears the overlays.
        functionView.setListener { tag, isCheck ->
            hideAllCoverage()
            removeAllCoverage()
            when {
                isCheck -> {
                    loadHouse("-99993", tag == MapFunctionView.TAG.SCHOOL)
                }
                tag == MapFunctionView.TAG.SCHOOL -> loadHouse("-99993", false)
            }
            LogUtils.logChat("mMap--> functionView.setListener-->tag:${tag},isCheck:${isCheck}")
        }
        // 房源类型
        getView<MapHouseTypeView>(R.id.houseTypeView).setListener { typeId, isCheck ->
            loadHouse(typeId, isCheck)
        }
        // 房源列表
        houseListView.setCloseListener { isAuto ->
            if (isAuto) {
                markerCheck?.let {
                    it.iconOpacity = 0F
                    symbolManager?.update(it)
                }
            } else if (getView<CheckedTextView>(R.id.tv_type).isChecked) {
                getView<View>(R.id.btn_type).performClick()
            }
        }
        // Each argument is handled separately: a null removes that fill type, and a non-null value
        // replaces the existing fill of that type.
        houseListView.setDrawOvalListener { properties, schools ->
            if (null != schools) {
                addFillAnnotation(
                    MapFillAnnotationType.SCHOOL,
                    MapBoxNewUtils.createSchoolAnnotations(schools)
                )
            } else {
                deleteFillAnnotation(MapFillAnnotationType.SCHOOL)
            }
            if (null != properties) {
                addFillAnnotation(
                    MapFillAnnotationType.PROPERTY,
                    MapBoxNewUtils.createPropertyAnnotations(properties)
                )
            } else {
                deleteFillAnnotation(MapFillAnnotationType.PROPERTY)
            }
        }
        // A location fix clears the area list and writes the position with zoom "14", so
        // refreshMapCenter takes its first branch. currentLocation becomes "0" so loadMapSucceed
        // would not request the location again.
        locationHelper.setLocationListener(object : AlrolixLocationListener {
            override fun succeed(lat: Double, lng: Double) {
                searchBean.list.clear()
                searchBean.zoom = "14"
                searchBean.lat = lat.toString()
                searchBean.lng = lng.toString()
                searchBean.isAddNewDb = false
                searchBean.currentLocation = "0"
                dismissLoading()
                refreshMapCenter()
            }

            override fun fail() {
                locationError()
            }
        })
    }

    /**
     * Used for every location failure, including a denied permission; the camera still moves, from
     * whatever the search bean holds.
     */
    private fun locationError() {
        dismissLoading()
        refreshMapCenter()
    }

    /**
     * When the extra cannot be parsed, error() runs and the method returns before loadMap, so no
     * map is created.
     */
    override fun loadData() {
        AlroLixNewHttpUtils.getBean<MainSearchBean>(
            intent.getStringExtra("beanJson"),
            MainSearchBean::class.java
        ).let {
            if (null == it) {
                error()
                return
            }
            searchBean = it
        }

        // Auto-selection applies only to an around-search with exactly one area.
        if (searchBean.isAround && searchBean.list.size == 1) {
            autoSelectId = searchBean.list[0].areaId
        }

        loadMap()
        HelpTipsUtils.isFirst(context, "help_tips_house_map")
    }

    override fun initView() {
        // Picks up a filter fragment the fragment manager restored under the tag that viewLoaded
        // adds it with.
        getSupportFragmentManager().findFragmentByTag("house_map_filter")
            ?.let {
                if (it is HouseMapFilter) {
                    filterFragment = it
                }
            }

    }

    override fun getContentViewId() = R.layout.activity_house_map_new

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        isHiddenStatusBar = true
        isChangeStatusBarTextColor = true
        navigateId = com.nzme.uikit.R.mipmap.icon_map_back
        statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorTransparent
    }

    /**
     * Reuses a map fragment already present under "fragment_mapbox_tag" (showing it again), or
     * creates one with the logo, attribution, tilt and rotation disabled and the camera at a fixed
     * point at zoom 4.2. Either way the fragment's map is then configured in getMapAsync.
     */
    private fun loadMap() {
        val mapFragmentInFlag = getSupportFragmentManager().findFragmentByTag("fragment_mapbox_tag")
        (if (mapFragmentInFlag is SupportMapFragment) {
            getSupportFragmentManager().beginTransaction().show((mapFragmentInFlag)).commitAllowingStateLoss()
            mapFragmentInFlag
        } else {
            MapboxMapOptions.createFromAttributes(context).apply {
                logoEnabled(false)
                attributionEnabled(false)
                tiltGesturesEnabled(false)
                rotateGesturesEnabled(false)
                camera(
                    CameraPosition.Builder()
                        .target(LatLng(-41.3081320482102, 172.52708951405828))
                        .zoom(4.2)
                        .build()
                )
            }.let { it ->
                SupportMapFragment.newInstance(it)
            }.also {
                getSupportFragmentManager().beginTransaction().add(R.id.holderView, it, "fragment_mapbox_tag").commitAllowingStateLoss()
            }.apply {
                onAttach(this@HouseMapNew.context)
            }
        }).run {
                // Runs once the map exists. It stores the map, sets the style, registers the idle
                // listener, builds the managers and requests the layer options, which lead to the
                // first camera move.
                getMapAsync { mapboxMap ->
                    mMap = mapboxMap
                    mapboxMap.setStyle(Style.Builder().fromUri("mapbox://styles/alrolix/cjs4309860av11fpp800hs3s6"))
                    // Runs after every camera stop, including the animation from setCenter. It
                    // closes the list, refits the image overlays, then reloads the school,
                    // checked-type and state-house markers and the function availability for the
                    // new rectangle. Each loadHouse cancels the previous request with the same
                    // tag, so quick pans keep only the latest request.
                    mapboxMap.addOnCameraIdleListener {
                        getView<MapHouseListView>(R.id.houseListView).close()
                        refreshImageSource()
                        if (getView<MapFunctionView>(R.id.functionView).isShowSchool()) {
                            loadHouse("-99993", true)
                        }
                        getView<MapHouseTypeView>(R.id.houseTypeView).getCheckTypeIds().forEach { typeId ->
                            loadHouse(typeId, true)
                        }
                        loadStateHouse(isLoadStateHouse)
                        isEnabledFunction()
                    }

                    // Builds managers only if onMapViewReady has already delivered the MapView;
                    // otherwise onMapViewReady makes the same call later.
                    initPluginManager()
                    showLoading()
                    PlaceApi
                        .mapLayerOptions(object : HttpNewListener<MapLayerOptionBean> {
                            // On failure, only the loading indicator is cleared; loadMapSucceed is
                            // not reached, so the camera is not centred from the search.
                            override fun HttpFail(apiException: ApiException?) {
                                dismissLoading()
                            }

                            override fun HttpSucceed(data: String, headers: Headers?, bean: MapLayerOptionBean) {
                                // Only on success does the camera get centred from the search,
                                // through loadMapSucceed, and the first satellite layer get added.
                                layerOptionBean = bean
                                getView<MapFunctionView>(R.id.functionView).setData(bean)
                                dismissLoading()
                                loadMapSucceed()

                                bean.satellite
                                    .firstOrNull()
                                    ?.run {
                                        // The timestamp makes the alias unique. The satellite
                                        // layer is added with isAddToCoverages false, so
                                        // removeAllCoverage never removes it and
                                        // restoredAnnotation never re-adds it. It is placed above
                                        // nextLayerId when one is given.
                                        val id = "${this.type}-${System.currentTimeMillis()}"
                                        val nextLayerId = this.nextLayerId
                                        satelliteLayerId = createLayerId(id)
                                        this.layers.firstOrNull()
                                            ?.let {
                                                addCoverage(it, id, isAddToCoverages = false, nextLayerId = nextLayerId)
                                            }
                                    }
                                // The satellite layer starts hidden; btn_style is the only control
                                // that shows it.
                                setCoverageVisibility(mutableListOf(satelliteLayerId), false)
                            }
                        })
                }
            }
    }

    /**
     * Rebuilds the managers on the current style. Live symbol lists and fills are emptied because
     * deleteAll removes them, while the options maps survive so restoredAnnotation can redraw from
     * them.
     */
    private fun initPluginManager() {
        // The highlight symbol disappears with the old manager's deleteAll, so the next click
        // creates a new one.
        markerCheck = null
        annotations.values.forEach {
            it.clear()
        }
        fillAnnotations.clear()

        destroyAnnotationManager()

        if (null != mapView) {
            mMap?.getStyle { style ->
                SymbolManager(mapView!!, mMap!!, style).also { sym ->
                    sym.setTextAllowOverlap(true)
                    sym.setIconAllowOverlap(true)
                    sym.setTextIgnorePlacement(true)
                    sym.setIconIgnorePlacement(true)
                    // Returning true consumes the click. A click on the highlight itself is
                    // ignored, and symbols hidden by clusterAnnotation (opacity 0) return false,
                    // so only their merged cluster marker reacts.
                    sym.addClickListener(OnSymbolClickListener { circle ->
                        if (circle == markerCheck) return@OnSymbolClickListener true
                        try {
                            //自动聚合点不可点击
                            if (circle.iconOpacity == 0F || circle.textOpacity == 0F) {
                                return@OnSymbolClickListener false
                            }
                        }catch (e: Exception){
                            e.printStackTrace()
                        }

                        val image: String = circle.iconImage
                        // Raises the highlight above the tapped icon by the icon's height plus 15;
                        // if getHeight returns 40, the offset is -55.
                        val offsetY = -(MapBoxImage.getHeight(image) + 15).toFloat()
                        setMarkerCheckOptions(circle.latLng, offsetY, circle.data)
                        getView<MapHouseListView>(R.id.houseListView).show(circle.data)
                        LogUtils.logChat("mMap--> symbolManager--> circleClick:${circle.data}")
                        true
                    }.also {
                        // Stored so addMarker can run this same click handling for the
                        // auto-selected marker.
                        autoSelectListener = it
                    })
                    symbolManager = sym
                }
                fillManager = FillManager(mapView!!, mMap!!, style)
                // Icons are registered before restoredAnnotation, so the recreated symbols find
                // the images their iconImage names refer to.
                addImageToStyle(style)
                restoredAnnotation()
            }
        }
    }

    /**
     * Request code 100 matches the request made in currentLocation; once permission is granted,
     * tracking starts and the listener in viewLoaded handles the result.
     */
    @OnMPermissionGranted(100)
    fun onBasicPermissionSuccess() {
        showLoading()
        locationHelper.start()
    }

    @OnMPermissionDenied(100)
    @OnMPermissionNeverAskAgain(100)
    fun onBasicPermissionFailed() {
        locationError()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to MPermission is what dispatches the result to the methods annotated with
        // request code 100.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    private fun currentLocation() {
        MPermission.with(this)
            .setRequestCode(100)
            .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .request()
    }

    /**
     * Drops all stored state, deletes the cluster markers and managers, and cancels every
     * house-type request plus the availability request before the base teardown.
     */
    override fun onDestroy() {
        coverages.clear()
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
        cancelHttpRequest("isEnabledFunction")
        super.onDestroy()
    }

    private fun destroyAnnotationManager() {
        // deleteAll runs before onDestroy on each manager so its annotations are removed from the
        // style first.
        fillManager?.deleteAll()
        fillManager?.onDestroy()
        symbolManager?.deleteAll()
        symbolManager?.onDestroy()
    }

    // refresh image source
    private fun refreshImageSource() {
        coverages.filter { imageLayerUrls.contains(it.second) }
            .forEach { pair ->
                mMap?.let { map ->
                    map.getStyle { style ->
                        style.removeLayer(createLayerId(pair.first))
                        style.removeSource(createSourceId(pair.first))
                        val visibleRegion: VisibleRegion = map.projection.visibleRegion
                        val coordinates: LatLngQuad = LatLngQuad(visibleRegion.farLeft, visibleRegion.farRight, visibleRegion.nearRight, visibleRegion.nearLeft)
                        val coordinates1: String = String.format("%s,%s,%s,%s", visibleRegion.farLeft.longitude, visibleRegion.farLeft.latitude, visibleRegion.nearRight.longitude, visibleRegion.nearRight.latitude)
                        val coordinates2: String = String.format("%s,%s", map.width, map.height)
                        style.addSource(ImageSource(createSourceId(pair.first), coordinates, URI(String.format(pair.second, coordinates1, coordinates2))))
                        val raster = RasterLayer(createLayerId(pair.first), createSourceId(pair.first))
                        if (symbolManager?.layerId != null) {
                            style.addLayerBelow(raster, symbolManager!!.layerId)
                        } else {
                            style.addLayer(raster)
                        }
                    }
                }
            }
    }

    /**
     * Whichever of this call and getMapAsync comes second finds both the MapView and the map set,
     * so initPluginManager can build the managers.
     */
    override fun onMapViewReady(mapView: MapView?) {
        this.mapView = mapView
        initPluginManager()
    }

    private fun addImageToStyle(style: Style) {
        // Each MapBoxImage is registered under its alias, which is the name the SymbolOptions use
        // as iconImage.
        for (value in MapBoxImage.values()) {
            style.addImageAsync(value.alias, BaseApplication.getResDrawable(value.drawableRes))
        }
    }

    private fun cancelHouseRequest() {
        HouseTypeTag.values().forEach {
            cancelHttpRequest(it.httpTag)
        }
    }

    /**
     * Finds the request tag for a typeId in HouseTypeTag. Every typeId missing from that table
     * shares the class-name tag, so such requests cancel one another.
     */
    private fun getHttpTag(typeId: String): String {
        return HouseTypeTag.values()
            .filter { TextUtils.equals(it.typeId, typeId) }
            .let {
                if (it.isNotEmpty()) {
                    it[0].httpTag
                } else {
                    AlroLixNewHttpUtils.getClassName(localClassName)
                }
            }
    }

    /**
     * Runs only after the layer options load. It checks the type buttons from the search, shows
     * btn_all when areas exist, then either asks for the location (currentLocation "1") or centres
     * from the search, and draws a single suburb's outline.
     */
    private fun loadMapSucceed() {
        getView<MapHouseTypeView>(R.id.houseTypeView).setTypeId(searchBean.typeId, searchBean.isAround)
        getView<TextView>(R.id.btn_all).visibility = if (searchBean.list.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (TextUtils.equals(searchBean.currentLocation, "1")) {
            this.currentLocation()
        } else {
            refreshMapCenter()
        }
        loadSuburbOval()
    }

    /**
     * Replaces or removes the markers of one typeId. "-1" uses the tag of "5", so the two cancel
     * each other. An unchecked type is deleted and the remaining markers are re-clustered.
     * Otherwise one of three endpoints is called, and the result goes to addMarker.
     */
    private fun loadHouse(typeId: String, isCheck: Boolean) {
        val httpTag = getHttpTag(if (TextUtils.equals("-1", typeId)) "5" else typeId)
        cancelHttpRequest(httpTag)
        if (!isCheck) {
            deleteAnnotation(typeId)
            clusterAnnotation()
            return
        }
        val map: MutableMap<String, String> = getRequestMap()
        map["typeId"] = typeId


        // The search filter is sent only for the search's own type. For example, with
        // searchBean.typeId "1", typeId "2" loses "filter" while "1" keeps it. For "-99994" or
        // "-99996", it is kept for any type in taskHouseDevelopment.
        when (searchBean.typeId) {
            "-99994", "-99996" -> {
                if (!HouseListUtils.taskHouseDevelopment.contains(typeId)) {
                    map.remove("filter")
                }
            }
            else -> {
                if (!TextUtils.equals(typeId, searchBean.typeId)) {
                    map.remove("filter")
                }
            }
        }

        when {
            TextUtils.equals(typeId, "-99993") -> {
                val functionView = getView<MapFunctionView>(R.id.functionView)
                map["type"] = functionView.schoolType
                map["minDecile"] = functionView.schoolMinDecile
                HouseApi.getInstance()
                    .schoolMap(map, httpTag, object : HttpNewListener<MutableList<HouseMarkerBean.School>> {
                        override fun HttpSucceed(data: String, headers: Headers?, bean: MutableList<HouseMarkerBean.School>) {
                            // Wraps each school in a marker bean at the school's coordinates,
                            // keeping the response order.
                            val beans = MutableList<HouseMarkerBean>(size = bean.size) { index ->
                                bean[index].run {
                                    return@run HouseMarkerBean(
                                        this.lat,
                                        this.lng,
                                        school = this
                                    )
                                }
                            }
                            addMarker(typeId, beans)
                        }

                        // Failures are ignored, so the markers from before the cancelled or failed
                        // request stay deleted only if an earlier call removed them.
                        override fun HttpFail(apiException: ApiException?) {
                        }
                    })
            }
            // "-99992" asks the valuation endpoint for state houses, sending stateHouse=1 and no
            // typeId; its markers are still stored under "-99992".
            TextUtils.equals(typeId, "-100") || TextUtils.equals(typeId, "-99992") -> {
                map["aggPoints"] = "1"
                if (TextUtils.equals(typeId, "-99992")) {
                    map["stateHouse"] = "1"
                    map.remove("typeId")
                }
                HouseApi.getInstance().valuationMap(map, httpTag, object : HttpNewListener<MutableList<HouseMapNewBean<HouseMarkerBean.Property>>> {
                    override fun HttpSucceed(data: String, headers: Headers?, bean: MutableList<HouseMapNewBean<HouseMarkerBean.Property>>) {
                        addMarker(typeId, MapBoxNewUtils.createBeanFromProperty(bean))
                    }

                    override fun HttpFail(apiException: ApiException?) {
                    }
                })
            }
            else -> {
                map["aggPoints"] = "1"
                HouseApi.getInstance().houseOnMap(map, httpTag, object : HttpNewListener<MutableList<HouseMapNewBean<HouseMarkerBean.House>>> {
                    override fun HttpSucceed(data: String, headers: Headers?, bean: MutableList<HouseMapNewBean<HouseMarkerBean.House>>) {
                        addMarker(typeId, MapBoxNewUtils.createBeanFromHouse(bean))
                    }

                    override fun HttpFail(apiException: ApiException?) {
                    }
                })
            }
        }
    }

    private fun loadStateHouse(isCheck: Boolean) {
        // Saves the flag before loading so the camera-idle listener repeats the same choice.
        isLoadStateHouse = isCheck
        loadHouse("-99992", isCheck)
    }

    /**
     * An outline is drawn only when exactly one area is selected and it yields suburb ids; each
     * success replaces the previous SUBURB fill.
     */
    private fun loadSuburbOval() {
        if (searchBean.list.size != 1) return

        SuburbUtils.getSearchIds(searchBean.list, "suburb")
            .let {
                if (TextUtils.isEmpty(it)) return
                SuburbApi.details(it, object : HttpNewListener<SuburbDetailsBean> {
                    override fun HttpSucceed(data: String, headers: Headers?, bean: SuburbDetailsBean) {
                        bean.boundaries?.let {
                            addFillAnnotation(MapFillAnnotationType.SUBURB, MapBoxNewUtils.createSuburbAnnotations(it))
                        }
                    }

                    override fun HttpFail(apiException: ApiException?) {
                    }
                })
            }
    }

    /**
     * Replaces one type's markers and then re-clusters. The icon style depends on zoom: at 16 or
     * more, createAnnotations gets isZoomed true, and with no map the zoom counts as 0.0.
     */
    private fun addMarker(typeId: String, list: MutableList<HouseMarkerBean>) {
        val currentTimeMillis1 = System.currentTimeMillis()
        val isZoomed = (mMap?.cameraPosition?.zoom ?: 0.0) >= 16.0
        LogUtils.logChat("mMap--> 打点开始--> typeId:${typeId},数据量：${list.size},当前时间:${currentTimeMillis1}")
        // deleteAnnotation empties both lists first, so the addAll calls below amount to a
        // replacement, and the new key branch runs only the first time a type is seen.
        deleteAnnotation(typeId)
        val options = MapBoxNewUtils.createAnnotations(typeId, list, isZoomed)
        symbolManager?.create(options)?.let { symbols ->
            annotations[typeId]?.let { a ->
                a.addAll(symbols)
            } ?: let {
                annotations[typeId] = symbols
            }

            annotationOptions[typeId]?.let {
                it.addAll(options)
            } ?: let {
                annotationOptions[typeId] = options.toMutableList()
            }

            // The stored id is compared against the house ids, house property ids and property ids
            // in each symbol's JSON data, and a match triggers the normal click handling on that
            // symbol.
            if (!TextUtils.isEmpty(autoSelectId)) {
                symbols.filter {
                    it.data != null
                }.forEach { symbol ->
                    val houseMarkerBean = AlroLixNewHttpUtils.getBean<HouseMarkerBean>(
                        symbol.data.toString(),
                        HouseMarkerBean::class.java,
                        false
                    )
                    houseMarkerBean?.let {
                        it.houses?.filter {
                            (TextUtils.equals(it.id, autoSelectId) || TextUtils.equals(it.propertyId, autoSelectId))
                        }?.forEach { _ ->
                            autoSelectListener?.onAnnotationClick(symbol)
                            autoSelectId = null
                        }
                        it.properties?.filter {
                            TextUtils.equals(it.id, autoSelectId)
                        }?.forEach { _ ->
                            autoSelectListener?.onAnnotationClick(symbol)
                            autoSelectId = null
                        }
                    }
                }
            }
        }
        val currentTimeMillis2 = System.currentTimeMillis()
        LogUtils.logChat("mMap--> 打点结束--> typeId:${typeId},数据量：${annotations[typeId]?.size},当前时间:${currentTimeMillis2},耗时:${currentTimeMillis2 - currentTimeMillis1}毫秒,options:${options.size}")
        // Re-clustering runs after every marker change, because a new type can share points with
        // markers already on the map.
        clusterAnnotation()
    }

    private fun deleteAnnotation(typeId: String) {
        annotations[typeId]?.let {
            // The emptied list stays under its key, and restoredAnnotation later finds the
            // matching empty option list.
            symbolManager?.delete(it)
            it.clear()
        }
        annotationOptions[typeId]?.clear()
    }

    private fun deleteClusterAnnotation() {
        symbolManager?.delete(clusterAnnotations)
        clusterAnnotations.clear()
    }

    /**
     * Groups the symbols of every type except "-99993" by the "md5" in their data. Groups of two
     * or more are hidden and replaced by one merged cluster marker; single symbols are made
     * visible again. For example, a house marker and a valuation marker sharing md5 "a" give one
     * cluster marker, with both originals at opacity 0.
     */
    private fun clusterAnnotation() {
        val currentTimeMillis1 = System.currentTimeMillis()
        LogUtils.logChat("mMap--> 相同点聚合开始--> annotations:${annotations.size},当前时间:${currentTimeMillis1}")
        var union: HouseMarkerBean? = null
        val list: MutableList<Symbol> = mutableListOf()
        val cluster: MutableList<HouseMarkerBean> = mutableListOf()
        val hashMap: MutableMap<String, MutableList<Symbol>> = mutableMapOf()
        // Old cluster markers are removed first, so each pass rebuilds the clusters from the
        // current symbols only.
        deleteClusterAnnotation()
        //取出所有点
        val hash: MutableMap<String, MutableList<Symbol>> = mutableMapOf()
        annotations.forEach {
            if (!TextUtils.equals(it.key, "-99993")) {
                if (it.value.isNotEmpty()) {
                    hash[it.key] = it.value
                }
            }
        }

        hash.forEach {
            it.value.filter { it.data != null }
                .forEach { symbol ->
                    val md5 = symbol.data?.asJsonObject?.get("md5")?.asString ?: ""
                    // Symbols with no md5 join no group and keep their current opacity.
                    if (!TextUtils.isEmpty(md5)) {
                        hashMap[md5]?.let { items ->
                            items.add(symbol)
                        } ?: let {
                            hashMap[md5] = mutableListOf(symbol)
                        }
                    }
                }
        }
        hashMap.forEach {
            if (it.value.size > 1) {
                union = null
                it.value.forEach { symbol ->
                    symbol.textOpacity = 0F
                    symbol.iconOpacity = 0F
                    list.add(symbol)

                    AlroLixNewHttpUtils.getBean<HouseMarkerBean>(
                        symbol.data.toString(),
                        HouseMarkerBean::class.java,
                        false
                    )?.let { bean ->
                        val markerBean = union ?: run {
                            union = bean
                            return@let
                        }
                        bean.houses?.let {
                            if (it.isNotEmpty()) {
                                markerBean.houses?.addAll(it)
                            }
                        }
                        bean.properties?.let {
                            if (it.isNotEmpty()) {
                                // When properties are merged, the cluster moves to the position of
                                // the bean that supplied them.
                                markerBean.lat = bean.lat
                                markerBean.lng = bean.lng
                                markerBean.properties?.addAll(it)
                            }
                        }
                    }
                }
                union?.let {
                    cluster.add(it)
                }
            } else {
                it.value.firstOrNull()?.let {
                    it.textOpacity = 1F
                    it.iconOpacity = 1F
                    list.add(it)
                }
            }
        }

        // Opacity changes made above are applied to the map only by this update.
        symbolManager?.update(list)
        // Cluster markers are built under typeId "-99994" with isZoomed false, whatever the
        // current zoom.
        val annotations = MapBoxNewUtils.createAnnotations("-99994", cluster, false)
        val create = symbolManager?.create(annotations)
        create?.let {
            clusterAnnotations.addAll(it)
        }
        val currentTimeMillis2 = System.currentTimeMillis()
        LogUtils.logChat("mMap--> 相同点聚合结束--> 共找到相同点:${hashMap.filter { it.value.size > 1 }.size},当前时间:${currentTimeMillis2},耗时:${currentTimeMillis2 - currentTimeMillis1}毫秒,options:${annotations.size}")
    }

    private fun deleteFillAnnotation(type: MapFillAnnotationType) {
        // The options are removed as well, so restoredAnnotation does not bring the fill back.
        fillAnnotations[type]?.let { fillManager?.delete(it) }
        fillAnnotations.remove(type)
        fillAnnotationOptions.remove(type)
    }

    private fun addFillAnnotation(type: MapFillAnnotationType, option: FillOptions) {
        deleteFillAnnotation(type)
        // The options are stored even if fillManager is still null, so restoredAnnotation can draw
        // the fill once the managers exist.
        fillAnnotationOptions[type] = option
        fillManager?.create(option)?.let {
            fillAnnotations[type] = it
        }
    }

    /**
     * Asks whether the current rectangle supports development data and the heat maps. A checked
     * button whose feature is unavailable is clicked off through its normal handler, and the
     * buttons are then enabled or disabled to match. The fixed tag makes each call cancel the
     * previous one.
     */
    private fun isEnabledFunction() {
        cancelHttpRequest("isEnabledFunction")
        val map: MutableMap<String, String> = mutableMapOf()
        map["rect"] = getRect()
        HouseApi.getInstance().suburbIdToLatLng(
            map,
            "isEnabledFunction",
            object : HttpNewListener<SuburbIdToLatLngBean> {
                override fun HttpFail(apiException: ApiException?) {
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: SuburbIdToLatLngBean?
                ) {
                    bean?.let {
                        val isShowPropertyDevelopment = it.isShowPropertyDevelopment
                        val isShowAvm = it.isShowCapitalGrowthHeatMap || it.isShowAvmHeatMap
                        if (!isShowPropertyDevelopment && getView<RadioButton>(R.id.btn_development).isChecked) {
                            getView<RadioButton>(R.id.btn_development).performClick()
                        }
                        if (!isShowAvm && getView<RadioButton>(R.id.btn_layer).isChecked) {
                            getView<RadioButton>(R.id.btn_layer).performClick()
                        }
                        getView<RadioButton>(R.id.btn_layer).isEnabled = isShowAvm
                        getView<RadioButton>(R.id.btn_development).isEnabled =
                            isShowPropertyDevelopment
                    }
                }
            })
    }

    /**
     * With "mapbox", the url lists existing style layer ids joined by "_" ("a_b" shows a and b).
     * With "raster", it is a tile URL. With "bbox", {bbox} and {size} become %s so addCoverage can
     * fill them in that order. Any other alias adds nothing.
     */
    private fun showCoverage(alias: String, url: String) {
        when (alias) {
            "mapbox" -> {
                setCoverageVisibility(url.split("_").toMutableList(), true)
            }
            "raster" -> {
                val createAlias = "${alias}-${System.currentTimeMillis()}"
                addCoverage(url, createAlias, isImageImage = false, isAddToCoverages = true, nextLayerId = null)
            }
            "bbox" -> {
                val createAlias = "${alias}-${System.currentTimeMillis()}"
                addCoverage(url.replace("{bbox}", "%s").replace("{size}", "%s"), createAlias, isImageImage = true, isAddToCoverages = true, nextLayerId = null)
            }
        }
    }

    /**
     * Changes the visibility of existing layers only; unknown ids are skipped. The satellite id
     * returns before showLayerIds is touched. When hideAllCoverage passes showLayerIds itself,
     * removeAll empties it.
     */
    private fun setCoverageVisibility(layerIds: MutableList<String>, isShow: Boolean) {
        mMap?.getStyle {
            layerIds.forEach { layerId ->
                it.getLayer(layerId)
                    ?.let { layer ->
                        layer.setProperties(PropertyFactory.visibility(if (isShow) Property.VISIBLE else Property.NONE))
                    }
            }
        }
        if (layerIds.contains(satelliteLayerId)) {
            return
        }
        if (isShow) {
            showLayerIds.addAll(layerIds)
        } else {
            showLayerIds.removeAll(layerIds)
        }
    }

    private fun hideAllCoverage() {
        setCoverageVisibility(showLayerIds, false)
    }

    /**
     * Removes only the overlays recorded in coverages, so the satellite layer stays; image URL
     * tracking is cleared too.
     */
    private fun removeAllCoverage() {
        coverages.forEach { pair ->
            mMap?.getStyle { style ->
                style.removeLayer(createLayerId(pair.first))
                style.removeSource(createSourceId(pair.first))
            }
        }
        coverages.clear()
        imageLayerUrls.clear()
    }

    /**
     * Adds an overlay unless its layer already exists. A tile source is used when neither
     * isImageImage nor MapFunctionLayer.isImage marks the url as an image; otherwise an image
     * source is fitted to the visible region. The layer goes above nextLayerId, else below the
     * markers, else on top.
     */
    private fun addCoverage(
        url: String,
        alias: String,
        isAddToCoverages: Boolean = true,
        isImageImage: Boolean = false,
        nextLayerId: String? = null
    ) {
        mMap?.let { map ->
            map.getStyle { style ->
                if (style.getLayer(createLayerId(alias)) == null) {
                    val rasterSource: Source = if (!isImageImage && !MapFunctionLayer.isImage(url)) {
                        createSourceId(alias).run {
                            // Tiles are requested at 256 pixels.
                            RasterSource(this, createTileSet(url), 256)
                        }
                    } else {
                        imageLayerUrls.add(url)
                        val visibleRegion: VisibleRegion = map.projection.visibleRegion
                        val coordinates: LatLngQuad = LatLngQuad(visibleRegion.farLeft, visibleRegion.farRight, visibleRegion.nearRight, visibleRegion.nearLeft)
                        val coordinates1: String = String.format("%s,%s,%s,%s", visibleRegion.farLeft.longitude, visibleRegion.farLeft.latitude, visibleRegion.nearRight.longitude, visibleRegion.nearRight.latitude)
                        val coordinates2: String = String.format("%s,%s", map.width, map.height)
                        ImageSource(createSourceId(alias), coordinates, URI(String.format(url, coordinates1, coordinates2)))
                            .also {
                                LogUtils.logChat("mMap--> ImageSource-->coordinates:${coordinates},url:${URI(String.format(url, coordinates1, coordinates2))}")
                            }
                    }
                    style.addSource(rasterSource)

                    val raster = RasterLayer(createLayerId(alias), createSourceId(alias))
                    when {
                        !TextUtils.isEmpty(nextLayerId) -> style.addLayerAbove(raster, nextLayerId ?: "")
                        symbolManager?.layerId != null -> style.addLayerBelow(raster, symbolManager!!.layerId)
                        else -> style.addLayer(raster)
                    }
                    // restoredAnnotation passes false here, so replaying coverages does not add
                    // duplicate entries.
                    if (isAddToCoverages) {
                        coverages.add(Pair(alias, url))
                    }
                    LogUtils.logChat("mMap--> addCoverage-->alias:${alias},coverages:${coverages.size}")
                }
            }
        }
    }

    /**
     * Layer and source ids both derive from the alias, which is how removeAllCoverage and
     * refreshImageSource find what addCoverage created.
     */
    private fun createLayerId(alias: String): String = alias + "-layer"

    private fun createSourceId(alias: String): String = alias + "-source"

    /**
     * The first argument is the TileJSON version string; the url is the single tile template.
     */
    private fun createTileSet(url: String): TileSet = TileSet("2.2.0", url)

    /**
     * Recreates marker symbols from the stored options, re-adds the recorded overlays and redraws
     * the fills on the new managers. Cluster markers are not rebuilt here; they come back on the
     * next clusterAnnotation pass.
     */
    private fun restoredAnnotation() {
        annotationOptions
            .forEach { entry ->
                val options = entry.value.toMutableList()
                symbolManager?.create(options)
                    ?.let { symbols ->
                        annotations[entry.key]?.let {
                            it.addAll(symbols)
                        } ?: let {
                            annotations[entry.key] = symbols
                        }
                    }
            }

        coverages
            .forEach {
                addCoverage(it.second, it.first, false, false, null)// loop to restored
            }

        fillAnnotationOptions.forEach {
            fillManager
                ?.create(it.value)
                ?.run {
                    fillAnnotations[it.key] = this
                }
        }
    }

    /**
     * Logs analytics for LAYER and SCHOOL, clears the whole radio group, toggles the function
     * view, and then checks this button only if the view reports the function as shown. The view,
     * not the group, decides what stays checked.
     */
    private fun setFunctionChange(btn: RadioButton, tag: MapFunctionView.TAG) {
        btn.setOnClickListener {
            when (tag) {
                MapFunctionView.TAG.LAYER -> {
                    GoogleAnalyticsUtils.logEngagementAction("house_map", "house_price_heat")
                }
                MapFunctionView.TAG.SCHOOL -> {
                    GoogleAnalyticsUtils.logEngagementAction("house_map", "school")
                }
                else -> {
                }
            }
            getView<RadioGroup>(R.id.radioGroup).clearCheck()
            getView<MapFunctionView>(R.id.functionView).let {
                it.show(tag)
                btn.isChecked = it.isShow(tag)
            }
        }
    }

    /**
     * Returns "minLng,maxLng,minLat,maxLat" from the near-left and far-right corners, for example
     * "174.7,174.8,-36.9,-36.8". It returns an empty string before the map exists.
     */
    private fun getRect(): String {
        val list: MutableList<String> = ArrayList()
        mMap?.projection?.run {
            val nearLeft = visibleRegion.nearLeft
            val farRight = visibleRegion.farRight
            list.add(nearLeft.longitude.toString())
            list.add(farRight.longitude.toString())
            list.add(nearLeft.latitude.toString())
            list.add(farRight.latitude.toString())
        }
        return TextUtils.join(",", list)
    }

    private fun getZoom(): String = mMap?.cameraPosition?.zoom?.toString() ?: ""

    /**
     * Starts from the request parameters built from the search and overwrites rect and zoom with
     * the live viewport.
     */
    private fun getRequestMap(): MutableMap<String, String> {
        return HouseListUtils.getRequestMap(searchBean, false).apply {
            this["rect"] = getRect()
            this["zoom"] = getZoom()
        }
    }

    /**
     * Centres in this order of priority: explicit lat/lng/zoom in the search; for an
     * around-search, the single-selected entry; with no area ids, a fixed default at zoom 14; with
     * school ids, the school entry; otherwise a server lookup by region, district and suburb. A
     * coordinate that is missing or fails to parse falls back field by field to the default.
     */
    private fun refreshMapCenter() {
        if (!TextUtils.isEmpty(searchBean.lat)
            && !TextUtils.isEmpty(searchBean.lng)
            && !TextUtils.isEmpty(searchBean.zoom)
        ) {
            setCenter(searchBean.lat.toDouble(), searchBean.lng.toDouble(), searchBean.zoom.toDouble())
            return
        }
        val suburb = SuburbUtils.getSearchIds(searchBean.list, "suburb")
        val district = SuburbUtils.getSearchIds(searchBean.list, "district")
        val region = SuburbUtils.getSearchIds(searchBean.list, "region")
        val school = SuburbUtils.getSearchIds(searchBean.list, "school")
        when {
            searchBean.isAround -> {
                searchBean.list.find {
                    it.isSingleSelection
                }?.apply {
                    setCenter(this.lat?.toDoubleOrNull() ?: -36.86960775825418, this.lng?.toDoubleOrNull() ?: 174.76167841880215, 14.0)
                } ?: let {
                    locationError()
                }
            }
            // With no area ids at all, the camera goes to the fixed default point at zoom 14.
            TextUtils.isEmpty(suburb) && TextUtils.isEmpty(district) && TextUtils.isEmpty(region) && TextUtils.isEmpty(school) -> {
                setCenter(-36.86960775825418, 174.76167841880215, 14.0)
            }
            !TextUtils.isEmpty(school) -> {
                searchBean.list.find {
                    it.isSchool
                }?.apply {
                    setCenter(this.lat?.toDoubleOrNull() ?: -36.86960775825418, this.lng?.toDoubleOrNull() ?: 174.76167841880215, 14.0)
                } ?: let {
                    locationError()
                }
            }
            else -> {
                // Both the failure case and an empty response land on the fixed default at zoom
                // 14; a response without a zoom uses 14.
                showLoading()
                HouseApi.getInstance().suburbIdToLatLng(
                    region,
                    district,
                    suburb,
                    object : HttpNewListener<SuburbIdToLatLngBean> {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                            setCenter(-36.86960775825418, 174.76167841880215, 14.0)
                        }

                        override fun HttpSucceed(
                            data: String,
                            headers: Headers?,
                            bean: SuburbIdToLatLngBean?
                        ) {
                            dismissLoading()
                            bean?.coor?.apply {
                                setCenter(this.lat?.toDoubleOrNull() ?: -36.86960775825418, this.lng?.toDoubleOrNull() ?: 174.76167841880215, this.zoom?.toDoubleOrNull() ?: 14.0)
                            } ?: let {
                                setCenter(-36.86960775825418, 174.76167841880215, 14.0)
                            }
                        }
                    })

            }
        }
    }

    /**
     * Animates the camera when the map exists. The resulting idle event is what triggers the
     * marker loads.
     */
    private fun setCenter(lat: Double, lng: Double, zoom: Double) {
        mMap?.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), zoom))
    }

    /**
     * Moves the single highlight symbol to the tapped point. Schools are shifted 10 left, other
     * markers stay at 0, and the offset from the click handler is applied on top. The highlight is
     * created only once, with sort key 1000, so it is placed after symbols with lower keys.
     */
    private fun setMarkerCheckOptions(latLng: LatLng, offsetY: Float, data: JsonElement?) {
        val bean = AlroLixNewHttpUtils.getBean<HouseMarkerBean>(
            data?.toString(),
            HouseMarkerBean::class.java,
            false
        )
        //增加x偏移
        val offsetX = if (null == bean?.school) {
            0F
        } else {
            -10F
        }

        markerCheck
            ?.let { item ->
                item.data = data
                item.latLng = latLng
                item.iconOpacity = 1F
                item.iconOffset = PointF(offsetX, offsetY)
                symbolManager?.update(item)
            }
            ?:let {
                markerCheck = symbolManager?.create(SymbolOptions()
                    .withLatLng(latLng)
                    .withData(data)
                    .withIconOffset(arrayOf(offsetX, offsetY))
                    .withSymbolSortKey(1000F)
                    .withIconImage(MapBoxImage.MARKER_CHECK.alias))
            }
    }
}
