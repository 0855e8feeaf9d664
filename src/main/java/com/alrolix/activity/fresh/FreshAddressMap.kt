/*
 * Lets the user pick a delivery address by panning a map: each time the camera stops moving, the
 * point under its centre is sent to FreshApi.locationInfo and the returned places fill a list.
 * Tapping a list row returns that FreshLocationBean to the caller under
 * FreshResultCode.ADDRESS_SEARCH. Tapping the toolbar title opens FreshAddressSearch, and an
 * ADDRESS_SEARCH result coming back from there is passed on unchanged. The map is set up in
 * loadData; after that, helper's location fix moves the camera, and the resulting idle event
 * starts the first lookup.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ProgressBar

import com.alrolix.activity.fresh.adapter.FreshAddressMapSearchAdapter
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.listener.AlrolixLocationListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.utils.MapUtils
import com.alrolix.view.LocationHelper
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.maps.SupportMapFragment
import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.sources.RasterSource
import com.mapbox.mapboxsdk.style.sources.TileSet

import okhttp3.Headers

class FreshAddressMap : BaseActivity() {
    companion object {
        /**
         * Opens the screen for a result with request code 0 and plays the open animation, but only
         * if mContext is a BaseActivity; any other context does nothing. A null regionId leaves
         * the extra unset, so the screen keeps its default of "".
         */
        fun start(mContext: Context, regionId: String? = null) {
            val activity = mContext as? BaseActivity
            if (activity is BaseActivity) {
                val intent = Intent(mContext, FreshAddressMap::class.java)
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        if (regionId != null) {
                            putExtra("regionId", regionId)
                        }
                    }
                activity.startActivityForResult(intent, 0)
            }
            if (activity is BaseActivity) {
                activity.openActivityAnim()
            }
        }
    }

    /**
     * Stays null until getMapAsync delivers the map, so every early use goes through ?. and
     * quietly does nothing.
     */
    private var mMap: MapboxMap? = null
    private var helper = LocationHelper()
    private var regionId = ""

    /**
     * Adds a raster street layer whose zoom range copies the map's own minimum and maximum zoom,
     * with 256-pixel tiles.
     */
    private fun addSatelliteStreetMap() {
        mMap?.getStyle { style ->
            val myStreetTileSet = TileSet(
                "2.2.0",
                "https://server.arcgisonline.com/ArcGIS/rest/services/World_Topo_Map/MapServer/tile/{z}/{y}/{x}"
            )
            myStreetTileSet.minZoom = mMap!!.minZoomLevel.toFloat()
            myStreetTileSet.maxZoom = mMap!!.maxZoomLevel.toFloat()
            val streetTileSource =
                RasterSource("street-tile-source", myStreetTileSet, 256)
            style.addSource(streetTileSource)

            // Insert the street tiles below the top two layers when there are enough layers
            val streetLayer =
                RasterLayer("street-layer", "street-tile-source")
            // With 5 layers the index is 3, which places the new layer under the top two; with 2
            // or fewer layers the index equals the count, which puts it on top.
            style.addLayerAt(
                streetLayer,
                if (style.layers.size > 2) style.layers.size - 2 else style.layers.size
            )
        }
    }

    private val list = ArrayList<FreshLocationBean>()
    /**
     * The adapter is built over this same list, so the code changes list and then calls
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    private val adapter = FreshAddressMapSearchAdapter(list)

    /**
     * Returns early if there is no map or camera target yet, which happens before getMapAsync has
     * finished.
     */
    private fun loadLocationInfo() {
        val position = mMap?.cameraPosition ?: return
        val poi = position.target ?: return
        cancelHttpRequest()
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        list.clear()
        // The empty view is turned off while the list is cleared for a new lookup, so it does not
        // show during loading; on failure it stays off and the list stays blank.
        adapter.isUseEmpty(false)
        adapter.notifyDataSetChanged()
        FreshApi.locationInfo(poi.latitude.toString(), poi.longitude.toString(),
            object : HttpNewListener<MutableList<FreshLocationBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: MutableList<FreshLocationBean>?
                ) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    list.clear()
                    // A null or empty reply leaves list empty; isUseEmpty(true) then lets the
                    // adapter fall back to its EmptyView.
                    if (!beans.isNullOrEmpty()) {
                        list.addAll(beans)
                    }
                    adapter.isUseEmpty(true)
                    adapter.notifyDataSetChanged()
                }
            })
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fresh_address_map
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "输入收货地址"
            titleColorResId = com.nzme.uikit.R.color.colorGraySmall_9b
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        }
    }

    override fun viewLoaded() {
        lifecycle.addObserver(helper)
        val recyclerView = findViewById<MyRecyclerView>(R.id.recyclerView)
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        adapter.setEmptyView(EmptyView.inflater(context))
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        // Because adapter and list are the same data, position indexes list directly.
        adapter.setOnItemClickListener { _, _, position ->
            setResult(FreshResultCode.ADDRESS_SEARCH, Intent().apply {
                putExtra("bean", list[position])
            })
            closeActivity()
        }

        findViewById<View>(com.nzme.uikit.R.id.toolbar_common_title)?.debounceClick {
            FreshAddressSearch.start(context, regionId)
        }
    }

    override fun initView() {
        // Both callbacks move the camera to zoom 14.0. A failed fix, or a fix that
        // MapUtils.inNewZealand rejects, uses the same fixed fallback point.
        helper.setLocationListener(object : AlrolixLocationListener {
            override fun fail() {
                dismissLoading()
                ToastUtil.show("定位出错了～")
                mMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(-36.8492847, 174.7583339),
                        14.0
                    )
                )
            }

            override fun succeed(lat: Double, lng: Double) {
                dismissLoading()

                if (MapUtils.inNewZealand(lat, lng)) {
                    mMap?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(lat, lng),
                            14.0
                        )
                    )
                } else {
                    mMap?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(-36.8492847, 174.7583339),
                            14.0
                        )
                    )
                }
            }
        })
    }

    override fun loadData() {
        // The intent extra replaces the default only when present; the value is passed on to
        // FreshAddressSearch.
        regionId = intent.getStringExtra("regionId") ?: regionId
        val mapFragment = supportFragmentManager.findFragmentById(R.id.fragment_map)
        if (mapFragment is SupportMapFragment) {
            // mMap is set before helper.start(), so the location callbacks can already move the
            // camera once they fire.
            mapFragment.getMapAsync { mapboxMap ->
                mMap = mapboxMap
                addSatelliteStreetMap()
                mapboxMap.uiSettings.isRotateGesturesEnabled = false
                mapboxMap.uiSettings.isTiltGesturesEnabled = false
                mapboxMap.uiSettings.isLogoEnabled = false
                mapboxMap.uiSettings.isAttributionEnabled = false
                mapboxMap.setStyle(Style.Builder().fromUri("mapbox://styles/alrolix/cjs4309860av11fpp800hs3s6"))
                // Each pan, including the camera move made by the location callback, ends in an
                // idle event, and each idle event starts a new lookup.
                mapboxMap.addOnCameraIdleListener {
                    loadLocationInfo()
                }
                // The loading indicator is dismissed in both location callbacks.
                showLoading()
                helper.start()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pass a picked address on to the caller
        if (resultCode == FreshResultCode.ADDRESS_SEARCH) {
            // requestCode is not checked, so any child that finishes with ADDRESS_SEARCH closes
            // this screen with its data.
            setResult(resultCode, data)
            closeActivity()
        }
    }
}
