/*
 * Builds map marker bitmaps by decoding a gray or red marker drawable, copying it as a mutable
 * bitmap and drawing the given text over it in white. Both methods share one Paint sized at 12sp.
 * The text is centered horizontally and centered vertically within the upper two thirds of the
 * image.
 */
package com.alrolix.merchant.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue

import com.alrolix.basecore.BaseApplication
import com.alrolix.merchant.R

import kotlin.math.abs

object Marker {

    /**
     * Created on first access of the object, so BaseApplication.instance must already be set
     * before any marker is built.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            12f,
            BaseApplication.instance.resources.displayMetrics
        )
    }


    fun markerGray(content: String): Bitmap {
        val bitmap = BitmapFactory.decodeResource(
            BaseApplication.instance.resources, R.drawable.ic_map_marker_gray
        )
        // decodeResource returns an immutable bitmap by default. A mutable copy is needed for the
        // Canvas to draw on it.
        val bitmapCopy = bitmap.copy(bitmap.config, true)
        val canvas = Canvas(bitmapCopy)

        val textWidth = bitmapCopy.width / 2f

        // Example: a 90 px tall image puts the text center at about 30 px from the top.
        val textHeight = bitmapCopy.height * 0.67f / 2f

        val x = textWidth - paint.measureText(content) / 2

        // Ascent is negative, so adding half of |descent + ascent| moves the baseline down until
        // the glyphs are vertically centered on that point.
        val y = textHeight + abs(paint.descent() + paint.ascent()) / 2

        canvas.drawText(content, x, y, paint)
        return bitmapCopy
    }

    fun markerRed(content: String): Bitmap {
        val bitmap = BitmapFactory.decodeResource(
            BaseApplication.instance.resources, R.drawable.ic_map_marker_red
        )
        val bitmapCopy = bitmap.copy(bitmap.config, true)
        val canvas = Canvas(bitmapCopy)

        val textWidth = bitmapCopy.width / 2f

        val textHeight = bitmapCopy.height * 0.67f / 2f

        val x = textWidth - paint.measureText(content) / 2

        val y = textHeight + abs(paint.descent() + paint.ascent()) / 2

        canvas.drawText(content, x, y, paint)
        return bitmapCopy
    }
}
