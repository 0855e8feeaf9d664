/*
 * Every field is typed Any?, so readers must check or cast each value.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class House(
    val bond: Any?,
    val cover: Any?,
    val house_id: Any?,
    val price: Any?,
    val status: Any?,
    val teaser: Any?
) : Serializable
