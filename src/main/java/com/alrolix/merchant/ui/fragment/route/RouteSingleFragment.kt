/*
 * Shows one route's stops and a summary line of parcels, addresses, time and distance, either as a
 * list or on a Google map, with a button to switch between the two. The route may arrive through
 * setRoute before or after the layout exists. It is stored in a field and applied again from
 * bindListeners. MapBinder holds whichever of the map and the route arrives first and draws once
 * both are known.
 */
package com.alrolix.merchant.ui.fragment.route

import android.graphics.Bitmap
import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.RouteSingleAdapter
import com.alrolix.merchant.ui.display.RouteDetailDisplay
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.Marker
import com.alrolix.merchant.util.ObservableCreator

import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_route_single.*

class RouteSingleFragment : BaseFragment() {

    private val goodsMapFragment = SupportMapFragment.newInstance()
    private val adapter = RouteSingleAdapter()
    private val mapBinder = MapBinder()

    // Last route passed to setRoute, kept so that bindListeners can apply it once the views exist.
    private var route: RouteDetailDisplay.Route? = null

    override fun getLayoutResId() = R.layout.fragment_route_single

    override fun initView() {
        childFragmentManager
            .beginTransaction()
            .add(R.id.container_map, goodsMapFragment)
            .commit()
    }

    override fun bindListeners() {
        // The map may become ready before or after setRoute, so it is only handed to MapBinder,
        // which draws only when it also has a route.
        goodsMapFragment.getMapAsync { map ->
            map.uiSettings.run {
                isZoomControlsEnabled = true
            }
            mapBinder.drawData(googleMap = map)
        }

        rv_address_parcel.adapter = adapter

        // Each switch shows one of the list or the map, hides the other, and shows the button that
        // switches back.
        tv_switch_map.debounceClick(Consumer {
            tv_switch_map.visibility = View.GONE
            tv_switch_list.visibility = View.VISIBLE
            rv_address_parcel.visibility = View.GONE
            container_map.visibility = View.VISIBLE
        })
        tv_switch_list.debounceClick(Consumer {
            tv_switch_map.visibility = View.VISIBLE
            tv_switch_list.visibility = View.GONE
            rv_address_parcel.visibility = View.VISIBLE
            container_map.visibility = View.GONE
        })

        // Applies a route that was set before the views were created.
        route?.let { setRoute(it) }
    }

    fun setRoute(route: RouteDetailDisplay.Route) {
        this.route = route.apply {
            // Views are touched only while the layout exists; otherwise the route is just stored
            // for bindListeners.
            if (view != null) {
                // The arguments fill the format string in this order: parcel count, number of
                // addresses, time converted from minutes, and formatted distance.
                tv_stat.text = String.format(
                    getString(R.string.format_route_single_stat),
                    parcelCount,
                    addressParcels.size,
                    Converter.minuteToDayHourMinute(time),
                    Format.distance(distance)
                )

                adapter.setList(addressParcels)
                // Clicks the list button, so each new route starts in list mode.
                tv_switch_list.performClick()

                mapBinder.drawData(route = route)
            }
        }
    }

    inner class MapBinder {

        /**
         * Each of these two fields keeps the last non-null value it was given, so a later call
         * that passes only one argument reuses the other.
         */
        private var mGoogleMap: GoogleMap? = null
        private var mRoute: RouteDetailDisplay.Route? = null

        /**
         * A null argument leaves the stored value unchanged rather than clearing it.
         */
        fun drawData(googleMap: GoogleMap? = null, route: RouteDetailDisplay.Route? = null) {
            if (googleMap != null) {
                mGoogleMap = googleMap
            }
            if (route != null) {
                mRoute = route
            }

            // Nothing is drawn until both the map and the route are present. The map is cleared
            // before markers and the polyline are added, so each further call replaces the
            // earlier set.
            mRoute?.let { route ->
                mGoogleMap
                    ?.let { map ->
                        map.clear()
                        var i = 0
                        route.stops.forEach { stop ->
                            ObservableCreator.create(ObservableOnSubscribe<Bitmap> {
                                // Each stop's label is drawn into a red marker bitmap, and the
                                // consumer adds it at that stop's coordinates.
                                it.onNext(Marker.markerRed(stop.label))
                            }, Consumer<Bitmap> {
                                map.addMarker(
                                    MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromBitmap(it))
                                        .position(LatLng(stop.lat, stop.lng))
                                )
                            })
                            // Center the camera on the first stop only
                            if (i == 0) {
                                // Zoom level 11 is applied once, on the first stop.
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(stop.lat, stop.lng), 11f))
                            }
                            i++
                        }
                        PolylineOptions().apply {
                            val list: MutableList<LatLng> = mutableListOf()
                            // Path points become polyline vertices in list order. An empty list
                            // gives a polyline with no points.
                            route.paths.forEach {
                                list.add(LatLng(it.lat.toDouble(), it.lng.toDouble()))
                            }
                            add(*list.toTypedArray())
                        }.let { options ->
                            map.addPolyline(options).run {
                                // Styling is set on the polyline after it is added. requireContext
                                // throws if the fragment is not attached when drawing runs.
                                color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                                endCap = RoundCap()
                                width = 10f
                                jointType = JointType.ROUND
                            }
                        }
                    }
            }
        }
    }
}
