/*
 * Panel that toggles a bottom-anchored child between a collapsed and a full height. After
 * inflation it finds a button and a panel by id and records both heights once laid out. Each
 * button press animates the panel's height over 300 ms and swaps the button icon. isFull records
 * which height the panel was last sent to.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.percentlayout.widget.PercentFrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nzme.uikit.R;

@Deprecated
public class NeighborhoodInfoLayout extends PercentFrameLayout {

    private ImageView btn_drag;
    private ViewGroup layout_drag;
    private PercentFrameLayout.LayoutParams params;

    private int maxHeight = 0;// 最大的高度，全屏的时候
    private int minHeight = 0;// 布局最小的高度

    private int dragY = 0;// 计算布局被拖拽时的高度
    private int lastDragY = 0;
    private boolean isFull = false;// 状态，默认不全屏

    private ValueAnimator dragAnim;

    public NeighborhoodInfoLayout(Context context) {
        super(context);

    }

    public NeighborhoodInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NeighborhoodInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    private void init() {
        btn_drag = findViewById(com.alrolix.house.R.id.neighborhoodInfo_btn_drag);
        layout_drag = findViewById(com.alrolix.house.R.id.neighborhoodInfo_layout_drag);
        params = (LayoutParams) layout_drag.getLayoutParams();
        // Measured heights are zero until the first layout pass, so they are read in a posted
        // runnable. A press before it runs animates from 0 to 0.
        post(new Runnable() {

            @Override
            public void run() {
                maxHeight = getMeasuredHeight();
                minHeight = layout_drag.getMeasuredHeight();
            }
        });
        btn_drag.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                change();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * 改变布局的高度
     */
    private void change() {
        // 动画
        if (isFull) {// 全屏状态时，点击就自动缩小
            // isFull flips after the animation starts, so the next press runs the reverse
            // animation.
            startDragAnim(maxHeight, minHeight);
            isFull = false;
            btn_drag.setImageResource(R.mipmap.icon_indicator_top_blue);
        } else {// 缩小状态，点击就自动全屏
            startDragAnim(minHeight, maxHeight);
            isFull = true;
            btn_drag.setImageResource(R.mipmap.icon_indicator_bottom_blue);
        }
    }

    /**
     * 外部指定展开状态
     */
    public void expand(boolean isMiniStatus) {
        // isFull is set to the opposite state and change() flips it back. So expand(true) animates
        // to the full height and expand(false) to the collapsed height.
        isFull = !isMiniStatus;
        change();
    }

    /**
     * 拖拽动画
     */
    private void startDragAnim(float startVal, float endVal) {
        dragAnim = new ValueAnimator();
        dragAnim = ValueAnimator.ofFloat(startVal, endVal);
        dragAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame installs fresh params with MATCH_PARENT width and the rounded
                // animated height, keeping the panel pinned to the bottom.
                params = new PercentFrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        Math.round((float) animation.getAnimatedValue()));
                params.gravity = Gravity.BOTTOM;
                layout_drag.setLayoutParams(params);
            }
        });
        dragAnim.setDuration(300);
        dragAnim.start();
    }

}
