/*
 * Serializable record of an interest's icon, id and label; every field is nullable.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class Interest(val icon: String?, val id: Int?, val label: String?) : Serializable
