/*
 * Makes a time label the draggable thumb of a progress bar. The label's translationX is the only
 * stored position. Progress 0–100 is derived from it as translationX * 100 / (width - label
 * width), and the label text shows the remaining time, (1 - progress/100) * duration seconds.
 * Dragging moves the label and reports the final progress to the listener on release. While a
 * finger is down, setProgress is ignored. The width is read in a runnable posted after layout, so
 * position maths before then work with a width of 0.
 */
package com.alrolix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.FloatRange;

import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.house.R;

import java.util.Locale;

public class FMSeekBar extends FrameLayout {
    /**
     * The touch x inside the label at press time. The label moves with its translation, so each
     * move's x minus this value is an offset from the current position.
     */
    private float down_x = 0;
    private TextView tv;
    private ProgressBar pro;
    private int width;
    private OnSeekBarScrollListener listener;
    /**
     * Total length in seconds, used to turn progress into remaining time.
     */
    private int duration = 100;
    /**
     * Set between press and release so that external setProgress calls don't fight the drag.
     */
    private boolean isTouch = false;

    public void seOnSeekBarScrollListener(OnSeekBarScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Same as the three-argument form, with the label text updated.
     */
    private void moveTips(float dx, boolean isBackgroundDx) {
        moveTips(dx, isBackgroundDx, true);
    }

    private void moveTips(float dx, boolean isBackgroundDx, boolean isMoveText) {
        // When isBackgroundDx is true, dx is a relative offset added to the current translation;
        // otherwise it is taken as an absolute position.
        if (isBackgroundDx) {
            dx += tv.getTranslationX();
        }

        LogUtils.logFM("distance:" + dx);

        if (dx <= 0) {
            dx = 0;
        }

        // Clamps the label inside the track. With width 500 and a 100 px label, the right limit is
        // 400, so dx 450 becomes 400 and progress becomes 100.
        float right = width - tv.getMeasuredWidth();
        if (dx >= right) {
            dx = right;
        }
        tv.setTranslationX(dx);
        float progress = getProgress();
        // The progress bar receives the progress rounded to a whole number.
        pro.setProgress(Math.round(progress));

        if (isMoveText) {
            // With progress 25 and duration 200, the remaining time is 150 seconds, shown as
            // "02:30".
            notifyTips((1 - progress / 100) * duration);
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fm_seek_bar, this, true);
        tv = (TextView) findViewById(R.id.fm_seek_bar_tv);
        pro = (ProgressBar) findViewById(R.id.fm_seek_bar_pro);
        tv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // This x is relative to the label, not to the whole seek bar.
                        down_x = event.getX();
                        isTouch = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move feeds its offset through moveTips, which clamps it and updates
                        // the bar and the text.
                        moveTips(event.getX() - down_x, true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isTouch = false;
                        down_x = event.getX();
                        if (listener != null) {
                            // The listener hears from a drag only here, once, on release or
                            // cancel, and never during the move events.
                            listener.onProgressChanged(getProgress(), false);
                        }
                        break;
                }
                // Consuming every event lets the label receive the move and up events that follow
                // the press.
                return true;
            }
        });

        //计算位置
        post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when the measured width is known.
                width = getMeasuredWidth();
            }
        });
    }

    /**
     * Formats whole seconds as mm:ss, or as hh:mm:ss once there is at least one hour. Text that
     * won't parse, and values at or below zero, give "00:00". For example, 3725 gives "01:02:05".
     */
    private static String stringForTime(String time) {
        int timeMs = 0;
        try {
            timeMs = Integer.parseInt(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (timeMs <= 0) {
            return "00:00";
        }

        int seconds = timeMs % 60;
        int minutes = (timeMs / 60) % 60;
        int hours = timeMs / 3600;

        if (hours == 0) {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    public FMSeekBar(Context context) {
        super(context);
        init();

    }

    public FMSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FMSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    /**
     * With translationX 200, width 500 and a 100 px label, this gives 200 * 100 / 400 = 50.
     */
    public float getProgress() {
        return tv.getTranslationX() * 100 / (width - tv.getMeasuredWidth());
    }

    public void notifyTips(float value) {
        if (tv == null) {
            return;
        }

        // Rounds to whole seconds before formatting.
        tv.setText(stringForTime(String.valueOf(Math.round(value))));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflation is done here and in the one- and three-argument constructors; the two-argument
        // constructor relies on this call.
        init();
    }

    /**
     * @param duration seconds
     */
    public void setDuration(String duration) {
        // Empty input leaves both the duration and the position unchanged.
        if (TextUtils.isEmpty(duration)) {
            return;
        }

        // Text that won't parse keeps the old duration, but the position is still reset below.
        try {
            this.duration = Integer.parseInt(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setProgress(0);
    }

    /**
     * @param progress 0~100
     */
    public void setProgress(@FloatRange(from = 0.0, to = 100.0) float progress) {
        // Ignored while the user is dragging, so playback updates don't move the thumb under the
        // finger.
        if (isTouch) {
            return;
        }

        // Turns a percentage into a translation. Progress 50 on a 400 px track gives 200 px.
        moveTips((progress * (width - tv.getMeasuredWidth())) / 100, false);
    }

    /**
     * @param tip      current time
     * @param tipTotal end time
     * @param progress 0~100
     */
    public void setDuration(long tip, long tipTotal, float progress) {
        // Moves the thumb without recomputing the text, then shows the remaining time from the two
        // millisecond values. This path does not check isTouch.
        moveTips((progress * (width - tv.getMeasuredWidth())) / 100, false, false);
        // Each value is truncated to whole seconds before subtracting: 90500 and 30200 give 90 -
        // 30 = 60, which is shown as "01:00".
        notifyTips(tipTotal / 1000 - tip / 1000);
    }

    /**
     * Receives progress on the same 0–100 scale as getProgress.
     */
    public interface OnSeekBarScrollListener {
        void onProgressChanged(float progress, boolean isDrag);
    }
}
