/*
 * Animates a small three-bar sound-level meter. A Handler steps each bar's height up or down every
 * 75 ms, turning at the maximum and minimum heights. It then rebuilds three vertical line paths
 * from those heights and requests a redraw, which onDraw paints. The bars start at staggered
 * heights (minimum, three quarters, maximum) so they move out of step. Nothing moves until
 * startAnim is called, and stopAnim ends the loop.
 */
package com.alrolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

/**
 * 直播间音浪View
 */
public class LiveAnimView extends View {
    private final long mIntervalTime = 75;
    private Paint paint;
    private Path path_1, path_2, path_3;
    private int pathInterval;// 每条线条之间的间隔
    private int paintWidth;
    /**
     * Current bar heights in pixels, index 0 to 2 from left to right; each is the drawn line's
     * length measured up from the bottom.
     */
    private int[] initHeight;// 变化后的高度集合
    private boolean[] initState;// 变化的趋势集合

    private int paintBeatHeight;// 高度每次临近的值
    private int height;// 高度
    private int maxHeight;// 最大的高度
    private int minHeight;// 最小的高度

    private Handler mHandler;
    private static final int WHAT_START = 0;

    public LiveAnimView(Context context) {
        this(context, null);
    }

    public LiveAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();
        path_1 = new Path();
        path_2 = new Path();
        path_3 = new Path();
        pathInterval = ScreenUtil.getPxByDp(1.5f);
        paintWidth = ScreenUtil.getPxByDp(1.5f);
        initHeight = new int[3];
        initState = new boolean[3];
        paintBeatHeight = ScreenUtil.getPxByDp(1.5f);
        height = ScreenUtil.getPxByDp(10);
        maxHeight = height;
        // For example, a 30 px maximum gives round(7.5) = 8 px.
        minHeight = Math.round(maxHeight * 0.25f);

        // The no-argument Handler uses the looper of the thread that builds the view. It reposts
        // itself, so the loop runs until stopAnim removes the pending message.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WHAT_START) {
                    // Traced with max 30, min 8 and step 4: a bar at 8 turns upward to 12, then
                    // climbs through 16, 20, 24 and 28. It reaches 32 because 28 is still below
                    // the top, and at 32 it turns down to 28. Bounds are checked before the step,
                    // so a bar can pass a bound by less than one step.
                    for (int i = 0; i < initHeight.length; i++) {
                        if (initHeight[i] >= maxHeight) {// 到顶部了改成下落
                            initState[i] = false;
                            initHeight[i] -= paintBeatHeight;
                        } else if (initHeight[i] <= minHeight) {// 掉底了改成上升
                            initState[i] = true;
                            initHeight[i] += paintBeatHeight;
                        } else {// 在中间了，继续按原来的趋势运动
                            if (initState[i]) {
                                initHeight[i] += paintBeatHeight;// 上升
                            } else {
                                initHeight[i] -= paintBeatHeight;// 下降
                            }
                        }
                    }
                    notifyPath();
                    sendEmptyMessageDelayed(WHAT_START, mIntervalTime);
                }
            }
        };
        init();
    }

    private void init() {
        setWillNotDraw(false);
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.colorWhite));
        paint.setStrokeWidth(paintWidth);
        paint.setStyle(Paint.Style.STROKE);
        initHeight[0] = minHeight;
        initHeight[1] = Math.round(maxHeight * 0.75f);
        initHeight[2] = maxHeight;
        notifyPath();
    }

    /**
     * postInvalidate may be called off the UI thread. init calls this once so the bars show before
     * any animation starts.
     */
    private void notifyPath() {
        notifyPath(path_1, 0);
        notifyPath(path_2, 1);
        notifyPath(path_3, 2);
        postInvalidate();
    }

    private void notifyPath(Path path, int num) {
        if (path == null) {
            return;
        }

        float X = 0;// 横坐标的起始位置
        float Y = 0;// 纵坐标的起始位置
        path.reset();
        if (num == 3) {
            X = (pathInterval + paintWidth) * 3 + paintWidth;
        } else if (num == 2) {
            X = (pathInterval + paintWidth) * 2 + paintWidth;
        } else if (num == 1) {
            X = pathInterval + paintWidth + paintWidth;
        } else {
            // Bars sit one stroke width plus one gap apart; with both equal to 3 px, the x
            // positions are 3, 9 and 15.
            X = paintWidth + paintWidth - paintWidth;
        }
        // Y grows downward, so the line runs from the bottom edge at maxHeight up by the bar's
        // height.
        Y = maxHeight - initHeight[num];

        path.moveTo(X, maxHeight);
        path.lineTo(X, Y);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path_1, paint);
        canvas.drawPath(path_2, paint);
        canvas.drawPath(path_3, paint);
    }

    /**
     * 开始播放动画
     */
    public void startAnim() {
        // Removing any pending tick first keeps repeated calls from running two loops at double
        // speed.
        stopAnim();
        mHandler.sendEmptyMessage(WHAT_START);
    }

    /**
     * 停止动画
     */
    public void stopAnim() {
        mHandler.removeMessages(WHAT_START);
    }

}
