/*
 * Pages through house listings automatically and keeps an optional row of dots in step with the
 * current page. setData installs the adapter and, when an indicator layout was set beforehand, one
 * dot per listing plus page and touch listeners. startImageTimerTask starts a handler loop that
 * advances one page every 3000 ms, wrapping at the end and pausing while isTouch is true.
 * stopImageTimerTask ends the loop and clearImageTimerTask empties the handler entirely. The timer
 * starts only when the stored list has at least two listings.
 */
package com.alrolix.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alrolix.adapter.HousePagerAdapter;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.viewpager.BaseViewPager;
import com.nzme.uikit.R;

import java.util.List;

public class HouseViewPager extends BaseViewPager {

    private LinearLayout layout_indicator;
    private List<HouseListBean> list;
    private boolean isTouch = false;
    /**
     * Runs on the looper of the thread that constructs the view; message 1 advances one page and
     * re-posts itself, a loop that lasts until message 1 is removed.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (getAdapter() == null || getAdapter().getCount() == 0) {
                    return;
                }
                //设置选中到下一页
                int currentItem = getCurrentItem();
                // Wraps to the first page after the last, e.g. item 4 of 5 gives (4 + 1) % 5 = 0.
                int toSelect = ((currentItem + 1) % getAdapter().getCount());
                // While a finger is down the page stays put, but the next tick is still scheduled
                // so scrolling resumes after release.
                if (!isTouch) {
                    setCurrentItem(toSelect);
                }
                //发新的消息 3000ms 后处理
                sendEmptyMessageDelayed(1, 3000);
            }
        }
    };

    public HouseViewPager(Context context) {
        super(context);
    }

    public HouseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes every pending message and callback on this handler, not only the scroll tick.
     */
    public void clearImageTimerTask() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    public List<HouseListBean> getList() {
        return list;
    }

    public void setData(List<HouseListBean> list, final MainSearchBean searchBean) {
        // Stored before the checks, so getList and startImageTimerTask see the new list even when
        // nothing else gets set up.
        this.list = list;
        if (getContext() == null || list == null || list.isEmpty()) {
            return;
        }
        setAdapter(new HousePagerAdapter(getContext(), list, searchBean));
        // Without an indicator layout the method returns here, so neither the page listener nor
        // the touch listener below is registered and isTouch stays false.
        if (layout_indicator == null) return;
        layout_indicator.setVisibility(View.VISIBLE);
        layout_indicator.removeAllViews();

        // One 10 dp square params object is shared by every dot.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getPxByDp(10),
                ScreenUtil.getPxByDp(10));

        // Counts from 1 so only the first dot starts highlighted.
        int i = 1;
        for (HouseListBean dataBean : list) {
            View indicator = new View(getContext());
            indicator.setLayoutParams(params);

            if (i == 1) {
                indicator.setBackgroundResource(R.drawable.indicator_house_list_yes);
            } else {
                indicator.setBackgroundResource(R.drawable.indicator_house_list_no);
            }
            layout_indicator.addView(indicator);
            i++;
        }
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (layout_indicator == null) return;

                // Reduces the position modulo the current list size to a dot index, e.g. position
                // 7 with 5 items highlights dot 2.
                final int select = position % HouseViewPager.this.list.size();
                for (int i = 0; i < layout_indicator.getChildCount(); i++) {
                    View childAt = layout_indicator.getChildAt(i);
                    if (childAt == null) continue;

                    if (select == i) {
                        childAt.setBackgroundResource(R.drawable.indicator_house_list_yes);
                    } else {
                        childAt.setBackgroundResource(R.drawable.indicator_house_list_no);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

       // Returning false leaves the event to the pager, so swiping still works while isTouch is
       // tracked.
       setOnTouchListener((view, motionEvent) -> {

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    isTouch = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isTouch = false;
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    public void setIndicatorLayout(LinearLayout layout_indicator) {
        this.layout_indicator = layout_indicator;
    }

    public void startImageTimerTask() {
        //防止重复发消息
        stopImageTimerTask();

        if (list == null || list.size() < 2) {
            //小于两个不滚动
            return;
        }

        if (mHandler != null) {
            // The first advance comes 3000 ms after start; later ones are scheduled by the handler
            // itself.
            mHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    /**
     * Removes only message 1, ending the loop while leaving anything else queued on the handler.
     */
    public void stopImageTimerTask() {
        if (mHandler == null) {
            return;
        }
        //清空handler
        mHandler.removeMessages(1);
    }

}
