/*
 * Lays children out in rows, starting a new row when the next child, margins included, would pass
 * the inner width. onMeasure and onLayout walk the children with the same wrapping rule and both
 * skip GONE ones, so rows break at the same children when measuring and when placing. Margins come
 * from MarginLayoutParams, which the layout-param overrides give every child.
 */
package com.alrolix.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new line when a child does not fit.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width sets no limit, so every child measures on one row. With a width of
        // 300 and padding of 10 on each side, the limit is 280.
        int limit = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Each child is measured against the parent's full spec with no space marked as used,
            // so a child may take the full width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 check keeps a child wider than the limit on its own row instead of
            // leaving an empty row before it. With a limit of 280 and widths 120, 120 and 100, the
            // third child would reach 340, so the row closes at 240 and a new row starts at 100.
            if (lineWidth + cw > limit && lineWidth > 0) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // The last row is never closed inside the loop, so its width and height are added here.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // An exact spec keeps its own size. Any other mode takes the widest row or the summed row
        // heights, plus padding.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The limit is the right inner edge in absolute x, and x starts at the left padding, so
        // the test below matches the width limit used in onMeasure.
        int limit = getWidth() - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same rule as onMeasure: a child that does not fit wraps unless it is the first on
            // its row.
            if (x + cw > limit && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // The child's box sits inside its margins, while x advances by the full width
            // including margins.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params that are not MarginLayoutParams get converted by
        // generateLayoutParams(LayoutParams), so the casts in onMeasure and onLayout hold.
        return p instanceof MarginLayoutParams;
    }
}
