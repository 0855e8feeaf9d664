/*
 * One album section: its id, its title and the image strings shown in its grid.
 */
package com.alrolix.house.buycar.carnew.data

data class NewCarAlbumBean(
        val id: String?,
        val title: String?,
        val imgs: ArrayList<String>?
)
