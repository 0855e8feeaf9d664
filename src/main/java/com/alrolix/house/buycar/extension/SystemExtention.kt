/*
 * Small helpers for null-safe strings and collections, default shared preferences reached from an
 * activity or fragment, pixel and dp conversion using the system display density, and truncating
 * floats to a number of decimal places.
 */
package com.alrolix.house.buycar.extension

import android.app.Activity
import android.content.SharedPreferences
import android.content.res.Resources
import android.preference.PreferenceManager

import androidx.fragment.app.Fragment

import kotlin.math.pow

fun String?.noneNull(): String {
    return this ?: ""
}

fun CharSequence?.isNotNullAndNotEmpty(): Boolean {
    return !this.isNullOrEmpty()
}

fun <T> Collection<T>?.isNotNullAndNotEmpty(): Boolean {
    return !this.isNullOrEmpty()
}

val Activity.globalSharedPreferences
    get() = PreferenceManager.getDefaultSharedPreferences(applicationContext)

/**
 * Conversions read the system display metrics, not an app context, and the Int versions truncate:
 * 100 px at density 2.75 gives 36 dp.
 */
fun Int.toDp() : Int = (this / Resources.getSystem().displayMetrics.density).toInt()

fun Int.toPx() : Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Float.toDp() : Float = (this / Resources.getSystem().displayMetrics.density)

fun Float.toPx() : Float = (this * Resources.getSystem().displayMetrics.density)

/**
 * @param accurateNum number of decimal places to keep (the rest is truncated)
 */
fun Float.accurate(accurateNum: Int) : Float {
    // Truncates toward zero instead of rounding: 3.14159f with 2 places gives 314.159, cut to 314,
    // then 3.14; -1.239 gives -1.23.
    val number = 10.0.pow(accurateNum)
    return (this * number).toInt() / number.toFloat()
}

/**
 * @param accurateNum number of decimal places to keep (the rest is truncated)
 */
fun Double.accurate(accurateNum: Int) : Double {
    val number = 10.0.pow(accurateNum)
    return (this * number).toInt().toDouble() / number
}

val Fragment.globalSharedPreferences: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(activity?.applicationContext)
