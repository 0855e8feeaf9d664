/*
 * Draws an ImageSpan's drawable centered vertically in its line. getSize reserves the drawable's
 * width and reshapes the line's font metrics around it, and draw offsets the canvas so the image
 * sits midway between the line's top and bottom.
 */
package com.alrolix.baseutils.spannable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class ImageCenterSpan extends ImageSpan {

    public ImageCenterSpan(Context context, int resourceId) {
        super(context, resourceId);
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();

        // Saving and restoring keeps the translation from shifting anything drawn after the span.
        canvas.save();

        // For example, top 0, bottom 60 and a drawable 40 high give an offset of 10.
        int trans = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, trans);

        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            // 根据图片高度和文字高度调整 ascent 和 descent，使图片垂直居中
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;

            int drHeight = rect.bottom - rect.top;

            // For example, a font height of 40 and an image height of 32 give a descent of 16-10=6
            // and an ascent of -16-10=-26.
            int transY = drHeight / 2 - fontHeight / 4;

            fm.ascent = -drHeight / 2 - fontHeight / 4;

            fm.top = fm.ascent;
            fm.bottom = transY;
            fm.descent = transY;
        }
        // The right edge of the bounds is returned as the span's width.
        return rect.right;
    }
}
