/*
 * Auto-scrolling banner pager with dot indicators and a title line. setData drops null banners,
 * builds the adapter and one dot per banner, and adds a page listener that moves the highlighted
 * dot and sets the title. A Handler message with what 1 advances one page every 3 seconds, wraps
 * after the last page and reposts itself. While a finger is down, the page change is skipped but
 * the timer keeps running. As a lifecycle observer, the pager stops the timer on pause, restarts
 * it on resume and clears all messages on destroy. setIndicatorLayout must come before setData, or
 * setData returns before adding dots and listeners.
 */
package com.alrolix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.adapter.MainHomePagerAdapter;
import com.alrolix.baseutils.bean.HomeBannerBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.viewpager.BaseViewPager;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class MainHomeViewPager extends BaseViewPager implements LifecycleObserver {

    // 用于判断用户是否触摸过Viewpager
    private boolean isTouch = false;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // No message is posted on this path, so an absent or empty adapter ends the loop
                // until startImageTimerTask runs again.
                if (getAdapter() == null || getAdapter().getCount() == 0) {
                    return;
                }
                int currentItem = getCurrentItem();
                // With 4 pages on item 3 this gives (3 + 1) % 4 = 0, wrapping back to the first
                // page.
                int currentItemIndex = (currentItem + 1) % (getAdapter().getCount());
                if (!isTouch) {
                    setCurrentItem(currentItemIndex);
                }
                // Posted even while touched, so the next tick after release advances again.
                sendEmptyMessageDelayed(1, 3 * 1000);
            }
        }
    };
    private List<HomeBannerBean> list;
    private LinearLayout layout_indicator;
    private TextView tv_title;

    public MainHomeViewPager(Context context) {
        super(context);
    }

    public void clearImageTimerTask() {
        if (mHandler == null) {
            return;
        }
        // A null token removes every pending message and callback of this handler, not only the
        // scroll tick.
        mHandler.removeCallbacksAndMessages(null);
    }

    public List<HomeBannerBean> getList() {
        return list;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        clearImageTimerTask();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        stopImageTimerTask();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        startImageTimerTask();
    }

    public void setData(HomeBannerBean[] bannerBeans) {
        // Null or empty input keeps the previous banners. Null entries are dropped, so the list
        // may be shorter than the array.
        if (bannerBeans == null || bannerBeans.length == 0) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        for (HomeBannerBean base : bannerBeans) {
            if (base != null) {
                list.add(base);
            }
        }
        setData();
    }

    public void setIndicatorLayout(LinearLayout l) {
        layout_indicator = l;
    }

    public void setTitleView(TextView tv_title) {
        this.tv_title = tv_title;
    }

    public void startImageTimerTask() {
        // Stopping first leaves at most one pending tick, so repeated starts don't speed up
        // rotation. With fewer than two banners, nothing is scheduled.
        stopImageTimerTask();

        // 图片滚动
        if (list == null || list.size() < 2) {
            return;
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(1, 3 * 1000);
        }
    }

    public void stopImageTimerTask() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(1);
    }

    public MainHomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setData() {
        if (getContext() == null || list == null || list.isEmpty()) {
            return;
        }
        // A new adapter is built from the shared list on every call.
        MainHomePagerAdapter mainHomePagerAdapter = new MainHomePagerAdapter(getContext(), list);
        setAdapter(mainHomePagerAdapter);
        if (layout_indicator == null) {
            return;
        }
        layout_indicator.setVisibility(VISIBLE);
        // Old dots are removed so repeated calls don't stack them.
        layout_indicator.removeAllViews();

        // 圆点指示器
        int count = list.size();
        // Each dot is a 10 dp square; the first starts highlighted to match page 0.
        int w = ScreenUtil.getPxByDp(10);
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(w, w);
        for (int i = 1; i <= count; i++) {
            View view = new View(getContext());
            view.setLayoutParams(vp);
            if (i == 1) {
                view.setBackgroundResource(R.drawable.indicator_main_home_check);
            } else {
                view.setBackgroundResource(R.drawable.indicator_main_home);
            }
            layout_indicator.addView(view);
        }

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (layout_indicator == null) {
                    return;
                }
                // Wraps the page index onto the dot range; with 4 banners, page 5 highlights dot
                // 1.
                position = position % list.size();
                for (int i = 0; i < layout_indicator.getChildCount(); i++) {
                    View view = layout_indicator.getChildAt(i);
                    if (view != null) {
                        if (position == i) {
                            view.setBackgroundResource(R.drawable.indicator_main_home_check);
                        } else {
                            view.setBackgroundResource(R.drawable.indicator_main_home);
                        }
                    }
                }
                // An index past the list clears the title instead of reading out of range.
                if (list == null || position >= list.size()) {
                    tv_title.setText("");
                } else {
                    tv_title.setText(list.get(position).getTitle());
                }
            }
        });
        // This replaces any earlier touch listener. Returning false leaves the events to the
        // pager, so swipes still work. isTouch blocks auto-advance between DOWN and UP or CANCEL.
        setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isTouch = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        isTouch = false;
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
    }


}
