/*
 * Draws four vertical bars that rise and fall like a level meter. A Handler posts a tick to itself
 * about every 33 ms. Each tick moves every bar's height one step between a quarter of and the full
 * 24 dp, then rebuilds the four paths and asks for a redraw. startAnim and stopAnim only add or
 * remove the pending tick, so the bar heights are kept between a stop and the next start.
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

public class FMPlayListAnimView extends View {
    private final static int WHAT_START = 0;

    private Paint paint = new Paint();
    private Path path_1 = new Path();
    private Path path_2 = new Path();
    private Path path_3 = new Path();
    private Path path_4 = new Path();

    /**
     * Horizontal gap between neighbouring bars; together with paintWidth it sets each bar's x
     * position in notifyPath.
     */
    private int pathInterval = ScreenUtil.getPxByDp(4);
    private int paintWidth = ScreenUtil.getPxByDp(2);

    private int[] initHeight = new int[4];
    private boolean[] initState = new boolean[4];

    /**
     * Height change per tick for one bar.
     */
    private int paintBeatHeight = ScreenUtil.getPxByDp(1);
    private int height = ScreenUtil.getPxByDp(24);
    /**
     * Bars are drawn from y = maxHeight upward, so the view needs at least this much height to
     * show them whole.
     */
    private int maxHeight = height;
    /**
     * At 3 px per dp, maxHeight is 72 px and minHeight is round(18.0), which is 18 px.
     */
    private int minHeight = Math.round(maxHeight * 0.25f);

    private Handler mHandler;

    /**
     * Integer division gives 33 ms, which is roughly 30 ticks a second.
     */
    private final long mIntervalTime = 1000 / 30;

    public FMPlayListAnimView(Context context) {
        this(context, null);
    }

    public FMPlayListAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FMPlayListAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The no-argument Handler binds to the looper of the constructing thread, so ticks run on
        // the thread that created the view.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WHAT_START) {
                    for (int i = 0; i < initHeight.length; i++) {
                        // A bar at or beyond a bound turns around and steps back in one tick. With
                        // max 72 and step 3, a rising bar at 71 goes to 74, and on the next tick
                        // it reverses to 71, so it can overshoot by less than one step.
                        if (initHeight[i] >= maxHeight) {
                            initState[i] = false;
                            initHeight[i] -= paintBeatHeight;
                        } else if (initHeight[i] <= minHeight) {
                            initState[i] = true;
                            initHeight[i] += paintBeatHeight;
                        } else {
                            if (initState[i]) {
                                initHeight[i] += paintBeatHeight;
                            } else {
                                initHeight[i] -= paintBeatHeight;
                            }
                        }
                    }
                    notifyPath();
                    // The tick reschedules itself, so the loop runs until stopAnim removes the
                    // pending message.
                    sendEmptyMessageDelayed(WHAT_START, mIntervalTime);

                }

            }
        };
        init();
    }

    private void init() {
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.colorBlue));
        paint.setStrokeWidth(paintWidth);
        paint.setStyle(Paint.Style.STROKE);

        //init initHeight
        initHeight[0] = minHeight;
        // Bars start at different heights and directions, so they move out of phase rather than in
        // step.
        initState[0] = true;

        initHeight[1] = maxHeight;
        initState[1] = false;

        initHeight[2] = Math.round(maxHeight * 0.75f);
        initState[2] = false;

        initHeight[3] = Math.round(maxHeight * 0.5f);
        initState[3] = false;

        // Builds the paths once so the bars are visible before startAnim is called.
        notifyPath();

    }

    private void notifyPath() {
        notifyPath(path_1, 0);
        notifyPath(path_2, 1);
        notifyPath(path_3, 2);
        notifyPath(path_4, 3);
        // postInvalidate can be called from any thread and schedules onDraw with the new paths.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path_1, paint);
        canvas.drawPath(path_2, paint);
        canvas.drawPath(path_3, paint);
        canvas.drawPath(path_4, paint);
    }

    /**
     * Rebuilds one bar as a vertical line at a fixed x, from the bottom (maxHeight) up to
     * maxHeight minus that bar's current height.
     */
    private void notifyPath(Path path, int index) {
        if (path == null) return;
        path.reset();
        float startX;
        float startY;
        if (index == 3) {
            // The x position works out to index * (pathInterval + paintWidth) + paintWidth. At 3
            // px per dp (gap 12, stroke 6) the bars sit at x = 6, 24, 42 and 60.
            startX = (pathInterval + paintWidth) * 3 + paintWidth;
        } else if (index == 2) {
            startX = (pathInterval + paintWidth) * 2 + paintWidth;
        } else if (index == 1) {
            startX = pathInterval + paintWidth + paintWidth;
        } else {
            startX = paintWidth;
        }

        // A bar of height 18 in a 72 px area gives startY = 54, so the line spans y 54 to 72.
        startY = maxHeight - initHeight[index];

        path.moveTo(startX, maxHeight);
        path.lineTo(startX, startY);
        path.close();
    }

    public void startAnim() {
        // Removing any pending tick first keeps a repeated startAnim from running two loops at
        // double speed.
        stopAnim();
        mHandler.sendEmptyMessage(WHAT_START);
    }

    public void stopAnim() {
        mHandler.removeMessages(WHAT_START);
    }
}
