/*
 * Holds an address search keyword and the places for it, each with an ID and address.
 */
package com.alrolix.merchant.app.data

data class QueryAddress(
    val keyword: String,
    val results: List<Place>
) {
    data class Place(
        val placeId: String,
        val address: String
    )
}
