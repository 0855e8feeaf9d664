/*
 * Runs an ad carousel: setData puts the ads into a SearchAdAdapter, draws one indicator dot per ad
 * and reports each selected ad to an AdChangeListener. Auto-advance runs on a main-looper Handler
 * through message 1, which moves to the next page and posts itself again. A touch flag set by the
 * touch listener holds the page still while a finger is down. The lifecycle callbacks start, stop
 * and clear that loop once the pager is registered as a lifecycle observer. The indicator layout,
 * dot colour and round-image flag must be set before setData to take effect.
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

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.adapter.SearchAdAdapter;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.viewpager.BaseViewPager;
import com.nzme.uikit.R;

import java.util.List;

public class SearchAdPager extends BaseViewPager implements LifecycleObserver {

    private LinearLayout layout_indicator;
    private List<ADBean> list;
    private boolean isTouch=false;//手指是否按下
    private boolean isBlueIndicator=false;//是否选中指示为蓝色
    private boolean isRoundImage=false;//是否图片为圆角形式
    private AdChangeListener listener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    //手动控制图片轮播：
    //手动开启轮播
    public void startImageTimerTask(){
        // Removing any pending message first keeps only one timer loop alive when this is called
        // repeatedly.
        stopImageTimerTask();

        // With fewer than two ads there is nothing to rotate, so the loop is not started.
        if (list==null||list.size()<2){
            return;
        }
        //发消息
        if (mHandler != null) {
            // The first move comes after 3 s; each later one after 4 s.
            mHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    //手动停止轮播
    public void stopImageTimerTask() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(1);
    }

    //清除所有消息，一定要在不用的时候停止
    public void clearImageTimerTask() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    //用handler来控制轮播
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (getAdapter() == null || getAdapter().getCount() == 0) {
                    return;
                }
                // Wraps to the first page, e.g. item 2 of 3 gives (2+1)%3 = 0.
                int nextIndex = (getCurrentItem() + 1) % getAdapter().getCount();
                if (!isTouch) {
                    //循环
                    setCurrentItem(nextIndex);
                }
                // Rescheduled even while touched, so rotation resumes on the next tick after the
                // finger is lifted.
                sendEmptyMessageDelayed(1, 4000);
            }
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        startImageTimerTask();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        stopImageTimerTask();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        clearImageTimerTask();
        // Unlike onPause, this clears every message and callback and detaches all page views.
        removeAllViews();
    }

    public SearchAdPager(Context context) {
        super(context);
    }

    public SearchAdPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdPageListener(AdChangeListener adPageListener) {
        this.listener = adPageListener;
    }

    public void setData(List<ADBean> list) {
        this.list = list;
        // The list is stored even when it is null or empty, but then no adapter, dots or listener
        // are set up.
        if (getContext() == null || list == null || list.isEmpty()) return;
        // The page listener of an earlier call goes with its adapter, so only the ads set now are
        // reported.
        if (pageChangeListener != null) removeOnPageChangeListener(pageChangeListener);
        SearchAdAdapter<ADBean> adapter = new SearchAdAdapter<>(getContext(), list, isRoundImage);
        setAdapter(adapter);
        setOnTouchListener((v, event) -> {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    isTouch = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isTouch = false;
                    break;
            }
            // Returning false leaves the event to the pager, so swiping still works; the flag only
            // pauses auto-advance.
            return false;
        });
        // Without an indicator layout no dots are drawn, but the page listener is still added.
        if (layout_indicator != null) {
            layout_indicator.removeAllViews();
            // With a single ad the method returns here, so the indicator has no dots and no page
            // listener is added.
            if (list.size() <= 1) return;
            layout_indicator.setVisibility(VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getPxByDp(10), ScreenUtil.getPxByDp(10));
            // Dots are 10dp squares; the first starts selected, matching the first page.
            for (int i = 1, len = list.size(); i <= len; i++) {
                View iView = new View(getContext());
                iView.setLayoutParams(params);
                if (i == 1) {
                    iView.setBackgroundResource(isBlueIndicator ?
                            R.drawable.indicator_car_yes :
                            R.drawable.indicator_house_list_yes);
                } else {
                    iView.setBackgroundResource(isBlueIndicator ?
                            R.drawable.indicator_car_no :
                            R.drawable.indicator_house_list_no);
                }
                layout_indicator.addView(iView);
            }
        }
        // Kept so that the next setData call can remove it.
        addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                int size = list.size();
                if (size == 0) return;
                // The modulo maps a position beyond the list back onto it, e.g. position 5 with 3
                // ads selects ad 2.
                final int finalPosition = position % size;
                if (listener !=null && finalPosition>=0 && finalPosition<list.size())
                    listener.onAdChange(list.get(finalPosition));
                if (layout_indicator == null) return;
                // Dot i is selected when it equals the mapped position; all others get the
                // unselected drawable.
                for (int i = 0; i < layout_indicator.getChildCount(); i++) {
                    View iView = layout_indicator.getChildAt(i);
                    if (iView == null) continue;
                    if(finalPosition == i){
                        iView.setBackgroundResource(isBlueIndicator ?
                                R.drawable.indicator_car_yes :
                                R.drawable.indicator_house_list_yes);
                    }else{
                        iView.setBackgroundResource(isBlueIndicator ?
                                R.drawable.indicator_car_no :
                                R.drawable.indicator_house_list_no);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public List<ADBean> getList() {
        return list;
    }

    public void setIndicatorLayout(LinearLayout layout_indicator) {
        this.layout_indicator = layout_indicator;
    }

    /**
     * Chooses between the car and house-list drawable sets; read when dots are drawn and when a
     * page is selected.
     */
    public void isBlueIndicator(boolean isBlueIndicator) {
        this.isBlueIndicator = isBlueIndicator;
    }

    public void isRoundImage(boolean isRoundImage) {
        this.isRoundImage = isRoundImage;
    }

    public interface AdChangeListener {

        void onAdChange(ADBean data);
    }
}
