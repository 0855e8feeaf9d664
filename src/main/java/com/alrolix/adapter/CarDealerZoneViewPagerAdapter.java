package com.alrolix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.baseutils.bean.CarMakeZoneBean;
import com.alrolix.view.CarDealerZoneView;

import java.util.List;

/**
 * Pages of car dealer zones that loop by presenting 100 virtual pages mapped onto the real ones.
 */
public class CarDealerZoneViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<List<CarMakeZoneBean>> list;
    private int FAKE_BANNER_SIZE = 100;//为了达到无限循环，这里需要设置成很大就行了
    private int DEFAULT_BANNER_SIZE = 5;  //设置起始位置

    public CarDealerZoneViewPagerAdapter(Context context, List<List<CarMakeZoneBean>> list) {
        this.list = list;
        this.context = context;
        // The start field is overwritten with the real page count. This value is the modulo base
        // and the reset target.
        DEFAULT_BANNER_SIZE = list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        // This reports 100 virtual pages even when only one page exists. An empty list gives 0
        // here, so instantiateItem never divides by zero.
        return list == null || list.isEmpty() ? 0 : FAKE_BANNER_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A virtual position maps to a real page by modulo. For example, with 3 pages, position 7
        // shows page 1.
        int newPosition = position % DEFAULT_BANNER_SIZE;
        CarDealerZoneView zoneView = new CarDealerZoneView(context);
        zoneView.setData(list.get(newPosition));
        container.addView(zoneView);
        return zoneView;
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

        final ViewPager pager = (ViewPager) container;

        int position = pager.getCurrentItem();

        // Near the ends, the pager jumps back without animation. Position 0 goes to real size and
        // 99 goes to the position showing the same page in the second cycle, so it keeps scrolling both ways.
        if (position == 0) {
            pager.setCurrentItem(DEFAULT_BANNER_SIZE, false);
        }else if(position == FAKE_BANNER_SIZE-1){
            pager.setCurrentItem((FAKE_BANNER_SIZE - 1) % DEFAULT_BANNER_SIZE + DEFAULT_BANNER_SIZE, false);
        }
    }
}
