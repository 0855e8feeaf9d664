/*
 * Plain holder for an id, cover and title, each one nullable.
 */
package com.alrolix.idles.bean

data class SthBean(
    val id: String?,
    val cover: String?,
    val title: String?
)
