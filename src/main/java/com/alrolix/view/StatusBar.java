/*
 * Reserves space the height of the system status bar: notifyHeight reads that height through
 * SystemBarTintManager and sizes this view to full width and that height. Until then, or when it
 * cannot be read, the view is GONE.
 */
package com.alrolix.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrolix.utils.SystemBarTintManager;

public class StatusBar extends View {
    private int height;

    public StatusBar(Context context) {
        this(context,null);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getStatusHeight() {
        // 0 until notifyHeight has read a height.
        return height;
    }

    public void notifyHeight(){
        // Hidden first, so it stays GONE when the context is not an Activity or the release is
        // older than KitKat; height then keeps its earlier value.
        setVisibility(GONE);
        if(getContext() == null || !(getContext() instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        SystemBarTintManager tintManager = new SystemBarTintManager((Activity)getContext());
        SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
        height = config.getStatusBarHeight();
        setVisibility(VISIBLE);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without existing params, the params type is chosen by the parent's class; existing
        // params only get the new height.
        if(params == null){
            if(getParent() instanceof LinearLayout){
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            }else if(getParent() instanceof RelativeLayout){
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            }else if(getParent() instanceof FrameLayout){
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            }else if(getParent() instanceof ConstraintLayout){
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            }else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            }
        }else {
            params.height = height;
        }
        setLayoutParams(params);
    }
}
