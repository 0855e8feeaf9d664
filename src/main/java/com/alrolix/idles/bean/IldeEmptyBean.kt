/*
 * Groups three non-null strings: tab name, button text and info text.
 */
package com.alrolix.idles.bean

data class IldeEmptyBean(val tabName: String, val btnText: String, val infoText: String)
