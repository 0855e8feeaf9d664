/*
 * Hides a FloatingActionButton while a sibling scrolls vertically toward its end and brings it
 * back when the scroll reverses. CoordinatorLayout first asks onStartNestedScroll whether to
 * follow a nested scroll. Only when that returns true does it forward each scroll step to
 * onNestedScroll, which picks the slide direction from the consumed vertical distance.
 */
package com.alrolix.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabScrollBehavior extends FloatingActionButton.Behavior{

    /**
     * The (Context, AttributeSet) constructor lets the behavior be created from a layout_behavior
     * attribute in XML.
     */
    public FabScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void animateIn(FloatingActionButton button) {
        button.animate().translationY(0)
                .setInterpolator(new LinearInterpolator()).start();
    }

    /**
     * Slides down by the button's height plus its bottom margin, e.g. 56 + 16 = 72 px, so the
     * button fully clears the bottom edge.
     */
    private void animateOut(FloatingActionButton button) {
        int bottomMargin = ((CoordinatorLayout.LayoutParams) button.getLayoutParams()).bottomMargin;
        button.animate().translationY(button.getHeight() + bottomMargin)
                .setInterpolator(new LinearInterpolator()).start();
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A dyConsumed of zero leaves the button where it is.
        if (dyConsumed > 0) {
            animateOut(fab);
        } else if(dyConsumed < 0){
            animateIn(fab);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // The test is exact equality, so a scroll that reports both axes is not followed.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
