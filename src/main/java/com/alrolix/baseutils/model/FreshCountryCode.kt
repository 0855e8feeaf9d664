/*
 * Holds the two fresh country code strings, NZ and CN.
 */
package com.alrolix.baseutils.model

object FreshCountryCode {
    const val NZ = "NZ"
    const val CN = "CN"
}
