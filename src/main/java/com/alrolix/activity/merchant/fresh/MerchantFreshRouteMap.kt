/*
 * Draws a task's route on a Mapbox map: one numbered marker for each order group, a polyline
 * through those markers, and a camera fitted to the points. When the child SupportMapFragment
 * delivers its map, mapReady subscribes to the activity-scoped TaskViewModel's detailsData, which
 * is the same source the route list observes. Each update clears the map and walks the groups on
 * an IO thread, emitting a marker for each group with usable coordinates. The markers are added on
 * the main thread, and on completion the camera moves and the line is drawn. The map reference is
 * set only in the map callback, so nothing is drawn before it exists.
 */
package com.alrolix.activity.merchant.fresh

import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alrolix.MyApplication
import com.alrolix.activity.media.viewmodel.TaskViewModel
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshTaskBean
import com.alrolix.activity.merchant.fresh.bean.RouterMarkerBean
import com.alrolix.activity.merchant.fresh.utils.Marker
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.utils.MapBoxUtils
import com.mapbox.mapboxsdk.annotations.IconFactory
import com.mapbox.mapboxsdk.annotations.MarkerOptions
import com.mapbox.mapboxsdk.annotations.PolylineOptions
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.SupportMapFragment
import com.nzme.uikit.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MerchantFreshRouteMap : BaseFragment() {

    companion object {
        const val TAG = "MerchantFreshRouteMap"
        fun newInstance(): MerchantFreshRouteMap {
            val fragment = MerchantFreshRouteMap()
            return fragment
        }
    }

    /**
     * Null until getMapAsync delivers the map; every use goes through a null-checked call.
     */
    private var mMap: MapboxMap? = null

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.fragment_merchant_fresh_route_map
    }

    override fun initView() {
        view?.setBackgroundResource(R.color.colorTransparent)
    }

    override fun loadData() {
    }

    private fun mapReady() {
        activity?.let {
            // Registered only after the map is ready; LiveData then delivers the current value at
            // once, so existing data is drawn immediately.
            ViewModelProviders.of(it).get(TaskViewModel::class.java).detailsData.observe(it, Observer {

                // Only groups that are actually drawn get a number: with groups A, B (unparseable
                // latitude) and C, the markers read "1" and "2".
                var index = 0
                // A new polyline is built for each update; its points are added on the IO thread
                // and read on the main thread only after onComplete.
                var options = PolylineOptions()
                options.color(BaseApplication.getResColor(R.color.colorBlue))
                options.width(ScreenUtil.getPxByDp(1).toFloat())
                // Removes the previous update's markers and line before redrawing.
                mMap?.clear()
                Observable
                        .create<RouterMarkerBean> groupEmitter@{ groupEmitter ->
                            it.orders?.let {
                                it
                                        .filter { !it.isNullOrEmpty() }
                                        .forEach groupForeach@{
                                            // Only the first order of each group supplies the
                                            // position and the status.
                                            var order = it!![0]
                                            var lat = order.lat?.toDoubleOrNull() ?: -1.0
                                            var lng = order.lng?.toDoubleOrNull() ?: -1.0
                                            // A coordinate that fails to parse becomes -1.0; the
                                            // group is skipped when either fails, and later groups
                                            // are still drawn.
                                            if (lat == -1.0 || lng == -1.0) {
                                                return@groupForeach
                                            }
                                            index++
                                            var latLng = LatLng(lat, lng)
                                            options.add(latLng)
                                            // Status "1" gets the gray marker, and any other
                                            // status gets the normal one.
                                            groupEmitter.onNext(RouterMarkerBean(latLng,
                                                    Marker.marker(index.toString(),
                                                            if (TextUtils.equals(order.status, "1")) R.mipmap.ic_map_marker_gray else R.mipmap.ic_map_marker)))
                                        }
                            }
                            // Completion triggers the camera move and the polyline in the Action
                            // below, and it runs even when no group was emitted.
                            groupEmitter.onComplete()
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            // Markers are added on the main thread, in group order.
                            mMap?.addMarker(MarkerOptions().apply {
                                position = it.latLng
                                icon = IconFactory.getInstance(MyApplication.getInstance()).fromBitmap(it.bitmap)
                            })
                        }, Consumer {

                        }, Action {
                            // With no valid points, the camera does not move and no line is drawn.
                            if (options.points == null || options.points.isEmpty()) {
                                return@Action
                            }
                            if (options.points.size == 1) {
                                // A single point has bounds with no extent, so the camera centers
                                // on it at zoom 12 over 800 ms.
                                mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(options.points[0], 12.0), 800, null)
                            } else {
                                val southwest = MapBoxUtils.getMixLatlng(options.points)
                                val northeast = MapBoxUtils.getMaxLatlng(options.points)
                                // The southwest and northeast corners from MapBoxUtils are passed
                                // in the order from(north, east, south, west), and the bounds are
                                // then fitted with 120 px of padding.
                                val latLngBounds = LatLngBounds.from(northeast.latitude, northeast.longitude, southwest.latitude, southwest.longitude)

                                mMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(
                                        latLngBounds, 120
                                ), 800, null)
                            }
                            // The line joins the points in group order and is added after the
                            // camera animation has started.
                            mMap?.addPolyline(options)
                        })
            })

        }
    }


    override fun setListeners() {
        var f = childFragmentManager.findFragmentById(com.alrolix.house.R.id.fragment_map)
        var addf = f as? SupportMapFragment
        addf?.getMapAsync {
            mMap = it
            // Returning true consumes marker taps, so the map's default tap handling for markers
            // does not run.
            it.setOnMarkerClickListener { true }
            mapReady()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes all annotations from the map when the fragment is destroyed.
        mMap?.clear()
    }


}
