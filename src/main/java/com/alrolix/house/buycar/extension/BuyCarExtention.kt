/*
 * Helpers for loading images with Glide, styling sale tag labels from color strings and turning
 * price text into numbers. The ImageView loader picks its fallback image by taking errorId, else
 * placeHolderId, and skipping the -1 default. Http URLs are resized to the view width and get
 * extra options for gif and webp, while other strings go straight to Glide. The TextView loader
 * fetches a square drawable and sets it only on the chosen compound sides.
 */
package com.alrolix.house.buycar.extension

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.alrolix.house.R
import com.alrolix.house.buycar.api.Tag
import com.alrolix.utils.ImageUrlUtils

import io.reactivex.Observable

@SuppressLint("CheckResult")
fun ImageView.loadUrl(
    url: String?, transformation: BitmapTransformation? = null,
    @DrawableRes placeHolderId: Int = -1, @DrawableRes errorId: Int = -1
) {
    // Null or empty URLs never reach Glide: the fallback resource is set directly, and nothing
    // changes if both ids are -1.
    if (url.isNullOrEmpty()) {
        // Show errorId, or placeHolderId if no error image was given
        Observable.concat(Observable.just(errorId), Observable.just(placeHolderId))
            .filter { it != -1 }
            .take(1)
            .subscribe {
                setImageResource(it)
            }
    } else {
        // Only URLs starting with http are rewritten through resizeImgUrl with the view's current
        // width; any other string is loaded unchanged and gets no webp handling.
        if (url.startsWith("http")) {
            Glide.with(this)
                .apply {
                    // Gif URLs set defaults on the request manager before load: RGB_565 decoding,
                    // loading and failure images, and high priority; the placeholder and error set
                    // later on the request are applied on top of these.
                    if (url.endsWith(".gif")) {
                        setDefaultRequestOptions(
                            RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                                .placeholder(R.mipmap.ic_picture_loading)
                                .error(R.mipmap.ic_picture_loadfailed)
                                .priority(Priority.HIGH)
                        )
                    }
                }
                .load(url.resizeImgUrl(width))
                .apply {
                    if (placeHolderId != -1) {
                        placeholder(placeHolderId)
                    }
                    // Observable.just emits synchronously here, so error() is set before into()
                    // runs; e.g. errorId -1 and placeHolderId 7 give error(7), while both -1 leave
                    // no error image.
                    Observable.concat(Observable.just(errorId), Observable.just(placeHolderId))
                        .filter { it != -1 }
                        .take(1)
                        .subscribe {
                            error(it)
                        }
                    transformation?.run {
                        transform(transformation)
                    }
                    // Webp urls get the given transformation, or else a center crop, that also
                    // applies to animated WebpDrawable frames, not just static bitmaps.
                    if (url.endsWith(".webp")) {
                        val webpTransform = transformation ?: CenterCrop()
                        apply {
                            optionalTransform(webpTransform)
                            optionalTransform(
                                WebpDrawable::class.java,
                                WebpDrawableTransformation(webpTransform)
                            )
                        }
                    }
                }.into(this)
        } else {
            Glide.with(this)
                .load(url)
                .apply {
                    if (placeHolderId != -1) {
                        placeholder(placeHolderId)
                    }
                    Observable.concat(Observable.just(errorId), Observable.just(placeHolderId))
                        .filter { it != -1 }
                        .take(1)
                        .subscribe {
                            error(it)
                        }
                    transformation?.run {
                        transform(transformation)
                    }
                }
                .into(this)
        }
    }

}

fun String.resizeImgUrl(width: Int): String {
    return ImageUrlUtils.ImageUrlFormat(this, width)
}

/**
 * The tag is shown and labelled before any color is parsed, so a bad color string, a null
 * background or a background that is not a GradientDrawable only logs the exception; the font
 * color stays applied if only bgColor fails, and mutate() keeps the new color off drawable state
 * shared with other views.
 */
fun TextView.setTagContent(saleTag: Tag) {
    visibility = View.VISIBLE
    text = saleTag.label
    try {
        setTextColor(Color.parseColor(saleTag.fontColor))
        (background.mutate() as GradientDrawable).run {
            setColor(Color.parseColor(saleTag.bgColor))
            invalidateSelf()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Only digit characters are kept, so decimal points and units vanish: "¥12.50" becomes 1250f; text
 * with no digits parses an empty string, which throws and returns -1.
 */
fun String.toDigitalPrice(): Float {
    return try {
        try {
            StringBuilder().apply {
                for (char in this@toDigitalPrice) {
                    if (Character.isDigit(char)) append(char)
                }
            }.toString().toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            -1F
        }
    } catch (e: Throwable) {
        (-1f)
    }
}

/**
 * Non-http URLs are ignored. The drawable is requested at size by size and placed only on the
 * flagged sides, other sides keep their current compound drawables, and onLoadCleared leaves the
 * drawable in place.
 */
fun TextView.loadUrl(url: String, size: Int, left: Boolean=false, top: Boolean=false, right: Boolean=false, bottom: Boolean=false) {
    if (url.startsWith("http")) {
        Glide.with(context)
            .load(url.resizeImgUrl(size))
            .into(object : CustomTarget<Drawable>(size, size){
                override fun onLoadCleared(placeholder: Drawable?) {
                }
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    setCompoundDrawablesWithIntrinsicBounds(
                        if (left) resource else this@loadUrl.compoundDrawables[0],
                        if (top) resource else this@loadUrl.compoundDrawables[1],
                        if (right) resource else this@loadUrl.compoundDrawables[2],
                        if (bottom) resource else this@loadUrl.compoundDrawables[3])
                }
            })
    }
}
