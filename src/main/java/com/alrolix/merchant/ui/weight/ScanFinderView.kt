/*
 * Replaces the scanner viewfinder's drawing with a darkened mask around the framing rectangle, a
 * thin outline in resultPointColor and corner brackets in laserColor. No laser line or result
 * points are drawn. onDraw draws the mask first, then drawLine, then drawCorner, and all three
 * share one scratch Rect and the inherited paint, so each helper sets paint.color before it draws.
 * When a result bitmap is set, it is drawn last, semi-transparently over the frame.
 */
package com.alrolix.merchant.ui.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import com.journeyapps.barcodescanner.ViewfinderView

class ScanFinderView(context: Context?, attrs: AttributeSet?) : ViewfinderView(context, attrs) {

    /**
     * Scratch rectangle reset before every bar in the helpers, so no new Rect is created per bar.
     */
    private val rect = Rect()

    private fun drawCorner(frame: Rect, canvas: Canvas) {
        paint.color = laserColor
        // Each bracket arm is 6.8% of the frame width, truncated, and 4px thick; for example, a
        // 500px frame gives 34px arms. The two arms of a corner start from the same point, so they
        // overlap in a 4x4 square.
        val scale = frame.width() * 0.068f
        val cornerLength = scale.toInt()
        rect.set(frame.left, frame.top, frame.left + cornerLength, frame.top + 4)
        canvas.drawRect(rect, paint)
        rect.set(frame.left, frame.top, frame.left + 4, frame.top + cornerLength)
        canvas.drawRect(rect, paint)
        rect.set(
            frame.left, frame.bottom - cornerLength,
            frame.left + 4, frame.bottom
        )
        canvas.drawRect(rect, paint)
        rect.set(
            frame.left,
            frame.bottom - 4,
            frame.left + cornerLength,
            frame.bottom
        )
        canvas.drawRect(rect, paint)

        rect.set(
            frame.right - cornerLength,
            frame.bottom - 4,
            frame.right,
            frame.bottom
        )
        canvas.drawRect(rect, paint)
        rect.set(
            frame.right - 4,
            frame.bottom - cornerLength,
            frame.right,
            frame.bottom
        )
        canvas.drawRect(rect, paint)
        rect.set(
            frame.right - 4,
            frame.top, frame.right,
            frame.top + cornerLength
        )
        canvas.drawRect(rect, paint)
        rect.set(
            frame.right - cornerLength,
            frame.top,
            frame.right,
            frame.top + 4
        )
        canvas.drawRect(rect, paint)
    }


    private fun drawLine(frame: Rect, canvas: Canvas) {
        paint.color = resultPointColor
        // Four 2px bars lie inside the frame edges, so the outline stays within framingRect.
        rect.set(frame.left, frame.top, frame.right, frame.top + 2)
        canvas.drawRect(rect, paint)
        rect.set(frame.left, frame.bottom - 2, frame.right, frame.bottom)
        canvas.drawRect(rect, paint)
        rect.set(frame.left, frame.top, frame.left + 2, frame.bottom)
        canvas.drawRect(rect, paint)
        rect.set(frame.right - 2, frame.top, frame.right, frame.bottom)
        canvas.drawRect(rect, paint)
    }

    override fun onDraw(canvas: Canvas) {
        // If either framingRect or previewSize is still null after refreshSizes, the method
        // returns before drawing anything, including the mask.
        refreshSizes()
        val frame: Rect = framingRect ?: return
        if (previewSize == null) return

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.color = if (resultBitmap != null) resultColor else maskColor
        // Top, left, right and bottom bands together cover everything outside the frame; the side
        // bands reach frame.bottom + 1, and the right and bottom bands start one pixel past the
        // frame edge.
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top.toFloat(), paint)
        canvas.drawRect(
            0f,
            frame.top.toFloat(),
            frame.left.toFloat(),
            frame.bottom + 1f,
            paint
        )
        canvas.drawRect(
            (frame.right + 1).toFloat(),
            frame.top.toFloat(),
            width.toFloat(),
            frame.bottom + 1f,
            paint
        )
        canvas.drawRect(
            0f,
            (frame.bottom + 1).toFloat(),
            width.toFloat(),
            height.toFloat(),
            paint
        )
        // The outline is drawn before the corners, so the brackets cover it where they overlap.
        drawLine(frame, canvas)
        drawCorner(frame, canvas)
        if (resultBitmap != null) {
            // Draw the result bitmap semi-transparently over the scanning rectangle
            paint.alpha = 160
            canvas.drawBitmap(resultBitmap, null, frame, paint)
        }
    }
}
