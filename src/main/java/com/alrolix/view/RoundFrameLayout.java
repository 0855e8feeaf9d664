/*
 * Clips a FrameLayout, its background and its children to a rounded rectangle. The radius comes
 * from the first styleable attribute or defaults to 10dp. Each layout pass rebuilds a rounded path
 * from the measured size, and draw clips the canvas to that path before anything is painted.
 * setRoundRadius changes the radius later and rebuilds the path at once.
 */
package com.alrolix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;

public class RoundFrameLayout extends FrameLayout {

    /**
     * 圆角半径
     */
    private float roundLayoutRadius = ScreenUtil.getPxByDp(10);

    /**
     * 路径
     */
    private Path roundPath;

    /**
     * 矩形
     */
    private RectF rectF;

    private void init(){
        //需要重写onDraw方法
        setWillNotDraw(false);
        roundPath = new Path();
        rectF = new RectF();
    }

    public RoundFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 passed to getDimension is the first RoundFrameLayout attribute; the TypedArray
        // is recycled once the radius is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.RoundFrameLayout,defStyleAttr,0);
        roundLayoutRadius = typedArray.getDimension(0,ScreenUtil.getPxByDp(10));
        typedArray.recycle();
        init();
    }

    /**
     * 计算路径
     */
    private void setRoundPath(){
        roundPath.reset();
        roundPath.addRoundRect(rectF,roundLayoutRadius,roundLayoutRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if(roundLayoutRadius>0) {
            // Clipping before super.draw covers the background as well as the children; a radius
            // of 0 or less draws an ordinary square frame.
            canvas.clipPath(roundPath);
        }
        super.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The rect spans the full measured size, e.g. 200 by 100 px with radius 30 px gives a 200
        // by 100 shape whose corners follow 30 px arcs.
        rectF.set(0,0,getMeasuredWidth(),getMeasuredHeight());
        setRoundPath();
    }

    /**
     * 设置我们想要显示的圆角
     */
    public void setRoundRadius(float roundLayoutRadius){
        this.roundLayoutRadius = roundLayoutRadius;
        //重新绘制路径
        setRoundPath();
        //刷新ui
        postInvalidate();
    }
}
