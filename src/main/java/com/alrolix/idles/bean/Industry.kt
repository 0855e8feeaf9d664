/*
 * A nullable id and label pair that implements java.io.Serializable.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class Industry(val id: Int?, val label: String?) : Serializable
