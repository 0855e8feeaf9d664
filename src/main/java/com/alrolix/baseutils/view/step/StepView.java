/*
 * Draws the steps list in equal-width cells. Each step has a circle showing its number or a tick,
 * a line back to the previous circle, and its label underneath. Indices up to currentStep use the
 * done colour. getState returns a builder whose commit copies the steps in and clamps the current
 * step; go moves the current step and redraws. onMeasure fixes the height, and the width comes
 * from the parent.
 */
package com.alrolix.baseutils.view.step;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of numbered steps joined by lines, with labels under them: steps before the current one
 * are done, the current one is highlighted. Configured through getState().steps(..).commit() and
 * moved with go(step, animate). Written by h8b from its callers (claim screens).
 */
public class StepView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converts the dp sizes used in onMeasure and onDraw to px.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private final List<String> steps = new ArrayList<>();
    private int currentStep;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public State getState() {
        return new State();
    }

    /** Makes step (0-based) the current one; out-of-range steps are ignored. */
    public void go(int step, boolean animate) {
        // The range is checked against the committed steps, so go only works after commit; before
        // any commit, every step is out of range.
        if (step < 0 || step >= steps.size()) return;
        currentStep = step;
        invalidate();
    }

    /**
     * Changes are staged in newSteps and reach the view only on commit.
     */
    public class State {
        private final List<String> newSteps = new ArrayList<>();

        public State steps(List<String> steps) {
            newSteps.clear();
            newSteps.addAll(steps);
            return this;
        }

        public void commit() {
            steps.clear();
            steps.addAll(newSteps);
            // Keeps currentStep inside the new list: at 4 with 3 new steps it becomes 2, and with
            // no steps it becomes 0.
            currentStep = Math.min(currentStep, Math.max(0, steps.size() - 1));
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 56dp plus the vertical padding; resolveSize lets an exact spec, or a smaller at-most
        // spec, override it.
        int height = (int) (56 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = steps.size();
        if (count == 0) return;
        // Each step gets an equal share of the inner width; 300px with 3 steps gives 100px cells
        // centred at 50, 150 and 250 past the left padding.
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float radius = 12 * density;
        float cy = getPaddingTop() + radius + 2 * density;
        int done = Color.parseColor("#2F80ED"), todo = Color.parseColor("#C8C8C8");
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(12 * density);
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            if (i > 0) {
                paint.setColor(i <= currentStep ? done : todo);
                // The line runs from the previous circle's right edge to this circle's left edge,
                // and takes the done colour once this step is reached.
                canvas.drawLine(cx - cell + radius, cy, cx - radius, cy, paint);
            }
            paint.setColor(i <= currentStep ? done : todo);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
            // Steps before the current one show a tick, and the current and later ones show their
            // 1-based number; the 4dp drop lowers the text toward the circle's centre.
            canvas.drawText(i < currentStep ? "✓" : String.valueOf(i + 1), cx, cy + 4 * density, paint);
            // Only the current step's label uses the done colour; all the others are dark grey.
            paint.setColor(i == currentStep ? done : Color.DKGRAY);
            canvas.drawText(steps.get(i), cx, cy + radius + 16 * density, paint);
        }
    }
}
