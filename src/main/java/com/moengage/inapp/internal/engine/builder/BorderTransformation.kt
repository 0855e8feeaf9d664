/*
 * Glide bitmap transformation that rounds an image's corners and strokes a border over it, taking
 * radius and width from a Border and multiplying both by densityScale. transform builds a new
 * bitmap the size of the source, masks the source into a rounded rectangle, then strokes that same
 * rectangle in the border color; updateDiskCacheKey keys cached results by those same inputs.
 */
package com.moengage.inapp.internal.engine.builder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.moengage.inapp.internal.engine.getColor
import com.moengage.inapp.internal.model.Border
import java.security.MessageDigest

internal class BorderTransformation(val border: Border?, private val densityScale: Float) :
    BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        bitmap: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // The output takes the source bitmap's own size and has an alpha channel, which the
        // transparent rounded corners need.
        val transformed = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

        val tempCanvas = Canvas(transformed)
        // A null border gives radius and width 0, so corners stay square and the stroke is
        // transparent; radius 8 with densityScale 2.5 gives 20 px corners.
        val bitmapRadius = ((border?.radius ?: 0.0) * densityScale).toFloat()
        val borderWidth = ((border?.width ?: 0.0) * densityScale).toFloat()

        val paint: Paint = Paint()
        val imageRect = Rect(0, 0, bitmap.width, bitmap.height)
        val imageRectF = RectF(imageRect)

        paint.isAntiAlias = true
        paint.color = -0x1
        paint.style = Paint.Style.FILL
        tempCanvas.drawARGB(0, 0, 0, 0)
        // Draws an opaque rounded-rect mask on the cleared canvas (-0x1 has every bit set, so its
        // alpha is full); SRC_IN then keeps source pixels only where this mask was drawn.
        tempCanvas.drawRoundRect(imageRectF, bitmapRadius, bitmapRadius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        tempCanvas.drawBitmap(bitmap, imageRect, imageRect, paint)

        // Draw the appropriate stroke.
        paint.color = border?.color?.getColor() ?: Color.TRANSPARENT
        // The SRC_IN xfermode is still set on the paint, so the stroke only shows over pixels
        // already painted inside the rounded shape.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = borderWidth
        tempCanvas.drawRoundRect(imageRectF, bitmapRadius, bitmapRadius, paint)


        // Return the masked bitmap.
        return transformed
    }

    /**
     * The border radius, width, color and density scale are written to the cache key, so results
     * for different borders are told apart by the key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // A null border writes "null" for each field, so all borderless images at one density
        // share a key.
        messageDigest.update(
            ("${BorderTransformation::class.java.name}:${border?.radius}:${border?.width}:" +
                "${border?.color?.getColor()}:$densityScale").toByteArray(Charsets.UTF_8)
        )
    }
}
