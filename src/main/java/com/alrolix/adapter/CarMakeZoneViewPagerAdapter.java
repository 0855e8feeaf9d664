package com.alrolix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.baseutils.bean.CarMakeZoneBean;
import com.alrolix.view.CarMakeZoneView;

import java.util.List;

/**
 * Same looping pager for car make zones, except that a single page does not loop.
 */
public class CarMakeZoneViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<List<CarMakeZoneBean>> list;
    private int FAKE_BANNER_SIZE = 100;//为了达到无限循环，这里需要设置成很大就行了
    private int DEFAULT_BANNER_SIZE = 5;  //设置起始位置

    public CarMakeZoneViewPagerAdapter(Context context, List<List<CarMakeZoneBean>> list) {
        this.list = list;
        this.context = context;
        DEFAULT_BANNER_SIZE = list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        // A single page reports a count of 1, so the user can't swipe past it. Larger lists use
        // 100 virtual pages.
        if (list == null || list.isEmpty()) {
            return 0;
        } else {
            if (list.size() == 1) {
                return 1;
            } else {
                return FAKE_BANNER_SIZE;
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This maps the virtual position onto a real page. For example, with 4 pages, position 10
        // becomes page 2. An empty list reports no pages, so this never divides by zero.
        int newPosition = position % DEFAULT_BANNER_SIZE;
        CarMakeZoneView view = new CarMakeZoneView(context);
        view.setData(list.get(newPosition));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {

        //在此方法中设置viewpager的当前位置为我们预设的中间位置，
        // 这样我们就可以无限轮播了
        if (!(container instanceof ViewPager)) {
            return;
        }

        // With one page, the current item stays at 0. Otherwise the reset below would move it to
        // position 1, which is outside the count of 1.
        if (DEFAULT_BANNER_SIZE != 1) {
            final ViewPager pager = (ViewPager) container;

            int position = pager.getCurrentItem();

            // Hitting either end jumps back inside the range without animation, to a position
            // showing the same real page.
            if (position == 0) {
                pager.setCurrentItem(DEFAULT_BANNER_SIZE, false);
            } else if (position == FAKE_BANNER_SIZE - 1) {
                pager.setCurrentItem(DEFAULT_BANNER_SIZE + position % DEFAULT_BANNER_SIZE, false);
            }
        }
    }
}
