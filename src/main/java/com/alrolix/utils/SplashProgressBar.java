/*
 * Draws a circular progress ring for a splash screen: a gray disc with a red outline arc whose
 * sweep follows a value set from outside through setScale.
 */
package com.alrolix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

public class SplashProgressBar extends View {

	private Paint paintGray = new Paint(),paintRed = new Paint();
	private float lineWidth = 0;
	private int topPadding = 0;
	private float scale = 0;
	private int picHeight;
	
	public SplashProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SplashProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SplashProgressBar(Context context) {
		super(context);
		init();
	}

	/**
	 * Sizes are converted from dp once: a 1dp stroke, a 5dp inset and a 40dp square. As a result
	 * the circle spans 5dp to 35dp on both axes.
	 */
	private void init() {
		lineWidth = ScreenUtil.getPxByDp(1);
		topPadding = ScreenUtil.getPxByDp(5);
		picHeight = ScreenUtil.getPxByDp(40);
		
		paintGray.setAntiAlias(true);
		paintGray.setColor(getContext().getResources().getColor(
                R.color.colorGraySmall));
		paintGray.setStrokeWidth(lineWidth);
		paintGray.setStyle(Paint.Style.FILL_AND_STROKE);
		
		paintRed.setAntiAlias(true);
		paintRed.setColor(getContext().getResources().getColor(
                R.color.colorRed));
		paintRed.setStrokeWidth(lineWidth);
		paintRed.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF rect = new RectF();
		rect.top = topPadding;
		rect.left = topPadding;
		rect.right = picHeight - topPadding;
		rect.bottom = picHeight - topPadding;
		// FILL_AND_STROKE makes the gray pass a filled disc. The red arc starts at -90 degrees,
		// the top, and sweeps clockwise by 360 * scale, so a scale of 0.25 draws a quarter ring.
		canvas.drawArc(rect, 90, 360, false, paintGray);
		canvas.drawArc(rect, -90, 360 * scale, false, paintRed);
	}
	
	/**
	 * A scale of 1 draws the full ring. postInvalidate allows this to be called from a thread
	 * other than the UI thread.
	 */
	public void setScale(float scale) {
		this.scale = scale;
		postInvalidate();
	}
	
}
