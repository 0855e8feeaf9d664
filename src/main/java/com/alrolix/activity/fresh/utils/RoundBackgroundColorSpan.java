/*
 * Draws a span as a rounded box in fixed colors. The box is the text width plus 6 dp wide, with 3
 * dp corners, and the text is inset 3 dp from its left edge.
 */
package com.alrolix.activity.fresh.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.alrolix.baseutils.utils.ScreenUtil;

/**
 * 圆角背景色
 * 背景色与文字颜色由构造参数指定
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int bgColor;
    private int textColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // The Paint is shared with the rest of the line, so its color is saved here and restored
        // after drawing.
        int color = paint.getColor();
        paint.setColor(bgColor);

        float rectLeft = x;
        // The box starts 1 dp below the line top and runs to the line bottom. For example, if
        // measureText gives 40 px and 6 dp converts to 12 px, the box spans x to x+52.
        int rectTop = top + ScreenUtil.getPxByDp(1);
        float rectRight = (int) paint.measureText(text, start, end) + ScreenUtil.getPxByDp(6) + rectLeft;
        int rectBottom = bottom;
        RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        canvas.drawRoundRect(rect, ScreenUtil.getPxByDp(3), ScreenUtil.getPxByDp(3), paint);

        paint.setColor(textColor);
        x = x + ScreenUtil.getPxByDp(3);
        canvas.drawText(text, start, end, x, y, paint);
        paint.setColor(color);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Must match the width used in draw. fm is left untouched, so the span does not change the
        // line height.
        return (int) paint.measureText(text, start, end) + ScreenUtil.getPxByDp(6);
    }
}
