/*
 * Shows vaccine sites on a Mapbox map, with the same sites in a list below it. The map fragment is
 * found or created in loadMap. Once both the MapboxMap and its MapView exist and the style has
 * loaded, initPluginManager builds the symbol and marker-view managers, registers icons and starts
 * location lookup. A location result, or a failed lookup, ends in loadMapData. That call fetches
 * sites around the camera target and refreshes both the list and the map symbols. List taps and
 * symbol taps share showInfoWindow, which keeps at most one info window on the map.
 */
package com.alrolix.activity.news

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.alrolix.activity.news.adapter.VaccineAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.NewApi
import com.alrolix.baseutils.bean.VaccineBean
import com.alrolix.baseutils.enum_.MapBoxImage
import com.alrolix.baseutils.listener.AlrolixLocationListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.utils.MapBoxNewUtils
import com.alrolix.view.LocationHelper
import com.alrolix.view.StatusBar
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapFragment
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.MapboxMapOptions
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.maps.SupportMapFragment
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager
import com.nzme.uikit.R

import okhttp3.Headers

class VaccineMap : BaseActivity(), MapFragment.OnMapViewReadyCallback {
    /**
     * Set in the getMapAsync callback and null until then, so every use goes through a safe call.
     */
    private var mMap: MapboxMap? = null
    private var mapView: MapView? = null
    /**
     * The info window currently on the map; showInfoWindow and loadMapData remove it before it is
     * replaced or cleared.
     */
    private var markerView: MarkerView? = null
    private var markerViewManager: MarkerViewManager? = null
    /**
     * Created only after the style has loaded. It holds the user's location symbol as well as the
     * vaccine symbols tracked in markers.
     */
    private var symbolManager: SymbolManager? = null
    private val locationHelper = LocationHelper()

    private val adapter by lazy { VaccineAdapter(arrayListOf()) }

    companion object {

        private const val FRAGMENT_MAPBOX_TAG = "fragment_mapbox_tag"
        private const val MAPBOX_STYLE = "mapbox://styles/example-user/example-style-id"

        /**
         * A null context starts nothing, and the transition animation runs only when the caller is
         * a BaseActivity.
         */
        fun start(mContext: Context?) {
            mContext?.run {
                startActivity(Intent(mContext, VaccineMap::class.java))
            }
            (mContext as? BaseActivity)?.openActivityAnim()

        }
    }


    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            isChangeStatusBarTextColor = true
            navigateId = R.mipmap.icon_map_back
            statusBarBackgroundColorRes = R.color.colorTransparent
        }
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_vaccine_map

    override fun initView() {
    }

    override fun viewLoaded() {
        findViewById<StatusBar>(com.alrolix.house.R.id.statusBar).notifyHeight()
        lifecycle.addObserver(locationHelper)
        val recyclerView = findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView)
        recyclerView.setVertical()

        recyclerView.run {
            this@VaccineMap.adapter.run {
                setEmptyView(EmptyView.inflater(this@VaccineMap.context))
                // The empty view stays hidden until the first response arrives, so the list does
                // not read as empty while loading; both loadMapData callbacks switch it on.
                isUseEmpty(false)
                setOnItemClickListener { _, _, i ->
                    val bean = data[i]
                    // Symbols are matched to the tapped row by exact Double equality of latitude
                    // and longitude. A row with no matching symbol does nothing, and several
                    // matches each open a window in turn, leaving only the last one.
                    markers.filter { bean.lat == it.latLng.latitude && bean.lng == it.latLng.longitude }
                            .forEach { marker ->
                                showInfoWindow(marker)
                                mMap?.animateCamera(CameraUpdateFactory.newLatLng(marker.latLng))
                            }
                }

                setOnItemChildClickListener { _, view, i ->
                    val bean = data[i]
                    if (view.id == com.alrolix.house.R.id.item_btn_location) {
                        // Opens a map search for the site's coordinates; if no activity can be
                        // started, the exception is printed and the tap is ignored.
                        try {
                            val geoUri = "https://ditu.google.com/maps?hl=zh&mrt=loc&q=${bean.lat},${bean.lng}"
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))
                            startActivity(intent)
                            openActivityAnim()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                recyclerView.adapter = this
            }
        }




        locationHelper.setLocationListener(object : AlrolixLocationListener {
            override fun succeed(lat: Double, lng: Double) {
                // The location symbol is not added to markers, so destroyAnnotationManager leaves
                // it in place when sites are reloaded.
                adapter.updateLocation(lat, lng)
                symbolManager?.create(
                        SymbolOptions()
                                .withLatLng(LatLng(lat, lng))
                                .withIconImage(MapBoxImage.MARKER_LOCATION.alias)
                )
                mMap?.run {
                    // Both onCancel and onFinish load data, so the fetch happens at the camera
                    // target even if a gesture interrupts the zoom-16 animation.
                    animateCamera(
                            CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 16.0),
                            object : MapboxMap.CancelableCallback {
                                override fun onCancel() = loadMapData()
                                override fun onFinish() = loadMapData()
                            })
                }
            }

            // Without a location, sites are fetched around the current camera target, which starts
            // as the default point set in loadMap.
            override fun fail() = loadMapData()
        })


    }

    override fun loadData() {
        loadMap()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tracked vaccine symbols go first, then deleteAll removes whatever remains, such as the
        // location symbol, before the managers and the MapView are destroyed.
        destroyAnnotationManager()
        symbolManager?.deleteAll()
        symbolManager?.onDestroy()
        markerView?.run {
            markerViewManager?.removeMarker(this)
        }
        markerViewManager?.onDestroy()
        mapView?.onDestroy()
    }

    /**
     * Each MapBoxImage drawable is added to the style under its alias, which lets withIconImage
     * refer to it by name.
     */
    private fun addImageToStyle(style: Style) {
        MapBoxImage.values()
                .map { it.alias to BaseApplication.getResDrawable(it.drawableRes) }
                .forEach { style.addImageAsync(it.first, it.second) }
    }

    private fun initPluginManager() {
        // Called from both onMapViewReady and the getMapAsync callback. Only the call that finds
        // both mapView and mMap set does any work, whichever callback arrives second.
        mapView ?: return
        mMap?.getStyle { style ->
            symbolManager = SymbolManager(mapView!!, mMap!!, style).apply {
                textAllowOverlap = true
                textIgnorePlacement = true

                addClickListener { symbol->
                    if (symbol.data != null && !TextUtils.isEmpty(symbol.data.toString())) {
                        showInfoWindow(symbol)
                    }
                    // Returning false leaves the click unconsumed.
                    false
                }
            }

            markerViewManager = MarkerViewManager(mapView!!, mMap!!)
            addImageToStyle(style)

            // The loading indicator stays until one of loadMapData's callbacks dismisses it.
            showLoading()
            locationHelper.start()
        }
    }

    override fun onMapViewReady(mapView: MapView?) {
        this.mapView = mapView
        initPluginManager()
    }

    private fun loadMap() {
        // A fragment restored with the screen is shown again; either way its map is set up below.
        val mapFragment = (supportFragmentManager.findFragmentByTag(FRAGMENT_MAPBOX_TAG) as? SupportMapFragment)
                ?.apply { supportFragmentManager.beginTransaction().show(this).commitAllowingStateLoss() }
                ?: run {
                    // Logo, attribution, tilt and rotation are turned off only for a newly created
                    // fragment; a restored fragment keeps its own options.
                    val mapboxMapOptions = MapboxMapOptions.createFromAttributes(context)
                    mapboxMapOptions.logoEnabled(false)
                    mapboxMapOptions.attributionEnabled(false)
                    mapboxMapOptions.tiltGesturesEnabled(false)
                    mapboxMapOptions.rotateGesturesEnabled(false)

                    // The list gets the same default point as the starting camera, so distances
                    // have a reference before any location fix arrives.
                    adapter.updateLocation(-41.3081320482102, 172.52708951405828)
                    mapboxMapOptions.camera(CameraPosition.Builder()
                            .target(LatLng(-41.3081320482102, 172.52708951405828))
                            .zoom(4.2)
                            .build())

                    val mapFragment = SupportMapFragment.newInstance(mapboxMapOptions)

                    supportFragmentManager.beginTransaction()
                            .add(com.alrolix.house.R.id.mapFrameLayout_ABM, mapFragment, FRAGMENT_MAPBOX_TAG)
                            .commitAllowingStateLoss()

                    mapFragment.apply {
                        onAttach(this@VaccineMap.context)
                    }
                }
        // Runs for both restored and new fragments; setStyle loads asynchronously, and
        // initPluginManager waits for it through getStyle.
        mapFragment.getMapAsync { mapboxMap ->
            mMap = mapboxMap
            mapboxMap.setStyle(Style.Builder().fromUri(MAPBOX_STYLE))
            initPluginManager()
        }
    }

    /**
     * Vaccine symbols from the latest successful response, so they can be deleted before the next
     * set is drawn and matched to list rows.
     */
    private val markers = arrayListOf<Symbol>()

    private fun createInfoWindows(data: VaccineBean): TextView {
        return TextView(context).apply {
            // The window is 200 dp wide and 50 dp tall. The 100 dp horizontal shift in
            // showInfoWindow is half this width.
            layoutParams = ViewGroup.LayoutParams(ScreenUtil.getPxByDp(200), ScreenUtil.getPxByDp(50))
            setLines(1)
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            text = data.name
            textSize = 13f
            setTextColor(BaseApplication.getResColor(R.color.colorRedFresh))
            (ScreenUtil.getPxByDp(5)).run {
                setPadding(this * 2, 0, this * 2, 0)
                setBackgroundResource(R.drawable.oval_white_4)
                compoundDrawablePadding = this
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_indicator_right_red, 0)
            }

            // Tapping the window opens the same map search as the list row's location button.
            this@apply.debounceClick {
                try {
                    val geoUri = "https://ditu.google.com/maps?hl=zh&mrt=loc&q=${data.lat},${data.lng}"
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))
                    startActivity(intent)
                    openActivityAnim()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun destroyAnnotationManager() {
        // Deletes only symbols tracked in markers, then empties the list so a later call does not
        // delete them again.
        symbolManager?.delete(markers)
        markers.clear()
    }

    private fun showInfoWindow(symbol: Symbol) {
        markerView?.run { markerViewManager?.removeMarker(this) }
        // The window is removed before parsing, so a symbol whose data cannot be read as a
        // VaccineBean clears the old window and shows none.
        val data = AlroLixNewHttpUtils.getBean(symbol.data.toString(), VaccineBean::class.java) as VaccineBean? ?: return
        // Shift the info window up and left of the symbol's screen position
        val latLog = mMap?.projection
                ?.run {
                    val position = toScreenLocation(symbol.latLng)
                    // For example, where 1 dp is 2 px, a symbol at screen point (500, 800) becomes
                    // (300, 660), a shift of 200 px left and 140 px up. That point is turned back
                    // into a LatLng, and the symbol's own position is used when there is no map.
                    fromScreenLocation(PointF(position.x - ScreenUtil.getPxByDp(100), position.y - ScreenUtil.getPxByDp(70)))
                } ?: symbol.latLng
        val myMarkerView = MarkerView(latLog, createInfoWindows(data))
        markerView = myMarkerView
        markerViewManager?.addMarker(myMarkerView)
    }

    /**
     * Returns "nearLeft lng,farRight lng,nearLeft lat,farRight lat" for the visible region, or an
     * empty string when no map is set.
     */
    private fun getRect() = ArrayList<String>().run {
        mMap?.projection?.let { projection ->
            val leftBottom = projection.visibleRegion.nearLeft;
            val rightTop = projection.visibleRegion.farRight
            add(leftBottom.longitude.toString())
            add(rightTop.longitude.toString())
            add(leftBottom.latitude.toString())
            add(rightTop.latitude.toString())
        }
        TextUtils.join(",", this)
    }

    internal fun loadMapData() {
        // With no map or no camera position, no request is sent and neither callback runs.
        mMap?.cameraPosition?.target?.let {
            NewApi.getInstance()
                    .vaccine(it.latitude.toString(), it.longitude.toString(), object : HttpNewListener<List<VaccineBean>> {
                        override fun HttpSucceed(data: String, headers: Headers?, beans: List<VaccineBean>) {
                            dismissLoading()
                            adapter.isUseEmpty(true)
                            adapter.setNewData(beans)
                            // Old symbols and any open window are cleared before the new symbols
                            // are created, so markers only ever holds the current response's
                            // symbols.
                            destroyAnnotationManager()
                            markerView?.run { markerViewManager?.removeMarker(this) }
                            val annotationList = MapBoxNewUtils.createVaccineAnnotations(beans.toMutableList())
                            symbolManager?.create(annotationList)?.run { markers.addAll(this) }
                        }

                        override fun HttpFail(e: ApiException?) {
                            dismissLoading()
                            adapter.isUseEmpty(true)
                            adapter.setNewData(arrayListOf())
                        }
                    })
        }
    }
}
