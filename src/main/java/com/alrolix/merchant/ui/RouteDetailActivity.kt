/*
 * Shows a route's details as either a list fragment or a Google map fragment sharing one
 * container, switched by two toggle buttons. Task detail from the shared PickTaskViewModel fills a
 * two-line stats text and hands the address list to MapBinder. getMapAsync hands MapBinder the map
 * separately, and whichever of the two arrives second triggers the drawing, so their order does
 * not matter. Delivery-note events from LiveDataBus are passed on to the view model.
 */
package com.alrolix.merchant.ui

import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.basecore.viewmodel.ShareViewModelFactory
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.ui.display.RouteTaskDetailAddressDisplay
import com.alrolix.merchant.ui.fragment.task.RouteDetailFragment
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.Marker
import com.alrolix.merchant.util.ObservableCreator
import com.alrolix.merchant.viewmodel.PickTaskViewModel
import kotlinx.android.synthetic.main.activity_route_detail.*

class RouteDetailActivity : BaseActivity() {
    // MapBinder is an inner class so it can reach the activity's application when it colors the
    // route line.
    private val mapBinder = MapBinder()

    private val viewModel: PickTaskViewModel by viewModels { ShareViewModelFactory.getInstance() }

    // Each fragment is created once per activity and reused by switchPage, which adds it to the
    // container only the first time it is shown.
    private val routeDetailFragment: RouteDetailFragment = RouteDetailFragment.newInstance()
    private val goodsMapFragment: SupportMapFragment = SupportMapFragment.newInstance()

    override fun initBarConfig(barConfig: BarConfig) {
        barConfig.setTitle("线路详情")
    }

    override fun initObserver() {
        super.initObserver()

        // Each emission rewrites the stats text and sends the new address list to MapBinder; when
        // data is null, nothing changes.
        viewModel.taskDetailData.observe(this, Observer {
            it.data?.run {
                // The format takes six values in order: parcel count, address count, time
                // converted from minutes, formatted distance, then completed parcel and completed
                // address counts, with the newline separating totals from completed work.
                val stats = String.format(
                    "共%d个包裹，%d个地址，时长%s，距离%s\n已完成%d个包裹，%d个地址",
                    this.parcelCount,
                    this.addressCount,
                    Converter.minuteToDayHourMinute(this.time),
                    Format.distance(this.distance),
                    this.doneParcelCount,
                    this.doneAddressCount
                )
                tv_stat.text = stats

                mapBinder.drawData(addressList = address)
            }
        })

        // ParcelDetail events posted under this key are forwarded to the view model while this
        // activity's lifecycle is observed.
        LiveDataBus.subscribe("TASK_DELIVERY_NOTE", this, Observer<ParcelDetail> {
            viewModel.updateDeliveryNote(it)
        })
    }

    override fun initListener() {
        super.initListener()

        debounceClick(tv_switch_map, {
            switchPage(goodsMapFragment)
        })

        debounceClick(tv_switch_list, {
            switchPage(routeDetailFragment)
        })

        // The callback supplies only the map, so an address list that MapBinder already holds
        // completes the drawing.
        goodsMapFragment.getMapAsync { googleMap ->
            googleMap.uiSettings.isZoomControlsEnabled = true
            mapBinder.drawData(googleMap)
        }
    }

    override fun initView() {
        // The list is the first page shown, so the map fragment is not added until the user first
        // switches to it.
        switchPage(routeDetailFragment)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_route_detail
    }

    private fun switchPage(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(goodsMapFragment)
        transaction.hide(routeDetailFragment)

        if (!fragment.isAdded) {
            transaction.add(R.id.container_fragment, fragment)
        }

        // The map page shows only the list button and the list page shows only the map button, so
        // the visible button always leads to the other page.
        if (fragment == goodsMapFragment) {
            tv_switch_map.visibility = View.GONE
            tv_switch_list.visibility = View.VISIBLE
        } else {
            tv_switch_map.visibility = View.VISIBLE
            tv_switch_list.visibility = View.GONE
        }

        // Custom animations apply only to operations added after this call, which here is the
        // show.
        transaction.setCustomAnimations(R.anim.anim_enter_left, R.anim.anim_exit_right)
        transaction.show(fragment)
        transaction.commit()
    }


    inner class MapBinder {
        /**
         * Both fields persist between calls, so a later call that passes only one argument still
         * sees the value stored earlier for the other.
         */
        private var mGoogleMap: GoogleMap? = null
        private var mAddressList: List<RouteTaskDetailAddressDisplay>? = null

        // Keeps the latest map and addresses; draws once both are available.
        fun drawData(
            googleMap: GoogleMap? = null,
            addressList: List<RouteTaskDetailAddressDisplay>? = null
        ) {
            // A null argument leaves the stored value in place, so drawData(addressList = x) keeps
            // a map that arrived earlier.
            googleMap?.run { mGoogleMap = googleMap }
            addressList?.run { mAddressList = addressList }

            // For example, if task data comes first, the list is stored but the map is null and
            // nothing is drawn; the later drawData(map) call finds both set and draws.
            if (mGoogleMap != null && mAddressList != null) {
                val options = PolylineOptions()
                var hasFirst = false

                val size = mAddressList!!.size
                for (i in 0 until size) {
                    val item = mAddressList!![i]

                    val latLng = LatLng(item.lat, item.lng)

                    ObservableCreator.create({
                        // Labels are 1-based, so index 0 is labelled "1"; status 0 selects the red
                        // marker and any other status selects gray.
                        val number = (i + 1).toString()

                        it.onNext(
                            if (item.status == 0) Marker.markerRed(
                                number
                            ) else Marker.markerGray(number)
                        )
                    }, {
                        mGoogleMap!!.addMarker(
                            MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(it))
                                .position(latLng)
                        )
                    })

                    // Points are added in list order, so the line joins the addresses in that
                    // sequence.
                    options.add(latLng)

                    // The camera centres on the first address at zoom 11; with an empty list it
                    // does not move and the polyline has no points.
                    if (!hasFirst) {
                        hasFirst = true
                        mGoogleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11f))
                    }
                }

                val line = mGoogleMap!!.addPolyline(options)
                val colorPrimary =
                    ContextCompat.getColor(application, R.color.colorPrimary)
                line.color = colorPrimary
                val roundCap = RoundCap()
                line.endCap = roundCap
                line.width = 10f
                line.jointType = JointType.ROUND
            }
        }
    }
}
