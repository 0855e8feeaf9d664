/*
 * Auto-advancing pager of HouseTrackListBean items with a row of dot indicators. setData installs
 * the adapter, a touch listener and the dots. A Handler message with what 1 moves one page forward
 * every 3000 ms and reposts itself, and it holds the page while the user touches. Lifecycle
 * callbacks start, stop and clear that loop, and startImageTimerTask only runs it for two or more
 * items.
 */
package com.alrolix.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.adapter.AssetPagerAdapter;
import com.alrolix.baseutils.bean.HouseTrackListBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.viewpager.BaseViewPager;
import com.nzme.uikit.R;

import java.util.List;

public class AssetPager extends BaseViewPager implements LifecycleObserver {
    private List<HouseTrackListBean> list;
    /**
     * Set on down or move and cleared on up or cancel, and read by the handler to hold the page
     * still.
     */
    private boolean isTouch = false;
    /**
     * Optional dot container; it must be set through setIndicatorLayout before setData, or no dots
     * are built.
     */
    private LinearLayout layout_indicator;

    public AssetPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AssetPager(Context context) {
        super(context);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (getAdapter() != null && getAdapter().getCount() != 0) {
                    // Wraps to the first page, e.g. with 3 pages item 2 becomes (2 + 1) % 3 = 0.
                    int currentItem = (getCurrentItem() + 1) % (getAdapter().getCount());
                    // skip the page change while the user is touching, but keep the timer running
                    if (!isTouch) {
                        setCurrentItem(currentItem);
                    }
                    sendEmptyMessageDelayed(1, 3000);
                }
            }
        }
    };

    public void setData(List<HouseTrackListBean> list) {
        // The list is stored even when it is null or empty, so the timer checks see it, but no
        // adapter is set in that case.
        this.list = list;
        if (getContext() == null) return;
        if (list == null || list.isEmpty()) return;

        AssetPagerAdapter adapter = new AssetPagerAdapter(getContext(), list);
        setAdapter(adapter);

        // Returns false so the pager still handles the touch itself.
        setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action){
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    isTouch = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isTouch = false;
                    break;
            }
            return false;
        });

        if (layout_indicator == null) return;
        layout_indicator.setVisibility(VISIBLE);
        layout_indicator.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getPxByDp(10), ScreenUtil.getPxByDp(10));
        // One dot per item, with the first marked as selected to match page 0.
        for (int i = 1; i <= list.size(); i++) {
            View view = new View(getContext());
            view.setLayoutParams(layoutParams);
            if (i == 1) {
                view.setBackgroundResource(R.drawable.indicator_car_yes);
            } else {
                view.setBackgroundResource(R.drawable.indicator_car_no);
            }
            layout_indicator.addView(view);
        }

        // Repaints the dots so that only the one for the selected page is marked.
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (layout_indicator == null) return;
                // Reads the field when the callback runs, and the modulo maps the position onto a
                // dot, e.g. position 5 with 3 items selects dot 2.
                int currentItem = position % (AssetPager.this.list.size());
                for (int i = 0; i < layout_indicator.getChildCount(); i++) {
                    View view = layout_indicator.getChildAt(i);
                    if (view == null) continue;
                    if (currentItem == i) {
                        view.setBackgroundResource(R.drawable.indicator_car_yes);
                    } else {
                        view.setBackgroundResource(R.drawable.indicator_car_no);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    public List<HouseTrackListBean> getList() {
        return list;
    }

    public void setIndicatorLayout(LinearLayout layout_indicator) {
        this.layout_indicator = layout_indicator;
    }

    public void startImageTimerTask() {
        // Clears any pending tick first, so repeated calls leave only one tick queued.
        stopImageTimerTask();
        // With one item or none there is nothing to rotate.
        if (list == null || list.size() < 2) {
            return;
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    public void stopImageTimerTask() {
        if (mHandler == null) {
            return;
        }
        // Removes only what-1 messages, so the loop stops until it is started again.
        mHandler.removeMessages(1);
    }

    public void clearImageTimerTask() {
        if (mHandler == null) {
            return;
        }
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * These callbacks run only if this view has been added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        startImageTimerTask();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        stopImageTimerTask();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        clearImageTimerTask();
        // Destroy also removes the pager's child views.
        removeAllViews();
    }
}
