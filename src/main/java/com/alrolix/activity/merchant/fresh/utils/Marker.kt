package com.alrolix.activity.merchant.fresh.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import com.alrolix.baseutils.BaseApplication
import kotlin.math.abs

object Marker {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 12f, BaseApplication.getInstance().resources.displayMetrics
        )
    }

    /**
     * The marker image resId with content written white in the middle of its upper 67%.
     */
    fun marker(content: String, resId: Int): Bitmap {
        val bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().resources, resId)
        // Bitmaps decoded from resources are immutable, so a mutable copy is drawn on.
        val bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val x = bitmapCopy.width / 2f - paint.measureText(content) / 2
        val y = bitmapCopy.height * 0.67f / 2f + abs(paint.descent() + paint.ascent()) / 2
        Canvas(bitmapCopy).drawText(content, x, y, paint)
        return bitmapCopy
    }
}
