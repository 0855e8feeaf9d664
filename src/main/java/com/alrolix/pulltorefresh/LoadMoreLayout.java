/*
 * Default load-more footer: a spinning refresh icon and a fixed loading message inside 20dp
 * padding. The icon spins from the moment the view is built. Every changeState call restarts the
 * spin whatever state is passed, so the footer looks the same in the idle, loading and refresh
 * states.
 */
package com.alrolix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

/**
 * 默认的加载更多的布局
 */

public class LoadMoreLayout extends BaseLoadMoreLayout {
    private TextView topView_tv;
    private ImageView topView_pic;

    public LoadMoreLayout(Context context) {
        this(context, null);
    }

    public LoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置内边距
        int padding = ScreenUtil.getPxByDp(20);
        setPadding(padding, padding, padding, padding);
        initView();
    }

    /**
     * 获取图片布局参数
     */
    private LayoutParams getImageViewLayoutParams() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // With no horizontal rule the icon sits at the left edge, vertically centered.
        lp.addRule(CENTER_VERTICAL);
        return lp;
    }

    /**
     * 获取旋转动画
     */
    private RotateAnimation getRotationAnimation() {
        // Pivots of 0.5 relative to self spin the icon around its own center, one full turn per
        // 1000 ms.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);
        // -1 is the infinite repeat count, so the spin runs until clearAnimation is called.
        rotateAnimation.setRepeatCount(-1);
        return rotateAnimation;
    }

    /**
     * 获取文字的布局参数
     */
    private LayoutParams getTextViewLayoutParams() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The text is centered in the whole footer, independent of where the icon sits.
        lp.addRule(CENTER_IN_PARENT);
        lp.leftMargin = ScreenUtil.getPxByDp(20);
        return lp;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        //加载更多 ， 加载中...
        topView_tv = new TextView(getContext());
        topView_tv.setLayoutParams(getTextViewLayoutParams());

        //加载更多 ， 加载中，当前的加载更多图片
        topView_pic = new ImageView(getContext());
        topView_pic.setLayoutParams(getImageViewLayoutParams());

        addView(topView_tv);
        addView(topView_pic);
        topView_tv.setText("正在加载更多");
        topView_pic.setImageResource(R.mipmap.refreshing);
        topView_pic.startAnimation(getRotationAnimation());
    }

    @Override
    public void changeState(int state) {
        // Clearing first drops the running animation so the new one starts again from 0 degrees.
        topView_pic.clearAnimation();
        topView_pic.startAnimation(getRotationAnimation());

    }

    @Override
    public void isLoadMore(boolean isLoadMore) {

    }
}
