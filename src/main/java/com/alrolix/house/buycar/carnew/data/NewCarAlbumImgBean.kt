package com.alrolix.house.buycar.carnew.data

/**
 * One grid cell. Its slug counts the hidden images when above zero and is -1 otherwise.
 */
data class NewCarAlbumImgBean(
        val id: String?,
        val slug: Int,
        val img: String?
)
