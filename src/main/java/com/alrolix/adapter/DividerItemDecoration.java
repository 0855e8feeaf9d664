/*
 * Adds a white gap after every item of a linear RecyclerView and paints it. getItemOffsets
 * reserves mItemSize pixels below each item in vertical mode, or to its right in horizontal mode.
 * onDraw then fills exactly that reserved strip for each attached child, so both methods depend on
 * the same size and orientation.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.baseutils.utils.ScreenUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only VERTICAL or HORIZONTAL is accepted, and the constructor throws IllegalArgumentException
     * for any other value.
     */
    private int mOrientation = LinearLayoutManager.VERTICAL;
    /**
     * This is the gap thickness in pixels. The constructor overwrites the initial value with the
     * result from ScreenUtil.
     */
    private int mItemSize = 10;

    private Paint mPaint;

    public DividerItemDecoration(Context context, int orientation) {
        this.mOrientation = orientation;
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        mItemSize = ScreenUtil.getDpByPx(10);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // 如果是竖直方向的，就只设定每个item的底部偏移量
            outRect.set(0, 0, 0, mItemSize);
        } else {
            // Horizontal lists reserve the gap on the right edge instead. The gap follows every
            // item, the last one included.
            outRect.set(0, 0, mItemSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    // 横向列表：在每个item右侧画分隔
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // The strip spans the parent's height inside its padding. For example, a 600 px parent
        // with 16 px top and bottom padding gives top 16 and bottom 584.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting past the child's right margin places the strip in the offset area reserved
            // by getItemOffsets, not over the item itself.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    // 竖向列表：在每个item底部画分隔
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // Only attached children are iterated, so gaps are painted just for the items currently
        // laid out.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting below the bottom margin keeps the strip inside the space added by
            // getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }
}
