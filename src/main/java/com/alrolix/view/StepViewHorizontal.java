package com.alrolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Step bar of a multi-page form: count dots joined by a line, the first step dots (and the line up
 * to the current one) filled, optional titles under the dots.
 */
public class StepViewHorizontal extends View {
    private int step = 1, count = 1;
    private String[] titles;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepViewHorizontal(Context context) {
        this(context, null);
    }

    public StepViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** step is 1-based; titles may be null; colors (ARGB strings for done/todo) may be null for the defaults. */
    public void setProgress(int step, int count, String[] titles, String[] colors) {
        this.step = step;
        this.count = Math.max(1, count);
        this.titles = titles;
        if (colors != null && colors.length >= 2) {
            doneColor = android.graphics.Color.parseColor(colors[0]);
            todoColor = android.graphics.Color.parseColor(colors[1]);
        }
        invalidate();
    }

    private int doneColor = 0xFF2F80ED, todoColor = 0xFFE5E5E5;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize((int) ((titles == null ? 16 : 36) * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density, r = 4 * d, y = 8 * d;
        float gap = count > 1 ? (getWidth() - 4 * r) / (count - 1) : 0;
        paint.setStrokeWidth(2 * d);
        for (int i = 0; i < count; i++) {
            float x = 2 * r + gap * i;
            paint.setColor(i < step ? doneColor : todoColor);
            if (i > 0) canvas.drawLine(x - gap, y, x, y, paint);
            canvas.drawCircle(x, y, r, paint);
            if (titles != null && i < titles.length) {
                paint.setTextSize(11 * d);
                canvas.drawText(titles[i], x, y + 20 * d, paint);
            }
        }
    }
}
