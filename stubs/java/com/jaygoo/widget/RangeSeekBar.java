// Stand-in for jaygoo RangeSeekBar 1.x (com.jaygoo.widget.RangeSeekBar, not served): a plain two-thumb
// range seek bar with the members the app calls (range, rules, value, current range, range listener).
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

        void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float min = 0f, max = 100f, reserve = 0f;
    private int cellsCount = 1;
    private float left = 0f, right = 100f;
    private Boolean touchingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * attrs reaches only View here; the library reads its own styled attributes (colours, thumbs,
     * mode) from it, and this stub ignores them.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max) {
        setRules(min, max, reserve, cellsCount);
    }

    /** reserve: the smallest gap kept between the thumbs; cellsCount > 1 snaps values to that many steps. */
    public void setRules(float min, float max, float reserve, int cellsCount) {
        if (max <= min) throw new IllegalArgumentException("setRules() max must be greater than min");
        this.min = min;
        this.max = max;
        this.reserve = Math.max(0f, Math.min(reserve, max - min));
        this.cellsCount = Math.max(1, cellsCount);
        setValue(left, right);
    }

    public void setValue(float value) {
        setValue(value, max);
    }

    public void setValue(float leftValue, float rightValue) {
        update(leftValue, rightValue, null, false);
    }

    public float[] getCurrentRange() {
        return new float[]{left, right};
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    private float snap(float value) {
        value = Math.max(min, Math.min(max, value));
        if (cellsCount > 1) {
            float cell = (max - min) / cellsCount;
            value = min + Math.round((value - min) / cell) * cell;
        }
        return value;
    }

    /** moved: the thumb being dragged (null when set in code, which keeps the order of the two). */
    private void update(float l, float r, Boolean moved, boolean fromUser) {
        l = snap(l);
        r = snap(r);
        if (r - l < reserve) {
            if (Boolean.FALSE.equals(moved)) r = Math.min(max, l + reserve);
            l = Math.max(min, r - reserve);
        }
        left = l;
        right = r;
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, fromUser);
    }

    private float track() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumb());
    }

    private float thumb() {
        return 10 * density;
    }

    private float xOf(float value) {
        return getPaddingLeft() + thumb() + (value - min) / (max - min) * track();
    }

    private float valueOf(float x) {
        return min + (x - getPaddingLeft() - thumb()) / track() * (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumb() + 8 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Always draws a grey track, a blue selected span and blue circle thumbs; the library draws
     * from its configured colours and thumbs.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.parseColor("#D8D8D8"));
        canvas.drawLine(xOf(min), cy, xOf(max), cy, paint);
        paint.setColor(Color.parseColor("#2F80ED"));
        canvas.drawLine(xOf(left), cy, xOf(right), cy, paint);
        canvas.drawCircle(xOf(left), cy, thumb(), paint);
        canvas.drawCircle(xOf(right), cy, thumb(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - xOf(left)), dr = Math.abs(x - xOf(right));
                touchingLeft = dl < dr || (dl == dr && x < xOf(left));
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, touchingLeft);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchingLeft == null) return false;
                float v = valueOf(x);
                if (touchingLeft) update(Math.min(v, right), right, true, true);
                else update(left, Math.max(v, left), false, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchingLeft == null) return false;
                if (listener != null) listener.onStopTrackingTouch(this, touchingLeft);
                touchingLeft = null;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
