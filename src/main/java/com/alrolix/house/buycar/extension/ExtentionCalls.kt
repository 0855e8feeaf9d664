package com.alrolix.house.buycar.extension

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.alrolix.house.buycar.api.Tag
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

// Plain-call forms of the extensions in SystemExtention.kt and BuyCarExtention.kt, as the adapters call them.

fun toPx(value: Int): Int = value.toPx()

fun noneNull(value: String?): String = value.noneNull()

fun toDigitalPrice(value: String): Float = value.toDigitalPrice()

fun setTagContent(view: TextView, saleTag: Tag) = view.setTagContent(saleTag)

fun loadUrl(view: ImageView, url: String?, transformation: BitmapTransformation? = null, placeHolderId: Int = -1) =
    view.loadUrl(url, transformation, placeHolderId)

/** Kept apart from RxJavaExtention.kt: there it would clash with View.debounceClick(consumer) (same JVM signature). */
fun debounceClick(view: View, consumer: Consumer<Any>): Disposable = view.debounceClick(consumer)
