/*
 * Wraps a ViewPager whose adapter repeats the data LOOP times, so it appears to loop without end.
 * Holders from the creator build and fill every page, and the page and click listeners get
 * positions taken modulo the data size. startTurning schedules the turn Runnable, which advances
 * one page and then re-posts itself while turning stays true. stopTurning clears the flag and
 * removes the callback.
 */
package com.alrolix.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.baseutils.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping banner: pages are made by the Holders of a CBViewHolderCreator; startTurning moves to
 * the next page every interval. Positions given to the listeners are data positions.
 */
public class ConvenientBanner<T> extends FrameLayout {
    /**
     * With more than one item the pager holds size × LOOP pages.
     */
    private static final int LOOP = 1000;
    private final ViewPager viewPager;
    private final List<T> datas = new ArrayList<>();
    private CBViewHolderCreator creator;
    private OnItemClickListener onItemClickListener;
    private long interval;
    private boolean turning;
    /**
     * The turning check stops a run that was already queued when stopTurning ran.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!turning) return;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            postDelayed(this, interval);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> list) {
        creator = holderCreator;
        datas.clear();
        if (list != null) datas.addAll(list);
        viewPager.setAdapter(new BannerAdapter());
        // Starting at size × 500 leaves about 500 loops of room each way and lands on data
        // position 0; with 3 items, page 1500 % 3 = 0.
        if (datas.size() > 1) viewPager.setCurrentItem(datas.size() * (LOOP / 2), false);
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Each call adds one more wrapper that converts pager positions to data positions before
        // calling the given listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) listener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (listener != null) listener.onPageSelected(realPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) listener.onPageScrollStateChanged(state);
            }
        });
        return this;
    }

    private int realPosition(int position) {
        // With empty data the position is passed on unchanged, which avoids a modulo by zero.
        return datas.isEmpty() ? position : position % datas.size();
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public int getCurrentItem() {
        return datas.isEmpty() ? 0 : viewPager.getCurrentItem() % datas.size();
    }

    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        // Stopping first removes any queued turn, so repeated calls never run two timers.
        stopTurning();
        interval = autoTurningTime;
        // Zero or one item never turns.
        turning = datas.size() > 1;
        if (turning) postDelayed(turn, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One item gives a single page with no looping, and empty data gives zero pages, so
            // instantiateItem never divides by zero.
            return datas.size() > 1 ? datas.size() * LOOP : datas.size();
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int real = position % datas.size();
            // A new Holder and view are made for each instantiated page; nothing is recycled, and
            // the creator must be set by setPages beforehand.
            Holder<T> holder = (Holder<T>) creator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), real, datas.get(real));
            // The click reports the data position captured when the page was made.
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(real);
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
