/*
 * Registers one LocationListener with every enabled provider and forwards the latitude and
 * longitude of each fix to the MerchantLocationListener. start checks permission and registers,
 * and stop, tied to ON_DESTROY, unregisters. The started flag keeps repeated start calls from
 * registering twice.
 */
package com.alrolix.merchant.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alrolix.basecore.BaseApplication

/**
 * Reports the device location to the listener about once a minute (the rider's heartbeat) while
 * started; it stops with the observed lifecycle's destroy.
 */
class HeartbeatLocationHelper(private val intervalMillis: Long = 60_000L) : LifecycleObserver {

    /**
     * Read at construction, so MerchantSdk.init must have set BaseApplication.instance first.
     */
    private val locationManager =
        BaseApplication.instance.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var listener: MerchantLocationListener? = null
    private var started = false

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            listener?.succeed(location.latitude, location.longitude)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    fun setLocationListener(listener: MerchantLocationListener?) {
        this.listener = listener
    }

    /**
     * Returns false, without starting, while the location permission is not granted.
     */
    @SuppressLint("MissingPermission")
    fun start(): Boolean {
        val context = BaseApplication.instance
        // Either fine or coarse permission suffices.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) return false
        if (started) return true
        val providers = locationManager.getProviders(true)
        // With no enabled provider, fail is reported but started stays false, so a later start
        // tries again.
        if (providers.isEmpty()) {
            listener?.fail()
            return true
        }
        started = true
        providers.forEach {
            // Each provider's last known fix is delivered at once, so the listener may get
            // several, possibly old, locations before any update.
            locationManager.getLastKnownLocation(it)?.let { last -> locationListener.onLocationChanged(last) }
            // Called without a Looper, this uses the calling thread's Looper, so start must run on
            // a thread that has one. A distance of 0 means updates come by time alone.
            locationManager.requestLocationUpdates(it, intervalMillis, 0f, locationListener)
        }
        return true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun stop() {
        // Resetting started lets a later start register again.
        started = false
        locationManager.removeUpdates(locationListener)
    }
}
