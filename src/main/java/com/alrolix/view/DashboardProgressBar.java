/*
 * Draws a progress ring as an arc with a 2 dp stroke in a color taken from a resource. The arc
 * sits in a fixed 60 dp square, inset 5 dp. It starts at the 3 o'clock position and sweeps
 * clockwise by scale times 360 degrees. setScale changes the sweep and redraws.
 */
package com.alrolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

public class DashboardProgressBar extends View {
    private Paint paintRed = new Paint();
    private float lineWidth = 0;
    private int topPadding = 0, picHeight;
    private float scale = 0;

    public DashboardProgressBar(Context context) {
        super(context);
        init();
    }

    public DashboardProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DashboardProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        lineWidth = ScreenUtil.getPxByDp(2);
        topPadding = ScreenUtil.getPxByDp(5);
        picHeight = ScreenUtil.getPxByDp(60);
        // The default sweep of 0.75 draws 270 degrees before any call to setScale.
        scale = 0.75f;
        paintRed.setAntiAlias(true);
        setColorRes(R.color.colorBlue);
        paintRed.setStrokeWidth(lineWidth);
        paintRed.setStyle(Paint.Style.STROKE); //设置空心, 实心是Paint.Style.FILL
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = new RectF();
        rect.top = topPadding;
        rect.left = topPadding;
        // The ring does not follow the view's measured size. With 60 dp and 5 dp, the oval is a
        // circle 50 dp across.
        rect.right = picHeight - topPadding;
        rect.bottom = picHeight - topPadding;
        canvas.drawArc(rect,0,scale*360,false,paintRed);

    }

    public void setColor(int color) {
        if (null == paintRed) {
            return;
        }
        paintRed.setColor(color);
    }

    public void setColorRes(int color) {
        setColor(BaseApplication.getResColor(color));
    }

    /**
     * postInvalidate allows calls from outside the UI thread. For example, 0.5 redraws the ring as
     * a 180 degree half circle.
     */
    public void setScale(float new_scale){
        scale = new_scale;
        postInvalidate();
    }

}
