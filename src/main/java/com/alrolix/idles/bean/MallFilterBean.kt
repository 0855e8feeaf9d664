/*
 * Immutable area filter entry with id and name; slug is optional and defaults to null.
 */
package com.alrolix.idles.bean

data class MallFilterBean(val area_id: String?, val area_name: String?, val slug: String? = null)
