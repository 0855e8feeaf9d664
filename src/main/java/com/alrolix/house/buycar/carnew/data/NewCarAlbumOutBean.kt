package com.alrolix.house.buycar.carnew.data

/**
 * Album entry for one spec: its id, specId, title and grouped images.
 */
data class NewCarAlbumOutBean(
        val id: String?,
        val specId: String?,
        val title: String?,
        val images: NewCarAlbumInnerBean?
)
