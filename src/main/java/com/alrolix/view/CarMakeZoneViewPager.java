/*
 * Pager that groups CarMakeZoneBean items into full pages of six and shows one dot per page.
 * setData regroups the items and installs a new adapter. When an indicator layout is set and there
 * are at least two pages, it draws the dots and updates them on page change. With a single page
 * the indicator is hidden.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alrolix.adapter.CarMakeZoneViewPagerAdapter;
import com.alrolix.baseutils.bean.CarMakeZoneBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.viewpager.BaseViewPager;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class CarMakeZoneViewPager extends BaseViewPager {
    /**
     * Page groups read by the adapter and the page listener; they are rebuilt on each setData.
     */
    private List<List<CarMakeZoneBean>> list_parent = new ArrayList<>();
    private LinearLayout layout_indicator;

    public CarMakeZoneViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CarMakeZoneViewPager(Context context) {
        super(context);
    }

    public void setData(List<CarMakeZoneBean> list) {
        if (getContext() == null) return;
        if (list == null || list.isEmpty()) return;
        list_parent.clear();
        List<CarMakeZoneBean> list_zonebean = new ArrayList<>();
        for (CarMakeZoneBean bean : list) {
            list_zonebean.add(bean);
            // Items after the last full group of six are not shown, e.g. 14 items give 2 pages and
            // 2 items are left out.
            if (list_zonebean.size() < 6) {
                continue;
            }
            list_parent.add(list_zonebean);
            list_zonebean = new ArrayList<>();
        }
        // Fewer than six items produce no page and no adapter.
        if (list_parent.isEmpty()) return;

        CarMakeZoneViewPagerAdapter adapter = new CarMakeZoneViewPagerAdapter(getContext(), list_parent);
        setAdapter(adapter);

        if (layout_indicator == null) return;
        // A single page hides the indicator and returns before any dots or listener are added.
        if(list_parent.size() == 1) {
            layout_indicator.setVisibility(GONE);
            return;
        }
        layout_indicator.setVisibility(VISIBLE);
        layout_indicator.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getPxByDp(10), ScreenUtil.getPxByDp(10));
        // The first dot is marked as selected to match page 0.
        for (int i = 1; i <= list_parent.size(); i++) {
            View view = new View(getContext());
            view.setLayoutParams(layoutParams);
            if (i == 1) {
                view.setBackgroundResource(R.drawable.indicator_car_yes);
            } else {
                view.setBackgroundResource(R.drawable.indicator_car_no);
            }
            layout_indicator.addView(view);
        }

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (layout_indicator == null) return;
                // The modulo maps the position onto a dot, e.g. position 7 with 3 pages selects
                // dot 1.
                int currentItem = position % (list_parent.size());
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

    public void setIndicatorLayout(LinearLayout layout_indicator) {
        this.layout_indicator = layout_indicator;
    }
}
