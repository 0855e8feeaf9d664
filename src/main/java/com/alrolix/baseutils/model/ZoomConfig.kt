/*
 * Map zoom levels, rising from the whole country to a single property.
 */
package com.alrolix.baseutils.model

object ZoomConfig {
    const val NEW_ZEALAND = 4.2
    const val REGION = 12.0
    const val SUBURB = 14.0
    const val STREET = 16.0
    const val PROPERTY = 18.0
}
