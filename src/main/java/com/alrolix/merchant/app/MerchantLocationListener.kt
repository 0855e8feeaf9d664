package com.alrolix.merchant.app

/**
 * Receives each location found by HeartbeatLocationHelper, or fail when none can be had.
 */
interface MerchantLocationListener {
    fun succeed(lat: Double, lng: Double)
    fun fail()
}
