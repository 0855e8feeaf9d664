/*
 * Extends SwipeRefreshLayout with a programmatic refresh that also calls the registered listener,
 * and with custom interception. On each move it enables or disables the layout according to its
 * first child: disabled while a LoadMoreListView is loading more, and re-enabled for a
 * RecyclerView whose adapter is not a BaseQuickAdapter. The isEnabled flag set through
 * setIsEnabled gates this toggling. Gestures whose summed horizontal travel reaches their vertical
 * travel are never intercepted.
 */
package com.alrolix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nzme.uikit.R;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Absolute travel summed since ACTION_DOWN, plus the last pointer position used to compute
     * each step.
     */
    private float xDistance,yDistance,xLast,yLast;
    /**
     * Kept apart from the view's own enabled state, so the child checks cannot re-enable the
     * layout after setIsEnabled(false).
     */
    private boolean isEnabled = true;

    /**
     * Stored here because autoRefresh must invoke it itself, since setRefreshing(true) does not
     * notify the listener.
     */
    private OnRefreshListener listener;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置指示器的颜色
        setColorSchemeColors(getContext().getResources().getColor(R.color.colorPrimary));
    }

    /** 进入自动刷新状态 */
    public void autoRefresh() {
        // Queued on the view's message queue rather than run immediately.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                if (listener!=null){
                    listener.onRefresh();
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isEnabled && ev.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            if (getChildAt(0) instanceof LoadMoreListView){
                if (((LoadMoreListView) getChildAt(0)).isNowLoadMore() ){
                    if (isEnabled()){
                        setEnabled(false);
                    }
                }else {
                    if (!isEnabled()){
                        setEnabled(true);
                    }
                }
            }else if (getChildAt(0) instanceof RecyclerView){
                if (((RecyclerView) getChildAt(0)).getAdapter() != null
                        && !(((RecyclerView) getChildAt(0)).getAdapter() instanceof BaseQuickAdapter)
                        && !isEnabled()) {
                    setEnabled(true);
                }
            }
        }
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:{
                yDistance = 0f;
                xDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
            }break;
            case MotionEvent.ACTION_MOVE:{
                float curX = ev.getX();
                float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                //横向滑动为主时不拦截
                if (xDistance >= yDistance) {
                    // For example, moves of (10,3) then (2,6) give 12 against 9, so the layout
                    // still declines.
                    return false;
                }
            }break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    public void setIsEnabled(boolean enabled) {
        this.isEnabled = enabled;
        // Updates both the gate flag and the actual enabled state.
        setEnabled(enabled);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        this.listener = listener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }
}
