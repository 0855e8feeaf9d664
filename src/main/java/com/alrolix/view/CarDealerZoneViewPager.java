/*
 * Pager that splits CarMakeZoneBean items into pages of four and shows one dot per page. setData
 * rebuilds the page list and sets a new adapter over it. When an indicator layout has been set, it
 * also draws the dots and keeps them in step with the selected page.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alrolix.adapter.CarDealerZoneViewPagerAdapter;
import com.alrolix.baseutils.bean.CarMakeZoneBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.viewpager.BaseViewPager;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class CarDealerZoneViewPager extends BaseViewPager {
    /**
     * Page groups read by the adapter and the page listener; they are cleared and refilled on each
     * setData.
     */
    private List<List<CarMakeZoneBean>> list_parent = new ArrayList<>();
    private LinearLayout layout_indicator;

    public CarDealerZoneViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CarDealerZoneViewPager(Context context) {
        super(context);
    }

    public void setData(List<CarMakeZoneBean> list) {
        if (getContext() == null) return;
        if (list == null || list.isEmpty()) return;
        list_parent.clear();
        List<CarMakeZoneBean> list_zonebean = new ArrayList<>();
        for (CarMakeZoneBean bean : list) {
            list_zonebean.add(bean);
            // Only full groups of four become pages, e.g. 10 items give 2 pages and the last 2
            // items are not shown.
            if (list_zonebean.size() < 4) {
                continue;
            }
            list_parent.add(list_zonebean);
            list_zonebean = new ArrayList<>();
        }
        // Fewer than four items produce no page, so no adapter is set.
        if (list_parent.isEmpty()) return;

        CarDealerZoneViewPagerAdapter adapter = new CarDealerZoneViewPagerAdapter(getContext(), list_parent);
        setAdapter(adapter);

        // Dots are optional; setIndicatorLayout must be called before setData for them to appear.
        if (layout_indicator == null) return;
        layout_indicator.setVisibility(VISIBLE);
        layout_indicator.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getPxByDp(10), ScreenUtil.getPxByDp(10));
        // One dot per page, with the first marked as selected.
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
                // The empty check keeps the modulo below from dividing by zero.
                if (layout_indicator == null || list_parent.isEmpty()) return;
                // e.g. position 5 with 2 pages selects dot 1.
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
