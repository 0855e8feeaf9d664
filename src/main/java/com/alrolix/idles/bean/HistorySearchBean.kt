/*
 * Pairs a non-null numeric id with one keyword; equality compares both.
 */
package com.alrolix.idles.bean

data class HistorySearchBean(val id: Long, val keyword: String)
