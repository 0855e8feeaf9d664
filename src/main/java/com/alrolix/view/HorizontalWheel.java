/*
 * Shows a list of strings as a horizontal wheel: one LinearLayout holds a TextView per string,
 * each screenWidth / itemCount wide, and side padding lets scrollX = index * itemWidth place that
 * item in the middle. Every scroll change restyles the items so the one nearest the middle is blue
 * and larger. When a touch ends, an Rx interval polls the scroll position every 100 ms until it
 * stops moving, then reports FLING to the listener that init installs, which smooth-scrolls to the
 * nearest item. setItemCount has to come before setList, and setList before the position calls,
 * because widths and padding are fixed while the list is laid out.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class HorizontalWheel extends HorizontalScrollView {
    /**
     * Number of items that fit across the screen; it divides the screen width into item widths and
     * sets the side padding in setList.
     */
    private int itemCount = 4;
    /**
     * Stays 0 until getTextViewParams first runs inside setData; getCurrentItem reads 0 as no
     * items.
     */
    private int itemWidth = 0;
    private int screenWidth = 0;
    private LinearLayout parent;
    private int leftPadding = 0;
    private List<String> list;
    /**
     * One params object is shared by every item TextView; null means itemWidth must be worked out
     * again.
     */
    private ViewGroup.LayoutParams params;//textView params
    /**
     * Scroll position seen at the previous poll tick, compared against to tell that scrolling has
     * stopped.
     */
    private int lastScrollX = 0;
    private ScrollViewListener scrollViewListener;

    public HorizontalWheel(Context context) {
        this(context, null);
    }

    public HorizontalWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int getCurrentItemOffset() {
        return Math.abs(getScrollX() - (getCurrentItem() * itemWidth))*2;
    }

    /**
     * Computes itemWidth lazily from the current itemCount: a 1080 px screen with 4 items gives
     * 270 px items, with wrap-content height.
     */
    private ViewGroup.LayoutParams getTextViewParams() {
        if (params == null) {
            itemWidth = screenWidth / itemCount;
            params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    private void init() {
        // Widths come from the whole screen, not this view's measured width, so the layout assumes
        // the wheel spans the screen.
        screenWidth = ScreenUtil.getScreenWidth();
        parent = new LinearLayout(getContext());
        parent.setGravity(Gravity.CENTER);//默认设置为中心
        // HorizontalScrollView hosts a single direct child, so all items go into this one
        // LinearLayout.
        addView(parent);

        // The default listener snaps to the nearest item once scrolling settles;
        // setScrollViewListener with another listener removes that snap.
        setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollType type) {
                // IDLE and TOUCH_SCROLL are still reported to this listener but cause no action.
                if (type == ScrollType.FLING) {
                    setCurrentItemBySmooth(getCurrentItem());
                }
            }
        });

        //监听滚动停止
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (null != scrollViewListener) {
                            scrollViewListener.onScrollChanged(ScrollType.IDLE);
                        }
                        // Every branch returns false so the scroll view still handles the touch
                        // and its own fling.
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        if (null != scrollViewListener) {
                            scrollViewListener.onScrollChanged(ScrollType.TOUCH_SCROLL);
                        }
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // A lifted finger may leave a fling running, so the stop is found by
                        // polling; a new poll starts on every up or cancel.
                        Flowable
                                .interval(100, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Long>() {
                                    Subscription s;

                                    @Override
                                    public void onSubscribe(Subscription s) {
                                        // An unbounded request lets the interval keep emitting
                                        // without running out of demand.
                                        s.request(Long.MAX_VALUE);
                                        this.s = s;
                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        // Moving 5 px or less between two ticks counts as stopped;
                                        // for example 812 then 814 reports FLING, 812 then 840
                                        // waits for the next tick.
                                        if (Math.abs(getScrollX() - lastScrollX) <= 5) {
                                            if (null != scrollViewListener) {
                                                scrollViewListener.onScrollChanged(ScrollType.FLING);
                                                // Polling ends here, right after the stop is
                                                // reported.
                                                if (null != s) s.cancel();
                                            }
                                        }
                                        // Stored on every tick, so the first tick of a new poll
                                        // compares against the value left by the previous one.
                                        lastScrollX = getScrollX();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                        return false;
                }
                return false;
            }
        });
    }

    /**
     * 调整TextView文字风格
     */
    private void notifyTextView() {
        // Every item is reset to the plain style first, so only one stays highlighted after the
        // loop below.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (null != view && view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
                // setTextSize(float) takes sp, so the dimension value is passed through
                // ScreenUtil.pxToSp first.
                textView.setTextSize(ScreenUtil.pxToSp(BaseApplication.getResDimension(R.dimen.textsize_m)));
            }
        }

        //对应调整当前位置
        View view = parent.getChildAt(getCurrentItem());
        // getChildAt gives null for an index past the last child, as with an empty list, so
        // nothing is highlighted then.
        if (null != view && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(BaseApplication.getResColor(R.color.colorBlue));
            textView.setTextSize(ScreenUtil.pxToSp(BaseApplication.getResDimension(R.dimen.textsize_xxxl)));
        }
    }

    private void setData() {
        parent.removeAllViews();
        // The list must not be null; an empty one just clears the items and leaves itemWidth and
        // params as they were.
        if (list.isEmpty()) return;

        for (String item : list) {
            TextView textView = new TextView(getContext());
            textView.setText(item);
            textView.setGravity(Gravity.CENTER);
            textView.setLines(1);
            textView.setLayoutParams(getTextViewParams());
            parent.addView(textView);
        }
    }

    /**
     * Its result drives both the highlighted item and the target of the snap after scrolling
     * stops.
     */
    public int getCurrentItem() {
        // Integer division happens before the round, so the half-width offset is what rounds to
        // the nearest item. With 270 px items, scrollX 400 gives (400+135)/270 = 1. A zero
        // itemWidth means no items yet, so the first item is reported.
        if (itemWidth == 0) return 0;
        return Math.round((getScrollX() + (itemWidth / 2)) / itemWidth);
    }

    public ScrollViewListener getScrollViewListener() {
        return scrollViewListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Any scroll, whether from touch, fling, scrollTo or smoothScrollTo, restyles the items.
        notifyTextView();
    }

    public void setCurrentItem(int item) {
        // Jumps without animation; with itemWidth still 0 every item index maps to position 0.
        scrollTo(itemWidth * item, 0);
    }

    public void setCurrentItemBySmooth(final int item) {
        // Animated variant; the default listener uses it to snap once the poll sees scrolling
        // stop.
        smoothScrollTo(itemWidth * item, 0);
    }

    public void setInitCurrentItem(final int item) {
        // Posting defers the jump until queued layout work has run and the items have width;
        // scrolling earlier could be clamped to the still-empty content.
        post(new Runnable() {
            @Override
            public void run() {
                setCurrentItem(item);
            }
        });
    }

    public void setItemCount(int itemCount) {
        // Clearing params makes the next setData recompute itemWidth; current items and padding
        // keep the old width until setList runs again.
        this.itemCount = itemCount;
        params = null;
    }

    public void setList(List<String> list) {
        this.list = list;
        setData();
        // Padding of (itemCount - 1) / 2 items on each side: with 4 items of 270 px it is 270 * 3
        // / 2 = 405 px, so at scrollX 0 item 0 spans 405 to 675 and its centre, 540, is the middle
        // of a 1080 px screen.
        leftPadding = itemWidth * (itemCount - 1) / 2;
        parent.setPadding(leftPadding, 0, leftPadding, 0);
        // Restyles right away so the first item is highlighted before any scroll happens.
        notifyTextView();
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * Receives scroll states from the touch handler and from the stop poll.
     */
    interface ScrollViewListener {
        void onScrollChanged(ScrollType type);
    }

    enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }
}
