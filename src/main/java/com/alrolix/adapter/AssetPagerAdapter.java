/*
 * Feeds a ViewPager a looping banner of AssetView pages. It reports a fixed 100 pages whenever the
 * list is non-empty and maps each page to a list item by modulo. instantiateItem creates the views
 * and destroyItem removes them. finishUpdate moves the pager off the first and last page so
 * swiping can go on in both directions. Tapping a page opens property details for its item.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.baseutils.bean.HouseTrackListBean;
import com.alrolix.view.AssetView;

import java.util.List;

public class AssetPagerAdapter extends PagerAdapter {
    private List<HouseTrackListBean> list;
    private Context context;

    /**
     * Page count reported to the pager for any non-empty list, however many items it has.
     */
    private int FAKE_BANNER_SIZE = 100;
    /**
     * Holds the real item count; the initial 5 is replaced in the constructor.
     */
    private int DEFAULT_BANNER_SIZE = 5;

    public AssetPagerAdapter(Context context, List<HouseTrackListBean> list) {
        this.list = list;
        this.context = context;
        // The real size is captured here and captured again whenever the data set is notified as
        // changed.
        DEFAULT_BANNER_SIZE = list == null ? 0 : list.size();
    }

    @Override
    public void notifyDataSetChanged() {
        DEFAULT_BANNER_SIZE = list == null ? 0 : list.size();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null || list.isEmpty() ? 0 : FAKE_BANNER_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the page index to an item, e.g. page 13 with 5 items shows item 3.
        int realPosition = position % DEFAULT_BANNER_SIZE;
        // A new view is made for each page; the view itself is returned as the page key, which
        // isViewFromObject checks by identity and destroyItem removes.
        AssetView view = new AssetView(context);
        container.addView(view);
        final HouseTrackListBean bean = list.get(realPosition);
        view.setData(bean);
        view.setOnClickListener(new onClick(bean));
        return view;
    }

    private class onClick implements View.OnClickListener {
        private HouseTrackListBean bean;

        public onClick(HouseTrackListBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Opens PropertyDetails with the item's id and address, and does nothing if the
            // context or the bean is null.
            if (null != context && null != bean) {
                PropertyDetails.start(context, bean.getId(),bean.getAddress());
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (null == container || !(container instanceof ViewPager)) {
            return;
        }
        ViewPager vp = (ViewPager) container;
        int currentIndex = vp.getCurrentItem();
        // Hitting either end jumps without animation to an equivalent page, e.g. with 5 items page
        // 0 goes to 5 and page 99 goes to 9.
        if (currentIndex == 0) {
            vp.setCurrentItem(DEFAULT_BANNER_SIZE, false);
        } else if (currentIndex == FAKE_BANNER_SIZE - 1) {
            vp.setCurrentItem((FAKE_BANNER_SIZE - 1) % DEFAULT_BANNER_SIZE + DEFAULT_BANNER_SIZE, false);
        }
    }
}
