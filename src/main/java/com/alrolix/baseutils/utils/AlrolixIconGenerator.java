package com.alrolix.baseutils.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

/**
 * Utility class for generating bitmaps with text inside.
 */
@SuppressLint("WrongConstant")
public class AlrolixIconGenerator {
    private final Context mContext;

    private TextView mTextView;

    /**
     * Creates a new IconGenerator with the given context.
     *
     * @param context the context (for resources access).
     */
    public AlrolixIconGenerator(Context context) {
        mContext = context;
    }

    /**
     * Allocates a new bitmap with the given text inside. Note that while new bitmaps are
     * allocated, the TextView is reused upon each call.
     *
     * @param text the text to display.
     * @return The generated bitmap.
     */
    public Bitmap makeIcon(CharSequence text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
        return makeIcon();
    }

    public void setBackgroundRes(int resId) {
        mTextView.setBackgroundResource(resId);
    }

    public void setContentView(TextView textView) {
        mTextView = textView;
    }

    public void setTextAppearance(Context context, int resid) {
        if (mTextView != null) {
            mTextView.setTextAppearance(context, resid);
        }
    }

    public void setTextAppearance(int resid) {
        setTextAppearance(mContext, resid);
    }

    // Measures the TextView without size restrictions and draws it into a transparent bitmap.
    public Bitmap makeIcon() {
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTextView.measure(measureSpec, measureSpec);

        int measuredWidth = mTextView.getMeasuredWidth();
        int measuredHeight = mTextView.getMeasuredHeight();

        mTextView.layout(0, 0, measuredWidth, measuredHeight);

        Bitmap r = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_4444);
        r.eraseColor(0x00000000);

        Canvas canvas = new Canvas(r);
        mTextView.draw(canvas);
        return r;
    }
}
