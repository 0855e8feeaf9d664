/*
 * Shows one gray placeholder text view for empty pages, hidden until a caller makes it visible.
 * The constructor first computes a top margin of half the screen width, then showTv builds the
 * text view once and inserts it as the first child. Every setter after that works on that same
 * view.
 */
package com.alrolix.pulltorefresh;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

/**
 * 空数据时显示的提示布局
 */
public class BlankLayout extends FrameLayout {
    private int width;
    /**
     * Half the screen width: if ScreenUtil reports 1080, the text sits 540 below the top.
     */
    private int topLength = 0;
    /**
     * Cached layout params for the text view, created lazily by getTvParams or replaced through
     * setTvParams.
     */
    private LayoutParams params;
    private TextView tv;
    /**
     * Holds a color resource id, not a color value, and is resolved through getResources when the
     * view is created or recolored.
     */
    private int tvColor = R.color.colorGraySuitable;

    public BlankLayout(Context context) {
        this(context, null);
    }

    public BlankLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        width = ScreenUtil.getScreenWidth();
        // Must be set before showTv runs, because getTvParams reads it only once, when it first
        // builds params.
        topLength = width / 2;

        showTv();
    }

    private void setTvParams(LayoutParams params) {
        if (params == null) return;

        this.params = params;
        tv.setLayoutParams(params);
    }

    public TextView getTv() {
        // Same lazy creation as showTv; tv is already set after construction, so this normally
        // just returns it.
        if (tv == null) {
            tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTextColor(getResources().getColor(tvColor));
            tv.setText("当前页面什么都没有~");
            tv.setLayoutParams(getTvParams());
            tv.setTextSize(16);
            setVisible(false);
            addView(tv, 0);
        }
        return tv;
    }

    public LayoutParams getTvParams() {
        if (params == null) {
            params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = topLength;
        }
        return params;
    }

    public void setText(String str) {
        tv.setText(str);
    }

    public void setTextColor(int color) {
        // Expects a color resource id, which is resolved right away and also stored.
        tvColor = color;
        tv.setTextColor(this.getResources().getColor(color));
    }

    public void setTvOnClick(OnClickListener l) {
        // A null listener is ignored, leaving any earlier listener in place.
        if (l != null) {
            tv.setOnClickListener(l);
        }
    }

    public void setText(SpannableStringBuilder builder){
        tv.setText(builder);
    }

    public void setVisible(int visible) {
        if (visible == View.VISIBLE) {
            setVisible(true);
        } else {
            setVisible(false);
        }
    }

    public void setVisible(boolean isVisibility) {
        // Hiding uses INVISIBLE, not GONE, so the text keeps its space in the layout.
        tv.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void showTv() {
        if (tv == null) {
            tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTextColor(getResources().getColor(tvColor));
            tv.setText("当前页面什么都没有~");
            tv.setLayoutParams(getTvParams());
            tv.setTextSize(16);
            // setVisible works here only because tv was assigned above; the view starts hidden.
            setVisible(false);
            // Index 0 puts the text behind any children added later.
            addView(tv, 0);
        }
    }
}
