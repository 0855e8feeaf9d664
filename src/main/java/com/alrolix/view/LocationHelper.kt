/*
 * Gets one position fix and hands its latitude and longitude to an AlrolixLocationListener, or
 * calls its fail method. When there is no LocationManager, or neither location permission is
 * granted, start asks PlaceApi for an IP-based position instead. Otherwise it registers the shared
 * locationListener, which unregisters itself after the first fix. Call setLocationListener before
 * start, or results go nowhere. The helper must be added as an observer to a lifecycle so that
 * onDestroy clears the listener and stops updates.
 */
package com.alrolix.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.PlaceApi
import com.alrolix.baseutils.bean.IpToLocationBean
import com.alrolix.baseutils.listener.AlrolixLocationListener
import com.alrolix.baseutils.listener.HttpListener
import okhttp3.Headers

@SuppressLint("MissingPermission")
class LocationHelper : LifecycleObserver {
    private var locationManager: LocationManager? = null
    private var listener: AlrolixLocationListener? = null

    init {
        locationManager = BaseApplication.getInstance()
                .getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    }

    /**
     * Asks for a coarse, low-power, free provider; because the second argument of getBestProvider
     * is true, only providers that are enabled qualify.
     */
    private fun getProvider(): String {
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_COARSE
        criteria.isSpeedRequired = false
        criteria.isAltitudeRequired = false
        criteria.isBearingRequired = false
        criteria.isCostAllowed = false
        criteria.powerRequirement = Criteria.POWER_LOW
        // The result is an empty string when the manager is null. start only calls this after
        // checking that the manager is non-null.
        return locationManager?.getBestProvider(criteria, true) ?: ""
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Clearing the listener makes any callback that is already queued report to nobody.
        listener = null
        locationManager?.removeUpdates(locationListener)
    }

    fun setLocationListener(listener: AlrolixLocationListener) {
        this.listener = listener
    }

    fun start() {
        // This is false when the manager is null or GPS is switched off.
        val gps: Boolean = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
        val fine: Boolean =
            ContextCompat.checkSelfPermission(
                BaseApplication.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        val coarse: Boolean =
            ContextCompat.checkSelfPermission(
                BaseApplication.getInstance(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        // && binds tighter than ||, so the fallback runs when the manager is null or when both
        // permissions are denied. For example, coarse granted and fine denied takes the else
        // branch.
        if (locationManager == null || !coarse && !fine) {
            PlaceApi.ipToLocation(0, IpToLocationBean::class.java, object : HttpListener {
                override fun <T> HttpSucceed(flag: Int, data: String, headers: Headers, bean: T) {
                    try {
                        // If the cast or the field reads throw, the catch reports fail instead of
                        // success.
                        val ipToLocationBean = bean as IpToLocationBean
                        val latitude = ipToLocationBean.lat
                        val longitude = ipToLocationBean.lng
                        listener?.succeed(latitude, longitude) ?: return
                    } catch (e: Exception) {
                        e.printStackTrace()
                        listener?.fail()
                    }
                }

                override fun HttpFail(flag: Int) {
                    listener?.fail()
                }

            })
        } else {
            // The criteria-based provider is used only when GPS is on and fine permission is
            // granted. GPS on with only coarse permission gives the network provider.
            val provider = if (gps && fine) {
                getProvider()
            } else {
                LocationManager.NETWORK_PROVIDER
            }
            // The settings are 1000 ms and 1 m, but the listener removes itself on the first fix,
            // so in practice one result arrives.
            locationManager?.requestLocationUpdates(provider, 1000, 1F, locationListener)
        }
    }

    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Unregistering before reporting keeps later updates from calling succeed again.
            locationManager?.removeUpdates(this)
            listener?.succeed(location.latitude, location.longitude) ?: notifyFail()
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        // A provider that is switched off while waiting reports failure, but the updates stay
        // registered until a fix or onDestroy.
        override fun onProviderDisabled(provider: String) {
            listener?.fail()
        }

        private fun notifyFail() {
            listener?.fail()
        }
    }

}
