package com.alrolix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.view.HouseListView;

import java.util.List;

/**
 * Pseudo-infinite pager: reports a fixed 100 pages and maps each page back to a real item by
 * modulo.
 */
public class HousePagerAdapter extends PagerAdapter {
    private List<HouseListBean> list;
    private Context context;
    private int FAKE_BANNER_SIZE = 100;
    private int DEFAULT_BANNER_SIZE = 5;
    private MainSearchBean searchBean;

    public HousePagerAdapter(Context context, List<HouseListBean> list, MainSearchBean searchBean) {
        super();
        this.list = list;
        this.context = context;
        this.searchBean = searchBean;
        // The real item count, used as the modulo divisor. An empty or null list gives 0 here,
        // and getCount then reports no pages.
        this.DEFAULT_BANNER_SIZE = list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        return DEFAULT_BANNER_SIZE == 0 ? 0 : FAKE_BANNER_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Page 7 with 5 items shows item 2.
        int realPosition = position % DEFAULT_BANNER_SIZE;

        HouseListView view;
        view = new HouseListView(context);
        container.addView(view);
        HouseListBean bean = list.get(realPosition);
        if (bean != null) {
            view.setData(bean, searchBean);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

    }

    /**
     * After each update, jumps from the first or last fake page into the real range without
     * animation, so swiping never reaches an edge. With 5 items, page 0 moves to 5 and page 99
     * moves to 9, each showing the item it showed before.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (!(container instanceof ViewPager)) {
            return;
        }

        ViewPager viewPager = (ViewPager) container;
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            viewPager.setCurrentItem(DEFAULT_BANNER_SIZE, false);

        } else if (currentItem == FAKE_BANNER_SIZE - 1) {
            viewPager.setCurrentItem((FAKE_BANNER_SIZE - 1) % DEFAULT_BANNER_SIZE + DEFAULT_BANNER_SIZE, false);

        }
    }
}
